/*
 * Signals that a statement failed while a script section was being run.
 */
package com.belnozo.android.dlstager.script;

public class ScriptRunException extends Exception {

    /*
     * public construct
     */
    public ScriptRunException(String message) {
        super(message);
    }
}
