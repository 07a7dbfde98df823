/*
 * Keeps a growable list in the array inner, allocated with __t.main as its element class, where
 * _count marks the used leading slots and capacity steps through 1, 4, 8, 16 and so on.
 * Single-item edits go through the do* methods, which check the index against _count and, except
 * doSetItem, the fixed-size flag; removals then null the unused tail with cleanEnd. Bulk paths
 * write into inner directly and add to _count once at the end. Enumerators are state machines that
 * read the count once.
 */
package com.lorvotor.controls;

import java.lang.reflect.Array;
import java.util.Comparator;
import java.util.List;

class List__1<T> implements IList__1<T>, IArray, IList, IHasTypeParameters
{

    /**
     * Returns a new TypeInfo on each call: List__1 of __t, with IList__1, ICollection__1 and
     * IEnumerable__1 of __t as base types and __t as the only type parameter.
     */
    @Override
    public TypeInfo getTypeInfo()
    {
        TypeInfo baseType0 = new TypeInfo(IList__1.class, __t);
        TypeInfo baseType1 = new TypeInfo(ICollection__1.class, __t);
        TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, __t);

        TypeInfo ret = new TypeInfo(List__1.class);
        ret.baseTypeInfos = new TypeInfo[3];
        ret.baseTypeInfos[0] = baseType0;
        ret.baseTypeInfos[1] = baseType1;
        ret.baseTypeInfos[2] = baseType2;

        ret.typeParameters = new TypeInfo[] { __t };
        return ret;
    }

    /**
     * Element type; its main class becomes the runtime component type of every array allocated
     * here, which the typed array casts in sort() rely on.
     */
    protected TypeInfo __t;

    public List__1(TypeInfo __t)
    {
        this.__t = __t;
        inner = (T[]) Array.newInstance(__t.main, 0);
    }

    /**
     * _count stays 0 while the source is read, so i tracks the fill and ensureCapacity is asked
     * for one more slot per item, giving sizes 1, 4, 8, 16 as items arrive.
     */
    public List__1(TypeInfo __t, IEnumerable__1<T> source)
    {
        this.__t = __t;

        inner = (T[]) Array.newInstance(__t.main, 0);
        int i = 0;

            IEnumerator__1<T> en = source.getEnumerator();
            while (en.moveNext()) {
                T item = en.getCurrent(); 
        {
            ensureCapacity(i + 1);
            inner[i] = item;
            i++;
        }
            }

        this._count = i;
    }

    /**
     * Exponent of the capacity; it jumps from 0 straight to 2 and only rises, so capacities go 1,
     * 4, 8, 16.
     */
    private int _pow = 0;
    private int _capacity = 0;
    /**
     * Public backing array; slots from _count on are spare and may hold stale references until
     * cleanEnd, and any grow replaces the array object.
     */
    public T[] inner;
    private int _count = 0;
    /**
     * When true, the add, insert, remove and clear paths throw UnsupportedOperationException,
     * while doSetItem still replaces items.
     */
    private boolean _isFixedSize = false;

    /**
     * Copies item by item into a fresh array, so later writes to source don't reach the list; an
     * empty source still gets a one-slot array.
     */
    public List__1(TypeInfo __t, T[] source)
    {
        this.__t = __t;

        inner = (T[]) Array.newInstance(__t.main, 0);
        ensureCapacity(source.length);
        int i;
        for (i = 0; i < source.length; i++)
        {
            inner[i] = source[i];
        }
        this._count = i;
    }

    /**
     * Expects the first getCount() items sorted by the same comparer; returns the match's index or
     * the complement of the insertion point. With 1, 3, 5 and item 4: mid 1 gives min 2, mid 2
     * gives max 1, and ~2 = -3 is returned; an empty list returns -1.
     */
    public int binarySearch(T item, Comparator<T> comparer)
    {
        int currMin = 0;
        int currMax = this.getCount() - 1;
        int currMid;
        int compResult;

        while (currMin <= currMax)
        {
            currMid = currMin + ((currMax - currMin) >> 1);

            compResult = comparer.compare(item, this.inner[currMid]);

            if (compResult < 0)
            {
                currMax = currMid - 1;
            }
            else if (compResult > 0)
            {
                currMin = currMid + 1;
            }
            else
            {
                return currMid;
            }
        }

        return ~currMin;
    }

    /**
     * Grows inner to the smallest power of two (4 or more past one slot) that holds capacity,
     * copying the whole old array. Only a request below the current capacity returns early, so
     * asking for exactly it reallocates a same-sized array; from a fresh list, 5 moves _pow
     * through 0, 2, 3 and allocates 8.
     */
    private void ensureCapacity(int capacity)
    {
        if (capacity < this._capacity)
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

        int newCapacity = (int)Math.pow(2, _pow);
        T[] newArr = (T[]) Array.newInstance(__t.main, newCapacity);
        if (inner != null)
        {
            System.arraycopy(inner, 0, newArr, 0, inner.length);
        }
        this._capacity = newCapacity;
        inner = newArr;       
    }
    /**
     * inner stays null until ensureCapacity allocates, hence its null check; a capacity of 0 still
     * yields one slot, and _count starts at 0.
     */
    public List__1(TypeInfo __t, int capacity)
    {
        this.__t = __t;
        ensureCapacity(capacity);
    }

    /**
     * Replaces only an existing item: index must lie in 0 to _count - 1, so setting at _count to
     * append throws.
     */
    protected void doSetItem(int index, T newItem)
    {
        if (index < 0 ||
            index >= this._count)
        {
            throw new ExtendedIllegalArgumentException();
        }
        inner[index] = newItem;
    }
    protected void doInsertItem(int index, T newItem)
    {
        if (this._isFixedSize)
        {
            throw new UnsupportedOperationException();
        }
        if (index < 0 ||
            index > this._count)
        {
            throw new ExtendedIllegalArgumentException();
        }
        if (index == this._count)
        {
            doAddInternal(newItem);
            return;
        }

        ensureCapacity(this._count + 1);

        // Moves the tail one slot right to open the gap: with a, b, c and index 1, slots 1 and 2
        // move to 2 and 3, then the new item lands in 1.
        System.arraycopy(inner, index, inner, index + 1, this._count - index);

        inner[index] = newItem;
        this._count++;
    }

    public void doAddInternal(T newItem)
    {
        if (this._isFixedSize)
        {
            throw new UnsupportedOperationException();
        }
        // Fires already when _count + 1 equals capacity, but ensureCapacity then only returns a
        // same-sized copy; a full array grows, so count 4 of capacity 4 asks for 5 and gets 8.
        if (this._count + 1 >= this._capacity)
        {
            ensureCapacity(this._count + 1);
        }
        inner[this._count] = newItem;
        this._count++;
    }

    protected void doAddItem(T newItem)
    {
        doAddInternal(newItem);
    }

    protected void doRemoveItem(int index)
    {
        if (this._isFixedSize)
        {
            throw new UnsupportedOperationException();
        }
        if (index < 0 ||
            index >= this._count)
        {
            throw new ExtendedIllegalArgumentException();
        }

        if (this._count > index + 1)
        {
            System.arraycopy(inner, index + 1, inner, index, this._count - (index + 1));
        }
        this._count--;
    }

    /**
     * Only resets _count; the old references stay in inner, since no cleanEnd follows.
     */
    protected void doClearItems()
    {
        if (this._isFixedSize)
        {
            throw new UnsupportedOperationException();
        }
        this._count = 0;
    }

    /**
     * The cast is unchecked, so a value of the wrong class fails only at the array store, with
     * ArrayStoreException, because inner has a real element class.
     */
    public Object setItemObject(int index, Object value)
    {
        doSetItem(index, (T)value);
        return value;
    }
    public Object getItemObject(int index)
    {
        return this.inner[index];
    }

    public T setItem(int index, T value)
    {
        doSetItem(index, value);
        return value;
    }
    /**
     * No check against _count: an index past the count but inside the array returns a spare slot's
     * null or stale item, and only one beyond the array's length throws.
     */
    public T getItem(int index)
    {
        return this.inner[index];
    }

    /**
     * Scans the first _count items, calling equals on the stored item rather than the argument,
     * and matches a null argument to the first null slot; returns the first match or -1.
     */
    public int indexOf(T item)
    {
        for (int i = 0; i < this._count; i++)
        {
            if (this.inner[i] == null)
            {
                if (item == null)
                {
                    return i;
                }
            }
            else if (this.inner[i].equals(item))
            {
                return i;
            }
        }
        return -1;
    }

    public void insert(int index, T item)
    {
        doInsertItem(index, item);
    }

    public void removeAt(int index)
    {
        doRemoveItem(index);
        cleanEnd();
    }

    /**
     * Nulls every slot from _count to the array's end, including leftovers from earlier clear()
     * calls, without changing capacity.
     */
    private void cleanEnd()
    {
        int actualCount = inner.length;
        for (int i = _count; i < actualCount; i++)
        {
            inner[i] = null;
        }
    }

    public int getCount()
    {
        return _count;
    }

    public boolean getIsReadOnly()
    {
        return false;
    }

    public void add(T item)
    {
        doAddItem(item);
    }

    public void clear()
    {
        doClearItems();
    }

    public boolean contains(T item)
    {
        return indexOf(item) >= 0;
    }

    /**
     * No range checks: array needs room for _count items from arrayIndex, or
     * ArrayIndexOutOfBoundsException comes after the items that fit were copied.
     */
    public void copyTo(T[] array, int arrayIndex)
    {
        int count = _count;
        for (int i = 0; i < count; i++)
        {
            array[arrayIndex + i] = inner[i];
        }
    }

    public boolean remove(T item)
    {
        if (_isFixedSize) throw new UnsupportedOperationException();

        int index = indexOf(item);
        if (index < 0)
        {
            return false;
        }

        doRemoveItem(index);
        cleanEnd();

        return true;
    }

    /**
     * Per-enumerator loop state: count, read once at the first moveNext, and i, the position of
     * the next item.
     */
    class __closure_List_GetEnumerator<T> {
        public int count;
        public int i;
    }
    /**
     * Builds a throwaway EnumerableImpl__1 only to obtain an enumerator; every call gets a new
     * enumerator and closure, so enumerations don't share position.
     */
    public IEnumerator__1<T> getEnumerator()
    {
        EnumerableImpl__1<T> __ret = new EnumerableImpl__1<T>(__t) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }

            public IEnumerator__1<T> getEnumerator()
            {
                __closure_List_GetEnumerator<T> __closure = new __closure_List_GetEnumerator<T>();
                EnumeratorImpl__1<T> __ret = new EnumeratorImpl__1<T>(__t) {
                    public T __current;
                    public int __state = 0;
         
                    public Object getCurrentObject() {
                        return (Object)this.__current;
                    }
                    public T getCurrent() {
                        return this.__current;
                    }
         
                    // Runs a state machine: 0 reads the count, 1 sets i to 0, 5 tests i, 2
                    // publishes inner[i] and returns true, 3 and 4 advance i, and 6 goes to the
                    // final -2. Two items give inner[0], inner[1], then false, and later calls
                    // return false at once.
                    public boolean moveNext(){
                        do
                        {
                            switch (__state)                     
                            {                     
                            case -2:
                                return false;
                            case 0:
                                // Items added after this point are not visited; after removals,
                                // reads up to the old count return nulls or stale entries rather
                                // than throwing, since the array never shrinks.
                                __closure.count = List__1.this.getCount();
                                __state = 1;
                                break;                     
                            case 1:
                                __closure.i = 0;
                                __state = 5;
                                break;
                            case 2:
                                __current = List__1.this.inner[__closure.i];
                                __state = 3;
                                return true;                     
                            case 3:
                                __state = 4;
                                break;
                            case 4:
                                __closure.i++;
                                __state  = 5;
                                break;
                            case 5:
                                if (__closure.i < __closure.count)
                                {
                                    __state = 2;
                                    break;                     
                                }
                                __state = 6;
                                break;
                            case 6:
                                __state = -2;
                                break;
                            default:
                                break;
                            }
                        } while (__state > 0);
         
                        return false;
                    }
                };
                return __ret;
            }

        };

        return (IEnumerator__1<T>)(Object)__ret.getEnumerator();
    }

    class __closure_List_getEnumeratorObject<T> {
        public int count;
        public int i;
    }
    public IEnumerator getEnumeratorObject()
    {
        EnumerableImpl __ret = new EnumerableImpl() {
            
            public IEnumerator getEnumeratorObject()
            {
                __closure_List_getEnumeratorObject<T> __closure = new __closure_List_getEnumeratorObject<T>();
                EnumeratorImpl __ret = new EnumeratorImpl() {
                    public Object __current;
                    public int __state = 0;

                    public Object getCurrentObject() {
                        return (Object)this.__current;
                    }
         
                    public boolean moveNext(){
                        do
                        {
                            switch (__state)                     
                            {                     
                            case -2:
                                return false;
                            case 0:
                                __closure.count = List__1.this.getCount();
                                __state = 1;
                                break;                     
                            case 1:
                                __closure.i = 0;
                                __state = 5;
                                break;
                            case 2:
                                __current = List__1.this.inner[__closure.i];
                                __state = 3;
                                return true;                     
                            case 3:
                                __state = 4;
                                break;
                            case 4:
                                __closure.i++;
                                __state  = 5;
                                break;
                            case 5:
                                if (__closure.i < __closure.count)
                                {
                                    __state = 2;
                                    break;                     
                                }
                                __state = 6;
                                break;
                            case 6:
                                __state = -2;
                                break;
                            default:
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

    /**
     * Hands out the backing array itself: its length is the capacity, slots past getCount() are
     * spare, writes change the list, and a later grow detaches it.
     */
    public Object[] asArray() {
        return (Object[])inner;
    }
    public boolean getIsFixedSize()
    {
        return _isFixedSize;
    }

    public int addObject(Object value)
    {
        doAddItem((T)value);
        return this.getCount();
    }

    public boolean containsObject(Object value)
    {
        return contains((T)value);
    }

    public int indexOfObject(Object value)
    {
        return indexOf((T)value);
    }

    public void insertObject(int index, Object value)
    {
        doInsertItem(index, (T)value);
    }

    public void removeObject(Object value)
    {
        if (_isFixedSize) throw new UnsupportedOperationException();

        int index = this.indexOfObject(value);
        if (index < 0)
        {
            return;
        }

        doRemoveItem(index);
        cleanEnd();
    }

    public void copyToObject(Object[] array, int index) {
        throw new UnsupportedOperationException();
    }

    public boolean getIsSynchronized() { return false ;}
    public Object getSyncRoot()
    {
        return null;
    }


    /**
     * tryArray gets the first chance; anything else must be an IEnumerable, or the cast throws
     * ClassCastException, and is then inserted one item at a time.
     */
    public void insertRange(int index, Object collection)
    {
        if (tryArray(index, collection))
        {
            return;
        }

        T[] arr = inner;
        int j = 0;

        IEnumerable ienum = (IEnumerable)collection;
        IEnumerator en = ienum.getEnumeratorObject();
        while (en.moveNext())
        {
            Object item = en.getCurrentObject();
            // _count is only updated after the loop, so _count + j is the live size, and arr is
            // re-read because ensureCapacity may have replaced inner.
            ensureCapacity(_count + j + 1);
            arr = inner;
            if (index < _count)
            {
                // Moves the tail, now starting at index + j, one slot right; inserting x, y at 1
                // into a, b, c gives a, x, b, c, then a, x, y, b, c. At index == _count nothing
                // moves.
                System.arraycopy(arr, index + j, arr, index + j + 1, _count - index);
            }
            arr[index + j] = (T)item;
            j++;
        }
        this._count += j;
    }

    /**
     * Repeats one removal at the same index, shifting the tail each time; a, b, c, d with (1, 2)
     * leaves a, d. A range past the end throws midway, with earlier removals already done and
     * cleanEnd not run.
     */
    public void removeRange(int index, int numToRemove)
    {
        for (int i = 0; i < numToRemove; i++)
        {
            this.doRemoveItem(index);
        }
        this.cleanEnd();
    }

    // Inserts directly from arrays, typed lists, Java lists or wrapped collections;
    // returns false when the collection is none of these.
    private boolean tryArray(int index, Object collection_)
    {

        // Only reference arrays match Object[]; a primitive array such as double[] falls through
        // to the later checks.
        if (collection_ instanceof Object[])
        {
            Object[] asArray = (Object[])collection_;
            int len = asArray.length;
            ensureCapacity(_count + asArray.length);
            if (index < _count)
            {
                System.arraycopy(inner, index, inner, index + len, _count - index);
            }
            T[] arr = inner;
            for (int i = 0; i < asArray.length; i++)
            {
                arr[index + i] = (T) asArray[i];
            }
            this._count += asArray.length;
            return true;
        }
        else
        {
                // Matches IList__1 of this list's own element type; a null result moves on to the
                // Java List check, so an object that is both is read through getItem.
                IList__1<T> asList = (IList__1)Caster.genericDynamicCast
                    (collection_,
					new TypeInfo(IList__1.class, __t));

                if (asList != null)
                {
                    int count = asList.getCount();
                    int len2 = count;
                    ensureCapacity(this._count + count);
                    if (index < _count)
                    {
                        System.arraycopy(inner, index, inner, index + len2, _count - index);
                    }
                    T[] arr1 = inner; 
                    for (int i = 0; i < asList.getCount(); i++)
                    {
                        arr1[index + i] = (T) asList.getItem(i);
                    }
                    this._count += count;
                    return true;
                }
           

            List asIJavaList = (List)Caster.dynamicCast(collection_, List.class);
            if (asIJavaList != null)
            {
                int count1 = asIJavaList.size();
                int len3 = count1;
                ensureCapacity(this._count + count1);
                if (index < _count)
                {
                    System.arraycopy(inner, index, inner, index + len3, _count - index);
                }
                T[] arr2 = inner; 
                for (int i = 0; i < count1; i++)
                {
                    arr2[index + i] = (T) asIJavaList.get(i);
                }
                this._count += count1;
                return true;
            }

            
			CollectionWrapper wrapper = (CollectionWrapper) 
				Caster.dynamicCast(collection_, CollectionWrapper.class); 
            
            if (wrapper != null)
            {
                // Recurses on the wrapped object; if that fits no supported form, false comes back
                // and insertRange enumerates the wrapper itself.
                Object innerCollection = wrapper.getInner();
                if (tryArray(index, innerCollection))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sorts only indices 0 to _count, so spare and null slots beyond the count never reach the
     * comparator.
     */
    public void sort(Func__3<T,T,Integer> compare)
    {
        FuncComparator__1<T> comp = new FuncComparator__1(__t, compare);
        java.util.Arrays.sort(inner, 0, _count, comp);
    }

    public void sort(Comparator<T> compare)
    {
        java.util.Arrays.sort(inner, 0, _count, compare);
    }

    /**
     * With no comparator, Double, Float and Integer element types get their own comparers; any
     * other type sorts by its natural order.
     */
    public void sort()
    {
        if (Caster.areEquivalent(__t, Double.class))
        {
            Func__3<Double, Double, Integer> dc = new Func__3<Double, Double, Integer>() {
                public Integer invoke(Double d1, Double d2)
                {
                    // Unboxes both values, so a null element throws NullPointerException.
                    if (d1< d2) return -1;
                    if (d1.doubleValue() == d2.doubleValue()) return 0;
                    return 1;
                }
            };

            FuncComparator__1<Double> dbl = new FuncComparator__1<Double>(new TypeInfo(Double.class), dc);
            java.util.Arrays.sort((Double[])(Object)inner, 0, _count, dbl);
        }
        else if (Caster.areEquivalent(__t, Float.class))
        {
            Func__3<Float, Float, Integer> fc = new Func__3<Float, Float, Integer>() {
                public Integer invoke(Float f1, Float f2)
                {
                    if (f1< f2) return -1;
                    if (f1.floatValue() == f2.floatValue()) return 0;
                    return 1;
                }
            };

            FuncComparator__1<Float> fl = new FuncComparator__1<Float>(new TypeInfo(Float.class), fc);
            java.util.Arrays.sort((Float[])(Object)inner, 0, _count, fl);
        }
        else if (Caster.areEquivalent(__t, Integer.class))
        {
            Func__3<Integer, Integer, Integer> ic = new Func__3<Integer, Integer, Integer>() {
                public Integer invoke(Integer i1, Integer i2)
                {
                    if (i1 < i2) return -1;
                    if (i1.intValue() == i2.intValue()) return 0;
                    return 1;
                }
            };

            FuncComparator__1<Integer> intc = new FuncComparator__1<Integer>(new TypeInfo(Integer.class), ic);
            java.util.Arrays.sort((Integer[])(Object)inner, 0, _count, intc);
        }
        else
            java.util.Arrays.sort(inner, 0, _count);
    }

    /**
     * Appends in enumeration order, writing at _count + i because _count is only updated once at
     * the end.
     */
    public void addRange(IEnumerable__1<T> values)
    {
        int i = 0;
            IEnumerator__1<T> en = values.getEnumerator();
            while (en.moveNext()) {
                T item = en.getCurrent(); 

            {
                ensureCapacity(_count + i + 1);
                inner[_count + i] = item;
                i++;
            }
        }
        this._count += i;
    }
}
