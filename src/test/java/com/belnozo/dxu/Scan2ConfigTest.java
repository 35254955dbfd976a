package com.belnozo.dxu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnozo.decode.BarcodeDefaults;
import com.belnozo.decode.BarcodeManager;
import com.belnozo.decode.configuration.ScannerProperties;
import com.belnozo.decode.configuration.SendCodeId;
import com.belnozo.dxu.model.Config;
import com.belnozo.dxu.plugin.Pairing;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxusdk.model.ConfigData;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Scan to configure: the screen reads labels from the scanner (the stand-in's trigger) and pairs, applies settings,
 * collects multi-part labels or hands the text to the DL-Stager automata.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class Scan2ConfigTest {

    private static final String SETTINGS = "[{\"typ\":\"bool\",\"Id\":\"DXU_ENABLE_LOG\",\"val\":\"true\"}]";

    private DXUApp app;
    private ActivityController<Scan2ConfigActivity> controller;
    private Scan2ConfigActivity screen;

    @Before
    public void start() {
        app = Start.startApp();
        // The settings the service caches at its start, without which no configuration applies.
        Config.configureTemplate(app, Locale.US, 0, false);
        ScannerProperties.edit(new BarcodeDefaults()).store(new BarcodeManager(), false);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        Start.stopServices();
    }

    private void open(String prefix, String suffix, SendCodeId codeId) {
        ScannerProperties scanner = ScannerProperties.edit(new BarcodeManager());
        scanner.format.labelPrefix.set(prefix);
        scanner.format.labelSuffix.set(suffix);
        scanner.format.sendCodeId.set(codeId);
        scanner.store(new BarcodeManager(), false);
        controller = Robolectric.buildActivity(Scan2ConfigActivity.class).setup();
        screen = controller.get();
    }

    private List<String> output() {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.output)).getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add((String) adapter.getItem(i));
        }
        return lines;
    }

    @Test
    public void pairingLabelStartsPairingOnce() {
        open("<<", ">>", SendCodeId.PREFIX_1_CHAR);
        ScannerProperties scanner = ScannerProperties.edit(new BarcodeManager());
        assertEquals(2, (int) scanner.qrCode.Length1.get());
        assertEquals(99, (int) scanner.code128.Length2.get());

        BarcodeManager.deliverRead("<<Q{\"wifi\":{\"ssid\":\"Lab\",\"sec\":2,\"pwd\":\"secret\"}}>>");

        List<Intent> pairings = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.hasExtra("PairingData")) {
                pairings.add(intent);
            }
        }
        assertEquals(1, pairings.size());
        assertEquals(Pairing.class.getName(), pairings.get(0).getComponent().getClassName());
        assertEquals("Lab", new Gson().fromJson(pairings.get(0).getStringExtra("PairingData"), ConfigData.class).wifi.ssid);
    }

    @Test
    public void dxuOnlyPairingLabelShowsThePairingStatus() throws Exception {
        open("", "", SendCodeId.NONE);
        BarcodeManager.deliverRead("{\"dxu\":{\"ip\":\"127.0.0.1\",\"port\":9}}");
        TextView status = screen.findViewById(R.id.textview);
        assertTrue(Start.pumpUntil(() -> "Pairing: Pairing".equals(status.getText().toString())));
    }

    @Test
    public void settingsLabelIsAppliedThroughUpdateReceiver() {
        open("", "", SendCodeId.SUFFIX_2_CHARS);

        BarcodeManager.deliverRead(SETTINGS + "C1");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(LocalStorage.isLogEnabled(app));
        assertEquals(app.getString(R.string.Configuration_Applied), ((TextView) screen.findViewById(R.id.textview)).getText());
    }

    @Test
    public void multiPartLabelIsCollectedUnzippedAppliedAndCleared() throws Exception {
        open("", "", SendCodeId.NONE);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(SETTINGS.getBytes("UTF-8"));
        }
        String payload = Base64.encodeToString(zipped.toByteArray(), Base64.NO_WRAP);
        int half = payload.length() / 2;

        BarcodeManager.deliverRead("2,b," + payload.substring(half));
        assertEquals(Arrays.asList("1  Pending", "2 Done"), output());
        BarcodeManager.deliverRead("2,a," + payload.substring(0, half));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LocalStorage.isLogEnabled(app));

        // Applied parts are cleared: a label of another part count starts afresh.
        BarcodeManager.deliverRead("3,a,x");
        assertEquals(3, output().size());
    }

    @Test
    public void otherTextGoesToTheStagerAutomata() {
        open("", "", SendCodeId.NONE);

        // The text of a multi-part label that is no configuration, then a single label.
        BarcodeManager.deliverRead("1,a," + Base64.encodeToString("02xyz".getBytes(), Base64.NO_WRAP));
        assertEquals(Arrays.asList("barcode acquired", "[ * 2 ]"), output());
        BarcodeManager.deliverRead("12abc");
        assertEquals(Arrays.asList("barcode acquired", "data acquisition complete", "decoding acquired data"), output());
    }

    @Test
    public void resetDialogClearsCollectedParts() {
        open("", "", SendCodeId.NONE);
        BarcodeManager.deliverRead("3,a,x");
        BarcodeManager.deliverRead("2,a,x");
        assertEquals(app.getString(R.string.Barcode_Error), ShadowToast.getTextOfLatestToast());

        ((ViewGroup) screen.findViewById(R.id.btnAutomata).getParent()).getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        BarcodeManager.deliverRead("2,a,x");
        assertEquals(2, output().size());
    }
}
