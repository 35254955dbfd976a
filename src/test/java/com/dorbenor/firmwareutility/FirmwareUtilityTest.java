package com.dorbenor.firmwareutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The firmware utility as DXU reaches it: the FirmwareUpdate broadcast, and MainActivity's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUtilityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void update(String silent, String resetType) {
        app.sendBroadcast(new Intent("com.dorbenor.firmwareutility.FirmwareUpdate")
                .setComponent(new ComponentName(app, FirmwareUpdateReceiver.class))
                .putExtra("path", "/sdcard/ota.zip").putExtra("SilentInstall", silent)
                .putExtra("ForceUpdate", "true").putExtra("ResetType", resetType));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertUpgradeStarted(int reset) {
        Intent upgrade = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName("com.belnozo.systemupdate", "com.belnozo.systemupdate.SystemUpgradeService"), upgrade.getComponent());
        assertEquals(2, upgrade.getIntExtra("action", 0));
        assertEquals("/sdcard/ota.zip", upgrade.getStringExtra("path"));
        assertEquals(reset, upgrade.getIntExtra("reset", -1));
        assertEquals(1, upgrade.getIntExtra("force_update", -1));
    }

    private static AlertDialog dialog(Intent intent) {
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return dialog;
    }

    @Test
    public void silentUpdateStartsTheUpgradeService() {
        update("true", "none");
        assertUpgradeStarted(0);
    }

    @Test
    public void updateWaitsForTheConfirmation() {
        update("false", "2");
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals("SILENT_INSTALL", confirm.getAction());
        assertNull(shadowOf(app).getNextStartedService());

        AlertDialog dialog = dialog(confirm);
        assertEquals("Firmware Upgrade", shadowOf(dialog).getTitle());
        assertUpgradeStarted(2);
    }

    @Test
    public void popupShowsTitleAndMessage() {
        AlertDialog dialog = dialog(new Intent(app, MainActivity.class).setAction("SHOW_POPUP_MESSAGE")
                .putExtra("Title", "Update").putExtra("ErrorMessage", "no space left"));
        assertEquals("Update", shadowOf(dialog).getTitle());
        assertEquals("no space left", shadowOf(dialog).getMessage());
    }
}
