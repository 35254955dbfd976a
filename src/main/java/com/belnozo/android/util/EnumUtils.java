/*
 * Looks up enum constants by name with a fallback.
 */
package com.belnozo.android.util;

import android.util.Log;

public final class EnumUtils {
    private static final String TAG = "EnumUtils";

    /**
     * Returns def, after logging, when name is null or matches no constant; a null def also lands
     * in the catch and returns null.
     */
    public static <E extends Enum<E>> E valueOf(final String name, final E def) {
        try {
            return Enum.valueOf(def.getDeclaringClass(), name);
        } catch (final Exception e) {
            Log.w(TAG, "exception", e);
            return def;
        }
    }
}
