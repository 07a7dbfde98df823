/*
 * Presents a list of doubles in the order of an index permutation, with infinities and NaN read as
 * zero. It wraps the target in SafeReadOnlyDoubleCollection, and position k of this view reads
 * inner index sortedIndices[k]. indexOf maps back through the permutation, while getCount,
 * contains and the mutators address the inner collection in its own, unsorted order. The
 * enumerator walks positions 0 to count-1 through getItem.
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
	private SafeReadOnlyDoubleCollection _target;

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
		TypeInfo ret = new TypeInfo(SafeSortedReadOnlyDoubleCollection.class);
		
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

	/**
	 * Maps view position k to inner index sortedIndices[k]; since count comes from the target, it
	 * needs an entry for every target index.
	 */
	private IList__1<Integer> _sortedIndices;
	
	public SafeSortedReadOnlyDoubleCollection(IList__1<Double> target, IList__1<Integer> sortedIndices)
	{
		_target = new SafeReadOnlyDoubleCollection(target);
		_sortedIndices = sortedIndices;
	}

	/**
	 * Finds the first inner index holding item, then that index's place in the permutation: with
	 * sortedIndices [2,0,1] and item at inner index 0, the result is 1.
	 */
	public int indexOf(Double item)
	{
		int innerIndex = _target.indexOf(item);
		return _sortedIndices.indexOf(innerIndex);
	}
	
	/**
	 * index here is an inner, unsorted position, as for removeAt and setItem below.
	 */
	public void insert(int index, Double item)
	{
		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}))).insert(index, item);
	}
	
	public void removeAt(int index)
	{
		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}))).removeAt(index);
	}
	
	public Double setItem(int index, Double value)
	{
		((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}))).setItem(index, value);
		return value;
	}
	
	/**
	 * With sortedIndices [2,0,1], getItem(0) reads inner item 2; the inner collection already
	 * cleans, so makeSafe here changes nothing more.
	 */
	public Double getItem(int index)
	{
		int innerIndex = _sortedIndices.getItem(index);
		return makeSafe(_target.getItem(innerIndex));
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
		// As in the unsorted list, this writes count items from arrayIndex on.
		for (int i = arrayIndex; i < arrayIndex + getCount(); i++)
			array[i] = getItem(i - arrayIndex);
	}
	
	public int getCount()
	{
		return _target.getCount();
	}
	
	public boolean getIsReadOnly()
	{
		return ((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}))).getIsReadOnly();
	}
	
	public boolean remove(Double item)
	{
		return ((IList__1<Double>)Caster.genericDynamicCast(_target, new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)}))).remove(item);
	}
	
	/**
	 * Holds the loop position for one enumerator across its moveNext calls.
	 */
	class GetEnumeratorClosure
	{
		public int i;
	}
	/**
	 * Builds a one-off enumerable only to hand out its enumerator, so each call starts a fresh
	 * pass at position 0.
	 */
	public IEnumerator__1<Double> getEnumerator()
	{
		EnumerableImpl__1<Double> result = new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
		{
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}
			
			public IEnumerator__1<Double> getEnumerator()
			{
				GetEnumeratorClosure closure = new GetEnumeratorClosure();
				
				EnumeratorImpl__1<Double> enumerator = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
				{
Double current;
					int state = 0;
					
					public Object getCurrentObject()
					{
						return current;
					}
					
					public Double getCurrent()
					{
						return current;
					}
					
					// State 1 sets i to 0, 5 compares i with the inner count read afresh each
					// step, 2 yields getItem(i) and parks in 3, and the next call runs 4 to
					// advance i. Reaching -2 ends the loop; later calls return false.
					public boolean moveNext()
					{
						do switch(state)
						{
							case 0: state = 1; break;
							case 1: closure.i = 0; state = 5; break;
							case 2: current = SafeSortedReadOnlyDoubleCollection.this.getItem(closure.i);
								state = 3;
								return true;
							case 3: state = 4; break;
							case 4: closure.i++; state = 5; break;
							case 5: if (closure.i < SafeSortedReadOnlyDoubleCollection.this._target.getCount())
								state = 2;
							else
								state = 6;
								break;
							case 6: state = -2; break;
						} while (state > 0);
						return false;
					}
				};
				
				return enumerator;
			}
		};
		return result.getEnumerator();
	}
	
	public IEnumerator getEnumeratorObject()
	{
		return getEnumerator();
	}
}
