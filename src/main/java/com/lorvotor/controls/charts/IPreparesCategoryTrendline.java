package com.lorvotor.controls.charts;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Computes the points of a category trend line.
 */
public interface IPreparesCategoryTrendline
{
	/**
	 * Fills flattenedPoints with the trend line of the given kind over valueColumn, in view
	 * coordinates.
	 */
	void prepareLine(List__1<Point> flattenedPoints, TrendLineType trendLineType, IList__1<Double> valueColumn, int period, Func__2<Double, Double> getScaledXValue, Func__2<Double, Double> getScaledYValue, TrendResolutionParams trendResolutionParams);
}
