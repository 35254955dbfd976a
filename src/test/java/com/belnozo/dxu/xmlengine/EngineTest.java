package com.belnozo.dxu.xmlengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnozo.dxu.values.DXUBooleanEditor;
import com.belnozo.dxu.xmlengine.commons.Commons;
import com.belnozo.dxu.xmlengine.rules.DisableAll;
import com.belnozo.dxu.xmlengine.rules.Is;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;
import com.belnozo.dxu.xmlengine.views.Frame;
import com.belnozo.dxu.xmlengine.views.Page;
import com.belnozo.dxusdk.utility.XmlUtility;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The configuration engine as the app joins it: XmlUtility's static init registers the v1 parser,
 * the settings builders configure the template through XMLParser, the web handlers serialise it.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @BeforeClass
    public static void registerParser() throws Exception {
        Class.forName(XmlUtility.class.getName());
    }

    @After
    public void reset() {
        parser().setEditors(null);
        XMLParser.clearConfiguration();
        XMLParser.clearPlugins();
    }

    private static HashParser parser() {
        return (HashParser) XMLParser.currentParser();
    }

    /** The project's LocalStorage-backed boolean editor. */
    private static IEditor editor(String id) {
        return new DXUBooleanEditor(id, id, false);
    }

    private static void template() {
        Commons commons = new Commons();
        XmlUtility.addSharedEnum(commons, "MODE_ENUM", "Mode", new String[] {"Off", "On"}, new int[] {0, 5});
        XMLParser.configure(commons);
        XMLParser.configure(new Page("MAIN", "Main"));
        XMLParser.configure(new Frame("MAIN_FRAME", "Main frame"), "MAIN");
        XmlUtility.addBooleanNode("FLAG", "Flag", false, "MAIN_FRAME");
        XmlUtility.addStringNode("NAME", "Name", "dev", "MAIN_FRAME");
        XmlUtility.addPasswordNode("PASS", "Password", "0000", "MAIN_FRAME");
        XmlUtility.addBase64Node("LOGO", "Logo", "AAEC", "MAIN_FRAME", "logo.png");
        XmlUtility.addIntegerNode("COUNT", "Count", 3, 0, 10, "MAIN_FRAME");
        XmlUtility.addEnumNode("MODE", "Mode", "MODE_ENUM", 5, "MAIN_FRAME");
        XMLParser.configure(new DisableAll(new Is("FLAG", "false")));
    }

    @Test
    public void settingsXmlRoundTrip() {
        template();
        parser().setEditor(editor("FLAG"));
        String xml = Serialization.fromConfig(XMLParser.getConfiguration());

        assertTrue(xml, xml.contains("<frame id=\"MAIN_FRAME\" label=\"Main frame\">\n          <checkView ref=\"FLAG\"/>"));
        assertTrue(xml, xml.contains("<bool ref=\"FLAG\" value=\"false\"/>"));
        assertFalse(xml, xml.contains("<com."));
        assertEquals(xml, Serialization.fromConfig(Serialization.toConfig(xml)));
    }

    @Test
    public void valuesReachEditorsAndComeBack() throws Exception {
        template();
        parser().setEditor(editor("FLAG"));
        parser().setEditor(editor("NO_PARAM"));
        Configuration settings = Serialization.toConfig("<configuration version=\"1.0\"><values>"
                + "<bool ref=\"FLAG\" value=\"true\"/><bool ref=\"NO_PARAM\" value=\"true\"/>"
                + "<bool ref=\"PLUGIN_ID\" value=\"true\"/><string ref=\"FLAG\" value=\"x\"/></values></configuration>");

        XMLParser.parse(settings);

        // A bad value is reported; an id without editor is left to the plugins, without a message.
        assertEquals(1, settings.getMessages().size());
        assertTrue(settings.getMessages().get(0).getValue().endsWith("Not able to set value FLAG"));
        String xml = Serialization.fromConfig(XMLParser.getConfiguration());
        assertTrue(xml, xml.contains("<bool ref=\"FLAG\" value=\"true\"/>"));
        // AbsSafeEditor: an editor whose id has no template param is not reported.
        assertFalse(xml, xml.contains("NO_PARAM"));
    }

    @Test
    public void localeReachesItsConfigurer() {
        XMLParser.configure("de", "locale");
        // The app reads the template (Config.getAllSettings) before it asks for the locale again.
        XMLParser.getTemplate();
        assertEquals("de", XMLParser.getLocale());
    }

    @Test
    public void pluginTemplateMergedThenRemoved() {
        template();
        String own = Serialization.fromConfig(XMLParser.getTemplate());
        XMLParser.addPlugin(Serialization.toConfig("<configuration version=\"1.0\"><params>"
                + "<boolParam label=\"Sync\" id=\"com_acme:SYNC\" value=\"false\"/></params><views>"
                + "<view id=\"DXU_DEFAULT_VIEW\" label=\"DefaultView\"><nav><navitem id=\"SYNC_NAVITEM\" label=\"Sync\"/></nav>"
                + "<page id=\"SYNC\" label=\"Sync\"><frame id=\"SYNC_FRAME\" label=\"Sync\"><checkView ref=\"com_acme:SYNC\"/>"
                + "</frame></page></view></views></configuration>"), "com.acme");

        String merged = Serialization.fromConfig(XMLParser.getTemplate());
        assertTrue(merged, merged.contains("<boolParam label=\"Sync\" id=\"com_acme:SYNC\" value=\"false\"/>"));
        assertTrue(merged, merged.contains("<navitem id=\"SYNC_NAVITEM\" label=\"Sync\"/>"));
        assertTrue(merged, merged.contains("<checkView ref=\"com_acme:SYNC\"/>"));
        assertTrue(Arrays.asList(XMLParser.getIds()).contains("com_acme:SYNC"));

        XMLParser.removePlugin("com.acme");
        assertEquals(own, Serialization.fromConfig(XMLParser.getTemplate()));
    }
}
