/*
 * Modifier-key state flags, each a distinct single bit so they can be OR-ed together, for example
 * ALT_STATE | SHIFT_STATE = 0x22.
 */
package com.belnozo.dlsdk.values;

public class KeyboardModifier {
    public final static int ALT_STATE = 0x00000002;
    public final static int BLUE_STATE = 0x00000004;
    public final static int CAPS_STATE = 0x00000008;
    public final static int CTRL_STATE = 0x00000010;
    public final static int SHIFT_STATE = 0x00000020;
    public final static int YELLOW_STATE = 0x00000040;
}
