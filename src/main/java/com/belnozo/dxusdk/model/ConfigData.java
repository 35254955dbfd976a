package com.belnozo.dxusdk.model;

/**
 * Pairing data sent to DXU as JSON; a section left null is not configured.
 *
 */
public class ConfigData {

    /**
     * Wi-Fi network to connect to
     */
    public WifiConfig wifi;

    /**
     * DXU to pair with
     */
    public DxuPairing dxu;
}
