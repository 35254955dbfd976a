/*
 * Callback through which a running statement reports its progress as a float.
 */
package com.belnozo.android.dlstager.script;

public interface StatementObserver {

    void publishProgress(float progress);

}
