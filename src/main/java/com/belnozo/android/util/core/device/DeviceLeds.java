/*
 * LEDs that DeviceManager drives, each mapped to one SysFs node.
 */
package com.belnozo.android.util.core.device;

@SuppressWarnings("WeakerAccess")
public enum DeviceLeds {

    LEFT,
    RIGHT,
    BOTTOM,
    GOOD_READ,
    GREEN_SPOT

}
