/*
 * Parse error whose message starts with the line number, for example "[12] unknown statement
 * 'foo'".
 */
package com.belnozo.android.dlstager.script;

import java.util.Locale;

public class ScriptParseException extends Exception {

    public ScriptParseException(int line, String message) {
        super(String.format(Locale.getDefault(), "[%d] %s", line, message));
    }
}
