/*
 * Reads and writes Android settings across the Global, Secure and System tables. The fallback
 * getter and setter try Global first on API 17 and later, then Secure if allowed, then System, and
 * stop at the first non-null read or the first successful write. The typed setter skips the
 * fallback and goes straight to the one table chosen by an integer constant. The one-line wrappers
 * below pass straight through to Settings.Global, Settings.Secure and Settings.System.
 */
package com.belnozo.dxuutility.newapi;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class AndroidApi {
    /**
     * Type codes read by setAndroidSettingBasedOnType; any other integer makes it return false
     * without writing.
     */
    public static final int SYSTEMSETTING = 0;
    public static final int GLOBALSETTING = 1;
    public static final int SECURESETTING = 2;

    /**
     * Same lookup as the three-argument version, with the Secure table included.
     */
    public static String getAndroidSetting(ContentResolver contentResolver, String setting) {
        return getAndroidSetting(contentResolver, setting, true);
    }

    /**
     * Returns the first non-null value in the order Global, Secure, System, or null if no table
     * has it. For example, on API 16 with searchSecure false, only System is read.
     */
    public static String getAndroidSetting(ContentResolver contentResolver, String setting, boolean searchSecure) {
        String ret = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ret = getGlobalString(contentResolver, setting);
        }
        // A null from Global counts as absent, so the lookup falls through to the older tables.
        if (ret == null) {
            if (searchSecure)
                ret = getSecureString(contentResolver, setting);
            if (ret == null)
                ret = getSystemString(contentResolver, setting);
        }
        return ret;
    }

    /**
     * Writes to the first table whose putString returns true. A false result moves on to the next
     * table, but any exception thrown by a write is not caught here and ends the chain.
     */
    public static boolean setAndroidSetting(ContentResolver contentResolver, String setting, String value, boolean searchSecure) {
        Log.i("setAndroidSetting", "Setting " + setting + " with value " + value);
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ret = setGlobalString(contentResolver, setting, value);
        }

        if (!ret) {
            if (searchSecure)
                ret = setSecureString(contentResolver, setting, value);
            if (!ret)
                ret = setSystemString(contentResolver, setting, value);
        }
        return ret;
    }

    public static boolean setAndroidSetting(ContentResolver contentResolver, String setting, String value) {
        return setAndroidSetting(contentResolver, setting, value, true);
    }

    /**
     * Writes to exactly one table with no fallback, so a failed write returns false rather than
     * trying another table.
     */
    public static boolean setAndroidSettingBasedOnType(ContentResolver contentResolver, int type, String setting, String value) {
        Log.i("setAndroidSetting", "Setting " + setting + " with value " + value + " and type " + type);
        if (type == SYSTEMSETTING) {
            return setSystemString(contentResolver, setting, value);
        } else if (type == GLOBALSETTING) {
            return setGlobalString(contentResolver, setting, value);
        } else if (type == SECURESETTING) {
            return setSecureString(contentResolver, setting, value);
        }
        return false;
    }


    public static String getSystemString(ContentResolver contentResolver, String setting) {
        return Settings.System.getString(contentResolver, setting);
    }

    public static String getSecureString(ContentResolver contentResolver, String setting) {
        return Settings.Secure.getString(contentResolver, setting);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static String getGlobalString(ContentResolver contentResolver, String setting) {
        return Settings.Global.getString(contentResolver, setting);
    }

    /**
     * Of the three writers, only this one logs, so a System write reached through
     * setAndroidSetting is logged twice.
     */
    public static boolean setSystemString(ContentResolver contentResolver, String setting, String value) {
        Log.i("setAndroidSetting", "Setting " + setting + " with value " + value);
        return Settings.System.putString(contentResolver, setting, value);
    }

    public static boolean setSecureString(ContentResolver contentResolver, String setting, String value) {
        return Settings.Secure.putString(contentResolver, setting, value);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean setGlobalString(ContentResolver contentResolver, String setting, String value) {
        return Settings.Global.putString(contentResolver, setting, value);
    }
}
