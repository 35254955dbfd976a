package com.belnozo.dxu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.provider.Settings;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.Start;
import com.belnozo.dxu.model.Config;
import com.belnozo.dxu.values.AndroidValues;
import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.Serialization;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxu.xmlengine.msgs.Message;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.IntegerValue;
import com.belnozo.dxu.xmlengine.values.Pwd2Value;
import com.belnozo.dxu.xmlengine.values.StringValue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * DXU's own and Android's settings: applied values reach LocalStorage and the system settings and come back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SettingsTest {

    private DXUApp app;
    private ContentResolver resolver;

    @Before
    public void start() {
        app = Start.startApp();
        resolver = app.getContentResolver();
    }

    @After
    public void stop() {
        Start.stopServices();
    }

    @Test
    public void appliedValuesReachStorageAndSettingsAndComeBack() {
        Start.settings(true);
        // As the desktop sends them: the password encrypted.
        Configuration settings = new Configuration();
        settings.addValue(new BooleanValue("DXU_ENABLE_LOG", true));
        settings.addValue(new StringValue("DXU_AUTHENTICATION_USERNAME", "ops"));
        settings.addValue(new Pwd2Value("DXU_AUTHENTICATION_PASSWORD", "s3cret"));
        settings.addValue(new BooleanValue("SYSTEM_AUTO_TIME", true));
        settings.addValue(new IntegerValue("SYSTEM_SCREEN_OFF_TIMEOUT", 60000));

        assertTrue(Config.applySettings(Serialization.fromConfig(settings)).isEmpty());

        assertTrue(LocalStorage.isLogEnabled(app));
        assertEquals("ops", LocalStorage.getAuthenticationUsername(app));
        assertEquals("s3cret", LocalStorage.getAuthenticationPassword(app));
        assertEquals(1, Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME, 0));
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        String values = Start.settings(true);
        assertTrue(values.contains("<bool ref=\"DXU_ENABLE_LOG\" value=\"true\"/>"));
        assertTrue(values.contains("<string ref=\"DXU_AUTHENTICATION_USERNAME\" value=\"ops\"/>"));
        assertTrue(values.contains("<bool ref=\"SYSTEM_AUTO_TIME\" value=\"true\"/>"));
        assertTrue(values.contains("<integer ref=\"SYSTEM_SCREEN_OFF_TIMEOUT\" value=\"60000\"/>"));
    }

    @Test
    public void androidValuesComeBackBeforeAnyConfiguration() {
        Start.settings(true);
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME, 1);
        // As before the first configuration applied: the Android editors are not registered.
        HashParser parser = (HashParser) XMLParser.currentParser();
        parser.removeEditor(AndroidValues.ID_WIFI_RADIO);
        parser.removeEditor(AndroidValues.ID_AUTO_TIME);

        assertTrue(Start.settings(true).contains("<bool ref=\"SYSTEM_AUTO_TIME\" value=\"true\"/>"));
    }

    @Test
    public void valueOfTheWrongTypeIsReportedAndLeavesTheSetting() {
        Start.settings(true);
        List<Message> messages = Start.apply("<string ref=\"DXU_ENABLE_LOG\" value=\"yes\"/>");

        assertEquals(1, messages.size());
        assertTrue(messages.get(0).getValue().endsWith("Not able to set value DXU_ENABLE_LOG"));
        assertFalse(LocalStorage.isLogEnabled(app));
    }

    @Test
    public void adminTheDeviceRefusesIsReportedEachTimeAndNotStored() {
        Start.settings(true);
        for (int attempt = 0; attempt < 2; attempt++) {
            List<Message> messages = Start.apply("<bool ref=\"DXU_ENABLE_ADMIN\" value=\"true\"/>");

            assertEquals(1, messages.size());
            assertTrue(messages.get(0).getValue().endsWith("Not able to set value DXU_ENABLE_ADMIN"));
            assertFalse(LocalStorage.isAdminEnabled(app));
        }
    }
}
