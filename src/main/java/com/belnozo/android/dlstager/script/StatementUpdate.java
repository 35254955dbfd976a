/*
 * Applies an OTA package file through UpdateManager, translating the script's reset and force
 * words into the integer codes it takes. parse lowercases the optional second and third arguments.
 * execute looks them up in two fixed tables and falls back to defaults for anything not found.
 */
package com.belnozo.android.dlstager.script;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.belnozo.android.util.system.UpdateManager;

import java.io.File;
import java.util.Map;

public class StatementUpdate extends Statement {

    /**
     * Accepts digits or words: "none" or "0" gives 0, "factory" or "1" gives 1, and "enterprise"
     * or "2" gives 2.
     */
    private static final Map<String, Integer> RESET_TYPES = new ArrayMap<>();
    static {
        RESET_TYPES.put("0", 0);
        RESET_TYPES.put("1", 1);
        RESET_TYPES.put("2", 2);
        RESET_TYPES.put("none", 0);
        RESET_TYPES.put("factory", 1);
        RESET_TYPES.put("enterprise", 2);
    }

    /**
     * Maps "none" or "0" to 0 and "true" or "1" to 1.
     */
    private static final Map<String, Integer> FORCE_UPDATES = new ArrayMap<>();
    static {
        FORCE_UPDATES.put("0", 0);
        FORCE_UPDATES.put("1", 1);
        FORCE_UPDATES.put("none", 0);
        FORCE_UPDATES.put("true", 1);
    }

    private final UpdateManager _updateManager;
    private File _ota;
    private String _resetType;
    private String _forceUpdate;

    public StatementUpdate(@NonNull Context context, boolean optional) {
        super(StatementTypes.UPDATE, context, 1, 3, optional);
        _updateManager = new UpdateManager(context);
    }

    @Override
    public boolean execute(@NonNull StatementObserver observer) {
        // A missing or unknown reset word becomes 0 and a missing or unknown force word becomes 1.
        // So "update /sdcard/ota.zip Factory" is lowercased to "factory" and applied with reset 1
        // and force 1.
        int resetType = (RESET_TYPES.containsKey(_resetType) ?
                RESET_TYPES.get(_resetType) : 0);
        int forceType = (FORCE_UPDATES.containsKey(_forceUpdate) ?
                FORCE_UPDATES.get(_forceUpdate) : 1);
        return _updateManager.apply(_ota, 2, resetType,
                forceType);
    }

    @Override
    public void parse(@NonNull String[] arguments) {
        _ota = new File(arguments[0]);
        _resetType = arguments.length > 1 ? arguments[1].toLowerCase() : "";
        _forceUpdate = arguments.length > 2 ? arguments[2].toLowerCase() : "";
    }

    @Override
    public @NonNull String toString() {
        return getType().name() + " " + _ota.getAbsolutePath() + " " + _resetType + " " +
                _forceUpdate;
    }

}
