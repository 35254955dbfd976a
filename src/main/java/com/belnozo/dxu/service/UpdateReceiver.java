/*
 * Applies the configuration string from the "configxml" extra of any received intent through
 * Config.applySettings.
 */
package com.belnozo.dxu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belnozo.dxu.model.Config;

/**
 * The receiver that applies the configuration passed in the "configxml" extra.
 */
public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("UpdateReceiver", "onReceive action= " + intent.getAction());
        Bundle bundle = intent.getExtras();
        // Intents without extras are ignored; a bundle without the "configxml" key passes null to
        // applySettings.
        if (bundle != null) {

            String configData = bundle.getString("configxml");
            Config.applySettings(configData);

        }

    }

}
