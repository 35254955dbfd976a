/*
 * Predicate that Collections.exists and select apply to one item at a time.
 */
package com.belnozo.android.util.collection;

public interface Selector<T> {

    boolean select(T value);

}
