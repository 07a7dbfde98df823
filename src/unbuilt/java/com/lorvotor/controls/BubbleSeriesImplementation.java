/*
 * Draws a scatter chart whose markers are bubbles sized by a radius column and optionally coloured
 * by a fill scale, with an optional trend line and one legend entry per data item. prepareFrame
 * clears the frame, refreshes the axis cache, maps each X/Y pair to a pixel point through
 * calculateCachedPoints, winnows the markers and asks the view for sizes and colours before
 * building the trend line. renderFrame then hands the prepared markers and trend line to the
 * view's managers. propertyUpdatedOverride keeps the radius, fill and label columns registered on
 * the current fast items source as member paths or the source change. Data, scale and legend
 * changes each rebuild the legend through drawLegend.
 */
package com.lorvotor.controls;

/**
* The class represents the bubble series (BubbleSeries)
*/
class BubbleSeriesImplementation extends ScatterBaseImplementation
{
	/**
	 * Typed copy of the view, stored by onViewCreated; setMarkerColors uses it to clear brushes,
	 * so it stays null until a view has been created.
	 */
	private BubbleSeriesView _bubbleView;
	
	/**
	* Creates the view for the series
	*/
	@Override
	protected SeriesView createView()
	{
		return new BubbleSeriesView(this);
	}
	
	@Override
	public void onViewCreated(SeriesView view)
	{
		// The base class runs first, then the view is cached; the cast relies on createView having
		// built a BubbleSeriesView.
		super.onViewCreated(view);
		this.setBubbleView((BubbleSeriesView)view); 
	}
	
	/**
	* Sets the value of BubbleSeries.View
	*/
	public BubbleSeriesView setBubbleView(BubbleSeriesView value)
	{
		this._bubbleView = value;
		return value;
	}
	
	/**
	* Gets the value of BubbleSeries.View
	*/
	public BubbleSeriesView getBubbleView()
	{
		return this._bubbleView;
	}
	
	public BubbleSeriesImplementation()
	{
		// Each frame slot gets its own ScatterFrame instance, so filling one frame never changes
		// another.
		this.setDefaultStyleKey(BubbleSeriesImplementation.class);
		this.previousFrame = new ScatterFrame();
		this.transitionFrame = new ScatterFrame();
		this.currentFrame = new ScatterFrame();
	}
	
	private Rect _operatingWindowRect;
	
	private Rect setOperatingWindowRect(Rect value)
	{
		this._operatingWindowRect = value;
		return value;
	}
	
	private Rect getOperatingWindowRect()
	{
		return this._operatingWindowRect;
	}
	
	private Rect _operatingViewportRect;
	
	private Rect setOperatingViewportRect(Rect value)
	{
		this._operatingViewportRect = value;
		return value;
	}
	
	private Rect getOperatingViewportRect()
	{
		return this._operatingViewportRect;
	}
	
	/**
	 * Read-only access to the radius column, whose setter is private.
	 */
	public IFastItemColumn__1<Double> getInternalRadiusColumn() { return getRadiusColumn(); }
	
	private List__1<UIElement> _legendItems;
	
	/**
	* Sets the list of legend elements.
	*/
	public List__1<UIElement> setLegendItems(List__1<UIElement> value)
	{
		this._legendItems = value;
		return value;
	}
	
	/**
	* Returns the list of legend elements.
	*/
	public List__1<UIElement> getLegendItems()
	{
		return this._legendItems;
	}
	
	public static final String RadiusMemberPathPropertyName = "RadiusMemberPath";
	
	/**
	* Returns or sets the value for radius values.
	*/
	public String setRadiusMemberPath(String value)
	{
		setValue(radiusMemberPathProperty, value);
		return value;
	}
	
	public String getRadiusMemberPath()
	{
		return (String)getValue(radiusMemberPathProperty);
	}
	
	/**
	* Identifies the RadiusMemberPath dependency property.
	*/
	public static DependencyProperty radiusMemberPathProperty = DependencyProperty.register(RadiusMemberPathPropertyName, String.class, BubbleSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()  { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((BubbleSeriesImplementation)sender).raisePropertyChanged(RadiusMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));
	
	/**
	 * Column registered on the fast items source for RadiusMemberPath; null while there is no
	 * source.
	 */
	private IFastItemColumn__1<Double> _radiusColumn;
	
	public static final String RadiusColumnPropertyName = "RadiusColumn";
	
	/**
	* Reference to the fast item column which stores the radius values.
	*/
	private IFastItemColumn__1<Double> setRadiusColumn(IFastItemColumn__1<Double> value)
	{
		// Notification is raised only when the reference actually changes; it carries
		// RadiusColumnPropertyName, the name matched by the "RadiusColumn" case in
		// propertyUpdatedOverride.
		if (this._radiusColumn != value)
		{
			IFastItemColumn__1<Double> oldZColumn = this.getRadiusColumn();
			this._radiusColumn = value;
			this.raisePropertyChanged(RadiusColumnPropertyName, oldZColumn, this.getRadiusColumn());
		}
		return value;
	}
	
	public IFastItemColumn__1<Double> getRadiusColumn()
	{
		return this._radiusColumn;
	}
	
	public static final String RadiusScalePropertyName = "RadiusScale";
	
	/**
	* Returns or sets the radius scale for this series.
	*/
	public SizeScaleImplementation setRadiusScale(SizeScaleImplementation value)
	{
		setValue(radiusScaleProperty, value);
		return value;
	}
	
	public SizeScaleImplementation getRadiusScale()
	{
		return (SizeScaleImplementation)getValue(radiusScaleProperty);
	}
	
	/**
	* Identifies the RadiusScale dependency property.
	*/
	public static DependencyProperty radiusScaleProperty = DependencyProperty.register(RadiusScalePropertyName, SizeScaleImplementation.class, BubbleSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()  { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((BubbleSeriesImplementation)sender).raisePropertyChanged(RadiusScalePropertyName, e.getOldValue(), e.getNewValue()); } }));
	
	public static final String LabelMemberPathPropertyName = "LabelMemberPath";
	
	/**
	* Returns or sets the member path used for the label column.
	*/
	public String setLabelMemberPath(String value)
	{
		setValue(labelMemberPathProperty, value);
		return value;
	}
	
	public String getLabelMemberPath()
	{
		return (String)getValue(labelMemberPathProperty);
	}
	
	/**
	* Identifies the LabelMemberPath dependency property.
	*/
	public static DependencyProperty labelMemberPathProperty = DependencyProperty.register(LabelMemberPathPropertyName, String.class, BubbleSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()  { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((BubbleSeriesImplementation)sender).raisePropertyChanged(LabelMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));
	
	public static final String LabelColumnPropertyName = "LabelColumn";
	
	/**
	* Sets the label column for this series.
	*/
	private IFastItemColumn__1<Object> setLabelColumn(IFastItemColumn__1<Object> value)
	{
		// Same change check as the radius column: assigning the same column twice raises nothing.
		if (this._labelColumn != value)
		{
			IFastItemColumn__1<Object> oldColumn = this.getLabelColumn();
			this._labelColumn = value;
			this.raisePropertyChanged(LabelColumnPropertyName, oldColumn, this.getLabelColumn());
		}
		return value;
	}
	
	public IFastItemColumn__1<Object> getLabelColumn()
	{
		return this._labelColumn;
	}
	
	private IFastItemColumn__1<Object> _labelColumn;
	
	public static final String FillMemberPathPropertyName = "FillMemberPath";
	
	/**
	* Name used to access the values used for fill color.
	*/
	public String setFillMemberPath(String value)
	{
		setValue(fillMemberPathProperty, value);
		return value;
	}
	
	public String getFillMemberPath()
	{
		return (String)getValue(fillMemberPathProperty);
	}
	
	/**
	* Identifies the FillMemberPath dependency property.
	*/
	public static DependencyProperty fillMemberPathProperty = DependencyProperty.register(FillMemberPathPropertyName, String.class, BubbleSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()  { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((BubbleSeriesImplementation)sender).raisePropertyChanged(FillMemberPathPropertyName, e.getOldValue(), e.getNewValue()); } }));
	
	public static final String FillScalePropertyName = "FillScale";
	
	/**
	* Returns or sets the fill scale.
	*/
	public BrushScaleImplementation setFillScale(BrushScaleImplementation value)
	{
		setValue(fillScaleProperty, value);
		return value;
	}
	
	public BrushScaleImplementation getFillScale()
	{
		return (BrushScaleImplementation)getValue(fillScaleProperty);
	}
	
	/**
	* Identifies the FillScale dependency property.
	*/
	public static DependencyProperty fillScaleProperty = DependencyProperty.register(FillScalePropertyName, BrushScaleImplementation.class, BubbleSeriesImplementation.class, new PropertyMetadata((PropertyChangedCallback) new PropertyChangedCallback()  { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((BubbleSeriesImplementation)sender).raisePropertyChanged(FillScalePropertyName, e.getOldValue(), e.getNewValue()); } }));
	
	public static final String FillColumnPropertyName = "FillColumn";
	
	private IFastItemColumn__1<Double> setFillColumn(IFastItemColumn__1<Double> value)
	{
		// Fill column is only registered when FillMemberPath is non-empty, so it may stay null
		// while a source is set.
		if (this._fillColumn != value)
		{
			IFastItemColumn__1<Double> oldZColumn = this.getFillColumn();
			this._fillColumn = value;
			this.raisePropertyChanged(FillColumnPropertyName, oldZColumn, this.getFillColumn());
		}
		return value;
	}
	
	public IFastItemColumn__1<Double> getFillColumn()
	{
		return this._fillColumn;
	}
	
	private IFastItemColumn__1<Double> _fillColumn;
	
	/**
	* Calculates the cached points
	*/
	@Override
	public void calculateCachedPoints(ScatterBaseView view, ScatterFrame frame, int count, Rect windowRect, Rect viewportRect)
	{
		// A new dictionary is created only when every point can be kept; above getMaximumMarkers
		// the frame keeps whatever dictionary it already had and no entries are added.
		if (count <= this.getMaximumMarkers())
		{
			frame.setCachedPoints(new Dictionary__2(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class), count));
		}
		int maximumMarkers = this.getMaximumMarkers();
		IFastItemsSource itemsSource = this.getFastItemsSource();
		Rect effectiveViewportRect = this.getEffectiveViewport(view);
		// Inversion flags come from the axis info cache, so prepareFrame must store a fresh cache
		// before calling this method.
		ScalerParamsImplementation px = new ScalerParamsImplementation(windowRect, viewportRect, this.getAxisInfoCache().getXAxisIsInverted(), effectiveViewportRect);
		ScalerParamsImplementation py = new ScalerParamsImplementation(windowRect, viewportRect, this.getAxisInfoCache().getYAxisIsInverted(), effectiveViewportRect);
		for (int i = 0; i < count; i++)
		{
			double x = this.getXColumn().getItem(i);
			double y = this.getYColumn().getItem(i);
			Point point = new Point(this.getAxisInfoCache().getXAxis().getScaledValue(x, px), this.getAxisInfoCache().getYAxis().getScaledValue(y, py));
			// Points that scale to infinity on either axis are dropped; NaN results are not
			// filtered here.
			if (Double.isInfinite(point.getX()) || Double.isInfinite(point.getY()))
			{
				continue;
			}
			Object item = itemsSource.getItem(i);
			// When an item occurs twice in the source, only its first point is stored, because
			// later ones find the key already present.
			if (count <= maximumMarkers && !((Dictionary__2)frame.getCachedPoints()).containsKey(item))
			{
				Point columnValues = new Point(x, y);
				OwnedPoint ownedPoint = new OwnedPoint();
				ownedPoint.setOwnerItem(item);
				ownedPoint.setColumnValues(columnValues);
				ownedPoint.setPoint(point);
				((Dictionary__2)frame.getCachedPoints()).add(item, ownedPoint);
			}
		}
	}
	
	/**
	* Renders the given frame of the bubble series.
	*/
	@Override
	public void renderFrame(ScatterFrame frame, ScatterBaseView view)
	{
		// Rebuilds the axis cache from the current axes; unlike prepareFrame, it does not set the
		// fast items source on the cache.
		ScatterAxisInfoCache axisInfo = new ScatterAxisInfoCache();
		axisInfo.setXAxis(this.getXAxis());
		axisInfo.setYAxis(this.getYAxis());
		axisInfo.setXAxisIsInverted(this.getXAxis().getIsInverted());
		axisInfo.setYAxisIsInverted(this.getYAxis().getIsInverted());
		this.setAxisInfoCache(axisInfo);
		BubbleSeriesView bubbleView = (BubbleSeriesView)Caster.dynamicCast(view, BubbleSeriesView.class);
		bubbleView.getMarkerManager().render(frame.getMarkers(), this.getUseLightweightMarkers());
		view.renderMarkers();
		// Only the viewport's bottom and top are given as bounds; the other two are NaN, so the
		// trend line is clipped vertically.
		Clipper clipper = new Clipper(Double.NaN, view.getViewport()._bottom, Double.NaN, view.getViewport()._top, false);
		clipper.setTarget((IList__1)view.getTrendLineManager().getTrendPolyline().getPoints());
		view.getTrendLineManager().rasterizeTrendLine(frame.getTrendLine(), clipper);
	}
	
	/**
	* This method should be used in order the prepare the data for rendering.
	*/
	@Override
	public void prepareFrame(ScatterFrame frame, ScatterBaseView view)
	{
		// Markers and trend line are cleared before the empty-data return below, so a series with
		// no points renders an empty frame rather than stale data.
		frame.getMarkers().clear();
		frame.getTrendLine().clear();
		BubbleSeriesView bubbleView = (BubbleSeriesView)Caster.dynamicCast(view, BubbleSeriesView.class);
		BubbleMarkerManager bubbleManager = (BubbleMarkerManager)bubbleView.getMarkerManager();
		bubbleManager.setRadiusColumn(this.getRadiusColumn());
		// Point count is the shorter of the X and Y columns, and a missing column counts as zero;
		// for example, X with 10 values and Y with 8 gives 8.
		final int count = Math.min(getXColumn() != null ? getXColumn().getCount() : 0, this.getYColumn() != null ? this.getYColumn().getCount() : 0);
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		Rect effectiveViewportRect = getEffectiveViewport(view);
		Rect contentViewport = getContentViewport(view);
		final ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getXAxis().getIsInverted(), effectiveViewportRect);
		final ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getYAxis().getIsInverted(), effectiveViewportRect);
		// With no points the method returns before the axis cache and the cached points are
		// refreshed.
		if (count < 1)
		{
			return;
		}
		ScatterAxisInfoCache axisInfo = new ScatterAxisInfoCache();
		axisInfo.setXAxis(this.getXAxis());
		axisInfo.setYAxis(this.getYAxis());
		axisInfo.setXAxisIsInverted(this.getXAxis().getIsInverted());
		axisInfo.setYAxisIsInverted(this.getYAxis().getIsInverted());
		axisInfo.setFastItemsSource(this.getFastItemsSource());
		this.setAxisInfoCache(axisInfo);
		// Order matters: cached points need the axis cache set just above, and sizes and colours
		// are computed only after winnowing has chosen the markers.
		this.calculateCachedPoints(bubbleView, frame, count, windowRect, viewportRect);
		bubbleView.getMarkerManager().winnowMarkers(frame.getMarkers(), this.getMaximumMarkers(), windowRect, viewportRect, this.getResolution());
		bubbleView.createMarkerSizes();
		bubbleView.setMarkerColors();
		Clipper clipper = new Clipper(viewportRect, false);
		clipper.setTarget(frame.getTrendLine());
		// The content viewport's left and right edges are converted back to data X values, which
		// bound the trend line's X range.
		double xmin = this.getXAxis().getUnscaledValue(contentViewport._left, xParams);
		double xmax = this.getXAxis().getUnscaledValue(contentViewport._right, xParams);
		TrendResolutionParams resolutionParams = new TrendResolutionParams();
		resolutionParams.setResolution(this.getResolution());
		resolutionParams.setViewport(viewportRect);
		resolutionParams.setWindow(windowRect);
		// The two scaling callbacks capture the final xParams and yParams, so the trend line is
		// mapped with the same window and viewport as the markers.
		bubbleView.getTrendLineManager().prepareLine(frame.getTrendLine(),
			this.getTrendLineType(),
			this.getXColumn(),
			this.getYColumn(),
			this.getTrendLinePeriod(),
			new Func__2<Double, Double>() { @Override public Double invoke(Double x) { return BubbleSeriesImplementation.this.getXAxis().getScaledValue(x.doubleValue(), xParams); }},
			new Func__2<Double, Double>() { @Override public Double invoke(Double y) { return BubbleSeriesImplementation.this.getYAxis().getScaledValue(y.doubleValue(), yParams); }},
			resolutionParams,
			clipper,
			xmin,
			xmax
		);
	}
	
	/**
	* Draws the legend for the series.
	*/
	private void drawLegend()
	{
		// No legend is drawn until the series belongs to a viewer.
		if (this.getSeriesViewer() == null)
		{
			return;
		}
		ItemLegendImplementation itemLegend = (ItemLegendImplementation)Caster.dynamicCast(this.getActualLegend(), ItemLegendImplementation.class);
		if (itemLegend != null)
		{
			// Old entries for this series are removed before the list is rebuilt and rendered, so
			// repeated calls never duplicate legend items.
			itemLegend.clearLegendItems(this);
			this.createLegendItems();
			itemLegend.renderLegend(this);
		}
	}
	
	
	/**
	* Returns the linear size of the bubble.
	*/
	public static double getLinearSize(double min, double max, double smallSize, double largeSize, double value)
	{
		// NaN and both infinities give smallSize, so +infinity is not treated as large; when min
		// equals max one of the two early returns always fires, so the division below never
		// divides by zero.
		if (value <= min || Double.isNaN(value) || Double.isInfinite(value))
		{
			return smallSize;
		}
		if (value >= max)
		{
			return largeSize;
		}
		// Linear interpolation: with min 0, max 100, sizes 10 and 50, a value of 25 gives 10 + 40
		// / 100 * 25 = 20.
		double result = smallSize + (largeSize - smallSize) / (max - min) * (value - min);
		return result;
	}
	
	/**
	* Returns the logarithmic size of the bubble.
	*/
	public static double getLogarithmicSize(double min, double max, double smallSize, double largeSize, double logBase, double value)
	{
		// Value, minimum and maximum are all moved to log space before linear interpolation; with
		// base 10, min 1, max 1000, sizes 10 and 50, a value of 100 maps to 2 on a 0 to 3 range
		// and gives about 36.67.
		double newValue = MathHelpers.logBase(value, logBase);
		double newMin = MathHelpers.logBase(min, logBase);
		double newMax = MathHelpers.logBase(max, logBase);
		// If a logarithm comes out NaN or infinite, getLinearSize falls back to smallSize for that
		// value.
		return getLinearSize(newMin, newMax, smallSize, largeSize, newValue);
	}
	
	@Override
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
	{
		// Base validation is kept, but the series is also invalid without a radius column, with an
		// empty one, or when the source count differs from the radius count (for example 10 items
		// against 9 radii).
		boolean isValid = super.validateSeries(viewportRect, windowRect, view);
		if (this.getRadiusColumn() == null ||
			this.getFastItemsSource() == null ||
			this.getRadiusColumn().getCount() == 0 ||
			this.getFastItemsSource().getCount() != this.getRadiusColumn().getCount()
		)
		{
			isValid = false;
		}
		return isValid;
	}
	
	/**
	* Returns whether the series must react to the given data change.
	* Changes other than CHANGE, and changes without a property name, always require a reaction;
	* otherwise only changes to the X, Y or radius member paths do.
	* @param propertyName The name of the changed property.
	* @param action The action that was applied.
	* @return Whether the series must react to the change.
	*/
	@Override
	protected boolean mustReact(String propertyName, FastItemsSourceEventAction action)
	{
		if (action != FastItemsSourceEventAction.CHANGE)
		{
			return true;
		}
		if (propertyName == null)
		{
			return true;
		}
		if (!StringHelper.areEqual(this.getXMemberPath(), propertyName) && !StringHelper.areEqual(this.getYMemberPath(), propertyName) && !StringHelper.areEqual(this.getRadiusMemberPath(), propertyName))
		{
			return false;
		}
		return true;
	}
	
	/**
	* Create the legend items.
	*/
	private void createLegendItems()
	{
		ItemLegendImplementation itemLegend = (ItemLegendImplementation)Caster.dynamicCast(this.getActualLegend(), ItemLegendImplementation.class);
		if (itemLegend == null || this.getFastItemsSource() == null)
		{
			return;
		}
		// A fresh list is built on every call, holding one entry per source item rather than per
		// visible marker.
		this.setLegendItems(new List__1<UIElement>(new TypeInfo(UIElement.class)));
		IFastItemsSource fastItemsSource = this.getFastItemsSource();
		for (int i = 0; i < fastItemsSource.getCount(); i++)
		{
			Brush brush = null;
			// A value brush scale is used only when a fill column exists; otherwise a custom
			// palette is tried, then any other fill scale, and without a scale the brush stays
			// null.
			if (Caster.dynamicCast(this.getFillScale(), ValueBrushScaleImplementation.class) != null && this.getFillColumn() != null)
			{
				brush = ((ValueBrushScaleImplementation)this.getFillScale()).getBrushByIndex(i, this.getFillColumn());
			}
			else if (Caster.dynamicCast(this.getFillScale(), CustomPaletteBrushScaleImplementation.class) != null)
			{
				brush = ((CustomPaletteBrushScaleImplementation)this.getFillScale()).getBrush(i, fastItemsSource.getCount());
			}
			else if (this.getFillScale() != null)
			{
				brush = this.getFillScale().getBrush(i);
			}
			ContentControl item = new ContentControl();
			// Items with no label column or a null label get an empty string.
			String itemLabel = this.getLabelColumn() != null && this.getLabelColumn().getItem(i) != null ? this.getLabelColumn().getItem(i).toString() : "";
			DataContext dataContext = new DataContext();
			dataContext.setSeries(this);
			dataContext.setItem(fastItemsSource.getItem(i));
			dataContext.setItemBrush(brush);
			dataContext.setItemLabel(itemLabel);
			item.setContent(dataContext);
			item.setContentTemplate(this.getDiscreteLegendItemTemplate());
			this.getLegendItems().add(item);
		}
	}
	
	/**
	* Method called after fast items source actions have executed; redraws the legend.
	* @param action The action that was applied.
	* @param position The start position where the action has occurred on the items
	* source.
	* @param count The amount of items that has been affected by this action.
	* @param propertyName The name of the property that has been modified.
	*/
	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		// The legend is redrawn after the base class handles the data change, because item counts,
		// fills or labels may have changed.
		super.dataUpdatedOverride(action, position, count, propertyName);
		this.drawLegend();
	}
	
	@Override
	public void notifyBrushScalesDirty()
	{
		// Fill changes alter the legend brushes, so the legend is redrawn.
		super.notifyBrushScalesDirty();
		this.drawLegend();
	}
	
	@Override
	public void notifySizeScalesDirty()
	{
		// The legend is also redrawn after a size scale change.
		super.notifySizeScalesDirty();
		this.drawLegend();
	}
	
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// A string switch would throw on null; unnamed changes need no handling here.
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			case "FastItemsSource":
				// Columns of the old source are deregistered and cleared first, so a switch of
				// source never leaves columns registered on the previous one.
				if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
				{
					((IFastItemsSource)oldValue).deregisterColumn(getRadiusColumn());
					((IFastItemsSource)oldValue).deregisterColumn(getFillColumn());
					((IFastItemsSource)oldValue).deregisterColumn(getLabelColumn());
					this.setRadiusColumn(null);
					this.setFillColumn(null);
					this.setLabelColumn(null);
				}
				if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
				{
					// Radius and label columns are always registered for a new source, while the
					// fill column needs a non-empty FillMemberPath.
					this.setRadiusColumn(registerDoubleColumn(this.getRadiusMemberPath()));
					if (!StringHelper.isNullOrEmpty(this.getFillMemberPath()))
					{
						this.setFillColumn(registerDoubleColumn(this.getFillMemberPath()));
					}
					this.setLabelColumn(registerObjectColumn(this.getLabelMemberPath()));
				}
				this.renderSeries(false);
				this.drawLegend();
				break;
			case "RadiusMemberPath":
				// Without a source nothing is registered here; the new path is picked up when a
				// source is next assigned.
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getRadiusColumn());
					this.setRadiusColumn(registerDoubleColumn(this.getRadiusMemberPath()));
					this.drawLegend();
				}
				break;
			case "RadiusColumn":
				// A new radius column resets the trend line manager before the series is rendered
				// again.
				this.getScatterView().getTrendLineManager().reset();
				this.renderSeries(false);
				this.notifyThumbnailDataChanged();
				break;
			case "RadiusScale":
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			case "DiscreteLegendItemTemplate":
				this.drawLegend();
				break;
			case "FillScale":
				this.renderSeries(false);
				this.drawLegend();
				this.notifyThumbnailAppearanceChanged();
				break;
			case "FillColumn":
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			case "FillMemberPath":
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getFillColumn());
					this.setFillColumn(registerDoubleColumn(this.getFillMemberPath()));
					this.drawLegend();
				}
				break;
			case "LabelMemberPath":
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getLabelColumn());
					this.setLabelColumn(registerObjectColumn(this.getLabelMemberPath()));
					this.drawLegend();
				}
				break;
			case "ActualLegend":
				// The previous legend is cleared of this series' entries before the legend is
				// drawn again.
				ItemLegendImplementation legend = (ItemLegendImplementation)Caster.dynamicCast(oldValue, ItemLegendImplementation.class);
				if (legend != null)
				{
					legend.clearLegendItems(this);
				}
				this.drawLegend();
				break;
		}
	}
	
	/**
	* Sizes the bubbles.
	*/
	public void sizeBubbles(List__1<Marker> actualMarkers, DoubleList actualRadiusColumn, Rect viewportRect, boolean isThumbnail)
	{
		// Minimum and maximum come from the whole radius column, not only the visible markers, so
		// a bubble's size does not change as the view pans.
		double min = (Double)this.getRadiusColumn().getMinimum();
		double max = (Double)this.getRadiusColumn().getMaximum();
		if (this.getRadiusScale() != null)
		{
			double smallSize = this.getRadiusScale().getMinimumValue();
			double largeSize = this.getRadiusScale().getMaximumValue();
			int logBase = this.getRadiusScale().getLogarithmBase();
			// The series adds itself to the scale's series list only once, however many times
			// sizing runs.
			if (!this.getRadiusScale().getSeries().contains(this))
			{
				this.getRadiusScale().getSeries().add(this);
			}
			if (this.getRadiusScale().getIsLogarithmic())
			{
				// Sizes overwrite actualRadiusColumn in place; with no radius scale, the raw
				// radius values are used directly as marker sizes.
				for (int i = 0; i < actualRadiusColumn.getCount(); i++)
				{
					actualRadiusColumn.inner[i] = getLogarithmicSize(min, max, smallSize, largeSize, logBase, actualRadiusColumn.inner[i]);
				}
			}
			else
			{
				for (int i = 0; i < actualRadiusColumn.getCount(); i++)
				{
					actualRadiusColumn.inner[i] = getLinearSize(min, max, smallSize, largeSize, actualRadiusColumn.inner[i]);
				}
			}
		}
		if (isThumbnail)
		{
			double fullWidth = viewportRect._width;
			if (!this.getView().getViewport().getIsEmpty())
			{
				fullWidth = this.getView().getViewport()._width;
			}
			else if (this.getSeriesViewer() != null && !this.getSeriesViewer().getViewportRect().getIsEmpty())
			{
				fullWidth = this.getSeriesViewer().getViewportRect()._width;
			}
			// Thumbnail sizes shrink in proportion to width; a 100-wide thumbnail of a 400-wide
			// viewport gives scale 0.25, so a 40 bubble becomes 10.
			double scale = viewportRect._width / fullWidth;
			for (int ii = 0; ii < actualRadiusColumn.getCount(); ii++)
			{
				actualRadiusColumn.inner[ii] = actualRadiusColumn.inner[ii] * scale;
			}
		}
		// Markers and radius entries are matched by position, so the radius list must have at
		// least as many entries as there are markers.
		for (int i = 0; i < actualMarkers.getCount(); i++)
		{
			Marker marker = ((Marker[])actualMarkers.inner)[i];
			// Negative sizes are clamped to zero, so each marker gets a width and height of zero
			// or more.
			marker.setWidth(Math.max(0.0, actualRadiusColumn.inner[i]));
			marker.setHeight(Math.max(0.0, actualRadiusColumn.inner[i]));
		}
	}
	
	/**
	* Sets the marker colors.
	*/
	public void setMarkerColors(List__1<Marker> actualMarkers)
	{
		// The series adds itself to the fill scale's series list only once.
		if (this.getFillScale() != null && !this.getFillScale().getSeries().contains(this))
		{
			this.getFillScale().getSeries().add(this);
		}
		CustomPaletteBrushScaleImplementation customPaletteColorAxis = (CustomPaletteBrushScaleImplementation)Caster.dynamicCast(this.getFillScale(), CustomPaletteBrushScaleImplementation.class);
		ValueBrushScaleImplementation valueBrushScale = (ValueBrushScaleImplementation)Caster.dynamicCast(this.getFillScale(), ValueBrushScaleImplementation.class);
		BrushScaleImplementation brushScale = this.getFillScale();
		// Brushes are cleared when there is no scale, the scale is not ready, or a value brush
		// scale has no fill member path.
		boolean clearMarkerBrushes = this.getFillScale() == null || !this.getFillScale().getIsReady() || (valueBrushScale != null && this.getFillMemberPath() == null);
		if (clearMarkerBrushes)
		{
			this.getBubbleView().clearMarkerBrushes();
			BubbleSeriesView bubbleThumbnailView = (BubbleSeriesView)Caster.dynamicCast(this.getThumbnailView(), BubbleSeriesView.class);
			if (bubbleThumbnailView != null)
			{
				// The thumbnail view is cleared as well, so it never keeps colours the main view
				// dropped.
				bubbleThumbnailView.clearMarkerBrushes();
			}
			return;
		}
		int markerCount = actualMarkers.getCount();
		IFastItemsSource fastItemsSource = this.getFastItemsSource();
		for (int i = 0; i < markerCount; i++)
		{
			Marker marker = ((Marker[])actualMarkers.inner)[i];
			DataContext markerContext = (DataContext)Caster.dynamicCast(marker.getContent(), DataContext.class);
			if (markerContext != null)
			{
				Brush brush = null;
				// Each marker's brush index comes from its item's position in the source, not from
				// the marker's place in the winnowed list.
				int markerIndex = fastItemsSource.indexOf(markerContext.getItem());
				// Unlike the legend, a custom palette takes precedence over a value brush scale
				// here; each marker's brush is still set, to null if no branch applies.
				if (customPaletteColorAxis != null)
				{
					brush = customPaletteColorAxis.getBrush(markerIndex, fastItemsSource.getCount());
				}
				else if (valueBrushScale != null)
				{
					brush = valueBrushScale.getBrushByIndex(markerIndex, this.getFillColumn());
				}
				else if (brushScale != null)
				{
					brush = brushScale.getBrush(markerIndex);
				}
				markerContext.setItemBrush(brush);
			}
		}
	}
}
