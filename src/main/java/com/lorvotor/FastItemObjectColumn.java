/*
 * Caches, for each item of a FastItemsSource, the raw value of a named property without converting
 * it, and serves the cache as a read-only list. When the property cannot be resolved, the item
 * itself is cached. reset drops the cache and reloads every item through insertRange, while
 * insertRange, replaceRange and removeRange keep the cache in step with index ranges of the
 * source. getSortedIndices orders the mixed values by turning each into a double.
 */
package com.lorvotor;

import com.lorvotor.system.Func__3;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import java.util.Calendar;

public class FastItemObjectColumn implements IFastItemColumnInternal, IFastItemColumn__1<Object> {
    private FastItemsSource fastItemsSource;

    private String _propertyName;

    /**
     * The property name is set first because setFastItemsSource calls reset, whose reads go
     * through toObject, and toObject builds its reflection helper from getPropertyName().
     */
    public FastItemObjectColumn(FastItemsSource value, String propertyName) {
        setPropertyName(propertyName);
        setFastItemsSource(value);
    }

    private String setPropertyName(String value) {
        _propertyName = value;
        return _propertyName;
    }

    Object _minimum;
    Object _maximum;

    private Object setMinimum(Object value) {
        _minimum = value;
        return _minimum;
    }

    private Object setMaximum(Object value) {
        _maximum = value;
        return _maximum;
    }

    /**
     * A null item caches null. A resolved property can also yield null, which is stored as is
     * rather than replaced by a marker value.
     */
    private Object toObject(Object item) {
        if (item == null) {
            return null;
        }

        // Built once and kept, so every later item is read with the same property name.
        if (null == fastReflectionHelper) {
            fastReflectionHelper = new FastReflectionHelper(false, getPropertyName());
        }

        // when the property cannot be resolved the item itself is used
        if (!fastReflectionHelper.getInvalid()) {
            return fastReflectionHelper.getPropertyValue(item.getClass(), item);
        }

        return item;
    }

    private List__1<Object> setValues(List__1<Object> value) {
        _values = value;
        return _values;
    }

    private List__1<Object> getValues() {
        return _values;
    }

    @Override
    public TypeInfo getTypeInfo() {
        TypeInfo[] args;
        args = new TypeInfo[1];
        args[0] = new TypeInfo(Object.class);
        TypeInfo param0;
        param0 = new TypeInfo(IFastItemColumn__1.class, args);

        args = new TypeInfo[1];
        args[0] = new TypeInfo(Object.class);
        TypeInfo param1;
        param1 = new TypeInfo(IList__1.class, args);

        args = new TypeInfo[1];
        args[0] = new TypeInfo(Object.class);
        TypeInfo param2;
        param2 = new TypeInfo(ICollection__1.class, args);

        args = new TypeInfo[1];
        args[0] = new TypeInfo(Object.class);

        TypeInfo param3;
        param3 = new TypeInfo(IEnumerable__1.class, args);

        args = new TypeInfo[1];
        args[0] = new TypeInfo(Object.class);

        TypeInfo param4;
        param4 = new TypeInfo(IEnumerable__1.class, args);

        TypeInfo type = new TypeInfo(FastItemObjectColumn.class);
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
    private List__1<Object> _values;

    /**
     * Setting the source drops the cache and reloads every item through reset. With a null source
     * the values stay null, so the list methods have nothing to read.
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
    public Object getMinimum() {
        return _minimum;
    }

    @Override
    public Object getMaximum() {
        return _maximum;
    }

    @Override
    public Object setItem(int i, Object value) {
        throw new NotImplementedException();
    }

    /**
     * Reads the list's backing array directly, with no check against getCount.
     */
    @Override
    public Object getItem(int i) {
        return (getValues()).inner[i];
    }

    @Override
    public IEnumerator__1<Object> getEnumerator() {
        return getValues().getEnumerator();
    }

    @Override
    public IEnumerator getEnumeratorObject() {
        return getValues().getEnumerator();
    }

    @Override
    public boolean contains(Object value) {
        return getValues().contains(value);
    }

    /**
     * Passes the same array and start index on to the list's own copyTo.
     */
    @Override
    public void copyTo(Object[] array, int index) {
        (getValues()).copyTo(array, index);
    }

    @Override
    public int getCount() {
        return (getValues()).getCount();
    }

    @Override
    public boolean getIsReadOnly() {
        // The mutating list methods throw, so the cache changes only through reset, insertRange,
        // replaceRange and removeRange.
        return true;
    }

    @Override
    public int indexOf(Object value) {
        return (getValues()).indexOf(value);
    }

    @Override
    public void add(Object value) { 
        throw new NotImplementedException();
    }

    @Override
    public void clear() { 
        throw new NotImplementedException();
    }

    @Override
    public boolean remove(Object value) { 
        throw new NotImplementedException();
    }

    @Override
    public void insert(int index, Object value) { 
        throw new NotImplementedException();
    }

    @Override
    public void removeAt(int index) { 
        throw new NotImplementedException();
    }

    /**
     * With the values null, insertRange installs its block as the list itself instead of inserting
     * into old data.
     */
    @Override
    public boolean reset() {
        setValues(null);

        // add all the items at once
        if (getFastItemsSource() != null) {
            return insertRange(0, getFastItemsSource().getCount());
        } else {
            return true;
        }
    }

    /**
     * Converts length items from index with toObject and inserts them as one block at the same
     * index; no minimum or maximum is computed.
     */
    @Override
    public boolean insertRange(int index, int length) {
        List__1<Object> newValues = new List__1<Object>(new TypeInfo(Object.class), length);

        for (int i = index; i < index + length; i++) {
            Object item = getFastItemsSource().getItem(i);
            newValues.add(toObject(item));
        }

        if (getValues() == null) {
            setValues(newValues);
        } else {
            getValues().insertRange(index, newValues);
        }

        return true;
    }

    /**
     * Returns true if at least one cached value was replaced.
     */
    @Override
    public boolean replaceRange(int index, int length) {
        int i;
        Boolean changed = false;

        for (i = 0; i < length; i++) {
            Object oldValue = getValues().inner[index + i];
            Object newValue = toObject(getFastItemsSource().getItem(index + i));

            // != compares references, so a new String with the same text as the old value is
            // written and counted as a change. Only the very same object returned again counts as
            // unchanged.
            if (oldValue != newValue) {
                getValues().inner[index + i] = newValue;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Removes the cached values for the range and always returns true.
     */
    @Override
    public boolean removeRange(int index, int length) {
        getValues().removeRange(index, length);
        return true;
    }

    /**
     * Example: values ["10", 9, "abc"] compare as 10.0, 9.0 and NaN, so 9 comes before "10" and
     * "abc" after both. Two NaN values compare as equal to each other.
     */
    public IntList getSortedIndices() {
        return FastItemColumn.getSortedIndices(getValues(), new Func__3<Object, Object, Integer>() {
            // Values compare as numbers: text is parsed; text that is not a number, a null or any
            // other value counts as NaN and sorts last.
            public Integer invoke(Object o1, Object o2) {
                double d1 = toNumber(o1);
                double d2 = toNumber(o2);
                return Double.compare(d1, d2);
            }

            private double toNumber(Object o) {
                if (o instanceof String) {
                    try {
                        return Double.parseDouble((String) o);
                    } catch (NumberFormatException e) {
                        return Double.NaN;
                    }
                }
                if (o instanceof Number) {
                    return ((Number) o).doubleValue();
                }
                // Calendars compare by milliseconds since the epoch, so dates share one numeric
                // scale with plain numbers and parsed text.
                if (o instanceof Calendar) {
                    return ((Calendar) o).getTimeInMillis();
                }
                return Double.NaN;
            }
        });
    }

    /**
     * Returns the list's backing array object itself; no copy is made here.
     */
    @Override
    public Object asArray() {
        return (getValues()).inner;
    }
}
