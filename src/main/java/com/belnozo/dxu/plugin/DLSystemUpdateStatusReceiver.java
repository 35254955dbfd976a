/*
 * Reacts to the system-update result broadcast. After a successful update of type 2, on a boot
 * that is neither an enterprise nor a factory reset, it empties the local component table. About
 * five seconds later it asks the plugin receivers to register again. Missing result or type extras
 * default to 100, which never matches, so such intents are only logged.
 */
package com.belnozo.dxu.plugin;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.belnozo.device.BootType;
import com.belnozo.device.info.SYSTEM;

public class DLSystemUpdateStatusReceiver extends BroadcastReceiver {
    private static String TAG = "DLSystemUpdateStatusReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action != null && action.equals("com.belnozo.systemupgrade.UPDATE_RESULTS")) {
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    final int resultCode = extras.getInt("result_code", 100);
                    final int updateType = extras.getInt("update_type", 100);
                    Log.i(TAG, "Received the update from DLSystemUpdate ResultCode: " + resultCode + " UpdateType: " + updateType);
                    // Reset boots are excluded, so the table is cleared and re-registration
                    // requested only on other boot types.
                    if (SYSTEM.BOOT_TYPE != BootType.ENTERPRISE_RESET && SYSTEM.BOOT_TYPE != BootType.FACTORY_RESET) {
                        if (updateType == 2 && resultCode == 0) {
                            LocalDatabase local = new LocalDatabase(context);
                            SQLiteDatabase db = local.getWritableDatabase();
                            try {

                                Log.i(TAG, "Clearing plugin list from local database");
                                // With a null where clause every row is deleted. The finally block
                                // closes the database even when the delete throws.
                                db.delete("component", null, null);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage() + "\n" + e.getStackTrace());
                            } finally {
                                db.close();
                            }
                            // The registration broadcasts run on the Timer's own thread after 5120
                            // ms, not inside onReceive.
                            java.util.Timer timer = new java.util.Timer();
                            timer.schedule(
                                    new java.util.TimerTask() {
                                        @Override
                                        public void run() {
                                            Intent broadcastIntent = new Intent("com.belnozo.dxu.plugin.Registration");
                                            // On API 25 and below a single broadcast with no
                                            // package is sent; the permission argument limits
                                            // delivery to receivers that hold that permission.
                                            if (Build.VERSION.SDK_INT <= 25)
                                                context.sendBroadcast(broadcastIntent, "com.belnozo.dxu.PLUGIN");
                                            else {
                                                broadcastIntent.setPackage("com.belnozo.softspot");
                                                broadcastIntent.setComponent(new ComponentName("com.belnozo.softspot", "softspot.DxuComponent"));
                                                context.sendBroadcast(broadcastIntent, "com.belnozo.dxu.PLUGIN");

                                                broadcastIntent.setPackage("com.gears42.surelock");
                                                broadcastIntent.setComponent(new ComponentName("com.gears42.surelock", "com.gears42.surelock.DxuReceiver"));
                                                context.sendBroadcast(broadcastIntent, "com.belnozo.dxu.PLUGIN");

                                                broadcastIntent.setPackage("com.gears42.surefox");
                                                broadcastIntent.setComponent(new ComponentName("com.gears42.surefox", "com.gears42.surefox.DxuReceiver"));
                                                context.sendBroadcast(broadcastIntent, "com.belnozo.dxu.PLUGIN");
                                            }
                                        }
                                    },
                                    5120
                            );
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in handling, including database errors thrown outside the inner try,
                // is logged here and dropped.
                Log.e(TAG,e.getMessage()+ "\n"+e.getStackTrace());
            }
        }
    }
}
