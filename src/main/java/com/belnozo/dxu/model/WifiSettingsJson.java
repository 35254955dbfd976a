/*
 * A mutable bean whose accessors are named getType/getId/getValue but read and write isFound, ssid
 * and password respectively.
 */
package com.belnozo.dxu.model;

public class WifiSettingsJson{
    public 	boolean isFound ;
    public 	String ssid;
    public 	String password;

    public boolean getType() { return isFound; }

    public void setType(boolean value) { this.isFound = value; }

    public String getId() { return ssid; }

    public void setId(String value) { this.ssid = value; }

    public String getValue() { return password; }

    public void setValue(String value) { this.password = value; }
}
