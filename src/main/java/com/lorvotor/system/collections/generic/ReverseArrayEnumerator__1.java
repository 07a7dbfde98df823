/*
 * Walks an ArrayList from its last item to its first: _index starts one past the end, and each
 * moveNext steps back before getCurrent reads that slot. For three items, moveNext yields indexes
 * 2, 1 and 0, then returns false once _index reaches -1; reset puts _index back past the current
 * end.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.ArrayList;

public class ReverseArrayEnumerator__1<T> implements IEnumerator__1<T>, IHasTypeParameters
{
    
    // <editor-fold defaultstate="collapsed" desc="typeInfo Definition">
    protected TypeInfo __t;

    public ReverseArrayEnumerator__1(TypeInfo t, ArrayList array)
    {
        __t = t;
        _array = array;
        // The starting count is read once here, so items added after construction lie beyond the
        // start and are not visited.
        _index = _array.getCount();
    }
    public TypeInfo getTypeInfo()
    {
        TypeInfo s0 = new TypeInfo(IEnumerator__1.class, new TypeInfo[]{ __t });

        TypeInfo DefType = new TypeInfo(ReverseArrayEnumerator__1.class);
        DefType.baseTypeInfos = new TypeInfo[1];

        // Insert list of base type infos
        DefType.baseTypeInfos[0] = s0; 

        // List of type parameters
        DefType.typeParameters = new TypeInfo[]{ __t };
        return DefType;
    }
    // </editor-fold>
    
    private int _index;
    private ArrayList _array;
    public T getCurrent()
    {
        return (T)_array.getItem(_index);
    }
    public java.lang.Object getCurrentObject()
    {
        return _array.getItem(_index);
    }
    
    public boolean moveNext()
    {
        _index--;
        
        if(_index >= 0)
            return true;
        else
            return false;
    }
    
    public void reset()
    {
        _index = _array.getCount();
    }
}
