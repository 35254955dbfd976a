/*
 * Reads DXU settings by name through ordered broadcasts limited to holders of DXU's plugin
 * permission, blocking the caller for up to one second per request. broadcast sends each request
 * from one shared background HandlerThread, whose looper also runs the result receiver; getString
 * takes the reply from the result data and getInt from the result code. The public getters only
 * choose the setting name, and the port constants are fixed values kept apart from the ones looked
 * up.
 */
package com.belnozo.dxusdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.belnozo.dxu.Utils.Holder;

public class DxuConfig {

    public static final int DEVICE_HTTP_PORT = 8080;
    public static final int DEVICE_UDP_PORT = 3453;
    public static final int DEVICE_VNC_PORT = 5900;

    public static final int PC_UDP_PORT = 3453;

    public static final int SERVICE_PORT = 3454;

    public static final String EXTRA_SETTING = "setting";

    // Asks DXU for a setting and waits up to one second for the ordered broadcast result.
    private static String getString(final Context context, final String name) {
        final Holder<String> holder = new Holder<String>();
        // Holding the lock across the broadcast keeps the receiver from notifying before wait
        // starts: its synchronized block cannot enter until wait releases the lock, so the reply
        // cannot be lost.
        synchronized (holder) {
            broadcast(context, name, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    synchronized (holder) {
                        holder.value = getResultData();
                        holder.notify();
                    }
                }
            });
            try {
                // Blocks for at most one second; when it times out or is interrupted, the result
                // is null. The broadcast is sent and answered on a background thread, so any
                // calling thread can receive the reply.
                holder.wait(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return holder.value;
    }

    private static int getInt(Context context, String name) {
        final Holder<Integer> holder = new Holder<Integer>();
        // Same locking as getString. The ordered broadcast starts with result code -1, so -1 comes
        // back when no receiver sets a code, while a timeout leaves value null and yields 0.
        synchronized (holder) {
            broadcast(context, name, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    synchronized (holder) {
                        holder.value = getResultCode();
                        holder.notify();
                    }
                }
            });
            try {
                holder.wait(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return holder.value == null ? 0 : holder.value;
    }

    private static HandlerThread sReplyThread;

    /**
     * Synchronized so concurrent callers create only one HandlerThread; the thread is never quit,
     * and each call wraps its looper in a new Handler.
     */
    private static synchronized Handler replyHandler() {
        if (sReplyThread == null) {
            sReplyThread = new HandlerThread("DxuConfig");
            sReplyThread.start();
        }
        return new Handler(sReplyThread.getLooper());
    }

    private static void broadcast(final Context context, final String name, final BroadcastReceiver receiver) {
        final Handler handler = replyHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent sendIntent = new Intent("com.belnozo.dxu.DxuConfig");
                sendIntent.putExtra(EXTRA_SETTING, name);
                // Receivers must hold the PLUGIN permission, the result receiver runs on handler,
                // and the initial code is -1 with no initial data or extras, so getString returns
                // null if no receiver sets result data.
                context.sendOrderedBroadcast(sendIntent, "com.belnozo.dxu.PLUGIN", receiver, handler, -1, null, null);
            }
        });
    }

    public static String getLastPairingIp(Context context) {
        return DxuConfig.getString(context, "LastPairingIp");
    }

    public static int getLastPairingPort(Context context) {
        return DxuConfig.getInt(context, "LastPairingPort");
    }

    public static int getDxuHttpPort(Context context) {
        return DxuConfig.getInt(context, "PrimaryHttpPort");
    }

    public static int getDxuDiscoveryPort(Context context) {
        return DxuConfig.getInt(context, "PrimaryDeviceUdpPort");
    }
    public static int getPcDiscoveryPort(Context context) {
        return DxuConfig.getInt(context, "PrimaryDesktopUdpPort");
    }

    public static int getServicePort(Context context) {
        return DxuConfig.getInt(context, "ServicePort");
    }

    public static int getDxuVncPort(Context context){
        return DxuConfig.getInt(context,"DeviceVncServerPort");
    }
    public static String getDeployManifest(Context context) {
        return DxuConfig.getString(context, "DeployManifest");
    }
}
