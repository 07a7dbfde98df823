package com.lorvotor.controls.gauges;

/************************************************************************************
Position of main and sub-titles
*************************************************************************************/
public enum TitlesPosition {
	/**
	The titles are located near start of scale
	*/
	SCALESTART(0),
	/**
	The titles are located near end of scale
	*/
	SCALEEND(1);

	private int _value;

	/**
	 * The int value is set per constant and is independent of the ordinal.
	 */
	TitlesPosition(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}
}
