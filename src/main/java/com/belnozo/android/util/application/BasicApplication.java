/*
 * Abstract application base. In LeakCanary's heap-analyzer process it stops right after
 * super.onCreate. In the normal process it installs leak detection and logs a start banner with
 * the package, version name, version code and DEBUG/SYSTEM tags. It then sets a default
 * uncaught-exception handler that logs. Subclasses supply the version values and the debug flag.
 */
package com.belnozo.android.util.application;

import android.app.Application;

import com.belnozo.android.util.log.Logger;
import com.belnozo.android.util.system.Permissions;
import com.squareup.leakcanary.LeakCanary;

@SuppressWarnings("WeakerAccess")
public abstract class BasicApplication extends Application {

    private static final String TAG = "BasicApplication";
    private static final Logger LOGGER = new Logger(TAG);

    @Override
    public void onCreate() {

        super.onCreate();

        // HEY! this process is dedicated for analyzing the heap for leaks, don't go further!
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }

        LeakCanary.install(this);

        // With name "1.2", code 3 and debug on, this logs "*** STARTED 'pkg' v1.2 (3) DEBUG ***".
        LOGGER.i("*** STARTED '%s' v%s (%d)%s%s ***",
            getPackageName(),
            getVersionName(),
            getVersionCode(),
            isDebug() ? " DEBUG" : "",
            Permissions.isSystemApp(this) ? " SYSTEM" : ""
        );

        // Replaces the process-wide default handler; the handler logs and then passes the
        // throwable on to the earlier handler.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(final Thread thread, final Throwable throwable) {
                LOGGER.e("uncaught exception", throwable);
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                }
            }

        });

    }

    protected abstract int getVersionCode();

    protected abstract String getVersionName();

    protected abstract boolean isDebug();

}
