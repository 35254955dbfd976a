package com.belnozo.dxusdk.model;

/**
 * Parameters needed for the pairing process
 *
 */
public class DxuPairing {

    /**
     * IP address of the device to be paired
     */
    public String ip;

    /**
     * Port of the device to be paired
     */
    public int port;

    /**
     * Manifest of the device
     */
    public String manifest;
}
