/*
 * Supplies the shared behaviour of chart series that plot open, high, low, close and volume values
 * against a category X axis and a numeric Y axis. Dependency properties hold the member paths,
 * axes, brush and flags, and their change callbacks forward to raisePropertyChanged.
 * propertyUpdatedOverride reacts per name by registering value columns with the fast items source,
 * attaching the series to axes, recalculating buckets through the FinancialSeriesView's bucket
 * calculator, and re-rendering. Rendering rotates three CategoryFrame fields (previous, current,
 * transition) for animation. Other methods map world points to item indices and values, build
 * FinancialCalculationDataSource objects with typical, true-range and true-low sequences, and keep
 * sorted copies of column arrays aligned with data updates.
 */
package com.lorvotor.controls;

/**
* Base class for an implementation providing properties common to financial series.
*/
abstract class FinancialSeriesImplementation extends SeriesImplementation implements IHasCategoryAxis
{

    /**
     * Lets the base class handle the view first, then keeps it typed as FinancialSeriesView. The
     * cast throws ClassCastException for any other view type. Every bucket recalculation and
     * render below goes through getFinancialView(), so the typed view is null until this has run.
     */
    @Override
    public void onViewCreated(SeriesView view)
    {
        super.onViewCreated(view);
        this.setFinancialView((FinancialSeriesView)view);
    }

    /**
     * Gets whether the series is a Financial series.
    */
    @Override
    public boolean getIsFinancial()
    {
        return true;
    }
    /**
     * Returns the view of this series.
    */
    public FinancialSeriesView setFinancialView(FinancialSeriesView value)
    {
        // Like the other setters in this class, it returns the value it was given so the call can
        // be used as an expression. It does not raise any change notification.
        _financialView = value;
        return value;
    }

    public FinancialSeriesView getFinancialView()
    {
        return _financialView;
    }

    /**
     * Typed copy of the series view, written only by setFinancialView. It is null until
     * onViewCreated runs.
     */
    private FinancialSeriesView _financialView;

    /**
     * Builds the helpers before any property change can arrive. performCategoryStyleOverride uses
     * the render manager. The transition-in path of renderSeriesOverride uses the source frame
     * preparer. renderThumbnail draws into the thumbnail frame, which is constructed with the
     * argument 3 in the same way as the alternate frame.
     */
    public FinancialSeriesImplementation()
    {
        renderManager = new CategorySeriesRenderManager();
        // The effective custom-style flag starts false, whatever the IsCustomCategoryStyleAllowed
        // default is. It is recomputed only when that property later changes.
        setActualIsCustomCategoryStyleAllowed(false);
        setSourceFramePreparer(new CategoryTransitionSourceFramePreparer());
        setThumbnailFrame(new CategoryFrame(3));
        setDefaultStyleKey(FinancialSeriesImplementation.class);
    }

    /**
     * The brush used to indicate a negative value for series that support both positive and negative values.
    */
    public Brush setNegativeBrush(Brush value)
    {
        // Stored through the dependency-property system, so the callback registered below raises
        // NegativeBrush with the old and new values. propertyUpdatedOverride handles that name by
        // re-rendering without animation.
        setValue(FinancialSeriesImplementation.negativeBrushProperty, value);
        return value;

    }

    public Brush getNegativeBrush()
    {
        return (Brush)getValue(FinancialSeriesImplementation.negativeBrushProperty);

    }

    /**
     * propertyUpdatedOverride switches on this exact string, so renaming the constant changes
     * which case runs. The same holds for every other *PropertyName constant here.
     */
    public static final String NegativeBrushPropertyName = "NegativeBrush";

    /**
     * The brush used to indicate a negative value for series that support both positive and negative values.
    */
    public static DependencyProperty negativeBrushProperty =  
        DependencyProperty.register("NegativeBrush", Brush.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback ()
        {
        
            // Runs on each value change: it casts the sender to this class and forwards the
            // constant name with old and new values to raisePropertyChanged. Every registration in
            // this class follows the same pattern. Only the default value differs: null here,
            // false for the boolean flags, AUTO for the transition-in mode.
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((FinancialSeriesImplementation)sender).raisePropertyChanged(NegativeBrushPropertyName, e.getOldValue(), e.getNewValue());

            } } ));

    /**
     * Gets or sets a value for the property to use for the category axis.
    */
    public CategoryAxisBaseImplementation setXAxis(CategoryAxisBaseImplementation value)
    {
        // After the change, propertyUpdatedOverride deregisters the series from the old axis and
        // registers it with the new one. It then recalculates buckets, re-renders and notifies
        // that the thumbnail appearance changed. Most lookups below read the X axis without a null
        // check, so they expect one to be set.
        setValue(FinancialSeriesImplementation.xAxisProperty, value);
        return value;

    }

    public CategoryAxisBaseImplementation getXAxis()
    {
        return (CategoryAxisBaseImplementation)getValue(FinancialSeriesImplementation.xAxisProperty);

    }

    public static final String XAxisPropertyName = "XAxis";

    /**
     * Gets or sets a value for the property to use for the category axis.
    */
    public static DependencyProperty xAxisProperty =  
        DependencyProperty.register("XAxis", CategoryAxisBaseImplementation.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback ()
        {
        
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((FinancialSeriesImplementation)sender).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());

            } } ));

    /**
     * Gets or sets a value for the property to use for the (numeric) value axis.
    */
    public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
    {
        // A change here runs the same register, deregister and re-render sequence as the X axis,
        // and also calls updateRange on the new Y axis before rendering. validateSeries rejects
        // the series while this axis is null.
        setValue(FinancialSeriesImplementation.yAxisProperty, value);
        return value;

    }

    public NumericYAxisImplementation getYAxis()
    {
        return (NumericYAxisImplementation)getValue(FinancialSeriesImplementation.yAxisProperty);

    }

    public static final String YAxisPropertyName = "YAxis";

    /**
     * Gets or sets a value for the property to use for the (numeric) value axis.
    */
    public static DependencyProperty yAxisProperty =  
        DependencyProperty.register("YAxis", NumericYAxisImplementation.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback ()
        {
        
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((FinancialSeriesImplementation)sender).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());

            } } ));

    /**
     * With a fast items source present, a new path makes propertyUpdatedOverride deregister the
     * current open column and register a new double column for the path. Without a source the path
     * is only stored; the column is built later, when FastItemsSource is set.
     */
    public String setOpenMemberPath(String value)
    {
        setValue(FinancialSeriesImplementation.openMemberPathProperty, value);
        return value;

    }

    public String getOpenMemberPath()
    {
        return (String)getValue(FinancialSeriesImplementation.openMemberPathProperty);

    }

    public static final String OpenMemberPathPropertyName = "OpenMemberPath";

    public static DependencyProperty openMemberPathProperty =  
        DependencyProperty.register("OpenMemberPath", String.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback ()
        {
        
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((FinancialSeriesImplementation)sender).raisePropertyChanged(OpenMemberPathPropertyName, e.getOldValue(), e.getNewValue());

            } } ));

    /**
     * Double column taken from the fast items source for the open path. It stays null until both a
     * path and a source exist, and it is assigned only through setOpenColumn.
     */
    private IFastItemColumn__1<Double> openColumn; 

    public static final String OpenColumnPropertyName = "OpenColumn";

    /**
     * Uses a reference comparison, so assigning the same column object again raises nothing. A
     * real change raises OpenColumn. The matching case in propertyUpdatedOverride may then update
     * the Y range and re-render, unless an items-source swap is underway.
     */
    private IFastItemColumn__1<Double> setOpenColumn(IFastItemColumn__1<Double> value)
    {
        if (this.openColumn != value)
        {
            IFastItemColumn__1<Double> oldOpenColumn = this.openColumn;
            this.openColumn = value;

             
            this.raisePropertyChanged(OpenColumnPropertyName, oldOpenColumn, this.openColumn);
        }
        return value;
    }

    /**
     * The numeric open value.
    */
    public  IFastItemColumn__1<Double> getOpenColumn()
    {
        return this.openColumn;
    }

    public String setHighMemberPath(String value)
    {
        setValue(FinancialSeriesImplementation.highMemberPathProperty, value);
        return value;

    }

    public String getHighMemberPath()
    {
        return (String)getValue(FinancialSeriesImplementation.highMemberPathProperty);

    }

    public static final String HighMemberPathPropertyName = "HighMemberPath";

    public static DependencyProperty highMemberPathProperty =  
        DependencyProperty.register("HighMemberPath", String.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback ()
        {
        
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((FinancialSeriesImplementation)sender).raisePropertyChanged(HighMemberPathPropertyName, e.getOldValue(), e.getNewValue());

            } } ));

    private IFastItemColumn__1<Double> highColumn; 

    public static final String HighColumnPropertyName = "HighColumn";

    /**
     * Same change check and notification as setOpenColumn. Because it is private, only the column
     * registration done in propertyUpdatedOverride assigns it; the low, close and volume setters
     * work the same way.
     */
    private IFastItemColumn__1<Double> setHighColumn(IFastItemColumn__1<Double> value)
    {
        if (this.highColumn != value)
        {
            IFastItemColumn__1<Double> oldHighColumn = this.highColumn;
            this.highColumn = value;

             
            this.raisePropertyChanged(HighColumnPropertyName, oldHighColumn, this.highColumn);
        }
        return value;
    }

    /**
     * The numeric high value.
    */
    public  IFastItemColumn__1<Double> getHighColumn()
    {
        return this.highColumn;
    }

    public String setLowMemberPath(String value)
    {
        setValue(FinancialSeriesImplementation.lowMemberPathProperty, value);
        return value;

    }

    public String getLowMemberPath()
    {
        return (String)getValue(FinancialSeriesImplementation.lowMemberPathProperty);

    }

    public static final String LowMemberPathPropertyName = "LowMemberPath";

    public static DependencyProperty lowMemberPathProperty =  
        DependencyProperty.register("LowMemberPath", String.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback ()
        {
        
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((FinancialSeriesImplementation)sender).raisePropertyChanged(LowMemberPathPropertyName, e.getOldValue(), e.getNewValue());

            } } ));

    private IFastItemColumn__1<Double> lowColumn; 

    public static final String LowColumnPropertyName = "LowColumn";

    private IFastItemColumn__1<Double> setLowColumn(IFastItemColumn__1<Double> value)
    {
        if (this.lowColumn != value)
        {
            IFastItemColumn__1<Double> oldLowColumn = this.lowColumn;
            this.lowColumn = value;

             
            this.raisePropertyChanged(LowColumnPropertyName, oldLowColumn, this.lowColumn);
        }
        return value;
    }

    /**
     * The numeric low value.
    */
    public  IFastItemColumn__1<Double> getLowColumn()
    {
        return this.lowColumn;
    }

    public String setCloseMemberPath(String value)
    {
        setValue(FinancialSeriesImplementation.closeMemberPathProperty, value);
        return value;

    }

    public String getCloseMemberPath()
    {
        return (String)getValue(FinancialSeriesImplementation.closeMemberPathProperty);

    }

    public static final String CloseMemberPathPropertyName = "CloseMemberPath";

    public static DependencyProperty closeMemberPathProperty =  
        DependencyProperty.register("CloseMemberPath", String.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback ()
        {
        
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((FinancialSeriesImplementation)sender).raisePropertyChanged(CloseMemberPathPropertyName, e.getOldValue(), e.getNewValue());

            } } ));

    private IFastItemColumn__1<Double> closeColumn; 

    public static final String CloseColumnPropertyName = "CloseColumn";

    private IFastItemColumn__1<Double> setCloseColumn(IFastItemColumn__1<Double> value)
    {
        if (this.closeColumn != value)
        {
            IFastItemColumn__1<Double> oldCloseColumn = this.closeColumn;
            this.closeColumn = value;

             
            this.raisePropertyChanged(CloseColumnPropertyName, oldCloseColumn, this.closeColumn);
        }
        return value;
    }

    /**
     * The numeric close value.
    */
    public  IFastItemColumn__1<Double> getCloseColumn()
    {
        return this.closeColumn;
    }

    public String setVolumeMemberPath(String value)
    {
        setValue(FinancialSeriesImplementation.volumeMemberPathProperty, value);
        return value;

    }

    public String getVolumeMemberPath()
    {
        return (String)getValue(FinancialSeriesImplementation.volumeMemberPathProperty);

    }

    public static final String VolumeMemberPathPropertyName = "VolumeMemberPath";

    public static DependencyProperty volumeMemberPathProperty =  
        DependencyProperty.register("VolumeMemberPath", String.class, FinancialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback ()
        {
        
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((FinancialSeriesImplementation)sender).raisePropertyChanged(VolumeMemberPathPropertyName, e.getOldValue(), e.getNewValue());

            } } ));

    private IFastItemColumn__1<Double> volumeColumn; 

    public static final String VolumeColumnPropertyName = "VolumeColumn";

    private IFastItemColumn__1<Double> setVolumeColumn(IFastItemColumn__1<Double> value)
    {
        if (this.volumeColumn != value)
        {
            IFastItemColumn__1<Double> oldVolumeColumn = this.volumeColumn;
            this.volumeColumn = value;

             
            this.raisePropertyChanged(VolumeColumnPropertyName, oldVolumeColumn, this.volumeColumn);
        }
        return value;
    }

    /**
     * The numeric volume value.
    */
    public  IFastItemColumn__1<Double> getVolumeColumn()
    {
        return this.volumeColumn;
    }

    /**
     * Gets or sets whether to allow the application of a custom category style.
    */
    public boolean setIsCustomCategoryStyleAllowed(boolean value)
    {
        // Rendering never reads this public value directly. Its change case copies
        // fetchIsCustomCategoryStyleAllowed() into the effective flag, and
        // raiseAssigningCategoryStyles and shouldOverrideCategoryStyle consult that flag instead.
        // A subclass can therefore change the effective value by overriding the fetch method.
        setValue(FinancialSeriesImplementation.isCustomCategoryStyleAllowedProperty, value);
        return value;

    }

    public boolean getIsCustomCategoryStyleAllowed()
    {
        return (Boolean)getValue(FinancialSeriesImplementation.isCustomCategoryStyleAllowedProperty);

    }

    public static final String IsCustomCategoryStyleAllowedPropertyName = "IsCustomCategoryStyleAllowed";

    /**
     * Gets or sets whether to allow the application of a custom category style.
    */
    public static DependencyProperty isCustomCategoryStyleAllowedProperty =  
        DependencyProperty.register("IsCustomCategoryStyleAllowed", Boolean.class, FinancialSeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback ()
        {
        
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((FinancialSeriesImplementation)sender).raisePropertyChanged(IsCustomCategoryStyleAllowedPropertyName, e.getOldValue(), e.getNewValue());

            } } ));

    /**
     * Effective flag consulted during rendering. It is false from construction and is written
     * again only in the IsCustomCategoryStyleAllowed case of propertyUpdatedOverride.
     */
    protected boolean setActualIsCustomCategoryStyleAllowed(boolean value)
    {
        this._actualIsCustomCategoryStyleAllowed = value;
        return value;
    }

    protected boolean getActualIsCustomCategoryStyleAllowed()
    {
        return this._actualIsCustomCategoryStyleAllowed;
    }

    private boolean _actualIsCustomCategoryStyleAllowed;

    /**
     * Occurs when the series is rendering and needs to assign a style to an item.
    */
    public AssigningCategoryStyleEventHandler assigningCategoryStyle = null;
    
    /**
     * Keeps a single handler and replaces any previous one; it is not a list of subscribers.
     * Passing null turns the event off.
     */
    public void setAssigningCategoryStyle(AssigningCategoryStyleEventHandler handler)
    {
        this.assigningCategoryStyle = handler;
    }
    public AssigningCategoryStyleEventHandler getAssigningCategoryStyle()
    {
        return this.assigningCategoryStyle;
    }

    /**
     * True when a handler exists and custom styles are effectively allowed, or whenever
     * highlighting is enabled, with or without a handler. Example: a handler is set, the effective
     * flag is false and highlighting is off, so the result is false. Turning highlighting on alone
     * makes it true.
     */
    protected boolean shouldOverrideCategoryStyle()
    {
        return (this.getAssigningCategoryStyle() != null && this.getActualIsCustomCategoryStyleAllowed()) || this.getIsHighlightingEnabled();
    }

    /**
     * Render manager created in the constructor. performCategoryStyleOverride uses it both to
     * prepare the event args and to finish after the handler has run.
     */
    protected CategorySeriesRenderManager renderManager;

    /**
     * The args are built by the caller in every case, but the handler sees them only when it is
     * set and the effective flag is true.
     */
    protected void raiseAssigningCategoryStyles(AssigningCategoryStyleEventArgs args)
    {
        if (this.getAssigningCategoryStyle() != null && this.getActualIsCustomCategoryStyleAllowed())
        {
            this.getAssigningCategoryStyle().invoke(this, args);
        }
    }

    /**
     * Order matters. The render manager first builds args from the buckets (pre). Highlighting
     * info for the args' start and end range is attached if available. The thumbnail flag is set,
     * then the handler runs, and finally post receives the same info and flags.
     */
    protected void performCategoryStyleOverride(List__1<float[]> buckets, int currentIndex, int valueCount, CategoryAxisBaseImplementation categoryAxis, ScalerParamsImplementation axisParams, boolean isThumbnail)
    {
        boolean isHighlightingEnabled = this.getActualIsHighlightingEnabled();
        this.renderManager.prePerformCategoryStyleOverride(buckets, currentIndex, valueCount, categoryAxis, axisParams, isThumbnail, isHighlightingEnabled);
        AssigningCategoryStyleEventArgs args = this.renderManager.getCategoryOverrideArgs();
        HighlightingInfoImplementation info = null;
        IFastItemsSource itemsSource = this.getFastItemsSource();
        // Highlighting info is looked up only when highlighting is effectively enabled and a
        // series viewer exists. Otherwise info stays null and post receives null.
        if (isHighlightingEnabled && this.getSeriesViewer() != null)
        {
            info = this.getSeriesViewer().getHighlightingManager().getHighlightingInfo(this, itemsSource, categoryAxis, args.getStartIndex(), args.getEndIndex(), false);
            args.setHighlightingInfo(info);
        }

        // Set after the pre step, so this value is what the handler reads.
        args.setIsThumbnail(isThumbnail);            
        this.raiseAssigningCategoryStyles(args);
        this.renderManager.postPerformCategoryStyleOverride(info, isThumbnail, isHighlightingEnabled);
    }

    /**
     * Fractional item index, in unsorted order, at a world point, computed by the base helper from
     * the X axis. The index, distance and value helpers below receive it wrapped as a function, so
     * they share one point-to-index mapping.
     */
    public double getExactUnsortedItemIndex(Point world)
    {
        return this.getExactUnsortedItemIndexHelper(world, this.getXAxis());
    }

    public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
    {
        // Passes a FinancialValueList of all five columns. The per-column position methods further
        // down pass a single column each.
        return this.getPreviousOrExactIndexHelper(world, skipUnknowns, this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, new FinancialValueList(this.getOpenColumn(), this.getHighColumn(), this.getLowColumn(), this.getCloseColumn(), this.getVolumeColumn()));
    }

    public int getNextOrExactIndex(Point world, boolean skipUnknowns)
    {
        return this.getNextOrExactIndexHelper(world, skipUnknowns, this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, new FinancialValueList(this.getOpenColumn(), this.getHighColumn(), this.getLowColumn(), this.getCloseColumn(), this.getVolumeColumn()));
    }

    protected double getDistanceToIndex(Point world, int index, AxisImplementation axis, ScalerParamsImplementation p, double offset)
    {
        // With no axis the distance is positive infinity, which compares as farther than any
        // finite distance.
        if (axis == null) return java.lang.Double.POSITIVE_INFINITY;
        // The item count comes from the X axis's cached count rather than from the items source,
        // so the two can differ if the axis has not refreshed.
        int count = this.getXAxis().cachedItemsCount;
        return this.getDistanceToIndexHelper(world, index, this.getXAxis(), p, offset, count, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } });
    }

    public double getOffsetValue()
    {
        return this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
    }

    /**
     * Category size for the current window, viewport and effective viewport. Unlike getOffset,
     * this does not check for a null X axis.
     */
    public double getCategoryWidth()
    {
        return this.getXAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
    }

    /**
     * Passes null for the three function arguments, so the helper gets no value reader and no
     * previous or next index finders. The per-column variants below pass all three.
     */
    public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns) { return this.getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView())), this.getYAxis(), this.getXAxis(), null, null, null); } 

    public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns) { 
        // The scaler params combine window, viewport, X inversion and effective viewport. The
        // offset is the category offset from getOffset. The helper then reads from the combined
        // five-column list at the world point.
        Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewportRect);
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
        return this.getSeriesValueHelper(new FinancialValueList(this.getOpenColumn(), this.getHighColumn(), this.getLowColumn(), this.getCloseColumn(), this.getVolumeColumn()), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, useInterpolation, skipUnknowns); 
    } 

	public double getSeriesHighValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewportRect);
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
        // Same steps as getSeriesValue, but the helper reads only the high column. The low, close,
        // open and volume versions below differ only in the column passed.
        return this.getSeriesValueHelper(this.getHighColumn(), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, useInterpolation, skipUnknowns); 
	}

	public double getSeriesLowValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewportRect);
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
        return this.getSeriesValueHelper(this.getLowColumn(), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, useInterpolation, skipUnknowns); 
	}

	public double getSeriesCloseValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewportRect);
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
        return this.getSeriesValueHelper(this.getCloseColumn(), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, useInterpolation, skipUnknowns); 
	}

	public double getSeriesOpenValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewportRect);
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
        return this.getSeriesValueHelper(this.getOpenColumn(), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, useInterpolation, skipUnknowns);
	}

	public double getSeriesVolumeValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
        double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewportRect);
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewportRect);
        return this.getSeriesValueHelper(this.getVolumeColumn(), world, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, useInterpolation, skipUnknowns);
	}

    public Point getSeriesHighValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
    {
        // Hands the helper three functions: one reads the high value at a point, and two find the
        // previous or next index over the high column alone. Both index finders again use
        // getExactUnsortedItemIndex for the point-to-index step. The low, open, close and volume
        // variants below repeat this with their own value method and column.
        return this.getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView())), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetSeriesHighValue") { public Double invoke(Point arg1, Boolean arg2, Boolean arg3) { return FinancialSeriesImplementation.this.getSeriesHighValue(arg1, arg2, arg3); } }, new Func__3<Point, Boolean, Integer>(){ public Integer invoke(Point w, Boolean skip)
        { return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(w,skip,FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, FinancialSeriesImplementation.this.getHighColumn()); } }, new Func__3<Point, Boolean, Integer>(){ public Integer invoke(Point w, Boolean skip)
        { return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(w,skip,FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, FinancialSeriesImplementation.this.getHighColumn()); } } );
    }

	public Point getSeriesLowValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        return this.getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView())), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetSeriesLowValue") { public Double invoke(Point arg1, Boolean arg2, Boolean arg3) { return FinancialSeriesImplementation.this.getSeriesLowValue(arg1, arg2, arg3); } }, new Func__3<Point, Boolean, Integer>(){ public Integer invoke(Point w, Boolean skip)
        { return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(w,skip,FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, FinancialSeriesImplementation.this.getLowColumn()); } }, new Func__3<Point, Boolean, Integer>(){ public Integer invoke(Point w, Boolean skip)
        { return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(w,skip,FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, FinancialSeriesImplementation.this.getLowColumn()); } } );
	}

	public Point getSeriesOpenValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        return this.getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView())), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetSeriesOpenValue") { public Double invoke(Point arg1, Boolean arg2, Boolean arg3) { return FinancialSeriesImplementation.this.getSeriesOpenValue(arg1, arg2, arg3); } }, new Func__3<Point, Boolean, Integer>(){ public Integer invoke(Point w, Boolean skip)
        { return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(w,skip,FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, FinancialSeriesImplementation.this.getOpenColumn()); } }, new Func__3<Point, Boolean, Integer>(){ public Integer invoke(Point w, Boolean skip)
        { return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(w,skip,FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, FinancialSeriesImplementation.this.getOpenColumn()); } } );
	}

	public Point getSeriesCloseValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        return this.getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView())), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetSeriesCloseValue") { public Double invoke(Point arg1, Boolean arg2, Boolean arg3) { return FinancialSeriesImplementation.this.getSeriesCloseValue(arg1, arg2, arg3); } }, new Func__3<Point, Boolean, Integer>(){ public Integer invoke(Point w, Boolean skip)
        { return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(w,skip,FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, FinancialSeriesImplementation.this.getCloseColumn()); } }, new Func__3<Point, Boolean, Integer>(){ public Integer invoke(Point w, Boolean skip)
        { return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(w,skip,FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, FinancialSeriesImplementation.this.getCloseColumn()); } } );
	}

	public Point getSeriesVolumeValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
        return this.getSeriesValuePositionHelper(world, useInterpolation, skipUnknowns, this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView())), this.getYAxis(), this.getXAxis(), new Func__4<Point, Boolean, Boolean, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetSeriesVolumeValue") { public Double invoke(Point arg1, Boolean arg2, Boolean arg3) { return FinancialSeriesImplementation.this.getSeriesVolumeValue(arg1, arg2, arg3); } }, new Func__3<Point, Boolean, Integer>(){ public Integer invoke(Point w, Boolean skip)
        { return FinancialSeriesImplementation.this.getPreviousOrExactIndexHelper(w,skip,FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, FinancialSeriesImplementation.this.getVolumeColumn()); } }, new Func__3<Point, Boolean, Integer>(){ public Integer invoke(Point w, Boolean skip)
        { return FinancialSeriesImplementation.this.getNextOrExactIndexHelper(w,skip,FinancialSeriesImplementation.this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point arg1) { return FinancialSeriesImplementation.this.getExactUnsortedItemIndex(arg1); } }, FinancialSeriesImplementation.this.getVolumeColumn()); } } );
	}

    /**
     * After the base invalidation, each present axis is redrawn with renderAxis(false); a null
     * axis is skipped.
     */
    public void invalidateAxes()
    {
        super.invalidateAxes();
        if (this.getXAxis() != null)
        {
            this.getXAxis().renderAxis(false);
        }

        if (this.getYAxis() != null)
        {
            this.getYAxis().renderAxis(false);
        }

    }

    protected void windowRectChangedOverride(Rect oldWindowRect, Rect newWindowRect)
    {
        // Buckets are recomputed for the current resolution before rendering, so the render uses
        // buckets that match the new window. The render is not animated.
        this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
        this.renderSeries(false);
    }

    protected void viewportRectChangedOverride(Rect oldViewportRect, Rect newViewportRect)
    {
        // A transition-in that has started but is under 5 percent done is marked viable again, so
        // the next animated render restarts it with the new viewport. Example: progress 0.03
        // re-arms it; progress 0.2 does not.
        if (this.getTransitionInIsInProgress() && this.getTransitionProgress() < 0.05) this.setTransitionInViable(true);
        this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
        this.renderSeries(false);
    }

    /**
     * Reverse lookups kept by registerColumn and deRegisterColumn. This one maps a column object
     * to its member path; the next maps a member path to the column property name, such as
     * HighColumn.
     */
    protected Dictionary__2<IFastItemColumn__1<Double>, String> columnToMapping = new Dictionary__2<IFastItemColumn__1<Double>, String>(new TypeInfo(IFastItemColumn__1.class, new TypeInfo[0]), new TypeInfo(String.class));

    protected Dictionary__2<String, String> mappingToColumnName = new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class));

    /**
     * Registers a column in the associated fast items source and establishes a mapping from the resulting column object to the property name strings.
    */
    private IFastItemColumn__1<Double> registerColumn(IFastItemsSource itemsSource, String mapping, String propertyName)
    {
        // Creates the column through registerDoubleColumn, then records both mappings so
        // deRegisterColumn can undo them.
        IFastItemColumn__1<Double> column = this.registerDoubleColumn(mapping);
        columnToMapping.add(column, mapping);
        mappingToColumnName.add(mapping, propertyName);
        return column;
    }

    /**
     * Deregisters the column from itemsSource if not null.
    */
    private void deRegisterColumn(IFastItemsSource itemsSource, IFastItemColumn__1<Double> column)
    {
        // A null column returns at once, so this can be called for a column that was never
        // registered.
        if (column == null)
        {
            return;
        }

        itemsSource.deregisterColumn(column);
        // The path must be read before the column key is removed, because it is the key into the
        // second dictionary.
        String mapping = columnToMapping.getItem(column);
        mappingToColumnName.removeKey(mapping);
        columnToMapping.removeKey(column);
    }

    /**
     * True only while the FastItemsSource case swaps columns. The column-change events raised
     * during the swap then skip their own re-render, and one render decision is made once the swap
     * ends.
     */
    private boolean _ignoreColumnChanges = false;

    /**
     * Last highlighting info returned by getHighlightingInfo. The helpers give it back unchanged
     * when the range matches, so callers see the same object for the same range.
     */
    private HighlightingInfoImplementation _prevHighlightingInfo;

    /**
     * The three frames hold animation state. previous is what animation starts from, current is
     * the target, and transition holds the interpolated blend. renderSeriesOverride swaps the
     * objects between these fields rather than allocating new ones.
     */
    public CategoryFrame previousFrame;

    public CategoryFrame transitionFrame;

    public CategoryFrame currentFrame;

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // A Java switch on a null String throws NullPointerException, so a null name stops here
        // after the base handling.
        if (propertyName == null) return;
        switch (propertyName)
        {
            case "SyncLink":
                // Recalculates and renders only when both a sync link and a series viewer exist.
                if (this.getSyncLink() != null && this.getSeriesViewer() != null)
                {
                    this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.renderSeries(false);
                }
                break;

            case "SeriesViewer":
                // Leaving a viewer (non-null to null) deregisters the series from both axes, and
                // joining one (null to non-null) registers it. Moving between two non-null viewers
                // does neither. Buckets and rendering are refreshed in every case.
                if (oldValue != null && newValue == null)
                {
                    if (this.getXAxis() != null) this.getXAxis().deregisterSeries(this);
                    if (this.getYAxis() != null) this.getYAxis().deregisterSeries(this);
                }
                if (oldValue == null && newValue != null)
                {
                    if (this.getXAxis() != null) this.getXAxis().registerSeries(this);
                    if (this.getYAxis() != null) this.getYAxis().registerSeries(this);
                }
                this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                this.renderSeries(false);
                break;

            case "FastItemsSource":
                // Up to ten column events can be raised below: five nulls and five new columns.
                // The flag stops each of them from rendering, and a single render decision follows
                // at the end.
                _ignoreColumnChanges = true;
                IFastItemsSource oldItemsSource = (IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class);
                if (oldItemsSource != null)
                {
                    this.deRegisterColumn(oldItemsSource, this.getOpenColumn());
                    this.deRegisterColumn(oldItemsSource, this.getHighColumn());
                    this.deRegisterColumn(oldItemsSource, this.getLowColumn());
                    this.deRegisterColumn(oldItemsSource, this.getCloseColumn());
                    this.deRegisterColumn(oldItemsSource, this.getVolumeColumn());
                    // The old columns belong to the previous source, so the fields are cleared
                    // even when the new source is null.
                    this.setOpenColumn(null);
                    this.setHighColumn(null);
                    this.setLowColumn(null);
                    this.setCloseColumn(null);
                    this.setVolumeColumn(null);
                }
                IFastItemsSource newItemsSource = (IFastItemsSource)Caster.dynamicCast(newValue, IFastItemsSource.class);
                if (newItemsSource != null)
                {
                    // Only non-null paths produce columns. A missing path leaves that column null,
                    // which validateBasedOn and the typical and true-range sequences depend on.
                    if (this.getOpenMemberPath() != null) this.setOpenColumn(this.registerColumn(newItemsSource, this.getOpenMemberPath(), OpenColumnPropertyName));
                    if (this.getHighMemberPath() != null) this.setHighColumn(this.registerColumn(newItemsSource, this.getHighMemberPath(), HighColumnPropertyName));
                    if (this.getLowMemberPath() != null) this.setLowColumn(this.registerColumn(newItemsSource, this.getLowMemberPath(), LowColumnPropertyName));
                    if (this.getCloseMemberPath() != null) this.setCloseColumn(this.registerColumn(newItemsSource, this.getCloseMemberPath(), CloseColumnPropertyName));
                    if (this.getVolumeMemberPath() != null) this.setVolumeColumn(this.registerColumn(newItemsSource, this.getVolumeMemberPath(), VolumeColumnPropertyName));
                }
                _ignoreColumnChanges = false;
                // Renders only when a Y axis exists and its updateRange returns false. With no Y
                // axis, nothing is rendered here.
                if (this.getYAxis() != null && !this.getYAxis().updateRange())
                {
                    this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.renderSeries(false);
                }
                break;

            case OpenMemberPathPropertyName:
                // Replaces the open column in place. The setter then raises OpenColumn, which
                // reaches the column case below. The high, low, close and volume cases work the
                // same way.
                if (this.getFastItemsSource() != null)
                {
                    this.deRegisterColumn(this.getFastItemsSource(), this.getOpenColumn());
                    this.setOpenColumn(this.registerColumn(this.getFastItemsSource(), this.getOpenMemberPath(), OpenColumnPropertyName));
                }
                break;

            case HighMemberPathPropertyName:
                if (this.getFastItemsSource() != null)
                {
                    this.deRegisterColumn(this.getFastItemsSource(), this.getHighColumn());
                    this.setHighColumn(this.registerColumn(this.getFastItemsSource(), this.getHighMemberPath(), HighColumnPropertyName));
                }
                break;

            case LowMemberPathPropertyName:
                if (this.getFastItemsSource() != null)
                {
                    this.deRegisterColumn(this.getFastItemsSource(), this.getLowColumn());
                    this.setLowColumn(this.registerColumn(this.getFastItemsSource(), this.getLowMemberPath(), LowColumnPropertyName));
                }
                break;

            case CloseMemberPathPropertyName:
                if (this.getFastItemsSource() != null)
                {
                    this.deRegisterColumn(this.getFastItemsSource(), this.getCloseColumn());
                    this.setCloseColumn(this.registerColumn(this.getFastItemsSource(), this.getCloseMemberPath(), CloseColumnPropertyName));
                }
                break;

            case VolumeMemberPathPropertyName:
                if (this.getFastItemsSource() != null)
                {
                    this.deRegisterColumn(this.getFastItemsSource(), this.getVolumeColumn());
                    this.setVolumeColumn(this.registerColumn(this.getFastItemsSource(), this.getVolumeMemberPath(), VolumeColumnPropertyName));
                }
                break;

            case OpenColumnPropertyName:
            case HighColumnPropertyName:
            case LowColumnPropertyName:
            case CloseColumnPropertyName:
            case VolumeColumnPropertyName:
                // The condition is evaluated left to right, so updateRange is still called during
                // an items-source swap; only the render is suppressed by the flag. Rendering also
                // needs a Y axis and a false result from updateRange.
                if (this.getYAxis() != null && !this.getYAxis().updateRange() && !_ignoreColumnChanges)
                {
                    this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.renderSeries(false);
                }
                break;

            case XAxisPropertyName:
                // The old and new values are cast to AxisImplementation for registration. The
                // thumbnail notification comes after the render.
                if (oldValue != null) ((AxisImplementation)oldValue).deregisterSeries(this);
                if (newValue != null) ((AxisImplementation)newValue).registerSeries(this);
                this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
                break;

            case YAxisPropertyName:
                if (oldValue != null) ((AxisImplementation)oldValue).deregisterSeries(this);
                if (newValue != null) ((AxisImplementation)newValue).registerSeries(this);
                this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
                // The range update runs after bucket calculation and before the render, so the
                // render sees the new Y range.
                if (this.getYAxis() != null) this.getYAxis().updateRange();
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
                break;

            case "TransitionProgress":
                // Each progress tick interpolates the transition frame between previous and
                // current at the progress value, cast to float. Otherwise the transition frame is
                // drawn.
                this.transitionFrame.interpolate((float)this.getTransitionProgress(), this.previousFrame, this.currentFrame);
                // Returns from the whole method, not only the switch, once the view is invalid;
                // the interpolation above has already happened.
                if (this.clearAndAbortIfInvalid(this.getView())) return;
                // At exactly 1.0 the current frame is drawn instead of the blend, after its speed
                // modifiers are cleared.
                if (this.getTransitionProgress() == 1.0)
                {
                    this.currentFrame.clearSpeedModifiers();
                    this.renderFrame(this.currentFrame, this.getFinancialView());
                    // Ending a transition-in puts the animator back on getTotalMilliseconds and
                    // the ordinary transition easing function, in place of the transition-in
                    // values set in renderSeriesOverride.
                    if (this.getTransitionInIsInProgress())
                    {
                        this.setTransitionInIsInProgress(false);
                        this.clearSpeedModifiers();
                        this.getAnimator().setIntervalMilliseconds((int)this.getTotalMilliseconds());
                        this.getAnimator().setEasingFunction(this.getTransitionEasingFunction());
                    }
                    break;
                }
                this.renderFrame(this.transitionFrame, this.getFinancialView());
                break;

            case NegativeBrushPropertyName:
                this.renderSeries(false);
                break;

            case IsCustomCategoryStyleAllowedPropertyName:
                // Copies the value through fetchIsCustomCategoryStyleAllowed into the effective
                // flag before re-rendering.
                this.setActualIsCustomCategoryStyleAllowed(this.fetchIsCustomCategoryStyleAllowed());
                this.renderSeries(false);
                break;

            default:
                break;
        }
    }

    public boolean canUseAsYAxis(Object axis)
    {
        // Accepts an axis only when dynamicCast to NumericYAxisImplementation returns non-null.
        return Caster.dynamicCast(axis, NumericYAxisImplementation.class) != null;
    }

    public boolean canUseAsXAxis(Object axis)
    {
        // Accepts either of the two category X axis types; any other axis, or null, is refused.
        return Caster.dynamicCast(axis, CategoryXAxisImplementation.class) != null || Caster.dynamicCast(axis, CategoryDateTimeXAxisImplementation.class) != null;
    }

    protected Object[] getCategoryItemsHelper(int orderedStartIndex, int orderedEndIndex, AxisImplementation axis)
    {
        // The end must lie below the item count; any bad range or a null axis gives null.
        if (orderedEndIndex >= orderedStartIndex && orderedStartIndex >= 0 && orderedStartIndex <= this.getFastItemsSource().getCount() && orderedEndIndex >= 0 && orderedEndIndex < this.getFastItemsSource().getCount() && axis != null)
        {
            // Example: start 2 and end 4 give an array of three items, filled from ordered
            // positions 2, 3 and 4.
            Object[] ret = new Object[orderedEndIndex - orderedStartIndex + 1];
            boolean isSorting = axis.getIsSorting();
            IntList sortedIndices = null;
            // With a sorting axis, each ordered position is looked up in the axis's sorted index
            // list before the item is read.
            if (isSorting) sortedIndices = ((ISortingAxis)axis).getSortedIndices();
            for (int i = orderedStartIndex; i <= orderedEndIndex; i++)
            {
                int index = i;
                // map the ordered position to the underlying item index
                if (isSorting) index = sortedIndices.inner[index];
                ret[i - orderedStartIndex] = this.getFastItemsSource().getItem(index);
            }
            return ret;
        }
        return null;
    }

    protected int getBucketSize(SeriesView view)
    {
        // Casts the view, so a view that is not a FinancialSeriesView throws ClassCastException.
        // getFirstBucket below does the same.
        return ((FinancialSeriesView)view).getBucketCalculator().getBucketSize();
    }

    protected int getFirstBucket(SeriesView view)
    {
        return ((FinancialSeriesView)view).getBucketCalculator().getFirstBucket();
    }

    public Object[] getCategoryItems(int orderedStartIndex, int orderedEndIndex)
    {
        // The X axis is passed here, so sorted lookup happens only if that axis sorts.
        return this.getCategoryItemsHelper(orderedStartIndex, orderedEndIndex, this.getXAxis());
    }

    private HighlightingInfoImplementation setPrevHighlightingInfo(HighlightingInfoImplementation value)
    {
            this._prevHighlightingInfo = value;
            return value;
    }

    private HighlightingInfoImplementation getPrevHighlightingInfo()
    {
            return this._prevHighlightingInfo;
    }

    protected boolean getHasIndividualElements()
    {
        return false;
    }

    protected boolean getIsHighlightingSupported()
    {
        return true;
    }

    /**
     * getHasIndividualElements is false in this class, so the whole-series range is used unless a
     * subclass returns true. In both branches the result is stored as the previous info, so the
     * next call can return the same object for an equal range.
     */
    protected HighlightingInfoImplementation getHighlightingInfo(Object item, Point world)
    {
        if (this.getHasIndividualElements())
        {
            HighlightingInfoImplementation info = this.getSpecificHighlightingInfo(item, world, this.getPrevHighlightingInfo());
            this.setPrevHighlightingInfo(info);
            return info;
        }
        else
        {
            HighlightingInfoImplementation fullInfo = this.getFullSeriesInfo(item, world, this.getPrevHighlightingInfo());
            this.setPrevHighlightingInfo(fullInfo);
            return fullInfo;
        }

    }
    
    public int getSortingCategoryBucketIndex(Point world)
    {
      // During animation the bucket positions come from the transition frame, because that frame
      // is the one on screen.
      CategoryFrame current = this.currentFrame;
      if (this.animationActive()) current = this.transitionFrame;
    
      Rect viewportRect = this.getView().getViewport();
      Rect windowRect = this.getView().getWindowRect();
    
      CategoryAxisBaseImplementation indexAxis = this.getXAxis();
    
      // Converts the world coordinate to a screen coordinate along the axis direction: its
      // fraction of the window times the viewport size, plus the viewport start. Example: window
      // left 0 and width 0.5, world x 0.25, so the fraction is 0.5. With viewport left 10 and
      // width 200, screenPos is 110.
      double screenPos = 0;
      if (indexAxis.getIsVertical())
      {
        double windowY = (world.getY() - windowRect._top) / windowRect._height;
        screenPos = windowY * viewportRect._height + viewportRect._top;
      }
      else
      {
        double windowX = (world.getX() - windowRect._left) / windowRect._width;
        screenPos = windowX * viewportRect._width + viewportRect._left;
      }
    
      // bucket[0] of each bucket is compared with screenPos as its screen position.
      int count = current.buckets.getCount();
      int i = 0;
      for (i = 0; i < count; i++)
      {
            float[] bucket = ((float[][])current.buckets.inner)[i];
            float[] nextBucket = null;
            if (i < count - 1) nextBucket = ((float[][])current.buckets.inner)[i + 1];
    
            // Java binds && tighter than ||. A bucket therefore matches when it is the last one
            // and starts at or left of screenPos, or when it is not the last and the next bucket
            // starts at or right of screenPos.
            if (bucket[0] <= screenPos && nextBucket == null || nextBucket != null && nextBucket[0] >= screenPos)
            {
                if (nextBucket != null)
                {
                    // Picks the nearer of the two. A tie goes to the next bucket: with buckets at
                    // 100 and 120 and screenPos 110, both distances are 10, so the result is 1.
                    if (Math.abs(bucket[0] - screenPos) < Math.abs(nextBucket[0] - screenPos))
                    {
                        return i;
                    }
                    else
                    {
                        return i + 1;
                    }

                }
                else
                {
                    return i;
                }

            }

      }

      // Reached only with no buckets (returns 0), or with one bucket that starts right of
      // screenPos (returns 1). With two or more buckets, one of the branches above always matches.
      return i;
    }

    /**
     * Gives the highlight range as a bucket of items. Indices come from the sorting bucket lookup
     * or the rounded item index. An existing info with the same range is returned unchanged.
     */
    protected HighlightingInfoImplementation getSpecificHighlightingInfo(Object item, Point world, HighlightingInfoImplementation prevValue)
    {
      int count = this.getFastItemsSource().getCount();
      int startbucket = this.getFinancialView().getBucketCalculator().getFirstBucket();
      int endBucket = this.getFinancialView().getBucketCalculator().getLastBucket();
      int bucketSize = this.getFinancialView().getBucketCalculator().getBucketSize();
    
      CategoryAxisBaseImplementation axis = this.getXAxis();
    
      int bucketStart = -1;
      int bucketEnd = -1;
    
      // A sorting axis uses one bucket index as both start and end.
      if (axis.getIsSorting())
      {
        CategoryFrame current = this.currentFrame;
        if (this.animationActive()) current = this.transitionFrame;
            int bucket = this.getSortingCategoryBucketIndex(world);
            bucketStart = bucket;
            bucketEnd = bucket;
      }
      else
      {
            int index = this.getItemIndex(world);
            // Rounds the item index down to a multiple of bucketSize. Example: bucketSize 4 and
            // index 10 give 8 to 11. Because Java int division truncates, index -1 gives start 0
            // and end 3. A bucketSize of 0 makes the division throw ArithmeticException.
            bucketStart = (int)Math.floor(index / bucketSize) * bucketSize;
            bucketEnd = bucketStart + (bucketSize - 1);
      }
    
      // Returning the previous object for an equal range keeps its identity across calls.
      if (prevValue != null && prevValue.getStartIndex() == bucketStart && prevValue.getEndIndex() == bucketEnd) return prevValue;
    
      HighlightingInfoImplementation info = new HighlightingInfoImplementation();
      info.setSeries(this);
      info.setStartIndex(bucketStart);
      info.setEndIndex(bucketEnd);
    
      return info;
    }

    /**
     * Covers item 0 to count minus 1. An empty source gives an end index of -1.
     */
    protected HighlightingInfoImplementation getFullSeriesInfo(Object item, Point world, HighlightingInfoImplementation prevValue)
    {
      HighlightingInfoImplementation info = new HighlightingInfoImplementation();
      info.setSeries(this);
      info.setStartIndex(0);
      info.setEndIndex(this.getFastItemsSource().getCount() - 1);
    
      // Same reuse rule as the specific version: an equal range returns the previous object.
      if (prevValue != null && prevValue.getStartIndex() == info.getStartIndex() && prevValue.getEndIndex() == info.getEndIndex())
      {
            return prevValue;
      }
    
      return info;
    }

    protected boolean fetchIsCustomCategoryStyleAllowed()
    {
        return this.getIsCustomCategoryStyleAllowed();
    }

    /**
     * Maps the world x fraction across the axis's unscaled values at the content viewport's left
     * and right edges. Returns -1 when the window or viewport is empty or there is no X axis.
     */
    public double getExactItemIndex(Point world)
    {
        Rect windowRect = this.getView().getWindowRect();
        Rect viewportRect = this.getView().getViewport();

        double rowIndex = -1;
        if (!windowRect.getIsEmpty()& !viewportRect.getIsEmpty() & this.getXAxis() != null)
        {
            Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());
            ScalerParamsImplementation p = new ScalerParamsImplementation(windowRect, viewportRect, this.getXAxis().getIsInverted(), effectiveViewportRect);

            Rect contentViewport = this.getContentViewport(this.getView());

            // Example: unscaled values 0 at the left and 9 at the right, with world x halfway
            // across the window, give 4.5.
            double left = this.getXAxis().getUnscaledValue(contentViewport._left, p);

            double right = this.getXAxis().getUnscaledValue(contentViewport._right, p);

            double windowX = (world.getX() - windowRect._left) / windowRect._width;
            double bucket = left + windowX * (right - left);

            // Outside MODE0 half a category is subtracted, so the example's 4.5 becomes 4.0.
            if (this.getXAxis().getCategoryMode() != CategoryMode.MODE0) bucket -= 0.5;
            rowIndex = bucket;
        }

        return rowIndex;
    }
    /**
     * Math.round rounds halves up, so 4.5 becomes 5; -1 stays -1, which getItem treats as no item.
     */
    public int getItemIndex(Point world) { return (int)Math.round(getExactItemIndex(world)); }
    /**
     * Uses the same fraction mapping as getExactItemIndex, but asks the sorting axis for the item
     * closest to the resulting axis value. The X axis must implement ISortingAxis; getItem checks
     * that before calling.
     */
    protected int getItemIndexSorted(Point world)
    {
        Rect windowRect = this.getView().getWindowRect();
        Rect viewportRect = this.getView().getViewport();
        Rect effectiveViewportRect = this.getEffectiveViewport(this.getView());

        if (windowRect.getIsEmpty() || viewportRect.getIsEmpty()) return -1;

        ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getXAxis().getIsInverted(), effectiveViewportRect);
        ISortingAxis sorting = (ISortingAxis)Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
        Rect contentViewport = this.getContentViewport(this.getView());
        double left = this.getXAxis().getUnscaledValue(contentViewport._left, xParams);
        double right = this.getXAxis().getUnscaledValue(contentViewport._right, xParams);
        double windowX = (world.getX() - windowRect._left) / windowRect._width;
        double axisValue = left + (right - left) * windowX;
        // Empty window or viewport returns -1 above, before any axis access.
        int itemIndex = sorting.getIndexClosestToUnscaledValue(axisValue);
        return itemIndex;
    } 

    /**
     * Chooses sorted or plain index lookup depending on the X axis, then returns the item only
     * when the index lies within the source's count.
     */
    public Object getItem(Point world)
    {
        int index = 0;
        if (Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            index = this.getItemIndexSorted(world);
            // -1 from the sorted path means an empty window or viewport, so no item.
            if (index == -1) return null;
        }
        else index = this.getItemIndex(world);

        return (index >= 0 && this.getFastItemsSource() != null && index < this.getFastItemsSource().getCount()) ? this.getFastItemsSource().getItem(index) : null;
    }

    /**
     * Shifts values within a category according to the X axis category mode. MODE0 gives 0. MODE1
     * gives half the category size: size 20 gives 10. MODE2 uses the axis group center for this
     * series' index. Without an X axis the offset is 0.
     */
    protected double getOffset(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
    {
        double offset = 0d;
        if (this.getXAxis() == null) return offset;
        CategoryMode categoryMode = this.getXAxis().getCategoryMode();
        switch (categoryMode)
        {
            case MODE0:
                offset = 0;
                break;
            case MODE1:
                offset = 0.5 * this.getXAxis().getCategorySize(windowRect, viewportRect, effectiveViewportRect);
                break;
            case MODE2:
                offset = this.getXAxis().getGroupCenter(this.getIndex(), windowRect, viewportRect, effectiveViewportRect);
                break;
            default:
                break;
        }

        // An inverted axis negates the offset, so the MODE1 example becomes -10.
        if (this.getXAxis().getIsInverted()) offset = -offset;
        return offset;
    }

    /**
     * Category Transition In mode.
    */
    public CategoryTransitionInMode setTransitionInMode(CategoryTransitionInMode value)
    {
        // Defaults to AUTO. renderSeriesOverride passes this value together with
        // getDefaultTransitionInMode (EXPAND) to the source frame preparer.
        setValue(FinancialSeriesImplementation.transitionInModeProperty, value);
        return value;

    }

    public CategoryTransitionInMode getTransitionInMode()
    {
        return (CategoryTransitionInMode)getValue(FinancialSeriesImplementation.transitionInModeProperty);

    }

    public static final String TransitionInModePropertyName = "TransitionInMode";

    /**
     * Category Transition In mode.
    */
    public static DependencyProperty transitionInModeProperty =  
        DependencyProperty.register("TransitionInMode", CategoryTransitionInMode.class, FinancialSeriesImplementation.class, new PropertyMetadata(CategoryTransitionInMode.AUTO, new PropertyChangedCallback ()
        {
        
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((FinancialSeriesImplementation)sender).raisePropertyChanged(TransitionInModePropertyName, e.getOldValue(), e.getNewValue());

            } } ));

    /**
     * Enables Transition In Behavior.
    */
    public boolean setIsTransitionInEnabled(boolean value)
    {
        // Defaults to false. shouldTransitionIn returns this value directly.
        setValue(FinancialSeriesImplementation.isTransitionInEnabledProperty, value);
        return value;

    }

    public boolean getIsTransitionInEnabled()
    {
        return (Boolean)getValue(FinancialSeriesImplementation.isTransitionInEnabledProperty);

    }

    public static final String IsTransitionInEnabledPropertyName = "IsTransitionInEnabled";

    /**
     * Enables Transition In Behavior.
    */
    public static DependencyProperty isTransitionInEnabledProperty =  
        DependencyProperty.register("IsTransitionInEnabled", Boolean.class, FinancialSeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback ()
        {
        
            public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
            {
                ((FinancialSeriesImplementation)sender).raisePropertyChanged(IsTransitionInEnabledPropertyName, e.getOldValue(), e.getNewValue());

            } } ));

    /**
     * Returns IsTransitionInEnabled unchanged; subclasses can override it to use other conditions.
     */
    protected boolean shouldTransitionIn() { return this.getIsTransitionInEnabled(); }

    protected CategoryTransitionInMode getDefaultTransitionInMode()
    {
        return CategoryTransitionInMode.EXPAND;
    }

    protected TransitionInSpeedType getDefaultTransitionInSpeedType()
    {
        return TransitionInSpeedType.INDEX_SCALED;
    }

    /**
     * Set true by renderSeriesOverride once an animation starts with a transition-in. The
     * TransitionProgress case clears it at 1.0 and resets the animator.
     */
    protected boolean setTransitionInIsInProgress(boolean value)
    {
            this._transitionInIsInProgress = value;
            return value;
    }

    protected boolean getTransitionInIsInProgress()
    {
            return this._transitionInIsInProgress;
    }

    private boolean _transitionInIsInProgress;

    /**
     * The frame's custom clip is applied before the view draws, so the draw uses the clip of the
     * frame being rendered.
     */
    public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        this.setCustomClipRect(frame.getCustomClip());
        view.onRenderFrame();
    }

    protected Rect getFullClip()
    {
        return this._fullClip;
    }

    private Rect _fullClip;

    /**
     * Here it only clears the frame; overriding classes can add content after clearing.
     */
    public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        frame.clearFrame();
    }

    /**
     * Starts from the base result and adds the financial checks. If any check fails, the series is
     * invalid and the bucket size is set to 0.
     */
    public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
    {
        boolean isValid = super.validateSeries(viewportRect, windowRect, view);

        FinancialSeriesView financialView = (FinancialSeriesView)view;

        // The checks: an items source with items, a surface, non-empty rects, both axes attached
        // to a viewer, bucket size at least 1, an X axis items source with a cached count of at
        // least 1, and a Y range that is not zero wide. Example: Y minimum and maximum both 5 make
        // the series invalid.
        if (this.getFastItemsSource() == null || this.getFastItemsSource().getCount() == 0 || !view.hasSurface() || windowRect.getIsEmpty() || viewportRect.getIsEmpty() || this.getXAxis() == null || this.getYAxis() == null || financialView.getBucketCalculator().getBucketSize() < 1 || this.getXAxis().getSeriesViewer() == null || this.getYAxis().getSeriesViewer() == null || this.getYAxis().getActualMinimumValue() == this.getYAxis().getActualMaximumValue() || this.getXAxis().getItemsSource() == null || this.getXAxis().cachedItemsCount < 1)
        {
            // A bucket size of 0 stays until the next bucket calculation. Note the bucket-size
            // check itself is one of the conditions above.
            financialView.getBucketCalculator().setBucketSize(0);
            isValid = false;
        }

        return isValid;
    }

    /**
     * Fills both output parameters from the current view; the parameter order is viewport first,
     * then window.
     */
    public void getViewInfo(ByRefParam<Rect> viewportRect, ByRefParam<Rect> windowRect)
    {
        windowRect.value = this.getView().getWindowRect();
        viewportRect.value = this.getView().getViewport();
    }

    public CategoryTransitionSourceFramePreparer setSourceFramePreparer(CategoryTransitionSourceFramePreparer value)
    {
        this._sourceFramePreparer = value;
        return value;
    }

    public CategoryTransitionSourceFramePreparer getSourceFramePreparer()
    {
        return this._sourceFramePreparer;
    }

    private CategoryTransitionSourceFramePreparer _sourceFramePreparer;

    /**
     * Pixel position of the Y axis reference value, using the given view's rects with the main
     * view's effective viewport. Returns 0.0 for empty rects or no Y axis. The transition-in
     * preparer receives it as a function.
     */
    public double getWorldZeroValue(FinancialSeriesView view)
    {
        double value = 0.0d;

        Rect windowRect = view.getWindowRect(), viewportRect = view.getViewport(), effectiveViewportRect = this.getEffectiveViewport(this.getView());

        if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getYAxis() != null)
        {
            ScalerParamsImplementation yParams = new  ScalerParamsImplementation(windowRect, viewportRect, this.getYAxis().getIsInverted(), effectiveViewportRect);
            // Example: if the reference value scales to pixel 180, that is the value returned.
            value = this.getYAxis().getScaledValue(this.getYAxis().getReferenceValue(), yParams);
        }

        return value;
    }

    /**
     * All three frame fields must be non-null here, because each is called unconditionally.
     */
    protected void clearSpeedModifiers()
    {
            super.clearSpeedModifiers();
            this.previousFrame.clearSpeedModifiers();
            this.currentFrame.clearSpeedModifiers();
            this.transitionFrame.clearSpeedModifiers();
    }

    /**
     * Renders the view of the series when required.
     * @param animate If true the series will attempt to animate from the last frame to the current frame.
    */
    public void renderSeriesOverride(boolean animate)
    {
        // Builds the current frame and either animates towards it or draws it directly.
        super.renderSeriesOverride(animate);

        // Buckets are recalculated before validation, because validateSeries checks the bucket
        // size.
        this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());

        // An invalid view returns here, after the view has been cleared.
        if (this.clearAndAbortIfInvalid(this.getView())) return;

        // When preparation is skipped, whichever frame is on screen is redrawn: the transition
        // frame during animation, otherwise the current frame.
        if (this.getSkipPrepare())
        {
            if (this.animationActive()) this.renderFrame(this.transitionFrame, this.getFinancialView());
            else this.renderFrame(this.currentFrame, this.getFinancialView());
            return;
        }

        if (shouldAnimate(animate))
        {
            // The frames are recycled: the old previous object becomes the one about to be
            // rebuilt.
            CategoryFrame previous = this.previousFrame;

            if (this.animationActive())
            {
                // Pending animator work is flushed so the transition frame is final before it
                // becomes the previous frame.
                if (this.getAnimator().getNeedsFlush()) this.getAnimator().flush();
                this.previousFrame = this.transitionFrame;
                this.transitionFrame = previous;
            }
            else
            {
                // Example: with frames A as previous and B as current and no animation running,
                // previous becomes B and current becomes A. A is then cleared and rebuilt by
                // prepareFrame.
                this.previousFrame = this.currentFrame;
                this.currentFrame = previous;
            }

            // prepareFrame clears the recycled object first, so it holds none of its old content.
            this.prepareFrame(this.currentFrame, this.getFinancialView());

            // For a transition-in, the animator is stopped and given the transition-in duration
            // and easing. The ordinary transition easing is used when none is set for
            // transition-in.
            if (this.getTransitionInViable())
            {
                this.getAnimator().stop();
                this.getAnimator().setIntervalMilliseconds((int)this.getTotalTransitionInMilliseconds());
                this.getAnimator().setEasingFunction(this.getTransitionInEasingFunction() != null ? this.getTransitionInEasingFunction() : this.getTransitionEasingFunction());

                // Passes the previous and current frames to the preparer, with orientation, both
                // axes, the configured and default mode and speed type, the world-zero function
                // and the viewport.
                this.getSourceFramePreparer().prepareSourceFrame(this.previousFrame, this.currentFrame, this.getIsVertical(), this.getXAxis(), this.getYAxis(), this.getTransitionInMode(), this.getDefaultTransitionInMode(), this.getTransitionInSpeedType(), this.getDefaultTransitionInSpeedType(), new Func__1<Double>() { public Double invoke() {return FinancialSeriesImplementation.this.getWorldZeroValue(FinancialSeriesImplementation.this.getFinancialView());}}, this.getFinancialView().getViewport());
            }

            // The interrupt check runs after both frames are ready and before the animation
            // starts.
            this.checkTransitionInterrupted();

            this.startAnimation();

            // Viable is consumed once the animation has started, and in-progress is set. The
            // TransitionProgress case reads in-progress to restore the ordinary animator settings
            // at 1.0.
            if (this.getTransitionInViable())
            {
                this.setTransitionInViable(false);
                this.setTransitionInIsInProgress(true);
            }
        }
        else
        {
            // Without animation the current frame is prepared and drawn straight away; the frame
            // fields are not swapped.
            this.prepareFrame(this.currentFrame, this.getFinancialView());
            this.renderFrame(this.currentFrame, this.getFinancialView());
        }
    }

    /**
     * The callback function to provide the typical and basedOn columns for the Financial Calculations.  If this is specified, the typical and basedON are calculated using this function.
    */
    public FinancialEventHandler typical = null;
    
    /**
     * Keeps one handler and replaces any previous one. When it is set, getTypicalColumn calls it
     * with a new data source over all items. If the data source's typical column is non-null
     * afterwards, that column's values are enumerated instead of the computed average.
     */
    public void setTypical(FinancialEventHandler handler)
    {
        this.typical = handler;
    }
    public FinancialEventHandler getTypical()
    {
        return this.typical;
    }

    /**
     * The callback function to provide the columns to check for the typical.
    */
    public FinancialEventHandler typicalBasedOn = null;
    
    /**
     * Keeps one handler. fetchTypicalBasedOn calls it to get the column names the typical values
     * depend on, and uses the result only if it is a non-empty list.
     */
    public void setTypicalBasedOn(FinancialEventHandler handler)
    {
        this.typicalBasedOn = handler;
    }
    public FinancialEventHandler getTypicalBasedOn()
    {
        return this.typicalBasedOn;
    }

    // Checks that if we are basing on a column, it actually exists
    protected boolean validateBasedOn(IList__1<String> basedOn)
    {
        // Null entries and names other than the five column names are skipped. The method returns
        // false at the first named column that is null. Example: ["HighColumn", "Foo"] with no
        // high column gives false; an empty list gives true.
        IEnumerator__1<String> en = basedOn.getEnumerator();
        while (en.moveNext())
        {
            String col = en.getCurrent();
            if (col == null) continue;
            switch (col)
            {
                case HighColumnPropertyName:
                    if (this.getHighColumn() == null) return false;
                    break;

                case LowColumnPropertyName:
                    if (this.getLowColumn() == null) return false;
                    break;

                case OpenColumnPropertyName:
                    if (this.getOpenColumn() == null) return false;
                    break;

                case CloseColumnPropertyName:
                    if (this.getCloseColumn() == null) return false;
                    break;

                case VolumeColumnPropertyName:
                    if (this.getVolumeColumn() == null) return false;
                    break;

                default:
                    break;
            }
        }

        return true;
    }

    // Helper property if we are sorting by XAxis
    public boolean getXAxisSortRequired()
    {
        // True when the X axis implements ISortingAxis; the sorted indices themselves may still be
        // null.
        return this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null;
    }

    protected boolean hasTypical()
    {
        return this.getTypical() != null;
    }

    /**
     * Expects a typical handler to be set; getTypicalColumn checks hasTypical before calling.
     */
    protected void callTypical(FinancialEventArgs args)
    {
        this.getTypical().invoke(this, args);
    }

    /**
     * Each getEnumerator call returns a new enumerator with its own state, so the sequence can be
     * walked more than once. Work, including calling the typical handler, starts on the first
     * moveNext rather than when the enumerable is created.
     */
    protected IEnumerable__1<Double> getTypicalColumn()
    {
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
        {
            public IEnumerator getEnumeratorObject()
            {
                return getEnumerator();
            }

            @Override
            public IEnumerator__1<Double> getEnumerator()
            {
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
                {
                    // 0: not started, 1: user-specified values, 2: calculated values, 3: finished
                    private int state = 0;
                    private Double current;
                    private IEnumerator__1<Double> userValues;
                    private boolean useSorted;
                    private IList__1<Integer> sorted;
                    private int count;
                    private int i;

                    @Override
                    public Object getCurrentObject()
                    {
                        return current;
                    }

                    @Override
                    public Double getCurrent()
                    {
                        return current;
                    }

                    @Override
                    public boolean moveNext()
                    {
                        FinancialSeriesImplementation series = FinancialSeriesImplementation.this;
                        if (state == 0)
                        {
                            // State 2 is the default. It changes to 1 only if the handler leaves a
                            // non-null typical column on the data source.
                            state = 2;
                            if (series.hasTypical())
                            {
                                // The data source covers the whole items source, from 0 to its
                                // count.
                                FinancialCalculationDataSource dataSource = series.provideDataSource(0, series.getFastItemsSource().getCount());
                                // call the callback function with the calculations and the data source
                                series.callTypical(new FinancialEventArgs(0, series.getFastItemsSource().getCount(), dataSource, series.provideSupportingCalculations(dataSource)));
                                if (dataSource.getTypicalColumn() != null)
                                {
                                    userValues = dataSource.getTypicalColumn().getEnumerator();
                                    state = 1;
                                }
                            }

                            // The count and the sorted order are captured once, on the first call.
                            if (state == 2)
                            {
                                // The sorted order is used only when the axis sorts and its sorted
                                // indices exist.
                                useSorted = series.getXAxisSortRequired() && ((ISortingAxis)series.getXAxis()).getSortedIndices() != null;
                                count = series.getFastItemsSource().getCount();
                                if (useSorted) sorted = ListCaster.toIListInt(((ISortingAxis)series.getXAxis()).getSortedIndices());
                                i = 0;
                            }
                        }

                        if (state == 1)
                        {
                            if (userValues.moveNext())
                            {
                                current = userValues.getCurrent();
                                return true;
                            }
                            // After the user values run out the state is 3, so every later call
                            // falls through to false.
                            state = 3;
                            return false;
                        }

                        if (state == 2)
                        {
                            if (i < count)
                            {
                                int index = useSorted ? sorted.getItem(i) : i;
                                // Average of high, low and close at the item, in sorted order when
                                // used. Example: high 12, low 8, close 10 give 10. All three
                                // columns must exist; unboxing a null value throws
                                // NullPointerException.
                                current = ((double)series.getHighColumn().getItem(index) + (double)series.getLowColumn().getItem(index) + (double)series.getCloseColumn().getItem(index)) / 3.0;
                                i++;
                                return true;
                            }
                            state = 3;
                        }

                        return false;
                    }
                };
            }
        };
    }

    /**
     * True range per item in X order, using the previous item's close. As with getTypicalColumn,
     * each enumeration builds new state.
     */
    protected IEnumerable__1<Double> getTR()
    {
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
        {
            public IEnumerator getEnumeratorObject()
            {
                return getEnumerator();
            }

            @Override
            public IEnumerator__1<Double> getEnumerator()
            {
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
                {
                    private boolean started = false;
                    private Double current;
                    private boolean useSorted;
                    private IList__1<Integer> sorted;
                    private int count;
                    private int i;

                    @Override
                    public Object getCurrentObject()
                    {
                        return current;
                    }

                    @Override
                    public Double getCurrent()
                    {
                        return current;
                    }

                    private int itemIndex(int position)
                    {
                        return useSorted ? sorted.getItem(position) : position;
                    }

                    @Override
                    public boolean moveNext()
                    {
                        FinancialSeriesImplementation series = FinancialSeriesImplementation.this;
                        if (!started)
                        {
                            useSorted = series.getXAxisSortRequired() && ((ISortingAxis)series.getXAxis()).getSortedIndices() != null;
                            // The count comes from the high column, not the items source.
                            count = series.getHighColumn().getCount();
                            if (useSorted) sorted = ListCaster.toIListInt(((ISortingAxis)series.getXAxis()).getSortedIndices());
                            i = 0;
                            started = true;
                        }

                        if (i >= count) return false;

                        int index = itemIndex(i);
                        // The first item has no previous close, so its range is just high minus
                        // low.
                        if (i == 0)
                        {
                            current = series.makeSafe((double)series.getHighColumn().getItem(index) - (double)series.getLowColumn().getItem(index));
                        }
                        else
                        {
                            int previous = itemIndex(i - 1);
                            // The largest of high minus low, high minus previous close, and low
                            // minus previous close, the last two as absolute values, each passed
                            // through makeSafe. Example: high 15, low 11, previous close 9 give
                            // max(4, 6, 2) = 6. Previous means previous in sorted order when
                            // sorting applies.
                            current = Math.max(series.makeSafe((double)series.getHighColumn().getItem(index) - (double)series.getLowColumn().getItem(index)), Math.max(series.makeSafe(Math.abs((double)series.getHighColumn().getItem(index) - (double)series.getCloseColumn().getItem(previous))), series.makeSafe(Math.abs((double)series.getLowColumn().getItem(index) - (double)series.getCloseColumn().getItem(previous)))));
                        }
                        i++;
                        return true;
                    }
                };
            }
        };
    }

    /**
     * True low per item in X order. The count comes from the low column.
     */
    protected IEnumerable__1<Double> getTL()
    {
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
        {
            public IEnumerator getEnumeratorObject()
            {
                return getEnumerator();
            }

            @Override
            public IEnumerator__1<Double> getEnumerator()
            {
                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
                {
                    private boolean started = false;
                    private Double current;
                    private boolean useSorted;
                    private IList__1<Integer> sorted;
                    private int count;
                    private int i;

                    @Override
                    public Object getCurrentObject()
                    {
                        return current;
                    }

                    @Override
                    public Double getCurrent()
                    {
                        return current;
                    }

                    private int itemIndex(int position)
                    {
                        return useSorted ? sorted.getItem(position) : position;
                    }

                    @Override
                    public boolean moveNext()
                    {
                        FinancialSeriesImplementation series = FinancialSeriesImplementation.this;
                        if (!started)
                        {
                            useSorted = series.getXAxisSortRequired() && ((ISortingAxis)series.getXAxis()).getSortedIndices() != null;
                            count = series.getLowColumn().getCount();
                            if (useSorted) sorted = ListCaster.toIListInt(((ISortingAxis)series.getXAxis()).getSortedIndices());
                            i = 0;
                            started = true;
                        }

                        if (i >= count) return false;

                        int index = itemIndex(i);
                        if (i == 0)
                        {
                            current = series.makeSafe((double)series.getLowColumn().getItem(index));
                        }
                        else
                        {
                            // The smaller of this low and the previous close. Example: low 11 and
                            // previous close 9 give 9. The first item uses its own low.
                            current = Math.min(series.makeSafe((double)series.getLowColumn().getItem(index)), series.makeSafe((double)series.getCloseColumn().getItem(itemIndex(i - 1))));
                        }
                        i++;
                        return true;
                    }
                };
            }
        };
    }

    // Safer guarantees of Ascending Order
    public IList__1<Double> makeReadOnlyAndEnsureSorted(IList__1<Double> column)
    {
        // Null in, null out. With a sorting axis that has sorted indices, the column is wrapped in
        // sorted order; otherwise it is wrapped as is.
        if (column == null) return null;
        if (this.getXAxisSortRequired() && ((ISortingAxis)this.getXAxis()).getSortedIndices() != null)
        {
            return new SafeSortedReadOnlyDoubleCollection(column, ListCaster.toIListInt(((ISortingAxis)this.getXAxis()).getSortedIndices()));
        }
        else return new SafeReadOnlyDoubleCollection(column);
    }

    /**
     * Re-entry guard. fetchTypicalBasedOn calls provideDataSource, which calls fetchTypicalBasedOn
     * again. While this flag is true the inner call skips the handler and returns the default
     * list, which stops the recursion.
     */
    private boolean _dontRenderTypical = false;

    /**
     * The default dependency list is High, Low and Close, matching the columns the computed
     * typical average reads.
     */
    protected IList__1<String> fetchTypicalBasedOn()
    {
        IList__1<String> ret = new List__1<String>(new TypeInfo(String.class));
        ret.add(HighColumnPropertyName);
        ret.add(LowColumnPropertyName);
        ret.add(CloseColumnPropertyName);
        IList__1<String> basedOn;
        if (this.getTypicalBasedOn() != null && this.getFastItemsSource() != null && !_dontRenderTypical)
        {
            _dontRenderTypical = true;
            FinancialCalculationDataSource dataSource = this.provideDataSource(0, this.getFastItemsSource().getCount());
            _dontRenderTypical = false;
            FinancialEventArgs args = new FinancialEventArgs(0, this.getFastItemsSource().getCount(), dataSource, this.provideSupportingCalculations(dataSource));
            this.getTypicalBasedOn().invoke(this, args);
            basedOn = args.getBasedOn();
            // An empty or null list from the handler falls back to the default.
            if (basedOn != null && basedOn.getCount() > 0) return basedOn;
        }
        
        return ret;
    }


    /**
     * Sorted copies of each column, built lazily by the matching *AsArray method and only while
     * the X axis sorts. dataUpdatedOverride keeps the non-null copies aligned with data changes.
     */
    private DoubleList _openArray;

    private DoubleList _highArray;

    private DoubleList _lowArray;

    private DoubleList _closeArray;

    private DoubleList _volumeArray;

    /**
     * With a sorting X axis, a sorted copy is built on first call and reused afterwards. Otherwise
     * the column's own array is returned. A null column gives null.
     */
    public double[] getOpenColumnAsArray()
    {
        if (this.getOpenColumn() == null) return null;
        if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            // Later calls reuse the cached copy; it is not rebuilt from the current sorted
            // indices.
            if (_openArray != null) return (double[])_openArray.asArray();
            DoubleList _arr = new DoubleList(this.getOpenColumn().getCount());
            IntList indices = ((ISortingAxis)this.getXAxis()).getSortedIndices();
            double[] _colArr = (double[])this.getOpenColumn().asArray();
            // Example: sorted indices [2, 0, 1] over column values [5, 7, 9] give [9, 5, 7].
            for (int i = 0; i < indices.getCount(); i++)
                _arr.add(_colArr[indices.inner[i]]);
            _openArray = _arr;
            return (double[])_openArray.asArray();
        }
        else
        {
            // Without a sorting axis the column's array is returned as is.
            return (double[])this.getOpenColumn().asArray();
        }

    }

    /**
     * Same caching and sorted copy as getOpenColumnAsArray, for the high column. The low, close
     * and volume versions follow the same pattern.
     */
    public double[] getHighColumnAsArray()
    {
        if (this.getHighColumn() == null) return null;
        if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            if (_highArray != null) return (double[])_highArray.asArray();
            DoubleList _arr = new DoubleList(this.getHighColumn().getCount());
            IntList indices = ((ISortingAxis)this.getXAxis()).getSortedIndices();
            double[] _colArr = (double[])this.getHighColumn().asArray();
            for (int i = 0; i < indices.getCount(); i++)
                _arr.add(_colArr[indices.inner[i]]);
            _highArray = _arr;
            return (double[])_highArray.asArray();
        }
        else
        {
            return (double[])this.getHighColumn().asArray();
        }

    }

    public double[] getLowColumnAsArray()
    {
        if (this.getLowColumn() == null) return null;
        if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            if (_lowArray != null) return (double[])_lowArray.asArray();
            DoubleList _arr = new DoubleList(this.getLowColumn().getCount());
            IntList indices = ((ISortingAxis)this.getXAxis()).getSortedIndices();
            double[] _colArr = (double[])this.getLowColumn().asArray();
            for (int i = 0; i < indices.getCount(); i++)
                _arr.add(_colArr[indices.inner[i]]);
            _lowArray = _arr;
            return (double[])_lowArray.asArray();
        }
        else
        {
            return (double[])this.getLowColumn().asArray();
        }

    }

    public double[] getCloseColumnAsArray()
    {
        if (this.getCloseColumn() == null) return null;
        if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            if (_closeArray != null) return (double[])_closeArray.asArray();
            DoubleList _arr = new DoubleList(this.getCloseColumn().getCount());
            IntList indices = ((ISortingAxis)this.getXAxis()).getSortedIndices();
            double[] _colArr = (double[])this.getCloseColumn().asArray();
            for (int i = 0; i < indices.getCount(); i++)
                _arr.add(_colArr[indices.inner[i]]);
            _closeArray = _arr;
            return (double[])_closeArray.asArray();
        }
        else
        {
            return (double[])this.getCloseColumn().asArray();
        }

    }

    public double[] getVolumeColumnAsArray()
    {
        if (this.getVolumeColumn() == null) return null;
        if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            if (_volumeArray != null) return (double[])_volumeArray.asArray();
            DoubleList _arr = new DoubleList(this.getVolumeColumn().getCount());
            IntList indices = ((ISortingAxis)this.getXAxis()).getSortedIndices();
            double[] _colArr = (double[])this.getVolumeColumn().asArray();
            for (int i = 0; i < indices.getCount(); i++)
                _arr.add(_colArr[indices.inner[i]]);
            _volumeArray = _arr;
            return (double[])_volumeArray.asArray();
        }
        else
        {
            return (double[])this.getVolumeColumn().asArray();
        }

    }

    /**
     * Keeps the cached sorted arrays in step with item changes. The work is done only while the X
     * axis sorts, and a null cache stays null.
     */
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
    {
        super.dataUpdatedOverride(action, position, count, propertyName);

        // The base call runs first. The loops below read the sorted indices at the changed
        // positions, so they expect those indices to cover the changed items already.
        if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
        {
            IntList indices = ((ISortingAxis)this.getXAxis()).getSortedIndices();
            switch (action)
            {
                case INSERT:
                        // Each inserted position takes the value of the item the sorted indices
                        // point to at that position. Example: position 3 and count 2 insert at
                        // positions 3 and 4.
                        for (int i = position; i < position + count; i++)
                        {
                        int index = indices.inner[i];
                        if (_openArray != null) _openArray.insert(i, (double)this.getOpenColumn().getItem(index));
                        if (_highArray != null) _highArray.insert(i, (double)this.getHighColumn().getItem(index));
                        if (_lowArray != null) _lowArray.insert(i, (double)this.getLowColumn().getItem(index));
                        if (_closeArray != null) _closeArray.insert(i, (double)this.getCloseColumn().getItem(index));
                        if (_volumeArray != null) _volumeArray.insert(i, (double)this.getVolumeColumn().getItem(index));
                        }

                    break;

                case REMOVE:
                    // Removes the same position range from every existing cache.
                    if (_openArray != null) _openArray.removeRange(position, count);
                    if (_highArray != null) _highArray.removeRange(position, count);
                    if (_lowArray != null) _lowArray.removeRange(position, count);
                    if (_closeArray != null) _closeArray.removeRange(position, count);
                    if (_volumeArray != null) _volumeArray.removeRange(position, count);
                    break;
                case RESET:
                    if (_openArray != null) _openArray = new DoubleList();
                    if (_highArray != null) _highArray = new DoubleList();
                    if (_lowArray != null) _lowArray = new DoubleList();
                    if (_closeArray != null) _closeArray = new DoubleList();
                    if (_volumeArray != null) _volumeArray = new DoubleList();
                    break;

                case CHANGE:
                case REPLACE:
                    // Overwrites values in place at positions position to position plus count
                    // minus 1, through each sorted index; the cache lengths do not change.
                    for (int j = position; j < position + count; j++)
                    {
                        int changedIndex = indices.inner[j];
                        if (_openArray != null) _openArray.inner[j] = (double)this.getOpenColumn().getItem(changedIndex);
                        if (_highArray != null) _highArray.inner[j] = (double)this.getHighColumn().getItem(changedIndex);
                        if (_lowArray != null) _lowArray.inner[j] = (double)this.getLowColumn().getItem(changedIndex);
                        if (_closeArray != null) _closeArray.inner[j] = (double)this.getCloseColumn().getItem(changedIndex);
                        if (_volumeArray != null) _volumeArray.inner[j] = (double)this.getVolumeColumn().getItem(changedIndex);
                    }

                    break;

                default:
                    break;
            }
        }

    }

    // Convenience method to appropriately setup the Enumerables & their arguments properly for the FinancialCalculationDataSource
    protected FinancialCalculationDataSource provideDataSource(int position, int count)
    {
        // Every column is wrapped read-only, in sorted order when the axis sorts, so calculations
        // see values in X order.
        IList__1<Double> readOnlyOpenColumn = this.makeReadOnlyAndEnsureSorted(this.getOpenColumn());
        IList__1<Double> readOnlyCloseColumn = this.makeReadOnlyAndEnsureSorted(this.getCloseColumn());
        IList__1<Double> readOnlyHighColumn = this.makeReadOnlyAndEnsureSorted(this.getHighColumn());
        IList__1<Double> readOnlyLowColumn = this.makeReadOnlyAndEnsureSorted(this.getLowColumn());
        IList__1<Double> readOnlyVolumeColumn = this.makeReadOnlyAndEnsureSorted(this.getVolumeColumn());

        // These lists name the columns the true range and true low sequences read.
        List__1<String> trueRangeBasedOn = new List__1<String>(new TypeInfo(String.class));
        trueRangeBasedOn.add(HighColumnPropertyName);
        trueRangeBasedOn.add(LowColumnPropertyName);
        trueRangeBasedOn.add(CloseColumnPropertyName);

        List__1<String> trueLowBasedOn = new List__1<String>(new TypeInfo(String.class));
        trueLowBasedOn.add(LowColumnPropertyName);
        trueLowBasedOn.add(CloseColumnPropertyName);

        FinancialCalculationDataSource dataSource = new FinancialCalculationDataSource();
        // fetchTypicalBasedOn may call the typicalBasedOn handler. The re-entry guard stops the
        // nested data source built there from repeating that call.
        dataSource.setTypicalColumn(new CalculatedColumn(new SafeEnumerable(this.getTypicalColumn()), this.fetchTypicalBasedOn()));
        dataSource.setTrueRange(new CalculatedColumn(new SafeEnumerable(this.getTR()), trueRangeBasedOn));
        dataSource.setTrueLow(new CalculatedColumn(new SafeEnumerable(this.getTL()), trueLowBasedOn));
        dataSource.setOpenColumn(readOnlyOpenColumn);
        dataSource.setCloseColumn(readOnlyCloseColumn);
        dataSource.setHighColumn(readOnlyHighColumn);
        dataSource.setLowColumn(readOnlyLowColumn);
        dataSource.setVolumeColumn(readOnlyVolumeColumn);
        dataSource.setCalculateFrom(position);
        dataSource.setCalculateCount(count);
        // Minimum and maximum start as NaN.
        dataSource.setMinimumValue(java.lang.Double.NaN);
        dataSource.setMaximumValue(java.lang.Double.NaN);
        // The total count is 0 without an items source. The calculation start and count are stored
        // exactly as given.
        dataSource.setCount(this.getFastItemsSource() != null ? this.getFastItemsSource().getCount() : 0);
        return dataSource;
    }

    /**
     * Turns NaN and both infinities into 0.0 and passes every other value through. Example:
     * 1.0/0.0 becomes 0.0.
     */
    public double makeSafe(double value)
    {
        if (java.lang.Double.isInfinite(value) || java.lang.Double.isNaN(value)) return 0.0;
        else return value;
    }

    /**
     * Builds the strategy objects that financial calculations can call. The four period-based
     * averages and sums depend on no columns. The volume oscillator averages depend on Volume. The
     * price oscillator averages reuse the typical column's dependency list from the given data
     * source, which must therefore have a typical column.
     */
    protected FinancialCalculationSupportingCalculations provideSupportingCalculations(FinancialCalculationDataSource dataSource)
    {
        FinancialCalculationSupportingCalculations calculations = new FinancialCalculationSupportingCalculations();
        // Each strategy forwards to the matching static helper on SeriesImplementation with the
        // source sequence and period.
        calculations.setEMA(new ColumnSupportingCalculation(new SupportingCalculationStrategy(null, "Lorvotor.Controls.Charts.Series.EMA")
        {
            @Override
            public IEnumerable__1<Double> invoke(IEnumerable__1<Double> source, int period)
            {
                return SeriesImplementation.eMA(source, period);
            }
        }, new List__1<String>(new TypeInfo(String.class))));
        calculations.setSMA(new ColumnSupportingCalculation(new SupportingCalculationStrategy(null, "Lorvotor.Controls.Charts.Series.SMA")
        {
            @Override
            public IEnumerable__1<Double> invoke(IEnumerable__1<Double> source, int period)
            {
                return SeriesImplementation.sMA(source, period);
            }
        }, new List__1<String>(new TypeInfo(String.class))));
        calculations.setSTDEV(new ColumnSupportingCalculation(new SupportingCalculationStrategy(null, "Lorvotor.Controls.Charts.Series.STDEV")
        {
            @Override
            public IEnumerable__1<Double> invoke(IEnumerable__1<Double> source, int period)
            {
                return SeriesImplementation.sTDEV(source, period);
            }
        }, new List__1<String>(new TypeInfo(String.class))));
        calculations.setMovingSum(new ColumnSupportingCalculation(new SupportingCalculationStrategy(null, "Lorvotor.Controls.Charts.Series.MovingSum")
        {
            @Override
            public IEnumerable__1<Double> invoke(IEnumerable__1<Double> source, int period)
            {
                return SeriesImplementation.movingSum(source, period);
            }
        }, new List__1<String>(new TypeInfo(String.class))));

        // The short and long volume averages are exponential averages of the volume column over
        // the data source's short and long periods.
        List__1<String> shortVolumeBasedOn = new List__1<String>(new TypeInfo(String.class));
        shortVolumeBasedOn.add(VolumeColumnPropertyName);
        calculations.setShortVolumeOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy()
        {
            @Override
            public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds1)
            {
                return SeriesImplementation.eMA(ds1.getVolumeColumn(), ds1.getShortPeriod());
            }
        }, shortVolumeBasedOn));

        List__1<String> longVolumeBasedOn = new List__1<String>(new TypeInfo(String.class));
        longVolumeBasedOn.add(VolumeColumnPropertyName);
        calculations.setLongVolumeOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy()
        {
            @Override
            public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds2)
            {
                return SeriesImplementation.eMA(ds2.getVolumeColumn(), ds2.getLongPeriod());
            }
        }, longVolumeBasedOn));

        // The price averages are exponential averages of the typical column over the short and
        // long periods.
        calculations.setShortPriceOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy()
        {
            @Override
            public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds3)
            {
                return SeriesImplementation.eMA(ds3.getTypicalColumn(), ds3.getShortPeriod());
            }
        }, dataSource.getTypicalColumn().getBasedOn()));
        calculations.setLongPriceOscillatorAverage(new DataSourceSupportingCalculation(new ProvideColumnValuesStrategy()
        {
            @Override
            public IEnumerable__1<Double> invoke(FinancialCalculationDataSource ds4)
            {
                return SeriesImplementation.eMA(ds4.getTypicalColumn(), ds4.getLongPeriod());
            }
        }, dataSource.getTypicalColumn().getBasedOn()));
        // Adapters that turn an index-to-value function into a sequence, with or without a range.
        calculations.setToEnumerableRange(new Func__4<Func__2<Integer, Double>, Integer, Integer, IEnumerable__1<Double>>(null, "Lorvotor.Controls.Charts.Series.ToEnumerableRange")
        {
            @Override
            public IEnumerable__1<Double> invoke(Func__2<Integer, Double> arg1, Integer arg2, Integer arg3)
            {
                return SeriesImplementation.toEnumerableRange(arg1, arg2, arg3);
            }
        });
        calculations.setToEnumerable(new Func__3<Func__2<Integer, Double>, Integer, IEnumerable__1<Double>>(null, "Lorvotor.Controls.Charts.Series.ToEnumerable")
        {
            @Override
            public IEnumerable__1<Double> invoke(Func__2<Integer, Double> arg1, Integer arg2)
            {
                return SeriesImplementation.toEnumerable(arg1, arg2);
            }
        });
        // Exposes makeSafe so calculations can clean NaN and infinite values the same way this
        // class does.
        calculations.setMakeSafe(new Func__2<Double, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.MakeSafe")
        {
            @Override
            public Double invoke(Double arg1)
            {
                return FinancialSeriesImplementation.this.makeSafe(arg1);
            }
        });
        return calculations;
    }

    /**
     * Implements IHasCategoryAxis by returning the X axis, which may be null.
     */
    public CategoryAxisBaseImplementation getAssociatedCategoryAxis()
    {
        return this.getXAxis();
    }



    /**
     * Frame created in the constructor and used only for thumbnail rendering.
     */
    private CategoryFrame setThumbnailFrame(CategoryFrame value)
    {
            this._thumbnailFrame = value;
            return value;
    }

    private CategoryFrame getThumbnailFrame()
    {
            return this._thumbnailFrame;
    }

    private CategoryFrame _thumbnailFrame;

    /**
     * Redraws the thumbnail only when it is marked dirty; otherwise the surface is just prepared.
     */
    public void renderThumbnail(Rect viewportRect, RenderSurface surface)
    {
        super.renderThumbnail(viewportRect, surface);
        // A clean thumbnail keeps its previous drawing; only the surface is prepared.
        if (!this.getThumbnailDirty())
        {
            this.getView().prepSurface(surface);
            return;
        }

        FinancialSeriesView thumbnailView = (FinancialSeriesView)Caster.dynamicCast(getThumbnailView(), FinancialSeriesView.class);
        this.getView().prepSurface(surface);
        // Buckets are calculated on the thumbnail view, separately from the main view.
        thumbnailView.getBucketCalculator().calculateBuckets(this.getResolution());
        if (this.clearAndAbortIfInvalid(this.getThumbnailView()))
        {
            return;
        }

        // The skip flag holds for a single render and is cleared right after, so the next dirty
        // render prepares the frame again.
        if (!this.getSkipThumbnailPrepare())
        {
            this.prepareFrame(this.getThumbnailFrame(), thumbnailView);
        }

        // Dirty is cleared only after a successful render; an invalid view returns above with the
        // thumbnail still dirty.
        this.setSkipThumbnailPrepare(false);
        this.renderFrame(this.getThumbnailFrame(), thumbnailView);
        this.setThumbnailDirty(false);
    }

    private CategoryFrame setAlternateFrame(CategoryFrame value)
    {
            this._alternateFrame = value;
            return value;
    }

    private CategoryFrame getAlternateFrame()
    {
            return this._alternateFrame;
    }

    private CategoryFrame _alternateFrame;

    /**
     * Renders a named alternate view into the given surface. The view is looked up by identifier
     * and must be a FinancialSeriesView. Buckets are calculated on that view, and a dedicated
     * alternate frame is cleared, prepared and drawn.
     */
    public void renderAlternateView(Rect viewportRect, Rect windowRect, RenderSurface surface, String viewIdentifier, double effectiveScalingRatio)
    {
        super.renderAlternateView(viewportRect, windowRect, surface, viewIdentifier, effectiveScalingRatio);

        SeriesView view = (SeriesView)this.getAlternateViews().getItem(viewIdentifier);
        FinancialSeriesView financialSeriesView = (FinancialSeriesView)view;

        financialSeriesView.getBucketCalculator().calculateBuckets(this.getResolution());
        view.prepAltSurface(surface);

        if (this.clearAndAbortIfInvalid(financialSeriesView)) return ;
        // The alternate frame is created on first use with the same argument as the thumbnail
        // frame, then reused.
        if (this.getAlternateFrame() == null) this.setAlternateFrame(new CategoryFrame(3));
        this.getAlternateFrame().clearFrame();
        this.prepareFrame(this.getAlternateFrame(), financialSeriesView);
        this.renderFrame(this.getAlternateFrame(), financialSeriesView);
    }

    /**
     * Returns the other axis of the pair. If X and Y are the same object, or the argument and the
     * X axis are both null, the first check wins and Y is returned. Any other axis gives null.
     */
    public AxisImplementation getMatchingAxis(AxisImplementation axis)
    {
        if (this.getXAxis() == axis) return this.getYAxis();
        if (this.getYAxis() == axis) return this.getXAxis();
        return null;
    }
}
