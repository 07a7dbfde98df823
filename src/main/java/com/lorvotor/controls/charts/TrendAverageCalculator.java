/*
 * Turns a column of doubles into a moving-average trend series, either as a list of values or as
 * points paired from separate X and Y averages. Both public methods write to the trend list only
 * when it is empty, so a filled list acts as a cache until the caller clears it. getAverage picks
 * the averaging routine by trend type and clamps the period before using it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.Point;

class TrendAverageCalculator
{
    private static IEnumerable__1<Double> getAverage(TrendLineType trendLineType, IEnumerable__1<Double> sourceColumn, int period)
    {
        switch (trendLineType)
        {
            case SIMPLEAVERAGE:
            case EXPONENTIALAVERAGE:
            case MODIFIEDAVERAGE:
            case WEIGHTEDAVERAGE:

                // Period-based averages need a period of at least 1, so 0 or negative periods
                // become 1; the cumulative average takes no period and skips this.
                if (period < 1)
                {
                    period = 1;
                }

                break;
        }

        IEnumerable__1<Double> average;
        switch (trendLineType)
        {
            case SIMPLEAVERAGE:
                average = SeriesImplementation.sMA(sourceColumn, period);
                break;
            case EXPONENTIALAVERAGE:
                average = SeriesImplementation.eMA(sourceColumn, period);
                break;
            case MODIFIEDAVERAGE:
                average = SeriesImplementation.mMA(sourceColumn, period);
                break;
            case WEIGHTEDAVERAGE:
                average = SeriesImplementation.wMA(sourceColumn, period);
                break;
            case CUMULATIVEAVERAGE:
                average = SeriesImplementation.cMA(sourceColumn);
                break;

            default:
                // Fit types and any other non-average type end up here.
                throw new UnsupportedOperationException();
        }

        return average;
    }




    public static void calculateSingleValueAverage(TrendLineType trendLineType, IList__1<Double> trendColumn, IList__1<Double> valueColumn, int period)
    {
        // A non-empty trend column is kept as it is, so the caller must clear it to force a
        // recompute.
        if (trendColumn.getCount() == 0)
        {



            IEnumerable__1<Double> average = getAverage(trendLineType, valueColumn, period);



            IEnumerator__1<Double> en = average.getEnumerator();
            while (en.moveNext())
            {
                double d = en.getCurrent();
                trendColumn.add(d);
            }
        }
    }




    public static void calculateXYAverage(TrendLineType trendLineType, IList__1<Point> trendColumn, IEnumerable__1<Double> XColumn, IEnumerable__1<Double> YColumn, int period)
    {
        if (trendColumn.getCount() == 0)
        {
            IEnumerator__1<Double> xAverage = getAverage(trendLineType, XColumn, period).getEnumerator();
            IEnumerator__1<Double> yAverage = getAverage(trendLineType, YColumn, period).getEnumerator();

            // Pairing stops at the shorter average: an X average of 5 values and a Y average of 3
            // values give 3 points.
            while (xAverage.moveNext() && yAverage.moveNext())
            {
                trendColumn.add(new Point(xAverage.getCurrent(), yAverage.getCurrent()));
            }
        }
    }
}
