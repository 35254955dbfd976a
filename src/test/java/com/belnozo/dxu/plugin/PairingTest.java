package com.belnozo.dxu.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.Start;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.Scan2PairHelper;
import com.belnozo.dxusdk.PairingConfig;
import com.belnozo.dxusdk.model.ConfigData;
import com.google.gson.Gson;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Pairing as dxusdk's PairingConfig and a scanned pairing barcode ask for it; the test is the desktop on a loopback UDP
 * port and plays the system's Wi-Fi connection.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PairingTest {

    private DXUApp app;

    @After
    public void stop() {
        Start.stopServices();
    }

    /** Intents a receiver of another app gets for the action. */
    private List<Intent> received(String action) {
        final List<Intent> intents = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intents.add(intent);
            }
        }, new IntentFilter(action));
        return intents;
    }

    private static String receive(DatagramSocket desktop) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[512], 512);
        desktop.receive(packet);
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
    }

    /** Whether DeployStatus was started with the action and progress. */
    private boolean deployStatus(int action, int progress) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getIntExtra("Action", -2) == action && intent.getIntExtra("Progress", -2) == progress)
                return true;
        }
        return false;
    }

    @Test
    public void joinsWifiThenPairsWithTheDesktop() throws Exception {
        app = Start.startApp();
        List<Intent> info = received("com.belnozo.dxu.plugin.PairingInfo");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        try (DatagramSocket desktop = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            desktop.setSoTimeout(5000);
            PairingConfig.pair(app, new Gson().fromJson("{wifi:{ssid:'Lab',sec:2,pwd:'secret12'},dxu:{ip:'127.0.0.1',port:"
                    + desktop.getLocalPort() + ",manifest:'<manifest/>'}}", ConfigData.class));
            assertTrue(Start.pumpUntil(() -> wifi.getConfiguredNetworks().stream()
                    .anyMatch(c -> "\"Lab\"".equals(c.SSID) && "\"secret12\"".equals(c.preSharedKey))));

            // the system reports the connection
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Start.pump();
            assertEquals("080803\r\n<manifest/>", receive(desktop));
        }
        Start.pump();
        List<String> statuses = new ArrayList<>();
        for (Intent intent : info)
            for (String key : intent.getExtras().keySet())
                statuses.add(key + "=" + intent.getStringExtra(key));
        assertTrue(statuses.toString(), statuses.containsAll(Arrays.asList("wifistatus=already enabled",
                "wifistatus=connecting", "wifistatus=connected", "pairingstatus=pairing")));
        assertTrue(deployStatus(0, 100));
        assertTrue(LocalStorage.isWaitingForPairing(app));
        assertEquals("<manifest/>", LocalStorage.getDeployManifest(app));
    }

    /** An 802.1x network's client key (PKCS#8, RSA), its certificate and a CA's, in base64 as pairing data holds them. */
    private static final String KEY = "MIIBVQIBADANBgkqhkiG9w0BAQEFAASCAT8wggE7AgEAAkEA4DdLGWZ2gQ31ijGK0p6H8nrvvYl/quOw1Kec37/L351tPZYzsOiYIwAD1gOaB8s+ptZIfn0DDUEzgbcSR6U1BwIDAQABAkA3Fb6QlfjFSg2qDvPhPOt/ai6eLTq9XEUkaa2D1xYacJf5WJthqmZALt8MlLC0XwQr6w6GEceR3daCzHXnCgOZAiEA+76288w7Rb1ohblOozioP3xS1hvv7Aa+sV7izRE009MCIQDkAXZhQyPnFLlrM0XKEQuNU2NGW1wTvWWUtm0J7k29fQIhAIMbMMbJXzkTyqKR/l1M/XqKsc1mIU5HuPpA01c/FccXAiBRNEgiGdR2n4XuLSOk9O8lVVadHzqq+SBtl488IzhizQIhAOeZSCXB5kAEJdAyi1BjIZ47XrO3xPlF12rzSbdwLg5E";
    private static final String CLIENT = "MIIBbjCCARigAwIBAgIUHfp+92RizMJM1M12kW3IKgWeHpcwDQYJKoZIhvcNAQELBQAwDDEKMAgGA1UEAwwBdTAgFw0yNjEyMTkxODA3MjRaGA8yMTI2MTEyNTE4MDcyNFowDDEKMAgGA1UEAwwBdTBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQDgN0sZZnaBDfWKMYrSnofyeu+9iX+q47DUp5zfv8vfnW09ljOw6JgjAAPWA5oHyz6m1kh+fQMNQTOBtxJHpTUHAgMBAAGjUDBOMB0GA1UdDgQWBBRzUPmyPg50mvl1PZF6219Qm7qWqzAfBgNVHSMEGDAWgBRzUPmyPg50mvl1PZF6219Qm7qWqzAMBgNVHRMBAf8EAjAAMA0GCSqGSIb3DQEBCwUAA0EAA/VIuuQSdsH5ejo7bvsZgZ5KuPLzbJzoKDjRm8sudGBXMdXeQ58CB1z3+t6oppOOuNrQgwjcoNzlG991hZRfxw==";
    private static final String CA = "MIIBcTCCARugAwIBAgIUEohHE8Ae8GGxL/yXHq67mcDhgu8wDQYJKoZIhvcNAQELBQAwDDEKMAgGA1UEAwwBdDAgFw0yNjEyMTkxODAzMzJaGA8yMTI2MTEyNTE4MDMzMlowDDEKMAgGA1UEAwwBdDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQDgN0sZZnaBDfWKMYrSnofyeu+9iX+q47DUp5zfv8vfnW09ljOw6JgjAAPWA5oHyz6m1kh+fQMNQTOBtxJHpTUHAgMBAAGjUzBRMB0GA1UdDgQWBBRzUPmyPg50mvl1PZF6219Qm7qWqzAfBgNVHSMEGDAWgBRzUPmyPg50mvl1PZF6219Qm7qWqzAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBCwUAA0EAfJOcw3DVINQwlSJGvqv98zLaqigZod4Egb5xcixpRpXGvBrWhImGdoaeRNlV2hzeiJxw+66qVUgedgf0Di/8UQ==";

    @Test
    public void eapNetworkGetsItsClientKeyAndCertificates() throws Exception {
        app = Start.startApp();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        PairingConfig.pair(app, new Gson().fromJson("{wifi:{ssid:'Corp',sec:3,eap:1,p2a:0,id:'op',cc:'" + CA + "',uc:'" + CLIENT
                + "',pkey:'" + KEY + "'}}", ConfigData.class));
        assertTrue(Start.pumpUntil(() -> wifi.getConfiguredNetworks().stream().anyMatch(c -> "\"Corp\"".equals(c.SSID)
                && c.enterpriseConfig.getClientPrivateKey() != null && c.enterpriseConfig.getCaCertificate() != null)));
    }

    @Test
    public void scannedDxuOnlyDataPairsAndUnreachableDesktopFailsTheDeploy() throws Exception {
        app = Start.startApp();
        try (DatagramSocket desktop = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            desktop.setSoTimeout(5000);
            PairingConfig.pair(app, Scan2PairHelper.getWifiConfiguration("{dxu:{ip:'127.0.0.1',port:" + desktop.getLocalPort() + "}}"));
            Start.pump();
            assertEquals("080803", receive(desktop));
        }
        PairingConfig.pair(app, Scan2PairHelper.getWifiConfiguration("{dxu:{ip:'127.0.0.1',port:70000,manifest:'<m/>'}}"));
        assertTrue(Start.pumpUntil(() -> deployStatus(1, -1)));

        String xml = "<configuration><values><bool ref=\"DXU_ENABLE_LOG\" value=\"true\"/></values></configuration>";
        assertEquals(xml, Scan2PairHelper.toConfigXml(Scan2PairHelper.getCompleteConfig("_," + xml)));
    }

    @Test
    public void tap2deployGetsTheConnectedNetworkWithItsKey() throws Exception {
        app = Start.startApp();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration lab = new WifiConfiguration();
        lab.SSID = "\"Lab\"";
        lab.preSharedKey = "\"secret12\"";
        lab.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifi.addNetwork(lab);
        shadowOf(wifi.getConnectionInfo()).setSSID("Lab");
        List<Intent> replies = received("com.belnozo.tap2deploy.UPDATE_WIFI");

        PairingConfig.tap2DeployUpdateWifi(app);
        // Robolectric hands a broadcast to every matching receiver, whatever package it names; on the device the reply
        // reaches tap2deploy only, so DXU's Pairing must not get it back here.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers())
            if (wrapper.broadcastReceiver instanceof Pairing)
                app.unregisterReceiver(wrapper.broadcastReceiver);
        Start.pump();

        Intent reply = replies.get(replies.size() - 1);
        assertEquals("com.belnozo.tap2deploy", reply.getPackage());
        ConfigData data = new Gson().fromJson(reply.getStringExtra("PairingData"), ConfigData.class);
        assertEquals("Lab secret12 2", data.wifi.ssid + " " + data.wifi.pwd + " " + data.wifi.sec);
    }
}
