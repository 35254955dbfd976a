/*
 * Runs a shell command. parse keeps the whole argument array, with no limit on how many words it
 * holds, and execute hands it to ApplicationManager.shell and returns that call's result, while
 * toString joins the words through StringUtils.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belnozo.android.util.StringUtils;
import com.belnozo.android.util.system.ApplicationManager;

public class StatementShell extends Statement {

    private String[] _arguments;

    public StatementShell(@NonNull Context context, boolean optional) {
        super(StatementTypes.SHELL, context, 1, Integer.MAX_VALUE, optional);
    }

    @Override
    public boolean execute(@NonNull StatementObserver observer) {
        return ApplicationManager.shell(_arguments);
    }

    @Override
    public void parse(@NonNull String[] arguments) {
        _arguments = arguments;
    }

    @Override
    public @NonNull String toString() {
        return getType().name() + " " + StringUtils.toString(_arguments);
    }

}
