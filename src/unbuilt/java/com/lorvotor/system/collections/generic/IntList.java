/*
 * Keeps a growable list of primitive ints in a power-of-two sized backing array, with _count
 * marking how many leading slots are live. The typed and Object-taking mutators funnel into the
 * do* methods, which check the fixed-size flag and index bounds before shifting elements with
 * System.arraycopy. Growth goes through ensureCapacity. The Object variants cast to Integer, which
 * unboxes, and then reuse the int paths. Enumerators are hand-written state machines that read
 * items through getItem and fix the item count on their first moveNext.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.Caster;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.collections.EnumerableImpl;
import com.lorvotor.system.collections.EnumeratorImpl;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;


public class IntList implements IHasTypeParameters {

    @Override
    public TypeInfo getTypeInfo() {
        // Reports this class to the runtime type system as List__1 over Integer, with IList__1 of
        // Integer as its one base type.
        TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Integer.class) });
        TypeInfo ret = new TypeInfo(List__1.class);
        ret.baseTypeInfos = new TypeInfo[1];
        ret.baseTypeInfos[0] = baseType0;
        ret.typeParameters = new TypeInfo[] { new TypeInfo(Integer.class) };
        return ret;
    }

	/**
	 * _pow is the exponent of the current capacity step; after ensureCapacity has run the array
	 * length is 2 to the _pow, so _pow 4 means 16 slots.
	 */
	private int _pow = 0;
	private int _capacity = 0;
	public int[] inner;
	/**
	 * Number of live items; reads check against it, so slots from _count up to inner.length are
	 * ignored.
	 */
	private int _count = 0;
	/**
	 * When set, the operations that change the count throw NotSupportedException, while setItem
	 * still overwrites values in place.
	 */
	private boolean _isFixedSize = false;

	public IntList()
	{
	    // No array exists until the first add, which asks ensureCapacity for 1 and gets a 1-slot
	    // array; the next add grows it to 4.
	    this.inner = null;
	}

	public IntList(int[] array, boolean isFixedSize)
	{
		this.inner = array;
		this._count = inner.length;
		this._capacity = this._count;
		// Capacity steps go 1, 4, 8, 16 and so on: _pow jumps from 0 straight to 2, so a 3-item
		// array leaves _pow at 2 and a 5-item array leaves it at 3.
		while (Math.pow(2, this._pow) < this._capacity)
		{
			if (this._pow == 0)
                this._pow = 2;
			else
                this._pow++;
		}
        // _capacity is the given array's length, because the array is used as is and not copied;
        // ensureCapacity reallocates once a request reaches that length.
        this._capacity = this.inner.length;
		this._isFixedSize = isFixedSize;
	}

	public IntList(IEnumerable__1<Integer> source)
	{
		// Items are appended one at a time through add, so the array grows through the 1, 4, 8
		// steps as needed.
		IEnumerator__1<Integer> en = source.getEnumerator();
		while (en.moveNext())
		{
			int item = en.getCurrent();
			this.add(item);
		}
	}

	public IntList(int capacity)
	{
		// Rounds the request up to a capacity step: 10 gives 16, 0 gives a 1-slot array, and a
		// negative value returns early and leaves inner null.
		this.ensureCapacity(capacity);
	}

	private void ensureCapacity(int capacity)
	{
		// Only a request strictly below the current capacity does nothing; a request equal to it
		// still allocates and copies.
		if (capacity < this._capacity)
			return;

		// _pow only grows from where it stands, so the new length is the smallest step at least as
		// large as the request; _pow 2 with a request of 5 ends at _pow 3 and 8 slots.
		while (Math.pow(2, this._pow) < capacity)
		{
			if (this._pow == 0)
                this._pow = 2;
			else
                this._pow++;
		}
		int newCapacity = (int)Math.pow(2, this._pow);
		int[] newArr = new int[newCapacity];
		// The whole old array is copied, including stale slots past _count; inner is null only
		// before the first allocation.
		if (this.inner != null)
            System.arraycopy(this.inner, 0, newArr, 0, this.inner.length);
        this._capacity = newCapacity;
        this.inner = newArr;
	}

	protected void doSetItem(int index, int newItem)
	{
		// Bounds are checked against _count, not the array length, so a slot past the end can't be
		// set even when the array has room.
		if ((index < 0) || (index >= this._count))
			throw new IndexOutOfBoundsException();
		this.inner[index] = newItem;
	}

	protected void doInsertItem(int index, int newItem)
	{
		if (this._isFixedSize)
			throw new NotSupportedException();
		if ((index < 0) || (index > this._count))
			throw new IndexOutOfBoundsException();

		// Inserting at _count is an append, handled by doAddItem.
		if (index == this._count)
		{
			this.doAddItem(newItem);
			return;
		}

		// Growth must come first so the item shifted off the end has a slot at index _count.
		this.ensureCapacity(this._count + 1);

		// arraycopy handles the overlapping source and target, shifting the tail right by one:
		// [a,b,c] with x inserted at 1 becomes [a,x,b,c].
		System.arraycopy(this.inner, index, this.inner, index + 1, this._count - index);
		this.inner[index] = newItem;
		this._count++;
	}

	protected void doAddItem(int newItem)
	{
		if (this._isFixedSize)
			throw new NotSupportedException();

		this.ensureCapacity(this._count + 1);

        this.inner[this._count] = newItem;
		this._count++;
	}

	protected void doRemoveItem(int index)
	{
		if (this._isFixedSize)
			throw new NotSupportedException();
		if ((index < 0) || (index >= this._count))
			throw new IndexOutOfBoundsException();

		// Items after index shift left by one; removing the last item needs no copy and only
		// shrinks _count.
		if (this._count > index + 1)
			System.arraycopy(this.inner, index + 1, this.inner, index, this._count - (index + 1));
		this._count--;
	}

	protected void doClearItems()
	{
		if (this._isFixedSize)
			throw new NotSupportedException();

		// Only the count resets; the array and its capacity are kept for reuse.
		this._count = 0;
	}

    public Object setItemObject(int index, Object value)
    {
        // The Integer cast unboxes, so a null or non-Integer value throws before anything is
        // written.
        this.doSetItem(index, (Integer)value);
        return value;
    }

    public Object getItemObject(int index)
    {
        if ((index < 0) || (index >= this._count))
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
		if ((index < 0) || (index >= this._count))
            throw new IndexOutOfBoundsException();

		return this.inner[index];
	}

	public int indexOf(int item)
	{
		// Linear scan over live items; returns the first matching index, or -1 when none match.
		for (int i = 0; i < this._count; i++)
			if (this.inner[i] == item)
				return i;
		return -1;
	}

	public void insert(int index, int item)
	{
		this.doInsertItem(index, item);
	}

	public void removeAt(int index)
	{
		this.doRemoveItem(index);
	}

	public int getCount()
	{
		return this._count;
	}

	public boolean getIsReadOnly()
	{
		return false;
	}

	public void add(int item)
	{
		this.doAddItem(item);
	}

	public void clear()
	{
		this.doClearItems();
	}

	public boolean contains(int item)
	{
		if (this.indexOf(item) >= 0)
            return true;
		return false;
	}

	public void copyTo(int[] array, int arrayIndex)
	{
		// No checks of its own: the destination needs arrayIndex plus getCount() slots, or Java's
		// array bounds check throws partway through.
		int count = this._count;
		for (int i = 0; i < count; i++)
			array[arrayIndex + i] = this.inner[i];
	}

	public boolean remove(int item)
	{
		if (this._isFixedSize)
			throw new NotSupportedException();

		// Only the first occurrence is removed.
		int index = this.indexOf(item);
		if (index < 0)
			return false;

		this.doRemoveItem(index);
		return true;
	}

	public ArrayList asArrayList()
	{
		ArrayList ret = new ArrayList();

		for (int i = 0; i < this.getCount(); i++)
			ret.add( (this.getItem(i)));

		return ret;
	}

    public boolean getIsFixedSize()
    {
        return this._isFixedSize;
    }

    public int addObject(Object value)
    {
        if (this._isFixedSize)
            throw new NotSupportedException();

        this.doAddItem((Integer)value);

        // Returns the count after the add, which is one more than the new item's index.
        return this.getCount();
    }

    public boolean containsObject(Object value)
    {
        return this.contains(((Integer)value));
    }

    public int indexOfObject(Object value)
    {
        return this.indexOf(((Integer)value));
    }

    public void insertObject(int index, Object value)
    {
        if (this._isFixedSize)
            throw new NotSupportedException();

        this.doInsertItem(index, ((Integer)value));
    }

    public void removeObject(Object value)
    {
        if (this._isFixedSize)
            throw new NotSupportedException();

        int index = this.indexOf(((Integer)value));
        // An absent value is ignored, with no result to tell the caller.
        if (index < 0)
            return;

        this.doRemoveItem(index);
    }

    public void copyToObject(Object[] array, int index)
    {
        throw new com.lorvotor.system.NotImplementedException();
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
        if (this._isFixedSize)
            throw new NotSupportedException();

        // Arrays and IList__1 of Integer are handled by tryArray; anything else must be an
        // IEnumerable or the cast throws ClassCastException.
        if (this.tryArray(index, collection))
            return;

        int j = 0;
        IEnumerable ienum = (IEnumerable)collection;
        IEnumerator en = ienum.getEnumeratorObject();
        while (en.moveNext())
        {
            Object item = en.getCurrentObject();
            // Each item goes to index plus its position, so the source order is kept, and every
            // insert shifts the tail again.
            this.insert(index + j, ((Integer)item));
            j++;
        }
    }

    public void removeRange(int index, int numToRemove)
    {
        if (this._isFixedSize)
            throw new NotSupportedException();

        // Removes at the same index each time, since each removal pulls the next item into it:
        // [a,b,c,d] with index 1 and count 2 gives [a,d]. If fewer items follow than numToRemove,
        // removeAt throws after part of the range is gone.
        for (int i = 0; i < numToRemove; i++)
        {
            this.removeAt(index);
        }
    }

    private boolean tryArray( int index, Object collection_ )
    {
        if ( this._isFixedSize )
            throw new NotSupportedException();

        // Object[] is checked first, so an Integer[] takes this branch; int[] is not an Object[]
        // and needs its own branch.
        if (collection_ instanceof Object[])
        {
            Object[] asArray = (Object[])collection_;
            for (int i = 0; i < asArray.length; i++)
            {
                this.insert(index + i, ((Integer)asArray[i]));
            }
            return true;
        }
        else if (collection_ instanceof int[])
        {
            int[] asArray = (int[])collection_;
            for (int i = 0; i < asArray.length; i++)
            {
                this.insert(index + i, asArray[i]);
            }
            return true;
        }
        else
        {
            // Asks the runtime caster whether the object is an IList__1 of Integer; a null result
            // makes this return false so insertRange falls back to enumeration.
            IList__1<Integer> asList = (IList__1<Integer>)Caster.genericDynamicCast(collection_, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Integer.class) }));
            if (asList != null)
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

    /**
     * Sorts the live items only, in the order compare gives.
     */
    public void sort(Func__3<Integer, Integer, Integer> compare)
    {
        // The live items are boxed into a separate array because the comparator works on Integer;
        // Arrays.sort on objects is stable, so equal items keep their order.
        Integer[] items = new Integer[this._count];
        for (int i = 0; i < this._count; i++)
            items[i] = this.inner[i];
        java.util.Arrays.sort(items, new FuncComparator__1<Integer>(new TypeInfo(Integer.class), compare));
        for (int i = 0; i < this._count; i++)
            this.inner[i] = items[i];
    }

    public void sort()
    {
        // Sorts only the first _count slots, leaving slots past the end untouched.
        java.util.Arrays.sort(this.inner, 0, this._count);
    }

    public void addRange(IEnumerable__1<Integer> values)
    {
        if (this._isFixedSize)
            throw new NotSupportedException();

        IEnumerator__1<Integer> en = values.getEnumerator();
        while (en.moveNext())
        {
            Integer item = en.getCurrent();
            this.add(item);
        }
    }

    public void addRange(int[] values)
    {
        if (this._isFixedSize)
            throw new NotSupportedException();

        // Grows once for the whole batch: a count of 3 with 5 values requests 8, which the
        // capacity step of 8 holds exactly.
        this.ensureCapacity(this._count + values.length);
        System.arraycopy(values, 0, this.inner, this._count, values.length);
        this._count += values.length;
    }

/**
 * Holds the loop state shared between the enumerator's steps: count is fixed on the first moveNext
 * and i is the next index to read.
 */
class __closure_IntList_GetEnumerator{
    public int count;
    public int i;
}

    public IEnumerator__1<Integer> getEnumerator( )
    {
__closure_IntList_GetEnumerator __closure = new __closure_IntList_GetEnumerator();
EnumeratorImpl__1<Integer> __ret = new EnumeratorImpl__1<Integer>(new TypeInfo(Integer.class)){
public java.lang.Integer __current;
public int __state = 0;
public Object getCurrentObject()  {return this.__current;}
public java.lang.Integer getCurrent()  {return this.__current;}
public boolean moveNext()  {
// Runs through non-yielding states until one yields with true or the state reaches -2; a finished
// enumerator keeps returning false because -2 matches no case.
do {
switch (__state) {
    case 0:
// Count is taken once, so items added after enumeration starts aren't visited, and removing items
// makes getItem throw once i passes the new count.
__closure.count = IntList.this.getCount() ;
    __state = 1;
    break;
    case 1:
__closure.i = 0;
    __state = 5;
    break;
    case 2:
__current = IntList.this.getItem(__closure.i) ;
    __state = 3;
    return true;
    case 3:
    __state = 4;
    break;
    case 4:
__closure.i++;
    __state = 5;
    break;
    case 5:
if (__closure.i < __closure.count) {
    __state = 2;
} else {
    __state = 6;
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

        class __closure_IntList_getEnumeratorObject{
            public int count;
            public int i;
        }

        public IEnumerator getEnumeratorObject( )
        {
            // Wraps the same state machine in an EnumerableImpl whose enumerator yields items as
            // Object; each call builds a fresh enumerator and closure.
            EnumerableImpl __ret = new EnumerableImpl(){
                                                            @Override
                                                            public IEnumerator getEnumeratorObject( )  {
                                                                return getEnumerator();
                                                            }

                                                            public IEnumerator getEnumerator( )
                                                            {
                                                            __closure_IntList_getEnumeratorObject __closure = new __closure_IntList_getEnumeratorObject();
                                                            EnumeratorImpl __ret = new EnumeratorImpl(){
                                                                                                       public Object __current;
public int __state = 0;
@Override
public Object getCurrentObject()  {return this.__current;}
public Object getCurrent()  {return this.__current;}
@Override
public boolean moveNext()  {
    do {
        switch (__state) {
            case 0:
__closure.count = IntList.this.getCount() ;
                __state = 1;
                break;
            case 1:
__closure.i = 0;
                __state = 5;
                break;
            case 2:
__current = IntList.this.getItem(__closure.i) ;
                __state = 3;
                return true;
            case 3:
                __state = 4;
                break;
            case 4:
__closure.i++;
                __state = 5;
                break;
            case 5:
if (__closure.i < __closure.count) {
                __state = 2;
            } else {
                __state = 6;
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
