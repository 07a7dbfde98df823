/*
 * A growable list stored in a real array whose component type is the element class from the
 * TypeInfo, with the list's length kept apart in _count. All growth goes through ensureCapacity,
 * which steps the size by powers of two and copies the old array; inserts shift the tail with
 * System.arraycopy, directly or through openGap. The typed and Object-typed members share the same
 * array and count, and most Object-typed ones cast and delegate to the typed or do* methods.
 * Enumerators read inner by index up to a count captured on their first step.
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
import java.util.List;

public class List__1<T> implements IList__1<T>, IArrayList, IList, IHasTypeParameters
{
    protected TypeInfo __t;
    /**
     * Exponent of the current capacity; ensureCapacity raises it from 0 straight to 2, so the
     * smallest size above 1 is 4.
     */
    private int _pow = 0;
    /**
     * Length of inner as last allocated by ensureCapacity; it stays 0 after the empty-array
     * constructors until something grows the list.
     */
    private int _capacity = 0;
    /**
     * Only slots below _count hold list elements, and slots beyond may keep older references;
     * because the component type is __t.main, storing an object of another class throws
     * ArrayStoreException.
     */
    public T inner[];
    /**
     * Number of live elements, which is also the index the next add writes to.
     */
    private int _count = 0;
    
    public List__1(TypeInfo t)
    {
        __t = t;
        // Starts with _capacity 0, so the first add goes through ensureCapacity.
        inner = (T[])Array.newInstance(t.main, 0);
    }
    public List__1(TypeInfo t, IEnumerable__1<T> source)
    {
        __t = t;
        inner = (T[])Array.newInstance(t.main, 0);
        
        int dest = 0;
        
        // The size of source is not known up front, so capacity is checked once per item.
        for (IEnumerator__1 __enumerator = source.getEnumerator(); __enumerator.moveNext(); ) 
        {
            java.lang.Object item = __enumerator.getCurrent();
            {
                ensureCapacity(dest + 1);
                inner[dest] = (T)item;
                dest++;
            }
            
        }
        
        // _count is set only after the loop, so inside it dest alone tracks how many slots are
        // filled.
        _count = dest;
    }

    public List__1(TypeInfo t, T[] source)
    {
        __t = t;
        inner = (T[])Array.newInstance(t.main, 0);
        
        // Sizes once for the whole array before copying; for example, 5 elements give a capacity
        // of 8.
        ensureCapacity(source.length);
        for(int i=0; i<source.length; i++)
            inner[i] = source[i];
        
        _count = source.length;
    }

    // Grows the backing array to the next power of two that holds the requested capacity.
    private void ensureCapacity(int capacity)
    {
        if(capacity < _capacity)
            return;
        
        // Continues from the current exponent in steps 0, 2, 3, 4 and so on until 2^_pow reaches
        // the request: a request of 5 on a new list goes 1<5 to _pow 2, then 4<5 to _pow 3, and
        // stops at 8; a request of 0 or 1 leaves _pow 0 and gives size 1.
        while(Math.pow(2, _pow) < capacity)
        {
            _pow = _pow == 0 ? 2 : _pow + 1;
        }

        int newCapacity = (int)Math.pow(2, _pow);
        
        // Built with __t.main as the component type, so inner stays a true array of the element
        // class, which the Double[], Float[] and Integer[] casts in sort() depend on.
        Object[] newInner = (Object[])Array.newInstance(__t.main, newCapacity);

        // inner is still null only when the capacity constructor calls in, since that constructor
        // does not create an empty array first.
        if(inner != null)
            System.arraycopy(inner, 0, newInner, 0, inner.length);
        
        _capacity = newCapacity;
        inner = (T[])newInner;
    }
    
    /**
     * Pre-sizes the array while _count stays 0, so the capacity does not become a length.
     */
    public List__1(TypeInfo t, int capacity)
    {
        __t = t;
        
        ensureCapacity(capacity);
    }
    
    /**
     * Shifts inner[dest..count) right by length to leave free slots at dest, so callers must first
     * run ensureCapacity for count plus length; when dest is at or past count, as for an append,
     * nothing moves.
     */
    private void openGap(int dest, int length, int count)
    {
        if (dest < count)
        {
            System.arraycopy(inner, dest, inner, dest + length, count - dest);
        }
    }

    /**
     * Inserts the value's elements at dest and reports whether the value was a supported
     * shape: an object array, a typed IList__1 of the same element type, a java.util.List, or a
     * CollectionWrapper whose inner value is one of these. Existing elements at dest and after are
     * shifted, and the count grows by the number inserted.
     */
    private boolean tryArray(int dest, Object value)
    {
        Object[] a;
        if (value instanceof Object[])  
        {
            a = (Object[])value;
            ensureCapacity(_count + a.length);
            // Room comes first, then the gap: with count 3, dest 1 and two items, slots 1..2 move
            // to 3..4 and the new items fill slots 1 and 2.
            openGap(dest, a.length, _count);
            
            for(int i=0; i<a.length; i++)
            {
                inner[dest + i] = (T)a[i];
            }
            
            _count += a.length;
            
            return true;            
        }
        
        // A null result means value cannot be viewed as an IList__1 of __t, and the next shape is
        // tried.
        IList__1<T> l = (IList__1<T>)Caster.genericDynamicCast(value, new TypeInfo(IList__1.class, new TypeInfo[]{__t}));
        
        if (l != null)  
        {
            // The count is read before any write because ensureCapacity and openGap must be sized
            // for it.
            int count = l.getCount();
            
            ensureCapacity(_count + count);
            openGap(dest, count, _count);
            
            for(int i=0; i<l.getCount(); i++)
            {
                java.lang.Object item = l.getItem(i);
                inner[dest + i] = (T)item;
            }
            
            _count += count;
            
            return true;
            
        }
        
        // A raw java.util.List; its elements are cast to T unchecked, so only the store into inner
        // checks their class.
        List l1 = Caster.dynamicCast(value, List.class);
        
        if (l1 != null)  
        {
            int count = l1.size();
            
            ensureCapacity(_count + count);
            openGap(dest, count, _count);
            
            for(int i=0; i<count; i++)
            {
                java.lang.Object item = l1.get(i);
                inner[dest + i] = (T)item;
            }
            
            _count += count;
            
            return true;
            
        }
        
        // Unwraps once and recurses on the inner value; if that is not a supported shape either,
        // false falls through.
        CollectionWrapper wrapper = Caster.dynamicCast(value, CollectionWrapper.class);

        if(wrapper != null)
        {
            if(tryArray(dest, wrapper.getInner()))
                return true;
        }
        
        return false;
    }

    
    /**
     * Builds a fresh descriptor on each call: List__1 with __t as its type parameter and base
     * entries for the generic list, collection and enumerable interfaces, each parameterized by
     * __t.
     */
    public TypeInfo getTypeInfo() 
    {
        TypeInfo iListTypeInfo = 
            new TypeInfo(IList__1.class, new TypeInfo[]{__t});

        TypeInfo iCollectionTypeInfo = 
            new TypeInfo(ICollection__1.class, new TypeInfo[]{__t});

        TypeInfo iEnumerableTypeInfo = 
            new TypeInfo(IEnumerable__1.class, new TypeInfo[]{__t});

        TypeInfo iterableTypeInfo = 
            new TypeInfo(IEnumerable__1.class, new TypeInfo[]{__t});

        TypeInfo DefType = new TypeInfo(List__1.class);
        DefType.baseTypeInfos = new TypeInfo[4];
        
        DefType.baseTypeInfos[0] = iListTypeInfo; DefType.baseTypeInfos[1] = iCollectionTypeInfo; DefType.baseTypeInfos[2] = iEnumerableTypeInfo; DefType.baseTypeInfos[3] = iterableTypeInfo; 
        
        DefType.typeParameters = new TypeInfo[]{__t};
        return DefType;
    }

    /**
     * Bounds are checked against _count rather than the array length, so a slot in spare capacity
     * cannot be set.
     */
    protected void doSetItem(int index, T item)
    {
        if(index < 0 || index >= _count)
            throw new ArgumentException();
        inner[index] = item;
    }

    
    protected void doInsertItem(int index, T item)
    {
        if (_isFixedSize == true)
            throw new NotSupportedException();
        
        if(index < 0 || index > _count)
            throw new ArgumentException();

        // Inserting at the end is an append, so it reuses doAddItem and needs no shift.
        if (index == _count)
        {
            doAddItem(item);
        }
        else
        {
            ensureCapacity(_count + 1);
            
            // Moves the tail right by one before writing: with count 3 and index 1, slots 1..2
            // move to 2..3, then slot 1 takes the item.
            System.arraycopy(inner, index, inner, index + 1, _count - index);
            inner[index] = item;
            _count++;
        }
    }

    
    protected void doAddItem(T item)
    {
        if (_isFixedSize == true)
            throw new NotSupportedException();
        
        // Calls ensureCapacity once the list is one short of full or fuller, so the write at index
        // _count below has a slot.
        if(_count + 1 >= _capacity)
            ensureCapacity(_count + 1);
        
        // Writes first and increments after, so the new item sits at the old _count.
        inner[_count++] = item;
    }

    
    protected void doRemoveItem(int index)
    {
        if (_isFixedSize == true)
            throw new NotSupportedException();
        
        if(index < 0 || index >= _count)
            throw new ArgumentException();
        
        // Only a removal before the last element shifts anything: with count 4 and index 1, slots
        // 2..3 move down to 1..2; removing the last item just lowers the count.
        if(_count > index + 1)
            System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));
        
        _count--;
    }
    
    
    protected void doClearItems()
    {
        if(_isFixedSize == true)
            throw new NotSupportedException();
        
        // Only the count resets; the array and its capacity are kept, so later adds reuse them
        // without growing.
        _count = 0;
    }
    
    
    public java.lang.Object setItemObject(int index, java.lang.Object value)
    {
        // The (T) cast is erased and checks nothing; a value of the wrong class fails with
        // ArrayStoreException when doSetItem stores it into inner.
        doSetItem(index, (T)value);
        return value;
    }
    
    public java.lang.Object getItemObject(int index)
    {
        // Reads inner directly with no check against _count.
        return inner[index]; 
    }
    
    public T setItem(int index, T value)
    {
        doSetItem(index, value);
        return value;
    }
    
    public T getItem(int index)
    {
        // Like getItemObject, this is bounded only by the array length: an index in spare capacity
        // returns whatever that slot holds, and a larger one throws
        // ArrayIndexOutOfBoundsException.
        return inner[index];
    }

    /**
     * Same as getItem, under the java.util.List name.
     */
    public T get(int index)
    {
        return getItem(index);
    }

    /**
     * Same as setItem, under the java.util.List name.
     */
    public T set(int index, T value)
    {
        return setItem(index, value);
    }

    
    /**
     * Matches with equals, so equal but distinct objects, including separately boxed numbers, are
     * found; null matches only null.
     */
    public int indexOf(T item)
    {
        for (int i = 0; i < _count; i++)
        {
            // Calls equals on the stored element rather than on item, so a null item tested
            // against a non-null element simply compares false.
            if (inner[i] == null ? item == null : inner[i].equals(item))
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
        // A linear search through indexOf, so its cost grows with the count.
        if (indexOf(item) >= 0)
        return true;

        return false;
    }

    
    public void copyTo(T[] array, int arrayIndex)
    {
        // Copies only live elements, starting at arrayIndex in the destination, which must have
        // count slots from there or the store throws ArrayIndexOutOfBoundsException.
        int count = _count;
        for (int i = 0; i < count; i++)
        {
            array[arrayIndex + i] = inner[i];
        }
    }

    
    public boolean remove(T item)
    {
        if (_isFixedSize == true)
            throw new NotSupportedException();
        
        // Only the first match is removed: in [a, b, a], removing a leaves [b, a].
        int index = indexOf(item);
        if (index < 0)
        return false;

        doRemoveItem(index);
        return true;
    }

    /**
     * Cursor for one enumerator, holding the length snapshot in count and the next index in i;
     * each getEnumerator call gets its own instance.
     */
    class EnumeratorState<T>
    {
        public int count;
        public int i;
    }
    
    
    /**
     * Builds a throwaway EnumerableImpl__1 only to call its getEnumerator, which returns a new
     * enumerator that reads this list's inner array.
     */
    public IEnumerator__1<T> getEnumerator()
    {
        return new EnumerableImpl__1<T>(__t) 
        {
            public IEnumerator getEnumeratorObject()
            {
                return getEnumerator();
            }
            public IEnumerator__1<T> getEnumerator()
            {
                EnumeratorState closure = new EnumeratorState();
                
                return new EnumeratorImpl__1<T>(__t)
                {
                    public int $stateMachine;
                    
                    public java.lang.Object getCurrentObject()
                    {
                        return $Current;
                    }
                    
                    public T $Current;
                    
                    public T getCurrent()
                    {
                        return $Current;
                    }
                    
                    // State machine walking the first getCount() elements of the list.
                    public boolean moveNext()
                    {
                        // Trace for two items: the first call runs states 0, 1, 5, 2 and returns
                        // item 0; the second runs 3, 4, 5, 2 and returns item 1; the third runs 3,
                        // 4, 5, 6, sets -2 and ends with false. An empty list runs 0, 1, 5, 6 and
                        // returns false at once.
                        do
                            switch ($stateMachine)
                            {
                            case -2:
                                // -2 is the finished state, so later calls keep returning false.
                                return false;
                            case 0: 
                                // The count is captured on the first moveNext rather than at
                                // creation and is not read again, so items added later are not
                                // visited.
                                closure.count = List__1.this.getCount();
                                $stateMachine = 1;
                                break;
                            case 1:
                                closure.i = 0;
                                $stateMachine = 5;
                                break;
                            case 2:
                                // Reads inner at call time, so a setItem made during the walk
                                // shows up in later steps.
                                $Current = List__1.this.inner[closure.i];
                                $stateMachine = 3;
                                return true;
                            case 3:
                                $stateMachine = 4;
                                break;
                            case 4:
                                closure.i++;
                                $stateMachine = 5;
                                break;
                            case 5:
                                if (closure.i < closure.count)
                                {
                                    $stateMachine = 2;
                                    break;
                                }
                                $stateMachine = 6;
                                break;
                            case 6:
                                $stateMachine = -2; break; 
                            default:
                                break;
                            }
                        while ($stateMachine > 0);
                        return false;
                    }
                }
                ;
            }
            
        }
        .getEnumerator();
    }
    
    
    
    /**
     * Same cursor as EnumeratorState, used by the Object-typed enumerator.
     */
    class EnumeratorObjectState<T>
    {
        public int count;
        public int i;
    }
    /**
     * Same walk as getEnumerator, but elements come back as Object and no TypeInfo is passed.
     */
    public IEnumerator getEnumeratorObject()
    {
        return new EnumerableImpl() 
        {
            public IEnumerator getEnumeratorObject()
            {
                return getEnumerator();
            }
            public IEnumerator getEnumerator()
            {
                EnumeratorObjectState closure = new EnumeratorObjectState();
                
                return new EnumeratorImpl()
                {
                    public int $stateMachine;
                    
                    public java.lang.Object getCurrentObject()
                    {
                        return $Current;
                    }
                    
                    public java.lang.Object $Current;
                    
                    public java.lang.Object getCurrent()
                    {
                        return $Current;
                    }
                    
                    // State machine walking the first getCount() elements of the list.
                    public boolean moveNext()
                    {
                        do
                            switch ($stateMachine)
                            {
                            case -2:
                                return false;
                            case 0: 
                                // As in the typed moveNext, the count is captured once here.
                                closure.count = List__1.this.getCount();
                                $stateMachine = 1;
                                break;
                            case 1:
                                closure.i = 0;
                                $stateMachine = 5;
                                break;
                            case 2:
                                $Current = List__1.this.inner[closure.i];
                                $stateMachine = 3;
                                return true;
                            case 3:
                                $stateMachine = 4;
                                break;
                            case 4:
                                closure.i++;
                                $stateMachine = 5;
                                break;
                            case 5:
                                if (closure.i < closure.count)
                                {
                                    $stateMachine = 2;
                                    break;
                                }
                                $stateMachine = 6;
                                break;
                            case 6:
                                $stateMachine = -2; break; 
                            default:
                                break;
                            }
                        while ($stateMachine > 0);
                        return false;
                    }
                }
                ;
            }
            
        }
        .getEnumeratorObject();
    }
    
    
    public ArrayList asArrayList()
    {
        // Builds a separate ArrayList from the live elements, so later adds or removes here are
        // not reflected in it.
        ArrayList list = new ArrayList();
        for(int i=0; i<getCount(); i++)
            list.add(inner[i]);
        return list;
    }
    
    /**
     * Starts false; each do* method that changes the count, plus remove and removeObject, checks
     * it first.
     */
    private boolean _isFixedSize = false;
    
    public boolean getIsFixedSize()
    {
        return _isFixedSize;
    }
    
    public int addObject(java.lang.Object value)
    {
        // Returns the new count, one past the added item's index: 3 after adding to a list of 2.
        doAddItem((T)value);
        return getCount();
    }
    public boolean containsObject(java.lang.Object value)
    {
        return contains((T)value);
    }
    public int indexOfObject(java.lang.Object value)
    {
        return indexOf((T)value);
    }
    public void insertObject(int index, java.lang.Object value)
    {
        doInsertItem(index, (T)value);
    }
    public void removeObject(java.lang.Object value)
    {
        // Unlike remove(T), a value that is not found returns silently with no result.
        if (_isFixedSize == true)
            throw new NotSupportedException();
        
        int index = indexOfObject(value);
        if (index < 0)
            return;
        
        doRemoveItem(index);
    }
    public void copyToObject(java.lang.Object[] array, int arrayIndex)
    {
        throw new NotImplementedException();
    }
    
    public boolean getIsSynchronized()
    {
        return false;
    }
    
    public java.lang.Object getSyncRoot()
    {
        return null;
    }
    
    /**
     * Inserts the elements of value at dest, shifting the existing elements after it; any value
     * tryArray rejects must be an IEnumerable, or the cast throws.
     */
    public void insertRange(int dest, java.lang.Object value)
    {
        // Arrays, lists and wrappers are inserted in bulk by tryArray; only other enumerables take
        // the per-item path below.
        if(tryArray(dest, value)) return;
        
        int idx = 0;
        for (IEnumerator __enumerator = ((IEnumerable)(value)).getEnumeratorObject(); __enumerator.moveNext(); ) 
        {
            java.lang.Object e = __enumerator.getCurrentObject();
            {
                // _count is not updated until the loop ends, so _count + idx is the live length:
                // for [a, b], dest 1 and items x, y, the first pass opens slot 1 to give [a, x,
                // b], the second opens slot 2 to give [a, x, y, b], and then _count becomes 4.
                ensureCapacity(_count + idx + 1);
                openGap(dest + idx, 1, _count + idx);
                inner[dest + idx] = (T)e;
                
                idx++;
            }
        }
        
        _count += idx;
    }
    
    public void removeRange(int index, int count)
    {
        // Removes at the same index each time because every removal shifts the next element into
        // it: [a, b, c, d] with index 1 and count 2 gives [a, d]. A count running past the end
        // throws ArgumentException from doRemoveItem after the earlier removals have already
        // happened.
        for(int i=0; i<count; i++)
            removeAt(index);
    }
    
    public void sort(Func__3<T, T, Integer> comparison)
    {
        FuncComparator__1 comparer = new FuncComparator__1<T>(__t, comparison);
        // Sorts only the live range [0, _count); Arrays.sort with a comparator is stable, so equal
        // elements keep their relative order.
        Arrays.sort(inner, 0, _count, comparer);
    }
    
    /**
     * Double, Float and Integer element types get their own comparers; any other type sorts by its
     * natural order.
     */
    public void sort()
    {
        TypeInfo t = __t;
        FuncComparator__1 comparer = null;
        
        // The casts of inner to Double[] and the like succeed because ensureCapacity built inner
        // with __t.main as its component type.
        if(Caster.areEquivalent(t, Double.class))
        {
            TypeInfo t1 = new TypeInfo(Double.class);
            
            Func__3<Double, Double, Integer> fcompare = new Func__3<Double, Double, Integer>()
                    {
                        public Integer invoke(Double x, Double y)
                        {
                            // Compares by unboxed value and returns -1, 0 or 1; a null element
                            // throws NullPointerException when unboxed.
                            if(x < y) return -1;
                            if(x.doubleValue() == y.doubleValue()) return 0;
                            return 1;
                        }
                    };
            
            comparer = new FuncComparator__1<Double>(t1, fcompare);
            Arrays.sort((Double[])inner, 0, _count, comparer);
        }
        else if(Caster.areEquivalent(t, Float.class))
        {
            TypeInfo t1 = new TypeInfo(Float.class);
            
            Func__3<Float, Float, Integer> fcompare = new Func__3<Float, Float, Integer>()
                    {
                        public Integer invoke(Float x, Float y)
                        {
                            if(x < y) return -1;
                            if(x.floatValue() == y.floatValue()) return 0;
                            return 1;
                        }
                    };
            
            comparer = new FuncComparator__1<Float>(t1, fcompare);
            Arrays.sort((Float[])inner, 0, _count, comparer);
        }
        else if(Caster.areEquivalent(t, Integer.class))
        {
            TypeInfo t1 = new TypeInfo(Integer.class);
            
            Func__3<Integer, Integer, Integer> fcompare = new Func__3<Integer, Integer, Integer>()
                    {
                        public Integer invoke(Integer x, Integer y)
                        {
                            if(x < y) return -1;
                            if(x.intValue() == y.intValue()) return 0;
                            return 1;
                        }
                    };
            
            comparer = new FuncComparator__1<Integer>(t1, fcompare);
            Arrays.sort((Integer[])inner, 0, _count, comparer);
        }
        else
        {
            // Natural order needs elements that implement Comparable, or Arrays.sort throws
            // ClassCastException.
            Arrays.sort(inner, 0, _count);
        }
    }

    public void addRange(IEnumerable__1<T> source)
    {
                // Appends at _count + idx and raises _count only after the loop; unlike
                // insertRange, no gap is opened because every write lands past the current end.
                int idx = 0;
                
                for (IEnumerator__1<T> __enumerator = source.getEnumerator(); __enumerator.moveNext(); ) 
                
                {
                    T item = __enumerator.getCurrent();
                    {
                        ensureCapacity(_count + idx + 1);

                        inner[_count + idx] = item;

                        idx++;
                    }
                    
                }
                
                _count += idx;
    }
}
