/*
 * Builds a settings template with the XMLParser engine. It produces an enterprise page with touch,
 * NFC, power and keyboard-remapping subpages, plus a second-display subpage on qualifying devices.
 * The constructor fills three static key-code tables, only while each is empty, and turns each
 * into parallel name and value arrays. configure then registers those arrays as shared enums,
 * which the remapping structs refer to by name. configure defines the structs and typed params
 * first, then the pages and views, and passes the collected Commons to the parser last. The add
 * methods all read mContext, so they only work once configure has stored it.
 */
package com.belnozo.dlsdk;

import android.content.Context;
import android.os.Build;

import com.belnozo.decode.DecodeException;
import com.belnozo.device.DeviceException;
import com.belnozo.device.display.DLSecondDisplayManager;
import com.belnozo.device.info.SYSTEM;
import com.belnozo.device.input.KeyboardManager;
import com.belnozo.dlsdk.values.EnterpriseValues;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxu.xmlengine.commons.Commons;
import com.belnozo.dxu.xmlengine.commons.Struct;
import com.belnozo.dxu.xmlengine.params.ArrayParam;
import com.belnozo.dxu.xmlengine.params.BinHexParam;
import com.belnozo.dxu.xmlengine.params.BooleanParam;
import com.belnozo.dxu.xmlengine.params.EnumParam;
import com.belnozo.dxu.xmlengine.params.Field;
import com.belnozo.dxu.xmlengine.params.StringParam;
import com.belnozo.dxu.xmlengine.params.UnionParam;
import com.belnozo.dxu.xmlengine.params.Unique;
import com.belnozo.dxu.xmlengine.params.VariantParam;
import com.belnozo.dxu.xmlengine.views.Accord;
import com.belnozo.dxu.xmlengine.views.Accordion;
import com.belnozo.dxu.xmlengine.views.CellView;
import com.belnozo.dxu.xmlengine.views.CheckView;
import com.belnozo.dxu.xmlengine.views.ComboView;
import com.belnozo.dxu.xmlengine.views.EditView;
import com.belnozo.dxu.xmlengine.views.Frame;
import com.belnozo.dxu.xmlengine.views.Grid;
import com.belnozo.dxu.xmlengine.views.Page;
import com.belnozo.dxu.xmlengine.views.TableView;
import com.belnozo.dxusdk.utility.XmlUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Instances hold only the context and Commons of the latest configure call. The three key-code
 * tables and their arrays are static and shared by every instance.
 */
public class EnterpriseTemplate {

    /**
     * Set at the start of configure and read by every add method to resolve localized labels; it
     * is null until configure runs.
     */
    private Context mContext;
    /**
     * Collects structs and shared enums during one configure call. A new Commons is created on
     * each call, so entries from an earlier call are not carried over. It reaches the parser only
     * at the end of configure.
     */
    private Commons mXMLCommons;
    /**
     * Maps a scan code to a display name for the full table behind the DatalogicVScanCode enum. A
     * HashMap keeps one name per code, so the arrays derived from it hold one entry per distinct
     * code.
     */
    private static HashMap<Integer, String> sDatalogicKeycodesList = new HashMap<>();
    /**
     * Values half of a parallel pair built from sDatalogicKeycodesList: index i here and index i
     * of the names array below describe the same map entry. Both stay null until
     * getDatalogicKeycodes runs.
     */
    private static int[] sDatalogicKeycodesListKeyvaluesEnum;
    /**
     * Names half of the pair above, with the same length and order as the values array.
     */
    private static String[] sDatalogicKeycodesListKeynamesEnum;

    /**
     * Smaller table of commonly used scan codes. Besides feeding the DatalogicCommonVScanCode
     * enum, addClickableGrid searches it for keyboard cell labels.
     */
    private static HashMap<Integer, String> sDatalogicCommonKeycodeList = new HashMap<>();
    /**
     * Parallel values and names arrays for the common table, built by getDatalogicCommonKeyCodes
     * in the same way as the arrays above.
     */
    private static int[] sDatalogicCommonKeycodeListKeyvaluesEnum;
    private static String[] sDatalogicCommonKeycodeListKeynamesEnum;

    /**
     * Maps an Android key code to a name for the AndroidKeyCode enum, which the remapping target
     * picks from. Its two arrays follow the same parallel-index rule as the other tables.
     */
    private static HashMap<Integer, String> sAndroidKeyCodeList = new HashMap<>();
    private static int[] sAndroidKeycodeListKeyvaluesEnum;
    private static String[] sAndroidKeycodeListKeynamesEnum;

    /**
     * Fills all three static tables before configure reads their arrays. Each filler returns at
     * once when its map is already populated, so later instances reuse the data built by the first
     * one.
     */
    public EnterpriseTemplate() {
        getDatalogicKeycodes();
        getDatalogicCommonKeyCodes();
        getAndroidKeyCodes();
    }

    /**
     * The steps run in a fixed order: data types (structs, typed params, shared enums) come before
     * the pages and views that refer to them, and mXMLCommons is handed over last, after every
     * addSharedEnum call. A DeviceException from the keyboard layout query or the second-display
     * path propagates to the caller. When that happens, the final XMLParser.configure(mXMLCommons)
     * is never reached.
     */
    public void configure(Context context, Locale locale) throws DecodeException, DeviceException {
        mContext = context;
        // A fresh Commons per call, so repeated configure calls each start from no structs and no
        // shared enums.
        mXMLCommons = new Commons();

        // Defines one remapping row: the source key as a union of two scan-code enums, six source
        // modifier flags, then the target as a union of three mapping kinds. The
        // KEYBOARD_CONFIG_VALUES array below uses this struct name as its element type.
        Struct mappingStruct = new Struct("KBCONFIG_MAPPING");
        // Each VariantParam names a shared enum registered later in this method. Renaming
        // DatalogicCommonVScanCode or DatalogicVScanCode there means renaming the matching variant
        // here as well.
        UnionParam from = new UnionParam(mContext.getString(R.string.ACTION), "KBCONFIG_KEYCODE_COMBINATION_FROM");
        from.addVariantParam(new VariantParam("DatalogicCommonVScanCode"));
        from.addVariantParam(new VariantParam("DatalogicVScanCode"));

        // The three variant names equal the ids of params configured below: the
        // KBCONFIG_MAPPING_TO_VALUE array, the KBCONFIG_UNICODE BinHexParam and the ANDROID_INTENT
        // StringParam. They also equal the Accord ids in addKeyboardRemapperConfig, which give one
        // editor per mapping kind.
        UnionParam to = new UnionParam(mContext.getString(R.string.MAPPING_TYPE), "KBCONFIG_KEYCODE_COMBINATION_TYPE");
        to.addVariantParam(new VariantParam("KBCONFIG_MAPPING_TO_VALUE"));
        to.addVariantParam(new VariantParam("KBCONFIG_UNICODE"));
        to.addVariantParam(new VariantParam("ANDROID_INTENT"));

        mappingStruct.addParam(from);
        mappingStruct.addParam(new BooleanParam(mContext.getString(R.string.ALT), "KBCONFIG_MODIFIERSTATE_ALT_STATE_FROM"));
        mappingStruct.addParam(new BooleanParam(mContext.getString(R.string.BLUE), "KBCONFIG_MODIFIERSTATE_BLUE_STATE_FROM"));
        mappingStruct.addParam(new BooleanParam(mContext.getString(R.string.CAPS), "KBCONFIG_MODIFIERSTATE_CAPS_STATE_FROM"));
        mappingStruct.addParam(new BooleanParam(mContext.getString(R.string.CTRL), "KBCONFIG_MODIFIERSTATE_CTRL_STATE_FROM"));
        mappingStruct.addParam(new BooleanParam(mContext.getString(R.string.SHIFT), "KBCONFIG_MODIFIERSTATE_SHIFT_STATE_FROM"));
        mappingStruct.addParam(new BooleanParam(mContext.getString(R.string.YELLOW), "KBCONFIG_MODIFIERSTATE_YELLOW_STATE_FROM"));
        // Added after the six source modifiers, so the target union is the last field of a row.
        mappingStruct.addParam(to);
        // Stored in mXMLCommons rather than given to the parser directly; it reaches the parser
        // only through the final XMLParser.configure(mXMLCommons).
        mXMLCommons.addStruct(mappingStruct);

        // Element type of the KBCONFIG_MAPPING_TO_VALUE array. It holds a target Android key code
        // plus six modifier flags, mirroring the source side of KBCONFIG_MAPPING with _TO ids.
        Struct to_mapping_type = new Struct("KBCONFIG_MAPPING_TO");
        // The enum source is AndroidKeyCode, which is registered further down from the
        // sAndroidKeycodeList arrays. The id KBCONFIG_KEYCODE_COMBINATION_TO is the one the target
        // ComboView in addKeyboardRemapperConfig uses.
        to_mapping_type.addParam(new EnumParam(mContext.getString(R.string.ACTION), "KBCONFIG_KEYCODE_COMBINATION_TO", 7, "AndroidKeyCode"));
        to_mapping_type.addParam(new BooleanParam(mContext.getString(R.string.ALT), "KBCONFIG_MODIFIERSTATE_ALT_STATE_TO"));
        to_mapping_type.addParam(new BooleanParam(mContext.getString(R.string.BLUE), "KBCONFIG_MODIFIERSTATE_BLUE_STATE_TO"));
        to_mapping_type.addParam(new BooleanParam(mContext.getString(R.string.CAPS), "KBCONFIG_MODIFIERSTATE_CAPS_STATE_TO"));
        to_mapping_type.addParam(new BooleanParam(mContext.getString(R.string.CTRL), "KBCONFIG_MODIFIERSTATE_CTRL_STATE_TO"));
        to_mapping_type.addParam(new BooleanParam(mContext.getString(R.string.SHIFT), "KBCONFIG_MODIFIERSTATE_SHIFT_STATE_TO"));
        to_mapping_type.addParam(new BooleanParam(mContext.getString(R.string.YELLOW), "KBCONFIG_MODIFIERSTATE_YELLOW_STATE_TO"));
        mXMLCommons.addStruct(to_mapping_type);

        // These three params go straight to the parser instead of into a struct, because the to
        // union refers to them by id as its variants. The BinHexParam receives its id as the first
        // argument, while the StringParam and ArrayParam receive the label first.
        XMLParser.configure(new BinHexParam("KBCONFIG_UNICODE", mContext.getString(R.string.UNICODE), ""));
        XMLParser.configure(new StringParam(mContext.getString(R.string.INTENT), "ANDROID_INTENT", ""));
        // An array of KBCONFIG_MAPPING_TO structs, so a key-code target is stored as a list of
        // key-plus-modifier entries.
        XMLParser.configure(new ArrayParam(mContext.getString(R.string.KEYCODE), "KBCONFIG_MAPPING_TO_VALUE", "KBCONFIG_MAPPING_TO"));

        // Top-level list of remapping rows, one KBCONFIG_MAPPING struct per row. The grid and the
        // TableView built in addKeyboardRemapperConfig both bind to the KEYBOARD_CONFIG_VALUES id.
        ArrayParam keyboardValues = new ArrayParam(mContext.getString(R.string.REMAPPEDKEYS), "KEYBOARD_CONFIG_VALUES", "KBCONFIG_MAPPING");
        // The field set given to the array's unique list holds only source-side fields: the source
        // key and all six source modifiers. No target field is part of it.
        Unique unique = new Unique();
        unique.addFieldParam(new Field("KBCONFIG_KEYCODE_COMBINATION_FROM"));
        unique.addFieldParam(new Field("KBCONFIG_MODIFIERSTATE_ALT_STATE_FROM"));
        unique.addFieldParam(new Field("KBCONFIG_MODIFIERSTATE_BLUE_STATE_FROM"));
        unique.addFieldParam(new Field("KBCONFIG_MODIFIERSTATE_CAPS_STATE_FROM"));
        unique.addFieldParam(new Field("KBCONFIG_MODIFIERSTATE_CTRL_STATE_FROM"));
        unique.addFieldParam(new Field("KBCONFIG_MODIFIERSTATE_SHIFT_STATE_FROM"));
        unique.addFieldParam(new Field("KBCONFIG_MODIFIERSTATE_YELLOW_STATE_FROM"));
        keyboardValues.setUniqueParamList(unique);
        // Configured after setUniqueParamList, so the array reaches the parser with its field set
        // already attached.
        XMLParser.configure(keyboardValues);

        // Names and values are parallel, so the i-th label gets the i-th number. The eleven timed
        // choices map to 1 through 11 and the localized never entry maps to 0; for example, "2
        // minutes" sits at index 3 with value 4. Both suspend-timeout nodes on the power page
        // refer to this enum as SuspendTimeOut.
        XmlUtility.addSharedEnum(mXMLCommons, "SuspendTimeOut", new String[]{"15 seconds", "30 seconds", "1 minute", "2 minutes", "3 minutes",
                        "4 minutes", "5 minutes", "10 minutes", "15 minutes", "20 minutes", "30 minutes", context.getString(R.string.Never_Timeout)},
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0});

        // Uses the arrays the constructor built from sDatalogicCommonKeycodeList. They are static,
        // so they are already set when any instance reaches this call.
        XmlUtility.addSharedEnum(mXMLCommons, "DatalogicCommonVScanCode",
                mContext.getString(R.string.DATALOGICCOMMONVSCANCODE), sDatalogicCommonKeycodeListKeynamesEnum,
                sDatalogicCommonKeycodeListKeyvaluesEnum);

        // Its name must equal the DatalogicVScanCode variant of the from union for the source
        // combo to offer these codes.
        XmlUtility.addSharedEnum(mXMLCommons, "DatalogicVScanCode",
                mContext.getString(R.string.DATALOGICVSCANCODE),
                sDatalogicKeycodesListKeynamesEnum, sDatalogicKeycodesListKeyvaluesEnum);

        // Backs the EnumParam inside KBCONFIG_MAPPING_TO, which names it AndroidKeyCode; the
        // labels are the trailing-space names from getAndroidKeyCodes.
        XmlUtility.addSharedEnum(mXMLCommons, "AndroidKeyCode", mContext.getString(R.string.ANDROIDKEYCODE),
                sAndroidKeycodeListKeynamesEnum, sAndroidKeycodeListKeyvaluesEnum);

        // Root page of the template; each subpage added below attaches to it through its getId()
        // value.
        Page enterpriseConfigurationPage = new Page("ENTERPRISE_CONFIGURATION_PAGE",
                context.getString(R.string.ENTERPRISE_CONFIGURATION));
        // Configured without a parent id, unlike every subpage below, which passes the root page
        // id as parent.
        XMLParser.configure(enterpriseConfigurationPage);

        // Subpages are added in this order: touch, NFC, power, keyboard remapping and, when the
        // checks below pass, second display.
        addTouchConfig(enterpriseConfigurationPage.getId());

        addNfcConfig(enterpriseConfigurationPage.getId());

        // Relies on the SuspendTimeOut enum, which was added to mXMLCommons earlier in this
        // method.
        addPowerConfig(enterpriseConfigurationPage.getId());
        // Can throw DeviceException from the keyboard layout query; the remaining steps, including
        // the Commons hand-over, are then skipped.
        addKeyboardRemapperConfig(enterpriseConfigurationPage.getId());
        // The device SDK version check runs first; the model and second-display checks are only
        // evaluated when it passes.
        if (SYSTEM.DEVICE_SDK_VERSION_INT >= 65556) {
            // The model match ignores case. Because && short-circuits, isSecondDisplayAvailable is
            // only called after the model has matched.
            if (Build.MODEL.equalsIgnoreCase("Memor 20")
                    && DLSecondDisplayManager.getInstance().isSecondDisplayAvailable()) {
                addSecondDisplayConfig(enterpriseConfigurationPage.getId());
            }
        }
        // Comes last so the Commons carries every struct and shared enum built above, including
        // the three key-code enums.
        XMLParser.configure(mXMLCommons);
    }

    /**
     * Follows the pattern shared by the settings methods: configure a Page under parentPageID,
     * then attach nodes to that page's id. Here the single boolean DISABLE_TOUCH defaults to
     * false.
     */
    private void addTouchConfig(String parentPageID) {
        Page touchSettingsPage = new Page("TOUCH_SETTINGS", mContext.getString(R.string.TOUCH_SETTINGS));
        XMLParser.configure(touchSettingsPage, parentPageID);

        XmlUtility.addBooleanNode("DISABLE_TOUCH", mContext.getString(R.string.DISABLE_TOUCH),
                false, touchSettingsPage.getId());

    }

    /**
     * Same page-then-node pattern as addTouchConfig; the NFC radio boolean defaults to true,
     * unlike the touch and second-display booleans.
     */
    private void addNfcConfig(String parentPageID) {
        Page nfcSettingsPage = new Page("NFC_SETTINGS", mContext.getString(R.string.NFC_SETTINGS));
        XMLParser.configure(nfcSettingsPage, parentPageID);

        XmlUtility.addBooleanNode("NFC_RADIO_SETTINGS", mContext.getString(R.string.NFC_RADIO_SETTINGS),
                true, nfcSettingsPage.getId());

    }

    /**
     * Fills sDatalogicKeycodesList and derives its parallel arrays. put replaces the name of an
     * existing key, so a code listed twice keeps the later name. The map therefore ends with fewer
     * entries than there are put calls.
     */
    private void getDatalogicKeycodes() {
        // Checks the static map rather than an instance flag, so the block runs at most once
        // across all instances.
        if (sDatalogicKeycodesList.isEmpty()) {
            sDatalogicKeycodesList.put(86, "102ND");
            sDatalogicKeycodesList.put(30, "A");
            sDatalogicKeycodesList.put(406, "AB");
            sDatalogicKeycodesList.put(429, "ADDRESSBOOK");
            sDatalogicKeycodesList.put(129, "AGAIN");
            sDatalogicKeycodesList.put(222, "ALTERASE");
            sDatalogicKeycodesList.put(371, "ANGLE");
            sDatalogicKeycodesList.put(40, "APOSTROPHE");
            sDatalogicKeycodesList.put(361, "ARCHIVE");
            sDatalogicKeycodesList.put(392, "AUDIO");
            sDatalogicKeycodesList.put(390, "AUX");
            sDatalogicKeycodesList.put(48, "B");
            sDatalogicKeycodesList.put(43, "BACKSLASH");
            sDatalogicKeycodesList.put(14, "BACKSPACE");
            sDatalogicKeycodesList.put(209, "BASSBOOST");
            sDatalogicKeycodesList.put(236, "BATTERY");
            sDatalogicKeycodesList.put(401, "BLUE");
            sDatalogicKeycodesList.put(237, "BLUETOOTH");
            sDatalogicKeycodesList.put(156, "BOOKMARKS");
            sDatalogicKeycodesList.put(411, "BREAK");
            sDatalogicKeycodesList.put(243, "BRIGHTNESS CYCLE");
            sDatalogicKeycodesList.put(244, "BRIGHTNESS ZERO");
            sDatalogicKeycodesList.put(224, "BRIGHTNESSDOWN");
            sDatalogicKeycodesList.put(225, "BRIGHTNESSUP");
            sDatalogicKeycodesList.put(497, "BRL DOT1");
            sDatalogicKeycodesList.put(506, "BRL DOT10");
            sDatalogicKeycodesList.put(498, "BRL DOT2");
            sDatalogicKeycodesList.put(499, "BRL DOT3");
            sDatalogicKeycodesList.put(500, "BRL DOT4");
            sDatalogicKeycodesList.put(501, "BRL DOT5");
            sDatalogicKeycodesList.put(502, "BRL DOT6");
            sDatalogicKeycodesList.put(503, "BRL DOT7");
            sDatalogicKeycodesList.put(504, "BRL DOT8");
            sDatalogicKeycodesList.put(505, "BRL DOT9");
            // Code 256 is put again later as BTN MISC, which becomes its final name instead of BTN
            // 0.
            sDatalogicKeycodesList.put(256, "BTN 0");
            sDatalogicKeycodesList.put(257, "BTN 1");
            sDatalogicKeycodesList.put(258, "BTN 2");
            sDatalogicKeycodesList.put(259, "BTN 3");
            sDatalogicKeycodesList.put(260, "BTN 4");
            sDatalogicKeycodesList.put(261, "BTN 5");
            sDatalogicKeycodesList.put(262, "BTN 6");
            sDatalogicKeycodesList.put(263, "BTN 7");
            sDatalogicKeycodesList.put(264, "BTN 8");
            sDatalogicKeycodesList.put(265, "BTN 9");
            sDatalogicKeycodesList.put(304, "BTN A");
            sDatalogicKeycodesList.put(305, "BTN B");
            sDatalogicKeycodesList.put(278, "BTN BACK");
            sDatalogicKeycodesList.put(294, "BTN BASE");
            sDatalogicKeycodesList.put(295, "BTN BASE2");
            sDatalogicKeycodesList.put(296, "BTN BASE3");
            sDatalogicKeycodesList.put(297, "BTN BASE4");
            sDatalogicKeycodesList.put(298, "BTN BASE5");
            sDatalogicKeycodesList.put(299, "BTN BASE6");
            sDatalogicKeycodesList.put(306, "BTN C");
            sDatalogicKeycodesList.put(303, "BTN DEAD");
            sDatalogicKeycodesList.put(320, "BTN DIGI");
            sDatalogicKeycodesList.put(276, "BTN EXTRA");
            sDatalogicKeycodesList.put(277, "BTN FORWARD");
            // Replaces BTN A for code 304. In the same way, 272 ends as BTN MOUSE, 288 as BTN
            // TRIGGER, 320 as BTN TOOL PEN and 336 as BTN WHEEL, because the later put wins.
            sDatalogicKeycodesList.put(304, "BTN GAMEPAD");
            sDatalogicKeycodesList.put(336, "BTN GEAR DOWN");
            sDatalogicKeycodesList.put(337, "BTN GEAR UP");
            sDatalogicKeycodesList.put(288, "BTN JOYSTICK");
            sDatalogicKeycodesList.put(272, "BTN LEFT");
            sDatalogicKeycodesList.put(274, "BTN MIDDLE");
            sDatalogicKeycodesList.put(256, "BTN MISC");
            sDatalogicKeycodesList.put(316, "BTN MODE");
            sDatalogicKeycodesList.put(272, "BTN MOUSE");
            sDatalogicKeycodesList.put(293, "BTN PINKIE");
            sDatalogicKeycodesList.put(273, "BTN RIGHT");
            sDatalogicKeycodesList.put(314, "BTN SELECT");
            sDatalogicKeycodesList.put(275, "BTN SIDE");
            sDatalogicKeycodesList.put(315, "BTN START");
            sDatalogicKeycodesList.put(331, "BTN STYLUS");
            sDatalogicKeycodesList.put(332, "BTN STYLUS2");
            sDatalogicKeycodesList.put(279, "BTN TASK");
            sDatalogicKeycodesList.put(289, "BTN THUMB");
            sDatalogicKeycodesList.put(290, "BTN THUMB2");
            sDatalogicKeycodesList.put(317, "BTN THUMBL");
            sDatalogicKeycodesList.put(318, "BTN THUMBR");
            sDatalogicKeycodesList.put(310, "BTN TL");
            sDatalogicKeycodesList.put(312, "BTN TL2");
            sDatalogicKeycodesList.put(324, "BTN TOOL AIRBRUSH");
            sDatalogicKeycodesList.put(322, "BTN TOOL BRUSH");
            sDatalogicKeycodesList.put(333, "BTN TOOL DOUBLETAP");
            sDatalogicKeycodesList.put(325, "BTN TOOL FINGER");
            sDatalogicKeycodesList.put(327, "BTN TOOL LENS");
            sDatalogicKeycodesList.put(326, "BTN TOOL MOUSE");
            sDatalogicKeycodesList.put(320, "BTN TOOL PEN");
            sDatalogicKeycodesList.put(323, "BTN TOOL PENCIL");
            sDatalogicKeycodesList.put(321, "BTN TOOL RUBBER");
            sDatalogicKeycodesList.put(334, "BTN TOOL TRIPLETAP");
            sDatalogicKeycodesList.put(291, "BTN TOP");
            sDatalogicKeycodesList.put(292, "BTN TOP2");
            sDatalogicKeycodesList.put(330, "BTN TOUCH");
            sDatalogicKeycodesList.put(311, "BTN TR");
            sDatalogicKeycodesList.put(313, "BTN TR2");
            sDatalogicKeycodesList.put(288, "BTN TRIGGER");
            sDatalogicKeycodesList.put(336, "BTN WHEEL");
            sDatalogicKeycodesList.put(307, "BTN X");
            sDatalogicKeycodesList.put(308, "BTN Y");
            sDatalogicKeycodesList.put(309, "BTN Z");
            sDatalogicKeycodesList.put(46, "C");
            sDatalogicKeycodesList.put(140, "CALC");
            sDatalogicKeycodesList.put(397, "CALENDAR");
            sDatalogicKeycodesList.put(212, "CAMERA");
            sDatalogicKeycodesList.put(223, "CANCEL");
            sDatalogicKeycodesList.put(58, "CAPSLOCK");
            sDatalogicKeycodesList.put(383, "CD");
            sDatalogicKeycodesList.put(363, "CHANNEL");
            sDatalogicKeycodesList.put(403, "CHANNELDOWN");
            sDatalogicKeycodesList.put(402, "CHANNELUP");
            sDatalogicKeycodesList.put(216, "CHAT");
            sDatalogicKeycodesList.put(355, "CLEAR");
            sDatalogicKeycodesList.put(206, "CLOSE");
            sDatalogicKeycodesList.put(160, "CLOSECD");
            sDatalogicKeycodesList.put(152, "COFFEE");
            sDatalogicKeycodesList.put(51, "COMMA");
            sDatalogicKeycodesList.put(127, "COMPOSE");
            sDatalogicKeycodesList.put(157, "COMPUTER");
            sDatalogicKeycodesList.put(171, "CONFIG");
            sDatalogicKeycodesList.put(218, "CONNECT");
            sDatalogicKeycodesList.put(438, "CONTEXT MENU");
            sDatalogicKeycodesList.put(133, "COPY");
            sDatalogicKeycodesList.put(137, "CUT");
            sDatalogicKeycodesList.put(154, "CYCLEWINDOWS");
            sDatalogicKeycodesList.put(32, "D");
            sDatalogicKeycodesList.put(204, "DASHBOARD");
            sDatalogicKeycodesList.put(426, "DATABASE");
            sDatalogicKeycodesList.put(448, "DEL EOL");
            sDatalogicKeycodesList.put(449, "DEL EOS");
            sDatalogicKeycodesList.put(451, "DEL LINE");
            sDatalogicKeycodesList.put(146, "DELETEFILE");
            sDatalogicKeycodesList.put(413, "DIGITS");
            sDatalogicKeycodesList.put(153, "DIRECTION");
            sDatalogicKeycodesList.put(394, "DIRECTORY");
            sDatalogicKeycodesList.put(245, "DISPLAY OFF");
            sDatalogicKeycodesList.put(431, "DISPLAYTOGGLE");
            sDatalogicKeycodesList.put(235, "DOCUMENTS");
            sDatalogicKeycodesList.put(434, "DOLLAR");
            sDatalogicKeycodesList.put(389, "DVD");
            sDatalogicKeycodesList.put(18, "E");
            sDatalogicKeycodesList.put(176, "EDIT");
            sDatalogicKeycodesList.put(422, "EDITOR");
            sDatalogicKeycodesList.put(161, "EJECTCD");
            sDatalogicKeycodesList.put(162, "EJECTCLOSECD");
            sDatalogicKeycodesList.put(215, "EMAIL");
            sDatalogicKeycodesList.put(365, "EPG");
            sDatalogicKeycodesList.put(13, "EQUAL");
            sDatalogicKeycodesList.put(1, "ESC");
            sDatalogicKeycodesList.put(435, "EURO");
            sDatalogicKeycodesList.put(174, "EXIT");
            sDatalogicKeycodesList.put(33, "F");
            sDatalogicKeycodesList.put(59, "F1");
            sDatalogicKeycodesList.put(68, "F10");
            sDatalogicKeycodesList.put(87, "F11");
            sDatalogicKeycodesList.put(88, "F12");
            sDatalogicKeycodesList.put(183, "F13");
            sDatalogicKeycodesList.put(184, "F14");
            sDatalogicKeycodesList.put(185, "F15");
            sDatalogicKeycodesList.put(186, "F16");
            sDatalogicKeycodesList.put(187, "F17");
            sDatalogicKeycodesList.put(188, "F18");
            sDatalogicKeycodesList.put(189, "F19");
            sDatalogicKeycodesList.put(60, "F2");
            sDatalogicKeycodesList.put(190, "F20");
            sDatalogicKeycodesList.put(191, "F21");
            sDatalogicKeycodesList.put(192, "F22");
            sDatalogicKeycodesList.put(193, "F23");
            sDatalogicKeycodesList.put(194, "F24");
            sDatalogicKeycodesList.put(61, "F3");
            sDatalogicKeycodesList.put(62, "F4");
            sDatalogicKeycodesList.put(63, "F5");
            sDatalogicKeycodesList.put(64, "F6");
            sDatalogicKeycodesList.put(65, "F7");
            sDatalogicKeycodesList.put(66, "F8");
            sDatalogicKeycodesList.put(67, "F9");
            sDatalogicKeycodesList.put(208, "FASTFORWARD");
            sDatalogicKeycodesList.put(364, "FAVORITES");
            sDatalogicKeycodesList.put(144, "FILE");
            sDatalogicKeycodesList.put(219, "FINANCE");
            sDatalogicKeycodesList.put(136, "FIND");
            sDatalogicKeycodesList.put(404, "FIRST");
            sDatalogicKeycodesList.put(478, "FN 1");
            sDatalogicKeycodesList.put(479, "FN 2");
            sDatalogicKeycodesList.put(484, "FN B");
            sDatalogicKeycodesList.put(480, "FN D");
            sDatalogicKeycodesList.put(481, "FN E");
            sDatalogicKeycodesList.put(465, "FN ESC");
            sDatalogicKeycodesList.put(482, "FN F");
            sDatalogicKeycodesList.put(466, "FN F1");
            sDatalogicKeycodesList.put(475, "FN F10");
            sDatalogicKeycodesList.put(476, "FN F11");
            sDatalogicKeycodesList.put(477, "FN F12");
            sDatalogicKeycodesList.put(467, "FN F2");
            sDatalogicKeycodesList.put(468, "FN F3");
            sDatalogicKeycodesList.put(469, "FN F4");
            sDatalogicKeycodesList.put(470, "FN F5");
            sDatalogicKeycodesList.put(471, "FN F6");
            sDatalogicKeycodesList.put(472, "FN F7");
            sDatalogicKeycodesList.put(473, "FN F8");
            sDatalogicKeycodesList.put(474, "FN F9");
            sDatalogicKeycodesList.put(483, "FN S");
            sDatalogicKeycodesList.put(159, "FORWARD");
            sDatalogicKeycodesList.put(233, "FORWARDMAIL");
            sDatalogicKeycodesList.put(436, "FRAMEBACK");
            sDatalogicKeycodesList.put(437, "FRAMEFORWARD");
            sDatalogicKeycodesList.put(132, "FRONT");
            sDatalogicKeycodesList.put(34, "G");
            sDatalogicKeycodesList.put(417, "GAMES");
            sDatalogicKeycodesList.put(354, "GOTO");
            sDatalogicKeycodesList.put(424, "GRAPHICSEDITOR");
            sDatalogicKeycodesList.put(41, "GRAVE");
            sDatalogicKeycodesList.put(399, "GREEN");
            sDatalogicKeycodesList.put(35, "H");
            sDatalogicKeycodesList.put(122, "HANGEUL");
            // Code 122 is put twice, so HANGUEL replaces HANGEUL as the name shown.
            sDatalogicKeycodesList.put(122, "HANGUEL");
            sDatalogicKeycodesList.put(123, "HANJA");
            sDatalogicKeycodesList.put(138, "HELP");
            sDatalogicKeycodesList.put(92, "HENKAN");
            sDatalogicKeycodesList.put(91, "HIRAGANA");
            sDatalogicKeycodesList.put(102, "HOME");
            sDatalogicKeycodesList.put(172, "HOMEPAGE");
            sDatalogicKeycodesList.put(211, "HP");
            sDatalogicKeycodesList.put(23, "I");
            sDatalogicKeycodesList.put(358, "INFO");
            sDatalogicKeycodesList.put(450, "INS LINE");
            sDatalogicKeycodesList.put(110, "INSERT");
            sDatalogicKeycodesList.put(170, "ISO");
            sDatalogicKeycodesList.put(36, "J");
            sDatalogicKeycodesList.put(37, "K");
            sDatalogicKeycodesList.put(90, "KATAKANA");
            sDatalogicKeycodesList.put(93, "KATAKANAHIRAGANA");
            sDatalogicKeycodesList.put(229, "KBDILLUMDOWN");
            sDatalogicKeycodesList.put(228, "KBDILLUMTOGGLE");
            sDatalogicKeycodesList.put(230, "KBDILLUMUP");
            sDatalogicKeycodesList.put(374, "KEYBOARD");
            sDatalogicKeycodesList.put(82, "KP0");
            sDatalogicKeycodesList.put(79, "KP1");
            sDatalogicKeycodesList.put(80, "KP2");
            sDatalogicKeycodesList.put(81, "KP3");
            sDatalogicKeycodesList.put(75, "KP4");
            sDatalogicKeycodesList.put(76, "KP5");
            sDatalogicKeycodesList.put(77, "KP6");
            sDatalogicKeycodesList.put(71, "KP7");
            sDatalogicKeycodesList.put(72, "KP8");
            sDatalogicKeycodesList.put(73, "KP9");
            sDatalogicKeycodesList.put(55, "KPASTERISK");
            sDatalogicKeycodesList.put(121, "KPCOMMA");
            sDatalogicKeycodesList.put(83, "KPDOT");
            sDatalogicKeycodesList.put(96, "KPENTER");
            sDatalogicKeycodesList.put(117, "KPEQUAL");
            sDatalogicKeycodesList.put(95, "KPJPCOMMA");
            sDatalogicKeycodesList.put(179, "KPLEFTPAREN");
            sDatalogicKeycodesList.put(74, "KPMINUS");
            sDatalogicKeycodesList.put(78, "KPPLUS");
            sDatalogicKeycodesList.put(118, "KPPLUSMINUS");
            sDatalogicKeycodesList.put(180, "KPRIGHTPAREN");
            sDatalogicKeycodesList.put(98, "KPSLASH");
            sDatalogicKeycodesList.put(38, "L");
            sDatalogicKeycodesList.put(368, "LANGUAGE");
            sDatalogicKeycodesList.put(405, "LAST");
            // Code 96 already held KPENTER; this put renames it LEFT ENTER.
            sDatalogicKeycodesList.put(96, "LEFT ENTER");
            sDatalogicKeycodesList.put(56, "LEFTALT");
            sDatalogicKeycodesList.put(26, "LEFTBRACE");
            sDatalogicKeycodesList.put(29, "LEFTCTRL");
            sDatalogicKeycodesList.put(125, "LEFTMETA");
            sDatalogicKeycodesList.put(101, "LINEFEED");
            sDatalogicKeycodesList.put(395, "LIST");
            sDatalogicKeycodesList.put(433, "LOGOFF");
            sDatalogicKeycodesList.put(50, "M");
            sDatalogicKeycodesList.put(112, "MACRO");
            sDatalogicKeycodesList.put(155, "MAIL");
            sDatalogicKeycodesList.put(226, "MEDIA");
            sDatalogicKeycodesList.put(439, "MEDIA REPEAT");
            sDatalogicKeycodesList.put(396, "MEMO");
            sDatalogicKeycodesList.put(430, "MESSENGER");
            sDatalogicKeycodesList.put(367, "MHP");
            sDatalogicKeycodesList.put(12, "MINUS");
            sDatalogicKeycodesList.put(373, "MODE");
            sDatalogicKeycodesList.put(175, "MOVE");
            sDatalogicKeycodesList.put(391, "MP3");
            sDatalogicKeycodesList.put(151, "MSDOS");
            sDatalogicKeycodesList.put(94, "MUHENKAN");
            sDatalogicKeycodesList.put(113, "MUTE");
            sDatalogicKeycodesList.put(49, "N");
            sDatalogicKeycodesList.put(181, "NEW");
            sDatalogicKeycodesList.put(427, "NEWS");
            sDatalogicKeycodesList.put(407, "NEXT");
            sDatalogicKeycodesList.put(163, "NEXTSONG");
            sDatalogicKeycodesList.put(512, "NUMERIC 0");
            sDatalogicKeycodesList.put(513, "NUMERIC 1");
            sDatalogicKeycodesList.put(514, "NUMERIC 2");
            sDatalogicKeycodesList.put(515, "NUMERIC 3");
            sDatalogicKeycodesList.put(516, "NUMERIC 4");
            sDatalogicKeycodesList.put(517, "NUMERIC 5");
            sDatalogicKeycodesList.put(518, "NUMERIC 6");
            sDatalogicKeycodesList.put(519, "NUMERIC 7");
            sDatalogicKeycodesList.put(520, "NUMERIC 8");
            sDatalogicKeycodesList.put(521, "NUMERIC 9");
            sDatalogicKeycodesList.put(523, "NUMERIC POUND");
            sDatalogicKeycodesList.put(522, "NUMERIC STAR");
            sDatalogicKeycodesList.put(69, "NUMLOCK");
            sDatalogicKeycodesList.put(24, "O");
            sDatalogicKeycodesList.put(352, "OK");
            sDatalogicKeycodesList.put(134, "OPEN");
            sDatalogicKeycodesList.put(357, "OPTION");
            sDatalogicKeycodesList.put(25, "P");
            sDatalogicKeycodesList.put(109, "PAGEDOWN");
            sDatalogicKeycodesList.put(104, "PAGEUP");
            sDatalogicKeycodesList.put(135, "PASTE");
            sDatalogicKeycodesList.put(119, "PAUSE");
            sDatalogicKeycodesList.put(201, "PAUSECD");
            sDatalogicKeycodesList.put(376, "PC");
            sDatalogicKeycodesList.put(207, "PLAY");
            sDatalogicKeycodesList.put(200, "PLAYCD");
            sDatalogicKeycodesList.put(387, "PLAYER");
            sDatalogicKeycodesList.put(164, "PLAYPAUSE");
            sDatalogicKeycodesList.put(356, "POWER2");
            sDatalogicKeycodesList.put(425, "PRESENTATION");
            sDatalogicKeycodesList.put(412, "PREVIOUS");
            sDatalogicKeycodesList.put(165, "PREVIOUSSONG");
            sDatalogicKeycodesList.put(210, "PRINT");
            sDatalogicKeycodesList.put(148, "PROG1");
            sDatalogicKeycodesList.put(149, "PROG2");
            sDatalogicKeycodesList.put(202, "PROG3");
            sDatalogicKeycodesList.put(203, "PROG4");
            sDatalogicKeycodesList.put(362, "PROGRAM");
            sDatalogicKeycodesList.put(130, "PROPS");
            sDatalogicKeycodesList.put(366, "PVR");
            sDatalogicKeycodesList.put(16, "Q");
            sDatalogicKeycodesList.put(214, "QUESTION");
            sDatalogicKeycodesList.put(19, "R");
            sDatalogicKeycodesList.put(385, "RADIO");
            sDatalogicKeycodesList.put(167, "RECORD");
            sDatalogicKeycodesList.put(398, "RED");
            sDatalogicKeycodesList.put(182, "REDO");
            sDatalogicKeycodesList.put(173, "REFRESH");
            sDatalogicKeycodesList.put(232, "REPLY");
            sDatalogicKeycodesList.put(0, "RESERVED");
            sDatalogicKeycodesList.put(408, "RESTART");
            sDatalogicKeycodesList.put(168, "REWIND");
            // The name RIGHT ENTER belongs to code 28 here, while the common table maps the same
            // code to ENTER; the two maps are independent.
            sDatalogicKeycodesList.put(28, "RIGHT ENTER");
            sDatalogicKeycodesList.put(100, "RIGHTALT");
            sDatalogicKeycodesList.put(27, "RIGHTBRACE");
            sDatalogicKeycodesList.put(97, "RIGHTCTRL");
            sDatalogicKeycodesList.put(126, "RIGHTMETA");
            sDatalogicKeycodesList.put(54, "RIGHTSHIFT");
            sDatalogicKeycodesList.put(89, "RO");
            sDatalogicKeycodesList.put(31, "S");
            sDatalogicKeycodesList.put(381, "SAT");
            sDatalogicKeycodesList.put(382, "SAT2");
            sDatalogicKeycodesList.put(234, "SAVE");
            sDatalogicKeycodesList.put(120, "SCALE");
            sDatalogicKeycodesList.put(375, "SCREEN");
            // Code 152 was COFFEE earlier in this block and ends up as SCREENLOCK.
            sDatalogicKeycodesList.put(152, "SCREENLOCK");
            sDatalogicKeycodesList.put(178, "SCROLLDOWN");
            sDatalogicKeycodesList.put(70, "SCROLLLOCK");
            sDatalogicKeycodesList.put(177, "SCROLLUP");
            sDatalogicKeycodesList.put(353, "SELECT");
            sDatalogicKeycodesList.put(39, "SEMICOLON");
            sDatalogicKeycodesList.put(231, "SEND");
            sDatalogicKeycodesList.put(145, "SENDFILE");
            sDatalogicKeycodesList.put(141, "SETUP");
            sDatalogicKeycodesList.put(221, "SHOP");
            sDatalogicKeycodesList.put(410, "SHUFFLE");
            sDatalogicKeycodesList.put(53, "SLASH");
            sDatalogicKeycodesList.put(142, "SLEEP");
            sDatalogicKeycodesList.put(409, "SLOW");
            sDatalogicKeycodesList.put(213, "SOUND");
            sDatalogicKeycodesList.put(432, "SPELLCHECK");
            sDatalogicKeycodesList.put(220, "SPORT");
            sDatalogicKeycodesList.put(423, "SPREADSHEET");
            sDatalogicKeycodesList.put(128, "STOP");
            sDatalogicKeycodesList.put(166, "STOPCD");
            sDatalogicKeycodesList.put(370, "SUBTITLE");
            sDatalogicKeycodesList.put(205, "SUSPEND");
            sDatalogicKeycodesList.put(227, "SWITCHVIDEOMODE");
            sDatalogicKeycodesList.put(99, "SYSRQ");
            sDatalogicKeycodesList.put(20, "T");
            sDatalogicKeycodesList.put(15, "TAB");
            sDatalogicKeycodesList.put(384, "TAPE");
            sDatalogicKeycodesList.put(414, "TEEN");
            sDatalogicKeycodesList.put(388, "TEXT");
            sDatalogicKeycodesList.put(359, "TIME");
            sDatalogicKeycodesList.put(369, "TITLE");
            sDatalogicKeycodesList.put(386, "TUNER");
            sDatalogicKeycodesList.put(377, "TV");
            sDatalogicKeycodesList.put(378, "TV2");
            sDatalogicKeycodesList.put(415, "TWEN");
            sDatalogicKeycodesList.put(22, "U");
            sDatalogicKeycodesList.put(131, "UNDO");
            sDatalogicKeycodesList.put(240, "UNKNOWN");
            sDatalogicKeycodesList.put(239, "UWB");
            sDatalogicKeycodesList.put(47, "V");
            sDatalogicKeycodesList.put(379, "VCR");
            sDatalogicKeycodesList.put(380, "VCR2");
            sDatalogicKeycodesList.put(360, "VENDOR");
            sDatalogicKeycodesList.put(393, "VIDEO");
            sDatalogicKeycodesList.put(241, "VIDEO NEXT");
            sDatalogicKeycodesList.put(242, "VIDEO PREV");
            sDatalogicKeycodesList.put(416, "VIDEOPHONE");
            sDatalogicKeycodesList.put(428, "VOICEMAIL");
            sDatalogicKeycodesList.put(17, "W");
            sDatalogicKeycodesList.put(143, "WAKEUP");
            sDatalogicKeycodesList.put(246, "WIMAX");
            sDatalogicKeycodesList.put(238, "WLAN");
            sDatalogicKeycodesList.put(421, "WORDPROCESSOR");
            sDatalogicKeycodesList.put(150, "WWW");
            sDatalogicKeycodesList.put(45, "X");
            sDatalogicKeycodesList.put(147, "XFER");
            sDatalogicKeycodesList.put(21, "Y");
            sDatalogicKeycodesList.put(124, "YEN");
            sDatalogicKeycodesList.put(44, "Z");
            sDatalogicKeycodesList.put(85, "ZENKAKUHANKAKU");
            sDatalogicKeycodesList.put(372, "ZOOM");
            sDatalogicKeycodesList.put(418, "ZOOMIN");
            sDatalogicKeycodesList.put(419, "ZOOMOUT");
            sDatalogicKeycodesList.put(420, "ZOOMRESET");

            // Copies the keys once so the loop reads keys and names in the same order, which keeps
            // keyValues[i] and keyNames[i] on the same entry. The order is HashMap iteration
            // order, not the order of the put calls above, so positions in the arrays do not
            // follow the listing.
            Integer[] keysVal = sDatalogicKeycodesList.keySet().toArray(new Integer[0]);
            int[] keyValues = new int[keysVal.length];
            ArrayList<String> keyNames = new ArrayList<>();
            for (int i = 0; i < keyValues.length; i++) {
                // Auto-unboxing stores each Integer key as a plain int.
                keyValues[i] = keysVal[i];
                keyNames.add(sDatalogicKeycodesList.get(keysVal[i]));
            }
            // Both static arrays are assigned only after they are fully built, and only inside the
            // isEmpty branch. An instance created later leaves them as they are.
            sDatalogicKeycodesListKeyvaluesEnum = keyValues;
            sDatalogicKeycodesListKeynamesEnum = keyNames.toArray(new String[0]);
        }
    }

    /**
     * Same build-once pattern for the common scan codes. No code repeats here, so all 35 puts add
     * distinct entries. addClickableGrid also searches this map for cell labels.
     */
    private void getDatalogicCommonKeyCodes() {
        if (sDatalogicCommonKeycodeList.isEmpty()) {
            sDatalogicCommonKeycodeList.put(115, "VOLUMEUP");
            sDatalogicCommonKeycodeList.put(114, "VOLUMEDOWN");
            sDatalogicCommonKeycodeList.put(310, "LEFT TRIGGER");
            sDatalogicCommonKeycodeList.put(311, "RIGHT TRIGGER");
            sDatalogicCommonKeycodeList.put(158, "BACK");
            sDatalogicCommonKeycodeList.put(315, "FRONT TRIGGER");
            sDatalogicCommonKeycodeList.put(314, "PISTOL TRIGGER");
            sDatalogicCommonKeycodeList.put(304, "AUTOSCAN TRIGGER");
            sDatalogicCommonKeycodeList.put(102, "HOME");
            sDatalogicCommonKeycodeList.put(169, "PHONE");
            sDatalogicCommonKeycodeList.put(105, "LEFT");
            sDatalogicCommonKeycodeList.put(103, "UP");
            sDatalogicCommonKeycodeList.put(108, "DOWN");
            sDatalogicCommonKeycodeList.put(106, "RIGHT");
            sDatalogicCommonKeycodeList.put(107, "END");
            sDatalogicCommonKeycodeList.put(139, "MENU");
            // Digit keys: scan code 2 is named "1" and code 11 is named "0", so a name never
            // equals its code.
            sDatalogicCommonKeycodeList.put(2, "1");
            sDatalogicCommonKeycodeList.put(3, "2");
            sDatalogicCommonKeycodeList.put(4, "3");
            sDatalogicCommonKeycodeList.put(111, "DELETE");
            sDatalogicCommonKeycodeList.put(464, "FN");
            sDatalogicCommonKeycodeList.put(5, "4");
            sDatalogicCommonKeycodeList.put(6, "5");
            sDatalogicCommonKeycodeList.put(7, "6");
            sDatalogicCommonKeycodeList.put(28, "ENTER");
            sDatalogicCommonKeycodeList.put(42, "LEFTSHIFT");
            sDatalogicCommonKeycodeList.put(8, "7");
            sDatalogicCommonKeycodeList.put(9, "8");
            sDatalogicCommonKeycodeList.put(10, "9");
            sDatalogicCommonKeycodeList.put(400, "YELLOW");
            sDatalogicCommonKeycodeList.put(52, "DOT");
            sDatalogicCommonKeycodeList.put(11, "0");
            sDatalogicCommonKeycodeList.put(57, "SPACE");
            sDatalogicCommonKeycodeList.put(116, "POWER");
            sDatalogicCommonKeycodeList.put(217, "SEARCH");

            // Same parallel-array derivation as for the full table; with 35 distinct keys, both
            // arrays get length 35.
            Integer[] keysVal = sDatalogicCommonKeycodeList.keySet().toArray(new Integer[0]);
            int[] keyValues = new int[keysVal.length];
            ArrayList<String> keyNames = new ArrayList<>();
            for (int i = 0; i < keysVal.length; i++) {
                keyValues[i] = keysVal[i];
                keyNames.add(sDatalogicCommonKeycodeList.get(keysVal[i]));
            }
            sDatalogicCommonKeycodeListKeyvaluesEnum = keyValues;
            sDatalogicCommonKeycodeListKeynamesEnum = keyNames.toArray(new String[0]);
        }
    }

    /**
     * Builds the AndroidKeyCode table in four groups of puts. The later groups reuse small numbers
     * already present, and each put replaces the earlier name. A code therefore ends with the name
     * from the last group that lists it.
     */
    private void getAndroidKeyCodes() {
        if (sAndroidKeyCodeList.isEmpty()) {
            sAndroidKeyCodeList.put(7, "0");
            sAndroidKeyCodeList.put(8, "1");
            sAndroidKeyCodeList.put(9, "2");
            sAndroidKeyCodeList.put(10, "3");
            sAndroidKeyCodeList.put(11, "4");
            sAndroidKeyCodeList.put(12, "5");
            sAndroidKeyCodeList.put(13, "6");
            sAndroidKeyCodeList.put(14, "7");
            sAndroidKeyCodeList.put(15, "8");
            sAndroidKeyCodeList.put(16, "9");
            // Most names end in a space, which stays part of the stored name and therefore of the
            // enum label.
            sAndroidKeyCodeList.put(29, "A ");
            sAndroidKeyCodeList.put(57, "ALT LEFT ");
            sAndroidKeyCodeList.put(58, "ALT RIGHT ");
            sAndroidKeyCodeList.put(75, "APOSTROPHE ");
            sAndroidKeyCodeList.put(77, "AT ");
            sAndroidKeyCodeList.put(30, "B ");
            sAndroidKeyCodeList.put(4, "BACK ");
            sAndroidKeyCodeList.put(73, "BACKSLASH ");
            sAndroidKeyCodeList.put(174, "BOOKMARK ");
            sAndroidKeyCodeList.put(121, "BREAK ");
            sAndroidKeyCodeList.put(96, "BUTTON A ");
            sAndroidKeyCodeList.put(97, "BUTTON B ");
            sAndroidKeyCodeList.put(98, "BUTTON C ");
            sAndroidKeyCodeList.put(102, "BUTTON L1 ");
            sAndroidKeyCodeList.put(104, "BUTTON L2 ");
            sAndroidKeyCodeList.put(110, "BUTTON MODE ");
            sAndroidKeyCodeList.put(103, "BUTTON R1 ");
            sAndroidKeyCodeList.put(105, "BUTTON R2 ");
            sAndroidKeyCodeList.put(109, "BUTTON SELECT ");
            sAndroidKeyCodeList.put(108, "BUTTON START ");
            sAndroidKeyCodeList.put(106, "BUTTON THUMBL ");
            sAndroidKeyCodeList.put(107, "BUTTON THUMBR ");
            sAndroidKeyCodeList.put(99, "BUTTON X ");
            sAndroidKeyCodeList.put(100, "BUTTON Y ");
            sAndroidKeyCodeList.put(101, "BUTTON Z ");
            sAndroidKeyCodeList.put(31, "C ");
            sAndroidKeyCodeList.put(5, "CALL ");
            sAndroidKeyCodeList.put(27, "CAMERA ");
            sAndroidKeyCodeList.put(115, "CAPS LOCK ");
            sAndroidKeyCodeList.put(167, "CHANNEL DOWN ");
            sAndroidKeyCodeList.put(166, "CHANNEL UP ");
            sAndroidKeyCodeList.put(28, "CLEAR ");
            sAndroidKeyCodeList.put(55, "COMMA ");
            sAndroidKeyCodeList.put(113, "CTRL LEFT ");
            sAndroidKeyCodeList.put(114, "CTRL RIGHT ");
            sAndroidKeyCodeList.put(32, "D ");
            sAndroidKeyCodeList.put(67, "DEL ");
            sAndroidKeyCodeList.put(23, "DPAD CENTER ");
            sAndroidKeyCodeList.put(20, "DPAD DOWN ");
            sAndroidKeyCodeList.put(21, "DPAD LEFT ");
            sAndroidKeyCodeList.put(22, "DPAD RIGHT ");
            sAndroidKeyCodeList.put(19, "DPAD UP ");
            sAndroidKeyCodeList.put(173, "DVR ");
            sAndroidKeyCodeList.put(33, "E ");
            sAndroidKeyCodeList.put(6, "ENDCALL ");
            sAndroidKeyCodeList.put(66, "ENTER ");
            sAndroidKeyCodeList.put(65, "ENVELOPE ");
            sAndroidKeyCodeList.put(70, "EQUALS ");
            sAndroidKeyCodeList.put(111, "ESCAPE ");
            sAndroidKeyCodeList.put(64, "EXPLORER ");
            sAndroidKeyCodeList.put(34, "F ");
            sAndroidKeyCodeList.put(131, "F1 ");
            sAndroidKeyCodeList.put(140, "F10 ");
            sAndroidKeyCodeList.put(141, "F11 ");
            sAndroidKeyCodeList.put(142, "F12 ");
            sAndroidKeyCodeList.put(132, "F2 ");
            sAndroidKeyCodeList.put(133, "F3 ");
            sAndroidKeyCodeList.put(134, "F4 ");
            sAndroidKeyCodeList.put(135, "F5 ");
            sAndroidKeyCodeList.put(136, "F6 ");
            sAndroidKeyCodeList.put(137, "F7 ");
            sAndroidKeyCodeList.put(138, "F8 ");
            sAndroidKeyCodeList.put(139, "F9 ");
            sAndroidKeyCodeList.put(80, "FOCUS ");
            sAndroidKeyCodeList.put(125, "FORWARD ");
            sAndroidKeyCodeList.put(112, "FORWARD DEL ");
            sAndroidKeyCodeList.put(119, "FUNCTION ");
            sAndroidKeyCodeList.put(35, "G ");
            sAndroidKeyCodeList.put(68, "GRAVE ");
            sAndroidKeyCodeList.put(172, "GUIDE ");
            sAndroidKeyCodeList.put(36, "H ");
            sAndroidKeyCodeList.put(79, "HEADSETHOOK ");
            sAndroidKeyCodeList.put(3, "HOME ");
            sAndroidKeyCodeList.put(37, "I ");
            sAndroidKeyCodeList.put(165, "INFO ");
            sAndroidKeyCodeList.put(124, "INSERT ");
            sAndroidKeyCodeList.put(38, "J ");
            sAndroidKeyCodeList.put(39, "K ");
            sAndroidKeyCodeList.put(40, "L ");
            sAndroidKeyCodeList.put(71, "LEFT BRACKET ");
            sAndroidKeyCodeList.put(41, "M ");
            sAndroidKeyCodeList.put(128, "MEDIA CLOSE ");
            sAndroidKeyCodeList.put(129, "MEDIA EJECT ");
            sAndroidKeyCodeList.put(90, "MEDIA FAST FORWARD ");
            sAndroidKeyCodeList.put(87, "MEDIA NEXT ");
            sAndroidKeyCodeList.put(127, "MEDIA PAUSE ");
            sAndroidKeyCodeList.put(126, "MEDIA PLAY ");
            sAndroidKeyCodeList.put(85, "MEDIA PLAY PAUSE ");
            sAndroidKeyCodeList.put(88, "MEDIA PREVIOUS ");
            sAndroidKeyCodeList.put(130, "MEDIA RECORD ");
            sAndroidKeyCodeList.put(89, "MEDIA REWIND ");
            sAndroidKeyCodeList.put(86, "MEDIA STOP ");
            sAndroidKeyCodeList.put(82, "MENU ");
            sAndroidKeyCodeList.put(117, "META LEFT ");
            sAndroidKeyCodeList.put(118, "META RIGHT ");
            sAndroidKeyCodeList.put(69, "MINUS ");
            sAndroidKeyCodeList.put(123, "MOVE END ");
            sAndroidKeyCodeList.put(122, "MOVE HOME ");
            sAndroidKeyCodeList.put(91, "MUTE ");
            sAndroidKeyCodeList.put(42, "N ");
            sAndroidKeyCodeList.put(83, "NOTIFICATION ");
            sAndroidKeyCodeList.put(78, "NUM ");
            sAndroidKeyCodeList.put(143, "NUM LOCK ");
            sAndroidKeyCodeList.put(144, "NUMPAD 0 ");
            sAndroidKeyCodeList.put(145, "NUMPAD 1 ");
            sAndroidKeyCodeList.put(146, "NUMPAD 2 ");
            sAndroidKeyCodeList.put(147, "NUMPAD 3 ");
            sAndroidKeyCodeList.put(148, "NUMPAD 4 ");
            sAndroidKeyCodeList.put(149, "NUMPAD 5 ");
            sAndroidKeyCodeList.put(150, "NUMPAD 6 ");
            sAndroidKeyCodeList.put(151, "NUMPAD 7 ");
            sAndroidKeyCodeList.put(152, "NUMPAD 8 ");
            sAndroidKeyCodeList.put(153, "NUMPAD 9 ");
            sAndroidKeyCodeList.put(157, "NUMPAD ADD ");
            sAndroidKeyCodeList.put(159, "NUMPAD COMMA ");
            sAndroidKeyCodeList.put(154, "NUMPAD DIVIDE ");
            sAndroidKeyCodeList.put(158, "NUMPAD DOT ");
            sAndroidKeyCodeList.put(160, "NUMPAD ENTER ");
            sAndroidKeyCodeList.put(161, "NUMPAD EQUALS ");
            sAndroidKeyCodeList.put(162, "NUMPAD LEFT PAREN ");
            sAndroidKeyCodeList.put(155, "NUMPAD MULTIPLY ");
            sAndroidKeyCodeList.put(163, "NUMPAD RIGHT PAREN ");
            sAndroidKeyCodeList.put(156, "NUMPAD SUBTRACT ");
            sAndroidKeyCodeList.put(43, "O ");
            sAndroidKeyCodeList.put(44, "P ");
            sAndroidKeyCodeList.put(93, "PAGE DOWN ");
            sAndroidKeyCodeList.put(92, "PAGE UP ");
            sAndroidKeyCodeList.put(56, "PERIOD ");
            sAndroidKeyCodeList.put(94, "PICTSYMBOLS ");
            sAndroidKeyCodeList.put(81, "PLUS ");
            sAndroidKeyCodeList.put(18, "POUND ");
            sAndroidKeyCodeList.put(26, "POWER ");
            sAndroidKeyCodeList.put(45, "Q ");
            sAndroidKeyCodeList.put(46, "R ");
            sAndroidKeyCodeList.put(72, "RIGHT BRACKET ");
            sAndroidKeyCodeList.put(47, "S ");
            sAndroidKeyCodeList.put(116, "SCROLL LOCK ");
            sAndroidKeyCodeList.put(84, "SEARCH ");
            sAndroidKeyCodeList.put(74, "SEMICOLON ");
            sAndroidKeyCodeList.put(59, "SHIFT LEFT ");
            sAndroidKeyCodeList.put(60, "SHIFT RIGHT ");
            sAndroidKeyCodeList.put(76, "SLASH ");
            sAndroidKeyCodeList.put(1, "SOFT LEFT ");
            sAndroidKeyCodeList.put(2, "SOFT RIGHT ");
            sAndroidKeyCodeList.put(62, "SPACE ");
            sAndroidKeyCodeList.put(17, "STAR ");
            sAndroidKeyCodeList.put(95, "SWITCH CHARSET ");
            sAndroidKeyCodeList.put(63, "SYM ");
            sAndroidKeyCodeList.put(120, "SYSRQ ");
            sAndroidKeyCodeList.put(48, "T ");
            sAndroidKeyCodeList.put(61, "TAB ");
            sAndroidKeyCodeList.put(170, "TV ");
            sAndroidKeyCodeList.put(49, "U ");
            // Code 0 starts as UNKNOWN here and is renamed ACTION DOWN in the next group.
            sAndroidKeyCodeList.put(0, "UNKNOWN ");
            sAndroidKeyCodeList.put(50, "V ");
            sAndroidKeyCodeList.put(25, "VOLUME DOWN ");
            sAndroidKeyCodeList.put(164, "VOLUME MUTE ");
            sAndroidKeyCodeList.put(24, "VOLUME UP ");
            sAndroidKeyCodeList.put(51, "W ");
            sAndroidKeyCodeList.put(171, "WINDOW ");
            sAndroidKeyCodeList.put(52, "X ");
            sAndroidKeyCodeList.put(53, "Y ");
            sAndroidKeyCodeList.put(54, "Z ");
            sAndroidKeyCodeList.put(168, "ZOOM IN ");
            sAndroidKeyCodeList.put(169, "ZOOM OUT");

            // This group reuses codes that already hold key names. For example, 1 is SOFT LEFT
            // above, becomes ACTION UP here and WOKE HERE at the end of this group, and finally
            // META SHIFT ON in the last group.
            sAndroidKeyCodeList.put(0, "ACTION DOWN ");
            sAndroidKeyCodeList.put(2, "ACTION MULTIPLE ");
            sAndroidKeyCodeList.put(1, "ACTION UP ");
            sAndroidKeyCodeList.put(32, "CANCELED ");
            sAndroidKeyCodeList.put(256, "CANCELED LONG PRESS ");
            sAndroidKeyCodeList.put(16, "EDITOR ACTION ");
            sAndroidKeyCodeList.put(1024, "FALLBACK ");
            sAndroidKeyCodeList.put(8, "FROM SYSTEM ");
            sAndroidKeyCodeList.put(4, "KEEP TOUCH MODE ");
            sAndroidKeyCodeList.put(128, "LONG PRESS ");
            // Code 2 is renamed again here, after SOFT RIGHT and ACTION MULTIPLE; its final name
            // still comes from META ALT ON in the last group.
            sAndroidKeyCodeList.put(2, "SOFT KEYBOARD ");
            sAndroidKeyCodeList.put(512, "TRACKING ");
            sAndroidKeyCodeList.put(64, "VIRTUAL HARD KEY ");
            sAndroidKeyCodeList.put(1, "WOKE HERE ");

            // Apart from 84 at its end, this group uses codes 175 to 210, none of which appear in
            // the earlier groups, so these puts add new entries.
            sAndroidKeyCodeList.put(206, "3D MODE ");
            sAndroidKeyCodeList.put(187, "APP SWITCH ");
            sAndroidKeyCodeList.put(182, "AVR INPUT ");
            sAndroidKeyCodeList.put(181, "AVR POWER ");
            sAndroidKeyCodeList.put(188, "BUTTON 1 ");
            sAndroidKeyCodeList.put(197, "BUTTON 10 ");
            sAndroidKeyCodeList.put(198, "BUTTON 11 ");
            sAndroidKeyCodeList.put(199, "BUTTON 12 ");
            sAndroidKeyCodeList.put(200, "BUTTON 13 ");
            sAndroidKeyCodeList.put(201, "BUTTON 14 ");
            sAndroidKeyCodeList.put(202, "BUTTON 15 ");
            sAndroidKeyCodeList.put(203, "BUTTON 16 ");
            sAndroidKeyCodeList.put(189, "BUTTON 2 ");
            sAndroidKeyCodeList.put(190, "BUTTON 3 ");
            sAndroidKeyCodeList.put(191, "BUTTON 4 ");
            sAndroidKeyCodeList.put(192, "BUTTON 5 ");
            sAndroidKeyCodeList.put(193, "BUTTON 6 ");
            sAndroidKeyCodeList.put(194, "BUTTON 7 ");
            sAndroidKeyCodeList.put(195, "BUTTON 8 ");
            sAndroidKeyCodeList.put(196, "BUTTON 9 ");
            sAndroidKeyCodeList.put(210, "CALCULATOR ");
            sAndroidKeyCodeList.put(208, "CALENDAR ");
            sAndroidKeyCodeList.put(175, "CAPTIONS ");
            sAndroidKeyCodeList.put(207, "CONTACTS ");
            sAndroidKeyCodeList.put(204, "LANGUAGE SWITCH ");
            sAndroidKeyCodeList.put(205, "MANNER MODE ");
            sAndroidKeyCodeList.put(209, "MUSIC ");
            sAndroidKeyCodeList.put(186, "PROG BLUE ");
            sAndroidKeyCodeList.put(184, "PROG GREEN ");
            sAndroidKeyCodeList.put(183, "PROG RED ");
            sAndroidKeyCodeList.put(185, "PROG YELLOW ");
            sAndroidKeyCodeList.put(176, "SETTINGS ");
            sAndroidKeyCodeList.put(180, "STB INPUT ");
            sAndroidKeyCodeList.put(179, "STB POWER ");
            sAndroidKeyCodeList.put(178, "TV INPUT ");
            sAndroidKeyCodeList.put(177, "TV POWER ");
            // Code 84 was SEARCH in the first group; this put renames it MAX KEYCODE.
            sAndroidKeyCodeList.put(84, "MAX KEYCODE ");

            // Last group: powers of two from 1 up to 4194304, plus sums such as 193 = 128 + 64 + 1
            // (the SHIFT RIGHT, SHIFT LEFT and SHIFT ON values below). Small codes overwrite
            // earlier names: 16 goes from "9" to EDITOR ACTION to META ALT LEFT ON, and 193
            // replaces BUTTON 6. Large ones such as 1048576 add new entries.
            sAndroidKeyCodeList.put(16, "META ALT LEFT ON ");
            sAndroidKeyCodeList.put(50, "META ALT MASK ");
            sAndroidKeyCodeList.put(2, "META ALT ON ");
            sAndroidKeyCodeList.put(32, "META ALT RIGHT ON ");
            sAndroidKeyCodeList.put(1048576, "META CAPS LOCK ON ");
            sAndroidKeyCodeList.put(8192, "META CTRL LEFT ON ");
            sAndroidKeyCodeList.put(28672, "META CTRL MASK ");
            sAndroidKeyCodeList.put(4096, "META CTRL ON ");
            sAndroidKeyCodeList.put(16384, "META CTRL RIGHT ON ");
            sAndroidKeyCodeList.put(8, "META FUNCTION ON ");
            sAndroidKeyCodeList.put(131072, "META META LEFT ON ");
            sAndroidKeyCodeList.put(458752, "META META MASK ");
            sAndroidKeyCodeList.put(65536, "META META ON ");
            sAndroidKeyCodeList.put(262144, "META META RIGHT ON ");
            sAndroidKeyCodeList.put(2097152, "META NUM LOCK ON ");
            sAndroidKeyCodeList.put(4194304, "META SCROLL LOCK ON ");
            sAndroidKeyCodeList.put(64, "META SHIFT LEFT ON ");
            sAndroidKeyCodeList.put(193, "META SHIFT MASK ");
            sAndroidKeyCodeList.put(1, "META SHIFT ON ");
            sAndroidKeyCodeList.put(128, "META SHIFT RIGHT ON ");
            sAndroidKeyCodeList.put(4, "META SYM ON ");

            // The map now holds one entry per distinct code, so these arrays are shorter than the
            // number of put calls. Each renamed code appears once, under its final name.
            Integer[] keysVal = sAndroidKeyCodeList.keySet().toArray(new Integer[0]);
            int[] keyValues = new int[keysVal.length];
            ArrayList<String> keyNames = new ArrayList<>();
            for (int i = 0; i < keysVal.length; i++) {
                keyValues[i] = keysVal[i];
                keyNames.add(sAndroidKeyCodeList.get(keysVal[i]));
            }
            sAndroidKeycodeListKeyvaluesEnum = keyValues;
            sAndroidKeycodeListKeynamesEnum = keyNames.toArray(new String[0]);
        }
    }

    /**
     * Builds the clickable grid for the remapping page from the device keyboard layout, a 2-D
     * array of scan codes in which 0 marks a position without a key. Each non-zero position
     * becomes a cell whose value is its scan code and whose label comes from
     * sDatalogicCommonKeycodeList.
     */
    private void addClickableGrid(String pageId) throws DeviceException {
        // May throw DeviceException, which passes through addKeyboardRemapperConfig and configure
        // to the caller.
        int[][] keyboardLayout = KeyboardManager.getKeyboardLayout();
        int rows = 0;
        int columns = 0;
        // An empty layout leaves rows and columns at 0, which gives a grid with no cells instead
        // of indexing a missing row 0.
        if (keyboardLayout.length != 0) {
            rows = keyboardLayout.length;
            // The column count comes from row 0 alone. The loops index every row up to that count.
            columns = keyboardLayout[0].length;
        }
        // Bound to KEYBOARD_CONFIG_VALUES, the same array the TableView edits; the row and column
        // counts are passed as strings.
        Grid grid = new Grid("KEYBOARD_CONFIG_GRID", "KEYBOARD_CONFIG_VALUES",
                mContext.getString(R.string.LAYOUTGRIDLABEL), String.valueOf(rows), String.valueOf(columns), "190");
        // Walks the grid row by row, and m and n become the cell's row and column strings. For
        // example, scan code 28 at row 2, column 3 gives a cell with row "2", column "3", value
        // "28" and label ENTER.
        for (int m = 0; m < rows; m++) {
            for (int n = 0; n < columns; n++) {
                if (keyboardLayout[m][n] != 0) {
                    // Cell label is the common key name for this scan code, or null if it has none
                    String label = null;
                    // Linear scan of the common map. Keys are unique, so at most one entry matches
                    // and break stops at it.
                    for (Map.Entry<Integer, String> entry : sDatalogicCommonKeycodeList.entrySet()) {
                        // entry.getKey() returns an Integer, which is unboxed for the comparison,
                        // so this is a numeric match and not a reference check.
                        if (keyboardLayout[m][n] == entry.getKey()) {
                            label = entry.getValue();
                            break;
                        }
                    }
                    // Cells are added only for non-zero codes, so positions holding 0 leave gaps
                    // in the grid.
                    grid.addElement(
                            new CellView(label, String.valueOf(m), String.valueOf(n), String.valueOf(keyboardLayout[m][n])));
                }
            }
        }
        // Handed to the parser after all cells are added, under the page id passed in.
        XMLParser.configure(grid, pageId);
    }

    /**
     * Builds the remapping page: the layout grid, then a TableView over KEYBOARD_CONFIG_VALUES
     * whose row editor has a source frame and a target frame. Each view here is created only with
     * an id, and that id equals a param id defined in configure.
     */
    private void addKeyboardRemapperConfig(String parentPageID) throws DeviceException {
        Page keyboardSettingsPage = new Page("KEYBOARD_REMAPPING_SETTINGS", mContext.getString(R.string.KEYBOARD_REMAP_SETTINGS));
        XMLParser.configure(keyboardSettingsPage, parentPageID);
        // The grid is configured before the table and can throw DeviceException from the layout
        // query; in that case no table is built.
        addClickableGrid(keyboardSettingsPage.getId());
        // Table over the KEYBOARD_CONFIG_VALUES array. The two frames added to it below form the
        // row editor, source first and target second.
        TableView xmlTable = new TableView("KEYBOARD_CONFIG_VALUES");
        XMLParser.configure(xmlTable, keyboardSettingsPage.getId());
        // Source frame: one combo for the KBCONFIG_KEYCODE_COMBINATION_FROM union and one check
        // box per source modifier, in the same order as the struct defines them.
        Frame fromFrameNode = new Frame("MAPPING_FROM_FRAME", mContext.getString(R.string.MAPPING_FROM_FRAME));
        fromFrameNode.addElement(new ComboView("KBCONFIG_KEYCODE_COMBINATION_FROM"));
        fromFrameNode.addElement(new CheckView("KBCONFIG_MODIFIERSTATE_ALT_STATE_FROM"));
        fromFrameNode.addElement(new CheckView("KBCONFIG_MODIFIERSTATE_BLUE_STATE_FROM"));
        fromFrameNode.addElement(new CheckView("KBCONFIG_MODIFIERSTATE_CAPS_STATE_FROM"));
        fromFrameNode.addElement(new CheckView("KBCONFIG_MODIFIERSTATE_CTRL_STATE_FROM"));
        fromFrameNode.addElement(new CheckView("KBCONFIG_MODIFIERSTATE_SHIFT_STATE_FROM"));
        fromFrameNode.addElement(new CheckView("KBCONFIG_MODIFIERSTATE_YELLOW_STATE_FROM"));
        xmlTable.addElement(fromFrameNode);

        // Target frame; its content switches on the mapping kind chosen in the to union.
        Frame toFrameNode = new Frame("MAPPING_TO_FRAME", mContext.getString(R.string.MAPPING_TO_FRAME));
        // Bound to the to union. Each Accord inside carries the id of one variant, added in the
        // same order as the variants in configure.
        Accordion toAccordionNode = new Accordion("KBCONFIG_KEYCODE_COMBINATION_TYPE");

        // This Accord is bound to the KBCONFIG_MAPPING_TO_VALUE variant, the key-code target. It
        // edits a target Android key code plus the six _TO modifier flags of KBCONFIG_MAPPING_TO.
        Accord toAccordionAndroidIntentNode = new Accord("KBCONFIG_MAPPING_TO_VALUE");
        toAccordionAndroidIntentNode.addElement(new ComboView("KBCONFIG_KEYCODE_COMBINATION_TO"));
        toAccordionAndroidIntentNode.addElement(new CheckView("KBCONFIG_MODIFIERSTATE_ALT_STATE_TO"));
        toAccordionAndroidIntentNode.addElement(new CheckView("KBCONFIG_MODIFIERSTATE_BLUE_STATE_TO"));
        toAccordionAndroidIntentNode.addElement(new CheckView("KBCONFIG_MODIFIERSTATE_CAPS_STATE_TO"));
        toAccordionAndroidIntentNode.addElement(new CheckView("KBCONFIG_MODIFIERSTATE_CTRL_STATE_TO"));
        toAccordionAndroidIntentNode.addElement(new CheckView("KBCONFIG_MODIFIERSTATE_SHIFT_STATE_TO"));
        toAccordionAndroidIntentNode.addElement(new CheckView("KBCONFIG_MODIFIERSTATE_YELLOW_STATE_TO"));
        // Unicode target: a single edit field bound to the BinHexParam with the same id.
        Accord toAccordionUnicodeNode = new Accord("KBCONFIG_UNICODE");
        toAccordionUnicodeNode.addElement(new EditView("KBCONFIG_UNICODE"));
        // Intent target: a single edit field bound to the ANDROID_INTENT StringParam.
        Accord toAccordionAndroidintentNode = new Accord("ANDROID_INTENT");
        toAccordionAndroidintentNode.addElement(new EditView("ANDROID_INTENT"));
        // Added in variant order: key code, Unicode, intent.
        toAccordionNode.addElement(toAccordionAndroidIntentNode);
        toAccordionNode.addElement(toAccordionUnicodeNode);
        toAccordionNode.addElement(toAccordionAndroidintentNode);
        toFrameNode.addElement(toAccordionNode);
        // The target frame goes in after the source frame, matching the struct, where the to union
        // follows the source fields.
        xmlTable.addElement(toFrameNode);
    }

    /**
     * Power page with two frames: suspend timeouts for AC and battery, and a list of wake-up
     * triggers. The enum nodes use the SuspendTimeOut shared enum, which configure registers
     * before calling this method.
     */
    private void addPowerConfig(String parentPageID) {
        Page powerSettingsPage = new Page("POWER_SETTINGS", mContext.getString(R.string.POWER_SETTINGS));
        XMLParser.configure(powerSettingsPage, parentPageID);

        Frame frame = new Frame("SUSPEND_TIMEOUT", mContext.getString(R.string.SUSPEND_TIMEOUT));
        XMLParser.configure(frame, powerSettingsPage.getId());
        // The AC and battery nodes share one enum and pass the same default argument, 2; they
        // differ only in id and label.
        XmlUtility.addEnumNode("SUSPEND_TIMEOUT_AC", mContext.getString(R.string.SUSPEND_TIMEOUT_AC), "SuspendTimeOut",
                2, frame.getId());
        XmlUtility.addEnumNode("SUSPEND_TIMEOUT_BATTERY", mContext.getString(R.string.SUSPEND_TIMEOUT_BATTERY),
                "SuspendTimeOut", 2, frame.getId());

        Frame powerFrame = new Frame("WAKEUP_TRIGGERS", mContext.getString(R.string.WAKEUP_TRIGGERS));
        XMLParser.configure(powerFrame, powerSettingsPage.getId());
        // Adds one boolean per id in EnterpriseValues.ID_WAKEUP, each defaulting to true; an empty
        // ID_WAKEUP leaves the frame with no nodes.
        for (String id : EnterpriseValues.ID_WAKEUP) {
            // The id also serves as the label, so these entries are not looked up through mContext
            // like the other labels.
            XmlUtility.addBooleanNode(id, id, true, powerFrame.getId());
        }
    }

    /**
     * Only reached from configure when the version, model and display checks pass. It adds one
     * SECOND_DISPLAY boolean, defaulting to false, under the given parent.
     */
    private void addSecondDisplayConfig(String parentId) throws DeviceException {
        Page secondDisplayPage = new Page("SECOND_DISPLAY_SETTINGS", mContext.getString(R.string.SECOND_DISPLAY_SETTINGS));
        XMLParser.configure(secondDisplayPage, parentId);
        XmlUtility.addBooleanNode("SECOND_DISPLAY", mContext.getString(R.string.SECOND_DISPLAY),
                false, secondDisplayPage.getId());
    }
}
