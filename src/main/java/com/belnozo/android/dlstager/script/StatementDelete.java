/*
 * Deletes a file or folder tree, keeping or dropping each entry by testing a regular expression
 * against its absolute path. execute does nothing and succeeds when the path is missing, and
 * otherwise hands the tree to the recursive helper, which works depth first.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.regex.Pattern;

public class StatementDelete extends Statement {

    private File _path;
    private Pattern _filter;
    private boolean _include;

    public StatementDelete(@NonNull Context context, boolean optional) {
        super(StatementTypes.DELETE, context, 1, 3, optional);
    }

    /**
     * With include true, only paths the filter fully matches are deleted; with include false, only
     * paths it does not match. A path that fails this test is left alone along with everything
     * under it, and still counts as success. Children go first so that an emptied folder can then
     * be removed, while a folder that still holds kept entries stays and is reported as success.
     */
    private boolean delete(@NonNull File file, @NonNull Pattern filter, boolean include) {
        if ( filter.matcher(file.getAbsolutePath()).matches() != include) {
            return true;
        }
        if (file.isDirectory()) {
            File[] entries = file.listFiles();
            if (entries == null) {
                return false;
            }
            boolean success = true;
            for (File children : entries) {
                success &= delete(children, filter, include);
            }
            if (!success) {
                return false;
            }
        }
        return ( file.isDirectory() && file.listFiles().length > 0 ? true : file.delete() );
    }

    @Override
    public boolean execute(@NonNull StatementObserver observer) {
        if ( !_path.exists() ) {
            return true;
        }
        return delete(_path, _filter, _include);
    }

    @Override
    public void parse(@NonNull String[] arguments) {
        _path = new File(arguments[0]);
        // The default pattern matches any non-empty path, so "delete /x" removes the whole tree.
        _filter = Pattern.compile(arguments.length > 1 ? arguments[1] : "^.+$");
        _include = Boolean.parseBoolean(arguments.length > 2 ? arguments[2].toLowerCase() : "true");
    }

    @Override
    public @NonNull String toString() {
        return getType().name() + " " + _path.getAbsolutePath() + " " + _filter.toString() + " " +
                _include;
    }

}
