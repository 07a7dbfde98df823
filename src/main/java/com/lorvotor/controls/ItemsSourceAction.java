/*
 * Names five kinds of items-source change, each tied to a fixed integer code from 0 to 4; getValue
 * returns the code and valueOf maps a code back to its constant.
 */
package com.lorvotor.controls;

enum ItemsSourceAction
{
    REMOVE(0),
    INSERT(1),
    REPLACE(2),
    CHANGE(3),
    RESET(4);

    private int _value;

    private ItemsSourceAction(int value)
    {
        _value = value;
    }

    public int getValue()
    {
        return _value;
    }

    public static ItemsSourceAction valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return REMOVE;
            case 1:
                return INSERT;
            case 2:
                return REPLACE;
            case 3:
                return CHANGE;
            case 4:
                return RESET;
            default:
                // Codes outside 0..4, such as 7 or -1, yield null instead of throwing.
                return null;
        }
    }
}
