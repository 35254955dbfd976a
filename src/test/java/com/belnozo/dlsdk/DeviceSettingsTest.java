package com.belnozo.dlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnozo.device.input.KeyCodeEntry;
import com.belnozo.device.input.KeyboardManager;
import com.belnozo.device.input.TouchManager;
import com.belnozo.device.input.VScanEntry;
import com.belnozo.device.power.PowerManager;
import com.belnozo.device.power.SuspendTimeout;
import com.belnozo.device.power.WakeupSource;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.Start;
import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.XMLParser;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The device's settings: touch and keyboard locks, suspend timeouts, wake-up sources and key remapping, applied to
 * the device (its SDK's stand-in) and read back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DeviceSettingsTest {

    private DXUApp app;

    @Before
    public void start() {
        app = Start.startApp();
        new TouchManager().lockInput(false);
        new PowerManager().setSuspendTimeout(SuspendTimeout.NEVER, true);
        new PowerManager().activateWakeup(WakeupSource.POWER_IN, false);
    }

    @After
    public void stop() {
        Start.stopServices();
    }

    @Test
    public void devicePagesAndAppliedValues() {
        String all = Start.settings(false);
        assertTrue(all.contains("<page id=\"TOUCH_SETTINGS\" label=\"Touch Settings\">\n        <checkView ref=\"DISABLE_TOUCH\"/>"));
        assertTrue(all.contains("<enumsParam label=\"Suspend Timeout on External Power\" id=\"SUSPEND_TIMEOUT_AC\" ref=\"SuspendTimeOut\" value=\"2\"/>"));

        assertTrue(Start.apply("<bool ref=\"DISABLE_TOUCH\" value=\"true\"/><enums ref=\"SUSPEND_TIMEOUT_AC\" value=\"4\"/>"
                + "<bool ref=\"POWER_IN\" value=\"true\"/>").isEmpty());

        assertTrue(new TouchManager().isInputLocked());
        assertEquals(SuspendTimeout.MINUTES_2, new PowerManager().getSuspendTimeout(true));
        assertTrue(new PowerManager().isWakeupActive(WakeupSource.POWER_IN));
        String values = Start.settings(true);
        assertTrue(values.contains("<enums ref=\"SUSPEND_TIMEOUT_AC\" value=\"4\"/>"));
        assertTrue(values.contains("<bool ref=\"POWER_IN\" value=\"true\"/>"));
    }

    @Test
    public void valuesApplyBeforeTheDeviceEditorsAreRegistered() {
        Start.settings(true);
        // As before the template is first built: no editor registered yet.
        ((HashParser) XMLParser.currentParser()).setEditors(null);

        Start.apply("<bool ref=\"DISABLE_TOUCH\" value=\"true\"/>");

        assertTrue(new TouchManager().isInputLocked());
    }

    @Test
    public void keyRemappingKeepsTheTargetModifiers() {
        Start.settings(true);
        Start.apply("<array ref=\"KEYBOARD_CONFIG_VALUES\"><item>"
                + "<union ref=\"KBCONFIG_KEYCODE_COMBINATION_FROM\" variant=\"DatalogicCommonVScanCode\" value=\"28\"/>"
                + "<union ref=\"KBCONFIG_KEYCODE_COMBINATION_TYPE\" variant=\"KBCONFIG_MAPPING_TO_VALUE\"><item>"
                + "<bool ref=\"KBCONFIG_MODIFIERSTATE_SHIFT_STATE_TO\" value=\"true\"/>"
                + "<enums ref=\"KBCONFIG_KEYCODE_COMBINATION_TO\" value=\"66\"/></item></union></item></array>");

        KeyCodeEntry target = new KeyboardManager().getMappedKeyCodes().get(new VScanEntry(28));
        assertEquals(66, target.getKeyCode());
        assertEquals(0x20, target.getMetaState());
        assertTrue(Start.settings(true).contains("<bool ref=\"KBCONFIG_MODIFIERSTATE_SHIFT_STATE_TO\" value=\"true\"/>"));
    }
}
