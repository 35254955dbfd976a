/*
 * Dispatches plugin broadcasts by their "Action" extra onto a new background thread, which
 * registers or unregisters a plugin package in the local component table, hands decrypted XML
 * replies to a waiting PluginXml entry, or applies settings. Registration stores the package,
 * receiver and key, asks the plugin for its settings through BroadcastThread, and waits up to 90
 * seconds before caching settings. Template, settings and EULA replies are matched by package name
 * in BroadcastThread.PLUGIN_LIST, decrypted with the key stored for that package, and a thread
 * waiting on that entry's monitor is woken with notify.
 */
package com.belnozo.dxu.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.model.Config;
import com.belnozo.dxu.model.PluginXml;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.StringUtils;
import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.Serialization;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxusdk.utility.EncryptorDecryptor;

public class Initiator extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Extras are read here, before the thread starts, and the same bundle is then handed to
        // every handler.
        final Bundle bundle = intent.getExtras();
        Logger.logEntering();
        // All database, decryption and parsing work runs on this thread rather than inside
        // onReceive itself.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // A missing bundle leaves the action empty, so no branch matches and the thread
                // ends without doing anything.
                String action = "";
                if (bundle != null) {
                    action = bundle.getString("Action");
                }

                if (StringUtils.equals(action, "REGISTER", true)) {
                    register(context, bundle);
                } else if (StringUtils.equals(action, "UNREGISTER", true)) {
                    unRegister(context, bundle);
                } else if (StringUtils.equals(action, "GET_TEMPLATE", true)) {
                    getTemplate(bundle);
                } else if (StringUtils.equals(action, "GET_SETTINGS_XML", true)
                        || StringUtils.equals(action, "GET_EULA_XML", true)) {
                    getSettings(bundle);
                } else if (StringUtils.equals(action, "APPLY_SETTINGS", true)) {
                    applySettings(bundle);
                }
            }
        };
        thread.start();
    }

    /**
     * Looks up the pending request for the package and, while holding its lock, replaces xml with
     * the decrypted payload when one is present. It then wakes the waiter. With no XML extra the
     * old xml stays and the waiter is still woken. If decryption throws, notify is skipped and the
     * error is only logged.
     */
    private void getTemplate(Bundle bundle) {

        try {
            String packageName = bundle.getString("Package");
            PluginXml pluginXml = BroadcastThread.PLUGIN_LIST.get(packageName);
            if (pluginXml != null) {
                // notify is legal only while holding the entry's monitor, so the update and the
                // wake-up both happen inside this block.
                synchronized (pluginXml) {
                    String flattenedXml = bundle.getString("XML");
                    if (flattenedXml != null)
                        pluginXml.xml = EncryptorDecryptor.decrypt(flattenedXml, LocalDatabase.getEncryptionKey(packageName));
                    pluginXml.notify();
                }
            } else {
                Logger.logWarn("Object is Null");
            }
        } catch (Exception e) {
            Logger.logError(e);
        }

    }

    /**
     * An unknown package is inserted and then queried for its settings. A package that is already
     * known only has its key replaced, and settings are re-cached only when a row actually
     * changed.
     */
    private void register(Context context, Bundle intent) {
        LocalDatabase localDatabase = new LocalDatabase(context);
        SQLiteDatabase sqLiteDatabase = localDatabase.getWritableDatabase();
        String packageName = intent.getString("Package");

        if (LocalDatabase.shouldRegister(sqLiteDatabase, packageName)) {
            try {
                String receiver = intent.getString("Receiver");
                String encryptionKey = intent.getString("EncryptionKey");
                // addData closes the database itself and returns -1 when the insert fails, for
                // example on a duplicate package name; in that case no settings are requested.
                if (LocalDatabase.addData(sqLiteDatabase, packageName, receiver, encryptionKey) != -1) {
                    // Asks the plugin for its settings with a 90000 ms timeout and the device's
                    // current locale. The reply is added to XMLParser only when it succeeds and
                    // parses to a non-null Configuration.
                    Thread broadcastThread = BroadcastThread.getPlugInsSettings(context, receiver, packageName, 90000, false, DXUApp.getContext().getResources().getConfiguration().locale, new SettingReciever() {
                        @Override
                        public void onSettingRecieved(boolean success, String xml) {
                            if (success) {
                                Configuration item = Serialization.toConfig(Config.appendId(packageName, xml));
                                if (item != null)
                                    XMLParser.addPlugin(item, packageName);
                            }
                        }
                    });
                    // Waits at most 90 seconds, so settings are cached after the plugin's
                    // configuration has been added or after the wait has timed out.
                    broadcastThread.join(90000L);
                    Config.cacheSettings();
                }
            } catch (Exception ex) {
                Logger.logError(ex);
            } finally {
                LocalDatabase.close(sqLiteDatabase);
            }
        } else {
            try {
                // updateKey closes the database in its own finally and returns the number of rows
                // changed.
                if (LocalDatabase.updateKey(sqLiteDatabase, intent.getString("Package"), intent.getString("EncryptionKey")) > 0)
                    Config.cacheSettings();
            } catch (Exception ex) {
                Logger.logError(ex);
            } finally {
                LocalDatabase.close(sqLiteDatabase);
            }
        }
    }

    /**
     * Deletes the row only when the package is already registered. shouldRegister also reports
     * true on a query error, so an error means nothing is deleted. It returns the number of
     * deleted rows, which is 0 when nothing was removed; onReceive ignores this value.
     */
    private int unRegister(Context context, Bundle intent) {
        LocalDatabase localDatabase = new LocalDatabase(context);
        SQLiteDatabase sqLiteDatabase = localDatabase.getWritableDatabase();
        int result = 0;
        if (!LocalDatabase.shouldRegister(sqLiteDatabase, intent.getString("Package"))) {
            try {
                String whereClause = "packageName=?";
                // packageName is the primary key, so at most one row is deleted.
                result = sqLiteDatabase.delete(LocalDatabase.TABLE_NAME, whereClause, new String[]{intent.getString("Package")});
                if (result > 0) {
                    XMLParser.removePlugin(intent.getString("Package"));
                    Config.cacheSettings();
                }
            } catch (Exception ex) {
                Logger.logError(ex);
            } finally {
                sqLiteDatabase.close();
            }
        } else {
            sqLiteDatabase.close();
        }
        return result;
    }

    /**
     * Performs the same decrypt-and-notify handshake as getTemplate, for settings and EULA
     * replies.
     */
    private void getSettings(Bundle bundle) {
        try {
            String packageName = bundle.getString("Package");
            PluginXml pluginXml = BroadcastThread.PLUGIN_LIST.get(packageName);

            if (pluginXml != null) {
                synchronized (pluginXml) {
                    String flattenedXml = bundle.getString("XML");
                    if (flattenedXml != null)
                        pluginXml.xml = EncryptorDecryptor.decrypt(flattenedXml, LocalDatabase.getEncryptionKey(packageName));
                    pluginXml.notify();
                }
            } else {
                Logger.logWarn("Object is Null");
            }
        } catch (Exception ex) {
            Logger.logError(ex);
        }
    }

    private void applySettings(Bundle bundle) {
        // This handler reads the lowercase "xml" key, unlike the "XML" key read by the reply
        // handlers. A null or empty value is skipped.
        String XML = bundle.getString("xml");
        if (XML != null && !XML.isEmpty())
            Config.applySettings(XML);
    }
}
