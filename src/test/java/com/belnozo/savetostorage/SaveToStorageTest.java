package com.belnozo.savetostorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.belnozo.dxu.Start;
import com.belnozo.dxu.utility.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The receivers of save to storage, reached as the app and other apps reach them. */
@RunWith(RobolectricTestRunner.class)
public class SaveToStorageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private File zip(String text) throws IOException {
        File file = tmp.newFile("settings.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("settings.xml"));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Sends the intent to ConfigReceiver as another app does (it has no intent filter). */
    private void sendConfig(Intent intent) {
        app.sendBroadcast(intent.setComponent(new ComponentName(app, ConfigReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> initiatorBroadcasts() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.belnozo.dxu.plugin.Initiator".equals(i.getAction())).collect(Collectors.toList());
    }

    @Test
    public void logReceiverAppendsTheAppsLogLines() throws Exception {
        File log = new File(tmp.getRoot(), "dxu_log.txt");
        Logger.setLogFilePath(log.getPath());
        Logger.setFileLogState(true);
        Logger.logInfo("first");
        Logger.logInfo("second");
        shadowOf(Looper.getMainLooper()).idle();

        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("****************Logging Started**********\n\n"));
        assertTrue(text, text.matches("(?s)[^#]*# [^\n]*\"first\"\n\n[^#]* # [^\n]*\"second\"\n"));
    }

    @Test
    public void configZipReachesTheInitiatorOnceStorageIsGranted() throws Exception {
        File zip = zip("<?xml version=\"1.0\"?>\n<configuration><values><bool ref=\"X\" value=\"true\"/></values></configuration>");
        sendConfig(new Intent().putExtra("config", zip.getPath()));
        assertEquals(0, initiatorBroadcasts().size());

        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, PermissionsActivity.class), ask.getComponent());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(PermissionsActivity.class, ask).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = initiatorBroadcasts();
        assertEquals(1, sent.size());
        assertEquals("<configuration>\n<values><bool ref=\"X\" value=\"true\"/></values></configuration>", sent.get(0).getStringExtra("xml"));
        assertEquals("APPLY_SETTINGS", sent.get(0).getStringExtra("Action"));
    }

    @Test
    public void configReceiverIgnoresWhatItCannotApply() throws Exception {
        Start.startApp();
        sendConfig(new Intent().putExtra("config", new File(tmp.getRoot(), "none.zip").getPath()));
        sendConfig(new Intent().putExtra("config", zip("<configuration/>").getPath()));
        assertEquals(0, initiatorBroadcasts().size());
    }
}
