/*
 * Computes a trend line for a polar series and turns it into flattened screen points. prepareLine
 * reads the angle and radius columns, then either fits a curve through them or averages them, maps
 * each resulting point through the supplied angle and radius scalers, and hands the scaled points
 * to flattenTrendLine. That override feeds the points to a PolarLinePlanner, whose providers read
 * the angle from each point's X and the radius from its Y and project them through projectX and
 * projectY, so both projections must be set before a trend is prepared. When a clipper is given,
 * the planner's output reaches the caller's flattenedPoints list through it.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;

/** 
 * @hidden 
 */
public class PolarTrendLineManager extends TrendLineManagerBase__1<Point>
{
    public PolarTrendLineManager()
    {
        // The base class is told its element type, Point, explicitly through a TypeInfo.
        super(new TypeInfo(Point.class));

    }

    /**
     * Holds the column lists in fields so the anonymous accessors in prepareLine can read them;
     * Java lets anonymous classes capture only final locals, and the fields of this final holder
     * can still be assigned after it is created.
     */
    class PrepareLineClosure
    {
        public IList__1<Double> angleList;
        public IList__1<Double> radiusList;
    }

    public void prepareLine(final List__1<Point> flattenedPoints, TrendLineType trendLineType, IEnumerable__1<Double> angleColumn,
                        IEnumerable__1<Double> radiusColumn, int period, final Func__2<Double, Double> getScaledAngleValue, 
                        final Func__2<Double, Double> getScaledRadiusValue,
                        TrendResolutionParams trendResolutionParams, Clipper clipper,
                        final double min, final double max)
    {
        final PrepareLineClosure closure = new PrepareLineClosure();
        double xmin = min;
        double xmax = max;

        List__1<Point> trend = new List__1<Point>(new TypeInfo(Point.class));

        // An empty window or viewport leaves nothing to draw, so the method returns before
        // touching the coefficients or the trend column.
        if (trendResolutionParams.getWindow().getIsEmpty() ||
            trendResolutionParams.getViewport().getIsEmpty())
            return;

        closure.angleList = null;
        closure.radiusList = null;

        if (angleColumn != null)
            closure.angleList = ListCaster.toIListDouble(Enumerable.toList(new TypeInfo(Double.class), angleColumn));

        if (radiusColumn != null)
            closure.radiusList = ListCaster.toIListDouble(Enumerable.toList(new TypeInfo(Double.class), radiusColumn));

        // count is the number of usable angle/radius pairs: the shorter list's length, or 0 when
        // either column is null. For example, 12 angles and 10 radii give 10, and a missing angle
        // column keeps 0 through the min.
        int count = 0;

        if (closure.angleList != null)
            count = closure.angleList.getCount();

        if (closure.radiusList != null)
            count = Math.min(count, closure.radiusList.getCount());
        else
            count = 0;

        // NONE clears both the stored coefficients and the trend column so no earlier trend
        // survives; flattenedPoints is left as it was.
        if (trendLineType == TrendLineType.NONE)
        {
            setTrendCoefficients(null);

            getTrendColumn().clear();

            return;
        }

        // A fit keeps its result as coefficients rather than column points, so the trend column is
        // emptied. calculateFit gets the previous coefficients, the pair count, index accessors
        // over the raw lists, the scalers and the min/max range, and its return value becomes the
        // new coefficients; any points left in trend are flattened at the end.
        if (isFit(trendLineType))
        {
            getTrendColumn().clear();

            setTrendCoefficients(TrendFitCalculator.calculateFit(trend, trendLineType, trendResolutionParams,
                this.getTrendCoefficients(), count, new Func__2<Integer, Double>()
                    {

                        @Override
                        public Double invoke(Integer index)
                        {
                            // Indexes are expected below count, which lies within both lists.
                            return closure.angleList.getItem(index);
                        }

                    }
                    , new Func__2<Integer, Double>()
                    {

                        @Override
                        public Double invoke(Integer index)
                        {
                            return closure.radiusList.getItem(index);
                        }

                    }, getScaledAngleValue, getScaledRadiusValue, xmin, xmax));
        }

        // Averages drop the coefficients; the averaged points written into the trend column are
        // each scaled, and a point whose scaled angle or radius is NaN is skipped so it never
        // reaches the planner.
        if (isAverage(trendLineType))
        {
            setTrendCoefficients(null);

            TrendAverageCalculator.calculateXYAverage(trendLineType, getTrendColumn(), angleColumn, radiusColumn, period);

            IEnumerator__1<Point> en = getTrendColumn().getEnumerator();

            while (en.moveNext())
            {
                final Point point = en.getCurrent();

                double xi = getScaledAngleValue.invoke(point.getX());
                double yi = getScaledRadiusValue.invoke(point.getY());

                if ((!Double.isNaN(xi) && !Double.isNaN(yi))) {
                    trend.add(new Point(xi, yi));
                }
            }
        }

        // Flattening runs only when at least one point survived, so an empty trend adds nothing to
        // flattenedPoints.
        if (trend.getCount() > 0)
            flattenTrendLine(trend, trendResolutionParams, flattenedPoints, clipper);


    }

    /**
     * Determines whether to use cartesian interpolation.
     */
    private boolean _useCartesianInterpolation;
    /**
     * Copied to the planner in flattenTrendLine; the setter returns the value it stored.
     */
    public boolean setUseCartesianInterpolation(boolean value)
    {
        _useCartesianInterpolation = value;
        return value;
    }

    public boolean getUseCartesianInterpolation()
    {
        return _useCartesianInterpolation;
    }

    /**
     * Determines how to handle unknown values.
     */
    private UnknownValuePlotting _unknownValuePlotting;
    /**
     * Copied to the planner in flattenTrendLine to decide how unknown values are drawn.
     */
    public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
    {
        _unknownValuePlotting = value;
        return value;
    }

    public UnknownValuePlotting getUnknownValuePlotting()
    {
        return _unknownValuePlotting;
    }

    /**
     * The radius extent that the polar/radial frame actually spans. Normally the maximum radius from the center.
     */
    private double _radiusExtentScale;
    public double setRadiusExtentScale(double value)
    {
        _radiusExtentScale = value;
        return value;
    }

    public double getRadiusExtentScale()
    {
        return _radiusExtentScale;
    }

    /**
     * The inner radius extent that the polar/radial frame actually spans.
     */
    private double _innerRadiusExtentScale;
    public double setInnerRadiusExtentScale(double value)
    {
        _innerRadiusExtentScale = value;
        return value;
    }

    public double getInnerRadiusExtentScale()
    {
        return _innerRadiusExtentScale;
    }

    /**
     * A function that projects an angle and a radius to an x coordinate.
     */
    private Func__3<Double, Double, Double> _projectX;
    /**
     * Called by the planner with a trend point's scaled angle and scaled radius; it must be
     * non-null before flattenTrendLine runs.
     */
    public Func__3<Double, Double, Double> setProjectX(Func__3<Double, Double, Double> value)
    {
        _projectX = value;
        return value;
    }

    public Func__3<Double, Double, Double> getProjectX()
    {
        return _projectX;
    }

    /**
     * A function that projects an angle and a radius to a y coordinate.
     */
    private Func__3<Double, Double, Double> _projectY;
    /**
     * Called with the same angle and radius as projectX, giving the point's other screen
     * coordinate.
     */
    public Func__3<Double, Double, Double> setProjectY(Func__3<Double, Double, Double> value)
    {
        _projectY = value;
        return value;
    }

    public Func__3<Double, Double, Double> getProjectY()
    {
        return _projectY;
    }

    /**
     * Each provider stores the index it was asked for before reading the point, so these fields
     * hold the last index the planner requested.
     */
    class FlattenTrendLineClosure
    {
        public IList__1<Point> trend;
        public TrendResolutionParams trendResolutionParams;
        public Clipper clipper;
        public int angleIndex;
        public int radiusIndex;
        public int transformedXIndex;
        public int transformedYIndex;
    }

    @Override
    protected void flattenTrendLine(IList__1<Point> trend, TrendResolutionParams trendResolutionParams, List__1<Point> flattenedPoints, Clipper clipper)
    {
        final FlattenTrendLineClosure closure = new FlattenTrendLineClosure();
        closure.trend = trend;
        closure.trendResolutionParams = trendResolutionParams;
        closure.clipper = clipper;

        // With a clipper, its target is pointed at flattenedPoints so the planner's output lands
        // in the caller's list.
        if (closure.clipper != null)
            closure.clipper.setTarget(flattenedPoints);

        PolarLinePlanner planner = new PolarLinePlanner();

        // Each trend point's X is its scaled angle and Y its scaled radius, as built in
        // prepareLine.
        planner.setAngleProvider(new Func__2<Integer, Double>()
        {

            @Override
            public Double invoke(Integer value)
            {
                closure.angleIndex = value;
                return closure.trend.getItem(closure.angleIndex).getX();
            }

        });

        planner.setRadiusProvider(new Func__2<Integer, Double>()
        {

            @Override
            public Double invoke(Integer value)
            {
                closure.radiusIndex = value;
                return closure.trend.getItem(closure.radiusIndex).getY();
            }

        });

        planner.setClipper(closure.clipper);
        // The providers are valid only for indexes below this count of trend points.
        planner.setCount(closure.trend.getCount());
        planner.setResolution(closure.trendResolutionParams.getResolution());

        // Both transformed providers project the same point, so index i maps to (projectX(angle_i,
        // radius_i), projectY(angle_i, radius_i)).
        planner.setTransformedXProvider(new Func__2<Integer, Double>()
        {

            @Override
            public Double invoke(Integer value)
            {
                closure.transformedXIndex = value;

                return getProjectX().invoke(closure.trend.getItem(closure.transformedXIndex).getX(), closure.trend.getItem(closure.transformedXIndex).getY());
            }

        });

        planner.setTransformedYProvider(new Func__2<Integer, Double>()
        {

            @Override
            public Double invoke(Integer value)
            {
                closure.transformedYIndex = value;

                return getProjectY().invoke(closure.trend.getItem(closure.transformedYIndex).getX(), closure.trend.getItem(closure.transformedYIndex).getY());
            }

        });

        // Interpolation and unknown-value handling come from this manager, while window and
        // viewport come from the resolution parameters.
        planner.setUseCartesianInterpolation(getUseCartesianInterpolation());
        planner.setUnknownValuePlotting(getUnknownValuePlotting());
        planner.setViewport(closure.trendResolutionParams.getViewport());
        planner.setWindow(closure.trendResolutionParams.getWindow());

        // Every provider and setting above must be in place before this call runs the planner.
        planner.prepareLine(null);
    }


}
