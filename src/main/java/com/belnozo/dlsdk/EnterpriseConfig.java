package com.belnozo.dlsdk;

import android.content.Context;

import com.belnozo.dlsdk.values.EnterpriseValues;
import com.belnozo.dxu.utility.Logger;

import java.util.Locale;

/**
 * this class handle the configuration of the enterprise scope of the configuration template. 
 */
public class EnterpriseConfig
{
   /**
    * Factory value of key board modifier
    */
   public static final int KEYBOARD_MODIFIER_STATE_FACTORY = 0;
   /**
    * Factory value of threshold battery level for low battery level warning.
    */
   public static final int BATTERY_THRESHOLD_LOW_FACTORY = 15;
   /**
    * Factory value of threshold battery level for critical battery level warning.
    */
   public static final int BATTERY_THRESHOLD_CRITICAL_FACTORY = 5;
   /**
    * Factory seconds before suspending when device is on external power.
    */
   public static final int SUSPEND_TIMEOUT_AC_FACTORY = 15 * 60;
   /**
    * Factory seconds before suspending when device is on battery power.
    */
   public static final int SUSPEND_TIMEOUT_BATTERY_FACTORY = 5 * 60;

   /**
    * Configures the enterprise template.
    * 
    * @param context
    *           Context of service for template customization.
    * @param configurationCode
    *           Locale used for the template.
    */
   public static void configureTemplate(Context context, Locale configurationCode)
   {
      // Catches every exception so a failed template build is logged rather than thrown to the
      // caller.
      try
      {
         // The context is handed to the value layer before the template is built.
         EnterpriseValues.setContext(context);
         new EnterpriseTemplate().configure(context, configurationCode);
      }
      catch (Exception e1)
      {
         e1.printStackTrace();
         Logger.logError(e1);
      }
   }
}
