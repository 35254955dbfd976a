/*
 * Reads and writes device options through Android's System, Secure and Global settings tables, and
 * reaches the lock screen through reflection. Each public getter or setter maps one option to one
 * setting key and converts between the stored value and the caller's type: booleans as 0 or 1,
 * enums as ordinals or lowercase names, strings unchanged. All table access goes through private
 * helpers that share the context's content resolver. Int getters fall back to -1 when a key is
 * unset, and setters skip the write when the stored value already matches. Failures are logged,
 * never thrown, and the public setters report nothing back.
 */
package com.belnozo.android.util.core.settings;

import android.content.Context;
import android.provider.Settings;

import com.belnozo.android.util.core.Disposable;
import com.belnozo.android.util.log.Logger;

import java.lang.reflect.Method;

public final class SettingsManager implements Disposable {

    private static final String TAG = "SettingsManager";
    /**
     * Keys without a constant in android.provider.Settings: the charge, status-bar and
     * navigation-bar keys are read from the System table, the two USB keys from Secure and the NTP
     * key from Global.
     */
    private static final String CHARGE_THRESHOLD = "charge_threshold";
    private static final String USB_ENABLED = "usb_enabled";
    private static final String USB_FUNCTION = "usb_function";
    private static final String STATUS_BAR = "dev_force_show_statusbar";
    private static final String NAVIGATION_BAR = "dev_force_show_navbar";
    private static final String NTP_SERVER = "ntp_server";

    private static final Logger LOGGER = new Logger(TAG);
    /**
     * Used only to reach the content resolver and to build the lock-screen helper; nothing is
     * registered on it, so dispose has nothing to undo.
     */
    private final Context _context;

    public SettingsManager(final Context context) {
        _context = context;
    }

    @Override
    public void dispose() {
        // nop
    }

    /**
     * Gives -1 when the key is absent or not an integer.
     */
    public int getChargeThreshold() {
        return systemGetInt(CHARGE_THRESHOLD);
    }

    public void setChargeThreshold(final int value) {
        systemPutInt(CHARGE_THRESHOLD, value);
    }

    /**
     * The stored int indexes UsbProfiles.values(), so a stored 2 reads back as DATA; the stored
     * value has to stay within the enum's ordinal range. An unset key, read as -1, counts as
     * BOTH, USB on, as the getters below count an unset key as enabled.
     */
    public UsbProfiles getUsbProfile() {
        final int profile = secureGetInt(USB_ENABLED);
        return profile < 0 ? UsbProfiles.BOTH : UsbProfiles.values()[profile];
    }

    public void setUsbProfile(final UsbProfiles value) {
        securePutInt(USB_ENABLED, value.ordinal());
    }

    /**
     * Reverses the lowercasing in setUsbFunction, so "mtp" becomes MTP. Any failure, such as an
     * unset key or a name the enum lacks, is logged and yields CHARGING.
     */
    public UsbFunctions getUsbFunction() {
        try {
            return UsbFunctions.valueOf(secureGetString(USB_FUNCTION).toUpperCase());
        } catch (final Exception exception) {
            LOGGER.e("exception", exception);
        }
        return UsbFunctions.CHARGING;
    }

    public void setUsbFunction(final UsbFunctions value) {
        securePutString(USB_FUNCTION, value.name().toLowerCase());
    }

    /**
     * Compares with 0 rather than 1, so an unset key, read as -1, counts as enabled; the
     * status-bar and navigation-bar getters behave the same way.
     */
    public boolean getDebugBridge() {
        return globalGetInt(Settings.Global.ADB_ENABLED) != 0;
    }

    public void setDebugBridge(final boolean value) {
        globalPutInt(Settings.Global.ADB_ENABLED, value ? 1 : 0);
    }

    public boolean getStatusBar() {
        return systemGetInt(STATUS_BAR) != 0;
    }

    public void setStatusBar(final boolean value) {
        systemPutInt(STATUS_BAR, value ? 1 : 0);
    }

    public boolean getNavigationBar() {
        return systemGetInt(NAVIGATION_BAR) != 0;
    }

    public void setNavigationBar(final boolean value) {
        systemPutInt(NAVIGATION_BAR, value ? 1 : 0);
    }

    /**
     * Builds the hidden LockPatternUtils class with this context and calls isLockScreenDisabled
     * with argument 0; the lock screen counts as on when that call returns false. Any reflection
     * or invocation error is logged and reported as off.
     */
    public boolean getLockScreen() {
        try {
            final Class<?> type = Class.forName("com.android.internal.widget.LockPatternUtils");
            final Object utils = type.getConstructor(Context.class).newInstance(_context);
            final Method isLockScreenDisabled = utils.getClass().getMethod("isLockScreenDisabled", int.class);
            return !(Boolean) isLockScreenDisabled.invoke(utils, 0);
        } catch (final Exception exception) {
            LOGGER.e("exception", exception);
            return false;
        }
    }

    public void setLockScreen(final boolean value) {
        try {
            final Class<?> type = Class.forName("com.android.internal.widget.LockPatternUtils");
            final Object utils = type.getConstructor(Context.class).newInstance(_context);
            final Method isLockScreenDisabled = utils.getClass().getMethod("isLockScreenDisabled", int.class);
            // Leaving early when the state already matches means the current lock is cleared only
            // when the state actually changes.
            if (!(Boolean) isLockScreenDisabled.invoke(utils, 0) == value) {
                LOGGER.d("lock-screen is already %sabled", (value ? "en" : "dis"));
                return;
            }
            // A change in either direction first calls clearLock, then writes the disabled flag as
            // the inverse of value, so enabling passes false and disabling passes true.
            final Method clearLock = utils.getClass().getMethod("clearLock", int.class);
            clearLock.invoke(utils, 0);
            final Method setLockScreenDisabled = utils.getClass().getMethod("setLockScreenDisabled", boolean.class, int.class);
            setLockScreenDisabled.invoke(utils, !value, 0);
        } catch (final Exception exception) {
            LOGGER.e("exception", exception);
        }
    }

    public boolean getAutoTime() {
        // Checks for exactly 1, so an unset key, read as -1, counts as off, unlike getDebugBridge.
        return globalGetInt(Settings.Global.AUTO_TIME) == 1;
    }

    public void setAutoTime(final boolean value) {
        globalPutInt(Settings.Global.AUTO_TIME, value ? 1 : 0);
    }

    public boolean getAutoTimeZone() {
        return globalGetInt(Settings.Global.AUTO_TIME_ZONE) == 1;
    }

    public void setAutoTimeZone(final boolean value) {
        globalPutInt(Settings.Global.AUTO_TIME_ZONE, value ? 1 : 0);
    }

    /**
     * Null when the key is unset.
     */
    public String getAutoTimeServer() {
        return globalGetString(NTP_SERVER);
    }

    public void setAutoTimeServer(final String value) {
        globalPutString(NTP_SERVER, value);
    }

    /**
     * The -1 default stands for a key that is missing or not an integer; the Global and Secure int
     * getters use the same default.
     */
    private int systemGetInt(final String name) {
        return Settings.System.getInt(_context.getContentResolver(), name, -1);
    }

    @SuppressWarnings("UnusedReturnValue")
    private boolean systemPutInt(final String name, final int value) {
        try {
            if (value == Settings.System.getInt(_context.getContentResolver(), name, -1)) {
                LOGGER.d("system setting '%s' is already set to %d", name, value);
                return true;
            }
            final boolean result = Settings.System.putInt(_context.getContentResolver(), name, value);
            LOGGER.e(result, "can't change system setting '%s' to %d", name, value);
            return result;
        } catch (final Exception exception) {
            LOGGER.e("exception", exception);
        }
        return false;
    }

    private int globalGetInt(final String name) {
        return Settings.Global.getInt(_context.getContentResolver(), name, -1);
    }

    /**
     * Same read, compare and write sequence as systemPutInt, applied to the Global table.
     */
    private boolean globalPutInt(final String name, final int value) {
        try {
            if (value == Settings.Global.getInt(_context.getContentResolver(), name, -1)) {
                LOGGER.d("global setting '%s' is already set to %d", name, value);
                return true;
            }
            final boolean result = Settings.Global.putInt(_context.getContentResolver(), name, value);
            LOGGER.e(result, "can't change global setting '%s' to %d", name, value);
            return result;
        } catch (final Exception exception) {
            LOGGER.e("exception", exception);
        }
        return false;
    }

    private String globalGetString(final String name) {
        return Settings.Global.getString(_context.getContentResolver(), name);
    }

    /**
     * A null value throws NullPointerException at equals, and the catch turns it into false. A
     * stored null never equals a non-null value, so an unset key is always written.
     */
    private boolean globalPutString(final String name, final String value) {
        try {
            if (value.equals(Settings.Global.getString(_context.getContentResolver(), name))) {
                LOGGER.d("global setting '%s' is already set to '%s'", name, value);
                return true;
            }
            final boolean result = Settings.Global.putString(_context.getContentResolver(), name, value);
            LOGGER.e(result, "can't change global setting '%s' to '%s'", name, value);
            return result;
        } catch (final Exception exception) {
            LOGGER.e("exception", exception);
        }
        return false;
    }

    private int secureGetInt(final String name) {
        return Settings.Secure.getInt(_context.getContentResolver(), name, -1);
    }

    @SuppressWarnings("UnusedReturnValue")
    private boolean securePutInt(final String name, final int value) {
        try {
            if (value == Settings.Secure.getInt(_context.getContentResolver(), name, -1)) {
                LOGGER.d("secure setting '%s' is already set to %d", name, value);
                return true;
            }
            final boolean result = Settings.Secure.putInt(_context.getContentResolver(), name, value);
            LOGGER.e(result, "can't change secure setting '%s' to %d", name, value);
            return result;
        } catch (final Exception exception) {
            LOGGER.e("exception", exception);
        }
        return false;
    }

    private String secureGetString(final String name) {
        return Settings.Secure.getString(_context.getContentResolver(), name);
    }

    @SuppressWarnings("UnusedReturnValue")
    private boolean securePutString(final String name, final String value) {
        try {
            if (value.equals(Settings.Secure.getString(_context.getContentResolver(), name))) {
                LOGGER.d("secure setting '%s' is already set to '%s'", name, value);
                return true;
            }
            final boolean result = Settings.Secure.putString(_context.getContentResolver(), name, value);
            LOGGER.e(result, "can't change secure setting '%s' to '%s'", name, value);
            return result;
        } catch (final Exception exception) {
            LOGGER.e("exception", exception);
        }
        return false;
    }
}
