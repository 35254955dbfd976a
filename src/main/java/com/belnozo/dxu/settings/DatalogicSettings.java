/*
 * Registers the SDK template and then the enterprise template; any throwable, errors included, is
 * logged, and a failure in the first skips the second.
 */
package com.belnozo.dxu.settings;

import android.content.Context;

import com.belnozo.dlsdk.EnterpriseConfig;
import com.belnozo.dlsdk.SdkConfig;
import com.belnozo.dxu.utility.Logger;

import java.util.Locale;

public class DatalogicSettings
{
    public static void configureTemplate(Context context, Locale locale)
    {
        try
        {
            SdkConfig.configureTemplate(context, locale);
            EnterpriseConfig.configureTemplate(context, locale);
        }
        catch (Throwable th)
        {
            Logger.logError(th);
        }
    }
}
