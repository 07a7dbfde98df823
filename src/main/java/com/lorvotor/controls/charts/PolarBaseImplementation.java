/*
 * Draws a data series on polar axes, where each item has an angle value and a radius value read
 * from two double columns of the items source. Property changes arrive in propertyUpdatedOverride.
 * It re-registers columns when the source or member paths change, rewires axes, and triggers
 * re-renders. renderSeriesOverride validates the view, stores the window and viewport rectangles
 * and a fresh axis info cache in fields, then hands the previous, current and transition frames to
 * a SeriesRenderer. That renderer calls back into prepareFrame, which fills markers, cached hit
 * points and trend line points, and renderFrame, which draws them. retransformPoint,
 * doGetScaledPoints and getMarkerLocations read the stored rectangles, operating frame and cache,
 * so these must be set before those callbacks run.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.HashPool__2;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__2;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IDictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;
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
 * Displays data using a given angle axis and a given radius axis.
 */
public abstract class PolarBaseImplementation extends MarkerSeriesImplementation {
	
	
	
	/**
	 * Supplies the view type; onViewCreated casts the created view to PolarBaseView, so any
	 * override must still return a PolarBaseView.
	 */
	@Override
	protected SeriesView createView() {
		return new PolarBaseView(this);
	}
	
	/**
	 * Handle the creation of a new view for the current chart series.
	 */
	@Override
	public void onViewCreated(SeriesView value) {
		// The base class is handled first, then the typed reference is kept so trend line and
		// marker managers can be reached without casting.
		super.onViewCreated(value);
		setPolarView((PolarBaseView)value);
	}
	
	
	
	/**
	 * Typed view reference; it stays null until onViewCreated runs, and methods such as
	 * dataUpdatedOverride and propertyUpdatedOverride call through it without a null check.
	 */
	private PolarBaseView _polarView;
	/**
	 * Sets the view for the current chart series.
	 */
	public PolarBaseView setPolarView(PolarBaseView value) {
		_polarView = value;
		return value;
	}
	/**
	 * Gets the view for the current chart series.
	 */
	public PolarBaseView getPolarView() {
		return _polarView;
	}
	
	/**
	 * This will be true on all Polar series.
	 */
	@Override
	public boolean getIsPolar() {
		return true;
	}
	/**
	 * Frame currently being prepared; prepareFrame sets it, and doGetScaledPoints writes into its
	 * transformed points.
	 */
	private PolarFrame _operatingFrame;
	private Point[] _locations;
	
	/**
	 * Snapshot of axis flags and extent scales, rebuilt at each render, prepare and transition
	 * step. retransformPoint reads it, so it must be non-null before any frame retransforms.
	 */
	private PolarAxisInfoCache _axisInfoCache;
	public PolarAxisInfoCache setAxisInfoCache(PolarAxisInfoCache value) {
		_axisInfoCache = value;
		return value;
	}
	public PolarAxisInfoCache getAxisInfoCache() {
		return _axisInfoCache;
	}
	
	/**
	 * Drives preparation, animation and rendering through the callbacks wired in the constructor.
	 */
	private SeriesRenderer__2<PolarFrame, PolarBaseView> _seriesRenderer;
	/**
	 * Sets the series renderer for the series.
	 */
	public SeriesRenderer__2<PolarFrame, PolarBaseView> setSeriesRenderer(SeriesRenderer__2<PolarFrame, PolarBaseView> value) {
		_seriesRenderer = value;
		return value;
	}
	/**
	 * Gets the series renderer for the series.
	 */
	public SeriesRenderer__2<PolarFrame, PolarBaseView> getSeriesRenderer() {
		return _seriesRenderer;
	}
	
	
	//#region AngleMemberPath Property
	
	/**
	 * Identifies the AngleMemberPath dependency property name.
	 */
	public static final String AngleMemberPathPropertyName = "AngleMemberPath";
	
	/**
	 * Identifies the AngleMemberPath dependency property.
	 */
	public static DependencyProperty angleMemberPathProperty = DependencyProperty.register(AngleMemberPathPropertyName, String.class, PolarBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { 
		// Forwards the change as a named property change, so the reaction lives in
		// propertyUpdatedOverride under "AngleMemberPath".
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged(AngleMemberPathPropertyName, ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the AngleMemberPath property.
	 */
	public String setAngleMemberPath(String value) {
		setValue(angleMemberPathProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the AngleMemberPath property.
	 */
	public String getAngleMemberPath() {
		return (String)getValue(angleMemberPathProperty);
	}
	//#endregion AngleMemberPath Property
	
	//#region RadiusMemberPath Property
	
	/**
	 * Identifies the RadiusMemberPath dependency property name.
	 */
	public static final String RadiusMemberPathPropertyName = "RadiusMemberPath";
	
	/**
	 * Identifies the RadiusMemberPath dependency property.
	 */
	public static DependencyProperty radiusMemberPathProperty = DependencyProperty.register(RadiusMemberPathPropertyName, String.class, PolarBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { 
		// Forwarded the same way; propertyUpdatedOverride swaps the radius column when a source is
		// present.
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged(RadiusMemberPathPropertyName, ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the RadiusMemberPath property.
	 */
	public String setRadiusMemberPath(String value) {
		setValue(radiusMemberPathProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the RadiusMemberPath property.
	 */
	public String getRadiusMemberPath() {
		return (String)getValue(radiusMemberPathProperty);
	}
	//#endregion RadiusMemberPath Property
	
	//#region AngleColumn Property
	private IFastItemColumn__1<Double> _angleColumn;
	/**
	 * Radius values for each item, registered on the items source under RadiusMemberPath; index i
	 * lines up with item i of the source and of the angle column.
	 */
	private IFastItemColumn__1<Double> _radiusColumn;
	
	/**
	 * Identifies the AngleColumn property name.
	 */
	public static final String AngleColumnPropertyName = "AngleColumn";
	
	/**
	 * Sets the value of the AngleColumn property.
	 */
	private IFastItemColumn__1<Double> setAngleColumn(IFastItemColumn__1<Double> value) {
		// A change is raised only when the column reference differs. The raise leads to the
		// "AngleColumn" case, which resets the trend line and updates the angle axis range.
		if (_angleColumn != value) {
			IFastItemColumn__1<Double> oldValue = getAngleColumn();
			_angleColumn = value;
			raisePropertyChanged(AngleColumnPropertyName, oldValue, getAngleColumn());
		}
		return value;
	}
	
	/**
	 * Gets the value of the AngleColumn property.
	 */
	protected IFastItemColumn__1<Double> getAngleColumn() {
		return _angleColumn;
	}
	//#endregion AngleColumn Property
	
	//#region RadiusColumn Property
	
	/**
	 * Identifies the RadiusColumn property name.
	 */
	public static final String RadiusColumnPropertyName = "RadiusColumn";
	
	/**
	 * Sets the value of the RadiusColumn property.
	 */
	private IFastItemColumn__1<Double> setRadiusColumn(IFastItemColumn__1<Double> value) {
		// Same rule as the angle setter; the raised "RadiusColumn" change resets the trend line
		// and updates the radius axis range.
		if (_radiusColumn != value) {
			IFastItemColumn__1<Double> oldValue = getRadiusColumn();
			_radiusColumn = value;
			raisePropertyChanged(RadiusColumnPropertyName, oldValue, getRadiusColumn());
		}
		return value;
	}
	
	/**
	 * Gets the value of the RadiusColumn property.
	 */
	protected IFastItemColumn__1<Double> getRadiusColumn() {
		return _radiusColumn;
	}
	//#endregion RadiusColumn Property
	
	//#region AngleAxis Property
	
	/**
	 * Identifies the AngleAxis dependency property name.
	 */
	public static final String AngleAxisPropertyName = "AngleAxis";
	
	/**
	 * Identifies the AngleAxis dependency property.
	 */
	public static DependencyProperty angleAxisProperty = DependencyProperty.register(AngleAxisPropertyName, NumericAngleAxisImplementation.class, PolarBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { 
		// Defaults to null; the "AngleAxis" case re-registers the series with the old and new axis
		// and rebuilds polarAxes.
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged(AngleAxisPropertyName, ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the AngleAxis property.
	 */
	public NumericAngleAxisImplementation setAngleAxis(NumericAngleAxisImplementation value) {
		setValue(angleAxisProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the AngleAxis property.
	 */
	public NumericAngleAxisImplementation getAngleAxis() {
		return (NumericAngleAxisImplementation)getValue(angleAxisProperty);
	}
	//#endregion AngleAxis Property
	
	//#region RadiusAxis Property
	
	/**
	 * Identifies the RadiusAxis dependency property name.
	 */
	public static final String RadiusAxisPropertyName = "RadiusAxis";
	
	/**
	 * Identifies the RadiusAxis dependency property.
	 */
	public static DependencyProperty radiusAxisProperty = DependencyProperty.register(RadiusAxisPropertyName, NumericRadiusAxisImplementation.class, PolarBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { 
		// Defaults to null and is handled together with AngleAxis in propertyUpdatedOverride.
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged(RadiusAxisPropertyName, ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the RadiusAxis property.
	 */
	public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value) {
		setValue(radiusAxisProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the RadiusAxis property.
	 */
	public NumericRadiusAxisImplementation getRadiusAxis() {
		return (NumericRadiusAxisImplementation)getValue(radiusAxisProperty);
	}
	//#endregion RadiusAxis Property
	
	/// <summary>
	/// Provides a combined axis representation of angle and radius axis implementations.
	/// </summary>
	public PolarAxes polarAxes;
	
	/**
	 * Window rectangle used by retransformPoint and doGetScaledPoints; refreshed before each
	 * render, prepare and transition step.
	 */
	private Rect _operatingWindowRect;
	
	/**
	 * Viewport counterpart of the operating window rectangle, refreshed at the same points.
	 */
	private Rect _operatingViewportRect;
	
	//#region UseCartesianInterpolation Property
	
	/**
	 * Identifies the UseCartesianInterpolation dependency property name.
	 */
	public static final String UseCartesianInterpolationPropertyName = "UseCartesianInterpolation";
	
	/**
	 * Identifies the UseCartesianInterpolation dependency property.
	 */
	public static DependencyProperty useCartesianInterpolationProperty = DependencyProperty.register(UseCartesianInterpolationPropertyName, Boolean.class, PolarBaseImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() { 
		// Defaults to true; the value is pushed to the transition frame and to the trend line
		// manager, and a change triggers a re-render.
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged(UseCartesianInterpolationPropertyName, ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the UseCartesianInterpolation property.
	 */
	public boolean setUseCartesianInterpolation(boolean value) {
		setValue(useCartesianInterpolationProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the UseCartesianInterpolation property.
	 */
	public boolean getUseCartesianInterpolation() {
		return (Boolean)getValue(useCartesianInterpolationProperty);
	}
	//#endregion UseCartesianInterpolation Property
	
	//#region MaximumMarkers Property
	
	/**
	 * Identifies the MaximumMarkers dependency property name.
	 */
	public static final String MaximumMarkersPropertyName = "MaximumMarkers";
	
	/**
	 * Identifies the MaximumMarkers dependency property.
	 */
	public static DependencyProperty maximumMarkersProperty = DependencyProperty.register(MaximumMarkersPropertyName, Integer.class, PolarBaseImplementation.class, new PropertyMetadata(400, new PropertyChangedCallback() { 
		// Defaults to 400. prepareFrame passes it to marker winnowing and builds hit-test points
		// only when the data count is at or below it.
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged(MaximumMarkersPropertyName, ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the MaximumMarkers property.
	 */
	public int setMaximumMarkers(int value) {
		setValue(maximumMarkersProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the MaximumMarkers property.
	 */
	public int getMaximumMarkers() {
		return (Integer)getValue(maximumMarkersProperty);
	}
	//#endregion MaximumMarkers Property
	
	//#region TrendLineType Property
	/**
	 * Identifies the TrendLineType dependency property.
	 */
	public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, PolarBaseImplementation.class, new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback() { 
		// Passes the change on; prepareFrame reads the type when building the trend line, and the
		// "TrendLineType" case refreshes the thumbnail.
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged("TrendLineType", ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the TrendLineType property.
	 */
	public TrendLineType setTrendLineType(TrendLineType value) {
		setValue(trendLineTypeProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the TrendLineType property.
	 */
	public TrendLineType getTrendLineType() {
		return (TrendLineType)getValue(trendLineTypeProperty);
	}
	//#endregion
	
	//#region TrendLineBrush Property
	/**
	 * Identifies the TrendLineBrush dependency property.
	 */
	public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, PolarBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { 
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged("TrendLineBrush", ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the TrendLineBrush property.
	 */
	public Brush setTrendLineBrush(Brush value) {
		setValue(trendLineBrushProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the TrendLineBrush property.
	 */
	public Brush getTrendLineBrush() {
		return (Brush)getValue(trendLineBrushProperty);
	}
	//#endregion
	
	//#region ActualTrendLineBrush Property
	/**
	 * Identifies the ActualTrendLineBrush dependency property.
	 */
	public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, PolarBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { 
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged("ActualTrendLineBrush", ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the ActualTrendLineBrush property.
	 */
	public Brush setActualTrendLineBrush(Brush value) {
		setValue(actualTrendLineBrushProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the ActualTrendLineBrush property.
	 */
	public Brush getActualTrendLineBrush() {
		return (Brush)getValue(actualTrendLineBrushProperty);
	}
	//#endregion
	
	//#region TrendLineThickness Property
	/**
	 * Identifies the TrendLineThickness dependency property.
	 */
	public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, PolarBaseImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback() { 
		// Default thickness is 1.5 converted to device pixel units by DeviceUtils.
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged("TrendLineThickness", ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the TrendLineThickness property.
	 */
	public double setTrendLineThickness(double value) {
		setValue(trendLineThicknessProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the TrendLineThickness property.
	 */
	public double getTrendLineThickness() {
		return (Double)getValue(trendLineThicknessProperty);
	}
	//#endregion
	
	//#region TrendLineDashCap Property
	/**
	 * Identifies the TrendLineDashCap dependency property.
	 */
	public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", PenLineCap.class, PolarBaseImplementation.class, new PropertyMetadata(PenLineCap.FLAT, new PropertyChangedCallback() { 
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged("TrendLineDashCap", ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the TrendLineDashCap property.
	 */
	public PenLineCap setTrendLineDashCap(PenLineCap value) {
		setValue(trendLineDashCapProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the TrendLineDashCap property.
	 */
	public PenLineCap getTrendLineDashCap() {
		return (PenLineCap)getValue(trendLineDashCapProperty);
	}
	//#endregion
	
	//#region TrendLineDashArray Property
	/**
	 * Identifies the TrendLineDashArray dependency property.
	 */
	public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, PolarBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { 
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged("TrendLineDashArray", ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the TrendLineDashArray property.
	 */
	public DoubleCollection setTrendLineDashArray(DoubleCollection value) {
		setValue(trendLineDashArrayProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the TrendLineDashArray property.
	 */
	public DoubleCollection getTrendLineDashArray() {
		return (DoubleCollection)getValue(trendLineDashArrayProperty);
	}
	//#endregion
	
	//#region TrendLinePeriod Property
	/**
	 * Identifies the TrendLinePeriod dependency property.
	 */
	public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, PolarBaseImplementation.class, new PropertyMetadata(7, new PropertyChangedCallback() { 
		// Default period of 7 is passed to the trend line manager in prepareFrame.
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged("TrendLinePeriod", ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the TrendLinePeriod property.
	 */
	public int setTrendLinePeriod(int value) {
		setValue(trendLinePeriodProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the TrendLinePeriod property.
	 */
	public int getTrendLinePeriod() {
		return (Integer)getValue(trendLinePeriodProperty);
	}
	//#endregion
	
	//#region TrendLineZIndex Property
	/**
	 * Identifies the TrendLineZIndex dependency property.
	 */
	public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, PolarBaseImplementation.class, new PropertyMetadata(1, new PropertyChangedCallback() { 
		// Default z-index is 1.
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged("TrendLineZIndex", ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the TrendLineZIndex property.
	 */
	public int setTrendLineZIndex(int value) {
		setValue(trendLineZIndexProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the TrendLineZIndex property.
	 */
	public int getTrendLineZIndex() {
		return (Integer)getValue(trendLineZIndexProperty);
	}
	//#endregion
	
	//#region ClipSeriesToBounds Property
	/**
	 * Identifies the ClipSeriesToBounds dependency property name.
	 */
	public static final String ClipSeriesToBoundsPropertyName = "ClipSeriesToBounds";
	
	/**
	 * Identifies the ClipSeriesToBounds dependency property.
	 */
	public static DependencyProperty clipSeriesToBoundsProperty = DependencyProperty.register("ClipSeriesToBounds", Boolean.class, PolarBaseImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { 
		// Defaults to false; a change re-renders the series and refreshes the thumbnail.
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs ea) {
			Caster.dynamicCast(d, PolarBaseImplementation.class).raisePropertyChanged("ClipSeriesToBounds", ea.getOldValue(), ea.getNewValue());
		}
	}));
	
	/**
	 * Sets the value of the ClipSeriesToBounds property.
	 */
	public boolean setClipSeriesToBounds(boolean value) {
		setValue(clipSeriesToBoundsProperty, value);
		return value;
	}
	
	/**
	 * Gets the value of the ClipSeriesToBounds property.
	 */
	public boolean getClipSeriesToBounds() {
		return (Boolean)getValue(clipSeriesToBoundsProperty);
	}
	//#endregion
	
	public PolarFrame previousFrame;
	
	/**
	 * Interpolated frame shown while a transition runs between previousFrame and currentFrame.
	 */
	public PolarFrame transitionFrame;
	
	/**
	 * Latest fully prepared frame; it is drawn directly once the transition progress reaches 1.
	 */
	public PolarFrame currentFrame;
	
	/**
	 * The three render frames get retransform callbacks that go through retransformPoint, so they
	 * use whatever rectangles and cache are stored at call time. The thumbnail frame gets none.
	 */
	public PolarBaseImplementation() {
		previousFrame = new PolarFrame();
		transitionFrame = new PolarFrame();
		currentFrame = new PolarFrame();
		setThumbnailFrame(new PolarFrame());
		transitionFrame.setRetransform(new Func__2<Point, Point>() {
			public Point invoke(Point point) {
				return retransformPoint(point);
			}
		});
		previousFrame.setRetransform(new Func__2<Point, Point>() {
			public Point invoke(Point point) {
				return retransformPoint(point);
			}
		});
		currentFrame.setRetransform(new Func__2<Point, Point>() {
			public Point invoke(Point point) {
				return retransformPoint(point);
			}
		});
		// The renderer is given, in order, the prepare step, the draw step, a check for a running
		// animation, a way to start one, and a flush check.
		setSeriesRenderer(new SeriesRenderer__2<PolarFrame, PolarBaseView>(new TypeInfo(PolarFrame.class), new TypeInfo(PolarBaseView.class), new Action__2<PolarFrame, PolarBaseView>() {
			public void invoke(PolarFrame frame, PolarBaseView view) {
				prepareFrame(frame, view);
			}
		}, new Action__2<PolarFrame, PolarBaseView>() {
			public void invoke(PolarFrame frame, PolarBaseView view) {
				renderFrame(frame, view);
			}
		}, new Func__1<Boolean>() {
			public Boolean invoke() {
				return animationActive();
			}
		}, new Action() {
			public void invoke() {
				startAnimation();
			}
		}, new Action() {
			public void invoke() {
				checkFlush();
			}
		}));
	}
	
	/**
	 * Flushes the animator only when it reports pending work.
	 */
	private void checkFlush() {
		if (getAnimator().getNeedsFlush())
		{
			getAnimator().flush();
		}
	}
	
	/**
	 * Recomputes the operating frame's transformed points from both columns, using cosine and sine
	 * of the angle for the two coordinates. It needs prepareFrame to have set _operatingFrame and
	 * the operating rectangles first.
	 */
	private void doGetScaledPoints() {
		polarAxes.getScaledPoints(_operatingFrame.getTransformed(), getAngleColumn(), getRadiusColumn(), _operatingWindowRect, _operatingViewportRect, new Func__3<Integer, Double, Double>() {
			public Double invoke(Integer index, Double angle) {
				return Math.cos(angle);
			}
		}, new Func__3<Integer, Double, Double>() {
			public Double invoke(Integer index, Double angle) {
				return Math.sin(angle);
			}
		}, true);
	}
	
	private Point[] setLocations(Point[] value) {
		_locations = value;
		return value;
	}
	
	private Point[] getLocations() {
		return _locations;
	}
	
	/**
	 * Passes the point's X and Y to polarAxes with the stored rectangles and the cached log,
	 * inverted and extent-scale settings. It fails if the axis info cache or polarAxes is still
	 * null.
	 */
	private Point retransformPoint(Point p) {
		return polarAxes.getScaledPoint(p.getX(),p.getY(),_operatingWindowRect,_operatingViewportRect,getAxisInfoCache().getAngleAxisIsLogarithmic(),getAxisInfoCache().getAngleAxisIsInverted(),getAxisInfoCache().getRadiusAxisIsLogarithmic(),getAxisInfoCache().getRadiusAxisIsInverted(),getAxisInfoCache().getRadiusExtentScale(),getAxisInfoCache().getInnerRadiusExtentScale());
	}
	
	
	
	/**
	 * Widens the viewport by 10 units on every side, so line segments just outside the edge are
	 * kept. For example, a viewport with left 0, right 200, top 0 and bottom 100 clips to -10..210
	 * across and -10..110 down. Clipped points go into target.
	 */
	private Clipper getTrendlineClipper(Rect viewport, IList__1<Point> target) {
		double top = viewport._top - 10.0;
		double bottom = viewport._bottom + 10.0;
		double left = viewport._left - 10.0;
		double right = viewport._right + 10.0;
		Clipper trendlineclip = new Clipper(left,bottom,right,top,false);
		trendlineclip.setTarget(target);
		return trendlineclip;
	}
	
	/**
	 * After the base invalidation, each assigned axis is told to re-render with false.
	 */
	@Override
	public void invalidateAxes() {
		super.invalidateAxes();
		if (getRadiusAxis() != null) 
		{
			getRadiusAxis().renderAxis(false);
		}
		if (getAngleAxis() != null) 
		{
			getAngleAxis().renderAxis(false);
		}
	}
	
	/**
	 * Called when the DataSource changes.
	 */
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String propertyName) {
		// The trend line manager hears about the change first so its cached data matches the
		// source. A full forced render happens when an assigned axis returns false from
		// updateRange.
		boolean hasAllAxis = true;
		getPolarView().getTrendLineManager().dataUpdated(action, index, count, propertyName);
		if (getAngleAxis() != null && !getAngleAxis().updateRange()) 
		{
			hasAllAxis = false;
		}
		if (getRadiusAxis() != null && !getRadiusAxis().updateRange()) 
		{
			hasAllAxis = false;
		}
		if (!hasAllAxis) 
		{
			renderSeries(true);
		}
	}
	
	/**
	 * The view clips its content using the viewport and window rectangles.
	 */
	private void applyClipping(Rect viewportRect, Rect windowRect, PolarBaseView polarView) {
		polarView.applyClipping(viewportRect, windowRect);
	}
	
	
	/**
	 * Frame used only for thumbnails; renderThumbnail replaces it with a new frame each time it
	 * prepares.
	 */
	private PolarFrame _thumbnailFrame;
	public PolarFrame setThumbnailFrame(PolarFrame value) {
		_thumbnailFrame = value;
		return value;
	}
	public PolarFrame getThumbnailFrame() {
		return _thumbnailFrame;
	}
	/**
	 * Frame for alternate views; it is created on first use and reused, being prepared again on
	 * every call.
	 */
	private PolarFrame _alternateFrame;
	private PolarFrame setAlternateFrame(PolarFrame value) {
		_alternateFrame = value;
		return value;
	}
	private PolarFrame getAlternateFrame() {
		return _alternateFrame;
	}
	/**
	 * Renders the series.
	 */
	@Override
	protected void viewportRectChangedOverride(Rect oldViewport, Rect newViewport) {
		// Any viewport change redraws the series without forcing a refresh.
		renderSeries(false);
	}
	/**
	 * Renders the series.
	 */
	@Override
	protected void windowRectChangedOverride(Rect oldWindow, Rect newWindow) {
		// Any window change (zoom or pan) also redraws without forcing.
		renderSeries(false);
	}
	/**
	 * Called to determine whether the series can be redrawn.
	 */
	@Override
	public boolean validateSeries(Rect viewport, Rect window, SeriesView view) {
		// Drawing needs surfaces, non-empty rectangles, both axes with a viewer, both columns
		// non-empty and the same length as the items source, and polarAxes built. It also rejects
		// an axis whose actual minimum equals its maximum, so a zero-width range never reaches
		// scaling.
		return super.validateSeries(viewport, window, view) && view.hasSurface() && !window.getIsEmpty() && 
			!viewport.getIsEmpty() && getAngleAxis() != null && getRadiusAxis() != null && 
			getAngleColumn() != null && getRadiusColumn() != null && 
			getAngleColumn().getCount() != 0 && getRadiusColumn().getCount() != 0 && 
			getFastItemsSource() != null && 
			getFastItemsSource().getCount() == getAngleColumn().getCount() && 
			getFastItemsSource().getCount() == getRadiusColumn().getCount() && 
			polarAxes != null && 
			getAngleAxis().getSeriesViewer() != null && 
			getRadiusAxis().getSeriesViewer() != null && 
			getAngleAxis().getActualMinimumValue() != getAngleAxis().getActualMaximumValue() && 
			getRadiusAxis().getActualMinimumValue() != getRadiusAxis().getActualMaximumValue();
	}
	
	
	/**
	 * Renders the series.
	 */
	@Override
	public void renderSeriesOverride(boolean forceRefresh) {
		// getViewInfo fills both rectangles through by-ref holders.
		ByRefParam<Rect> inoutViewportRect = new ByRefParam<Rect>(null);
		ByRefParam<Rect> inoutWindowRect = new ByRefParam<Rect>(null);
		getViewInfo(inoutViewportRect, inoutWindowRect);
		Rect viewportRect = inoutViewportRect.value;
		Rect windowRect = inoutWindowRect.value;
		if (!validateSeries(viewportRect, windowRect, getView())) 
		{
			// Passing true also clears the view's markers, so an invalid series leaves nothing on
			// screen.
			clearRendering(true, getView());
			return;
		}
		// Stored before rendering because the retransform callbacks and doGetScaledPoints read
		// these fields rather than taking parameters.
		_operatingWindowRect = windowRect;
		_operatingViewportRect = viewportRect;
		setAxisInfoCache(new PolarAxisInfoCache(getAngleAxis(), getRadiusAxis(), getFastItemsSource()));
		SeriesRenderingArguments args = new SeriesRenderingArguments(this, viewportRect, windowRect, forceRefresh, getSkipPrepare());
		// The renderer may swap frames, for example moving current into previous when a transition
		// starts, so the held values are read back into the fields.
		ByRefParam<PolarFrame> refPreviousFrame = new ByRefParam<PolarFrame>(previousFrame);
		ByRefParam<PolarFrame> refCurrentFrame = new ByRefParam<PolarFrame>(currentFrame);
		ByRefParam<PolarFrame> refTransitionFrame = new ByRefParam<PolarFrame>(transitionFrame);
		getSeriesRenderer().render(args, refPreviousFrame, refCurrentFrame, refTransitionFrame, getPolarView());
		previousFrame = refPreviousFrame.value;
		currentFrame = refCurrentFrame.value;
		transitionFrame = refTransitionFrame.value;
	}
	
	/**
	 * Obtains the AxisRange associated with the specified axis key. Will return null
	 * if the axis key does not match any axis represented in this series.
	 */
	@Override
	public AxisRange getRange(AxisImplementation axis) {
		// The angle axis is checked first; the range is the column's minimum and maximum. Any
		// other axis, or a missing column, gives null.
		AxisRange range = null;
		if (axis != null && axis == getAngleAxis() && getAngleColumn() != null) 
		{
			range = new AxisRange(getAngleColumn().getMinimum(), getAngleColumn().getMaximum());
		}
		else 		if (axis != null && axis == getRadiusAxis() && getRadiusColumn() != null) 
		{
			range = new AxisRange(getRadiusColumn().getMinimum(), getRadiusColumn().getMaximum());
		}
		return range;
	}
	
	/**
	 * Scrolls the data item into view.
	 */
	@Override
	public boolean scrollIntoView(Object item) {
		// Index stays -1 when either rectangle is empty or there is no source, which makes the
		// call return false.
		Rect window = getView().getWindowRect();
		Rect viewport = getView().getViewport();
		boolean scrolled = true;
		int index = -1;
		if (!window.getIsEmpty() && !viewport.getIsEmpty() && getFastItemsSource() != null) 
		{
			index = getFastItemsSource().indexOf(item);
		}
		if (getAngleAxis() == null || getAngleColumn() == null || getRadiusAxis() == null || getRadiusColumn() == null) 
		{
			scrolled = false;
		}
		else 		if (index < 0 || index > getAngleColumn().getCount() - 1 || index > getRadiusColumn().getCount() - 1) 
		{
			scrolled = false;
		}
		else 		{
			// Converts the item to unit window space centred on 0.5. For instance, scaled radius
			// 0.2 at angle 0 gives x = 0.7 and y = 0.5.
			double angle = getAngleAxis().getScaledAngle(getAngleColumn().getItem(index));
			double radius = getRadiusAxis().getScaledValue(getRadiusColumn().getItem(index));
			double x = radius * Math.cos(angle) + 0.5;
			double y = radius * Math.sin(angle) + 0.5;
			if (!Double.isNaN(x)) 
			{
				// If x lies within 10% of the width from the left edge, the window moves so that x
				// ends up at the 10% mark. With left 0, width 0.5 and x 0.02: x becomes 0.22 and
				// setX gets -0.03, which is 0.02 minus 0.05. After that shift x no longer passes
				// the right-edge test.
				double range = window._width;
				if (x < window.getLeft() + range * 0.1)
				{
					x += range * 0.4;
					window.setX(x - range * 0.5);
				}
				// Near the right edge the new left becomes x minus 0.9 of the width, placing the
				// point 10% in from the right.
				if (x > window.getRight() - range * 0.1)
				{
					window.setX(x - range * 0.4 - range * 0.5);
				}
			}
			if (!Double.isNaN(y)) 
			{
				// Same edge logic applied on the vertical axis using the window height.
				double range = window._height;
				if (y < window.getTop() + range * 0.1)
				{
					y += range * 0.4;
					window.setY(y - range * 0.5);
				}
				if (y > window.getBottom() - range * 0.1)
				{
					window.setY(y - range * 0.4 - range * 0.5);
				}
			}
			// The adjusted window is sent to linked viewers through the sync link when one exists.
			if (getSyncLink() != null) 
			{
				getSyncLink().windowNotify(getSeriesViewer(), window);
			}
			// Index is already known to be non-negative here, so this branch reports true.
			scrolled = index >= 0;
		}
		return scrolled;
	}
	
	/**
	 * Retrieves the item associated with the point provided.
	 */
	@Override
	public Object getItem(Point point) {
		// Point-based item lookup is not implemented at this level and gives null for every point.
		return null;
	}
	
	/**
	 * Retrieves the item index associated with the point provided.
	 */
	@Override
	public int getItemIndex(Point point) {
		// Likewise gives -1 for every point.
		return -1;
	}
	
	/**
	 * This is executed after one of the properties on the series is changed.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
		// The trend line manager may handle the property itself; when it does, the series redraws
		// and the thumbnail is marked as changed before the switch runs.
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (getPolarView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue)) 
		{
			renderSeries(false);
			notifyThumbnailAppearanceChanged();
		}
		// Stops before the switch, since switching on a null String throws NullPointerException in
		// Java.
		if (propertyName == null) 
		{
			return;
		}
		switch (propertyName)
		{
			// The frames' retransform callbacks read the cache and operating rectangles, so these
			// are refreshed before interpolation. The result is discarded if the view turns out to
			// be invalid.
			case "TransitionProgress":
				setAxisInfoCache(new PolarAxisInfoCache(getAngleAxis(), getRadiusAxis(), getFastItemsSource()));
				_operatingWindowRect = getView().getWindowRect();
				_operatingViewportRect = getView().getViewport();
				transitionFrame.setUseCartesianInterpolation(getUseCartesianInterpolation());
				transitionFrame.interpolate((float)getTransitionProgress(), previousFrame, currentFrame);
				if (clearAndAbortIfInvalid(getView())) 
				{
					break;
				}
				// At progress 1 the current frame is drawn directly instead of the interpolated
				// copy.
				if (getTransitionProgress() == 1) 
				{
					renderFrame(currentFrame, getPolarView());
				}
				else 
				{
					renderFrame(transitionFrame, getPolarView());
				}
				break;
			case "TrendLineBrush":
				updateIndexedProperties();
				break;
			case "TrendLineType":
				notifyThumbnailAppearanceChanged();
				break;
			case "FastItemsSource":
				// Columns belong to the source they were registered on, so they are deregistered
				// from the old source and cleared. Clearing raises AngleColumn and RadiusColumn
				// changes, which reset the trend line.
				if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null) 
				{
					Caster.dynamicCast(oldValue, IFastItemsSource.class).deregisterColumn(getAngleColumn());
					Caster.dynamicCast(oldValue, IFastItemsSource.class).deregisterColumn(getRadiusColumn());
					setAngleColumn(null);
					setRadiusColumn(null);
				}
				if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null) 
				{
					// Registers fresh columns from the current member paths on the new source.
					setAngleColumn(registerDoubleColumn(getAngleMemberPath()));
					setRadiusColumn(registerDoubleColumn(getRadiusMemberPath()));
				}
				// && binds tighter than ||, so a false updateRange from either assigned axis
				// re-renders. When the radius axis already returned false, the angle axis is not
				// updated here.
				if (getRadiusAxis() != null && !getRadiusAxis().updateRange() || getAngleAxis() != null && !getAngleAxis().updateRange()) 
				{
					renderSeries(false);
				}
				break;
			case "AngleAxis":
			case "RadiusAxis":
				if (getAngleAxis() != null && getRadiusAxis() != null) 
				{
					// Built only when both axes exist; otherwise polarAxes keeps its earlier
					// value.
					polarAxes = new PolarAxes(getRadiusAxis(), getAngleAxis());
				}
				if (oldValue != null) 
				{
					// The axis that was replaced stops tracking this series, and the new one
					// starts.
					Caster.dynamicCast(oldValue, AxisImplementation.class).deregisterSeries(this);
				}
				if (newValue != null) 
				{
					Caster.dynamicCast(newValue, AxisImplementation.class).registerSeries(this);
				}
				// On a radius change, a false updateRange re-renders. Removing the axis entirely
				// clears the drawing. The angle axis is refreshed when its own updateRange returns
				// false.
				if (propertyName.equals("RadiusAxis")) 
				{
					if (getRadiusAxis() != null && !getRadiusAxis().updateRange()) 
					{
						renderSeries(false);
					}
					else 
					{
						if (oldValue != null && newValue == null) 
						{
							clearRendering(true, getView());
						}
					}
					if (getAngleAxis() != null && !getAngleAxis().updateRange()) 
					{
						getAngleAxis().refresh();
					}
				}
				else 
				{
					// The angle axis case mirrors the radius one, without refreshing the other
					// axis.
					if (getAngleAxis() != null && !getAngleAxis().updateRange()) 
					{
						renderSeries(false);
					}
					else 
					{
						if (oldValue != null && newValue == null) 
						{
							clearRendering(true, getView());
						}
					}
				}
				break;
			case "AngleMemberPath":
			case "RadiusMemberPath":
				// Paths can change before a source is set; in that case the columns are created
				// later in the "FastItemsSource" case.
				if (getFastItemsSource() != null) 
				{
					if (propertyName.equals("AngleMemberPath")) 
					{
						// Deregisters the old column first so the source does not keep a stale
						// one, then registers and stores the new column, which raises AngleColumn.
						getFastItemsSource().deregisterColumn(getAngleColumn());
						setAngleColumn(registerDoubleColumn(getAngleMemberPath()));
					}
					else 
					{
						getFastItemsSource().deregisterColumn(getRadiusColumn());
						setRadiusColumn(registerDoubleColumn(getRadiusMemberPath()));
					}
				}
				break;
			case "AngleColumn":
			case "RadiusColumn":
				{
					// Trend line caches are tied to the old column values, so they are discarded
					// before the range is updated.
					getPolarView().getTrendLineManager().reset();
					if (propertyName.equals("RadiusColumn")) 
					{
						if (getRadiusAxis() != null && !getRadiusAxis().updateRange()) 
						{
							renderSeries(false);
						}
					}
					else 
					{
						if (getAngleAxis() != null && !getAngleAxis().updateRange()) 
						{
							renderSeries(false);
						}
					}
				}
				break;
			case "UseCartesianInterpolation":
			case "MaximumMarkers":
			case "ClipSeriesToBounds":
				// These settings change geometry or marker count, so the series redraws and the
				// thumbnail refreshes.
				renderSeries(false);
				notifyThumbnailAppearanceChanged();
				break;
		
		}
	}
	
	/**
	 * Clears any rendering performed by this series.
	 */
	@Override
	public void clearRendering(boolean switchingTransitionPhase, SeriesView view) {
		// Markers are removed only when a transition phase switches; the trend line points are
		// always cleared.
		super.clearRendering(switchingTransitionPhase, view);
		PolarBaseView polarView = (PolarBaseView)view;
		if (switchingTransitionPhase) 
		{
			polarView.getMarkers().clear();
		}
		polarView.getTrendLineManager().clearPoints();
	}
	
	/**
	 * Uses a given viewport and windowRect to calculate the points for hit detection.
	 */
	public void calculateCachedPoints(PolarFrame frame, int activeMarkerCount, Rect windowRect, Rect viewportRect) {
		// Builds a map from each data item to its screen point and raw angle and radius values,
		// for the first activeMarkerCount items. Transformed point i is assumed to belong to item
		// i of the source and both columns.
		IFastItemsSource source = getFastItemsSource();
		frame.setCachedPoints(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class), activeMarkerCount));
		for (int i = 0; i < activeMarkerCount; i++) 
		{
			Point p = frame.getTransformed().getItem(i);
			// Items whose projected point is infinite get no hit-test entry.
			if (Double.isInfinite(p.getX()) || Double.isInfinite(p.getY())) 
			{
				continue;
			}
			Point columnValues = new Point(getAngleColumn().getItem(i), getRadiusColumn().getItem(i));
			Point loc = new Point(p.getX(), p.getY());
			Object key = source.getItem(i);
			OwnedPoint value = new OwnedPoint();
			value.setOwnerItem(source.getItem(i));
			value.setColumnValues(columnValues);
			value.setPoint(loc);
			frame.getCachedPoints().add(key, value);
		}
	}
	
	/**
	 * Prepare frame.
	 */
	public void prepareFrame(PolarFrame frame, final PolarBaseView polarView) {
		// Fills a frame for the given view. The markers and trend line are cleared first, so an
		// empty data set yields an empty frame.
		final Rect windowRect = polarView.getWindowRect();
		final Rect viewportRect = polarView.getViewport();
		frame.getMarkers().clear();
		frame.getTrendLine().clear();
		int angleColumnCount = getAngleColumn() != null ? getAngleColumn().getCount() : 0;
		int radiusColumnCount = getRadiusColumn() != null ? getRadiusColumn().getCount() : 0;
		// Uses the shorter column so indexing stays in range for both.
		int totalDataPoints = Math.min(angleColumnCount, radiusColumnCount);
		if (totalDataPoints < 1) 
		{
			return;
		}
		// The cache, operating frame and rectangles are stored before marker winnowing, since
		// getMarkerLocations and retransformPoint read these fields.
		setAxisInfoCache(new PolarAxisInfoCache(getAngleAxis(), getRadiusAxis(), getFastItemsSource()));
		_operatingFrame = frame;
		_operatingViewportRect = viewportRect;
		_operatingWindowRect = windowRect;
		
		polarView.getMarkerManager().winnowMarkers(frame.getMarkers(), getMaximumMarkers(), windowRect, viewportRect, getResolution());
		// Hit-test points are rebuilt only for small data sets. With the default limit of 400, 350
		// points are cached, while 500 points leave the frame's cached points untouched here.
		if (totalDataPoints <= getMaximumMarkers()) 
		{
			calculateCachedPoints(frame, totalDataPoints, windowRect, viewportRect);
		}
		Clipper trendlineClip = getTrendlineClipper(viewportRect, frame.getTrendLine());
		// Orders the actual bounds, so an axis whose actual minimum exceeds its maximum still
		// gives a valid range. For example, 360 and 0 become angleMin 0 and angleMax 360.
		final double angleMin = Math.min(getAngleAxis().getActualMinimumValue(), getAngleAxis().getActualMaximumValue());
		final double angleMax = Math.max(getAngleAxis().getActualMaximumValue(), getAngleAxis().getActualMinimumValue());
		polarView.getTrendLineManager().setUseCartesianInterpolation(getUseCartesianInterpolation());
		// Gaps in the data are bridged by linear interpolation on the trend line.
		polarView.getTrendLineManager().setUnknownValuePlotting(UnknownValuePlotting.LINEARINTERPOLATE);
		polarView.getTrendLineManager().setRadiusExtentScale(getRadiusAxis().getActualRadiusExtentScale());
		polarView.getTrendLineManager().setInnerRadiusExtentScale(getRadiusAxis().getActualInnerRadiusExtentScale());
		// The trend line projects into screen space through polarAxes, using the window and
		// viewport captured above. X uses cosine of the angle and Y uses sine.
		polarView.getTrendLineManager().setProjectX(new Func__3<Double, Double, Double>() {
			public Double invoke(Double angle, Double radius) {
				return polarAxes.getXValue(angle, radius, windowRect, viewportRect, new Func__2<Double, Double>() {
					public Double invoke(Double angle) {
						return Math.cos(angle);
					}
				});
			}
		});
		polarView.getTrendLineManager().setProjectY(new Func__3<Double, Double, Double>() {
			public Double invoke(Double angle, Double radius) {
				return polarAxes.getYValue(angle, radius, windowRect, viewportRect, new Func__2<Double, Double>() {
					public Double invoke(Double angle) {
						return Math.sin(angle);
					}
				});
			}
		});
		
		// Resolution and rectangles let the trend manager pick its sampling detail.
		TrendResolutionParams resolutionParams = new TrendResolutionParams();
		resolutionParams.setResolution(getResolution());
		resolutionParams.setViewport(viewportRect);
		resolutionParams.setWindow(windowRect);
		
		
		// Collects the radius of every item whose angle lies in [angleMin, angleMax], keeping it
		// in step with the filtered angles passed below.
		final List__1<Double> trendRadii = new List__1<Double>(new TypeInfo(Double.class));
		for (int i = 0; i < totalDataPoints; i++) 
		{
			Double a = getAngleColumn().getItem(i);
			if (a <= angleMax && a >= angleMin) 
			{
				trendRadii.add(getRadiusColumn().getItem(i));
			}
		}
		// Only angles inside the visible angle range feed the trend line. The radii are filtered
		// by the same angles, and the trend manager receives the same angleMin and angleMax.
		polarView.getTrendLineManager().prepareLine(frame.getTrendLine(), getTrendLineType(), Enumerable.where(new TypeInfo(Double.class), getAngleColumn(), new Func__2<Double, Boolean>() {
			public Boolean invoke(Double a) {
				if (a <= angleMax && a >= angleMin) 
				{
					return true;
				}
				return false;
			}
		}), trendRadii, getTrendLinePeriod(), new Func__2<Double, Double>() {
			// Raw values are scaled through the axes, with angle via getScaledAngle and radius via
			// getScaledValue, before projection.
			public Double invoke(Double angle) {
				return getAngleAxis().getScaledAngle(angle);
			}
		}, new Func__2<Double, Double>() {
			public Double invoke(Double radius) {
				return getRadiusAxis().getScaledValue(radius);
			}
		}, resolutionParams, trendlineClip, angleMin, angleMax);
	}
	
	
	/**
	 * Draws a prepared frame: the cache is refreshed, markers are rendered and drawn, and the
	 * trend line is rasterized into the view's trend polyline through a widened clipper. View
	 * clipping is applied last.
	 */
	public void renderFrame(PolarFrame frame, PolarBaseView polarView) {
		Rect windowRect = polarView.getWindowRect();
		Rect viewportRect = polarView.getViewport();
		setAxisInfoCache(new PolarAxisInfoCache(getAngleAxis(), getRadiusAxis(), getFastItemsSource()));
		polarView.getMarkerManager().render(frame.getMarkers(), getUseLightweightMarkers());
		polarView.renderMarkers();
		Clipper trendlineClip = getTrendlineClipper(viewportRect, polarView.getTrendLineManager().getTrendPolyline().getPoints());
		polarView.getTrendLineManager().rasterizeTrendLine(frame.getTrendLine(), trendlineClip);
		applyClipping(viewportRect, windowRect, polarView);
	}
	/**
	 * Update series properties based on the correct index.
	 */
	@Override
	protected void updateIndexedProperties() {
		// A series without a valid index has no palette slot, so the trend line brush is left
		// unchanged.
		super.updateIndexedProperties();
		if (getIndex() < 0) 
		{
			return;
		}
		getPolarView().updateTrendlineBrush();
	}
	
	/// <summary>
	/// Renders a thumbnail of the series.
	/// </summary>
	@Override
	public void renderThumbnail(Rect rect, RenderSurface surface) {
		// When nothing changed, the surface is still prepared but the previous thumbnail is kept.
		super.renderThumbnail(rect, surface);
		if (!getThumbnailDirty()) 
		{
			getView().prepSurface(surface);
			return;
		}
		getView().prepSurface(surface);
		if (clearAndAbortIfInvalid(getThumbnailView())) 
		{
			return;
		}
		PolarBaseView polarView = (PolarBaseView)getThumbnailView();
		// A skip request reuses the existing thumbnail frame for one pass only, since the flag is
		// reset right after.
		if (!getSkipThumbnailPrepare()) 
		{
			setThumbnailFrame(new PolarFrame());
			prepareFrame(getThumbnailFrame(), polarView);
		}
		setSkipThumbnailPrepare(false);
		renderFrame(getThumbnailFrame(), polarView);
		setThumbnailDirty(false);
	}
	/// <summary>
	/// Renders an alternate view of the series.
	/// </summary>
	@Override
	public void renderAlternateView(Rect viewportRect, Rect windowRect, RenderSurface surface, String index) {
		// Alternate views are looked up by their string index. The shared alternate frame is
		// prepared and drawn for each call.
		super.renderAlternateView(viewportRect, windowRect, surface, index);
		SeriesView altView = getAlternateViews().getItem(index);
		PolarBaseView polarView = (PolarBaseView)altView;
		altView.prepAltSurface(surface);
		if (clearAndAbortIfInvalid(polarView)) 
		{
			return;
		}
		if (getAlternateFrame() == null) 
		{
			setAlternateFrame(new PolarFrame());
		}
		prepareFrame(getAlternateFrame(), polarView);
		renderFrame(getAlternateFrame(), polarView);
	}
	
	/**
	 * Removes pooled markers whose keys have no cached point. Keys are gathered first and removed
	 * afterward, so the pool is not changed while its active keys are being enumerated.
	 */
	public void removeUnusedMarkers(IDictionary__2<Object, OwnedPoint> cachedPoints, HashPool__2<Object, Marker> markers) {
		List__1<Object> keysToRemove = new List__1<Object>(new TypeInfo(Object.class));
		IEnumerator__1<Object> enumerator = markers.getActiveKeys().getEnumerator();
		while (enumerator.moveNext())
		{
			Object key;
			if (!cachedPoints.containsKey(key = enumerator.getCurrent())) 
			{
				keysToRemove.add(key);
			}
		}
		IEnumerator__1<Object> removeEnumerator = keysToRemove.getEnumerator();
		while (removeEnumerator.moveNext())
		{
			markers.remove(removeEnumerator.getCurrent());
		}
	}
	
	/**
	 * Gets the dynamic locations of the markers.
	 */
	public Point[] getMarkerLocations(HashPool__2<Object, Marker> activeMarkers, Rect window, Rect viewport) {
		// The arguments are not read; the locations come from the operating frame after
		// doGetScaledPoints recomputes them.
		doGetScaledPoints();
		return Enumerable.<Point>toArray(new TypeInfo(Point.class), _operatingFrame.getTransformed());
	}
	/**
	 * Provides all the active index values for which markers are being rendered.
	 */
	public IntList getActiveIndexes(HashPool__2<Object, Marker> markers) {
		// Maps each active marker key back to its item index in the source, reading the polar
		// view's marker pool rather than the parameter.
		IntList indexes = new IntList();
		IFastItemsSource source = getFastItemsSource();
		IEnumerator__1<Object> enumerator = getPolarView().getMarkers().getActiveKeys().getEnumerator();
		while (enumerator.moveNext())
		{
			indexes.add(source.indexOf(enumerator.getCurrent()));
		}
		return indexes;
	}
	
	/**
	 * Gets the angle and radius column values at the given index.
	 */
	public Point getColumnValues(int index) {
		// The index must be valid in both columns.
		return new Point(getAngleColumn().getItem(index), getRadiusColumn().getItem(index));
	}
	
	/**
	 * Exports visuals.
	 */
	@Override
	protected void exportVisualDataOverride(SeriesVisualData visualData) {
		// Adds the trend polyline to the exported shapes under the name "trendLine", tagged
		// "Trend".
		super.exportVisualDataOverride(visualData);
		PolyLineVisualData trendLine = new PolyLineVisualData("trendLine", getPolarView().getTrendLineManager().getTrendPolyline());
		trendLine.getTags().add("Trend");
		visualData.getShapes().add(trendLine);
	}
	
	
	
	
}
