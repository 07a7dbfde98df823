/*
 * Presents a list of doubles in the order given by a list of indices: sorted position k reads the
 * target at sortedIndices[k], with NaN and infinities turned into 0. Values come through an inner
 * SafeReadOnlyDoubleCollection, so sanitizing happens there and again here. Mutating calls forward
 * to that inner collection with unmapped positions, and enumeration walks sorted positions 0 to
 * getCount()-1.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class SafeSortedReadOnlyDoubleCollection implements IList__1<Double>
{
	public SafeSortedReadOnlyDoubleCollection(IList__1<Double> target, IList__1<Integer> sortedIndices)
	{
		// Count, lookups and mutations all go to this inner collection, which already sanitizes
		// each value it returns.
		this._target = new SafeReadOnlyDoubleCollection(target);
		// Kept by reference; getItem needs an entry for every position below getCount(), each a
		// valid index into target.
		this._sortedIndices = sortedIndices;
	}


	public com.lorvotor.TypeInfo getTypeInfo()
	{
		com.lorvotor.TypeInfo info = new com.lorvotor.TypeInfo(SafeSortedReadOnlyDoubleCollection.class);
		info.baseTypeInfos = new TypeInfo[] {
				new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }),
				new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Double.class) }),
				new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) }),
				new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) }),
		};
		info.typeParameters = new TypeInfo[] { };
		return info;
	}

	public double makeSafe(double value)
	{
		if (Double.isInfinite(value) || Double.isNaN(value))
		{
			return 0;
		}

		return value;
	}

	private SafeReadOnlyDoubleCollection _target;
	private IList__1<Integer> _sortedIndices;

	/**
	 * Maps value to target position, then to sorted position: for target [5, 3, 9] and
	 * sortedIndices [1, 0, 2], indexOf(5.0) finds target index 0, which sits at sorted position 1.
	 */
	public int indexOf(Double item) {
		int index = _target.indexOf(item);
		return _sortedIndices.indexOf(index);
	}

	/**
	 * Positions given to insert, removeAt and setItem are target positions and are not mapped
	 * through _sortedIndices.
	 */
	public void insert(int index, Double item) {

		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).insert(index, item);
	}

	public void removeAt(int index) {

		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).removeAt(index);
	}

	public Double setItem(int index, Double value) {

		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }))).setItem(index, value);
		return value;
	}

	/**
	 * For target [4, NaN, 1] and sortedIndices [2, 0, 1], getItem(0) returns 1.0 and getItem(2)
	 * returns the NaN as 0.0.
	 */
	public Double getItem(int index) {
		index = _sortedIndices.getItem(index);
		double val = this._target.getItem(index);
		return makeSafe(val);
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

		for (int i = 0; i < this.getCount(); i++)
		{
			array[arrayIndex + i] = this.getItem(i);
		}
	}

	/**
	 * Counts the target, not _sortedIndices.
	 */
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
	 * Each call builds a new enumerable with one enumerator and a fresh Cursor; state 0 starts, 1
	 * resets the index, 5 tests it against the count, 2 yields getItem, 3 and 4 advance, and 6
	 * moves to -2, after which moveNext keeps returning false.
	 */
	public IEnumerator__1<Double> getEnumerator() {
		// The index lives in an object field because locals captured by anonymous classes must be
		// effectively final.
		Cursor cursor = new Cursor();
		EnumerableImpl__1<Double> enumerable = new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
		{
			EnumeratorImpl__1<Double> enumerator = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
			{
				public Double current;

				private int state = 0;
				public boolean moveNext ()
				{
					while (true)
					{
						switch (state)
						{
							case -2:
								return false;
							case 0:
								state = 1;
								break;
							case 1:
								cursor.i = 0;
								state = 5;
								break;
							case 2:
								current = SafeSortedReadOnlyDoubleCollection.this.getItem(cursor.i);
								state = 3;
								return true;
							case 3:
								state = 4;
								break;
							case 4:
								cursor.i = (cursor.i +1);
								state = 5;
								break;
							case 5:
								// The count is read again on every step, so a target that changes
								// size between moveNext calls moves the end of the walk.
								if (cursor.i < _target.getCount())
								{
									state = 2;
									break;
								}
								state = 6;
								break;
							case 6:
								state = -2;
								break;
						}

						// Only -2 ends the loop, since every other transition sets a positive
						// state before this check.
						if (state <= 0)
						{
							break;
						}
					}

					return false;
				}

				// Null until the first moveNext that yields an item.
				public Double getCurrent() {

					return this.current;
				}

				public Object getCurrentObject() {

					return this.current;
				}
			};

			public IEnumerator__1<Double> getEnumerator() {

				return enumerator;
			}

			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

		};

		return enumerable.getEnumerator();
	}

	public IEnumerator getEnumeratorObject() {
		return getEnumerator();
	}

	class Cursor
	{
		public int i;
	}

}
