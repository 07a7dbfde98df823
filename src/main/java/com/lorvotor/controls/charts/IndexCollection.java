/*
 * Observable list of Integer values that holds each value at most once. Inserting a value that is
 * already present is ignored, and setting a value that is already present moves the existing copy
 * to the index instead.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

public class IndexCollection extends ObservableCollection__1<Integer> {
    public IndexCollection() {
        super(new TypeInfo(Integer.class));
    }

    @Override
    protected void doInsertItem(int index, Integer item) {
        if (!contains(item)) {
            super.doInsertItem(index, item);
        }
    }

    @Override
    protected void doSetItem(int index, Integer item) {
        if (contains(item)) {
            // Removing first means the following insert leaves the count unchanged, and the index
            // is applied to the list after the removal.
            remove(item);
            doInsertItem(index, item);
        } else {
            super.doSetItem(index, item);
        }
    }
}
