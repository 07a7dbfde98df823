/*
 * Presents a list of doubles in an order given by a separate index list: position i reads the
 * value that sortedIndices holds at i from an inner SafeReadOnlyDoubleCollection, with infinite or
 * NaN values replaced by the safe value. indexOf maps a raw position back to its sorted position.
 * Count, contains and mutations go to the inner wrapper and work on unsorted positions. The count
 * comes from the target, so sortedIndices needs at least that many entries. The enumerator is a
 * state machine that walks positions 0 to count minus 1 through getItem.
 */
package com.lorvotor.controls;

class SafeSortedReadOnlyDoubleCollection implements IList__1<Double>
{
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo baseType1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo ret = new TypeInfo(SafeSortedReadOnlyDoubleCollection.class);
		ret.baseTypeInfos = new TypeInfo[3];
		ret.baseTypeInfos[0] = baseType0;
		ret.baseTypeInfos[1] = baseType1;
		ret.baseTypeInfos[2] = baseType2;
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}

	private SafeReadOnlyDoubleCollection _target;
	/**
	 * Entry i is the target index of the i-th value in sorted order; target [5, 1, 3] with indices
	 * [1, 2, 0] reads as 1, 3, 5. The list is held by reference, so later changes to it show
	 * through.
	 */
	private IList__1<Integer> _sortedIndices;

	private double _safeValue = 0;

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

	public SafeSortedReadOnlyDoubleCollection(IList__1<Double> target, IList__1<Integer> sortedIndices)
	{
		_target = new SafeReadOnlyDoubleCollection(target);
		_sortedIndices = sortedIndices;
	}

	public SafeSortedReadOnlyDoubleCollection(IList__1<Double> target, IList__1<Integer> sortedIndices, double safeValue)
	{
		_target = new SafeReadOnlyDoubleCollection(target, safeValue);
		_sortedIndices = sortedIndices;
		// The inner wrapper gets the same safe value, so substitution already happens there and
		// makeSafe here is a second pass.
		_safeValue = safeValue;
	}

	@Override
	public int indexOf(Double item)
	{
		// With target [5, 1, 3] and indices [1, 2, 0], indexOf(3) finds raw position 2, which sits
		// at position 1 of the index list.
		int innerIndex = _target.indexOf((Double)item);
		return _sortedIndices.indexOf((Integer)innerIndex);
	}

	/**
	 * The index goes unchanged to the inner collection, so it counts unsorted positions.
	 */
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
		((IList__1)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class)}))).setItem(index, value);

		return value;
	}

	@Override
	public Double getItem(int index)
	{
		// Sorted position to target position: index 0 with indices [1, 2, 0] reads target item 1.
		int innerIndex = (Integer)_sortedIndices.getItem(index);
		return makeSafe(_target.getItem(innerIndex));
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
		// Values are written in sorted order, starting at slot arrayIndex.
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

	/**
	 * Holds the position that moveNext advances, kept across calls.
	 */
	class GetEnumeratorState
	{
		public int index;
	}

	@Override
	public IEnumerator__1<Double> getEnumerator()
	{
		EnumerableImpl__1<Double> enumerable = new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}
			@Override
			public IEnumerator__1<Double> getEnumerator()
			{
				final GetEnumeratorState closure = new GetEnumeratorState();
				EnumeratorImpl__1<Double> enumerator = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
					public Double current;
					// States: 0 start, 1 reset position, 2 yield item, 3 and 4 advance, 5 bounds
					// check, 6 finish, -2 exhausted.
					public int state = 0;
					@Override
					public Object getCurrentObject()
					{
						return current;
					}
					@Override
					public Double getCurrent()
					{
						return current;
					}
					@Override
					public boolean moveNext()
					{
						// Non-yielding states run back to back until an item is produced or the
						// state drops to zero or below. For a count of 2, the first call goes 0,
						// 1, 5, 2 and yields item 0. The second goes 3, 4, 5, 2 and yields item 1.
						// The third goes 3, 4, 5, 6 to -2 and returns false.
						do
						{
							switch (state)
							{
								case 0:
									state = 1;
									break;
								case 1:
									closure.index = 0;
									state = 5;
									break;
								case 2:
									current = SafeSortedReadOnlyDoubleCollection.this.getItem(closure.index);
									state = 3;
									return true;
								case 3:
									state = 4;
									break;
								case 4:
									closure.index++;
									state = 5;
									break;
								case 5:
									// The count is re-read at each check, so changes to the target
									// during enumeration move the end bound.
									if (closure.index < SafeSortedReadOnlyDoubleCollection.this._target.getCount())
									{
										state = 2;
										break;
									}
									state = 6;
									break;
								case 6:
									state = -2;
									break;
								case -2:
									return false;
								default:
									break;
							}
						} while (state > 0);
						return false;
					}
				};
				return enumerator;
			}
		};
		// Each call builds a fresh enumerable and enumerator, so separate enumerations never share
		// a position.
		return enumerable.getEnumerator();
	}

	public IEnumerator getEnumeratorObject()
	{
		return getEnumerator();
	}
}
