/*
 * Script statement that takes exactly three arguments (a component, an activity name and a
 * '|'-separated category list) and asks ApplicationManager to make that activity preferred,
 * returning the outcome.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;

import com.belnozo.android.util.StringUtils;
import com.belnozo.android.util.system.ApplicationManager;

public class StatementBecome extends Statement {

    /*
     * instance variable(s)
     */
    private String _component;
    private String _activityName;
    private String[] _categories;
    private final ApplicationManager _applicationManager;

    /*
     * public construct
     */
    public StatementBecome(Context context, boolean ignoreOutcome) {
        super(StatementTypes.BECOME, context, 3, ignoreOutcome);
        _applicationManager = new ApplicationManager(context);
    }

    /*
     * public methods
     */
    @Override
    public boolean execute(StatementObserver observer) {
        // The observer is unused here; the interpreter supplies the 0.0 and 1.0 progress values
        // around this call.
        return _applicationManager.becomePreferredActivity(_component, _activityName, _categories);
    }

    @Override
    public void parse(String[] args) {
        _component = args[0];
        _activityName = args[1];
        // The bar is escaped because split takes a regex, so 'a|b' yields two categories.
        _categories = args[2].split("\\|");
    }

    @Override
    public String toString() {
        return getType().name() + " " + _component + " " + _activityName + " " + StringUtils.toString(_categories);
    }
}
