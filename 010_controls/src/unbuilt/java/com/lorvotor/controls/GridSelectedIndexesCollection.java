package com.lorvotor.controls;

/** @exclude */ 
class GridSelectedIndexesCollection extends ObservableCollection__1<Integer>
{
    public GridSelectedIndexesCollection()
    {
        // The Integer TypeInfo gives the observable collection its element type at runtime.
        super(new TypeInfo(Integer.class));
    }
}
