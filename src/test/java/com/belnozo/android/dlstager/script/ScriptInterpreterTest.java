package com.belnozo.android.dlstager.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Staging scripts as ApplyState hands them over: parsed into sections, then run section by section. */
@RunWith(RobolectricTestRunner.class)
public class ScriptInterpreterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> executed = new ArrayList<>();
    private String dir;

    @Before
    public void files() throws Exception {
        dir = tmp.getRoot().getPath();
        Files.write(new File(dir, "a.txt").toPath(), "A".getBytes(StandardCharsets.UTF_8));
        assertTrue(new File(dir, "old").mkdir());
        assertTrue(new File(dir, "old/x.log").createNewFile());
        assertTrue(new File(dir, "old/keep.txt").createNewFile());
    }

    private ScriptInterpreter parse(String... lines) throws ScriptParseException {
        ScriptInterpreter interpreter = new ScriptInterpreter(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onExecuted(Statement statement, int ordinal, int total, boolean success) {
                executed.add(ordinal + "/" + total + " " + statement.getType() + " " + success);
            }
        };
        interpreter.parse(new StringReader(String.join("\n", lines).replace("DIR", dir)), new HashMap<String, String>());
        return interpreter;
    }

    @Test
    public void runsEachSectionsStatementsInOrder() throws Exception {
        ScriptInterpreter script = parse(
                "# statements before a header belong to [Install]",
                "wait 20",
                "[Post-Install]",
                "  delete DIR/old ^.+\\.txt$ false",
                "[Pre-Install]",
                "copy DIR/a.txt DIR/b.txt",
                "@onerror next",
                "copy DIR/missing DIR/c.txt",
                "[Install]",
                "copy DIR/missing DIR/c.txt true");
        for (ScriptSections section : ScriptSections.values()) {
            try {
                script.run(section);
            } catch (ScriptRunException e) {
                executed.add(section + " stopped");
            }
        }

        assertEquals(Arrays.asList("1/2 COPY true", "2/2 COPY true", "1/2 WAIT true", "2/2 COPY false", "INSTALL stopped",
                "1/1 DELETE true"), executed);
        assertEquals("A", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(dir, "c.txt").exists());
        assertFalse(new File(dir, "old/x.log").exists());
        assertTrue(new File(dir, "old/keep.txt").exists());
    }

    @Test
    public void statementsParseWhateverTheDevicesLanguage() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            parse("wait 20");
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void parserRejectsUnknownAndMalformedStatements() throws Exception {
        for (String[] bad : new String[][] {{"copy DIR/a.txt DIR/b.txt", "", "move DIR/a.txt DIR/b.txt", "[3] unknown statement 'move'"},
                                            {"[Install]", "copy DIR/a.txt", "[2] invalid statement 'copy'"}}) {
            try {
                parse(Arrays.copyOf(bad, bad.length - 1));
                fail(bad[bad.length - 1]);
            } catch (ScriptParseException e) {
                assertEquals(bad[bad.length - 1], e.getMessage());
            }
        }
    }
}
