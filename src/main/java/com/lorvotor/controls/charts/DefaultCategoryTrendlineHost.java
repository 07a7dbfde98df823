package com.lorvotor.controls.charts;

/**
 * Trend line host for series that have none: no trend line is drawn.
 */
public class DefaultCategoryTrendlineHost implements IHasCategoryTrendline
{
	public TrendLineType getTrendLineType()
	{
		return TrendLineType.NONE;
	}

	public int getTrendLinePeriod()
	{
		// Returned as 1 although TrendLineType.NONE draws no line.
		return 1;
	}

	public IPreparesCategoryTrendline getTrendlinePreparer()
	{
		// A new preparer on each call.
		return new DefaultCategoryTrendlinePreparer();
	}
}
