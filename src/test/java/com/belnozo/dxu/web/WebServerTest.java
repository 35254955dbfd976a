package com.belnozo.dxu.web;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.belnozo.decode.BarcodeDefaults;
import com.belnozo.decode.BarcodeManager;
import com.belnozo.decode.configuration.ScannerProperties;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.Start;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxusdk.Component;
import com.belnozo.savetostorage.SaveService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The web server's jobs, each over loopback from the app's start (ClientService runs WebServer on 8080), then the
 * rules they rest on: authentication, the deploy and install gates, bad or missing parameters.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WebServerTest {
    private DXUApp app;
    private int status;
    private String head;
    private byte[] body;

    @Before
    public void start() {
        app = Start.startApp();
        Start.enableService(true);
    }

    @After
    public void stop() {
        Start.stopServices();
        ScannerProperties.edit(new BarcodeDefaults()).store(new BarcodeManager(), false);
    }

    @Test
    public void getInfoStoresThePairingHeadersAndAnswersTheDeviceInfo() throws Exception {
        String xml = send("GET /getinfo?callback=jQuery17 HTTP/1.0\r\nPort: 4000\r\nIP: 127.0.0.5\r\nServicePort: 4001", null);
        assertTrue(xml, xml.startsWith("jQuery17<?xml") && xml.contains("<stringInfo id=\"deviceInfo:OS\" value=\"Android 15\"/>"));
        assertEquals(4000, LocalStorage.getLastPairingPort(app));
        assertEquals("127.0.0.5", LocalStorage.getLastPairingIp(app));
        assertEquals(4001, LocalStorage.getServicePort(app));
        assertEquals("Successful", broadcast("com.belnozo.dxu.plugin.PairingInfo").getStringExtra("pairedstatus"));
    }

    @Test
    public void getSettingsAnswersTheSettingsZipped() throws Exception {
        send("GET /getsettings?valuesonly=true&zip=true HTTP/1.0", null);
        assertTrue(head, head.contains("Content-Type: application/zip"));
        String xml = new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(), UTF_8);
        assertTrue(xml, xml.contains("<bool ref=\"DXU_ENABLE_SERVICE\" value=\"true\"/>"));
    }

    @Test
    public void uploadSettingsAppliesThePostedXml() throws Exception {
        String answer = send("POST /uploadsettings HTTP/1.0", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><configuration version=\"1.0\"><values>"
                + "<string ref=\"DXU_AUTHENTICATION_USERNAME\" value=\"Jörg\"/><binHex ref=\"_FORMAT_LABELPREFIX\" value=\"C3A9\"/>"
                + "</values></configuration>").getBytes(UTF_8));
        assertTrue(answer, status == 200 && answer.contains("<messages/>"));
        assertEquals("Jörg", LocalStorage.getAuthenticationUsername(app));
        assertTrue(send("GET /getsettings?valuesonly=true HTTP/1.0", null).contains("<binHex ref=\"_FORMAT_LABELPREFIX\" value=\"C3A9\"/>"));
    }

    @Test
    public void uploadSettingsReportsEthernetNotSetWhereTheHostHasNoEthernetService() throws Exception {
        String answer = send("POST /uploadsettings HTTP/1.0", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><configuration version=\"1.0\"><values>"
                + "<array ref=\"ADD_ETH_NETWORK\"><item><bool ref=\"ETH_ENABLE\" value=\"true\"/><string ref=\"ETH_IP\" value=\"10.1.2.3\"/>"
                + "<string ref=\"ETH_NETMASK\" value=\"255.255.255.0\"/><string ref=\"ETH_ROUTE_ADDR\" value=\"10.1.2.1\"/>"
                + "<string ref=\"ETH_DNS\" value=\"10.1.2.53\"/><enums ref=\"ETH_MODE\" value=\"1\"/></item></array></values></configuration>").getBytes(UTF_8));
        assertTrue(answer, status == 200 && answer.contains("Not able to set value ADD_ETH_NETWORK"));
    }

    @Test
    public void getEulaAnswersTheEulaPluginsXml() throws Exception {
        assertEquals("", send("GET /geteulasettings?locale=en_US HTTP/1.0\r\nsurelock: 1", null)); // none installed here
        assertTrue(head, status == 200 && head.contains("Content-Type: text/xml"));
    }

    @Test
    public void scanReadListenerAnswersTheNextRead() throws Exception {
        Future<byte[]> scan = submit("GET /scan?action=read_listener&output=json HTTP/1.0", null);
        assertEquals("{\"text\":\"4006381333931\"}", answer(scan, () -> BarcodeManager.deliverRead("4006381333931")));
        assertTrue(head, head.contains("Content-Type: application/json"));
    }

    @Test
    public void wifiSettingsAnswersASavedNetworkOnlyToTheLocalHost() throws Exception {
        WifiConfiguration network = new WifiConfiguration();
        network.SSID = "\"OfficeNet\"";
        network.preSharedKey = "\"Secret-1\"";
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).addNetwork(network);
        assertEquals("{\"isFound\":true,\"ssid\":\"OfficeNet\",\"password\":\"Secret-1\"}",
                send("GET /wifisettings?ssid=OfficeNet HTTP/1.0\r\nHost: localhost:8080", null));
        send("GET /wifisettings?ssid=OfficeNet HTTP/1.0\r\nHost: 10.0.0.2:8080", null);
        assertEquals(404, status);
    }

    @Test
    public void pluginDataGoesThroughSaveServiceToThePluginsBroadcast() throws Exception {
        send("GET /postplugindata HTTP/1.0", null); // the resume probe starts the app's own SaveService
        assertNotNull(Start.service(SaveService.class));
        connect(12345).close();
        send("POST /postplugindata?intentaction=com.example.plugin.ACTION_IMPORT&SizeOfFile=5&Mode=Full HTTP/1.0", "hello".getBytes(UTF_8));
        assertEquals(200, status);
        Intent intent = broadcast("com.example.plugin.ACTION_IMPORT");
        assertEquals("Full", intent.getStringExtra("Mode"));
        assertEquals("hello", new String(Files.readAllBytes(Paths.get(intent.getData().getPath())), UTF_8));
    }

    @Test
    public void firmwareUpdateGoesThroughSaveServiceToTheFirmwareReceiver() throws Exception {
        send("POST /firmwareupdate?sizeoffile=6&resettype=factory HTTP/1.0", "fw-bin".getBytes(UTF_8));
        assertEquals(200, status);
        Intent update = broadcast("com.dorbenor.firmwareutility.FirmwareUpdate");
        assertEquals("enterprise", update.getStringExtra("ResetType")); // swapped on purpose by the handler
        assertEquals("fw-bin", new String(Files.readAllBytes(Paths.get(update.getStringExtra("path"))), UTF_8));
    }

    @Test
    public void installTakesTheApkInPartsAndAnswersTheInstallCall() throws Exception {
        byte[] apk = "PK-apk-bytes".getBytes(UTF_8);
        send("POST /install?sizeoffile=12 HTTP/1.0", Arrays.copyOf(apk, 5));
        assertEquals(206, status);
        assertEquals("5", send("GET /install HTTP/1.0", null));
        String sha1 = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(apk)));
        send("POST /install?sizeoffile=12&beginningbyte=5 HTTP/1.0\r\nTask: 1\r\nTaskCount: 1\r\nSHA1: " + sha1, Arrays.copyOfRange(apk, 5, 12));
        // Android 15 lacks the hidden PackageManager.installPackage that SystemApi.installApk calls: the call answers false
        assertEquals(500, status);
        assertEquals("Error installing file: -1", lastDeployMessage());
        assertFalse(new File("/tmp/installme.apk").exists());
    }

    @Test
    public void indexAndFaviconComeFromTheAssetsOrTheCustomHomePage() throws Exception {
        assertEquals(new String(app.getAssets().open("index.html").readAllBytes(), UTF_8), send("GET / HTTP/1.0", null));
        send("GET /favicon.ico HTTP/1.0", null);
        assertArrayEquals(app.getAssets().open("dlm.ico").readAllBytes(), body);
        Files.write(new File(app.getCacheDir(), "index.html").toPath(), "custom".getBytes(UTF_8));
        LocalStorage.customHomePageEnabled(app, true);
        LocalStorage.customHomePageFilePath(app, app.getCacheDir().getPath());
        assertEquals("custom", send("GET / HTTP/1.0", null));
    }

    @Test
    public void authenticationWhenRequired() throws Exception {
        LocalStorage.setAuthenticationRequired(app, true);
        send("GET /getsettings?valuesonly=true HTTP/1.0", null);
        assertTrue(head, status == 401 && head.contains("WWW-Authenticate: Basic"));
        send("GET /getsettings?valuesonly=true HTTP/1.0\r\nAuthorization: Basic " + Base64.getEncoder().encodeToString("admin:1234".getBytes(UTF_8)), null);
        assertEquals(403, status);
        assertTrue(send("GET /getsettings?valuesonly=true HTTP/1.0\r\nAuthorization: Basic "
                + Base64.getEncoder().encodeToString("Admin:0000".getBytes(UTF_8)), null).contains("DXU_ENABLE_SERVICE"));
        LocalStorage.setAuthenticationPassword(app, "00:00");
        send("GET /getsettings?valuesonly=true HTTP/1.0\r\nAuthorization: Basic " + Base64.getEncoder().encodeToString("admin:00:00".getBytes(UTF_8)), null);
        assertEquals(200, status);
        send("GET /getinfo HTTP/1.0", null); // pairing needs none
        assertEquals(200, status);
    }

    @Test
    public void deployAndInstallGates() throws Exception {
        LocalStorage.setInstallEnabled(app, false);
        send("POST /install?sizeoffile=1 HTTP/1.0", new byte[1]);
        assertEquals(403, status);
        LocalStorage.setDeployEnabled(app, false);
        byte[] xml = "<configuration version=\"1.0\"/>".getBytes(UTF_8);
        send("POST /uploadsettings HTTP/1.0\r\nTask: 1\r\nTaskCount: 1", xml);
        assertEquals(403, status);
        send("POST /uploadsettings HTTP/1.0", xml); // not a deploy task: served
        assertEquals(200, status);
    }

    @Test
    public void badOrMissingParametersAreRefused() throws Exception {
        assertEquals("Http Method NOT Supported.", send("GET /uploadsettings HTTP/1.0", null));
        assertEquals(405, status);
        send("POST /install?beginningbyte=0 HTTP/1.0", new byte[1]);
        assertEquals(400, status);
        send("POST /install?sizeoffile=3 HTTP/1.0\r\nTask: 1\r\nTaskCount: 1\r\nSHA1: 0123", "apk".getBytes(UTF_8));
        assertTrue(status == 500 && lastDeployMessage() == null); // refused before the install call
        send("POST /postplugindata?SizeOfFile=1 HTTP/1.0", new byte[1]);
        assertEquals(400, status);
        assertEquals("No action provided", send("GET /scan?output=text HTTP/1.0", null));
        assertEquals(404, status);
    }

    /** A connection to the port on 127.0.0.1, retried while the server's thread is still binding it. */
    private static Socket connect(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (ConnectException e) {
                if (i == 50)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    private Future<byte[]> submit(String request, byte[] content) {
        FutureTask<byte[]> task = new FutureTask<>(() -> {
            try (Socket socket = connect(8080)) {
                socket.setSoTimeout(60000);
                OutputStream out = socket.getOutputStream();
                out.write((request + "\r\nContent-Length: " + (content == null ? 0 : content.length) + "\r\n\r\n").getBytes(UTF_8));
                out.write(content == null ? new byte[0] : content);
                return socket.getInputStream().readAllBytes();
            }
        });
        new Thread(task).start();
        return task;
    }

    /** The host runs the app (its main looper, the services it starts) until the answer is in; returns the body. */
    private String answer(Future<byte[]> answer, Runnable eachTurn) throws Exception {
        while (!answer.isDone()) {
            Start.pump();
            eachTurn.run();
            Thread.sleep(20);
        }
        Start.pump();
        byte[] raw = answer.get();
        int split = new String(raw, ISO_8859_1).indexOf("\r\n\r\n");
        head = new String(raw, 0, split, ISO_8859_1);
        status = Integer.parseInt(head.split(" ")[1]);
        body = Arrays.copyOfRange(raw, split + 4, raw.length);
        return new String(body, UTF_8);
    }

    private String send(String request, byte[] content) throws Exception {
        return answer(submit(request, content), () -> { });
    }

    private Intent broadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private String lastDeployMessage() {
        String message = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            message = intent.hasExtra(Component.DXU_EXTRA_MESSAGE) ? intent.getStringExtra(Component.DXU_EXTRA_MESSAGE) : message;
        }
        return message;
    }
}
