/*
 * Presents an inner list through a separate list of integer positions, so that item i of the view
 * is the inner item at position indexes[i]; the view can reorder, skip or repeat inner items
 * without copying them. Both lists are held by reference, so later changes to either show up in
 * the view. Lookups, the count and both enumerators go through the index list first and the inner
 * list second. Members that would add, remove, replace or copy items throw
 * NotImplementedException, and clear only empties the index list.
 */
package com.lorvotor;

import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.EnumerableImpl;
import com.lorvotor.system.collections.EnumeratorImpl;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

/**
 * A read-only view of an inner list whose items are visited in the order given by a list of indexes.
 */
public class RearrangedList__1<T> implements IList__1<T>, IHasTypeParameters
{
    /**
     * The .NET type parameter info.
     */
    protected TypeInfo __t;

    /**
     * The list whose items are exposed; no member of this view changes it.
     */
    private IList__1<T> _inner;
    /**
     * Positions into _inner, in the order the view presents them; entries may repeat or leave
     * inner positions out. clear empties this same object, so the caller's list is emptied too.
     */
    private IList__1<Integer> _indexes;

    /**
     * Initializes a new instance of {@link com.lorvotor.RearrangedList__1} with the specified type argument
     */
    public RearrangedList__1(TypeInfo typeParameter0, IList__1<T> inner, IList__1<Integer> indexes)
    {
        this.__t = typeParameter0;
        this._inner = inner;
        this._indexes = indexes;
    }

    /**
     * Describes this type to the runtime type system: the interfaces it reports, each
     * parameterised by the element type stored at construction, plus that element type as its own
     * type argument.
     */
    @Override
    public TypeInfo getTypeInfo()
    {
        TypeInfo iListTypeInfo = new TypeInfo(IList__1.class, new TypeInfo[] { __t });
        TypeInfo iCollectionTypeInfo = new TypeInfo(ICollection__1.class, new TypeInfo[] { __t });
        TypeInfo iEnumerableTypeInfo = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
        TypeInfo iterableTypeInfo = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });

        TypeInfo result = new TypeInfo(RearrangedList__1.class);
        result.baseTypeInfos = new TypeInfo[4];
        result.baseTypeInfos[0] = iListTypeInfo;
        result.baseTypeInfos[1] = iCollectionTypeInfo;
        result.baseTypeInfos[2] = iEnumerableTypeInfo;
        result.baseTypeInfos[3] = iterableTypeInfo;
        result.typeParameters = new TypeInfo[] { __t };
        return result;
    }


    /**
     *  Returns the index of the item in the collection or -1 if not found.
     */
    @Override
    public int indexOf(T item)
    {
        // Map the item to its inner position first; an item missing from the inner list is
        // reported as not found without touching the index list.
        int i = _inner.indexOf(item);
        if (i == -1)
        {
            return -1;
        }
        // Then find where that inner position appears in the index list. With inner [a, b, c] and
        // indexes [2, 0], indexOf(a) finds inner position 0, which sits at index-list position 1,
        // so it returns 1.
        return _indexes.indexOf(i);
    }

    /**
     *  Throws a NotImplemented exception.
     */
    @Override
    public void insert(int index, T item)
    {
        throw new NotImplementedException();
    }

    /**
     *  Throws a NotImplemented exception.
     */
    @Override
    public void removeAt(int index)
    {
        throw new NotImplementedException();
    }

    /**
     *  Throws a NotImplemented exception.
     */
    @Override
    public T setItem(int index, T value)
    {
        throw new NotImplementedException();
    }

    /**
     *  Gets the item by index.
     */
    @Override
    public T getItem(int index)
    {
        // Two-step lookup: the index-list entry first, then the inner item at that position. With
        // inner [a, b, c] and indexes [2, 0], getItem(0) returns c and getItem(1) returns a.
        return _inner.getItem(_indexes.getItem(index));
    }



    /**
     *  Throws a NotImplemented exception.
     */
    @Override
    public void add(T item)
    {
        // Not implemented
        throw new NotImplementedException();
    }

    /**
     *  Clears the index.
     */
    @Override
    public void clear()
    {
        // Only the index list is emptied, so the view's count drops to zero while the inner list
        // keeps all its items.
        _indexes.clear();
    }

    /**
     *  Check if the base collection contains the item, but it does not check if it is present in the index.
     */
    @Override
    public boolean contains(T item)
    {
        // So contains can be true for an item whose inner position is not in the index list, in
        // which case no getItem call on this view returns it.
        return _inner.contains(item);
    }

    /**
     *  Throws a NotImplemented exception.
     */
    @Override
    public void copyTo(T[] array, int arrayIndex)
    {
        throw new NotImplementedException();
    }

    /**
     *  Returns the size of the index.
     */
    @Override
    public int getCount()
    {
        // Counting the index list means a repeated position counts twice and unlisted inner items
        // are not counted: an inner list of three items with indexes [1, 1] gives a count of 2.
        return _indexes.getCount();
    }

    /**
     *  Always true.
     */
    @Override
    public boolean getIsReadOnly()
    {
        return true;
    }

    /**
     *  Throws a NotImplemented exception.
     */
    @Override
    public boolean remove(T item)
    {
        // Not implemented
        throw new NotImplementedException();
    }





    /**
     * Returns an IEnumerator that can iterate over this collection. 
     */
    @Override
    public IEnumerator__1<T> getEnumerator()
    {
        // Wraps a fresh enumerable and asks it for its enumerator at once, so each call returns a
        // new enumerator with its own closure and state.
        return (new EnumerableImpl__1<T>(__t)
        {
            public IEnumerator getEnumeratorObject()
            {
                return this.getEnumerator();
            }
            public IEnumerator__1<T> getEnumerator()
            {
                // Keeps the index-list enumerator and the last index read across moveNext calls.
                class GetEnumeratorClosure<T>
                {
                    public int index;
                    public IEnumerator__1<Integer> indexEnumerator;
                }
                GetEnumeratorClosure<T> closure = new GetEnumeratorClosure<T>();
                return (new EnumeratorImpl__1<T>(__t)
                {
                    public T current;
                    // State 0 is the start, 1 fetches the index enumerator, 4 advances it, 2
                    // yields an item, 3 follows a yield, and 5 and -2 mark the end; once at -2
                    // every further call returns false.
                    public int state = 0;
                    public boolean moveNext()
                    {
                        for (;;)
                        {
                            switch (state)
                            {
                                case 0:
                                {
                                    state = 1;
                                    continue;
                                }
                                case 1:
                                {
                                    // The index enumerator is obtained on the first moveNext, not
                                    // when this enumerator is created, so index-list changes made
                                    // before that first call are seen.
                                    closure.indexEnumerator = _indexes.getEnumerator();
                                    state = 4;
                                    continue;
                                }
                                case 2:
                                {
                                    closure.index = closure.indexEnumerator.getCurrent();
                                    // The inner item is read when the step is taken, not when
                                    // enumeration starts. With indexes [2, 0] and inner [a, b, c],
                                    // the first two calls yield c then a, and the third returns
                                    // false.
                                    current = _inner.getItem(closure.index);
                                    state = 3;
                                    return true;
                                }
                                case 3:
                                {
                                    state = 4;
                                    continue;
                                }
                                case 4:
                                {
                                    if (closure.indexEnumerator.moveNext())
                                    {
                                        state = 2;
                                        // This break leaves only the switch; state 2 is positive,
                                        // so the loop runs again and case 2 yields the item within
                                        // the same call.
                                        break;
                                    }
                                    state = 5;
                                    continue;
                                }
                                case 5:
                                {
                                    state = -2;
                                    continue;
                                }
                                case -2:
                                {
                                    return false;
                                }
                            }
                            // Reached only after the break in case 4, where state is 2, so this
                            // test does not end the call.
                            if (state <= 0)
                            {
                                return false;
                            }
                        }
                    }
                    public T getCurrent()
                    {
                        // Before the first successful moveNext this is the field's default, null.
                        return current;
                    }
                    public Object getCurrentObject()
                    {
                        return this.getCurrent();
                    }
                });
            }
        }).getEnumerator();
    }
    @Override
    public IEnumerator getEnumeratorObject()
    {
        // Non-generic counterpart of getEnumerator: the same state machine, with the current item
        // held as Object.
        return (new EnumerableImpl()
        {
            public IEnumerator getEnumeratorObject()
            {
                return this.getEnumerator();
            }
            public IEnumerator getEnumerator()
            {
                class GetEnumeratorObjectClosure<T>
                {
                    public int index;
                    public IEnumerator__1<Integer> indexEnumerator;
                }
                GetEnumeratorObjectClosure<T> closure = new GetEnumeratorObjectClosure<T>();
                return (new EnumeratorImpl()
                {
                    public Object current;
                    public int state = 0;
                    public boolean moveNext()
                    {
                        for (;;)
                        {
                            switch (state)
                            {
                                case 0:
                                {
                                    state = 1;
                                    continue;
                                }
                                case 1:
                                {
                                    // As in the generic enumerator, the index enumerator is
                                    // fetched lazily on the first moveNext.
                                    closure.indexEnumerator = _indexes.getEnumerator();
                                    state = 4;
                                    continue;
                                }
                                case 2:
                                {
                                    closure.index = closure.indexEnumerator.getCurrent();
                                    current = _inner.getItem(closure.index);
                                    state = 3;
                                    return true;
                                }
                                case 3:
                                {
                                    state = 4;
                                    continue;
                                }
                                case 4:
                                {
                                    if (closure.indexEnumerator.moveNext())
                                    {
                                        state = 2;
                                        break;
                                    }
                                    state = 5;
                                    continue;
                                }
                                case 5:
                                {
                                    state = -2;
                                    continue;
                                }
                                case -2:
                                {
                                    return false;
                                }
                            }
                            if (state <= 0)
                            {
                                return false;
                            }
                        }
                    }
                    public Object getCurrent()
                    {
                        return current;
                    }
                    public Object getCurrentObject()
                    {
                        return this.getCurrent();
                    }
                });
            }
        }).getEnumeratorObject();
    }
}
