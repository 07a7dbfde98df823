package com.lorvotor.controls;

enum MouseButtonType 
{
	LEFT(0),
	RIGHT(1);

    private int _value;
    MouseButtonType(int value) 
    {
        _value = value;
    }
    public int getValue() 
    { 
        return _value;
    }
    
    /** Return the MouseButtonType for the supplied integer value.
     *
     * @param value The integer value of the MouseButtonType
     * @return The enumeration value
     */
    public static MouseButtonType valueOf(int value)
    {
        switch (value)
        {
            case 0:
            	return LEFT;
            case 1:
            	return RIGHT;
            default:
            	return null;
        }
    }
}
