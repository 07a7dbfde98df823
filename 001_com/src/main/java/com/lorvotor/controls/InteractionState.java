package com.lorvotor.controls;

/**
 * What a pointer drag on the plot area does.
 */
public enum InteractionState
{
	/**
	 * No interaction in progress.
	 */
	NONE(0),

	/**
	 * The interaction is chosen by the view (for example from the input kind and modifiers).
	 */
	AUTO(1),

	/**
	 * Dragging draws a zoom rectangle.
	 */
	DRAGZOOM(2),

	/**
	 * Dragging pans the window.
	 */
	DRAGPAN(3);

	private int _value;

	InteractionState(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}
}
