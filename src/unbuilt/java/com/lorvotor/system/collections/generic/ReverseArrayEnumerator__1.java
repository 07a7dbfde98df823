/*
 * Enumerates an ArrayList from its last item to its first. _index starts at the count and moveNext
 * decrements it before testing, so the first call lands on count - 1. The call that takes it below
 * 0 returns false, and reset puts it back at the count.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.ArrayList;

public class ReverseArrayEnumerator__1<T> implements IEnumerator__1<T>, IHasTypeParameters {

    protected TypeInfo __t;

    public TypeInfo getTypeInfo() {
        TypeInfo baseType0 = new TypeInfo(IEnumerator__1.class, new TypeInfo[]{__t});
        TypeInfo ret = new TypeInfo(ReverseArrayEnumerator__1.class);
        ret.baseTypeInfos = new TypeInfo[1];
        ret.baseTypeInfos[0] = baseType0;
        ret.typeParameters = new TypeInfo[]{__t};
        return ret;
    }

    public ReverseArrayEnumerator__1(TypeInfo __t, ArrayList array) {
        this.__t = __t;
        _array = array;
        _index = array.getCount();
    }

    private int _index;
    private ArrayList _array;
    
    public T getCurrent() {
        // Casts the untyped item to T without a check.
        return (T)_array.getItem(_index);
    }
    public Object getCurrentObject() {
        return _array.getItem(_index);
    }
    public boolean moveNext() {
        --_index;
        if (_index >= 0)
            return true; 
        return false;
    }
    public void reset() {
        _index = _array.getCount();
    }
}
