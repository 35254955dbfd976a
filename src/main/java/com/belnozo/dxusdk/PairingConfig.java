/*
 * Sends pairing requests to DXU as broadcasts whose PairingData extra is a ConfigData object
 * encoded to JSON with Gson. The three pair overloads differ only in how much of ConfigData they
 * fill: the WifiConfig and DxuPairing forms wrap their argument in a fresh ConfigData with just
 * that field set. The string constants name the pairing-info action, its extras and their status
 * values, and tap2DeployUpdateWifi sends a bare action with no data.
 */
package com.belnozo.dxusdk;

import android.content.Context;
import android.content.Intent;

import com.belnozo.dxusdk.model.ConfigData;
import com.belnozo.dxusdk.model.DxuPairing;
import com.belnozo.dxusdk.model.WifiConfig;
import com.google.gson.Gson;

public class PairingConfig {

    public static final String DXU_PAIRING_INTENT_ACTION = "com.belnozo.dxu.plugin.Pairing";
    public static final String DXU_PAIRING_INTENT_DATA = "PairingData";

    public static final String DXU_PAIRINGINFO_INTENT_ACTION = "com.belnozo.dxu.plugin.PairingInfo";
    public static final String DXU_PAIRINGINFO_EXTRA_PAIRINGSTATUS = "pairingstatus";
    public static final String DXU_PAIRINGINFO_EXTRA_PAIREDSTATUS = "pairedstatus";
    public static final String DXU_PAIRINGINFO_EXTRA_WIFISTATUS = "wifistatus";
    public static final String DXU_PAIRINGINFO_EXTRA_FAILEDSTATUS = "failedstatus";

    public static final String EXTRA_PAIRINGSTATUS_STARTING = "pairing";
    public static final String EXTRA_PAIRINGSTATUS_DONE     = "pair initiated";
    public static final String EXTRA_PAIRINGSTATUS_FAILED   = "pair failed";

    public static final String EXTRA_WIFISTATUS_ENABLING           = "enabling";
    public static final String EXTRA_WIFISTATUS_ENABLE_TIMEDOUT    = "enable timeout";
    public static final String EXTRA_WIFISTATUS_ENABLED            = "enabled";

    public static final String EXTRA_WIFISTATUS_ALREADY_ENABLED   = "already enabled";
    public static final String EXTRA_WIFISTATUS_ALREADY_CONNECTED = "already connected";

    public static final String EXTRA_WIFISTATUS_CONNECTING     = "connecting";
    public static final String EXTRA_WIFISTATUS_CONNECT_TIMEDOUT    = "connect timedout";
    public static final String EXTRA_WIFISTATUS_CONNECTED      = "connected";
    public static final String EXTRA_WIFISTATUS_DISCONNECTED   = "disconnected";
    public static final String T2D_UPDATE_WIFI = "com.belnozo.tap2deploy.UPDATE_WIFI";

    public static void pair(Context context, ConfigData config) {
        Intent intent = new Intent(PairingConfig.DXU_PAIRING_INTENT_ACTION);
        // Only receivers holding the PLUGIN permission get this broadcast; it names no package, so
        // any app that holds the permission can receive it.
        intent.putExtra(PairingConfig.DXU_PAIRING_INTENT_DATA, new Gson().toJson(config));
        context.sendBroadcast(intent, "com.belnozo.dxu.PLUGIN");
    }

    public static void pair(Context context, WifiConfig wifiConfig) {
        ConfigData config = new ConfigData();
        // Only the wifi field is set here; every other ConfigData field keeps the value a new
        // ConfigData starts with.
        config.wifi = wifiConfig;
        Intent intent = new Intent(PairingConfig.DXU_PAIRING_INTENT_ACTION);
        intent.putExtra(PairingConfig.DXU_PAIRING_INTENT_DATA, new Gson().toJson(config));
        context.sendBroadcast(intent, "com.belnozo.dxu.PLUGIN");
    }

    public static void pair(Context context, DxuPairing dxuConfig) {
        ConfigData config = new ConfigData();
        // Same as the WifiConfig form, with only the dxu field set.
        config.dxu = dxuConfig;
        Intent intent = new Intent(PairingConfig.DXU_PAIRING_INTENT_ACTION);
        intent.putExtra(PairingConfig.DXU_PAIRING_INTENT_DATA, new Gson().toJson(config));
        context.sendBroadcast(intent, "com.belnozo.dxu.PLUGIN");
    }

    public static void tap2DeployUpdateWifi(Context context) {
        // Unlike pair, this broadcast is limited to the DXU package as well as to permission
        // holders, and it carries no extras.
        Intent intent = new Intent(T2D_UPDATE_WIFI);
        intent.setPackage("com.belnozo.dxu");
        context.sendBroadcast(intent, "com.belnozo.dxu.PLUGIN");
    }
}
