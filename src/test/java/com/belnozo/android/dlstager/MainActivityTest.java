package com.belnozo.android.dlstager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belnozo.decode.BarcodeManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The DL-Stager screen: its automata thread driven by the "script" extra, the scanner and the button. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<MainActivity> screen;

    private MainActivity open(Intent intent) {
        screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return screen.get();
    }

    @After
    public void close() {
        screen.pause().stop();
    }

    /** The screen's output list once its last line is the given one (the automata ticks once a second). */
    private List<String> output(String last) throws InterruptedException {
        ListAdapter adapter = ((ListView) screen.get().findViewById(R.id.output)).getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 300 && !(lines.size() > 0 && lines.get(lines.size() - 1).equals(last)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            lines.clear();
            for (int n = 0; n < adapter.getCount(); n++) {
                lines.add((String) adapter.getItem(n));
            }
        }
        return lines;
    }

    @Test
    public void scriptExtraRunsItsStatements() throws Exception {
        File dir = tmp.getRoot();
        Files.write(new File(dir, "a.txt").toPath(), "A".getBytes(StandardCharsets.UTF_8));
        String script = String.format("{padlock:{'valid-until':'20991231235959'}, global:{script:['[Pre-Install]', "
                + "'copy %1$s/a.txt %1$s/b.txt', 'wait 10', '[Post-Install]', 'delete %1$s/a.txt']}}", dir);
        MainActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("script", script));

        List<String> lines = output("done!");
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("data is valid", "executing 'WAIT 10'", "enterprise backup not requested")));
        assertEquals("done!", lines.get(lines.size() - 1));
        assertEquals("Close", ((Button) activity.findViewById(R.id.button)).getText().toString());
        assertEquals("A", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(dir, "a.txt").exists());
    }

    @Test
    public void scannerAndButtonDriveTheScreen() throws Exception {
        MainActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        BarcodeManager.deliverRead(" 02payload ");
        BarcodeManager.deliverRead("~12");
        assertEquals(Arrays.asList("barcode acquired", "invalid code (too short)"), output("invalid code (too short)"));

        activity.findViewById(R.id.button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("barcode acquired", "invalid code (too short)", "*** aborted!"), output("*** aborted!"));
    }
}
