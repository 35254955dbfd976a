package com.belnozo.dxu.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belnozo.device.BootType;
import com.belnozo.device.info.SYSTEM;
import com.belnozo.device.power.PowerManager;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.Start;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.xmlengine.Serialization;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxusdk.DxuConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The receivers other apps and the system talk to, each sent its broadcast as they send it. Files the code takes from
 * an extra are temp files here.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ReceiversTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DXUApp app;

    @Before
    public void start() throws InterruptedException {
        app = Start.startApp();
        Start.enableService(true);
        // the service's caching of the settings template registers the settings parser
        assertTrue(Start.pumpUntil(() -> XMLParser.getParser("1.0") != null));
    }

    @After
    public void stop() {
        Start.stopServices();
        SYSTEM.BOOT_TYPE = BootType.RESET;
    }

    private static String settings(String user) {
        return "<configuration version=\"1.0\"><params></params><values><string ref=\"DXU_AUTHENTICATION_USERNAME\" value=\""
                + user + "\"/></values></configuration>";
    }

    private boolean applied(Intent intent, String user) throws InterruptedException {
        app.sendBroadcast(intent);
        return Start.pumpUntil(() -> user.equals(LocalStorage.getAuthenticationUsername(app)));
    }

    @Test
    public void configXmlAndSettingsFilesAreApplied() throws Exception {
        assertTrue(applied(new Intent("com.belnozo.dxu.service.UpdateReceiver").putExtra("configxml", settings("scan")), "scan"));

        Intent apply = new Intent("com.belnozo.dxu.action.APPLY_SETTINGS");
        File xml = tmp.newFile("settings.xml");
        Files.write(xml.toPath(), (Serialization.XML_TAG + settings("xml")).getBytes(StandardCharsets.UTF_8));
        assertTrue(applied(new Intent(apply).putExtra("path", xml.getPath()), "xml"));
        Files.write(xml.toPath(), settings("bare").getBytes(StandardCharsets.UTF_8));
        assertTrue(applied(new Intent(apply).putExtra("path", xml.getPath()), "bare"));

        assertTrue(applied(new Intent(apply).putExtra("path", zip("zip").getPath()), "zip"));
        assertTrue(applied(new Intent(apply).putExtra("uri", Uri.fromFile(zip("uri")).toString()), "uri"));
    }

    /** A settings zip as the desktop writes it: the settings in its entry "xml". */
    private File zip(String user) throws Exception {
        File zip = tmp.newFile(user + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("xml"));
            out.write((Serialization.XML_TAG + settings(user)).getBytes(StandardCharsets.UTF_8));
        }
        return zip;
    }

    @Test
    public void pluginReadsDxuSettingsThroughDxuConfig() throws Exception {
        LocalStorage.setLastPairingIp(app, "127.0.0.1");
        LocalStorage.setDeployManifest(app, "<manifest/>");
        FutureTask<String> read = new FutureTask<>(() -> DxuConfig.getLastPairingIp(app) + " " + DxuConfig.getDxuHttpPort(app)
                + " " + DxuConfig.getPcDiscoveryPort(app) + " " + DxuConfig.getDeployManifest(app));
        new Thread(read).start();
        assertTrue(Start.pumpUntil(read::isDone));
        assertEquals("127.0.0.1 8080 3453 <manifest/>", read.get());
    }

    @Test
    public void firmwareUpdateAndResetReachTheDevice() throws Exception {
        File image = tmp.newFile("update.zip");
        app.sendBroadcast(new Intent("com.belnozo.dxu.action.FIRMWARE_UPDATE").addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("silent", "true").putExtra("resetType", "enterprise").putExtra("path", image.getPath()));
        shadowOf(Looper.getMainLooper()).idle(); // no Start.pump: the system update service is another app's
        Intent upgrade = shadowOf(app).getNextStartedService();
        assertEquals("com.belnozo.systemupdate.SystemUpgradeService", upgrade.getComponent().getClassName());
        assertEquals(image.getPath() + " 2 0", // 2: the system update's enterprise reset (UpdateManager)
                upgrade.getStringExtra("path") + " " + upgrade.getIntExtra("reset", -1) + " "
                + upgrade.getIntExtra("force_update", -1));

        app.sendBroadcast(new Intent("com.belnozo.dxu.action.RESET").putExtra("type", "FACTORY_RESET"), "com.belnozo.dxu.PLUGIN");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BootType.FACTORY_RESET, PowerManager.lastReboot);
    }

    @Test
    public void systemUpdateDropsPluginsUnlessResetBoot() throws Exception {
        LocalStorage.markFirstLaunch(app);
        LocalDatabase.addData(new LocalDatabase(app).getWritableDatabase(), "com.test.plugin", "com.test.plugin.DXU", "key");
        Intent updated = new Intent("com.belnozo.systemupgrade.UPDATE_RESULTS").putExtra("update_type", 2).putExtra("result_code", 0);

        SYSTEM.BOOT_TYPE = BootType.ENTERPRISE_RESET;
        app.sendBroadcast(updated);
        Start.pump();
        assertEquals(1, LocalDatabase.getPlugInAppList().size());

        SYSTEM.BOOT_TYPE = BootType.RESET;
        app.sendBroadcast(updated);
        Start.pump();
        assertEquals(0, LocalDatabase.getPlugInAppList().size());
        assertTrue(Start.pumpUntil(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(
                i -> "com.belnozo.dxu.plugin.Registration".equals(i.getAction()))));
    }

    @Test
    public void enterpriseListingNamesEachFileWithItsSize() throws Exception {
        File dir = tmp.newFolder("enterprise");
        Files.write(new File(dir, "boot.dxu").toPath(), new byte[3]);
        File dest = new File(tmp.getRoot(), "listing.txt");
        // /enterprise does not exist on this machine: the receiver writes no listing
        app.sendBroadcast(new Intent("com.belnozo.dxu.action.LIST_ENTERPRISE").putExtra("dest", dest.getPath()),
                "com.belnozo.dxu.PLUGIN");
        Start.pump();
        assertFalse(dest.exists());

        assertTrue(ListEnterpriseReceiver.writeToFile(ListEnterpriseReceiver.listFiles(dir), dest.getPath()));
        String listing = new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8);
        assertTrue(listing, listing.startsWith("D enterprise: ") && listing.endsWith("\nF - boot.dxu: 3\n"));
    }
}
