/*
 * Builds trend lines for radial series, where the x of each point is an angle and the y is a
 * radius. prepareLine returns early if the window or viewport is empty. For NONE it clears the
 * coefficients and the trend column. For fit types it lets TrendFitCalculator compute coefficients
 * and points from 1-based item positions. For average types it fills the trend column with
 * averages and samples one point per visible bucket. Any points gathered are flattened through a
 * PolarLinePlanner that uses the projectX and projectY functions, so those functions must be set
 * before a line is prepared.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

public class RadialTrendLineManager
    extends TrendLineManagerBase__1<Double>
{
    public RadialTrendLineManager()
    {
        super(new TypeInfo(Double.class));
    }

    public void prepareLine(List__1<Point> flattenedPoints, TrendLineType trendLineType, IList__1<Double> valueColumn, int period, Func__2<Double, Double> GetScaledAngleValue, Func__2<Double, Double> GetScaledRadiusValue, TrendResolutionParams trendResolutionParams, Clipper clipper)
    {
        // The anonymous callbacks read the parameters through this final holder instead of
        // capturing the parameters directly.
        class prepareLineContext {
            public IList__1<Double> valueColumn;
            public Func__2<Double, Double> GetScaledAngleValue;
        }
        final prepareLineContext context = new prepareLineContext();
        context.valueColumn = valueColumn;
        context.GetScaledAngleValue = GetScaledAngleValue;

    	/*
    	 * If trendResolutionParams.Window is Empty, then there are no visible
    	 * points. Just return.
    	 */
        if (trendResolutionParams.getWindow().getIsEmpty() || trendResolutionParams.getViewport().getIsEmpty())
        {
            return;
        }

        // NONE also drops the coefficients and the trend column, so a later switch back to another
        // type starts fresh.
        if (trendLineType == TrendLineType.NONE)
        {
            setTrendCoefficients(null);
            getTrendColumn().clear();
            return;
        }

        // These are data positions: firstBucket 3 with bucketSize 2 gives xmin 6, and lastBucket
        // 10 with bucketSize 2 gives xmax 20.
        final double xmin = (double)(trendResolutionParams.getFirstBucket()) * trendResolutionParams.getBucketSize();
        final double xmax = (double)(trendResolutionParams.getLastBucket()) * trendResolutionParams.getBucketSize();

        List__1<Point> trend = new List__1<Point>(new TypeInfo(Point.class));
        if (isFit(trendLineType))
        {
            getTrendColumn().clear();
            // The fit uses 1-based x: item i has x = i + 1, the angle scaler gets x - 1 back, and
            // the range is shifted to xmin + 1 .. xmax + 1 to match, so item 0 sits at x 1 and is
            // drawn at the angle of position 0.
            setTrendCoefficients(TrendFitCalculator.calculateFit(
            		trend, trendLineType, trendResolutionParams,
            		getTrendCoefficients(), context.valueColumn.getCount(),
                    new Func__2<Integer, Double>()
                    {
                        @Override
                        public Double invoke(Integer i)
                        {
                            return (double)(i +1);
                        }
                    },
                    new Func__2<Integer, Double>()
                    {
                        @Override
                        public Double invoke(Integer i)
                        {
                            return context.valueColumn.getItem(i);
                        }
                    },
                    new Func__2<Double, Double>()
                    {
                        @Override
                        public Double invoke(Double x)
                        {
                            return (double)(context.GetScaledAngleValue.invoke(x -1));
                        }
                    },
                    GetScaledRadiusValue, xmin + 1, xmax + 1));
        }
        if (isAverage(trendLineType))
        {
            // Average trends have no coefficients, so any previous fit's coefficients are dropped.
            setTrendCoefficients(null);

            TrendAverageCalculator.calculateSingleValueAverage(
            		trendLineType, ListCaster.toIListDouble(getTrendColumn()),
            		context.valueColumn, period);

            for (int i = trendResolutionParams.getFirstBucket(); i <= trendResolutionParams.getLastBucket(); i++)
            {
                // Bucket numbers wrap around the value count: with 10 values and bucketSize 2,
                // bucket 12 gives (12 % 10) * 2 = 4.
                int itemIndex = (i % context.valueColumn.getCount()) *
                	trendResolutionParams.getBucketSize();
                // A negative bucket gives a negative remainder in Java, for example -3 * 2 = -6,
                // and positions beyond the averaged column are also skipped here.
                if (itemIndex < 0 || itemIndex >= getTrendColumn().getCount())
                {
                    continue;
                }
                double xi = context.GetScaledAngleValue.invoke((double)(itemIndex));
                double yi = GetScaledRadiusValue.invoke(((Double[]) getTrendColumn().inner)[itemIndex]);
                // A point whose scaled angle or radius is NaN is left out, so it does not enter
                // the trend line.
                if (Double.isNaN(xi) || Double.isNaN(yi))
                {
                    continue;
                }
                // The offset from the resolution parameters shifts each angle before flattening.
                trend.add(new Point(xi + (double)trendResolutionParams.getOffset(), yi));
            }
        }
        if (trend.getCount() > 0)
        {
            flattenTrendLine(trend, trendResolutionParams, flattenedPoints, clipper);
        }
    }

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
     * Maps a point's angle and radius to a screen x; flattenTrendLine calls it for each planned
     * point, so it must be set before that call.
     */
    private Func__3<Double, Double, Double> _projectX;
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
     * Maps a point's angle and radius to a screen y, paired with projectX.
     */
    private Func__3<Double, Double, Double> _projectY;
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
     * This overload uses no clipper, so no clipper target is set.
     */
    @Override
    protected void flattenTrendLine(IList__1<Point> trend, TrendResolutionParams trendResolutionParams, List__1<Point> flattenedPoints)
    {
        flattenTrendLine(trend, trendResolutionParams, flattenedPoints, null);
    }

    @Override
    protected void flattenTrendLine(IList__1<Point> trend, TrendResolutionParams trendResolutionParams, List__1<Point> flattenedPoints, Clipper clipper)
    {
        // The planner callbacks store each requested index here before reading the trend point at
        // that index.
        class flattenTrendLineContext {
        	public IList__1<Point> trend;
        	public TrendResolutionParams trendResolutionParams;
        	public Clipper clipper;
        	public int i;
        	public int i2;
        	public int i3;
        	public int i4;
        }
        final flattenTrendLineContext context = new flattenTrendLineContext();
        context.trend = trend;
        context.trendResolutionParams = trendResolutionParams;
        context.clipper = clipper;

        if (context.clipper != null)
        {
        	// The clipper is pointed at flattenedPoints, so the planner's clipped output lands in
        	// the caller's list.
        	context.clipper.setTarget(flattenedPoints);
        }

        PolarLinePlanner planner = new PolarLinePlanner();
        // The planner reads raw angles from point x and raw radii from point y, while the
        // transformed providers below give the projected screen position of the same point.
        planner.setAngleProvider(
	            new Func__2<Integer, Double>()
	            {
	                @Override
	                public Double invoke(Integer i)
	                {
	                	context.i = i;
	                    return context.trend.getItem(context.i).getX();
	                }
	            });
        planner.setRadiusProvider(
	            new Func__2<Integer, Double>()
	            {
	                @Override
	                public Double invoke(Integer i)
	                {
	                	context.i2 = i;
	                    return context.trend.getItem(context.i2).getY();
	                }
	            });
        planner.setClipper(context.clipper);
        planner.setCount(context.trend.getCount());
        planner.setResolution(context.trendResolutionParams.getResolution());
        planner.setTransformedXProvider(
	            new Func__2<Integer, Double>()
	            {
	                @Override
	                public Double invoke(Integer i3)
	                {
	                	context.i3 = i3;
	                    return getProjectX().invoke(context.trend.getItem(context.i3).getX(), context.trend.getItem(context.i3).getY());
	                }
	            });
        planner.setTransformedYProvider(
	            new Func__2<Integer, Double>()
	            {
	                @Override
	                public Double invoke(Integer i4)
	                {
	                	context.i4 = i4;
	                    return getProjectY().invoke(context.trend.getItem(context.i4).getX(), context.trend.getItem(context.i4).getY());
	                }
	            });
        planner.setUseCartesianInterpolation(true);
        planner.setViewport(context.trendResolutionParams.getViewport());
        planner.setWindow(context.trendResolutionParams.getWindow());

        // The planner does the flattening only when this call runs, after all of its providers and
        // settings are in place.
        planner.prepareLine(null);
    }
}
