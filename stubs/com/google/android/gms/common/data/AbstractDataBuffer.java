// Stand-in for Play services' data buffer: the items of a result, until it is released.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AbstractDataBuffer<T> implements Iterable<T> {
    private final List<T> items;

    public AbstractDataBuffer(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    /** Releases the buffer. */
    public void release() {
        items.clear();
    }
}
