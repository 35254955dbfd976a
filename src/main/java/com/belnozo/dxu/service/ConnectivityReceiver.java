/*
 * Holds two one-shot sets of callbacks waiting for Wi-Fi to be enabled or for a Wi-Fi network to
 * connect, and fires them from system broadcasts. registerCallback adds a callback and schedules a
 * timeout on a shared daemon timer. Whichever of the event or the timeout removes the callback
 * from its set first wins, so a callback gets at most one of onConnected or onTimeout. Any
 * connected network, of any type, also triggers desktop discovery.
 */
package com.belnozo.dxu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.model.ConnectivityCallback;
import com.belnozo.dxu.plugin.Pairing;
import com.belnozo.dxu.utility.Logger;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Broadcast Receiver observing Connectivity Manager activities
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Each set is guarded by synchronizing on itself, because registration, timer tasks and
     * onReceive can run on different threads.
     */
    private static final HashSet<ConnectivityCallback> wifiEnabledCallbacks = new HashSet<>();
    private static final HashSet<ConnectivityCallback> wifiConnectedCallbacks = new HashSet<>();
    /**
     * One daemon timer carries the timeouts of every registered callback.
     */
    private static final Timer timeoutTimer = new Timer(true);

    /**
     * Constructor
     */
    public ConnectivityReceiver() {}

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        /* Get the type of network we are connected to */

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Missing extras default to -1; only the transition to enabled fires callbacks, so
            // disabling Wi-Fi is ignored.
            if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED) {

                onWifiEvent(context, wifiEnabledCallbacks);
            }

        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when there is no active network, which the check below handles.
            final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                // Discovery runs for any connected network type, but the Wi-Fi-connected callbacks
                // fire only for Wi-Fi.
                DiscoveryManager.discoverAllNearbyDesktops();
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    onWifiEvent(context, wifiConnectedCallbacks);
                }
            }
        }
        // Runs for every intent, after the intent has been handled.
        Logger.logEntering();
    }

    private static void onWifiEvent(Context context, HashSet<ConnectivityCallback> collection) {
        if (collection != null && collection.size() > 0) {
            final ConnectivityCallback[] callbacks;
            synchronized (collection) {
                // The set is copied under the lock, so callbacks run without holding it, and a
                // concurrent registration cannot disturb the iteration.
                callbacks = collection.toArray(new ConnectivityCallback[0]);
            }
            if (callbacks != null && callbacks.length > 0) {
                // The "connected" status is broadcast once per event, for both sets, before any
                // callback is claimed.
                Pairing.broadcast(context, "wifistatus", "connected");
                for (ConnectivityCallback callback : callbacks) {
                    if (callback != null) {
                        // Removal acts as a claim: false means the timeout task already took this
                        // callback, so onConnected is skipped.
                        if (removeCallback(collection, callback)) {
                            callback.onConnected();
                        }
                    }
                }
            }
        }
    }

    private static boolean removeCallback(final HashSet<ConnectivityCallback> callbacks, final ConnectivityCallback callback) {
        synchronized (callbacks) {
            return callbacks.remove(callback);
        }
    }

    /**
     * timeout is in milliseconds. For example, with 20000, a connect event at 5 s removes the
     * callback and calls onConnected; the task at 20 s finds it gone and does nothing.
     */
    private static void registerCallback(final HashSet<ConnectivityCallback> callbacks, final ConnectivityCallback callback, int timeout) {
        if (callback != null) {
            synchronized (callbacks) {
                callbacks.add(callback);
            }
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (removeCallback(callbacks, callback)) {
                        Pairing.broadcast(DXUApp.getContext(), "wifistatus", "connect timedout");
                        callback.onTimeout();
                    }
                }
            }, timeout);
        }
    }

    /**
     * Registers a callback that will be invoked when a Wifi is enabled
     *
     * @param callback callback that will be invoked when a Wifi is enabled
     */
    public static void registerWifiEnabledCallback(ConnectivityCallback callback, int timeout) {
        // registerCallback repeats this null check, so both guards must be kept in sync only for
        // clarity.
        if (callback != null) {
            registerCallback(wifiEnabledCallbacks, callback, timeout);
        }
    }

    /**
     * Registers a callback that will be invoked when a Wifi network is connected
     *
     * @param callback callback that will be invoked when a Wifi network is connected
     */
    public static void registerWifiConnectedCallback(ConnectivityCallback callback, int timeout) {
        if (callback != null) {
            registerCallback(wifiConnectedCallbacks, callback, timeout);
        }
    }
}
