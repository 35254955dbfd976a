package android.support.v4.content;

import android.content.Context;
import android.os.Process;

/**
 * Stands in for the old Android support library (no registry here serves it) and does no device
 * work.
 */
public class ContextCompat
{
   public static int checkSelfPermission(Context context, String permission)
   {
      return context.checkPermission(permission, Process.myPid(), Process.myUid());
   }
}
