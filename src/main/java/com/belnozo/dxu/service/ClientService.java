/*
 * Keeps the device's HTTP server, an optional VNC server, a UDP discovery listener and a USB-state
 * receiver running as a sticky background service. onCreate may start a one-off thread that waits,
 * then applies a configuration read from a boot or enterprise file. onStartCommand marks first
 * boot, sets up file logging, schedules a one-time plugin registration broadcast, and then starts
 * or stops everything according to stored settings. The server and listener instances sit in
 * static fields, so the static stop methods can reach them without a service instance. Each start
 * path replaces an instance only when it is missing or no longer running.
 */
package com.belnozo.dxu.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.belnozo.androidvnc.TCPServer;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.R;
import com.belnozo.dxu.model.Config;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.BarcodeUtility;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.SystemApi;
import com.belnozo.dxu.web.WebServer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Application background service which runs HTTP AND VNC(rfb) server
 */
public class ClientService extends Service {
    private static final String TAG = "ClientService";

    /**
     * Null until VNC is first enabled and started; stopVNCService stops the instance but leaves it
     * in this field.
     */
    private static TCPServer vncServer = null;
    private static WebServer webServer = null;
    private static UdpListener udpListener = null;
    /**
     * Non-null only between registerBatteryReceiver and unregisterBatteryReceiver, which resets it
     * to null.
     */
    private static UsbReceiver usbReceiver = null;

    public ClientService() {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported, so clients can only start the service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: service started");

//check the enterprise files for a configuration xml to restore
        final File bootFile = new File("/enterprise/boot.dxu");
        final File enterpriseFile = new File("/enterprise/Configuration.dxu");
        // Restore runs when the enterprise-reset flag is set, or on first boot if
        // Configuration.dxu exists or boot.dxu holds more than one byte. isFirstBoot is read here,
        // before onStartCommand calls markFirstBoot.
        if (LocalStorage.isEnterpriseReset(this) || (LocalStorage.isFirstBoot(this) && (enterpriseFile.exists() || (bootFile.exists() && bootFile.length() > 1)))) {

            Log.i(TAG, "onCreate: Enterprise Reset detected");
            new Thread() {
                @Override
                public void run() {
                    // The start mark is written before the first 30-second wait, and the finish
                    // mark only after a second 30-second wait, so the reset window lasts at least
                    // a minute.
                    LocalStorage.markEnterpriseResetStart(getApplicationContext());

                    try {
                        Thread.sleep(30000);
                        // A Toast needs a looper thread, and this worker thread has none, so the
                        // toast is posted to the handler.
                        BarcodeUtility.handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(ClientService.this, R.string.RESTORE_EP_CONFIG, Toast.LENGTH_LONG).show();
                            }
                        });
                        String config;
                        // When both files qualify, the boot file is used and the enterprise file
                        // is ignored.
                        if (bootFile.exists() && bootFile.length() > 1)
                            config = SystemApi.getConfigurationFromBoot();
                        else
                            config = SystemApi.getConfigurationFromEnterprise();
                        // A null or empty configuration is skipped, but the reset is still marked
                        // finished afterwards.
                        if (config != null && !config.isEmpty()) {
                            Config.applySettings(config);
                        }
                        Thread.sleep(30000);
                        LocalStorage.markEnterpriseResetFinish(getApplicationContext());
                    } catch (Exception e) {
                        // Any exception, including an interrupt during either sleep, skips
                        // markEnterpriseResetFinish.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }// oncreate

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Written on every start command; onCreate has already read isFirstBoot by this point.
        LocalStorage.markFirstBoot(this);//first boot executed
        if (LocalStorage.isServiceEnabled(this)) {
            Logger.setFileLogState(LocalStorage.isLogEnabled(DXUApp.getContext()));
            Logger.setLogFilePath(LocalStorage.getLogFileLocation(DXUApp.getContext()));
            Logger.setContext(this.getApplicationContext());
        }
        checkFirstLaunch();
        startHTTPService();
        if (LocalStorage.isServiceEnabled(this))
            Config.cacheSettings(); //cache settings at the time of service start
        BarcodeUtility.handler.sendEmptyMessage(0);
        // START_STICKY makes the system recreate the service after it is killed and call this
        // method again, which restarts any server that died.
        return START_STICKY;
    }

    private void startHTTPService() {
        if (LocalStorage.isServiceEnabled(this)) {
            try {
                // A stale instance is stopped before it is replaced, so two web servers never run
                // from this field.
                if (webServer == null || !webServer.isRunning()) {
                    if (webServer != null) {
                        webServer.stopServer();
                    }
                    webServer = new WebServer();
                    webServer.start();
                }
                if (vncServer == null || !vncServer.isRunning()) {
                    if (vncServer != null) {
                        vncServer.stopServer();
                    }
                    // When VNC is disabled, any stale instance has already been stopped above, and
                    // no new one is created.
                    if (LocalStorage.getEnableVNC(DXUApp.getContext())) {
                        vncServer = new TCPServer(LocalStorage.getVNCServerPort(this), DXUApp.getContext(), LocalStorage.getVNCPassword(DXUApp.getContext()));
                        vncServer.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(e);
            }

            if (LocalStorage.isDiscoveryManagerEnabled(this))
                startDiscoveryManager();
            else
                stopDiscoveryManager();
            // Called on every start; registerBatteryReceiver unregisters the previous receiver
            // first, so registrations do not pile up.
            registerBatteryReceiver();
        } else {
            stopVNCService();
            stopWebService();
            stopDiscoveryManager();
            // The USB receiver stays registered here; onDestroy, which follows stopSelf,
            // unregisters it.
            this.stopSelf();
            Log.i("ClientService", "Stopping ClientService");
        }
    }

    private void checkFirstLaunch() {

        // The flag is checked here to avoid creating a timer, and again inside the task in case
        // another start has already marked it.
        if (LocalStorage.isFirstLaunch(this)) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (LocalStorage.isFirstLaunch(ClientService.this)) {
                        final Intent intent = new Intent("com.belnozo.dxu.plugin.Registration");
                        // At API 25 and below, one permission-guarded broadcast reaches any
                        // matching receiver. Above that, the same Intent is re-targeted and sent
                        // explicitly to three fixed receiver components, one after another.
                        if (Build.VERSION.SDK_INT <= 25)
                            sendBroadcast(intent, "com.belnozo.dxu.PLUGIN");
                        else {
                            intent.setPackage("com.belnozo.softspot");
                            intent.setComponent(new ComponentName("com.belnozo.softspot", "softspot.DxuComponent"));
                            sendBroadcast(intent, "com.belnozo.dxu.PLUGIN");

                            intent.setPackage("com.gears42.surelock");
                            intent.setComponent(new ComponentName("com.gears42.surelock", "com.gears42.surelock.DxuReceiver"));
                            sendBroadcast(intent, "com.belnozo.dxu.PLUGIN");

                            intent.setPackage("com.gears42.surefox");
                            intent.setComponent(new ComponentName("com.gears42.surefox", "com.gears42.surefox.DxuReceiver"));
                            sendBroadcast(intent, "com.belnozo.dxu.PLUGIN");
                        }
                        LocalStorage.markFirstLaunch(ClientService.this);
                    }
                }
            };
            // Fires once after 5 * 1024 = 5120 ms.
            timer.schedule(task, 5 * 1024);
        }
    }

    private void startDiscoveryManager() {
        // Discovery broadcasting runs on its own thread; the listener is replaced only when it is
        // missing or has stopped.
        if (LocalStorage.isDiscoveryManagerEnabled(this)) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        DiscoveryManager.discoverAllNearbyDesktops();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();

            try {
                if (udpListener == null || !udpListener.isRunning()) {
                    if (udpListener != null) {
                        udpListener.stopListener();
                    }
                    udpListener = new UdpListener();
                    udpListener.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(e);
            }
        }
    }

    /**
     * The field keeps the stopped listener; the next start sees that isRunning is false and
     * creates a new one.
     */
    private void stopDiscoveryManager() {
        if (udpListener != null) {
            udpListener.stopListener();
        }
    }

    private void registerBatteryReceiver() {
        if (usbReceiver != null) {
            unregisterBatteryReceiver();
        }
        usbReceiver = new UsbReceiver();
        // Despite the method name, the receiver listens only for the USB state action.
        registerReceiver(usbReceiver, new IntentFilter("android.hardware.usb.action.USB_STATE"));
    }

    private void unregisterBatteryReceiver() {
        if (usbReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; it is ignored, and the field is cleared either way.
                unregisterReceiver(usbReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
        usbReceiver = null;
    }

    @Override
    public void onDestroy() {
        // Everything the start path created is stopped, including the receiver, before the
        // superclass teardown.
        stopWebService();
        stopVNCService();
        stopDiscoveryManager();
        unregisterBatteryReceiver();
        super.onDestroy();
    }

    /**
     * Static, so other code can stop VNC without the service instance; exceptions are only
     * printed.
     */
    public static void stopVNCService() {
        try {
            if (vncServer != null) {
                vncServer.stopServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopWebService() {
        try {
            if (webServer != null) {
                webServer.stopServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
