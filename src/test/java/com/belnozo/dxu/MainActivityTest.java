package com.belnozo.dxu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belnozo.dxu.menu.MainMenu;
import com.belnozo.dxu.settings.LocalStorage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen as the launcher opens it on the started app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainActivityTest {

    @After
    public void stop() {
        Start.stopServices();
    }

    /** One line per address of the device; a tap opens it in a browser; the settings item opens MainMenu. */
    @Test
    public void listsTheAddressOpensItAndOpensTheSettings() {
        Start.startApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("http://127.0.0.1:8080/", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:8080/"), view.getData());

        shadowOf(main).clickMenuItem(R.id.settings);
        assertEquals(MainMenu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** With authentication required the password dialog comes first; its check is case-sensitive. */
    @Test
    public void settingsOpenOnlyWithThePassword() {
        DXUApp app = Start.startApp();
        LocalStorage.setAuthenticationRequired(app, true);
        LocalStorage.setAuthenticationPassword(app, "Secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNull(enterPassword(main, "secret"));
        assertEquals(app.getString(R.string.password_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(MainMenu.class.getName(), enterPassword(main, "Secret").getComponent().getClassName());
    }

    /** The title's menu button, drawn as the device draws it, has room within its padding for a line of its word. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleMenuButtonShowsItsWord() {
        Start.startApp();
        Button menu = menuButton(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
        assertTrue(menu.getHeight() - menu.getPaddingTop() - menu.getPaddingBottom() >= menu.getLineHeight());
    }

    /** Each launcher entry of the package opens its screen from its launcher intent. */
    @Test
    public void threeLauncherEntriesOpenTheirScreens() throws Exception {
        DXUApp app = Start.startApp();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(3, entries.size());
        for (ResolveInfo entry : entries) {
            Intent intent = new Intent(launcher).setClassName(app, entry.activityInfo.name);
            ActivityController<? extends Activity> screen =
                    Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup();
            assertFalse(screen.get().isFinishing());
            screen.pause().stop().destroy(); // the scanner is the process's: its next screen gets the reads
        }
    }

    private static Button menuButton(MainActivity main) {
        ArrayList<View> button = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(button, main.getString(R.string.menu), View.FIND_VIEWS_WITH_TEXT);
        return (Button) button.get(0);
    }

    /** Through the title's menu button and the options menu's settings item. */
    private static Intent enterPassword(MainActivity main, String password) {
        menuButton(main).performClick();
        main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.settings, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.LoginPassword)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }
}
