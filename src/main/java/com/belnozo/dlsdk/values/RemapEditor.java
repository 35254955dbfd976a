/*
 * Reads and writes the keyboard remapping table held by KeyboardManager as an ArrayValue of items
 * for the XML engine. get builds one item per mapped source key from three maps in order: key
 * codes, Unicode characters and intents. Each item holds the source key, six modifier flags and a
 * union that describes the target. set first deletes every row of the keymap content provider,
 * then walks the items and recreates each mapping according to its union variant. The static table
 * of control-character names lets set turn a bracketed name back into its character.
 */
package com.belnozo.dlsdk.values;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belnozo.device.DeviceException;
import com.belnozo.device.input.KeyCodeEntry;
import com.belnozo.device.input.KeyboardManager;
import com.belnozo.device.input.VScanEntry;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.values.ArrayValue;
import com.belnozo.dxu.xmlengine.values.BinHexValue;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.ItemValue;
import com.belnozo.dxu.xmlengine.values.StringValue;
import com.belnozo.dxu.xmlengine.values.UnionValue;
import com.belnozo.dxu.xmlengine.values.Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RemapEditor extends AbsSafeEditor {
    // IDs
    public static final String ID_VARIANT = "DatalogicCommonVScanCode";
    public static final String ID_KEY_FROM = "KBCONFIG_KEYCODE_COMBINATION_FROM";
    public static final String ID_KEY_TO = "KBCONFIG_KEYCODE_COMBINATION_TO";
    /**
     * Ref of the union that carries the target; its variant, one of ID_MAP_KEY, ID_MAP_UNICODE or
     * ID_MAP_INTENT, picks how set applies it.
     */
    public static final String ID_MAP_TYPE = "KBCONFIG_KEYCODE_COMBINATION_TYPE";
    public static final String ID_MAP_KEY = "KBCONFIG_MAPPING_TO_VALUE";
    public static final String ID_MAP_UNICODE = "KBCONFIG_UNICODE";
    public static final String ID_MAP_INTENT = "ANDROID_INTENT";

    /**
     * Filled once by the static block below with names such as "[CR]" or "NONE"; set checks it
     * before falling back to a string's first char.
     */
    static HashMap<String, Character> unicodeCharacters;
    static {
        unicodeCharacters = new HashMap<String, Character>();
        getUnicodeCharacters();
    }

    /**
     * Created per editor in the constructor; every read and write of a mapping goes through it,
     * except the bulk delete done through the content provider.
     */
    private KeyboardManager mKeyboardManager;

    private Context context;

    /**
     * Returned by getId and used as the ref of the ArrayValue that get builds.
     */
    public String id = null;

    // Constructor
    public RemapEditor(Context context, String id) {
        this.context = context;
        this.id = id;
        this.mKeyboardManager = new KeyboardManager();
    }

    @Override
    public Value get() {
        ArrayList<ItemValue> remapList = getKeyboardRemapperList();
        // A fresh ArrayValue is built on each call, so items from an earlier read never remain.
        currentValue = new ArrayValue(id);
        ((ArrayValue) currentValue).addItemValues(remapList);
        return super.get();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void set(Value value) {
        // Non-array values are ignored. A DeviceException thrown while the list is applied is
        // printed; items after the failing one are not applied, and the earlier delete is not
        // undone.
        if (value instanceof ArrayValue) {
            try {
                setKeyboardRemapperList((ArrayValue) value);
            } catch (DeviceException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the items in map order: key codes first, then unicodes, then intents. A null map from
     * KeyboardManager adds nothing, so all three being null yields an empty list.
     */
    private ArrayList<ItemValue> getKeyboardRemapperList () {
        ArrayList<ItemValue> items = new ArrayList<ItemValue>();

        // getting keycode lists
        Map<VScanEntry, KeyCodeEntry> keycodeList = mKeyboardManager.getMappedKeyCodes();
        if (keycodeList != null) {
            Set<VScanEntry> keySet = keycodeList.keySet();
            for (VScanEntry key : keySet) {
                ItemValue item = new ItemValue();
                // Each source key is stored as its integer virtual scan code under ID_VARIANT,
                // followed by the FROM modifier flags from addKeyStates.
                int keyCode = key.getVScanCode();
                UnionValue unionKey = new UnionValue(ID_KEY_FROM, keyCode, ID_VARIANT);
                item.addItem(unionKey);
                // adding states
                addKeyStates(item);
                ItemValue keyCodeItem = new ItemValue();
                KeyCodeEntry keyCodeEntry = keycodeList.get(key);
                // The TO flags come from the target entry's meta state; for example, 0x22 sets the
                // ALT and SHIFT flags and clears the other four.
                int meta_state = keyCodeEntry.getMetaState();
                int toKeycode = keyCodeEntry.getKeyCode();
                // modifier bits: alt 0x02, blue 0x04, caps 0x08, ctrl 0x10, shift 0x20, yellow 0x40
                keyCodeItem.addItem(new BooleanValue("KBCONFIG_MODIFIERSTATE_ALT_STATE_TO",((meta_state & 0x02) > 0) ? true : false));
                keyCodeItem.addItem(new BooleanValue("KBCONFIG_MODIFIERSTATE_BLUE_STATE_TO", ((meta_state & 0x04) > 0) ? true : false));
                keyCodeItem.addItem(new BooleanValue("KBCONFIG_MODIFIERSTATE_CAPS_STATE_TO", ((meta_state & 0x08) > 0) ? true : false));
                keyCodeItem.addItem(new BooleanValue("KBCONFIG_MODIFIERSTATE_CTRL_STATE_TO", ((meta_state & 0x10) > 0) ? true : false));
                keyCodeItem.addItem(new BooleanValue("KBCONFIG_MODIFIERSTATE_SHIFT_STATE_TO",((meta_state & 0x20) > 0) ? true : false));
                keyCodeItem.addItem(new BooleanValue("KBCONFIG_MODIFIERSTATE_YELLOW_STATE_TO", ((meta_state & 0x40) > 0) ? true : false));

                // The target key code becomes an EnumValue added after the six flags, and the
                // group is wrapped in a union with variant ID_MAP_KEY, which set looks for.
                EnumValue toKeyCoode = new EnumValue(ID_KEY_TO, toKeycode);
                keyCodeItem.addItem(toKeyCoode);
                UnionValue unionKey2 = new UnionValue(ID_MAP_TYPE, keyCodeItem, ID_MAP_KEY);
                item.addItem(unionKey2);
                // adding result
                items.add(item);
            }
        }

        // getting unicode lists
        Map<VScanEntry, Character> unicodeList = mKeyboardManager.getMappedUnicodes();
        if (unicodeList != null) {
            Set<VScanEntry> keySet = unicodeList.keySet();
            for (VScanEntry key : keySet) {
                ItemValue item = new ItemValue();
                int keyCode = key.getVScanCode();
                UnionValue unionKey = new UnionValue(ID_KEY_FROM, keyCode, ID_VARIANT);
                item.addItem(unionKey);
                // adding states
                addKeyStates(item);
                ItemValue uniItem = new ItemValue();
                Character uni = unicodeList.get(key);
                // The character is stored as a one-character string; set reads it back with
                // charAt(0) unless the string matches a name in unicodeCharacters.
                uniItem.addItem(new BinHexValue(ID_MAP_UNICODE, String.valueOf(uni)));
                UnionValue unionKey2 = new UnionValue(ID_MAP_TYPE, uniItem, ID_MAP_UNICODE);
                item.addItem(unionKey2);
                // adding result
                items.add(item);
            }
        }

        // getting intents lists
        Map<VScanEntry, Intent> intentList = mKeyboardManager.getMappedIntents();
        if (intentList != null) {
            Set<VScanEntry> keySet = intentList.keySet();
            for (VScanEntry key : keySet) {
                ItemValue item = new ItemValue();
                int keyCode = key.getVScanCode();
                UnionValue unionKey = new UnionValue(ID_KEY_FROM, keyCode, ID_VARIANT);
                item.addItem(unionKey);
                // adding states
                addKeyStates(item);
                ItemValue intentItem = new ItemValue();
                Intent intent = intentList.get(key);
                // Intents are stored as URI strings from toUri(0), and set parses them back with
                // Intent.parseUri using the same flags.
                intentItem.addItem(new StringValue(ID_MAP_INTENT, intent.toUri(0)));
                UnionValue unionKey2 = new UnionValue(ID_MAP_TYPE, intentItem, ID_MAP_INTENT);
                item.addItem(unionKey2);
                // adding result
                items.add(item);
            }
        }
        return items;
    }

    private void setKeyboardRemapperList(ArrayValue value)throws DeviceException {
        // Every row of the keymap provider is deleted first, so the list replaces the whole table
        // instead of merging with it; an empty or null list applies nothing after the delete.
        clearKeyCombinations(context);
        ArrayList<ItemValue> list = value.getItemList();
        if (list != null && list.size() > 0)
            for (ItemValue item : list) {
                // -1 marks a value not yet seen in this item. Children are read in order, so the
                // ID_KEY_FROM union must come before the ID_MAP_TYPE union; get always writes them
                // in that order.
                int keyFrom = -1;
                int keyTo = -1;
                for (Value combination : item.getItemList()) {
                    // Refs are compared ignoring case, and the union's value is cast to int as the
                    // virtual scan code.
                    if (ID_KEY_FROM.equalsIgnoreCase(combination.getRef()) && combination instanceof UnionValue) {
                        keyFrom = (int) ((UnionValue) combination).getValue();
                    } else if (ID_MAP_TYPE.equalsIgnoreCase(combination.getRef()) && combination instanceof UnionValue) {
                        UnionValue ph = (UnionValue) combination;
                        // Variants, unlike refs, must match exactly, case included.
                        if (ph.getVariant().equals(ID_MAP_KEY)) {
                            int metaState = 0;
                            for (Value key : ph.getItemValue().getItemList()) {
                                if (ID_KEY_TO.equalsIgnoreCase(key.getRef()) && key instanceof EnumValue) {
                                    keyTo = (int)((EnumValue)key).getValue();
                                } else if (key instanceof BooleanValue && ((BooleanValue) key).isValue()) {
                                    metaState |= getModifierState(key.getRef());
                                }
                            }
                            if (keyFrom != -1 && keyTo != -1) {
                                // A mapping is made only when both codes were found, with the meta
                                // state of the _TO flags.
                                mKeyboardManager.mapKeyCode(new VScanEntry(keyFrom), new KeyCodeEntry(keyTo, metaState));
                            }
                        } else if (ph.getVariant().equals(ID_MAP_UNICODE)) {
                            for (Value key : ph.getItemValue().getItemList()) {
                                // Every child of a Unicode union is cast to BinHexValue, and an
                                // empty string is skipped.
                                String uni = ((BinHexValue)key).getValue();
                                if (!uni.isEmpty()) {
                                    // A bracketed name such as "[ESC]" maps through the table to
                                    // its control character; any other string maps to its first
                                    // char, so "AB" maps to 'A'.
                                    if (unicodeCharacters.containsKey(uni)) {
                                        char c = unicodeCharacters.get(uni);
                                        mKeyboardManager.mapUnicode(new VScanEntry(keyFrom), c);
                                    } else {
                                        char c = uni.charAt(0);
                                        mKeyboardManager.mapUnicode(new VScanEntry(keyFrom), c);
                                    }
                                }
                            }
                        } else if (ph.getVariant().equals(ID_MAP_INTENT)) {
                            for (Value key : ph.getItemValue().getItemList()) {
                                if (key instanceof StringValue) {
                                    try {
                                        // A string that Intent.parseUri rejects, or a mapIntent
                                        // call that fails, is printed and skipped without stopping
                                        // the remaining items.
                                        Intent in = Intent.parseUri(((StringValue) key).getValue(), 0);
                                        mKeyboardManager.mapIntent(new VScanEntry(keyFrom), in);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Gets a ContentResolver from the given Context and deletes with no selection, so every row of
     * the keymap provider is targeted.
     */
    private void clearKeyCombinations(Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(Uri.parse("content://com.belnozo.provider.keymap/keymap"), null, null);
    }

    private static void getUnicodeCharacters() {
        // The isEmpty check keeps the table from being filled twice. It maps the bracketed ASCII
        // control-code names, plus "NONE" and "[DEL]", to their characters.
        if (unicodeCharacters.isEmpty()) {
            unicodeCharacters.put("NONE", (char)0x00);
            unicodeCharacters.put("[SOH]", (char)0x01);
            unicodeCharacters.put("[STX]", (char)0x02);
            unicodeCharacters.put("[ETX]", (char)0x03);
            unicodeCharacters.put("[EOT]", (char)0x04);
            unicodeCharacters.put("[ENQ]", (char)0x05);
            unicodeCharacters.put("[ACK]", (char)0x06);
            unicodeCharacters.put("[BEL]", (char)0x07);
            unicodeCharacters.put("[BS]", (char)0x08);
            unicodeCharacters.put("[HT]", (char)0x09);
            unicodeCharacters.put("[LF]", (char)0x0A);
            unicodeCharacters.put("[VT]", (char)0x0B);
            unicodeCharacters.put("[FF]", (char)0x0C);
            unicodeCharacters.put("[CR]", (char)0x0D);
            unicodeCharacters.put("[SO]", (char)0x0E);
            unicodeCharacters.put("[SI]", (char)0x0F);
            unicodeCharacters.put("[DLE]", (char)0x10);
            unicodeCharacters.put("[DC1]", (char)0x11);
            unicodeCharacters.put("[DC2]", (char)0x12);
            unicodeCharacters.put("[DC3]", (char)0x13);
            unicodeCharacters.put("[DC4]", (char)0x14);
            unicodeCharacters.put("[NAK]", (char)0x15);
            unicodeCharacters.put("[SYN]", (char)0x16);
            unicodeCharacters.put("[ETB]", (char)0x17);
            unicodeCharacters.put("[CAN]", (char)0x18);
            unicodeCharacters.put("[EM]", (char)0x19);
            unicodeCharacters.put("[SUB]", (char)0x1A);
            unicodeCharacters.put("[ESC]", (char)0x1B);
            unicodeCharacters.put("[FS]", (char)0x1C);
            unicodeCharacters.put("[GS]", (char)0x1D);
            unicodeCharacters.put("[RS]", (char)0x1E);
            unicodeCharacters.put("[US]", (char)0x1F);
            unicodeCharacters.put("[DEL]", (char)0x7F);
        }
    }

    /**
     * The modifier bit of a KBCONFIG_MODIFIERSTATE_*_STATE_TO flag, as get reads them from the meta
     * state; 0 for any other ref.
     */
    private static int getModifierState(String ref) {
        String[] names = { "ALT", "BLUE", "CAPS", "CTRL", "SHIFT", "YELLOW" };
        int[] states = { KeyboardModifier.ALT_STATE, KeyboardModifier.BLUE_STATE, KeyboardModifier.CAPS_STATE,
                KeyboardModifier.CTRL_STATE, KeyboardModifier.SHIFT_STATE, KeyboardModifier.YELLOW_STATE };
        for (int i = 0; i < names.length; i++) {
            if (("KBCONFIG_MODIFIERSTATE_" + names[i] + "_STATE_TO").equalsIgnoreCase(ref)) {
                return states[i];
            }
        }
        return 0;
    }

    /**
     * Source keys are always reported with all six FROM flags false, and set reads none of them.
     * The same item is returned so the call can be chained.
     */
    private ItemValue addKeyStates (ItemValue item) {
        item.addItem(new BooleanValue("KBCONFIG_MODIFIERSTATE_ALT_STATE_FROM", false));
        item.addItem(new BooleanValue("KBCONFIG_MODIFIERSTATE_BLUE_STATE_FROM", false));
        item.addItem(new BooleanValue("KBCONFIG_MODIFIERSTATE_CAPS_STATE_FROM", false));
        item.addItem(new BooleanValue("KBCONFIG_MODIFIERSTATE_CTRL_STATE_FROM", false));
        item.addItem(new BooleanValue("KBCONFIG_MODIFIERSTATE_SHIFT_STATE_FROM", false));
        item.addItem(new BooleanValue("KBCONFIG_MODIFIERSTATE_YELLOW_STATE_FROM", false));
        return item;
    }
}
