/*
 * Removes an installed package but refuses preinstalled ones unless the script opts in with a
 * flag. parse stores the package name and a flag set. execute checks that flag and the package's
 * preinstalled state before asking ApplicationManager to uninstall. A refused package returns
 * true, so the script is not marked as failed.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belnozo.android.util.log.Logger;
import com.belnozo.android.util.system.ApplicationManager;

import java.util.EnumSet;

public class StatementUninstall extends Statement {

    private enum UninstallFlags {

        Preinstalled;

        /**
         * Splits "|"-separated names into a set. Names must match the constant exactly, so
         * "preinstalled" in lower case is logged as an error and ignored, and empty pieces are
         * skipped.
         */
        public static @NonNull EnumSet<UninstallFlags> parse(@NonNull String flags) {
            EnumSet<UninstallFlags> array = EnumSet.noneOf(UninstallFlags.class);
            for ( String flag : flags.split("\\|") ) {
                if (!flag.isEmpty()) {
                    try {
                        array.add(UninstallFlags.valueOf(UninstallFlags.class, flag));
                    } catch ( Exception exception ) {
                        LOGGER.e("exception", exception);
                    }
                }
            }
            return array;
        }

    }

    private static final String TAG = "StatementUninstall";
    private static final Logger LOGGER = new Logger(TAG);

    private final ApplicationManager _applicationManager;
    private String _packageName;
    private EnumSet<UninstallFlags> _flags;

    public StatementUninstall(@NonNull Context context, boolean optional) {
        super(StatementTypes.UNINSTALL, context, 1, 2, optional);
        _applicationManager = new ApplicationManager(context);
    }

    @Override
    public boolean execute(@NonNull StatementObserver observer) {
        if ( !_flags.contains(UninstallFlags.Preinstalled) &&
                _applicationManager.isPreinstalled(_packageName) ) {
            // the package is preinstalled and the option to uninstall has not been selected in the
            // script, so, skip it
            LOGGER.w("uninstalling '%s' skipped, application is pre-installed", _packageName);
            return true;
        }
        return _applicationManager.uninstall(_packageName, 2);
    }

    @Override
    public void parse(@NonNull String[] arguments) {
        _packageName = arguments[0];
        // Without a second argument the set is empty. So "uninstall pkg" on a preinstalled package
        // is skipped and still succeeds, while "uninstall pkg Preinstalled" removes it.
        _flags = UninstallFlags.parse(arguments.length > 1 ? arguments[1] : "");
    }

    @Override
    public @NonNull String toString() {
        return getType().name() + " " + _packageName + " " + _flags.toString();
    }

}
