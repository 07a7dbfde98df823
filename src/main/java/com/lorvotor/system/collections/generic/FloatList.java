/*
 * Keeps a growable list of primitive floats in the array inner, where only the first _count slots
 * are live and later slots hold stale values. Adds, inserts, sets and removes all go through the
 * do*Item methods. Those methods check the index, call ensureCapacity to grow the array to a power
 * of two, and shift items with System.arraycopy. The object-typed and range methods cast to Float
 * and feed the same path, and both enumerators read items back through getItem.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.Caster;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.collections.EnumerableImpl;
import com.lorvotor.system.collections.EnumeratorImpl;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.IList;

import java.util.Arrays;

public class FloatList
	implements IHasTypeParameters, IList
{
	/**
	 * _pow is the exponent of the array length, so inner holds 2 to the _pow slots once allocated.
	 */
	private int _pow=0, _capacity=0;
	/**
	 * inner may be longer than the list, so readers such as tryArray must bound reads by getCount,
	 * not by inner.length.
	 */
	public float[] inner=null;
	private int _count=0;
	
	public FloatList()
	{
		// No array exists until the first add or insert, which allocates through ensureCapacity.
		inner=null;
	}
	
	public FloatList(IEnumerable__1<Float> enumerable)
	{
		// Appends in enumeration order; a null element fails when the Float is unboxed for add.
		IEnumerator__1 enumerator=enumerable.getEnumerator();
		
		while (enumerator.moveNext()) //foreach
			add(((Float)enumerator.getCurrent()));
	}
	
	public FloatList(int minCapacity)
	{
		ensureCapacity(minCapacity);
	}
	
	private void ensureCapacity(int minCapacity)
	{
		if (minCapacity<_capacity)
			return;
		
		// grow to the next power of two, starting at 4
		while (Math.pow(2,_pow)<minCapacity)
		{
			// Worked example: minCapacity 5 moves _pow from 0 to 2 (4 is below 5), then to 3,
			// giving length 8; minCapacity 1 leaves _pow at 0 and gives length 1, and the next add
			// jumps to length 4.
			if (_pow==0)
				_pow=2;
			else
				_pow+=1;
		}
		
		float[] newInner=new float[(int)(Math.pow(2, _pow))];
		
		float[] oldInner;
		
		// The old contents are copied before the swap so live items keep their slots; the new
		// array is never shorter because _pow only grows.
		if ((oldInner=inner)!=null)
			System.arraycopy(oldInner, 0, newInner, 0, oldInner.length);
		
		inner=newInner;
	}

	/**
	 * Returns true after inserting a known array or list shape at index, index+1 and so on, in
	 * source order; returns false so insertRange falls back to plain enumeration.
	 */
	private boolean tryArray(int index, Object source)
	{
		if (source instanceof Object[]) 
		{
			Object[] objects=(Object[])source;
			
			for (int i=0;i<objects.length;i++)
				insert(index+i, (Float)objects[i]);
			
			return true;
		}
		else if (source instanceof float[]) 
		{
			float[] floats=(float[])source;
			
			for (int i=0;i<floats.length;i++)
				insert(index+i, floats[i]);
			
			return true;
		}
		else if (source instanceof FloatList)
		{
			// Only the first count entries of the source's inner array are live, so its length is
			// ignored.
			float[] floats=((FloatList)source).inner;
			int count=((FloatList)source).getCount();
			
			for (int i=0;i<count;i++)
				insert(index+i, floats[i]);
			
			return true;
		}
		
		// Any other source is tried as an IList__1 of Float through Caster; a null result means
		// the shape is not handled here.
		IList__1<Float> list=(IList__1)Caster.genericDynamicCast(source, new TypeInfo(IList__1.class, new TypeInfo[]{new TypeInfo(Float.class)}));
		
		if (list!=null)
		{
			for (int i=0;i<list.getCount();i++)
				insert(index+i, list.getItem(i));
			
			return true;
		}
		return false;
	}
	
	public TypeInfo getTypeInfo() {
		TypeInfo ti=new TypeInfo(List__1.class);
		ti.baseTypeInfos=new TypeInfo[]{new TypeInfo(IList__1.class, new TypeInfo[]{new TypeInfo(Float.class)})};
		ti.typeParameters=new TypeInfo[]{new TypeInfo(Float.class)};
		return ti;
	}
	
	/**
	 * Only slots 0 to _count-1 may be overwritten; a set at _count is rejected, so add or insert
	 * must be used to grow.
	 */
	protected void doSetItem(int index, float value)
	{
		if (index < 0 || index >= _count)
			throw new IndexOutOfBoundsException();
		
		inner[index] = value;
	}
	
	protected void doInsertItem(int index, float value)
	{
		if (index < 0 || index > _count)
			throw new IndexOutOfBoundsException();
		
		// Inserting at the end is handed to doAddItem, so no shift is needed.
		if (index==_count)
		{
			doAddItem(value);
			return;
		}
		
		ensureCapacity(_count + 1);

		// Shifts the _count-index items from index onward one place right; with count 3 and index
		// 1, items 1 and 2 move to slots 2 and 3.
		System.arraycopy(inner, index, inner, index + 1, _count-index);
		inner[index] = value;
		_count+=1;
	}
	
	protected void doAddItem(float value)
	{
		ensureCapacity(_count + 1);
		inner[_count] = value;
		_count+=1;
	}
	
	protected void doRemoveItem(int index)
	{
		if (index < 0 || index >= _count)
			throw new IndexOutOfBoundsException();
		
		int d;
		
		// Items after index slide one place left, and removing the last item needs no copy; the
		// old last slot keeps its value but falls outside _count.
		if ((d=_count) > (index + 1))
			System.arraycopy(inner, index + 1, inner, index, d-(index+1));
		
		_count-=1;
	}
	
	protected void doClearItems()
	{
		// Only the count is reset; the array and its length are kept for reuse.
		_count = 0;
	}
	
	public Object setItemObject(int index, Object value)
	{
		// Unboxing the cast value fails for null or for anything that is not a Float.
		doSetItem(index, (Float)value);
		
		return value;
	}
	
	public Object getItemObject(int index)
	{
		if (index >= 0 && index < _count)
			return inner[index];
		
		throw new IndexOutOfBoundsException();
	}
	
	public float setItem(int index, float value)
	{
		doSetItem(index, value);
		
		return value;
	}
	
	public float getItem(int index)
	{
		if (index >= 0 && index < _count)
			return inner[index];
		
		throw new IndexOutOfBoundsException();
	}
	
	/**
	 * Uses float ==, so NaN is never found and 0.0 matches -0.0; the first match wins.
	 */
	public int indexOf(float value)
	{
		for (int index = 0; index < _count; index++)
			if (inner[index] == value)
				return index;
		
		return -1;
	}
	
	public void insert(int index, float value)
	{
		doInsertItem(index, value);
	}
	
	public void removeAt(int index)
	{
		doRemoveItem(index);
	}
	
	public int getCount()
	{
		return _count;
	}
	
	public boolean getIsReadOnly()
	{
		return false;
	}
	
	public void add(float value)
	{
		doAddItem(value);
	}
	
	public void clear()
	{
		doClearItems();
	}
	
	public boolean contains(float value)
	{
		if (indexOf(value) >= 0)
			return true;
		
		return false;
	}

	/**
	 * Copies the live items only; the caller's array must hold arrayIndex plus count slots.
	 */
	public void copyTo(float[] array, int arrayIndex)
	{
		for (int i = 0, count = _count; i < count; i++)
			array[arrayIndex + i] = inner[i];
	}
	
	public boolean remove(float value)
	{
		int index;
		
		if ((index=indexOf(value)) < 0)
			return false;
		
		doRemoveItem(index);
		
		return true;
	}
	
	/**
	 * Each float is boxed as it is added to the non-generic list.
	 */
	public ArrayList asArrayList()
	{
		ArrayList list = new ArrayList();
		
		for (int i = 0; i < getCount(); i++)
			list.add(getItem(i));
		
		return list;
	}

	public boolean getIsFixedSize()
	{
		return false;
	}
	

	/**
	 * Returns the count after the add, which is the new item's index plus one.
	 */
	public int addObject(Object value) {
		doAddItem(((Float)value));
		
		return getCount();
	}

	public boolean containsObject(Object value) {
		return contains(((Float)value));
	}

	public int indexOfObject(Object value) {
		return indexOf(((Float)value));
	}

	public void insertObject(int index, Object value) {
		doInsertItem(index, ((Float)value));
	}

	/**
	 * Removes only the first match and does nothing when the value is absent.
	 */
	public void removeObject(Object value) {
		int index;
		
		if ((index=indexOf(((Float)value))) < 0)
			return;
		
		doRemoveItem(index);
		
		return;
	}

	public void copyToObject(Object[] array, int arrayIndex)
	{
		throw new NotImplementedException();
	}

	public boolean getIsSynchronized()
	{
		return false;
	}

	public Object getSyncRoot()
	{
		return null;
	}
	
	/**
	 * Shapes known to tryArray are handled there; anything else must be an IEnumerable, whose
	 * items go to consecutive indexes from index.
	 */
	public void insertRange(int index, Object sourceObject)
	{
		if (tryArray(index, sourceObject)==true)
			return;

		int i=0;
		for (IEnumerator enumerator=((IEnumerable)sourceObject).getEnumeratorObject();
			enumerator.moveNext();)
			insert(index+(i++), (Float)enumerator.getCurrentObject());
	}

	/**
	 * i is the start index and i_max the number of items to drop; each removeAt shifts the tail
	 * left, so the same index is removed i_max times, and i 2 with i_max 3 drops items 2, 3 and 4.
	 */
	public void removeRange(int i, int i_max)
	{
		for (;0 < (i_max); i_max--)
			removeAt(i);
		
		return;
	}
	
	public void sort(final
			Func__3<Float, Float, Integer> comparisonMethod)
	{
			// Sorts the live range only, in the order the comparison gives.
			Float[] items=new Float[_count];
			for (int i=0;i<_count;i++)
				items[i]=inner[i];
			// Arrays.sort on objects is stable, so items that compare equal keep their order; the
			// boxed copy is needed because the comparator takes Float.
			Arrays.sort(items, new FuncComparator__1<Float>(new TypeInfo(Float.class), comparisonMethod));
			for (int i=0;i<_count;i++)
				inner[i]=items[i];
	}
	
	public void sort()
	{
		// Only the live range is sorted, in Arrays float order, with -0.0 before 0.0 and NaN last.
		Arrays.sort(inner, 0, _count);
	}

	public void addRange(IEnumerable__1<Float> enumerable) {
		IEnumerator__1 enumerator=enumerable.getEnumerator();
		
		while (enumerator.moveNext())
			add(((Float)enumerator.getCurrent()));
	}

	/**
	 * Returns the enumerator of a one-use enumerable. moveNext steps through states 0, 1 and 5,
	 * then cycles 2, 3, 4 and 5 once per item until state 5 moves to 6 and then to -2.
	 */
	public IEnumerator__1<Float> getEnumerator() {
		return new EnumerableImpl__1<Float>(new TypeInfo(Float.class)) {
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}
			
			public IEnumerator__1<Float> getEnumerator() {
				class GetEnumeratorClosure
				{
					public int index;
					public int count;
				}
				
				//closure variables
				final GetEnumeratorClosure closure=new GetEnumeratorClosure();
				
				return new EnumeratorImpl__1<Float>(new TypeInfo(Float.class)) {
					public Float current;
					
					//statemachine for jump support
					public int state=0;
					
					public Object getCurrentObject()
					{
						return current;
					}
					
					public Float getCurrent() {
						return current;
					}
					
					public boolean moveNext() {
						for (;;) 
						{
							switch (state)
							{
								case 0:
									// The count is read once on the first moveNext, so later adds
									// are not visited, and a list that shrinks makes getItem
									// throw.
									closure.count = FloatList.this.getCount();
									state=1;
									continue;
								case 1:
									closure.index = 0;
									state=5;
									continue;
								case 2:
									current = FloatList.this.getItem((closure.index+0));
									state=3;
									// Returning here leaves state 3, so the next call advances the
									// index before testing it.
									return true;
								case 3:
									state=4;
									continue;
								case 4:
									closure.index+=1;
									state=5;
									continue;
								case 5:
									if (closure.index<closure.count)
										state=2;
									else
										state=6;
									continue;
								case 6:
									// State -2 is terminal, so every later moveNext returns false
									// at once.
									state=-2;
									continue;
								case -2: //disposed
									return false;
							}
							if (state<=0)
								return false;
						}
					}
					
					
				};
				
			}
		}.getEnumerator();
	}

	/**
	 * Same walk as getEnumerator, but current holds each float boxed as an Object.
	 */
	public IEnumerator getEnumeratorObject() {
		return new EnumerableImpl() {

			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}
			
			public IEnumerator getEnumerator() {
				class GetEnumeratorObjectClosure
				{
					public int index;
					public int count;
				}
				
				//closure variables
				final GetEnumeratorObjectClosure closure=new GetEnumeratorObjectClosure();
				
				return new EnumeratorImpl() {
					public Object current;
					
					//statemachine for jump support
					public int state=0;
					
					public Object getCurrentObject()
					{
						return current;
					}
					
					public Object getCurrent() {
						return current;
					}
					
					public boolean moveNext() {
						for (;;) 
						{
							switch (state)
							{
								case 0:
									closure.count = FloatList.this.getCount();
									state=1;
									continue;
								case 1:
									closure.index = 0;
									state=5;
									continue;
								case 2:
									current = FloatList.this.getItem((closure.index+0));
									state=3;
									return true;
								case 3:
									state=4;
									continue;
								case 4:
									closure.index+=1;
									state=5;
									continue;
								case 5:
									if (closure.index<closure.count)
										state=2;
									else
										state=6;
									continue;
								case 6:
									state=-2;
									continue;
								case -2: //disposed
									return false;
							}
							if (state<=0)
								return false;
						}
					}
					
					
				};
				
			}
		}.getEnumeratorObject();
	}
}
