/*
 * Answers a query for one stored connection setting, named by the "setting" extra, by writing the
 * value into the broadcast result that the sender of an ordered broadcast reads back.
 */
package com.belnozo.dxu.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnozo.dxu.settings.LocalStorage;

public class DxuConfig extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String setting = intent.getStringExtra("setting");
        // Text values (the last pairing IP and the deploy manifest) return as result data with
        // RESULT_OK. Port values return as the result code itself with null data, so a stored port
        // of 8080 reads back as result code 8080. An unrecognised name leaves the result
        // unchanged.
        switch (setting) {
            case "LastPairingIp":
                setResult(Activity.RESULT_OK, LocalStorage.getLastPairingIp(context), null);
                break;
            case "LastPairingPort":
                setResult(LocalStorage.getLastPairingPort(context), null, null);
                break;
            case "PrimaryHttpPort":
                setResult(LocalStorage.getPrimaryHttpPort(context), null, null);
                break;
            case "PrimaryDeviceUdpPort":
                setResult(LocalStorage.getPrimaryDeviceUdpPort(context), null, null);
                break;
            case "PrimaryDesktopUdpPort":
                setResult(LocalStorage.getPrimaryDesktopUdpPort(context), null, null);
                break;
            case "ServicePort":
                setResult(LocalStorage.getServicePort(context), null, null);
                break;
            case "DeviceVncServerPort":
                setResult(LocalStorage.getVNCServerPort(context), null, null);
                break;
            case "DeployManifest":
                setResult(Activity.RESULT_OK, LocalStorage.getDeployManifest(context), null);
                break;
        }
    }
}
