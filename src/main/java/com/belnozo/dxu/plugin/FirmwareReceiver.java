/*
 * Relays a firmware update request to FirmwareUpdateReceiver in this app, renaming the extras to
 * the keys that receiver reads. A request with no extras or no path is dropped.
 */
package com.belnozo.dxu.plugin;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import com.dorbenor.firmwareutility.FirmwareUpdateReceiver;

import java.lang.reflect.Method;

public class FirmwareReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action != null && action.equals("com.belnozo.dxu.action.FIRMWARE_UPDATE")) {
            final Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                disableRuntimeCheck();
            }
            // The flags are read as strings. An extra stored as a boolean is not a String, so
            // getString returns the default "false".
            String silentInstall = extras.getString("silent", "false");
            String forceUpdate = extras.getString("force", "false");
            String resetType = extras.getString("resetType", "none");
            if ("factory".equals(resetType))
                resetType = "enterprise";//firmwareutility's codes are the system update's swapped, as in FirmwareUpdateHandler
            else if ("enterprise".equals(resetType))
                resetType = "factory";
            String filePath = extras.getString("path", null);
            if (filePath == null) {
                return;
            }
            sendBroadcast(context, silentInstall, forceUpdate, resetType, filePath);

        }
    }

    /**
     * The method is looked up by reflection. If the lookup fails, the error is printed and the
     * broadcast is still sent.
     */
    private void disableRuntimeCheck() {
        try {
            Method disableDeathOnFileUriExposure = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
            disableDeathOnFileUriExposure.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void sendBroadcast(Context context, String silent, String force, String resetType, String filePath) {
        // Addressed by explicit component, so only that receiver class in this app's package gets
        // the request.
        Intent fileBroadcast = new Intent("com.dorbenor.firmwareutility.FirmwareUpdate").setComponent(new ComponentName(context, FirmwareUpdateReceiver.class));
        fileBroadcast.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fileBroadcast.addFlags(Intent.FLAG_FROM_BACKGROUND);
        fileBroadcast.putExtra("SilentInstall", silent)
                .putExtra("ForceUpdate", force)
                .putExtra("ResetType", resetType)
                .putExtra("path", filePath);
        context.sendBroadcast(fileBroadcast);
    }
}
