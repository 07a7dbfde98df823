/*
 * Sorts objects by a Double the converter extracts from each. Null counts as smaller than any
 * number, so nulls come first ascending and, because the operands are swapped, last descending.
 */
package com.lorvotor.controls;

import java.util.Comparator;

public class NativeDoubleSortComparer implements Comparator<Object> {

    public NativeDoubleSortComparer(boolean ascending, CPSortConverter converter)
    {
        this._ascending = ascending;
        this._converter = converter;
    }

    boolean _ascending;

    CPSortConverter  _converter;

    @Override
    public int compare(Object lhs, Object rhs) {
        Double left = this._converter.getNumericDoubleValue(_ascending ? lhs : rhs);
        Double right = this._converter.getNumericDoubleValue(_ascending ? rhs : lhs);

        // Nulls are settled here so that compareTo never unboxes one: two nulls are equal, a null
        // left gives -1 and a null right gives 1.
        if (left == null)
        {
            if (right == null)
                return 0;
            return -1;
        }
        if (right == null)
            return 1;

        return left.compareTo(right);

    }

}
