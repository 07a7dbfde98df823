/*
 * Wraps a list of doubles in a read-only collection and exposes it as IList__1<Double>, turning
 * NaN and infinite values into 0 when read through getItem and copyTo. Lookups and the count see
 * the stored values, and mutating calls are cast back to IList__1<Double> and forwarded to the
 * wrapper.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.objectmodel.ReadOnlyCollection__1;

public class SafeReadOnlyDoubleCollection implements IList__1<Double>
{
	public SafeReadOnlyDoubleCollection(IList__1<Double> target)
	{
		// All later reads and writes go through this read-only wrapper, never through target
		// directly.
		this._target = new ReadOnlyCollection__1<Double>(new TypeInfo(Double.class), target);
	}


	/**
	 * Describes the class to the runtime type system as an IList__1<Double> with its collection
	 * interfaces; typeParameters is empty because the class itself is not generic.
	 */
	public com.lorvotor.TypeInfo getTypeInfo()
	{
		com.lorvotor.TypeInfo info = new com.lorvotor.TypeInfo(SafeReadOnlyDoubleCollection.class);
		info.baseTypeInfos = new TypeInfo[] {
				new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }),
				new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Double.class) }),
				new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) }),
				new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) }),
		};
		info.typeParameters = new TypeInfo[] { };
		return info;
	}

	/**
	 * Maps NaN and both infinities to 0 and returns every finite value unchanged, so 1.0/0.0 gives
	 * 0 and -2.5 stays -2.5.
	 */
	public double makeSafe(double value)
	{
		if (Double.isInfinite(value) || Double.isNaN(value))
		{
			return 0;
		}

		return value;
	}

	private ReadOnlyCollection__1<Double> _target;

	/**
	 * Searches the stored values, not the sanitized ones getItem returns, so a slot that reads
	 * back as 0 may hold NaN or an infinity.
	 */
	public int indexOf(Double item) {

		return _target.indexOf(item);
	}

	/**
	 * Forwards to the wrapper viewed as IList__1<Double>, the same pattern removeAt, setItem, add,
	 * clear and remove use.
	 */
	public void insert(int index, Double item) {

		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).insert(index, item);
	}

	public void removeAt(int index) {

		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).removeAt(index);
	}

	/**
	 * Returns the value passed in, not anything read back from the list.
	 */
	public Double setItem(int index, Double value) {

		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).setItem(index, value);
		return value;
	}

	/**
	 * Unboxing with doubleValue throws NullPointerException on a null item; a stored NaN comes
	 * back as 0.0.
	 */
	public Double getItem(int index) {

		double value = _target.getItem(index).doubleValue();
		return makeSafe(value);
	}

	public void add(Double item) {

		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).add(item);
	}

	public void clear() {

		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).clear();
	}

	public boolean contains(Double item) {

		return _target.contains(item);
	}

	public void copyTo(Double[] array, int arrayIndex) {

		// Every item of this list is copied, item i going to array slot arrayIndex + i.
		// Example: a 5-slot array with arrayIndex 2 receives the items of a three-item list in slots 2, 3 and 4.
		for (int i = 0; i < this.getCount(); i++)
		{
			array[arrayIndex + i] = this.getItem(i);
		}
	}

	public int getCount() {

		return _target.getCount();
	}

	public boolean getIsReadOnly() {

		return ((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).getIsReadOnly();
	}

	public boolean remove(Double item) {

		return ((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).remove(item);
	}

	/**
	 * Each call builds a fresh SafeEnumerable over the wrapper and returns its enumerator.
	 */
	public IEnumerator__1<Double> getEnumerator() {

		SafeEnumerable enumerable = new SafeEnumerable(_target);
		return enumerable.getEnumerator();
	}

	/**
	 * Untyped callers receive the same typed enumerator.
	 */
	public IEnumerator getEnumeratorObject() {
		return getEnumerator();
	}

}
