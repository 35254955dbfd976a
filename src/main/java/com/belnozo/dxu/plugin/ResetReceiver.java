/*
 * Reboots the device when the RESET action arrives, using the BootType named in the optional
 * "type" extra and otherwise RESET.
 */
package com.belnozo.dxu.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belnozo.device.BootType;
import com.belnozo.device.power.PowerManager;

public class ResetReceiver extends BroadcastReceiver {

    private static final String TAG = "DatalogicListEnterprise";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals("com.belnozo.dxu.action.RESET")) {
            Bundle bundle = intent.getExtras();

            BootType type = BootType.RESET;

            // A missing, null or unknown type name makes valueOf throw; the exception is ignored,
            // so RESET is used.
            if (bundle != null) {
                try {
                    type = BootType.valueOf(bundle.getString("type"));
                } catch (Exception ex) { }
            }

            PowerManager pm = new PowerManager();
            pm.reboot(type);
            Log.i(TAG, "onReceive: resetting...");
        }
    }
}
