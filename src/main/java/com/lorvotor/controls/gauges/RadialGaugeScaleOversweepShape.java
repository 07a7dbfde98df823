package com.lorvotor.controls.gauges;

/************************************************************************************
The shape of the oversweep region
************************************************************************************/
public enum RadialGaugeScaleOversweepShape {
	/**
	Shape of oversweep area is determined automatically
	*/
	AUTO(0),
	/**
	Shape of oversweep area is circular; the scale track is centered at center of gauge frame
	*/
	CIRCULAR(1),
	/**
	Shape of oversweep area is fitted
	*/
	FITTED(2);

	private int _value;

	/**
	 * The int value is set per constant and is independent of the ordinal.
	 */
	RadialGaugeScaleOversweepShape(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}
}
