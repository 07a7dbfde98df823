/*
 * A last-in, first-out stack built on an ArrayList whose end is the top: push appends, peek and
 * pop read the last index, and pop then removes it. Enumeration hands that same ArrayList to
 * ReverseArrayEnumerator__1, so items come out top first, from newest to oldest.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.collections.IEnumerator;

public class Stack__1<T> implements IEnumerable__1<T>, IHasTypeParameters
{
    
    // <editor-fold defaultstate="collapsed" desc="typeInfo Definition">
    protected TypeInfo __t;

    public Stack__1(TypeInfo t) 
    {
        __t = t;
    }
    
    public TypeInfo getTypeInfo() 
    {  
        TypeInfo iEnumerableTypeInfo = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
        
        TypeInfo DefType = new TypeInfo(Stack__1.class);
        DefType.baseTypeInfos = new TypeInfo[1];
        
        // Insert list of base type infos
        DefType.baseTypeInfos[0] = iEnumerableTypeInfo; 
        
        // List of type parameters
        DefType.typeParameters = new TypeInfo[]{ __t };
        return DefType;
    }
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="fields and properties">
    private ArrayList _inner = new ArrayList();
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="methods">
    
    public void push(T object)
    {
        _inner.add(object);
    }
    
    public T peek()
    {
        if(_inner.getCount() < 1) return null; // null is ambiguous here, since it could also be a stored value
        
        return (T)_inner.getItem(_inner.getCount() - 1);
    }
    
    public T pop()
    {
        // Reads the top before removing it, since removeAt discards the slot; unlike peek, it does
        // not check the count first.
        T item = (T)_inner.getItem(_inner.getCount() - 1);
        _inner.removeAt(_inner.getCount() - 1);
        
        return item;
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
    
    public IEnumerator getEnumeratorObject() 
    {
        // Passes the live ArrayList held in _inner, so the enumerator reads it as it is when each
        // item is fetched.
        return new ReverseArrayEnumerator__1(__t, _inner);
    }
    
    public IEnumerator__1<T> getEnumerator() 
    {
        return new ReverseArrayEnumerator__1(__t, _inner);
    }
    // </editor-fold>
}
