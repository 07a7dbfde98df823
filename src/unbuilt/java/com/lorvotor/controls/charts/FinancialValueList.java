/*
 * Presents up to five parallel columns of open, high, low, close and volume values as one
 * read-only list of Double, where each item is a single price derived from whichever columns reach
 * that index. The list length is the longest column, so shorter or null columns simply contribute
 * nothing at higher indexes. getItem reads every column at the index and then picks the first
 * usable combination in a fixed order of preference. The columns are held by reference, so counts
 * and items reflect their contents at the moment of each call.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class FinancialValueList implements IList__1<Double> {
    /**
     * Builds type metadata on every call, naming the generic list, collection and enumerable
     * interfaces over Double as base types.
     */
    public TypeInfo getTypeInfo() {
        TypeInfo listBase = new TypeInfo(IList__1.class, new TypeInfo[] {
            new TypeInfo(Double.class)
        });
        TypeInfo collectionBase = new TypeInfo(ICollection__1.class, new TypeInfo[] {
            new TypeInfo(Double.class)
        });
        TypeInfo enumerableBase = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {
            new TypeInfo(Double.class)
        });
        TypeInfo enumerableBase2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {
            new TypeInfo(Double.class)
        });
        TypeInfo typeInfo = new TypeInfo(FinancialValueList.class);
        typeInfo.baseTypeInfos = new TypeInfo[4];
        typeInfo.baseTypeInfos[0] = listBase;
        typeInfo.baseTypeInfos[1] = collectionBase;
        typeInfo.baseTypeInfos[2] = enumerableBase;
        typeInfo.baseTypeInfos[3] = enumerableBase2;
        // The class itself takes no type parameters, so this array is empty.
        typeInfo.typeParameters = new TypeInfo[0];
        return typeInfo;
    }

    /**
     * Any column may be null; getItem and getCount treat a null column as empty.
     */
    private IList__1<Double> _openColumn;
    private IList__1<Double> _highColumn;
    private IList__1<Double> _closeColumn;
    private IList__1<Double> _lowColumn;
    private IList__1<Double> _volumeColumn;
    /**
     * Parameters arrive in open, high, low, close order for low and close, while the fields are
     * assigned by name, so callers must pass columns in this parameter order.
     */
    public FinancialValueList(IList__1<Double> openColumn, IList__1<Double> highColumn, IList__1<Double> lowColumn, IList__1<Double> closeColumn, IList__1<Double> volumeColumn) {
        this._openColumn = openColumn;
        this._highColumn = highColumn;
        this._closeColumn = closeColumn;
        this._lowColumn = lowColumn;
        this._volumeColumn = volumeColumn;
    }

    public int indexOf(Double item) {
        throw new NotImplementedException();
    }

    public void insert(int index, Double item) {
        throw new NotImplementedException();
    }

    public void removeAt(int index) {
        throw new NotImplementedException();
    }

    public Double setItem(int index, Double value) {
        throw new NotImplementedException();
    }

    /**
     * Returns NaN for an index outside every column, including negative indexes.
     */
    public Double getItem(int index) {
        // NaN stands for a column that is null or too short for this index, so later checks only
        // need isNaN.
        double open = Double.NaN, high = Double.NaN, low = Double.NaN, close = Double.NaN, volume = Double.NaN;
        if (_openColumn != null && index >= 0 && index < _openColumn.getCount()) {
            open = _openColumn.getItem(index);
        }
        if (_highColumn != null && index >= 0 && index < _highColumn.getCount()) {
            high = _highColumn.getItem(index);
        }
        if (_lowColumn != null && index >= 0 && index < _lowColumn.getCount()) {
            low = _lowColumn.getItem(index);
        }
        if (_closeColumn != null && index >= 0 && index < _closeColumn.getCount()) {
            close = _closeColumn.getItem(index);
        }
        if (_volumeColumn != null && index >= 0 && index < _volumeColumn.getCount()) {
            volume = _volumeColumn.getItem(index);
        }
        boolean openIsNaN = Double.isNaN(open), highIsNaN = Double.isNaN(high), lowIsNaN = Double.isNaN(low), closeIsNaN = Double.isNaN(close), volumeIsNaN = Double.isNaN(volume);
        // Typical price when high, low and close all exist: high 12, low 8, close 10 gives (12 + 8
        // + 10) / 3 = 10.
        if (!highIsNaN && !lowIsNaN && !closeIsNaN) {
            return (high + low + close) / 3;
        }
        // Without close, the midpoint of high and low is used: high 12, low 8 gives 10.
        if (!highIsNaN && !lowIsNaN) {
            return (high + low) / 2;
        }
        // Without high or low, the midpoint of open and close is used: open 9, close 11 gives 10.
        if (!openIsNaN && !closeIsNaN) {
            return (open + close) / 2;
        }
        // With fewer than two usable values, the first present one is returned in the order open,
        // high, low, close.
        if (!openIsNaN) {
            return open;
        }
        if (!highIsNaN) {
            return high;
        }
        if (!lowIsNaN) {
            return low;
        }
        if (!closeIsNaN) {
            return close;
        }
        return Double.NaN;
    }

    public void add(Double item) {
        throw new NotImplementedException();
    }

    public void clear() {
        throw new NotImplementedException();
    }

    public boolean contains(Double item) {
        throw new NotImplementedException();
    }

    public void copyTo(Double[] array, int arrayIndex) {
        throw new NotImplementedException();
    }

    /**
     * The count is the longest column length, e.g. columns of 5, 3 and null give 5.
     */
    public int getCount() {
        int openCount = 0, highCount = 0, lowCount = 0, closeCount = 0, volumeCount = 0;
        if (_openColumn != null) {
            openCount = _openColumn.getCount();
        }
        if (_highColumn != null) {
            highCount = _highColumn.getCount();
        }
        if (_lowColumn != null) {
            lowCount = _lowColumn.getCount();
        }
        if (_closeColumn != null) {
            closeCount = _closeColumn.getCount();
        }
        if (_volumeColumn != null) {
            volumeCount = _volumeColumn.getCount();
        }
        // Starting at zero means a list whose columns are all null or empty reports a count of 0.
        int count = 0;
        count = Math.max(count, openCount);
        count = Math.max(count, highCount);
        count = Math.max(count, lowCount);
        count = Math.max(count, closeCount);
        count = Math.max(count, volumeCount);
        return count;
    }

    /**
     * Always reports read-only, since items are derived from the columns rather than stored.
     */
    public boolean getIsReadOnly() {
        return true;
    }

    public boolean remove(Double item) {
        throw new NotImplementedException();
    }

    public IEnumerator__1<Double> getEnumerator() {
        throw new NotImplementedException();
    }

    public IEnumerator getEnumeratorObject() {
        throw new NotImplementedException();
    }
}
