package com.squareup.leakcanary;

import android.app.Application;
import android.content.Context;

/**
 * Stands in for LeakCanary's no-op artifact and does no device work. That artifact is served only
 * as an AAR, whose classes Maven cannot put on the compile class path in one plain command.
 */
public final class LeakCanary
{
   private LeakCanary()
   {
   }

   public static boolean isInAnalyzerProcess(Context context)
   {
      return false;
   }

   public static Object install(Application application)
   {
      return null;
   }
}
