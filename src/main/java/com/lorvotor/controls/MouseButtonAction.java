/*
 * Pairs mouse button actions with integer codes, UP 0 and DOWN 1; valueOf(int) maps a code back
 * and returns null for any other integer.
 */
package com.lorvotor.controls;

enum MouseButtonAction 
{
	UP(0),
	DOWN(1);

    private int _value;
    MouseButtonAction(int value) 
    {
        _value = value;
    }
    public int getValue() 
    { 
        return _value;
    }
    
    public static MouseButtonAction valueOf(int value)
    {
        switch (value)
        {
            case 0:
            	return UP;
            case 1:
            	return DOWN;
            default:
            	return null;
        }
    }
}
