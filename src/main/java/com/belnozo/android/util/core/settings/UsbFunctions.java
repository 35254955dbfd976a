/*
 * USB function choices, stored as lowercase names in usb_function.
 */
package com.belnozo.android.util.core.settings;

public enum UsbFunctions {
    MTP, PTP, CHARGING
}
