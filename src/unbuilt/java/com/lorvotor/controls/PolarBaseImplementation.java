/*
 * Draws a chart series that places each item by an angle value and a radius value, read as two
 * numeric columns from the items source and projected through an angle axis and a radius axis. The
 * constructor wires a series renderer with prepareFrame and renderFrame as callbacks, and points
 * the retransform of each of the three animation frames at retransformPoint. renderSeriesOverride
 * validates the state, records the window and viewport rectangles and a fresh axis info cache,
 * then hands previousFrame, currentFrame and transitionFrame to that renderer. Property changes
 * arrive in propertyUpdatedOverride, which swaps columns, registers the series with axes, rebuilds
 * polarAxes and asks for re-renders. The _operating* fields carry the rectangles and frame of the
 * pass in progress to retransformPoint and doGetScaledPoints, so a pass must set them before those
 * run.
 */
package com.lorvotor.controls;

import java.util.HashMap;

abstract class PolarBaseImplementation extends MarkerSeriesImplementation
{
	
	/** Create a view for the series to use */
	
	@Override
	protected SeriesView createView()
	{
		// Every view this method creates is a PolarBaseView, which lets onViewCreated and the
		// trend-line and marker code cast the main view without a check.
		return (SeriesView)(new PolarBaseView(this));
	}
	
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast fails for any view that is not a PolarBaseView. getPolarView returns null until
		// this runs, and dataUpdatedOverride, propertyUpdatedOverride, updateIndexedProperties and
		// exportVisualDataOverride all dereference it.
		this.setPolarView((PolarBaseView)view);
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private PolarBaseView _polarView;
	/**
	 * Returns its argument so a call can be used inline; nothing is raised on change.
	 */
	public PolarBaseView setPolarView(PolarBaseView value)
	{
		this._polarView = value;
		return value;
	}
	
	public PolarBaseView getPolarView()
	{
		return this._polarView;
	}
	
	public boolean getIsPolar()
	{
		// Constant for every series built on this base; the series itself never branches on it.
		return true;
	}
	
	public PolarBaseImplementation()
	{
		// A thumbnail frame exists from the start, so renderThumbnail still has a frame to draw
		// when it skips preparing a new one.
		this.setThumbnailFrame(new PolarFrame());
		// All three animation frames map points back through retransformPoint. That call reads
		// polarAxes, the axis info cache and the _operating* rectangles, so all of them must be
		// set before a frame retransforms.
		this.transitionFrame.setRetransform(new Func__2<Point, Point>(this, "Lorvotor.Controls.Charts.PolarBase.RetransformPoint")
		{ 
			@Override
			public Point invoke(Point from) 
			{ 
				return PolarBaseImplementation.this.retransformPoint(from); 
			} 
		});
		this.previousFrame.setRetransform(new Func__2<Point, Point>(this, "Lorvotor.Controls.Charts.PolarBase.RetransformPoint") 
		{ 
			@Override
			public Point invoke(Point from) 
			{ 
				return PolarBaseImplementation.this.retransformPoint(from); 
			} 
		});
		this.currentFrame.setRetransform(new Func__2<Point, Point>(this, "Lorvotor.Controls.Charts.PolarBase.RetransformPoint") 
		{ 
			@Override
			public Point invoke(Point from) 
			{ 
				return PolarBaseImplementation.this.retransformPoint(from); 
			} 
		});
		// Given, in this order, prepare and render callbacks typed to PolarFrame and
		// PolarBaseView, then the animation-active check, the animation start and the animator
		// flush check. renderSeriesOverride reaches the frames only through this renderer.
		this.setSeriesRenderer(new SeriesRenderer__2<PolarFrame, PolarBaseView>(
			new TypeInfo(PolarFrame.class),
			new TypeInfo(PolarBaseView.class),
			new Action__2<PolarFrame, PolarBaseView>(this, "Lorvotor.Controls.Charts.PolarBase.PrepareFrame") 
			{ 
				@Override
				public void invoke(PolarFrame frame, PolarBaseView view)
				{ 
					PolarBaseImplementation.this.prepareFrame(frame, view); 
				} 
			},
			new Action__2<PolarFrame, PolarBaseView>(this, "Lorvotor.Controls.Charts.PolarBase.RenderFrame") 
			{ 
				@Override
				public void invoke(PolarFrame frame, PolarBaseView view)
				{ 
					PolarBaseImplementation.this.renderFrame(frame, view); 
				} 
			},
			new Func__1<Boolean>(this, "Lorvotor.Controls.Charts.Series.AnimationActive") 
			{ 
				public Boolean invoke() 
				{ 
					return PolarBaseImplementation.this.animationActive(); 
				} 
			},
			new Action(this, "Lorvotor.Controls.Charts.Series.StartAnimation") 
			{ 
				public void invoke() 
				{ 
					PolarBaseImplementation.this.startAnimation(); 
				} 
			},
			new Action(this, "Lorvotor.Controls.Charts.PolarBase.CheckFlush") 
			{ 
				public void invoke() 
				{ 
					PolarBaseImplementation.this.checkFlush(); 
				} 
			}));
	}
	
	private void checkFlush()
	{
		// The animator is flushed only when it reports pending work, so calling this repeatedly
		// between changes costs nothing.
		if (this.getAnimator().getNeedsFlush())
			this.getAnimator().flush();
	}
	
	private void doGetScaledPoints()
	{
		// Writes scaled points into the operating frame's transformed list from the angle and
		// radius columns. Cosine gives x and sine gives y; both lambdas ignore the index argument.
		// Needs _operatingFrame (set by prepareFrame) and polarAxes to be non-null.
		polarAxes.getScaledPoints(
			this._operatingFrame.getTransformed(), 
			this.getAngleColumn(),
			this.getRadiusColumn(), 
			this._operatingWindowRect, 
			this._operatingViewportRect,
			new Func__3<Integer, Double, Double>() { public Double invoke(Integer index, Double angle) { return Math.cos(angle); }},
			new Func__3<Integer, Double, Double>() { public Double invoke(Integer index, Double angle) { return Math.sin(angle); }},
			true);
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private Point[] _locations;
	/**
	 * Returns its argument so the call can be chained.
	 */
	private Point[] setLocations(Point[] value)
	{
		this._locations = value;
		return value;
	}
	
	private Point[] getLocations()
	{
		return this._locations;
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private PolarAxisInfoCache _axisInfoCache;
	/**
	 * The cache is a snapshot of the axis scaling flags and extent scales taken at one moment.
	 * Render passes, prepareFrame, renderFrame and the transition step each replace it, so
	 * retransformPoint always reads the axes as they stood at the latest of those.
	 */
	public PolarAxisInfoCache setAxisInfoCache(PolarAxisInfoCache value)
	{
		this._axisInfoCache = value;
		return value;
	}
	
	public PolarAxisInfoCache getAxisInfoCache()
	{
		return this._axisInfoCache;
	}
	
	private SeriesRenderer__2<PolarFrame, PolarBaseView> _seriesRenderer;
	/**
	 * Set once by the constructor; renderSeriesOverride calls render on it without a null check.
	 */
	public SeriesRenderer__2<PolarFrame, PolarBaseView> setSeriesRenderer(SeriesRenderer__2<PolarFrame, PolarBaseView> value)
	{
		this._seriesRenderer = value;
		return value;
	}
	
	public SeriesRenderer__2<PolarFrame, PolarBaseView> getSeriesRenderer()
	{
		return this._seriesRenderer;
	}
	
	public static final String AngleMemberPathPropertyName = "AngleMemberPath";
	public String setAngleMemberPath(String value)
	{
	    // Stored through the dependency property, so its change callback runs and raises the
	    // "AngleMemberPath" notification.
	    this.setValue(PolarBaseImplementation.angleMemberPathProperty, value);
	    return value;
	}
	
	public String getAngleMemberPath()
	{
	    return (String)this.getValue(PolarBaseImplementation.angleMemberPathProperty);
	}
	
	/**
	 * The change callback reports old and new values under "AngleMemberPath", the same key that
	 * propertyUpdatedOverride maps to its case for re-registering the angle column.
	 */
	public static DependencyProperty angleMemberPathProperty = DependencyProperty.register("AngleMemberPath", String.class, PolarBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("AngleMemberPath", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	public static final String RadiusMemberPathPropertyName = "RadiusMemberPath";
	public String setRadiusMemberPath(String value)
	{
	    this.setValue(PolarBaseImplementation.radiusMemberPathProperty, value);
	    return value;
	}
	
	public String getRadiusMemberPath()
	{
	    return (String)this.getValue(PolarBaseImplementation.radiusMemberPathProperty);
	}
	
	/**
	 * Raises "RadiusMemberPath" with old and new values; propertyUpdatedOverride re-registers the
	 * radius column on that key.
	 */
	public static DependencyProperty radiusMemberPathProperty = DependencyProperty.register("RadiusMemberPath", String.class, PolarBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("RadiusMemberPath", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private IFastItemColumn__1<Double> _angleColumn;
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	public static final String AngleColumnPropertyName = "AngleColumn";
	private IFastItemColumn__1<Double> setAngleColumn(IFastItemColumn__1<Double> value)
	{
		// Compares by reference, so setting the same column object again raises nothing, while an
		// equal but distinct column does raise. Null is accepted and is used when the items source
		// goes away.
		if (this._angleColumn != value)
		{
			// Read before the field is overwritten so the notification carries both the previous
			// and the new column.
			IFastItemColumn__1<Double> oldXColumn = this.getAngleColumn();
			this._angleColumn = value;
			this.raisePropertyChanged("AngleColumn", oldXColumn, this.getAngleColumn());
		}
		return value;
	}
	
	/**
	 * May return null before a source is attached; validateSeries, getRange and scrollIntoView
	 * check for that, while calculateCachedPoints and getColumnValues do not.
	 */
	protected IFastItemColumn__1<Double> getAngleColumn()
	{
		return this._angleColumn;
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private IFastItemColumn__1<Double> _radiusColumn;
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	public static final String RadiusColumnPropertyName = "RadiusColumn";
	private IFastItemColumn__1<Double> setRadiusColumn(IFastItemColumn__1<Double> value)
	{
		// Same reference test as the angle setter: only a different column instance raises
		// "RadiusColumn".
		if (this._radiusColumn != value)
		{
			// Captured before assignment so listeners get the old column alongside the new one.
			IFastItemColumn__1<Double> oldXColumn = this.getRadiusColumn();
			this._radiusColumn = value;
			this.raisePropertyChanged("RadiusColumn", oldXColumn, this.getRadiusColumn());
		}
		return value;
	}
	
	protected IFastItemColumn__1<Double> getRadiusColumn()
	{
		return this._radiusColumn;
	}
	
	public static final String AngleAxisPropertyName = "AngleAxis";
	public NumericAngleAxisImplementation setAngleAxis(NumericAngleAxisImplementation value)
	{
	    this.setValue(PolarBaseImplementation.angleAxisProperty, value);
	    return value;
	}
	
	public NumericAngleAxisImplementation getAngleAxis()
	{
	    return (NumericAngleAxisImplementation)this.getValue(PolarBaseImplementation.angleAxisProperty);
	}
	
	/**
	 * Defaults to null. propertyUpdatedOverride rebuilds polarAxes and moves the series
	 * registration from the old axis to the new one.
	 */
	public static DependencyProperty angleAxisProperty = DependencyProperty.register("AngleAxis", NumericAngleAxisImplementation.class, PolarBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("AngleAxis", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	public static final String RadiusAxisPropertyName = "RadiusAxis";
	public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
	{
	    this.setValue(PolarBaseImplementation.radiusAxisProperty, value);
	    return value;
	}
	
	public NumericRadiusAxisImplementation getRadiusAxis()
	{
	    return (NumericRadiusAxisImplementation)this.getValue(PolarBaseImplementation.radiusAxisProperty);
	}
	
	/**
	 * Defaults to null. The change path also refreshes the angle axis, because the two axes form
	 * one polarAxes pair.
	 */
	public static DependencyProperty radiusAxisProperty = DependencyProperty.register("RadiusAxis", NumericRadiusAxisImplementation.class, PolarBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("RadiusAxis", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	public static final String UseCartesianInterpolationPropertyName = "UseCartesianInterpolation";
	public boolean setUseCartesianInterpolation(boolean value)
	{
	    this.setValue(PolarBaseImplementation.useCartesianInterpolationProperty, value);
	    return value;
	}
	
	public boolean getUseCartesianInterpolation()
	{
	    return (boolean)this.getValue(PolarBaseImplementation.useCartesianInterpolationProperty);
	}
	
	/**
	 * Defaults to true. The value is copied into the trend line manager in prepareFrame and into
	 * the transition frame at each animation step.
	 */
	public static DependencyProperty useCartesianInterpolationProperty = DependencyProperty.register("UseCartesianInterpolation", Boolean.class, PolarBaseImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("UseCartesianInterpolation", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	public static final String MaximumMarkersPropertyName = "MaximumMarkers";
	public int setMaximumMarkers(int value)
	{
	    this.setValue(PolarBaseImplementation.maximumMarkersProperty, value);
	    return value;
	}
	
	public int getMaximumMarkers()
	{
	    return (int)this.getValue(PolarBaseImplementation.maximumMarkersProperty);
	}
	
	/**
	 * Defaults to 400, used as the marker budget for winnowing. prepareFrame builds cached points
	 * only when the item count is at or below it: 400 items are cached, 401 are not.
	 */
	public static DependencyProperty maximumMarkersProperty = DependencyProperty.register("MaximumMarkers", Integer.class, PolarBaseImplementation.class, new PropertyMetadata(400, new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("MaximumMarkers", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	public TrendLineType setTrendLineType(TrendLineType value)
	{
	    // The trend line manager is set up with this type in prepareFrame; propertyUpdatedOverride
	    // only notifies the thumbnail on its key.
	    this.setValue(PolarBaseImplementation.trendLineTypeProperty, value);
	    return value;
	}
	
	public TrendLineType getTrendLineType()
	{
	    return (TrendLineType)this.getValue(PolarBaseImplementation.trendLineTypeProperty);
	}
	
	/**
	 * Defaults to NONE, which is passed straight into prepareLine.
	 */
	public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, PolarBaseImplementation.class, new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("TrendLineType", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	public Brush setTrendLineBrush(Brush value)
	{
	    // Routed through the dependency property, whose callback raises "TrendLineBrush"; that key
	    // leads to updateIndexedProperties and then updateTrendlineBrush on the view.
	    this.setValue(PolarBaseImplementation.trendLineBrushProperty, value);
	    return value;
	}
	
	public Brush getTrendLineBrush()
	{
	    return (Brush)this.getValue(PolarBaseImplementation.trendLineBrushProperty);
	}
	
	public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, PolarBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("TrendLineBrush", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	/**
	 * This class only stores the value; nothing here reads it.
	 */
	public Brush setActualTrendLineBrush(Brush value)
	{
	    this.setValue(PolarBaseImplementation.actualTrendLineBrushProperty, value);
	    return value;
	}
	
	public Brush getActualTrendLineBrush()
	{
	    return (Brush)this.getValue(PolarBaseImplementation.actualTrendLineBrushProperty);
	}
	
	public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, PolarBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("ActualTrendLineBrush", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	public double setTrendLineThickness(double value)
	{
	    this.setValue(PolarBaseImplementation.trendLineThicknessProperty, value);
	    return value;
	}
	
	public double getTrendLineThickness()
	{
	    return (double)this.getValue(PolarBaseImplementation.trendLineThicknessProperty);
	}
	
	/**
	 * The default is 1.5 converted through DeviceUtils.toPixelUnits when the class loads, so it
	 * follows the device's pixel units rather than being a raw pixel count.
	 */
	public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, PolarBaseImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("TrendLineThickness", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	public LineCapType setTrendLineDashCap(LineCapType value)
	{
	    this.setValue(PolarBaseImplementation.trendLineDashCapProperty, value);
	    return value;
	}
	
	public LineCapType getTrendLineDashCap()
	{
	    return (LineCapType)this.getValue(PolarBaseImplementation.trendLineDashCapProperty);
	}
	
	/**
	 * Defaults to FLAT.
	 */
	public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", LineCapType.class, PolarBaseImplementation.class, new PropertyMetadata(LineCapType.FLAT, new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("TrendLineDashCap", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	public DoubleCollection setTrendLineDashArray(DoubleCollection value)
	{
	    this.setValue(PolarBaseImplementation.trendLineDashArrayProperty, value);
	    return value;
	}
	
	public DoubleCollection getTrendLineDashArray()
	{
	    return (DoubleCollection)this.getValue(PolarBaseImplementation.trendLineDashArrayProperty);
	}
	
	/**
	 * Registered without a default value, unlike most of its neighbours.
	 */
	public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, PolarBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("TrendLineDashArray", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	public int setTrendLinePeriod(int value)
	{
	    this.setValue(PolarBaseImplementation.trendLinePeriodProperty, value);
	    return value;
	}
	
	public int getTrendLinePeriod()
	{
	    return (int)this.getValue(PolarBaseImplementation.trendLinePeriodProperty);
	}
	
	/**
	 * Defaults to 7 and goes to prepareLine as the trend period.
	 */
	public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, PolarBaseImplementation.class, new PropertyMetadata(7, new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("TrendLinePeriod", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	/**
	 * Defaults to 1. Its registration comes before its accessors, unlike the other properties, but
	 * that has no effect on behaviour.
	 */
	public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, PolarBaseImplementation.class, new PropertyMetadata(1, new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("TrendLineZIndex", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	public int setTrendLineZIndex(int value)
	{
	    this.setValue(PolarBaseImplementation.trendLineZIndexProperty, value);
	    return value;
	}
	
	public int getTrendLineZIndex()
	{
	    return (int)this.getValue(PolarBaseImplementation.trendLineZIndexProperty);
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	public static final String ClipSeriesToBoundsPropertyName = "ClipSeriesToBounds";
	public boolean setClipSeriesToBounds(boolean value)
	{
	    this.setValue(PolarBaseImplementation.clipSeriesToBoundsProperty, value);
	    return value;
	}
	
	public boolean getClipSeriesToBounds()
	{
	    return (boolean)this.getValue(PolarBaseImplementation.clipSeriesToBoundsProperty);
	}
	
	/**
	 * Defaults to false. A change triggers a non-animated re-render and a thumbnail refresh.
	 */
	public static DependencyProperty clipSeriesToBoundsProperty = DependencyProperty.register("ClipSeriesToBounds", Boolean.class, PolarBaseImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback()
	{ 
		@Override
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args) 
		{ 
			((PolarBaseImplementation)sender).raisePropertyChanged("ClipSeriesToBounds", args.getOldValue(), args.getNewValue());
		} 
	}));
	
	/**
	 * Three frames with distinct roles: previous and current are the endpoints that the transition
	 * frame interpolates between. The renderer may replace any of them, and renderSeriesOverride
	 * writes the new references back into these fields.
	 */
	public PolarFrame previousFrame = new PolarFrame();
	public PolarFrame transitionFrame = new PolarFrame();
	public PolarFrame currentFrame = new PolarFrame();
	/**
	 * Null until both axes are set; propertyUpdatedOverride rebuilds it whenever either axis
	 * changes and both are present.
	 */
	public PolarAxes polarAxes;
	
	/** Requests the axes to update themselves. */
	
	@Override
	public void invalidateAxes()
	{
		// After the base work, each axis that is present re-renders without animation; a missing
		// axis is skipped rather than treated as an error.
		super.invalidateAxes();
		if (this.getRadiusAxis() != null)
		{
			this.getRadiusAxis().renderAxis(false);
		}
		if (this.getAngleAxis() != null)
		{
			this.getAngleAxis().renderAxis(false);
		}
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyPath)
	{
		boolean refresh = false;
		// The trend line manager is told first, before any axis range work or re-render, so its
		// data match the change.
		this.getPolarView().getTrendLineManager().dataUpdated(action, position, count, propertyPath);
		if (this.getAngleAxis() != null)
		{
			// Both axes are asked to update even when the first already called for a refresh,
			// because each must update its own range. A false result from either one sets the
			// flag.
			if (!this.getAngleAxis().updateRange())
			{
				refresh = true;
			}
		}
		if (this.getRadiusAxis() != null)
		{
			if (!this.getRadiusAxis().updateRange())
			{
				refresh = true;
			}
		}
		if (refresh)
		{
			// The re-render is animated, unlike the rectangle-change paths, so data edits
			// transition between frames.
			this.renderSeries(true);
		}
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	
	@Override
	protected void viewportRectChangedOverride(Rect oldViewportRect, Rect newViewportRect)
	{
		// A viewport change simply re-renders without animation; the old and new rectangles are
		// not compared.
		this.renderSeries(false);
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	
	@Override
	protected void windowRectChangedOverride(Rect windowRect, Rect windowRect2)
	{
		// Both window rectangles are ignored; any window change causes a non-animated re-render.
		this.renderSeries(false);
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
	{
		boolean isValid = true;
		// Short-circuit order matters: each null test comes before any call on that object, so
		// reordering could throw. Column counts must equal the source count: 10 items with angle
		// 10 and radius 9 is invalid. An axis whose actual minimum equals its maximum has zero
		// span and also invalidates the series.
		if (!super.validateSeries(viewportRect, windowRect, view) 
			|| !view.hasSurface() 
			|| windowRect.getIsEmpty()
			|| viewportRect.getIsEmpty() 
			|| getAngleAxis() == null 
			|| getRadiusAxis() == null 
			|| this.getAngleColumn() == null 
			|| this.getRadiusColumn() == null 
			|| this.getAngleColumn().getCount() == 0 
			|| this.getRadiusColumn().getCount() == 0 
			|| this.getFastItemsSource() == null 
			|| this.getFastItemsSource().getCount() != this.getAngleColumn().getCount() 
			|| this.getFastItemsSource().getCount() != this.getRadiusColumn().getCount() 
			|| polarAxes == null 
			|| getAngleAxis().getSeriesViewer() == null 
			|| this.getRadiusAxis().getSeriesViewer() == null 
			|| getAngleAxis().getActualMinimumValue() == getAngleAxis().getActualMaximumValue() 
			|| this.getRadiusAxis().getActualMinimumValue() == this.getRadiusAxis().getActualMaximumValue())
		{
			isValid = false;
		}
		return isValid;
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	
	@Override
	public void renderSeriesOverride(final boolean animate)
	{
		// Locals live in this holder because anonymous classes may only capture effectively final
		// variables, and getViewInfo must fill these rectangles.
		class PolarBaseRenderSeriesOverrideClosure
		{
			public Rect windowRect;
			public Rect viewportRect;
			public SeriesRenderingArguments args;
		}
		PolarBaseRenderSeriesOverrideClosure closure = new PolarBaseRenderSeriesOverrideClosure();
		closure.windowRect = null;
		closure.viewportRect = null;
	
		new Object()
		{
			
			public void invoke()
			{
				ByRefParam<Rect> viewportRectRef;
				ByRefParam<Rect> windowRectRef;
				// getViewInfo writes through ByRefParam wrappers; the values are copied back into
				// the closure right after the call.
				PolarBaseImplementation.this.getViewInfo(
					viewportRectRef = new ByRefParam<Rect>(closure.viewportRect), 
					windowRectRef = new ByRefParam<Rect>(closure.windowRect)
				); closure.viewportRect = viewportRectRef.value; closure.windowRect = windowRectRef.value;
			}
		
		}.invoke();

		// Clearing with wipeClean true also empties the markers, so an invalid state leaves
		// nothing stale on screen.
		if (!this.validateSeries(closure.viewportRect, closure.windowRect, this.getView()))
		{
			this.clearRendering(true, this.getView());
			return;
		}
		// Stored before rendering so that retransformPoint and doGetScaledPoints, which run during
		// the renderer's work, use this pass's rectangles.
		this._operatingWindowRect = closure.windowRect;
		this._operatingViewportRect = closure.viewportRect;
		// Rebuilt on every pass so axis changes made since the last pass are seen by
		// retransformPoint.
		this.setAxisInfoCache(new PolarAxisInfoCache(this.getAngleAxis(), this.getRadiusAxis(), this.getFastItemsSource()));
		// Carries the animate flag and the skip-prepare flag to the renderer, which uses them to
		// choose whether to prepare and animate.
		closure.args = new SeriesRenderingArguments(this, closure.viewportRect, closure.windowRect, animate, this.getSkipPrepare());
	
		new Object()
		{
			
			public void invoke()
			{
				ByRefParam<PolarFrame> previousFrameRef;
				ByRefParam<PolarFrame> currentFrameRef;
				ByRefParam<PolarFrame> transitionFrameRef;
				// The renderer receives each frame by reference and may return a different object
				// for any of them; the fields are updated from the wrappers immediately
				// afterwards.
				PolarBaseImplementation.this.getSeriesRenderer().render(
					closure.args, 
					previousFrameRef = new ByRefParam<PolarFrame>(PolarBaseImplementation.this.previousFrame), 
					currentFrameRef = new ByRefParam<PolarFrame>(PolarBaseImplementation.this.currentFrame), 
					transitionFrameRef = new ByRefParam<PolarFrame>(PolarBaseImplementation.this.transitionFrame), 
					PolarBaseImplementation.this.getPolarView()
				); PolarBaseImplementation.this.previousFrame = previousFrameRef.value; PolarBaseImplementation.this.currentFrame = currentFrameRef.value; PolarBaseImplementation.this.transitionFrame = transitionFrameRef.value;
			}
		
		}.invoke();
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private Point retransformPoint(Point from)
	{
		// Passes the point's x and y together with the operating rectangles and the cached axis
		// flags and extent scales. Needs an axis info cache and polarAxes; neither is null-checked
		// here, so a render pass must have run first.
		Point newPoint = polarAxes.getScaledPoint(
			from.getX(), 
			from.getY(),
			this._operatingWindowRect, 
			this._operatingViewportRect,
			this.getAxisInfoCache().getAngleAxisIsLogarithmic(),
			this.getAxisInfoCache().getAngleAxisIsInverted(),
			this.getAxisInfoCache().getRadiusAxisIsLogarithmic(),
			this.getAxisInfoCache().getRadiusAxisIsInverted(),
			this.getAxisInfoCache().getRadiusExtentScale(),
			this.getAxisInfoCache().getInnerRadiusExtentScale());
		return newPoint;
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	
	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		// The angle axis is tested first, so an axis that were both would get the angle range. The
		// range is the column's minimum and maximum; any other axis, or a missing column, yields
		// null.
		if (axis != null && axis == this.getAngleAxis() && this.getAngleColumn() != null)
		{
			return new AxisRange((double)this.getAngleColumn().getMinimum(), (double)this.getAngleColumn().getMaximum());
		}
		else if (axis != null && axis == this.getRadiusAxis() && this.getRadiusColumn() != null)
		{
			return new AxisRange((double)this.getRadiusColumn().getMinimum(), (double)this.getRadiusColumn().getMaximum());
		}
	
		return null;
	}
	
	/** Scrolls the relative \"magnetic\" window to a specific item. */
	
	@Override
	public boolean scrollIntoView(Object item)
	{
		Rect windowRect = this.getView().getWindowRect();
		Rect viewportRect = this.getView().getViewport();
		// An index of -1 stands for "cannot locate" when the window or viewport is empty or there
		// is no source; the bounds test below then returns false.
		int index = windowRect.getIsEmpty() || viewportRect.getIsEmpty() || this.getFastItemsSource() == null? -1: this.getFastItemsSource().indexOf(item);
		if (this.getAngleAxis() == null || this.getAngleColumn() == null || this.getRadiusAxis() == null || this.getRadiusColumn() == null)
		{
			return false;
		}
		// Guards column reads, since a source item may lie beyond a shorter column.
		if (index < 0 || index > this.getAngleColumn().getCount() - 1 || index > this.getRadiusColumn().getCount() - 1)
		{
			return false;
		}
		double scaledAngle = this.getAngleAxis().getScaledAngle((double)this.getAngleColumn().getItem(index));
		double scaledRadius = this.getRadiusAxis().getScaledValue((double)this.getRadiusColumn().getItem(index));
		// Maps the polar value to a unit square centred on 0.5: a scaled angle of 0 with scaled
		// radius 0.5 gives cx 1.0 and cy 0.5.
		double cx = 0.5 + (Math.cos(scaledAngle) * scaledRadius);
		double cy = 0.5 + (Math.sin(scaledAngle) * scaledRadius);
	
		if (!Double.isNaN(cx))
		{
			// A coordinate within 10% of an edge shifts the window so the point sits 40% of the
			// width from its centre. With left 0 and width 1, cx 1.0 passes the 0.9 limit; cx
			// becomes 0.6, so x = 0.1 and the point lands at 0.9 of the new window.
			if (cx < windowRect.getLeft() + 0.10 * windowRect.getWidth())
			{
				cx += 0.4 * windowRect.getWidth();
				windowRect.setX(cx - (0.5 * windowRect.getWidth()));
			}
			if (cx > windowRect.getRight() - 0.10 * windowRect.getWidth())
			{
				cx -= 0.4 * windowRect.getWidth();
				windowRect.setX(cx - (0.5 * windowRect.getWidth()));
			}
		}
		// The vertical axis follows the same 10% edge margin and 40% offset, using the height; a
		// NaN coordinate leaves that axis unchanged.
		if (!Double.isNaN(cy))
		{
			if (cy < windowRect.getTop() + 0.10 * windowRect.getHeight())
			{
				cy += 0.4 * windowRect.getHeight();
				windowRect.setY(cy - (0.5 * windowRect.getHeight()));
			}
			if (cy > windowRect.getBottom() - 0.10 * windowRect.getHeight())
			{
				cy -= 0.4 * windowRect.getHeight();
				windowRect.setY(cy - (0.5 * windowRect.getHeight()));
			}
		}
		// The adjusted window is only delivered through the sync link; without one, nothing
		// outside this method sees it.
		if (this.getSyncLink() != null)
		{
			this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
		}
		return index >= 0;
	}
	
	@Override
	public Object getItem(Point world)
	{
		// Hit testing by point is not resolved here: every point maps to no item.
		return null;
	}
	
	@Override
	public int getItemIndex(Point mouseInSeries)
	{
		// Likewise every position yields -1, meaning no item.
		return -1;
	}
	
	/**
	 * Shared by all instances and filled on first use; it maps property names to the case numbers
	 * of the switch below.
	 */
	private static HashMap<String, Integer> propertyUpdatedCases = null;
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// The trend line manager sees every change first. When it reports the change as its own,
		// the series re-renders and the thumbnail is flagged, and the switch below still runs for
		// the same name.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (this.getPolarView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
		{
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
	
		if (PolarBaseImplementation.propertyUpdatedCases == null)
		{
			PolarBaseImplementation.propertyUpdatedCases = new HashMap<String, Integer>();
			PolarBaseImplementation.propertyUpdatedCases.put("FastItemsSource", 0);
			PolarBaseImplementation.propertyUpdatedCases.put("AngleAxis", 1);
			PolarBaseImplementation.propertyUpdatedCases.put("RadiusAxis", 2);
			PolarBaseImplementation.propertyUpdatedCases.put("AngleMemberPath", 3);
			PolarBaseImplementation.propertyUpdatedCases.put("AngleColumn", 4);
			PolarBaseImplementation.propertyUpdatedCases.put("RadiusMemberPath", 5);
			PolarBaseImplementation.propertyUpdatedCases.put("RadiusColumn", 6);
			PolarBaseImplementation.propertyUpdatedCases.put("UseCartesianInterpolation", 7);
			PolarBaseImplementation.propertyUpdatedCases.put("MaximumMarkers", 8);
			PolarBaseImplementation.propertyUpdatedCases.put("TransitionProgress", 9);
			PolarBaseImplementation.propertyUpdatedCases.put("TrendLineBrush", 10);
			PolarBaseImplementation.propertyUpdatedCases.put("ClipSeriesToBounds", 11);
			PolarBaseImplementation.propertyUpdatedCases.put("TrendLineType", 12);

		}
	
		String key = propertyName;
		// Names absent from the map get -1, which matches no case, so they cause no action here.
		int caseIndex = PolarBaseImplementation.propertyUpdatedCases.containsKey(key) ? PolarBaseImplementation.propertyUpdatedCases.get(key) : -1;
		switch(caseIndex)
		{
			case(0):
	
				// Columns are deregistered from the old source before the fields are nulled,
				// because deregistration needs the column objects.
				if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
				{
					((IFastItemsSource)oldValue).deregisterColumn(this.getAngleColumn());
					((IFastItemsSource)oldValue).deregisterColumn(this.getRadiusColumn());
					this.setAngleColumn(null);
					this.setRadiusColumn(null);
				}
	
				if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
				{
					// New columns are registered from the current member paths; a null path is
					// passed on to registerDoubleColumn as is.
					this.setAngleColumn(this.registerDoubleColumn(this.getAngleMemberPath()));
					this.setRadiusColumn(this.registerDoubleColumn(this.getRadiusMemberPath()));
				}
	
				// && binds tighter than ||, so this reads as (radius fails) or (angle fails). When
				// the radius condition holds, short-circuiting means the angle axis's updateRange
				// is not called in this step.
				if (this.getRadiusAxis() != null && !this.getRadiusAxis().updateRange() || this.getAngleAxis() != null && !this.getAngleAxis().updateRange())
				{
					this.renderSeries(false);
				}
				break;
			case(1):
	
				// polarAxes is rebuilt only when both axes exist; if one is missing, the previous
				// polarAxes object is kept.
				if (this.getAngleAxis() != null && this.getRadiusAxis() != null)
				{
					this.polarAxes = new PolarAxes(this.getRadiusAxis(), this.getAngleAxis());
				}
				// Registration moves from the old axis to the new one, so the series is never
				// counted by both.
				if (oldValue != null)
				{
					((AxisImplementation)oldValue).deregisterSeries(this);
				}
				if (newValue != null)
				{
					((AxisImplementation)newValue).registerSeries(this);
				}
				// Re-render when the angle axis's range update returns false. Otherwise, if the
				// axis was removed (old set, new null), the rendering is cleared instead.
				if (this.getAngleAxis() != null && !this.getAngleAxis().updateRange())
				{
					this.renderSeries(false);
				}
				else if (oldValue != null && newValue == null)
				{
					this.clearRendering(true, this.getView());
				}
				break;
			case(2):
	
				// Same pairing rule as the angle case: both axes are needed to rebuild polarAxes.
				if (this.getAngleAxis() != null && this.getRadiusAxis() != null)
				{
					this.polarAxes = new PolarAxes(this.getRadiusAxis(), this.getAngleAxis());
				}
				if (oldValue != null)
				{
					((AxisImplementation)oldValue).deregisterSeries(this);
				}
				if (newValue != null)
				{
					((AxisImplementation)newValue).registerSeries(this);
				}
				if (this.getRadiusAxis() != null && !this.getRadiusAxis().updateRange())
				{
					this.renderSeries(false);
				}
				else if (oldValue != null && newValue == null)
				{
					this.clearRendering(true, this.getView());
				}
				// The angle axis is refreshed when its range update returns false, since it shares
				// polarAxes with the new radius axis.
				if (this.getAngleAxis() != null && !this.getAngleAxis().updateRange())
				{
					this.getAngleAxis().refresh();
				}
				break;
			case(3):
				// Without a source the column stays as it is; the "FastItemsSource" case later
				// registers a column from the new path.
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getAngleColumn());
					this.setAngleColumn(this.registerDoubleColumn(this.getAngleMemberPath()));
				}
				break;
			case(4):
				// Trend data built from the previous angle column are discarded before the range
				// is recomputed.
				this.getPolarView().getTrendLineManager().reset();
	
				if (this.getAngleAxis() != null && !this.getAngleAxis().updateRange())
				{
					this.renderSeries(false);
				}
				break;
			// Mirrors the angle-path case: deregister the old radius column, then register one for
			// the new path.
			case(5):
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getRadiusColumn());
					this.setRadiusColumn(this.registerDoubleColumn(this.getRadiusMemberPath()));
				}
				break;
			case(6):
				// Discards trend data built from the previous radius column before the radius
				// range is updated.
				this.getPolarView().getTrendLineManager().reset();
				if (this.getRadiusAxis() != null && !this.getRadiusAxis().updateRange())
				{
					this.renderSeries(false);
				}
				break;
			// Interpolation mode, marker budget and clipping all change the drawn result, so each
			// re-renders and flags the thumbnail.
			case(7):
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			case(8):
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			case(9):
			
				// One animation step: refresh the cache and operating rectangles from the live
				// view, then interpolate between previousFrame and currentFrame at the current
				// progress.
				this.setAxisInfoCache(new PolarAxisInfoCache(this.getAngleAxis(), this.getRadiusAxis(), this.getFastItemsSource()));
				this._operatingWindowRect = this.getView().getWindowRect();
				this._operatingViewportRect = this.getView().getViewport();
				this.transitionFrame.setUseCartesianInterpolation(this.getUseCartesianInterpolation());
				// Interpolation runs before the validity check, so the transition frame is updated
				// even when nothing is drawn afterwards.
				this.transitionFrame.interpolate((float)this.getTransitionProgress(), this.previousFrame, this.currentFrame);
				if (this.clearAndAbortIfInvalid(this.getView()))
				{
					return;
				}
				// At progress exactly 1.0 the current frame is drawn as it is; any other value
				// draws the interpolated transition frame.
				if (this.getTransitionProgress() == 1.0)
				{
					this.renderFrame(this.currentFrame, this.getPolarView());
				}
				else
				{
					this.renderFrame(this.transitionFrame, this.getPolarView());
				}
				break;
			case(10):
				// A brush change goes through updateIndexedProperties, which updates the view's
				// trend line brush only when the series index is not negative.
				this.updateIndexedProperties();
				break;
			case(11):
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			case(12):
				// Only the thumbnail is flagged here; no re-render is started by this case.
				this.notifyThumbnailAppearanceChanged();
				break;
		}
	}
	
	public boolean canUseAsRadiusAxis(Object axis)
	{
		// Accepts only objects that cast to NumericRadiusAxisImplementation; every other type
		// returns false.
		if (Caster.dynamicCast(axis, NumericRadiusAxisImplementation.class) != null)
		{
			return true;
		}
		return false;
	}
	
	public boolean canUseAsAngleAxis(Object axis)
	{
		// Accepts only NumericAngleAxisImplementation instances.
		if (Caster.dynamicCast(axis, NumericAngleAxisImplementation.class) != null)
		{
			return true;
		}
		return false;
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	
	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		// The view must be a PolarBaseView; any other view makes this cast throw.
		PolarBaseView polarView = (PolarBaseView)view;
		if (wipeClean)
		{
			// Markers are dropped only on a full wipe, while trend line points are always cleared.
			polarView.getMarkers().clear();
		}
		polarView.getTrendLineManager().clearPoints();
	}
	
	// Clips trend line points to the viewport grown by 10 pixels on every side.
	private Clipper getTrendlineClipper(Rect viewportRect, IList__1<Point> target)
	{
		class PolarBaseGetTrendlineClipperClosure
		{
			public double top;
			public double bottom;
			public double left;
			public double right;
			public IList__1<Point> target;
		}
		PolarBaseGetTrendlineClipperClosure closure = new PolarBaseGetTrendlineClipperClosure();
		closure.target = target;
		// Grows the viewport by 10 on each side: viewport left 0, top 0, right 200, bottom 100
		// gives left -10, bottom 110, right 210, top -10.
		closure.top = viewportRect.getTop() - 10;
		closure.bottom = viewportRect.getBottom() + 10;
		closure.left = viewportRect.getLeft() - 10;
		closure.right = viewportRect.getRight() + 10;
	
		Clipper result = new Object()
		{
			
			public Clipper invoke()
			{
			    // Arguments go in the order left, bottom, right, top; swapping bottom and top
			    // would invert the clip box.
			    Clipper ret = new Clipper(closure.left, closure.bottom, closure.right, closure.top, false);
			    ret.setTarget(closure.target);
			    return ret;
			}
		
		}.invoke();
	
		return result;
	}
	
	public void calculateCachedPoints(PolarFrame frame, int count, Rect windowRect, Rect viewportRect)
	{
		class PolarBaseCalculateCachedPointsClosure
		{
			public IFastItemsSource itemsSource;
			public int i;
			public Point columnValues;
			public Point p;
		}
		PolarBaseCalculateCachedPointsClosure closure = new PolarBaseCalculateCachedPointsClosure();
		// Starts a new dictionary sized to count, so points cached in earlier passes never carry
		// over.
		frame.setCachedPoints(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class), count));
		closure.itemsSource = this.getFastItemsSource();
		for (closure.i = 0; closure.i < count; closure.i++)
		{
			// Assumes the frame's transformed list already holds at least count points in an
			// array, set up by earlier frame processing.
			Point point = ((Point[])frame.getTransformed().inner)[closure.i];
			// Points whose x or y is infinite are left out, so their items have no cached entry.
			if (!Double.isInfinite(point.getX()) && !Double.isInfinite(point.getY()))
			{
				// Stores the raw (angle, radius) pair as x and y, beside the transformed screen
				// point.
				closure.columnValues = new Point((double)this.getAngleColumn().getItem(closure.i), (double)this.getRadiusColumn().getItem(closure.i));
				closure.p = new Point(point.getX(), point.getY());
	
				// Keyed by the source item itself; the owned point records that same item as its
				// owner.
				frame.getCachedPoints().add(closure.itemsSource.getItem(closure.i), new Object()
				{
					
					public OwnedPoint invoke()
					{
					    OwnedPoint ret = new OwnedPoint();
					    ret.setOwnerItem(closure.itemsSource.getItem(closure.i));
					    ret.setColumnValues(closure.columnValues);
					    ret.setPoint(closure.p);
					    return ret;
					}
				
				}.invoke());
			}
		}
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	public void prepareFrame(PolarFrame frame, PolarBaseView view)
	{
		class PolarBasePrepareFrameClosure
		{
			public Rect windowRect;
			public Rect viewportRect;
			public double angleMin;
			public double angleMax;
		}
		PolarBasePrepareFrameClosure closure = new PolarBasePrepareFrameClosure();
		closure.windowRect = view.getWindowRect();
		closure.viewportRect = view.getViewport();
	
		// Markers and trend line are cleared before the count check, so an empty data set leaves
		// an empty frame rather than stale contents.
		frame.getMarkers().clear();
        frame.getTrendLine().clear();
	
		// Uses the shorter column, and zero when either is missing: angle 10 and radius 8 gives 8,
		// and 0 returns early.
		int count = Math.min(this.getAngleColumn() != null? this.getAngleColumn().getCount(): 0, this.getRadiusColumn() != null? this.getRadiusColumn().getCount(): 0);
		if (count < 1)
		{
			return;
		}
		this.setAxisInfoCache(new PolarAxisInfoCache(this.getAngleAxis(), this.getRadiusAxis(), this.getFastItemsSource()));
		// doGetScaledPoints and retransformPoint read these fields, so they are set before the
		// marker manager works on the frame.
		this._operatingFrame = frame;
		this._operatingViewportRect = closure.viewportRect;
		this._operatingWindowRect = closure.windowRect;
		view.getMarkerManager().winnowMarkers(frame.getMarkers(), this.getMaximumMarkers(), closure.windowRect, closure.viewportRect, this.getResolution());
		// Cached points are built only when the count fits the marker budget: 400 items with the
		// default budget are cached, 401 are not.
		if (count <= this.getMaximumMarkers())
		{
			this.calculateCachedPoints(frame, count, closure.windowRect, closure.viewportRect);
		}
	
		Clipper clipper = this.getTrendlineClipper(closure.viewportRect, frame.getTrendLine());
		// Taking the smaller and larger of the two actual values keeps the filter correct
		// whichever one is larger.
		closure.angleMin = Math.min(this.getAngleAxis().getActualMinimumValue(), this.getAngleAxis().getActualMaximumValue());
		closure.angleMax = Math.max(this.getAngleAxis().getActualMaximumValue(), this.getAngleAxis().getActualMinimumValue());
		view.getTrendLineManager().setUseCartesianInterpolation(this.getUseCartesianInterpolation());
		// Gaps in the data are filled by linear interpolation in the trend line.
		view.getTrendLineManager().setUnknownValuePlotting(UnknownValuePlotting.LINEAR_INTERPOLATE);
		view.getTrendLineManager().setRadiusExtentScale(this.getRadiusAxis().getActualRadiusExtentScale());
		view.getTrendLineManager().setInnerRadiusExtentScale(this.getRadiusAxis().getActualInnerRadiusExtentScale());
	
		// The projections capture this pass's rectangles through the closure and turn an (angle,
		// radius) pair into screen x with cosine and screen y with sine.
		view.getTrendLineManager().setProjectX(new Func__3<Double, Double, Double>()
		{ 
			@Override
			public Double invoke(Double angle, Double radius) 
			{ 
				return PolarBaseImplementation.this.polarAxes.getXValue(angle, radius, closure.windowRect, closure.viewportRect, new Func__2<Double, Double>(null, "System.Math.Cos")
				{ 
					@Override
					public Double invoke(Double value) 
					{ 
						return Math.cos(value); 
					} 
				}); 
			} 
		});
		view.getTrendLineManager().setProjectY(new Func__3<Double, Double, Double>()
		{ 
			@Override
			public Double invoke(Double angle, Double radius) 
			{ 
				return PolarBaseImplementation.this.polarAxes.getYValue(angle, radius, closure.windowRect, closure.viewportRect, new Func__2<Double, Double>(null, "System.Math.Sin")
				{ 
					@Override
					public Double invoke(Double value) 
					{ 
						return Math.sin(value); 
					} 
				}); 
			} 
		});
	
		// The radii are filtered by the same angles, so each kept angle stays paired with its radius.
		List__1<Double> trendRadii = new List__1<Double>(new TypeInfo(Double.class));
		// Bounds are inclusive, so angles equal to the minimum or maximum are kept; a NaN angle
		// fails both comparisons and is dropped together with its radius.
		for (int i = 0; i < count; i++)
		{
			Double angle = this.getAngleColumn().getItem(i);
			if (angle <= closure.angleMax && angle >= closure.angleMin)
			{
				trendRadii.add(this.getRadiusColumn().getItem(i));
			}
		}
		// The filtered angles and the matching radii are passed with the period and the axis
		// scaling functions, a clipper that writes into the frame's trend line, and the angle
		// range.
		view.getTrendLineManager().prepareLine(frame.getTrendLine(),
            this.getTrendLineType(),
                Enumerable.where(new TypeInfo(Double.class), this.getAngleColumn(),
                    new Func__2<Double, Boolean>() 
                    {
                        // Only angles inside the axis range feed the trend line.
                        public Boolean invoke(final Double angle) { return angle <= closure.angleMax && angle >= closure.angleMin; }
                    }),
            trendRadii,
            this.getTrendLinePeriod(),
            new Func__2<Double, Double>(getAngleAxis(), "Lorvotor.Controls.Charts.NumericAngleAxis.GetScaledAngle")
                {
                    @Override
                    public Double invoke(Double arg1) {
                        // Calls the axis current at the time of the call rather than the one
                        // passed to the constructor.
                        return PolarBaseImplementation.this.getAngleAxis().getScaledAngle(arg1);
                    }
                },
            new Func__2<Double, Double>(getRadiusAxis(), "Lorvotor.Controls.Charts.NumericRadiusAxis.GetScaledValue")
                {
                    @Override
                    public Double invoke(Double arg1) {
                        return PolarBaseImplementation.this.getRadiusAxis().getScaledValue(arg1);
                    }
                },
            new Object()
            {
                public TrendResolutionParams invoke()
                {
                    TrendResolutionParams ret = new TrendResolutionParams();
                    // Resolution and both rectangles go with the line so the manager can work out
                    // its sampling.
                    ret.setResolution(PolarBaseImplementation.this.getResolution());
                    ret.setViewport(closure.viewportRect);
                    ret.setWindow(closure.windowRect);
                    return ret;
                }
            }.invoke(),
            clipper,

            closure.angleMin,
            closure.angleMax);

	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	public void renderFrame(PolarFrame frame, PolarBaseView view)
	{
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		Rect effectiveViewportRect = this.getEffectiveViewport(view);
		Rect contentViewport = this.getContentViewport(view);
		
		// Rebuilt here as well, since renderFrame can run without a preceding prepareFrame, for
		// example when the thumbnail skips preparation.
		this.setAxisInfoCache(new PolarAxisInfoCache(this.getAngleAxis(), this.getRadiusAxis(), this.getFastItemsSource()));
		view.getMarkerManager().render(frame.getMarkers(),
            this.getUseLightweightMarkers());
		view.renderMarkers();
	
		// Unlike prepareFrame, this clipper writes into the view's trend polyline points, so
		// rasterizing fills the visible shape.
		Clipper clipper = this.getTrendlineClipper(viewportRect,
            (IList__1<Point>)view.getTrendLineManager().getTrendPolyline().getPoints());
		view.getTrendLineManager().rasterizeTrendLine(frame.getTrendLine(), clipper);
		// Clipping comes last, after markers and trend line are in place.
		this.applyClipping(viewportRect, windowRect, effectiveViewportRect, contentViewport, view);
	}
	
	private void applyClipping(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect contentViewport, PolarBaseView view)
	{
		// Delegates all four rectangles unchanged to the view.
		view.applyClipping(viewportRect, windowRect, effectiveViewportRect, contentViewport);
	}
	
	@Override
	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();
		// A negative index marks a series not yet placed; the trend brush is left as it is until
		// the index is set.
		if (this.getIndex() < 0)
		{
			return;
		}
		this.getPolarView().updateTrendlineBrush();
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private PolarFrame _thumbnailFrame;
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	public PolarFrame setThumbnailFrame(PolarFrame value)
	{
		this._thumbnailFrame = value;
		return value;
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	public PolarFrame getThumbnailFrame()
	{
		return this._thumbnailFrame;
	}
	
	/** Renders the series into the thumbnail surface when the thumbnail is dirty. */
	
	@Override
	public void renderThumbnail(Rect viewportRect, RenderSurface surface)
	{
		super.renderThumbnail(viewportRect, surface);
	
		// if we don't need a rebuild, just prep any surfaces the view needs prepared.
	
		if (!this.getThumbnailDirty())
		{
			// Surfaces are prepared on both paths so a clean thumbnail still gets a usable
			// surface.
			this.getView().prepSurface(surface);
			return;
		}
		this.getView().prepSurface(surface);
		if (this.clearAndAbortIfInvalid(this.getThumbnailView()))
		{
			return;
		}
	
		PolarBaseView thumbnailView = (PolarBaseView)this.getThumbnailView();
		// When preparation is skipped, the last thumbnail frame, or the one made in the
		// constructor, is drawn again.
		if (!this.getSkipThumbnailPrepare())
		{
			this.setThumbnailFrame(new PolarFrame());
			this.prepareFrame(this.getThumbnailFrame(), thumbnailView);
		}
		// Reset after each use, so a skip request affects one thumbnail render only.
		this.setSkipThumbnailPrepare(false);
		this.renderFrame(this.getThumbnailFrame(), thumbnailView);
		// Cleared only after a full render; an early return for invalid state leaves the thumbnail
		// dirty.
		this.setThumbnailDirty(false);
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private PolarFrame _alternateFrame;
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private PolarFrame setAlternateFrame(PolarFrame value)
	{
		this._alternateFrame = value;
		return value;
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private PolarFrame getAlternateFrame()
	{
		return this._alternateFrame;
	}
	
	/** Requests an alternate view to render itself. */
	
	@Override
	public void renderAlternateView(Rect viewportRect, Rect windowRect, RenderSurface surface, String altViewName, double thumbnailScalingRatio)
	{
		super.renderAlternateView(viewportRect, windowRect, surface, altViewName, thumbnailScalingRatio);
		// The view is looked up by name and must be a PolarBaseView; another type makes the cast
		// throw.
		SeriesView view = (SeriesView)this.getAlternateViews().getItem(altViewName);
		PolarBaseView polarBaseView = (PolarBaseView)view;
	
		view.prepAltSurface(surface);

		if (this.clearAndAbortIfInvalid(polarBaseView))
		{
			return;
		}
	
		// The frame is created on first use and reused afterwards, but it is prepared again on
		// every call, since there is no skip flag on this path.
		if (this.getAlternateFrame() == null)
			this.setAlternateFrame(new PolarFrame());
		this.prepareFrame(this.getAlternateFrame(), polarBaseView);
		this.renderFrame(this.getAlternateFrame(), polarBaseView);
	}
	
	public void removeUnusedMarkers(IDictionary__2<Object, OwnedPoint> list, HashPool__2<Object, Marker> markers)
	{
		// Keys are collected first and removed in a second loop, so the pool is never changed
		// while its active keys are being enumerated.
		List__1<Object> remove = new List__1<Object>(new TypeInfo(Object.class));
	
		for (IEnumerator__1<Object> en = markers.getActiveKeys().getEnumerator(); en.moveNext(); )
		{
			Object key = en.getCurrent();
			// A marker is kept only if its key appears among the cached points; every other active
			// marker is released.
			if (!list.containsKey(key))
			{
				remove.addObject(key);
	
			}
		}
	
		for (IEnumerator__1<Object> en1 = remove.getEnumerator(); en1.moveNext(); )
		{
			Object key1 = en1.getCurrent();
			markers.remove(key1);
		}
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	public Point[] getMarkerLocations(HashPool__2<Object, Marker> Markers, Rect WindowRect, Rect Viewport)
	{
		// Recomputes the operating frame's scaled points before copying them, so the result
		// reflects the latest column data. The three parameters are not read.
		this.doGetScaledPoints();
		return (Point[])Enumerable.toArray(new TypeInfo(Point.class), this._operatingFrame.getTransformed());
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	public IntList getActiveIndexes(HashPool__2<Object, Marker> Markers)
	{
		IntList indexes = new IntList();
		IFastItemsSource source = this.getFastItemsSource();
		// Reads the polar view's marker pool, not the Markers argument; indexes follow the pool's
		// enumeration order.
		for (IEnumerator__1<Object> en = this.getPolarView().getMarkers().getActiveKeys().getEnumerator(); en.moveNext(); )
		{
			Object key = en.getCurrent();
			// Looks up each marker key in the source; the source decides what index comes back for
			// a key it does not hold.
			indexes.add(source.indexOf(key));
		}
		return indexes;
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	public Point getColumnValues(int i)
	{
		// Returns the (angle, radius) pair as x and y. The index is not bounds-checked, and both
		// columns must be non-null.
		return new Point((double)this.getAngleColumn().getItem(i), (double)this.getRadiusColumn().getItem(i));
	}
	
	/** Exports the visual data for the series. */
	
	@Override
	protected void exportVisualDataOverride(SeriesVisualData svd)
	{
		super.exportVisualDataOverride(svd);
	
		// The trend polyline is exported under the name "trendLine" with the tag "Trend", after
		// the base series shapes.
		PolyLineVisualData trendShape = new PolyLineVisualData("trendLine", this.getPolarView().getTrendLineManager().getTrendPolyline());
		trendShape.getTags().add("Trend");
		svd.getShapes().add(trendShape);
	}
	
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private Rect _operatingWindowRect;
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private Rect _operatingViewportRect;
	/** 
	* This member supports the Lorvotor infrastructure and is not intended to be used directly from your code.
	*/
	private PolarFrame _operatingFrame;
}
