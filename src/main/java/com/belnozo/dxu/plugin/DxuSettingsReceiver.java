/*
 * Switches the service on or off in local storage when the enable action arrives carrying an
 * enableService boolean extra.
 */
package com.belnozo.dxu.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belnozo.dxu.settings.LocalStorage;

public class DxuSettingsReceiver extends BroadcastReceiver {
    public static final String TAG = "DxuSettingsReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action != null && action.equals("com.belnozo.dxu.action.ENABLE_DXU")) {
            Bundle extras = intent.getExtras();
            // Because of the containsKey check, an intent without the extra changes nothing
            // instead of storing getBoolean's default of false.
            if (extras != null && extras.containsKey("enableService")) {
                try {
                    LocalStorage.setServiceEnabled(context, extras.getBoolean("enableService"));
                    Log.i(TAG,"Enable DXU set to " + extras.getBoolean("enableService"));
                } catch (Exception e) {
                    // A failure from storage is logged at info level and swallowed, so the sender
                    // gets no sign of it.
                    Log.i(TAG,"Error while handling the request " + e.getMessage() + "\n"+e.getStackTrace());
                }
            }
        }
    }
}
