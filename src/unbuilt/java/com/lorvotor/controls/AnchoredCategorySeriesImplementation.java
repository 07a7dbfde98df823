/*
 * Base for category series that plot one numeric value column against a category x axis, with an
 * optional trendline. The value column is registered from the items source under the value member
 * path. Property changes funnel into propertyUpdatedOverride, which first gives the view's
 * trendline manager a look, then re-registers the column, recomputes buckets or re-renders as each
 * change needs. Drawing always runs prepareFrame then renderFrame, for the main view and, through
 * renderAlternateView, for alternate views using a lazily built frame that is kept between calls.
 * Members that reach the trendline manager or bucket calculator through getAnchoredView need
 * onViewCreated to have run first.
 */
package com.lorvotor.controls;

abstract class AnchoredCategorySeriesImplementation extends CategorySeriesImplementation implements IIsCategoryBased, IHasSingleValueCategory, IHasCategoryTrendline
{
	/**
	 * Set only by onViewCreated; trendline manager and bucket calculator are reached through it by
	 * most rendering and update paths.
	 */
	private AnchoredCategorySeriesView _anchoredView;

	public AnchoredCategorySeriesView setAnchoredView(AnchoredCategorySeriesView value)
	{
		_anchoredView = value;
		return value;
	}

	public AnchoredCategorySeriesView getAnchoredView()
	{
		return _anchoredView;
	}
	
	@Override
	protected SeriesView createView()
	{
		AnchoredCategorySeriesView view = new AnchoredCategorySeriesView(this);
		return view;
	}
	
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast relies on the view coming from createView, which builds an
		// AnchoredCategorySeriesView.
		setAnchoredView((AnchoredCategorySeriesView)view);
	}
	
	/**
	 * When true, setValueColumn swaps the column without raising "ValueColumn", so the trendline
	 * reset and range update in propertyUpdatedOverride are skipped.
	 */
	private boolean _shouldSuspendChangedNotification;

	public boolean setShouldSuspendChangedNotification(boolean value)
	{
		_shouldSuspendChangedNotification = value;
		return value;
	}

	public boolean getShouldSuspendChangedNotification()
	{
		return _shouldSuspendChangedNotification;
	}

	public AnchoredCategorySeriesImplementation()
	{

		// The line rasterizer is installed before the frame preparer is built.
		this.setLineRasterizer(new CategoryLineRasterizer());

		// This instance fills three of the preparer's roles, and getCategoryView must already
		// return a view here or this line throws.
		this.setFramePreparer(new CategoryFramePreparer(this, this.getCategoryView(), this, this, this.getCategoryView().getBucketCalculator()));
	}

	private CategoryLineRasterizer _lineRasterizer;

	public CategoryLineRasterizer setLineRasterizer(CategoryLineRasterizer value)
	{
		_lineRasterizer = value;
		return value;
	}

	public CategoryLineRasterizer getLineRasterizer()
	{
		return _lineRasterizer;
	}

	public String setValueMemberPath(String value)
	{
		// The change callback raises "ValueMemberPath", which propertyUpdatedOverride answers by
		// re-registering the value column under the new path.
		setValue(AnchoredCategorySeriesImplementation.valueMemberPathProperty, value);
		return value;
	}

	public String getValueMemberPath()
	{
		return (String)getValue(AnchoredCategorySeriesImplementation.valueMemberPathProperty);
	}

	public static final String ValueMemberPathPropertyName = "ValueMemberPath";

	public static DependencyProperty valueMemberPathProperty = DependencyProperty.register(ValueMemberPathPropertyName, String.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(((String)null), new PropertyChangedCallback() {
    @Override
    public void invoke( DependencyObject sender, DependencyPropertyChangedEventArgs e ) {
            ((AnchoredCategorySeriesImplementation)sender).raisePropertyChanged("ValueMemberPath", e.getOldValue(), e.getNewValue());
    }
	}));

	/**
	 * Per-item numeric values read by index in scrollIntoView, getRange and validateSeries; null
	 * until an items source and member path give one.
	 */
	private IFastItemColumn__1<Double> valueColumn;

	public IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
	{
		// Identity comparison: assigning the same column again raises no event.
		if (valueColumn != value)
		{
			IFastItemColumn__1<Double> oldValueColumn = valueColumn;
			valueColumn = value;
			if (!this.getShouldSuspendChangedNotification())
			{
				// Raising "ValueColumn" leads propertyUpdatedOverride to reset the trendline and
				// refresh the y range.
				this.raisePropertyChanged("ValueColumn", oldValueColumn, valueColumn);
			}
		}
		return value;
	}

	public IFastItemColumn__1<Double> getValueColumn()
	{
		return valueColumn;
	}

	public static final String ValueColumnPropertyName = "ValueColumn";

	public TrendLineType setTrendLineType(TrendLineType value)
	{
		// Every trendline property raises its own name on change, and propertyUpdatedOverride
		// hands all property changes to the trendline manager first.
		setValue(AnchoredCategorySeriesImplementation.trendLineTypeProperty, value);
		return value;
	}

	@Override
	public TrendLineType getTrendLineType()
	{
		return (TrendLineType)getValue(AnchoredCategorySeriesImplementation.trendLineTypeProperty);
	}
	/**
	 * Identifies the TrendLineType dependency property.
	 */
	public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback() {
    @Override
    public void invoke( DependencyObject sender, DependencyPropertyChangedEventArgs e ) {
				((AnchoredCategorySeriesImplementation)sender).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue());
    }
	}));

	public Brush setTrendLineBrush(Brush value)
	{
		setValue(AnchoredCategorySeriesImplementation.trendLineBrushProperty, value);
		return value;
	}

	public Brush getTrendLineBrush()
	{
		return (Brush)getValue(AnchoredCategorySeriesImplementation.trendLineBrushProperty);
	}

	public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(((Brush)null), new PropertyChangedCallback() {
    @Override
    public void invoke( DependencyObject sender, DependencyPropertyChangedEventArgs e ) {
            ((AnchoredCategorySeriesImplementation)sender).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue());
    }
           	}));

	public Brush setActualTrendLineBrush(Brush value)
	{
		setValue(AnchoredCategorySeriesImplementation.actualTrendLineBrushProperty, value);
		return value;
	}

	public Brush getActualTrendLineBrush()
	{
		return (Brush)getValue(AnchoredCategorySeriesImplementation.actualTrendLineBrushProperty);
	}

	public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(((Brush)null), new PropertyChangedCallback() {
    @Override
    public void invoke( DependencyObject sender, DependencyPropertyChangedEventArgs e ) {
            ((AnchoredCategorySeriesImplementation)sender).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue());
    }
	}));

	@SuppressWarnings("boxing")
	public double setTrendLineThickness(double value)
	{
		setValue(AnchoredCategorySeriesImplementation.trendLineThicknessProperty, value);
		return value;
	}

	public double getTrendLineThickness()
	{
		return (Double)getValue(AnchoredCategorySeriesImplementation.trendLineThicknessProperty);
	}

	@SuppressWarnings("boxing")
	public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.5d), new PropertyChangedCallback() {
    @Override
    public void invoke( DependencyObject sender, DependencyPropertyChangedEventArgs e ) {
            ((AnchoredCategorySeriesImplementation)sender).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue());
    }
	}));

	public LineCapType setTrendLineDashCap(LineCapType value)
	{
		setValue(AnchoredCategorySeriesImplementation.trendLineDashCapProperty, value);
		return value;
	}

	public LineCapType getTrendLineDashCap()
	{
		return (LineCapType)getValue(AnchoredCategorySeriesImplementation.trendLineDashCapProperty);
	}

	public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", LineCapType.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(LineCapType.FLAT, new PropertyChangedCallback() {
    @Override
    public void invoke( DependencyObject sender, DependencyPropertyChangedEventArgs e ) {
            ((AnchoredCategorySeriesImplementation)sender).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue());
    }
			   }));

	public DoubleCollection setTrendLineDashArray(DoubleCollection value)
	{
		setValue(AnchoredCategorySeriesImplementation.trendLineDashArrayProperty, value);
		return value;
	}

	public DoubleCollection getTrendLineDashArray()
	{
		return (DoubleCollection)getValue(AnchoredCategorySeriesImplementation.trendLineDashArrayProperty);
	}

	/**
	 * No default value is supplied here, only the change callback.
	 */
	public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
    @Override
    public void invoke( DependencyObject sender, DependencyPropertyChangedEventArgs e ) {
            ((AnchoredCategorySeriesImplementation)sender).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue());
    }
			   }));

	public int setTrendLinePeriod(int value)
	{
		setValue(AnchoredCategorySeriesImplementation.trendLinePeriodProperty, value);
		return value;
	}

	@Override
	public int getTrendLinePeriod()
	{
		return (Integer)getValue(AnchoredCategorySeriesImplementation.trendLinePeriodProperty);
	}

	/**
	 * Default period is 7.
	 */
	public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(7, new PropertyChangedCallback() {
    @Override
    public void invoke( DependencyObject sender, DependencyPropertyChangedEventArgs e ) {
            ((AnchoredCategorySeriesImplementation)sender).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue());
    }
        }));

	/**
	 * Default z index is 1001.
	 */
	public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(1001, new PropertyChangedCallback() {
    @Override
    public void invoke( DependencyObject sender, DependencyPropertyChangedEventArgs e ) {
            ((AnchoredCategorySeriesImplementation)sender).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue());
    }
			   }));

	public int setTrendLineZIndex(int value)
	{
		setValue(AnchoredCategorySeriesImplementation.trendLineZIndexProperty, value);
		return value;
	}

	public int getTrendLineZIndex()
	{
		return (Integer)getValue(AnchoredCategorySeriesImplementation.trendLineZIndexProperty);
	}

	@Override
	public boolean scrollIntoView(Object item)
	{
		// Stays -1 when the window or viewport is empty or there is no items source, making the
		// method return false.
		int index = -1;
		Rect windowRect = this.getView().getWindowRect();
		Rect viewportRect = this.getView().getViewport();
		// Using the unit rectangle as both window and viewport yields positions as window
		// fractions, directly comparable with windowRect.
		Rect unitRect = new Rect(0d, 0d, 1d, 1d);
		if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getFastItemsSource() != null)
		{
			index = this.getFastItemsSource().indexOf(item);
		}
		AxisImplementation xAxis = this.fetchXAxis();
		AxisImplementation yAxis = this.fetchYAxis();
		Rect effectiveViewportRect = this.getEffectiveViewportForUnitViewport(this.getView());
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(unitRect, unitRect, xAxis != null && xAxis.getIsInverted(), effectiveViewportRect);
		ScalerParamsImplementation yParams = new ScalerParamsImplementation(unitRect, unitRect, yAxis != null && yAxis.getIsInverted(), effectiveViewportRect);
		double cx = (xAxis != null) ? xAxis.getScaledValue(index, xParams) : Double.NaN;
		// The bucketizer enhancing what the axis just did.
		double offset = (xAxis != null) ? this.getFramePreparer().getOffset(Caster.<ICategoryScaler>dynamicCast(xAxis, ICategoryScaler.class), xParams.windowRect, xParams.viewportRect, effectiveViewportRect) : 0d;
		cx += offset;
		// cy stays NaN without a y axis or value column, or when the index falls outside the
		// column, leaving the vertical window position untouched.
		double cy = (yAxis != null && this.getValueColumn() != null && index >= 0 && index < this.getValueColumn().getCount()) ? yAxis.getScaledValue(this.getValueColumn().getItem(index).doubleValue(), yParams) : Double.NaN;

		if (!Double.isNaN(cx))
		{
			// Example: window left 0, width 0.5, cx 0.02 is inside the left 10% band, so cx
			// becomes 0.22 and x becomes -0.03, placing the item 10% in from the new left edge.
			if (cx < windowRect._left + 0.1d * windowRect._width)
			{
				cx += 0.4d * windowRect._width;
				windowRect.setX(cx - 0.5d * windowRect._width);
			}
			// Example: window right 0.5, width 0.5, cx 0.48 exceeds 0.45, so cx becomes 0.28 and x
			// becomes 0.03, placing the item at 90% of the new width.
			if (cx > windowRect._right - 0.1d * windowRect._width)
			{
				cx -= 0.4d * windowRect._width;
				windowRect.setX(cx - 0.5d * windowRect._width);
			}
		}
		if (!Double.isNaN(cy))
		{
			if (cy < windowRect._top + 0.1d * windowRect._height)
			{
				cy += 0.4d * windowRect._height;
				windowRect.setY(cy - 0.5d * windowRect._height);
			}
			if (cy > windowRect._bottom - 0.1d * windowRect._height)
			{
				cy -= 0.4d * windowRect._height;
				windowRect.setY(cy - 0.5d * windowRect._height);
			}
		}
		// The adjusted rectangle reaches the viewer only through the sync link's windowNotify.
		if (this.getSyncLink() != null)
		{
			this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
		}
		return index >= 0;
	}

	/**
	 * Returns the source items for ordered positions start through end inclusive; when the axis
	 * sorts, each position is mapped through its sorted indices first. Example: start 2, end 4
	 * gives three slots, slot 0 holding the item at sortedIndices[2]. Returns null for a reversed
	 * or out-of-range span or a null axis.
	 */
	protected Object[] getCategoryItemsHelper(int orderedStartIndex, int orderedEndIndex, AxisImplementation axis)
	{
		if (orderedEndIndex >= orderedStartIndex && orderedStartIndex >= 0 && orderedStartIndex <= this.getValueColumn().getCount() && orderedEndIndex >= 0 && orderedEndIndex < this.getValueColumn().getCount() && axis != null)
		{
			Object[] ret = new Object[orderedEndIndex - orderedStartIndex + 1];
			boolean isSorting = axis.getIsSorting();
			IntList sortedIndices = null;
			if (isSorting)
			{
				sortedIndices = ((ISortingAxis)axis).getSortedIndices();
			}

			for (int i = orderedStartIndex; i <= orderedEndIndex; i++)
			{
				int ind = i;
				if (isSorting)
				{
					ind = (int)sortedIndices.inner[ind];
				}
				ret[i - orderedStartIndex] = this.getFastItemsSource().getItem(ind);
			}
			return ret;
		}
		return null;
	}

	/**
	 * Reused frame for alternate views, created on first use in renderAlternateView.
	 */
	private CategoryFrame _alternateFrame;

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		// Runs before the null-name check, so the trendline manager sees every change; when it
		// reports one, the series re-renders and the thumbnail is told its look changed.
		if (this.getAnchoredView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
		{
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}

		if (propertyName == null)
		{
			return;
		}

		NumericAxisBaseImplementation yaxis;
		switch (propertyName)
		{
			// Moves the value column from the old source to the new one under the current member
			// path; buckets are recomputed and the series re-rendered here only when a numeric y
			// axis reports false from updateRange.
			case "FastItemsSource":
				if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
				{
					((IFastItemsSource)oldValue).deregisterColumn(this.getValueColumn());
					this.setValueColumn(null);
				}
				if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
				{
					this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
				}
				yaxis = Caster.dynamicCast(this.fetchYAxis(), NumericAxisBaseImplementation.class);
				if (yaxis != null && !yaxis.updateRange())
				{
					this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
				}
				break;
			// The column is re-registered only when a source exists, while the cached path is
			// updated either way.
			case ValueMemberPathPropertyName:
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getValueColumn());
					this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
				}
				this.setCachedValueMemberPath(this.getValueMemberPath());
				break;
			// The trendline was built from the old values, so it is reset before the range is
			// checked again.
			case ValueColumnPropertyName:
				this.getAnchoredView().getTrendLineManager().reset();
			 	yaxis = Caster.dynamicCast(this.fetchYAxis(), NumericAxisBaseImplementation.class);
				if (yaxis != null && !yaxis.updateRange())
				{
					this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
					this.renderSeries(false);
				}
				break;
			case "TrendLineBrush":
				// Rebinds the trendline brush between the explicit and the series brush.
				this.updateIndexedProperties();
				break;
			case "ErrorBarSettings":
				this.renderSeries(false);
				break;
			case "TrendLineType":
				this.notifyThumbnailAppearanceChanged();
				break;
			// Collision mode changes which detector provideCollisionDetector hands out, so markers
			// are redrawn.
			case MarkerCollisionAvoidancePropertyName:
				this.renderSeries(false);
				break;
		}
	}

	@Override
	public AxisRange getRange(AxisImplementation axis)
	{

		// Empty or missing data gives no range for either axis.
		if (this.getValueColumn() == null || this.getValueColumn().getCount() == 0)
		{
			return null;
		}
		if (axis == this.fetchXAxis())
		{
			// X covers the item indexes: ten values give 0 to 9.
			return new AxisRange(0d, (getValueColumn().getCount() - 1));
		}
		if (axis == this.fetchYAxis())
		{
			// Y spans the column's minimum to maximum.
			return new AxisRange(getValueColumn().getMinimum().doubleValue(), getValueColumn().getMaximum().doubleValue());
		}
		return null;
	}


	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		// Only reset, insert and remove change item positions and so need new buckets; all actions
		// still reach the trendline manager.
		switch (action)
		{
			case RESET:
			case INSERT:
			case REMOVE:
				this.getAnchoredView().getBucketCalculator().calculateBuckets(this.getResolution());
				break;
		}
		this.getAnchoredView().getTrendLineManager().dataUpdated(action, position, count, propertyName);
	}

	@Override
	protected double getTransitionFromZeroValue()
	{
		return this.getWorldZeroValue(this.getCategoryView());
	}

	/**
	 * Pixel position of the y axis reference value in the given view; 0 when the window or
	 * viewport is empty or the y axis is not a NumericYAxisImplementation.
	 */
	public double getWorldZeroValue(CategorySeriesView view)
	{
		double value = 0d;
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		Rect effectiveViewportRect = this.getEffectiveViewport(view);
		NumericYAxisImplementation yAxis = Caster.dynamicCast(this.fetchYAxis(), NumericYAxisImplementation.class);
		if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && yAxis != null)
		{
			ScalerParamsImplementation p = new ScalerParamsImplementation(windowRect, viewportRect, yAxis.getIsInverted(), effectiveViewportRect);
			value = yAxis.getScaledValue(yAxis.getReferenceValue(), p);
		}
		return value;
	}

	/**
	 * Closes an area outline by dropping from the last point to the zero line and back under the
	 * first point. Example: points (10,5),(20,8) with zero at 100 gain (20,100) and (10,100). An
	 * empty polygon is left unchanged.
	 */
	public void terminatePolygon(PointCollection polygon, int count, CategorySeriesView view)
	{
		double worldZeroValue = this.getWorldZeroValue(view);
		if (polygon.getCount() > 0)
		{
			double zero = worldZeroValue;
			polygon.add(new Point(((Point)Enumerable.last(new TypeInfo(Point.class), (IEnumerable__1)polygon)).getX(), zero));
			polygon.add(new Point(((Point)Enumerable.first(new TypeInfo(Point.class), (IEnumerable__1)polygon)).getX(), zero));
		}
	}

	public Clipper getLineClipper(List__1<float[]> buckets, int endIndex, Rect viewportRect, Rect windowRect)
	{
		return this.getLineClipper(buckets, endIndex, viewportRect, windowRect, false);
	}

	/**
	 * Returns null when endIndex is negative or either rectangle is empty; otherwise bucket 0 and
	 * bucket endIndex must exist.
	 */
	public Clipper getLineClipper(List__1<float[]> buckets, int endIndex, Rect viewportRect, Rect windowRect, boolean closed)
	{
		Clipper clipper = null;
		if (endIndex > -1 && !windowRect.getIsEmpty() && !viewportRect.getIsEmpty())

		{
			// A left edge is set only when the first bucket's x lies more than 2000 left of the
			// viewport; example: viewport left 0 and bucket x -2500 give -10, while x -100 gives
			// NaN.
			double left = ((float[][])buckets.inner)[0][0] < viewportRect._left - 2000d ? viewportRect._left - 10d : Double.NaN;
			// Top and bottom always sit 10 units outside the viewport.
			double bottom = viewportRect._bottom + 10d;
			double right = ((float[][])buckets.inner)[endIndex][0] > viewportRect._right + 2000d ? viewportRect._right + 10d : Double.NaN;
			double top = viewportRect._top - 10d;

			clipper = new Clipper(left, bottom, right, top, closed);
		}
		return clipper;
	}


	@Override
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
	{
		boolean isValid = super.validateSeries(viewportRect, windowRect, view);
		AnchoredCategorySeriesView anchoredView = (AnchoredCategorySeriesView)view;
		// The base result is overridden to false when there is no data or the bucket size is below
		// 1.
		if (this.getValueColumn() == null || this.getValueColumn().getCount() == 0 || anchoredView.getBucketCalculator().bucketSize < 1)
		{
			isValid = false;
		}
		return isValid;
	}

	@Override
	public void clearRendering(boolean wipeClean, SeriesView view)
	{
		super.clearRendering(wipeClean, view);
		AnchoredCategorySeriesView catView = (AnchoredCategorySeriesView)view;
		// Error bars and trendline points are cleared in addition to whatever the base clears.
		catView.hideErrorBars();
		catView.getTrendLineManager().clearPoints();
	}

	@Override
	public void prepareFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.prepareFrame(frame, view);
		// The preparer is looked up per view, so alternate views are prepared with their own.
		this.getFramePreparer(view).prepareFrame(frame, view);
	}

	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		AnchoredCategorySeriesView anchoredView = Caster.dynamicCast(view, AnchoredCategorySeriesView.class);
		// The trendline is rasterized before markers, and error bars come last.
		anchoredView.setMarkerAppearanceHandled(true);
		anchoredView.getTrendLineManager().rasterizeTrendLine(frame.trend);
		if (this.shouldDisplayMarkers())
		{
			// Markers are rasterized, colored and rendered only when shouldDisplayMarkers allows
			// it.
			CategoryMarkerManager.rasterizeMarkers(this, frame.markers, view.getMarkers(), this.getUseLightweightMarkers());
			this.colorizeMarkers(view, frame);
			view.renderMarkers();

		}
		this.renderErrorBars(frame, view);
	}

	public CategoryFrame setAlternateFrame(CategoryFrame value)
	{
		_alternateFrame = value;
		return value;
	}
	public CategoryFrame getAlternateFrame()
	{
		return _alternateFrame;
	}

	@Override
	public void renderAlternateView(Rect viewportRect, Rect windowRect, RenderSurface surface, String viewIdentifier, double effectiveScalingRatio)
	{
		super.renderAlternateView(viewportRect, windowRect, surface, viewIdentifier, effectiveScalingRatio);
		SeriesView view = (SeriesView)this.getAlternateViews().getItem(viewIdentifier);
		CategorySeriesView categorySeriesView = (CategorySeriesView)view;
		// Buckets are recalculated for this alternate view before the validity check, since
		// validateSeries reads the bucket size.
		categorySeriesView.getBucketCalculator().calculateBuckets(this.getResolution());
		view.prepAltSurface(surface);
		if (this.clearAndAbortIfInvalid(categorySeriesView))
		{
			return;
		}
		if (this.getAlternateFrame() == null)
		{
			// Created once and cleared on each call, so no points carry over from an earlier
			// render.
			this.setAlternateFrame(new CategoryFrame(3));
		}
		this.getAlternateFrame().clearFrame();

		this.prepareFrame(this.getAlternateFrame(), categorySeriesView);
		this.renderFrame(this.getAlternateFrame(), categorySeriesView);
	}

	/**
	 * Draws nothing at this level; renderFrame calls it after markers.
	 */
	public void renderErrorBars(CategoryFrame frame, CategorySeriesView view)
	{
	}

	@Override
	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();
		// Series without a valid index keep their trendline brush binding as it is.
		if (this.getIndex() < 0)
		{
			return;
		}
		this.getAnchoredView().resetTrendlineBrush();
		// An explicit TrendLineBrush uses bindTrendlineBrushToActualTrendlineBrush; otherwise the
		// trendline follows the series brush.
		if (this.getTrendLineBrush() != null)
		{
			this.getAnchoredView().bindTrendlineBrushToActualTrendlineBrush();
		}
		else
		{
			this.getAnchoredView().bindTrendlineBrushToActualBrush();
		}
	}

	@Override
	public Object item(Object sender, Point point)
	{
		// Hits on the trendline polyline report no data item.
		if (sender == this.getAnchoredView().getTrendLineManager().getTrendPolyline())
		{
			return null;
		}
		return super.item(sender, point);
	}

	//#region IIsCategoryBased Members

	@Override
	public IList__1<Double> getCategoryValueColumn()
	{
		// The value column doubles as the category value column.
		return getValueColumn();
	}

	@Override
	public CategoryMode getCurrentCategoryMode()
	{
		return this.preferredCategoryMode(Caster.<CategoryAxisBaseImplementation>dynamicCast(this.fetchXAxis(), CategoryAxisBaseImplementation.class));
	}

	@Override
	public ICategoryScaler getScaler()
	{
		return Caster.<ICategoryScaler>dynamicCast(this.fetchXAxis(), ICategoryScaler.class);
	}

	@Override
	public IScaler getYScaler()
	{
		return Caster.<IScaler>dynamicCast(this.fetchYAxis(), IScaler.class);
	}

	@Override
	public IBucketizer getBucketizer()
	{
		return this.getAnchoredView().getBucketCalculator();
	}

	@Override
	public int getCurrentMode2Index()
	{
		// Forwards getMode2Index under the interface name.
		return this.getMode2Index();
	}

	//#endregion

	//#region IHasSingleValueCategory Members

	/**
	 * Collision avoidance needed by CategorySeries to check if a marker will be within limits to draw.
	 */
	@Override
	public IDetectsCollisions provideCollisionDetector()
	{
		// OMIT gets a new CollisionAvoider on each call, so callers do not share its state; every
		// other mode shares the NonCollisionAvoider instance.
		if (this.getMarkerCollisionAvoidance() == CategorySeriesMarkerCollisionAvoidance.OMIT)
		{
			return new CollisionAvoider();
		}
		return NonCollisionAvoider.getInstance();
	}

	//#endregion

	//#region IHasCategoryTrendline Members

	@Override
	public IPreparesCategoryTrendline getTrendlinePreparer()
	{
		// The view's trendline manager serves as the trendline preparer.
		return this.getAnchoredView().getTrendLineManager();
	}

	//#endregion

	private String _cachedValueMemberPath;

	/**
	 * Updated only when ValueMemberPath changes in propertyUpdatedOverride.
	 */
	protected String setCachedValueMemberPath(String value)
	{
		_cachedValueMemberPath = value;
		return value;
	}
	protected String getCachedValueMemberPath()
	{
		return _cachedValueMemberPath;
	}

	/**
	 * Subclasses decide how each axis is stored.
	 */
	public abstract void setXAxis( AxisImplementation axis);

	public abstract void setYAxis( AxisImplementation axis);


	@Override
	protected void exportVisualDataOverride(SeriesVisualData svd)
	{
		super.exportVisualDataOverride(svd);
		// Exports the trendline polyline as shape "trendLine" tagged "Trend".
		PolyLineVisualData trendShape = new PolyLineVisualData("trendLine", this.getAnchoredView().getTrendLineManager().getTrendPolyline());
		trendShape.getTags().add("Trend");
		svd.getShapes().add(trendShape);
	}


	private static final String MarkerCollisionAvoidancePropertyName = "MarkerCollisionAvoidance";

	/**
	 * Default OMIT, so provideCollisionDetector returns a CollisionAvoider unless this is changed.
	 */
	public static DependencyProperty markerCollisionAvoidanceProperty = DependencyProperty.register(MarkerCollisionAvoidancePropertyName, CategorySeriesMarkerCollisionAvoidance.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata(CategorySeriesMarkerCollisionAvoidance.OMIT, new PropertyChangedCallback() {
    @Override
    public void invoke( DependencyObject oo, DependencyPropertyChangedEventArgs ee ) {
            ((AnchoredCategorySeriesImplementation)oo).raisePropertyChanged("MarkerCollisionAvoidance", ee.getOldValue(), ee.getNewValue());
    }
			   }));

	public CategorySeriesMarkerCollisionAvoidance setMarkerCollisionAvoidance(CategorySeriesMarkerCollisionAvoidance value)
	{
		setValue(AnchoredCategorySeriesImplementation.markerCollisionAvoidanceProperty, value);
		return value;
	}

	public CategorySeriesMarkerCollisionAvoidance getMarkerCollisionAvoidance()
	{
		return (CategorySeriesMarkerCollisionAvoidance)getValue(AnchoredCategorySeriesImplementation.markerCollisionAvoidanceProperty);
	}

} //class
