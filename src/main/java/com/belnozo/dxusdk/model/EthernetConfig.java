package com.belnozo.dxusdk.model;

/**
 * Ethernet configuration data
 */
public class EthernetConfig {
    /**
     * True if Ethernet connection is enabled; false otherwise.
     */
    public boolean enabled;

    /**
     * One of :
     * - EthernetConfig#ETH_ENUM_DHCP
     * - EthernetConfig#ETH_ENUM_MANUAL
     */
    public int connType;

    /**
     * The device IP address.
     */
    public String ipAddress;

    /**
     * The subnet mask.
     */
    public String netMask;

    /**
     * Gateway address.
     */
    public String routeAddr;

    /**
     * DNS server address.
     */
    public String dnsAddr;

    /**
     * Ethernet is enabled
     */
    public static final int ETH_ENABLED = 2;

    /**
     * Ethernet is disabled
     */
    public static final int ETH_DISABLED = 1;

    /**
     * String value to be used with setConnType()/getConnType() for DHCP connection mode
     */
    public static final String ETH_CONN_MODE_DHCP = "dhcp";

    /**
     * String value to be used with setConnType()/getConnType() for manual connection mode
     */
    public static final String ETH_CONN_MODE_MANUAL = "manual";

    /**
     * Integer value obtained by calling setConnType() with the EthernetConfig#ETH_CONN_MODE_DHCP value
     */
    public static final int ETH_ENUM_DHCP = 0;

    /**
     * Integer value obtained by calling setConnType() with the EthernetConfig#ETH_CONN_MODE_MANUAL value
     */
    public static final int ETH_ENUM_MANUAL = 1;

    /**
     * Sets the connection mode enum from a string value.
     * @param value One of:
     * - EthernetConfig#ETH_CONN_MODE_DHCP
     * - EthernetConfig#ETH_CONN_MODE_MANUAL
     */
    public void setConnType(String value) {
        if (value.equals(EthernetConfig.ETH_CONN_MODE_DHCP)) {
            connType = ETH_ENUM_DHCP;
        }
        else if (value.equals(EthernetConfig.ETH_CONN_MODE_MANUAL)) {
            connType = ETH_ENUM_MANUAL;
        }
    }

    /**
     * Gets the connection  mode string value for the enum.
     * @return One of:
     * - EthernetConfig#ETH_CONN_MODE_DHCP
     * - EthernetConfig#ETH_CONN_MODE_MANUAL
     * or null for an unknown value
     */
    public String getConnType() {
        switch (connType) {
            case ETH_ENUM_DHCP:
                return EthernetConfig.ETH_CONN_MODE_DHCP;
            case ETH_ENUM_MANUAL:
                return EthernetConfig.ETH_CONN_MODE_MANUAL;
        }
        return null;
    }
}
