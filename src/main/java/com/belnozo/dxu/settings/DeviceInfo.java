/*
 * Collects device facts and serializes them as one XML document: model, scanner, keyboard and
 * Wi-Fi types, OS and firmware, serial number, battery, IMEI values, product name and SDK text.
 * Each fact is registered with XMLParser as a string entry keyed with the PREF prefix.
 * getDeviceInfoXml re-registers every entry from fresh reads and then reads back the node
 * "deviceInfo", which matches the text before the colon in PREF. Each getter except getSdkInfo
 * catches any throwable and falls back to a fixed text. The device image is encoded once, in the
 * static initializer, and reused from the deviceImage field.
 */
package com.belnozo.dxu.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.belnozo.device.info.SYSTEM;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.StringUtils;
import com.belnozo.dxu.xmlengine.Serialization;
import com.belnozo.dxu.xmlengine.StringInfo;
import com.belnozo.dxu.xmlengine.XMLParser;

import java.io.ByteArrayOutputStream;

/**
 * Class DeviceInfo returns device information.
 */
public final class DeviceInfo
{
    /**
     * Prefix of every entry key; combined with "MODEL" it yields the key "deviceInfo:MODEL".
     */
    public static final String PREF = "deviceInfo:";
    /**
     * Returned by getImei2 when the permission is missing, the API level is below 26 or no second
     * IMEI is reported; configureTemplate then leaves the IMEI2 entry out.
     */
    public static final String UNSUPPORTED = "Unsupported";
    /**
     * Fallback text when a read throws, yields null or, for battery chemistry, is blank.
     */
    public static final String UNKNOWN = "Unknown";
    /**
     * Returned by getIMEI when READ_PHONE_STATE is not granted, so the entry shows the reason
     * instead of a number.
     */
    public static final String NOPERMISSION = "READ_PHONE_STATE permission not granted";

    /**
     * Base64 PNG of the device picture, set once by the static initializer. It stays null when
     * SYSTEM.DEVICE_IMAGE is null or encoding fails, and configureTemplate then omits the
     * DEVICE_IMAGE entry.
     */
    public static String deviceImage = null;

    /**
     * DeviceInfo constructor.
     */
    private DeviceInfo()
    {
        // Throwing here stops the class from being instantiated, even from inside the class or
        // through reflection.
        throw new RuntimeException();
    }

    static
    {
        // try-with-resources closes the stream; NO_WRAP keeps the Base64 text on a single line
        // without line breaks.
        try(ByteArrayOutputStream os = new ByteArrayOutputStream())
        {
            if (SYSTEM.DEVICE_IMAGE != null)
            {
                // PNG is lossless, so the quality argument 80 does not change the output.
                SYSTEM.DEVICE_IMAGE.compress(Bitmap.CompressFormat.PNG, 80, os);
                deviceImage = Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            Logger.logError(ex);
        }
    }

    /**
     * Return device info, like:
     * <ol>
     * <li>model,</li>
     * <li>battery.</li>
     * </ol>
     * in form of xml.
     *
     * @return xml string
     */
    public static String getDeviceInfoXml()
    {
        // Runs before serializing so that each call reflects the current battery level and
        // permission state rather than values from an earlier call.
        configureTemplate();
        return Serialization.fromConfig(XMLParser.getNode("deviceInfo"));
    }

    /**
     * Configure values of XML (.xml) file for device info, using XML Parser.
     */
    public static void configureTemplate()
    {
        if (StringUtils.isNotNullOrSpace(deviceImage))
        {
            XMLParser.configure(new StringInfo(PREF + "DEVICE_IMAGE", deviceImage));
        }
        XMLParser.configure(new StringInfo(PREF + "MODEL", getDeviceModel()));
        XMLParser.configure(new StringInfo(PREF + "BARCODE_SCANNER", getScannerInfo()));
        XMLParser.configure(new StringInfo(PREF + "KEYBOARD", getKeyboardInfo()));
        XMLParser.configure(new StringInfo(PREF + "WIFI", getWifiInfo()));
        XMLParser.configure(new StringInfo(PREF + "OS", "Android " + Build.VERSION.RELEASE));
        XMLParser.configure(new StringInfo(PREF + "FIRMWARE", Build.ID));
        XMLParser.configure(new StringInfo(PREF + "SDK", getSdkInfo()));

        // From API 26 the serial comes from Build.getSerial, which needs READ_PHONE_STATE, and is
        // UNKNOWN without it; older versions read the Build.SERIAL field directly and trim it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Context context = DXUApp.getContext();

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                XMLParser.configure(new StringInfo(PREF + "SERIAL_NUMBER", Build.getSerial()));
            }
            else
            {
                XMLParser.configure(new StringInfo(PREF + "SERIAL_NUMBER", UNKNOWN));
            }
        }
        else
        {
            XMLParser.configure(new StringInfo(PREF + "SERIAL_NUMBER", Build.SERIAL.trim()));
        }

        try
        {
            // A null receiver returns the last sticky battery broadcast without registering
            // anything; if that intent is null, the resulting exception is logged below and both
            // battery entries are skipped.
            Intent batteryIntent = DXUApp.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            String chemestry = batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

            // Charge is level over scale as a percentage: level 45 with scale 100 gives 0.45, then
            // 45.0, formatted as "45.0 %". String.format uses the default locale, so the decimal
            // separator can be a comma.
            float batteryLevel = level / (float) scale;
            float batteryPct = batteryLevel * 100;
            XMLParser.configure(new StringInfo(PREF + "BATTERY_CHEMESTRY",
                    !StringUtils.isNotNullOrSpace(chemestry) ? UNKNOWN : chemestry));
            XMLParser.configure(new StringInfo(PREF + "BATTERY_CHARGE",
                    String.format("%.1f", batteryPct) + " %"));
        }
        catch (Exception ex)
        {
            Logger.logError(ex);
        }

        XMLParser.configure(new StringInfo(PREF + "MOBILE_INFO", getIMEI()));
        XMLParser.configure(new StringInfo(PREF + "DEVICE_NAME", getDeviceName()));

        // getImei2 is called twice, once for the test and once for the value. The IMEI2 entry is
        // added whenever the first call does not return UNSUPPORTED, so an UNKNOWN result from a
        // failure is still written.
        if (getImei2() != UNSUPPORTED)
        {
            XMLParser.configure(new StringInfo(PREF + "IMEI2", getImei2()));
        }
    }

    /**
     * Return device model.
     *
     * @return device model string
     */
    public static String getDeviceModel()
    {
        try
        {
            return Build.MODEL;
        }
        catch (Throwable th)
        {
            return UNKNOWN;
        }
    }

    /**
     * Return Wifi information.
     *
     * @return Wifi information
     */
    public static String getWifiInfo()
    {
        try
        {
            // Reads the enum constant's name; a null SYSTEM field or a failing class load is
            // caught and reported as UNKNOWN.
            return SYSTEM.WIFI_TYPE.name();
        }
        catch (Throwable th)
        {
            return UNKNOWN;
        }
    }

    /**
     * Return IMEI number.
     *
     * @return IMEI number
     */
    public static String getIMEI()
    {
        try
        {
            Context context = DXUApp.getContext();

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A null id, returned when none is available, becomes UNKNOWN, and any exception
                // from the call is caught below with the same result.
                String imei = telephonyManager.getDeviceId();
                return imei == null ? UNKNOWN : imei;
            }
            else
            {
                return NOPERMISSION;
            }
        }
        catch (Throwable th)
        {
            return UNKNOWN;
        }
    }

    /**
     * Return scanner info.
     *
     * @return scanner info
     */
    public static String getScannerInfo()
    {
        try
        {
            return SYSTEM.BARCODE_SCANNER_TYPE.name();
        }
        catch (Throwable th)
        {
            return UNKNOWN;
        }
    }

    /**
     * Return keyboard info.
     *
     * @return keyboard info
     */
    public static String getKeyboardInfo()
    {
        try
        {
            return SYSTEM.KEYBOARD_TYPE.name();
        }
        catch (Throwable th)
        {
            return UNKNOWN;
        }
    }

    /**
     * Return device name.
     *
     * @return device name
     */
    public static String getDeviceName()
    {
        try
        {
            return Build.PRODUCT;
        }
        catch (Throwable th)
        {
            return UNKNOWN;
        }
    }

    /**
     * Check supported or not and then return IMEI2 number.
     * @return IMEI2
     */
    @SuppressLint("HardwareIds")
    public static String getImei2()
    {
        try
        {
            Context context = DXUApp.getContext();

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                String imei2 = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Slot index 1 asks for the second slot's IMEI; getImei exists only from API
                    // 26, so older versions keep imei2 null and report UNSUPPORTED.
                    imei2 = telephonyManager.getImei(1);
                }

                return imei2 == null ? UNSUPPORTED : imei2;
            }
            else
            {
                return UNSUPPORTED;
            }
        }
        catch (Throwable th)
        {
            return UNKNOWN;
        }
    }

    /**
     * Return SDK information.
     *
     * @return SDK information
     */
    public static String getSdkInfo()
    {
        // A fixed text, not read from the device; it goes into the SDK entry unchanged.
        return "1.22";
    }
}
