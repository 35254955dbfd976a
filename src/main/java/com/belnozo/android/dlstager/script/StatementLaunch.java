/*
 * Starts an application or an intent URI. parse keeps the first argument as the target and builds
 * a Bundle of extras from the argument array. execute sends intent URIs without the extras and
 * every other target with them.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belnozo.android.util.BundleUtils;
import com.belnozo.android.util.system.ApplicationManager;

import java.util.regex.Pattern;

public class StatementLaunch extends Statement {

    private static final String INTENT_REGEX = "^(?:intent:|android-app:\\/\\/).+$";
    private static final Pattern INTENT_PATTERN = Pattern.compile(INTENT_REGEX);

    private final ApplicationManager _applicationManager;
    private String _application;
    private Bundle _extras;

    public StatementLaunch(@NonNull Context context, boolean optional) {
        super(StatementTypes.LAUNCH, context, 1, Integer.MAX_VALUE, optional);
        _applicationManager = new ApplicationManager(context);
    }

    @Override
    public boolean execute(@NonNull StatementObserver observer) {
        // intent URIs are launched without the extras
        if ( INTENT_PATTERN.matcher(_application).matches() ) {
           return _applicationManager.launch(_application, false);
        }
        return _applicationManager.launch(_application, _extras);
    }

    @Override
    public void parse(@NonNull String[] arguments) {
        _application = arguments[0];
        // The whole argument array, including the target in position zero, is handed to
        // BundleUtils.parse.
        _extras = BundleUtils.parse(arguments);
    }

    @Override
    public @NonNull String toString() {
        return getType().name() + " " + _application + " " + _extras.toString();
    }

}
