/*
 * Stores ints in a growable array, inner, where _count marks how many leading slots are live.
 * Growth goes through ensureCapacity, which rounds a request up to a power of two tracked by the
 * exponent _pow. Public list methods funnel into the do*Item methods, which throw on fixed-size
 * lists. The Object overloads unbox to Integer before delegating. Both enumerators read items by
 * index through getItem and take the count once, when they start.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class IntList implements IHasTypeParameters,IEnumerable__1<Integer> {
    /**
     * Builds new TypeInfo objects on each call: List__1 with one base, IList__1 over Integer, and
     * Integer as its single type parameter.
     */
    public TypeInfo getTypeInfo() 
    {
        TypeInfo baseType0 = new TypeInfo(IList__1.class , new TypeInfo[]{ new TypeInfo(Integer.class)} );
        TypeInfo ret = new TypeInfo(List__1.class);
        ret.baseTypeInfos = new TypeInfo[1];
        ret.baseTypeInfos[0] = baseType0;
        ret.typeParameters = new TypeInfo[]{ new TypeInfo(Integer.class)};
        return ret;
    }
	/**
	 * Exponent of the last power-of-two size; it only grows, and ensureCapacity resumes from it.
	 */
	private int _pow = 0;
	private int _capacity = 0;
	/**
	 * Slots from _count onward hold leftover values from earlier removes and clears.
	 */
	public int[] inner;
	private int _count = 0;
	private boolean _isFixedSize = false;
	
	public IntList()
	{
		// inner stays null until the first add; ensureCapacity skips the copy while it is null.
		this.inner = null;
	}
	
	public IntList(int[] array, boolean isFixedSize)
	{
		_isFixedSize = isFixedSize;
		this.inner = array;
		// The given array becomes the backing store itself, so all its elements count as live and
		// later writes change the caller's array.
		_count = inner.length;
		_capacity = _count;
		// Picks the smallest power of two, starting at 4, that is at least the array length, e.g.
		// length 5 gives _pow 3; an empty array leaves _pow at 0.
		while (Math.pow(2, _pow) < _capacity)
		{
			if (_pow == 0)
			{
				_pow = 2;
			}
			else
			{
				_pow++;
			}
		}
		// _capacity stays at inner.length, so the next add that needs room reallocates the array.
		_capacity = inner.length;
	}
	
	public IntList(IEnumerable__1<Integer> source)
	{
		// Each item is unboxed into an int, so a null item throws NullPointerException.
		for (IEnumerator__1<Integer> en = source.getEnumerator(); en.moveNext();)
		{
			int item = en.getCurrent();
			add(item);
		}
	}
	
	public IntList(int capacity)
	{
		// E.g. capacity 10 walks _pow through 0, 2, 3 and 4 and allocates 16 slots; _count stays
		// 0.
		ensureCapacity(capacity);
	}
	
	
	private void ensureCapacity(int capacity)
	{
		// A request below the current length needs no new array.
		if (capacity < _capacity)
		{
			return;
		}
		// grow to the next power of two, starting at 4
		while (Math.pow(2, _pow) < capacity)
		{
			if (_pow == 0)
			{
				_pow = 2;
			}
			else
			{
				_pow++;
			}
		}
		// E.g. after the first add allocates 1 slot, the second add asks for 2, lifts _pow from 0
		// straight to 2 and allocates 4 slots.
		int newCapacity = (int)Math.pow(2, _pow);
		
		int[] newArr = new int[newCapacity];
		if (inner != null)
		{
			// Copies the whole old array, leftover tail included, so live items keep their
			// positions.
			System.arraycopy(inner, 0, newArr, 0, inner.length);
		}
		_capacity = newCapacity;
		inner = newArr;
	}
	
	protected void doSetItem(int index, int newItem)
	{
		if (index < 0 && index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}
		inner[index] = newItem;
	}
	
	protected void doInsertItem(int index, int newItem)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		if (index < 0 && index > _count)
		{
			throw new IndexOutOfBoundsException();
		}
		// Inserting at the end is an append, which needs no shift.
		if (index == _count)
		{
			doAddInternal(newItem);
			return;
		}
		// Makes room first, then shifts the tail right by one; e.g. with _count 4, inserting at 1
		// moves items 1..3 to 2..4.
		ensureCapacity(_count + 1);
		System.arraycopy(inner, index, inner, index + 1, _count - index);
		inner[index] = newItem;
		_count++;
	}
	
	private void doAddInternal(int newItem)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Grows before writing, because inner[_count] lies past the end whenever the array is
		// full.
		ensureCapacity(_count + 1);
		inner[_count] = newItem;
		_count++;
	}
	
	protected void doAddItem(int newItem)
	{
		doAddInternal(newItem);
	}
	
	protected void doRemoveItem(int index)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}
		// Removing the last item needs no shift; its slot keeps the old value and only _count
		// drops.
		if (_count > index + 1)
		{
			System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));
		}
		_count--;
	}

	protected void doClearItems()
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Only resets the count; old values stay in inner and the capacity is kept.
		_count = 0;
	}
	
	public Object setItemObject(int index, Object value)
	{
		// Unboxing the cast means a null value throws NullPointerException and a non-Integer
		// throws ClassCastException.
		doSetItem(index, (Integer)value);
		return value;
	}

	public Object getItemObject(int index)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}
		// The int is autoboxed to Integer on return.
		return inner[index];
	}

	public int setItem(int index, int value)
	{
		doSetItem(index, value);
		return value;
	}

	public int getItem(int index)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}
		return inner[index];
	}

	/**
	 * Linear scan of the live prefix; returns the first match, or -1 when the item is absent.
	 */
	public int indexOf(int item)
	{
		for (int i = 0; i < _count; i++)
		{
			if (this.inner[i] == item)
			{
				return i;
			}
		}
		return -1;
	}

	public void insert(int index, int item)
	{
		doInsertItem(index, item);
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

	public void add(int item)
	{
		doAddItem(item);
	}

	public void clear()
	{
		doClearItems();
	}

	public boolean contains(int item)
	{
		return indexOf(item) >= 0;
	}

	public void copyTo(int[] array, int arrayIndex)
	{
		// Copies _count items starting at arrayIndex; an array that is too short throws
		// ArrayIndexOutOfBoundsException after the earlier slots have been written.
		int count = _count;
		for (int i = 0; i < count; i++)
		{
			array[arrayIndex + i] = this.inner[i];
		}
	}

	public boolean remove(int item)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Only the first occurrence is removed; a missing item returns false and leaves the list
		// unchanged.
		int index = indexOf(item);
		if (index < 0)
		{
			return false;
		}
		this.doRemoveItem(index);
		return true;
	}

	public Object[] asArray()
	{
		// Boxes each live item into a new array of exactly _count slots.
		Object[] ret = new Object[_count];
		for (int i = 0; i < _count; i++)
		{
			ret[i] = this.inner[i];
		}
		return ret;
	}

	public boolean getIsFixedSize()
	{
		return _isFixedSize;
	}

	public int addObject(Object value)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Returns the count after the add, not the new item's index.
		doAddItem((Integer)value);
		return getCount();
	}

	public boolean containsObject(Object value)
	{
		return contains((Integer)value);
	}

	public int indexOfObject(Object value)
	{
		return indexOf((Integer)value);
	}

	public void insertObject(int index, Object value)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		doInsertItem(index, (Integer)value);
	}

	public void removeObject(Object value)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// An absent value is ignored without error.
		int index = indexOf((Integer)value);
		if (index < 0)
		{
			return;
		}
		doRemoveItem(index);
	}

	public void copyToObject(Object[] array, int index)
	{
		throw new UnsupportedOperationException();
	}

	public boolean getIsSynchronized()
	{
		return false;
	}

	public Object getSyncRoot()
	{
		return null;
	}

	public void insertRange(int index, Object collection)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Arrays and IList__1 sources are handled by tryArray; anything else must be an
		// IEnumerable, or the cast below throws ClassCastException.
		if (tryArray(index, collection))
		{
			return;
		}
		int j = 0;
		IEnumerable ienum = (IEnumerable)collection;
		IEnumerator en = ienum.getEnumeratorObject();
		while (en.moveNext())
		{
			Object item = en.getCurrentObject();
			// Offsetting by j keeps the source order at the insertion point.
			insert(index + j, (Integer)item);
			j++;
		}
	}

	public void removeRange(int index, int numToRemove)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Removes numToRemove items starting at index; e.g. index 2 with count 3 removes what were
		// items 2, 3 and 4. A count past the end throws IndexOutOfBoundsException partway, after
		// the earlier removals are done.
		for (int i = 0; i < numToRemove; i++)
		{
			// Removes the item at index each time; later items shift down into that position.
			removeAt(index);
		}
	}

	private boolean tryArray(int index, Object collection)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Object[] entries are unboxed one by one, so a null entry throws NullPointerException
		// after the earlier ones are inserted.
		if (collection instanceof Object[])
		{
			Object[] asArray = (Object[])collection;
			for (int i = 0; i < asArray.length; i++)
			{
				insert(index + i, (Integer)asArray[i]);
			}
			return true;
		}
		if (collection instanceof int[])
		{
			int[] asArray = (int[])collection;
			for (int i = 0; i < asArray.length; i++)
			{
				insert(index + i, asArray[i]);
			}
			return true;
		}
		// A null result from the cast means the source is not an IList__1 of Integer; the method
		// then returns false and insertRange enumerates it instead.
		IList__1<Integer> asList = (IList__1<Integer>)Caster.genericDynamicCast(collection, new TypeInfo(IList__1.class , new TypeInfo[]{ new TypeInfo(Integer.class)} ));
		if (asList != null)
		{
			// Reads the source by index, inserting each item one position after the previous one.
			for (int i = 0; i < asList.getCount(); i++)
			{
				insert(index + i, asList.getItem(i));
			}
			return true;
		}
		return false;
	}

	public void sort(Func__3<Integer, Integer, Integer> compare)
	{
		if (_count < 1)
		{
			return;
		}
		// Copies the live items into a boxed list, because Collections.sort takes a Comparator
		// over objects while Arrays.sort on an int[] takes none.
		List<Integer> innerList = new ArrayList<Integer>(_count);
		for (int i = 0; i < _count; i++)
		{
			innerList.add(inner[i]);
		}
		// The comparator is built from compare; the sorted values are then written back over the
		// live prefix.
		Collections.sort(innerList, new FuncComparator__1(new TypeInfo(Integer.class), compare));
		for (int i = 0; i < _count; i++)
		{
			inner[i] = innerList.get(i);
		}
	}
	
	public void sort()
	{
		if (_count < 1)
		{
			return;
		}
		// Sorts only the live prefix in ascending order; slots past _count are untouched.
		Arrays.sort(inner, 0, _count);
	}
	
	public void addRange(IEnumerable__1<Integer> values)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		for (IEnumerator__1<Integer> en = values.getEnumerator(); en.moveNext();)
		{
			// Items are added one at a time, so the array may grow several times.
			int item = en.getCurrent();
			add(item);
		}
	}
	
	public void addRange(int[] values)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Grows once for the whole batch and then copies in bulk; e.g. _count 3 in 4 slots plus 3
		// values asks for 6 and reallocates to 8.
		this.ensureCapacity(this._count + values.length);
		System.arraycopy(values, 0, this.inner, this._count, values.length);
		this._count += values.length;
	}

	
	/**
	 * Holds the count snapshot and the cursor for one enumerator's state machine.
	 */
	class __closure_IntList_GetEnumerator
	{
		public int count;
		public int i;
	}

    /**
     * Builds an EnumerableImpl__1 only to call its getEnumerator, so each call returns a new
     * enumerator that starts before the first item.
     */
    public IEnumerator__1<Integer> getEnumerator() {
        EnumerableImpl__1<Integer> __ret = new EnumerableImpl__1<Integer>( new TypeInfo(Integer.class)) {
                        public IEnumerator getEnumeratorObject() {                          
                            return getEnumerator();
                        }         
            
            @Override
            public IEnumerator__1<Integer> getEnumerator() {
                // Each enumerator gets its own closure, so two enumerators never share a cursor.
                final __closure_IntList_GetEnumerator  __closure = new __closure_IntList_GetEnumerator (); 
                        IEnumerator__1<Integer> __ret = new EnumeratorImpl__1<Integer>( new TypeInfo(Integer.class)) {
                        public Integer __current ;
                        public int __state = 0;
                        public Object getCurrentObject() {
                                return __current;
                        }
                        public Integer getCurrent() {
                            return __current;
                        }
                        // iterator state machine over the list items
                        public boolean moveNext() {
                            // A do-while loop, so state 0 runs on the first call even though the
                            // loop only repeats while the state is positive.
                            do {
                                switch (__state) {
                                // State -2 means finished; any later call keeps returning false.
                                case -2:
                                    return false;
                                case 0:
                                    // The count is read once, on the first moveNext, so items
                                    // added later are not visited; after removals, getItem throws
                                    // once i reaches the new count.
                                    __closure.count = IntList.this.getCount();
                                    __state=1;
                                    break;
                                case 1:
                                    __closure.i = 0;
                                    __state=5;
                                    break;
                                case 2:
                                    // Yields item i and moves to state 3, so the next call resumes
                                    // by advancing i.
                                    __current = (Integer)IntList.this.getItem(__closure.i);
                                    __state=3;
                                    return true;
                                case 3:
                                    __state=4;
                                    break;
                                case 4:
                                    __closure.i++;
                                    __state=5;
                                    break;
                                case 5:
                                    // E.g. with count 2, items are yielded at i 0 and 1; at i 2
                                    // the test fails, and states 6 and -2 end the loop with false.
                                    if (__closure.i < __closure.count) {
                                   __state=2;
                                }
                                else {
                                   __state=6;
                                }
                                    break;
                                case 6:
                                    __state = -2;
                                    break;
                                }
                            } while (__state > 0);
                            return false;
                        }
                    };
                return __ret;
                }
        };
        return __ret.getEnumerator();
    }
    
	class __closure_IntList_getEnumeratorObject
	{
		public int count;
		public int i;
	}

    /**
     * Runs the same state machine as getEnumerator, but stores each item boxed as Object for the
     * non-generic IEnumerator.
     */
    public IEnumerator getEnumeratorObject() {

                        EnumerableImpl __ret = new EnumerableImpl() {
                        public IEnumerator getEnumeratorObject() {
                            // This getEnumerator is the anonymous class's own method, which
                            // returns the non-generic enumerator.
                            return getEnumerator();
                        }

                        public IEnumerator getEnumerator() {
                            final __closure_IntList_getEnumeratorObject  __closure = new __closure_IntList_getEnumeratorObject (); 
                            IEnumerator __ret = new EnumeratorImpl() {
                            public Object __current ;
                            public int __state = 0;
                            public Object getCurrentObject() {
                                return __current;
                            }
                            public Object getCurrent() {
                                return __current;
                            }
                            // iterator state machine over the list items
                            public boolean moveNext() {
                                do {
                                    switch (__state) {
                                    case -2:
                                        return false;
                                    case 0:
                                        __closure.count = IntList.this.getCount();
                                        __state=1;
                                        break;
                                    case 1:
                                        __closure.i = 0;
                                        __state=5;
                                        break;
                                    case 2:
                                        __current = (Object)IntList.this.getItem(__closure.i);
                                        __state=3;
                                        return true;
                                    case 3:
                                        __state=4;
                                        break;
                                    case 4:
                                        __closure.i++;
                                        __state=5;
                                        break;
                                    case 5:
                                        if (__closure.i < __closure.count) {
                                       __state=2;
                                    }
                                    else {
                                       __state=6;
                                    }
                                        break;
                                    case 6:
                                        __state = -2;
                                        break;
                                    }
                                } while (__state > 0);
                                return false;
                            }
                        };
                    return __ret;
                    }
        };
		return __ret.getEnumeratorObject();
	}
}
