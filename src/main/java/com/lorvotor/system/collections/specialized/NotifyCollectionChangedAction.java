/*
 * Names four kinds of collection change, each paired with an integer code, and maps a code back to
 * its constant.
 */
package com.lorvotor.system.collections.specialized;

public enum NotifyCollectionChangedAction
{
    ADD(0),
    REMOVE(1),
    REPLACE(2),
    RESET(4);
    
    private int _value;
    NotifyCollectionChangedAction(int value) { _value = value; }
    public int getValue() { return _value; }
    /**
     * RESET uses 4, not 3, so its code differs from its ordinal, and 3 or any other unlisted code
     * returns null.
     */
    public static NotifyCollectionChangedAction valueOf(int value)
    {
        switch (value)
        {
        case 0:
            return NotifyCollectionChangedAction.ADD;
        case 1:
            return NotifyCollectionChangedAction.REMOVE;
        case 2:
            return NotifyCollectionChangedAction.REPLACE;
        case 4:
            return NotifyCollectionChangedAction.RESET;
        default: return null;
        } 
    }
}
