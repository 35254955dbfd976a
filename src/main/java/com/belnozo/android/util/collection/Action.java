/*
 * Callback that Collections.forEach applies to each list item, returning nothing.
 */
package com.belnozo.android.util.collection;

public interface Action<T> {

    void execute(T value);

}
