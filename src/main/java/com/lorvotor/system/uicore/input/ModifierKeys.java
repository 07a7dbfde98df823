/*
 * Names keyboard modifiers with the codes 0, 1, 2, 4 and 8 and maps a code back to one constant.
 */
package com.lorvotor.system.uicore.input;

public enum ModifierKeys
{
    NONE(0),
    ALT(1),
    CONTROL(2),
    SHIFT(4),
    WINDOWS(8),
    APPLE(8);
    
    private int _value;
    ModifierKeys(int value) { _value = value; }
    public int getValue() { return _value; }
    public static ModifierKeys valueOf(int value)
    {
        switch (value)
        {
        case 0:
            return ModifierKeys.NONE;
        case 1:
            return ModifierKeys.ALT;
        case 2:
            return ModifierKeys.CONTROL;
        case 4:
            return ModifierKeys.SHIFT;
        // WINDOWS and APPLE both use 8; this case returns WINDOWS, and a summed code such as 3
        // matches no case and returns null.
        case 8:
            return ModifierKeys.WINDOWS;
        default: return null;
        }
    }
}
