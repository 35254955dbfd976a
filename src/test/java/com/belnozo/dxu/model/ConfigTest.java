package com.belnozo.dxu.model;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /** /getsettings without includebinaries: every base64 param and value and the device image leave the answer. */
    @Test
    public void modifyConfigurationDropsEveryBinary() {
        String xml = Config.modifyConfiguration("<configuration><deviceInfo><stringInfo id=\"deviceInfo:DEVICE_IMAGE\" value=\"iVBO\"/>"
                + "<stringInfo id=\"deviceInfo:MODEL\" value=\"M\"/></deviceInfo><params><base64Param id=\"a\"/><base64Param id=\"b\"/>"
                + "</params><values><base64 ref=\"a\" value=\"AA\"/><base64 ref=\"b\" value=\"BB\"/></values></configuration>", false, false);
        assertTrue(xml, !xml.contains("DEVICE_IMAGE") && !xml.contains("base64") && xml.contains("deviceInfo:MODEL"));
    }
}
