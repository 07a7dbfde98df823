package com.lorvotor.controls.charts;

/**
 * Each mode has a fixed number from getValue: SELECT is 0, INTERPOLATE is 1.
 */
public enum BrushSelectionMode
{
    SELECT(0),

    INTERPOLATE(1);

    private int _value;

    /**
     * Create a new instance.
     */
    BrushSelectionMode(int value)
    {
        this._value = value;
    }

    /**
     * Value for this instance.
     */
    public int getValue()
    {
        return this._value;
    }
}
