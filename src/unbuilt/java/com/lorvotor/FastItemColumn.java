/*
 * Turns each item of a FastItemsSource into a double and keeps those doubles in a DoubleList,
 * along with a cached minimum and maximum. A value is read from a named property through
 * FastReflectionHelper. When the property name looks like "[n]" and the items are double[] arrays,
 * the n-th cell is read instead. reset, insertRange, removeRange and replaceRange keep the list in
 * step with source changes. They also keep the bounds current or set them to NaN, which makes the
 * getters rescan on their next call. Through the list interfaces the column is read-only: reads
 * delegate to the DoubleList, and mutators throw NotImplementedException.
 */
package com.lorvotor;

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

class FastItemColumn implements IFastItemColumnInternal, IFastItemColumn__1 {

	/**
	 * The name of the property to use to compute values.
	 */
	private String _propertyName = null;

	private FastItemsSource fastItemsSource;

	/**
	 * Gets the FastItemsSource that this is mapping the property values of.
	 */

	public FastItemsSource getFastItemsSource() {
		return this.fastItemsSource;
	}

	/**
	 * Gets the property name for the column.
	 */
	public String getPropertyName() {
		return this._propertyName;
	}

	private String setPropertyName(String value) {
		this._propertyName = value;
		return value;
	}

	/**
	 * NaN here means the bound is unknown and must be recomputed from the values on the next
	 * getMinimum call.
	 */
	double minimum;

	/**
	 * The minimum value of the property, computed from the values when
	 * unknown.
	 */
	public Double getMinimum() {
		// With no values yet, the NaN is returned as it is. Otherwise every non-NaN value is
		// scanned, so values 4, NaN, 2 give 2. If all values are NaN, or the list is empty, the
		// result is positive infinity rather than NaN.
		if (Double.isNaN(this.minimum) && this.getValues() != null) {
			this.minimum = Double.POSITIVE_INFINITY;
			IEnumerator__1 en = this.getValues().getEnumerator();
			while (en.moveNext()) {
				double item = ((Double)en.getCurrent());
				if (!Double.isNaN(item)) {
					this.minimum = Math.min(this.minimum, item);
				}
			}
		}
		return this.minimum;
	}

	private Double setMinimum(double value) {
		this.minimum = value;
		return value;
	}

	double maximum;

	/**
	 * The maximum value of the property, computed from the values when
	 * unknown.
	 */
	public Double getMaximum() {
		// Mirrors getMinimum: an empty or all-NaN list yields negative infinity.
		if (Double.isNaN(this.maximum) && this.getValues() != null) {
			this.maximum = Double.NEGATIVE_INFINITY;
			IEnumerator__1 en = this.getValues().getEnumerator();
			while (en.moveNext()) {
				double item = ((Double)en.getCurrent());
				if (!Double.isNaN(item)) {
					this.maximum = Math.max(this.maximum, item);
				}
			}
		}
		return this.maximum;
	}

	private Double setMaximum(double value) {
		this.maximum = value;
		return value;
	}

	private double toDouble(Object o) {
		double value;
		if (o == null) {
			return Double.NaN;
		}
		// The helper is built lazily on the first non-null item and is then reused for every later
		// item.
		if (this.fastReflectionHelper == null) {
			this.fastReflectionHelper = new FastReflectionHelper(false, this.getPropertyName());
		}
		// If the helper reports itself invalid, the item itself is converted. Otherwise its
		// property value replaces it, and a null property value gives NaN.
		if (this.fastReflectionHelper.getInvalid() || (o = this.fastReflectionHelper.getPropertyValue(o.getClass(), o)) != null) {
			if (o instanceof Number) {
				return ((Number)o).doubleValue();
			}
			else if (o instanceof Calendar) {
				Calendar dt = (Calendar)o;
				// A Calendar maps to its epoch time in milliseconds, so dates sort and bound like
				// numbers.
				return (double)dt.getTime().getTime();
			}
			else {
				// Anything that is neither a Number nor a Calendar, strings included, converts to
				// NaN.
				value = (!(o instanceof String) || !StringHelper.isNullOrEmpty((String)o)) ? Double.NaN : Double.NaN;
			}
			return value;
		}
		else {
			return Double.NaN;
		}
	}

	private FastReflectionHelper fastReflectionHelper;

	public FastItemColumn(FastItemsSource fastItemsSource, String propertyName) {

		this.setPropertyName(propertyName);
		this.setFastItemsSource(fastItemsSource);
	}

	private DoubleList _values;

	public DoubleList getValues() {
		return this._values;
	}

	private DoubleList setValues(DoubleList value) {
		this._values = value;
		return value;
	}

	public IntList getSortedIndices() {

		throw new NotImplementedException();

	}

	public TypeInfo getTypeInfo() {
		TypeInfo typeInfo = new TypeInfo(FastItemColumn.class);
		// Describes the column as a generic list of Double for the TypeInfo-based reflection used
		// elsewhere.
		typeInfo.baseTypeInfos = new TypeInfo[] { new TypeInfo(IFastItemColumn__1.class, new TypeInfo[]{new TypeInfo(Double.class)}), new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }), new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Double.class) }), new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) }), new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) }) };
		typeInfo.typeParameters = new TypeInfo[] { };
		return typeInfo;
	}

	public FastItemsSource setFastItemsSource(FastItemsSource value) {
		this.fastItemsSource = value;
		this.reset();
		return value;
	}

	public Double getItem(int index) {
		// Reads the DoubleList's inner array directly, so a column whose source was never set has
		// no values here.
		return this.getValues().inner[index];
	}

	public Double setItem(int index, Double value) {
		this.getValues().inner[index] = value;
		return value;
	}

	public IEnumerator__1<Double> getEnumerator() {
		return this.getValues().getEnumerator();
	}

	public IEnumerator getEnumeratorObject() {
		return this.getValues().getEnumerator();
	}

	public boolean contains(Double item) {
		return this.getValues().contains(item);
	}

	public void copyTo(Double[] array, int arrayIndex) {
		throw new NotImplementedException();

	}

	public int getCount() {
		return this.getValues().getCount();
	}

	/**
	 * Reported as read-only because values only change through the source-driven range methods.
	 */
	public boolean getIsReadOnly() {
		return true;
	}

	public int indexOf(Double item) {
		return this.getValues().indexOf(item);
	}

	public void add(Double item) {
		throw new NotImplementedException();

	}

	public void clear() {
		throw new NotImplementedException();

	}

	public boolean remove(Double item) {
		throw new NotImplementedException();

	}

	public void insert(int index, Double item) {
		throw new NotImplementedException();

	}

	public void removeAt(int index) {
		throw new NotImplementedException();

	}

	/**
	 * Discards all values and recomputes them from the items source.
	 */
	public boolean reset() {
		// The bounds are set to NaN only after the list is cleared. With values null,
		// insertRange's getMinimum call then returns NaN without scanning anything stale.
		this.setValues(null);
		this.setMinimum(Double.NaN);
		this.setMaximum(Double.NaN);
		// With no source the column stays empty, with null values, and still reports success.
		return this.getFastItemsSource() != null ? this.insertRange(0, this.getFastItemsSource().getCount()) : true;
	}

	/**
	 * Computes and inserts the values for a range of added items.
	 */
	public boolean insertRange(int index, int count) {
		DoubleList values = new DoubleList(count);
			FastItemsSource src;

			src = this.fastItemsSource;
			// These calls may trigger a full scan of the existing values when a bound is unknown,
			// so new values are merged into up-to-date bounds.
			double minimum = this.getMinimum();
			double maximum = this.getMaximum();
			boolean minIsNaN = Double.isNaN(this.getMinimum());
			boolean maxIsNaN = Double.isNaN(this.getMaximum());
			IList items;
			// a source holding arrays of values with a "[n]" property name
			// reads the n-th cell of each array directly
			items = src.contentsAsIList();
			// Only the first item is checked for being a double[], yet every item in the range is
			// later cast to one.
			boolean isArraySource = (items != null) && this._propertyName != null && this._propertyName.startsWith("[") && items.getCount() > 0 && (items.getItemObject(0) instanceof double[]);
			boolean good = false;
			int ind = 0;
			if (isArraySource) {
				ByRefParam tempRef_ind = new ByRefParam(ind);
				// For example, "[2]" has its brackets stripped to "2", which selects cell 2 of
				// each array.
				good = NumberUtil.tryParseInt(this._propertyName.replace("[", "").replace("]", ""), tempRef_ind);
				ind = (int)tempRef_ind.value;
				if (!good || ind < 0) {
					good = false;
				}
			}
			if (!isArraySource) {
				for (int i = index; i < index + count; i++) {
					// get the single object
					Object item = src.getItem(i);
					// compute the value and add it
					double val = this.toDouble(item);
					// add it to the local values for now
					boolean isNan = Double.isNaN(val);
					// get min / max
					if (minIsNaN || val < minimum) {
						minimum = val;
						minIsNaN = isNan;
					}
					// Same rule for the maximum: for NaN, 3, 1 it goes NaN, then 3, and stays 3.
					if (!maxIsNaN && val > maximum || maxIsNaN) {
						maximum = val;
						maxIsNaN = isNan;
					}
					values.add(val);
				}
			}
			else if (good) {
				for (int i = index; i < index + count; i++) {
					// get the single object
					double[] item = (double[])items.getItemObject(i);
					// compute the value and add it
					double val = Double.NaN;
					// A cell index past the end of a shorter array gives NaN for that item.
					if (ind < item.length) {
						val = item[ind];
					}
					// add it to the local values for now
					boolean isNan = Double.isNaN(val);
					// get min / max
					if (minIsNaN || val < minimum) {
						minimum = val;
						minIsNaN = isNan;
					}
					if (!maxIsNaN && val > maximum || maxIsNaN) {
						maximum = val;
						maxIsNaN = isNan;
					}
					values.add(val);
				}
			}
			this.setMinimum(minimum);
			this.setMaximum(maximum);
			// When no list exists yet, the new list becomes the whole column, whatever the index.
			if (this.getValues() == null) {
				this.setValues(values);
			}
			else {
				this.getValues().insertRange(index, values);
			}
			return true;
	}

	/**
	 * Removes the values for a range of removed items.
	 */
	public boolean removeRange(int index, int count) {
			// make sure to check if value is equal to min/max and then reset in
			// that case
			for (int i = index; i < index + count && (!Double.isNaN(this.minimum) || !Double.isNaN(this.maximum)); i++) {
				double value = this.getItem(i);
				// Removing a value equal to a bound makes it unknown, so the next getter rescans
				// the remaining values.
				if (value == this.minimum) {
					this.setMinimum(Double.NaN);
				}
				if (value == this.maximum) {
					this.setMaximum(Double.NaN);
				}
			}
			this.getValues().removeRange(index, count);
			return true;
	}

	/**
	 * Call this util to replace min max.
	 */
	public void replaceMinMax(double oldValue, double newValue) {
			// Applies an in-place change of one value to the cached bounds. A NaN bound stays NaN,
			// because the getters rebuild it lazily.
			if (Double.isNaN(oldValue)) {
				if (!Double.isNaN(newValue)) {
					if (!Double.isNaN(this.getMinimum())) {
						this.setMinimum(Math.min(newValue, this.getMinimum()));
					}
					if (!Double.isNaN(this.getMaximum())) {
						this.setMaximum(Math.max(newValue, this.getMaximum()));
					}
				}
			}
			else if (Double.isNaN(newValue)) {
				// A value turning into NaN only invalidates the bounds it was equal to.
				this.setMinimum((!Double.isNaN(this.getMinimum()) && oldValue == this.getMinimum()) ? Double.NaN : this.getMinimum());
				this.setMaximum((!Double.isNaN(this.getMaximum()) && oldValue == this.getMaximum()) ? Double.NaN : this.getMaximum());
			}
			else {
				if (!Double.isNaN(this.getMinimum())) {
					// The bound value moved inward, so the true minimum is unknown. For a minimum
					// of 2 and a change from 2 to 5, the minimum becomes NaN. A change from 2 to 1
					// gives min(1, 2) = 1.
					if (oldValue == this.getMinimum() && newValue > this.getMinimum()) {
						this.setMinimum(Double.NaN);
					}
					else {
						this.setMinimum(Math.min(newValue, this.getMinimum()));
					}
				}
				if (!Double.isNaN(this.getMaximum())) {
					// For a maximum of 9 and a change from 9 to 4, the maximum becomes NaN and is
					// recomputed later.
					if (oldValue == this.getMaximum() && newValue < this.getMaximum()) {
						this.setMaximum(Double.NaN);
					}
					else {
						this.setMaximum(Math.max(newValue, this.getMaximum()));
					}
				}
			}
	}

	/**
	 * Recomputes the values for a range of replaced items.
	 */
	public boolean replaceRange(int index, int count) {
			boolean anyValueModified = false;
			for (int i = 0; i < count; i++) {
				int valueIndex = index + i;
				double oldValue = this.getValues().inner[valueIndex];
				// Each replaced item is converted again at the same position as its source item.
				double newValue = this.toDouble(this.getFastItemsSource().getItem(valueIndex));
				// Because NaN != NaN, a NaN that stays NaN still counts as modified and still goes
				// through replaceMinMax.
				if (oldValue != newValue) {
					this.getValues().inner[valueIndex] = newValue;
					anyValueModified = true;
					this.replaceMinMax(oldValue, newValue);
				}
			}
			return anyValueModified;
	}

	public Object asArray() {
		// Returns the list's own inner array field, whose length can exceed getCount.
		return this.getValues().inner;
	}

	public boolean contains(Object value) {
		// These Object overloads cast to Double, so an argument of any other type throws
		// ClassCastException. The overloads for add, insert, remove and copyTo forward to methods
		// that throw.
		return this.contains((Double)value);
	}

	public Object setItem(int i, Object value) {
		return this.setItem(i, (Double)value);
	}

	public int indexOf(Object value) {
		return this.indexOf((Double)value);
	}

	public void add(Object value) {
		this.add((Double)value);
	}

	public void insert(int index, Object value) {
		this.insert(index, (Double)value);
	}

	public boolean remove(Object value) {
		return this.remove((Double)value);
	}

	public void copyTo(Object[] array, int arrayIndex) {
		this.copyTo((Double[])array, arrayIndex);
	}
}
