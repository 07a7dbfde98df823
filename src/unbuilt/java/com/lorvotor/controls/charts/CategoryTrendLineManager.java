package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;

public class CategoryTrendLineManager extends CategoryTrendLineManagerBase
{
	/**
	 * Holds the parameters that the anonymous callbacks below read.
	 */
	class PrepareLineCaptures {
		public com.lorvotor.system.collections.generic.IList__1<Double> valueColumn;
		public com.lorvotor.system.Func__2<Double, Double> GetScaledXValue
		;
	}

	public CategoryTrendLineManager()
	{
	}

	/**
	 * Prepares a line for the trendline.
	 * 
	 */
	@Override
	public void prepareLine(
		com.lorvotor.system.collections.generic.List__1<com.lorvotor.system.Point> flattenedPoints,
		TrendLineType trendLineType,
		com.lorvotor.system.collections.generic.IList__1<Double> valueColumn,
		final int period,
		final com.lorvotor.system.Func__2<Double, Double> GetScaledXValue,
		com.lorvotor.system.Func__2<Double, Double> GetScaledYValue,
		TrendResolutionParams trendResolutionParams) {

			final PrepareLineCaptures captured = new PrepareLineCaptures();
			captured.valueColumn = valueColumn;
			captured.GetScaledXValue = GetScaledXValue;
			
			// Bucket indices are scaled to item positions. For example, buckets 2 to 5 with a
			// bucket size of 4 give items 8 to 20.
			double xmin = (double)trendResolutionParams.getFirstBucket() * trendResolutionParams.getBucketSize();
			double xmax = (double)trendResolutionParams.getLastBucket() * trendResolutionParams.getBucketSize();

			com.lorvotor.system.collections.generic.List__1<com.lorvotor.system.Point> trend = new com.lorvotor.system.collections.generic.List__1<com.lorvotor.system.Point>(new TypeInfo(com.lorvotor.system.Point.class));

			// Return if trendLineType is "None"
			if (trendLineType == TrendLineType.NONE) {
				setTrendCoefficients(null);
				getTrendColumn().clear();
				return;
			}

			// Fitted trend line
			if (isFit(trendLineType)) {
				getTrendColumn().clear();
				setTrendCoefficients(TrendFitCalculator.calculateFit(trend,
						trendLineType, trendResolutionParams, getTrendCoefficients(),
						captured.valueColumn.getCount(),  new com.lorvotor.system.Func__2<Integer, Double>() {
							@Override
							public Double invoke(Integer i) {
								// The fit sees 1-based x values, so item 0 becomes x 1. The
								// scaling callback below and the xmin + 1 / xmax + 1 range undo
								// this shift.
								return (double)(i + 1);
							}
						},
						new com.lorvotor.system.Func__2<Integer, Double>() {
							@Override
							public Double invoke(Integer i) {
								return captured.valueColumn.getItem(i);
							}
						},
						new com.lorvotor.system.Func__2<Double, Double>() {
							@Override
							public Double invoke(Double x) {
								// For category axes, 0 refers to the 0th bucket or
								// interval.
								// So here, we offset the unscaled values to split hairs
								// with this rule.
								return captured.GetScaledXValue.invoke(x - 1.0);
							}
						}, GetScaledYValue,
						xmin + 1, xmax + 1));
			}

			// AverageValue
			if (isAverage(trendLineType)) {
				setTrendCoefficients(null);
				// Trend values are computed per item. Only items at bucket starts that fall within
				// the trend column are plotted.
				TrendAverageCalculator.calculateSingleValueAverage(trendLineType,
						com.lorvotor.ListCaster.toIListDouble(getTrendColumn()), captured.valueColumn, period);

				// Handle places where the TrendResolutionParams.BucketSize is
				// greater than 1
				// Handle places where TrendResolutionParams.First and .Last are
				// retracted windows to the data
				for (int i = trendResolutionParams.getFirstBucket(); i <= trendResolutionParams
						.getLastBucket(); ++i) {
					int itemIndex = i * trendResolutionParams.getBucketSize();

					if (itemIndex >= 0 && itemIndex < getTrendColumn().getCount()) {
						// For category axes, 0 refers to the 0th bucket or
						// interval.
						// So here, we DON'T offset because dataItemIndex is zero
						// based.
						double xi = (Double)GetScaledXValue.invoke((double)itemIndex);
						double yi = (Double)(GetScaledYValue.invoke(((Double[])getTrendColumn().inner)[itemIndex]));
						trend.add(new com.lorvotor.system.Point(xi
								+ trendResolutionParams.getOffset(), yi));
					}
				}
			}

			// Runs for every non-NONE type, including any type that is neither a fit nor an
			// average, in which case the trend is empty.
			this.flattenTrendLine(trend, trendResolutionParams, flattenedPoints);
		}
}
