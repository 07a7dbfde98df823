package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Calculates a trendline of radial data.
 
 <remarks>
 <para>
 The calculated trendline can be of a specified trendline fit or moving average.
 </para>
 </remarks>
 */
public class RadialTrendLineManager extends TrendLineManagerBase__1<Double>
{
    /**
     * A class storing the local variables of the {@link #prepareLine} method.
     */
    class PrepareLineClosure
    {
        /**
         * The values of the data points that are called Y in cartesian data. <br>
         */
        public IList__1<Double> valueColumn;

        /**
         * Maps a value index to its scaled angle (an index again in category mode).
         */
        public Func__2<Double, Double> scaledAngleValue;
    }

    /**
     * A class storing the local variables of the {@link #flattenTrendLine} method.
     */
    class FlattenTrendLineClosure
    {
        /**
         * The index fields record the last index each planner provider was asked for.
         */
        public IList__1<Point> trend;
        public TrendResolutionParams trendResolutionParams;
        public Clipper clipper;
        public int angleIndex;
        public int radiusIndex;
        public int xIndex;
        public int yIndex;
    }

    /**
     * Initializes a new instance of the {@link RadialTrendLineManager} class.
     */
    public RadialTrendLineManager()
    {
        super(new TypeInfo(Double.class));
    }

    /**
     * Prepares the trimmed, clipped set of data points representing a trendline for the specified column.
     * @param subtruth The curve of the trendline in the form of data points mapped to the UI.
     * @param fitType  Fit type to be applied to the set of values.
     * @param valueColumn  The column of data (cartesian Y) to be trended.    
     * @param lag The lag value used for moving averages.
     * @param scaledAngleValue  Mapping provider that transforms the modeled angle value to a scaled value (or index when using category mode).
     * @param radiusValue  Mapping provider that transforms the modeled radius value to a scaled value (not px).
     * @param trendResolutionParams  A <see cref="TrendResolutionParams" /> object which specifies how the trendlines will be displayed.
     * @param clipper  A Clipper object to be used to produce clipped trendline.
     */

    public void prepareLine (final List__1<Point> subtruth, TrendLineType fitType, final IList__1<Double> valueColumn, int lag, final Func__2<Double, Double> scaledAngleValue, final Func__2<Double, Double> radiusValue, final TrendResolutionParams trendResolutionParams, Clipper clipper)
    {
        final PrepareLineClosure closure = new PrepareLineClosure();
        closure.valueColumn = valueColumn;
        closure.scaledAngleValue = scaledAngleValue;
        {
            // The bucket range is converted to sample positions. For example, first bucket 3 with
            // bucket size 2 gives xMin 6.
            double xMin = (double)trendResolutionParams.getFirstBucket() * trendResolutionParams.getBucketSize();
            double xMax = (double)trendResolutionParams.getLastBucket() * trendResolutionParams.getBucketSize();

            List__1<Point> truth = new List__1<Point> (new TypeInfo(Point.class));

            // With an empty window or viewport nothing is computed. Subtruth, the trend
            // coefficients and the trend column are all left as they were.
            boolean isEmptyZoom = (trendResolutionParams.getWindow().getIsEmpty() ||
                trendResolutionParams.getViewport().getIsEmpty());


            if (!isEmptyZoom)
            {
                // NONE clears the coefficients and the trend column, then returns before any
                // points are built.
                if (fitType == TrendLineType.NONE)
                {
                    setTrendCoefficients (null);
                    getTrendColumn().clear();
                    return;
                }

                if (isFit(fitType))
                {
                    getTrendColumn().clear();

                    // The fit runs on 1-based positions: index i becomes i + 1, and the
                    // scaled-angle mapping subtracts 1 again. Index 0 therefore becomes x = 1,
                    // which maps back to scaledAngleValue(0). The range limits are shifted by the
                    // same +1. Truth is still empty when it is passed in here.
                    setTrendCoefficients (TrendFitCalculator.calculateFit(truth, fitType, trendResolutionParams, getTrendCoefficients(), closure.valueColumn.getCount(), new Func__2<Integer, Double>()
                    {
                        public Double invoke(Integer i)
                        {
                            return (double)(i + 1); // angle of the value
                        }
                    }, new Func__2<Integer, Double>()
                    {
                        public Double invoke(Integer i)
                        {
                            return closure.valueColumn.getItem(i);
                        }
                    }, new Func__2<Double, Double>()
                    {                      // scaled angle
                        public Double invoke(Double x)
                        {
                            return closure.scaledAngleValue.invoke((Double)(x - 1));
                        }
                    }, radiusValue, xMin + 1, xMax + 1));
                }

                // Moving averages drop any fit coefficients and refill the trend column from the
                // value column and lag.
                if (isAverage(fitType))
                {
                    setTrendCoefficients (null);

                    TrendAverageCalculator.calculateSingleValueAverage (fitType, ListCaster.toIListDouble(getTrendColumn()), closure.valueColumn, lag);

                    for (int i = trendResolutionParams.getFirstBucket(); i <= trendResolutionParams.getLastBucket(); i++)
                    {
                        // The bucket index wraps around the value count before scaling by bucket
                        // size. For example, count 10, bucket size 2 and i = 12 give (12 % 10) * 2
                        // = 4. An empty value column makes this integer modulo throw
                        // ArithmeticException.
                        int sampleIndex = (i % closure.valueColumn.getCount()) * trendResolutionParams.getBucketSize();
                        // Indices outside the computed trend column are skipped.
                        if (sampleIndex >= 0 && sampleIndex < getTrendColumn().getCount())
                        {
                            double x = closure.scaledAngleValue.invoke((double)sampleIndex);
                            double y = radiusValue.invoke(getTrendColumn().get(sampleIndex));
                            // Points whose angle or radius maps to NaN are dropped rather than
                            // added.
                            if (!Double.isNaN(x) && !Double.isNaN(y))
                            {
                                // The offset shifts only the angle, never the radius.
                                truth.add(new Point (x + trendResolutionParams.getOffset(), y));
                            }
                        }
                    }
                }

                // Flattening runs only when at least one point survived.
                if (truth.getCount() > 0)
                {
                    flattenTrendLine(truth, trendResolutionParams, subtruth, clipper);
                }
            }
        }
    }

    private double _radiusExtentScale;
    /**
     * Gets/sets RadiusExtentScale
     * Value type : {@link double}
     */
    public double setRadiusExtentScale(double value)
    {
        return _radiusExtentScale = value;
    }

    public double getRadiusExtentScale()
    {
        return _radiusExtentScale;
    }

    private double _innerRadiusExtentScale;
    /**
     * Gets/sets InnerRadiusExtentScale
     * Value type : {@link double}
     */
    public double setInnerRadiusExtentScale(double value)
    {
        return _innerRadiusExtentScale = value;
    }

    public double getInnerRadiusExtentScale()
    {
        return _innerRadiusExtentScale;
    }

    private Func__3<Double, Double, Double> _projectX;
    /**
     * Gets/sets ProjectX
     * Value type : {@link Func__3}<Double, Double, Double>
     */
    public Func__3<Double, Double, Double> setProjectX(Func__3<Double, Double, Double> value)
    {
        return _projectX = value;
    }

    public Func__3<Double, Double, Double> getProjectX()
    {
        return _projectX;
    }

    private Func__3<Double, Double, Double> _projectY;
    /**
     * Gets/sets ProjectY
     * Value type : {@link Func__3}<Double, Double, Double>
     */
    public Func__3<Double, Double, Double> setProjectY(Func__3<Double, Double, Double> value)
    {
        return _projectY = value;
    }

    public Func__3<Double, Double, Double> getProjectY()
    {
        return _projectY;
    }

    /**
     * Convenience overload that flattens without a clipper.
     */
    protected void flattenTrendLine(final IList__1<Point> trend, final TrendResolutionParams trendResolutionParams, final List__1<Point> subTrend)
    {
        this.flattenTrendLine(trend, trendResolutionParams, subTrend, null);
    }

    protected void flattenTrendLine(final IList__1<Point> trend, final TrendResolutionParams trendResolutionParams, final List__1<Point> subTrend, Clipper clipper)
    {
        final FlattenTrendLineClosure closure = new FlattenTrendLineClosure();
        closure.trend = trend;
        closure.trendResolutionParams = trendResolutionParams;
        closure.clipper = clipper;
        // SubTrend is attached only as the clipper's target. With no clipper, it is never handed
        // to the planner.
        if (clipper != null) {
            clipper.setTarget(subTrend);
        }


        PolarLinePlanner planner = new PolarLinePlanner();
        planner.setAngleProvider(new Func__2<Integer, Double>() {
                                    public Double invoke(Integer i)
                                    {
                                        // The index is recorded on the closure before the point is
                                        // read.
                                        closure.angleIndex = i;
                                        return closure.trend.getItem(closure.angleIndex).getX();
                                    }
                                });
        planner.setRadiusProvider(new Func__2<Integer, Double>() {
                                    public Double invoke(Integer i)
                                    {
                                        closure.radiusIndex = i;
                                        return closure.trend.getItem(closure.radiusIndex).getY();
                                    }
                                });

        planner.setClipper(closure.clipper);
        planner.setCount(closure.trend.getCount());
        planner.setResolution(closure.trendResolutionParams.getResolution());
        planner.setTransformedXProvider(new Func__2<Integer, Double>() {
                                    public Double invoke(Integer i)
                                    {
                                        closure.xIndex = i;
                                        // ProjectX and ProjectY must be set before flattening; if
                                        // either is null, this throws NullPointerException. Each
                                        // one receives the point's angle and radius.
                                        return RadialTrendLineManager.this.getProjectX().invoke(closure.trend.getItem(closure.xIndex).getX(),
                                                                                                closure.trend.getItem(closure.xIndex).getY());
                                    }
                                });
        planner.setTransformedYProvider(new Func__2<Integer, Double>() {
                                    public Double invoke(Integer i)
                                    {
                                        closure.yIndex = i;
                                        return RadialTrendLineManager.this.getProjectY().invoke(closure.trend.getItem(closure.yIndex).getX(),
                                                                                                closure.trend.getItem(closure.yIndex).getY());
                                    }
                                });
        // Cartesian interpolation is switched on for the planner.
        planner.setUseCartesianInterpolation(true);
        planner.setViewport(closure.trendResolutionParams.getViewport());
        planner.setWindow(closure.trendResolutionParams.getWindow());
        planner.prepareLine(null);

    }

}
