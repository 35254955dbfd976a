/*
 * ArrayAdapter that can also remove an item by its position; ArrayAdapter itself removes only by
 * object, which takes the first equal item rather than the one at the given position.
 */
package com.belnozo.android.util.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArrayAdapterEx<T> extends ArrayAdapter<T> {

    public ArrayAdapterEx(final Context context, final int resource) {
        super(context, resource);
    }

    /**
     * Removes the item at position; like the other ArrayAdapter changes, it must run on the UI
     * thread, and the observers are notified once.
     */
    public void remove(final int position) {
        final int count = getCount();
        final List<T> items = new ArrayList<>(count);

        // the items are copied without the one at position, so an equal item earlier in the list
        // stays where it is
        for (int index = 0; index < count; index++) {
            if (index != position) {
                items.add(getItem(index));
            }
        }

        setNotifyOnChange(false);
        clear();
        addAll(items);
        // notifyDataSetChanged also turns the automatic notification back on
        notifyDataSetChanged();
    }
}
