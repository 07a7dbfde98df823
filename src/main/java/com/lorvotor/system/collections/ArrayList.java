/*
 * Wraps a java.util.ArrayList of Object and forwards adding, inserting, removing, lookup and
 * indexed access to it. Enumeration goes through an IteratorWrapper__1 built over the inner list's
 * own iterator.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.java.IteratorWrapper__1;

public class ArrayList implements IEnumerable, ICollection
{
    public ArrayList()
    {
        _inner = new java.util.ArrayList<Object>();
    }
    /**
     * The only storage, created in the constructor.
     */
    private java.util.ArrayList<Object> _inner;
    
    public void add(Object item)
    {
         _inner.add(item);
    }
    
    public int getCount()
    {    
         return _inner.size();
    }
    
    public void removeAt(int index)
    {
        // The int argument selects remove(int), which removes by position rather than by equal
        // value.
        _inner.remove(index);
    }
    
    public void clear()
    {
        _inner.clear();
    }
    
    public IEnumerator getEnumeratorObject()
    {
        // The enumerator walks the live list, so changing the list mid-walk makes the underlying
        // iterator throw ConcurrentModificationException.
        return new IteratorWrapper__1<>(new TypeInfo(Object.class), _inner.iterator());
    }
    
    public void insertRange(int index, Object[] items)
    {
        throw new UnsupportedOperationException();
    }
    
    public void insertRange(int index, ArrayList items)
    {
        throw new UnsupportedOperationException();
    }
    
    public void removeRange(int index, int count)
    {
        throw new UnsupportedOperationException();
    }
    
    public void sort(CompareCallback compareCallback)
    {
        throw new UnsupportedOperationException();
    }
    
    public boolean contains(Object val)
    {
        return _inner.contains(val);
    }
    
    public void insert(int index, Object val)
    {
        // The index may equal getCount(), which appends.
        _inner.add(index, val);
    }
    
    public boolean remove(Object val)
    {
        // Removes only the first element found equal by equals, returning false if none matches.
        return _inner.remove(val);
    }
    
    public int indexOf(Object val)
    {
        return _inner.indexOf(val);
    }
    
    public Object setItem(int index, Object value)
    {
        _inner.set(index, value);
        // Returns the value just stored, not the element it replaced.
        return value;
    }

    public Object getItem(int index) { return _inner.get(index); }
    
    public boolean getIsSynchronized() { return false; }
    
    public Object getSyncRoot() { return null; } // not supported!
    
    // Not implemented; does nothing.
    public void copyToObject(Object[] array, int index)
    {
    }
    
    // Not implemented; does nothing.
    public void reverse()
    {
    }
}
