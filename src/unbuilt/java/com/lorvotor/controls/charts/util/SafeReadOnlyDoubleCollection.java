/*
 * Presents a list of doubles through a ReadOnlyCollection__1 wrapper, returning infinite and NaN
 * values as zero from getItem, copyTo and enumeration. indexOf, contains and getCount work on the
 * stored raw values. Mutators and getIsReadOnly cast the wrapper to IList__1 and call through it,
 * so their outcome rests on that wrapper.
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
	private ReadOnlyCollection__1<Double> _target;

	/**
	 * Reports the list, collection and enumerable interfaces of Double as bases, with no type
	 * parameters.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo baseType1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo baseType3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo ret = new TypeInfo(SafeReadOnlyDoubleCollection.class);
		
		ret.baseTypeInfos = new TypeInfo[4];
		ret.baseTypeInfos[0] = baseType0;
		ret.baseTypeInfos[1] = baseType1;
		ret.baseTypeInfos[2] = baseType2;
		ret.baseTypeInfos[3] = baseType3;
		ret.typeParameters = new TypeInfo[0];
		
		return ret;
	}

	public double makeSafe(double value)
	{
		return Double.isInfinite(value) || Double.isNaN(value) ? 0 : value;
	}

	public SafeReadOnlyDoubleCollection(IList__1<Double> target)
	{
		_target = new ReadOnlyCollection__1<Double>(new TypeInfo(Double.class), target);
	}
	
	/**
	 * Compares against raw stored values, so a position that getItem reports as 0.0 may not be
	 * found by searching for 0.0.
	 */
	public int indexOf(Double item)
	{
		return _target.indexOf(item);
	}
	
	public void insert(int index, Double item)
	{
		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}))).insert(index, item);
	}
	
	public void removeAt(int index)
	{
		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}))).removeAt(index);
	}
	
	/**
	 * Returns the value passed in, not a cleaned copy, so setting NaN hands back NaN.
	 */
	public Double setItem(int index, Double value)
	{
		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}))).setItem(index, value);
		return value;
	}
	
	/**
	 * Cleans the raw value, so a stored NaN comes back as 0.0; a null element would throw
	 * NullPointerException when unboxed for makeSafe.
	 */
	public Double getItem(int index)
	{
		return makeSafe(_target.getItem(index));
	}
	
	public void add(Double item)
	{
		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}))).add(item);
	}
	
	public void clear()
	{
		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}))).clear();
	}
	
	public boolean contains(Double item)
	{
		return _target.contains(item);
	}
	
	public void copyTo(Double[] array, int arrayIndex)
	{
		// Fills count items from arrayIndex on: with count 3, length 10 and arrayIndex 5, slots
		// 5..7 receive items 0..2.
		for (int i = arrayIndex; i < arrayIndex + getCount(); i++)
			array[i] = getItem(i - arrayIndex);
	}
	
	/**
	 * Cleaning never drops items, so the count equals the raw count.
	 */
	public int getCount()
	{
		return _target.getCount();
	}
	
	/**
	 * Answered by the wrapper viewed as IList__1, not fixed here.
	 */
	public boolean getIsReadOnly()
	{
		return ((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}))).getIsReadOnly();
	}
	
	public boolean remove(Double item)
	{
		return ((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}))).remove(item);
	}
	
	/**
	 * Enumerates the wrapper through SafeEnumerable, so yielded values are cleaned the same way as
	 * getItem.
	 */
	public IEnumerator__1<Double> getEnumerator()
	{
		return new SafeEnumerable(_target).getEnumerator();
	}
	
	public IEnumerator getEnumeratorObject()
	{
		return getEnumerator();
	}
}
