/*
 * Registers the app's broadcast receivers at runtime through a Context instead of the manifest.
 * registerReceivers first registers the update-results receiver. It then registers eleven more
 * through conditionallyRegisteredReceivers, but only when the device runs API 26 or later and the
 * app also targets 26 or later. Each registration builds a filter with createIntentFilter, stores
 * it in the shared static field and passes it to Context.registerReceiver. Most app-specific
 * actions also require senders to hold the com.belnozo.dxu.PLUGIN permission. Every call creates
 * new receiver instances, so calling registerReceivers twice registers each receiver twice.
 */
package com.belnozo.dxu.utility;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.belnozo.dxu.plugin.DLSystemUpdateStatusReceiver;
import com.belnozo.dxu.plugin.DxuConfig;
import com.belnozo.dxu.plugin.DxuSettingsReceiver;
import com.belnozo.dxu.plugin.EnterpriseReceiver;
import com.belnozo.dxu.plugin.FirmwareReceiver;
import com.belnozo.dxu.plugin.Initiator;
import com.belnozo.dxu.plugin.ListEnterpriseReceiver;
import com.belnozo.dxu.plugin.Pairing;
import com.belnozo.dxu.plugin.ResetReceiver;
import com.belnozo.dxu.service.ConnectivityReceiver;
import com.belnozo.dxu.service.UninstallReceiver;
import com.belnozo.dxu.service.UpdateReceiver;

/**
 * Registers application level intent receivers from code.
 */
public class BroadcastReceiversRegistration {

    /**
     * Holds only the filter of the latest registration; it is reassigned before every
     * registerReceiver call and is not read again afterwards.
     */
    private static IntentFilter intentFilter;

    private static final String TAG = "ReceiversRegistration";

    public static void registerReceivers(Context context) {

        // Listen for Update broadcast notifications
        intentFilter = createIntentFilter("com.belnozo.systemupgrade.UPDATE_RESULTS", null);
        // No permission argument is given, so any app sending this action reaches the receiver.
        context.registerReceiver(new DLSystemUpdateStatusReceiver(), intentFilter);

        // Both checks must pass, so an app targeting API 25 on an API 28 device skips all the
        // conditional registrations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
                Log.i(TAG, "context registering receivers on API level 26 and above");
                conditionallyRegisteredReceivers(context);
            }
        }
    }

    /**
     * Matches one action and, only when category is non-null, one category; callers add more
     * actions or a data scheme to the returned filter.
     */
    private static IntentFilter createIntentFilter(String intentAction, String category) {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(intentAction);

        if (category != null) {
            intentFilter.addCategory(category);
        }
        return intentFilter;
    }

    /**
     * Intent receivers registered from code when running on and targeting
     * API level 26 or above.
     */
    private static void conditionallyRegisteredReceivers(Context context) {
        // 1 Firmware recevier
        // Listen for Firmware broadcast notifications
        intentFilter = createIntentFilter("com.belnozo.dxu.action.FIRMWARE_UPDATE", "android.intent.category.DEFAULT");
        // The system delivers only broadcasts whose sender holds the permission string; the null
        // scheduler makes onReceive run on the main thread.
        context.registerReceiver(new FirmwareReceiver(), intentFilter, "com.belnozo.dxu.PLUGIN", null);

        // 2 Reset receiver
        // Listen for Reset broadcast notifications
        intentFilter = createIntentFilter("com.belnozo.dxu.action.RESET", "android.intent.category.DEFAULT");
        context.registerReceiver(new ResetReceiver(), intentFilter, "com.belnozo.dxu.PLUGIN", null);

        // 3 ListEnterprise receiver
        // Listen for ListEnterprise broadcast notifications
        intentFilter = createIntentFilter("com.belnozo.dxu.action.LIST_ENTERPRISE", "android.intent.category.DEFAULT");
        context.registerReceiver(new ListEnterpriseReceiver(), intentFilter, "com.belnozo.dxu.PLUGIN", null);

        // 4 DxuConfig receiver
        intentFilter = createIntentFilter("com.belnozo.dxu.DxuConfig", null);
        // This filter has no category, unlike the three before it.
        context.registerReceiver(new DxuConfig(), intentFilter, "com.belnozo.dxu.PLUGIN", null);

        // 5 UninstallReceiver
        // Listen for package removal broadcasts
        intentFilter = createIntentFilter("android.intent.action.PACKAGE_REMOVED", null);
        // PACKAGE_REMOVED broadcasts carry a package: URI, so without this scheme the filter would
        // not match them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(new UninstallReceiver(), intentFilter);

        // 6 UpdateReceiver
        intentFilter = createIntentFilter("com.belnozo.dxu.service.UpdateReceiver", null);
        context.registerReceiver(new UpdateReceiver(), intentFilter);

        // 7 Pairing
        // Register Pairing BroadcastReceiver
        // Listen for Pairing information
        intentFilter = createIntentFilter("com.belnozo.dxu.plugin.Pairing", null);
        // One Pairing instance receives both actions and has to tell them apart by the intent's
        // action.
        intentFilter.addAction("com.belnozo.tap2deploy.UPDATE_WIFI");
        context.registerReceiver(new Pairing(), intentFilter, "com.belnozo.dxu.PLUGIN", null);

        // 8 EnterpriseSettings
        intentFilter = createIntentFilter("com.belnozo.dxu.action.APPLY_SETTINGS", null);
        // Both the apply-settings and persist-APK actions go to the same EnterpriseReceiver
        // instance.
        intentFilter.addAction("com.belnozo.dxu.action.PERSIST_APK");
        context.registerReceiver(new EnterpriseReceiver(), intentFilter, "com.belnozo.dxu.PLUGIN", null);

        // 9 Initiator broadcast receiver
        intentFilter = createIntentFilter("com.belnozo.dxu.plugin.Initiator", null);
        context.registerReceiver(new Initiator(), intentFilter, "com.belnozo.dxu.PLUGIN", null);

        // 10 Network Connectivity broadcast receiver
        intentFilter = createIntentFilter("android.net.conn.CONNECTIVITY_CHANGE", null);
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // Registered without a permission because these actions are sent by the system.
        context.registerReceiver(new ConnectivityReceiver(), intentFilter);

        // 11 DXU settings receiver
        intentFilter = createIntentFilter("com.belnozo.dxu.action.ENABLE_DXU", null);
        context.registerReceiver(new DxuSettingsReceiver(), intentFilter, "com.belnozo.dxu.PLUGIN", null);
    }

}
