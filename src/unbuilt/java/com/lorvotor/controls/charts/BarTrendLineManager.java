/*
 * Turns a bar series' value column into trend line points for a chart whose item index runs along
 * the vertical axis and values along the horizontal one. prepareLine branches on the trend type.
 * NONE clears the stored state. Fit types hand the values to BarTrendFitCalculator and keep the
 * returned coefficients. Average types fill the inherited trend column and sample it once per
 * bucket. The collected points are then flattened into the caller's list by the inherited
 * flattenTrendLine.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * @hidden
 */
public class BarTrendLineManager extends CategoryTrendLineManager {
    @Override
    public void prepareLine(List__1<Point> flattenedPoints, TrendLineType trendLineType, final IList__1<Double> valueColumn, int period, Func__2<Double, Double> GetScaledXValue, final Func__2<Double, Double> GetScaledYValue, TrendResolutionParams trendResolutionParams) {
        // The visible range in item units is the bucket number times the bucket size, so first
        // bucket 3 with bucket size 4 gives 12.
        final double ymin = (double) trendResolutionParams.getFirstBucket() * trendResolutionParams.getBucketSize();
        final double ymax = (double) trendResolutionParams.getLastBucket() * trendResolutionParams.getBucketSize();

        List__1<Point> trend = new List__1<Point>(new TypeInfo(Point.class));

        // With no trend, both the coefficients and the trend column are emptied, and the early
        // return leaves flattenedPoints untouched.
        if ( trendLineType == TrendLineType.NONE)
        {
            setTrendCoefficients(null);
            getTrendColumn().clear();
            return;
        }

        // if trendline is a "fit" one, calculate the fit
        if ( isFit(trendLineType) )
        {
            getTrendColumn().clear();

            // Item positions are shifted to index plus one, and the vertical scaler undoes the
            // shift by subtracting one. The range bounds get the same plus one, so item 0 is
            // fitted at position 1 but drawn at index 0.
            setTrendCoefficients(
                    BarTrendFitCalculator.calculateFit(
                            trend,
                            trendLineType,
                            trendResolutionParams,
                            getTrendCoefficients(),
                            valueColumn.getCount(),
                            new Func__2<Integer, Double>() {
                                @Override
                                public Double invoke(Integer i) {
                                    return valueColumn.getItem(i);
                                }
                            },
                            new Func__2<Integer, Double>() {
                                @Override
                                public Double invoke(Integer x) {
                                    return x + 1.0;
                                }
                            },
                            GetScaledXValue,
                            new Func__2<Double, Double>() {
                                @Override
                                public Double invoke(Double x) {
                                    return GetScaledYValue.invoke(x - 1.0);
                                }
                            },
                            ymin + 1,
                            ymax + 1)
                );
        }

        // if trendline is "average" one, try to use the simple average tool
        if ( isAverage(trendLineType))
        {
            setTrendCoefficients(null);
            TrendAverageCalculator.calculateSingleValueAverage(
                    trendLineType,
                    ListCaster.toIListDouble(getTrendColumn()),
                    valueColumn,
                    period
            );
            // produce points
            for ( int i = trendResolutionParams.getFirstBucket(); i <= trendResolutionParams.getLastBucket(); i++ )
            {
                // Each bucket samples one item, so bucket 5 with size 2 reads item 10; indices
                // outside the trend column are skipped.
                int itemIndex = i * trendResolutionParams.getBucketSize();
                if ( itemIndex >= 0 && itemIndex < getTrendColumn().getCount() )
                {
                    // The averaged value goes through the X scaler and the item index through the
                    // Y scaler, with the offset added to the pixel Y.
                    double xi = GetScaledXValue.invoke(getTrendColumn().inner[itemIndex]);
                    double yi = GetScaledYValue.invoke((double)itemIndex);
                    // add the averaged point
                    trend.add(new Point(xi, yi + trendResolutionParams.getOffset()));
                }
            }
        }
        flattenTrendLine(trend, trendResolutionParams, flattenedPoints);
    }
}
