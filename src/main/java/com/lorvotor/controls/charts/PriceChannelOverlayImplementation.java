package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.ListCaster;
import com.lorvotor.MathUtil;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Polygon;
import com.lorvotor.system.uicore.shapes.Polyline;

/**
 * Draws a price channel: for each point, the top is the highest high and the bottom is the lowest
 * low over a trailing window of up to Period points.
 */
public class PriceChannelOverlayImplementation extends FinancialOverlayImplementation
{
    // <summary>
    // Initializes a new instance of the <see cref="PriceChannelOverlayImplementation"/> class.
    // </summary>
    public PriceChannelOverlayImplementation()
    {
        this.setDefaultStyleKey(PriceChannelOverlayImplementation.class);
        // Each frame bucket holds three floats: x, channel bottom and channel top.
        this.previousFrame = new CategoryFrame(3);
        this.transitionFrame = new CategoryFrame(3);
        this.currentFrame = new CategoryFrame(3);
    }

    private float convertToSingle(double d)
    {
        return (float)d;
    }

    // <summary>
    // Gets the channel coordinates for the top of the channel for each data point.
    // </summary>
    public DoubleList channelTopColumn = new DoubleList();

    // <summary>
    // Gets the channel coordinates for the bottom of the channel for each data point.
    // </summary>
    public DoubleList channelBottomColumn = new DoubleList();

    // <summary>
    // Gets or sets the number of data points to use when calculating the channels.
    // </summary>

    // <summary>
    // Identifies the <see cref="Period"/> dependency property.
    // </summary>
    public static final String PeriodPropertyName = "Period";

    public static DependencyProperty periodProperty = DependencyProperty.register(PriceChannelOverlayImplementation.PeriodPropertyName, Integer.class, PriceChannelOverlayImplementation.class, new PropertyMetadata(Integer.valueOf(14), new PropertyChangedCallback() {

        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
            Caster.dynamicCast(o, PriceChannelOverlayImplementation.class).raisePropertyChanged(PeriodPropertyName, e.getOldValue(), e.getNewValue());
        }


    }));

    public int setPeriod(int value)
    {
        this.setValue(periodProperty, value);
        return value;
    }

    public int getPeriod()
    {
        return (Integer)this.getValue(periodProperty);
    }

    // <summary>
    // Force regeneration when the source columns or the period change.
    // </summary>
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        if ("HighColumn".equals(propertyName) || "LowColumn".equals(propertyName))
        {
            this.setOverlayValid(false);
        }
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        if (PeriodPropertyName.equals(propertyName))
        {
            this.setOverlayValid(false);
            this.renderSeries(false);
        }
    }

    // <summary>
    // Provides validation of the series.
    // </summary>
    public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
    {
        boolean valid = super.validateSeries(viewportRect, windowRect, view);

        // Low and high values are necessary in order to render this overlay.
        if (this.getHighColumn() == null || this.getLowColumn() == null)
        {
            valid = false;
        }

        return valid;
    }

    // <summary>
    // Validates the integrity of the data.
    // </summary>
    // <returns>False if the overlay cannot be generated.</returns>
    protected boolean validateOverlay()
    {
        this.channelTopColumn.clear();
        this.channelBottomColumn.clear();

        // Period is clamped to the range 0 to the item count, so a negative or oversized Period
        // cannot index past the data.
        int period = (int)MathUtil.clamp(getPeriod(), 0, getFastItemsSource().getCount());

        // Only indices present in both source columns get a channel value, so the channel columns
        // are as long as the shorter source column.
        int minLength = Math.min(this.getHighColumn().getCount(), this.getLowColumn().getCount());

        IList__1<Double> highColumn = this.makeReadOnlyAndEnsureSorted(this.getHighColumn());
        IList__1<Double> lowColumn = this.makeReadOnlyAndEnsureSorted(this.getLowColumn());

        for (int i = 0; i < minLength; i++)
        {
            // The window covers indices i down to i - windowLength + 1, shortened near the start.
            // With Period 14 and i = 3, it scans indices 3, 2, 1 and 0.
            int windowLength = Math.min(period, i + 1);
            // The sentinels remain if every value in the window is NaN. After the float cast in
            // prepareFrame they become infinite, and that bucket is then emitted as NaN.
            double max = -Double.MAX_VALUE;
            double min = Double.MAX_VALUE;

            for (int j = 0; j < windowLength; j++)
            {
                int index = (i - j);
                // NaN highs and lows are skipped so a gap does not poison the whole window.
                if ( !Double.isNaN(highColumn.getItem(index)))
                {
                    max = Math.max(max, highColumn.getItem(index));
                }

                if ( !Double.isNaN(lowColumn.getItem(index)))
                {
                    min = Math.min(min, lowColumn.getItem(index));
                }
            }

            // At i = 0 the first point's own low and high are used directly, even when they are
            // NaN or Period is 0.
            if (i == 0)
            {
                min = lowColumn.getItem(0);
                max = highColumn.getItem(0);
            }

            this.channelTopColumn.add(max);
            this.channelBottomColumn.add(min);
        }

        // This always reports success. Columns that are missing are caught earlier by
        // validateSeries.
        return true;
    }

    // <summary>
    // Prepares the internal frame for rendering.
    // </summary>
    // <param name="frame">The frame to be populated.</param>
    // <param name="view">The view to which this prepared frame will be applied.</param>
    public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        super.prepareFrame(frame, view);

        Rect windowRect = view.getWindowRect();
        Rect viewport = view.getViewport();

        ScalerParams xParams = new ScalerParams(windowRect, viewport, this.getXAxis().getIsInverted());
        ScalerParams yParams = new ScalerParams(windowRect, viewport, this.getYAxis().getIsInverted());

        AxisImplementation xAxis = this.getXAxis();
        NumericYAxisImplementation yAxis = this.getYAxis();

        frame.buckets.clear();
        frame.markers.clear();
        frame.trend.clear();

        ISortingAxis sortingAxis = Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
        // When the sorted indices are out of step with the items source, no buckets are produced
        // and the frame stays empty for this pass.
        if (sortingAxis != null && sortingAxis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
        {
            return;
        }

        double offset = getOffset(windowRect, viewport);

        // The channel is recomputed only when invalidated, which happens on a source column or
        // Period change.
        if ( !this.getOverlayValid())
        {
            this.setOverlayValid(this.validateOverlay());
        }

        // This is the x distance of one category, and sorted samples closer than it are merged
        // into one bucket. The later cast to float can lose precision on large axis values.
        float bucketWidth = convertToSingle(this.getXAxis().getUnscaledValue(2, xParams) - this.getXAxis().getUnscaledValue(1, xParams));

        for (int bucket = view.getBucketCalculator().getFirstBucket(); bucket <= view.getBucketCalculator().getLastBucket(); bucket++)
        {
            float[] bucketValues;

            if (sortingAxis != null)
            {
                // On a sorting axis, bucket indexes the sorted order, but the channel columns are
                // read at that same raw position.
                double sampleBucketX = sortingAxis.getUnscaledValueAt(sortingAxis.getSortedIndices().inner[bucket]);
                float bucketTopValue = this.convertToSingle(this.channelTopColumn.inner[bucket]);
                float bucketBottomValue = this.convertToSingle(this.channelBottomColumn.inner[bucket]);

                int i = bucket;

                // Merge the following sorted items that fall within the same bucket width.
                while (i < view.getBucketCalculator().getLastBucket())
                {
                    int sampleIndex = sortingAxis.getSortedIndices().inner[i + 1];
                    double unscaledSample = sortingAxis.getUnscaledValueAt(sampleIndex);
                    if (unscaledSample - sampleBucketX > bucketWidth)
                    {
                        break;
                    }

                    float sampleBucketTopValue = this.convertToSingle(this.channelTopColumn.inner[i + 1]);
                    float sampleBucketBottomValue = this.convertToSingle(this.channelBottomColumn.inner[i + 1]);

                    bucketTopValue = Math.max(bucketTopValue, sampleBucketTopValue);
                    bucketBottomValue = Math.min(bucketBottomValue, sampleBucketBottomValue);

                    // The outer loop variable is advanced past the merged samples, so they are not
                    // emitted again as separate buckets.
                    bucket = ++i;
                }

                // Infinite values come from the sentinels in an all-NaN window. They are turned
                // into NaN so that bucket is dropped below.
                if (Float.isInfinite(bucketBottomValue) || Float.isInfinite(bucketTopValue))
                {
                    bucketValues = new float[]{Float.NaN, Float.NaN, Float.NaN};
                }
                else
                {
                    double unscaledValue = Double.NaN;
                    if ( !Double.isNaN(sampleBucketX))
                    {
                        unscaledValue = this.getXAxis().getScaledValue(sampleBucketX, xParams);
                    }

                    bucketValues = new float[]{convertToSingle(unscaledValue), bucketBottomValue, bucketTopValue};
                }
            }
            else
            {
                bucketValues = view.getBucketCalculator().getBucketizerBucket(bucket);
            }

            // The interval is floored at 1 so that bucket * interval can grow even when the bucket
            // width is below one unit.
            double interval = Math.max(1, bucketWidth);

            // Buckets with a NaN x, and those before the IgnoreFirst threshold, are left out of
            // the frame.
            if ( !Float.isNaN(bucketValues[0]) && bucket * interval >= this.getIgnoreFirst())
            {
                // On a sorting axis x was already scaled while merging, so only the offset is
                // added here. Scaling it again would move the point twice.
                if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
                {
                    bucketValues[0] += offset;
                }
                else
                {
                    bucketValues[0] = (float)(xAxis.getScaledValue(bucketValues[0], xParams) + offset);
                }

                bucketValues[1] = (float)(yAxis.getScaledValue(bucketValues[1], yParams));
                bucketValues[2] = (float)(yAxis.getScaledValue(bucketValues[2], yParams));

                frame.buckets.add(bucketValues);
            }
        }
    }

    // <summary>
    // Clear the rendered visual elements of this series.
    // Use this function when you wish to cleanup the rendered view.
    // </summary>
    // <param name="clearCategories">Specifies whether to clean up the category visuals.</param>
    // <param name="view">The view to use in clearing the rendering.</param>
    public void clearRendering(boolean clearCategories, SeriesView view)
    {
        super.clearRendering(clearCategories, view);

        PriceChannelOverlayView poview;
        if ((poview = (PriceChannelOverlayView)view) != null)
        {
            poview.clearRendering();
        }
    }

    // <summary>
    // Renders the series based on the provided frame description.
    // </summary>
    // <param name="frame">The frame to render.</param>
    // <param name="view">The view to be rendered into.</param>
    public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        // Anonymous classes can capture only effectively final locals, so count and frame are held
        // in a mutable local object.
        class RenderFrameClosure
        {
            public int count;
            public CategoryFrame frame;
        }
        RenderFrameClosure closure = new RenderFrameClosure();

        closure.frame = frame;
        super.renderFrame(closure.frame, view);

        PriceChannelOverlayView poview;
        if ((poview = Caster.dynamicCast(view, PriceChannelOverlayView.class)) == null)
        {
            return;
        }

        // Visuals are rebuilt only when the frame changed since the last rendered version.
        // updateFrameVersion must run after the rebuild so the next unchanged frame is skipped.
        if (view.checkFrameDirty(closure.frame))
        {
            poview.clearRendering();

            closure.count = closure.frame.buckets.getCount();

            // These accessors let the view trace the bottom edge left to right, then the top edge
            // right to left, closing the fill polygon. For example, with count 4 the reversed
            // index 0 reads bucket 3.
            Func__2<Integer,Double> getBucketX = new Func__2<Integer,Double>() {
                public Double invoke(Integer i)
                {
                    return (double) closure.frame.buckets.inner[i][0];
                }
            };

            Func__2<Integer,Double> getReversedBucketX = new Func__2<Integer,Double>() {
                public Double invoke(Integer i)
                {
                    return (double) closure.frame.buckets.inner[(closure.count - 1) - i][0];
                }
            };

            Func__2<Integer,Double> getBucketBottom = new Func__2<Integer,Double>() {
                public Double invoke(Integer i)
                {
                    return (double) closure.frame.buckets.inner[i][1];
                }
            };

            Func__2<Integer,Double> getReversedBucketTop = new Func__2<Integer,Double>() {
                public Double invoke(Integer i)
                {
                    return (double) closure.frame.buckets.inner[(closure.count - 1) - i][2];
                }
            };

            poview.renderChannel(closure.count, getBucketX, getReversedBucketX, getBucketBottom, getReversedBucketTop);

            view.updateFrameVersion(closure.frame);
        }

        // Category style settings are refreshed on every render, even when the geometry is not
        // rebuilt.
        this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(), new GetCategoryItemsHandler() {
            public Object[] invoke(int begin, int end)
            {
                return getCategoryItems(begin, end);
            }
        }, this.getBucketSize(view), this.getFirstBucket(view));

        AssigningCategoryStyleEventArgs scope = this.renderManager.getCategoryOverrideArgs();
        List__1<float[]> scopeData = closure.frame.buckets;
        int itemCount = this.getFastItemsSource().getCount();

        if (scope != null)
        {
            ScalerParams scale = new ScalerParams(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted());

            // Style overrides run over the whole items range, with -1 as the starting index.
            this.<float[]>performCategoryStyleOverride(scopeData, -1, itemCount, this.getXAxis(), scale, view.getIsThumbnailView());
        }

        Polyline line0 = poview.getLine0();
        Polyline line1 = poview.getLine1();
        Polygon area = poview.getFillArea();

        this.renderManager.setCategoryShapeAppearance(line0, true, false, true, true);
        this.renderManager.setCategoryShapeAppearance(line1, true, false, true, true);
        this.renderManager.setCategoryShapeAppearance(area, false, true, false, false);

        // The fill opacity is the product of the overall render opacity and the area fill opacity.
        // For example, 0.8 * 0.5 gives 0.4.
        area.setOpacity(this.renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
    }

    private PriceChannelOverlayView _priceChannelOverlayView;
    private PriceChannelOverlayView setPriceChannelOverlayView(PriceChannelOverlayView value)
    {
        _priceChannelOverlayView = value;
        return value;
    }
    private PriceChannelOverlayView getPriceChannelOverlayView()
    {
        return _priceChannelOverlayView;
    }

    // <summary>
    // Injectible method to create a view for the series.
    // </summary>
    // <returns>A <see cref="SeriesView"/> to be used for rendering the Series.</returns>
    protected SeriesView createView()
    {
        return new PriceChannelOverlayView(this);
    }

    // <summary>
    // A virtual method which is called when a view is available.
    // </summary>
    // <param name="view">The view that was created for the series.</param>
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        // The result is null when the view is not a PriceChannelOverlayView.
        this.setPriceChannelOverlayView(Caster.dynamicCast(view, PriceChannelOverlayView.class));
    }

    // <summary>
    // Computes the data value for a series given a position.
    // </summary>
    // <param name="point">The point to compute the series value for.</param>
    // <param name="xAxis">Specifies whether we want the series X value for the point, or series Y.</param>
    // <param name="nearest">Whether or not to return the center value.</param>
    // <returns>The Series value for underlying data at the point.</returns>
    public double getSeriesValue(Point point, boolean xAxis, boolean nearest)
    {
        // NaN is returned until the series is attached to a viewer, since no window rectangle
        // exists before then.
        if (this.getSeriesViewer() == null)
        {
            return Double.NaN;
        }

        ScalerParams xParams = new ScalerParams(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted());

        double offset = getOffset(this.getSeriesViewer().getActualWindowRect(), this.getView().getViewport());

        // Hit values come from the computed channel columns, not from the raw high and low data,
        // so they are stale until validateOverlay runs again.
        return getSeriesValueHelper(new RangeValueList(ListCaster.toIListDouble(this.channelTopColumn), ListCaster.toIListDouble(this.channelBottomColumn)), 	// value line data
                point, // point
                this.getXAxis(), // xAxis
                xParams, // xParams
                offset, // xOffset
                new Func__2<Point, Double>() {
                    public Double invoke(Point location)
                    {
                        return getExactUnsortedItemIndex(location);
                    }
                }, // getExactItemIndex
                xAxis, // fromXValue
                nearest // findNearestIndex
        );
    }

    // <summary>
    // Computes the next or exact data index for the given chart point and whether exact index is specified.
    // </summary>
    // <param name="point">The point to compute the series value for.</param>
    // <param name="exact">Whether or not to return the exact index of the point, otherwise interpolate to the next index.</param>
    // <returns>The next index of underlying data.</returns>
    public int getNextOrExactIndex(Point point, boolean exact)
    {
        // The columns are assigned at construction and never set to null in the code shown, so
        // this branch is the one taken there.
        if (this.channelTopColumn != null && this.channelBottomColumn != null)
        {
            return this.getNextOrExactIndexHelper(point, exact, this.getXAxis(), new Func__2<Point, Double>() {
                public Double invoke(Point location)
                {
                    return getExactUnsortedItemIndex(location);
                }
            }, new RangeValueList(ListCaster.toIListDouble(this.channelTopColumn), ListCaster.toIListDouble(this.channelBottomColumn)));
        }

        return super.getNextOrExactIndex(point, exact);
    }

    // <summary>
    // Computes the previous or exact data index for the given chart point and whether exact index is specified.
    // </summary>
    // <param name="point">The point to compute the series value for.</param>
    // <param name="exact">Whether or not to return the exact index of the point, otherwise interpolate to the next index.</param>
    // <returns>The previous index of underlying data.</returns>
    public int getPreviousOrExactIndex(Point point, boolean exact)
    {
        if (this.channelTopColumn != null && this.channelBottomColumn != null)
        {
            return this.getPreviousOrExactIndexHelper(point, exact, this.getXAxis(), new Func__2<Point, Double>() {
                public Double invoke(Point location)
                {
                    return getExactUnsortedItemIndex(location);
                }
            }, new RangeValueList(ListCaster.toIListDouble(this.channelTopColumn), ListCaster.toIListDouble(this.channelBottomColumn)));
        }

        return super.getPreviousOrExactIndex(point, exact);
    }
}
