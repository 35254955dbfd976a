/*
 * Background service that starts one shared WebServer thread on its first start command and stops
 * it in onDestroy. Each start command also stores the service as a static context, so that the
 * static last-file-name accessors can reach the default shared preferences. Those accessors
 * therefore work only after onStartCommand has run at least once. When storage permission is
 * missing, it opens PermissionsActivity, which starts the service again after the permission is
 * granted.
 */
package com.belnozo.savetostorage;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class SaveService extends Service {

    /**
     * Set on every start command; getLastFileName and setLastFileName read it.
     */
    static Context _lastContext;
    /**
     * Static, so one server is shared across service instances; null means no server is running.
     */
    private static WebServer serverSocket = null;

    public SaveService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    public static String getLastFileName() {
        return PreferenceManager.getDefaultSharedPreferences(_lastContext).getString("lastFileName", null);
    }

    public static void setLastFileName(String name) {
        // commit() writes synchronously before returning.
        PreferenceManager.getDefaultSharedPreferences(_lastContext).edit().putString("lastFileName", name).commit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("SaveService", "Save to Storage service started ");

        _lastContext = this;
        // This guard keeps repeated start commands from opening a second server on the same port.
        if (serverSocket == null) {
            serverSocket = new WebServer();
            serverSocket.start();
        }

        if (!hasPermissions()) {
            Intent i = new Intent(this, PermissionsActivity.class);
            // The intent is null when the system restarts the service
            Bundle extras = intent != null ? intent.getExtras() : null;
            if (extras != null) {
                i.putExtras(extras);
            }
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // PermissionsActivity reads this component and calls startService with the copied
            // extras once the permission is granted.
            i.putExtra("return_service", new ComponentName(this, this.getClass()));
            startActivity(i);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (serverSocket != null) {
            serverSocket.stopServer();
        }
        // Cleared so that the next start command creates a fresh server thread, since a Thread
        // cannot be started twice.
        serverSocket = null;
        super.onDestroy();
    }

    public boolean hasPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }
}
