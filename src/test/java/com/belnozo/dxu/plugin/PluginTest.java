package com.belnozo.dxu.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.Start;
import com.belnozo.dxu.Utils.Holder;
import com.belnozo.dxu.model.Config;
import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.Serialization;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxu.xmlengine.params.BooleanParam;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxusdk.Component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A plugin app of package com.test.plugin using dxusdk's Component as another app would: it registers its receiver
 * action, answers DXU's requests with its template and receives its values.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PluginTest {

    private static final String PACKAGE = "com.test.plugin";
    private static final String RECEIVER = "com.test.plugin.DXU";

    private DXUApp app;
    private Context plugin;
    private final List<String> applied = new ArrayList<>();

    @After
    public void stop() {
        Start.stopServices();
    }

    /** The plugin registers with the started app, once the app holds the settings template its service caches. */
    private void register() throws Exception {
        app = Start.startApp();
        off(() -> {
            Config.configureTemplate(app, app.getResources().getConfiguration().locale, 1000, true);
            return XMLParser.getTemplate();
        });
        plugin = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        };
        plugin.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Component.isActionSendTemplate(intent))
                    Component.sendTemplate(plugin, template());
                else if (Component.isActionSendSettings(intent))
                    Component.sendSettings(plugin, template());
                else if (Component.isActionReceiveSettings(intent))
                    applied.add(intent.getStringExtra("XML"));
            }
        }, new IntentFilter(RECEIVER));
        Component.register(plugin, RECEIVER);
        assertTrue(Start.pumpUntil(() -> LocalDatabase.getPlugInAppList().size() == 1 && plugins().contains(PACKAGE)));
    }

    /** App code run off the main thread, as the service's and the web server's threads run it, while the host pumps. */
    private static <T> T off(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        assertTrue(Start.pumpUntil(task::isDone));
        return task.get();
    }

    /** The plugin's template and values. */
    private static Configuration template() {
        Configuration template = new Configuration();
        template.addParam(new BooleanParam("Flag", "FLAG")); // Param takes the label first
        template.addValue(new BooleanValue("FLAG", false));
        return template;
    }

    private static List<String> plugins() {
        Holder<Configuration[]> configs = new Holder<>();
        Holder<String[]> groups = new Holder<>();
        XMLParser.getPlugins(configs, groups);
        return groups.value == null ? Arrays.asList() : Arrays.asList(groups.value);
    }

    @Test
    public void pluginJoinsTheSettingsAndGetsItsValuesUntilUnregistered() throws Exception {
        register();
        String settings = Serialization.fromConfig(off(() -> Config.getAllSettings(app, 10000, "en_US", false)));
        assertTrue(settings.matches("(?s).*<boolParam [^>]*id=\"com_test_plugin:FLAG\".*"));
        assertTrue(settings.contains("<bool ref=\"com_test_plugin:FLAG\" value=\"false\"/>"));

        Config.applySettings("<configuration><values><bool ref=\"com_test_plugin:FLAG\" value=\"true\"/></values></configuration>");
        assertTrue(Start.pumpUntil(() -> !applied.isEmpty()));
        assertFalse(applied.get(0).contains("FLAG"));
        BooleanValue value = (BooleanValue) Component.getConfigData(plugin, applied.get(0)).getValues().get(0);
        assertEquals("FLAG true", value.getRef() + " " + value.isValue());

        Component.unregister(plugin, RECEIVER);
        assertTrue(Start.pumpUntil(() -> !plugins().contains(PACKAGE)));
        assertEquals(0, LocalDatabase.getPlugInAppList().size());
    }

    @Test
    public void uninstallRemovesThePluginButAnUpdateKeepsItsRow() throws Exception {
        register();
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PACKAGE));

        app.sendBroadcast(new Intent(removed).putExtra(Intent.EXTRA_REPLACING, true));
        Start.pump(); // its template leaves the cache, to be fetched again; its row stays
        assertEquals(1, LocalDatabase.getPlugInAppList().size());

        app.sendBroadcast(removed);
        Start.pump();
        assertFalse(plugins().contains(PACKAGE));
        assertEquals(0, LocalDatabase.getPlugInAppList().size());
        assertNull(LocalDatabase.getEncryptionKey(PACKAGE));
    }
}
