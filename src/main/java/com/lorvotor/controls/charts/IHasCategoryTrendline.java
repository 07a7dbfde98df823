package com.lorvotor.controls.charts;

/**
 * Implemented by series that draw a trend line over category data.
 */
public interface IHasCategoryTrendline
{
	TrendLineType getTrendLineType();

	/**
	 * The period the trend line uses; DefaultCategoryTrendlineHost returns 1.
	 */
	int getTrendLinePeriod();

	IPreparesCategoryTrendline getTrendlinePreparer();
}
