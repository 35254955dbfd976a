/*
 * Static helpers that walk a List in order. forEach applies an Action to every item; exists and
 * select test items with a Selector and stop at the first match.
 */
package com.belnozo.android.util.collection;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class Collections {

    public static <T> void forEach(final List<T> list, final Action<T> action) {

        for (T item : list) {
            action.execute(item);
        }

    }

    public static <T> boolean exists(final List<T> list, final Selector<T> selector) {

        for (T item : list) {

            if (selector.select(item)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Returns the first match, or null when none matches, so a null result cannot be told apart
     * from a matching null item.
     */
    public static <T> T select(final List<T> list, final Selector<T> selector) {

        for (T item : list) {

            if (selector.select(item)) {
                return item;
            }

        }

        return null;
    }

}
