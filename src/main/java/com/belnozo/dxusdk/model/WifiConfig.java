package com.belnozo.dxusdk.model;

/**
 * Wi-Fi configuration data
 */
public class WifiConfig {
    public String id;

    /**
     * Access point name
     */
    public String aid;

    public int npl;

    /**
     * Base 64 string of the encrypted network key
     */
    public String pkey;

    /**
     * Encoded ssid
     */
    public String ssid;

    /**
     * See Security
     * <ul>
     * <li>Security#NONE open, no security</li>
     * <li>Security#WEP WEP</li>
     * <li>Security#WPA_WPA2_PSK WPA/WPA2 PSK</li>
     * <li>Security#EAPx802_1 EAP 802.1x type</li>
     * </ul>
     */
    public Integer sec;

    /**
     * EAP method
     */
    public Integer eap;

    /**
     * Phase 2 authentication
     */
    public Integer p2a;

    /**
     * Password
     */
    public String pwd;

    /**
     * The user certificate
     */
    public  String uc;

    /**
     * Profile type
     */
    public  Integer pro;

    /**
     * Ip address type
     */
    public int iptype;

    /**
     * Static IP address
     */
    public String staticip;

    /**
     * Gateway IP address
     */
    public String gateway;

    /**
     * Country code
     */
    public String cc;
}
