/*
 * Base for script statements. Each one keeps its type, its context, the range of argument counts
 * it accepts and whether its failure is to be ignored. The interpreter obtains one through create,
 * checks its arguments with validate, stores them with parse and later calls execute. Subclasses
 * read args in parse on the assumption that validate has already passed.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;

import java.util.Locale;

public abstract class Statement {

    /*
     * instance variable(s)
     */
    private final StatementTypes _type;
    private final Context _context;
    private final int _minArgc;
    private final int _maxArgc;
    private final boolean _ignoreOutcome;

    /*
     * public constructs
     */
    public Statement(StatementTypes type, Context context, int argc, boolean ignoreOutcome) {
        // A single count means the statement takes exactly that many arguments.
        this(type, context, argc, argc, ignoreOutcome);
    }

    public Statement(StatementTypes type, Context context, int minArgc, int maxArgc, boolean ignoreOutcome) {
        _type = type;
        _context = context;
        _minArgc = minArgc;
        _maxArgc = maxArgc;
        _ignoreOutcome = ignoreOutcome;
    }

    /*
     * public interface
     */
    public boolean validate(String[] args) {
        // Both bounds are inclusive: with minArgc 1 and maxArgc 2, one or two arguments pass,
        // while zero or three fail.
        return (args.length >= _minArgc) && (args.length <= _maxArgc);
    }

    protected StatementTypes getType() { return _type; }

    protected Context getContext() { return _context; }

    protected boolean ignoreOutcome() { return _ignoreOutcome; }

    public abstract void parse(String[] args);

    public abstract boolean execute(StatementObserver observer);

    /*
     * public static methods
     */
    public static Statement create(String statement, Context context, boolean ignoreOutcome) {
        try {
            // The keyword is matched case-insensitively against the StatementTypes names. An
            // unknown name throws IllegalArgumentException, and that case, like any type missing
            // from the switch, returns null, which the interpreter reports as an unknown
            // statement.
            StatementTypes value = StatementTypes.valueOf(statement.toUpperCase(Locale.ROOT));
            switch (value) {
                case BECOME: return new StatementBecome(context, ignoreOutcome);
                case CLEAR: return new StatementClear(context, ignoreOutcome);
                case COPY: return new StatementCopy(context, ignoreOutcome);
                case DELETE: return new StatementDelete(context, ignoreOutcome);
                case DISOWN: return new StatementDisown(context, ignoreOutcome);
                case GRANT: return new StatementGrant(context, ignoreOutcome);
                case INFLATE: return new StatementInflate(context, ignoreOutcome);
                case INSTALL: return new StatementInstall(context, ignoreOutcome);
                case LAUNCH: return new StatementLaunch(context, ignoreOutcome);
                case OWN: return new StatementOwn(context, ignoreOutcome);
                case SHELL: return new StatementShell(context, ignoreOutcome);
                case UNINSTALL: return new StatementUninstall(context, ignoreOutcome);
                case UPDATE: return new StatementUpdate(context, ignoreOutcome);
                case WAIT: return new StatementWait(context, ignoreOutcome);
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Subclasses append their arguments, and this text is used in the interpreter's failure
        // message.
        return _type.name();
    }
}
