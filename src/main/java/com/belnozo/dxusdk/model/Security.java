package com.belnozo.dxusdk.model;

/**
 * Values to set in the field WifiConfig#sec.
 */
public enum Security {
    /**
     * No encryption (open network).
     */
    NONE(0),

    /**
     * WEP encryption.
     */
    WEP(1),

    /**
     * WPA-PSK / WPA2-PSK encryption.
     */
    WPA_WPA2_PSK(2),

    /**
     * 802.1x EAP (WPA-EAP, WPA-EAP2, WPA2-EAP2).
     */
    EAPx802_1(3);

    private int id;

    private Security(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Security fromId(int id) {
        for (Security type : values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return null;
    }
}
