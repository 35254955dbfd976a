/*
 * Script statement that takes a package name as its only argument and, when executed, asks
 * ApplicationManager.grantAll to act on that package, returning that call's result.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belnozo.android.util.system.ApplicationManager;

public class StatementGrant extends Statement {

    private final ApplicationManager _applicationManager;
    /**
     * Taken verbatim from the first argument, and execute relies on parse having set it.
     */
    private String _packageName;

    public StatementGrant(@NonNull Context context, boolean optional) {
        super(StatementTypes.GRANT, context, 1, optional);
        _applicationManager = new ApplicationManager(context);
    }

    @Override
    public boolean execute(@NonNull StatementObserver observer) {
        return _applicationManager.grantAll(_packageName);
    }

    @Override
    public void parse(@NonNull String[] arguments) {
        _packageName = arguments[0];
    }

    @Override
    public @NonNull String toString() {
        return getType().name() + " " + _packageName;
    }

}
