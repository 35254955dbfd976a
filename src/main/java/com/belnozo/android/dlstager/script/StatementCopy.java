/*
 * Copies one file to another path as a script statement: parse stores a source, a target and an
 * overwrite switch, and execute checks them before streaming the bytes across. execute reads the
 * fields parse sets, so parse must run first, and every failure is logged and reported as false
 * rather than thrown.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.belnozo.android.util.io.IO;
import com.belnozo.android.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StatementCopy extends Statement {

    private static final String TAG = "StatementCopy";
    private static final Logger LOGGER = new Logger(TAG);

    private File _source;
    private File _target;
    private boolean _overwrite;

    public StatementCopy(@NonNull Context context, boolean optional) {
        super(StatementTypes.COPY, context, 2, 3, optional);
    }

    @Override
    public boolean execute(@NonNull StatementObserver observer) {
        try {
            if (!_source.exists()) {
                LOGGER.e("source file doesn't exist");
                return false;
            }
            // When no third argument is given, overwriting is allowed, so this refusal happens
            // only when the script supplied a switch that does not read as true.
            if (_target.exists() && !_overwrite) {
                LOGGER.e("can't create target file, already existing");
                return false;
            }
            // Missing parent folders are created so that the FileOutputStream below can open the
            // target.
            if (!_target.getParentFile().exists()) {
                _target.getParentFile().mkdirs();
            }
            // Both streams are closed by try-with-resources even when the copy throws, and the
            // IOException is then caught below and turned into false.
            try (InputStream inStream = new FileInputStream(_source)) {
                try (OutputStream outStream = new FileOutputStream(_target)) {
                    Log.d(TAG, String.format("%d byte(s) copied", IO.copy(outStream, inStream)));
                }
            }
            return true;
        } catch ( IOException exception ) {
            LOGGER.e("i/o exception", exception);
        }
        return false;
    }

    @Override
    public void parse(@NonNull String[] arguments) {
        _source = new File(arguments[0]);
        _target = new File(arguments[1]);
        // Boolean.parseBoolean yields true only for "true" in any case, so a switch such as "yes"
        // or "1" disables overwriting.
        _overwrite = Boolean.parseBoolean(arguments.length > 2 ?
                arguments[2].toLowerCase() : "true");
    }

    @Override
    public @NonNull String toString() {
        return getType().name() + " " + _source.getAbsolutePath() + " " +
                _target.getAbsolutePath() + " " + _overwrite;
    }

}
