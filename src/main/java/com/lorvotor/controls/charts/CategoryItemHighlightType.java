package com.lorvotor.controls.charts;

/**
 * Marker type for category item highlight
 */
public enum CategoryItemHighlightType
{
	/**
	 * Highlight style to be determined automatically
	 */
	AUTO(0),
	/**
	 * Marker style for highlight visual
	 */
	MARKER(1),
	/**
	 * Shape marker style for highlight visual
	 */
	SHAPE(2);

	/**
	 * The ordinal is kept as an explicit integer through getValue, so it stays stable even if the
	 * constants are reordered.
	 */
	CategoryItemHighlightType(int intValue)
	{
		this._value = intValue;
	}
	
	private int _value;
	
	public int getValue() 
	{
		return _value;
	}
}
