package com.belnozo.dxu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.belnozo.dxu.model.Config;
import com.belnozo.dxu.xmlengine.Serialization;
import com.belnozo.dxu.xmlengine.msgs.Message;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Starts the app in Robolectric, its host here, as the device runs it: the host's part only (the system uid that
 * DXUApp gates on and that passes every permission check, the device's settings, the Wi-Fi connection on loopback,
 * the owner's broadcast that turns the service on, creating the services the app starts, launching the launcher
 * activity); everything else the app does itself. Run by the README's start command, not by the tests; the tests use
 * its host methods.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class Start {

    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("start.seconds", args.length > 0 ? args[0] : "60");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        long seconds = Long.parseLong(System.getProperty("start.seconds", "0"));
        startApp();
        enableService(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list);
        System.out.println("DXU main screen:");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + list.getAdapter().getItem(i));
        }
        System.out.println("Running for " + seconds + " s");
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            pump();
            Thread.sleep(50);
        }
        stopServices();
    }

    /** Creates the app under the system uid on a device whose Wi-Fi connection is loopback, and runs what it starts. */
    public static DXUApp startApp() {
        ShadowProcess.setUid(1000);
        DXUApp app = (DXUApp) RuntimeEnvironment.getApplication();
        grantRequestedPermissions(app);
        Settings.Secure.putInt(app.getContentResolver(), "usb_enabled", 1); // the device's setting: USB on
        setLoopbackWifi(app);
        androidCrypto();
        pump();
        return app;
    }

    /** Android passes every permission check for the system uid: each permission the manifest requests is granted. */
    private static void grantRequestedPermissions(Context context) {
        try {
            shadowOf((android.app.Application) context).grantPermissions(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's Wi-Fi connection and DHCP info, as Android's network services report them, on 127.0.0.1/8. */
    public static void setLoopbackWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
            shadowOf(wifi).setConnectionInfo(info);
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        dhcp.netmask = 0x000000ff;
        shadowOf(wifi).setDhcpInfo(dhcp);
        wifi.setWifiEnabled(true);
    }

    /**
     * The device's owner turns DXU's service on or off from outside the app, by the broadcast DXU listens for
     * (from Android 9 on the service starts off).
     */
    public static void enableService(boolean enable) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.belnozo.dxu.action.ENABLE_DXU").putExtra("enableService", enable));
        shadowOf(Looper.getMainLooper()).idle();
        pump();
    }

    /** The host's turn: creates and starts the services the app asked for, then runs the main looper's due work. */
    @SuppressWarnings("unchecked")
    public static void pump() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf((android.app.Application) app).getNextStartedService()) != null) {
            if (app.getPackageManager().resolveService(intent, 0) == null) {
                continue; // not installed here: the system starts nothing
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The crypto providers in Android's order for what the plugin transport uses: Bouncy Castle serves
     * PBEWithMD5AndDES (the JDK's own refuses salts other than 8 bytes).
     */
    private static void androidCrypto() {
        if (!"BC".equals(java.security.Security.getProviders()[0].getName())) {
            java.security.Security.removeProvider("BC");
            java.security.Security.insertProviderAt(new org.bouncycastle.jce.provider.BouncyCastleProvider(), 1);
        }
    }

    /** The host's turns until the condition holds, for at most 90 s; whether it held. */
    public static boolean pumpUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 90000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            pump();
            Thread.sleep(20);
        }
        return true;
    }

    /** The settings XML that /getsettings answers: all of it, or the values only. */
    public static String settings(boolean valuesOnly) {
        return Serialization.fromConfig(Config.getAllSettings(RuntimeEnvironment.getApplication(), 3000, "en_US", valuesOnly));
    }

    /** The given values applied as a configuration the desktop uploads; the messages that it answers. */
    public static List<Message> apply(String values) {
        return Config.applySettings("<configuration version=\"1.0\"><values>" + values + "</values></configuration>");
    }

    /** The service the app started, once the host created it. */
    public static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : type.cast(controller.get());
    }

    /** Stops every service the host created, as the system does when the app ends. */
    public static void stopServices() {
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
    }
}
