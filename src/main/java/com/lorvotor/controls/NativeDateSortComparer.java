/*
 * Sorts objects by a long value the converter extracts from each, treating zero as an empty date.
 * Descending order is produced by swapping the operands, and _prioritizeDate decides where the
 * zeros go.
 */
package com.lorvotor.controls;

import java.util.Comparator;

public class NativeDateSortComparer implements Comparator<Object> {

    public NativeDateSortComparer(boolean ascending, CPSortConverter converter, boolean prioritizeDate)
    {
        this._ascending = ascending;
        this._converter = converter;
        this._prioritizeDate = prioritizeDate;
    }

    boolean _ascending;
    boolean _prioritizeDate;

    CPSortConverter  _converter;

    @Override
    public int compare(Object lhs, Object rhs) {
        Long left = this._converter.getNumericLongValue(_ascending ? lhs : rhs);
        Long right = this._converter.getNumericLongValue(_ascending ? rhs : lhs);

        if (left == 0 && right == 0)
            return 0;

        // In this branch zeros go last in both directions. Ascending with an lhs of 0 returns 1;
        // descending with an lhs of 0 makes right 0 and also returns 1. In the else branch zero
        // counts as smallest, so with positive values it comes first ascending and last
        // descending.
        if (this._prioritizeDate) {
            if ((this._ascending && left == 0) || (!this._ascending && right == 0))
                return 1;
            if ((this._ascending && right == 0) || (!this._ascending && left == 0))
                return -1;
        } else {
            if (left == 0)
                return -1;
        }

        return left.compareTo(right);
    }

}
