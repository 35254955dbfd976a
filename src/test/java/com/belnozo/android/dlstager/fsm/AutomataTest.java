package com.belnozo.android.dlstager.fsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.provider.Settings;

import com.belnozo.android.dlstager.common.UserData;
import com.belnozo.android.util.core.settings.UsbProfiles;
import com.belnozo.dxu.Start;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stager's state machine driven as its screen drives it, with the screen's ticks given here: scanned chunks,
 * script payloads (the "script" extra) and the button's caption. What it publishes is kept without the leading
 * '\b' / '\r' commands.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomataTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> published = new ArrayList<>();
    private String shown;

    private final Automata automata = new Automata(RuntimeEnvironment.getApplication(), new Publisher() {
        @Override
        public void publish(String format, Object... arguments) {
            published.add(String.format(format, arguments).replaceFirst("^[\b\r]", ""));
        }

        @Override
        public void show(String title) {
            shown = title;
        }

        @Override
        public void quit() {
        }
    });

    /** Hands the payload over as DATA and ticks until the machine waits for barcodes again; returns the last line. */
    private String run(String payload) {
        published.clear();
        automata.handle(DataTypes.DATA, payload);
        for (int i = 0; i < 8; i++) {
            automata.update();
        }
        return published.get(published.size() - 1);
    }

    @Test
    public void chunksAreCollectedPerVersionAndCount() {
        for (String code : new String[] {"~1202ab", "~1312cd", "x", "~12", "33x", "~1302ab"}) {
            automata.handle(DataTypes.BARCODE, code);
        }
        assertEquals(Arrays.asList("barcode acquired", "[ * 2 ]", "barcode acquired", "[ 1 * ]", "invalid code (too short)",
                "invalid code (too short)", "invalid code (malformed)", "barcode acquired", "[ * * ]",
                "data acquisition complete", "decoding acquired data"), published);
        assertEquals("Abort", shown);
    }

    @Test
    public void padlockKeyLocksTheDeviceToItsPayloads() {
        String until = "'valid-until':'20991231235959'";
        assertEquals("done!", run("{padlock:{" + until + ", state:'locked', key:'k1'}}"));
        assertEquals("k1", new UserData(RuntimeEnvironment.getApplication()).getKey(""));

        assertEquals("*** failed!", run("{padlock:{" + until + ", state:'unlocked', key:'k2'}}"));
        assertTrue(published.contains("padlock key mismatch"));
        assertEquals("done!", run("{padlock:{" + until + ", state:'unlocked', key:'k1'}}"));
        assertFalse(new UserData(RuntimeEnvironment.getApplication()).hasKey());
    }

    @Test
    public void refusedPayloadsRunNoStatement() throws Exception {
        File source = tmp.newFile("a.txt");
        String copy = "'copy " + source + " " + new File(tmp.getRoot(), "b.txt") + "'";

        assertEquals("*** failed!", run("{padlock:{'valid-until':'20000101000000'}, global:{script:[" + copy + "]}}"));
        assertTrue(published.contains("this code has expired"));
        assertEquals("*** failed!", run("{padlock:{'valid-until':'20991231235959'}, global:{script:[" + copy + ", 'copy " + source + "']}}"));
        assertTrue(published.contains("embedded script parsing failed"));
        assertEquals("*** failed!", run("{padlock:{'valid-until':'soon'}}"));
        assertTrue(published.contains("validity date malformed"));
        assertFalse(new File(tmp.getRoot(), "b.txt").exists());
    }

    @Test
    public void settingsSectionReachesAndroidsSettingsOnTheStartedDevice() {
        ContentResolver resolver = Start.startApp().getContentResolver();
        assertEquals("done!", run("{padlock:{'valid-until':'20991231235959'}, settings:{'debug-bridge':false, 'usb-profile':'DATA'}}"));
        assertEquals(0, Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, -1));
        assertEquals(UsbProfiles.DATA.ordinal(), Settings.Secure.getInt(resolver, "usb_enabled", -1));

        Settings.Secure.putString(resolver, "usb_enabled", null); // a device that never set it
        assertEquals("done!", run("{padlock:{'valid-until':'20991231235959'}, settings:{'debug-bridge':true}}"));
        assertEquals(1, Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, -1));
    }

    @Test
    public void abortStopsAPayloadAtTheNextTick() {
        automata.handle(DataTypes.DATA, "{padlock:{'valid-until':'20991231235959'}}");
        automata.handle(DataTypes.INPUT, "Abort");
        automata.update();
        assertEquals(Arrays.asList("handling incoming data", "parsing acquired data", "*** aborted!"), published);
        assertEquals("Close", shown);
    }
}
