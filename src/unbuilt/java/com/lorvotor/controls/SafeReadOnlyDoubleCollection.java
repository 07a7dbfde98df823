/*
 * Wraps a list of doubles in a ReadOnlyCollection__1 and replaces infinite or NaN values with a
 * safe value, 0 unless given, when items are read through getItem or copyTo. Count, search and
 * mutation calls are forwarded to the wrapper. Mutations go through casts to IList__1, so their
 * outcome depends on that collection. indexOf and contains search the raw stored values, not the
 * substituted ones.
 */
package com.lorvotor.controls;

class SafeReadOnlyDoubleCollection implements IList__1<Double>
{
	/**
	 * Describes this type as implementing IList__1, ICollection__1 and IEnumerable__1 of Double,
	 * with no type parameters of its own.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo baseType1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo ret = new TypeInfo(SafeReadOnlyDoubleCollection.class);
		ret.baseTypeInfos = new TypeInfo[3];
		ret.baseTypeInfos[0] = baseType0;
		ret.baseTypeInfos[1] = baseType1;
		ret.baseTypeInfos[2] = baseType2;
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}

	private ReadOnlyCollection__1<Double> _target;

	private double _safeValue = 0;

	/**
	 * With the default safe value, positive infinity or NaN gives 0, while 3.5 is returned
	 * unchanged.
	 */
	public double makeSafe(double value)
	{
		if (Double.isInfinite(value) || Double.isNaN(value))
		{
			return _safeValue;
		}
		else
		{
			return value;
		}
	}

	public SafeReadOnlyDoubleCollection(IList__1<Double> target)
	{
		_target = new ReadOnlyCollection__1(new TypeInfo(Double.class), target);
	}

	public SafeReadOnlyDoubleCollection(IList__1<Double> target, double safeValue)
	{
		_target = new ReadOnlyCollection__1(new TypeInfo(Double.class), target);
		_safeValue = safeValue;
	}


	@Override
	public int indexOf(Double item)
	{
		return _target.indexOf((Double)item);
	}

	@Override
	public void insert(int index, Double item)
	{
		((IList__1)_target).insert(index, item);
	}

	@Override
	public void removeAt(int index)
	{
		((IList__1)_target).removeAt(index);
	}

	@Override
	public Double setItem(int index, Double value)
	{
		((IList__1)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class)}))).setItem(index, (Double)value);

		return value;
	}

	@Override
	public Double getItem(int index)
	{
		// The item is unboxed on its way into makeSafe, so a null entry throws
		// NullPointerException.
		return makeSafe((Double)_target.getItem(index));
	}

	@Override
	public void add(Double item)
	{
		((IList__1)_target).add(item);
	}

	@Override
	public void clear()
	{
		((IList__1)_target).clear();
	}

	@Override
	public boolean contains(Double item)
	{
		return _target.contains((Double)item);
	}

	@Override
	public void copyTo(Double[] array, int arrayIndex)
	{
		// Every item is copied, item i going to slot arrayIndex + i. For arrayIndex 2 and a
		// three-item list, items 0..2 fill slots 2..4. Slots below arrayIndex are left untouched.
		for (int i = 0; i < getCount(); i++)
		{
			array[arrayIndex + i] = getItem(i);
		}
	}

	@Override
	public int getCount()
	{
		return _target.getCount();
	}

	@Override
	public boolean getIsReadOnly()
	{
		return ((IList__1)_target).getIsReadOnly();
	}

	@Override
	public boolean remove(Double item)
	{
		return ((IList__1)_target).remove((Double)item);
	}

	@Override
	public IEnumerator__1<Double> getEnumerator()
	{
		// Enumeration is built from the wrapped collection through SafeEnumerable, not through
		// getItem.
		return new SafeEnumerable(_target).getEnumerator();
	}

	public IEnumerator getEnumeratorObject()
	{
		return getEnumerator();
	}
}
