/*
 * Wraps the device services in one object. At construction it probes the hardware features and
 * gathers the version strings. It then saves the suspend timeouts and the touch-lock state before
 * forcing both timeouts to NEVER. dispose puts the saved values back, so it should be called when
 * the object is done. The other methods drive the LEDs through SysFs nodes, the vibrator, the
 * clock, reboot and sleep.
 */
package com.belnozo.android.util.core.device;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;

import com.belnozo.android.util.StringUtils;
import com.belnozo.android.util.collection.Collections;
import com.belnozo.android.util.collection.Selector;
import com.belnozo.android.util.core.Disposable;
import com.belnozo.android.util.data.Hive;
import com.belnozo.android.util.log.Logger;
import com.belnozo.android.util.system.SysFs;
import com.belnozo.device.BootType;
import com.belnozo.device.info.SYSTEM;
import com.belnozo.device.input.KeyboardManager;
import com.belnozo.device.input.TouchManager;
import com.belnozo.device.input.Trigger;
import com.belnozo.device.power.PowerManager;
import com.belnozo.device.power.SuspendTimeout;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class DeviceManager implements Disposable {

    private static final String TAG = "DeviceManager";
    private static final Logger LOGGER = new Logger(TAG);

    private static final String SOFTWARE_VERSION = "softwareVersion";

    private static final String EMPTY_VERSION = "...";

    /**
     * Every DeviceLeds value is mapped in the static block, so the LED methods always find a node
     * for current values.
     */
    private static final Map<DeviceLeds, File> LEDS_TO_SYSFS = new HashMap<>();

    static {

        LEDS_TO_SYSFS.put(DeviceLeds.LEFT, SysFs.LED_LEFT);
        LEDS_TO_SYSFS.put(DeviceLeds.RIGHT, SysFs.LED_RIGHT);
        LEDS_TO_SYSFS.put(DeviceLeds.BOTTOM, SysFs.LED_BOTTOM);
        LEDS_TO_SYSFS.put(DeviceLeds.GOOD_READ, SysFs.LED_GOOD_READ);
        LEDS_TO_SYSFS.put(DeviceLeds.GREEN_SPOT, SysFs.LED_GREEN_SPOT);

    }

    /**
     * Read only by getVersions, for the software version.
     */
    private static final Hive.Cell GLOBALS = Hive.open("globals");

    private final Context _context;

    private final PowerManager _powerManager;

    private final Vibrator _vibrator;

    private final Map<DeviceFeatures, Boolean> _features;

    private final TouchManager _touchManager = new TouchManager();

    private final Map<String, String> _versions = new HashMap<>();

    private final SuspendTimeout _timeoutOnPower;
    private final SuspendTimeout _timeoutOnBattery;

    /**
     * Captured at construction so dispose can return touch input to its earlier lock state.
     */
    private final boolean _wasTouchLocked;

    @SuppressLint("HardwareIds")
    public DeviceManager(final Context context) {

        _context = context;
        _powerManager = new PowerManager();
        _vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        _features = detect(context);

        Map versions = SYSTEM.getVersions();

        // Keys are upper-cased with spaces turned into underscores, e.g. "boot loader" becomes
        // "BOOT_LOADER". getFirmware relies on a "FIRMWARE" key produced this way.
        for (String key : (Set<String>) versions.keySet()) {
            ((Map) _versions).put(key.toUpperCase().replace(" ", "_"), versions.get(key));
        }

        // Added after the loop, so these entries overwrite any same-named key taken from SYSTEM.
        _versions.put("SERIAL_NUMBER", Build.SERIAL.toUpperCase());
        // The two shorts format as "1.10" here and "1.5" on the next line.
        _versions.put("SDK", String.format(Locale.getDefault(), "%d.%d", (short) 1, (short) 10));
        _versions.put("SELFSHOPPING_EXTENSION", String.format(Locale.getDefault(), "%d.%d", (short) 1, (short) 5));

        // The originals must be read before NEVER is applied; otherwise dispose would restore
        // NEVER.
        _timeoutOnPower = _powerManager.getSuspendTimeout(true);
        _timeoutOnBattery = _powerManager.getSuspendTimeout(false);

        _powerManager.setSuspendTimeout(SuspendTimeout.NEVER, true);
        _powerManager.setSuspendTimeout(SuspendTimeout.NEVER, false);

        _wasTouchLocked = _touchManager.isInputLocked();

    }

    @Override
    public void dispose() {

        // Restores the saved lock state and both timeouts. Changes made later through
        // setTouchScreen or setSuspendTimeout are overwritten.
        _touchManager.lockInput(_wasTouchLocked);

        _powerManager.setSuspendTimeout(_timeoutOnPower, true);
        _powerManager.setSuspendTimeout(_timeoutOnBattery, false);

    }

    /**
     * Joins the enabled features in lower case with '|', e.g. "camera|wlan", or gives "" when none
     * are on. The order follows HashMap iteration, so it is not fixed.
     */
    public String getCapabilities() {

        StringBuilder sb = new StringBuilder();

        for (DeviceFeatures feature : _features.keySet()) {

            if (_features.get(feature) == false) continue;

            if (sb.length() > 0) sb.append('|');
            sb.append(feature.name().toLowerCase());
        }

        return sb.toString();
    }

    public String getFirmware() {
        return _versions.get("FIRMWARE");
    }

    public String getSerialNumber() {
        return _versions.get("SERIAL_NUMBER");
    }

    public Map<String, String> getVersions() {

        // SOFTWARE is refreshed from globals on each call, falling back to "...". The live
        // internal map is returned, so caller edits persist.
        _versions.put("SOFTWARE", (String) GLOBALS.get(SOFTWARE_VERSION, EMPTY_VERSION));

        return _versions;
    }

    public String getPlatform() {
        return "JoyaTA";
    }

    public boolean has(final DeviceFeatures feature) {
        // detect stores an entry for every DeviceFeatures value, so the unboxing always finds one.
        return _features.get(feature);
    }

    /**
     * Reads and sets only the battery timeout (false); the timeout on power stays NEVER until
     * dispose. A value of zero or below selects NEVER.
     */
    public int getSuspendTimeout() {
        return _powerManager.getSuspendTimeout(false).toSeconds();
    }

    public void setSuspendTimeout(final int seconds) {

        SuspendTimeout timeout = seconds > 0
            ? SuspendTimeout.fromSeconds(seconds)
            : SuspendTimeout.NEVER;

        _powerManager.setSuspendTimeout(timeout, false);
    }

    public void goToSleep() {

        try {

            android.os.PowerManager pm = (android.os.PowerManager) _context.getSystemService(Context.POWER_SERVICE);

            // goToSleep is looked up by reflection; if it is missing or the call is refused, the
            // exception is only logged.
            Method method = pm.getClass().getMethod("goToSleep", long.class);
            method.invoke(pm, SystemClock.uptimeMillis());

        } catch (Exception e) {
            LOGGER.e("exception", e);
        }

    }

    public boolean getTouchScreen() {
        // Touch counts as enabled exactly when input is not locked.
        return !_touchManager.isInputLocked();
    }

    public void setTouchScreen(final boolean enable) {
        _touchManager.lockInput(!enable);
    }

    public void adjust(final Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        AlarmManager manager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);

        // Calendar.getInstance uses the default zone, so the zone ID passed on is the current
        // default one, not one taken from the Date.
        manager.setTime(calendar.getTimeInMillis());
        manager.setTimeZone(calendar.getTimeZone().getID());
    }

    public void reboot() {
        _powerManager.reboot(BootType.RESET);
    }

    public void blinkLed(final DeviceLeds led, final int cycles, final int millis) {

        File led_device = LEDS_TO_SYSFS.get(led);

        // Equal on and off delays give an even blink. blink=1 is written last, so it starts with
        // the other settings in place; e.g. (GOOD_READ, 3, 200) flashes 200 ms on and 200 ms off
        // three times.
        SysFs.set(led_device, "delay_on", millis);
        SysFs.set(led_device, "delay_off", millis);
        SysFs.set(led_device, "num_cycles", cycles);
        SysFs.set(led_device, "blink", 1);
    }

    public void blinkLed(final String data) {

        // Expects "name#cycles#millis". Any other part count returns silently. Non-numeric counts
        // throw NumberFormatException, and a name that fails DeviceLeds.valueOf throws
        // IllegalArgumentException.
        String[] parts = data.split("#");

        if (parts.length != 3) return;

        String led = StringUtils.toConstant(parts[0]);
        int cycles = Integer.parseInt(parts[1]);
        int millis = Integer.parseInt(parts[2]);

        blinkLed(DeviceLeds.valueOf(led), cycles, millis);
    }

    public void setLed(final DeviceLeds led, final boolean on) {

        File led_device = LEDS_TO_SYSFS.get(led);

        // The LED is on at brightness 100 and off at 0.
        SysFs.set(led_device, "brightness", on ? 100 : 0);
    }

    public void vibrate(final long milliseconds) {
        _vibrator.vibrate(milliseconds);
    }

    public void vibrate(final long[] pattern) {

        // A vibrator pattern begins with an off delay, so a leading 0 makes the caller's first
        // value a vibration. For example, {300,100,300} becomes {0,300,100,300}, and -1 plays it
        // once.
        long[] safePattern = new long[pattern.length + 1];

        safePattern[0] = 0;

        System.arraycopy(pattern, 0, safePattern, 1, pattern.length);

        _vibrator.vibrate(safePattern, -1);
    }

    public void vibrate(final String data) {

        // Splits on '|'. Long.decode also takes hex such as "0x64" (100) and octal with a leading
        // 0. An entry that fails to parse is logged and stays 0.
        String[] stringPattern = data.split("\\|");

        long[] safePattern = new long[stringPattern.length];

        for (int index = 0; index < stringPattern.length; ++index) {

            try {
                safePattern[index] = Long.decode(stringPattern[index]);
            } catch (NumberFormatException e) {
                LOGGER.e("number format exception", e);
            }

        }

        vibrate(safePattern);
    }

    //region [Detect]

    private static Map<DeviceFeatures, Boolean> detect(final Context context) {

        // Called once, from the constructor; the result never changes afterwards.
        Map<DeviceFeatures, Boolean> features = new HashMap<>();
        PackageManager packageManager = context.getPackageManager();

        features.put(DeviceFeatures.BLUETOOTH, packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH));
        features.put(DeviceFeatures.BLUETOOTH_LE, packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
        features.put(DeviceFeatures.CAMERA, packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
        features.put(DeviceFeatures.GPS, packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS));
        features.put(DeviceFeatures.WLAN, packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI));

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        features.put(DeviceFeatures.VIBRATOR, vibrator.hasVibrator());

        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // GSENSOR is true when a default gravity sensor exists.
        features.put(DeviceFeatures.GSENSOR, sensors.getDefaultSensor(Sensor.TYPE_GRAVITY) != null);

        KeyboardManager keyboardManager = new KeyboardManager();

        // PISTOL is true when any available trigger reports id 2.
        features.put(DeviceFeatures.PISTOL, Collections.exists(keyboardManager.getAvailableTriggers(), new Selector<Trigger>() {

            @Override
            public boolean select(Trigger trigger) {
                return trigger.getId() == 2;
            }

        }));

        return features;
    }

    //endregion

}
