/*
 * Script statement that passes a single component name, stored by parse from the first argument,
 * to ApplicationManager.own and returns that call's result. parse must run before execute.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belnozo.android.util.system.ApplicationManager;

public class StatementOwn extends Statement {

    private final ApplicationManager _applicationManager;
    private String _component;

    public StatementOwn(@NonNull Context context, boolean optional) {
        super(StatementTypes.OWN, context, 1, optional);
        _applicationManager = new ApplicationManager(context);
    }

    @Override
    public boolean execute(@NonNull StatementObserver observer) {
        return _applicationManager.own(_component);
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
