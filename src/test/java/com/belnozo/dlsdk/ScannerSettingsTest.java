package com.belnozo.dlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnozo.decode.BarcodeDefaults;
import com.belnozo.decode.BarcodeManager;
import com.belnozo.decode.configuration.ScannerProperties;
import com.belnozo.decode.configuration.SendCodeId;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.Start;
import com.belnozo.dxu.xmlengine.msgs.Message;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The scanner's settings: pages and params built from its property tree, values applied to its properties and
 * stored on it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ScannerSettingsTest {

    private DXUApp app;

    @Before
    public void start() {
        app = Start.startApp();
        ScannerProperties.edit(new BarcodeDefaults()).store(new BarcodeManager(), false);
    }

    @After
    public void stop() {
        Start.stopServices();
    }

    @Test
    public void scannerPagesAndAppliedValues() {
        String all = Start.settings(false);
        assertTrue(all.contains("<page id=\"NODE_QRCode\" label=\"QR Code\">\n        <checkView ref=\"_QRCODE_ENABLE\"/>"));
        assertTrue(all.contains("<boolParam label=\"Enable QR Code\" id=\"_QRCODE_ENABLE\" value=\"true\"/>"));

        assertTrue(Start.apply("<bool ref=\"_QRCODE_ENABLE\" value=\"false\"/>").isEmpty());

        assertFalse(ScannerProperties.edit(new BarcodeManager()).qrCode.enable.get());
        assertTrue(Start.settings(true).contains("<bool ref=\"_QRCODE_ENABLE\" value=\"false\"/>"));
    }

    @Test
    public void eachKindOfPropertyIsStored() {
        Start.settings(true);
        assertTrue(Start.apply("<integer ref=\"_QRCODE_LENGTH1\" value=\"4\"/><enums ref=\"_FORMAT_SENDCODEID\" value=\"4\"/>"
                + "<string ref=\"_QRCODE_USERID\" value=\"R\"/><string ref=\"_INTENTWEDGE_ACTION\" value=\"a.b\"/>"
                + "<binHex ref=\"_FORMAT_LABELPREFIX\" value=\"3E3E\"/>").isEmpty());

        ScannerProperties scanner = ScannerProperties.edit(new BarcodeManager());
        assertEquals(4, (int) scanner.qrCode.Length1.get());
        assertEquals(SendCodeId.SUFFIX_2_CHARS, scanner.format.sendCodeId.get());
        assertEquals('R', (char) scanner.qrCode.userID.get());
        assertEquals("a.b", scanner.intentWedge.action.get());
        assertEquals(">>", scanner.format.labelPrefix.get());
        assertTrue(Start.settings(true).contains("<binHex ref=\"_FORMAT_LABELPREFIX\" value=\"3E3E\"/>"));
    }

    @Test
    public void badValueIsReportedAndTheRestStored() {
        Start.settings(true);
        List<Message> messages = Start.apply("<enums ref=\"_FORMAT_SENDCODEID\" value=\"9\"/><bool ref=\"_QRCODE_ENABLE\" value=\"false\"/>");

        assertEquals(1, messages.size());
        assertTrue(messages.get(0).getValue().endsWith("Not able to set value _FORMAT_SENDCODEID"));
        ScannerProperties scanner = ScannerProperties.edit(new BarcodeManager());
        assertEquals(SendCodeId.NONE, scanner.format.sendCodeId.get());
        assertFalse(scanner.qrCode.enable.get());
    }
}
