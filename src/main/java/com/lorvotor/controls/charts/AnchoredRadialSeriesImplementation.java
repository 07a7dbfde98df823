/*
 * Implements a radial chart series whose points sit at category angles with a numeric radius. It
 * binds one numeric column from the items source through a member path, re-registering it when the
 * source or path changes, and recomputes buckets and axis ranges when the data changes.
 * prepareFrame walks the view's bucket calculator from first to last bucket, turning each bucket
 * into scaled angle and radius values, placing markers that do not collide, and having the view's
 * trend line manager build a trend line into the same frame. renderFrame then rasterizes that
 * frame, and the thumbnail path runs the same two steps on a separate view. onViewCreated must
 * have run first, because most members reach the trend line manager and bucket calculator through
 * the stored view.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.PolyLineVisualData;
import com.lorvotor.controls.charts.util.CollisionAvoider;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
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

import java.util.Objects;

/**
 * Subclasses decide whether the shape is closed through getIsClosed, which changes how
 * prepareFrame extends and trims the bucket range.
 */
public abstract class AnchoredRadialSeriesImplementation extends RadialBaseImplementation
{
	/**
	 * The thumbnail frame is created here so renderThumbnail always has a frame to render, even
	 * when it skips preparation.
	 */
	public AnchoredRadialSeriesImplementation()
	{
		this.setThumbnailFrame(new RadialFrame(3));
		this.setLineRasterizer(new CategoryLineRasterizer());
	}
	
	@Override
	protected SeriesView createView()
	{
		return new AnchoredRadialSeriesView(this);
	}
	
	/**
	 * The cast relies on createView having produced an AnchoredRadialSeriesView. The stored
	 * reference is used directly by the property, data and rendering handlers, so they must not
	 * run before this.
	 */
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		this.setAnchoredRadialView((AnchoredRadialSeriesView)view);
	}
	
	private AnchoredRadialSeriesView _anchoredRadialView;
	public AnchoredRadialSeriesView setAnchoredRadialView(AnchoredRadialSeriesView value)
	{
		_anchoredRadialView = value;
		return value;
	}
	public AnchoredRadialSeriesView getAnchoredRadialView()
	{
		return _anchoredRadialView;
	}
	
	/**
	 * Open by default. When true, prepareFrame extends the range over leading empty buckets while
	 * the center is visible, and repeatExists never trims the last bucket.
	 */
	protected boolean getIsClosed()
	{
		return false;
	}
	
	private CategoryLineRasterizer _lineRasterizer;
	public CategoryLineRasterizer setLineRasterizer(CategoryLineRasterizer value)
	{
		this._lineRasterizer = value;
		return value;
	}
	public CategoryLineRasterizer getLineRasterizer()
	{
		return this._lineRasterizer;
	}
	
	/**
	 * Index lookups search along the angle axis using the value column.
	 */
	@Override
	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
	{
		return this.getPreviousOrExactIndexHelper(world, skipUnknowns, this.getAngleAxis(), null, this.getValueColumn());
	}
	
	@Override
	public int getNextOrExactIndex(Point world, boolean skipUnknowns)
	{
		return this.getNextOrExactIndexHelper(world, skipUnknowns, this.getAngleAxis(), null, this.getValueColumn());
	}
	
	
	
	/**
	 * Uses the main view's window and viewport, so it matches the offset applied when the main
	 * view is drawn.
	 */
	public double getOffsetValue()
	{
		return this.getOffset(this.getAngleAxis(), this.getView().getWindowRect(), this.getView().getViewport());
	}
	
	public double getCategoryWidth()
	{
		return this.getAngleAxis().getCategorySize(this.getView().getWindowRect(), this.getView().getViewport());
	}
	
	/**
	 * With no value column the distance is infinite, so a comparison of distances never favours an
	 * index here.
	 */
	@Override
	protected double getDistanceToIndex(Point world, int index, AxisImplementation axis, ScalerParams p, double offset)
	{
		if (this.getValueColumn() == null)
			return Double.POSITIVE_INFINITY;
	
		return this.getDistanceToIndexHelper(world, index, this.getAngleAxis(), p, offset, this.getValueColumn().getCount(), null);
	}
	
	@Override
	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		// The same category offset used for drawing is passed to the helper, so the value found
		// lines up with the plotted angles.
		double offset = this.getOffset(this.getAngleAxis(), this.getView().getWindowRect(), this.getView().getViewport());
		ScalerParams angleParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getAngleAxis().getIsInverted());
		angleParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
		return this.getSeriesValueHelper(this.getValueColumn(), world, this.getAngleAxis(), angleParams, offset, null, useInterpolation, skipUnknowns);
	}
	
	@Override
	public Point getSeriesValuePosition(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		// A missing axis or view, or an empty window or viewport, gives a NaN point rather than a
		// position.
		if (this.getValueAxis() == null || this.getAngleAxis() == null || this.getView() == null || this.getView().getWindowRect().getIsEmpty() || this.getView().getViewport().getIsEmpty())
		{
			return new Point(Double.NaN, Double.NaN);
		}
	
		ScalerParams valueParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getValueAxis().getIsInverted());
		valueParams.effectiveViewportRect = this.getSeriesViewer().getEffectiveViewport();
		// The series value is found first and then scaled to a radius, while the angle comes from
		// the world point itself.
		double value = this.getSeriesValue(world, useInterpolation, skipUnknowns);
		value = this.getValueAxis().getScaledValue(value, valueParams);
		double angle = this._axes.getAngleTo(world);
	
		// Without interpolation the angle snaps to the nearer of the previous and next items. Ties
		// go to the next item, so equal distances of 3 and 3 pick nextItem.
		if (!useInterpolation && this.getAngleAxis() != null)
		{
			int prevItem = this.getPreviousOrExactIndex(world, skipUnknowns);
			int nextItem = this.getNextOrExactIndex(world, skipUnknowns);
			double offset = this.getOffset(this.getAngleAxis(), this.getView().getWindowRect(), this.getView().getViewport());
			ScalerParams xParams = new ScalerParams(this.getView().getWindowRect(), this.getView().getViewport(), this.getAngleAxis().getIsInverted());
			xParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
			double distToPrev = this.getDistanceToIndex(world, prevItem, this.getAngleAxis(), xParams, offset);
			double distToNext = this.getDistanceToIndex(world, nextItem, this.getAngleAxis(), xParams, offset);
			if (distToNext <= distToPrev)
			{
				angle = this.getAngleAxis().getScaledValue(nextItem, xParams) + offset;
			}
			else
			{
				angle = this.getAngleAxis().getScaledValue(prevItem, xParams) + offset;
			}
		}
	
		// Polar (angle, radius) is converted to screen x and y through the shared axes helper.
		double xPos = this._axes.getXValue(angle, value, this.getView().getWindowRect(), this.getView().getViewport());
		double yPos = this._axes.getYValue(angle, value, this.getView().getWindowRect(), this.getView().getViewport());
		return new Point(xPos, yPos);
	}
	
	public static final String ValueMemberPathPropertyName = "ValueMemberPath";
	/**
	 * The change callback re-raises the change under the same name, which is how
	 * propertyUpdatedOverride learns to re-register the column.
	 */
	public static DependencyProperty valueMemberPathProperty = DependencyProperty.register(ValueMemberPathPropertyName, String.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredRadialSeriesImplementation>dynamicCast(sender, AnchoredRadialSeriesImplementation.class).raisePropertyChanged(ValueMemberPathPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	
	public String setValueMemberPath(String value)
	{
		this.setValue(valueMemberPathProperty, value);
		return value;
	}
	public String getValueMemberPath()
	{
		return (String)this.getValue(valueMemberPathProperty);
	}
	
	/**
	 * Set only from within this class. A change event is raised only when the reference actually
	 * changes, so setting the same column twice raises nothing.
	 */
	private IFastItemColumn__1<Double> _valueColumn;
	public static final String ValueColumnPropertyName = "ValueColumn";
	private IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
	{
		if (this._valueColumn != value)
		{
			IFastItemColumn__1<Double> oldValueColumn = _valueColumn;
			this._valueColumn = value;
			this.raisePropertyChanged(ValueColumnPropertyName, oldValueColumn, this._valueColumn);
		}
		return value;
	}
	public IFastItemColumn__1<Double> getValueColumn()
	{
		return this._valueColumn;
	}
	
	/**
	 * Each trend line property re-raises its change under its own name. propertyUpdatedOverride
	 * first offers every change to the trend line manager.
	 */
	public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredRadialSeriesImplementation>dynamicCast(sender, AnchoredRadialSeriesImplementation.class).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public TrendLineType setTrendLineType(TrendLineType value)
	{
		this.setValue(trendLineTypeProperty, value);
		return value;
	}
	public TrendLineType getTrendLineType()
	{
		return (TrendLineType)this.getValue(trendLineTypeProperty);
	}
	
	public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredRadialSeriesImplementation>dynamicCast(sender, AnchoredRadialSeriesImplementation.class).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public Brush setTrendLineBrush(Brush value)
	{
		this.setValue(trendLineBrushProperty, value);
		return value;
	}
	public Brush getTrendLineBrush()
	{
		return (Brush)this.getValue(trendLineBrushProperty);
	}
	
	public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredRadialSeriesImplementation>dynamicCast(sender, AnchoredRadialSeriesImplementation.class).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public Brush setActualTrendLineBrush(Brush value)
	{
		this.setValue(actualTrendLineBrushProperty, value);
		return value;
	}
	public Brush getActualTrendLineBrush()
	{
		return (Brush)this.getValue(actualTrendLineBrushProperty);
	}
	
	/**
	 * The default thickness of 1.5 is converted to device pixel units once, when the property is
	 * registered.
	 */
	public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredRadialSeriesImplementation>dynamicCast(sender, AnchoredRadialSeriesImplementation.class).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public double setTrendLineThickness(double value)
	{
		this.setValue(trendLineThicknessProperty, value);
		return value;
	}
	public double getTrendLineThickness()
	{
		return (double)this.getValue(trendLineThicknessProperty);
	}
	
	public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", PenLineCap.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata(PenLineCap.FLAT, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredRadialSeriesImplementation>dynamicCast(sender, AnchoredRadialSeriesImplementation.class).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public PenLineCap setTrendLineDashCap(PenLineCap value)
	{
		this.setValue(trendLineDashCapProperty, value);
		return value;
	}
	public PenLineCap getTrendLineDashCap()
	{
		return (PenLineCap)this.getValue(trendLineDashCapProperty);
	}
	
	public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredRadialSeriesImplementation>dynamicCast(sender, AnchoredRadialSeriesImplementation.class).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public DoubleCollection setTrendLineDashArray(DoubleCollection value)
	{
		this.setValue(trendLineDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getTrendLineDashArray()
	{
		return (DoubleCollection)this.getValue(trendLineDashArrayProperty);
	}
	
	/**
	 * The period is handed to the trend line manager's prepareLine on every frame. The default is
	 * 7.
	 */
	public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata(7, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredRadialSeriesImplementation>dynamicCast(sender, AnchoredRadialSeriesImplementation.class).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue());
		}
	}));
	
	public int setTrendLinePeriod(int value)
	{
		this.setValue(trendLinePeriodProperty, value);
		return value;
	}
	public int getTrendLinePeriod()
	{
		return (int)this.getValue(trendLinePeriodProperty);
	}
	
	public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, AnchoredRadialSeriesImplementation.class, new PropertyMetadata(1, new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			Caster.<AnchoredRadialSeriesImplementation>dynamicCast(sender, AnchoredRadialSeriesImplementation.class).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue());
		}
	}));
	
	
	public int setTrendLineZIndex(int value)
	{
		this.setValue(trendLineZIndexProperty, value);
		return value;
	}
	public int getTrendLineZIndex()
	{
		return (int)this.getValue(trendLineZIndexProperty);
	}
	
	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		// The angle axis spans item indices, so 5 items give a range of 0 to 4. The value axis
		// spans the column's minimum to maximum. An empty or missing column, or any other axis,
		// gives null.
		if (axis != null && axis == this.getAngleAxis() && this.getValueColumn() != null && this.getValueColumn().getCount() > 0)
		{
			return new AxisRange(0, this.getValueColumn().getCount() - 1);
		}
	
		if (axis != null && axis == this.getValueAxis() && this.getValueColumn() != null && this.getValueColumn().getCount() > 0)
		{
			return new AxisRange((double)this.getValueColumn().getMinimum(), (double)this.getValueColumn().getMaximum());
		}
	
		return null;
	}
	
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	
		// The trend line manager sees every change first. When it reports the change as its own,
		// the series is re-rendered and the thumbnail is marked as changed.
		if (this.getAnchoredRadialView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
		{
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
	
		NumericAxisBaseImplementation valueAxis = Caster.<NumericAxisBaseImplementation>dynamicCast(this.getValueAxis(), NumericAxisBaseImplementation.class);
	
		// A null name has already been offered to the trend line manager above but matches no
		// case.
		if (propertyName == null)
		{
			return;
		}
	
		switch (propertyName)
		{
			case "FastItemsSource":
				// The old column is deregistered from the old source before it is dropped, so the
				// old source stops tracking it.
				if (Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class) != null)
				{
					Caster.<IFastItemsSource>dynamicCast(oldValue, IFastItemsSource.class).deregisterColumn(this.getValueColumn());
					this.setValueColumn(null);
				}
	
				if (Caster.<IFastItemsSource>dynamicCast(newValue, IFastItemsSource.class) != null)
				{
					// The new column is registered using the current member path, then buckets are
					// recomputed from it.
					this.setValueColumn(this.<IFastItemsSource, Double>registerDoubleColumn(this.getValueMemberPath()));
					this.getAnchoredRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
				}
	
				if (valueAxis != null)
				{
					// Buckets are recalculated and the series rendered here only when updateRange
					// returns false.
					if (!(valueAxis.updateRange()))
					{
						this.getAnchoredRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
						this.renderSeries(false);
					}
				}
	
				break;
	
			case "ValueMemberPath":
	
				// Without a source nothing is registered now. The column is registered later when
				// FastItemsSource is set, using whatever path is current then.
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getValueColumn());
					this.setValueColumn(this.<IFastItemsSource, Double>registerDoubleColumn(this.getValueMemberPath()));
				}
	
				break;
	
			case "ValueColumn":
				
				if (valueAxis != null)
				{
					if (!valueAxis.updateRange())
					{
						this.getAnchoredRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
						this.renderSeries(false);
					}
				}
	
				break;
	
			// Leads to the view refreshing its trend brush, but only while the series index is not
			// negative.
			case "TrendLineBrush":
				this.updateIndexedProperties();
				break;
			case "TrendLineType":
				this.notifyThumbnailAppearanceChanged();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		// Removing, inserting or resetting items changes the item count, so buckets are
		// recomputed. Replace and change keep the bucket layout.
		switch (action)
		{
			case REPLACE:
				break;
			case REMOVE:
			case INSERT:
			case RESET:
				this.getAnchoredRadialView().getBucketCalculator().calculateBuckets(this.getResolution());
				break;
			case CHANGE:
				break;
			default:
				break;
		}
	
		// The trend line manager is told about the change after the buckets are current and before
		// any range update or re-render.
		this.getAnchoredRadialView().getTrendLineManager().dataUpdated(action, position, count, propertyName);
	
		switch (action)
		{
			case REPLACE:
	
				// A replace is acted on only with a member path set, a positive bucket size and a
				// value axis.
				if (this.getValueMemberPath() != null && this.getAnchoredRadialView().getBucketCalculator().getBucketSize() > 0 && this.getValueAxis() != null)
				{
					if (!this.getValueAxis().updateRange())
					{
						this.renderSeries(true);	
					}
				}
	
				break;
			case REMOVE:
	
				if (this.getValueAxis() != null)
				{
					if (!this.getValueAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
	
				break;
			case INSERT:
	
				if (this.getValueAxis() != null)
				{
					if (!this.getValueAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
	
				break;
			case CHANGE:
	
				// Objects.equals lets a null property name match a null member path without
				// throwing. Changes to other properties are ignored.
				if (Objects.equals(propertyName, this.getValueMemberPath()) && this.getValueAxis() != null)
				{
					if (!this.getValueAxis().updateRange())
					{
						this.renderSeries(true);
					}
				}
	
				break;
	
			case RESET:
	
				if (this.getValueAxis() != null)
				{
					if (!(this.getValueAxis().updateRange()))
					{
						this.renderSeries(true);
					}
				}
	
				break;
		}
	}
	
	@Override
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
	{
		boolean isValid = super.validateSeries(viewportRect, windowRect, view);
		AnchoredRadialSeriesView anchoredView = (AnchoredRadialSeriesView)view;
	
		// Any missing piece marks the series invalid: no or empty source, no axes, no column, no
		// cached items, an infinite axis bound, or a bucket size below 1.
		if (this.getFastItemsSource() == null || this.getFastItemsSource().getCount() == 0 || this.getAngleAxis() == null || this.getValueColumn() == null || this.getAngleAxis().cachedItemsCount == 0 || this.getValueAxis() == null || Double.isInfinite(this.getValueAxis().getActualMinimumValue()) || Double.isInfinite(this.getValueAxis().getActualMaximumValue()) || anchoredView.getBucketCalculator().getBucketSize() < 1)
		{
			isValid = false;
		}
	
		return isValid;
	}
	
	protected double getOffset(CategoryAngleAxisImplementation angleAxis, Rect windowRect, Rect viewportRect)
	{
		double offset = 0;
		// Mode 0 is used only when the axis itself is in mode 0; otherwise it becomes mode 1. Mode
		// 1 shifts by half a category, so a category size of 0.2 gives 0.1. Mode 2 uses the group
		// center for this series' mode-2 index.
		CategoryMode categoryMode = preferredCategoryMode(angleAxis);
	
		if (categoryMode == CategoryMode.MODE0 && angleAxis.getCategoryMode() != CategoryMode.MODE0)
		{
			categoryMode = CategoryMode.MODE1;
		}
	
		switch (categoryMode)
		{
			case MODE0:
				offset = 0;
				break;
			case MODE1:
				offset = .5d * angleAxis.getCategorySize(windowRect, viewportRect);
				break;
			case MODE2:
				offset = angleAxis.getGroupCenter(this.getMode2Index(), windowRect, viewportRect);
				break;
		}
	
		// An inverted axis runs the other way, so a 0.1 offset becomes -0.1.
		if (angleAxis.getIsInverted())
		{
			offset = -offset;
		}
	
		return offset;
	}
	
	
	/**
	 * The point that terminatePolygon appends before returning to the first point. It is not
	 * reassigned in this class.
	 */
	protected Point terminationPoint = new Point(0, 0);
	
	@Override
	public void prepareFrame(RadialFrame frame, RadialBaseView view)
	{
		// The projection callbacks read the window and viewport through this holder, because
		// anonymous classes may capture only effectively final locals.
		PrepareFrameClosure closure = new PrepareFrameClosure();
		closure.frame = frame;
		closure.view = view;
		
		closure.windowRect = closure.view.getWindowRect();
		closure.viewportRect = closure.view.getViewport();
		CategoryAngleAxisImplementation angleAxis = this.getAngleAxis();
		NumericRadiusAxisImplementation valueAxis = this.getValueAxis();
		double minValue = valueAxis.getActualMinimumValue();
		double maxValue = valueAxis.getActualMaximumValue();
		// The frame is reused between calls, so its buckets, markers and trend points are cleared
		// before refilling.
		closure.frame.buckets.clear();
		closure.frame.markers.clear();
		closure.frame.trend.clear();
	
		boolean markers = this.shouldDisplayMarkers();
		int markerCount = 0;
	
		AnchoredRadialSeriesView anchoredRadialView = (AnchoredRadialSeriesView)closure.view;
	
		CollisionAvoider collisionAvoider = new CollisionAvoider();
	
		closure.offset = 0;
	
		closure.lastBucket = closure.view.getBucketCalculator().getLastBucket();
	
		closure.offset = this.getOffset(angleAxis, closure.windowRect, closure.viewportRect);
		
		// The radius extents and projection callbacks must be set before prepareLine, which uses
		// them to map trend points to the screen.
		anchoredRadialView.getTrendLineManager().setRadiusExtentScale(this.getValueAxis().getActualRadiusExtentScale());
		anchoredRadialView.getTrendLineManager().setInnerRadiusExtentScale(this.getValueAxis().getActualInnerRadiusExtentScale());
		anchoredRadialView.getTrendLineManager().setProjectX(new Func__3<Double, Double, Double>() 
		{ 
			public Double invoke(Double angle, Double radius) 
			{ 
				return AnchoredRadialSeriesImplementation.this.projectX(angle, radius, closure.windowRect, closure.viewportRect); 
			}});
		anchoredRadialView.getTrendLineManager().setProjectY(new Func__3<Double, Double, Double>() 
		{ 
			public Double invoke(Double angle, Double radius) 
			{ 
				return AnchoredRadialSeriesImplementation.this.projectY(angle, radius, closure.windowRect, closure.viewportRect); 
			} });
	
		// Trend points pass through a clipper bounded by the viewport and land in frame.trend.
		Clipper clipper = new Clipper(closure.viewportRect, false);
		clipper.setTarget(closure.frame.trend);
	
		TrendResolutionParams resParams = new TrendResolutionParams();
		resParams.setBucketSize(closure.view.getBucketCalculator().getBucketSize());
		resParams.setFirstBucket(closure.view.getBucketCalculator().getFirstBucket());
		resParams.setLastBucket(closure.lastBucket);
		resParams.setOffset(closure.offset);
		resParams.setResolution(this.getResolution());
		resParams.setViewport(closure.viewportRect);
		resParams.setWindow(closure.windowRect);
	
		anchoredRadialView.getTrendLineManager().prepareLine(
			closure.frame.trend, 
			this.getTrendLineType(), 
			this.getValueColumn(), 
			this.getTrendLinePeriod(),
			new Func__2<Double, Double>() 
			{ 
				public Double invoke(Double angle) 
				{ 
					return AnchoredRadialSeriesImplementation.this.getAngleAxis().getScaledAngle(angle); 
				} 
			},
			new Func__2<Double, Double>() 
			{ 
				public Double invoke(Double radius)
				{ 
					return AnchoredRadialSeriesImplementation.this.getValueAxis().getScaledValue(radius); 
				} 
			}, resParams, clipper);
	
		
		boolean inNans = true;
		// For an open series covering the whole circle, the last bucket equals the item count and
		// would wrap back onto the first item, so it is dropped.
		if (this.repeatExists(closure.view)) closure.lastBucket--;
		
		for (int i = closure.view.getBucketCalculator().getFirstBucket(); i <= closure.lastBucket; i++)
		{
			int index = i;
			// Bucket numbers past the items wrap to the start. With 10 items and a bucket size of
			// 2, bucket 5 gives 5*2 = 10 >= 10, so index = 5 - 10/2 = 0.
			if (index * closure.view.getBucketCalculator().getBucketSize() >= this.getAngleAxis().cachedItemsCount)
				index -= this.getAngleAxis().cachedItemsCount / closure.view.getBucketCalculator().getBucketSize();
			float[] bucket = closure.view.getBucketCalculator().getBucketizerBucket(index);
	
			// closed series extend the range past leading empty buckets while the center is visible
			if (Float.isNaN(bucket[0]))
			{
				if (inNans && this.getIsClosed() && this.centerVisible()) closure.lastBucket++;
				continue;
			}
	
			// The bucket array is overwritten in place: slot 0 becomes the scaled angle plus the
			// category offset, and slots 1 and 2 become scaled radii.
			bucket[0] = (float)(angleAxis.getScaledAngle(bucket[0]) + closure.offset);
	
			// A bucket whose first value lies outside the axis's actual range is skipped entirely,
			// with no line point and no marker. A NaN value fails both comparisons, so it passes
			// through.
			if (bucket[1] < minValue || bucket[1] > maxValue)
				continue;
	
			bucket[1] = (float)valueAxis.getScaledValue(bucket[1]);
	
			// Only buckets of more than one item carry a separate second value. Single-item
			// buckets repeat the first.
			if (closure.view.getBucketCalculator().getBucketSize() > 1)
			{
				if (bucket[2] < minValue || bucket[2] > maxValue)
					continue;
				bucket[2] = (float)valueAxis.getScaledValue(bucket[2]);
			}
			else
			{
				bucket[2] = bucket[1];
			}
			
			// Once a bucket has two non-NaN values, the leading empty run is over. Until then a
			// closed series with the center visible extends the range by one bucket for each
			// bucket that is passed over.
			if (!Float.isNaN(bucket[1]) && !Float.isNaN(bucket[2]))
				inNans = false;
			else if (inNans && this.getIsClosed() && this.centerVisible())
				closure.lastBucket++;
			
			closure.frame.buckets.add(bucket);
	
			if (markers)
			{
				// Marker data is the first item of the bucket, clamped to the last source item.
				// For example, a bucket size of 3 at index 4 gives 12, which is clamped to count-1
				// when fewer than 13 items exist.
				int j = Math.min(index * closure.view.getBucketCalculator().getBucketSize(), this.getFastItemsSource().getCount() - 1);
	
				double x = this._axes.getXValue(bucket[0], bucket[1], closure.windowRect, closure.viewportRect);
				double y = this._axes.getYValue(bucket[0], bucket[1], closure.windowRect, closure.viewportRect);
				
				// An 11-by-11 box centered on the marker. A marker is kept only when its position
				// is finite and the collision avoider accepts its box.
				Rect markerRect = new Rect(x - 5, y - 5, 11, 11);
	
				if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y) && collisionAvoider.tryAdd(markerRect))
				{
					closure.frame.markers.add(new Point(x, y));

					// Accepted markers fill the view's marker pool in order, and each one's data
					// context receives the source item.
					Marker marker = closure.view.getMarkers().getItem(markerCount);

					Caster.<DataContext>dynamicCast(marker.getContent(), DataContext.class).setItem(this.getFastItemsSource().getItem(j));

					markerCount++;
				}
			}
		}
	
		// Pool entries beyond the markers placed in this frame are dropped.
		closure.view.getMarkers().setCount(markerCount);
	}
	
	private double projectX(double angle, double radius, Rect windowRect, Rect viewportRect)
	{
		return this._axes.getXValue(angle, radius, windowRect, viewportRect);
	}
	private double projectY(double angle, double radius, Rect windowRect, Rect viewportRect)
	{
		return this._axes.getYValue(angle, radius, windowRect, viewportRect);
	}
	
	private boolean repeatExists(RadialBaseView view)
	{
		AnchoredRadialSeriesView anchoredView = (AnchoredRadialSeriesView)view;
	
		// True only for an open series whose buckets run from 0 to exactly the cached item count.
		if (!this.getIsClosed() &&
			anchoredView.getBucketCalculator().getFirstBucket() == 0 &&
			anchoredView.getBucketCalculator().getLastBucket() == this.getAngleAxis().cachedItemsCount)
		{
			return true;
		}
	
		return false;
	}
	
	public Clipper getLineClipper(List__1<float[]> buckets, int endIndex, SeriesView view)
	{
		Clipper clipper = null;
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
	
		// Returns null when there is nothing to clip, or when either rectangle is empty.
		if (endIndex <= -1 || windowRect.getIsEmpty() || viewportRect.getIsEmpty())
		{
			return clipper;
		}
	
	
		// Left and right edges are set only when the first or last point lies more than 2000
		// beyond the viewport edge; otherwise they stay NaN. Top and bottom always sit 10 outside
		// the viewport.
		double left = (buckets.inner[0][0] < viewportRect._left - 2000) ? viewportRect._left - 10.0d : Double.NaN;
		double bottom = viewportRect._bottom + 10.0d;
		double right = (buckets.inner[endIndex][0] > viewportRect._right + 2000) ? viewportRect._right + 10.0d : Double.NaN;
		double top = viewportRect._top - 10.0d;
	
		clipper = new Clipper(left, bottom, right, top, false);
	
		return clipper;
	}
	
	public void terminatePolygon(PointCollection polygon, PointCollection line, PointCollection polygon2, PointCollection line2, boolean finished)
	{
		// Nothing is appended when either collection is empty, or when finished while the center
		// is visible.
		if (polygon.getCount() <= 0 || line2.getCount() <= 0 || finished && !this.centerNotVisible())
		{
			return;
		}
	
		// The termination point goes in first, then the first point, so both shapes run back to
		// where they started.
		polygon.add(this.terminationPoint);
		polygon.add(polygon.inner[0]);
		line2.add(this.terminationPoint);
		line2.add(line2.inner[0]);
	}
	
	private boolean centerVisible()
	{
		return !this.centerNotVisible();
	}

	/**
	 * Window coordinates put the chart center at (0.5, 0.5), so this tests whether the visible
	 * window still contains it.
	 */
	private boolean centerNotVisible()
	{
		Rect window = this.getView().getWindowRect();
		return !window.containsPoint(new Point(.5, .5));
	}
	
	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		AnchoredRadialSeriesView radView = (AnchoredRadialSeriesView)view;
	
		// Markers are removed only on a full wipe, while trend points are always cleared.
		if (wipeClean)
		{
			radView.getMarkers().clear();
		}
	
		radView.getTrendLineManager().clearPoints();
	}
	
	@Override
	public void renderFrame(RadialFrame frame, RadialBaseView view)
	{
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
	
		AnchoredRadialSeriesView anchoredView = (AnchoredRadialSeriesView)view;
	
		// The trend line and markers are rasterized from the prepared frame before marker
		// rendering, and clipping is applied last.
		anchoredView.getTrendLineManager().rasterizeTrendLine(frame.trend);
		CategoryMarkerManager.rasterizeMarkers(this, frame.markers, anchoredView.getMarkers(), this.getUseLightweightMarkers());
		anchoredView.renderMarkers();
		this.applyClipping(viewportRect, windowRect, anchoredView);
	}
	
	private void applyClipping(Rect viewportRect, Rect windowRect, AnchoredRadialSeriesView view)
	{
		view.applyClipping(viewportRect, windowRect);
	}
	
	@Override
	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();
	
		// A negative index skips the trend brush refresh after the base update.
		if (this.getIndex() < 0)
		{
			return;
		}
	
	
	
		this.getAnchoredRadialView().updateTrendlineBrush();
	}
	
	

	
	@Override
	public Object item(Object sender, Point point)
	{
		// A hit on the trend polyline gives no data item.
		if (sender == this.getAnchoredRadialView().getTrendLineManager().getTrendPolyline())
		{
			return null;
		}
		else
		{
			return super.item(sender, point);
		}
	}
	
	@Override
	public boolean scrollIntoView(Object item)
	{
		Rect windowRect = this.getView().getWindowRect();
		Rect viewportRect = this.getView().getViewport();
	
		// The index is -1 when the window or viewport is empty or there is no source.
		int index = ((windowRect.getIsEmpty() || viewportRect.getIsEmpty()) || this.getFastItemsSource() == null) ? -1 : this.getFastItemsSource().indexOf(item);
	
		if (this.getAngleAxis() == null || this.getValueColumn() == null || this.getValueAxis() == null)
			return false;
	
		if (index < 0 || index > this.getValueColumn().getCount() - 1)
			return false;
	
		double scaledAngle = this.getAngleAxis().getScaledAngle(index);
		// A NaN radius falls back to midway between the inner and outer radius extents, so the
		// item still gets a position.
		double scaledRadius = this.getValueAxis().getScaledValue(this.getValueColumn().getItem(index));
		if (Double.isNaN(scaledRadius))
			scaledRadius = (this.getValueAxis().getActualInnerRadiusExtentScale() + this.getValueAxis().getActualRadiusExtentScale()) / 2;
		// Polar to window coordinates around the center at (0.5, 0.5).
		double cx = .5d + Math.cos(scaledAngle) * scaledRadius;
		double cy = .5d + Math.sin(scaledAngle) * scaledRadius;
		
		if (!Double.isNaN(cx))
		{
			// A point within 10% of a window edge is moved 40% of the window inward, and the
			// window is re-centered on that shifted point. With left 0, width 0.5 and cx 0.02:
			// 0.02 < 0.05, so cx becomes 0.22 and x becomes 0.22 - 0.25 = -0.03.
			if (cx < windowRect._left + .1d * windowRect._width)
			{
				cx += .4d * windowRect._width;
				windowRect.setX(cx - .5d * windowRect._width);
			}
			if (cx > windowRect._right - .1d * windowRect._width)
			{
				cx -= .4d * windowRect._width;
				windowRect.setX(cx - .5d * windowRect._width);
			}
		}
		if (!Double.isNaN(cy))
		{
			if (cy < windowRect._top + .1d * windowRect._height)
			{
				cy += .4d * windowRect._height;
				windowRect.setY(cy - .5d * windowRect._height);
			}
			if (cy > windowRect._bottom - .1d * windowRect._height)
			{
				cy -= .4d * windowRect._height;
				windowRect.setY(cy - .5d * windowRect._height);
			}
		}
			
		// The adjusted window is passed to the sync link, if there is one, rather than being
		// applied here.
		if (this.getSyncLink() != null)
		{
			this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
		}
	
		if (index >= 0)
		{
			return true;
		}
	
		return false;
	}
	
	private RadialFrame _thumbnailFrame = null;
	public RadialFrame setThumbnailFrame(RadialFrame value)
	{
		_thumbnailFrame = value;
		return value;
	}
	public RadialFrame getThumbnailFrame()
	{
		return _thumbnailFrame;
	}
	
	@Override
	public void renderThumbnail(Rect viewportRect, RenderSurface surface)
	{
		// The surface is prepared on every call. The frame is rebuilt and redrawn only while the
		// thumbnail is dirty.
		super.renderThumbnail(viewportRect, surface);
	
		if (!this.getThumbnailDirty())
		{
			this.getView().prepSurface(surface);
			return;
		}
		else
		{
			this.getView().prepSurface(surface);
		}
		
		AnchoredRadialSeriesView thumbnailView = Caster.<AnchoredRadialSeriesView>dynamicCast(this.getThumbnailView(), AnchoredRadialSeriesView.class);
		// Buckets are computed before validation, because the validity check rejects a bucket size
		// below 1.
		thumbnailView.getBucketCalculator().calculateBuckets(this.getResolution());
	
		if (this.clearAndAbortIfInvalid(this.getThumbnailView()))
		{
			return;
		}
		
		// When preparation is skipped, the existing thumbnail frame is rendered as it stands. The
		// skip flag holds for this call only.
		if (!this.getSkipThumbnailPrepare())
		{
			this.setThumbnailFrame(new RadialFrame(3));
			this.prepareFrame(this.getThumbnailFrame(), thumbnailView);
		}
	
		this.setSkipThumbnailPrepare(false);
		this.renderFrame(this.getThumbnailFrame(), thumbnailView);
		this.setThumbnailDirty(false);
	}
	
	@Override
	protected void exportVisualDataOverride(SeriesVisualData svd)
	{
		super.exportVisualDataOverride(svd);
	
		// The trend polyline is exported as its own shape, tagged "Trend", next to the base
		// shapes.
		PolyLineVisualData trendShape = new PolyLineVisualData("trendLine", this.getAnchoredRadialView().getTrendLineManager().getTrendPolyline());
		trendShape.getTags().add("Trend");
		svd.getShapes().add(trendShape);
	}
	
	/**
	 * Mutable state shared with the anonymous projection callbacks in prepareFrame. Its fields are
	 * written there before the callbacks are handed to the trend line manager.
	 */
	class PrepareFrameClosure
	{
		public Rect windowRect;
		public Rect viewportRect;
		public double offset;
		public int lastBucket;
		
		///PrepareFrame vars
		public RadialFrame frame;
		public RadialBaseView view;
	}
}
