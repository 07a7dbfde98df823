package com.lorvotor.controls.charts;

/**
 * Rule for which series counts as being under the mouse.
 */
public enum HighlightingMode
{
    /**
    The closest series to the mouse will be considered part of the mouse over event.
    */
    CLOSEST(0),

    /**
    The mouse must be directly over the series for it to be considered part of the mouse over event.
    */
    DIRECTLYOVER(1);

	private HighlightingMode(int value)
	{
		_value = value;
	}
	private int _value;
	public int getValue()
	{
			return _value;
	}
}
