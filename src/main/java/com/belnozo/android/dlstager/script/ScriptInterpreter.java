/*
 * Reads a line-based install script into three ordered statement lists, one per section, and later
 * runs one section at a time. parse must come before run. Repeated parse calls append to the
 * lists, so clear must empty every section first when a fresh script is wanted. run executes
 * statements in order, reports start, progress and finish through the protected hooks, and stops
 * at the first failure that is not marked to be ignored.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScriptInterpreter {

    /*
     * private constants
     */
    private static final Map<String, ScriptSections> SECTIONS = new HashMap<>();

    static {
        SECTIONS.put("[Pre-Install]", ScriptSections.PRE_INSTALL);
        SECTIONS.put("[Install]", ScriptSections.INSTALL);
        SECTIONS.put("[Post-Install]", ScriptSections.POST_INSTALL);
    }

    /*
     * instance variable(s)
     */
    private final Map<ScriptSections, List<Statement>> _statements = new HashMap<>();
    private final Context _context;

    /*
     * public construct
     */
    public ScriptInterpreter(Context context) {
        _context = context;
        _statements.put(ScriptSections.PRE_INSTALL, new ArrayList<Statement>());
        _statements.put(ScriptSections.INSTALL, new ArrayList<Statement>());
        _statements.put(ScriptSections.POST_INSTALL, new ArrayList<Statement>());
    }

    /*
     * public interface
     */
    public void clear() {
        // Empties the lists in place instead of removing them, so every section stays present for
        // isEmpty and run.
        for (ScriptSections section : _statements.keySet()) _statements.get(section).clear();
    }

    public void parse(Reader reader, Map<String, String> variables) throws ScriptParseException {
        int line = 0;
        try (BufferedReader bufferedReader = new BufferedReader(reader)) {
            // Statements that come before any section header go into INSTALL.
            List<Statement> statements = _statements.get(ScriptSections.INSTALL);
            boolean next = false;
            String content;
            while ((content = bufferedReader.readLine()) != null) {
                // The counter advances before blank and comment lines are skipped, so an error
                // reports the physical, one-based line of the script.
                line++;
                content = content.trim();
                if (content.isEmpty() || (content.charAt(0)) == '#') continue;
                if (SECTIONS.containsKey(content)) {
                    ScriptSections section = SECTIONS.get(content);
                    statements = _statements.get(section);
                    // Entering a section resets the error mode, so an @onerror directive never
                    // carries over into another section.
                    next = false;
                    continue;
                }
                if (content.toLowerCase().startsWith("@onerror")) {
                    String[] tokens = content.split("\\s+");
                    // Only '@onerror next', with next in any case, makes later statements ignore
                    // failures; any other @onerror line turns this back off.
                    next = (tokens.length == 2) && tokens[1].equalsIgnoreCase("next");
                    continue;
                }
                // Substitution runs after the header and directive checks, so ${name} is replaced
                // only in statements, and a value containing spaces splits into extra arguments.
                // For example, 'copy ${src} /x' with src=/a becomes the tokens copy, /a and /x.
                for (Map.Entry<String, String> entry : variables.entrySet()) {
                    String key = String.format("${%s}", entry.getKey());
                    content = content.replace(key, entry.getValue());
                }
                String[] tokens = content.split("\\s+");
                // The current error mode is fixed into each statement when it is parsed.
                Statement statement = Statement.create(tokens[0], _context, next);
                if (statement == null) throw new ScriptParseException(line, String.format("unknown statement '%s'", tokens[0]));
                // Everything after the keyword becomes the argument array, which is checked
                // against the statement's allowed count.
                String[] args = Arrays.copyOfRange(tokens, 1, tokens.length);
                if (!statement.validate(args)) throw new ScriptParseException(line, String.format("invalid statement '%s'", tokens[0]));
                statement.parse(args);
                statements.add(statement);
            }
        } catch (IOException exception) {
            // The exception carries the number of the last line read.
            throw new ScriptParseException(line, "i/o exception");
        }
    }

    public boolean isEmpty(ScriptSections section) {
        return _statements.get(section).isEmpty();
    }

    public void run(ScriptSections section) throws ScriptRunException {
        List<Statement> statements = _statements.get(section);
        int size = statements.size();
        int index = 0;
        // index is one-based, so a three-statement section reports ordinals 1, 2 and 3 out of 3.
        for (Statement statement: statements) {
            index++;
            // The anonymous observer has no constructor, so init captures the statement and
            // ordinal for the current iteration; every progress value it receives is forwarded to
            // onProgress.
            StatementObserver observer = new StatementObserver() {
                private int _ordinal;
                private int _total;
                private Statement _statement;

                public StatementObserver init(Statement statement, int ordinal, int total) {
                    _statement = statement;
                    _ordinal = ordinal;
                    _total = total;
                    return this;
                }
                @Override
                public void publishProgress(float value) {
                    ScriptInterpreter.this.onProgress(_statement, _ordinal, _total, value);
                }
            }.init(statement, index, size);
            onExecuting(statement, index, size);
            observer.publishProgress(0.0f);
            // A statement created under '@onerror next' counts as successful even when execute
            // returns false, so its progress still reaches 1.0.
            boolean success = statement.execute(observer) || statement.ignoreOutcome();
            if (success) observer.publishProgress(1.0f);
            onExecuted(statement, index, size, success);
            // onExecuted has already been told of the failure, and the remaining statements of the
            // section are not run.
            if (!success) throw new ScriptRunException(String.format("statement '%s' has failed", statement.toString()));
        }
    }

    /*
     * protected method(s)
     */
    protected void onExecuting(Statement statement, int ordinal, int total) {}

    /**
     * Empty hooks for subclasses. onProgress gets 0.0 before each statement, whatever the
     * statement publishes through its observer, and 1.0 only on success.
     */
    protected void onProgress(Statement statement, int ordinal, int total, float progress) {}

    protected void onExecuted(Statement statement, int ordinal, int total, boolean success) {}
}
