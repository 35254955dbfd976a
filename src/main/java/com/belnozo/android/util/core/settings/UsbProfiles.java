/*
 * USB profile choices, stored by ordinal, so reordering them changes what stored values mean.
 */
package com.belnozo.android.util.core.settings;

public enum UsbProfiles {
    NONE, BOTH, DATA, CHARGE
}
