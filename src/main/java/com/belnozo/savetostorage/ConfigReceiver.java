/*
 * Handles a broadcast whose "config" extra is a path to a zip file. It reads the first zip entry
 * as text, cuts out the <values>…</values> block and wraps it in <configuration>. It then
 * rebroadcasts the result as an APPLY_SETTINGS action, delivered only to receivers that hold the
 * named permission. If storage write permission is missing, it opens PermissionsActivity with the
 * original extras plus a return_broadcast component, so this receiver gets the same extras again
 * once the permission is granted.
 */
package com.belnozo.savetostorage;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

public class ConfigReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String configPath = intent.getExtras().getString("config");

        if (configPath.isEmpty()) return;

        if (!hasPermissions(context)) {
            Intent i = new Intent(context, PermissionsActivity.class);
            i.putExtras(intent.getExtras());
            // On success, PermissionsActivity sends the copied extras back to this component,
            // which re-enters onReceive.
            i.putExtra("return_broadcast", new ComponentName(context, this.getClass()));
            // An activity started from a receiver's context needs NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return;
        }

        File configuration = new File(configPath);
        if (!configuration.exists()) return;

        try (FileInputStream fi = new FileInputStream(configPath);
             ZipInputStream zi = new ZipInputStream(fi)) {
            // Only the first entry is read; any later entries are ignored.
            zi.getNextEntry();
            ByteArrayOutputStream fileOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = zi.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            // ByteArrayOutputStream.toString() decodes with the platform default charset.
            String decriptedString = fileOutputStream.toString();

            zi.close();
            fi.close();
            fileOutputStream.close();

            int valuesStart = decriptedString.indexOf("<values>");
            int valuesEnd = decriptedString.indexOf("</values>");
            // Both tags must be present, with the close tag after the open tag. For example, with
            // the open tag at 10 and the close tag at 50, substring(10, 59) keeps both tags, since
            // "</values>" is 9 characters long.
            if (valuesStart < 0 || valuesEnd < valuesStart) return;
            decriptedString = decriptedString.substring(valuesStart, valuesEnd + "</values>".length());

            decriptedString = "<configuration>\n" + decriptedString + "</configuration>";

            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.belnozo.dxu.plugin.Initiator");
            broadcastIntent.putExtra("xml", decriptedString);
            broadcastIntent.putExtra("Action", "APPLY_SETTINGS");
            // The second argument limits delivery to receivers that hold that permission.
            context.sendBroadcast(broadcastIntent, "com.belnozo.dxu.PLUGIN");
        } catch (IOException e) {
        }
    }

    public boolean hasPermissions(Context context) {
        // Below API 23, permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (context.checkSelfPermission(WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }
}
