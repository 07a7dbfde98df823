/*
 * Builds trend lines for a category series whose items are reached through an unsorted index; the
 * constructor takes functions that turn indices or x values into unscaled axis values. prepareLine
 * clears the trend for NONE and fits a curve through the values for fit types. For average types
 * it averages the values into the trend column and samples it once per bucket. Fit and average
 * points both then go to flattenTrendLine. The first and last bucket from the resolution params
 * bound the item positions that are used.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__4;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

public class SortingTrendLineManager extends com.lorvotor.controls.charts.CategoryTrendLineManagerBase
{
	public SortingTrendLineManager(Func__2<Integer, Double> getUnscaledXValueFromUnsortedIndex, Func__4<Double, Rect, Rect, Double> getUnscaledXValue)
	{
		this.setGetUnscaledValueFromUnsortedIndex(getUnscaledXValueFromUnsortedIndex);
		this.setGetUnscaledXValue(getUnscaledXValue);
	}
	private Func__2<Integer, Double> _getUnscaledValueFromUnsortedIndex;
	public Func__2<Integer, Double> setGetUnscaledValueFromUnsortedIndex(Func__2<Integer, Double> value)
	{
		this._getUnscaledValueFromUnsortedIndex = value;
		return value;
	}
	public Func__2<Integer, Double> getGetUnscaledValueFromUnsortedIndex()
	{
		return this._getUnscaledValueFromUnsortedIndex;
	}

	private Func__4<Double, Rect, Rect, Double> _getUnscaledXValue;
	public Func__4<Double, Rect, Rect, Double> setGetUnscaledXValue(Func__4<Double, Rect, Rect, Double> value)
	{
		this._getUnscaledXValue = value;
		return value;
	}
	public Func__4<Double, Rect, Rect, Double> getGetUnscaledXValue()
	{
		return this._getUnscaledXValue;
	}
	
	/**
	 * Lets the anonymous functions inside prepareLine read these values; the x mapper overwrites
	 * the floor, ceil, p and unscaled fields on each call.
	 */
	class PrepareLineState
	{
		public double xmax;
		public int floor;
		public int ceil;
		public double p;
		public double unscaled;
		public IList__1<Double> valueColumn;
		public Func__2<Double,Double> GetScaledXValue;
	}

	/**
	* Prepares the trend line.
	*/
	public void prepareLine(List__1<Point> flattenedPoints, final TrendLineType trendLineType, IList__1<Double> valueColumn, final int period, final Func__2<Double,Double> GetScaledXValue, Func__2<Double,Double> GetScaledYValue, TrendResolutionParams trendResolutionParams)
	{
		final PrepareLineState state = new PrepareLineState();
		
		state.valueColumn = valueColumn;
		state.GetScaledXValue = GetScaledXValue;
		// xmin and xmax are item positions: bucket number times bucket size. For example, buckets
		// 2 to 10 with size 5 give 10 to 50.
		double xmin = (double)trendResolutionParams.getFirstBucket() * trendResolutionParams.getBucketSize();
		state.xmax = (double)trendResolutionParams.getLastBucket() * trendResolutionParams.getBucketSize();
		final List__1<Point> trend = new List__1<Point>(new TypeInfo(Point.class));

		// NONE drops the coefficients and the trend column and returns before flattening, so
		// flattenedPoints is not touched.
		if (trendLineType == TrendLineType.NONE)
		{
			this.setTrendCoefficients(null);
			this.getTrendColumn().clear();
			return;
		}

		// The fit step clears the trend column and passes in the previous coefficients and the
		// number of values.
		if (isFit(trendLineType))
		{
			this.getTrendColumn().clear();
			// The first function gives 1-based positions (index 0 becomes 1), the second reads the
			// value column, and the third turns a fractional position into a scaled x.
			this.setTrendCoefficients(TrendFitCalculator.calculateFit(trend, trendLineType, trendResolutionParams, this.getTrendCoefficients(), state.valueColumn.getCount(), new Func__2<Integer, Double>() { public Double invoke(Integer x) { return (double)(x + 1); } }, new Func__2<Integer, Double>() { public Double invoke(final Integer i) {
				    return state.valueColumn.getItem(i);
			}}, new Func__2<Double,Double>() { public Double invoke(Double x) { {
				    // A fractional position interpolates between neighbouring items. For example,
				    // x = 3.25 gives floor 3, ceil 4 and p 0.25, so unscaled = u(3) + 0.25 * (u(4)
				    // - u(3)).
				    state.floor = (int)Math.floor(x);
				    state.ceil = (int)Math.ceil(x);
				    state.p = x - state.floor;
				    state.unscaled = 0;
					
				    // When ceil lies beyond xmax, item xmax is used as the upper end in its place.
				    if (state.ceil <= state.xmax)
				    {
				        state.unscaled = getGetUnscaledValueFromUnsortedIndex().invoke(state.floor) + state.p * (getGetUnscaledValueFromUnsortedIndex().invoke(state.ceil) - getGetUnscaledValueFromUnsortedIndex().invoke(state.floor));
				    }
				    else
				    {
				        state.unscaled = getGetUnscaledValueFromUnsortedIndex().invoke(state.floor) + state.p * (getGetUnscaledValueFromUnsortedIndex().invoke((int)state.xmax) - getGetUnscaledValueFromUnsortedIndex().invoke(state.floor));
				    }
				    return state.GetScaledXValue.invoke(state.unscaled);
			} }}, GetScaledYValue, xmin, state.xmax));
		}
		// This check is separate from the fit check, so each type is tested against both.
		if (isAverage(trendLineType))
		{
			this.setTrendCoefficients(null);
			// The average for the given period is computed from the value column into the trend
			// column, which the loop below samples.
			TrendAverageCalculator.calculateSingleValueAverage(trendLineType, ListCaster.toIListDouble(this.getTrendColumn()), state.valueColumn, period);
			for (int i = trendResolutionParams.getFirstBucket(); i <= trendResolutionParams.getLastBucket(); i++)
			{
				// Each bucket samples its first item; for example, bucket i with bucket size 5
				// reads item 5i.
				int itemIndex = i * trendResolutionParams.getBucketSize();
				double unscaledX = this.getGetUnscaledValueFromUnsortedIndex().invoke(itemIndex);
				// Items outside the trend column are skipped, though the index function has
				// already been called for them.
				if (itemIndex < 0 || itemIndex >= this.getTrendColumn().getCount())
					continue;
				double xi = state.GetScaledXValue.invoke(unscaledX);
				double yi = GetScaledYValue.invoke(((Double[])this.getTrendColumn().inner)[itemIndex]);
				// The offset shifts each point sideways in scaled units.
				trend.add(new Point(xi + trendResolutionParams.getOffset(), yi));
			}
		}
		// The collected points, the resolution params and flattenedPoints are passed to
		// flattenTrendLine.
		flattenTrendLine(trend, trendResolutionParams, flattenedPoints);
	}
}
