/*
 * Draws a financial price series as candlesticks or OHLC bars, with an optional trend line, from
 * four bound columns: open, high, low and close. When data changes, dataUpdatedOverride
 * recalculates the view's buckets and the trend-line manager, then re-renders. prepareFrame turns
 * each bucket, or each run of nearby items on a sorting X axis, into a float[5] of x, open, high,
 * low and close in screen coordinates, stored in the frame. renderFrame then draws those buckets
 * in one of two ways. Either it gives each bucket its own Path shape, so per-item style overrides
 * can apply, or it adds plain geometries to one shared positive group and one shared negative
 * group.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ArrayCaster;
import com.lorvotor.Caster;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PenLineCap;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * Registers its dependency properties in a static block and creates three five-value category
 * frames in the constructor. Most work goes through the FinancialPriceSeriesView that createView
 * makes and onViewCreated stores.
 */
public class FinancialPriceSeriesImplementation extends FinancialSeriesImplementation
{
    /**
     * The typed view that onViewCreated caches. Bucketing, the trend-line manager, shape pools and
     * brush updates are all reached through it, so any method that uses it needs onViewCreated to
     * have run first.
     */
    private FinancialPriceSeriesView _financialPriceView;
    /**
     * Returns the value it was given, matching every other setter in this class, so that calls can
     * be chained.
     */
    public FinancialPriceSeriesView setFinancialPriceView(FinancialPriceSeriesView value)
    {
        _financialPriceView = value;
        return value;
    }
    
    public FinancialPriceSeriesView getFinancialPriceView()
    {
        return this._financialPriceView;
    }
    
    @Override
    protected SeriesView createView()
    {
        return new FinancialPriceSeriesView(this);
    }
    
    /**
     * The base class is called first, then the view is cast and cached. The cast fails for any
     * view that createView did not produce.
     */
    @Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
    
        this.setFinancialPriceView((FinancialPriceSeriesView)view);
    }
    
    /**
     * Selects the trend-line algorithm. Its default is NONE, which skips both trend preparation in
     * prepareFrame and rasterizing in renderFrame.
     */
    public static DependencyProperty trendLineTypeProperty;

    /**
     * The setter and getter pairs below store values in the dependency property system. Each
     * change goes through its metadata callback and raisePropertyChanged, which leads to
     * propertyUpdatedOverride.
     */
    public TrendLineType setTrendLineType(TrendLineType value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLineTypeProperty, value);
        return value;
    }
    
    public TrendLineType getTrendLineType()
    {
        return (TrendLineType)this.getValue(FinancialPriceSeriesImplementation.trendLineTypeProperty);
    }
    
    public static DependencyProperty trendLineBrushProperty;

    public Brush setTrendLineBrush(Brush value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLineBrushProperty, value);
        return value;
    }
    
    public Brush getTrendLineBrush()
    {
        return (Brush)this.getValue(FinancialPriceSeriesImplementation.trendLineBrushProperty);
    }
    
    public static DependencyProperty actualTrendLineBrushProperty;

    public Brush setActualTrendLineBrush(Brush value)
    {
        this.setValue(FinancialPriceSeriesImplementation.actualTrendLineBrushProperty, value);
        return value;
    }
    
    public Brush getActualTrendLineBrush()
    {
        return (Brush)this.getValue(FinancialPriceSeriesImplementation.actualTrendLineBrushProperty);
    }
    
    public static DependencyProperty trendLineThicknessProperty;

    public double setTrendLineThickness(double value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLineThicknessProperty, value);
        return value;
    }
    
    /**
     * The stored Double is unboxed here. The registered default is 1.5 converted to pixel units by
     * DeviceUtils.
     */
    public double getTrendLineThickness()
    {
        return (Double)this.getValue(FinancialPriceSeriesImplementation.trendLineThicknessProperty);
    }
    
    public static DependencyProperty trendLineDashCapProperty;

    public PenLineCap setTrendLineDashCap(PenLineCap value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLineDashCapProperty, value);
        return value;
    }
    
    public PenLineCap getTrendLineDashCap()
    {
        return (PenLineCap)this.getValue(FinancialPriceSeriesImplementation.trendLineDashCapProperty);
    }
    
    public static DependencyProperty trendLineDashArrayProperty;

    public DoubleCollection setTrendLineDashArray(DoubleCollection value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLineDashArrayProperty, value);
        return value;
    }
    
    public DoubleCollection getTrendLineDashArray()
    {
        return (DoubleCollection)this.getValue(FinancialPriceSeriesImplementation.trendLineDashArrayProperty);
    }
    
    /**
     * The period handed to the trend-line manager's prepareLine, with a registered default of 7.
     */
    public static DependencyProperty trendLinePeriodProperty;

    public int setTrendLinePeriod(int value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLinePeriodProperty, value);
        return value;
    }
    
    public int getTrendLinePeriod()
    {
        return (Integer)this.getValue(FinancialPriceSeriesImplementation.trendLinePeriodProperty);
    }
    
    /**
     * The registered default is 1001.
     */
    public static DependencyProperty trendLineZIndexProperty;

    public int setTrendLineZIndex(int value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLineZIndexProperty, value);
        return value;
    }
    
    public int getTrendLineZIndex()
    {
        return (Integer)this.getValue(FinancialPriceSeriesImplementation.trendLineZIndexProperty);
    }
    
    // <summary>
    // Internal helper for notifying the series when the data in its data source has changed.
    // </summary>
    @Override
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int startIndex, int count, String propertyName)
    {
        // A sorting X axis is told about the change before buckets are recalculated, so the
        // calculation works from the axis's updated sort order.
        if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            ((ISortingAxis)Caster.dynamicCast(this.getXAxis(), ISortingAxis.class)).notifyDataChanged();
        }
    
        // Buckets are rebuilt at the current resolution before the trend manager and the Y axis
        // range react. Rendering comes last, once the buckets, the trend data and the range all
        // reflect the change.
        this.getFinancialPriceView().getBucketCalculator().calculateBuckets(this.getResolution());
    
        this.getFinancialPriceView().getTrendLineManager().dataUpdated(action, startIndex, count, propertyName);
        if (this.getYAxis() != null)
        {
            this.getYAxis().updateRange();
        }
    
        // The true argument is passed because the underlying data changed, unlike the
        // property-driven re-render in propertyUpdatedOverride, which passes false.
        this.renderSeries(true);
    }
    
    public static DependencyProperty displayTypeProperty;
    
    /**
     Determines whether the price series displays as candlesticks or OHLC.
    */
    public PriceDisplayType setDisplayType(PriceDisplayType value)
    {
        this.setValue(FinancialPriceSeriesImplementation.displayTypeProperty, value);
        return value;
    }
    
    /**
     Determines whether the price series displays as candlesticks or OHLC.
    */
    public PriceDisplayType getDisplayType()
    {
        return (PriceDisplayType)this.getValue(FinancialPriceSeriesImplementation.displayTypeProperty);
    }
    
    /**
     * The single constant used both to register the property and to detect it in
     * propertyUpdatedOverride, so the two can't drift apart.
     */
    public static final String DisplayTypePropertyName = "DisplayType";
    
    // <summary>
    // Internal helper property to notify the series when a property changes. The series also notifies the Chart, passing itself as the sender.
    // </summary>
    // <param name="sender"></param>
    // <param name="propertyName"></param>
    // <param name="oldValue"></param>
    // <param name="newValue"></param>
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // The trend-line manager is reselected for a new X axis before the base class and the
        // trend manager handle the change, so the checks below talk to the manager that matches
        // the new axis.
        if ("XAxis".equals(propertyName))
        {
            this.getFinancialPriceView().selectTrendlineManager();
        }
    
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
    
        // Check to see if the TrendlineManager handled the property change and needs a rerender.
        if (this.getFinancialPriceView().getTrendLineManager() != null)
        {
            // propertyUpdated returns true only when the manager consumed the change. That
            // triggers a lighter re-render with false, plus a thumbnail refresh.
            if (this.getFinancialPriceView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
            {
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
            }
        }
    
        if (DisplayTypePropertyName.equals(propertyName))
        {
            // Without a root canvas, only the thumbnail is notified.
            if (this.getRootCanvas() != null)
            {
                this.updatePathBrushes();    
                // Bumping the frame version before renderFrame lets the dirty check in renderFrame
                // see a changed frame. Shape geometry is then rebuilt for the new display type,
                // not just restyled.
                this.currentFrame.incrementFrameVersion();
                this.renderFrame(this.currentFrame, this.getFinancialPriceView());    
            }
            this.notifyThumbnailAppearanceChanged();
        }
        else if ("TrendLineBrush".equals(propertyName))
        {
            // TrendLineBrush returns straight after refreshing the indexed brushes. The trend
            // manager may already have asked for a re-render above.
            this.updateIndexedProperties();
            return;
        }
        else if ("TrendLineType".equals(propertyName))
        {
            this.notifyThumbnailAppearanceChanged();
        }
    }
    
    // <summary>
    // Helper method for returning the range associated with this series.
    // </summary>
    // <param name="sourceAxis">The axis that is requesting a range so ranges for other axes can be provided as well.</param>
    // <returns>A data point containing the min and max values for this axis.</returns>
    @Override
    public AxisRange getRange(AxisImplementation sourceAxis)
    {
        // A range is returned only when the Y axis asks and both the low column's minimum and the
        // high column's maximum are real numbers. Other axes get null, so the series adds no range
        // to them. For example, lows with a minimum of 10 and highs with a maximum of 55 give the
        // range 10 to 55.
        if ( ! (sourceAxis != null && sourceAxis == this.getYAxis())  || this.getLowColumn() == null || Double.isNaN(((Double) this.getLowColumn().getMinimum()).doubleValue()))
        {
            return null;
        }
    
        if (this.getHighColumn() == null || Double.isNaN(((Double) this.getHighColumn().getMaximum()).doubleValue()))
        {
            return null;
        }
    
        return new AxisRange((Double) this.getLowColumn().getMinimum(), (Double) this.getHighColumn().getMaximum());
    }
    
    @Override
    public boolean scrollIntoView(Object data)
    {
        // A missing items source or an unknown item gives index -1. No scrolling happens and the
        // method returns false.
        int index = this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(data) : -1;
        Rect scrollRect = this.getView().getWindowRect();
        Rect viewport = this.getView().getViewport();
        // Both axes are scaled into a unit window here, so target and the window rectangle share
        // the same 0-to-1 space.
        Rect normalizedWindow = new Rect(0, 0, 1, 1);
    
        if (index >= 0 && scrollRect != null && viewport != null)
        {
            if (this.getXAxis() != null)
            {
                double scale = 0, margin = 0, target = 0;
                ScalerParams sp = new ScalerParams(normalizedWindow, normalizedWindow, this.getXAxis().getIsInverted());
                scale = this.getXAxis().getScaledValue((double)index, sp);
                // Traced case: a window with left 0.2 and width 0.5 has margin 0.05. A target of
                // 0.22 lies inside the left margin, so it becomes 0.22 + 0.2 = 0.42. The window is
                // then centred on it, giving X = 0.42 - 0.25 = 0.17.
                margin = scrollRect.getWidth() * 0.1;
                target = scale;
    
                if (target < scrollRect.getLeft() + margin)
                {
                    target = target + (scrollRect.getWidth() * 0.4);
                }
    
                if (target > scrollRect.getRight() - margin)
                {
                    target = target - (scrollRect.getWidth() * 0.4);
                }
    
                scrollRect.setX(target - (scrollRect.getWidth() * .5f));
            }
    
            // The index bound checks keep getItem within both columns when they are shorter than
            // the items source.
            if (this.getYAxis() != null && this.getLowColumn() != null && this.getHighColumn() != null && index < this.getLowColumn().getCount() && index < this.getHighColumn().getCount())
            {
                double scale = 0, y = 0, margin = 0, target = 0;
                ScalerParams sp = new ScalerParams(normalizedWindow, normalizedWindow, this.getYAxis().getIsInverted());
                scale =  this.getYAxis().getScaledValue(((Double)(this.getLowColumn().getItem(index) ) ).doubleValue(), sp);
                y = this.getYAxis().getScaledValue(((Double)(this.getHighColumn().getItem(index) ) ).doubleValue(), sp);
    
                if (!Double.isNaN(scale) && !Double.isNaN(y))
                {
                    // Scaled low and high give the pixel-free height of the bar in unit space.
                    double highLow = Math.abs(scale - y);
                    //if the highLow value has exceeded the vertical height of the view port
                    //then we will increase the vertical viewport
                    if (scrollRect.getHeight() < highLow)
                    {
                        // When the bar is taller than the window, the window is stretched to
                        // exactly the bar's span and its top is set to the smaller scaled value,
                        // so the whole bar fits.
                        scrollRect.setHeight(highLow);
                        scrollRect.setY(Math.min(scale,y));
                    }
                    else
                    {
                        // Otherwise the scaled low value is nudged by the same 10% margin and 40%
                        // shift rule as the X direction, and the window is centred on it.
                        target = scale;
                        margin = scrollRect.getHeight() * 0.1;
    
                        if (target < scrollRect.getTop() + margin)
                        {
                            target = target + (scrollRect.getHeight() * 0.4);
                        }
    
                        if (target > scrollRect.getBottom() - margin)
                        {
                            target = target - (scrollRect.getHeight() * 0.4);
                        }
    
                        scrollRect.setY(target - (scrollRect.getHeight() * .5f));   
                    }
                }
            }
    
            // The new window goes through the sync link, not straight into the view, so viewers
            // linked to this one get the same window.
            this.getSyncLink().windowNotify(this.getSeriesViewer(), scrollRect);
        }
        // The result depends only on whether the item was found, even if neither axis existed to
        // scroll.
        return index >= 0;
    }
    
    // <summary>
    // Returns whether the series has everything it needs to render.
    // </summary>
    // <returns>True if content can be rendered, false otherwise.</returns>
    @Override
    public boolean validateSeries(Rect normalizedWindow, Rect outerViewport, SeriesView view)
    {
        // The base checks are kept, and any of the four price columns being missing makes the
        // series unrenderable.
        boolean isValidState = super.validateSeries(normalizedWindow, outerViewport, view);
        if (this.getOpenColumn() == null || this.getCloseColumn() == null || this.getHighColumn() == null || this.getLowColumn() == null)
        {
            isValidState = false;
        }
    
        return isValidState;
    }
    
    /**
     * Holds values shared with the anonymous scaling functions passed to the trend manager. Those
     * can only capture final locals, so the state is wrapped in a final object.
     */
    class PrepareFrameState
    {
        public Rect viewportRect;
        public ScalerParams xParams;
        public ScalerParams yParams;
        public double offset;
        public FinancialSeriesView view;
    }
    
    /**
     * Per-bucket coordinates for renderSeparate. Low is kept as a local there, not as a field.
     */
    class SeparateState
    {
        public double left;
        public double center;
        public double right;
        public double open;
        public double high;
        public double close;
    }
    
    /**
     * Per-bucket coordinates for renderCombinedGrouping. All values are screen positions taken
     * from a prepared bucket.
     */
    class CombinedGroupingState
    {
        public double left;
        public double center;
        public double right;
        public double open;
        public double high;
        public double low;
        public double close;
    }
    
    @Override
    public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        // Rebuilds frame.buckets and frame.trend from the current window and viewport. Each kept
        // bucket holds the scaled centre x plus offset, then scaled open, high, low and close.
        final PrepareFrameState prepareFrameState = new PrepareFrameState();
        prepareFrameState.view = view;
        super.prepareFrame(frame, prepareFrameState.view);
        Rect normalizedWindow = prepareFrameState.view.getWindowRect();
        prepareFrameState.viewportRect = prepareFrameState.view.getViewport();
        AxisImplementation xAxis = this.getXAxis();
        NumericYAxisImplementation yAxis = this.getYAxis();
        prepareFrameState.xParams = new ScalerParams(normalizedWindow, prepareFrameState.viewportRect, xAxis.getIsInverted());
        prepareFrameState.yParams = new ScalerParams(normalizedWindow, prepareFrameState.viewportRect, yAxis.getIsInverted());
    
        // The frame lists are cleared before the early return below. A skipped frame therefore
        // draws nothing instead of reusing stale buckets.
        frame.buckets.clear();
        frame.markers.clear();
        frame.trend.clear();
    
        prepareFrameState.offset = 0;
    
        // The sorted indices can be out of sync with the number of bound items; skip the frame then.
        ISortingAxis sorter = (ISortingAxis)Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
    
        if (sorter != null && sorter.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
        {
            return;
        }
    
        // The offset set here is added to every bucket's X below and is also passed to the trend
        // manager, so bars and trend line stay aligned.
        prepareFrameState.offset = this.getOffset(normalizedWindow, prepareFrameState.viewportRect);
        FinancialPriceSeriesView priceView = (FinancialPriceSeriesView)Caster.dynamicCast(prepareFrameState.view, FinancialPriceSeriesView.class);
    
        // The trend line is calculated from the typical values of all items.
        if (this.getTrendLineType() != TrendLineType.NONE)
        {
            // The array is sized from the items source count and filled in the typical column's
            // enumeration order.
            double[] typicalArray = new double[this.getFastItemsSource().getCount()];
            int a = 0;
            IEnumerator__1 enumerator = this.getTypicalColumn().getEnumerator();
            while (enumerator.moveNext())
            {
                typicalArray[a++] = (Double) enumerator.getCurrent();
            }
    
            TrendResolutionParams trendResolutionParams = new TrendResolutionParams();
            trendResolutionParams.setBucketSize(prepareFrameState.view.getBucketCalculator().getBucketSize());
            trendResolutionParams.setFirstBucket(prepareFrameState.view.getBucketCalculator().getFirstBucket());
            trendResolutionParams.setLastBucket(prepareFrameState.view.getBucketCalculator().getLastBucket());
            trendResolutionParams.setOffset(prepareFrameState.offset);
            trendResolutionParams.setResolution(this.getResolution());
            trendResolutionParams.setViewport(prepareFrameState.viewportRect);
            this.getFinancialPriceView().getTrendLineManager().prepareLine(frame.trend, this.getTrendLineType(),
                ArrayCaster.toIListDouble(typicalArray), this.getTrendLinePeriod(), 
                new Func__2<Double, Double>()
                {
                    @Override
                    public Double invoke(Double value)
                    {
                        // The trend manager calls back into these functions to convert trend
                        // values to screen X and Y using this frame's scaler parameters.
                        return FinancialPriceSeriesImplementation.this.getXAxis().getScaledValue(value.doubleValue(), prepareFrameState.xParams);
                    }
                },
                new Func__2<Double, Double>()
                {
                    @Override
                    public Double invoke(Double value)
                    {
                        return FinancialPriceSeriesImplementation.this.getYAxis().getScaledValue(value.doubleValue(), prepareFrameState.yParams);
                    }
                },
                trendResolutionParams);
        }
    
        // Gives the axis-value distance between scaled positions 1 and 2. Sorted items whose
        // values are closer than this are merged into one bar.
        float dx = this.convertToSingle(this.getXAxis().getUnscaledValue(2, prepareFrameState.xParams) - this.getXAxis().getUnscaledValue(1, prepareFrameState.xParams));
        int i = prepareFrameState.view.getBucketCalculator().getFirstBucket();
    
        // Now go through the calculated buckets and scale the values for rendering.
        for (; i <= prepareFrameState.view.getBucketCalculator().getLastBucket(); i++)
        {
            float[] bucket;
    
            if (sorter != null)
            {
                double xt;
                double sortedValue;
                float xo, h, l, xc;
                // Bucket indices walk the sorted order here. si is the index of the underlying
                // item in the data columns.
                int si = sorter.getSortedIndices().inner[i];
                sortedValue = sorter.getUnscaledValueAt(si);
                xo = this.convertToSingle((Double) this.getOpenColumn().getItem(si));
                h = this.convertToSingle((Double) this.getHighColumn().getItem(si));
                l = this.convertToSingle((Double) this.getLowColumn().getItem(si));
                xc = this.convertToSingle((Double) this.getCloseColumn().getItem(si));
    
                // Merge the following sorted items that lie within one unit of the first one.
                while (i < prepareFrameState.view.getBucketCalculator().getLastBucket())
                {
                    si = sorter.getSortedIndices().inner[i + 1];
                    xt = sorter.getUnscaledValueAt(si);
    
                    if (xt - sortedValue > dx)
                    {
                        break;
                    }
    
                    // The outer loop also increments i, so items merged here aren't visited again
                    // as separate buckets.
                    i++;
                    h = Math.max(h, this.convertToSingle((Double) this.getHighColumn().getItem(si)));
                    l = Math.min(l, this.convertToSingle((Double) this.getLowColumn().getItem(si)));
                    xc = this.convertToSingle((Double) this.getCloseColumn().getItem(si));
                }
    
                // The sorted path scales X straight away, while bucketizer buckets hold unscaled
                // X. The branch at the dynamic cast below applies offset only, or scaling plus
                // offset, to match.
                bucket = new float[]{this.convertToSingle(Double.isNaN(sortedValue)? Double.NaN:this.getXAxis().getScaledValue(sortedValue, prepareFrameState.xParams)), xo, h, l, xc};
            }
            else
            {
                bucket = (prepareFrameState.view.getBucketCalculator().getBucketizerBucket(i));
            }
    
            // Buckets with a NaN X are dropped, so frame.buckets may hold fewer entries than the
            // bucket range.
            if (Float.isNaN(bucket[0]))
            {
                // Skip buckets without valid data.
                continue;
            }
    
            if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
            {
                bucket[0] = (float)(bucket[0] + prepareFrameState.offset);
            }
            else
            {
                bucket[0] = (float)(xAxis.getScaledValue(bucket[0], prepareFrameState.xParams) + prepareFrameState.offset);
            }
    
            // Indices 1 to 4 hold open, high, low and close in that order. The render methods read
            // them in this same layout.
            bucket[1] = (float)yAxis.getScaledValue(bucket[1], prepareFrameState.yParams);
            bucket[2] = (float)yAxis.getScaledValue(bucket[2], prepareFrameState.yParams);
            bucket[3] = (float)yAxis.getScaledValue(bucket[3], prepareFrameState.yParams);
            bucket[4] = (float)yAxis.getScaledValue(bucket[4], prepareFrameState.yParams);
    
            frame.buckets.add(bucket);
        }
    }
    
    // <summary>
    // Return the series to a blank state.
    // </summary>
    // <param name="releaseShapes">Whether the shapes being held should be released or not.</param>
    @Override
    public void clearRendering(boolean releaseShapes, SeriesView view)
    {
        super.clearRendering(releaseShapes, view);
    
        // The cast result is used without a null check, so the view passed in has to be a
        // FinancialPriceSeriesView.
        FinancialPriceSeriesView priceView = (FinancialPriceSeriesView)Caster.dynamicCast(view, FinancialPriceSeriesView.class);
    
        priceView.clearPriceSymbols();
        
        if (releaseShapes)
        {
            // When shapes are released, the pooled per-bucket Paths are dropped, not just hidden.
            priceView.getShapes().setCount(0);
        }
    
        if (priceView.getTrendLineManager() != null)
        {
            priceView.getTrendLineManager().clearPoints();    
        }
    }
    
    @Override
    protected boolean getHasIndividualElements()
    {
        return true;
    }
    
    // <summary>
    // This method gets called for each frame to render.
    // </summary>
    // <param name="frame">The frame to render</param>
    @Override
    public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        super.renderFrame(frame, view);
    
        if (this.getXAxis() == null || this.getYAxis() == null)
        {
            return;
        }
    
        // Step 1: Initialize State
        boolean redraw = false;
    
        // redraw is true only when the view hasn't yet rendered this frame version. Separate mode
        // rebuilds Path geometry only then, and only restyles otherwise.
        if (view.checkFrameDirty(frame))
        {
            redraw = true;
            view.updateFrameVersion(frame);
        }
    
        // The render manager is set up before the mode choice. Its category override arguments
        // decide below whether per-item styling needs separate shapes.
        this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(),
            new GetCategoryItemsHandler()
            {
                @Override
                public Object[] invoke(int first, int last)
                {
                    return FinancialPriceSeriesImplementation.this.getCategoryItems(first, last);
                }
            },
            this.getBucketSize(view), this.getFirstBucket(view));
    
        boolean separate = this.renderManager.getCategoryOverrideArgs() != null ? true : false;
    
        // Step 2: Initialize Shape Holders and renderer
        FinancialPriceSeriesView priceView = (FinancialPriceSeriesView)Caster.dynamicCast(view, FinancialPriceSeriesView.class);
    
        // Grouped symbols and separate mode are reset on every frame, so switching between modes
        // leaves no leftovers from the other one.
        priceView.clearGroupedPriceSymbols();
        priceView.setSeparateMode(false);
    
        if (priceView.getTrendLineManager() != null)
        {
            // Old trend points are cleared before rasterizing, even when the trend type is NONE,
            // so turning the trend off removes the line.
            priceView.getTrendLineManager().clearPoints();
        }
    
        if (this.getTrendLineType() != TrendLineType.NONE)
        {
            priceView.getTrendLineManager().rasterizeTrendLine(frame.trend);
        }
    
        if (separate)
        {
            this.renderSeparate(frame, view, redraw);
    
            return;
        }
    
        // The code below only runs in combined grouping mode.
    
        priceView.getShapes().setCount(0);
    
        this.renderCombinedGrouping(frame, view);
    }
    
    /**
     * Narrows to float, the precision used by bucket arrays, so buckets from the sorted path and
     * from the bucketizer carry the same precision.
     */
    private float convertToSingle(double val)
    {
        return (float) val;
    }
    
    // <summary>
    // Returns the Item for this series that is associated with data item (or series template).
    // </summary>
    // <param name="shape">The element associated with the data item.</param>
    // <returns>The data item.</returns>
    @Override
    public Object item(Object shape, Point point)
    {
        // A hit on the trend polyline maps to no data item. Any other shape falls through to the
        // base lookup.
        if (shape == this.getFinancialPriceView().getTrendLineManager().getTrendPolyline())
        {
            return null;
        }
    
        return super.item(shape, point);
    }
    
    private static final TrendLineType defaultTrendline = TrendLineType.NONE;
    private static final double MIN_WIDTH = 3.0; //This width is used if the budget per data point available in pixels is less than this width
    
    /**
     * Each metadata entry below pairs a default with a callback that forwards the change to
     * raisePropertyChanged under the property's name, which ends in propertyUpdatedOverride.
     */
    private static final PropertyMetadata trendLineTypeMetadata = new PropertyMetadata(defaultTrendline, new PropertyChangedCallback() 
    {
        @Override
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
        {
            ((FinancialPriceSeriesImplementation)Caster.dynamicCast(sender, FinancialPriceSeriesImplementation.class)).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue());
        }
    });
    
    private static final PropertyMetadata trendLineBrushMetadata = new PropertyMetadata(null, new PropertyChangedCallback() 
    {
        @Override
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
        {
            ((FinancialPriceSeriesImplementation)Caster.dynamicCast(sender, FinancialPriceSeriesImplementation.class)).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue());
        }
    });
    
    private static final PropertyMetadata actualTrendLineBrushMetadata = new PropertyMetadata(null, new PropertyChangedCallback() 
    {
        @Override
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
        {
            ((FinancialPriceSeriesImplementation)Caster.dynamicCast(sender, FinancialPriceSeriesImplementation.class)).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue());
        }
    });
    
    private static final PropertyMetadata trendLineThicknessMetadata = new PropertyMetadata(Double.valueOf(DeviceUtils.toPixelUnits(1.5)), new PropertyChangedCallback() 
    {
        @Override
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
        {
            ((FinancialPriceSeriesImplementation)Caster.dynamicCast(sender, FinancialPriceSeriesImplementation.class)).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue());
        }
    });
    
    private static final PropertyMetadata trendLineDashCapMetadata = new PropertyMetadata(PenLineCap.FLAT, new PropertyChangedCallback() 
    {
        @Override
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
        {
            ((FinancialPriceSeriesImplementation)Caster.dynamicCast(sender, FinancialPriceSeriesImplementation.class)).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue());
        }
    });
    
    /**
     * The only metadata created without a default value.
     */
    private static final PropertyMetadata trendLineDashArrayMetadata = new PropertyMetadata(new PropertyChangedCallback() 
    {
        @Override
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
        {
            ((FinancialPriceSeriesImplementation)Caster.dynamicCast(sender, FinancialPriceSeriesImplementation.class)).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue());
        }
    });
    
    private static final PropertyMetadata trendLinePeriodMetadata = new PropertyMetadata(Integer.valueOf(7), new PropertyChangedCallback() 
    {
        @Override
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
        {
            ((FinancialPriceSeriesImplementation)Caster.dynamicCast(sender, FinancialPriceSeriesImplementation.class)).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue());
        }
    });
    
    private static final PropertyMetadata trendLineZIndexMetadata = new PropertyMetadata(Integer.valueOf(1001), new PropertyChangedCallback() 
    {
        @Override
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
        {
            ((FinancialPriceSeriesImplementation)Caster.dynamicCast(sender, FinancialPriceSeriesImplementation.class)).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue());
        }
    });
    
    private static final PriceDisplayType defaultDisplayType = PriceDisplayType.CANDLESTICK;
    
    private static final PropertyMetadata displayTypeMetadata = new PropertyMetadata(defaultDisplayType, new PropertyChangedCallback() 
    {
        @Override
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) 
        {
            ((FinancialPriceSeriesImplementation)Caster.dynamicCast(sender, FinancialPriceSeriesImplementation.class)).raisePropertyChanged("DisplayType", e.getOldValue(), e.getNewValue());
        }
    });
    
    /**
     * Static fields initialise in text order, so every metadata field above exists before register
     * uses it. Moving this block above them would register null metadata.
     */
    static
    {
        trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, FinancialPriceSeriesImplementation.class, trendLineTypeMetadata);
        trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, FinancialPriceSeriesImplementation.class, trendLineBrushMetadata);
        actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, FinancialPriceSeriesImplementation.class, actualTrendLineBrushMetadata);
        trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class,FinancialPriceSeriesImplementation.class, trendLineThicknessMetadata);
        trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", PenLineCap.class, FinancialPriceSeriesImplementation.class, trendLineDashCapMetadata);
        trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, FinancialPriceSeriesImplementation.class, trendLineDashArrayMetadata);        
        trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, FinancialPriceSeriesImplementation.class, trendLinePeriodMetadata);
        trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, FinancialPriceSeriesImplementation.class, trendLineZIndexMetadata);        
    
        displayTypeProperty = DependencyProperty.register(DisplayTypePropertyName, PriceDisplayType.class, FinancialPriceSeriesImplementation.class, displayTypeMetadata);
    }
    
    public FinancialPriceSeriesImplementation()
    {
        this.setDefaultStyleKey(FinancialPriceSeriesImplementation.class);
    
        // Five values per frame entry match the five-element bucket arrays: x, open, high, low and
        // close.
        this.previousFrame = new CategoryFrame(5);
        this.transitionFrame = new CategoryFrame(5);
        this.currentFrame = new CategoryFrame(5);
    }
    
    private void updatePathBrushes()
    {
        // The thumbnail view, when present, gets the same brush update so it matches the main
        // rendering.
        this.getFinancialPriceView().updatePathBrushes();
    
        if (this.getThumbnailView() != null)
        {
            ((FinancialPriceSeriesView)this.getThumbnailView()).updatePathBrushes();
        }
    }
    
    /**
     * Draws each valid bucket as its own pooled Path, so per-item style overrides can apply to it.
     */
    private void renderSeparate(CategoryFrame frame, FinancialSeriesView view, boolean redraw)
    {
        SeparateState separateState = new SeparateState();
        PriceDisplayType displayType = this.getDisplayType();
        double size = this.getXAxis().getGroupSize(view.getWindowRect(), view.getViewport());
        // Half the group width sets the bar's half-width, with MIN_WIDTH as the floor. A group
        // size of 4 gives r = 3, and a group size of 10 gives r = 5.
        double r = Math.max(size / 2, FinancialPriceSeriesImplementation.MIN_WIDTH);
        FinancialPriceSeriesView priceView = (FinancialPriceSeriesView)Caster.dynamicCast(view, FinancialPriceSeriesView.class);
    
        priceView.setSeparateMode(true);
        List__1 buckets = frame.buckets;
        // index counts drawn buckets only, so NaN buckets take no shape slot. The pool is trimmed
        // to this count after the loop.
        int index = 0;
        int numItems = this.getFastItemsSource().getCount();
        CategoryAxisBaseImplementation xAxis = this.getXAxis();
        ScalerParams xParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), xAxis.getIsInverted());
        Brush positiveBrush = this.getActualBrush();
        Brush negativeBrush = this.getNegativeBrush();
        // A missing negative brush falls back to the positive brush, so both directions still get
        // a fill.
        if (negativeBrush == null)
        {
            negativeBrush = positiveBrush;
        }
    
        for (int i = 0; i < buckets.getCount(); i++)
        {
            separateState.left = ((float[][]) buckets.inner)[i][0] - r;
            separateState.center = ((float[][]) buckets.inner)[i][0];
            separateState.right = ((float[][]) buckets.inner)[i][0] + r;
            separateState.open = (double) ((float[][]) buckets.inner)[i][1];
            separateState.high = (double) ((float[][]) buckets.inner)[i][2];
            double low = (double) ((float[][]) buckets.inner)[i][3];
            separateState.close = (double) ((float[][]) buckets.inner)[i][4];
    
            if (Double.isNaN(separateState.open) || Double.isNaN(separateState.high) || Double.isNaN(low) || Double.isNaN(separateState.close))
            {
                continue;
            }
    
            Path shape = (Path) priceView.getShapes().getItem(index);
            index++;
            // down is true when the scaled open is less than the scaled close. Such bars use the
            // negative brush and have their open and close swapped for candlesticks.
            boolean down = separateState.open < separateState.close;
            PathGeometry geometry = new PathGeometry();        
            if (redraw)
            {
                PathFigure figure;
                switch (displayType)
                {
                    case CANDLESTICK:
                        if (down)
                        {
                            // After the swap, open holds the larger scaled value and close the
                            // smaller. For example, open 80 and close 120 become open 120 and
                            // close 80, so the body spans from close to open.
                            double tmp = separateState.open;
                            separateState.open = separateState.close;
                            separateState.close = tmp;
                        }
    
                        //vertical line
                        figure = new PathFigure();
                        figure.setStartPoint(new Point(separateState.center, low) );
                        LineSegment segment = new LineSegment();
                        segment.setPoint(new Point(separateState.center, separateState.open));
                        figure.getSegments().add(segment);
                        geometry.getFigures().add(figure);
    
                        //rect
                        figure = new PathFigure();
                        figure.setStartPoint(new Point(separateState.left, separateState.close));
                        segment = new LineSegment();
                        segment.setPoint(new Point(separateState.right, separateState.close));
                        figure.getSegments().add(segment);
                        segment = new LineSegment();
                        segment.setPoint(new Point(separateState.right, separateState.open));
                        figure.getSegments().add(segment);
                        segment = new LineSegment();
                        segment.setPoint(new Point( separateState.left, separateState.open));
                        figure.getSegments().add(segment);
                        segment = new LineSegment();
                        segment.setPoint(new Point(separateState.left, separateState.close));
                        figure.getSegments().add(segment);
                        geometry.getFigures().add(figure);
    
                        //vertical top line
                        figure = new PathFigure();
                        figure.setStartPoint(new Point(separateState.center, separateState.close));
                        segment = new LineSegment();
                        segment.setPoint(new Point(separateState.center, separateState.high));
                        figure.getSegments().add(segment);
                        geometry.getFigures().add(figure);
                    break;
    
                    case OHLC:
                        //open tick
                        figure = new PathFigure();
                        figure.setStartPoint(new Point(separateState.left, separateState.open));
                        segment = new LineSegment();
                        segment.setPoint(new Point(separateState.center, separateState.open));
                        figure.getSegments().add(segment);
                        geometry.getFigures().add(figure);
    
                        //vertical line
                        figure = new PathFigure();
                        figure.setStartPoint(new Point(separateState.center, low));
                        segment = new LineSegment();
                        segment.setPoint(new Point(separateState.center, separateState.high));
                        figure.getSegments().add(segment);
                        geometry.getFigures().add(figure);    
    
                        //close tick
                        figure = new PathFigure();
                        figure.setStartPoint(new Point(separateState.center, separateState.close));
                        segment = new LineSegment();
                        segment.setPoint(new Point(separateState.right, separateState.close));
                        figure.getSegments().add(segment);
                        geometry.getFigures().add(figure);    
                    break;
                }
            }
    
            // The render manager's fill and negative flag are set for this bucket before
            // performCategoryStyleOverride and setCategoryShapeAppearance run.
            if (down)
            {
                this.renderManager.initialRenderFill = negativeBrush;
                this.renderManager.actualRenderFill = negativeBrush;
                this.renderManager.actualNegativeShape = true;
            }
            else
            {
                this.renderManager.initialRenderFill = positiveBrush;
                this.renderManager.actualRenderFill = positiveBrush;
                this.renderManager.actualNegativeShape = false;
            }
    
            this.performCategoryStyleOverride(buckets, i, numItems, xAxis, xParams, view.getIsThumbnailView());
    
            // OHLC shapes pass true as the first appearance flag, and candlestick shapes pass
            // false.
            if (displayType == PriceDisplayType.OHLC)
            {
                this.renderManager.setCategoryShapeAppearance(shape, true, false, false, false);
            }
            else
            {
                this.renderManager.setCategoryShapeAppearance(shape, false, false, false, false);
            }
    
            // Without redraw, the shape keeps its earlier geometry, and the empty PathGeometry
            // built above goes unused.
            if (redraw)
            {
                shape.setData(geometry);
            }
        }
    
        // Trims pooled shapes left over from a frame that had more valid buckets.
        priceView.getShapes().setCount(index);
    
        priceView.frameRendered();
    }
    
    /**
     * Adds plain line and rectangle geometries to the view's shared positive or negative group. No
     * per-item shapes or style overrides are used.
     */
    private void renderCombinedGrouping(CategoryFrame frame, FinancialSeriesView view)
    {
        CombinedGroupingState groupingState = new CombinedGroupingState();
        PriceDisplayType displayType = this.getDisplayType();
        double size = this.getXAxis().getGroupSize(view.getWindowRect(), view.getViewport());
        double r = Math.max(size / 2, FinancialPriceSeriesImplementation.MIN_WIDTH);
        FinancialPriceSeriesView priceView = (FinancialPriceSeriesView)Caster.dynamicCast(view, FinancialPriceSeriesView.class);
        GeometryGroup positiveGrouping = priceView.getPositiveGroup();
        GeometryGroup negativeGrouping = priceView.getNegativeGroup();
    
        List__1 buckets = frame.buckets;
        for (int i = 0; i < buckets.getCount(); i++)
        {
            groupingState.left = ((float[][]) buckets.inner)[i][0] - r;
            groupingState.center = ((float[][]) buckets.inner)[i][0];
            groupingState.right = ((float[][]) buckets.inner)[i][0] + r;
            groupingState.open = (double) ((float[][]) buckets.inner)[i][1];
            groupingState.high = (double) ((float[][]) buckets.inner)[i][2];
            groupingState.low = (double) ((float[][]) buckets.inner)[i][3];
            groupingState.close = (double) ((float[][]) buckets.inner)[i][4];
    
            if (Double.isNaN(groupingState.open) || Double.isNaN(groupingState.high) || Double.isNaN(groupingState.low) || Double.isNaN(groupingState.close))
            {
                continue;
            }
    
            // Bars whose scaled open is less than their scaled close go to the negative group, and
            // all others go to the positive group.
            boolean down = groupingState.open < groupingState.close;
            GeometryGroup grouping = down ? negativeGrouping:positiveGrouping;
    
            switch (displayType)
            {
                case CANDLESTICK:
                    // The swap keeps open at or above close, so the rectangle height of open minus
                    // close is never negative. For example, open 80 and close 120 give a rectangle
                    // at y 80 with height 40.
                    if (down)
                    {
                        double tmp = groupingState.open;
                        groupingState.open = groupingState.close;
                        groupingState.close = tmp;
                    }
    
                    //vertical line
                    LineGeometry geometry = new LineGeometry();
                    geometry.setStartPoint(new Point(groupingState.center, groupingState.low));
                    geometry.setEndPoint( new Point(groupingState.center, groupingState.open));
                    grouping.getChildren().add(geometry);
    
                    //rect
                    RectangleGeometry rectangle = new RectangleGeometry();
                    rectangle.setRect(new Rect(groupingState.left, groupingState.close, groupingState.right - groupingState.left, groupingState.open - groupingState.close));
                    grouping.getChildren().add(rectangle);
    
                    //vertical top line
                    geometry = new LineGeometry();
                    geometry.setStartPoint(new Point(groupingState.center, groupingState.close));
                    geometry.setEndPoint( new Point(groupingState.center, groupingState.high));
                    grouping.getChildren().add(geometry);
                break;
    
                case OHLC:
                    //open tick
                    geometry = new LineGeometry();
                    geometry.setStartPoint(new Point(groupingState.left, groupingState.open));
                    geometry.setEndPoint(new Point(groupingState.center, groupingState.open));
                    grouping.getChildren().add(geometry);
    
                    //vertical line
                    geometry = new LineGeometry();
                    geometry.setStartPoint(new Point(groupingState.center, groupingState.low));
                    geometry.setEndPoint( new Point(groupingState.center, groupingState.high));
                    grouping.getChildren().add(geometry);
    
                    //close tick
                    geometry = new LineGeometry();
                    geometry.setStartPoint(new Point(groupingState.center, groupingState.close));
                    geometry.setEndPoint( new Point(groupingState.right, groupingState.close));
                    grouping.getChildren().add(geometry);
                break;
            }
        }
    }
    
    // <summary>
    // Updates the indexed properties and refreshes the trend line brush.
    // </summary>
    @Override
    protected void updateIndexedProperties()
    {
        super.updateIndexedProperties();
    
        // A negative index skips the trend brush refresh, while the base indexed update still
        // runs.
        if (this.getIndex() < 0)
        {
            return;
        }
    
        this.getFinancialPriceView().updateTrendlineBrush();
    }
    
    @Override
    protected void exportVisualDataOverride(SeriesVisualData data)
    {
        super.exportVisualDataOverride(data);
    
        // Add a polyline that represents the trend line data.
        PolyLineVisualData polyData =
            new PolyLineVisualData(
                "trendLine",
                this.getFinancialPriceView().getTrendLineManager().getTrendPolyline());
        polyData.getTags().add("Trend");
        data.getShapes().add(polyData);
    }
    
}
