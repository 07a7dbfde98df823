package com.lorvotor.controls.charts;

/**
 * How a date time axis spaces its items: evenly (discrete) or by their time (continuous).
 */
public enum TimeAxisDisplayType
{
	/**
	 * Continuous places items by their time, so uneven gaps stay uneven.
	 */
	CONTINUOUS,
	DISCRETE
}
