package com.belnozo.dxu.menu;

import static com.belnozo.dxu.service.ClientServiceTest.answers;
import static com.belnozo.dxu.service.ClientServiceTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.R;
import com.belnozo.dxu.Start;
import com.belnozo.dxu.settings.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** MainMenu and its three screens, opened and edited as the user does on the started app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SettingsScreensTest {

    @After
    public void stop() {
        Start.stopServices();
    }

    /** The headers open GeneralSettings, AdvanceSettings and VersionInfo; the last shows the app's version. */
    @Test
    public void headersOpenTheirScreens() {
        Start.startApp();
        assertEquals(GeneralSettings.class, open(0).getClass());
        assertEquals(AdvanceSettings.class, open(1).getClass());
        PreferenceFragment version = open(2);
        assertEquals(VersionInfo.class, version.getClass());
        assertEquals("Version 1.0", version.findPreference("Version").getSummary());
    }

    /** Ports from 1025 to 65535 are stored at once; 1024 and 65536 only show the wrong_portNumber toast. */
    @Test
    public void portsFrom1025To65535AreStored() {
        DXUApp app = Start.startApp();
        PreferenceFragment advance = open(1);
        enter(advance, "PrimaryPortHTTP", "1025");
        assertEquals(1025, LocalStorage.getPrimaryHttpPort(app));
        enter(advance, "PrimaryPortHTTP", "65535");
        assertEquals(65535, LocalStorage.getPrimaryHttpPort(app));
        enter(advance, "PrimaryPortHTTP", "1024");
        enter(advance, "PrimaryPortHTTP", "65536");
        assertEquals(65535, LocalStorage.getPrimaryHttpPort(app));
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.wrong_portNumber)));
    }

    /** Turning EnableService off stores it and stops ClientService's web server; turning it on starts it again. */
    @Test
    public void enableServiceStopsAndStartsTheServers() throws Exception {
        DXUApp app = Start.startApp();
        Start.enableService(true);
        assertTrue(until(true, () -> answers(8080)));
        PreferenceFragment general = open(0);

        click(general, "EnableService");
        assertFalse(LocalStorage.isServiceEnabled(app));
        Start.pump();
        assertFalse(until(false, () -> answers(8080)));

        click(general, "EnableService");
        assertTrue(LocalStorage.isServiceEnabled(app));
        Start.pump();
        assertTrue(until(true, () -> answers(8080)));
    }

    /** Opens MainMenu and taps its header at the given position; returns the screen it opens. */
    private static PreferenceFragment open(int header) {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        shadowOf(menu.getListView()).performItemClick(header);
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) menu.getFragmentManager().getFragments().get(0);
    }

    private static Preference click(PreferenceFragment screen, String key) {
        Preference preference = screen.findPreference(key);
        ListView list = screen.getView().findViewById(android.R.id.list);
        ListAdapter items = screen.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i) == preference) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    private static void enter(PreferenceFragment screen, String key, String text) {
        EditTextPreference field = (EditTextPreference) click(screen, key);
        field.getEditText().setText(text);
        ((AlertDialog) field.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
