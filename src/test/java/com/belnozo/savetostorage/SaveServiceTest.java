package com.belnozo.savetostorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belnozo.dxu.Start;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SaveServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<SaveService> service;

    private void start(boolean granted) {
        if (granted) {
            Start.startApp(); // the system uid, which passes the storage permission check
        }
        service = Robolectric.buildService(SaveService.class, new Intent().putExtra("from", "dxu")).create().startCommand(0, 1);
    }

    @After
    public void stop() {
        service.destroy();
    }

    /** A request to /write on 127.0.0.1:12345 (retried while the server is still binding); headers as name, value pairs. */
    private static HttpURLConnection request(byte[] body, String... headers) throws Exception {
        for (int i = 0; ; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:12345/write").openConnection();
                for (int h = 0; h < headers.length; h += 2) {
                    c.setRequestProperty(headers[h], headers[h + 1]);
                }
                if (body != null) {
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body);
                    }
                }
                c.getResponseCode();
                return c;
            } catch (ConnectException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private static String text(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void writesPostedBodyToItsFileOverLoopback() throws Exception {
        start(true);
        byte[] body = "plugin data ü".getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = request(body, "SizeOfFile", String.valueOf(body.length));
        assertEquals(200, c.getResponseCode());
        String path = text(c);
        assertEquals("plugin data ü", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void resumesUploadsAndChecksThem() throws Exception {
        start(true);
        byte[] part = "01234".getBytes(StandardCharsets.US_ASCII);
        HttpURLConnection first = request(part, "SizeOfFile", "10");
        assertEquals(206, first.getResponseCode());
        File file = new File(text(first));
        assertEquals("5", text(request(null)));
        // byte 5 is missing, so a body that starts at 6 can't follow
        assertEquals(404, request("6789".getBytes(StandardCharsets.US_ASCII), "SizeOfFile", "10", "BeginningByte", "6").getResponseCode());
        // a resume may repeat bytes the file already has
        assertEquals(200, request("3456789".getBytes(StandardCharsets.US_ASCII), "SizeOfFile", "10", "BeginningByte", "3",
                "SHA1", "87acec17cd9dcd20a716cc2cf67417b71c8a7016").getResponseCode());
        assertEquals("0123456789", new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII));

        assertEquals(500, request(part, "SizeOfFile", "5", "SHA1", "0000000000000000000000000000000000000000").getResponseCode());
        assertEquals(400, request(part).getResponseCode());
    }

    @Test
    public void stoppedServiceReleasesItsPort() throws Exception {
        start(true);
        request(null).disconnect();
        service.destroy();
        for (int i = 0; ; i++) { // the server thread closes its socket as it winds down
            try (Socket socket = new Socket("127.0.0.1", 12345)) {
                if (i == 20)
                    fail("port 12345 still open after the service stopped");
                Thread.sleep(100);
            } catch (ConnectException expected) {
                break;
            }
        }
        start(true);
        assertEquals(200, request(null).getResponseCode());
    }

    @Test
    public void asksForStoragePermissionThenRestartsItself() {
        start(false);
        Intent ask = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<PermissionsActivity> activity = Robolectric.buildActivity(PermissionsActivity.class, ask).setup();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Shadows.shadowOf(activity.get()).getLastRequestedPermission().requestedPermissions[0]);

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.get().onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent back = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, SaveService.class), back.getComponent());
        assertEquals("dxu", back.getStringExtra("from"));
        assertTrue(activity.get().isFinishing());
    }
}
