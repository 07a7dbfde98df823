/*
 * Holds the added and removed index lists for one selection change in a grid. Each setter stores
 * its value and returns that same value, so a call can serve as an expression.
 */
package com.lorvotor.controls;

import com.lorvotor.system.collections.generic.IList__1;

/** @exclude */
class GridSelectedIndexesChangedEventArgs
{
    /**
     * Both lists stay null until their setters are called.
     */
    private IList__1<Integer> _addedIndexes;
    private IList__1<Integer> _removedIndexes;
    
    public IList__1<Integer> setAddedIndexes(IList__1<Integer> value)
    {
        _addedIndexes = value;
        return value;
    }
    
    public IList__1<Integer> getAddedIndexes()
    {
        return _addedIndexes;
    }
    
    public IList__1<Integer> setRemovedIndexes(IList__1<Integer> value)
    {
        _removedIndexes = value;
        return value;
    }
    
    public IList__1<Integer> getRemovedIndexes()
    {
        return _removedIndexes;
    }
}
