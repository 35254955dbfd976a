/*
 * Names the three sections a script's statements are grouped into.
 */
package com.belnozo.android.dlstager.script;

public enum ScriptSections {
    PRE_INSTALL,
    INSTALL,
    POST_INSTALL
}
