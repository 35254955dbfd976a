/*
 * Unpacks an archive into a folder with ZipInflater and turns its per-entry callback into progress
 * for the observer. parse supplies both paths and must run before execute, whose result is
 * whatever inflate returns.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belnozo.android.util.data.ZipInflater;

import java.io.File;

public class StatementInflate extends Statement {

    private File _archive;
    private File _folder;

    public StatementInflate(@NonNull Context context, boolean optional) {
        super(StatementTypes.INFLATE, context, 2, optional);
    }

    @Override
    public boolean execute(@NonNull final StatementObserver observer) {
        return new ZipInflater() {
            @Override
            protected boolean processed(@NonNull String name, int count, int next) {
                observer.publishProgress((float)count/(float)next);
                return true;
            }
        }.inflate(_archive, _folder);
    }

    @Override
    public void parse(@NonNull String[] arguments) {
        _archive = new File(arguments[0]);
        _folder = new File(arguments[1]);
    }

    @Override
    public @NonNull String toString() {
        return getType().name() + " " + _archive.getAbsolutePath() + " " +
                _folder.getAbsolutePath();
    }

}
