/*
 * Implements a last-in, first-out stack on an untyped ArrayList: push appends, and peek and pop
 * work on the item at count - 1. Enumeration runs from top to bottom through
 * ReverseArrayEnumerator__1, which is handed _inner itself rather than a copy.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.collections.IEnumerator;

public class Stack__1<T> implements IEnumerable__1<T>, IHasTypeParameters {

    protected TypeInfo __t;

    public TypeInfo getTypeInfo() {
        TypeInfo baseType0 = new TypeInfo(IEnumerable__1.class, new TypeInfo[]{__t});
        TypeInfo ret = new TypeInfo(Stack__1.class);
        ret.baseTypeInfos = new TypeInfo[1];
        ret.baseTypeInfos[0] = baseType0;
        ret.typeParameters = new TypeInfo[]{__t};
        return ret;
    }

    public Stack__1(TypeInfo __t) {
        this.__t = __t;
    }

    private ArrayList _inner = new ArrayList();

    public void push(T item)
    {
        _inner.add(item);
    }

    public T peek()
    {
        // peek returns null on an empty stack instead of reading index -1.
        if(_inner.getCount() < 1)
            return null;
        return (T)_inner.getItem(_inner.getCount() - 1);
    }

    public T pop()
    {
        // pop has no count check of its own, so on an empty stack the outcome rests on
        // ArrayList.getItem(-1).
        Object ret = _inner.getItem(_inner.getCount() - 1);
        _inner.removeAt(_inner.getCount() - 1);
        return (T)ret;
    }

    public int getCount()
    {
        return _inner.getCount();
    }

    public void clear()
    {
        _inner.clear();
    }

    public boolean contains(T item)
    {
        return _inner.contains(item);
    }

    public IEnumerator getEnumeratorObject() {
        return new ReverseArrayEnumerator__1<T>(__t, _inner);
    }

    public IEnumerator__1<T> getEnumerator()
    {
        return new ReverseArrayEnumerator__1<T>(__t, _inner);
    }
}
