/*
 * Pairs each grid unit type with an integer code from 0 to 2 and maps a code back; an unknown code
 * yields null.
 */
package com.lorvotor.controls;

enum GridUnitType
{
	AUTO(0), PIXEL(1), STAR(2);
    private int _value;
 
    private GridUnitType(int Value) {
        this._value = Value;
    }
 
    public int getValue() {
        return _value;
    }

    /**
     * Takes an int, so it overloads the enum's built-in valueOf(String) rather than replacing it.
     */
    public static GridUnitType valueOf(int value) {
        switch (value) {
            case 0:
                return AUTO;
            case 1:
                return PIXEL;
            case 2:
                return STAR;
            default:
                return null;
        }
    }};
