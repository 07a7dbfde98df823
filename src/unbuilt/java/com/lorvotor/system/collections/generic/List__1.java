/*
 * Implements a generic list over the array inner. The first _count slots of inner hold the items,
 * and its length is the capacity, which ensureCapacity grows in powers of two (1, then 4, 8, 16
 * and so on). The public and object-typed members pass their work to the doSetItem, doInsertItem,
 * doAddItem, doRemoveItem and doClearItems helpers, which keep _count current and shift items
 * within inner. Range insertion first tries direct copies from arrays and list types in tryArray,
 * and only then enumerates. The enumerators are state machines that fix the count on their first
 * step but read inner afresh for each item.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.Caster;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.ArgumentException;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.collections.CollectionWrapper;
import com.lorvotor.system.collections.EnumerableImpl;
import com.lorvotor.system.collections.EnumeratorImpl;
import com.lorvotor.system.collections.IArrayList;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.IList;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * A generic list backed by a growable array.
 */
public class List__1<T> implements IList__1<T>, IArrayList, IList, IHasTypeParameters {

    /**
     * The type argument. Its main class is the component type of every backing array created here,
     * so inner's runtime type is an array of that class.
     */
    protected TypeInfo __t;

    public TypeInfo getTypeInfo() {
        // Builds a fresh description on each call: List__1 itself, with four base entries
        // (IList__1, ICollection__1 and IEnumerable__1 twice), each closed over __t.
        TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[]{__t});
        TypeInfo baseType1 = new TypeInfo(ICollection__1.class, new TypeInfo[]{__t});
        TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[]{__t});
        TypeInfo baseType3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[]{__t});
        TypeInfo ret = new TypeInfo(List__1.class);
        ret.baseTypeInfos = new TypeInfo[4];
        ret.baseTypeInfos[0] = baseType0;
        ret.baseTypeInfos[1] = baseType1;
        ret.baseTypeInfos[2] = baseType2;
        ret.baseTypeInfos[3] = baseType3;
        ret.typeParameters = new TypeInfo[]{__t};
        return ret;
    }

    /**
     * Starts with a zero-length array while _capacity stays 0, so the first add grows inner to one
     * slot.
     */
    public List__1(TypeInfo __t) {
        this.__t = __t;
        inner = (T[])Array.newInstance(__t.main, 0);
    }

    /**
     * Enumerates the source once and grows before each write. For five items the capacity goes 1,
     * 4, 4, 4, 8. _count is set only after the loop, because neither ensureCapacity nor the writes
     * read it.
     */
    public List__1(TypeInfo __t, final IEnumerable__1<T> source) {
        this.__t = __t;
        inner = (T[])Array.newInstance(__t.main, 0);
        int i = 0;
        IEnumerator__1<T> en = source.getEnumerator();
        while(en.moveNext()) { 
            T item = en.getCurrent();
            ensureCapacity(i+1);
            inner[i] = item;
            ++i;
        }
        _count = i;
    }

    // Helpers
    private int _pow = 0;
    /**
     * Once ensureCapacity has run, _capacity equals inner.length and _pow is its base-two
     * exponent. Field initializers run before the constructor bodies even though they appear below
     * them, so these fields are already 0 when a constructor calls ensureCapacity.
     */
    private int _capacity = 0;
    
    // Backing array; public.
    public T[] inner;

    /**
     * Number of live items at the front of inner. The slots from _count up to the capacity are
     * spare.
     */
    private int _count = 0;
    /**
     * Reported by getIsFixedSize. While it is true, the add, insert, remove and clear paths throw
     * NotSupportedException.
     */
    private boolean _isFixedSize = false;
    
    /**
     * Sizes for the source length and then copies element by element. An empty source still gets
     * one slot, because ensureCapacity(0) yields capacity 1.
     */
    public List__1(TypeInfo __t, T[] source)
    {
        this.__t = __t;
        inner = (T[])Array.newInstance(__t.main, 0);
        ensureCapacity(source.length);
        int i;
        for(i = 0; i < source.length; ++i)
            inner[i] = source[i];
        _count = i;
    }

    // Grows the backing array to a power of two that is at least the requested capacity.
    private void ensureCapacity(int capacity)
    {
        // Returns early only when the request is below the current capacity. A request equal to
        // the capacity still rebuilds an array of the same size.
        if(capacity < _capacity)
            return;
        // Exponent 0 jumps straight to 2, which gives capacities of 1, 4, 8 and so on. For
        // example, a request of 5 starting from exponent 0 moves to 2, then to 3, giving 8.
        while(Math.pow(2, _pow) < capacity) {
            if(_pow == 0)
                _pow = 2;
            else
                ++_pow;
        }
        int newCapacity = (int)Math.pow(2, _pow);
        // Allocated with __t.main so the new array has the same runtime type as inner and the cast
        // to T[] holds.
        Object[] newArr = (T[])Array.newInstance(__t.main, newCapacity);
        // inner is still null when this is called from the capacity-only constructor. Copying all
        // of inner.length fits because _pow never decreases, so the new length is never below the
        // old one.
        if(inner != null)
            System.arraycopy(inner, 0, newArr, 0, inner.length);
        _capacity = newCapacity;
        inner = (T[])newArr;
    }

    /**
     * Leaves _count at 0 and allocates only through ensureCapacity. A capacity of 0 or 1 gives one
     * slot, and 2 to 4 give four.
     */
    public List__1(TypeInfo __t, int capacity)
    {
        this.__t = __t;
        ensureCapacity(capacity);
    }

    // ====================
    // == INTERNAL USE ONLY
    // ====================

    protected void doSetItem(int index, T newItem)
    {
        // index must satisfy 0 <= index < _count; anything else throws, so a write into the spare
        // capacity past the count is not silently lost.
        if(index < 0 || index >= _count)
            throw new ArgumentException();
        inner[index] = newItem;
    }

    protected void doInsertItem(int index, T newItem)
    {
        if(_isFixedSize)
            throw new NotSupportedException();
        if(index < 0 && index > _count)
            throw new ArgumentException();
        // Inserting at _count is an append, so it goes through doAddItem.
        if(index == _count) {
            doAddItem(newItem);
            return;
        }
        ensureCapacity(_count + 1);
        // Shifts the tail right by one to open the slot. For _count 3 and index 1, inner[1..2]
        // moves to inner[2..3] and the new item is written to inner[1].
        System.arraycopy(inner, index, inner, index + 1, _count - index);
        inner[index] = newItem;
        ++_count;
    }

    protected void doAddItem(T newItem)
    {
        if(_isFixedSize)
            throw new NotSupportedException();

        // Grows when _count + 1 reaches the capacity, so inner[_count] is always in range for the
        // write below.
        if(_count + 1 >= _capacity)
            ensureCapacity(_count + 1);
        inner[_count] = newItem;
        ++_count;
    }

    protected void doRemoveItem(int index)
    {
        if(_isFixedSize)
            throw new NotSupportedException();

        if(index < 0 || index >= _count)
            throw new ArgumentException();
        // Shifts the items after index one place left over the removed one; removing the last item
        // needs no copy. For _count 4 and index 1, inner[2..3] moves to inner[1..2].
        if(_count > index + 1)
            System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));
        --_count;
    }

    protected void doClearItems()
    {
        if(_isFixedSize)
            throw new NotSupportedException();
        // Only resets the count; the array and its capacity are kept.
        _count = 0;
    }

    // ====================
    // == IMPLEMENTATION
    // ====================

    public Object setItemObject(int index, Object value)
    {
        // The cast to T is unchecked. A value of the wrong runtime type fails only when it is
        // stored into the typed backing array, with ArrayStoreException.
        doSetItem(index, (T)value);
        return value;
    }
    public Object getItemObject(int index)
    {
        return inner[index];
    }
    
    public T setItem(int index, T value)
    {
        doSetItem(index, value);
        return value;
    }
    public T getItem(int index)
    {
        return inner[index];
    }
    public int indexOf(T item)
    {
        for(int i = 0; i < _count; ++i) {
            // Compares with equals(), so equal but distinct objects and boxed values are found;
            // null matches only null.
            if(inner[i] == null ? item == null : inner[i].equals(item))
                return i;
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
        if(indexOf(item) >= 0)
            return true;
        return false;
    }
    public void copyTo(T[] array, int arrayIndex)
    {
        // Copies only the live items, starting at array[arrayIndex]. The destination needs room
        // for _count items from that point, or the store throws ArrayIndexOutOfBoundsException.
        int count = _count;
        for(int i = 0; i < count; ++i)
            array[arrayIndex + i] = inner[i];
    }
    public boolean remove(T item)
    {
        if(_isFixedSize)
            throw new NotSupportedException();
        // Removes only the first match found by indexOf, and reports whether a match existed.
        int index = indexOf(item);
        if(index < 0) return false;
        doRemoveItem(index);
        return true;
    }
    /**
     * The enumerator's loop variables: count is fixed on the first moveNext, and i is the position
     * of the next item.
     */
    class __closure_List_GetEnumerator<T> {
        public int count;
        public int i;
        
    }
    public IEnumerator__1<T> getEnumerator()
    {
        // Builds a one-off enumerable only to ask it for an enumerator, so each call returns a new
        // enumerator at state 0.
        EnumerableImpl__1<T> __ret = new EnumerableImpl__1<T>(__t)
        {
            public IEnumerator getEnumeratorObject()
            { 
                return getEnumerator();
            }

            public IEnumerator__1<T> getEnumerator()
            {
                __closure_List_GetEnumerator<T> __closure = new __closure_List_GetEnumerator<T>();
        
                EnumeratorImpl__1<T> __ret = new EnumeratorImpl__1<T>(__t)
                {
                    public T __current;
                    public int __state = 0;
        
                    public Object getCurrentObject()
                    { 
                        return __current;
                    }
        
                    public T getCurrent()
                    { 
                        return __current;
                    }
        
                    // Iterator state machine over the first getCount() items.
                    public boolean moveNext() 
                    { 
                        do
                        {
                            // State 0 fixes count, 1 sets i to 0, 5 tests i against count, 2
                            // yields inner[i], and 3 then 4 advance i. For two items, the first
                            // call runs 0,1,5,2 and returns inner[0]. The second runs 3,4,5,2 and
                            // returns inner[1]. The third runs 3,4,5,6 and sets -2, which ends the
                            // loop, and every later call returns false.
                            switch(__state)
                            {
                                case -2:
                                    return false;
                                case 0:
                                    // count is read once, so items added after enumeration starts
                                    // are not visited. inner is read through List__1.this on every
                                    // step, so changed values and a reallocated array are seen.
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
                                    __state = 5;
                                    break;
                                case 5:
                                    if(__closure.i < __closure.count)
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
        return __ret.getEnumerator();
    }

    class __closure_List_getEnumeratorObject<T> {
        public int count;
        public int i;
        
    }
    /**
     * The same state machine as getEnumerator, but with untyped items. The enumerable's
     * getEnumeratorObject just delegates to its getEnumerator.
     */
    public IEnumerator getEnumeratorObject()
    {
        EnumerableImpl __ret = new EnumerableImpl()
        {
            public IEnumerator getEnumeratorObject()
            { 
                return getEnumerator();
            }

            public IEnumerator getEnumerator()
            {
                __closure_List_getEnumeratorObject<T> __closure = new __closure_List_getEnumeratorObject<T>();
        
                EnumeratorImpl __ret = new EnumeratorImpl()
                {
                    public Object __current;
                    public int __state = 0;
        
                    public Object getCurrentObject()
                    { 
                        return __current;
                    }
        
                    public Object getCurrent()
                    { 
                        return __current;
                    }
        
                    // Iterator state machine over the first getCount() items.
                    public boolean moveNext() 
                    { 
                        do
                        {
                            switch(__state)
                            {
                                case -2:
                                    return false;
                                case 0:
                                    // As in the typed enumerator, the count is fixed here on the
                                    // first step.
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
                                    __state = 5;
                                    break;
                                case 5:
                                    if(__closure.i < __closure.count)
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
     * Copies the live items into a separate, new untyped ArrayList.
     */
    public ArrayList asArrayList()
    {
        ArrayList ret = new ArrayList();
        for(int i = 0; i < getCount(); ++i)
            ret.add(inner[i]);
        return ret;
    }

    public boolean getIsFixedSize()
    {
        return _isFixedSize;
    }

    /**
     * Returns the count after the add, which is one more than the new item's index: adding to an
     * empty list returns 1.
     */
    public int addObject(Object value)
    {
        doAddItem((T)value);
        return getCount();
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

    /**
     * Unlike remove, this reports nothing, and a value that isn't found is ignored.
     */
    public void removeObject(Object value)
    {
        if(_isFixedSize)
            throw new NotSupportedException();
        int index = indexOfObject(value);
        if(index < 0) return;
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

    public void insertRange(int index, Object collection)
    {
        // If no direct copy applies, the collection must be an IEnumerable, otherwise the cast
        // below throws ClassCastException.
        if(tryArray(index, collection)) return;
        int j = 0;
        IEnumerable ienum = (IEnumerable)collection;
        IEnumerator en = ienum.getEnumeratorObject();
        while (en.moveNext())
        {
            T item = (T)en.getCurrentObject();
            // _count is not updated until after the loop, so _count - index stays the length of
            // the original tail, which after j insertions starts at index + j.
            ensureCapacity(_count + j + 1);
            // Shifts the items from index + j right by one before writing, so existing items are
            // kept after the inserted ones.
            System.arraycopy(inner, index + j, inner, index + j + 1, _count - index);
            inner[index + j] = item;
            ++j;
        }
        // For _count 3, index 1 and items a, b: the tail moves to 2..3 and a goes to inner[1],
        // then it moves to 3..4 and b goes to inner[2], and _count becomes 5.
        _count += j;
    }

    public void removeRange(int index, int numToRemove)
    {
        // Each removeAt(index) shifts the rest left, so the next item to drop slides into index.
        // Removing 2 items at index 1 from [a,b,c,d] leaves [a,d]. Once index reaches the
        // shrinking count, ArgumentException is thrown.
        for(int i = 0; i < numToRemove; ++i)
            removeAt(index);
    }

    /**
     * Returns false when no direct copy applies; like the enumeration path, it shifts the items
     * from index onward to make room.
     */
    private boolean tryArray(int index,final Object collection_)
    { 
        // Matches any array of references, since each such array is an Object[]. The tail moves
        // right by the array's length, then the elements are stored one by one, and a mismatched
        // element throws ArrayStoreException.
        if(collection_ instanceof Object[])
        {
            Object[] asArray = (Object[])collection_;
            ensureCapacity(_count + asArray.length);
            Object[] arr = inner;
            System.arraycopy(arr, index, arr, index + asArray.length, _count - index);
            for(int i = 0; i < asArray.length; ++i)
                arr[index + i] = asArray[i];
            _count += asArray.length;
            return true;
        }

        // Next checks for an IList__1 over the same type argument. A null result from the cast is
        // taken as no match, and the next form is tried.
        IList__1<T> asList = (IList__1<T>)Caster.genericDynamicCast(collection_, new TypeInfo(IList__1.class, new TypeInfo[]{__t}));
        if(asList != null)
        {
            int count = asList.getCount();
            ensureCapacity(_count + count);
            Object[] arr = inner;
            System.arraycopy(arr, index, arr, index + count, _count - index);
            for(int i = 0; i < asList.getCount(); ++i)
                arr[index + i] = asList.getItem(i);
            _count += count;
            return true;
        }

        // A java.util.List is copied by index in the same way, with its size read once.
        java.util.List asIJavaList = (java.util.List)Caster.dynamicCast(collection_, java.util.List.class);
        if(asIJavaList != null)
        {
            int count = asIJavaList.size();
            ensureCapacity(_count + count);
            Object[] arr = inner;
            System.arraycopy(arr, index, arr, index + count, _count - index);
            for(int i = 0; i < count; ++i)
                arr[index + i] = asIJavaList.get(i);
            _count += count;
            return true;
        }

        // Unwraps a CollectionWrapper and checks its inner collection against the same forms,
        // recursively.
        CollectionWrapper wrapper = (CollectionWrapper)Caster.dynamicCast(collection_, CollectionWrapper.class);
        if(wrapper != null)
        {
            Object innerCollection = wrapper.getInner();
            if(tryArray(index, innerCollection))
                return true;
        }

        // A false result leaves the list unchanged, so insertRange can enumerate instead.
        return false;
    }

    public void sort(Func__3<T, T, Integer> compare)
    {       
        // Sorts only the live range [0, _count), with compare wrapped as the comparator.
        // Arrays.sort on objects is stable, so equal items keep their order.
        FuncComparator__1<T> comp = new FuncComparator__1<T>(__t, compare);
        Arrays.sort(inner, 0, _count, comp);
    }

    public void sort()
    {
        // Double, Float and Integer get their own comparers; any other type argument sorts by its
        // natural order.
        if(Caster.areEquivalent(__t, Double.class))
        {
            // Returns -1, 0 or 1 by comparing the unboxed values; for 2.5 and 1.0 it returns 1.
            Func__3<Double, Double, Integer> dc = new Func__3<Double, Double, Integer>() {
                public Integer invoke(Double d1,Double d2){ 
                    if(d1 < d2)
                        return -1;
                    if(d1.doubleValue() == d2.doubleValue())
                        return 0;
                    return 1;
                }
            };
            FuncComparator__1<Double> dbl = new FuncComparator__1<Double>(new TypeInfo(Double.class), dc);
            // This cast succeeds only if inner's runtime type is Double[], since Java checks array
            // casts at run time.
            Double[] d = (Double[])inner;
            Arrays.sort(d, 0, _count, dbl);
        }
        else if(Caster.areEquivalent(__t, Float.class))
        {
            Func__3<Float, Float, Integer> fc = new Func__3<Float, Float, Integer>() {
                public Integer invoke(Float f1,Float f2){ 
                    if(f1 < f2)
                        return -1;
                    if(f1.floatValue() == f2.floatValue())
                        return 0;
                    return 1;
                }
            };
            FuncComparator__1<Float> fl = new FuncComparator__1<Float>(new TypeInfo(Float.class), fc);
            Float[] f = (Float[])inner;
            Arrays.sort(f, 0, _count, fl);
        }
        else if(Caster.areEquivalent(__t, Integer.class))
        {
            Func__3<Integer, Integer, Integer> ic = new Func__3<Integer, Integer, Integer>() {
                public Integer invoke(Integer i1,Integer i2){ 
                    if(i1 < i2)
                        return -1;
                    if(i1.intValue() == i2.intValue())
                        return 0;
                    return 1;
                }
            };
            FuncComparator__1<Integer> intc = new FuncComparator__1<Integer>(new TypeInfo(Integer.class), ic);
            Integer[] ii = (Integer[])inner;
            Arrays.sort(ii, 0, _count, intc);
        }
        else
            Arrays.sort(inner, 0, _count);
    }

    public void addRange(IEnumerable__1<T> values)
    {
        int i = 0;
        IEnumerator__1<T> en = values.getEnumerator();
        while(en.moveNext())
        {
            T item = en.getCurrent();
            // Appends after the current items and grows before each write. _count is raised once
            // at the end, so inner[_count + i] is always the next free slot.
            ensureCapacity(_count + i + 1);
            inner[_count + i] = item;
            ++i;
        }
        _count += i;
    }
    
    
}
