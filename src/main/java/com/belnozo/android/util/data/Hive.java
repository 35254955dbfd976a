/*
 * Holds process-wide key/value data in one static map split into named cells. open returns a Cell
 * view that stores each key as "cellname@key", with both parts lowercased, so
 * open("Security").set("PIN", x) and open("security").get("pin") reach the same entry. Every cell
 * shares the same map and synchronizes on it, so each access is atomic across threads. values()
 * strips the prefix to list the entries of a single cell.
 */
package com.belnozo.android.util.data;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Hive {
    private static final String TAG = "Hive";

    @SuppressWarnings("SpellCheckingInspection")
    public static final String SECURITY = "security";
    public static final String GLOBALS = "globals";

    /**
     * Each call builds a new Cell and nothing is cached; two cells opened with the same name share
     * data only through the map.
     */
    public static Cell open(final String name) {
        return new Cell(_hive, name);
    }

    /**
     * Lives as long as the process; an entry leaves only when its key is set to null.
     */
    private static final Map<String, Object> _hive = new HashMap<>();

    public static class Cell {

        Cell(final Map<String, Object> hive, final String name) {
            _hive = hive;
            _name = name.toLowerCase();
        }

        public Object get(final String key) {
            synchronized (_hive) {
                final String id = String.format("%s@%s", _name, key.toLowerCase());
                Log.d(TAG, String.format("getting cell w/ id '%s'", id));
                return _hive.get(id);
            }
        }

        /**
         * Returns defaultValue only when the id is absent. Since set never stores null, an entry
         * that is present is always non-null.
         */
        public Object get(final String key, final Object defaultValue) {
            synchronized (_hive) {
                final String id = String.format("%s@%s", _name, key.toLowerCase());
                Log.d(TAG, String.format("getting cell w/ id '%s'", id));
                if (_hive.containsKey(id)) {
                    return _hive.get(id);
                }
                return defaultValue;
            }
        }

        /**
         * A null value removes the entry instead of storing it, so a null from get always means
         * the key is absent.
         */
        public void set(final String key, final Object value) {
            synchronized (_hive) {
                final String id = String.format("%s@%s", _name, key.toLowerCase());
                Log.d(TAG, String.format("setting cell w/ id '%s'", id));
                if (value != null) {
                    _hive.put(id, value);
                } else {
                    _hive.remove(id);
                }
            }
        }

        /**
         * Builds a new map keyed by the lowercased key without its prefix, so changing the result
         * leaves the hive untouched. For example, ids "globals@mode" and "security@pin" yield only
         * {mode=...} for the globals cell.
         */
        public Map<String, Object> values() {
            synchronized (_hive) {
                final Map<String, Object> result = new HashMap<>();
                for (final Map.Entry<String, Object> entry : _hive.entrySet()) {
                    final String[] splitKey = entry.getKey().split("@", 2);
                    if (splitKey[0].equals(_name)) {
                        result.put(splitKey[1], entry.getValue());
                    }
                }
                Log.d(TAG, String.format("found %d value(s)", result.size()));
                return result;
            }
        }

        private final String _name;
        private final Map<String, Object> _hive;
    }
}
