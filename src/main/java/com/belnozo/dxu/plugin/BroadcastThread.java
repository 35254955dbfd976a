/*
 * Fetches one plugin's settings, template or EULA as XML by broadcasting a request to the plugin's
 * package, then blocking a daemon thread until a reply arrives or the timeout passes. A factory
 * method builds and starts the thread. run calls getSetting and reports to the SettingReciever:
 * true and the text when the text is non-blank, otherwise false and null. The reply slot is a
 * PluginXml stored in the shared static PLUGIN_LIST under the package name, and getSetting returns
 * its xml field as it stands once the wait ends.
 */
package com.belnozo.dxu.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belnozo.dxu.model.PluginXml;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.StringUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

public class BroadcastThread extends Thread {
    /**
     * Receiver class for each known plugin package. On API 26 and later a request is addressed to
     * this component when the package has a non-blank entry here; for any other package only the
     * package is set.
     */
    public static final Hashtable<String, String> PLUGIN_RECEIVER_COMPONENT_LIST = new Hashtable<String, String>() {
        {
            put("com.gears42.surelock", "com.gears42.surelock.DxuReceiver");
            put("com.gears42.surefox", "com.gears42.surefox.DxuReceiver");
            put("com.belnozo.softspot", "softspot.DxuComponent");
        }
    };
    private final String pluginPackage;
    private final Context context;
    private final String pluginReciever;
    private final int timeout;
    private final SettingReciever reciever;
    private final boolean valuesOnly;
    private final String locale;
    /**
     * Maps a package name to the reply object of the latest request for that package. A second
     * request for the same package replaces the earlier entry, so code reaching the map can no
     * longer see the earlier object.
     */
    static final HashMap<String, PluginXml> PLUGIN_LIST = new HashMap<String, PluginXml>();
    private final boolean isEulaSettings;

    private BroadcastThread(Context context, String reciever, String pluginpackage, SettingReciever rec, int timeout, boolean valuesOnly, Locale currentLanguage, boolean isEulaSettings) {
        this.context = context;
        this.pluginReciever = reciever;
        this.timeout = timeout;
        this.reciever = rec;
        this.pluginPackage = pluginpackage;
        this.valuesOnly = valuesOnly;
        this.locale = currentLanguage.toString();
        this.isEulaSettings = isEulaSettings;
    }

    public void run() {
        String xml = getSetting();
        if (StringUtils.isNotNullOrSpace(xml)) {
            reciever.onSettingRecieved(true, xml);
        } else {
            reciever.onSettingRecieved(false, null);
        }
    }

    /**
     * Both the action and the package must be non-blank, otherwise null is returned and nothing is
     * broadcast.
     */
    private String getSetting() {
        if(StringUtils.isNotNullOrSpace(pluginReciever)
        && StringUtils.isNotNullOrSpace(pluginPackage)){
            PluginXml xml = new PluginXml();
            // The object is registered before the broadcast goes out, so a reply that comes back
            // at once can already find it.
            PLUGIN_LIST.put(pluginPackage, xml);
            // The lock is held across sendBroadcast and released only by wait. Code that
            // synchronizes on this object to notify therefore gets in only once this thread is
            // waiting, so the notify cannot slip in before the wait.
            synchronized (xml) {
                try {
                    Intent intent = new Intent(this.pluginReciever);
                    intent.setPackage(this.pluginPackage);
                    intent.putExtra("Locale", this.locale);

                    if (this.isEulaSettings) {
                        intent.putExtra("Action", "GET_EULA");
                    }
                    else {
                        // When valuesOnly is true the request is GET_SETTINGS with ValuesOnly
                        // true; when false it is GET_TEMPLATE. EULA requests carry no ValuesOnly
                        // extra.
                        intent.putExtra("Action", this.valuesOnly ? "GET_SETTINGS" : "GET_TEMPLATE");
                        intent.putExtra("ValuesOnly", this.valuesOnly);
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (!org.apache.commons.lang3.StringUtils.isBlank(PLUGIN_RECEIVER_COMPONENT_LIST.get(pluginPackage)))
                            intent.setComponent(new ComponentName(pluginPackage, PLUGIN_RECEIVER_COMPONENT_LIST.get(pluginPackage)));
                    }
                    this.context.sendBroadcast(intent);
                    // The timeout is in milliseconds, and a timeout of 0 waits with no limit until
                    // notified. After a notify or a timeout the field is read as it is, so a
                    // timeout returns whatever the fresh PluginXml held.
                    xml.wait(this.timeout);
                    return xml.xml;
                } catch (InterruptedException e) {
                    Logger.logError(e);
                    return null;
                }
            }
        }
        return null;
    }
    /**
     * The thread is a daemon, so a pending wait does not keep the process's JVM alive; the
     * returned thread can still be joined.
     */
    public static Thread getPlugInsSettings(Context context, String reciever, String pluginpackage, int timeout, boolean valuesOnly, Locale currentLanguage, SettingReciever reciever2, boolean isEulaSettings) {
        Thread t = new BroadcastThread(context, reciever, pluginpackage, reciever2, timeout, valuesOnly, currentLanguage, isEulaSettings);
        t.setDaemon(true);
        t.start();
        return t;
    }

    public static Thread getPlugInsSettings(Context context, String reciever, String pluginpackage, int timeout, boolean valuesOnly, Locale currentLanguage, SettingReciever reciever2) {
        Thread t = new BroadcastThread(context, reciever, pluginpackage, reciever2, timeout, valuesOnly, currentLanguage, false);
        t.setDaemon(true);
        t.start();
        return t;
    }
}
