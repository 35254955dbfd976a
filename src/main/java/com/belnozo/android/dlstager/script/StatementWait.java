/*
 * Pauses the script for a number of milliseconds read from the first argument.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belnozo.android.util.log.Logger;

public class StatementWait extends Statement {

    private static final String TAG = "StatementWait";
    private static final Logger LOGGER = new Logger(TAG);

    private long _timeout;

    public StatementWait(@NonNull Context context, boolean optional) {
        super(StatementTypes.WAIT, context, 1, optional);
    }

    @Override
    public boolean execute(@NonNull StatementObserver observer) {
        try {
            // Thread.sleep takes milliseconds, so "wait 5000" pauses for about five seconds.
            Thread.sleep(_timeout);
            return true;
        } catch (InterruptedException exception) {
            LOGGER.w("interrupted exception", exception);
            Thread.currentThread().interrupt();
        }
        return false;
    }

    @Override
    public void parse(@NonNull String[] arguments) {
        // Long.parseLong throws NumberFormatException for an argument that is not a plain integer,
        // such as "5s".
        _timeout = Long.parseLong(arguments[0]);
    }

    @Override
    public @NonNull String toString() {
        return getType().name() + " " + _timeout;
    }

}
