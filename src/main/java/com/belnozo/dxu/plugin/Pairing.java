/*
 * Receives broadcasts carrying JSON pairing data, parses it into a ConfigData and applies its
 * Wi-Fi part, its device-pairing part, or both in sequence. The Wi-Fi path builds a
 * WifiConfiguration for the requested security type and turns Wi-Fi on if needed, waiting through
 * ConnectivityReceiver callbacks. It then adds and saves the network and, once connected, can
 * force a static IP through reflection. The pairing path sends the manifest by unicast UDP to the
 * given IP and port and stores it. Progress goes out as permission-protected PairingInfo
 * broadcasts and, when a manifest is present, through Component.deployStatus.
 */
package com.belnozo.dxu.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belnozo.dxu.model.ConnectivityCallback;
import com.belnozo.dxu.service.ConnectivityReceiver;
import com.belnozo.dxu.service.DiscoveryManager;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.StringUtils;
import com.belnozo.dxusdk.Component;
import com.belnozo.dxusdk.model.ConfigData;
import com.belnozo.dxusdk.model.DxuPairing;
import com.belnozo.dxusdk.model.Security;
import com.belnozo.dxusdk.model.WifiConfig;
import com.google.gson.Gson;
import com.thoughtworks.xstream.core.util.Base64Encoder;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Pairing extends android.content.BroadcastReceiver {

    public Pairing() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        // The UPDATE_WIFI action is answered synchronously and returns at once; any other intent
        // is treated as a pairing request carrying a PairingData extra.
        if(intent.getAction() != null && intent.getAction().equals("com.belnozo.tap2deploy.UPDATE_WIFI")) {
            t2dSendWifiNetwork(context);
            return;
        }

        final String data = intent.getStringExtra("PairingData");
        if (StringUtils.isNotNullOrSpace(data)) {
            // Parsing and pairing run on a separate thread, so onReceive returns without waiting
            // for them; the final Context is captured for use after it returns.
            Thread t = new Thread() {
                public void run() {
                    try {
                        ConfigData cd = new Gson().fromJson(data, ConfigData.class);
                        if (cd != null) {
                            boolean wifiAvailable = cd.wifi != null;
                            boolean dxuAvailabe = cd.dxu != null;

                            // With both parts present, the combined pair connects Wi-Fi first and
                            // starts device pairing only after connection; JSON with neither part
                            // does nothing.
                            if (wifiAvailable && dxuAvailabe) {
                                pair(context, cd);
                            } else {
                                if (wifiAvailable) {
                                    pair(context, cd.wifi, null, false);
                                } else if (dxuAvailabe) {
                                    pair(context, cd.dxu);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any parse or setup failure on this thread is reported as "pair failed"
                        // on the PairingInfo broadcast.
                        ex.printStackTrace();
                        Pairing.broadcast(context, "pairingstatus", "pair failed");
                    }

                }
            };
            t.start();
        }

        Logger.logEntering();
    }

    public static void pair(Context context, ConfigData cd) {
        // onlySave is false here, so the network is enabled and connected after being saved.
        Pairing.pair(context, cd, false);
    }

    public static void pair(final Context context, final ConfigData cd, boolean onlySave) {
        // Deploy status is reported only when the pairing part carries a non-empty manifest;
        // without one, the same steps run silently.
        final boolean isDeploy = (null != cd.dxu && null != cd.dxu.manifest && !cd.dxu.manifest.isEmpty());
        final boolean save = onlySave;
        // The work runs once on a daemon Timer thread after a 42 ms delay, and the task cancels
        // its own timer so the thread ends.
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // Device pairing is started from onConnected only, so a Wi-Fi timeout reports
                // status -1 and never pairs.
                pair(context, cd.wifi, new ConnectivityCallback() {

                    @Override
                    public void onTimeout() {
                        if (isDeploy)
                            Component.deployStatus(context, 0, -1, 0, 0);
                    }

                    @Override
                    public void onConnected() {
                        if (isDeploy)
                            Component.deployStatus(context, 0, 100, 0, 0);

                        // A static IP is applied only when connecting rather than just saving, and
                        // only when iptype is 1. The stored configuration of the current network
                        // is found by matching its network ID and edited in place via reflection.
                        // It is then re-added and saved, and the link is dropped and reconnected
                        // so the new addressing is used.
                        if (!save && cd.wifi != null && cd.wifi.iptype == 1) {
                            try {
                                WifiManager wifi = (WifiManager) context.getApplicationContext().
                                        getSystemService(Context.WIFI_SERVICE);
                                int networkId;
                                WifiConfiguration conf = null;
                                WifiInfo info = wifi.getConnectionInfo();
                                List<WifiConfiguration> configs = wifi.getConfiguredNetworks();
                                for (WifiConfiguration c : configs) {
                                    if (c.networkId == info.getNetworkId()) {
                                        conf = c;
                                        break;
                                    }
                                }

                                Pairing.enableStaticField(context, conf);
                                Pairing.setStaticIPAddress(InetAddress.getByName(cd.wifi.staticip), cd.wifi.npl, conf);
                                Pairing.setGateway(InetAddress.getByName(cd.wifi.gateway), conf);
                                networkId = wifi.addNetwork(conf);
                                wifi.saveConfiguration();
                                wifi.enableNetwork(networkId, true);
                                wifi.disconnect();
                                wifi.reconnect();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // A failure reports status -1 with the exception text, yet
                                // execution falls through and the device pairing below still
                                // starts.
                                if (isDeploy)
                                    Component.deployStatus(context, 0, -1, 0, 0, ex.toString());
                            }
                        }

                        if (null != cd.dxu)
                            pair(context, cd.dxu);
                    }
                }, save);
            }
        }, 42);
    }

    public static void pair(final Context context, final DxuPairing dxuPairing) {
        // Like the Wi-Fi path, deploy status is sent only when a non-empty manifest is present;
        // the work runs once on a daemon Timer after 42 ms.
        boolean isDeploy = (null != dxuPairing && null != dxuPairing.manifest && !dxuPairing.manifest.isEmpty());
        final boolean doDeployStatus = isDeploy;
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // notify the application of pairing opertation
                Pairing.broadcast(context, "pairingstatus", "pairing");
                try {
                    // A null pairing object or a missing IP is reported only as "pair failed",
                    // with no deploy status.
                    if (null != dxuPairing && null != dxuPairing.ip) {
                        try {
                            if (doDeployStatus) {
                                // check if we are already paired
                                if (dxuPairing.ip.equalsIgnoreCase(LocalStorage.getLastPairingIp(context)) &&
                                        dxuPairing.port == LocalStorage.getLastPairingPort(context)) {
                                    Component.deployStatus(context, 1, 100, 0, 0);
                                } else {
                                    LocalStorage.setWaitingForPairing(context, true);
                                }
                            }
                            DiscoveryManager.sendNonBroadcastUDPMessage(dxuPairing.ip,
                                    dxuPairing.port,
                                    dxuPairing.manifest, false);
                            // The manifest is stored only after the UDP send returns without
                            // throwing.
                            LocalStorage.setDeployManifest(context, dxuPairing.manifest);
                        } catch (Exception ex) {
                            Logger.logError(ex);
                            Pairing.broadcast(context, "pairingstatus", "pair failed");
                            if (doDeployStatus)
                                Component.deployStatus(context, 1, -1, 0, 0, ex.toString());
                        }
                    } else {
                        Pairing.broadcast(context, "pairingstatus", "pair failed");
                    }
                } catch (Exception ex) {
                    // The outer catch covers failures outside the inner block, such as the failure
                    // broadcast in the else branch.
                    Logger.logError(ex);
                    if (doDeployStatus)
                        Component.deployStatus(context, 1, -1, 0, 0, ex.toString());
                }
            }
        }, 42);

    }

    public static void broadcast(Context context, String feature, String status) {
        // DO NOT LOG HERE
        Intent intent = new Intent("com.belnozo.dxu.plugin.PairingInfo");
        // The status goes in a single extra keyed by feature, e.g. "wifistatus" or
        // "pairingstatus"; only receivers holding the PLUGIN permission get the intent.
        intent.putExtra(feature, status);
        context.sendBroadcast(intent, "com.belnozo.dxu.PLUGIN");
    }

    /**
     * @param config wifi configuration.
     * @param callback to be called once connected
     * @param save Set to true to disable automatic connection after applying the configuration
     */
    public static void pair(final Context context, WifiConfig config, final ConnectivityCallback callback, final boolean save) {
        // The network starts disabled and marked hidden so the platform probes for it even when
        // the SSID is not broadcast. The SSID is wrapped in quotes, the form WifiConfiguration
        // uses for plain-text names.
        final WifiConfiguration conf = new WifiConfiguration();
        conf.status = WifiConfiguration.Status.DISABLED;
        conf.SSID = "\"" + config.ssid + "\"";
        conf.hiddenSSID = true;

        // Security values other than the three listed cases yield an open network with no key
        // management.
        Security sec = Security.fromId(config.sec);

        switch (sec) {
            case WEP:
                createWepConnection(conf, config.pwd);
                break;
            case WPA_WPA2_PSK:
                createWpaConnection(conf, config.pwd);
                break;
            case EAPx802_1:
                configureWifiWithEAP(context, conf, config);
                break;
            default:
                createOpenConnection(conf);
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifi.isWifiEnabled()) {
            broadcast(context, "wifistatus", "already enabled");
            pairWhenWifiEnabled(context, conf, callback, save);
        } else {
            // The enabled callback is registered before setWifiEnabled, so the enable event is not
            // lost. If Wi-Fi is not on within 10000 ms, onTimeout runs and the caller's onTimeout
            // follows.
            broadcast(context, "wifistatus", "enabling");
            // wait for wifi enabled and start pairing asynchronously
            ConnectivityReceiver.registerWifiEnabledCallback(new ConnectivityCallback() {
                @Override
                public void onTimeout() {
                    broadcast(context, "wifistatus", "enable timeout");
                    if (null != callback)
                        callback.onTimeout();
                }

                @Override
                public void onConnected() {
                    broadcast(context, "wifistatus", "enabled");
                    Pairing.pairWhenWifiEnabled(context, conf, callback, save);
                }
            }, 10000);
            wifi.setWifiEnabled(true);
        }
    }

    /**
     * Returns without doing anything if Wi-Fi is off when this runs. If the supplicant is
     * COMPLETED or in FOUR_WAY_HANDSHAKE on the same SSID, the callback fires at once and no
     * network is added.
     */
    private static void pairWhenWifiEnabled(final Context context, final WifiConfiguration conf, final ConnectivityCallback callback, boolean save) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi.isWifiEnabled()) {
            WifiInfo currentWifiInfo = wifi.getConnectionInfo();
            boolean connectedToRequestedWifi = false;

            if (currentWifiInfo != null) {
                SupplicantState sstate = currentWifiInfo.getSupplicantState();
                if ((sstate == SupplicantState.COMPLETED || sstate == SupplicantState.FOUR_WAY_HANDSHAKE) &&
                        compareSSIDs(currentWifiInfo.getSSID(), conf.SSID)) {
                    connectedToRequestedWifi = true;
                }
            }

            if (connectedToRequestedWifi) {
                if (null != callback)
                    callback.onConnected();
                broadcast(context, "wifistatus", "already connected");
                return;
            } else {
                broadcast(context, "wifistatus", "connecting");
            }

            // In save mode the current link is kept and the new network is only added and saved,
            // not enabled. Otherwise the device disconnects first and then enables the new network
            // exclusively.
            if (!save)
                wifi.disconnect();
            // The connected callback is registered with a 60000 ms timeout before the network is
            // added, so a quick connection is still caught.
            ConnectivityReceiver.registerWifiConnectedCallback(callback, 60000);
            int networkId = wifi.addNetwork(conf);
            wifi.saveConfiguration();
            if (!save) {
                wifi.enableNetwork(networkId, true);
                wifi.reconnect();
            }
        }
    }

    private static boolean compareSSIDs(String currentSSID, String newSSID) {
        // Matches exact strings or the first SSID wrapped in quotes, e.g. MyNet against "MyNet"
        // (with quotes) is true; the argument order matters because only the first is wrapped.
        return StringUtils.equals(currentSSID, newSSID) || StringUtils.equals("\"" + currentSSID + "\"", newSSID);
    }

    public static WifiConfiguration createOpenConnection(WifiConfiguration conf) {
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return conf;
    }

    /**
     * A password of 10, 26 or 58 characters made only of hex digits is stored raw as a hex key.
     * Anything else is quoted as an ASCII passphrase, e.g. abcde becomes "abcde". The key always
     * goes into slot 0, which is also the transmit index.
     */
    public static WifiConfiguration createWepConnection(WifiConfiguration conf, String pwd) {
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

        // Probably need some WEP-specific logic here for ordering
        // of key generation.  For now, it's just a simple explicit
        // default WEP index

        int len = pwd.length();

        // WEP-40, WEP-104, and some vendors using 256-bit WEP (WEP-232?)
        if (((len == 10) || (len == 26) || (len == 58))
                && pwd.matches("[0-9A-Fa-f]*")) {
            conf.wepKeys[0] = pwd;
        } else {
            conf.wepKeys[0] = '"' + pwd + '"';
        }

        conf.wepTxKeyIndex = 0;

        return conf;
    }

    public static WifiConfiguration createWpaConnection(WifiConfiguration conf, String pwd) {
// For WPA
        conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        conf.preSharedKey = '"' + pwd + '"';

        return conf;
    }

    public static void configureWifiWithEAP(final Context context, final WifiConfiguration conf, WifiConfig wifiConfig) {
        // The SSID is re-quoted here with the same value the caller already set.
        conf.SSID = '"' + wifiConfig.ssid + '"';
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);

        conf.enterpriseConfig = new WifiEnterpriseConfig();

        // Identity, anonymous identity and password are copied as given, with null staying null.
        conf.enterpriseConfig.setIdentity((null != wifiConfig.id) ? (wifiConfig.id) : (null));
        conf.enterpriseConfig.setAnonymousIdentity((null != wifiConfig.aid) ? (wifiConfig.aid) : (null));
        conf.enterpriseConfig.setPassword((null != wifiConfig.pwd) ? (wifiConfig.pwd) : (null));
        // If setting the EAP or phase-2 method throws, the method returns early and the
        // configuration is left without certificates.
        try {
            conf.enterpriseConfig.setEapMethod(wifiConfig.eap);
            conf.enterpriseConfig.setPhase2Method(wifiConfig.p2a);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Certificates are parsed only when a CA certificate string is present. The PEM BEGIN and
        // END lines are stripped, and the remaining Base64 is decoded and parsed with the BC
        // provider.
        if (!wifiConfig.cc.isEmpty()) {
                // USER + CA case

            try {
                CertificateFactory certFactory = null;

                certFactory = CertificateFactory.getInstance("X.509", "BC");

                // user certificate and key are set only when both are provided
                if ((!wifiConfig.pkey.isEmpty()) && (!wifiConfig.uc.isEmpty())) {
                    // The private key is expected as Base64 of PKCS#8 bytes.
                    byte[] key = new Base64Encoder().decode(wifiConfig.pkey);
                    KeyFactory factory = KeyFactory.getInstance("RSA");
                    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
                    PrivateKey privateKey = generatePrivateKey(factory, keySpec);

                    // The decoded key bytes are zeroed once the PrivateKey object exists, so they
                    // do not stay in this array.
                    Arrays.fill(key, (byte) 0);

                    X509Certificate userCert;
                    userCert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(new Base64Encoder().decode(wifiConfig.uc.replaceAll("-----(BEGIN|END) CERTIFICATE-----", ""))));
                    conf.enterpriseConfig.setClientKeyEntry(privateKey, userCert);
                }
                X509Certificate trusted;
                trusted = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(new Base64Encoder().decode(wifiConfig.cc.replaceAll("-----(BEGIN|END) CERTIFICATE-----", ""))));
                conf.enterpriseConfig.setCaCertificate(trusted);
            } catch (CertificateException | NoSuchProviderException | InvalidKeySpecException | NoSuchAlgorithmException ce) {
                ce.printStackTrace();
            }
        }
    }

    /**
     * Tries RSA first and falls back to DSA when the spec is not a valid RSA key; a DSA failure
     * propagates to the caller.
     */
    private static PrivateKey generatePrivateKey(KeyFactory factory, PKCS8EncodedKeySpec keySpec)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        try {
            return factory.generatePrivate(keySpec);
        } catch (InvalidKeySpecException e) {
            return KeyFactory.getInstance("DSA").generatePrivate(keySpec);
        }
    }

    private static void enableStaticField(Context context, WifiConfiguration conf){
        // get the 'ipAssignment' field
        try {
            // Uses getField, so only a public ipAssignment field on the class or a superclass is
            // found; any failure is printed and the assignment stays unchanged.
            Field ipAssignmentField = conf.getClass().getField("ipAssignment");
            // get the Enumeration value type of 'ipAssignment' field
            Class<?> ipAsgnType = ipAssignmentField.getType();
            // get the value from 'STATIC' defined under 'ipAsgnType'
            Enum<?> staticValue = Enum.valueOf((Class<Enum>) ipAsgnType, "STATIC");
            // set the value 'staticValue to the field 'ipAsgnType' of object
            // configuration
            ipAssignmentField.set(conf, staticValue);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void setStaticIPAddress(InetAddress address, int prefixLength, WifiConfiguration conf) {
        try {
            // First set up IP address
            Object obLinkProperties = getField(conf, "linkProperties");
            if (obLinkProperties == null) {
                return;
            }

            // create a new LinkAddress object
            Class laClass = Class.forName("android.net.LinkAddress");
            Constructor laConstructor = laClass.getConstructor(InetAddress.class, Integer.TYPE);
            Object linkAddress = laConstructor.newInstance(address, prefixLength);

            ArrayList<Object> mLinkAddresses = (ArrayList<Object>) getDeclaredField(obLinkProperties, "mLinkAddresses");
            mLinkAddresses.clear();
            mLinkAddresses.add(linkAddress);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Replaces all routes in linkProperties with one RouteInfo built from the gateway, using the
     * same reflective steps and silent failure as setStaticIPAddress.
     */
    private static void setGateway(InetAddress gateway, WifiConfiguration conf) {
        try {
            Object obLinkProperties = getField(conf, "linkProperties");
            if (obLinkProperties == null) {
                return;
            }

            // create a new route info object
            Class routeInfoClass = Class.forName("android.net.RouteInfo");
            Constructor<?> routeInfoConstructor = routeInfoClass.getConstructor(InetAddress.class);
            Object routeInfo = routeInfoConstructor.newInstance(gateway);

            ArrayList<Object> mRoutes = (ArrayList<Object>) getDeclaredField(obLinkProperties, "mRoutes");
            mRoutes.clear();
            mRoutes.add(routeInfo);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reads a field, private or not, declared directly on the object's runtime class; inherited
     * fields are not found. Returns null on any error.
     */
    private static Object getDeclaredField(Object obj, String name) {
        try {
            Field field = obj.getClass().getDeclaredField(name);
            field.setAccessible(true);
            Object out = field.get(obj);
            return out;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a public field, inherited ones included; returns null on any error, which callers
     * treat as absent.
     */
    private static Object getField(Object obj, String name) {
        try {
            Field f = obj.getClass().getField(name);
            Object out = f.get(obj);
            return out;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    private static void t2dSendWifiNetwork(Context context) {
        // The reply is sent only to that package. The saved config whose SSID matches the current
        // connection goes out as PairingData JSON; otherwise wifistatus "disconnected" is sent.
        Intent intent = new Intent("com.belnozo.tap2deploy.UPDATE_WIFI");
        intent.setPackage("com.belnozo.tap2deploy");
        List<WifiConfig> wifiConfigs = SettingsHelper.getWifiConfigWithPassword(context);
        WifiManager wifi = (WifiManager) context.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);

        // A missing WifiManager or no saved configurations means no match is possible, so
        // "disconnected" is sent at once.
        if (null == wifi || null == wifiConfigs || wifiConfigs.isEmpty()) {
            intent.putExtra("wifistatus", "disconnected");
            context.sendBroadcast(intent);
            return;
        }

        WifiInfo info = wifi.getConnectionInfo();
        String ssid = null == info ? null : info.getSSID();

        if (null == info || null == ssid || ssid.isEmpty()) {
            intent.putExtra("wifistatus", "disconnected");
            context.sendBroadcast(intent);
            return;
        }

        for (WifiConfig wc : wifiConfigs) {
            // The stored SSID is passed first, so an unquoted saved name matches the quoted name
            // WifiInfo reports; the first matching entry wins.
            if (null != wc.ssid && compareSSIDs(wc.ssid, ssid)) {
                ConfigData cd = new ConfigData();
                cd.wifi = wc;
                intent.putExtra("PairingData", new Gson().toJson(cd));
                context.sendBroadcast(intent);
                return;
            }
        }
        intent.putExtra("wifistatus", "disconnected");
        context.sendBroadcast(intent);
    }
}
