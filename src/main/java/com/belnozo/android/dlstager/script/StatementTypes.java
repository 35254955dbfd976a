/*
 * Names each kind of script statement, and the trailing comments give the script syntax, with
 * angle brackets for arguments and square brackets for optional ones.
 */
package com.belnozo.android.dlstager.script;

public enum StatementTypes {
    BECOME,
    CLEAR,
    COPY, // copy <source> <path> [<overwrite>]
    DELETE, // delete <path> [<regex> [<include>]]
    DISOWN, // disown <component>
    GRANT, // grant <package>
    INFLATE, // inflate <archive> <folder>
    INSTALL, // install <archive> [<flags>]
    LAUNCH, // launch <package> [<parameters>]
    OWN, // own <component>
    SHELL, // shell <command>
    UNINSTALL, // uninstall <package> [<flags>]
    UPDATE, // update <ota> [<factory_reset> [<force>]]
    WAIT,
}
