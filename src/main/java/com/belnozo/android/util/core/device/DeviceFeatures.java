/*
 * Hardware features that DeviceManager.detect probes once and that has and getCapabilities report.
 */
package com.belnozo.android.util.core.device;

@SuppressWarnings("WeakerAccess")
public enum DeviceFeatures {

    BLUETOOTH,
    BLUETOOTH_LE,
    CAMERA,
    GPS,
    VIBRATOR,
    GSENSOR,
    WLAN,
    PISTOL,

}
