/*
 * Computes and draws a financial indicator as a series of its own. It keeps a DoubleList indicator
 * column that stays aligned, index for index, with the items source; subclasses fill it through
 * indicatorOverride. The Y axis reads its range from indicatorRange. Data events and property
 * changes resize the column, recompute the affected positions and then either let the Y axis
 * update its range or re-render. prepareFrame turns the column into pixel buckets of (x, y low, y
 * high) plus trend line points, and renderFrame draws those buckets as an area, columns or a line
 * before applying the positive and negative brushes. Most paths call getIndicatorView(), so
 * onViewCreated must run before any data or property event arrives.
 */
package com.lorvotor.controls;

/**
 * Subclasses supply two pieces: indicatorOverride, which writes values into the indicator column
 * for a range of positions, and basedOn, which names the properties those values depend on.
 */
abstract class FinancialIndicatorImplementation extends FinancialSeriesImplementation
{
    @Override
    protected SeriesView createView()
    {
        // onViewCreated casts whatever this returns to FinancialIndicatorView, so any override of
        // createView must keep returning that type.
        return new FinancialIndicatorView(this);
    }

    @Override
    public void onViewCreated(SeriesView view)
    {
        // The base class sets up the view first; after that the typed reference is cached so that
        // getIndicatorView() and its trend line manager can be used.
        super.onViewCreated(view);

        setIndicatorView((FinancialIndicatorView)view);
    }



    /**
     * Typed reference to the view. It stays null until onViewCreated runs, and nearly every data
     * and property path dereferences it.
     */
    private FinancialIndicatorView _indicatorView;
    public FinancialIndicatorView setIndicatorView(FinancialIndicatorView value)
    {
        this._indicatorView = value;
        return value;
    }
    public FinancialIndicatorView getIndicatorView()
    {
        return this._indicatorView;
    }




    public FinancialIndicatorImplementation()
    {

        previousFrame = new CategoryFrame(3);
        transitionFrame = new CategoryFrame(3);
        // The indicator column starts empty. It is sized to the item count only when
        // FastItemsSource is set or when a reset, insert or column-mapping change comes in.
        currentFrame = new CategoryFrame(3);

        setIndicatorColumn(new DoubleList());

        // This default range of -100 to 100 is what getRange reports to the Y axis. Subclasses can
        // replace it through setIndicatorRange.
        setIndicatorRange(new AxisRange( - 100.0, 100.0));
    }

    /**
     * Renders only when a Y axis exists and updateRange() returns false. When updateRange()
     * returns true, nothing is rendered here. The render request always asks for animation,
     * whatever the argument is.
     */
    public void ensureYRangeThenRender(boolean animate)
    {
        if (getYAxis() != null && ! getYAxis().updateRange())
        {
            this.renderSeries(true);
        }
    }

    @Override
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
    {

        // The local class is a mutable holder, so the anonymous object below can reassign the
        // property name; Java lambdas and inner classes can capture only effectively final locals.
        class DataUpdatedClosure
        {
            public String propertyName;
        }

        final DataUpdatedClosure closure = new DataUpdatedClosure();

        closure.propertyName = propertyName;

        // A sorting axis is notified before anything else, and further down the whole event is
        // turned into a full reset.
        if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            ((ISortingAxis)this.getXAxis()).notifyDataChanged();
        }
        // The trend line manager receives the original action, position, count and property name,
        // because the remapping and the reset conversion happen after this call.
        this.getIndicatorView().getTrendLineManager().dataUpdated(action, position, count, closure.propertyName);


        // map the updated property name to its column name
        if (closure.propertyName != null && this.mappingToColumnName.containsKey(closure.propertyName))
        {
            // tryGetValue writes the mapped column name into the ByRefParam. The ByRefParam starts
            // out holding the original name, so the name is left unchanged if the lookup fails.
            // The boolean result is ignored.
            new Object() {
                public boolean invoke()
                {

                    ByRefParam<String> value;
                    boolean ret = mappingToColumnName.tryGetValue(closure.propertyName,  value = new ByRefParam<String>(closure.propertyName));
                    closure.propertyName = value.value;
                    return ret;
                }
            }.invoke();
        }


        // sorting axes always refresh the whole dataset
        if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            // For example, a CHANGE of one item at position 3 in a 50-item source becomes a RESET
            // with position 0 and count 50.
            action = FastItemsSourceEventAction.RESET;
            position = 0;
            count = this.getFastItemsSource().getCount();

        }


        switch (action)
        {


            // The column keeps its size here; only positions from position to position+count-1 are
            // recomputed, and only if basedOn includes the changed property.
            case CHANGE:

                // update only the changed range
                if (this.shouldUpdateIndicator(position, count, closure.propertyName))
                {
                    this.updateIndicator(position, count, closure.propertyName);
                    this.ensureYRangeThenRender(true);
                }
                break;

            // The event's count is not used. The tail length comes from the current item count:
            // replacing at position 40 in 100 items recomputes 60 positions.
            case REPLACE:

                // update from position to the end
                if (this.shouldUpdateIndicator(position, this.getFastItemsSource().getCount() - position, closure.propertyName))
                {
                    this.updateIndicator(position, this.getFastItemsSource().getCount() - position, closure.propertyName);
                    this.ensureYRangeThenRender(true);
                }
                break;

            case INSERT:
                // update from position to the end
                if (this.shouldUpdateIndicator(position, this.getFastItemsSource().getCount() - position, closure.propertyName))
                {

                    // The column grows by count at the insert position, so every later value moves
                    // to the same index as its item before the tail is recomputed.
                    double[] newVals = new double[count];

                    for (int j = 0; j < count; j++)
                    {
                        //insert zero values; updateIndicator will populate the indicator values
                        newVals[j] = 0;
                    }
                    this.getIndicatorColumn().insertRange(position, newVals);
                    this.updateIndicator(position, this.getFastItemsSource().getCount() - position, closure.propertyName);
                    this.ensureYRangeThenRender(true);
                }
                break;

            case REMOVE:
                // update from position to the end
                if (this.shouldUpdateIndicator(position, this.getFastItemsSource().getCount() - position, closure.propertyName))
                {

                    // The same range is removed from the column to keep it aligned. The tail
                    // length is then measured from the source's count as it is now.
                    this.getIndicatorColumn().removeRange(position, count);
                    this.updateIndicator(position, this.getFastItemsSource().getCount() - position, closure.propertyName);
                    this.ensureYRangeThenRender(true);
                }
                break;

            case RESET:

                // rebuild the indicator column
                if (this.shouldUpdateIndicator(position, this.getFastItemsSource().getCount() - position, closure.propertyName))
                {
                    // The new list gets a capacity equal to the item count and is then filled with
                    // count zeros from index 0. Under a sorting axis, count was set to the full
                    // item count above.
                    this.setIndicatorColumn(new DoubleList(this.getFastItemsSource().getCount()));


                    double[] newVals = new double[count];

                    for (int j = 0; j < count; j++)
                    {
                        //insert zero values; updateIndicator will populate the indicator values
                        newVals[j] = 0;
                    }
                    this.getIndicatorColumn().insertRange(0, newVals);
                    this.updateIndicator(position, this.getFastItemsSource().getCount() - position, closure.propertyName);
                    this.ensureYRangeThenRender(true);
                }
                break;
            default:
                break;
        }
    }

    // #region DisplayType
    public IndicatorDisplayType setDisplayType(IndicatorDisplayType value)
    {
        // The value is stored through the dependency property system, and the registered callback
        // re-raises it under DisplayTypePropertyName.
        this.setValue(FinancialIndicatorImplementation.displayTypeProperty, value);
        return value;
    }

    public IndicatorDisplayType getDisplayType()
    {
        return (IndicatorDisplayType)this.getValue(FinancialIndicatorImplementation.displayTypeProperty);
    }

    public static final String DisplayTypePropertyName = "DisplayType";

    /**
     * LINE is the default display type. The callback casts the sender to this class before raising
     * the change.
     */
    public static DependencyProperty displayTypeProperty = DependencyProperty.register(DisplayTypePropertyName,IndicatorDisplayType.class,FinancialIndicatorImplementation.class,
     new PropertyMetadata(IndicatorDisplayType.LINE,
     new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((FinancialIndicatorImplementation)sender).raisePropertyChanged(DisplayTypePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    // #endregion

    // #region IgnoreFirst
    public int setIgnoreFirst(int value)
    {
        this.setValue(FinancialIndicatorImplementation.ignoreFirstProperty, value);
        return value;
    }

    public int getIgnoreFirst()
    {
        // The stored Integer is unboxed here; the default is 0. A change to this property triggers
        // fullIndicatorRefresh in propertyUpdatedOverride.
        return (Integer)this.getValue(FinancialIndicatorImplementation.ignoreFirstProperty);
    }

    public static final String IgnoreFirstPropertyName = "IgnoreFirst";

    public static DependencyProperty ignoreFirstProperty = DependencyProperty.register(IgnoreFirstPropertyName,Integer.class,FinancialSeriesImplementation.class,
     new PropertyMetadata(0,
     new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((FinancialIndicatorImplementation)sender).raisePropertyChanged(IgnoreFirstPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));
    // #endregion

    // #region TrendLineType
    public TrendLineType setTrendLineType(TrendLineType value)
    {
        this.setValue(FinancialIndicatorImplementation.trendLineTypeProperty, value);
        return value;
    }

    public TrendLineType getTrendLineType()
    {
        return (TrendLineType)this.getValue(FinancialIndicatorImplementation.trendLineTypeProperty);
    }

    /**
     * NONE is the default. prepareFrame passes this value to the trend line manager's prepareLine.
     */
    public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType",TrendLineType.class,FinancialIndicatorImplementation.class,
     new PropertyMetadata(TrendLineType.NONE,
     new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((FinancialIndicatorImplementation)sender).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue());
        }
    }));
    // #endregion

    // #region TrendLineBrush
    public Brush setTrendLineBrush(Brush value)
    {
        // A change to TrendLineBrush leads propertyUpdatedOverride to call
        // updateIndexedProperties, which asks the view to refresh the trend line brush.
        this.setValue(FinancialIndicatorImplementation.trendLineBrushProperty, value);
        return value;
    }

    public Brush getTrendLineBrush()
    {
        return (Brush)this.getValue(FinancialIndicatorImplementation.trendLineBrushProperty);
    }

    public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush",Brush.class,FinancialIndicatorImplementation.class,
     new PropertyMetadata(null,
     new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((FinancialIndicatorImplementation)sender).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue());
        }
    }));
    // #endregion

    // #region ActualTrendLineBrush
    public Brush setActualTrendLineBrush(Brush value)
    {
        this.setValue(FinancialIndicatorImplementation.actualTrendLineBrushProperty, value);
        return value;
    }

    public Brush getActualTrendLineBrush()
    {
        return (Brush)this.getValue(FinancialIndicatorImplementation.actualTrendLineBrushProperty);
    }

    public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush",Brush.class,FinancialIndicatorImplementation.class,
     new PropertyMetadata(null,
     new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((FinancialIndicatorImplementation)sender).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue());
        }
    }));
    // #endregion

    // #region TrendLineThickness
    public double setTrendLineThickness(double value)
    {
        this.setValue(FinancialIndicatorImplementation.trendLineThicknessProperty, value);
        return value;
    }

    public double getTrendLineThickness()
    {
        return (Double)this.getValue(FinancialIndicatorImplementation.trendLineThicknessProperty);
    }

    /**
     * The default of 1.5 goes through DeviceUtils.toPixelUnits once, when the class is
     * initialised, not each time the value is read.
     */
    public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness",Double.class,FinancialIndicatorImplementation.class,
     new PropertyMetadata(DeviceUtils.toPixelUnits(1.5),
     new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((FinancialIndicatorImplementation)sender).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue());
        }
    }));
    // #endregion

    // #region TrendLineDashCap
    public LineCapType setTrendLineDashCap(LineCapType value)
    {
        this.setValue(FinancialIndicatorImplementation.trendLineDashCapProperty, value);
        return value;
    }

    public LineCapType getTrendLineDashCap()
    {
        return (LineCapType)this.getValue(FinancialIndicatorImplementation.trendLineDashCapProperty);
    }

    public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap",LineCapType.class,FinancialIndicatorImplementation.class,
     new PropertyMetadata(LineCapType.FLAT,
     new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((FinancialIndicatorImplementation)sender).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue());
        }
    }));
    // #endregion

    // #region TrendLineDashArray
    public DoubleCollection setTrendLineDashArray(DoubleCollection value)
    {
        this.setValue(FinancialIndicatorImplementation.trendLineDashArrayProperty, value);
        return value;
    }

    public DoubleCollection getTrendLineDashArray()
    {
        return (DoubleCollection)this.getValue(FinancialIndicatorImplementation.trendLineDashArrayProperty);
    }

    /**
     * This metadata receives only the change callback and no default value, unlike the other trend
     * line properties.
     */
    public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray",DoubleCollection.class,FinancialIndicatorImplementation.class,
     new PropertyMetadata(new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((FinancialIndicatorImplementation)sender).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue());
        }
    }));
    // #endregion

    // #region TrendLinePeriod
    public int setTrendLinePeriod(int value)
    {
        this.setValue(FinancialIndicatorImplementation.trendLinePeriodProperty, value);
        return value;
    }

    // -1 means the TrendLinePeriod property is used
    protected int trendPeriodOverride()
    {
        return  - 1;
    }

    public int getTrendLinePeriod()
    {
        return (Integer)this.getValue(FinancialIndicatorImplementation.trendLinePeriodProperty);
    }

    /**
     * The default trend period is 7.
     */
    public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod",Integer.class,FinancialIndicatorImplementation.class,
     new PropertyMetadata(7,
     new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((FinancialIndicatorImplementation)sender).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue());
        }
    }));
    // #endregion

    // #region TrendLineZIndex
    public int setTrendLineZIndex(int value)
    {
        this.setValue(FinancialIndicatorImplementation.trendLineZIndexProperty, value);
        return value;
    }

    public int getTrendLineZIndex()
    {
        return (Integer)this.getValue(FinancialIndicatorImplementation.trendLineZIndexProperty);
    }

    /**
     * The default trend line z-index is 1001.
     */
    public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex",Integer.class,FinancialIndicatorImplementation.class,
     new PropertyMetadata(1001,
     new PropertyChangedCallback()
    {
        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((FinancialIndicatorImplementation)sender).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue());
        }
    }));
    // #endregion

    //PROPERTY: IndicatorColumn
    private DoubleList _indicatorColumn;
    /**
     * The setter is private, so the column is only ever replaced wholesale here: on
     * FastItemsSource, on RESET, or when a source column mapping changes the item count.
     */
    private DoubleList setIndicatorColumn(DoubleList value)
    {
        this._indicatorColumn = value;
        return value;
    }
    /**
     * This returns the live list that subclasses write into from indicatorOverride, and that the
     * lookup and rendering code read directly.
     */
    public DoubleList getIndicatorColumn()
    {
        return this._indicatorColumn;
    }

    //PROPERTY: IndicatorRange
    private AxisRange _indicatorRange;
    protected AxisRange setIndicatorRange(AxisRange value)
    {
        this._indicatorRange = value;
        return value;
    }
    protected AxisRange getIndicatorRange()
    {
        return this._indicatorRange;
    }

    /**
     * Must fill the column at positions position to position+count-1. The boolean result is
     * ignored by updateIndicator and fullIndicatorRefresh.
     */
    protected abstract boolean indicatorOverride(int position, int count);

    /**
     * shouldUpdateIndicator checks membership in this list, so recomputing happens only when the
     * changed, mapped property name appears in it.
     */
    protected abstract IList__1<String> basedOn(int position, int count);

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // a null property name matches no case
        String switchKey = propertyName != null ? propertyName : "";

        // The XAxis case runs before super and before the trend line manager sees the change, so
        // propertyUpdated below reaches the manager that matches the new axis. The second switch
        // handles XAxis again, after the manager.
        switch (switchKey)
        {
            case "XAxis":

                this.getIndicatorView().selectTrendlineManager();
                break;
            default:
                break;
        }


        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // A true result means the trend line manager handled the change. The series then
        // re-renders without animation and the thumbnail is told its appearance changed.
        if (this.getIndicatorView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
        {
            this.renderSeries(false);
            this.notifyThumbnailAppearanceChanged();
        }

        switch (switchKey)
        {

            case "FastItemsSource":

                if (this.getFastItemsSource() != null)
                {


                    // The column is rebuilt to match the new item count, filled with zeros and
                    // fully recomputed. The null property name makes shouldUpdateIndicator
                    // irrelevant here.
                    this.setIndicatorColumn(new DoubleList(this.getFastItemsSource().getCount()));


                    double[] newVals = new double[this.getFastItemsSource().getCount()];
                    for (int j = 0; j < this.getFastItemsSource().getCount(); j++)
                    {
                        newVals[j] = 0;
                    }
                    this.getIndicatorColumn().insertRange(0, newVals);
                    this.updateIndicator(0, this.getFastItemsSource().getCount(), null);


                    // Indicator Range changed, and so should Y Axis
                    if (this.getYAxis() != null && ! this.getYAxis().updateRange())
                    {
                        // When the axis range is reported as unchanged, the buckets are
                        // recalculated for the current resolution before rendering, so rendering
                        // uses buckets derived from the new item count.
                        this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                        this.renderSeries(false);
                    }
                }

                break;

            case "TrendLineBrush":



                // Only the indexed properties are refreshed here; that call leads on to the view's
                // trend line brush update.
                this.updateIndexedProperties();
                break;

            case "DisplayType":

                // Changing the display type switches between area, column and line shapes. The old
                // visuals are wiped before the series renders again.
                this.clearRendering(true, this.getView());
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
                break;

            case "OpenColumn":
            case "HighColumn":
            case "LowColumn":
            case "CloseColumn":
            case "VolumeColumn":
                // The column is rebuilt only when its length differs from the item count. A full
                // refresh follows only if basedOn includes the unmapped name, for example
                // "CloseColumn".
                if (this.getFastItemsSource() != null)
                {
                    // resize the indicator column with zero values if the item count doesn't match
                    if (this.getIndicatorColumn().getCount() != this.getFastItemsSource().getCount())
                    {
                        this.setIndicatorColumn(new DoubleList(this.getFastItemsSource().getCount()));


                        double[] newVals = new double[this.getFastItemsSource().getCount()];

                        for (int j = 0; j < this.getFastItemsSource().getCount(); j++)
                        {

                            newVals[j] = 0;
                        }


                        this.getIndicatorColumn().insertRange(0, newVals);
                    }


                    if (this.shouldUpdateIndicator(0, this.getFastItemsSource().getCount() - 1, propertyName))
                    {
                        this.fullIndicatorRefresh();
                    }
                }
                break;

            case "XAxis":
                if (this.getXAxis() != null)
                {
                    // A refresh runs when either the new axis or the old axis sorts, because
                    // dataUpdatedOverride and prepareFrame treat sorting axes differently.
                    // Switching between two non-sorting axes skips it.
                    if (Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null
                        || Caster.dynamicCast(oldValue, ISortingAxis.class) != null)
                    {
                        this.fullIndicatorRefresh();
                    }
                }
                break;

            case "YAxis":
            case "IgnoreFirst":

                // A new Y axis or a new IgnoreFirst value means every position is recomputed, and
                // the thumbnail is told its appearance changed.
                this.fullIndicatorRefresh();
                this.notifyThumbnailAppearanceChanged();
                break;

            case "TrendLineType":
                this.notifyThumbnailAppearanceChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        // Without a column, the lookup falls back to the base series values.
        if (this.getIndicatorColumn() == null)
        {
            return super.getSeriesValue(world, useInterpolation, skipUnknowns);
        }


        Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewportRect);
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
        // The effective viewport passed to the constructor is then replaced with the viewer's
        // viewport rect before the helper runs.
        xParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();


        // Values are read from the indicator column. The delegate maps a world point to an
        // unsorted item index for axes that need it.
        return this.getSeriesValueHelper(ListCaster.toIListDouble(this.getIndicatorColumn()), world, this.getXAxis(), xParams, offset, new Func__2<Point,Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") {
            @Override
            public Double invoke(Point arg1)
            {                        return getExactUnsortedItemIndex(arg1);
            }}, useInterpolation, skipUnknowns);
    }

    @Override
    public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
    {
        // This follows the same pattern as getSeriesValue: with no column it uses the base lookup,
        // otherwise it searches the indicator values.
        if (this.getIndicatorColumn() == null)
        {
            return super.getPreviousOrExactIndex(world, skipUnknowns);
        }
        return this.getPreviousOrExactIndexHelper(world, skipUnknowns, this.getXAxis(), new Func__2<Point,Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") {
            @Override
            public Double invoke(Point arg1)
            {                        return getExactUnsortedItemIndex(arg1);
            }}, ListCaster.toIListDouble(this.getIndicatorColumn()));
    }

    @Override
    public int getNextOrExactIndex(Point world, boolean skipUnknowns)
    {
        // This mirrors getPreviousOrExactIndex but looks for the next index at or after the world
        // point.
        if (this.getIndicatorColumn() == null)
        {
            return super.getNextOrExactIndex(world, skipUnknowns);
        }
        return this.getNextOrExactIndexHelper(world, skipUnknowns, this.getXAxis(), new Func__2<Point,Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") {
            @Override
            public Double invoke(Point arg1)
            {                        return getExactUnsortedItemIndex(arg1);
            }}, ListCaster.toIListDouble(this.getIndicatorColumn()));
    }

    @Override
    protected boolean getUsesPresortedValueColumn()
    {
                // prepareFrame reads the column by bucket position i, not by the item index taken
                // from getSortedIndices, so the column is reported as presorted.
                return true;}

    private boolean shouldUpdateIndicator(int position, int count, String updatedPropertyName)
    {
        if (updatedPropertyName == null)
        {
            // no specific property was named, so the indicator always needs an update
            return true;
        }
        // For example, if basedOn returns ["Close"] and the change is to "Volume", the result is
        // false and nothing is recomputed.
        if (this.basedOn(position, count).contains(updatedPropertyName))
        {
            return true;
        }
        return false;
    }

    private void updateIndicator(int position, int count, String updatedPropertyName)
    {
        // The property name is not forwarded, so subclasses see only the position range.
        this.indicatorOverride(position, count);
    }

    @Override
    public AxisRange getRange(final AxisImplementation axis)
    {

        if (this.getFastItemsSource() == null)
        {
            return null;
        }
        // Only the series' own Y axis gets a range, and it gets the indicatorRange instance
        // itself. The X axis, and any axis while the source is null, get null.
        if (axis != null && axis == this.getYAxis())
        {
            return this.getIndicatorRange();
        }
        return null;
    }

    @Override
    public boolean scrollIntoView(Object item)
    {
        // The index is -1 when there is no source or the item is not in it. In that case the
        // window is not moved and the method returns false.
        int index =  this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) :  - 1;

        Rect windowRect = this.getView().getWindowRect();
        Rect viewportRect = this.getView().getViewport();
        Rect unitRect = new Rect(0, 0, 1, 1);
        Rect effectiveViewportRect = this.getEffectiveViewportForUnitViewport(this.getView());

        if (index >= 0 && windowRect != null && viewportRect != null)
        {
            if (this.getXAxis() != null)
            {
                // The X scaling uses unit rects, so cx comes out in the same 0 to 1 space as the
                // window rect.
                ScalerParamsImplementation xParams = new ScalerParamsImplementation(unitRect, unitRect, this.getXAxis().getIsInverted(), effectiveViewportRect);
                double cx = this.getXAxis().getScaledValue(index, xParams);
                // A point near an edge is pushed 0.4 window widths inward before the window is
                // centred on it. For example, with left 0 and width 0.5, cx = 0.02 is below 0.05,
                // so it becomes 0.22, and setX then gives 0.22 - 0.25 = -0.03.
                if (cx < windowRect._left + 0.1 * windowRect._width)
                {
                    cx = cx + 0.4 * windowRect._width;
                }
                if (cx > windowRect._right - 0.1 * windowRect._width)
                {
                    cx = cx - 0.4 * windowRect._width;
                }


                windowRect.setX(cx - 0.5 * windowRect._width);

            }

            // The Y position uses the indicator value at the item's index, and only if the column
            // is long enough to hold that index.
            if (this.getYAxis() != null && this.getIndicatorColumn() != null && index < this.getIndicatorColumn().getCount())
            {
                ScalerParamsImplementation yParams = new ScalerParamsImplementation(unitRect, unitRect, this.getYAxis().getIsInverted(), effectiveViewportRect);
                double cy = this.getYAxis().getScaledValue(this.getIndicatorColumn().inner[index], yParams);
                if (cy < windowRect._top + 0.1 * windowRect._height)
                {
                    cy = cy + 0.4 * windowRect._height;
                }
                if (cy > windowRect._bottom - 0.1 * windowRect._height)
                {
                    cy = cy - 0.4 * windowRect._height;
                }


                windowRect.setY(cy - 0.5 * windowRect._height);

            }

            // The adjusted window goes out through the sync link. The method still returns true
            // for a found item even if the window or viewport rect was null.
            this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
        }

        return  index >= 0;
    }

    @Override
    public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
    {
        boolean isValid = super.validateSeries(viewportRect, windowRect, view);

        // A series with no indicator values is invalid, whatever the base validation says.
        if (this.getIndicatorColumn() == null || this.getIndicatorColumn().getCount() == 0)
        {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
    {

        // The local class holds the values that the anonymous delegates below read. Every field is
        // set before prepareLine and the bucket loop run.
        class PrepareFrameClosure
        {
            public Rect windowRect;
            public Rect viewportRect;
            public ScalerParamsImplementation xParams;
            public ScalerParamsImplementation yParams;
            public double offset;
            public FinancialSeriesView view;
        }

        final PrepareFrameClosure closure = new PrepareFrameClosure();

        closure.view = view;

        super.prepareFrame(frame, closure.view);
        closure.windowRect = closure.view.getWindowRect();
        closure.viewportRect = closure.view.getViewport();
        final Rect effectiveViewportRect = this.getEffectiveViewport(closure.view);

        CategoryAxisBaseImplementation xaxis = this.getXAxis();
        NumericYAxisImplementation yaxis = this.getYAxis();
        closure.xParams = new ScalerParamsImplementation(closure.windowRect, closure.viewportRect, xaxis.getIsInverted(), effectiveViewportRect);


        closure.yParams = new ScalerParamsImplementation(closure.windowRect, closure.viewportRect, yaxis.getIsInverted(), effectiveViewportRect);

        // All frame lists are cleared first, so an early return leaves an empty frame that renders
        // nothing.
        frame.buckets.clear();
        frame.markers.clear();
        frame.trend.clear();
        closure.offset = 0;

        // nothing to prepare while the sorting indices don't match the data source
        ISortingAxis sortingXAxis = (ISortingAxis)Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
        if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
        {
            // On this early return the offset stays 0 and no trend points are prepared.
            return;
        }


        closure.offset = this.getOffset(closure.windowRect, closure.viewportRect, effectiveViewportRect);

        int _trendPeriod = this.trendPeriodOverride();
        // A -1 from the subclass means no override, so the TrendLinePeriod property is used.
        if (_trendPeriod ==  - 1)
        {
            _trendPeriod = this.getTrendLinePeriod();
        }

        FinancialIndicatorView indicatorView = (FinancialIndicatorView)Caster.dynamicCast(closure.view, FinancialIndicatorView.class);


        // prepare trend line points
        this.getIndicatorView().getTrendLineManager().prepareLine(frame.trend, this.getTrendLineType(), ListCaster.toIListDouble(this.getIndicatorColumn()), _trendPeriod, new Func__2<Double,Double>() {
            @Override
            public Double invoke(Double x)
            {
                // This converts a trend point's category position to pixels with the window and
                // viewport of this frame.
                return getXAxis().getScaledValue(x, closure.xParams);
            }}, new Func__2<Double,Double>() {
            @Override
            public Double invoke(Double y)
            {
                return getYAxis().getScaledValue(y, closure.yParams);
            }}, 
         new Object() 
         {
             // The trend line manager gets a snapshot of the bucket calculator's size and its
             // first and last bucket, along with the offset, resolution, viewport and window of
             // this frame.
             public TrendResolutionParams invoke()
             { 
                TrendResolutionParams ret = new TrendResolutionParams();
                ret.setBucketSize(closure.view.getBucketCalculator().getBucketSize());
                ret.setFirstBucket(closure.view.getBucketCalculator().getFirstBucket());
                ret.setLastBucket(closure.view.getBucketCalculator().getLastBucket());
                ret.setOffset(closure.offset);
                ret.setResolution(getResolution());
                ret.setViewport(closure.viewportRect);
                ret.setWindow(closure.windowRect);
                return ret;
                 }
         }.invoke());


        // This is the axis-space width of one pixel: the unscaled difference between pixel 2 and
        // pixel 1. Sorted categories that are closer together than this are merged into one
        // bucket.
        float singlePixelSpan = convertToSingle((getXAxis().getUnscaledValue(2d, closure.xParams) - getXAxis().getUnscaledValue(1d, closure.xParams)));

        // The bound is inclusive, and the inner merge loop can move i forward past several
        // categories inside one pass.
        for (int i = closure.view.getBucketCalculator().getFirstBucket(); i <= closure.view.getBucketCalculator().getLastBucket(); i++)
        {
            float[] bucket;

            if (sortingXAxis != null)
            {
                // build buckets from the presorted values

                int index = sortingXAxis.getSortedIndices().inner[i];
                double bucketX = sortingXAxis.getUnscaledValueAt(index);
                // The x value comes from the sorted item index, while y comes from the column at
                // sorted position i, as the presorted column requires.
                float bucketY0 = convertToSingle(getIndicatorColumn().inner[i]);
                float bucketY1 = bucketY0;
                double currentX = bucketX;

                // merge the following categories that fall in the same pixel column,
                // keeping their minimum and maximum values
                while (i < closure.view.getBucketCalculator().getLastBucket())
                {
                    index = sortingXAxis.getSortedIndices().inner[i + 1];
                    currentX = sortingXAxis.getUnscaledValueAt(index);
                    // For example, three neighbouring values 3, 5 and 4 that all fall within one
                    // pixel give bucketY0 = 3 and bucketY1 = 5, and i moves forward by 2.
                    if (currentX - bucketX > singlePixelSpan)
                    {
                        break;
                    }
                    i++;
                    float y = convertToSingle(getIndicatorColumn().inner[i]);
                    bucketY0 = Math.min(bucketY0, y);
                    bucketY1 = Math.max(bucketY1, y);
                }

                // convert x coordinate to view space
                double xVal = Double.NaN;
                // A NaN x stays NaN, so the bucket is skipped by the check below.
                if (!Double.isNaN(bucketX))
                {
                    xVal = getXAxis().getScaledValue(bucketX, closure.xParams);
                }

                bucket = new float[]{convertToSingle(xVal), bucketY0, bucketY1};
            }
            else
            {
                // A bucketizer bucket still holds its x in axis units, which is why it is scaled
                // after this.
                bucket = closure.view.getBucketCalculator().getBucketizerBucket(i);
            }

            if (!Float.isNaN(bucket[0]))
            {
                // Sorted buckets already hold pixel x, so only the offset is added. All other
                // buckets are scaled and then offset.
                if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
                {
                    bucket[0] = (float)(bucket[0] + closure.offset);
                }
                else
                {
                    bucket[0] = (float)(xaxis.getScaledValue(bucket[0], closure.xParams) + closure.offset);
                }

                bucket[1] = (float)yaxis.getScaledValue(bucket[1], closure.yParams);
                //just duplicate the value for bar height if bucketSize is 1
                if (closure.view.getBucketCalculator().getBucketSize() <= 1 && sortingXAxis == null)
                {
                    bucket[2] = bucket[1];
                }
                else
                {
                    bucket[2] = (float)yaxis.getScaledValue(bucket[2], closure.yParams);
                }
                frame.buckets.add(bucket);
            }
        }
    }

    private float convertToSingle(double p)
    {
        // A double outside the float range becomes infinity under this narrowing cast.
        return (float)p;
    }

    @Override
    public void clearRendering(boolean wipeClean, SeriesView view)
    {
        super.clearRendering(wipeClean, view);
        // The direct cast throws ClassCastException for any view that is not a
        // FinancialIndicatorView. Trend points are cleared along with the indicator visuals.
        FinancialIndicatorView indicatorView = (FinancialIndicatorView)view;
        indicatorView.clearIndicatorVisual(wipeClean);
        indicatorView.getTrendLineManager().clearPoints();
    }

    @Override
    protected CategoryTransitionInMode getDefaultTransitionInMode()
    {
        // Area and column displays grow from zero, and any other type falls back to the same. A
        // line sweeps from the category axis minimum.
        switch (this.getDisplayType())
        {
            case AREA:
                return CategoryTransitionInMode.FROM_ZERO;

            case COLUMN:
                return CategoryTransitionInMode.FROM_ZERO;

            case LINE:
                return CategoryTransitionInMode.SWEEP_FROM_CATEGORY_AXIS_MINIMUM;
            default:
                return CategoryTransitionInMode.FROM_ZERO;
        }
    }

    @Override
    public void renderFrame(   final CategoryFrame frame,  FinancialSeriesView view)
    {

        // The holder makes the frame reachable from the anonymous accessors. x0 and x1 both read
        // bucket[0], so each bucket is drawn at a single x spanning y0 (bucket[1]) to y1
        // (bucket[2]).
        class RenderFrameClosure
        {
            public CategoryFrame frame;
        }

        final RenderFrameClosure closure = new RenderFrameClosure();

        closure.frame = frame;

        super.renderFrame(closure.frame, view);
        FinancialIndicatorView indicatorView = (FinancialIndicatorView)Caster.dynamicCast(view, FinancialIndicatorView.class);


        Func__2<Integer, Double> x0 = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i)
            {    
                return (double)closure.frame.buckets.inner[i.intValue()][0]; }
        };

        Func__2<Integer, Double> y0 = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i)
            {    
                return (double)closure.frame.buckets.inner[i.intValue()][1]; }
        };

        Func__2<Integer, Double> x1 = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i)
            {    
                return (double)closure.frame.buckets.inner[i.intValue()][0]; }
        };

        Func__2<Integer, Double> y1 = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i)
            {    
                return (double)closure.frame.buckets.inner[i.intValue()][2]; }
        };

        // The trend line is cleared and rasterized again on every render, even when the frame is
        // not dirty.
        indicatorView.getTrendLineManager().clearPoints();
        indicatorView.getTrendLineManager().rasterizeTrendLine(closure.frame.trend);


        Rect viewportRect = view.getViewport();
        Rect effectiveViewportRect = this.getEffectiveViewport(view);

        double zero = 0;



        Brush positiveBrush = this.getActualBrush();
        Brush negativeBrush = this.getNegativeBrush();


        // The indicator shapes are rebuilt only for a dirty frame. updateFrameVersion then marks
        // the frame as drawn, so an unchanged frame skips this block next time.
        if (view.checkFrameDirty(closure.frame))
        {
            indicatorView.clearIndicatorVisual(false);

            if (closure.frame.buckets.getCount() > 0)
            {

                switch (this.getDisplayType())
                {
                    case AREA:
                        if (this.getYAxis() != null)
                        {
                            zero = this.getWorldZeroValue(view);
                        }
                        else
                        {
                            // Without a Y axis, the area's baseline is the vertical middle of the
                            // viewport: with top 0 and bottom 200, zero is 100.
                            zero = 0.5 * (viewportRect._top + viewportRect._bottom);
                        }


                        indicatorView.rasterizeArea(closure.frame.buckets.getCount(), x0, y0, x1, y1, true, zero);


                        break;

                    case COLUMN:
                        // Columns always take their baseline from getWorldZeroValue, with no
                        // fallback when there is no Y axis.
                        zero = getWorldZeroValue(view);



                        indicatorView.rasterizeColumns(closure.frame.buckets.getCount(), x0, y0, x1, y1, true, zero);
                        break;

                    case LINE:

                        indicatorView.rasterizeLine(closure.frame.buckets.getCount(), x0, y0, x1, y1, true);
                        break;
                    default:
                        // A display type other than area, column or line cannot be drawn and
                        // throws.
                        throw new UnsupportedOperationException();
                }

            }
            view.updateFrameVersion(closure.frame);
        }

        List__1<float[]> buckets = closure.frame.buckets;
        int valueCount = this.getFastItemsSource().getCount();

        // The render manager is prepared with this series' category items, bucket size and first
        // bucket. Non-null override args after this mean category style overrides must be applied.
        renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(), new GetCategoryItemsHandler(this,"Lorvotor.Controls.Charts.FinancialSeries.GetCategoryItems")
        {
            @Override
            public Object[] invoke(int orderedStartIndex, int orderedEndIndex)
            {
                return getCategoryItems(orderedStartIndex, orderedEndIndex);
            }
        }
        , this.getBucketSize(view), this.getFirstBucket(view));

        boolean areStylesOverriden = false;
        AssigningCategoryStyleEventArgs args = renderManager.getCategoryOverrideArgs();
        if (args != null)
        {
            areStylesOverriden = true;
        }
        // positive

        // defaults
        renderManager.initialRenderFill = positiveBrush;
        // end defaults, for style overrides
        renderManager.actualRenderFill = positiveBrush;


        // detect if we will need to invoke style overrides
        if (areStylesOverriden)
        {
            ScalerParamsImplementation xParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);

            renderManager.actualNegativeShape = false;
            // The actualNegativeShape flag is false in this pass, so the positive shapes get their
            // override styles.
            performCategoryStyleOverride(buckets, -1, valueCount, this.getXAxis(), xParams, view.getIsThumbnailView());
        }

        renderManager.setCategoryShapeAppearance(indicatorView.positivePath0, true, false, true, false);

        renderManager.setCategoryShapeAppearance(indicatorView.positivePath1, true, false, true, false);

        renderManager.setCategoryShapeAppearance(indicatorView.positivePath01, false, true, false, false);


        // The area fill opacity is 0.8 × render opacity × area fill opacity. For example, 1.0 and
        // 0.5 give 0.4.
        indicatorView.positivePath01.setOpacity(0.8 * renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());

        renderManager.setCategoryShapeAppearance(indicatorView.positiveColumns, true, false, false, false);

        // negative

        renderManager.initialRenderFill = negativeBrush;
        // end defaults

        renderManager.actualRenderFill = negativeBrush;


        // detect if we will need to invoke style overrides
        if (areStylesOverriden)
        {
            ScalerParamsImplementation xParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);

            renderManager.actualNegativeShape = true;
            // The same override runs again with actualNegativeShape true, so the negative shapes
            // get their own styles.
            performCategoryStyleOverride(buckets, -1, valueCount, this.getXAxis(), xParams, view.getIsThumbnailView());
        }


        renderManager.setCategoryShapeAppearance(indicatorView.negativePath0, true, false, true, false);

        renderManager.setCategoryShapeAppearance(indicatorView.negativePath1, true, false, true, false);

        renderManager.setCategoryShapeAppearance(indicatorView.negativePath01, false, true, false, false);


        indicatorView.negativePath01.setOpacity(0.8 * renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());

        renderManager.setCategoryShapeAppearance(indicatorView.negativeColumns, true, false, false, false);


        // Hit test shapes are refreshed only after every positive and negative shape has been
        // styled.
        indicatorView.updateHitTests();
    }

    @Override
    protected void updateIndexedProperties()
    {
        super.updateIndexedProperties();
        // A negative index stops the trend line brush update after the base properties are
        // refreshed.
        if (this.getIndex() < 0)
            return;

        this.getIndicatorView().updateTrendlineBrush();
    }

    protected void fullIndicatorRefresh()
    {

        this.getIndicatorView().getTrendLineManager().reset();
        // The recompute length is the column's count, not the source's, so the column must already
        // be sized to the items. The FastItemsSource and column-mapping paths size it before they
        // get here.
        this.indicatorOverride(0, this.getIndicatorColumn().getCount());
        // A re-render happens only when a Y axis exists and reports an unchanged range.
        if (this.getYAxis() != null && ! this.getYAxis().updateRange())
        {

            this.renderSeries(false);
        }
    }

    @Override
    protected void exportVisualDataOverride(SeriesVisualData svd)
    {
        super.exportVisualDataOverride(svd);

        // The trend polyline is added, tagged "Trend", after the shapes that the base export
        // produces.
        PolyLineVisualData trendShape = new PolyLineVisualData("trendLine", this.getIndicatorView().getTrendLineManager().getTrendPolyline());

        trendShape.getTags().add("Trend");

        svd.getShapes().add(trendShape);
    }


}
