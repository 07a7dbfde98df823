package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.Collection__1;

public class Queue__1<T> extends Collection__1<T> implements IHasTypeParameters {

    protected TypeInfo __t;

    public TypeInfo getTypeInfo() {
        TypeInfo baseType0 = super.getTypeInfo();
        TypeInfo ret = new TypeInfo(Queue__1.class);
        ret.baseTypeInfos = new TypeInfo[1];
        ret.baseTypeInfos[0] = baseType0;
        ret.typeParameters = new TypeInfo[]{__t};
        return ret;
    }

    public Queue__1(TypeInfo __t) {
        super(__t);
        this.__t = __t;
    }

    public T dequeue()
    {
        // Takes the item at the first index, the one least recently added.
        int index = 0;
        // On an empty queue the outcome rests on the backing array and doRemoveItem.
        T item = inner[index];
        doRemoveItem(index);
        return item;
    }
    
    public void enqueue(T item)
    {
        doAddItem(item);
    }
    
    public T peek()
    {
        // Reads the same first slot that dequeue would remove, without taking it out.
        int index = 0;
        T item = inner[index];
        return item;
    }
}
