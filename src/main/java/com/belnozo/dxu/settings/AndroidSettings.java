package com.belnozo.dxu.settings;

import java.util.Locale;
import java.util.TimeZone;

import android.content.Context;

import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.values.AndroidValues;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxu.xmlengine.commons.Commons;
import com.belnozo.dxu.xmlengine.views.Frame;
import com.belnozo.dxu.xmlengine.views.Page;
import com.belnozo.dxusdk.utility.XmlUtility;

/**
 * The Android settings' part of the template: one param and view for each id that AndroidValues registers.
 */
public class AndroidSettings
{
    private static final String[] BOOLEANS = {
            AndroidValues.ID_WIFI_RADIO, AndroidValues.ID_WIFI_WATCHDOG, AndroidValues.ID_WIFI_NOTIFY_OPEN,
            AndroidValues.ID_REMOVE_NETWORKS, AndroidValues.ID_MOBILE_DATA, AndroidValues.ID_DATA_ROAMING,
            AndroidValues.ID_BLUETOOTH_RADIO, AndroidValues.ID_AIRPLANE, AndroidValues.ID_AIRPLANE_MODE_CELL,
            AndroidValues.ID_AIRPLANE_MODE_BLUETOOTH, AndroidValues.ID_AIRPLANE_MODE_WIFI,
            AndroidValues.ID_AIRPLANE_MODE_NFC, AndroidValues.ID_AIRPLANE_MODE_WIMAX, AndroidValues.ID_GPS_SATELLITES,
            AndroidValues.ID_GPS_WIRELESS, AndroidValues.ID_GOOGLE_LOCATION, AndroidValues.ID_LOCATION_ALLOWED,
            AndroidValues.ID_DEBUGGING, AndroidValues.ID_TETHERING, AndroidValues.ID_DEV_OPTION,
            AndroidValues.ID_SCREEN_ROTATION, AndroidValues.ID_AUTO_BRIGHTNESS, AndroidValues.ID_BRIGHTNESS_MODE,
            AndroidValues.ID_DIM_SCREEN, AndroidValues.ID_AUTO_TIME, AndroidValues.ID_AUTO_TIME_ZONE,
            AndroidValues.ID_TIME_FORMAT, AndroidValues.ID_SHOW_PASSWORD, AndroidValues.ID_VIBRATE,
            AndroidValues.ID_HAPTIC, AndroidValues.ID_END_BUTTON };

    private static final String[] INTEGERS = {
            AndroidValues.ID_MAX_DHCP_RETIRES, AndroidValues.ID_MAX_OPEN_NETWORK, AndroidValues.ID_MAX_OPEN_NETWORKS,
            AndroidValues.ID_WIFI_NOTIFY_DELAY, AndroidValues.ID_BLUETOOTH_VOLUME, AndroidValues.ID_BRIGHTNESS,
            AndroidValues.ID_SCREEN_TIMEOUT };

    /** The defaults the integer editors of AndroidValues are registered with, in the order of INTEGERS. */
    private static final int[] INTEGER_DEFAULTS = { 9, 10, 10, 600, 7, 102, 0 };

    private static final String[] STRINGS = {
            AndroidValues.ID_BLUETOOTH_NAME, AndroidValues.ID_HTTP_PROXY, AndroidValues.ID_HOME_WALLPAPER };

    private static final String[] TABLES = {
            AndroidValues.ID_WIFI_NETWORK, AndroidValues.ID_ETH, AndroidValues.ID_VPN, AndroidValues.ID_GENERIC };

    /**
     * Configure the Android settings' pages, params and views, using XML Parser.
     *
     * @param context context
     * @param locale  locale
     */
    public static void configureTemplate(Context context, Locale locale)
    {
        AndroidValues.setContext(context);
        try
        {
            Commons commons = new Commons();
            XmlUtility.addSharedEnum(commons, "SYSTEM_WIFI_SLEEP_POLICY_ENUM",
                    new String[] { "Default", "Never when plugged", "Never" }, new int[] { 0, 1, 2 });
            XmlUtility.addSharedEnum(commons, "SYSTEM_GPS_ENUM",
                    new String[] { "Off", "Sensors only", "Battery saving", "High accuracy" }, new int[] { 0, 1, 2, 3 });
            XmlUtility.addSharedEnum(commons, "SYSTEM_SET_DEFAULT_ORIENTATION_ENUM",
                    new String[] { "0", "90", "180", "270" }, new int[] { 0, 1, 2, 3 });
            XmlUtility.addSharedEnum(commons, "SYSTEM_WIFI_FREQUENCY_BAND_ENUM",
                    new String[] { "Automatic", "5 GHz", "2.4 GHz" }, new int[] { 0, 1, 2 });
            XmlUtility.addSharedEnum(commons, "SYSTEM_DATE_FORMAT_ENUM",
                    new String[] { "Locale", "MM-dd-yyyy", "dd-MM-yyyy", "yyyy-MM-dd" }, new int[] { 0, 1, 2, 3 });
            String[] zones = TimeZone.getAvailableIDs();
            int[] zoneValues = new int[zones.length];
            for (int i = 0; i < zones.length; i++)
                zoneValues[i] = i;
            XmlUtility.addSharedEnum(commons, "SYSTEM_TIME_ZONE_ENUM", zones, zoneValues);
            XMLParser.configure(commons);

            Page android = new Page("ANDROID", "Android");
            XMLParser.configure(android);
            Frame frame = new Frame("ANDROID_SETTINGS_FRAME", "Android settings");
            XMLParser.configure(frame, android.getId());

            for (String id : BOOLEANS)
                XmlUtility.addBooleanNode(id, label(id), false, frame.getId());
            for (int i = 0; i < INTEGERS.length; i++)
                XmlUtility.addIntegerNode(INTEGERS[i], label(INTEGERS[i]), INTEGER_DEFAULTS[i], frame.getId());
            for (String id : STRINGS)
                XmlUtility.addStringNode(id, label(id), "", frame.getId());
            for (String id : new String[] { AndroidValues.ID_WIFI_SLEEP, AndroidValues.ID_GPS,
                    AndroidValues.ID_DEFAULT_ORIENTATION, AndroidValues.ID_WIFI_FREQUENCY_BAND,
                    AndroidValues.ID_DATE_FORMAT, AndroidValues.ID_TIME_ZONE })
                XmlUtility.addEnumNode(id, label(id), id + "_ENUM", 0, frame.getId());
            for (String id : TABLES)
                XmlUtility.addTableNode(id, label(id), "", null, frame.getId());
        }
        catch (Exception ex)
        {
            Logger.logError(ex);
        }
    }

    /** SYSTEM_SCREEN_OFF_TIMEOUT gives "Screen off timeout". */
    private static String label(String id)
    {
        String text = id.replaceFirst("^SYSTEM_", "").replace('_', ' ').toLowerCase(Locale.ENGLISH);
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
