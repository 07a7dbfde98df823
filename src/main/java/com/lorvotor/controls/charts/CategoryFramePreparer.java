/*
 * Supplies the single-value steps of a category frame preparation by overriding hooks of
 * CategoryFramePreparerBase. The constructor takes the series object in several roles and installs
 * a default trendline host and a default value provider, replacing each when the series implements
 * the matching interface. The values column is wrapped in a SingleValuesHolder. storeYValues and
 * minMaxYValues write the holder's y0/y1 pair, and getBucketSorting packs that pair with the
 * bucket's x. scaleBucketValues converts those entries to screen space, prepareMarker places
 * collision-checked markers, and prepareTrendline fills the frame's trend list through the host's
 * trendline preparer.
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

/**
 * Frame preparer for single-value category series.
 */
public class CategoryFramePreparer extends CategoryFramePreparerBase
{
    private IHasCategoryTrendline _trendlineHost;
    private IHasSingleValueCategory _valuesProvider;

    public CategoryFramePreparer(IIsCategoryBased isCategoryBased)
    {
        // The same series object is cast to each optional role and passed on to the full
        // constructor.
        this(isCategoryBased,
            Caster.dynamicCast(isCategoryBased, ISupportsMarkers.class),
            Caster.dynamicCast(isCategoryBased, IProvidesViewport.class),
            Caster.dynamicCast(isCategoryBased, ISupportsErrorBars.class),
            Caster.dynamicCast(isCategoryBased, IBucketizer.class));
    }

    public CategoryFramePreparer(IIsCategoryBased isCategoryBased, ISupportsMarkers supportsMarkers, IProvidesViewport providesViewport, ISupportsErrorBars supportsErrorBars, IBucketizer bucketizer)
    {
        super(isCategoryBased, supportsMarkers, providesViewport, supportsErrorBars, bucketizer);

        // The default goes in first and is replaced only by a non-null cast, so after construction
        // both the host and the provider are non-null.
        setTrendlineHost(new DefaultCategoryTrendlineHost());
        if (Caster.dynamicCast(isCategoryBased, IHasCategoryTrendline.class) != null)
        {
            setTrendlineHost(Caster.dynamicCast(isCategoryBased, IHasCategoryTrendline.class));
        }
        setValuesProvider(new DefaultSingleValueProvider());
        if (Caster.dynamicCast(isCategoryBased, IHasSingleValueCategory.class) != null)
        {
            setValuesProvider(Caster.dynamicCast(isCategoryBased, IHasSingleValueCategory.class));
        }
    }

    protected IHasCategoryTrendline setTrendlineHost(IHasCategoryTrendline value)
    {
        _trendlineHost = value;
        return value;
    }

    protected IHasCategoryTrendline getTrendlineHost()
    {
        return _trendlineHost;
    }

    protected IHasSingleValueCategory setValuesProvider(IHasSingleValueCategory value)
    {
        _valuesProvider = value;
        return value;
    }

    protected IHasSingleValueCategory getValuesProvider()
    {
        return _valuesProvider;
    }

    @Override
    protected boolean prepareMarker(CategoryFrame frame, float[] coordinates, IDetectsCollisions collisions, int itemIndex, int markerIndex, int bucketIndex)
    {
        // Half-size of the marker's collision box; the box is 2 * 5 + 1 = 11 pixels square.
        final int markerSize = 5;
        double x = coordinates[0];
        double y = coordinates[1];
        // Example: a marker at (100, 40) gives Rect(95, 35, 11, 11).
        Rect boundingRect = new Rect(x - markerSize, y - markerSize, markerSize + markerSize + 1, markerSize + markerSize + 1);
        // The NaN and infinity checks come first, so a non-finite point short-circuits before
        // tryAdd and never takes up collision space; a marker is added only when tryAdd returns
        // true.
        if (!java.lang.Double.isNaN(x) &&
            !java.lang.Double.isNaN(y) &&
            !java.lang.Double.isInfinite(x) &&
            !java.lang.Double.isInfinite(y) &&
            collisions.tryAdd(boundingRect))
        {
            frame.markers.add(new Point(x, y));
            this.getMarkersHost().updateMarkerTemplate(markerIndex, itemIndex, bucketIndex);
            return true;
        }
        return false;
    }

    @Override
    protected ValuesHolder getValues(final PreparationParams p)
    {
        // A new holder is built on each call, wrapping the provider's current value column.
        SingleValuesHolder holder = new SingleValuesHolder();
        holder.setValues(this.getValuesProvider().getCategoryValueColumn());
        return holder;
    }

    @Override
    protected void scaleBucketValues(PreparationParams p, float[] data, double bucketSize, boolean nanAware, ScalerParams xParams, ScalerParams yParams)
    {
        if (nanAware)
        {
            // In the NaN-aware case, data[0] is treated as already scaled and is only shifted by
            // bucketSize; otherwise it is scaled first and then shifted.
            data[0] = (float)(data[0] + bucketSize);
        }
        else
        {
            data[0] = (float)(p.getScaler().getScaledValue(data[0], xParams) + bucketSize);
        }
        // make sure to update the bucket values
        data[1] = (float)p.getYScaler().getScaledValue(data[1], yParams);
        // A single-item bucket that is not NaN-aware has equal y0 and y1, so data[1] is copied
        // rather than scaled a second time.
        if (p.getBucketSize() > 1 || nanAware)
        {
            data[2] = (float)p.getYScaler().getScaledValue(data[2], yParams);
        }
        else
        {
            data[2] = data[1];
        }
    }

    @Override
    protected void prepareTrendline(final PreparationParams p, ValuesHolder holder, final double frameHit)
    {
        // Nothing is drawn without a trendline type, a preparer and a period of at least 1.
        if (getTrendlineHost().getTrendLineType() == TrendLineType.NONE || getTrendlineHost().getTrendlinePreparer() == null || getTrendlineHost().getTrendLinePeriod() < 1)
        {
            return;
        }
        // construct the scaler params again, since the trendline may be
        // scaled differently from the series it is drawn over.
        final ScalerParams xParams = new ScalerParams(p.getWindowRect(), p.getViewportRect(), p.getScaler().getIsInverted());
        final ScalerParams yParams = new ScalerParams(p.getWindowRect(), p.getViewportRect(), p.getYScaler().getIsInverted());
        // when a sorting scaler is present, read the values in sorted order
        IList__1 values = ((SingleValuesHolder)holder).getValues();
        // When the sorting scaler provides sorted indices, the values are read through them;
        // otherwise they are used in their stored order.
        final IList__1 sourceValues = (p.getSortingScaler() == null || p.getSortingScaler().getSortedIndices() == null) ?
            values :
            new SafeSortedReadOnlyDoubleCollection(values, ListCaster.toIListInt(p.getSortingScaler().getSortedIndices()));
        // These parameters give the preparer the visible bucket range, bucket size, resolution,
        // viewport and frameHit as the offset.
        TrendResolutionParams params = new TrendResolutionParams();
        params.setBucketSize(p.getBucketSize());
        params.setFirstBucket(p.getFirstBucket());
        params.setLastBucket(p.getLastBucket());
        params.setOffset(frameHit);
        params.setResolution(p.getResolution());
        params.setViewport(p.getViewportRect());
        if (getTrendlineHost().getTrendLineType() != TrendLineType.NONE)
        {
            // When the host is also a bar series, the first function passed scales with the Y
            // scaler and the second with the X scaler; other series pass them the other way round.
            if (Caster.dynamicCast(getTrendlineHost(), IBarSeries.class) != null)
            {
                getTrendlineHost().getTrendlinePreparer().prepareLine(
                        p.getFrame().trend,
                        getTrendlineHost().getTrendLineType(),
                        sourceValues,
                        getTrendlineHost().getTrendLinePeriod(),
                        new Func__2<Double, Double>()
                    {
                        @Override
                        public Double invoke(Double arg)
                        {
                            return p.getYScaler().getScaledValue(arg, yParams);
                        }

                    },
                        new Func__2<Double, Double>()
                    {
                        @Override
                        public Double invoke(Double arg)
                        {
                            return p.getScaler().getScaledValue(arg, xParams);
                        }

                    },
                        params);
            }
            else
            {
                getTrendlineHost().getTrendlinePreparer().prepareLine(
                        p.getFrame().trend,
                        getTrendlineHost().getTrendLineType(),
                        sourceValues,
                        getTrendlineHost().getTrendLinePeriod(),
                        new Func__2<Double, Double>()
                    {
                        @Override
                        public Double invoke(Double arg)
                        {
                            return p.getScaler().getScaledValue(arg, xParams);
                        }

                    },
                        new Func__2<Double, Double>()
                    {
                        @Override
                        public Double invoke(Double arg)
                        {
                            return p.getYScaler().getScaledValue(arg, yParams);
                        }

                    },
                        params);
            }
        }
    }

    @Override
    protected void storeYValues(ValuesHolder holder, int lastIndexInBucket, boolean shouldScaleAndPrepare, boolean bucketByCategoryOnly)
    {
        final SingleValuesHolder singleHolder = (SingleValuesHolder)holder;
        // The last item in the bucket supplies both y0 and y1, unless bucketing by category alone
        // substitutes entry 1 of the bucketizer's bucket.
        float setValue = this.convertToBucket(singleHolder.getValues().getItem(lastIndexInBucket));
        float setValueTemp = setValue;
        if (bucketByCategoryOnly)
        {
            // take the value from the bucketizer's bucket instead
            float[] bucketData = this.getBucketizingHost().getBucketizerBucket(lastIndexInBucket);
            setValue = bucketData[1];
            setValueTemp = bucketData[1];
        }
        // The flag decides whether the pair goes into the temporary fields or into the bucket
        // fields.
        if (shouldScaleAndPrepare)
        {
            singleHolder.setTempY0(setValue);
            singleHolder.setTempY1(setValueTemp);
        }
        else
        {
            singleHolder.setBucketY0(setValue);
            singleHolder.setBucketY1(setValueTemp);
        }
    }

    @Override
    protected void minMaxYValues(ValuesHolder holder, int startIndexInBucket, boolean bucketByCategoryOnly)
    {
        final SingleValuesHolder singleHolder = (SingleValuesHolder)holder;
        IList__1 items = singleHolder.getValues();
        // An index past the end leaves y0 and y1 unchanged. Otherwise the range widens: for
        // example, y0=3 and y1=7 with value 9 become 3 and 9.
        if (startIndexInBucket < items.getCount())
        {
            float value = bucketByCategoryOnly ?
                this.getBucketizingHost().getBucketizerBucket(startIndexInBucket)[1] :
                convertToBucket((Double)items.getItem(startIndexInBucket));
            singleHolder.setBucketY0(Math.min(singleHolder.getBucketY0(), value));
            singleHolder.setBucketY1(Math.max(singleHolder.getBucketY1(), value));
        }
    }

    @Override
    protected float[] getBucketSorting(double bucket, ValuesHolder holder)
    {
        final SingleValuesHolder singleHolder = (SingleValuesHolder)holder;
        // Packs the x, y0, y1 layout that scaleBucketValues treats as data[0], data[1] and
        // data[2].
        float[] result = new float[3];
        result[0] = this.convertToBucket(bucket);
        result[1] = singleHolder.getBucketY0();
        result[2] = singleHolder.getBucketY1();
        return result;
    }
}
