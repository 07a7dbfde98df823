/*
 * Names the kinds of change a fast items source reports, each paired with a fixed integer code.
 * valueOf(int) maps codes 0 to 4 back to their constants and returns null for any other code.
 */
package com.lorvotor;

public enum FastItemsSourceEventAction
{
	

    REMOVE(0), INSERT(1), REPLACE(2), CHANGE(3), RESET(4);

    private int _value;
    FastItemsSourceEventAction(int value) {
            _value = value;
    }

    public int getValue() {
            return _value;
    }

    public static FastItemsSourceEventAction valueOf(int value) {
            switch (value) {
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
                    return null;
            }
    }

}
