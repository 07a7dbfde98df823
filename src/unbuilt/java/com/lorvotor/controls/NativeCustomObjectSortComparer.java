/*
 * Comparator that passes each pair, with the property list fixed at construction, to a comparison
 * block and returns its answer unchanged. All the ordering rules live in that block.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.Comparator;

public class NativeCustomObjectSortComparer implements Comparator<Object> {

    public NativeCustomObjectSortComparer(ArrayList properties, CustomSortComparisonBlock comparer)
    {
        this._properties = properties;
        this._comparer = comparer;
    }

    ArrayList _properties;
    CustomSortComparisonBlock _comparer;

    @Override
    public int compare(Object lhs, Object rhs) {
        return this._comparer.invoke(lhs, rhs, this._properties);
    }

}
