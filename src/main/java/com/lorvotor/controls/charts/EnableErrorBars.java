package com.lorvotor.controls.charts;

/**
 * Which sides of a data point its error bars are drawn on.
 */
public enum EnableErrorBars
{
	/**
	 * NONE draws no error bar on either side of the point.
	 */
	NONE,
	POSITIVE,
	NEGATIVE,
	BOTH
}
