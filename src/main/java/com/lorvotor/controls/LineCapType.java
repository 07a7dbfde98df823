/*
 * Names three line-cap styles with integer codes 0 to 2 and converts a code back to its constant.
 */
package com.lorvotor.controls;

public enum LineCapType
{
    FLAT(0),
    SQUARE(1),
    ROUND(2);
    
    private int _value;
    LineCapType(int value) { _value = value; }
    public int getValue() { return _value; }
    /**
     * Codes outside 0 to 2 return null rather than throwing.
     */
    public static LineCapType valueOf(int value)
    {
        switch (value)
        {
        case 0:
            return LineCapType.FLAT;
        case 1:
            return LineCapType.SQUARE;
        case 2:
            return LineCapType.ROUND;
        default: return null;
        }
    }
}
