/*
 * Implements the shared behaviour of a numeric scatter series. It binds a numeric X axis and a
 * numeric Y axis, turns two member paths into double columns registered on the fast items source,
 * and draws markers, a trend line and optional error bars from those columns. Property changes
 * arrive in propertyUpdatedOverride, which re-registers columns and axes and asks for a redraw;
 * data changes arrive in dataUpdatedOverride. renderSeriesOverride caches the viewport and window,
 * runs prepareFrame to fill a ScatterFrame with cached points, winnowed markers, trend line points
 * and error-bar sizes, then runs renderFrame to push that frame to a ScatterBaseView. prepareFrame
 * and renderFrame each store a fresh ScatterAxisInfoCache first, and the helpers they call read
 * axes and inversion flags from it, while thumbnails and alternate views reuse the same
 * prepare-then-render pair on their own frames.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Satisfies ISupportsErrorBars by handing back its own X and Y axes, so error bars are measured on
 * the same axes as the markers.
 */
abstract class ScatterBaseImplementation extends MarkerSeriesImplementation implements ISupportsErrorBars
{

	/**
	 * Typed copy of the view stored by onViewCreated; property handling, frame preparation and
	 * visual data export reach the trend line manager through it, so those paths expect
	 * onViewCreated to have run first.
	 */
	private ScatterBaseView _scatterView;
	/**
	 * Every series view is a ScatterBaseView bound to this series; onViewCreated casts the created
	 * view back to that type, so a subclass returning another view type from here would fail that
	 * cast.
	 */
	@Override
	protected SeriesView createView()
	{
		return new ScatterBaseView(this);
	}
	/**
	 * Base handling runs first, then the same view object is kept under its scatter type for the
	 * later trend line, marker and error-bar calls.
	 */
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		setScatterView((ScatterBaseView)view);
	}


	public ScatterBaseView setScatterView(ScatterBaseView value)
	{
		_scatterView = value;
		return value;
	}
	
	public ScatterBaseView getScatterView()
	{
		return _scatterView;
	}

    @Override
    public boolean getIsScatter()
    {
    	return true;
    }

    /**
     * The thumbnail frame starts non-null so renderThumbnail can render it even when a prepare is
     * skipped; both cached rects start empty, which getViewInfo reads as nothing cached and
     * answers from the live view instead.
     */
    public ScatterBaseImplementation()
    {
		setThumbnailFrame(new ScatterFrame());
		_cachedWindowRect = Rect.getEmpty();
		_cachedViewportRect = Rect.getEmpty();
	}
	
	/**
	 * Snapshot of the axes, their inversion flags and, when built by prepareFrame, the items
	 * source, taken at the start of each prepare or render pass; calculateCachedPoints, the
	 * error-bar sizing methods and getMarkerLocations read it instead of the live properties.
	 */
	private ScatterAxisInfoCache _axisInfoCache;
	
	public ScatterAxisInfoCache setAxisInfoCache(ScatterAxisInfoCache value)
	{
		_axisInfoCache = value;
		return value;
	}
	
	public ScatterAxisInfoCache getAxisInfoCache()
	{
		return _axisInfoCache;
	}
	
    /**
     * The name sent with every X axis change notification; propertyUpdatedOverride maps the same
     * string "XAxis" to its axis re-registration case.
     */
    public static final String XAxisPropertyName = "XAxis";

	/**
	 * Stores the axis in the dependency property; its change callback raises the XAxis
	 * notification with the old and new axis, whose case in propertyUpdatedOverride deregisters
	 * the series from the old axis and registers it with the new one.
	 */
	public NumericXAxisImplementation setXAxis(NumericXAxisImplementation value)
	{
		this.setValue(ScatterBaseImplementation.xAxisProperty, value);		
		return value;
	}
	public NumericXAxisImplementation getXAxis()
	{
		return (NumericXAxisImplementation)this.getValue(ScatterBaseImplementation.xAxisProperty);
	}

	/**
	 * Default is null, so a new series has no X axis and validateSeries rejects it until one is
	 * assigned.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(ScatterBaseImplementation.XAxisPropertyName, NumericXAxisImplementation.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged(ScatterBaseImplementation.XAxisPropertyName, e.getOldValue(), e.getNewValue()); } }));
	
    public static final String YAxisPropertyName = "YAxis";

	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		this.setValue(ScatterBaseImplementation.yAxisProperty, value);		
		return value;
	}
	public NumericYAxisImplementation getYAxis()
	{
		return (NumericYAxisImplementation)this.getValue(ScatterBaseImplementation.yAxisProperty);
	}

	/**
	 * Same pattern as the X axis: null by default, with each change reported under "YAxis"
	 * together with its old and new value.
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(ScatterBaseImplementation.YAxisPropertyName, NumericYAxisImplementation.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged(ScatterBaseImplementation.YAxisPropertyName, e.getOldValue(), e.getNewValue()); } }));
	
    public static final String XMemberPathPropertyName = "XMemberPath";

	/**
	 * The path is read by registerDoubleColumn to build the X column; a change rebuilds the column
	 * only while an items source is present, otherwise the column is built when a source is later
	 * assigned.
	 */
	public String setXMemberPath(String value)
	{
		this.setValue(ScatterBaseImplementation.xMemberPathProperty, value);		
		return value;
	}
	public String getXMemberPath()
	{
		return (String)this.getValue(ScatterBaseImplementation.xMemberPathProperty);
	}

	/**
	 * Default null; the callback reports under "XMemberPath", which propertyUpdatedOverride
	 * handles in case 3.
	 */
	public static DependencyProperty xMemberPathProperty = DependencyProperty.register(ScatterBaseImplementation.XMemberPathPropertyName, String.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged(ScatterBaseImplementation.XMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));
	

    public static final String XColumnPropertyName = "XColumn";


	/**
	 * Unlike the axes and paths, the X column is a plain field with a private setter, so only this
	 * class replaces it, and always through setXColumn so that an "XColumn" notification follows.
	 */
	private IFastItemColumn__1<Double> xColumn;

	/**
	 * Compares by reference: storing the column already held raises nothing, so a repeated null
	 * assignment notifies once. The old value is read before the field is overwritten so the
	 * notification carries both values.
	 */
	private IFastItemColumn__1<Double> setXColumn(IFastItemColumn__1<Double> value)
	{
		if (this.xColumn != value)
		{
			IFastItemColumn__1<Double> oldValue = this.getXColumn();
			this.xColumn = value;
			this.raisePropertyChanged(ScatterBaseImplementation.XColumnPropertyName, oldValue, this.getXColumn());
		}
		return value;
	}

	public IFastItemColumn__1<Double> getXColumn()
	{
		return this.xColumn;
	}

    public static final String YMemberPathPropertyName = "YMemberPath";

	/**
	 * Mirror of setXMemberPath for the Y column; a change is handled in case 5 of
	 * propertyUpdatedOverride.
	 */
	public String setYMemberPath(String value)
	{
		this.setValue(ScatterBaseImplementation.yMemberPathProperty, value);		
		return value;
	}
	public String getYMemberPath()
	{
		return (String)this.getValue(ScatterBaseImplementation.yMemberPathProperty);
	}

	public static DependencyProperty yMemberPathProperty = DependencyProperty.register(ScatterBaseImplementation.YMemberPathPropertyName, String.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged(ScatterBaseImplementation.YMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));
	

    public static final String YColumnPropertyName = "YColumn";


	/**
	 * Mirrors the X column; prepareFrame, calculateCachedPoints and getMarkerLocations pair X and
	 * Y values by index, so both columns are meant to come from the same items source.
	 */
	private IFastItemColumn__1<Double> yColumn;

	/**
	 * Same reference test as setXColumn; a real change leads to the trend line reset and Y range
	 * update of case 6.
	 */
	private IFastItemColumn__1<Double> setYColumn(IFastItemColumn__1<Double> value)
	{
		if (this.yColumn != value)
		{
			IFastItemColumn__1<Double> oldValue = this.getYColumn();
			this.yColumn = value;
			this.raisePropertyChanged(ScatterBaseImplementation.YColumnPropertyName, oldValue, this.getYColumn());
		}
		return value;
	}

	public IFastItemColumn__1<Double> getYColumn()
	{
		return this.yColumn;
	}
	/**
	 * Stores the trend line kind handed to the trend line manager in prepareFrame; the switch in
	 * propertyUpdatedOverride only refreshes the thumbnail for it, so any main-view redraw depends
	 * on the trend line manager's answer at the top of that method.
	 */
	public TrendLineType setTrendLineType(TrendLineType value)
	{
		this.setValue(ScatterBaseImplementation.trendLineTypeProperty, value);		
		return value;
	}
	public TrendLineType getTrendLineType()
	{
		return (TrendLineType)this.getValue(ScatterBaseImplementation.trendLineTypeProperty);
	}

	/**
	 * Defaults to TrendLineType.NONE.
	 */
	public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, ScatterBaseImplementation.class, new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue()); } }));

	/**
	 * A brush change is handled by case 10, which refreshes the view's trend line brush through
	 * updateIndexedProperties.
	 */
	public Brush setTrendLineBrush(Brush value)
	{
		this.setValue(ScatterBaseImplementation.trendLineBrushProperty, value);		
		return value;
	}
	public Brush getTrendLineBrush()
	{
		return (Brush)this.getValue(ScatterBaseImplementation.trendLineBrushProperty);
	}

	public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue()); } }));

	/**
	 * ActualTrendLineBrush has no case in the switch of propertyUpdatedOverride; any reaction to
	 * it comes from the base class or the trend line manager.
	 */
	public Brush setActualTrendLineBrush(Brush value)
	{
		this.setValue(ScatterBaseImplementation.actualTrendLineBrushProperty, value);		
		return value;
	}
	public Brush getActualTrendLineBrush()
	{
		return (Brush)this.getValue(ScatterBaseImplementation.actualTrendLineBrushProperty);
	}

	public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue()); } }));
	public double setTrendLineThickness(double value)
	{
		this.setValue(ScatterBaseImplementation.trendLineThicknessProperty, value);		
		return value;
	}
	public double getTrendLineThickness()
	{
		return (Double)this.getValue(ScatterBaseImplementation.trendLineThicknessProperty);
	}

	/**
	 * The default is computed once, by DeviceUtils.toPixelUnits(1.5), when the class is
	 * initialized, and is then shared by every series that leaves the thickness unset.
	 */
	public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, ScatterBaseImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue()); } }));
	public LineCapType setTrendLineDashCap(LineCapType value)
	{
		this.setValue(ScatterBaseImplementation.trendLineDashCapProperty, value);		
		return value;
	}
	public LineCapType getTrendLineDashCap()
	{
		return (LineCapType)this.getValue(ScatterBaseImplementation.trendLineDashCapProperty);
	}

	/**
	 * Defaults to a flat cap.
	 */
	public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", LineCapType.class, ScatterBaseImplementation.class, new PropertyMetadata(LineCapType.FLAT, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue()); } }));
	
    public DoubleCollection setTrendLineDashArray(DoubleCollection value) { this.setValue(trendLineDashArrayProperty, value); return (DoubleCollection)value; }
    public DoubleCollection getTrendLineDashArray() { return (DoubleCollection)getValue(trendLineDashArrayProperty); }
    /**
     * Registered with only the change callback and no default value in its metadata.
     */
    public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, ScatterBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue()); } }));
	/**
	 * The period is handed to the trend line manager's prepareLine on each prepare pass; it
	 * defaults to 7.
	 */
	public int setTrendLinePeriod(int value)
	{
		this.setValue(ScatterBaseImplementation.trendLinePeriodProperty, value);		
		return value;
	}
	public int getTrendLinePeriod()
	{
		return (Integer)this.getValue(ScatterBaseImplementation.trendLinePeriodProperty);
	}

	public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, ScatterBaseImplementation.class, new PropertyMetadata(7, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue()); } }));
	

    public static final String MarkerCollisionAvoidancePropertyName = "MarkerCollisionAvoidance";

    public CollisionAvoidanceType setMarkerCollisionAvoidance(CollisionAvoidanceType value)
    {
    	this.setValue(markerCollisionAvoidanceProperty, value);
    	return value;
    }
    public CollisionAvoidanceType getMarkerCollisionAvoidance()
    {
    	return (CollisionAvoidanceType)this.getValue(markerCollisionAvoidanceProperty);
    }

    /**
     * Default NONE; a change is handled in case 7, which redraws the series and its thumbnail.
     */
    public static DependencyProperty markerCollisionAvoidanceProperty = DependencyProperty.register(MarkerCollisionAvoidancePropertyName, CollisionAvoidanceType.class, ScatterBaseImplementation.class, new PropertyMetadata(CollisionAvoidanceType.NONE, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged(MarkerCollisionAvoidancePropertyName, e.getOldValue(), e.getNewValue()); } }));
    //ISupportsErrorBars Interface implementation
    @Override
    public AxisImplementation getGetErrorBarsXAxis()
    {
    	// Null while no X axis is set; otherwise the same axis that places the markers.
    	return getXAxis();
    }
    @Override
    public AxisImplementation getGetErrorBarsYAxis()
    {
    	return getYAxis();
    }


	/**
	 * Default 1001; propertyUpdatedOverride has no case for it, so its effect depends on the code
	 * that reads the property.
	 */
	public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, ScatterBaseImplementation.class, new PropertyMetadata(1001, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue()); } }));


	public int setTrendLineZIndex(int value)
	{
		this.setValue(ScatterBaseImplementation.trendLineZIndexProperty, value);		
		return value;
	}
	
	public int getTrendLineZIndex()
	{
		return (Integer)this.getValue(ScatterBaseImplementation.trendLineZIndexProperty);
	}


    public static final String MaximumMarkersPropertyName = "MaximumMarkers";

    public int setMaximumMarkers(int value)
    {
    	this.setValue(ScatterBaseImplementation.maximumMarkersProperty, value);		
    	return  value;
    }
    public int getMaximumMarkers()
    {
    	return (Integer)this.getValue(ScatterBaseImplementation.maximumMarkersProperty);
    }
    /**
     * Default 400. The limit gates three things: prepLinePoints and prepareFrame only build points
     * when the shorter column holds at most this many values, and renderSeriesOverride turns
     * animation off when the items source holds more. With 401 items no cached points are computed
     * and changes render without animation.
     */
    public static DependencyProperty maximumMarkersProperty = DependencyProperty.register(MaximumMarkersPropertyName, Integer.class, ScatterBaseImplementation.class, new PropertyMetadata(400, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged(MaximumMarkersPropertyName, e.getOldValue(), e.getNewValue()); } }));
    
    /**
     * After the base invalidation, each axis that is set redraws itself without animation; a
     * missing axis is skipped.
     */
    @Override
    public void invalidateAxes()
    {
        super.invalidateAxes();

        if (getXAxis() != null)
        {
            getXAxis().renderAxis(false);
        }

        if (getYAxis() != null)
        {
            getYAxis().renderAxis(false);
        }
    }
    
    /**
     * Name used both for registration and for notifications; it is private, unlike the other
     * property names.
     */
    private static final String ErrorBarSettingsPropertyName = "ErrorBarSettings";
    public ScatterErrorBarSettings setErrorBarSettings(ScatterErrorBarSettings value)
    {
    	this.setValue(ScatterBaseImplementation.errorBarSettingsProperty, value);
    	return value;
    }
    public ScatterErrorBarSettings getErrorBarSettings()
    {
    	return (ScatterErrorBarSettings)(this.getValue(ScatterBaseImplementation.errorBarSettingsProperty));
    }

    /**
     * Default null, meaning no error bars: prepareErrorBars then prepares nothing and
     * renderErrorBars hides the bars.
     */
    public static DependencyProperty errorBarSettingsProperty = DependencyProperty.register(ErrorBarSettingsPropertyName, ScatterErrorBarSettings.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((ScatterBaseImplementation)sender).raisePropertyChanged(ErrorBarSettingsPropertyName, e.getOldValue(), e.getNewValue()); } }));
             

    /**
     * Maps property names to the case numbers of the switch in propertyUpdatedOverride. It is
     * static, built on the first property update of any instance and then shared by all of them.
     */
    private static HashMap<String, Integer> propertyUpdatedIndexes = null;
    
    /**
     * Base handling runs first, then the trend line manager sees every change, then the
     * name-specific case runs. Because getScatterView() is called unconditionally, the view must
     * exist before any property update reaches here.
     */
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        // A true answer from the trend line manager redraws the series and its thumbnail
        // independently of any case below, so one property can cause both this redraw and one from
        // its own case.
        if ((getScatterView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue)))
        {
            renderSeries(false);
            notifyThumbnailAppearanceChanged();
        }

        
        if (propertyUpdatedIndexes == null)
		{
			propertyUpdatedIndexes = new HashMap<String, Integer>();
			propertyUpdatedIndexes.put("FastItemsSource", 0);
			propertyUpdatedIndexes.put("XAxis", 1);
			propertyUpdatedIndexes.put("YAxis", 2);
			propertyUpdatedIndexes.put("XMemberPath", 3);
			propertyUpdatedIndexes.put("XColumn", 4);
			propertyUpdatedIndexes.put("YMemberPath", 5);
			propertyUpdatedIndexes.put("YColumn", 6);
			propertyUpdatedIndexes.put("MarkerCollisionAvoidance", 7);
			propertyUpdatedIndexes.put("MaximumMarkers", 8);
			propertyUpdatedIndexes.put("TransitionProgress", 9);
			propertyUpdatedIndexes.put("TrendLineBrush", 10);
			propertyUpdatedIndexes.put("ErrorBarSettings", 11);
			propertyUpdatedIndexes.put("TrendLineType", 12);
		}

        // Names not in the map give -1, which matches no case, leaving only the base and trend
        // line handling.
        int propertyIndex = propertyUpdatedIndexes.containsKey(propertyName)
			? propertyUpdatedIndexes.get(propertyName)
			: -1;
        switch (propertyIndex)
        {
			// New items source: columns are deregistered from the old source and cleared before
			// new ones are built from the current member paths. A value that fails the cast to
			// IFastItemsSource is skipped, so moving from a source to no source only clears the
			// columns.
			case 0:
	            if (Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class) != null)
	            {
	                ((IFastItemsSource)oldValue).deregisterColumn(getXColumn());
	                ((IFastItemsSource)oldValue).deregisterColumn(getYColumn());
	                setXColumn(null);
	                setYColumn(null);
	            }

	            if (Caster.<IFastItemsSource>dynamicCast(newValue, IFastItemsSource.class) != null)
	            {
	                setXColumn(registerDoubleColumn(getXMemberPath()));
	                setYColumn(registerDoubleColumn(getYMemberPath()));
	            }

	            // A false result from updateRange on either axis triggers a direct redraw. The ||
	            // short-circuits, so when the Y axis already returned false the X axis's
	            // updateRange is not called here.
	            if ((getYAxis() != null && (!getYAxis().updateRange())) || (getXAxis() != null && (!getXAxis().updateRange())))
	            {
	                renderSeries(false);
	            }

            	break;
            // New X axis: registration moves from the old axis to the new one first, and the
            // render decision follows.
            case 1:
                if (oldValue != null)
                {
                    ((AxisImplementation)oldValue).deregisterSeries(this);
                }

                if (newValue != null)
                {
                    ((AxisImplementation)newValue).registerSeries(this);
                }

                // Precedence groups this as A || (newValue == null && oldValue != null): it
                // redraws when the X axis returns false from updateRange, or when an axis was
                // removed, which lets the redraw find the series invalid through validateSeries
                // and clear it.
                if ((getXAxis() != null && (!getXAxis().updateRange())) || (newValue == null) && (oldValue != null))
                {
                    renderSeries(false);
                }
                notifyThumbnailAppearanceChanged();
                break;
            case 2:
                if (oldValue != null)
                {
                    ((AxisImplementation)oldValue).deregisterSeries(this);
                }

                if (newValue != null)
                {
                    ((AxisImplementation)newValue).registerSeries(this);
                }

                if ((getYAxis() != null && (!getYAxis().updateRange())) || (newValue == null) && (oldValue != null))
                {
                    renderSeries(false);
                }
				notifyThumbnailAppearanceChanged();
                break;
            // Changed X member path: with a source present the old X column is deregistered and a
            // new one registered, and setXColumn then raises "XColumn" (case 4). Without a source
            // nothing happens until case 0 registers both columns.
            case 3:
                if (getFastItemsSource() != null)
                {
                    getFastItemsSource().deregisterColumn(getXColumn());
                    setXColumn(registerDoubleColumn(getXMemberPath()));
                }

                break;
            // The trend line manager is reset before the X range update and any redraw it
            // triggers, so no redraw in this case runs against an unreset trend line manager.
            case 4:
            	getScatterView().getTrendLineManager().reset();

                if (getXAxis() != null && (!getXAxis().updateRange()))
                {
                    renderSeries(false);

                }
            	break;
            // Mirror of case 3 for the Y member path and Y column.
            case 5:
                if (getFastItemsSource() != null)
                {
                    getFastItemsSource().deregisterColumn(getYColumn());
                    setYColumn(registerDoubleColumn(getYMemberPath()));
                }

                break;
            // Mirror of case 4 for the Y column and Y axis.
            case 6:
            	getScatterView().getTrendLineManager().reset();

                if (getYAxis() != null && (!getYAxis().updateRange()))
                {
                    renderSeries(false);

                }
            	break;
            // Collision avoidance and the marker limit (case 8) only take effect in a new render
            // pass, so each change redraws the series and the thumbnail without animation.
            case 7:
                renderSeries(false);
				notifyThumbnailAppearanceChanged();
                break;
            case 8:
                renderSeries(false);
				notifyThumbnailAppearanceChanged();
                break;
            // Animation step: the transition frame is interpolated between the previous and
            // current frames for the current progress, then drawn with the viewport and window
            // cached for the duration of the step.
            case 9:
                // if we're in the middle of an animation of type Series,
				// set the current point to be its proper place in the animation
                this.transitionFrame.interpolate((float)this.getTransitionProgress(), this.previousFrame, this.currentFrame);

                // The rects are cached before the validity check so the finally block below always
                // restores the uncached state, also after the early return.
                cacheViewInfo();

                try
                {
                    if (clearAndAbortIfInvalid(getView()))
                    {
                        return;
                    }

                    
                    // at the end of the transition, render the final state
                    if (Math.round(getTransitionProgress() * 100000) / 100000d == 1)
                    {
                        renderFrame(currentFrame, getScatterView());
                    }
                    else
                    {
                        renderFrame(transitionFrame, getScatterView());
                    }
                }
                finally
                {
                    unCacheViewInfo();
                }
                break;
            // Goes through updateIndexedProperties, which refreshes the trend line brush on the
            // view when the series has a non-negative index.
            case 10:
            	this.updateIndexedProperties();
            	break;
            // New settings are linked back to this series before the redraw; removing them also
            // redraws, and renderErrorBars hides the bars on the next rendered frame because the
            // settings are then null.
            case 11:
                if(getErrorBarSettings() != null)
                    getErrorBarSettings().setSeries(this);
                renderSeries(false);
				notifyThumbnailAppearanceChanged();
                break;
			// Only the thumbnail is told here; the main redraw for a trend line type change
			// depends on the trend line manager check at the top of this method.
			case 12:
				notifyThumbnailAppearanceChanged();
				break;
        }


    }

    /**
     * Accepts an axis only when the dynamic cast to NumericYAxisImplementation succeeds; any other
     * axis type gives false.
     */
    public boolean canUseAsYAxis(Object axis)
    {
        if (Caster.<NumericYAxisImplementation>dynamicCast(axis, NumericYAxisImplementation.class) != null)
        {
            return true;
        }

        return false;
    }

    /**
     * Same test for numeric X axes.
     */
    public boolean canUseAsXAxis(Object axis)
    {
        if (Caster.<NumericXAxisImplementation>dynamicCast(axis, NumericXAxisImplementation.class) != null)
        {
            return true;
        }

        return false;
    }

    /**
     * An empty rect means nothing is cached; cacheViewInfo fills both and unCacheViewInfo empties
     * both.
     */
    private Rect _cachedViewportRect;
    private Rect _cachedWindowRect;
    /**
     * Three frames rotated by renderSeriesOverride: currentFrame holds the latest prepared state,
     * previousFrame the state an animation starts from, and transitionFrame the interpolated state
     * drawn while an animation runs.
     */
    public ScatterFrame previousFrame;
    public ScatterFrame transitionFrame;
    public ScatterFrame currentFrame;


    /**
     * Called from finally blocks so an exception or early return cannot leave stale rects that
     * getViewInfo would keep returning.
     */
    private void unCacheViewInfo()
    {
        _cachedViewportRect = Rect.getEmpty();
        _cachedWindowRect = Rect.getEmpty();
    }

    /**
     * Copies the live viewport and window into the cache through getViewInfo; if both are already
     * cached, getViewInfo hands the existing values back, so the call leaves them unchanged.
     */
    private void cacheViewInfo()
    {
		// ByRefParam wraps each rect so getViewInfo can replace it, and the results are copied
		// back into the fields afterwards.
		ByRefParam<Rect> tempRef__cachedViewportRect = new ByRefParam<Rect>(_cachedViewportRect);
		ByRefParam<Rect> tempRef__cachedWindowRect = new ByRefParam<Rect>(_cachedWindowRect);
		getViewInfo(tempRef__cachedViewportRect, tempRef__cachedWindowRect);
		_cachedViewportRect = tempRef__cachedViewportRect.value;
		_cachedWindowRect = tempRef__cachedWindowRect.value;
    }

    /**
     * A CHANGE to a named property matters only when the name equals the X or the Y member path;
     * with member paths "Price" and "Volume", a CHANGE to "Label" returns false and the event is
     * ignored.
     */
    protected boolean mustReact(String propertyName, com.lorvotor.controls.FastItemsSourceEventAction action)
    {
        // anything other than a change of an item always needs a reaction
        if (action != FastItemsSourceEventAction.CHANGE)
        {
            return true;
        }
        else if (propertyName == null)
        {
            // everything changed
            return true;
        }
        else if (!StringHelper.areEqual(getXMemberPath(), propertyName))
        {
            if (!StringHelper.areEqual(getYMemberPath(), propertyName))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Ignored events stop before the trend line manager sees them. Otherwise both axes update
     * their ranges; unlike case 0 of propertyUpdatedOverride, both updateRange calls always run,
     * and a false from either leads to a single animated redraw.
     */
    protected void dataUpdatedOverride(com.lorvotor.controls.FastItemsSourceEventAction action, int position, int count, String propertyName)
    {
        boolean refresh = false;

        if (!mustReact(propertyName, action))
        {
            return;
        }

        getScatterView().getTrendLineManager().dataUpdated(action, position, count, propertyName);

        if (getXAxis() != null)
        {
            if (!getXAxis().updateRange())
            {
                refresh = true;
            }
        }

        if (getYAxis() != null)
        {
            if (!getYAxis().updateRange())
            {
                refresh = true;
            }
        }

        if (refresh)
        {
            renderSeries(true);
        }
    }

    /**
     * Same as the two-argument form with no clipper, so points are copied into the frame
     * unclipped.
     */
    public void prepLinePoints(ScatterFrame frame)
    {
        prepLinePoints(frame, (Clipper)null);
    }
    /**
     * Rebuilds frame.getPoints() from the frame's line points in items-source order. The work runs
     * only while the shorter column holds at most getMaximumMarkers() values; above that the
     * method returns without touching frame.getPoints(), so earlier points stay.
     */
    public void prepLinePoints(ScatterFrame frame, Clipper clipper)
    {
        // A missing column counts as zero values, which makes count zero; the points are then
        // still cleared and rebuilt from the line points.
        int xCount = getXColumn() != null ? getXColumn().getCount() : 0;
        int yCount = getYColumn() != null ? getYColumn().getCount() : 0;
        int count = Math.min(xCount, yCount);

        if (count <= getMaximumMarkers())
        {
            //clear all the points
            frame.getPoints().clear();

            List__1<OwnedPoint> linePoints = new List__1<OwnedPoint>(new TypeInfo(OwnedPoint.class));

            // The line points are copied out of the frame's collection into a list so they can be
            // sorted.
            IEnumerator__1<OwnedPoint> en = frame.getLinePoints().getValues().getEnumerator();
			while (en.moveNext())
			{
				OwnedPoint point = (OwnedPoint) en.getCurrent();
				linePoints.add(point);
			}
            
			{
				final IFastItemsSource fastItemsSource = this.getFastItemsSource();
				// order the points by the position of their items in the source
				linePoints.sort(new Func__3<OwnedPoint, OwnedPoint, Integer>()
				{
					public Integer invoke(OwnedPoint p1, OwnedPoint p2)
					{
						// An item with a negative index sorts before every item in the source and
						// is then dropped by the index check in the loop below. Each comparison
						// calls indexOf twice, so sort cost also depends on that lookup.
						int index1 = fastItemsSource.indexOf(p1.getOwnerItem());
						int index2 = fastItemsSource.indexOf(p2.getOwnerItem());

						if (index1 < index2)
						{
							return -1;
						}
						else if (index1 > index2)
						{
							return 1;
						}
						else
						{
							return 0;
						}
					}
				});
			}

            // With a clipper, its output goes to frame.getPoints() and each point passes through
            // clipper.add; without one, each point is copied into a new Point.
            if (clipper != null)
            {
                clipper.setTarget(frame.getPoints());
            }

            IEnumerator__1<OwnedPoint> en1 = linePoints.getEnumerator();
			while (en1.moveNext())
			{
				OwnedPoint point = (OwnedPoint) en1.getCurrent();
				// Only points whose item still has a non-negative index in the current source are
				// kept.
				if (getFastItemsSource().indexOf(point.getOwnerItem()) >= 0)
				{
					if (clipper != null)
					{
						clipper.add(point.getPoint());
					}
					else
					{
						frame.getPoints().add(new Point(point.getPoint().getX(), point.getPoint().getY()));
					}
				}
			}
        }
    }

    /**
     * Reports the data range of the column tied to the given axis: minimum and maximum of the X
     * column for the X axis, of the Y column for the Y axis. It returns null for any other axis, a
     * null axis, or when the matching column has not been registered.
     */
    public AxisRange getRange(AxisImplementation axis)
    {
        AxisRange result = null;

        if (axis != null && axis == getXAxis() && getXColumn() != null)
        {
            result = new AxisRange((double)getXColumn().getMinimum(), (double)getXColumn().getMaximum());
        }

        if (axis != null && axis == getYAxis() && getYColumn() != null)
        {
            result = new AxisRange((double)getYColumn().getMinimum(), (double)getYColumn().getMaximum());
        }

        return result;
    }

    public Object getItem(Point world)
    {
        return null;
    }

    public int getItemIndex(Point world)
    {
        return -1;
    }

    /**
     * Scrolls the window so the item's point sits inside it. Positions are scaled with the unit
     * rect as both window and viewport, which yields coordinates in the same normalized space as
     * the window rect. The result is sent through the sync link, and the method returns true
     * whenever the item was found, even without a sync link to move anything.
     */
    public boolean scrollIntoView(Object item)
    {
        Rect windowRect = getSeriesViewer() != null ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewportRect = getSeriesViewer() != null ? getSeriesViewer().getViewportRect() : Rect.getEmpty();
        Rect unitRect = new Rect(0, 0, 1, 1);
        Rect effectiveViewportRect = getEffectiveViewportForUnitViewport(getView());
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(unitRect, unitRect, getXAxis() != null && getXAxis().getIsInverted(), effectiveViewportRect);
        ScalerParamsImplementation yParams = new ScalerParamsImplementation(unitRect, unitRect, getYAxis() != null && getYAxis().getIsInverted(), effectiveViewportRect);

        // No index is looked up while the window or viewport is empty or no items source is set;
        // the index -1 then leaves cx and cy NaN and the method returns false.
        int index = !windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && getFastItemsSource() != null ? getFastItemsSource().indexOf(item) : -1;
        // A coordinate stays NaN when its axis or column is missing or the index lies past the
        // column's end, and that direction is then not scrolled.
        double cx = getXAxis() != null && getXColumn() != null && index >= 0 && index < getXColumn().getCount() ? getXAxis().getScaledValue(getXColumn().getItem(index), xParams) : Double.NaN;
        double cy = getYAxis() != null && getYColumn() != null && index >= 0 && index < getYColumn().getCount() ? getYAxis().getScaledValue(getYColumn().getItem(index), yParams) : Double.NaN;

        // move the window when the item lies near or beyond its edges
        if (!Double.isNaN(cx))
        {
            // Near an edge the window is recentred so the item ends up 10% of the width inside
            // that edge: the new left is cx + 0.4w - 0.5w = cx - 0.1w. With left 0.2, width 0.5
            // and cx 0.22 (below 0.25), the new left is 0.17.
            if (cx < windowRect._left + 0.1 * windowRect._width)
            {
                cx += 0.4 * windowRect._width;
                windowRect.setX(cx - 0.5 * windowRect._width);
            }
            // On the right side the new left becomes cx - 0.9w, putting the item 10% of the width
            // inside the right edge; the vertical checks below follow the same rule with top,
            // bottom and height.
            if (cx > windowRect._right - 0.1 * windowRect._width)
            {
                cx -= 0.4 * windowRect._width;
                windowRect.setX(cx - 0.5 * windowRect._width);
            }
        }

        if (!Double.isNaN(cy))
        {
            if (cy < windowRect._top + 0.1 * windowRect._height)
            {
                cy += 0.4 * windowRect._height;
                windowRect.setY(cy - 0.5 * windowRect._height);
            }
            if (cy > windowRect._bottom - 0.1 * windowRect._height)
            {
                cy -= 0.4 * windowRect._height;
                windowRect.setY(cy - 0.5 * windowRect._height);
            }
        }

        if (getSyncLink() != null)
        {
            getSyncLink().windowNotify(getSeriesViewer(), windowRect);
        }

        return index >= 0;
    }

    /**
     * A viewport change redraws without animation, as does a window change below.
     */
    protected void viewportRectChangedOverride(Rect oldViewportRect, Rect newViewportRect)
    {
        renderSeries(false);

    }

    protected void windowRectChangedOverride(Rect oldWindowRect, Rect newWindowRect)
    {
        renderSeries(false);
    }

    /**
     * Fills frame.getCachedPoints() with one OwnedPoint per item for the first count indexes,
     * keyed by the item object and holding both the raw column values and the scaled position.
     * Scaling uses the axes and inversion flags from getAxisInfoCache(), so that cache must be set
     * first, as prepareFrame does.
     */
    public void calculateCachedPoints(ScatterBaseView view, ScatterFrame frame, int count, Rect windowRect, Rect viewportRect)
    {
        //reset the cached points.

        frame.setCachedPoints(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class), count));
            Point unscaledPoint, point;
        Rect effectiveViewportRect = getEffectiveViewport(view);
        IFastItemsSource itemsSource = getFastItemsSource();
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getAxisInfoCache().getXAxisIsInverted(), effectiveViewportRect);
        xParams.effectiveViewportRect = (getEffectiveViewport(view));
        ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getAxisInfoCache().getYAxisIsInverted(), effectiveViewportRect);
        yParams.effectiveViewportRect = (getEffectiveViewport(view));

        for (int i = 0;i < count;i++)
        {
            double x = getXColumn().getItem(i) ;
            double y = getYColumn().getItem(i) ;

            point = new Point(this.getAxisInfoCache().getXAxis().getScaledValue(x, xParams), this.getAxisInfoCache().getYAxis().getScaledValue(y, yParams));

            // Points that scale to infinity are dropped; NaN coordinates are not infinite and pass
            // through.
            if (Double.isInfinite(point.getX()) || Double.isInfinite(point.getY()))
            {
                continue;
            }

            Object item = itemsSource.getItem(i);

            // An item that appears at several indexes is keyed once, so only its first index is
            // kept.
            if (!(frame.getCachedPoints().containsKey(item)))
            {
                unscaledPoint = new Point(x, y);
                point = new Point(point.getX(), point.getY());
                OwnedPoint ownedPoint = new OwnedPoint();
                ownedPoint.setOwnerItem(item);
                ownedPoint.setColumnValues(unscaledPoint);
                ownedPoint.setPoint(point);
                frame.getCachedPoints().add(item, ownedPoint);
            }
        }
    }

    /**
     * Fills a frame for one render pass: clears its markers, trend line and error-bar collections,
     * then builds cached points, winnowed markers, trend line points and error-bar sizes. The
     * clearing comes first, so a pass with no data leaves an empty frame. Both axes are
     * dereferenced before the count check, so callers need both axes set.
     */
    public void prepareFrame(ScatterFrame frame, ScatterBaseView view)
    {
        frame.getMarkers().clear();
        frame.getTrendLine().clear();
        frame.getHorizontalErrorBars().clear();
        frame.getVerticalErrorBars().clear();
        frame.getHorizontalErrorBarWidths().clear();
        frame.getVerticalErrorBarHeights().clear();

        // The data count is the shorter column's count, zero when a column is missing.
        int count = Math.min((getXColumn() != null ? getXColumn().getCount() : 0), (getYColumn() != null ? getYColumn().getCount() : 0));
        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();
        Rect effectiveViewportRect = getEffectiveViewport(view);
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, getXAxis().getIsInverted(), effectiveViewportRect);
        xParams.effectiveViewportRect = (getEffectiveViewport(view));
        ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, getYAxis().getIsInverted(), effectiveViewportRect);
        yParams.effectiveViewportRect = (getEffectiveViewport(view));

        if (count < 1)
        {
            return;
        }

        // cache the axis info for this rendering pass
        ScatterAxisInfoCache axisInfoCache = new ScatterAxisInfoCache();
        axisInfoCache.setXAxis(getXAxis());
        axisInfoCache.setYAxis(getYAxis());
        axisInfoCache.setXAxisIsInverted(getXAxis().getIsInverted());
        axisInfoCache.setYAxisIsInverted(getYAxis().getIsInverted());
        axisInfoCache.setFastItemsSource(getFastItemsSource());
        // Stored before calculateCachedPoints, which reads the axes and inversion flags from this
        // cache.
        setAxisInfoCache(axisInfoCache);

        //cache points for fast item series
        ScatterBaseView scatterView = view;
        // Cached points are recomputed only for up to getMaximumMarkers() values; above that the
        // frame keeps whatever cached points it already held.
        if (count <= getMaximumMarkers())
        {
            this.calculateCachedPoints(scatterView, frame, count, windowRect, viewportRect);
        }

        // Marker winnowing fills frame.getMarkers(), and prepareErrorBars iterates exactly those
        // keys, so when markers are not displayed no error bars are prepared.
        if (shouldDisplayMarkers())
        {
            view.getMarkerManager().winnowMarkers(frame.getMarkers(), getMaximumMarkers(), windowRect, viewportRect, getResolution());
        }

        // The trend line is clipped to the viewport while it is prepared, and the clipped points
        // land in the frame's trend line list.
        Clipper clipper = new Clipper(viewportRect, false);
        clipper.setTarget(frame.getTrendLine());

        // xmin and xmax are the data values at the left and right edges of the content viewport,
        // and prepareLine receives them as the X span of the line. The final copies of the scaler
        // parameters are what the anonymous scaling functions below capture.
        Rect contentViewport = this.getContentViewport(view);
        final double xmin = getXAxis().getUnscaledValue(contentViewport._left, xParams);
        final double xmax = getXAxis().getUnscaledValue(contentViewport._right, xParams);
        final ScalerParamsImplementation fixedXParams = xParams;
        final ScalerParamsImplementation fixedYParams = yParams;

        TrendResolutionParams resolutionParams = new TrendResolutionParams();
        resolutionParams.setResolution(getResolution());
        resolutionParams.setViewport(viewportRect);
        resolutionParams.setWindow(windowRect);

        // prepareLine gets data-to-pixel functions for both axes; when invoked they call
        // getXAxis() and getYAxis() rather than reading the cached axes.
        view.getTrendLineManager().prepareLine(frame.getTrendLine(), getTrendLineType(), getXColumn(), getYColumn(), getTrendLinePeriod(), new Func__2<Double, Double>()
        {
        	public Double invoke(Double x) { return ScatterBaseImplementation.this.getXAxis().getScaledValue(x, fixedXParams); }
        }, new Func__2<Double, Double>()
        {
        	public Double invoke(Double y) { return ScatterBaseImplementation.this.getYAxis().getScaledValue(y, fixedYParams); }
        }, resolutionParams, clipper, xmin, xmax);
        prepareErrorBars(frame, view);
    }

    /**
     * Clears the base rendering first, then the scatter-specific parts of the same view; the cast
     * expects a ScatterBaseView, as createView produces.
     */
    public void clearRendering(boolean wipeClean, SeriesView view)
    {
        super.clearRendering(wipeClean, view);

        ScatterBaseView scatterView = (ScatterBaseView)view;

        scatterView.clearRendering(wipeClean);
    }

    /**
     * Draws a prepared frame: markers through the marker manager when they are displayed, then
     * renderMarkers on the view regardless, then the trend line, then error bars. Its own
     * ScatterAxisInfoCache replaces the one from prepareFrame and does not set the items source on
     * it.
     */
    public void renderFrame(ScatterFrame frame, ScatterBaseView view)
    {
        Rect viewportRect = view.getViewport();

        // cache the axis info for this rendering pass
        ScatterAxisInfoCache axisInfoCache = new ScatterAxisInfoCache();
        axisInfoCache.setXAxis(getXAxis());
        axisInfoCache.setYAxis(getYAxis());
        axisInfoCache.setXAxisIsInverted(getXAxis().getIsInverted());
        axisInfoCache.setYAxisIsInverted(getYAxis().getIsInverted());
        setAxisInfoCache(axisInfoCache);

        if (shouldDisplayMarkers())
        {
            view.getMarkerManager().render(frame.getMarkers(), getUseLightweightMarkers());
        }

        view.renderMarkers();

        // top and bottom are swapped for the trend line clipper
        Clipper clipper = new Clipper(Double.NaN, viewportRect._bottom, Double.NaN, viewportRect._top, false);

        // Rasterized trend line points go through the clipper straight into the trend polyline's
        // point list.
        clipper.setTarget((IList__1<Point>)view.getTrendLineManager().getTrendPolyline().getPoints());

        view.getTrendLineManager().rasterizeTrendLine(frame.getTrendLine(), clipper);

        renderErrorBars(frame, view);
    }

    /**
     * For every marker key of the frame, computes horizontal and then vertical error-bar sizes and
     * a centre point, and stores them per key in the frame's error-bar collections. Nothing is
     * prepared without error bar settings.
     */
    @SuppressWarnings("unchecked")
	public void prepareErrorBars(ScatterFrame frame, ScatterBaseView view)
    {
        ErrorBarsHelper errorBarsHelper = new ErrorBarsHelper(this, view);

        if (getErrorBarSettings() == null)
        {
            return;
        }

            IErrorBarCalculator horizontalCalculator = getErrorBarSettings().getHorizontalCalculator();
			IErrorBarCalculator verticalCalculator = getErrorBarSettings().getVerticalCalculator();

            // These four values are shared across markers and both directions and are passed in as
            // starting values. errorBarPositionX changes only in the STANDARD_DEVIATION case;
            // since the calculator is fixed for the whole loop, any other type leaves it at 0.0
            // for every marker.
            double errorBarPositionX = 0.0;
            double errorBarPositionY = 0.0;
            double errorBarPositiveSize = 0.0;
            double errorBarNegativeSize = 0.0;

            IEnumerator__1<Object> en = frame.getMarkers().getKeys().getEnumerator();
			while (en.moveNext())
			{
				Object key = (Object) en.getCurrent();
				OwnedPoint point = (OwnedPoint)((Dictionary__2<Object, OwnedPoint>)frame.getMarkers()).getItem(key);
                
                // The calculator type selects the sizing rule: DATA reads a per-item error column,
                // FIXED and STANDARD_ERROR size from the point's own coordinate, PERCENTAGE sizes
                // from a reference coordinate, and STANDARD_DEVIATION first computes a position
                // from the calculator.
                if (horizontalCalculator != null)
                {
                    switch (horizontalCalculator.getCalculatorType())
                    {
                        case DATA:
                            {
                                ByRefParam<Double> tempRef_errorBarPositiveSize = new ByRefParam<Double>(errorBarPositiveSize);
                                ByRefParam<Double> tempRef_errorBarNegativeSize = new ByRefParam<Double>(errorBarNegativeSize);
                                prepareDataErrorBarSize(point, errorBarsHelper,
                                        horizontalCalculator, key,
                                        tempRef_errorBarPositiveSize,
                                        tempRef_errorBarNegativeSize,
                                        true);
                                errorBarPositiveSize = tempRef_errorBarPositiveSize.value;
                                errorBarNegativeSize = tempRef_errorBarNegativeSize.value;
                                break;

                            }
                        case FIXED:
                        case STANDARD_ERROR:
                            {
                                ByRefParam<Double> tempRef_errorBarPositiveSize2 = new ByRefParam<Double>(errorBarPositiveSize);
                                ByRefParam<Double> tempRef_errorBarNegativeSize2 = new ByRefParam<Double>(errorBarNegativeSize);
                                prepareFixedErrorBarSize(point, errorBarsHelper,
                                        horizontalCalculator,
                                        tempRef_errorBarPositiveSize2,
                                        tempRef_errorBarNegativeSize2,
                                        true);
                                errorBarPositiveSize = tempRef_errorBarPositiveSize2.value;
                                errorBarNegativeSize = tempRef_errorBarNegativeSize2.value;
                                break;
                            }
                        case PERCENTAGE:
                            {
                                ByRefParam<Double> tempRef_errorBarPositiveSize3 = new ByRefParam<Double>(errorBarPositiveSize);
                                ByRefParam<Double> tempRef_errorBarNegativeSize3 = new ByRefParam<Double>(errorBarNegativeSize);
                                preparePercentageErrorBarSize(point, errorBarsHelper,
                                        horizontalCalculator,
                                        tempRef_errorBarPositiveSize3,
                                        tempRef_errorBarNegativeSize3,
                                        true);
                                errorBarPositiveSize = tempRef_errorBarPositiveSize3.value;
                                errorBarNegativeSize = tempRef_errorBarNegativeSize3.value;

                                break;
                            }
                        case STANDARD_DEVIATION:
                            {
                                ByRefParam<Double> tempRef_errorBarPositionX = new ByRefParam<Double>(errorBarPositionX);
                                ByRefParam<Double> tempRef_errorBarPositiveSize4 = new ByRefParam<Double>(errorBarPositiveSize);
                                ByRefParam<Double> tempRef_errorBarNegativeSize4 = new ByRefParam<Double>(errorBarNegativeSize);
                                prepareStandardDevErrorBarSize(errorBarsHelper,
                                        horizontalCalculator,
                                        tempRef_errorBarPositionX,
                                        tempRef_errorBarPositiveSize4,
                                        tempRef_errorBarNegativeSize4,
                                        true);
                                errorBarPositionX = tempRef_errorBarPositionX.value;
                                errorBarPositiveSize = tempRef_errorBarPositiveSize4.value;
                                errorBarNegativeSize = tempRef_errorBarNegativeSize4.value;

                                break;
                            }
                    }
                    // The centre is derived from the marker's point and, for standard deviation,
                    // the computed position; the sizes are stored as {positive, negative} for
                    // renderErrorBarsHorizontal.
                    OwnedPoint p = new OwnedPoint();
                    p.setPoint(errorBarsHelper.calculateErrorBarCenterHorizontal(horizontalCalculator,
                            getAxisInfoCache().getXAxis(), point.getPoint(), errorBarPositionX));
                    p.setOwnerItem(point.getOwnerItem());
                    ((Dictionary__2<Object, OwnedPoint>)frame.getHorizontalErrorBars()).add(key, p);
                    ((Dictionary__2<Object, double[]>)frame.getHorizontalErrorBarWidths()).add(key, new double[] { errorBarPositiveSize, errorBarNegativeSize });
                }

                // Same rules for the vertical direction against the Y axis; the sizes left over
                // from the horizontal pass are the starting values here.
                if (verticalCalculator != null)
                {
                    switch (verticalCalculator.getCalculatorType())
                    {
                        case STANDARD_DEVIATION:
                            {
                                ByRefParam<Double> tempRef_errorBarPositionY = new ByRefParam<Double>(errorBarPositionY);
                                ByRefParam<Double> tempRef_errorBarPositiveSize5 = new ByRefParam<Double>(errorBarPositiveSize);
                                ByRefParam<Double> tempRef_errorBarNegativeSize5 = new ByRefParam<Double>(errorBarNegativeSize);
                                prepareStandardDevErrorBarSize(errorBarsHelper,
                                        verticalCalculator,
                                        tempRef_errorBarPositionY,
                                        tempRef_errorBarPositiveSize5,
                                        tempRef_errorBarNegativeSize5,
                                        false);
                                errorBarPositionY = tempRef_errorBarPositionY.value;
                                errorBarPositiveSize = tempRef_errorBarPositiveSize5.value;
                                errorBarNegativeSize = tempRef_errorBarNegativeSize5.value;

                                break;
                            }
                        case DATA:
                            {
                                ByRefParam<Double> tempRef_errorBarPositiveSize6 = new ByRefParam<Double>(errorBarPositiveSize);
                                ByRefParam<Double> tempRef_errorBarNegativeSize6 = new ByRefParam<Double>(errorBarNegativeSize);
                                prepareDataErrorBarSize(point, errorBarsHelper,
                                        verticalCalculator, key,
                                        tempRef_errorBarPositiveSize6,
                                        tempRef_errorBarNegativeSize6,
                                        false);
                                errorBarPositiveSize = tempRef_errorBarPositiveSize6.value;
                                errorBarNegativeSize = tempRef_errorBarNegativeSize6.value;

                                break;
                            }
                        case FIXED:
                        case STANDARD_ERROR:
                            {
                                ByRefParam<Double> tempRef_errorBarPositiveSize7 = new ByRefParam<Double>(errorBarPositiveSize);
                                ByRefParam<Double> tempRef_errorBarNegativeSize7 = new ByRefParam<Double>(errorBarNegativeSize);
                                prepareFixedErrorBarSize(point, errorBarsHelper,
                                        verticalCalculator,
                                        tempRef_errorBarPositiveSize7,
                                        tempRef_errorBarNegativeSize7,
                                        false);
                                errorBarPositiveSize = tempRef_errorBarPositiveSize7.value;
                                errorBarNegativeSize = tempRef_errorBarNegativeSize7.value;

                                break;
                            }
                        case PERCENTAGE:
                            {
                                ByRefParam<Double> tempRef_errorBarPositiveSize8 = new ByRefParam<Double>(errorBarPositiveSize);
                                ByRefParam<Double> tempRef_errorBarNegativeSize8 = new ByRefParam<Double>(errorBarNegativeSize);
                                preparePercentageErrorBarSize(point, errorBarsHelper,
                                        verticalCalculator,
                                        tempRef_errorBarPositiveSize8,
                                        tempRef_errorBarNegativeSize8,
                                        false);
                                errorBarPositiveSize = tempRef_errorBarPositiveSize8.value;
                                errorBarNegativeSize = tempRef_errorBarNegativeSize8.value;
                                break;
                            }
                    }

                    OwnedPoint p = new OwnedPoint();
                    p.setPoint(errorBarsHelper.calculateErrorBarCenterVertical(verticalCalculator,
                            getAxisInfoCache().getYAxis(), point.getPoint(), errorBarPositionY));
                    p.setOwnerItem(point.getOwnerItem());
                    ((Dictionary__2<Object, OwnedPoint>)frame.getVerticalErrorBars()).add(key, p);
                    ((Dictionary__2<Object, double[]>)frame.getVerticalErrorBarHeights()).add(key, new double[] { errorBarPositiveSize, errorBarNegativeSize });
                }


            }
            
        }

    /**
     * Percentage error bars depend on a reference coordinate: the calculator reference setting
     * picks the point's X with the X axis or its Y with the Y axis, while the target axis is the
     * bar's own direction. A horizontal bar whose reference is not X therefore takes the Y
     * coordinate as refValue while sizing against the X axis.
     */
    public void preparePercentageErrorBarSize(OwnedPoint point, ErrorBarsHelper errorBarsHelper, IErrorBarCalculator calculator, ByRefParam<Double> positiveSize, ByRefParam<Double> negativeSize, boolean isHorizontal)
    {
        double refValue = 0.0;
        NumericAxisBaseImplementation refAxis = null;
        NumericAxisBaseImplementation targetAxis = null;
        if (isHorizontal)
        {
            targetAxis = getAxisInfoCache().getXAxis();
            if (this.getErrorBarSettings().getHorizontalCalculatorReference() == ErrorBarCalculatorReference.X)
            {
                refValue = point.getPoint().getX();
                refAxis = getAxisInfoCache().getXAxis();
            }
            else
            {
                refValue = point.getPoint().getY();
                refAxis = getAxisInfoCache().getYAxis();
            }

            {
				// Inner ByRefParam copies carry the values through the helper call and are then
				// written back into the caller's wrappers.
				ByRefParam<Double> positiveSizeRef = new ByRefParam<Double>(positiveSize.value);
				ByRefParam<Double> negativeSizeRef = new ByRefParam<Double>(negativeSize.value);
				errorBarsHelper.calculateDependentErrorBarSize(refValue, calculator, refAxis, targetAxis, positiveSizeRef, negativeSizeRef);
				positiveSize.value = positiveSizeRef.value;
				negativeSize.value = negativeSizeRef.value;
			}
        }

        else
        {
            targetAxis = getAxisInfoCache().getYAxis();
            if (this.getErrorBarSettings().getVerticalCalculatorReference() == ErrorBarCalculatorReference.X)
            {
                refValue = point.getPoint().getX();
                refAxis = getAxisInfoCache().getXAxis();
            }
            else
            {
                refValue = point.getPoint().getY();
                refAxis = getAxisInfoCache().getYAxis();
            }

            {
				ByRefParam<Double> positiveSizeRef = new ByRefParam<Double>(positiveSize.value);
				ByRefParam<Double> negativeSizeRef = new ByRefParam<Double>(negativeSize.value);
				errorBarsHelper.calculateDependentErrorBarSize(refValue, calculator, refAxis, targetAxis, positiveSizeRef, negativeSizeRef);
				positiveSize.value = positiveSizeRef.value;
				negativeSize.value = negativeSizeRef.value;
			}
        }

    }

    /**
     * Fixed and standard-error sizes depend only on the point's coordinate along the bar's
     * direction and on that direction's axis.
     */
    public void prepareFixedErrorBarSize(OwnedPoint point, ErrorBarsHelper errorBarsHelper, IErrorBarCalculator calculator, ByRefParam<Double> positiveSize, ByRefParam<Double> negativeSize, boolean isHorizontal)
    {
        {
			ByRefParam<Double> positiveSizeRef = new ByRefParam<Double>(positiveSize.value);
			ByRefParam<Double> negativeSizeRef = new ByRefParam<Double>(negativeSize.value);
			if (isHorizontal)
			{
				errorBarsHelper.calculateIndependentErrorBarSize(point.getPoint().getX(), calculator, getAxisInfoCache().getXAxis(), positiveSizeRef, negativeSizeRef);
			}
			else
			{
				errorBarsHelper.calculateIndependentErrorBarSize(point.getPoint().getY(), calculator, getAxisInfoCache().getYAxis(), positiveSizeRef, negativeSizeRef);
			}
			positiveSize.value = positiveSizeRef.value;
			negativeSize.value = negativeSizeRef.value;
		}
    }


    /**
     * Data error bars read the error value at the item's index from the calculator's column and
     * size the bar around the point's coordinate. When the column is missing or the index lies
     * beyond its count, both sizes become NaN, which the render methods skip.
     */
    public void prepareDataErrorBarSize(OwnedPoint point, ErrorBarsHelper errorBarsHelper, IErrorBarCalculator calculator, Object key, ByRefParam<Double> positiveSize, ByRefParam<Double> negativeSize, boolean isHorizontal)
    {
        IFastItemColumn__1<Double> errorColumn = calculator.getItemColumn();
        int indexValueHV = this.getFastItemsSource().indexOf(key);
        if (errorColumn != null && indexValueHV < errorColumn.getCount())
        {
            double rangeValue = (Double)errorColumn.getItem(indexValueHV);
            {
				ByRefParam<Double> positiveSizeRef = new ByRefParam<Double>(positiveSize.value);
				ByRefParam<Double> negativeSizeRef = new ByRefParam<Double>(negativeSize.value);
				if (isHorizontal)
				{
					errorBarsHelper.calculateFromUnscaledErrorBarValue(point.getPoint().getX(), rangeValue, getAxisInfoCache().getXAxis(), positiveSizeRef, negativeSizeRef);
				}
				else
				{
					errorBarsHelper.calculateFromUnscaledErrorBarValue(point.getPoint().getY(), rangeValue, getAxisInfoCache().getYAxis(), positiveSizeRef, negativeSizeRef);
				}
				positiveSize.value = positiveSizeRef.value;
				negativeSize.value = negativeSizeRef.value;
			}
        }

        else
        {
            positiveSize.value = negativeSize.value = Double.NaN;
        }
    }

    /**
     * Standard-deviation bars sit at a position computed by the calculator rather than at the
     * point, and the size is computed around that position on the bar's axis. The position is
     * written back so prepareErrorBars can pass it to the centre calculation.
     */
    public void prepareStandardDevErrorBarSize(ErrorBarsHelper errorBarsHelper, IErrorBarCalculator calculator, ByRefParam<Double> position, ByRefParam<Double> positiveSize, ByRefParam<Double> negativeSize, boolean isHorizontal)
    {
		ByRefParam<Double> positionRef = new ByRefParam<Double>(position.value);
		errorBarsHelper.calculateIndependentErrorBarPosition(calculator, positionRef);
		position.value = positionRef.value;
        {
			ByRefParam<Double> positiveSizeRef = new ByRefParam<Double>(positiveSize.value);
			ByRefParam<Double> negativeSizeRef = new ByRefParam<Double>(negativeSize.value);
			if (isHorizontal)
			{
				errorBarsHelper.calculateStdDevErrorBarSize(position.value, calculator, getAxisInfoCache().getXAxis(), positiveSizeRef, negativeSizeRef);
			}
			else
			{
				errorBarsHelper.calculateStdDevErrorBarSize(position.value, calculator, getAxisInfoCache().getYAxis(), positiveSizeRef, negativeSizeRef);
			}
			positiveSize.value = positiveSizeRef.value;
			negativeSize.value = negativeSizeRef.value;
		}
    }
    /**
     * Bars are drawn only when the view has a surface and settings exist; otherwise the view hides
     * its error bars.
     */
    public void renderErrorBars(ScatterFrame frame, ScatterBaseView view)
    {

        if (view.hasSurface() && getErrorBarSettings() != null)
        {
            renderErrorBarsHorizontal(frame, view);
            renderErrorBarsVertical(frame, view);
        }
        else
        {
            view.hideErrorBars();
        }
    }

    /**
     * Builds one PathGeometry holding every horizontal bar and hands it to the view, even when no
     * bar was added. Only marker keys with prepared widths produce bars.
     */
    @SuppressWarnings("unchecked")
	private void renderErrorBarsHorizontal(ScatterFrame frame, ScatterBaseView view)
    {
        view.attachHorizontalErrorBars();

        ErrorBarsHelper errorBarsHelper = new ErrorBarsHelper(this, view);
        PathGeometry horizontalErrorBarsGeometry = new PathGeometry();
        IErrorBarCalculator horizontalCalculator = getErrorBarSettings().getHorizontalCalculator();
        	
        IEnumerator__1<Object> en = frame.getMarkers().getKeys().getEnumerator();
		while (en.moveNext())
		{
			Object key = (Object) en.getCurrent();
            // add an error bar for each marker that has prepared sizes
            
            if (horizontalCalculator != null && ((Dictionary__2<Object, double[]>)(frame.getHorizontalErrorBarWidths())).containsKey(key))

            {
                double errorBarPositiveSize = ((double[])((Dictionary__2<Object, double[]>)(frame.getHorizontalErrorBarWidths())).getItem(key))[0];
                double errorBarNegativeSize = ((double[])((Dictionary__2<Object, double[]>)(frame.getHorizontalErrorBarWidths())).getItem(key))[1];
            
                // A NaN in either size, as set for a data error bar without a value, drops the
                // whole bar for that marker.
                if (! Double.isNaN(errorBarPositiveSize) && ! Double.isNaN(errorBarNegativeSize))
                {
                    Point centerHorizontal = ((OwnedPoint)((Dictionary__2<Object, OwnedPoint>)(frame.getHorizontalErrorBars())).getItem(key)).getPoint(); 

                    // EnableErrorBars picks the arms: BOTH draws the positive and negative ones,
                    // POSITIVE and NEGATIVE one each, and any other value draws none.
                    if (getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.BOTH || getErrorBarSettings().getEnableErrorBarsHorizontal()==  EnableErrorBars.POSITIVE)
                    {                
                        errorBarsHelper.addErrorBarHorizontal(horizontalErrorBarsGeometry, centerHorizontal, errorBarPositiveSize, true);
                    }

                    if (getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.BOTH || getErrorBarSettings().getEnableErrorBarsHorizontal()== EnableErrorBars.NEGATIVE)
                    {
                        errorBarsHelper.addErrorBarHorizontal(horizontalErrorBarsGeometry, centerHorizontal, errorBarNegativeSize, false);
                    }
                }            
           }
        }
        view.provideHorizontalErrorBarGeometry(horizontalErrorBarsGeometry);
    }

    /**
     * Vertical counterpart of renderErrorBarsHorizontal, using the prepared heights and the
     * vertical enable setting.
     */
    @SuppressWarnings("unchecked")
	private void renderErrorBarsVertical(ScatterFrame frame, ScatterBaseView view)
    {
        view.attachVerticalErrorBars();

        ErrorBarsHelper errorBarsHelper = new ErrorBarsHelper(this, view);
        PathGeometry verticalErrorBarsGeometry = new PathGeometry();
        IErrorBarCalculator verticalCalculator = getErrorBarSettings().getVerticalCalculator();

        IEnumerator__1<Object> en = frame.getMarkers().getKeys().getEnumerator();
		while (en.moveNext())
		{
			Object key = (Object) en.getCurrent();

            if (verticalCalculator != null && ((Dictionary__2<Object, double[]>)(frame.getVerticalErrorBarHeights())).containsKey(key))
            {
                double errorBarPositiveSize = ((double[])((Dictionary__2<Object, double[]>)(frame.getVerticalErrorBarHeights())).getItem(key))[0];
                double errorBarNegativeSize = ((double[])((Dictionary__2<Object, double[]>)(frame.getVerticalErrorBarHeights())).getItem(key))[1];

                if (!Double.isNaN(errorBarPositiveSize) && !Double.isNaN(errorBarNegativeSize))
                {
                    Point centerVertical = ((OwnedPoint)((Dictionary__2<Object, OwnedPoint>)(frame.getVerticalErrorBars())).getItem(key)).getPoint(); 

                    if (getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.BOTH || getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.POSITIVE)
                    {
                        errorBarsHelper.addErrorBarVertical(verticalErrorBarsGeometry, centerVertical, errorBarPositiveSize, true);
                    }

                    if (getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.BOTH || getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.NEGATIVE)
                    {
                        errorBarsHelper.addErrorBarVertical(verticalErrorBarsGeometry, centerVertical, errorBarNegativeSize, false);
                    }
                }
            }
        }

        view.provideVerticalErrorBarGeometry(verticalErrorBarsGeometry);
    }

    /**
     * The series can draw only when the base check passes, window and viewport are non-empty, both
     * axes are set and attached to a viewer, both columns are registered and non-empty with
     * exactly as many values as the items source, and neither axis has equal actual minimum and
     * maximum values. An X axis whose actual range is 5 to 5 makes the series invalid.
     */
    @Override
    public boolean validateSeries(Rect viewportRrect, Rect windowRect, SeriesView view)
    {
        boolean isValid = true;

        if (!super.validateSeries(viewportRrect, windowRect, view) || windowRect.getIsEmpty() || viewportRrect.getIsEmpty() || getXAxis() == null || getYAxis() == null || getXAxis().getSeriesViewer() == null || getYAxis().getSeriesViewer() == null || getXColumn() == null || getYColumn() == null || getXColumn().getCount() == 0 || getYColumn().getCount() == 0 || getFastItemsSource() == null || getFastItemsSource().getCount() != getXColumn().getCount() || getFastItemsSource().getCount() != getYColumn().getCount() || getXAxis().getSeriesViewer() == null || getYAxis().getSeriesViewer() == null || getXAxis().getActualMinimumValue() == getXAxis().getActualMaximumValue() || getYAxis().getActualMinimumValue() == getYAxis().getActualMaximumValue())
        {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Returns the cached rects only when both are non-empty; if either is empty, both come from
     * the live view, so a half-filled cache is ignored.
     */
    public void getViewInfo(ByRefParam<Rect> viewportRect, ByRefParam<Rect> windowRect)
    {
        // use the cached rects while they are set
        if (!_cachedViewportRect.getIsEmpty() && !_cachedWindowRect.getIsEmpty())
        {
            viewportRect.value = _cachedViewportRect;
            windowRect.value = _cachedWindowRect;

            return;
        }

        viewportRect.value = getView().getViewport();
        windowRect.value = getView().getWindowRect();
    }


    /**
     * Entry point for redraws; above getMaximumMarkers() items animation is forced off. When
     * animating, the three frame objects are rotated instead of allocated: with previous A,
     * transition B and current C, an active animation ends with previous B, transition A, current
     * C, while an idle one ends with previous C, current A. The new state is then prepared into
     * currentFrame and the animation started.
     */
    public void renderSeriesOverride(boolean animate)
    {
        cacheViewInfo();

        try
        {
            if (clearAndAbortIfInvalid(getView()))
            {
                return;
            }

            if(getFastItemsSource() != null && getFastItemsSource().getCount() > getMaximumMarkers())
            {
            	animate = false;
            }
            
            		
            // When getSkipPrepare() is set, the non-animated branch runs and the current frame is
            // drawn as it stands.
            if (shouldAnimate(animate) && !(getSkipPrepare()))
            {
                ScatterFrame previous = previousFrame;

                if (animationActive())
                {
                    // Pending animator work is flushed before the in-flight transition frame
                    // becomes the starting frame.
                    if (getAnimator().getNeedsFlush())
                    {
                        getAnimator().flush();
                    }
                    previousFrame = transitionFrame;
                    transitionFrame = previous;

                }
                else
                {
                    previousFrame = currentFrame;
                    currentFrame = previous;
                }

                prepareFrame(currentFrame, getScatterView());

                startAnimation();
            }

            else
            {
                if (!(getSkipPrepare()))
                {
                    prepareFrame(currentFrame, getScatterView());
                }

                renderFrame(currentFrame, getScatterView());
            }
        }
        finally
        {
            unCacheViewInfo();
        }
    }

    /**
     * Skips the view's trend line brush refresh while getIndex() is negative.
     */
    protected void updateIndexedProperties()
    {
        super.updateIndexedProperties();

        if (getIndex() < 0)
        {
            return;
        }

        getScatterView().updateTrendlineBrush();
    }


    /**
     * Frame used only for thumbnails, kept apart from the three main frames so thumbnail rendering
     * does not disturb the main view's animation state.
     */
    private ScatterFrame _thumbnailFrame;
    public ScatterFrame setThumbnailFrame(ScatterFrame value)
    {
    	_thumbnailFrame = value;
    	return value;
    }
    
    public ScatterFrame getThumbnailFrame()
    {
    	return _thumbnailFrame;
    }

    /**
     * Redraws only while the thumbnail is dirty; otherwise the surface is prepared and the last
     * rendering stays. A fresh frame is prepared unless the skip flag is set, and the flag is
     * cleared so it covers a single call. When the thumbnail view is invalid the method returns
     * before the dirty flag is cleared, so the next call tries again.
     */
    public void renderThumbnail(Rect vb, RenderSurface surface)
    {
        super.renderThumbnail(vb,surface);

        if (!(getThumbnailDirty()))
        {
            getView().prepSurface(surface);
            return;
        }

        getView().prepSurface(surface);
        if (clearAndAbortIfInvalid(getThumbnailView()))
        {
            return;
        }
        
        ScatterBaseView thumbnailView = (ScatterBaseView)Caster.<ScatterBaseView>dynamicCast(getThumbnailView(), ScatterBaseView.class);

        if (!getSkipThumbnailPrepare())
        {
            setThumbnailFrame(new ScatterFrame());
            prepareFrame(getThumbnailFrame(), thumbnailView);
        }

        setSkipThumbnailPrepare(false);

        renderFrame(getThumbnailFrame(), thumbnailView);

        setThumbnailDirty(false);
    }
    
    /**
     * A single frame shared by every alternate view identifier; each renderAlternateView call
     * prepares it fully before drawing.
     */
    private ScatterFrame _alternateFrame;
    private ScatterFrame setAlternateFrame(ScatterFrame value)
    {    	
    	_alternateFrame = value;
    	return value;
    }
    private ScatterFrame getAlternateFrame()
    {
    	return _alternateFrame;
    }

    /**
     * Renders into an alternate view looked up by identifier, without animation; the looked-up
     * view is cast to ScatterBaseView.
     */
    public void renderAlternateView(Rect viewportRect, Rect windowRect, RenderSurface renderSurface, String viewIdentifier, double effectiveScalingRatio)
    {
        super.renderAlternateView(viewportRect, windowRect, renderSurface, viewIdentifier, effectiveScalingRatio);

        SeriesView seriesView = (SeriesView)this.getAlternateViews().getItem(viewIdentifier);
        ScatterBaseView scatterSeriesView = (ScatterBaseView)seriesView;

        seriesView.prepAltSurface(renderSurface);
        
        if(clearAndAbortIfInvalid(scatterSeriesView))
        {
            return;
        }

        if(getAlternateFrame() == null)
        {
            setAlternateFrame(new ScatterFrame());
        }
        
        prepareFrame(getAlternateFrame(), scatterSeriesView);
        renderFrame(getAlternateFrame(), scatterSeriesView);
    }

    /**
     * Removes from the marker pool every active key that has no entry in list. Keys are collected
     * first and removed in a second pass so the pool is not changed while its active keys are
     * being enumerated.
     */
    public void removeUnusedMarkers(IDictionary__2<Object, OwnedPoint> list, HashPool__2<Object, Marker> markers)
    {
        List__1<Object> remove = new List__1<Object>(new TypeInfo(Object.class));
        Object key;
        IEnumerator__1<Object> en1 = markers.getActiveKeys().getEnumerator();
        while (en1.moveNext())
        {
        	key = (Object)en1.getCurrent();
            if (!list.containsKey(key))
            {
                remove.addObject(key);
            }
        }

        IEnumerator__1<Object> en = remove.getEnumerator();
        while (en.moveNext())
        {
        	key = (Object)en.getCurrent();
            markers.remove(key);
        }
    }

    /**
     * Returns one location per item in the cached items source: the scaled point when the raw
     * values lie inside the content viewport's data bounds, NaN in both coordinates otherwise. The
     * array passed in is reused when its length matches the item count, and the items source is
     * read from getAxisInfoCache(), which prepareFrame fills.
     */
    public Point[] getMarkerLocations(ScatterBaseView view, HashPool__2<Object ,Marker> markers, Point[] locations, Rect windowRect, Rect viewportRect)
    {
        int i;
        if (locations != null && locations.length == getAxisInfoCache().getFastItemsSource().getCount())
        {
        }
        else
        {
            locations = new Point[getAxisInfoCache().getFastItemsSource().getCount()];

            for(i = 0;i < getAxisInfoCache().getFastItemsSource().getCount();i++)
            {
                locations[i] = new Point();
            }
        }
        Rect effectiveViewportRect = getEffectiveViewport(view);
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, getXAxis().getIsInverted(), effectiveViewportRect);
        xParams.effectiveViewportRect = (getEffectiveViewport(view));
        ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, getYAxis().getIsInverted(), effectiveViewportRect);
        yParams.effectiveViewportRect = (getEffectiveViewport(view));
        Rect contentViewport = this.getContentViewport(view);

        // Bounds are the data values at the content viewport's edges; the bottom edge gives the Y
        // minimum and the top the maximum, and an inverted axis swaps its pair so the minimum
        // stays below the maximum. With X bounds 10 to 20, a value of 25 gets a NaN location.
        double minX = getAxisInfoCache().getXAxis().getUnscaledValue(contentViewport._left, xParams);
        double maxX = getAxisInfoCache().getXAxis().getUnscaledValue(contentViewport._right, xParams);
        double minY = getAxisInfoCache().getYAxis().getUnscaledValue(contentViewport._bottom, yParams);
        double maxY = getAxisInfoCache().getYAxis().getUnscaledValue(contentViewport._top, yParams);

        if (getAxisInfoCache().getXAxisIsInverted())
        {
            double t = minX;
            minX = maxX;
            maxX = t;
        }

        if (getAxisInfoCache().getYAxisIsInverted())
        {
            double t = minY;
            minY = maxY;
            maxY = t;
        }

        ScatterAxisInfoCache cache = getAxisInfoCache();
        NumericXAxisImplementation xAxis = cache.getXAxis();
        NumericYAxisImplementation yAxis = cache.getYAxis();
        IFastItemColumn__1<Double> xColumn = getXColumn();
        IFastItemColumn__1<Double> yColumn = getYColumn();

        for (i = 0;i < getAxisInfoCache().getFastItemsSource().getCount();i++)
        {
            double x = xColumn.getItem(i) ;
            double y = yColumn.getItem(i) ;

            if (x >= minX &&
                x <= maxX &&
                y >= minY &&
                y <= maxY)
            {
                locations[i].setX(xAxis.getScaledValue(x, xParams));
                locations[i].setY(yAxis.getScaledValue(y, yParams));
            }
            else
            {
                locations[i].setX(Double.NaN);
                locations[i].setY(Double.NaN);
            }
        }

        return locations;
    }

    /**
     * Maps each active marker key to its index in the current items source, in the pool's
     * enumeration order; the array is reused when its length equals the active count.
     */
    public int[] getActiveIndexes(HashPool__2<Object ,Marker> markers, int[] indexes)
    {
        int i = 0;
        if (indexes == null || indexes.length != markers.getActiveCount())
        {
            indexes = new int[markers.getActiveCount()];
        }

        IFastItemsSource source = this.getFastItemsSource();
        Object key;
        IEnumerator__1<Object> en = markers.getActiveKeys().getEnumerator();
		while (en.moveNext())
		{
			key = (Object) en.getCurrent();
            indexes[i] = source.indexOf(key);
            i++;
        }

        return indexes;
    }
    
    /**
     * Adds the trend polyline to the exported shapes after the base shapes, named "trendLine" and
     * tagged "Trend".
     */
    @Override
    protected void exportVisualDataOverride(SeriesVisualData svd)
    {
    	super.exportVisualDataOverride(svd);
    	
    	PolyLineVisualData trendShape = new PolyLineVisualData("trendLine", getScatterView().getTrendLineManager().getTrendPolyline());
    	trendShape.getTags().add("Trend");
    	
    	svd.getShapes().add(trendShape);
    }
}
