/*
 * Caches one Calendar per item of a FastItemsSource, read through a named property by a reflection
 * helper built on first use, and serves the cache as a read-only list. reset rebuilds the cache
 * through insertRange, and insertRange, removeRange and replaceRange keep it in step with index
 * ranges of the source. The minimum and maximum fields are paired with the hasMinimum and
 * hasMaximum flags. While a flag is false, its getter rescans every cached value, so removal and
 * replacement need only clear a flag when an extreme leaves the cache.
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

public class FastItemDateTimeColumn implements IFastItemColumnInternal, IFastItemColumn__1<Calendar> {
    private FastItemsSource fastItemsSource;

    /**
     * Fixed at construction, since the private setter is called only from the constructor.
     */
    private String _propertyName = null;

    /**
     * The property name is set before the source because setFastItemsSource calls reset, which
     * reads items through toDateTime, and toDateTime builds its reflection helper from
     * getPropertyName().
     */
    public FastItemDateTimeColumn(FastItemsSource value, String propertyName) {
        setPropertyName(propertyName);
        setFastItemsSource(value);
    }

    private String setPropertyName(String value) {
        _propertyName = value;
        return _propertyName;
    }

    /**
     * While false, getMinimum and getMaximum ignore the stored field and rescan the cached values.
     * reset clears both flags, and removeRange and replaceRange clear a flag when its extreme is
     * removed or replaced.
     */
    private boolean hasMinimum = false;
    private boolean hasMaximum = false;

    /**
     * Meaningful only while hasMinimum is true; after reset it can still hold an extreme of data
     * no longer cached.
     */
    Calendar minimum;

    Calendar maximum;

    private Calendar setMinimum(Calendar value) {
        minimum = value;
        return minimum;
    }

    private Calendar setMaximum(Calendar value) {
        maximum = value;
        return maximum;
    }

    /**
     * A null item, a null property value or a value that is not a Calendar each map to
     * DateHelpers.getMinValue(), so such items still count toward the minimum and maximum.
     */
    private Calendar toDateTime(Object item) {
        if (item == null) {
            return DateHelpers.getMinValue();
        }

        // The helper is built once and kept, so every later item is read with the same property
        // name.
        if (null == fastReflectionHelper) {
            fastReflectionHelper = new FastReflectionHelper(false, getPropertyName());
        }

        // when the property cannot be resolved the item itself is used
        Object value = item;
        if (!fastReflectionHelper.getInvalid()) {
            value = fastReflectionHelper.getPropertyValue(item.getClass(), item);
            if (null == value) {
                return DateHelpers.getMinValue();
            }
        }

        if (value instanceof Calendar) {
            return (Calendar) value;
        }

        return DateHelpers.getMinValue();
    }

    private List__1<Calendar> setValues(List__1<Calendar> value) {
        _values = value;
        return _values;
    }

    private List__1<Calendar> getValues() {
        return _values;
    }

    private FastReflectionHelper fastReflectionHelper;
    private List__1<Calendar> _values;

    /**
     * Describes this class with five base entries, each built with Calendar as its single
     * argument. They come in the order IFastItemColumn__1, IList__1, ICollection__1, then
     * IEnumerable__1 twice, and the type-parameter array is empty.
     */
    @Override
    public TypeInfo getTypeInfo() {
        TypeInfo[] args;
        args = new TypeInfo[1];
        args[0] = new TypeInfo(Calendar.class);
        TypeInfo param0;
        param0 = new TypeInfo(IFastItemColumn__1.class, args);

        args = new TypeInfo[1];
        args[0] = new TypeInfo(Calendar.class);
        TypeInfo param1;
        param1 = new TypeInfo(IList__1.class, args);

        args = new TypeInfo[1];
        args[0] = new TypeInfo(Calendar.class);
        TypeInfo param2;
        param2 = new TypeInfo(ICollection__1.class, args);

        args = new TypeInfo[1];
        args[0] = new TypeInfo(Calendar.class);

        TypeInfo param3;
        param3 = new TypeInfo(IEnumerable__1.class, args);

        args = new TypeInfo[1];
        args[0] = new TypeInfo(Calendar.class);

        TypeInfo param4;
        param4 = new TypeInfo(IEnumerable__1.class, args);

        TypeInfo type = new TypeInfo(FastItemDateTimeColumn.class);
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

    /**
     * Setting the source drops the cache and reloads every item through reset. A null source
     * leaves the values null, so getCount, getItem and the enumerators need a non-null source
     * first.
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

    /**
     * Example: with the flag false and values [Mar 3, Jan 1, Feb 2], the scan keeps Mar 3, then
     * Jan 1, skips Feb 2, and sets the flag because count is 3. Later calls return Jan 1 without
     * scanning until the flag is cleared.
     */
    @Override
    public Calendar getMinimum() {
        // The scan starts from the first element, so a stale minimum does not survive the rescan.
        // With no values at all the flag stays false and the field is returned as is.
        if (!hasMinimum && getValues() != null) {
            IEnumerator__1<Calendar> enumerator = getValues().getEnumerator();
            boolean first = true;
            while (enumerator.moveNext()) {
                Calendar element = enumerator.getCurrent();
                if (first || DateHelpers.lessThan(element, minimum)) {
                    setMinimum(element);
                    first = false;
                }
            }

            int count = getValues().getCount();

            if (count > 0) {
                hasMinimum = true;
            }
        }

        return minimum;
    }

    @Override
    public Calendar getMaximum() {
        // Same rule as getMinimum: the rescan starts from the first element and only sets
        // the flag when values exist.
        if (!hasMaximum && getValues() != null) {
            IEnumerator__1<Calendar> enumerator = getValues().getEnumerator();
            boolean first = true;
            while (enumerator.moveNext()) {
                Calendar element = enumerator.getCurrent();
                if (first || DateHelpers.greaterThan(element, maximum)) {
                    setMaximum(element);
                    first = false;
                }
            }

            int count = getValues().getCount();

            if (count > 0) {
                hasMaximum = true;
            }
        }

        return maximum;
    }

    @Override
    public Calendar setItem(int i, Calendar value) {
        throw new NotImplementedException();
    }

    /**
     * Reads the list's backing array directly, with no check against getCount.
     */
    @Override
    public Calendar getItem(int i) {
        return getValues().inner[i];
    }

    @Override
    public IEnumerator__1<Calendar> getEnumerator() {
        return getValues().getEnumerator();
    }

    @Override
    public IEnumerator getEnumeratorObject() {
        return getValues().getEnumerator();
    }

    @Override
    public boolean contains(Calendar value) {
        return getValues().contains(value);
    }

    @Override
    public void copyTo(Calendar[] array, int index) {
        throw new NotImplementedException();
    }

    @Override
    public int getCount() {
        return getValues().getCount();
    }

    /**
     * Every mutating list method here throws, so the cache changes only through reset,
     * insertRange, removeRange and replaceRange, which re-read items from the source.
     */
    @Override
    public boolean getIsReadOnly() {
        return true;
    }

    @Override
    public int indexOf(Calendar value) {
        return getValues().indexOf(value);
    }

    @Override
    public void add(Calendar value) { 
        throw new NotImplementedException();
    }

    @Override
    public void clear() { 
        throw new NotImplementedException();
    }

    @Override
    public boolean remove(Calendar value) { 
        throw new NotImplementedException();
    }

    @Override
    public void insert(int index, Calendar value) { 
        throw new NotImplementedException();
    }

    @Override
    public void removeAt(int index) { 
        throw new NotImplementedException();
    }

    /**
     * Clearing both flags lets the items loaded by insertRange seed the range. Without a source
     * the values stay null and true is returned.
     */
    @Override
    public boolean reset() {
        setValues(null);
        hasMaximum = hasMinimum = false;

        // add all the items at once
        if (getFastItemsSource() != null) {
            return insertRange(0, getFastItemsSource().getCount());
        } else {
            return true;
        }
    }

    /**
     * Converts length items from index with toDateTime and inserts them as one block at the same
     * index, widening the range. The getters run first: with cached values and a cleared flag they
     * rescan and set the flag, so new items are compared against the old ones. With no cached
     * values the flags stay false and the first new item seeds each extreme. Example: cache [Jan
     * 5, Jan 9] with Jan 2 inserted at 1 gives min Jan 2, max Jan 9 and cache [Jan 5, Jan 2, Jan
     * 9].
     */
    @Override
    public boolean insertRange(int index, int length) {
        List__1<Calendar> newValues = new List__1<Calendar>(new TypeInfo(Calendar.class), length);

        // add all the items at once
        FastItemsSource fis = getFastItemsSource();
        Calendar min = getMinimum();
        Calendar max = getMaximum();
        for (int i = index; i < index + length; i++) {
            Object item = fis.getItem(i);
            Calendar datetime = toDateTime(item);

            if (!hasMinimum) {
                hasMinimum = true;
                min = datetime;
            } else if (DateHelpers.lessThan(datetime, min)) {
                min = datetime;
            }

            if (!hasMaximum) {
                hasMaximum = true;
                max = datetime;
            } else if (DateHelpers.greaterThan(datetime, max)) {
                max = datetime;
            }

            newValues.add(datetime);
        }
        // Written back even when length is 0, in which case min and max are just what the getters
        // returned.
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
     * The removed values are compared with the extremes before the list drops them, and a match
     * clears the flag so the next getter rescans what remains. Example: cache [Jan 2, Jan 5, Jan
     * 9] with removeRange(0, 1) clears hasMinimum, and the next getMinimum returns Jan 5.
     */
    @Override
    public boolean removeRange(int index, int length) {
        for (int i = index; i < index + length; i++) {
            if (DateHelpers.areEqual(getItem(i), minimum)) {
                hasMinimum = false;
            }
            if (DateHelpers.areEqual(getItem(i), maximum)) {
                hasMaximum = false;
            }
        }

        getValues().removeRange(index, length);
        return true;
    }

    /**
     * Only widens the range; replaceRange clears the flag of a replaced extreme first, so the
     * getters here rescan the values before the new value is compared.
     */
    public void replaceMinMax(Calendar oldValue, Calendar newValue) {
        // if the oldValue was MinValue then that means that it may have been
        // an empty cell or that the column did not contain any replaced
        // values so even if the new value is MinValue we want to keep it
        // in the range
        if (DateHelpers.areNotEqual(oldValue, DateHelpers.getMinValue())) {
            // When the old value was not MinValue and the new one is, neither extreme is touched
            // here. A flag cleared by replaceRange then stays false, so the next getter rescans
            // the values, MinValue included.
            if (DateHelpers.areNotEqual(newValue, DateHelpers.getMinValue())) {
                // The locals minimum and maximum shadow the fields, which change only through
                // setMinimum and setMaximum. Example: range Jan 5 to Jan 9 and a new value of Jan
                // 12 keep the minimum at Jan 5 and move the maximum to Jan 12.
                Calendar minimum = DateHelpers.lessThan(newValue, getMinimum()) ? newValue : getMinimum();
                setMinimum(minimum);

                Calendar maximum = DateHelpers.greaterThan(newValue, getMaximum()) ? newValue : getMaximum();
                setMaximum(maximum);
            }
        } else // oldValue is MinValue and we allow newValue to be MinValue here
        {
            Calendar minimum = DateHelpers.lessThan(newValue, getMinimum()) ? newValue : getMinimum();
            setMinimum(minimum);

            Calendar maximum = DateHelpers.greaterThan(newValue, getMaximum()) ? newValue : getMaximum();
            setMaximum(maximum);
        }
    }

    /**
     * Writes each changed value straight into the backing array and returns true if any differed.
     * A replaced extreme has its flag cleared before replaceMinMax runs, so the getters called
     * there rescan an array that already holds the new value.
     */
    @Override
    public boolean replaceRange(int index, int length) {
        int i;
        Boolean changed = false;

        for (i = 0; i < length; i++) {
            Calendar oldValue = getValues().inner[index + i];
            Calendar newValue = toDateTime(getFastItemsSource().getItem(index + i));

            if (DateHelpers.areNotEqual(oldValue, newValue)) {
                getValues().inner[index + i] = newValue;
                changed = true;
                if (DateHelpers.areEqual(oldValue, minimum)) {
                    hasMinimum = false;
                }
                if (DateHelpers.areEqual(oldValue, maximum)) {
                    hasMaximum = false;
                }
                replaceMinMax(oldValue, newValue);
            }
        }
        return changed;
    }

    /**
     * The comparator returns -1 when the first date is earlier, 1 when it is later and 0
     * otherwise, with both tests done through DateHelpers.
     */
    public IntList getSortedIndices() {
        return FastItemColumn.getSortedIndices(getValues(), new Func__3<Object, Object, Integer>() {
            public Integer invoke(Object o1, Object o2) {
                return DateHelpers.lessThan((Calendar) o1, (Calendar) o2) ? -1 : DateHelpers.greaterThan((Calendar) o1, (Calendar) o2) ? 1 : 0;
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
