/*
 * Presents a source list in the order given by a list of indices, so position k yields the source
 * item at sortedIndices[k]. Every mutator and the synchronization members throw
 * UnsupportedOperationException, and the view reports itself fixed-size and read-only. Lookups go
 * through getItem at call time, so changes to either list show through the view. Both enumerators
 * are hand-written state machines that step a counter from 0 to getCount() - 1 and read each item
 * through getItem, so enumeration follows the sorted order.
 */
package com.lorvotor.controls;

class SortedListView__1 <T> implements IList__1<T>,IHasTypeParameters  {

    /**
     * Element type descriptor; used by getTypeInfo and passed to the generic enumerable and
     * enumerator.
     */
    protected TypeInfo typeInfo;
    
    /**
     * Builds a new descriptor on each call: this class with its element type as type parameter,
     * plus three base types (IList__1, ICollection__1, IEnumerable__1), each parameterized with
     * the same element type.
     */
    public TypeInfo getTypeInfo() {
        TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] {this.typeInfo});
        TypeInfo baseType1 = new TypeInfo(ICollection__1.class, new TypeInfo[] {this.typeInfo});
        TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {this.typeInfo});
        TypeInfo ret = new TypeInfo(SortedListView__1.class);
        ret.baseTypeInfos = new TypeInfo[3];
        ret.baseTypeInfos[0] = baseType0;
        ret.baseTypeInfos[1] = baseType1;
        ret.baseTypeInfos[2] = baseType2;
        ret.typeParameters = new TypeInfo[] {this.typeInfo};
        return ret;
    }
    

    private IList__1<Integer> _sortedIndices = null;
    private IList__1<T> _source = null;

    /**
     * Keeps the references it is given rather than copying the lists.
     */
    public SortedListView__1(TypeInfo typeInfo, IList__1<T> source, IList__1<Integer> sortedIndices) {
        this.typeInfo = typeInfo;
        _sortedIndices = sortedIndices;
        _source = source;
    }

    public void add(T value) {
        throw new UnsupportedOperationException();
    }

    public void clear() {
        throw new UnsupportedOperationException();
    }

    public boolean contains(T value) {
        // Membership does not depend on order, so the source answers directly.
        return _source.contains(value);
    }

    public int indexOf(T value) {
        // Finds the source position, then where that position sits in the index list. With source
        // [a, b, c] and indices [2, 0, 1], a is at source 0, which is at position 1.
        return _sortedIndices.indexOf(_source.indexOf(value));
    }

    public void insert(int index, T value) {
        throw new UnsupportedOperationException();
    }

    public boolean getIsFixedSize() {
        return true;
    }

    public boolean getIsReadOnly() {
        return true;
    }

    public boolean remove(T value) {
        throw new UnsupportedOperationException();
    }

    public void removeAt(int index) {
        throw new UnsupportedOperationException();
    }

    public T setItem(int index, T value) {
        throw new UnsupportedOperationException();
    }

    public T getItem(int index) {
        // Maps through the index list. With indices [2, 0, 1], getItem(0) returns source item 2.
        return (T)_source.getItem((Integer)_sortedIndices.getItem(index));
    }
    
    public int getCount() {
        // The count comes from the source, so the index list needs at least that many entries for
        // getItem and enumeration to stay in range.
        return _source.getCount();
    }

    public boolean getIsSynchronized() {
        throw new UnsupportedOperationException();
    }

    public Object getSyncRoot() {
        throw new UnsupportedOperationException();
    }


    /**
     * Holds the loop counter for one enumerator built by getEnumeratorObject.
     */
    class EnumeratorObjectClosure<T> {
        public int i;
    }
    
    

    /**
     * Non-generic enumeration; each call makes a fresh closure, so each enumerator has its own
     * counter.
     */
    public IEnumerator getEnumeratorObject() {
        final EnumeratorObjectClosure<T> closure = new EnumeratorObjectClosure<T>();
        
            EnumerableImpl enumerable = new EnumerableImpl()
            {
                public IEnumerator getEnumeratorObject()
                {
                    EnumeratorImpl enumerator = new EnumeratorImpl()
                    {
                        private Object current;
                        public Object getCurrentObject()
                        {
                            return current;
                        }
                    
                        // States: 0 start, 1 reset the counter, 5 test it, 2 yield, 3 and 4
                        // advance, 6 finish. The do loop runs while state > 0, so once state is -2
                        // every later moveNext returns false.
                        private int state = 0;
                        public boolean moveNext()
                        {
                            do
                            {
                                switch (state)
                                {
                                    
                                case 0:
                                    state = 1;
                                    break;
                                    
                                case 1:
                                    closure.i = 0;
                                    state = 5;
                                    break;
                                    
                                case 2:
                                    // Trace with count 2: the first call goes 0, 1, 5, 2 and
                                    // yields item 0. The second goes 3, 4, 5, 2 and yields item 1.
                                    // The third reaches 5 with i = 2, then 6 and -2, and returns
                                    // false.
                                    current = (SortedListView__1.this.getItem(closure.i));
                                    state = 3;
                                    return true;
                                    
                                case 3:
                                    state = 4;
                                    break;
                                    
                                case 4:
                                    closure.i ++;
                                    state = 5;
                                    break;
                                    
                                case 5:
                                
                                    // The count is read again at each test, so it reflects the
                                    // source at that moment.
                                    if (closure.i < SortedListView__1.this.getCount())
                                    {
                                        state = 2;
                                    } else {
                                        state = 6;
                                        break;
                                    }
break;
                                    
                                case 6:
                                    state = -2;
                                    break;
                                    
                                }
                            } while (state > 0);
                            return false;
                        }
                    };
                    
                    return enumerator;
                }
            };
            
            return enumerable.getEnumeratorObject();
    }

    class GetEnumeratorClosure<T> {
        public int i;
    }
    
    

    /**
     * Generic twin of getEnumeratorObject with a typed current item; the state values mean the
     * same.
     */
    public IEnumerator__1<T> getEnumerator() {
        final GetEnumeratorClosure<T> closure = new GetEnumeratorClosure<T>();
        
            EnumerableImpl__1<T> enumerable = new EnumerableImpl__1<T>(typeInfo)
            {
                public IEnumerator getEnumeratorObject()
                {
                    // The non-generic entry point hands back the generic enumerator.
                    return getEnumerator();
                }
                public IEnumerator__1<T> getEnumerator()
                {
                    EnumeratorImpl__1<T> enumerator = new EnumeratorImpl__1<T>(typeInfo)
                    {
                        private T current;
                        public Object getCurrentObject()
                        {
                            return current;
                        }
                        
                        public T getCurrent()
                        {
                            return current;
                        }
                    
                        private int state = 0;
                        public boolean moveNext()
                        {
                            do
                            {
                                switch (state)
                                {
                                    
                                case 0:
                                    state = 1;
                                    break;
                                    
                                case 1:
                                    closure.i = 0;
                                    state = 5;
                                    break;
                                    
                                case 2:
                                    current = (SortedListView__1.this.getItem(closure.i));
                                    state = 3;
                                    return true;
                                    
                                case 3:
                                    state = 4;
                                    break;
                                    
                                case 4:
                                    closure.i ++;
                                    state = 5;
                                    break;
                                    
                                case 5:
                                
                                    if (closure.i < SortedListView__1.this.getCount())
                                    {
                                        state = 2;
                                    } else {
                                        state = 6;
                                        break;
                                    }
break;
                                    
                                case 6:
                                    state = -2;
                                    break;
                                    
                                }
                            } while (state > 0);
                            return false;
                        }
                    };
                    
                    return enumerator;
                }
            };
            
            return enumerable.getEnumerator();
    }

    public void copyTo(T[] array, int arrayIndex) {
        throw new UnsupportedOperationException();
    }
}
