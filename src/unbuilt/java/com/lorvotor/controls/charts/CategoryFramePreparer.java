/*
 * Supplies the single-value parts of category frame preparation: where y values come from, how
 * each bucket's y range is built and scaled, where markers go and how the trendline is computed.
 * Construction takes the trendline host and value source from the series host when it implements
 * the matching interface, and otherwise from default implementations. getValues wraps the value
 * column in a SingleValuesHolder. storeYValues and minMaxYValues fill its y0/y1 fields,
 * getBucketSorting turns them into an [x, y0, y1] bucket, and scaleBucketValues maps that bucket
 * to screen space. prepareMarker and prepareTrendline write into the frame's markers and trend
 * lists.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.ListCaster;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.controls.charts.util.SafeSortedReadOnlyDoubleCollection;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

public class CategoryFramePreparer extends CategoryFramePreparerBase
{
    /**
     * Set in the constructor to a default host and replaced only when the series host implements
     * IHasCategoryTrendline.
     */
    private IHasCategoryTrendline _trendlineHost;

    protected IHasCategoryTrendline setTrendlineHost(IHasCategoryTrendline value)
    {
        _trendlineHost = value;
        return value;
    }

    protected IHasCategoryTrendline getTrendlineHost()
    {
        return _trendlineHost;
    }
    /**
     * Set in the constructor to a default provider and replaced only when the series host
     * implements IHasSingleValueCategory.
     */
    private IHasSingleValueCategory _valuesProvider;

    protected IHasSingleValueCategory setValuesProvider(IHasSingleValueCategory value)
    {
        _valuesProvider = value;
        return value;
    }

    protected IHasSingleValueCategory getValuesProvider()
    {
        return _valuesProvider;
    }

    public CategoryFramePreparer(IIsCategoryBased host)
    {
        // Each optional role is obtained by casting the same host object; the base class receives
        // whatever those casts yield.
        this(host, (ISupportsMarkers)Caster.dynamicCast(host, ISupportsMarkers.class), (IProvidesViewport)Caster.dynamicCast(host, IProvidesViewport.class), (ISupportsErrorBars)Caster.dynamicCast(host, ISupportsErrorBars.class), (IBucketizer)Caster.dynamicCast(host, IBucketizer.class));
    }

    public CategoryFramePreparer(IIsCategoryBased host, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost, IBucketizer bucketizingHost)
    {
        super(host, markersHost, viewportHost, errorBarsHost, bucketizingHost);
        // The default goes in first, so a host without trendline support still leaves a host to
        // query.
        setTrendlineHost(new DefaultCategoryTrendlineHost());
        if (Caster.dynamicCast(host, IHasCategoryTrendline.class) != null)
        {
            setTrendlineHost((IHasCategoryTrendline)Caster.dynamicCast(host, IHasCategoryTrendline.class));
        }
        setValuesProvider(new DefaultSingleValueProvider());
        if (Caster.dynamicCast(host, IHasSingleValueCategory.class) != null)
        {
            this.setValuesProvider((IHasSingleValueCategory)Caster.dynamicCast(host, IHasSingleValueCategory.class));
        }

    }

    @Override
    protected boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionAvoider, int itemIndex, int markerCount, int markerBucket)
    {
        //put the bucket 3d coord into the frame marker 2d coord
        double x = bucket[0];
        double y = bucket[1];
        // An 11 by 11 box from x-5 to x+5 and y-5 to y+5, centred on the marker point, used only
        // for the collision check.
        Rect markerRect = new Rect(x - 5, y - 5, 11, 11);

        //make sure data makes sense
        if ((Double.isNaN(x) || Double.isNaN(y) || Double.isInfinite(x) || Double.isInfinite(y))
                || collisionAvoider.tryAdd(markerRect) == false)
        {
            return false;
        }

        frame.markers.add(new Point(x, y));

        // Runs only after the point is accepted, so templates are updated only for markers that
        // were added.
        this.getMarkersHost().updateMarkerTemplate(markerCount, itemIndex, markerBucket);
        return true;
    }

    @Override
    protected ValuesHolder getValues(PreparationParams p)
    {
        SingleValuesHolder h = new SingleValuesHolder();

        IList__1<Double> values = this.getValuesProvider().getCategoryValueColumn();

        h.setValues(values);

        return h;
    }

    /**
     * The final closure reference lets the anonymous functions in prepareTrendline read scaler
     * parameters that are assigned after the object is created.
     */
    class TrendlineClosure
    {
        public ScalerParams xParams;
        public ScalerParams yParams;
        public PreparationParams p;
        public double offset;
    }

    @Override
    protected void storeYValues(ValuesHolder h, int index, boolean useTemp, boolean isFragment)
    {
        SingleValuesHolder s = (SingleValuesHolder)h;

        IList__1<Double> values = s.getValues();

        // Single-value data has no spread, so y0 and y1 start equal.
        float bucketY0 = this.convertToBucket((Double)values.getItem(index));
        float bucketY1 = bucketY0;

        if (isFragment)
        {
            float[] bucket;
            //frame data is pushed to individual slots
            //bucketize the data, and grab the right slot
            bucket = this.getBucketizingHost().getBucketizerBucket(index);
            // For fragments the bucketizer's slot for this index replaces the direct conversion;
            // index 1 of that bucket holds its y.
            bucketY0 = bucket[1];
            bucketY1 = bucketY0;
        }

        // Temp fields are written instead, leaving the holder's current bucket range untouched.
        if (useTemp)
        {
            s.setTempY0(bucketY0);
            s.setTempY1(bucketY1);
        }
        else
        {
            s.setBucketY0(bucketY0);
            s.setBucketY1(bucketY1);
        }
    }

    @Override
    protected void minMaxYValues(ValuesHolder h, int index, boolean isFragment)
    {
        SingleValuesHolder s = (SingleValuesHolder)h;

        IList__1<Double> values = s.getValues();

        // Indices past the value count are ignored, leaving the range as it was.
        if (index < values.getCount())
        {
            float y;

            if (isFragment)
            {
                float[] bucket;
                //pick out the bucketized data, update y0, y1
                bucket = this.getBucketizingHost().getBucketizerBucket(index);
                y = bucket[1];
            }
            else
            {
                y = this.convertToBucket((Double)values.getItem(index));
            }

            // Widens the running range; e.g. y0 = 3, y1 = 3 and y = 5 give y0 = 3, y1 = 5.
            s.setBucketY0(Math.min(s.getBucketY0(), y));
            s.setBucketY1(Math.max(s.getBucketY1(), y));
        }
    }

    @Override
    protected float[] getBucketSorting(double xVal, ValuesHolder h)
    {
        SingleValuesHolder s = (SingleValuesHolder)h;

        // The order x, y0, y1 matches what scaleBucketValues and prepareMarker read: index 0 as x,
        // index 1 as y.
        return new float[]
        {
            this.convertToBucket(xVal), s.getBucketY0(), s.getBucketY1()
        };
    }

    @Override
    protected void scaleBucketValues(PreparationParams p, float[] bucket, double offset, boolean isSortingScaler, ScalerParams xParams, ScalerParams yParams)
    {
        if (isSortingScaler)
        {
            //sorting scaler positions are not scaled, only offset in the viewport so they aren't overlapping
            bucket[0] = (float)(bucket[0] + offset);
        }
        else
        {
            // scale bucket[0] from the pipeline
            bucket[0] = (float)(p.getScaler().getScaledValue(bucket[0], xParams) + offset);
        }

        bucket[1] = (float)p.getYScaler().getScaledValue(bucket[1], yParams);
        // A sorting scaler always scales y1 separately, even when the bucket size is 1 or less.
        if (p.getBucketSize() <= 1 && !isSortingScaler)
        {
            //take advantage of same y0 / y1 values to save time in non-bucketized data
            bucket[2] = bucket[1];
        }
        else
        {
            bucket[2] = (float)p.getYScaler().getScaledValue(bucket[2], yParams);
        }
    }

    @Override
    protected void prepareTrendline(PreparationParams p, ValuesHolder h, double offset)
    {
        final TrendlineClosure closure = new TrendlineClosure();

        // Filled before the early return; the scaler parameters are added only once a trendline
        // will be built.
        closure.p = p;
        closure.offset = offset;

        // No trendline is built when the type is NONE, no preparer exists or the period is below
        // 1; the frame's trend list is then left as it was.
        if (getTrendlineHost().getTrendLineType() == TrendLineType.NONE || getTrendlineHost().getTrendlinePreparer() == null || getTrendlineHost().getTrendLinePeriod() < 1)
        {
            return;
        }

        //ensure the scaling is accurate

        closure.xParams = new ScalerParams(closure.p.getWindowRect(), closure.p.getViewportRect(), closure.p.getScaler().getIsInverted());
        closure.yParams = new ScalerParams(closure.p.getWindowRect(), closure.p.getViewportRect(), closure.p.getYScaler().getIsInverted());

        //use the sorted order when a sorting scaler provides one
        IList__1<Double> values = ((SingleValuesHolder)h).getValues();
        if (closure.p.getSortingScaler() != null && closure.p.getSortingScaler().getSortedIndices() != null)
        {
            // Values are then read in the sorting scaler's index order rather than source order.
            values = new SafeSortedReadOnlyDoubleCollection(values, ListCaster.toIListInt(closure.p.getSortingScaler().getSortedIndices()));
        }

        // Gathers the bucket range, offset, resolution and viewport from the preparation
        // parameters into one object for the preparer.
        final TrendResolutionParams trendResolutionParams = new Object()
        {
            public TrendResolutionParams invoke()
            {
                TrendResolutionParams result = new TrendResolutionParams();
                result.setBucketSize(closure.p.getBucketSize());
                result.setFirstBucket(closure.p.getFirstBucket());
                result.setLastBucket(closure.p.getLastBucket());
                result.setOffset(closure.offset);
                result.setResolution(closure.p.getResolution());
                result.setViewport(closure.p.getViewportRect());

                return result;
            }
        }.invoke();

        if (getTrendlineHost().getTrendLineType() != TrendLineType.NONE)
        {
            // For a bar-series trendline host the y-scaling function goes where other hosts get
            // the x-scaling one, and the x-scaling function second.
            if (Caster.dynamicCast(this.getTrendlineHost(), IBarSeries.class) != null)
            {
                getTrendlineHost().getTrendlinePreparer().prepareLine(
                        closure.p.getFrame().trend,
                        getTrendlineHost().getTrendLineType(),
                        values,
                        getTrendlineHost().getTrendLinePeriod(),
                new Func__2<Double, Double>()
                {
                    @Override
                    public Double invoke(Double y)
                    {
                        return closure.p.getYScaler().getScaledValue(y, closure.yParams);
                    }
                },
                new Func__2<Double, Double>()
                {
                    @Override
                    public Double invoke(Double x)
                    {
                        return closure.p.getScaler().getScaledValue(x, closure.xParams);
                    }
                }, trendResolutionParams
                );
            }
            else
            {
                // The prepared points are written into the frame's trend list.
                getTrendlineHost().getTrendlinePreparer().prepareLine(closure.p.getFrame().trend,
                        getTrendlineHost().getTrendLineType(),
                        values,
                        getTrendlineHost().getTrendLinePeriod(),
                new Func__2<Double, Double>()
                {
                    @Override
                    public Double invoke(Double x)
                    {
                        return closure.p.getScaler().getScaledValue(x, closure.xParams);
                    }
                }, new Func__2<Double, Double>()
                {
                    @Override
                    public Double invoke(Double y)
                    {
                        return closure.p.getYScaler().getScaledValue(y, closure.yParams);
                    }
                }, trendResolutionParams);
            }
        }
    }

}
