package com.belnozo.dxu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.Start;
import com.belnozo.dxu.settings.LocalStorage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * UDP discovery over loopback: the test is the desktop, on its own UDP port; the device listens on 3453.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DiscoveryTest {

    private DXUApp app;
    private DatagramSocket desktop;

    @Before
    public void start() throws Exception {
        app = Start.startApp();
        desktop = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        desktop.setSoTimeout(5000);
        LocalStorage.setPrimaryDesktopUdpPort(app, desktop.getLocalPort());
        // DXU is switched on as the device's settings do it
        app.sendBroadcast(new Intent("com.belnozo.dxu.action.ENABLE_DXU").putExtra("enableService", true));
        Start.pump(); // the broadcast
        Start.pump(); // the service start it asks for
        assertEquals("080801", receive());
        assertTrue(Start.pumpUntil(DiscoveryTest::listening));
    }

    @After
    public void stop() {
        Start.stopServices();
        desktop.close();
    }

    /** Whether the device's UDP listener holds its port. */
    private static boolean listening() {
        try (DatagramSocket probe = new DatagramSocket(3453)) {
            return false;
        } catch (SocketException e) {
            return true;
        }
    }

    private String receive() throws IOException {
        DatagramPacket packet = new DatagramPacket(new byte[512], 512);
        desktop.receive(packet);
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
    }

    private static void send(DatagramSocket from, String message) throws IOException {
        byte[] data = message.getBytes(StandardCharsets.US_ASCII);
        from.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 3453));
    }

    @Test
    public void answersDesktopHelloAndAnnouncesItselfOnNewConnection() throws Exception {
        send(desktop, String.format("%05d0", desktop.getLocalPort()));
        assertEquals("080802", receive());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Start.pump();
        assertEquals("080801", receive());
    }

    @Test
    public void answersOnlyHellosAndWithoutPortOnTheDesktopPort() throws Exception {
        try (DatagramSocket other = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            send(other, String.format("%05d1", desktop.getLocalPort()));
            send(other, "hi");
            send(other, "abcde0");
        }
        assertEquals("080802", receive());
        desktop.setSoTimeout(500);
        try {
            fail("more than one answer: " + receive());
        } catch (SocketTimeoutException expected) {
        }
    }
}
