/*
 * Stores a growable list of primitive ints in a backing array, with the items in its first _count
 * slots, and offers the members of a generic Integer list plus Object overloads that unbox their
 * arguments. Each mutation goes through a do*Item method, which checks the fixed-size flag and the
 * bounds. Growth goes through ensureCapacity, which rounds each request up to a power of two.
 * Range inserts try array and IList__1 sources first in tryArray and otherwise enumerate the
 * source. Both enumerators walk the list through getItem with a small state machine and read the
 * count on their first moveNext.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.Caster;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.collections.EnumerableImpl;
import com.lorvotor.system.collections.EnumeratorImpl;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;

import java.util.Arrays;

//----------------------------------------------------------------------------------------------------------------
//
// Helper class for switching between int and Integer
//
//----------------------------------------------------------------------------------------------------------------
public class IntList implements IHasTypeParameters
{
	// Used to track power-of-two capacity growth.
	// _capacity will always be an exact power of two so _count is the only that needs tracking outside of _inner[].
	// Start with a 0 power so the member variables are in sync.
	private int _pow = 0;
	/**
	 * Kept equal to 2^_pow; after the array constructor it can exceed inner.length, so
	 * ensureCapacity also checks the real array length.
	 */
	private int _capacity = 0;
	/**
	 * Backing storage, null until the first growth when built by the no-argument constructor;
	 * slots at or past _count may still hold old values left by remove or clear.
	 */
	public int[] inner;
	private int _count = 0;

	/**
	 * When true, every size-changing call throws NotSupportedException, while setItem still writes
	 * in place.
	 */
	private boolean _isFixedSize = false;

	/**
	 * Reports the list as List__1 of Integer, with IList__1 of Integer as its base, and builds new
	 * TypeInfo objects on each call.
	 */
	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo listInfo = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Integer.class) });
		TypeInfo type = new TypeInfo(List__1.class);
		type.baseTypeInfos = new TypeInfo[] { listInfo };
		type.typeParameters = new TypeInfo[] { new TypeInfo(Integer.class) };
		return type;
	}

	public IntList ()
	{

		this.inner = null;

	}

	/**
	 * Keeps the given array itself rather than a copy, so writes through setItem show in the
	 * caller's array. For 5 items the loop takes _pow from 0 to 2 to 3, giving _capacity 8 while
	 * inner.length stays 5. An empty array leaves _pow 0 and _capacity 1.
	 */
	public IntList (int[] items, boolean fixedSize)
	{
		this.inner = items;
		_count = this.inner.length;

		// Just set the initial capacity to match this array for valid power-of-2 calculations.
		// Could alternatively try to use (int)(log(items.Length)/log(2))+1
		_capacity = _count;
		
		// try to figure out the power of 2 that this capacity is.
		while ( Math.pow( 2, _pow ) < _capacity )
		{
			if (_pow == 0)
				_pow = 2;
			else
				_pow++;
		}
		
		// Set the capacity to exactly what Math.Pow( 2, _pow ) is even though that may be higher than the current capacity.
		_capacity = (int)Math.pow( 2, _pow );

		_isFixedSize = fixedSize;	}

	/**
	 * Starts from a null array and adds the items in enumeration order, so the first add allocates
	 * the array; an empty source leaves inner null.
	 */
	public IntList (IEnumerable__1<Integer> source)
	{
		for (IEnumerator__1 curEnum = source.getEnumerator(); curEnum.moveNext(); )
		{
			add((Integer)curEnum.getCurrent());
		}

	}

	/**
	 * Allocates the next reachable power of two at or above capacity: 3 becomes 4, and 1 stays 1.
	 */
	public IntList (int capacity)
	{

		ensureCapacity(capacity);

	}

	private void ensureCapacity(int minCapacity)
	{
		// Returns early only when minCapacity is below _capacity and fits the real array. With
		// inner null, _capacity is 0, so the first test fails before inner.length is read. A
		// request equal to _capacity falls through, leaves _pow unchanged and reallocates at the
		// same size.
		if (minCapacity < _capacity && minCapacity <= this.inner.length)
		{
			// no need to grow; we're already big enough
			return;
		}
		
		// Ensure we figure out the correct next power-of-2 greater than or equal to minCapacity.
		while( Math.pow( 2, _pow ) < minCapacity )
		{
			// _pow goes from 0 straight to 2, so capacities run 1, 4, 8, 16 and never 2; a request
			// for 6 from _pow 2 stops at _pow 3, giving 8.
			if (_pow == 0)
				_pow = 2;
			else
				_pow++;
		}

		int newCapacity = (int)Math.pow( 2, _pow );

		int[] newInner = new int[newCapacity];
		// Copies the whole old array, not just the first _count items, so old tail values carry
		// over.
		if (this.inner != null)
			System.arraycopy(this.inner, 0, newInner, 0, this.inner.length);

		_capacity = newCapacity;
		this.inner = newInner;
	}

	/**
	 * Inserts each element of an Object[], int[] or IList__1 of Integer source at index, index+1
	 * and so on, keeping the source order. It returns false only when the source is none of these,
	 * so the caller can enumerate it instead. Object[] elements are cast to Integer and unboxed,
	 * so a null element throws NullPointerException.
	 */
	private boolean tryArray(int index, Object source)
	{
		if (!_isFixedSize)
		{
			if (source instanceof Object[])
			{
				Object[] castArray = (Object[])source;
				for (int i = 0; i < castArray.length; i++)
					this.insert(index + i, (Integer)castArray[i]);
				return true;
			}
			else if (source instanceof int[])
			{
				int[] castArray = (int[])source;
				for (int i = 0; i < castArray.length; i++)
					this.insert(index + i, castArray[i]);
				return true;
			}
			else
			{
				IList__1<Integer> castList = (IList__1<Integer>)Caster.genericDynamicCast(source, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Integer.class) }));
				if (castList != null)
				{
					for (int i = 0; i < castList.getCount(); i++)
						this.insert(index + i, castList.getItem(i));
					return true;
				}
				else
					return false;
			}
		}
		else
			throw new NotSupportedException();
	}

	/**
	 * Accepts only existing positions, 0 to _count-1, and ignores the fixed-size flag because the
	 * count does not change.
	 */
	protected void doSetItem(int index, int item)
	{
		if (index < 0 || index >= _count)
			throw new IndexOutOfBoundsException();
		this.inner[index] = item;
	}

	/**
	 * index may equal _count, which appends. Otherwise the tail shifts right by one: inserting 9
	 * at 1 in [1,2,3] first gives [1,2,2,3], and storing 9 then gives [1,9,2,3].
	 */
	protected void doInsertItem(int index, int item)
	{
		if (!_isFixedSize)
		{
			if (index < 0 || index > _count)
				throw new IndexOutOfBoundsException();
			if (index == _count)
			{
				doAddItem(item);
				return;
			}
			// Grows first so the shifted last item has a slot at index _count.
			ensureCapacity(_count + 1);
			System.arraycopy(this.inner, index, this.inner, index + 1, _count - index);
			this.inner[index] = item;
			_count++;
		}
		else
			throw new NotSupportedException();
	}

	protected void doAddItem(int item)
	{
		if (!_isFixedSize)
		{
			ensureCapacity(_count + 1);
			// The post-increment stores into the first free slot, at the old count, and then
			// raises the count.
			this.inner[_count++] = item;
		}
		else
			throw new NotSupportedException();
	}

	/**
	 * Shifts later items left over the removed one: removing index 1 from [1,2,3,4] gives
	 * [1,3,4,4] with _count 3, and the last slot keeps an old 4. Removing the last item skips the
	 * copy.
	 */
	protected void doRemoveItem(int index)
	{
		if (!_isFixedSize)
		{
			if (index < 0 || index >= _count)
				throw new IndexOutOfBoundsException();
			if (_count > index + 1)
				System.arraycopy(this.inner, index + 1, this.inner, index, _count - (index + 1));
			_count--;
		}
		else
			throw new NotSupportedException();
	}

	/**
	 * Only resets the count; the array keeps its capacity and its old values.
	 */
	protected void doClearItems()
	{
		if (!_isFixedSize)
			_count = 0;
		else
			throw new NotSupportedException();
	}

	/**
	 * The value is cast to Integer and unboxed, so null throws NullPointerException and a
	 * non-Integer throws ClassCastException.
	 */
	public Object setItemObject(int index, Object value)
	{
		this.doSetItem(index, (Integer)value);
		return value;
	}

	public Object getItemObject(int index)
	{

		if (index < 0 | index >= _count)
			throw new IndexOutOfBoundsException();
		return this.inner[index];

	}

	public int setItem(int index, int value)
	{
		this.doSetItem(index, value);
		return value;
	}

	public int getItem(int index)
	{

		if (index < 0 | index >= _count)
			throw new IndexOutOfBoundsException();
		return this.inner[index];

	}

	public int indexOf(int value)
	{

		int i;
		for (i = 0; i < _count; i++)
		{
			if (this.inner[i] == value)
				return i;
		}
		return -1;

	}

	public void insert(int index, int value)
	{

		this.doInsertItem(index, value);

	}

	public void removeAt(int index)
	{

		this.doRemoveItem(index);

	}

	public int getCount()
	{

		return _count;

	}

	/**
	 * Reports false even for a fixed-size list, which still allows setItem.
	 */
	public boolean getIsReadOnly()
	{

		return false;

	}

	public void add(int value)
	{

		this.doAddItem(value);

	}

	public void clear()
	{

		this.doClearItems();

	}

	public boolean contains(int value)
	{

		if (this.indexOf(value) >= 0)
			return true;
		else
			return false;

	}

	/**
	 * Copies the live items into array from index onward with no bounds check of its own. A target
	 * that is too short throws ArrayIndexOutOfBoundsException after the items that fit are
	 * written.
	 */
	public void copyTo(int[] array, int index)
	{

		int count = _count;
		for (int i = 0; i < count; i++)
			array[index + i] = this.inner[i];

	}

	public boolean remove(int value)
	{

		if (!_isFixedSize)
		{
			int index = this.indexOf(value);
			if (index < 0)
				return false;
			else
			{
				this.doRemoveItem(index);
				return true;
			}
		}
		else
			throw new NotSupportedException();

	}

	public ArrayList asArrayList()
	{
		ArrayList arr = new ArrayList();
		for (int i = 0; i < this.getCount(); i++)
			arr.add(this.getItem(i));
		return arr;
	}

	public boolean getIsFixedSize()
	{
		return _isFixedSize;
	}

	/**
	 * Returns the new count, which is one past the index where the item landed.
	 */
	public int addObject(Object value)
	{
		if (!_isFixedSize)
		{
			this.doAddItem((Integer)value);
			return this.getCount();
		}
		else
			throw new NotSupportedException();
	}

	public boolean containsObject(Object value)
	{
		return this.contains((Integer)value);
	}

	public int indexOfObject(Object value)
	{
		return this.indexOf((Integer)value);
	}

	public void insertObject(int index, Object value)
	{
		if (!_isFixedSize)
		{
			this.doInsertItem(index, (Integer)value);
		}
		else
			throw new NotSupportedException();
	}

	/**
	 * Removes only the first match and does nothing when the value is absent.
	 */
	public void removeObject(Object value)
	{
		if (!_isFixedSize)
		{
			int index = this.indexOf((Integer)value);
			if (index < 0)
				return;
			this.doRemoveItem(index);
		}
		else
			throw new NotSupportedException();
	}

	public void copyToObject(Object[] array, int index)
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
	 * When tryArray declines the source, it is enumerated as IEnumerable, so a source of any other
	 * type fails the cast with ClassCastException. count moves the insert position forward so the
	 * items keep their source order.
	 */
	public void insertRange(int index, Object source)
	{
		if (!_isFixedSize)
		{
			if (this.tryArray(index, source))
				return;
			int count = 0;
			for (IEnumerator curEnum = ((IEnumerable)source).getEnumeratorObject(); curEnum.moveNext(); )
			{
				this.insert(index + count, (Integer)curEnum.getCurrentObject());
				count++;
			}
		}
		else
			throw new NotSupportedException();
	}

	/**
	 * Removes at the same index count times, because each removal pulls the next item into that
	 * slot: removeRange(1, 2) on [1,2,3,4] leaves [1,4].
	 */
	public void removeRange(int index, int count)
	{
		if (!_isFixedSize)
		{
			for (int i = 0; i < count; i++)
				removeAt(index);
		}
		else
			throw new NotSupportedException();
	}

	/**
	 * Sorts the first _count items only, in the order the comparison gives.
	 */
	public void sort(Func__3<Integer, Integer, Integer> comparison)
	{

		// Boxes the items into an Integer array because Arrays.sort takes a comparator only for
		// object arrays. That sort is stable, so items the comparison calls equal keep their
		// order. The results are unboxed back in place.
		Integer[] items = new Integer[_count];
		for (int i = 0; i < _count; i++)
			items[i] = this.inner[i];
		Arrays.sort(items, new FuncComparator__1<Integer>(new TypeInfo(Integer.class), comparison));
		for (int i = 0; i < _count; i++)
			this.inner[i] = items[i];

	}

	public void sort()
	{

		// Sorts the live range ascending and leaves old slots past _count untouched.
		Arrays.sort(this.inner, 0, _count);

	}

	public void addRange(IEnumerable__1<Integer> source)
	{
		if (!_isFixedSize)
		{
			for (IEnumerator__1 curEnum = source.getEnumerator(); curEnum.moveNext(); )
			{
				add((Integer)curEnum.getCurrent());
			}
		}
		else
			throw new NotSupportedException();
	}

	/**
	 * Grows once for the whole batch and then does one bulk copy: with _count 3 and capacity 4,
	 * adding 3 values asks for 6 and grows to 8.
	 */
	public void addRange(int[] values)
	{
		if (!_isFixedSize)
		{
			ensureCapacity(_count + values.length);
			System.arraycopy(values, 0, this.inner, _count, values.length);
			_count += values.length;
		}
		else
			throw new NotSupportedException();
	}

	//------------------------------------------------------------------------------------------------------------
	public IEnumerator__1<Integer> getEnumerator()
	{
		// Instantiate the Enumerable interface.
		EnumerableImpl__1<Integer> enumerable = new EnumerableImpl__1<Integer>(new TypeInfo(Integer.class))
			{
				// Asking this enumerable for an untyped enumerator returns the same typed one.
				@Override
				public IEnumerator getEnumeratorObject()
				{
					return getEnumerator();
				}
				@SuppressWarnings("synthetic-access")
				@Override
				public IEnumerator__1<Integer> getEnumerator()
				{
					// The closure holds the count and position that moveNext keeps across calls.
					// Each enumerator gets its own, so two enumerators do not share a position.
					class GetEnumeratorClosure { public int count; public int index; };
					final GetEnumeratorClosure closure = new GetEnumeratorClosure();
					// Instantiate the Enumerator interface.
					EnumeratorImpl__1<Integer> enumerator = new EnumeratorImpl__1<Integer>(new TypeInfo(Integer.class))
						{
							public Integer current;
							public int state = 0;

							@Override
							public Object getCurrentObject()
							{
								return this.current;
							}
							@SuppressWarnings("synthetic-access")
							@Override
							public Integer getCurrent()
							{
								return this.current;
							}
							// For a two-item list, the first call runs states 0, 1, 5, 2 and
							// returns the first item. The second runs 3, 4, 5, 2 and returns the
							// next. The third runs 3, 4, 5, 6 and ends at -2, so the loop stops
							// and every later call returns false. An empty list runs 0, 1, 5, 6
							// and returns false at once.
							@Override
							public boolean moveNext()
							{
								// State machine: 0 and 1 initialize, 2 yields the current item, 3 to 5 advance and test, 6 and -2 finish.
						    	do {
									switch (this.state) {
										case -2:
											return false;
										case 0:
											// The count is read only once, so items added later
											// are not visited. getItem still checks the live count
											// and throws IndexOutOfBoundsException if items were
											// removed in the meantime.
											closure.count = IntList.this.getCount();
											this.state = 1;
											break;
										case 1:
											closure.index = 0;
											this.state = 5;
											break;
										case 2:
											this.current = IntList.this.getItem(closure.index);
											this.state = 3;
											return true;
										case 3:
											this.state = 4;
											break;
										case 4:
											closure.index = closure.index + 1;
											this.state = 5;
											break;
										case 5:
											if (closure.index < closure.count)
											{
												this.state = 2;
												break;
											}
											else
												this.state = 6;
											break;
										case 6:
											this.state = -2;
											break;
										default:
											break;
									}
								} while (this.state > 0);
								return false;
							}
						};
					return enumerator;
				}
			};
		return enumerable.getEnumerator();
	}

	//------------------------------------------------------------------------------------------------------------
	public IEnumerator getEnumeratorObject()
	{
		// Instantiate the Enumerable interface.
		EnumerableImpl enumerable = new EnumerableImpl()
			{
				// Runs the same state machine as getEnumerator, but current holds the boxed
				// Integer as an Object.
				class GetEnumeratorObjectClosure { public int count; public int index; };
				@Override
				public IEnumerator getEnumeratorObject()
				{
					return getEnumerator();
				}
				@SuppressWarnings("synthetic-access")
				public IEnumerator getEnumerator()
				{
					final GetEnumeratorObjectClosure closure = new GetEnumeratorObjectClosure();
					// Instantiate the Enumerator interface.
					final EnumeratorImpl enumerator = new EnumeratorImpl()
						{
							public Object current;
							public int state = 0;
							@Override
							public Object getCurrentObject()
							{
								return this.current;
							}

							@SuppressWarnings("synthetic-access")
							public Object getCurrent()
							{
								return this.current;
							}
							@Override
							public boolean moveNext()
							{
								// State machine: 0 and 1 initialize, 2 yields the current item, 3 to 5 advance and test, 6 and -2 finish.
						    	do {
									switch (this.state) {
										case -2:
											return false;
										case 0:
											closure.count = IntList.this.getCount();
											this.state = 1;
											break;
										case 1:
											closure.index = 0;
											this.state = 5;
											break;
										case 2:
											this.current = IntList.this.getItem(closure.index);
											this.state = 3;
											return true;
										case 3:
											this.state = 4;
											break;
										case 4:
											closure.index = closure.index + 1;
											this.state = 5;
											break;
										case 5:
											if (closure.index < closure.count)
											{
												this.state = 2;
												break;
											}
											else
												this.state = 6;
											break;
										case 6:
											this.state = -2;
											break;
										default:
											break;
									}
								} while (this.state > 0);
								return false;
							}
						};
					return enumerator;
				}
			};
		// Each call builds a fresh closure, so every enumerator starts from the first item.
		return enumerable.getEnumeratorObject();
	}

};
