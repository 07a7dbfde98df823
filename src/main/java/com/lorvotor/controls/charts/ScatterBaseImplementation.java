/*
 * Implements the shared behavior of a scatter chart series. It stores axis, member-path,
 * trend-line, marker and error-bar settings as dependency properties, registers one double column
 * per member path on the items source, and turns those columns into a ScatterFrame of screen
 * points, markers, trend-line points and error bars. Rendering runs in two stages: prepareFrame
 * fills a frame from the data and axes, then renderFrame hands that frame to a ScatterBaseView.
 * Three public frames (previous, transition and current) rotate so that animated updates can
 * interpolate between them. The thumbnail and alternate views keep their own frames. During each
 * render pass the view's viewport and window rects are cached and read back through getViewInfo.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.DeviceUtils;
import com.lorvotor.ErrorBarCalculatorReference;
import com.lorvotor.ErrorBarCalculatorType;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.HashPool__2;
import com.lorvotor.IErrorBarCalculator;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IDictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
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
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PenLineCap;

/**
 * Abstract base that also meets the error-bar contract through getGetErrorBarsXAxis and
 * getGetErrorBarsYAxis, which return this series' own x and y axes.
 */
public abstract class ScatterBaseImplementation extends MarkerSeriesImplementation implements ISupportsErrorBars
{
	public ScatterBaseImplementation()
	{
		// A thumbnail frame exists from construction, so renderThumbnail has a frame to draw even
		// when it skips preparing a new one.
		setThumbnailFrame(new ScatterFrame());
		// Both cached rects start empty, which makes getViewInfo read the live view until
		// cacheViewInfo stores a pass's values.
		_cachedWindowRect = Rect.getEmpty();
		_cachedViewportRect = Rect.getEmpty();
	}
	
    /**
    * This property is used to set and get the XAxis.
    */
	public NumericXAxisImplementation getXAxis()
    {
        // Returns null until an axis is set, because the property's default is null;
        // invalidateAxes and propertyUpdatedOverride check for that.
        return (NumericXAxisImplementation)
		(getValue(ScatterBaseImplementation.xAxisProperty));
    }
	/**
	 * Writing the property fires its changed callback, which raises XAxisPropertyName; the
	 * matching case in propertyUpdatedOverride moves the series registration from the old axis to
	 * the new one.
	 */
	public NumericXAxisImplementation setXAxis ( NumericXAxisImplementation value )
	{
		this.setValue(ScatterBaseImplementation.xAxisProperty, value);
		return value;
	}
	
	// XAxis
	
    /**
    * This property is used to set and get the XAxis.
    */
	public static final String XAxisPropertyName = "XAxis";
	
    /**
    * This property is used to set and get the XAxis.
    */
    public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, NumericXAxisImplementation.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the YAxis.
    */
	public NumericYAxisImplementation getYAxis()
    {
        return (NumericYAxisImplementation)
		(getValue(ScatterBaseImplementation.yAxisProperty));
    }
	public NumericYAxisImplementation setYAxis ( NumericYAxisImplementation value )
	{
		this.setValue(ScatterBaseImplementation.yAxisProperty, value);
		return value;
	}
	
	// YAxis
	
    /**
    * This property is used to set and get the YAxis.
    */
	public static final String YAxisPropertyName = "YAxis";
	
    /**
    * This property is used to set and get the YAxis.
    */
    public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, NumericYAxisImplementation.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the XMemberPath.
    */
	public String getXMemberPath()
    {
        return (String)
		(getValue(ScatterBaseImplementation.xMemberPathProperty));
    }
	public String setXMemberPath ( String value )
	{
		this.setValue(ScatterBaseImplementation.xMemberPathProperty, value);
		return value;
	}
	
	// XMemberPath
	
    /**
    * This property is used to set and get the XMemberPath.
    */
	public static final String XMemberPathPropertyName = "XMemberPath";
	
    /**
    * This property is used to set and get the XMemberPath.
    */
    public static DependencyProperty xMemberPathProperty = DependencyProperty.register(XMemberPathPropertyName, String.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged(XMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the XColumn.
    * This is of type IFastItemColumn&lt;double&gt;.
    */
	public static final String XColumnPropertyName = "XColumn";
	/**
	 * Backing field for the column registered from XMemberPath; only propertyUpdatedOverride
	 * replaces it, through the private setter.
	 */
	private IFastItemColumn__1<Double> __p_xColumn;
	public IFastItemColumn__1<Double> getXColumn() { return __p_xColumn; }
	/**
	 * Compares by reference, so assigning the same column object again raises nothing. A real
	 * change raises XColumnPropertyName, whose case resets the trend line and refreshes the x axis
	 * range.
	 */
	private IFastItemColumn__1<Double> setXColumn(IFastItemColumn__1<Double> value) 
	{
		if (__p_xColumn != value)
		{
			Object oldValue = getXColumn();
			__p_xColumn = value; 
			raisePropertyChanged(XColumnPropertyName, oldValue, getXColumn());
		}
		return value;
	}
	
    /**
    * This property is used to set and get the YMemberPath.
    */
	public String getYMemberPath()
    {
        return (String)
		(getValue(ScatterBaseImplementation.yMemberPathProperty));
    }
	public String setYMemberPath ( String value )
	{
		this.setValue(ScatterBaseImplementation.yMemberPathProperty, value);
		return value;
	}
	
	// YMemberPath
	
    /**
    * This property is used to set and get the YMemberPath.
    */
	public static final String YMemberPathPropertyName = "YMemberPath";
	
    /**
    * This property is used to set and get the YMemberPath.
    */
    public static DependencyProperty yMemberPathProperty = DependencyProperty.register(YMemberPathPropertyName, String.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged(YMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the YColumn.
    * This is of type IFastItemColumn&lt;double&gt;.
    */
	public static final String YColumnPropertyName = "YColumn";
	/**
	 * Backing field for the column registered from YMemberPath, replaced only from
	 * propertyUpdatedOverride.
	 */
	private IFastItemColumn__1<Double> __p_yColumn;
	public IFastItemColumn__1<Double> getYColumn() { return __p_yColumn; }
	/**
	 * Mirrors setXColumn: a changed reference raises YColumnPropertyName, which resets the trend
	 * line and refreshes the y axis range.
	 */
	private IFastItemColumn__1<Double> setYColumn(IFastItemColumn__1<Double> value) 
	{
		if (__p_yColumn != value)
		{
			Object oldValue = getYColumn();
			__p_yColumn = value; 
			raisePropertyChanged(YColumnPropertyName, oldValue, getYColumn());
		}
		return value;
	}
	
    /**
    * This property is used to set and get the TrendLineType.
    */
	public TrendLineType getTrendLineType()
    {
        // Defaults to TrendLineType.NONE; prepareFrame passes the value to the trend line manager
        // each time it prepares a frame.
        return (TrendLineType)
		(getValue(ScatterBaseImplementation.trendLineTypeProperty));
    }
	public TrendLineType setTrendLineType ( TrendLineType value )
	{
		this.setValue(ScatterBaseImplementation.trendLineTypeProperty, value);
		return value;
	}
	
	// TrendLineType
	
    /**
    * This property is used to set and get the TrendLineType.
    */
    public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, ScatterBaseImplementation.class, new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the TrendLineBrush.
    */
	public Brush getTrendLineBrush()
    {
        return (Brush)
		(getValue(ScatterBaseImplementation.trendLineBrushProperty));
    }
	public Brush setTrendLineBrush ( Brush value )
	{
		this.setValue(ScatterBaseImplementation.trendLineBrushProperty, value);
		return value;
	}
	
	// TrendLineBrush
	
    /**
    * This property is used to set and get the TrendLineBrush.
    */
    public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the ActualTrendLineBrush.
    * This is of type Brush.
    */
	public Brush getActualTrendLineBrush()
    {
        // Kept apart from TrendLineBrush. When TrendLineBrush changes, propertyUpdatedOverride
        // calls updateIndexedProperties, which has the scatter view update its trend line brush.
        return (Brush)
		(getValue(ScatterBaseImplementation.actualTrendLineBrushProperty));
    }
	public Brush setActualTrendLineBrush( Brush value ) 
	{
		this.setValue(ScatterBaseImplementation.actualTrendLineBrushProperty, value);
		return value;
	}
	
	// ActualTrendLineBrush
	
    /**
    * This property is used to set and get the ActualTrendLineBrush.
    * This is of type Brush.
    */
    public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the TrendLineThickness.
    */
	public double getTrendLineThickness()
    {
        // The default is DeviceUtils.toPixelUnits(1.5) rather than a raw 1.5.
        return (Double)
		(getValue(ScatterBaseImplementation.trendLineThicknessProperty));
    }
	public double setTrendLineThickness ( double value )
	{
		this.setValue(ScatterBaseImplementation.trendLineThicknessProperty, value);
		return value;
	}
	
	// TrendLineThickness
	
    /**
    * This property is used to set and get the TrendLineThickness.
    */
    public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, ScatterBaseImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the TrendLineDashCap.
    */
	public PenLineCap getTrendLineDashCap()
    {
        return (PenLineCap)
		(getValue(ScatterBaseImplementation.trendLineDashCapProperty));
    }
	public PenLineCap setTrendLineDashCap ( PenLineCap value )
	{
		this.setValue(ScatterBaseImplementation.trendLineDashCapProperty, value);
		return value;
	}
	
	// TrendLineDashCap
	
    /**
    * This property is used to set and get the TrendLineDashCap.
    */
    public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", PenLineCap.class, ScatterBaseImplementation.class, new PropertyMetadata(PenLineCap.FLAT, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the TrendLineDashArray.
    */
	public DoubleCollection getTrendLineDashArray()
    {
        return (DoubleCollection)
		(getValue(ScatterBaseImplementation.trendLineDashArrayProperty));
    }
	public DoubleCollection setTrendLineDashArray ( DoubleCollection value )
	{
		this.setValue(ScatterBaseImplementation.trendLineDashArrayProperty, value);
		return value;
	}
	
	// TrendLineDashArray
	
    /**
    * This property is used to set and get the TrendLineDashArray.
    */
    public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, ScatterBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the TrendLinePeriod.
    */
	public int getTrendLinePeriod()
    {
        // Defaults to 7 and is passed unchanged to the trend line manager's prepareLine as the
        // period.
        return (Integer)
		(getValue(ScatterBaseImplementation.trendLinePeriodProperty));
    }
	public int setTrendLinePeriod ( int value )
	{
		this.setValue(ScatterBaseImplementation.trendLinePeriodProperty, value);
		return value;
	}
	
	// TrendLinePeriod
	
    /**
    * This property is used to set and get the TrendLinePeriod.
    */
    public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, ScatterBaseImplementation.class, new PropertyMetadata(7, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the MarkerCollisionAvoidance.
    */
	public CollisionAvoidanceType getMarkerCollisionAvoidance()
    {
        // Defaults to NONE; a change falls through together with MaximumMarkers in
        // propertyUpdatedOverride to a full re-render and a thumbnail notification.
        return (CollisionAvoidanceType)
		(getValue(ScatterBaseImplementation.markerCollisionAvoidanceProperty));
    }
	public CollisionAvoidanceType setMarkerCollisionAvoidance ( CollisionAvoidanceType value )
	{
		this.setValue(ScatterBaseImplementation.markerCollisionAvoidanceProperty, value);
		return value;
	}
	
	// MarkerCollisionAvoidance
	
    /**
    * This property is used to set and get the MarkerCollisionAvoidance.
    */
	public static final String MarkerCollisionAvoidancePropertyName = "MarkerCollisionAvoidance";
	
    /**
    * This property is used to set and get the MarkerCollisionAvoidance.
    */
    public static DependencyProperty markerCollisionAvoidanceProperty = DependencyProperty.register(MarkerCollisionAvoidancePropertyName, CollisionAvoidanceType.class, ScatterBaseImplementation.class, new PropertyMetadata(CollisionAvoidanceType.NONE, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged(MarkerCollisionAvoidancePropertyName, e.getOldValue(), e.getNewValue()); } }));
	
	/**
	 * The error-bar contract asks for axes; a scatter series answers with its own x axis here and
	 * its y axis below, and either may be null.
	 */
	@Override
	public AxisImplementation getGetErrorBarsXAxis()
	{
		return this.getXAxis();
	}
	
	@Override
	public AxisImplementation getGetErrorBarsYAxis()
	{
		return this.getYAxis();
	}
	
    /**
    * This property is used to set and get the TrendLineZIndex.
    */
	public int getTrendLineZIndex()
    {
        // Defaults to 1001. As with every property change, the trend line manager is offered the
        // change first in propertyUpdatedOverride.
        return (Integer)
		(getValue(ScatterBaseImplementation.trendLineZIndexProperty));
    }
	public int setTrendLineZIndex ( int value )
	{
		this.setValue(ScatterBaseImplementation.trendLineZIndexProperty, value);
		return value;
	}
	
	// TrendLineZIndex
	
    /**
    * This property is used to set and get the TrendLineZIndex.
    */
    public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, ScatterBaseImplementation.class, new PropertyMetadata(1001, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the MaximumMarkers.
    */
	public int getMaximumMarkers()
    {
        // Defaults to 400 and acts as a data-size threshold in several places. prepLinePoints
        // stops when the row count exceeds it, prepareFrame computes cached points only at or
        // below it, renderSeriesOverride clears forced animation above it, and it caps marker
        // winnowing.
        return (Integer)
		(getValue(ScatterBaseImplementation.maximumMarkersProperty));
    }
	public int setMaximumMarkers ( int value )
	{
		this.setValue(ScatterBaseImplementation.maximumMarkersProperty, value);
		return value;
	}
	
	// MaximumMarkers
	
    /**
    * This property is used to set and get the MaximumMarkers.
    */
	public static final String MaximumMarkersPropertyName = "MaximumMarkers";
	
    /**
    * This property is used to set and get the MaximumMarkers.
    */
    public static DependencyProperty maximumMarkersProperty = DependencyProperty.register(MaximumMarkersPropertyName, Integer.class, ScatterBaseImplementation.class, new PropertyMetadata(400, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged(MaximumMarkersPropertyName, e.getOldValue(), e.getNewValue()); } }));
	
    /**
    * This property is used to set and get the ErrorBarSettings.
    * This is of type ScatterErrorBarSettings.
    */
	private static final String ErrorBarSettingsPropertyName = "ErrorBarSettings";
	/**
	 * Registered with a private name constant; the ErrorBarSettings case of
	 * propertyUpdatedOverride switches on that constant to link the settings back to this series.
	 */
	public static DependencyProperty errorBarSettingsProperty = DependencyProperty.register(ErrorBarSettingsPropertyName, ScatterErrorBarSettings.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { Caster.dynamicCast(d, ScatterBaseImplementation.class).raisePropertyChanged(ErrorBarSettingsPropertyName, e.getOldValue(), e.getNewValue()); } }));
	public ScatterErrorBarSettings getErrorBarSettings()
	{
		// May return null. prepareErrorBars and renderErrorBars both check for that, and the
		// horizontal and vertical render methods are only reached when it is non-null.
		return (ScatterErrorBarSettings)this.getValue(ScatterBaseImplementation.errorBarSettingsProperty);
	}
	public ScatterErrorBarSettings setErrorBarSettings(ScatterErrorBarSettings value)
	{
		this.setValue(ScatterBaseImplementation.errorBarSettingsProperty, value);
		return value;
	}
	
	// Viewport and window rectangles cached for the duration of a render pass.
	
	private Rect _cachedViewportRect;
	
	/**
	 * Empty outside a render pass. renderSeriesOverride and the TransitionProgress case fill both
	 * rects on entry and empty them again in a finally block.
	 */
	private Rect _cachedWindowRect;
	
	/**
	 * Restoring the empty state makes the next getViewInfo call read the live view again, instead
	 * of a previous pass's rects.
	 */
	private void unCacheViewInfo()
	{
	    this._cachedViewportRect = Rect.getEmpty();
	    this._cachedWindowRect = Rect.getEmpty();
	}
	
	/**
	 * Calls getViewInfo while the caches are empty, so it reads the view's current viewport and
	 * window and stores them. Any getViewInfo call later in the pass then returns the same pair.
	 */
	private void cacheViewInfo()
	{
	    // ByRefParam lets getViewInfo hand back two rects through its parameters; the results are
	    // copied into the fields afterwards.
	    ByRefParam<Rect> vp = new ByRefParam(this._cachedViewportRect);
	    ByRefParam<Rect> wr = new ByRefParam(this._cachedWindowRect);
	    this.getViewInfo(vp, wr);
	    this._cachedViewportRect = vp.value;
	    this._cachedWindowRect = wr.value;
	}
	
	/**
	 * Builds one PathGeometry holding every horizontal error bar, from the data prepareErrorBars
	 * stored in the frame, then gives it to the view. A marker is skipped when there is no
	 * horizontal calculator, no stored width for it, or a NaN width.
	 */
	private void renderErrorBarsHorizontal(ScatterFrame frame, ScatterBaseView view)
	{
	    // The view is set up for horizontal bars before any geometry is built, even if no bar ends
	    // up being added.
	    view.attachHorizontalErrorBars();
	    ErrorBarsHelper helper = new ErrorBarsHelper(this, view);
	
	    // setup errorBarGeometry
	    PathGeometry errorBarGeometry = new PathGeometry();
	
	    // Settings are non-null here because renderErrorBars only calls this method after checking
	    // them.
	    IErrorBarCalculator calculator = this.getErrorBarSettings().getHorizontalCalculator();
	
	    // Walks the marker keys, the same keys prepareErrorBars used to fill the error bar
	    // dictionaries, so lookups by key line up.
	    IEnumerator__1 enumerator = frame.getMarkers().getKeys().getEnumerator();
	    while (enumerator.moveNext())
	    {
	        Object markerPointCenter = enumerator.getCurrent();
	        // if have calculator and there is a value
	        double errorBarWidth;
	        // The order of the tests matters: the width is read only after containsKey succeeds,
	        // and the assignment inside the condition keeps it for the calls below. A DATA
	        // calculator with no column value stores NaN, which fails the last test.
	        if (calculator != null && frame.getHorizontalErrorBarWidths().containsKey(markerPointCenter) && !Double.isNaN(errorBarWidth = frame.getHorizontalErrorBarWidths().getItem(markerPointCenter)))
	        {
	            // The bar's center was computed in prepareErrorBars, offset from the marker point
	            // by the calculator's position.
	            Point p = frame.getHorizontalErrorBars().getItem(markerPointCenter).getPoint();
	
	            // add positive error bar
	            if (this.getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.BOTH || this.getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.POSITIVE)
	            {
	                // EnableErrorBars.BOTH draws both halves; POSITIVE draws only this one and
	                // NEGATIVE only the one below.
	                helper.addErrorBarHorizontal(errorBarGeometry, p, errorBarWidth, true);
	            }
	
	            // add negative error bar
	            if (this.getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.BOTH || this.getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.NEGATIVE)
	            {
	                helper.addErrorBarHorizontal(errorBarGeometry, p, errorBarWidth, false);
	            }
	        }
	    }
	
	    // to geometry
	    view.provideHorizontalErrorBarGeometry(errorBarGeometry);
	}
	
	/**
	 * Vertical counterpart of renderErrorBarsHorizontal. It reads heights and centers from the
	 * frame's vertical dictionaries and uses the vertical EnableErrorBars setting.
	 */
	private void renderErrorBarsVertical(ScatterFrame frame, ScatterBaseView view)
	{
	    view.attachVerticalErrorBars();
	    ErrorBarsHelper helper = new ErrorBarsHelper(this, view);
	
	    // setup errorBarGeometry
	    PathGeometry errorBarGeometry = new PathGeometry();
	
	    IErrorBarCalculator calculator = this.getErrorBarSettings().getVerticalCalculator();
	
	    IEnumerator__1 enumerator = frame.getMarkers().getKeys().getEnumerator();
	    while (enumerator.moveNext())
	    {
	        Object markerPointCenter = enumerator.getCurrent();
	        // if have calculator and there is a value
	        double errorBarHeight;
	        // Same guarded read as the horizontal case: no calculator, no entry or a NaN height
	        // leaves this marker without a vertical bar.
	        if (calculator != null && frame.getVerticalErrorBarHeights().containsKey(markerPointCenter) && !Double.isNaN(errorBarHeight = frame.getVerticalErrorBarHeights().getItem(markerPointCenter)))
	        {
	            Point p = frame.getVerticalErrorBars().getItem(markerPointCenter).getPoint();
	
	            // add positive error bar
	            if (this.getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.BOTH || this.getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.POSITIVE)
	            {
	                helper.addErrorBarVertical(errorBarGeometry, p, errorBarHeight, true);
	            }
	
	            // add negative error bar
	            if (this.getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.BOTH || this.getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.NEGATIVE)
	            {
	                helper.addErrorBarVertical(errorBarGeometry, p, errorBarHeight, false);
	            }
	        }
	    }

	    // to geometry
	    view.provideVerticalErrorBarGeometry(errorBarGeometry);
	}
	
	/**
	 * Frame used by renderAlternateView; it is created on first use and then rebuilt in place for
	 * every alternate view name.
	 */
	private ScatterFrame _alternateFrame;
	private ScatterFrame setAlternateFrame(ScatterFrame value)
	{
	    _alternateFrame = value;
	    return _alternateFrame;
	}
	
	private ScatterFrame getAlternateFrame()
	{
	    return _alternateFrame;
	}
	
	@Override
	protected SeriesView createView()
	{
		return new ScatterBaseView(this);
	}
	
	@Override public void onViewCreated(SeriesView view)
	{
	    super.onViewCreated(view);
	
	    // Stores the view cast to ScatterBaseView. getScatterView supplies the trend line manager
	    // to propertyUpdatedOverride, dataUpdatedOverride and exportVisualDataOverride.
	    this.setScatterView((ScatterBaseView)view);
	
	}
	
	private ScatterBaseView _scatterView;
	public ScatterBaseView setScatterView(ScatterBaseView value)
	{
	    _scatterView = value;
	    return _scatterView;
	}
	
	public ScatterBaseView getScatterView()
	{
	    return _scatterView;
	}
	
	public boolean getIsScatter()
	{
	    return true;
	}
	
	/**
	 * Snapshot of the axes, their inversion flags and the items source. prepareFrame and
	 * renderFrame replace it, and calculateCachedPoints, prepareErrorBars and getMarkerLocations
	 * read from it.
	 */
	private ScatterAxisInfoCache _axisInfoCache;
	public ScatterAxisInfoCache setAxisInfoCache(ScatterAxisInfoCache value)
	{
	    _axisInfoCache = value;
	    return _axisInfoCache;
	}
	
	public ScatterAxisInfoCache getAxisInfoCache()
	{
	    return _axisInfoCache;
	}
	
	/**
	 * Frame holding the most recently prepared data; renderSeriesOverride fills it and draws it
	 * directly when not animating.
	 */
	public ScatterFrame currentFrame;
	
	/**
	 * Frame interpolated between previousFrame and currentFrame in the TransitionProgress case.
	 */
	public ScatterFrame transitionFrame;
	
	/**
	 * Frame an animation starts from; renderSeriesOverride rotates these three frame objects
	 * instead of creating new ones.
	 */
	public ScatterFrame previousFrame;
	
	/**
	 * After the base work, each present axis redraws itself with renderAxis(false); a null axis is
	 * skipped.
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
	
	/**
	 * Frame for thumbnail rendering; renderThumbnail swaps in a new one each time it prepares.
	 */
	private ScatterFrame _thumbnailFrame;
	public ScatterFrame setThumbnailFrame(ScatterFrame value)
	{
	    _thumbnailFrame = value;
	    return _thumbnailFrame;
	}
	
	public ScatterFrame getThumbnailFrame()
	{
	    return _thumbnailFrame;
	}
	
	/**
	 * Dispatches property changes. The trend line manager sees every change first, then the switch
	 * below reacts to data, axis, column and visual properties.
	 */
	@Override
	protected void propertyUpdatedOverride(Object dp, String propertyName, Object oldValue, Object newValue)
	{
	    super.propertyUpdatedOverride(dp, propertyName, oldValue, newValue);
	    // When the manager reports that it handled the change, the series re-renders without
	    // forcing and the thumbnail is notified; the switch below still runs.
	    if (this.getScatterView().getTrendLineManager().propertyUpdated(dp, propertyName, oldValue, newValue))
	    {
	        this.renderSeries(false);
	        this.notifyThumbnailAppearanceChanged();
	    }
	
	    // Java throws NullPointerException when switching on a null String, so a null name must
	    // return here.
	    if (propertyName == null)
	    {
	        return;
	    }
	
		switch (propertyName) {
	        // Old columns are taken off the previous source before new ones are registered from
	        // the member paths. Setting the columns raises XColumn and YColumn, which reset the
	        // trend line.
	        case "FastItemsSource":
	        {
	
	            // de register old columns
	            if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
	            {
	                Caster.dynamicCast(oldValue, IFastItemsSource.class).deregisterColumn(this.getXColumn());
	                Caster.dynamicCast(oldValue, IFastItemsSource.class).deregisterColumn(this.getYColumn());
	                this.setXColumn(null);
	                this.setYColumn(null);
	            }
	
	            // register new columns
	            if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
	            {
	                // With no previous source the deregistration above is skipped, and these
	                // columns are simply registered on the new source.
	                this.setXColumn(this.registerDoubleColumn(this.getXMemberPath()));
	                this.setYColumn(this.registerDoubleColumn(this.getYMemberPath()));
	            }
	
	            // && binds tighter than ||, so this renders when either present axis's updateRange
	            // returns false. If the y axis returns false, updateRange on the x axis is not
	            // called at all.
	            if (this.getYAxis() != null && !this.getYAxis().updateRange() || this.getXAxis() != null && !this.getXAxis().updateRange())
	            {
	                this.renderSeries(false);
	            }
	
	            break;
	        }
	
	        // Moves this series from the old axis's registration to the new one. It then redraws
	        // when the new axis returns false from updateRange or when the axis was removed; in
	        // every branch the thumbnail is told its appearance changed.
	        case XAxisPropertyName:
	        {
	            if (oldValue != null)
	            {
	                Caster.dynamicCast(oldValue, AxisImplementation.class).deregisterSeries(this);
	            }
	
	            if (newValue != null)
	            {
	                Caster.dynamicCast(newValue, AxisImplementation.class).registerSeries(this);
	            }
	
	            // Example: setting the axis to null after it held one gives newValue null and
	            // oldValue non-null, so the series re-renders even though there is no axis to
	            // update.
	            if (this.getXAxis() != null && !this.getXAxis().updateRange() || newValue == null && oldValue != null)
	            {
	                this.renderSeries(false);
	                this.notifyThumbnailAppearanceChanged();
	            }
	            else
	            {
	                this.notifyThumbnailAppearanceChanged();
	            }
	
	            break;
	        }
	
	        // Same steps as the XAxis case, applied to the y axis.
	        case YAxisPropertyName:
	        {
	            if (oldValue != null)
	            {
	                Caster.dynamicCast(oldValue, AxisImplementation.class).deregisterSeries(this);
	            }
	
	            if (newValue != null)
	            {
	                Caster.dynamicCast(newValue, AxisImplementation.class).registerSeries(this);
	            }
	
	            if (this.getYAxis() != null && !this.getYAxis().updateRange() || newValue == null && oldValue != null)
	            {
	                this.renderSeries(false);
	                this.notifyThumbnailAppearanceChanged();
	            }
	            else
	            {
	                this.notifyThumbnailAppearanceChanged();
	            }
	
	            break;
	        }
	
	        // Columns are only swapped when a source exists; without one, the column is registered
	        // later when FastItemsSource changes. setXColumn then raises XColumn, which refreshes
	        // the trend line and range.
	        case XMemberPathPropertyName:
	        {
	            if (this.getFastItemsSource() != null)
	            {
	                this.getFastItemsSource().deregisterColumn(this.getXColumn());
	                this.setXColumn(this.registerDoubleColumn(this.getXMemberPath()));
	            }
	
	            break;
	        }
	
	        // The trend line was built on the old column, so its state is reset before the x range
	        // is refreshed; a false result from updateRange triggers the render.
	        case XColumnPropertyName:
	        {
	            this.getScatterView().getTrendLineManager().reset();
	            if (this.getXAxis() != null && !this.getXAxis().updateRange())
	            {
	                this.renderSeries(false);
	            }
	
	            break;
	        }
	
	        case YMemberPathPropertyName:
	        {
	            if (this.getFastItemsSource() != null)
	            {
	                this.getFastItemsSource().deregisterColumn(this.getYColumn());
	                this.setYColumn(this.registerDoubleColumn(this.getYMemberPath()));
	            }
	
	            break;
	        }
	
	        // Y counterpart of the XColumn case: trend line reset, then y range refresh, rendering
	        // on a false result.
	        case YColumnPropertyName:
	        {
	            this.getScatterView().getTrendLineManager().reset();
	            if (this.getYAxis() != null && !this.getYAxis().updateRange())
	            {
	                this.renderSeries(false);
	            }
	
	            break;
	        }
	
	        // Both cases fall through to the same block: marker output depends on them, so the
	        // series re-renders without forcing animation.
	        case MarkerCollisionAvoidancePropertyName:
	        case MaximumMarkersPropertyName:
	        {
	            this.renderSeries(false);
	            this.notifyThumbnailAppearanceChanged();
	
	            break;
	        }
	
	        // New settings are pointed back at this series before the re-render, since
	        // prepareErrorBars reads calculators through them.
	        case ErrorBarSettingsPropertyName:
	        {
	            if (this.getErrorBarSettings() != null)
	            {
	                this.getErrorBarSettings().setSeries(this);
	            }
	
	            this.renderSeries(false);
	            this.notifyThumbnailAppearanceChanged();
	
	            break;
	        }
	
	        // Fires as the animation advances. The transition frame is blended between the
	        // previous and current frames at the current progress, then drawn with the view info
	        // cached, as in renderSeriesOverride.
	        case "TransitionProgress":
	        {
	            // Interpolate
	            this.transitionFrame.interpolate((float)this.getTransitionProgress(), this.previousFrame, this.currentFrame);
	
	            // Cache view info during update
	            this.cacheViewInfo();
	            // The finally block empties the cached rects even when the validity check returns
	            // early.
	            try
	            {
	                // After this check, progress is rounded to five decimals before it is compared
	                // with 1.0. For example, 0.999996 becomes 1.0 and the exact currentFrame is
	                // drawn, while 0.99999 stays below and the transitionFrame is drawn.
	                if (this.clearAndAbortIfInvalid(this.getView()))
	                {
	                    return;
	                }
	
	                // get either current or transition frame
	                this.renderFrame(Math.round(this.getTransitionProgress() * 100000.0) / 100000.0 == 1.0 ? this.currentFrame : this.transitionFrame, this.getScatterView());
	            }
	            finally
	            {
	                this.unCacheViewInfo();
	            }
	
	            break;
	        }
	
	        // updateIndexedProperties ends by having the scatter view update its trend line brush
	        // when the series has a non-negative index.
	        case "TrendLineBrush":
	        {
	            this.updateIndexedProperties();
	            break;
	        }
	
			// Here only the thumbnail is notified; a re-render for this change depends on the
			// trend line manager's check at the top of the method.
			case "TrendLineType":
			    this.notifyThumbnailAppearanceChanged();
	            break;
		}
	}
	
	// Changes only matter when they are structural or concern the x or y member path.
	protected boolean mustReact(String prop, FastItemsSourceEventAction evtAction)
	{
	    // Any action other than CHANGE always counts.
	    if (evtAction != FastItemsSourceEventAction.CHANGE)
	        return true;
	    // On CHANGE, a null property name also counts, since the changed member is not named.
	    if (prop == null)
	        return true;
	    // Example: a CHANGE on a property named Size, while the paths are X and Y, reaches the
	    // final return false and the update is ignored.
	    if (prop.equals(this.getXMemberPath()) || prop.equals(this.getYMemberPath()))
	        return true;
	    return false;
	}
	
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction evtAction, int index, int count, String propertyName)
	{
	    // Changes to members the series does not plot stop here, before the trend line manager or
	    // the axes do any work.
	    if (!this.mustReact(propertyName, evtAction))
	    {
	        return;
	    }
	    
		// The trend line manager hears about the update before the axes re-range and before any
		// render below.
		this.getScatterView().getTrendLineManager().dataUpdated(evtAction, index, count, propertyName);
	
	    // Unlike propertyUpdatedOverride, |= calls updateRange on both axes even when the first
	    // returns false; either false result triggers the render.
	    boolean render = false;
	    if (this.getXAxis() != null)
	    {
	        render |= !this.getXAxis().updateRange();
	    }
	
	    if (this.getYAxis() != null)
	    {
	        render |= !this.getYAxis().updateRange();
	    }
	
	    if (render)
	    {
	        // Passing true as force lets renderSeriesOverride animate the data change, unless the
	        // item count exceeds MaximumMarkers.
	        this.renderSeries(true);
	    }
	
	}
	
	/**
	 * Without a clipper, the sorted points are copied straight into the frame's point list.
	 */
	public void prepLinePoints(ScatterFrame frame)
	{
		prepLinePoints(frame, null);
	}
	
	/**
	 * Orders the frame's line points by their owners' positions in the items source and writes
	 * them to frame.getPoints, either directly or through the clipper. When the row count exceeds
	 * MaximumMarkers it returns before clearing, so the point list stays as it was.
	 */
	public void prepLinePoints(ScatterFrame frame, Clipper clipper)
	{
		// Anonymous classes can only read effectively final locals, so the comparator keeps its
		// source and scratch indexes in the fields of this local holder object.
		class PrepLinePointsContext
		{
		    public IFastItemsSource fastItemsSource;
		    public int index1;
		    public int index2;
		}
		PrepLinePointsContext context = new PrepLinePointsContext();
	    int xCount = this.getXColumn() != null ? this.getXColumn().getCount() : 0;
	    int yCount = this.getYColumn() != null ? this.getYColumn().getCount() : 0;
	    // Only rows present in both columns count; for example, 10 x values and 8 y values give 8.
	    int sizeToUse = Math.min(xCount, yCount);
	
	    if (sizeToUse > this.getMaximumMarkers())
	    {
	        return;
	    }
	
	    frame.getPoints().clear();
	
	    List__1<OwnedPoint> sortedPoints = new List__1<OwnedPoint>(new TypeInfo(OwnedPoint.class));
	
	    // points
	    IEnumerator__1 linePoints = frame.getLinePoints().getValues().getEnumerator();
	    while (linePoints.moveNext())
	    {
	        sortedPoints.add((OwnedPoint)linePoints.getCurrent());
	    }
	
	    context.fastItemsSource = this.getFastItemsSource();
	
	    // order the points by their position in the items source
	    sortedPoints.sort(new Func__3<OwnedPoint, OwnedPoint, Integer>()
		{
			// Each comparison calls indexOf twice on the source. Items it cannot find (index -1)
			// sort ahead of every found item.
			public Integer invoke(OwnedPoint p1, OwnedPoint p2)
			{
			    context.index1 = context.fastItemsSource.indexOf(p1.getOwnerItem());
				context.index2 = context.fastItemsSource.indexOf(p2.getOwnerItem());
	
				if (context.index1 < context.index2)
				{
					return -1;
				}
	
				if (context.index1 > context.index2)
				{
					return 1;
				}
	
				return 0;
			}
		});
	
	    // The clipper is aimed at the frame's point list, which was cleared above.
	    if (clipper != null)
	    {
	        clipper.setTarget(frame.getPoints());
	    }
	
	    IEnumerator__1 sorted = sortedPoints.getEnumerator();
	    while (sorted.moveNext())
	    {
	        OwnedPoint p = (OwnedPoint)sorted.getCurrent();
	        // Points whose owner item is no longer in the source are dropped.
	        if (context.fastItemsSource.indexOf(p.getOwnerItem()) >= 0)
	        {
			    if (clipper != null)
			    {
			        clipper.add(p.getPoint());
			    }
			    else
			    {
			        // A new Point is added, so the frame's list does not share the object held by
			        // the line point.
			        frame.getPoints().add(new Point(p.getPoint().getX(), p.getPoint().getY()));
			    }
			}
	    }	
	
	}
	
	/**
	 * Matches the axis by reference and returns that column's minimum and maximum. The x match is
	 * tested first, and null comes back for an unrelated axis or a null column.
	 */
	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
	    if (axis != null && axis == this.getXAxis() && this.getXColumn() != null)
	    {
	        return new AxisRange(this.getXColumn().getMinimum(), this.getXColumn().getMaximum());
	    }
	    else if (axis != null && axis == this.getYAxis() && this.getYColumn() != null)
	    {
	        return new AxisRange(this.getYColumn().getMinimum(), this.getYColumn().getMaximum());
	    }
	    else
	    {
	        return null;
	    }
	}
	
	/**
	 * This series offers no hit testing by point: no item is returned here and -1 is returned
	 * below.
	 */
	@Override
	public Object getItem(Point point)
	{
	    return null;
	}
	
	@Override
	public int getItemIndex(Point point)
	{
	    return -1;
	}
	
	/**
	 * Finds the item's position, moves the window rect so the item sits away from the edges,
	 * passes the rect to the sync link, and reports whether the item was found in the source.
	 */
	public boolean scrollIntoView(Object item)
	{
	    Rect scrollOffset = getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
	    Rect viewport = getSeriesViewer() != null ? this.getSeriesViewer().getViewportRect() : Rect.getEmpty();
	
	    // Scaling against this unit rect for both window and viewport gives a position that is not
	    // in pixels; that position is then compared with the actual window rect's edges.
	    Rect logicalWindowRect = new Rect(0, 0, 1, 1);
	
	    // A missing axis is left to the null checks of x and y below.
	    ScalerParams xParams = new ScalerParams(logicalWindowRect, logicalWindowRect, this.getXAxis() != null && this.getXAxis().getIsInverted());
	    ScalerParams yParams = new ScalerParams(logicalWindowRect, logicalWindowRect, this.getYAxis() != null && this.getYAxis().getIsInverted());
	
	    // With an empty window or viewport, or no source, index stays -1. x and y then become NaN,
	    // the rect is passed on unchanged and false is returned.
	    int index = (!scrollOffset.getIsEmpty() && !viewport.getIsEmpty() && this.getFastItemsSource() != null) ? this.getFastItemsSource().indexOf(item) : -1;
	
	    // the actual points, not scaled to viewport
	    double x = (this.getXAxis() != null && this.getXColumn() != null && index >= 0 && index < this.getXColumn().getCount()) ? this.getXAxis().getScaledValue(this.getXColumn().getItem(index), xParams) : Double.NaN;
	    // A value is only scaled when its column holds that index; otherwise that coordinate stays
	    // NaN and is not adjusted.
	    double y = (this.getYAxis() != null && this.getYColumn() != null && index >= 0 && index < this.getYColumn().getCount()) ? this.getYAxis().getScaledValue(this.getYColumn().getItem(index), yParams) : Double.NaN;
	
	    // determine if we are out of bounds, if so, snap so half is in the middle
	    if (!Double.isNaN(x))
	    {
	        // Case within 10% of the left edge: with left 0.2 and width 0.5 the limit is 0.25. x =
	        // 0.1 becomes 0.3, and the new left is 0.3 - 0.25 = 0.05.
	        if (x < (scrollOffset._left + scrollOffset._width * 0.1))
	        {
	            x += (scrollOffset._width * 0.4);
	            // subtract half the width
	            scrollOffset.setX(x - (scrollOffset._width * 0.5));
	        }
	        // Case within 10% of the right edge: with left 0.2, width 0.5 and right 0.7 the limit
	        // is 0.65. x = 0.8 gives 0.8 - 0.2 - 0.25 = 0.35 as the new left.
	        if (x > (scrollOffset._right - scrollOffset._width * 0.1))
	        {
	            // subtract 40percent and half the viewport
	            x = x - (scrollOffset._width * 0.4) - (scrollOffset._width * 0.5);
	            scrollOffset.setX(x);
	        }
	    }
	
	    if (!Double.isNaN(y))
	    {
	        // Vertical version of the same rule, using top, bottom and height in place of left,
	        // right and width.
	        if (y < (scrollOffset._top + scrollOffset._height * 0.1))
	        {
	            y += (scrollOffset._height * 0.4);
	            // subtract half the height
	            scrollOffset.setY(y - (scrollOffset._height * 0.5));
	        }
	        if (y > (scrollOffset._bottom - scrollOffset._height * 0.1))
	        {
	            // subtract 40percent and half the viewport
	            y = y - (scrollOffset._height * 0.4) - (scrollOffset._height * 0.5);
	            scrollOffset.setY(y);
	        }
	    }
	
	    // The moved rect only takes effect through the sync link; without one nothing is changed,
	    // though the found flag is still returned.
	    if (this.getSyncLink() != null)
	    {
	        this.getSyncLink().windowNotify(getSeriesViewer(), scrollOffset);
	    }
	
	    return index >= 0;
	}
	
	/**
	 * Any viewport change re-renders without forcing animation; a window change below does the
	 * same.
	 */
	@Override
	protected void viewportRectChangedOverride(Rect oldRect, Rect newRect)
	{
	    this.renderSeries(false);
	}
	
	@Override
	protected void windowRectChangedOverride(Rect oldRect, Rect newRect)
	{
	    this.renderSeries(false);
	}
	
	/**
	 * Builds the frame's cached-point dictionary for the first count rows, keyed by item, with
	 * each point holding the raw column values and the screen position. Axes and inversion come
	 * from the axis info cache, so prepareFrame sets that cache before calling. Both columns and
	 * the source must hold at least count items.
	 */
	public void calculateCachedPoints(ScatterFrame frame, int count, Rect windowRect, Rect viewportRect)
	{
		// Local holder for the rects and the per-row values, in the same style as the other
		// context classes here.
		class CalculateCachedPointsContext
		{
		    public Object item;
		    public Point columnValues;
		    public Point p;
		    public Rect windowRect;
		    public Rect viewportRect;
		}
	
		CalculateCachedPointsContext context = new CalculateCachedPointsContext();
		context.windowRect = windowRect;
		context.viewportRect = viewportRect;
	    //populate the cached points
	    frame.setCachedPoints(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class), count));
	
	    Point t;
	    IFastItemsSource fis = this.getFastItemsSource();
	
	    // Both scalers get the view's effective viewport as well as the plain window and viewport
	    // rects.
	    ScalerParams xParams = new ScalerParams(context.windowRect, context.viewportRect, this.getAxisInfoCache().getXAxisIsInverted());
	    xParams.effectiveViewportRect = getEffectiveViewport(this.getView());
	
	    ScalerParams yParams = new ScalerParams(context.windowRect, context.viewportRect, this.getAxisInfoCache().getYAxisIsInverted());
	    yParams.effectiveViewportRect = getEffectiveViewport(this.getView());
	
	    // Each row is read by index from both columns, and source item i is treated as the owner
	    // of column row i.
	    for (int i = 0; i < count; i++)
	    {
	        double xVal = this.getXColumn().getItem(i);
	        double yVal = this.getYColumn().getItem(i);
	
	        // transform to screen
	
	        t = new Point(
	            this.getAxisInfoCache().getXAxis().getScaledValue(
	                xVal, xParams),
	            this.getAxisInfoCache().getYAxis().getScaledValue(
	                yVal, yParams));
	
	        // A value that scales to an infinite coordinate on either axis is left out of the
	        // cache.
	        if (Double.isInfinite(t.getX()) || Double.isInfinite(t.getY()))
	        {
	            continue;
	        }
	
	        context.item = fis.getItem(i);
	        // When an item appears more than once in the source, the first row that scaled to
	        // finite coordinates is kept and later rows are ignored.
	        if (!frame.getCachedPoints().containsKey(context.item))
	        {
	            context.columnValues = new Point(xVal, yVal);
	            context.p = new Point(t.getX(), t.getY());
	            OwnedPoint ownedPoint = new OwnedPoint();
	            {
	            	ownedPoint.setOwnerItem(context.item);
	            	ownedPoint.setColumnValues(context.columnValues);
	            	ownedPoint.setPoint(context.p);
	            }
	            // OwnedPoint ties the screen point back to its item, so markers, line points and
	            // error bars can be keyed by item.
	            frame.getCachedPoints().add(context.item, ownedPoint);
	        }
	    }
	}
	
	/**
	 * Rebuilds one frame from the current data. It clears the frame, snapshots the axes, converts
	 * rows to cached screen points, lets the marker manager pick markers, prepares the trend line
	 * and then computes error bars. It dereferences both axes, so callers run
	 * clearAndAbortIfInvalid first.
	 */
	public void prepareFrame(ScatterFrame frame, ScatterBaseView view)
	{
		// Holds the scaler params that the anonymous scaling functions given to the trend line
		// manager read later.
		class PrepareFrameContext
		{
			
			public ScatterFrame frame;
			
			public Rect windowRect;
			
			public Rect viewportRect;
			
			public ScalerParams xParams;
			
			public ScalerParams yParams;
			
		}
		
		PrepareFrameContext context = new PrepareFrameContext();
		context.frame = frame;
	
	    // Every collection is cleared first, so an early return below still leaves an empty frame
	    // instead of the previous pass's data.
	    context.frame.getMarkers().clear();
	    context.frame.getTrendLine().clear();
	
	    context.frame.getHorizontalErrorBars().clear();
	    context.frame.getVerticalErrorBars().clear();
	    context.frame.getHorizontalErrorBarWidths().clear();
	    context.frame.getVerticalErrorBarHeights().clear();
	
	    int xCount = this.getXColumn() != null ? this.getXColumn().getCount() : 0;
	    int yCount = this.getYColumn() != null ? this.getYColumn().getCount() : 0;
	    // Rows are limited to those present in both columns.
	    int count = Math.min(xCount, yCount);
	
	    context.windowRect = view.getWindowRect();
	    context.viewportRect = view.getViewport();
	
	    context.xParams = new ScalerParams(context.windowRect, context.viewportRect, this.getXAxis().getIsInverted());
	    context.xParams.effectiveViewportRect = getEffectiveViewport(view);
	
	    context.yParams = new ScalerParams(context.windowRect, context.viewportRect, this.getYAxis().getIsInverted());
	    context.yParams.effectiveViewportRect = getEffectiveViewport(view);
	
	    // With no rows, the frame stays empty and the axis info cache keeps its previous value.
	    if (count < 1)
	    {
	        return;
	    }
	
	    //--- update the axis info cache
	
	    // check on the axis
	    ScatterAxisInfoCache ai = new ScatterAxisInfoCache();
	    {
	    	
	    	// A fresh snapshot that includes the source replaces the old cache, so the later steps
	    	// and getMarkerLocations all read the same axes and flags.
	    	ai.setXAxis(this.getXAxis());
	    	ai.setYAxis(this.getYAxis());
	    	
		    ai.setXAxisIsInverted(this.getXAxis().getIsInverted());
		    ai.setYAxisIsInverted(this.getYAxis().getIsInverted());
		    ai.setFastItemsSource(this.getFastItemsSource());
	    }
		this.setAxisInfoCache(ai);
	
	    // convert to screen space and set into the cache
	
		// only calculate if there is not too many items bound
		if (count <= this.getMaximumMarkers())
		{
	    	// Example: with MaximumMarkers at its default of 400, 401 rows skip this step and the
	    	// frame's cached points are not rebuilt.
	    	this.calculateCachedPoints(context.frame, count, context.windowRect, context.viewportRect);
		}

	    //--- Update Marker Manager if appropriate
	
	    // fill or just capture data
	    if (this.shouldDisplayMarkers())
	    {
	        // The marker manager receives the frame's freshly cleared marker dictionary together
	        // with the marker limit, rects and resolution. If markers are not shown the dictionary
	        // stays empty, and prepareErrorBars, which walks the markers, then adds no bars.
	        view.getMarkerManager().winnowMarkers(context.frame.getMarkers(), this.getMaximumMarkers(), context.windowRect, context.viewportRect, this.getResolution());
	    }
	
	    // This clipper bounds trend line points to the viewport and targets the frame's trend line
	    // list.
	    Clipper clipper = new Clipper(context.viewportRect, false /* useDoubles */);
		clipper.setTarget(context.frame.getTrendLine());
		
		// The viewport's left and right edges are converted back to data values and handed to the
		// trend line manager as the visible x range.
		double minimumVisibleX = this.getXAxis().getUnscaledValue(context.viewportRect._left, context.xParams);
	    double maximumVisibleX = this.getXAxis().getUnscaledValue(context.viewportRect._right, context.xParams);
	    
	    TrendResolutionParams resolutionParams = new TrendResolutionParams();
	    resolutionParams.setResolution(this.getResolution());
	    resolutionParams.setViewport(context.viewportRect);
	    resolutionParams.setWindow(context.windowRect);
		// The two functions passed below let the manager convert data values to screen space using
		// this frame's x and y scaler params.
		view.getTrendLineManager().prepareLine( context.frame.getTrendLine(), this.getTrendLineType(),
	                                            		this.getXColumn(), this.getYColumn(),
	                                            		this.getTrendLinePeriod(),
	
	                                            		new Func__2<Double, Double>() {
	                                                    	public Double invoke(Double x) {
	                                                        	return Double.valueOf(ScatterBaseImplementation.this.getXAxis().getScaledValue(x.doubleValue(), context.xParams));
	                                                    	}
	                                                	},
	
	                                                	new Func__2<Double, Double>() {
	                                                    	public Double invoke(Double y) {
	                                                        	return Double.valueOf(ScatterBaseImplementation.this.getYAxis().getScaledValue(y.doubleValue(), context.yParams));
	                                                    	}
	                                                	},
		                                                resolutionParams,
	                                            		clipper,
	                                            		minimumVisibleX, maximumVisibleX);

	    // render error bars
	    this.prepareErrorBars(context.frame, view);
	}
	
	/**
	 * Clears the base rendering first, then the scatter view's own parts.
	 */
	public void clearRendering(boolean transparent, SeriesView view)
	{
		super.clearRendering(transparent, view);
	
	    ((ScatterBaseView)view).clearRendering(transparent);
	}
	
	/**
	 * Draws an already prepared frame: markers, the trend line and error bars. It does no data
	 * work, so the frame must have been filled by prepareFrame or by interpolation.
	 */
	public void renderFrame(ScatterFrame frame, ScatterBaseView view)
	{
		class RenderFrameContext
		{
			
			public Rect viewportRect;
			
			public ScatterBaseView view;
			
		}
		
		RenderFrameContext context = new RenderFrameContext();
		context.view = view;
	
	    context.viewportRect = view.getViewport();
	
	    // check on the axis
	    ScatterAxisInfoCache ai = new ScatterAxisInfoCache();
	    {
			// The cache is replaced with the current axes and their inversion flags before
			// anything is drawn.
			ai.setXAxis(this.getXAxis());
	    	ai.setYAxis(this.getYAxis());
	    	
		    ai.setXAxisIsInverted(this.getXAxis().getIsInverted());
		    ai.setYAxisIsInverted(this.getYAxis().getIsInverted());
	    }

	    this.setAxisInfoCache(ai);
	
	    // markerManager
	    if (this.shouldDisplayMarkers())
	    {
	        // render mode
	        context.view.getMarkerManager().render(frame.getMarkers(), this.getUseLightweightMarkers());
	    }
	
	    // place markers
	    context.view.renderMarkers();
	
	    // trendline
	    Clipper clipper = new Clipper(Double.NaN, context.viewportRect._bottom, Double.NaN, context.viewportRect._top, false /* useDoubles */);
	    // The trend clipper is built from the viewport's bottom and top alone, with NaN for the
	    // other two bounds, and writes into the view's trend polyline points.
	    clipper.setTarget(context.view.getTrendLineManager().getTrendPolyline().getPoints());
	
	    // have the new frame data
	    context.view.getTrendLineManager().rasterizeTrendLine(frame.getTrendLine(), clipper);
	
	    // Error bars are drawn last, from the centers and sizes stored by prepareErrorBars.
	    this.renderErrorBars(frame, context.view);
	}
	
	/**
	 * For each marker in the frame, stores an error bar center and a width or height, keyed by the
	 * marker's item, for every axis that has a calculator. renderErrorBarsHorizontal and
	 * renderErrorBarsVertical later read these.
	 */
	public void prepareErrorBars(ScatterFrame frame, ScatterBaseView view)
	{
		class PrepareErrorBarsContext
		{
			
			public ErrorBarsHelper errorBarsHelper;
			
			public IErrorBarCalculator horizontalCalculator;
			
			public IErrorBarCalculator verticalCalculator;
			
			public double errorBarPositionX;
			
			public double errorBarPositionY;
			
			public double errorBarWidth;
			
			public double errorBarHeight;
			
			public double horizontalValue;
			
			public NumericAxisBaseImplementation horizontalRefAxis;
			
			public NumericAxisBaseImplementation horizontalTargetAxis;
			
			public double horizontalUnscaledValue;
			
			public double verticalValue;
			
			public NumericAxisBaseImplementation verticalRefAxis;
			
			public NumericAxisBaseImplementation verticalTargetAxis;
			
			public double verticalUnscaledValue;
			
		}
		
		// initialize local variables
		PrepareErrorBarsContext context = new PrepareErrorBarsContext();
	    context.errorBarsHelper = new ErrorBarsHelper(this, view);
	
	    // Without settings nothing is stored, and the error bar dictionaries stay as prepareFrame
	    // cleared them.
	    if (this.getErrorBarSettings() == null)
	        return;
	
	    IErrorBarCalculator horizontalCalculator = this.getErrorBarSettings().getHorizontalCalculator();
	    context.horizontalCalculator = horizontalCalculator;
	
	    IErrorBarCalculator verticalCalculator = this.getErrorBarSettings().getVerticalCalculator();
	    context.verticalCalculator = verticalCalculator;
	
	    // init values for position and width of error bars, only applies to independent error bar sets
	    context.errorBarPositionX = 0;
	    // Zero is the starting position and size; only independent calculators overwrite them,
	    // once for all markers.
	    context.errorBarPositionY = 0;
	    context.errorBarWidth = 0;
	    context.errorBarHeight = 0;
	
	    // An independent calculator yields one position and one width shared by every marker, the
	    // width measured against the cached x axis.
	    if (horizontalCalculator != null && context.errorBarsHelper.isCalculatorIndependent(horizontalCalculator))
	    {
	        ByRefParam<Double> _errorBarPositionX = new ByRefParam(context.errorBarPositionX);
	        context.errorBarsHelper.calculateIndependentErrorBarPosition(horizontalCalculator, _errorBarPositionX);
	        context.errorBarPositionX = _errorBarPositionX.value;
	
	
	        ByRefParam<Double> _errorBarWidth = new ByRefParam(context.errorBarWidth);
	        context.errorBarsHelper.calculateIndependentErrorBarSize(horizontalCalculator, this.getAxisInfoCache().getXAxis(), _errorBarWidth);
	        context.errorBarWidth = _errorBarWidth.value;
	
	    }
	
	    // Same as above for the vertical calculator, measured against the cached y axis.
	    if (verticalCalculator != null && context.errorBarsHelper.isCalculatorIndependent(verticalCalculator))
	    {
	        ByRefParam<Double> _errorBarPositionY = new ByRefParam(context.errorBarPositionY);
	        context.errorBarsHelper.calculateIndependentErrorBarPosition(verticalCalculator, _errorBarPositionY);
	        context.errorBarPositionY = _errorBarPositionY.value;
	
	        ByRefParam<Double> _errorBarHeight = new ByRefParam(context.errorBarHeight);
	        context.errorBarsHelper.calculateIndependentErrorBarSize(verticalCalculator, this.getAxisInfoCache().getYAxis(), _errorBarHeight);
	        context.errorBarHeight = _errorBarHeight.value;
	    }
	
	    // this needs to match the list from the marker manager...
	    IEnumerator__1 enumerator = frame.getMarkers().getKeys().getEnumerator();
	    // Each marker key gets one entry per non-null calculator, so every key the render loops
	    // visit has a matching center and size.
	    while (enumerator.moveNext())
	    {
	        Object item = enumerator.getCurrent();
	        OwnedPoint itemPoint = frame.getMarkers().getItem(item);
	
	        if (context.horizontalCalculator != null)
	        {
	            // A PERCENTAGE width is computed from the marker's screen x or y, as chosen by the
	            // reference setting, with the matching reference axis and the x axis as target.
	            if (context.horizontalCalculator.getCalculatorType() == ErrorBarCalculatorType.PERCENTAGE)
	            {
	                context.horizontalValue = 0;
	                context.horizontalRefAxis = null;
	                context.horizontalTargetAxis = null;
	                context.horizontalTargetAxis = this.getAxisInfoCache().getXAxis();
	                if (this.getErrorBarSettings().getHorizontalCalculatorReference() == ErrorBarCalculatorReference.X)
	                {
	                    context.horizontalValue = itemPoint.getPoint().getX();
	                    context.horizontalRefAxis = this.getAxisInfoCache().getXAxis();
	                }
	                else
	                {
	                    context.horizontalValue = itemPoint.getPoint().getY();
	                    context.horizontalRefAxis = this.getAxisInfoCache().getYAxis();
	                }
	
	                ByRefParam<Double> _errorBarWidth = new ByRefParam(context.errorBarWidth);
	                context.errorBarsHelper.calculateDependentErrorBarSize(context.horizontalValue, context.horizontalCalculator, context.horizontalRefAxis, context.horizontalTargetAxis, _errorBarWidth);
	                context.errorBarWidth = _errorBarWidth.value;
	            }
	            else if (context.horizontalCalculator.getCalculatorType() == ErrorBarCalculatorType.DATA)
	            {
	                IFastItemColumn__1 column = context.horizontalCalculator.getItemColumn();
	
	                int index = this.getFastItemsSource().indexOf(item);
	                if (column != null && index < column.getCount())
	                {
	                    context.horizontalUnscaledValue = (Double)column.getItem(this.getFastItemsSource().indexOf(item));
	
	                    ByRefParam<Double> _errorBarWidth = new ByRefParam(context.errorBarWidth);
	                    context.errorBarsHelper.calculateErrorBarSize(context.horizontalUnscaledValue, this.getAxisInfoCache().getXAxis(), _errorBarWidth);
	                    context.errorBarWidth = _errorBarWidth.value;
	                }
	                else
	                {
	                    context.errorBarWidth = Double.NaN;
	                }
	            }
	
				// For any other calculator type errorBarWidth keeps its current value, which for
				// an independent calculator is the shared width computed above.
				OwnedPoint point = new OwnedPoint();
				Point errorBarCenter = context.errorBarsHelper.calculateErrorBarCenterHorizontal(context.horizontalCalculator, this.getAxisInfoCache().getXAxis(), itemPoint.getPoint(), context.errorBarPositionX);
				point.setPoint(errorBarCenter);
				point.setOwnerItem(itemPoint.getOwnerItem());
				
				// Keys come from the marker dictionary, so each item is added once per pass into
				// dictionaries that prepareFrame cleared.
				frame.getHorizontalErrorBars().add(item, point);
	            frame.getHorizontalErrorBarWidths().add(item, Double.valueOf(context.errorBarWidth));
	        }
	
	        // Vertical pass: the same steps with the y axis as target, heights instead of widths,
	        // and errorBarPositionY for the center.
	        if (context.verticalCalculator != null)
	        {
	            if (context.verticalCalculator.getCalculatorType() == ErrorBarCalculatorType.PERCENTAGE)
	            {
	                context.verticalValue = 0;
	                context.verticalRefAxis = null;
	                context.verticalTargetAxis = null;
	                context.verticalTargetAxis = this.getAxisInfoCache().getYAxis();
	                if (this.getErrorBarSettings().getVerticalCalculatorReference() == ErrorBarCalculatorReference.X)
	                {
	                    context.verticalValue = itemPoint.getPoint().getX();
	                    context.verticalRefAxis = this.getAxisInfoCache().getXAxis();
	                }
	                else
	                {
	                    context.verticalValue = itemPoint.getPoint().getY();
	                    context.verticalRefAxis = this.getAxisInfoCache().getYAxis();
	                }
	
	                ByRefParam<Double> _errorBarHeight = new ByRefParam(context.errorBarHeight);
	                context.errorBarsHelper.calculateDependentErrorBarSize(context.verticalValue, context.verticalCalculator, context.verticalRefAxis, context.verticalTargetAxis, _errorBarHeight);
	                context.errorBarHeight = _errorBarHeight.value;
	            }
	            else if (context.verticalCalculator.getCalculatorType() == ErrorBarCalculatorType.DATA)
	            {
	                IFastItemColumn__1 column = context.verticalCalculator.getItemColumn();
	
	                int index = this.getFastItemsSource().indexOf(item);
	                if (column != null && index < column.getCount())
	                {
	                    context.verticalUnscaledValue = (Double)column.getItem(this.getFastItemsSource().indexOf(item));
	
	                    ByRefParam<Double> _errorBarHeight = new ByRefParam(context.errorBarHeight);
	                    context.errorBarsHelper.calculateErrorBarSize(context.verticalUnscaledValue, this.getAxisInfoCache().getYAxis(), _errorBarHeight);
	                    context.errorBarHeight = _errorBarHeight.value;
	                }
	                else
	                {
	                    context.errorBarHeight = Double.NaN;
	                }
	            }
	
				OwnedPoint point = new OwnedPoint();
				Point errorBarCenter = context.errorBarsHelper.calculateErrorBarCenterVertical(context.verticalCalculator, this.getAxisInfoCache().getYAxis(), itemPoint.getPoint(), context.errorBarPositionY);
				point.setPoint(errorBarCenter);
				point.setOwnerItem(itemPoint.getOwnerItem());
				
	            frame.getVerticalErrorBars().add(item, point);
	            frame.getVerticalErrorBarHeights().add(item, Double.valueOf(context.errorBarHeight));
	        }
	    }
	}
	
	public void renderErrorBars(ScatterFrame frame, ScatterBaseView view)
	{
	    // render only when there is a surface and error bar settings, otherwise hide the error bars
	    if (view.hasSurface() && this.getErrorBarSettings() != null)
	    {
	        this.renderErrorBarsHorizontal(frame, view);
	        this.renderErrorBarsVertical(frame, view);
	    }
	    else
	    {
	        view.hideErrorBars();
	    }
	}
	
	/**
	 * Returns true only when the base check passes and every condition below holds. For example,
	 * an items source of 10 items with an x column of 9 fails, and so does an axis whose actual
	 * minimum equals its maximum.
	 */
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
	{
	    if (!super.validateSeries(viewportRect, windowRect, view))
	    {
	        return false;
	    }
	
	    boolean retVal = !(windowRect.getIsEmpty()
	    		|| viewportRect.getIsEmpty()
	    		|| this.getXAxis() == null
	    		|| this.getYAxis() == null
	    		|| this.getXAxis().getSeriesViewer() == null
	    		|| this.getYAxis().getSeriesViewer() == null
	    		|| this.getXColumn() == null
	    		|| this.getYColumn() == null
	    		|| this.getXColumn().getCount() == 0
	    		|| this.getYColumn().getCount() == 0
	    		|| this.getFastItemsSource() == null
	    		|| this.getFastItemsSource().getCount() != this.getXColumn().getCount()
	    		|| this.getFastItemsSource().getCount() != this.getYColumn().getCount()
	    		|| this.getXAxis().getSeriesViewer() == null
	    		|| this.getYAxis().getSeriesViewer() == null
				|| this.getXAxis().getActualMinimumValue() == this.getXAxis().getActualMaximumValue()
				|| this.getYAxis().getActualMinimumValue() == this.getYAxis().getActualMaximumValue());
	
	    return retVal;
	}
	
	/**
	 * If either cached rect is empty, both come from the live view; otherwise both come from the
	 * cache, so a pass never mixes a cached rect with a live one.
	 */
	public void getViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> window)
	{
	    if (_cachedViewportRect.getIsEmpty() || _cachedWindowRect.getIsEmpty())
	    {
	        viewport.value = getView().getViewport();
	        window.value = getView().getWindowRect();
	    }
	    else
	    {
	        viewport.value = _cachedViewportRect;
	        window.value = _cachedWindowRect;
	    }
	}
	
	/**
	 * Renders with the view rects cached for the whole pass. After validation it either rotates
	 * the frames and starts an animation, or prepares and draws the current frame directly.
	 */
	@Override
	public void renderSeriesOverride(boolean force)
	{
	    // Cache view info during update
	    this.cacheViewInfo();
	    try
	    {
	        if (this.clearAndAbortIfInvalid(this.getView()))
	        {
	            return;
	        }
	
	        // don't animate if too many items bound
	        if (this.getFastItemsSource() != null && this.getFastItemsSource().getCount() > this.getMaximumMarkers())
	        {
	            // Example: with the default of 400, a source of 500 items reaches shouldAnimate
	            // with force false.
	            force = false;
	        }
	
	        // With SkipPrepare set this path is not taken, because it always prepares the current
	        // frame.
	        if (this.shouldAnimate(force) && !this.getSkipPrepare())
	        {
	            // swap
	            ScatterFrame temp = this.previousFrame;
	
	            // During an animation, the transition frame becomes the new starting point and the
	            // old previous frame is reused as the transition frame, while currentFrame is
	            // refilled in place. Otherwise the current frame becomes the previous one and the
	            // old previous object is reused as the current frame.
	            if (this.animationActive())
	            {
	                if (this.getAnimator().getNeedsFlush())
	                {
	                    // Pending animator work is flushed before the frames are reassigned.
	                    this.getAnimator().flush();
	                }
	
	                // previous < transition holder
	                this.previousFrame = transitionFrame;
	
	                // transition < previous
	                transitionFrame = temp;
	            }
	            else
	            {
	                // previous < current
	                this.previousFrame = currentFrame;
	
	                // current < empty space for the temp
	                currentFrame = temp;
	            }
	
	            // fill current
	            this.prepareFrame(currentFrame, this.getScatterView());
	
	            // Nothing is drawn in this branch; the TransitionProgress case of
	            // propertyUpdatedOverride draws frames as the progress value changes.
	            this.startAnimation();
	        }
	        else
	        {
	            // Prep if dirty
	            if (!this.getSkipPrepare())
	            {
	                // With SkipPrepare set, the current frame is drawn as it was last prepared.
	                this.prepareFrame(currentFrame, this.getScatterView());
	            }
	
	            // render current as we wont be doing a transition
	            this.renderFrame(currentFrame, this.getScatterView());
	        }
	    }
	    finally
	    {
	        this.unCacheViewInfo();
	    }
	}
	
	@Override
	protected void updateIndexedProperties()
	{
	    super.updateIndexedProperties();
	
	    // A negative index skips the trend line brush update after the base update has run.
	    if (this.getIndex() < 0)
	    {
	        return;
	    }
	
	    this.getScatterView().updateTrendlineBrush();
	}
	
	/**
	 * Redraws the thumbnail only when it is marked dirty; a clean thumbnail just has its surface
	 * prepared.
	 */
	@Override
	public void renderThumbnail(Rect theOldRect, RenderSurface target)
	{
	    super.renderThumbnail(theOldRect, target);
	
	    if (!this.getThumbnailDirty())
	    {
	        this.getView().prepSurface(target);
	        return;
	    }
	
	    this.getView().prepSurface(target);
	
	    // If the thumbnail view is invalid, the dirty flag stays set, so the next call tries
	    // again.
	    if (this.clearAndAbortIfInvalid(this.getThumbnailView()))
	    {
	        return;
	    }
	
	
	    ScatterBaseView thumbnailView = Caster.dynamicCast(this.getThumbnailView(), ScatterBaseView.class);
	
	    if (!this.getSkipThumbnailPrepare())
	    {
	        // A new frame is created for each preparation. The skip flag suppresses only one
	        // preparation, because it is reset right after.
	        this.setThumbnailFrame(new ScatterFrame());
	        this.prepareFrame(this.getThumbnailFrame(), thumbnailView);
	    }
	
	    this.setSkipThumbnailPrepare(false);
	
	    this.renderFrame(this.getThumbnailFrame(), thumbnailView);
	
	    // Cleared only after the frame has been drawn.
	    this.setThumbnailDirty(false);
	
	}
	
	/**
	 * Renders a named alternate view into the target surface, always preparing the shared
	 * alternate frame from scratch before drawing it.
	 */
	public void renderAlternateView(Rect windowRect, Rect viewportRect, RenderSurface target, String alternateViewName)
	{
	    super.renderAlternateView(windowRect, viewportRect, target, alternateViewName);
	
	    SeriesView altView = this.getAlternateViews().getItem(alternateViewName);
	    ScatterBaseView scatterAltView = (ScatterBaseView)altView;
	    altView.prepAltSurface(target);
	
	
	    if (this.clearAndAbortIfInvalid(scatterAltView))
	    {
	        return;
	    }
	
	    // One frame is reused for every alternate view name, since each call prepares it again in
	    // full.
	    if (this.getAlternateFrame() == null)
	    {
	        this.setAlternateFrame(new ScatterFrame());
	    }
	
	    this.prepareFrame(this.getAlternateFrame(), scatterAltView);
	
	    this.renderFrame(this.getAlternateFrame(), scatterAltView);
	}
	
	/**
	 * Removes from the marker pool every active key that has no cached point. Keys are collected
	 * first and removed in a second loop, so the active-key enumeration is not changed while it
	 * runs.
	 */
	public void removeUnusedMarkers(IDictionary__2<Object, OwnedPoint> cachedPoints, HashPool__2<Object, Marker> markerPoints)
	{
	    List__1<Object> unused = new List__1<Object>(new TypeInfo(Object.class));
	    IEnumerator__1 activeKeys = markerPoints.getActiveKeys().getEnumerator();
	    while (activeKeys.moveNext())
	    {
	        Object item = activeKeys.getCurrent();
	        if (!cachedPoints.containsKey(item))
	        {
	            unused.add(item);
	        }
	    }
	
	    IEnumerator__1 unusedItems = unused.getEnumerator();
	    while (unusedItems.moveNext())
	    {
	        markerPoints.remove(unusedItems.getCurrent());
	    }
	}
	
	/**
	 * Inner holder for the two rects used by getMarkerLocations.
	 */
	class GetMarkerLocationsContext
	{
		
		public Rect windowRect;
		
		public Rect viewportRect;
		
	}
	
	/**
	 * Returns the screen locations of the items of the scatter series. Items outside the visible
	 * range get NaN coordinates.
	 * @return Point[]
	 */
	public Point[] getMarkerLocations(HashPool__2<Object, Marker> activeLabels, Point[] holderPoints, Rect windowRect, Rect viewportRect)
	{
		GetMarkerLocationsContext context = new GetMarkerLocationsContext();
		context.windowRect = windowRect;
		context.viewportRect = viewportRect;
		
	    int jj;
	    // The holder array is reused when its length matches the source count; otherwise a new
	    // array is filled with fresh Points. The count and the source both come from the axis info
	    // cache, so prepareFrame must have set it.
	    if (holderPoints == null || holderPoints.length !=
	                                    this.getAxisInfoCache().getFastItemsSource().getCount())
	    {
	        holderPoints = new Point[this.getAxisInfoCache().getFastItemsSource().getCount()];
	        for (jj = 0; jj < this.getAxisInfoCache().getFastItemsSource().getCount(); jj++)
	        {
	            holderPoints[jj] = new Point();
	        }
	    }
	
	    // convert to display values
	    ScalerParams xParams = new ScalerParams(context.windowRect, context.viewportRect, this.getXAxis().getIsInverted());
	    xParams.effectiveViewportRect = getEffectiveViewport(this.getView());
	
	    ScalerParams yParams = new ScalerParams(context.windowRect, context.viewportRect, this.getYAxis().getIsInverted());
	    yParams.effectiveViewportRect = getEffectiveViewport(this.getView());
	
	
	    // get visible values
	    double leftMinX = this.getAxisInfoCache().getXAxis().getUnscaledValue(context.viewportRect._left, xParams);
	    // The viewport edges are converted back to data values to form the visible bounds.
	    double rightMaxX = this.getAxisInfoCache().getXAxis().getUnscaledValue(context.viewportRect._right, xParams);
	
	    double lowerMinY = this.getAxisInfoCache().getYAxis().getUnscaledValue(context.viewportRect._bottom, yParams);
	    double upperMaxY = this.getAxisInfoCache().getYAxis().getUnscaledValue(context.viewportRect._top, yParams);
	
	    // Inversion swaps which edge gives the minimum. For example, an inverted x axis whose left
	    // edge maps to 100 and right edge to 0 gives realMinX 0 and realMaxX 100.
	    double realMinX = (this.getAxisInfoCache().getXAxisIsInverted()) ? rightMaxX : leftMinX;
	    double realMaxX = (this.getAxisInfoCache().getXAxisIsInverted()) ? leftMinX : rightMaxX;
	    // For y, the code treats the bottom edge as the minimum on a non-inverted axis and the top
	    // edge as the minimum when inverted.
	    double realMinY = (this.getAxisInfoCache().getYAxisIsInverted()) ? upperMaxY : lowerMinY;
	    double realMaxY = (this.getAxisInfoCache().getYAxisIsInverted()) ? lowerMinY : upperMaxY;
	
	    NumericXAxisImplementation xAxis = this.getAxisInfoCache().getXAxis();
	    NumericYAxisImplementation yAxis = this.getAxisInfoCache().getYAxis();
	    // Columns are read as plain lists, each row by index, so both must hold at least as many
	    // items as the cached source.
	    IList__1 columnX = this.getXColumn();
	    IList__1 columnY = this.getYColumn();
	    double xVal, yVal;
	
	    // copy the points locations for the fast items source
	    for (int i = 0; i < this.getAxisInfoCache().getFastItemsSource().getCount(); i++)
	    {
	        xVal = (Double)columnX.getItem(i);
	        yVal = (Double)columnY.getItem(i);
	
	        // test to see if in viewable area
	        if (!(xVal >= realMinX &&
	            xVal <= realMaxX &&
	            yVal >= realMinY &&
	            yVal <= realMaxY))
	        {
	            // A point outside the bounds, or with a NaN value (every comparison with NaN is
	            // false), gets NaN coordinates.
	            holderPoints[i].setX(Double.NaN);
	            holderPoints[i].setY(Double.NaN);
	            continue;
	        }
	
	        // transform to screen
	        holderPoints[i].setX(xAxis.getScaledValue(xVal, xParams));
	        // Visible points are scaled with the same params that were used to compute the bounds.
	        holderPoints[i].setY(yAxis.getScaledValue(yVal, yParams));
	    }
	
	    return holderPoints;
	}
	
	/**
	 * Returns the active indexes of the markers of the collision avoiding series, so that we can highlight the items accordingly
	 * @param activeLabels
	 * @return int[]
	 */
	public int[] getActiveIndexes(HashPool__2<Object, Marker> activeLabels, int[] holder)
	{
	    // Reuses the holder only when its length equals the active label count. Each slot then
	    // gets the source index of the matching active key, in enumeration order.
	    int[] _holder = holder;
	    if (_holder == null || _holder.length != activeLabels.getActiveCount())
	        _holder = new int[activeLabels.getActiveCount()];
	    int index = 0;
	
	    IFastItemsSource fastItemsSource = this.getFastItemsSource();
	    IEnumerator__1 activeKeys = activeLabels.getActiveKeys().getEnumerator();
	    while (activeKeys.moveNext())
	    {
	        _holder[index] = fastItemsSource.indexOf(activeKeys.getCurrent());
	        index++;
	    }
	
	    return _holder;
	}
	
	/**
	 * After the base export, adds the trend polyline to the exported visual data as a shape named
	 * trendLine with the tag Trend.
	 */
	@Override protected void exportVisualDataOverride(SeriesVisualData svd)
	{
	    super.exportVisualDataOverride(svd);
	
	    // trendline
	    PolyLineVisualData trend = new PolyLineVisualData("trendLine", this.getScatterView().getTrendLineManager().getTrendPolyline());
	    trend.getTags().add("Trend");
	
	    svd.getShapes().add(trend);
	
	
	}
}
