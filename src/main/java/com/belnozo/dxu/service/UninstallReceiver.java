/*
 * On a package-removed broadcast, removes the matching plugin from the XML. Unless the removal is
 * part of an update, it also deletes the package's row from the "component" table, and when a row
 * was deleted it shows a toast and re-caches settings.
 */
package com.belnozo.dxu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Toast;

import com.belnozo.dxu.R;
import com.belnozo.dxu.model.Config;
import com.belnozo.dxu.plugin.LocalDatabase;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.xmlengine.XMLParser;

/**
 * Receives a broadcast when a Plugin package is uninstalled
 */
public class UninstallReceiver extends BroadcastReceiver {

    public UninstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            Uri uri = intent.getData();
            // A "package:com.example" URI yields "com.example".
            String packageName = uri != null ? uri.getSchemeSpecificPart() : null;
            //Remove the corresponding plugin from XML
            XMLParser.removePlugin(packageName);
            //if app is updated no action needed
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }

            //Remove package from DB
            try (SQLiteDatabase db = new LocalDatabase(context).getWritableDatabase()) {
                // String.valueOf turns a null package name into "null", so the query still gets a
                // non-null argument.
                if (db.delete("component", "packageName=?", new String[]{String.valueOf(packageName)}) > 0) {
                    Toast.makeText(context, packageName + context.getResources().getString(R.string.is_uninstall), Toast.LENGTH_SHORT).show();
                    Config.cacheSettings();
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }
}
