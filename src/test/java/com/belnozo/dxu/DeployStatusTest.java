package com.belnozo.dxu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxusdk.Component;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The deploy status screen as Component.deployStatus drives it: the first status starts it, later ones reach it as new
 * intents (SINGLE_TOP).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DeployStatusTest {

    private DXUApp app;
    private ActivityController<DeployStatus> screen;

    @After
    public void stop() {
        Start.stopServices();
    }

    private void status(int action, int progress, int task, int taskCount, String message) {
        if (message == null)
            Component.deployStatus(app, action, progress, task, taskCount);
        else
            Component.deployStatus(app, action, progress, task, taskCount, message);
        if (screen == null)
            screen = Robolectric.buildActivity(DeployStatus.class, shadowOf(app).getNextStartedActivity()).setup();
        else
            screen.newIntent(shadowOf(app).getNextStartedActivity());
    }

    /** A row's status_row view: task text, status text and the status colour. */
    private String row(int position) {
        ListView list = screen.get().findViewById(R.id.listStatus);
        View row = list.getAdapter().getView(position, null, list);
        TextView status = row.findViewById(R.id.txtStatus);
        return ((TextView) row.findViewById(R.id.txtTask)).getText() + " | " + status.getText() + " | "
                + Integer.toHexString(((ColorDrawable) status.getBackground()).getColor());
    }

    @Test
    public void showsOverallProgressAndOneRowPerTask() {
        app = Start.startApp();
        ProgressBar bar;
        TextView text;

        status(2, 50, 1, 2, null);
        bar = screen.get().findViewById(R.id.progressCurrent);
        text = screen.get().findViewById(R.id.txtComplete);
        assertEquals(25, bar.getProgress());
        assertEquals("Task 1 of 2: Configuration", text.getText().toString());

        status(5, -1, 2, 2, "disk full");
        assertEquals(50, bar.getProgress());
        assertEquals("1: Configuration | Started | 0", row(0));
        assertEquals("2: Install\nMessage:\ndisk full | Failed | " + Integer.toHexString(Color.RED), row(1));

        status(5, 100, 2, 2, null);
        assertEquals(100, bar.getProgress());
        assertEquals("Deployment complete", text.getText().toString());
        assertEquals(2, ((ListView) screen.get().findViewById(R.id.listStatus)).getCount());
    }

    @Test
    public void pairingWaitTimesOutOnItsOwnRow() {
        app = Start.startApp();
        LocalStorage.setWaitingForPairing(app, true);

        // task 2 of an unknown count; task 1 has not reported yet
        status(1, 0, 2, 0, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertEquals("1: Unknown | Done | 0", row(0));
        assertEquals("2: Pairing\nTimed out | Failed | " + Integer.toHexString(Color.RED), row(1));
        assertFalse(LocalStorage.isWaitingForPairing(app));
    }
}
