package com.lorvotor.controls.charts;

/**
 * Implemented by the horizontal bar series.
 */
public interface IBarSeries
{
	CategoryMode getPreferredCategoryMode();

	/**
	 * Bar series place their categories along the y axis, so this is a category y axis.
	 */
	CategoryYAxisImplementation getYAxis();
}
