/*
 * Boot listener that, only after an enterprise-reset boot, reads the enterprise script file and
 * starts MainActivity in a new task with the script text as the "script" extra. Normal boots
 * return silently, and any other action is logged as a warning.
 */
package com.belnozo.android.dlstager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnozo.android.dlstager.common.Constants;
import com.belnozo.android.util.io.FileSystem;
import com.belnozo.android.util.log.Logger;
import com.belnozo.device.BootType;
import com.belnozo.device.info.SYSTEM;

public class BootReceiver extends BroadcastReceiver
{
    private static final String TAG = "BootReceiver";
    private static final Logger LOGGER = new Logger(TAG);

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ((action != null) && action.equals(Intent.ACTION_BOOT_COMPLETED))
        {
            if (SYSTEM.BOOT_TYPE != BootType.ENTERPRISE_RESET)
            {
                return;
            }
            LOGGER.i("enterprise reset detected");

            String script = FileSystem.readFile(Constants.Files.ENTERPRISE_SCRIPT, "UTF-8");
            // Only a non-null read result launches the activity.
            if (script != null)
            {
                LOGGER.i("enterprise backup data file found");

                Intent launchIntent = new Intent(context, MainActivity.class);
                // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The key must match the "script" extra that MainActivity reads when its automata
                // thread starts.
                launchIntent.putExtra("script", script);
                context.startActivity(launchIntent);
                LOGGER.w("started launch intent");
            }
        } else
        {
            LOGGER.w("bailing out, wrong action received ('%s')", new Object[]{action});
        }
    }
}
