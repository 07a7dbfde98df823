/*
 * A growable list of primitive doubles backed by the public array inner, of which only the first
 * _count slots hold items. Single-item changes go through the do* methods, which check the
 * fixed-size flag and bounds, call ensureCapacity to grow inner in power-of-two steps, and shift
 * elements with System.arraycopy. The Object-taking methods unbox their argument to double and
 * reuse those same paths. Both enumerators are lazy state machines that read the count on their
 * first moveNext and then fetch items through getItem.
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

public class DoubleList implements IHasTypeParameters
{

    /**
     * Builds a fresh descriptor on each call: List__1 with Double as its one type parameter, and
     * IList__1 of Double as its single base.
     */
    public TypeInfo getTypeInfo()
    {
        TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)});
        TypeInfo ret = new TypeInfo(List__1.class);
        ret.baseTypeInfos = new TypeInfo[1];
        ret.baseTypeInfos[0] = baseType0;
        ret.typeParameters = new TypeInfo[] {new TypeInfo(Double.class)};
        return ret;
    }

	/**
	 * Exponent of the power-of-two length that ensureCapacity last allocated. It moves from 0
	 * straight to 2 and then up by one, so array sizes run 1, 4, 8, 16.
	 */
	private int _pow = 0;
	/**
	 * Length of inner as last recorded; ensureCapacity compares each request against it.
	 */
	private int _capacity = 0;
	/**
	 * Backing storage. Slots from _count up are unused and may still hold values left by removals
	 * or clear. It is null until the first growth when the list is built without an array.
	 */
	public double[] inner;
	private int _count = 0;
	/**
	 * When true, every add, insert, remove and clear path throws NotSupportedException, while
	 * setItem and sort still work.
	 */
	private boolean _isFixedSize = false;
	
	public DoubleList()
	{
		inner = null;
	}
	
	public DoubleList(double[] array, boolean isFixedSize)
	{
		// The caller's array is used as is, so writes through setItem reach it until a growth
		// replaces inner; a null array throws on the next line.
		inner = array;
		_count = inner.length;
		_capacity = _count;
		// Rounds _pow up so that 2^_pow covers the length, with a smallest step of 4. For a length
		// of 5, _pow goes 0, 2, 3. The recorded capacity stays the array's own length, so the
		// first add grows inner.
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
		
		_capacity = inner.length;

		_isFixedSize = isFixedSize;
	}
	
	/**
	 * Starts empty with a null inner and appends each value through add. Tracing ensureCapacity,
	 * the first item allocates a 1-slot array and the second a 4-slot one.
	 */
	public DoubleList(IEnumerable__1<Double> source)
	{
		IEnumerator__1<Double> en = source.getEnumerator();
		double item;
		
		while (en.moveNext())
		{
			item = en.getCurrent();
			this.add(item);
		}
	}
	
	/**
	 * Preallocates the next power of two at or above capacity, so 5 gives 8, while 0 or 1 gives a
	 * 1-slot array; a negative capacity returns at once and leaves inner null.
	 */
	public DoubleList(int capacity)
	{
		ensureCapacity(capacity);
	}

	// grows the backing array to the next power of two that holds the requested capacity
	private void ensureCapacity(int capacity)
	{
		// Requests below the recorded capacity need no new array.
		if (capacity < _capacity)
		{
			return;
		}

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
		
		// Math.pow returns a double, so the power is cast back to int; for _pow 3 this gives 8.
		int newCapacity = (int)java.lang.Math.pow(2, _pow);
		double[] newArr = new double[newCapacity];
		
		if (null != inner)
		{
            // Copies the whole old array, unused slots included, so every live item keeps its
            // position.
            System.arraycopy(inner, 0, newArr, 0, inner.length);
		}
		
		_capacity = newCapacity;
		inner = newArr;		
	}
	
	/**
	 * Only slots below _count can be overwritten. This path ignores the fixed-size flag, so a
	 * wrapped array stays writable.
	 */
	protected void doSetItem(int index, double newItem)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}

		inner[index] = newItem;		
	}
	
	protected void doInsertItem(int index, double newItem)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}

		if (index < 0 && index > _count)
		{
			throw new IndexOutOfBoundsException();
		}

		// Inserting at the end is handed to doAddItem, which grows and appends without any shift.
		if (index == _count)
		{
			doAddItem(newItem);
			return;
		}

		ensureCapacity(_count + 1);
		
        // Opens a gap by moving items index.._count-1 one slot right; arraycopy copes with the
        // overlap. For example, count 3 and index 1 move items 1..2 to 2..3.
        System.arraycopy(inner, index, inner, index + 1, _count - index);
        
		inner[index] = newItem;		
		_count++;
	}
	
	protected void doAddItem(double newItem)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}

		// Grows before writing so that inner[_count] is a valid slot.
		ensureCapacity(_count + 1);
		
		inner[_count] = newItem;
		_count++;
	}

	protected void doRemoveItem(int index)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}

		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}

		// Removing the last item needs no shift. Otherwise the later items move one slot left:
		// count 4 and index 1 copy 2 items from 2..3 to 1..2.
		if (_count > index + 1)
		{
            System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));
		}

		// The vacated last slot keeps its old value but lies past _count, so reads never reach it.
		_count--;		
	}

	protected void doClearItems()
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}
		
		// Only the count is reset; inner and its capacity are kept for reuse.
		_count = 0;
	}

	/**
	 * The cast unboxes value as a Double, so a null throws NullPointerException and an Integer
	 * throws ClassCastException.
	 */
	public Object setItemObject(int index, Object value)
	{
		doSetItem(index, (double)value);
		return value;
	}

	public Object getItemObject(int index)
	{
		if (index >= 0 && index < _count)
		{
			return inner[index];
		}
		throw new IndexOutOfBoundsException();
	}

	public double setItem(int index, double value)
	{
		doSetItem(index, value);
		return value;
	}

	public double getItem(int index)
	{
		if (index >= 0 && index < _count)
		{
			return inner[index];
		}
		throw new IndexOutOfBoundsException();
	}

	/**
	 * Linear scan with ==, so NaN is never found and 0.0 matches -0.0. It returns the first match,
	 * or -1.
	 */
	public int indexOf(double item)
	{
		for (int i = 0; i < _count; i++)
		{
			if (inner[i] == item)
			{
				return i;
			}
		}

		return -1;
	}

	public void insert(int index, double item)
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

	public void add(double item)
	{
		doAddItem(item);
	}

	public void clear()
	{
		doClearItems();
	}

	public boolean contains(double item)
	{

		if (indexOf(item) >= 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * The caller must leave room for _count slots from arrayIndex on, or the array bounds check
	 * throws after some items are already written.
	 */
	public void copyTo(double[] array, int arrayIndex)
	{

		int count = _count;
		for (int i = 0; i < count; i++)
		{
			array[arrayIndex + i] = inner[i];
		}
	}

	/**
	 * Removes only the first occurrence that indexOf finds.
	 */
	public boolean remove(double item)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}
		
		int index = indexOf(item);

		if (index < 0)
		{
			return false;
		}

		doRemoveItem(index);

		return true;
	}

	public ArrayList asArrayList()
	{

		ArrayList ret = new ArrayList();
		for (int i = 0; i < getCount(); i++)
		{
			ret.add(getItem(i));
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
			throw new NotSupportedException();
		}
		
		doAddItem((double)value);
		// Returns the new count, which is one more than the index of the added item.
		return getCount();
	}

	public boolean containsObject(Object value)
	{
		return contains((double)value);
	}

	public int indexOfObject(Object value)
	{
		return indexOf((double)value);
	}

	public void insertObject(int index, Object value)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}
		
		doInsertItem(index, (double)value);
	}

	/**
	 * Does nothing when the value is absent.
	 */
	public void removeObject(Object value)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}
		
		int index = indexOf((double)value);
		if (index < 0)
		{
			return;
		}

		doRemoveItem(index);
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
	 * Arrays, DoubleLists and IList__1 of Double inputs are handled by tryArray. Anything else is
	 * cast to the non-generic IEnumerable and enumerated.
	 */
	public void insertRange(int index, Object collection)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}
		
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
			// Each item goes just after the previous one, so the inserted run keeps the source
			// order.
			insert(index + j, (double)item);
			j++;
		}
	}
	
	/**
	 * Removing repeatedly at the same index works because each removal shifts the next item into
	 * that slot. Each step is bounds-checked, so running past the end throws after some items are
	 * already gone.
	 */
	public void removeRange(int index, int numToRemove)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}
		
		for (int i = 0; i < numToRemove; i++)
		{
			removeAt(index);
		}
	}

	/**
	 * Returns true when it recognised collection and inserted its items, and false so the caller
	 * falls back to enumeration. Items go in one at a time, so each insert shifts the tail again.
	 */
	private boolean tryArray(int index, Object collection)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}
		
		if (collection instanceof java.lang.Object[])
		{
			Object[] asArray = (java.lang.Object[])collection;

			for (int i = 0; i < asArray.length; i++)
			{
				this.insert(index + i, (double)asArray[i]);
			}
			return true;
		}
		else if (collection instanceof double[])
		{
			double[] asArray = (double[])collection;
			for (int i = 0; i < asArray.length; i++)
			{
				this.insert(index + i, asArray[i]);
			}
			return true;
		}
		else if (collection instanceof DoubleList)
		{
			// Reads the other list's backing array directly, but stops at its count so unused
			// slots are skipped.
			double[] innerArr = ((DoubleList)collection).inner;
			int otherCount = ((DoubleList)collection).getCount();
			for (int i = 0; i < otherCount; i++)
			{
				this.insert(index + i, innerArr[i]);
			}
			return true;
		}
		else
		{
			IList__1<Double> asList = (IList__1<Double>)Caster.genericDynamicCast(collection, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) }));
            
            // A null result from the cast falls through to return false.
            if (null != asList)
			{
				for (int i = 0; i < asList.getCount(); i++)
				{
					this.insert(index + i, asList.getItem(i));
				}
				return true;
			}
		}
		return false;
	}

    public void sort(Func__3<Double, Double, Integer> compare)
    {
        // Sorts only the live range in the order compare gives, leaving the unused tail untouched.
        Double[] items = new Double[this._count];
        for (int i = 0; i < this._count; i++)
        {
            items[i] = this.inner[i];
        }
        Arrays.sort(items, new FuncComparator__1<Double>(new TypeInfo(Double.class), compare));
        for (int i = 0; i < this._count; i++)
        {
            this.inner[i] = items[i];
        }
    }
    
    /**
     * Ascending natural order over the live range only; Arrays.sort on doubles puts -0.0 before
     * 0.0 and NaN last.
     */
    public void sort()
    {
    	Arrays.sort(this.inner, 0, this._count);
    }

    public void addRange(IEnumerable__1<Double> values)
    {
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}
    	
    	// Each Double is unboxed when passed to add, so a null element throws.
    	IEnumerator__1<Double> en = values.getEnumerator();
    	Double item;

    	while (en.moveNext())
    	{
    		item = en.getCurrent();
    		this.add(item);
    	}
    }

	public void addRange(double[] values)
	{
		if (_isFixedSize)
		{
			throw new NotSupportedException();
		}
		
		// Grows once for the whole batch, then block-copies the values after the live items. With
		// _pow at 2, count 3 plus 6 values asks for 9 and gets 16.
		ensureCapacity(_count + values.length);
		System.arraycopy(values, 0, this.inner, this._count, values.length);
		this._count += values.length;
	}

    /**
     * Iteration state for one enumerator: the count taken at start and the current position.
     */
    class GetEnumeratorClosure
	{
		public int count;
		public int i;
	}
	
	/**
	 * Each call builds a new enumerable and returns its first enumerator, so every caller gets an
	 * independent cursor positioned before the first item.
	 */
	public IEnumerator__1<Double> getEnumerator()
	{

		EnumerableImpl__1<Double> ret = new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
		{

			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			public IEnumerator__1<Double> getEnumerator()
			{

				final GetEnumeratorClosure closure = new GetEnumeratorClosure();

				EnumeratorImpl__1<Double> ret = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
				{

					public Double current;

					public Object getCurrentObject()
					{
						return current;
					}

					public Double getCurrent()
					{
						return current;
					}

					public int state = 0;

					// state machine that yields items 0..count-1, one per call
					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
							// start
							case 0:
								// The count is read once, so items added during iteration are not
								// visited, and after removals getItem throws once i reaches the
								// new count.
								closure.count = DoubleList.this.getCount();
								state = 1;
								break;
							case 1:
								closure.i = 0;
								state = 5;
								break;
							case 2:
								// Yields one item; the next call resumes at state 3 and advances
								// i.
								current = DoubleList.this.getItem(closure.i);
								state = 3;
								return true;
							case 3:
								state = 4;
								break;
							case 4:
								closure.i++;
								state = 5;
								break;
							case 5:
								if (closure.i < closure.count)
								{
									state = 2;
								}
								else
								{
									state = 6;
									break;
								}
								break;
							case 6:
								// State -2 stops the loop, and every later call falls into default
								// and returns false.
								state = -2;
								break;
							default:
								break;
							}
						}
						while (state > 0);

						return false;
					}
				};
				return ret;
			}
		};
		return ret.getEnumerator();
	}
	
	class GetEnumeratorObjectClosure
	{
		public int count;
		public int i;
	}

	/**
	 * Walks the items the same way as getEnumerator, but through the non-generic interfaces, with
	 * current boxed as an Object.
	 */
	public IEnumerator getEnumeratorObject()
	{

		EnumerableImpl ret = new EnumerableImpl()
		{

			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			public IEnumerator getEnumerator()
			{

				final GetEnumeratorObjectClosure closure = new GetEnumeratorObjectClosure();

				EnumeratorImpl ret = new EnumeratorImpl()
				{

					public Object current;

					public Object getCurrentObject()
					{
						return current;
					}

					public Object getCurrent()
					{
						return current;
					}

					public int state = 0;

					// state machine that yields items 0..count-1, one per call
					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
							// start
							case 0:
								closure.count = DoubleList.this.getCount();
								state = 1;
								break;
							case 1:
								closure.i = 0;
								state = 5;
								break;
							case 2:
								current = DoubleList.this.getItem(closure.i);
								state = 3;
								return true;
							case 3:
								state = 4;
								break;
							case 4:
								closure.i++;
								state = 5;
								break;
							case 5:
								if (closure.i < closure.count)
								{
									state = 2;
								}
								else
								{
									state = 6;
									break;
								}
								break;
							case 6:
								state = -2;
								break;
							default:
								break;
							}
						}
						while (state > 0);

						return false;
					}
				};
				return ret;
			}
		};
		return ret.getEnumeratorObject();
	}
}
