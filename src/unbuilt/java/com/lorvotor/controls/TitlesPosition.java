/*
 * Names two title placements, SCALE_START (0) and SCALE_END (1). getValue gives the number and
 * valueOf(int) maps it back, returning null for any other number.
 */
package com.lorvotor.controls;

public enum TitlesPosition {
    SCALE_START(0),
    SCALE_END(1),;

    private int _value;

    private TitlesPosition(int value)
    {
        this._value = value;
    }

    public int getValue()
    {
        return _value;
    }

    public static TitlesPosition valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return SCALE_START;
            case 1:
                return SCALE_END;
            default:
                return null;
        }
    }

}
