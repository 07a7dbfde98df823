package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.Collection__1;

public class Queue__1 <T> extends Collection__1<T> implements IHasTypeParameters{
    
    // <editor-fold defaultstate="collapsed" desc="typeInfo Definition">
    protected TypeInfo __t;

    public Queue__1(TypeInfo t) 
    {
        super(t);
        __t = t;
    }
    
    public TypeInfo getTypeInfo() 
    {  
        TypeInfo superTypeInfo = super.getTypeInfo();
        
        TypeInfo DefType = new TypeInfo(Queue__1.class);
        DefType.baseTypeInfos = new TypeInfo[1];
        
        // Insert list of base type infos
        DefType.baseTypeInfos[0] = superTypeInfo; 
        
        // List of type parameters
        DefType.typeParameters = new TypeInfo[]{ __t };
        return DefType;
    }
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="methods">
    
    public T dequeue()
    {
        // Takes from the start, the item added earliest, so the order is first in, first out; an
        // empty queue has no item to take.
        int index = 0;
        T item = inner[index];
        doRemoveItem(index);
        
        return item;
    }
    
    public void enqueue(T object)
    {
        doAddItem(object);
    }
    
    public T peek()
    {
        // Reads the same end that dequeue removes from, without removing it.
        return inner[0];
    }
    // </editor-fold>
    
}
