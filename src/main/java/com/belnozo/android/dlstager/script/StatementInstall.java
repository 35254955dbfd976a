/*
 * Installs an application package from an archive path, with flags that decide whether an older
 * version may replace the installed one. parse expands environment variables in the path and reads
 * the flags. execute reads the package name from the archive and stops its background processes.
 * For a downgrade it then either skips, or uninstalls first and installs afterwards. A skipped
 * downgrade returns true, so it is not counted as a failure.
 */
package com.belnozo.android.dlstager.script;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.belnozo.android.util.io.FileSystem;
import com.belnozo.android.util.log.Logger;
import com.belnozo.android.util.system.ApplicationManager;

import java.io.File;
import java.util.EnumSet;

public class StatementInstall extends Statement {

    private enum InstallFlags {

        Permitted, Preinstalled;

        /**
         * Splits a "|"-separated list such as "Permitted|Preinstalled" into a set. Names must
         * match the constants exactly and empty pieces are ignored. An unknown name is logged and
         * dropped rather than failing the parse.
         */
        public static @NonNull EnumSet<InstallFlags> parse(@NonNull String flags) {
            EnumSet<InstallFlags> array = EnumSet.noneOf(InstallFlags.class);
            for ( String flag : flags.split("\\|") ) {
                if ( !flag.isEmpty() ) {
                    try {
                        array.add(InstallFlags.valueOf(InstallFlags.class, flag));
                    } catch ( Exception exception ) {
                        LOGGER.e("exception", exception);
                    }
                }
            }
            return array;
        }

    }

    private static final String TAG = "StatementInstall";
    private static final Logger LOGGER = new Logger(TAG);

    private final ActivityManager _activityManager;
    private final ApplicationManager _applicationManager;
    private File _archive;
    private EnumSet<InstallFlags> _flags;

    public StatementInstall(@NonNull Context context, boolean optional) {
        super(StatementTypes.INSTALL, context, 1, 2, optional);
        _activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        _applicationManager = new ApplicationManager(context);
    }

    @Override
    public boolean execute(@NonNull StatementObserver observer) {
        String packageName = _applicationManager.getPackageName(_archive);
        if ( packageName == null ) {
            // invalid package
            return false;
        }
        _activityManager.killBackgroundProcesses(packageName);
        // A negative comparison marks the archive as older, while equal or newer versions go
        // straight to install.
        if ( _applicationManager.comparePackageVersion(_archive) < 0 ) {
            // the archive version is lower that the current package, need to downgrade
            if ( !_flags.contains(InstallFlags.Permitted) ) {
                // the downgrading is not configured to be permitted, so, skip it
                LOGGER.w("downgrading '%s' is not permitted", packageName);
                return true;
            } else if ( !_flags.contains(InstallFlags.Preinstalled) &&
                    _applicationManager.isPreinstalled(packageName) ) {
                // the downgrading has not been configured as forced for preinstalled applications,
                // and the package is preinstalled, so, skip it
                LOGGER.w("downgrading '%s' skipped, application is pre-installed", packageName);
                return true;
            }
            // here uninstall the downgrading package
            if ( !_applicationManager.uninstall(packageName, 2) ) {
                // When the uninstall fails, the install is not attempted and the statement fails.
                return false;
            }
        }
        return _applicationManager.install(
                Uri.fromFile(_archive), 82, "com.belnozo.android.dlstager");
    }

    @Override
    public void parse(@NonNull String[] arguments) {
        // expand the environment variables
        _archive = FileSystem.expand(new File(arguments[0]));
        // With the default "Permitted", a downgrade of a package that is not preinstalled goes
        // ahead. With an explicit empty second argument, every downgrade is skipped.
        // "Permitted|Preinstalled" also allows preinstalled packages to be downgraded.
        _flags = InstallFlags.parse(arguments.length > 1 ? arguments[1] : "Permitted");
    }

    @Override
    public @NonNull String toString() {
        return getType().name() + " " + _archive.getAbsolutePath() + " " + _flags.toString();
    }

}
