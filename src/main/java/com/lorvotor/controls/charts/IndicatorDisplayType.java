package com.lorvotor.controls.charts;

/**
 * How a financial indicator draws its values.
 */
public enum IndicatorDisplayType
{
	/**
	 * A line through the values.
	 */
	LINE,

	/**
	 * A filled area between the values and zero.
	 */
	AREA,

	/**
	 * One column per value, rising or falling from zero.
	 */
	COLUMN
}
