package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.ListCaster;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.NotImplementedException;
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
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.PenLineCap;

/**
* @hidden
*/
public abstract class FinancialIndicatorImplementation extends FinancialSeriesImplementation
{

    @Override
    protected SeriesView createView()
    {
        return new FinancialIndicatorView(this);
    }
    @Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        setIndicatorView((FinancialIndicatorView)view);
    }

    
    /**
     * Gets the view for the indicators
     */
    private FinancialIndicatorView _indicatorView;
    public FinancialIndicatorView setIndicatorView(FinancialIndicatorView value)
    {
        return _indicatorView = value;
    }
    public FinancialIndicatorView getIndicatorView()
    {
        return _indicatorView;
    }

    public static final String DisplayTypePropertyName = "DisplayType";
    /**
     * Identifies the dependency property for DisplayType
     */
    public static DependencyProperty displayTypeProperty = DependencyProperty.register(DisplayTypePropertyName, IndicatorDisplayType.class, FinancialIndicatorImplementation.class, new PropertyMetadata(IndicatorDisplayType.LINE, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged(DisplayTypePropertyName, e.getOldValue(), e.getNewValue());
        }}));
    public static final String IgnoreFirstPropertyName = "IgnoreFirst";
    /**
     * Identifies the dependency property for IgnoreFirst
     */
    public static DependencyProperty ignoreFirstProperty = DependencyProperty.register(IgnoreFirstPropertyName, Integer.class, FinancialSeriesImplementation.class, new PropertyMetadata(0, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged(IgnoreFirstPropertyName, e.getOldValue(), e.getNewValue());
        }}));
    /**
     * Identifies the dependency property for TrendLineType
     */
    public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, FinancialIndicatorImplementation.class, new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue());
        }}));
    /**
     * Identifies the dependency property for TrendLineBrush
     */
    public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, FinancialIndicatorImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue());
        }}));
    /**
     * Identifies the dependency property for ActualTrendLineBrush
     */
    public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, FinancialIndicatorImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue());
        }}));
    /**
     * Identifies the dependency property for TrendLineThickness
     */
    public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, FinancialIndicatorImplementation.class, new PropertyMetadata(com.lorvotor.DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue());
        }}));
    /**
     * Identifies the dependency property for TrendLineDashCap
     */
    public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", PenLineCap.class, FinancialIndicatorImplementation.class, new PropertyMetadata(PenLineCap.FLAT, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue());
        }}));
    /**
     * Identifies the dependency property for TrendLineDashArray
     */
    public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, FinancialIndicatorImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue());
        }}));

    /**
     * Identifies the dependency property for TrendLinePeriod
     */
    public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, FinancialIndicatorImplementation.class, new PropertyMetadata(7, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue());
        }}));
    /**
     * Identifies the dependency property for TrendLineZIndex
     */
    public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, FinancialIndicatorImplementation.class, new PropertyMetadata(1000 + 1, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
            ((FinancialIndicatorImplementation)Caster.dynamicCast(d, FinancialIndicatorImplementation.class)).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue());
        }}));


    /**
     * Gets or sets a value that indicates how the indicator output is displayed. Can be line, area, or column. Default is IndicatorDisplayType.Line.
     */
    public IndicatorDisplayType setDisplayType(IndicatorDisplayType value)
    {
        setValue(displayTypeProperty, value);

        return value;
    }

    public IndicatorDisplayType getDisplayType()
    {
        return (IndicatorDisplayType)getValue(displayTypeProperty);
    }

    /**
     * Gets or sets a value that indicates how many elements of the actual data column should be ignored at the start. Default is 0.
     */
    public int setIgnoreFirst(int value)
    {
        setValue(ignoreFirstProperty, value);

        return value;
    }

    public int getIgnoreFirst()
    {
        return (int)getValue(ignoreFirstProperty);
    }

    /*
     * Trendline properties
     */
    /**
     * Gets or sets the trend line type. Default value is None. This dependency property
     * indicates the trend line type for the Indicator Series. It holds the current setting for the property
     * controlling the algorithm by which the trend line is calculated.
     */
    public TrendLineType setTrendLineType(TrendLineType value)
    {
        setValue(trendLineTypeProperty, value);
        return value;
    }

    public TrendLineType getTrendLineType()
    {
        return (TrendLineType)getValue(trendLineTypeProperty);
    }

    /**
     * Gets or sets the color to be used to draw trend line. Trend line is shown if TrendLineType is not None.
     */
    public Brush setTrendLineBrush(Brush value)
    {
        setValue(trendLineBrushProperty, value);
        return value;
    }

    public Brush getTrendLineBrush()
    {
        return (Brush)getValue(trendLineBrushProperty);
    }

    public Brush setActualTrendLineBrush(Brush value)
    {
        setValue(actualTrendLineBrushProperty, value);

        return value;
    }

    public Brush getActualTrendLineBrush()
    {
        return (Brush)getValue(actualTrendLineBrushProperty);
    }

    public double setTrendLineThickness(double value)
    {
        setValue(trendLineThicknessProperty, value);
        return value;
    }

    public double getTrendLineThickness()
    {
        return (Double)getValue(trendLineThicknessProperty);
    }

    public PenLineCap setTrendLineDashCap(PenLineCap value)
    {
        setValue(trendLineDashCapProperty, value);
        return value;
    }

    public PenLineCap getTrendLineDashCap()
    {
        return (PenLineCap)getValue(trendLineDashCapProperty);
    }

    public DoubleCollection setTrendLineDashArray(DoubleCollection value)
    {
        setValue(trendLineDashArrayProperty, value);
        return value;
    }

    public DoubleCollection getTrendLineDashArray()
    {
        return (DoubleCollection)getValue(trendLineDashArrayProperty);
    }

    /**
     * Gets or sets a value indicating how many data points should be used
     * in calculating the trend line. Default value is 7.
     */
    public int setTrendLinePeriod(int value)
    {
        setValue(trendLinePeriodProperty, value);
        return value;
    }

    public int getTrendLinePeriod()
    {
        return (int)getValue(trendLinePeriodProperty);
    }

    /**
     * When overridden in a derived class, get the trend period override value so the derived indicator series can force a period length for the trend line.
     */
    protected int trendPeriodOverride()
    {
        // -1 means TrendLinePeriod is used
        return -1;
    }

    // TODO: Figure out when we should ZIndex Indicator series AND when we should ZIndex their trendline
    /**
     * Gets or sets the Z-index of the trendline. Default is 1001.
     */
    public int setTrendLineZIndex(int value)
    {
        setValue(trendLineZIndexProperty, value);
        return value;
    }

    public int getTrendLineZIndex()
    {
        return (int)getValue(trendLineZIndexProperty);
    }

    /**
     * This column may either be fully generated at run time, or generated once by user call from FastItemsSource. Indicator output can then be read from this column.
     */
    private DoubleList _indicatorColumn;
    private DoubleList setIndicatorColumn(DoubleList value)
    {
        return _indicatorColumn = value;
    }
    public DoubleList getIndicatorColumn()
    {
        return _indicatorColumn;
    }

    /**
     * This property holds the current measured range for the indicator series.
     * TODO: Once we get a CategoryRange or CategoryAxisRange object, consider having this be multiple different types of range, to lower scrolling load
     */
    private AxisRange _indicatorRange;
    protected AxisRange setIndicatorRange(AxisRange value)
    {
        return _indicatorRange = value;
    }
    protected AxisRange getIndicatorRange()
    {
        return _indicatorRange;
    }

    /**
     * When overridden in a derived class, this override allows such derived class to manage an indicator calculation.
     * 
     * @param position
     * @param count
     */
    protected abstract boolean indicatorOverride(int position, int count);

    /**
     * When overridden in a derived class, the array returned by this method is used as a list of columns that this indicator is based on.
     * 
     * @param position
     * @param count
     */
    protected abstract IList__1<String> basedOn(int position, int count);

    public FinancialIndicatorImplementation()
    {
        // Each frame is created with a size of 3, matching the X, Y0, Y1 layout of each bucket.
        previousFrame = new CategoryFrame(3);
        transitionFrame = new CategoryFrame(3);
        currentFrame = new CategoryFrame(3);

        setIndicatorColumn(new DoubleList());
        // Starting range of -100 to 100 until an indicator computes its own.
        setIndicatorRange(new AxisRange(-100, 100));
    }

    protected class DataUpdatedOverrideClosure
    {
        public String propertyName;
    }
    public void ensureYRangeThenRender(boolean animate)
    {
        // A render happens only when the Y axis range did not change; a changed range is left to
        // cause its own render. The animate argument is not used.
        if (getYAxis() != null && !getYAxis().updateRange())
        {
            renderSeries(true);
        }
    }
    protected @Override void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
    {
        DataUpdatedOverrideClosure closure = new DataUpdatedOverrideClosure();
        closure.propertyName = propertyName;

        // A sorting X axis is told first, because its sorted order must be rebuilt before the
        // indicator is recomputed against it.
        if ((getXAxis()) != null && (ISortingAxis)Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null)
        {
            ((ISortingAxis)Caster.dynamicCast(getXAxis(), ISortingAxis.class)).notifyDataChanged();
        }

        // The trend line manager sees the original property name, before it is translated to a
        // column name below.
        getIndicatorView().getTrendLineManager().dataUpdated(action, position, count, closure.propertyName);

        // Translate property name to index if possible
        if (closure.propertyName != null && mappingToColumnName.containsKey(closure.propertyName))
        {
            class Helper
            {
                public boolean invoke()
                {
                    ByRefParam<String> value = new ByRefParam<String>(closure.propertyName);
                    boolean result = mappingToColumnName.tryGetValue(closure.propertyName, value);
                    closure.propertyName = (String)value.value;
                    return result;
                }
            } new Helper().invoke();
        }

        // notifyDataChanged() has been called, so if the XAxis is a sorting axis, we have to switch the action into a reset
        if (getXAxis() != null && Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null)
        {
            action = FastItemsSourceEventAction.RESET;
            position = 0;
            count = getFastItemsSource().getCount();
        }

        switch (action)
        {
            case REMOVE:
                // Determine if we're dirtifying indicator range
                if (shouldUpdateIndicator(position, getFastItemsSource().getCount() - position, closure.propertyName))
                {
                    // TODO: We can skip calculating the entire indicator for Simple Moving Average.
                    // Remove data at column's freed index
                    getIndicatorColumn().removeRange(position, count);

                    updateIndicator(position, getFastItemsSource().getCount() - position, closure.propertyName);

                    ensureYRangeThenRender(true);
                }
                return;

            case INSERT:
                // Determine if we're dirtifying indicator range
                if (shouldUpdateIndicator(position, getFastItemsSource().getCount() - position, closure.propertyName))
                {
                    // Insert zeroes at column's inserted index
                    {
                        double[] newVals = new double[count];
                        for (int j = 0; j < count; j++)
                        {
                            newVals[j] = 0;
                        }
                        getIndicatorColumn().insertRange(position, newVals);
                    }

                    updateIndicator(position, getFastItemsSource().getCount() - position, closure.propertyName);

                    ensureYRangeThenRender(true);
                }
                return;

            case REPLACE:
                // Determine if we're dirtifying indicator range
                if (shouldUpdateIndicator(position, getFastItemsSource().getCount() - position, closure.propertyName))
                {
                    updateIndicator(position, getFastItemsSource().getCount() - position, closure.propertyName);

                    ensureYRangeThenRender(true);
                }
                return;

            case CHANGE:
                // Determine if we're dirtifying indicator range
                if (shouldUpdateIndicator(position, count, closure.propertyName))
                {
                    updateIndicator(position, count, closure.propertyName);

                    ensureYRangeThenRender(true);
                }
                return;

            case RESET:
                // Determine if we're dirtifying indicator range
                if (shouldUpdateIndicator(position, getFastItemsSource().getCount() - position, closure.propertyName))
                {
                    // Recreate indicator column
                    setIndicatorColumn(new DoubleList(getFastItemsSource().getCount()));
                    {
                        double[] newVals = new double[count];
                        for (int j = 0; j < count; j++)
                        {
                            newVals[j] = 0;
                        }
                        getIndicatorColumn().insertRange(0, newVals);
                    }

                    updateIndicator(position, getFastItemsSource().getCount() - position, closure.propertyName);

                    ensureYRangeThenRender(true);
                }
                return;
        }
    }

    // Helper method to determine if we should recalculate the indicator range.
    private boolean shouldUpdateIndicator(int position, int count, String updatedPropertyName)
    {
        // If no column name was given, assume we should rerun indicator
        if (updatedPropertyName == null)
        {
            return true;
        }

        // Check if the updated column name affects indicator
        if (basedOn(position, count).contains(updatedPropertyName))
        {
            return true;
        }

        return false;
    }

    // Helper method that takes in indicator name and calls indicator, setting Y axis properties from calculation
    private void updateIndicator(int position, int count, String updatedPropertyName)
    {
        // Call the appropriate indicator calculation.
        indicatorOverride(position, count);
    }

    /**
     * Only the Y axis gets a range, taken from the stored indicator range; its initial value is
     * -100 to 100 until an indicator sets it. Every other axis gets null.
     */
    public @Override AxisRange getRange(AxisImplementation axis)
    {
        // If there is no known data source, return null range
        if (getFastItemsSource() == null)
        {
            return null;
        }

        {
            // TODO: Calculate range based on axis? Right now this getter assumes axis is the default Y Axis
            if (axis != null && axis == getYAxis())
            {
                return getIndicatorRange();
            }
        }

        return null;
    }

    public @Override boolean scrollIntoView(Object item)
    {
        int index = getFastItemsSource() != null ? getFastItemsSource().indexOf(item) : -1;

        // Get the current window right now and scale things against it, changing
        // the window if needed in response to the calculations
        Rect windowRect = getView().getWindowRect();
        Rect viewportRect = getView().getViewport();
        Rect unitRect = new Rect(0, 0, 1, 1);

        // Also, ensure window is at least 10% away from the edges. If it isn't pull it back in by 40% of the window size.
        if (index >= 0 && windowRect != null && viewportRect != null)
        {
            if (getXAxis() != null)
            {
                ScalerParams xParams = new ScalerParams(unitRect, unitRect, getXAxis().getIsInverted());

                // Compute and move in X if needed
                double cx = getXAxis().getScaledValue(index, xParams);
                if (cx < windowRect._left + 0.10 * windowRect._width)
                {
                    cx += 0.4 * windowRect._width;
                }
                if (cx > windowRect._right - 0.10 * windowRect._width)
                {
                    cx -= 0.4 * windowRect._width;
                }

                windowRect.setX(cx - .5 * windowRect._width);
            }

            // The Y step is skipped when the item has no indicator value yet, which avoids reading
            // past the end of the column.
            if (getYAxis() != null && getIndicatorColumn() != null && index < getIndicatorColumn().getCount())
            {
                ScalerParams yParams = new ScalerParams(unitRect, unitRect, getYAxis().getIsInverted());

                // Compute and move in Y if needed
                double cy = getYAxis().getScaledValue(getIndicatorColumn().inner[index], yParams);
                if (cy < windowRect._top + 0.10 * windowRect._height)
                {
                    cy += 0.4 * windowRect._height;
                }
                if (cy > windowRect._bottom - 0.10 * windowRect._height)
                {
                    cy -= 0.4 * windowRect._height;
                }

                windowRect.setY(cy - .5 * windowRect._height);
            }

            getSyncLink().windowNotify(getSeriesViewer(), windowRect);
        }

        // Returns true whenever the item is in the source, even if no window change was sent.
        return index >= 0;
    }

    public @Override boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
    {
        boolean isValid = super.validateSeries(viewportRect, windowRect, view);

        // Validate data
        if (getIndicatorColumn() == null || getIndicatorColumn().getCount() == 0)
        {
            isValid = false;
        }

        return isValid;
    }

    protected @Override void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // Reselect the trendline manager when the X axis changes
        if (propertyName != null)
        {
            switch (propertyName)
            {
                case "XAxis":
                    this.getIndicatorView().selectTrendlineManager();
                    break;
            }
        }

        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        if (this.getIndicatorView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
        {
            // Re-perform an entire render on our side if a valid trend line setting changes.
            renderSeries(false);
            notifyThumbnailAppearanceChanged();
        }

        if (propertyName == null)
        {
            return;
        }

        switch (propertyName)
        {
            case "FastItemsSource":
                {
                    if (getFastItemsSource() != null)
                    {
                        // Recreate the indicator column
                        setIndicatorColumn(new DoubleList(getFastItemsSource().getCount()));

                        // Force entire add
                        {
                            double[] newVals = new double[getFastItemsSource().getCount()];
                            for (int j = 0; j < getFastItemsSource().getCount(); j++)
                            {
                                newVals[j] = 0;
                            }
                            getIndicatorColumn().insertRange(0, newVals);
                        }

                        updateIndicator(0, getFastItemsSource().getCount(), null);

                        if (getYAxis() != null && !getYAxis().updateRange())
                        {
                            // Buckets are recomputed before rendering because the item count may
                            // have changed.
                            getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());

                            renderSeries(false);
                        }
                    }
                    return;
                }

            case "TrendLineBrush":
                updateIndexedProperties();
                return;

            case "DisplayType":
            {
                clearRendering(true, getView());
                renderSeries(false);
                notifyThumbnailAppearanceChanged();
                return;
            }

            // All OHLCV column cases fall through to one handler.
            case "OpenColumn":
            {}
            case "HighColumn":
            {}
            case "LowColumn":
            {}
            case "CloseColumn":
            {}
            case "VolumeColumn":
                {
                    if (getFastItemsSource() != null)
                    {
                        // If the count doesn't match; a manual FastItemsSource reset has occured
                        if (getIndicatorColumn().getCount() != getFastItemsSource().getCount())
                        {
                            setIndicatorColumn(new DoubleList(getFastItemsSource().getCount()));
                            {
                                double[] newVals = new double[getFastItemsSource().getCount()];
                                for (int j = 0; j < getFastItemsSource().getCount(); j++)
                                {
                                    newVals[j] = 0;
                                }
                                getIndicatorColumn().insertRange(0, newVals);
                            }
                        }

                        // Recomputes only when the changed column is one the indicator is based
                        // on.
                        if (shouldUpdateIndicator(0, getFastItemsSource().getCount() - 1, propertyName))
                        {
                            fullIndicatorRefresh();
                        }
                    }
                    return;

                }
            case "XAxis":
                // Refresh the indicator when the new or the old X axis is a sorting axis
                if (getXAxis() != null && ((Caster.dynamicCast(getXAxis(), ISortingAxis.class) != null) || (Caster.dynamicCast(oldValue, ISortingAxis.class) != null)))
                {
                    fullIndicatorRefresh();
                }
                return;

            // YAxis falls through to IgnoreFirst: both need a full recompute.
            case "YAxis":{}
            case "IgnoreFirst":
                fullIndicatorRefresh();
                notifyThumbnailAppearanceChanged();
                break;
            case "TrendLineType":
                // Also notify the client that the Trendline display state has changed
                notifyThumbnailAppearanceChanged();
                break;
        }
    }

    public @Override double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        // If the indicator column is null, just get the value from the base implementation.
        if (getIndicatorColumn() == null)
        {
            return super.getSeriesValue(world, useInterpolation, skipUnknowns);
        }

        // Hit values are looked up in the indicator column rather than the OHLC columns, mapping
        // positions through the unsorted item index.
        double offset = getOffset(getView().getWindowRect(), getView().getViewport());
        ScalerParams xParams = new ScalerParams(getView().getWindowRect(), getView().getViewport(), getXAxis().getIsInverted());
        xParams.effectiveViewportRect = getSeriesViewer().getViewportRect();

        return getSeriesValueHelper(ListCaster.<Double>toIListDouble(getIndicatorColumn()), world, getXAxis(), xParams, offset, new Func__2<Point, Double>() {
            public Double invoke(Point arg1) {
                return getExactUnsortedItemIndex(arg1);
            }
        }, useInterpolation, skipUnknowns);
    }

    public @Override int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
    {
        // If the indicator column is null, just get the value from the base implementation.
        if (getIndicatorColumn() == null)
        {
            return super.getPreviousOrExactIndex(world, skipUnknowns);
        }

        return getPreviousOrExactIndexHelper(world, skipUnknowns, getXAxis(), new Func__2<Point, Double>() {
            public Double invoke(Point arg1) {
                return getExactUnsortedItemIndex(arg1);
            }
        }, ListCaster.<Double>toIListDouble(getIndicatorColumn()));
    }

    public @Override int getNextOrExactIndex(Point world, boolean skipUnknowns)
    {
        // If the indicator column is null, just get the value from the base implementation.
        if (getIndicatorColumn() == null)
        {
            return super.getNextOrExactIndex(world, skipUnknowns);
        }

        return getNextOrExactIndexHelper(world, skipUnknowns, getXAxis(), new Func__2<Point, Double>() {
            public Double invoke(Point arg1) {
                return getExactUnsortedItemIndex(arg1);
            }
        }, ListCaster.<Double>toIListDouble(getIndicatorColumn()));
    }

    protected @Override boolean getUsesPresortedValueColumn()
    {
        return true;
    }

    public @Override void clearRendering(boolean wipeClean, SeriesView view)
    {
        super.clearRendering(wipeClean, view);

        // The view is cast without a check, so it must be a FinancialIndicatorView.
        FinancialIndicatorView indicatorView = (FinancialIndicatorView)view;

        indicatorView.clearIndicatorVisual(wipeClean);

        indicatorView.getTrendLineManager().clearPoints();
    }

    @Override
    protected CategoryTransitionInMode getDefaultTransitionInMode()
    {
        // Only LINE sweeps in from the category minimum; area, column and any other type grow from
        // zero.
        switch (getDisplayType())
        {
            case LINE:
            {
                return CategoryTransitionInMode.SWEEPFROMCATEGORYAXISMINIMUM;
            }
            case AREA:
            {
                return CategoryTransitionInMode.FROMZERO;
            }
            case COLUMN:
            {
                return CategoryTransitionInMode.FROMZERO;
            }
            default:
            {
                return CategoryTransitionInMode.FROMZERO;
            }
        }
    }

    @Override
    public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        class PrepareFrameClosure
        {
            public Rect windowRect;
            public Rect viewportRect;
            public ScalerParams xParams;
            public ScalerParams yParams;
            public double offset;
            public FinancialSeriesView view;
        }
        final PrepareFrameClosure closure = new PrepareFrameClosure();
        closure.view = view;
        super.prepareFrame(frame, closure.view);

        closure.windowRect = closure.view.getWindowRect();
        closure.viewportRect = closure.view.getViewport();

        CategoryAxisBaseImplementation xaxis = getXAxis();
        NumericYAxisImplementation yaxis = getYAxis();

        closure.xParams = new ScalerParams(closure.windowRect, closure.viewportRect, xaxis.getIsInverted());
        closure.yParams = new ScalerParams(closure.windowRect, closure.viewportRect, yaxis.getIsInverted());

        // All three frame lists are cleared before any early return so a skipped frame never shows
        // data from an earlier one.
        frame.buckets.clear();
        frame.markers.clear();
        frame.trend.clear();

        closure.offset = 0;

        // Check if we are attached to a sorted axis, if so, we need to rebuild
        ISortingAxis sortingXAxis = (ISortingAxis)Caster.dynamicCast(getXAxis(), ISortingAxis.class);

        // While the sorted index list and the item count differ, the sort has not caught up with
        // the data; the frame is left empty (its lists were just cleared) rather than indexed
        // against stale indices.
        if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != getFastItemsSource().getCount())
        {
            // TODO : Solve pop-in
            return;
        }

        // Rebuild path data
        closure.offset = getOffset(closure.windowRect, closure.viewportRect);

        // A derived indicator can force the trend period; -1 falls back to TrendLinePeriod, whose
        // default is 7.
        int _trendPeriod = trendPeriodOverride();
        if (_trendPeriod == -1)
        {
            _trendPeriod = this.getTrendLinePeriod();
        }

        FinancialIndicatorView indicatorView = (FinancialIndicatorView)Caster.dynamicCast(closure.view, FinancialIndicatorView.class);

        // The trend line is built from the whole indicator column, then resolved to the current
        // bucket window using the values gathered below.
        getIndicatorView().getTrendLineManager().prepareLine(frame.trend, getTrendLineType(), ListCaster.<Double>toIListDouble(getIndicatorColumn()), _trendPeriod, new Func__2<Double, Double>(){ public Double invoke(Double x) { return getXAxis().getScaledValue(x, closure.xParams); }}, new Func__2<Double, Double>(){ public Double invoke(Double y) { return getYAxis().getScaledValue(y, closure.yParams); }},
        new Object()
        {public TrendResolutionParams invoke() { TrendResolutionParams result = new TrendResolutionParams();
        result.setBucketSize(closure.view.getBucketCalculator().getBucketSize());
        result.setFirstBucket(closure.view.getBucketCalculator().getFirstBucket());
        result.setLastBucket(closure.view.getBucketCalculator().getLastBucket());
        result.setOffset(closure.offset);
        result.setResolution(FinancialIndicatorImplementation.this.getResolution());
        result.setViewport(closure.viewportRect);
        result.setWindow(closure.windowRect);
        return result; }}.invoke());

        // Width of one pixel in unscaled X units, found by unscaling two pixel positions one
        // apart; it is the merge threshold for the sorting-axis buckets below.
        float singlePixelSpan = convertToSingle(getXAxis().getUnscaledValue(2, closure.xParams) - getXAxis().getUnscaledValue(1, closure.xParams));

        // Iterate over full range of buckets, and for each bucket evaluate and write it,
        // if the min and max aren't valid, bucket won't be shown
        for (int i = closure.view.getBucketCalculator().getFirstBucket(); i <= closure.view.getBucketCalculator().getLastBucket(); i++)
        {
            float[] bucket;

            // Here we collapse all pixels within an X pixel of each other into one.
            if (sortingXAxis != null)
            {
                // Set initial containers, min and max, and grab position values of both
                int index = sortingXAxis.getSortedIndices().inner[i];
                double bucketX = sortingXAxis.getUnscaledValueAt(index);
                // The indicator value is read at sorted position i, not at the item index, so the
                // indicator column is expected to be in sorted order here, while X comes from the
                // unsorted item index.
                float bucketY0 = convertToSingle(((DoubleList)getIndicatorColumn()).inner[i]);
                float bucketY1 = bucketY0;
                double currentX = bucketX;

                // Increment bucket index and keep combining until a pixel gap appears
                while (i < closure.view.getBucketCalculator().getLastBucket())
                {
                    // Update index to the next sorted item
                    index = sortingXAxis.getSortedIndices().inner[i+1];

                    // Compare current position with original X value
                    currentX = sortingXAxis.getUnscaledValueAt(index);

                    // Return out when we aren't in the same px-sized bucket as the original
                    if (currentX - bucketX > singlePixelSpan)
                    {
                        break;
                    }

                    // If within range, iterate over the column and pull out min and max Y
                    i++;
                    float y = convertToSingle(((DoubleList)getIndicatorColumn()).inner[i]);
                    bucketY0 = (float)Math.min(bucketY0, y);
                    bucketY1 = (float)Math.max(bucketY1, y);
                }

                // NaN X is kept so that the NaN check below skips this bucket instead of scaling
                // an unknown position.
                double xVal = Double.NaN;
                if (!((Double.isNaN(bucketX))))
                {
                    xVal = getXAxis().getScaledValue(bucketX, closure.xParams);
                }

                // Aggregate bucket
                bucket = new float[]{
                    convertToSingle(xVal), // X
                    bucketY0, // Y0
                    bucketY1 // Y1
                };
            }
            else
            {
                bucket = closure.view.getBucketCalculator().getBucketizerBucket(i);
            }

            // Skip unwritten buckets
            if (Float.isNaN(bucket[0]))
            {
                continue;
            }

            // Write position in logical space.
            if (getXAxis() != null && ((Caster.dynamicCast(getXAxis(), ISortingAxis.class)) != null))
            {
                bucket[0] += closure.offset;
            }
            else
            {
                bucket[0] = ((float)(xaxis.getScaledValue(bucket[0], closure.xParams) + closure.offset));
            }

            bucket[1] = ((float)yaxis.getScaledValue(bucket[1], closure.yParams));

            // Handle the case where the Sort Index is null but we have a bucket size of 1
            // since no filtering was performed in the bucketizer.
            if (closure.view.getBucketCalculator().getBucketSize() <= 1 && sortingXAxis == null)
            {
                bucket[2] = bucket[1];
            }
            else
            {
                bucket[2] = ((float)yaxis.getScaledValue(bucket[2], closure.yParams));
            }

            frame.buckets.add(bucket);
        }
    }

    private float convertToSingle(double value)
    {
        return (float)value;
    }

    @Override
    public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        class RenderFrameClosure
        {
            public CategoryFrame frame;
        }
        final RenderFrameClosure closure = new RenderFrameClosure();
        closure.frame = frame;
        super.renderFrame(closure.frame, view);

        FinancialIndicatorView indicatorView = (FinancialIndicatorView)Caster.dynamicCast(view, FinancialIndicatorView.class);

        // Accessors for the bucket extents.
        Func__2<Integer, Double> x0 = new Func__2<Integer, Double>() {
            // x0 and x1 both read index 0 because each bucket has a single X and a Y range between
            // index 1 and index 2.
            public Double invoke(Integer i) { return (double)((float[][])closure.frame.buckets.inner)[i][0]; }
        };
        Func__2<Integer, Double> y0 = new Func__2<Integer, Double>() {
            public Double invoke(Integer i) { return (double)((float[][])closure.frame.buckets.inner)[i][1]; }
        };
        Func__2<Integer, Double> x1 = new Func__2<Integer, Double>() {
            public Double invoke(Integer i) { return (double)((float[][])closure.frame.buckets.inner)[i][0]; }
        };
        Func__2<Integer, Double> y1 = new Func__2<Integer, Double>() {
            public Double invoke(Integer i) { return (double)((float[][])closure.frame.buckets.inner)[i][2]; }
        };

        // Write trendline shape
        indicatorView.getTrendLineManager().clearPoints();
        indicatorView.getTrendLineManager().rasterizeTrendLine(closure.frame.trend);

        // Finally, rasterize path according to the requested type
        Rect viewportRect = view.getViewport();
        double zero = 0;

        // We maintain two shapes and fills in order to
        // make negative render on top of positive.
        Brush positiveBrush = getActualBrush();
        Brush negativeBrush = getNegativeBrush();

        // Indicator shapes are only rebuilt when the frame changed since the last render; the
        // frame version is updated afterwards so the next unchanged frame is skipped.
        if (view.checkFrameDirty(closure.frame))
        {
            indicatorView.clearIndicatorVisual(false);

            if (closure.frame.buckets.getCount() > 0)
            {
                switch (getDisplayType())
                {
                    case COLUMN:
                        zero = getWorldZeroValue(view);
                        indicatorView.rasterizeColumns(closure.frame.buckets.getCount(), x0, y0, x1, y1, true, zero);
                        break;
                    case LINE:
                        indicatorView.rasterizeLine(closure.frame.buckets.getCount(), x0, y0, x1, y1, true);
                        break;
                    case AREA:
                        // Without a Y axis there is no world zero, so the area baseline is the
                        // vertical centre of the viewport.
                        if (getYAxis() != null)
                        {
                            zero = getWorldZeroValue(view);
                        }
                        else
                        {
                            // If value axis is null, place the `zero` value along the center of the viewport.
                            zero = 0.5 * (viewportRect._top + viewportRect._bottom);
                        }

                        indicatorView.rasterizeArea(closure.frame.buckets.getCount(), x0, y0, x1, y1, true, zero);
                        break;
                    default:
                        // Any display type other than COLUMN, LINE or AREA throws here.
                        throw new NotImplementedException();
                }
            }
            view.updateFrameVersion(closure.frame);
        }

        List__1<float[]> buckets = closure.frame.buckets;
        int valueCount = getFastItemsSource().getCount();
        this.renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), getXAxis(), new GetCategoryItemsHandler() {
            public Object[] invoke(int orderedStartIndex, int orderedEndIndex) {
                return getCategoryItems(orderedStartIndex, orderedEndIndex);
            }
        }, getBucketSize(view), getFirstBucket(view));

        // Write the paths for positive values (above zero)
        boolean areStylesOverriden = false;
        AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
        if (args != null)
        {
            areStylesOverriden = true;
        }

        // Positive and negative shapes are styled in two passes with their own brush. When style
        // overrides exist, actualNegativeShape tells performCategoryStyleOverride which set it is
        // styling.
        renderManager.initialRenderFill = positiveBrush;
        renderManager.actualRenderFill = positiveBrush;
        if (areStylesOverriden)
        {
            // Apply category style overrides for the positive shapes
            ScalerParams xParams = new ScalerParams(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted());

            renderManager.actualNegativeShape = false;
            performCategoryStyleOverride(buckets, -1, valueCount, getXAxis(), xParams, view.getIsThumbnailView());
        }
        renderManager.setCategoryShapeAppearance(indicatorView.positivePath0, true, false, true, false);
        renderManager.setCategoryShapeAppearance(indicatorView.positivePath1, true, false, true, false);
        renderManager.setCategoryShapeAppearance(indicatorView.positivePath01, false, true, false, false);
        // Area fills are drawn at 80% of the combined render and area fill opacity, so the outline
        // stays visible over the fill.
        indicatorView.positivePath01.setOpacity(.80 * renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
        renderManager.setCategoryShapeAppearance(indicatorView.positiveColumns, true, false, false, false);

        // Write the paths for negative values (below zero)
        renderManager.initialRenderFill = negativeBrush;
        renderManager.actualRenderFill = negativeBrush;
        if (areStylesOverriden)
        {
            // Apply category style overrides for the negative shapes
            ScalerParams xParams = new ScalerParams(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted());

            renderManager.actualNegativeShape = true;
            performCategoryStyleOverride(buckets, -1, valueCount, getXAxis(), xParams, view.getIsThumbnailView());
        }
        renderManager.setCategoryShapeAppearance(indicatorView.negativePath0, true, false, true, false);
        renderManager.setCategoryShapeAppearance(indicatorView.negativePath1, true, false, true, false);
        renderManager.setCategoryShapeAppearance(indicatorView.negativePath01, false, true, false, false);
        indicatorView.negativePath01.setOpacity(.80 * renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
        renderManager.setCategoryShapeAppearance(indicatorView.negativeColumns, true, false, false, false);

        indicatorView.updateHitTests();
    }

    @Override
    protected void updateIndexedProperties()
    {
        super.updateIndexedProperties();

        // A negative index means the series has no place in the viewer yet, so no trend line brush
        // can be derived.
        if (getIndex() < 0)
        {
            return;
        }

        getIndicatorView().updateTrendlineBrush();
    }
    protected void fullIndicatorRefresh()
    {
        // The trend manager is reset before recomputing so no trend data from the old values
        // remains.
        getIndicatorView().getTrendLineManager().reset();
        indicatorOverride(0, getIndicatorColumn().getCount());

        // Re-render if the Y axis range update did not already trigger it
        if (getYAxis() != null && !getYAxis().updateRange())
        {
            renderSeries(false);
        }
    }

    protected @Override void exportVisualDataOverride(SeriesVisualData svd) {
        super.exportVisualDataOverride(svd);
        PolyLineVisualData trendShape = new PolyLineVisualData("trendLine", getIndicatorView().getTrendLineManager().getTrendPolyline());
        trendShape.getTags().add("Trend");
        svd.getShapes().add(trendShape);
    }
}
