package com.belnozo.dlsdk.values;

/**
 * Utility interface that can be used by {@link Editor Editors}
 * to request a Commit Values.
 */
public interface ICommit {

    /**
     * This is called after a property write so that pending values can be committed.
     */
    void requestCommitValues();
}
