/*
 * Script statement that hands a single component name to ApplicationManager.disown and returns
 * whatever that call reports as the statement's success.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belnozo.android.util.system.ApplicationManager;

public class StatementDisown extends Statement {

    private final ApplicationManager _applicationManager;
    /**
     * Set from the first argument by parse and passed on unchanged by execute, so parse must run
     * before execute.
     */
    private String _component;

    public StatementDisown(@NonNull Context context, boolean optional) {
        super(StatementTypes.DISOWN, context, 1, optional);
        _applicationManager = new ApplicationManager(context);
    }

    @Override
    public boolean execute(@NonNull StatementObserver observer) {
        return _applicationManager.disown(_component);
    }

    @Override
    public void parse(@NonNull String[] arguments) {
        _component = arguments[0];
    }

    @Override
    public @NonNull String toString() {
        return getType().name() + " " + _component;
    }

}
