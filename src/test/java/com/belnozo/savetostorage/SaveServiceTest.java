package com.belnozo.savetostorage;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SaveServiceTest {

    @Test
    public void writesPostedBodyToItsFileOverLoopback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildService(SaveService.class).create().startCommand(0, 1);

        byte[] body = "plugin data ü".getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = null;
        for (int i = 0; i < 50 && c == null; i++) {
            try {
                c = (HttpURLConnection) new URL("http://127.0.0.1:12345/write").openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("SizeOfFile", String.valueOf(body.length));
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            } catch (java.net.ConnectException e) {
                c = null;
                Thread.sleep(100);
            }
        }
        assertEquals(200, c.getResponseCode());
        String path;
        try (InputStream in = c.getInputStream()) {
            path = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals("plugin data ü", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }
}
