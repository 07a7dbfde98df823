/*
 * Wraps a GridSelectedIndexesChangedEventArgs and hands out its added and removed index lists as
 * java.util.List values, each wrapped in a JavaListProxy.
 */
package com.lorvotor.controls;

import java.util.List;

/** @exclude */
public class GridSelectedIndexesChangedEvent
{
    private final GridSelectedIndexesChangedEventArgs _inner;
    
    GridSelectedIndexesChangedEvent(GridSelectedIndexesChangedEventArgs inner)
    {
        _inner = inner;
    }
    
    /**
     * Each call builds a new JavaListProxy over whatever list the wrapped args currently hold.
     */
    public List getAddedIndexes()
    {
        return new JavaListProxy(_inner.getAddedIndexes());
    }
    
    public List getRemovedIndexes()
    {
        return new JavaListProxy(_inner.getRemovedIndexes());
    }
}
