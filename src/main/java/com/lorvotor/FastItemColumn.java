/*
 * Turns each row of a FastItemsSource into a double and keeps those numbers in a DoubleList with a
 * cached minimum and maximum. The number comes either from a named property of the row or from a
 * fixed index of a double[] row. reset rebuilds everything from the whole source, while
 * insertRange, removeRange and replaceRange keep the values in step with row inserts, removals and
 * replacements. A NaN minimum or maximum means that extreme is unknown, and getMinimum or
 * getMaximum rescans the values on their next call. Mutating list methods other than setItem throw
 * NotImplementedException.
 */
package com.lorvotor;

import com.lorvotor.system.Func__3;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.IList;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.util.StringHelper;

import java.util.Calendar;

class FastItemColumn implements IFastItemColumnInternal, IFastItemColumn__1<Double> {
    public FastItemColumn(FastItemsSource fastItemsSource, String propertyName)
    {
        // The property name must be set first, because setFastItemsSource calls reset, which
        // converts every row using that name.
        setPropertyName(propertyName);
        setFastItemsSource(fastItemsSource);
    }

    private FastItemsSource fastItemsSource; // just a back reference
    public FastItemsSource setFastItemsSource(FastItemsSource value)
    {
        this.fastItemsSource = value;
        reset();
        return value;
    }
    public FastItemsSource getFastItemsSource()
    {
        return fastItemsSource;
    }

    private String _propertyName = null;
    private String setPropertyName(String value)
    {
        return _propertyName = value;
    }
    public String getPropertyName() { return _propertyName; }
    
	
	@Override
	public TypeInfo getTypeInfo() {
		TypeInfo info = new TypeInfo(FastItemColumn.class);
		info.baseTypeInfos = new TypeInfo[] {new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] {new TypeInfo(Double.class)}), new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}), new TypeInfo(ICollection__1.class, new TypeInfo[] {new TypeInfo(Double.class)}), new TypeInfo(IEnumerable__1.class, new TypeInfo[] {new TypeInfo(Double.class)}), new TypeInfo(IEnumerable__1.class, new TypeInfo[] {new TypeInfo(Double.class)})};
		info.typeParameters = new TypeInfo[] { };
		return info;
	}

    /**
     * NaN marks the minimum as unknown; reset sets it to NaN, and the getter then rescans.
     */
    double minimum;
    private Double setMinimum(double value) { return minimum = value; }
    public Double getMinimum()
    {
        // A rescan skips NaN values, so an empty or all-NaN column yields positive infinity, which
        // stays cached because it is not NaN.
        if (Double.isNaN(minimum) && getValues() != null)
        {
            minimum = Double.POSITIVE_INFINITY;
            IEnumerator__1<Double> enumerator = getValues().getEnumerator();
            while (enumerator.moveNext()) {
                double cur = enumerator.getCurrent();
                if (!Double.isNaN(cur))
                    minimum = Math.min(minimum, cur);
            }
        }
        return minimum;
    }
    double maximum;
    private Double setMaximum(double value) { return maximum = value; }
    public Double getMaximum()
    {
        // Same rescan as getMinimum in the other direction: an empty or all-NaN column yields
        // negative infinity.
        if (Double.isNaN(maximum) && getValues() != null)
        {
            maximum = Double.NEGATIVE_INFINITY;
            IEnumerator__1<Double> enumerator = getValues().getEnumerator();
            while (enumerator.moveNext()) {
                double cur = enumerator.getCurrent();
                if (!Double.isNaN(cur))
                    maximum = Math.max(maximum, cur);
            }
        }
        return maximum;
    }

    private FastReflectionHelper fastReflectionHelper;
    /**
     * This reads the named property from the row when the helper is valid, and uses the row itself
     * otherwise. Only Number and Calendar values give a number. Anything else gives NaN.
     */
    private double toDouble(Object v)
    {
        if (v == null)
            return Double.NaN;

        // The helper is made once, on the first non-null conversion, with the column's property
        // name, and is reused for every later row.
        if (fastReflectionHelper == null) {
            fastReflectionHelper = new FastReflectionHelper(false, getPropertyName());
        }

        if (!fastReflectionHelper.getInvalid()) {
            Object propertyValue = fastReflectionHelper.getPropertyValue(v.getClass(), v);
            if (propertyValue == null)
                return Double.NaN;
            v = propertyValue;
        }

        if (v instanceof Number)
            return ((Number) v).doubleValue();
        if (v instanceof Calendar) {
            // milliseconds since the epoch
            return ((Calendar) v).getTime().getTime();
        }
        if (v instanceof String && StringHelper.isNullOrEmpty((String) v)) {
            return Double.NaN;
        }
        return Double.NaN;
    }

    class InsertRangeClosure { public int index; }

    public boolean reset()
    {
        // Dropping the values first makes insertRange install a fresh list instead of splicing
        // into the old one. With no source, the values stay null and the extremes stay unknown.
        setValues(null);
        setMinimum(Double.NaN); // resets the min / max
        setMaximum(Double.NaN);
        
        if (getFastItemsSource() != null)
        {
            return insertRange(0, getFastItemsSource().getCount()) ;
        }
        return true;
    }

    

    public boolean insertRange(int index, int count)
    {
        FastItemsSource fis = getFastItemsSource();
        // Reading the extremes through the getters first rescans any unknown extreme over the
        // existing values, so the running min and max start from current data.
        double min = getMinimum();
        double max = getMaximum();
        boolean minIsNaN = Double.isNaN(getMinimum());
        boolean maxIsNaN = Double.isNaN(getMaximum());

        DoubleList insertedValues = new DoubleList(count);

        IList list=fis.contentsAsIList() ;
        
        // if its a scalar type: string, int.. etc
        if (list == null || _propertyName == null || !_propertyName.startsWith("[") || list.getCount() <= 0 || !(list.getItemObject(0) instanceof double[]))
        {
            for (int i = index; i < index + count; i++)
            {
                double value = toDouble(fis.getItem(i));
                boolean nan = Double.isNaN(value);
                // While the running minimum is NaN, any value replaces it and the flag takes that
                // value's NaN-ness. For example, min NaN then 4 gives min 4, and a later NaN
                // leaves 4 because NaN < 4 is false.
                if (minIsNaN || value < min)
                {
                    min = value;
                    minIsNaN = nan;
                }

                // The running maximum follows the same rule with the comparison reversed.
                if (maxIsNaN || value > max)
                {
                    max = value;
                    maxIsNaN = nan;
                }

                insertedValues.add(value);
            }
        }
        else
        {
                // the property name is an index into each row array, e.g. "[2]"
                InsertRangeClosure closure = new InsertRangeClosure();
                closure.index = 0;

                // ByRefParam carries the parsed integer out of tryParseInt.
                ByRefParam<Integer> parsedIndex = new ByRefParam<Integer>(closure.index);
                // Every bracket is removed before parsing, so "[2]" becomes "2".
                boolean parsed = NumberUtil.tryParseInt(_propertyName.replace("[", "").replace("]", ""), parsedIndex);
                closure.index = parsedIndex.value;
                
                // If parsing fails or the index is negative, no row is read and insertedValues
                // stays empty.
                if (parsed && closure.index >= 0)
                {
                    for (int i = index; i < index + count; i++)
                    {
                        double[] row=(double[]) list.getItemObject(i);
                        // An index past the row end yields NaN; for example, "[3]" on a row of
                        // length 2.
                        double value = (closure.index < row.length ? row[closure.index] : Double.NaN);
                        boolean nan = Double.isNaN(value);
                        if (minIsNaN || value < min)
                        {
                            min = value;
                            minIsNaN = nan;
                        }

                        if (maxIsNaN || value > max)
                        {
                            max = value;
                            maxIsNaN = nan;
                        }
                        insertedValues.add(value);
                    }
                }
        }

        setMinimum(min);
        setMaximum(max);
        // The first insert after reset installs the list, and later inserts splice the new values
        // in at index.
        if (getValues() == null)
            setValues(insertedValues);
        else
            getValues().insertRange(index, insertedValues);
        return true;
    }

    public boolean removeRange(int index, int count)
    {
        // Each value about to be removed is checked against the cached extremes before the
        // removal. A match marks that extreme unknown for a later rescan, and the loop stops once
        // both extremes are unknown. For example, minimum 1 with a removed value of 1 makes the
        // minimum NaN, which is recomputed from the remaining values.
        for (int i = index; i < index + count && (!Double.isNaN(minimum) || !Double.isNaN(maximum)); i++)
        {
            if (getItem(i) == minimum)
                setMinimum(Double.NaN);
            if (getItem(i) == maximum)
                setMaximum(Double.NaN);
        }

        // okay now remove the items
        getValues().removeRange(index, count);
        return true;
    }

    public void replaceMinMax(double oldValue, double newValue)
    {
        // An old NaN value never counted toward the extremes, so known extremes only widen to
        // include the new value, and unknown ones stay unknown for the rescan.
        if (Double.isNaN(oldValue))
        {
            if (Double.isNaN(newValue))
                return;

            //remove NaN
            if (!Double.isNaN(getMinimum()))
                setMinimum(Math.min(newValue, getMinimum()));
            if (!Double.isNaN(getMaximum()))
                setMaximum(Math.max(newValue, getMaximum()));
            return;
        }

        // If the new value is NaN and the old value was a cached extreme, that extreme is marked
        // unknown.
        if (Double.isNaN(newValue))
        {
            // value became NaN
            setMinimum((!Double.isNaN(getMinimum()) && oldValue == getMinimum()) ? Double.NaN : getMinimum());
            setMaximum((!Double.isNaN(getMaximum()) && oldValue == getMaximum()) ? Double.NaN : getMaximum());
            return;
        }

        // update min/max
        if (!Double.isNaN(getMinimum()))
        {
            // An extreme that moves inward cannot be fixed locally, so it is cleared. For example,
            // minimum 2 replaced by 5 gives NaN and a rescan, while 7 replaced by 1 gives minimum
            // 1.
            if (oldValue == getMinimum() && newValue > getMinimum())
                setMinimum(Double.NaN);// no longer minimum
            else
                setMinimum(Math.min(newValue, getMinimum()));// new min value
        }
        if (!Double.isNaN(getMaximum()))
        {
            if (oldValue == getMaximum() && newValue < getMaximum())
                setMaximum(Double.NaN);
            else
                setMaximum(Math.max(newValue, getMaximum()));
        }
    }

    public boolean replaceRange(int index, int count)
    {
        boolean changed = false;
        // Only rows index through index+count-1 are reread. Each is compared with its stored
        // value, and only differing slots are written and passed to replaceMinMax. Since NaN !=
        // NaN, a slot that stays NaN also counts as changed, and replaceMinMax returns early for
        // it.
        for (int i = 0; i < count; i++)
        {
            double oldValue = getValues().inner[index + i];
            double newValue = toDouble(getFastItemsSource().getItem(index + i));

            if (oldValue != newValue)
            {
                getValues().inner[index + i] = newValue;
                changed = true;

                replaceMinMax(oldValue, newValue);
            }
        }
        return changed;
    }

    private DoubleList _values;
    public DoubleList getValues()
    {
        return _values;
    }
    private DoubleList setValues(DoubleList value)
    {
        return _values = value;
    }

    /**
     * Builds the indices 0 to n-1 and sorts them by the items they point at, leaving values in
     * place; for example, values 5, 2, 9 give indices 1, 0, 2.
     */
    public static IntList getSortedIndices(final IList values, final Func__3<Object, Object, Integer> comparison)
    {
        IntList result = new IntList(values.getCount());
        for (int i = 0; i < values.getCount(); i++)
        {
            result.add(i);
        }
        result.sort(new Func__3<Integer, Integer, Integer>()
        {
            public Integer invoke(Integer i1, Integer i2)
            {
                return comparison.invoke(values.getItemObject(i1), values.getItemObject(i2));
            }
        });
        return result;
    }

    public IntList getSortedIndices()
    {
        return getSortedIndices((IList)ListCaster.toIListDouble(getValues()), new Func__3<Object, Object, Integer>()
        {
            public Integer invoke(Object o1, Object o2)
            {
                // Sorts in ascending order, and any comparison involving NaN returns 0.
                return (Double)o1 < (Double)o2 ? -1 : (Double)o1 > (Double)o2 ? 1 : 0;
            }
        });
    }

    /**
     * Returns the DoubleList's backing array itself rather than a copy.
     */
    public Object asArray() { return this.getValues().inner; }

    public void add(Double item)
    {
        throw new NotImplementedException();
    }

    public void clear()
    {
        throw new NotImplementedException();
    }

    public boolean contains(Double item)
    {
        return getValues().contains(item);
    }

    public void copyTo(Double[] array, int arrayIndex)
    {
        throw new NotImplementedException();
    }

    public int getCount()
    {
        return getValues().getCount();
    }

    public boolean getIsReadOnly()
    {
        return true;
    }

    public boolean remove(Double item)
    {
        throw new NotImplementedException();
    }

    public IEnumerator__1<Double> getEnumerator()
    {
        return getValues().getEnumerator();
    }

    public IEnumerator getEnumeratorObject()
    {
        return getValues().getEnumerator();
    }

    public int indexOf(Double item)
    {
        return getValues().indexOf(item);
    }

    public void insert(int index, Double item)
    {
        throw new NotImplementedException();
    }

    public void removeAt(int index)
    {
        throw new NotImplementedException();
    }

    public Double setItem(int index, Double value)
    {
        // Writes straight into the backing array without updating the cached minimum or maximum.
        getValues().inner[index] = value;
        return value;
    }

    public Double getItem(int index)
    {
        return getValues().inner[index];
    }
}
