/*
 * Script statement that takes exactly one argument, a component, and whose execute asks
 * ApplicationManager to clear that component's preferred activities and returns the outcome.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;

import com.belnozo.android.util.system.ApplicationManager;

public class StatementClear extends Statement {

    /*
     * instance variable(s)
     */
    private final ApplicationManager _applicationManager;
    private String _component;

    /*
     * public construct
     */
    public StatementClear(Context context, boolean ignoreOutcome) {
        super(StatementTypes.CLEAR, context, 1, ignoreOutcome);
        _applicationManager = new ApplicationManager(context);
    }

    /*
     * public methods
     */
    @Override
    public boolean execute(StatementObserver observer) {
        return _applicationManager.clearPreferredActivities(_component);
    }

    @Override
    public void parse(String[] args) {
        // Relies on validate having confirmed exactly one argument.
        _component = args[0];
    }

    @Override
    public String toString() {
        return getType().name() + " " + _component;
    }
}
