/*
 * Builds static lookup tables for a barcode scanner's configuration properties and for key codes,
 * then answers queries from them. A class initialiser walks the property tree obtained from a
 * freshly created BarcodeDefaults. It records each property by id with the value it holds at that
 * moment, and derives an upper-case name from the chain of public field names leading to it. The
 * initialiser then reflects over the virtual scan code and KeyEvent constants, and fills
 * hand-written maps from property ids and group classes to string resources. Every public method
 * only reads these tables, so they hold only what was indexed during class initialisation.
 */
package com.belnozo.dlsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;

import com.belnozo.decode.BarcodeDefaults;
import com.belnozo.decode.configuration.Aztec;
import com.belnozo.decode.configuration.Codabar;
import com.belnozo.decode.configuration.Code128;
import com.belnozo.decode.configuration.Code39;
import com.belnozo.decode.configuration.Code93;
import com.belnozo.decode.configuration.Datamatrix;
import com.belnozo.decode.configuration.DecodingNotification;
import com.belnozo.decode.configuration.Discrete25;
import com.belnozo.decode.configuration.DisplayNotification;
import com.belnozo.decode.configuration.Ean13;
import com.belnozo.decode.configuration.Ean8;
import com.belnozo.decode.configuration.Formatting;
import com.belnozo.decode.configuration.GoodRead;
import com.belnozo.decode.configuration.Gs1DataBar_14;
import com.belnozo.decode.configuration.Gs1DataBar_Expanded;
import com.belnozo.decode.configuration.Gs1DataBar_Limited;
import com.belnozo.decode.configuration.IntentWedge;
import com.belnozo.decode.configuration.Interleaved25;
import com.belnozo.decode.configuration.KeyboardWedge;
import com.belnozo.decode.configuration.Matrix25;
import com.belnozo.decode.configuration.Maxicode;
import com.belnozo.decode.configuration.MicroQR;
import com.belnozo.decode.configuration.Micropdf417;
import com.belnozo.decode.configuration.Msi;
import com.belnozo.decode.configuration.Pdf417;
import com.belnozo.decode.configuration.PostalAustralian;
import com.belnozo.decode.configuration.PostalJapan;
import com.belnozo.decode.configuration.PostalKix;
import com.belnozo.decode.configuration.PostalRoyalMail;
import com.belnozo.decode.configuration.PostalUsPlanet;
import com.belnozo.decode.configuration.PostalUsPostnet;
import com.belnozo.decode.configuration.PostalUsps4State;
import com.belnozo.decode.configuration.QRCode;
import com.belnozo.decode.configuration.ScannerOptions;
import com.belnozo.decode.configuration.ScannerProperties;
import com.belnozo.decode.configuration.UpcA;
import com.belnozo.decode.configuration.UpcE;
import com.belnozo.decode.configuration.UpcEanExtensions;
import com.belnozo.device.configuration.Property;
import com.belnozo.device.configuration.PropertyGroup;
import com.belnozo.device.input.KeyboardManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * All state is static and filled once in the class initialiser, so every caller sees the same
 * tables. Nothing here adds to them afterwards.
 */
public class SdkUtility {
    /**
     * Maps a property id to the string resource used as its label. An id with no entry yields 0
     * from getPropertyLabel, because SparseIntArray returns 0 for a missing key.
     */
    private static final SparseIntArray stringRes = new SparseIntArray();

    /**
     * Maps a property id to the value that property held while the tree from BarcodeDefaults was
     * being indexed. getDefaultvalue converts these values.
     */
    private static final SparseArray<Object> defaultProperties = new SparseArray<Object>();

    /**
     * Maps a property id to its derived name, for example "_CODE39_ENABLE" for a property field
     * enable inside a group field code39. getPropertyFromName compares against these names.
     */
    private static final SparseArray<String> propertyNames = new SparseArray<String>();

    /**
     * Maps a property group class to the string resource of its display name. getPropertyGroupName
     * falls back to the class's simple name when a class is missing.
     */
    private static final HashMap<Class<?>, Integer> propertyGroups = new HashMap<>();

    /**
     * Maps a property id to the Property object itself, so findPropertybyId can return the live
     * instance from the initial tree.
     */
    private static final SparseArray<Property<?>> propertiesIndex = new SparseArray<Property<?>>();

    /**
     * Maps a virtual scan code value to a holder built from the value, its constant name and the
     * name without "VSCAN_". A later constant with the same value replaces the earlier one.
     */
    @SuppressLint("UseSparseArrays")
    private static final HashMap<Integer, NameValueHolder> vscanCodes = new HashMap<Integer, NameValueHolder>();

    /**
     * Maps an Android key code value to a holder built from the value, the constant name and the
     * name without "KEYCODE_". If two constants share a value, only the last one put survives.
     */
    @SuppressLint("UseSparseArrays")
    private static final HashMap<Integer, NameValueHolder> keyCodes = new HashMap<Integer, NameValueHolder>();

    static {
        // All initialisation sits in one try block, so an exception at any step leaves every table
        // filled after that step empty. The catch blocks only print it, and the class still loads.
        try {
            // Because this runs in the static initialiser, the first use of SdkUtility from any
            // thread blocks for three seconds. An interruption here skips every step below.
            Thread.sleep(3000);

            BarcodeDefaults manager = new BarcodeDefaults();

            ScannerProperties properties = ScannerProperties.edit(manager);

            // Properties and default values must be indexed first. Names are indexed separately
            // because they come from reflecting over field names, not from the group's property
            // list.
            indexPropertiesAndDefaultValues(properties);

            // The empty prefix means every derived name starts with "_" followed by the
            // upper-cased field path.
            indexPropertyNames(properties, "");

            indexVscanCodes();

            indexKeyCodes();

            // Keys are property ids and must equal what Property.getId returns for
            // getPropertyLabel to find them. The order of puts does not matter, since each id is a
            // separate key.
            stringRes.put(9, R.string.TARGET_MODE);
            stringRes.put(10, R.string.PICKLIST_ENABLE);
            stringRes.put(11, R.string.TARGET_MODE_ENABLE);
            stringRes.put(16, R.string.GOOD_READ_ENABLE);
            stringRes.put(17, R.string.GREEN_SPOT_ENABLE);
            stringRes.put(18, R.string.GOOD_READ_VIBRATE_ENABLE);
            stringRes.put(19, R.string.GOOD_READ_LED_ENABLE);
            stringRes.put(24, R.string.REMOVE_NON_PRINTABLE_CHARS);
            stringRes.put(32, R.string.GOOD_READ_COUNT);
            stringRes.put(34, R.string.GOOD_READ_DURATION);
            stringRes.put(37, R.string.SEND_CODE_ID);
            stringRes.put(38, R.string.LABEL_PREFIX);
            stringRes.put(39, R.string.LABEL_SUFFIX);
            stringRes.put(41, R.string.TARGET_TIMEOUT);
            stringRes.put(42, R.string.TARGET_RELEASE_TIMEOUT);
            stringRes.put(44, R.string.GS_SUBSTITUTION);
            stringRes.put(45, R.string.DECODE_TIMEOUT);
            stringRes.put(7, R.string.ILLUMINATION_ENABLE);
            stringRes.put(8, R.string.AIM_ENABLE);
            stringRes.put(46, R.string.GOOD_READ_INTERVAL);
            stringRes.put(47, R.string.GOOD_READ_AUDIO_VOLUME);
            stringRes.put(48, R.string.GOOD_READ_AUDIO_FILE);
            stringRes.put(49, R.string.DISPLAY_NOTIFICATION_ENABLE);
            stringRes.put(51, R.string.GOOD_READ_AUDIO_MODE);

            stringRes.put(256, R.string.CODE39_ENABLE);
            stringRes.put(258, R.string.CODE39_ENABLE_CHECK);
            stringRes.put(259, R.string.CODE39_SEND_CHECK);
            stringRes.put(261, R.string.CODE39_FULL_ASCII);
            stringRes.put(264, R.string.TRIOPTIC_ENABLE);
            stringRes.put(272, R.string.CODE32_ENABLE);
            stringRes.put(288, R.string.CODE39_LENGTH1);
            stringRes.put(289, R.string.CODE39_LENGTH2);
            stringRes.put(290, R.string.CODE39_LENGTH_CONTROL);
            stringRes.put(291, R.string.CODE39_USER_ID);
            stringRes.put(293, R.string.TRIOPTIC_USER_ID);
            stringRes.put(295, R.string.CODE32_USER_ID);
            stringRes.put(512, R.string.D25_ENABLE);
            stringRes.put(520, R.string.M25_ENABLE);
            stringRes.put(528, R.string.I25_ENABLE);
            stringRes.put(530, R.string.I25_ENABLE_CHECK);
            stringRes.put(531, R.string.I25_SEND_CHECK);
            stringRes.put(544, R.string.D25_LENGTH1);
            stringRes.put(545, R.string.D25_LENGTH2);
            stringRes.put(546, R.string.D25_LENGTH_CONTROL);
            stringRes.put(547, R.string.D25_USER_ID);
            stringRes.put(548, R.string.M25_LENGTH1);
            stringRes.put(549, R.string.M25_LENGTH2);
            stringRes.put(550, R.string.M25_LENGTH_CONTROL);
            stringRes.put(551, R.string.M25_USER_ID);
            stringRes.put(552, R.string.I25_LENGTH1);
            stringRes.put(553, R.string.I25_LENGTH2);
            stringRes.put(554, R.string.I25_LENGTH_CONTROL);
            stringRes.put(555, R.string.I25_USER_ID);
            stringRes.put(768, R.string.CODABAR_ENABLE);
            stringRes.put(770, R.string.CODABAR_ENABLE_CHECK);
            stringRes.put(771, R.string.CODABAR_SEND_CHECK);
            stringRes.put(773, R.string.CODABAR_SEND_START);
            stringRes.put(774, R.string.CODABAR_CLSI);
            stringRes.put(800, R.string.CODABAR_LENGTH1);
            stringRes.put(801, R.string.CODABAR_LENGTH2);
            stringRes.put(802, R.string.CODABAR_LENGTH_CONTROL);
            stringRes.put(803, R.string.CODABAR_USER_ID);
            stringRes.put(1024, R.string.CODE93_ENABLE);
            stringRes.put(1032, R.string.CODE128_ENABLE);
            stringRes.put(1036, R.string.CODE128_GS1_ENABLE);
            stringRes.put(1056, R.string.CODE93_LENGTH1);
            stringRes.put(1057, R.string.CODE93_LENGTH2);
            stringRes.put(1058, R.string.CODE93_LENGTH_CONTROL);
            stringRes.put(1059, R.string.CODE93_USER_ID);
            stringRes.put(1060, R.string.CODE128_LENGTH1);
            stringRes.put(1061, R.string.CODE128_LENGTH2);
            stringRes.put(1062, R.string.CODE128_LENGTH_CONTROL);
            stringRes.put(1063, R.string.CODE128_USER_ID);
            stringRes.put(1064, R.string.CODE128_GS1_USER_ID);
            stringRes.put(1280, R.string.UPCA_ENABLE);
            stringRes.put(1282, R.string.UPCA_SEND_CHECK);
            stringRes.put(1283, R.string.UPCA_SEND_SYS);
            stringRes.put(1284, R.string.UPCA_TO_EAN13);
            stringRes.put(1288, R.string.UPCE_ENABLE);
            stringRes.put(1290, R.string.UPCE_SEND_CHECK);
            stringRes.put(1291, R.string.UPCE_SEND_SYS);
            stringRes.put(1292, R.string.UPCE_TO_UPCA);
            stringRes.put(1296, R.string.EAN13_ENABLE);
            stringRes.put(1298, R.string.EAN13_SEND_CHECK);
            stringRes.put(1300, R.string.EAN13_TO_ISBN);
            stringRes.put(1301, R.string.EAN13_TO_ISSN);
            stringRes.put(1304, R.string.EAN8_ENABLE);
            stringRes.put(1306, R.string.EAN8_SEND_CHECK);
            stringRes.put(1307, R.string.EAN8_TO_EAN13);
            stringRes.put(1308, R.string.EAN_EXT_ENABLE_2_DIGIT);
            stringRes.put(1309, R.string.EAN_EXT_ENABLE_5_DIGIT);
            stringRes.put(1311, R.string.EAN_EXT_REQUIRE);
            stringRes.put(1313, R.string.UPCA_USER_ID);
            stringRes.put(1315, R.string.UPCE_USER_ID);
            stringRes.put(1317, R.string.EAN13_USER_ID);
            stringRes.put(1319, R.string.EAN8_USER_ID);
            stringRes.put(1544, R.string.MSI_ENABLE);
            stringRes.put(1546, R.string.MSI_REQUIRE_2_CHECK);
            stringRes.put(1547, R.string.MSI_SEND_CHECK);
            stringRes.put(1548, R.string.MSI_CHECK_2_MOD_11);
            stringRes.put(1572, R.string.MSI_LENGTH1);
            stringRes.put(1573, R.string.MSI_LENGTH2);
            stringRes.put(1574, R.string.MSI_LENGTH_CONTROL);
            stringRes.put(1575, R.string.MSI_USER_ID);
            stringRes.put(2048, R.string.GS1_14_ENABLE);
            stringRes.put(2056, R.string.GS1_LIMIT_ENABLE);
            stringRes.put(2064, R.string.GS1_EXP_ENABLE);
            stringRes.put(2081, R.string.GS1_14_USER_ID);
            stringRes.put(2083, R.string.GS1_LIMIT_USER_ID);
            stringRes.put(2084, R.string.GS1_EXP_LENGTH1);
            stringRes.put(2085, R.string.GS1_EXP_LENGTH2);
            stringRes.put(2086, R.string.GS1_EXP_LENGTH_CONTROL);
            stringRes.put(2087, R.string.GS1_EXP_USER_ID);
            stringRes.put(2320, R.string.US_POSTNET_ENABLE);
            stringRes.put(2321, R.string.US_PLANET_ENABLE);
            stringRes.put(2323, R.string.USPS_4STATE_ENABLE);
            stringRes.put(2325, R.string.ROYAL_MAIL_ENABLE);
            stringRes.put(2326, R.string.ROYAL_MAIL_SEND_CHECK);
            stringRes.put(2327, R.string.AUSTRALIAN_POST_ENABLE);
            stringRes.put(2328, R.string.KIX_CODE_ENABLE);
            stringRes.put(2329, R.string.JAPANESE_POST_ENABLE);
            stringRes.put(2346, R.string.US_PLANET_CODE_USER_ID);
            stringRes.put(2347, R.string.US_POSTNET_CODE_USER_ID);
            stringRes.put(2348, R.string.USPS_4STATE_CODE_USER_ID);
            stringRes.put(2350, R.string.ROYAL_MAIL_CODE_USER_ID);
            stringRes.put(2351, R.string.AUSTRALIAN_CODE_USER_ID);
            stringRes.put(2352, R.string.KIX_CODE_USER_ID);
            stringRes.put(2353, R.string.JAPANESE_POST_CODE_USER_ID);
            stringRes.put(2560, R.string.PDF417_ENABLE);
            stringRes.put(2568, R.string.MICROPDF417_ENABLE);
            stringRes.put(2592, R.string.PDF417_LENGTH1);
            stringRes.put(2593, R.string.PDF417_LENGTH2);
            stringRes.put(2594, R.string.PDF417_LENGTH_CONTROL);
            stringRes.put(2595, R.string.PDF417_USER_ID);
            stringRes.put(2596, R.string.MICROPDF417_LENGTH1);
            stringRes.put(2597, R.string.MICROPDF417_LENGTH2);
            stringRes.put(2598, R.string.MICROPDF417_LENGTH_CONTROL);
            stringRes.put(2599, R.string.MICROPDF417_USER_ID);
            stringRes.put(2816, R.string.DATAMATRIX_ENABLE);
            stringRes.put(2824, R.string.MAXICODE_ENABLE);
            stringRes.put(2832, R.string.QRCODE_ENABLE);
            stringRes.put(2836, R.string.MICRO_QR_ENABLE);
            stringRes.put(2840, R.string.AZTEC_ENABLE);
            stringRes.put(2848, R.string.DATAMATRIX_LENGTH1);
            stringRes.put(2849, R.string.DATAMATRIX_LENGTH2);
            stringRes.put(2850, R.string.DATAMATRIX_LENGTH_CONTROL);
            stringRes.put(2851, R.string.DATAMATRIX_USER_ID);
            stringRes.put(2852, R.string.MAXICODE_LENGTH1);
            stringRes.put(2853, R.string.MAXICODE_LENGTH2);
            stringRes.put(2854, R.string.MAXICODE_LENGTH_CONTROL);
            stringRes.put(2855, R.string.MAXICODE_USER_ID);
            stringRes.put(2856, R.string.QRCODE_LENGTH1);
            stringRes.put(2857, R.string.QRCODE_LENGTH2);
            stringRes.put(2858, R.string.QRCODE_LENGTH_CONTROL);
            stringRes.put(2859, R.string.QRCODE_USER_ID);
            stringRes.put(2860, R.string.AZTEC_LENGTH1);
            stringRes.put(2861, R.string.AZTEC_LENGTH2);
            stringRes.put(2862, R.string.AZTEC_LENGTH_CONTROL);
            stringRes.put(2863, R.string.AZTEC_USER_ID);
            stringRes.put(2864, R.string.MICRO_QR_LENGTH1);
            stringRes.put(2865, R.string.MICRO_QR_LENGTH2);
            stringRes.put(2866, R.string.MICRO_QR_LENGTH_CONTROL);
            stringRes.put(2867, R.string.MICRO_QR_USER_ID);

            // Wedge keyboard and intent entries use ids outside the numeric ranges of the decoder
            // entries above, so they cannot collide with them.
            stringRes.put(70000, R.string.WEDGE_KEYBOARD_ENABLE);
            stringRes.put(70001, R.string.WEDGE_KEYBOARD_ONLY_ON_FOCUS);
            stringRes.put(200000, R.string.WEDGE_INTENT_ENABLE);
            stringRes.put(200001, R.string.WEDGE_INTENT_ACTION_NAME);
            stringRes.put(200002, R.string.WEDGE_INTENT_CATEGORY_NAME);
            stringRes.put(200003, R.string.WEDGE_INTENT_DELIVERY_MODE);
            stringRes.put(200006, R.string.WEDGE_INTENT_EXTRA_BARCODE_STRING);
            stringRes.put(200005, R.string.WEDGE_INTENT_EXTRA_BARCODE_TYPE);
            stringRes.put(200004, R.string.WEDGE_INTENT_EXTRA_BARCODE_DATA);

            // Keys are Class objects. A class put a second time simply replaces its entry with the
            // same resource id.
            propertyGroups.put(MicroQR.class, R.string.MicroQR);
            propertyGroups.put(Aztec.class, R.string.Aztec);
            propertyGroups.put(Code39.class, R.string.Code39);
            propertyGroups.put(Codabar.class, R.string.Codabar);
            propertyGroups.put(Code93.class, R.string.Code93);
            propertyGroups.put(Code128.class, R.string.Code128);
            propertyGroups.put(DisplayNotification.class, R.string.DisplayNotification);
            propertyGroups.put(Discrete25.class, R.string.Discrete25);
            propertyGroups.put(Datamatrix.class, R.string.Datamatrix);
            propertyGroups.put(GoodRead.class, R.string.GoodRead);
            propertyGroups.put(Gs1DataBar_Expanded.class, R.string.Gs1DataBar_Expanded);
            propertyGroups.put(MicroQR.class, R.string.MicroQR);
            propertyGroups.put(Msi.class, R.string.Msi);
            propertyGroups.put(Matrix25.class, R.string.Matrix25);
            propertyGroups.put(Formatting.class, R.string.Formatting);
            propertyGroups.put(Gs1DataBar_14.class, R.string.Gs1DataBar_14);
            propertyGroups.put(Gs1DataBar_Limited.class, R.string.Gs1DataBar_Limited);
            propertyGroups.put(Interleaved25.class, R.string.Interleaved25);
            propertyGroups.put(Ean13.class, R.string.Ean13);
            propertyGroups.put(Ean8.class, R.string.Ean8);
            propertyGroups.put(KeyboardWedge.class, R.string.KeyboardWedge);
            propertyGroups.put(IntentWedge.class, R.string.IntentWedge);
            propertyGroups.put(Maxicode.class, R.string.Maxicode);
            propertyGroups.put(UpcEanExtensions.class, R.string.UpcEanExtensions);
            propertyGroups.put(PostalUsPlanet.class, R.string.PostalUsPlanet);
            propertyGroups.put(PostalUsPostnet.class, R.string.PostalUsPostnet);
            propertyGroups.put(PostalUsps4State.class, R.string.PostalUsps4State);
            propertyGroups.put(PostalJapan.class, R.string.PostalJapan);
            propertyGroups.put(PostalAustralian.class, R.string.PostalAustralian);
            propertyGroups.put(PostalKix.class, R.string.PostalKix);
            propertyGroups.put(PostalRoyalMail.class, R.string.PostalRoyalMail);
            propertyGroups.put(Pdf417.class, R.string.Pdf417);
            propertyGroups.put(PostalRoyalMail.class, R.string.PostalRoyalMail);
            propertyGroups.put(QRCode.class, R.string.QRCode);
            propertyGroups.put(ScannerOptions.class, R.string.ScannerOptions);
            propertyGroups.put(ScannerProperties.class, R.string.ScannerProperties);
            propertyGroups.put(Micropdf417.class, R.string.Micropdf417);
            propertyGroups.put(UpcA.class, R.string.UpcA);
            propertyGroups.put(UpcE.class, R.string.UpcE);
            propertyGroups.put(DecodingNotification.class, R.string.DecodingNotification);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the Property instance indexed at initialisation, or null when no property has that
     * id.
     */
    public static Property<?> findPropertybyId(int id) {
        return propertiesIndex.get(id);
    }

    /**
     * Reads the id from the property, so a null property throws NullPointerException.
     */
    public static String getPropertyName(Property<?> property) {
        return getPropertyName(property.getId());
    }

    /**
     * Returns null for ids that were never reached by the reflective name walk, for instance a
     * property held in a non-public field.
     */
    public static String getPropertyName(int propertyId) {
        return propertyNames.get(propertyId);
    }

    /**
     * Both an unknown class and a missing resource end in the catch. An unknown class gives null
     * from the map, which throws when unboxed to int; a bad id throws from getString. Either way
     * the result is the class's simple name.
     */
    public static String getPropertyGroupName(Context context, Class<?> group) {
        try {
            return context.getResources().getString(propertyGroups.get(group));
        } catch (Exception e) {
            return group.getSimpleName();
        }
    }

    /**
     * Searches depth first and checks nested groups before the group's own properties. The first
     * match in that order wins when two properties share a name.
     */
    public static Property<?> getPropertyFromName(String propertyName, PropertyGroup propertyGroup) {
        ArrayList<PropertyGroup> ins = propertyGroup.getGroups();

        if ((ins != null) && (ins.size() > 0))
            for (PropertyGroup e : ins) {
                // Unsupported nested groups and everything below them are skipped. The group
                // passed in by the caller is searched whatever its support state.
                if (e.isSupported()) {
                    Property<?> p = getPropertyFromName(propertyName, e);
                    if (p != null)
                        return p;
                }
            }

        ArrayList<Property> props = propertyGroup.getProperties();

        if ((props != null) && (props.size() > 0))
            for (Property<?> p : props) {
                // Properties without a derived name cannot match and are passed over instead of
                // failing on equals.
                String name = getPropertyName(p);
                if (name == null)
                    continue;
                if (name.equals(propertyName))
                    return p;
            }

        return null;
    }

    /**
     * Reads the id from the property, so a null property throws NullPointerException.
     */
    public static int getPropertyLabel(Property<?> p) {
        return getPropertyLabel(p.getId());
    }

    /**
     * Returns 0 when the id has no label entry, which callers must treat as "no resource".
     */
    public static int getPropertyLabel(int propertyId) {
        return stringRes.get(propertyId);
    }

    /**
     * The requested class selects the conversion, and the cast to T is unchecked, so a wrong
     * pairing only fails where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getDefaultvalue(int propertyId, Class<T> clazz) {
        // Null when the id was never indexed. Only the String and int branches turn that into ""
        // or 0.
        Object o = defaultProperties.get(propertyId);
        // For boolean.class the stored object is returned unchanged, which may be a Boolean,
        // another type, or null.
        if (clazz.equals(boolean.class))
            return (T) o;

        // A Character default becomes a one-character string, a String passes through, and
        // anything else, including null, becomes "".
        if (clazz.equals(String.class)) {
            if (o instanceof Character)
                return (T) ((Character)o).toString();
            else if (o instanceof String)
                return (T) o;
            else
                return (T) "";
        }

        // An enum default becomes its ordinal, so the third constant of its enum gives 2. An
        // Integer passes through, and anything else gives 0.
        if (clazz.equals(int.class)) {
            if (o instanceof Enum)
                return  (T)(Object)((Enum<?>)o).ordinal();
            else if (o instanceof Integer)
                return (T) o;
            else
                return (T)(Object)0;
        }

        // Any other requested class, such as long.class or Boolean.class, gives null.
        return null;
    }

    /**
     * Builds a new array on each call. Its order follows HashMap iteration and is not sorted by
     * value.
     */
    public static NameValueHolder[] getVscanCodes() {
        return vscanCodes.values().toArray(new NameValueHolder[0]);
    }

    /**
     * Builds a new array on each call. Its order follows HashMap iteration and is not sorted by
     * key code.
     */
    public static NameValueHolder[] getKeyCodes() {
        return keyCodes.values().toArray(new NameValueHolder[0]);
    }

    /**
     * Records each property of the group and then recurses into nested groups. Every property
     * reachable through getProperties and getGroups is indexed, whatever its support state. A
     * later property with the same id overwrites both table entries.
     */
    private static void indexPropertiesAndDefaultValues(PropertyGroup group) {
        ArrayList<Property> props = group.getProperties();

        if ((props != null) && (props.size() > 0))
            for (Property<?> p : props) {
                // p.get() is read once here, so later changes to the property do not change the
                // stored default.
                defaultProperties.put(p.getId(), p.get());
                propertiesIndex.put(p.getId(), p);
            }

        // Recursion ends at groups with no nested groups or a null list.
        ArrayList<PropertyGroup> ins = group.getGroups();
        if ((ins != null) && (ins.size() > 0))
            for (PropertyGroup e : ins)
                indexPropertiesAndDefaultValues(e);
    }

    /**
     * Uses getFields, so only public fields, including inherited ones, are visited. Each nesting
     * level adds "_" and the upper-cased field name, giving "_A_B" for a property field b inside a
     * group field a.
     */
    private static void indexPropertyNames(PropertyGroup group, String prefix) {
        Field[] fields = group.getClass().getFields();

        if ((fields != null) && (fields.length > 0))
            for (Field field : fields) {
                // A field is tried as a group first and only then as a property. A group field
                // whose value is null falls through to getProperty, which returns null for it.
                PropertyGroup g = getPropertyGroup(field, group);
                if (g == null) {
                    Property<?> p = getProperty(field, group);
                    if (p != null)
                        propertyNames.put(p.getId(), prefix + "_" + field.getName().toUpperCase(Locale.ENGLISH));
                } else
                    indexPropertyNames(g, prefix + "_" + field.getName().toUpperCase(Locale.ENGLISH));
            }
    }

    /**
     * Returns the field's value only when the field's declared type is a PropertyGroup. Otherwise,
     * or when reading fails, it returns null.
     */
    private static PropertyGroup getPropertyGroup(Field field, PropertyGroup group) {
        try {
            if (PropertyGroup.class.isAssignableFrom(field.getType())) {
                PropertyGroup g = (PropertyGroup) field.get(group);
                return g;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the field's value only when the field's declared type is a Property. Otherwise, or
     * when reading fails, it returns null.
     */
    private static Property<?> getProperty(Field field, PropertyGroup group) {
        try {
            if (Property.class.isAssignableFrom(field.getType())) {
                Property<?> p = (Property<?>) field.get(group);
                return p;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Indexes every public int field of KeyboardManager.VScanCode by its value. Fields that cannot
     * be read are skipped silently, one at a time.
     */
    private static void indexVscanCodes(){
        try {
            Field[] fields = KeyboardManager.VScanCode.class.getFields();

            if ((fields != null)){
                for (Field field : fields) {
                    try {
                        if (int.class.equals(field.getType())) {
                            // Passing null reads a static field. A non-static int field throws
                            // here and is skipped by the inner catch.
                            int v = field.getInt(null);
                            String name = field.getName();
                            // replaceAll removes every occurrence of "VSCAN_", not only a leading
                            // one. The pattern has no regex metacharacters, so it matches
                            // literally.
                            vscanCodes.put(v, new NameValueHolder(v, name, name.replaceAll("VSCAN_", "")));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Indexes the public int constants of KeyEvent whose names start with "KEYCODE_". Other int
     * constants, such as META_ or ACTION_ values, are ignored.
     */
    private static void indexKeyCodes(){
        try {
            Field[] fields = KeyEvent.class.getFields();

            if ((fields != null)){
                for (Field field : fields) {
                    try {
                        if (int.class.equals(field.getType())) {
                            String name = field.getName();
                            // Filtering on the name before reading the value keeps constants that
                            // merely share a numeric value from overwriting real key code entries.
                            if(name == null || !name.startsWith("KEYCODE_"))
                                continue;
                            int v = field.getInt(null);
                            // The display name drops the prefix, so KEYCODE_ENTER becomes "ENTER".
                            keyCodes.put(v, new NameValueHolder(v, name, name.replaceAll("KEYCODE_", "")));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts 32 through 126: space counts as printable, while control characters and DEL (127) do
     * not. For example, 'A' (65) gives true, and a tab (9) gives false.
     */
    public static boolean isAsciiPrintable(char ch) {
        return ch >= 32 && ch < 127;
    }
}
