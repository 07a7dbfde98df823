/*
 * Caches one int per item of a FastItemsSource, read through a named property by a reflection
 * helper built on first use, and serves the cache as a read-only list of Integer. The value
 * -2147483647 marks an item with no int: a null item, a null property value, or a value that is
 * not an Integer. reset drops the cache and reloads every item through insertRange. replaceRange
 * and removeRange edit the cache in place and leave _minimum and _maximum as they are.
 */
package com.lorvotor;

import com.lorvotor.system.Func__3;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.IList;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;

import java.util.Calendar;

/**
 * Caches one int per item of the FastItemsSource, read through the named property. insertRange
 * widens _minimum and _maximum to cover the inserted values, skipping the empty marker.
 */
public class FastItemIntColumn implements IFastItemColumnInternal, IFastItemColumn__1<Integer> {
    private FastItemsSource fastItemsSource;

    private String _propertyName = null;

    /**
     * The property name is set first because setFastItemsSource calls reset, and the items it
     * reads go through toInt, which builds its reflection helper from getPropertyName().
     */
    public FastItemIntColumn(FastItemsSource value, String propertyName) {
        setPropertyName(propertyName);
        setFastItemsSource(value);
    }

    private String setPropertyName(String value) {
        _propertyName = value;
        return _propertyName;
    }

    /**
     * Both start at 0 and keep their earlier value when an insert brings only marker values.
     */
    int _minimum;
    int _maximum;

    private Integer setMinimum(int value) {
        _minimum = value;
        return _minimum;
    }

    private Integer setMaximum(int value) {
        _maximum = value;
        return _maximum;
    }

    /**
     * Any value other than an Integer falls through to the final marker return, so Long, Double or
     * String property values are cached as the marker.
     */
    private int toInt(Object item) {
        if (item == null) {
            return -2147483647;
        }

        // Built once and kept, so every later item is read with the same property name.
        if (null == fastReflectionHelper) {
            fastReflectionHelper = new FastReflectionHelper(false, getPropertyName());
        }

        // when the property cannot be resolved the item itself is used
        Object value = item;
        if (!fastReflectionHelper.getInvalid()) {
            value = fastReflectionHelper.getPropertyValue(item.getClass(), item);
            if (null == value) {
                return -2147483647;
            }
        }

        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Calendar) {
            ((Calendar) value).getTime().getTime();
        }

        return -2147483647;
    }

    private IntList setValues(IntList value) {
        _values = value;
        return _values;
    }

    private IntList getValues() {
        return _values;
    }

    @Override
    public TypeInfo getTypeInfo() {
        TypeInfo[] args;
        args = new TypeInfo[1];
        args[0] = new TypeInfo(Integer.class);
        TypeInfo param0;
        param0 = new TypeInfo(IFastItemColumn__1.class, args);

        args = new TypeInfo[1];
        args[0] = new TypeInfo(Integer.class);
        TypeInfo param1;
        param1 = new TypeInfo(IList__1.class, args);

        args = new TypeInfo[1];
        args[0] = new TypeInfo(Integer.class);
        TypeInfo param2;
        param2 = new TypeInfo(ICollection__1.class, args);

        args = new TypeInfo[1];
        args[0] = new TypeInfo(Integer.class);

        TypeInfo param3;
        param3 = new TypeInfo(IEnumerable__1.class, args);

        args = new TypeInfo[1];
        args[0] = new TypeInfo(Integer.class);

        TypeInfo param4;
        param4 = new TypeInfo(IEnumerable__1.class, args);

        TypeInfo type = new TypeInfo(FastItemIntColumn.class);
        type.baseTypeInfos = new TypeInfo[5];
        TypeInfo[] baseTypes = type.baseTypeInfos;
        baseTypes[0] = param0;
        baseTypes[1] = param1;
        baseTypes[2] = param2;
        baseTypes[3] = param3;
        baseTypes[4] = param4;
        type.typeParameters = new TypeInfo[0];
        return type;
    }

    private FastReflectionHelper fastReflectionHelper;
    private IntList _values;

    /**
     * Setting the source drops the cache and reloads every item through reset. A null source
     * leaves the values null, and getCount, getItem and the enumerators then have no list to read.
     */
    public FastItemsSource setFastItemsSource(FastItemsSource value) {
        fastItemsSource = value;
        reset();
        return fastItemsSource;
    }

    public FastItemsSource getFastItemsSource() {
        return fastItemsSource;
    }

    @Override
    public String getPropertyName() {
        return _propertyName;
    }

    @Override
    public Integer getMinimum() {
        return _minimum;
    }

    @Override
    public Integer getMaximum() {
        return _maximum;
    }

    @Override
    public Integer setItem(int i, Integer value) {
        throw new NotImplementedException();
    }

    @Override
    public Integer getItem(int i) {
        // Reads the list's backing array directly, with no check against getCount.
        return getValues().inner[i];
    }

    @Override
    public IEnumerator__1<Integer> getEnumerator() {
        return getValues().getEnumerator();
    }

    @Override
    public IEnumerator getEnumeratorObject() {
        return getValues().getEnumerator();
    }

    @Override
    public boolean contains(Integer value) {
        return getValues().contains(value);
    }

    @Override
    public void copyTo(Integer[] array, int index) {
        throw new NotSupportedException();
    }

    @Override
    public int getCount() {
        return getValues().getCount();
    }

    @Override
    public boolean getIsReadOnly() {
        // Every mutating list method here throws, so the cache changes only through reset,
        // insertRange, replaceRange and removeRange.
        return true;
    }

    @Override
    public int indexOf(Integer value) {
        return getValues().indexOf(value);
    }

    @Override
    public void add(Integer value) { 
        throw new NotImplementedException();
    }

    @Override
    public void clear() { 
        throw new NotImplementedException();
    }

    @Override
    public boolean remove(Integer value) { 
        throw new NotImplementedException();
    }

    @Override
    public void insert(int index, Integer value) { 
        throw new NotImplementedException();
    }

    @Override
    public void removeAt(int index) { 
        throw new NotImplementedException();
    }

    @Override
    public boolean reset() {
        // With the values dropped, insertRange takes the minimum and maximum from the reloaded
        // items.
        setValues(null);

        // add all the items at once
        if (getFastItemsSource() != null) {
            return insertRange(0, getFastItemsSource().getCount());
        } else {
            return true;
        }
    }

    /**
     * first is true only when the cache is null or empty, so the first non-marker value replaces
     * the stored extremes instead of being compared with them. Example: an empty cache given items
     * that resolve to [7, marker, 3] gives minimum 3 and maximum 7. Inserting [9] into that cache
     * then gives maximum 9 and minimum 3.
     */
    @Override
    public boolean insertRange(int index, int length) {
        IntList newValues = new IntList(length);

        // add all the items at once
        FastItemsSource fis = getFastItemsSource();
        int min = getMinimum();
        int max = getMaximum();
        boolean first = getValues() == null || getValues().getCount() == 0;
        for (int i = index; i < index + length; i++) {
            Object item = fis.getItem(i);
            int iVal = toInt(item);
            newValues.add(iVal);
            // The marker is stored in the cache but never moves the range.
            if (iVal != -2147483647) {
                if (first) {
                    min = iVal;
                    max = iVal;
                    first = false;
                } else {
                    min = Math.min(min, iVal);
                    max = Math.max(max, iVal);
                }
            }
        }
        setMinimum(min);
        setMaximum(max);

        // After reset the cache is null, so the new block becomes the list itself.
        if (getValues() == null) {
            setValues(newValues);
        } else {
            getValues().insertRange(index, newValues);
        }

        return true;
    }

    /**
     * Writes each changed int into the backing array and returns true if any changed. _minimum and
     * _maximum are not adjusted, even when a replaced value was an extreme.
     */
    @Override
    public boolean replaceRange(int index, int length) {
        int i;
        Boolean changed = false;

        for (i = 0; i < length; i++) {
            int oldValue = getValues().inner[index + i];
            int newValue = toInt(getFastItemsSource().getItem(index + i));

            if (oldValue != newValue) {
                getValues().inner[index + i] = newValue;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Drops the values without touching _minimum or _maximum.
     */
    @Override
    public boolean removeRange(int index, int length) {
        getValues().removeRange(index, length);
        return true;
    }

    /**
     * The IntList goes through ListCaster.toIListInt and is cast to IList for
     * FastItemColumn.getSortedIndices. Integer.compare treats the marker as an ordinary, very
     * negative int.
     */
    public IntList getSortedIndices() {
        return FastItemColumn.getSortedIndices((IList) ListCaster.toIListInt(getValues()), new Func__3<Object, Object, Integer>() {
            public Integer invoke(Object o1, Object o2) {
                return Integer.compare((Integer) o1, (Integer) o2);
            }
        });
    }

    /**
     * Returns the list's backing array object itself; no copy is made here.
     */
    @Override
    public Object asArray() {
        return getValues().inner;
    }
}
