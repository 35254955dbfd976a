package com.belnozo.dxu.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnozo.androidvnc.TCPServer;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.Start;
import com.belnozo.dxu.settings.LocalStorage;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** ClientService's servers on the started app, turned on and off as the device's owner does. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ClientServiceTest {

    @Before
    public void forgetVnc() {
        TCPServer.lastStarted = null;
    }

    @After
    public void stop() {
        Start.stopServices();
    }

    /** Enabled: HTTP on the stored port, the UDP listener on 3453 and the VNC stand-in; disabled: all stop. */
    @Test
    public void serversRunWhileTheServiceIsEnabled() throws Exception {
        DXUApp app = Start.startApp();
        LocalStorage.setPrimaryHttpPort(app, 8081);
        Start.enableService(true);
        assertTrue(until(true, () -> answers(8081)));
        assertTrue(until(true, ClientServiceTest::udpBound));
        assertTrue(TCPServer.lastStarted.isRunning());

        Start.enableService(false);
        assertFalse(until(false, () -> answers(8081)));
        assertFalse(until(false, ClientServiceTest::udpBound));
        assertFalse(TCPServer.lastStarted.isRunning());
    }

    @Test
    public void vncStaysOffWithoutEnableVnc() throws Exception {
        DXUApp app = Start.startApp();
        LocalStorage.setEnableVNC(app, false);
        Start.enableService(true);
        assertTrue(until(true, () -> answers(8080)));
        assertNull(TCPServer.lastStarted);
    }

    /** Probes every 100 ms, up to 5 s, until the probe gives what is expected; returns its last answer. */
    public static boolean until(boolean expected, Callable<Boolean> probe) throws Exception {
        boolean got = probe.call();
        for (int i = 0; i < 50 && got != expected; i++) {
            Thread.sleep(100);
            got = probe.call();
        }
        return got;
    }

    /** Whether the web server on 127.0.0.1:port answers an HTTP request. */
    public static boolean answers(int port) {
        try {
            URL url = new URL("http://127.0.0.1:" + port + "/getinfo");
            return ((HttpURLConnection) url.openConnection(Proxy.NO_PROXY)).getResponseCode() > 0;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean udpBound() {
        try (DatagramSocket socket = new DatagramSocket(3453, InetAddress.getLoopbackAddress())) {
            return false;
        } catch (SocketException e) {
            return true;
        }
    }
}
