/*
 * Observable collection of Integer indexes; its constructor passes the Integer element type to the
 * base class as a TypeInfo.
 */
package com.lorvotor.controls;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;

/** @exclude */ 
class GridSelectedIndexesCollection extends ObservableCollection__1<Integer>
{
    public GridSelectedIndexesCollection()
    {
        super(new TypeInfo(Integer.class));
    }
}
