/*
 * Maps a column of date/time values onto a horizontal chart axis as milliseconds since the epoch,
 * between an actual minimum and maximum. initializeActualMinimumAndMaximum takes these bounds from
 * the earliest and latest entries of a cached sorted index list, or from user-set MinimumValue and
 * MaximumValue. renderAxisOverride then scales values with getScaledValue to draw the axis line,
 * strips, major and minor lines and labels, either one per data item (DISCRETE) or at evenly
 * spaced ticks. The sorted index cache is set to null whenever the items source, member path or
 * data changes, and is rebuilt lazily from the date column. The search methods map a time back to
 * item positions by binary search over a sorted view of the column.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Horizontal axis whose categories are vertical slices created based on a time span between two dates.
 */
class CategoryDateTimeXAxisImplementation extends CategoryAxisBaseImplementation implements ISortingAxis
{
	/**
	 * Typed view stored by onViewCreated, so axis code can reach it without casting the base view.
	 */
	private CategoryDateTimeXAxisView _dateTimeView;
	public CategoryDateTimeXAxisView setDateTimeView(CategoryDateTimeXAxisView value)
	{
		this._dateTimeView = value;
		return value;
	}
	public CategoryDateTimeXAxisView getDateTimeView()
	{
		return this._dateTimeView;
	}
	
	/**
	 * Initializes a new instance of the {@link CategoryDateTimeXAxisImplementation} class.
	 */
	public CategoryDateTimeXAxisImplementation()
	{
		this.setDefaultStyleKey(CategoryDateTimeXAxisImplementation.class);
		// Both actual bounds start as non-null calendars, so code that dereferences them, such as
		// updateRangeOverride, works before the first range computation.
		this._actualMinimumValue = Calendar.getInstance();
		this._actualMaximumValue = Calendar.getInstance();
	}

	/**
	 * Creates the view.
	 * 
	 * @return 
	 */
	
	public AxisView createView()
	{
		// The view built here is expected back in onViewCreated, which stores it as the date/time
		// view.
		return new CategoryDateTimeXAxisView( this );
	}
	
	
	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);
		// The cast relies on the view having been produced by createView.
		this.setDateTimeView((CategoryDateTimeXAxisView)view);
	}
	
	
	public boolean getIsSorting()
	{
		// Always true, so callers treat this axis as sorting and use getSortedIndices to walk
		// items in date order.
		return true;
	}
	
	/**
	 * Returns whether the axis has date/time values.
	 */
	
	public boolean getIsDateTime()
	{
		return true;
	}
	
	/**
	 * Identifies the <b>DisplayType</b> dependency property.
	 * 
	 * @see #getDisplayType()
	 * @see #setDisplayType(TimeAxisDisplayType)
	 */
	public static DependencyProperty displayTypeProperty = DependencyProperty.register("DisplayType", TimeAxisDisplayType.class, CategoryDateTimeXAxisImplementation.class,
		new PropertyMetadata(TimeAxisDisplayType.CONTINUOUS, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			CategoryDateTimeXAxisImplementation axis = (CategoryDateTimeXAxisImplementation)sender;
			// Raises the change under DisplayTypePropertyName, the name propertyUpdatedOverride
			// matches to invalidate and re-render the labels.
			axis.raisePropertyChanged(DisplayTypePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	/**
	 * Must stay equal to the registered property name and to the string propertyUpdatedOverride
	 * compares against.
	 */
	public final static String DisplayTypePropertyName = "DisplayType";
	
	/**
	 * Type of time axis.
	 * 
	 * @see #displayTypeProperty
	 */
	public TimeAxisDisplayType setDisplayType(TimeAxisDisplayType value)
	{
		this.setValue(CategoryDateTimeXAxisImplementation.displayTypeProperty, value);
		return value;
	}
	
	public TimeAxisDisplayType getDisplayType()
	{
		return (TimeAxisDisplayType)this.getValue(CategoryDateTimeXAxisImplementation.displayTypeProperty);
	}
	
	/**
	 * Identifies the <b>MinimumValue</b> dependency property.
	 * 
	 * @see #getMinimumValue()
	 * @see #setMinimumValue(Calendar)
	 */
	public static DependencyProperty minimumValueProperty = DependencyProperty.register("MinimumValue", Calendar.class, CategoryDateTimeXAxisImplementation.class,
		new PropertyMetadata((Calendar)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			CategoryDateTimeXAxisImplementation axis = (CategoryDateTimeXAxisImplementation)sender;
			// The default is null, which minimumValueIsSet reads as no user minimum.
			axis.raisePropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public final static String MinimumValuePropertyName = "MinimumValue";
	
	/**
	 * The minimum point defining the lowest visible value to be plotted in the axis range.
	 * 
	 * @see #minimumValueProperty
	 */
	public Calendar setMinimumValue(Calendar value)
	{
		this.setValue(CategoryDateTimeXAxisImplementation.minimumValueProperty, value);
		return value;
	}
	
	public Calendar getMinimumValue()
	{
		// Null when unset; initializeActualMinimumAndMaximum then keeps the data-derived minimum.
		return (Calendar)this.getValue(CategoryDateTimeXAxisImplementation.minimumValueProperty);
	}
	
	/**
	 * Identifies the <b>MaximumValue</b> dependency property.
	 * 
	 * @see #getMaximumValue()
	 * @see #setMaximumValue(Calendar)
	 */
	public static DependencyProperty maximumValueProperty = DependencyProperty.register("MaximumValue", Calendar.class, CategoryDateTimeXAxisImplementation.class,
		new PropertyMetadata((Calendar)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			CategoryDateTimeXAxisImplementation axis = (CategoryDateTimeXAxisImplementation)sender;
			axis.raisePropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public final static String MaximumValuePropertyName = "MaximumValue";
	
	/**
	 * The maximum point defining the highest visible value to be plotted in the axis range.
	 * 
	 * @see #maximumValueProperty
	 */		
	public Calendar setMaximumValue(Calendar value)
	{
		this.setValue(CategoryDateTimeXAxisImplementation.maximumValueProperty, value);
		return value;
	}
	
	public Calendar getMaximumValue()
	{
		// Null when unset, in which case the latest date in the column bounds the axis.
		return (Calendar)this.getValue(CategoryDateTimeXAxisImplementation.maximumValueProperty);
	}
	
	/**
	 * Identifies the <b>Interval</b> dependency property.
	 * 
	 * @see #getInterval()
	 * @see #setInterval(long)
	 */
	public static DependencyProperty intervalProperty = DependencyProperty.register("Interval", Long.class, CategoryDateTimeXAxisImplementation.class,
		new PropertyMetadata(Long.valueOf(0), new PropertyChangedCallback()
	{
		// The default of 0 means no interval; intervalIsSet tests for a nonzero value.
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			CategoryDateTimeXAxisImplementation axis = (CategoryDateTimeXAxisImplementation)sender;
			axis.raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public final static String IntervalPropertyName = "Interval";
	
	/**
	 * Interval in which to plot labels and tick marks.
	 * 
	 * @see #intervalProperty
	 */
	public long setInterval(long value)
	{
		// The value is treated as milliseconds, since it is compared with millisecond spans when
		// deciding whether the user interval applies.
		this.setValue(CategoryDateTimeXAxisImplementation.intervalProperty, value);
		return value;
	}
	
	public long getInterval()
	{
		// The property stores a boxed Long, unboxed here; it cannot be null while the default is
		// used.
		return ((Long)this.getValue(CategoryDateTimeXAxisImplementation.intervalProperty)).longValue();
	}
	
	/**
	 * Backing field for the actual major interval.
	 * 
	 * @see #getActualInterval()
	 */
	private long actualInterval;
	
	public long setActualInterval(long value)
	{
		// Notifies only on a real change; renderAxisOverride sets this on every continuous render,
		// so equal values raise nothing.
		if (this.getActualInterval() != value)
		{
			long oldValue = (long)this.actualInterval;
			this.actualInterval = value;
			this.raisePropertyChanged(ActualIntervalPropertyName, oldValue, this.getActualInterval());
		}
		return value;
	}
	
	public final static String ActualIntervalPropertyName = "ActualInterval";
	
	/**
	 * Gets the actual major interval size between ticks.
	 * 
	 * @see #setActualInterval(long)
	 */
	public long getActualInterval()
	{
		return this.actualInterval;
	}
	
	/**
	 * Identifies the <b>MinorInterval</b> dependency property.
	 * 
	 * @see #getMinorInterval()
	 * @see #setMinorInterval(long)
	 */
	public static DependencyProperty minorIntervalProperty = DependencyProperty.register("MinorInterval", Long.class, CategoryDateTimeXAxisImplementation.class,
		new PropertyMetadata(Long.valueOf(0), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			((CategoryDateTimeXAxisImplementation)Caster.dynamicCast(sender,CategoryDateTimeXAxisImplementation.class)).raisePropertyChanged(MinorIntervalPropertyName, e.getOldValue(), e.getNewValue());
			((CategoryDateTimeXAxisImplementation)Caster.dynamicCast(sender,CategoryDateTimeXAxisImplementation.class)).renderAxis(false);
		}
	}));
	private static final String MinorIntervalPropertyName = "MinorInterval";
	
	/**
	 * Gets or sets the interval between minor ticks.
	 * 
	 * @see #minorIntervalProperty
	 */
	public long setMinorInterval(long value)
	{
		this.setValue(CategoryDateTimeXAxisImplementation.minorIntervalProperty, value);
		return value;
	}
	
	public long getMinorInterval()
	{
		// Read by getMinorIntervalTicks; 0 or a value not smaller than the major interval makes
		// rendering fall back to the snapper's minor divisions.
		return ((Long)this.getValue(CategoryDateTimeXAxisImplementation.minorIntervalProperty)).longValue();
	}
	
	/**
	 * Backing field for the actual minor interval.
	 * 
	 * @see #getActualMinorInterval()
	 */
	private long actualMinorInterval;
	
	/**
	 * Like setActualInterval, raises a change only when the stored value differs.
	 */
	public long setActualMinorInterval(long value)
	{
		if (this.getActualMinorInterval() != value)
		{
			long oldValue = (long)this.actualMinorInterval;
			this.actualMinorInterval = value;
			this.raisePropertyChanged(ActualMinorIntervalPropertyName, oldValue, this.getActualMinorInterval());
		}
		return value;
	}
	
	public final static String ActualMinorIntervalPropertyName = "ActualMinorInterval";
	
	/**
	 * Gets the actual interval between minor ticks along the axis.
	 * 
	 * @see #setActualMinorInterval(long)
	 */
	public long getActualMinorInterval()
	{
		return this.actualMinorInterval;
	}
	
	/**
	 * Cached sort order of the date column: inner[i] is the row of the i-th earliest date. Null
	 * means not yet built or invalidated, and several methods rebuild it from a
	 * FastItemDateTimeColumn.
	 */
	private IntList _sorderDateTimeIndices;
	
	private static final String ActualMinimumValuePropertyName = "ActualMinimumValue";
	
	/**
	 * Replaced by a non-null calendar in the constructor; holds the lower bound in effect after
	 * the last range computation.
	 */
	private Calendar _actualMinimumValue = null;

	private static final String ActualMaximumValuePropertyName = "ActualMaximumValue";
	
	private Calendar _actualMaximumValue = null;
	
	/**
	 * True only when initializeActualMinimumAndMaximum found that the user Interval fits the
	 * visible width; renderAxisOverride then uses ActualInterval instead of the snapper.
	 */
	private boolean _hasUserInterval;
	
	/**
	 * Whether we can draw the axis.
	 * 
	 * @param windowRect
	 * @param viewportRect
	 * @param view
	 * @return 
	 */
	public boolean validateAxis(Rect windowRect, Rect viewportRect, AxisView view)
	{
		boolean isValid = super.validateAxis(windowRect, viewportRect,view);
		if (!isValid)
		{
			return false;
		}
		// The axis is drawable only when the range has nonzero width; with equal bounds
		// getScaledValueHelper cannot divide by the span.
		return DateHelpers.areNotEqual(getActualMinimumValue(), getActualMaximumValue());
	}
	
	/**
	 * Creates the label panel.
	 */
	
	public AxisLabelPanelBase createLabelPanel() 
	{
		// The smart panel is chosen only when the base class reports smart-axis mode; otherwise a
		// plain horizontal panel is used.
		if (this.getUseSmartAxis()) {
			return new HorizontalSmartAxisLabelPanel();
		}
		return new HorizontalAxisLabelPanel();
	}
	
	/**
	 * Gets the size of the category in pixels.
	 * 
	 * @param windowRect
	 * @param viewportRect
	 * @param effectiveViewportRect
	 * @return 
	 */	
	public double getCategorySize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		// With no items, the size is 0 rather than a division by zero.
		if (cachedItemsCount == 0) {
			return 0;
		}
		Rect resolvedViewportRect = getInitialSafeViewport(viewportRect, effectiveViewportRect);
		
		// Example: viewport width 800, 10 items and window width 0.5 give 800 / (10 * 0.5) = 160
		// pixels per category; narrowing the window (zooming in) widens each category.
		return resolvedViewportRect._width / (cachedItemsCount * windowRect._width);
	}
	
	/**
	 * Gets the center point between the start and end point of a category.
	 * 
	 * @param groupIndex
	 * @param windowRect
	 * @param viewportRect
	 * @param effectiveViewportRect
	 * @return 
	 */
	public double getGroupCenter(int groupIndex, Rect windowRect, Rect viewportRect,
		Rect effectiveViewportRect)
	{
		// All categories have the same size, so the center is half a category and groupIndex does
		// not change the result.
		return getCategorySize(windowRect, viewportRect, effectiveViewportRect) * 0.5;
	}
	
	/**
	 * Gets the size of the category minus the gap between categories in pixels.
	 * 
	 * @param windowRect
	 * @param viewportRect
	 * @param effectiveViewportRect
	 * @return 
	 */
	public double getGroupSize(Rect windowRect, Rect viewportRect,
		Rect effectiveViewportRect)
	{
		double ret;
		// A NaN gap is treated as 0, and any other gap is clamped to the range 0 to 1.
		double gap = (!Double.isNaN(this.getGap())) ? MathUtil.clamp(this.getGap(), 0, 1) : 0;
		// Only half of the gap is removed: gap 0.4 gives 0.8 of the category, so a 160-pixel
		// category yields a 128-pixel group.
		double categorySpace = 1 - 0.5 * gap;
		ret = this.getCategorySize(windowRect, viewportRect, effectiveViewportRect) * categorySpace;
		return ret;
	}
	
	/**
	 * Gets the interval of the axis within the current range.
	 */
	public double getAxisInterval() 
	{
		// Returns the major interval in milliseconds as last set during rendering or range
		// initialization.
		return this.getActualInterval();
	}

	private IntList setSortedDateTimeIndices(IntList value)
	{
		this._sorderDateTimeIndices = value;
		return value;
	}

	private IntList getSortedDateTimeIndices()
	{
		return this._sorderDateTimeIndices;
	}
	/**
	 * Renders the axis overridden.
	 * 
	 * @param animate Whether to animate results.
	 */
	protected void renderAxisOverride(boolean animate) 
	{
		super.renderAxisOverride(animate);
		// Without a series viewer the window is empty, and an empty window empties the viewport,
		// so later emptiness checks cover both cases.
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = !windowRect.getIsEmpty() ? this.getViewportRect() : Rect.getEmpty();
		Rect effectiveViewportRect = this.getCurrentEffectiveViewport();
		Rect resolvedViewportRect = getContentViewport();
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewportRect);
		GeometryCollection axisGeometry = this.getView().getAxisLinesGeometry();
		GeometryCollection stripsGeometry = this.getView().getStripsGeometry();
		GeometryCollection majorGeometry = this.getView().getMajorLinesGeometry();
		GeometryCollection minorGeometry = this.getView().getMinorLinesGeometry();
		PathRenderingInfo axisLinesPathInfo = this.getView().getAxisLinesPathInfo();
		PathRenderingInfo majorLinesPathInfo = this.getView().getMajorLinesPathInfo();
		PathRenderingInfo minorLinesPathInfo = this.getView().getMinorLinesPathInfo();
		// Every earlier mark, label and line position is cleared before rebuilding, so nothing
		// from a previous render accumulates.
		this.updateLineVisibility();
		this.clearMarks(axisGeometry);
		this.clearMarks(stripsGeometry);
		this.clearMarks(majorGeometry);
		this.clearMarks(minorGeometry);
		this.getLabelDataContext().clear();
		this.getLabelPositions().clear();		
		this.getMajorLinePositions().clear();
		this.getLabelPanel().setAxis(this);
		this.getLabelPanel().setWindowRect(windowRect);
		this.getLabelPanel().setViewportRect(viewportRect);
		// With no drawable area, all text blocks are dropped, and the next check then clears the
		// panel's children too.
		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
		{
			this.getTextBlocks().setCount(0);
		}
		if (this.getTextBlocks().getCount() == 0)
		{
			this.getLabelPanel().getChildren().clear();
		}
		if (this.getLabelSettings() != null)
		{
			this.getLabelSettings().registerAxis(this);
		}
		// The range is recomputed on every render, so scaling below always uses current data and
		// user bounds.
		this.initializeActualMinimumAndMaximum();
		// DISCRETE mode draws one mark per item and needs the date column; continuous mode draws
		// ticks from the actual bounds even with no data.
		if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && (this.getDisplayType() != TimeAxisDisplayType.DISCRETE || this.getDateTimeColumn() != null))
		{
			// The default crossing is the viewport's bottom edge, which lies one viewport height
			// below its top.
			double crossingValue = viewportRect._bottom;
			double relativeCrossingValue = crossingValue - viewportRect._top;
			if (this.getCrossingAxis() != null)
			{
				// Only a numeric y axis can move the crossing; any other crossing axis leaves the
				// bottom default in place.
				NumericYAxisImplementation yAxis = (NumericYAxisImplementation)Caster.dynamicCast( this.getCrossingAxis(),NumericYAxisImplementation.class);
				if (yAxis != null)
				{
					ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, yAxis.getIsInverted(), effectiveViewportRect);
					crossingValue = Convert.toDouble(this.getCrossingValue());
					crossingValue = yAxis.getScaledValue(crossingValue, yParams);
					relativeCrossingValue = crossingValue - viewportRect._top;
					// Both crossing values are clamped into the viewport. Example: top 50, bottom
					// 450 and a scaled crossing of 500 give crossing 450, and the relative value
					// 450 is clamped to the height, 400.
					if (crossingValue < viewportRect._top)
					{
						crossingValue = viewportRect._top;
					}
					else if (crossingValue > viewportRect._bottom)
					{
						crossingValue = viewportRect._bottom;
					}
					if (relativeCrossingValue < 0)
					{
						relativeCrossingValue = 0;
					}
					else if (relativeCrossingValue > viewportRect._height)
					{
						relativeCrossingValue = viewportRect._height;
					}
				}
			}
			// A NaN crossing from the value conversion falls back to pixel 0.
			if (Double.isNaN(crossingValue))
			{
				crossingValue = 0;
			}
			this.horizontalLine(axisGeometry, crossingValue, viewportRect, axisLinesPathInfo);
			this.getLabelPanel().setCrossingValue(relativeCrossingValue);
			if (this.getDisplayType() == TimeAxisDisplayType.DISCRETE)
			{
				// First and last are positions in sorted date order, not raw rows.
				int first = this.getFirstVisibleIndex(windowRect, viewportRect, effectiveViewportRect, resolvedViewportRect);
				int last = this.getLastVisibleIndex(windowRect, viewportRect, effectiveViewportRect, resolvedViewportRect);
				// A negative index means nothing is visible, and the method returns before the
				// label panel is updated.
				if (first < 0 || last < 0)
				{
					return;
				}
				double lastMajorValue = Double.NaN;
				
				for (int i = first; i <= last; i++)
				{
					// Without a sorted list, the position itself is used as the row.
					int sortedIndex = this.getSortedDateTimeIndices() == null ? i : this.getSortedDateTimeIndices().inner[i];
					double majorValue = this.getScaledValue(((Calendar)this.getDateTimeColumn().getItem(sortedIndex)).getTime().getTime(), xParams);
					// Sorted order keeps equal dates next to each other, so only the first of a
					// run of items at the same pixel draws a line and label.
					if (majorValue != lastMajorValue)
					{
						lastMajorValue = majorValue;
						if (this.getCategoryMode() == CategoryMode.MODE2)
						{
							// In MODE2 the line moves by half a category to sit in the slot's
							// center, and moves the other way when the axis is inverted.
							majorValue += this.getIsInverted() ? -this.getGroupCenter(i, windowRect, viewportRect, effectiveViewportRect) : this.getGroupCenter(i, windowRect, viewportRect, effectiveViewportRect);
						}
						// Lines outside the content viewport are skipped, but lastMajorValue has
						// already been updated, so a duplicate that follows is still suppressed.
						if (majorValue < resolvedViewportRect._left || majorValue > resolvedViewportRect._right)
						{
							continue;
						}
						this.verticalLine(majorGeometry, majorValue, viewportRect, majorLinesPathInfo);
						this.getMajorLinePositions().add(majorValue);
						if (this.getFastItemsSource() != null && i < this.getFastItemsSource().getCount())
						{
							// The label comes from the data item at the sorted row, passed through
							// the base label formatting.
							Object dataItem = this.getFastItemsSource().getItem(sortedIndex);
							Object labelText = super.getLabel(dataItem);
							// No label is added for a non-finite position, a null text or an empty
							// string.
							if (!Double.isNaN(majorValue) && !Double.isInfinite(majorValue) && labelText != null && (!(labelText instanceof String) || !((String)labelText).equals("")))
							{
								((List__1)this.getLabelDataContext()).addObject(labelText);
								this.getLabelPositions().add(new LabelPosition(majorValue));
							}
						}
					}
				}
			}
			else
			{
				// The viewport edges are unscaled to milliseconds; min and max are then taken
				// because an inverted axis swaps which edge is earlier.
				double visibleMinimum = this.getUnscaledValue(resolvedViewportRect._left, xParams);
				double visibleMaximum =  this.getUnscaledValue(resolvedViewportRect._right, xParams);
				double trueVisibleMinimum = Math.min( visibleMinimum, visibleMaximum);
				double trueVisibleMaximum = Math.max( visibleMinimum, visibleMaximum);
				// The snapper chooses a readable interval for the visible span over the available
				// pixel width.
				LinearNumericSnapper snapper = new LinearNumericSnapper(trueVisibleMinimum, trueVisibleMaximum, resolvedViewportRect._width);
				// The user interval applies only when initializeActualMinimumAndMaximum marked it
				// as fitting; otherwise the snapper's interval is used and stored as
				// ActualInterval.
				double interval = this.getHasUserInterval() ? this.getUserIntervalTicks() : snapper.getInterval();
				this.setActualIntervalInternal((long)interval);
				// Ticks are counted from the actual minimum, with tick k at min + k * interval.
				// Example: min 0, interval 1000 and visible range 2500 to 7200 give firstTick 2
				// and lastTick 8.
				int firstTick = (int)Math.floor((trueVisibleMinimum - this.getActualMinimumValue().getTime().getTime()) / interval);
				int lastTick = (int)Math.ceil((trueVisibleMaximum - this.getActualMinimumValue().getTime().getTime()) / interval);
				double offset = 0;
				if (this.getCategoryMode() == CategoryMode.MODE2)
				{
					offset = this.getGroupCenter(0, windowRect, viewportRect, effectiveViewportRect);
					offset = this.getIsInverted() ? -offset : offset;
				}
				// Viewport edges are rounded outward, so a tick rounded to the edge pixel still
				// counts as inside.
				int viewportPixelRight = (int)Math.ceil(resolvedViewportRect._right);
				int viewportPixelLeft = (int)Math.floor(resolvedViewportRect._left);
				// The first position is scaled before the loop; each pass computes the next one
				// and hands it forward, so every tick is scaled once.
				double tickMajorValue = this.getScaledValue(this.getActualMinimumValue().getTime().getTime() + (firstTick * interval), xParams) + offset;
				for (int tickIndex = firstTick; tickIndex <= lastTick; tickIndex++)
				{
					double nextMajorValue = this.getScaledValue(this.getActualMinimumValue().getTime().getTime() + (((tickIndex + 1) * interval)), xParams) + offset;
					if (!Double.isNaN(tickMajorValue) && !Double.isInfinite(tickMajorValue))
					{
						int categoryPixelValue = (int)Math.round(tickMajorValue);
						// Lines and strips are drawn for every tick up to the right edge,
						// including ticks left of the left edge, so a strip that begins off-screen
						// still covers its visible part.
						if (categoryPixelValue <= viewportPixelRight)
						{
							// Only even ticks draw a strip to the next tick, which produces
							// alternating bands.
							if (tickIndex % 2 == 0)
							{
								this.verticalStrip(stripsGeometry, tickMajorValue, nextMajorValue, viewportRect);
							}
							this.verticalLine(majorGeometry, tickMajorValue, viewportRect, majorLinesPathInfo);
							this.getMajorLinePositions().add(tickMajorValue);
							if (this.getShouldRenderMinorLines())
							{
								long minorIntervalTicks = this.getMinorIntervalTicks();
								// The user minor interval is used only when it is positive,
								// smaller than the major interval and gives fewer than 20 minor
								// steps per major one; with 20 or more, no minor lines are drawn.
								if (minorIntervalTicks > 0 && minorIntervalTicks < interval)
								{
									if (interval / minorIntervalTicks < 20)
									{
										double curValue = tickMajorValue;
										// The step is the pixel width of one minor interval, the
										// difference of two scaled positions.
										double step = this.getScaledValue(this.getActualMinimumValue().getTime().getTime() + minorIntervalTicks, xParams) - this.getScaledValue(this.getActualMinimumValue().getTime().getTime(), xParams);
										// Example: interval 60000 and minor 15000 draw lines at
										// +15000, +30000 and +45000, stopping before the next
										// major line.
										while (curValue + step < nextMajorValue)
										{
											curValue += step;
											this.verticalLine(minorGeometry, curValue, viewportRect, minorLinesPathInfo);
										}
										this.setActualMinorIntervalInternal(minorIntervalTicks);
									}
								}
								else
								{
									// Draws minorCount - 1 lines between majors. Example: interval
									// 1000 and minorCount 5 place lines at +200, +400, +600 and
									// +800.
									for (int j = 1; j < snapper.getMinorCount(); j++)
									{
										double minorValue = this.getScaledValue(this.getActualMinimumValue().getTime().getTime() + (tickIndex * interval) + (j * interval) / snapper.getMinorCount(), xParams) + offset;
										this.verticalLine(minorGeometry, minorValue, viewportRect, minorLinesPathInfo);
									}
									// The guard keeps the division from running with a zero minor
									// count.
									if (snapper.getMinorCount() > 0)
									{
										this.setActualMinorIntervalInternal((long)(interval / snapper.getMinorCount()));
									}
								}
							}
						}
						// Labels are added only for ticks whose rounded pixel lies within both
						// viewport edges.
						if (categoryPixelValue >= viewportPixelLeft && categoryPixelValue <= viewportPixelRight)
						{
							double majorX = this.getActualMinimumValue().getTime().getTime() + (tickIndex * interval);
							// The tick's millisecond value is floored to a whole number before it
							// becomes a calendar for the label.
							long ticks = (long)Math.floor(majorX);
							Calendar dateValue = DateHelpers.getDate(ticks);
							Object tickLabelText = this.getLabel(dateValue);
							if (tickLabelText != null)
							{
								((List__1)this.getLabelDataContext()).addObject(tickLabelText);
								this.getLabelPositions().add(new LabelPosition(tickMajorValue));
							}
						}
					}
					tickMajorValue = nextMajorValue;
				}
			}
			// In effect this needs label settings that exist and are visible, placed inside top or
			// inside bottom, plus a crossing axis; then the viewer's panels are invalidated.
			if ((this.getLabelSettings() == null || this.getLabelSettings().getVisibility() == Visibility.VISIBLE) && this.getCrossingAxis() != null && this.getLabelSettings() != null && (this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_TOP || this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_BOTTOM))
			{
				this.getSeriesViewer().invalidatePanels();
			}
			// The collected label texts and positions are handed to the panel before rendering, so
			// both lists must stay in step.
			this.getLabelPanel().setLabelDataContext(this.getLabelDataContext());
			this.getLabelPanel().setLabelPositions(this.getLabelPositions());
			this.renderLabels();
		}
	}

	private double getUserIntervalTicks()
	{
		// ActualInterval holds the user Interval here, because initializeActualMinimumAndMaximum
		// copies it in before renderAxisOverride reads this.
		return (double)this.getActualInterval();
	}

	private long getMinorIntervalTicks()
	{
		return this.getMinorInterval();
	}

	private void setActualIntervalInternal(long ticks)
	{
		this.setActualInterval(ticks);
	}

	private void setActualMinorIntervalInternal(long ticks)
	{
		this.setActualMinorInterval(ticks);
	}
	/**
	 * Computes the actual minimum and maximum values and whether a user specified interval applies.
	 */
	public void initializeActualMinimumAndMaximum()
	{
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = !windowRect.getIsEmpty() ? this.getViewportRect() : Rect.getEmpty();
		// Without a drawable area or a date column, the range falls back to the DateHelpers
		// minimum and maximum dates.
		Calendar newActualMinimum = DateHelpers.getMinValue();
		Calendar newActualMaximum = DateHelpers.getMaxValue();
		if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getDateTimeColumn() != null)
		{
			FastItemDateTimeColumn fastDateColumn = (FastItemDateTimeColumn)Caster.dynamicCast(this.getDateTimeColumn(),FastItemDateTimeColumn.class);
			if (fastDateColumn != null)
			{
				// A cached sorted list is reused; only a FastItemDateTimeColumn supplies one, and
				// any other column kind leaves rows in stored order.
				if (this.getSortedDateTimeIndices() == null)
				{
					this.setSortedDateTimeIndices(fastDateColumn.getSortedIndices());
				}
			}
			else
			{
				this.setSortedDateTimeIndices(null);
			}
			if (this.getDateTimeColumn().getCount() > 0)
			{
				// The first and last sorted entries give the earliest and latest dates, which
				// become the data range.
				int firstIndex = (int)(this.getSortedDateTimeIndices() == null ? 0 : this.getSortedDateTimeIndices().inner[0]);
				int lastIndex = (int)(this.getSortedDateTimeIndices() == null ? this.getDateTimeColumn().getCount() - 1 : this.getSortedDateTimeIndices().inner[this.getDateTimeColumn().getCount() - 1]);
				newActualMinimum = (Calendar)this.getDateTimeColumn().getItem(firstIndex);
				newActualMaximum = (Calendar)this.getDateTimeColumn().getItem(lastIndex);
				// Reset here and recomputed below only when an Interval is set.
				this.setHasUserInterval(false);
				if (this.getCategoryMode() == CategoryMode.MODE2)
				{
					long timeSpan = newActualMaximum.getTime().getTime() - newActualMinimum.getTime().getTime();
					// MODE2 pads both ends by 1.25 times half the average item spacing. Example: a
					// 10000 ms span with 5 items gives 10000 * 1.25 / 5 / 2 = 1250 ms on each
					// side.
					long timeOffset = Math.round(timeSpan * 1.25 / cachedItemsCount / 2.0);
					// A minimum of 1 ms keeps the range from collapsing when all dates are equal.
					if (timeOffset == 0)
					{
						timeOffset = 1;
					}
					newActualMinimum = DateHelpers.getDate(newActualMinimum.getTime().getTime() - timeOffset);
					newActualMaximum = DateHelpers.getDate(newActualMaximum.getTime().getTime() + timeOffset);
				}
			}
		}
		// User bounds override the data-derived bounds, including any MODE2 padding.
		if (this.minimumValueIsSet())
		{
			newActualMinimum = this.getMinimumValue();
		}
		if (this.maximumValueIsSet())
		{
			newActualMaximum = this.getMaximumValue();
		}
		if (this.intervalIsSet())
		{
			this.setActualInterval(this.getInterval());
			long span = Math.abs(newActualMaximum.getTime().getTime() - newActualMinimum.getTime().getTime());
			// The user interval applies only when it is nonzero, the mode is not DISCRETE and the
			// interval count fits the viewport-to-window ratio. Example: a one-day span at a
			// one-hour interval gives 24 intervals, well below 800 / 1 for an 800-pixel viewport
			// and full window.
			this.setHasUserInterval( !this.actualIntervalIsEmpty() && this.getDisplayType() != TimeAxisDisplayType.DISCRETE && (!(1.0 * span / (double)this.getUserIntervalTicks() > viewportRect._width / windowRect._width)) );
		}
		else
		{
			this.setHasUserInterval(false);
		}
		// These setters notify only when the date actually changes.
		this.setActualMinimumValue(newActualMinimum);
		this.setActualMaximumValue(newActualMaximum);
	}

	private boolean intervalIsSet()
	{
		// Zero, the property default, counts as not set.
		return this.getInterval() != 0;
	}

	private boolean actualIntervalIsEmpty()
	{
		return this.getActualInterval() == 0;
	}

	private boolean minimumValueIsSet()
	{
		// Null, the default, counts as not set.
		return (Object)this.getMinimumValue() != null;
	}

	private boolean maximumValueIsSet()
	{
		return (Object)this.getMaximumValue() != null;
	}

	/**
	 * Sets the actual minimum value, raising a change notification when it differs.
	 * 
	 * @param value
	 * @return 
	 */

	public Calendar setActualMinimumValue(Calendar value)
	{
		
		// Dates are compared through DateHelpers rather than by reference, so a new calendar
		// holding the same time raises no notification.
		boolean changed = DateHelpers.areNotEqual(this._actualMinimumValue, value);		
		if (changed)
		{
			Object oldValue = this._actualMinimumValue;
			this._actualMinimumValue = value;
			this.raisePropertyChanged(ActualMinimumValuePropertyName, oldValue, value);
		}
		return value;
	}

	public Calendar getActualMinimumValue()
	{
		
		return this._actualMinimumValue;
	}

	public Calendar setActualMaximumValue(Calendar value)
	{
		
		boolean changed = DateHelpers.areNotEqual(this._actualMaximumValue, value);		
		if (changed)
		{
			Object oldValue = this._actualMaximumValue;
			this._actualMaximumValue = value;
			this.raisePropertyChanged(ActualMaximumValuePropertyName, oldValue, value);
		}
		return value;
	}

	public Calendar getActualMaximumValue()
	{
		
		return this._actualMaximumValue;
	}

	/**
	 * Whether the time axis has a user specified interval.
	 * 
	 * @param value
	 * @return 
	 */
	public boolean setHasUserInterval(boolean value)
	{
		this._hasUserInterval = value;
		return value;
	}

	public boolean getHasUserInterval()
	{
		return this._hasUserInterval;
	}

	/**
	 * Gets the scaled value.
	 * 
	 * @param unscaledValue
	 * @param scalerParams
	 * @return 
	 */
	public double getScaledValue(double unscaledValue, ScalerParamsImplementation scalerParams)
	{
		// With an effective viewport, the value is first scaled into it over a unit window, then
		// turned into a fraction of the viewport, then mapped through the zoom window.
		if (!scalerParams.effectiveViewportRect.getIsEmpty())
		{
			double scaledValue = this.getScaledValueHelper(unscaledValue, NumericScaler.unitRect, scalerParams.effectiveViewportRect, Rect.getEmpty());
			scaledValue = (scaledValue - scalerParams.viewportRect._left) / scalerParams.viewportRect._width;
			scaledValue = scalerParams.viewportRect._left + scalerParams.viewportRect._width * (scaledValue - scalerParams.windowRect._left) / scalerParams.windowRect._width;
			return scaledValue;
		}
		return this.getScaledValueHelper(unscaledValue, scalerParams.windowRect, scalerParams.viewportRect, scalerParams.effectiveViewportRect);
	}

	private double getScaledValueHelper(double unscaledValue, Rect windowRect,
		Rect viewportRect, Rect effectiveViewportRect)
	{
		double scaledValue;
		double offset;
		// With equal bounds the fraction is set to -1, placing the value left of the viewport
		// instead of dividing by zero.
		if (DateHelpers.areEqual(this.getActualMaximumValue(), this.getActualMinimumValue()))
		{
			scaledValue = -1.0;
		}
		else
		{
			// Example: min 1000, max 5000 and value 2000 give fraction 0.25; with viewport left 0,
			// width 800 and window left 0, width 1, the result is pixel 200.
			scaledValue = (unscaledValue - this.getActualMinimumValue().getTime().getTime()) / (this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime());
		}
		offset = 0.0;
		if (this.getCategoryMode() == CategoryMode.MODE2)
		{
			// In MODE2 the result moves left by half a category, or right when inverted.
			offset = this.getGroupCenter(0, windowRect, viewportRect, effectiveViewportRect);
		}
		if (this.getIsInverted())
		{
			// Inversion mirrors the fraction, so the earliest date maps to the right edge.
			scaledValue = 1 - scaledValue;
			offset = -offset;
		}
		return viewportRect._left + viewportRect._width * (scaledValue - windowRect._left) / windowRect._width - offset;
	}

	/**
	 * Same mapping as getScaledValueHelper but without the category-mode offset.
	 */
	private double getScaledValueHelper1(double unscaledValue, Rect windowRect,
		Rect viewportRect)
	{
		double scaledValue;
		double offset;
		if (DateHelpers.areEqual(this.getActualMaximumValue(), this.getActualMinimumValue()))
		{
			scaledValue = -1.0;
		}
		else
		{
			scaledValue = (unscaledValue - this.getActualMinimumValue().getTime().getTime()) / (this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime());
		}
		offset = 0.0;
		if (this.getIsInverted())
		{
			scaledValue = 1 - scaledValue;
			offset = -offset;
		}
		return viewportRect._left + viewportRect._width * (scaledValue - windowRect._left) / windowRect._width - offset;
	}


	/**
	 * Gets the unscaled value.
	 * 
	 * @param scaledValue
	 * @param scalerParams
	 * @return 
	 */
	public double getUnscaledValue(double scaledValue, ScalerParamsImplementation scalerParams)
	{
		if (!scalerParams.effectiveViewportRect.getIsEmpty())
		{
			// Undoes the mapping steps of getScaledValue in reverse order: window, then viewport
			// pixels, then the effective viewport over a unit rect.
			double unscaledValue = scalerParams.windowRect._left + scalerParams.windowRect._width * (scaledValue - scalerParams.viewportRect._left) / scalerParams.viewportRect._width;
			unscaledValue = unscaledValue * scalerParams.viewportRect._width + scalerParams.viewportRect._left;
			unscaledValue = this.getUnscaledValue(unscaledValue, NumericScaler.unitRect, scalerParams.effectiveViewportRect, this.getCategoryMode());
			return unscaledValue;
		}
		return this.getUnscaledValue(scaledValue, scalerParams.windowRect, scalerParams.viewportRect, this.getCategoryMode());
	}

	public double getUnscaledValue(double scaledValue, Rect windowRect,
		Rect viewportRect, CategoryMode categoryMode)
	{
		// Converts a pixel to a window fraction, mirrors it when inverted, then interpolates
		// between the actual bounds.
		double unscaledValue = windowRect._left + windowRect._width * (scaledValue - viewportRect._left) / viewportRect._width;
		if (this.getIsInverted())
		{
			unscaledValue = 1 - unscaledValue;
		}
		// The result is floored to whole milliseconds. Example: fraction 0.25 over bounds 1000 to
		// 5000 gives 2000.
		return (long)Math.floor(this.getActualMinimumValue().getTime().getTime() + unscaledValue * (this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime()));
	}

	/// <summary>
	/// Get DateTime value from index.
	/// </summary>
	/// <param name="index"></param>
	/// <returns></returns>
	private Calendar getDate(int index)
	{
		// Returns the DateHelpers minimum date when no column is registered; otherwise index is a
		// raw row.
		return this.getDateTimeColumn() == null ? DateHelpers.getMinValue() : (Calendar)this.getDateTimeColumn().getItem(index);
	}

	/// <summary>
	/// Scroll the data range into view by setting the 
	/// <see cref="SeriesViewer"/>
	/// &#39;s window rectangle.
	/// </summary>
	/// <param name="minimum">The minimum data value.</param>
	/// <param name="maximum">The maximum data value.</param>
	public void scrollIntoView(Calendar minimum, Calendar maximum)
	{
		// A reversed range and an empty items source both leave the window unchanged.
		if (DateHelpers.greaterThan(minimum, maximum))
		{
			return;
		}
		if (this.getFastItemsSource() == null || this.getFastItemsSource().getCount() == 0)
		{
			return;
		}
		// Bounds become fractions of the actual range. Example: actual 0 to 10000 and a request
		// for 2500 to 5000 give window left 0.25 and width 0.25, while the vertical window is
		// kept.
		double proportionMin = ((double)minimum.getTime().getTime() - this.getActualMinimumValue().getTime().getTime()) / (this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime());
		double proprotionMax = ((double)maximum.getTime().getTime() - this.getActualMinimumValue().getTime().getTime()) / (this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime());
		this.getSeriesViewer().setWindowRect(new Rect(proportionMin, this.getSeriesViewer().getWindowRect()._y, proprotionMax - proportionMin, this.getSeriesViewer().getWindowRect()._height));
	}
	
	public static DependencyProperty dateTimeMemberPathProperty = DependencyProperty.register("DateTimeMemberPath", String.class, CategoryDateTimeXAxisImplementation.class,
		new PropertyMetadata((String)null, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			CategoryDateTimeXAxisImplementation axis = (CategoryDateTimeXAxisImplementation)sender;
			// The name raised here is the one propertyUpdatedOverride matches to swap the
			// registered column.
			axis.raisePropertyChanged(DateTimeMemberPathPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	private final static String DateTimeMemberPathPropertyName = "DateTimeMemberPath";
	
	public String setDateTimeMemberPath(String value)
	{
		this.setValue(CategoryDateTimeXAxisImplementation.dateTimeMemberPathProperty, value);
		return value;
	}
	
	public String getDateTimeMemberPath()
	{
		return (String)this.getValue(CategoryDateTimeXAxisImplementation.dateTimeMemberPathProperty);
	}
	
	private IFastItemColumn__1<Calendar> dateTimeColumn;
	
	/**
	 * Sets the column of date/time values obtained from the fast items source.
	 * 
	 * @return 
	 */
	private IFastItemColumn__1<Calendar> setDateTimeColumn(IFastItemColumn__1<Calendar> value)
	{
		// Columns are compared by reference; a change is raised only for a different column
		// object.
		if (this.dateTimeColumn != value)
		{
			IFastItemColumn__1<Calendar> oldDateTimeColumn = this.dateTimeColumn;
			this.dateTimeColumn = value;
			this.raisePropertyChanged(DateTimeColumnPropertyName, oldDateTimeColumn, this.dateTimeColumn);
		}
		return value;
	}
	
	public IFastItemColumn__1<Calendar> getDateTimeColumn()
	{
		return this.dateTimeColumn;
	}
	
	public static final String DateTimeColumnPropertyName = "DateTimeColumn";
	
	/**
	   * Registers a date/time column for the given member path with the fast items source.
	   * 
	   * @param memberPath
	   */
	protected IFastItemColumn__1<Calendar> registerDateTimeColumn(String memberPath)
	{
		// Requires a non-null fast items source, which each caller checks or has just received.
		return this.getFastItemsSource().registerColumnDateTime(memberPath);
	}

	/**
	 * Called when a property has been updated.
	 * 
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName,
		Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		Object tempVar = propertyName;
		if ("FastItemsSource".equals(tempVar))
		{
			// On the old source the date column is deregistered and cleared, and a wrapper built
			// like the one combined below is passed to remove to unsubscribe.
			IFastItemsSource oldFastItemsSource = (IFastItemsSource)Caster.dynamicCast(oldValue, IFastItemsSource.class);
			if (oldFastItemsSource != null)
			{
				oldFastItemsSource.deregisterColumn(this.getDateTimeColumn());
				this.setDateTimeColumn(null);
				oldFastItemsSource.setEvent((EventHandler__1)FunctionDelegate.remove(oldFastItemsSource.getEvent(),
					new EventHandler__1<FastItemsSourceEventArgs>(this, "Lorvotor.Controls.Charts.CategoryDateTimeXAxis.fastItemsSource_Event")
					{
						public void invoke(Object sender, FastItemsSourceEventArgs e)
						{
							fastItemsSource_Event(sender, e);
						}
					}));
			}
			IFastItemsSource newFastItemsSource = (IFastItemsSource)Caster.dynamicCast(newValue, IFastItemsSource.class);
			if (newFastItemsSource != null)
			{
				// The cache belongs to the old column, so it is cleared before the new source's
				// column is registered.
				this.setSortedDateTimeIndices(null);
				this.setDateTimeColumn(this.registerDateTimeColumn(this.getDateTimeMemberPath()));
				newFastItemsSource.setEvent((EventHandler__1)FunctionDelegate.combine(newFastItemsSource.getEvent(),
					new EventHandler__1<FastItemsSourceEventArgs>(this, "Lorvotor.Controls.Charts.CategoryDateTimeXAxis.fastItemsSource_Event")
					{
						public void invoke(Object sender, FastItemsSourceEventArgs e)
						{
							fastItemsSource_Event(sender, e);
						}
					}));
			}
			// The axis and series both re-render, because the data behind the range has changed.
			this.renderAxisAndSeries(false);
		}
		else if (DateTimeMemberPathPropertyName.equals(tempVar))
		{
			// Only a bound source needs its column swapped; the cache is reset because its indices
			// refer to the old column. This branch does not re-render.
			if (this.getFastItemsSource() != null)
			{
				this.getFastItemsSource().deregisterColumn(this.getDateTimeColumn());
				this.setDateTimeColumn(this.registerDateTimeColumn(this.getDateTimeMemberPath()));
				this.setSortedDateTimeIndices(null);
			}
		}
		else if (DisplayTypePropertyName.equals(tempVar))
		{
			this.setMustInvalidateLabels(true);
			// Discrete labels follow item dates, so the panel is told they may be unevenly spaced.
			this.getLabelPanel().setAreLabelsUnevenlySpaced(this.getDisplayType() == TimeAxisDisplayType.DISCRETE);
			this.renderAxis(false);
		}
		else if (MinimumValuePropertyName.equals(tempVar))
		{
			// The range is updated before rendering so the new bound takes effect.
			this.updateRange();
			this.renderAxisAndSeries(false);
		}
		else if (MaximumValuePropertyName.equals(tempVar))
		{
			this.updateRange();
			this.renderAxisAndSeries(false);
		}
		else if (IntervalPropertyName.equals(tempVar))
		{
			this.setMustInvalidateLabels(true);
			// A new interval changes only tick spacing, so only the axis re-renders.
			this.renderAxis(false);
		}
	}

	private void fastItemsSource_Event(Object sender, FastItemsSourceEventArgs e)
	{
		// Any items-source event may reorder or change dates, so the sorted order is dropped and
		// rebuilt on next use.
		this.setSortedDateTimeIndices(null);
	}

	/**
	 * Renders the series as well as the axis.
	 * 
	 * @param animate Whether to animate the render.
	 */
	private void renderAxisAndSeries(boolean animate)
	{
		// The axis renders first so the series scale against the updated range; series are skipped
		// when there is no items source.
		this.renderAxisOverride(animate);
		if (this.getFastItemsSource() == null)
		{
			return;
		}
		
		IEnumerator__1<SeriesImplementation> en = this.directSeries().getEnumerator();
		while (en.moveNext())
		{
			SeriesImplementation currentSeries = en.getCurrent();
			currentSeries.renderSeries(animate);
		}
	}

	/**
	 * Updates the range for the axes.
	 */
	public boolean updateRangeOverride() 
	{
		// Old bounds are read before recomputing; the method always raises a range change and
		// returns true, even when nothing changed.
		long oldMin = this.getActualMinimumValue().getTime().getTime();
		long oldMax =  this.getActualMaximumValue().getTime().getTime();
		this.initializeActualMinimumAndMaximum();
		// After initialization a set user bound equals the actual bound, so both branches report
		// the bound in effect.
		long newMin = !this.minimumValueIsSet() ? this.getActualMinimumValue().getTime().getTime() : this.getMinimumValue().getTime().getTime();
		long newMax = !this.maximumValueIsSet() ? this.getActualMaximumValue().getTime().getTime() : this.getMaximumValue().getTime().getTime();
		AxisRangeChangedEventArgs ea = new AxisRangeChangedEventArgs(oldMin, newMin, oldMax, newMax);
		this.raiseRangeChanged(ea);
		return true;
	}

	public IntList getSortedIndices()
	{
		// The sorted list is rebuilt lazily and stays null for a column that is not a
		// FastItemDateTimeColumn.
		if (this.getSortedDateTimeIndices() == null)
		{
			FastItemDateTimeColumn fastDateColumn = (FastItemDateTimeColumn)Caster.dynamicCast(this.getDateTimeColumn(),FastItemDateTimeColumn .class);
			if (fastDateColumn != null)
			{
				this.setSortedDateTimeIndices(fastDateColumn.getSortedIndices());
			}
			else
			{
				this.setSortedDateTimeIndices(null);
			}
		}
		return this.getSortedDateTimeIndices();
	}

	public int getFirstVisibleIndex(Rect windowRect, Rect viewportRect,
		Rect effectiveViewportRect, Rect contentViewport)
	{
		double x0;
		
		Rect resolvedViewportRect = contentViewport;
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewportRect);
		if (this.getIsInverted())
		{
			this.getUnscaledValue(resolvedViewportRect._left, xParams);
			// When inverted, the right pixel maps to the earliest visible time, so it gives the
			// left threshold.
			x0 = this.getUnscaledValue(resolvedViewportRect._right, xParams);
		}
		else
		{
			x0 = this.getUnscaledValue(resolvedViewportRect._left, xParams);
			this.getUnscaledValue(resolvedViewportRect._right, xParams);
		}
		int result = 0;
		// Stops at the first date not before the threshold, keeping the last item before it so one
		// item beyond the edge is drawn. Example: dates 0, 1000, 2000, 3000 and threshold 1500
		// give 1.
		for (int i = 0; i < this.getSortedDateTimeIndices().getCount() && this.getDateTimeColumn() != null; i++)
		{
			Calendar currentDateTime = (Calendar)this.getDateTimeColumn().getItem(this.getSortedDateTimeIndices().inner[i]);
			if (currentDateTime.getTime().getTime() >= x0)
			{
				break;
			}
			result = i;
		}
		return result;
	}

	public int getLastVisibleIndex(Rect windowRect, Rect viewportRect,
		Rect effectiveViewportRect, Rect contentViewport)
	{
		double x1;
		
		Rect resolvedViewportRect = contentViewport;
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewportRect);
		if (this.getIsInverted())
		{
			// When inverted, the left pixel maps to the latest visible time.
			x1 = this.getUnscaledValue(resolvedViewportRect._left, xParams);
			this.getUnscaledValue(resolvedViewportRect._right, xParams);
		}
		else
		{
			this.getUnscaledValue(resolvedViewportRect._left, xParams);
			x1 = this.getUnscaledValue(resolvedViewportRect._right, xParams);
		}
		int last = (int)(this.getSortedDateTimeIndices().getCount() - 1);
		int result = last;
		// Walks backward while dates are at or past the threshold; the result is one past the
		// earliest such item, capped at the end. Example: dates 0, 1000, 2000, 3000 and threshold
		// 500 give 2.
		for (int i = last; i >= 0 && this.getDateTimeColumn() != null && this.getSortedDateTimeIndices().getCount() > i; i--)
		{
			
			int sortedIndex = this.getSortedDateTimeIndices().inner[i];
			// Stops if a sorted entry points past the column's current count.
			if (sortedIndex >= this.getDateTimeColumn().getCount())
			{
				break;
			}
			Calendar currentDateTime =(Calendar)this.getDateTimeColumn().getItem(sortedIndex);
			if (currentDateTime.getTime().getTime() < x1)
			{
				break;
			}
			result = Math.min(i + 1, this.getSortedDateTimeIndices().getCount() - 1);
		}
		return result;
	}

	public double getUnscaledValueAt(int index)
	{
		if (this.getDateTimeColumn() == null)
		{
			return Double.NaN;
		}
		
		// Index is a raw row; the returned value is the date in milliseconds as a double.
		Calendar date = (Calendar)dateTimeColumn.getItem(index);
		long ticks = date.getTime().getTime();
		double ticksAsDouble = (double)ticks;
		return ticksAsDouble;
	}

	public double getExactUnsortedIndexClosestToUnscaledValue(double unscaledValue)
	{
		ISortingAxis sorting = this;
		if (sorting.getSortedIndices() == null)
		{
			return -1;
		}
		// The view presents the column in sorted order, so positions below are sorted positions.
		SortedListView__1<Calendar> view = new SortedListView__1<Calendar>(new TypeInfo( Calendar.class), this.getDateTimeColumn(), ListCaster.toIListInt( sorting.getSortedIndices()));
		Calendar target = DateHelpers.getDate((long)unscaledValue);
		int res = this.getSearchResult(unscaledValue, target, view);
		if (res >= 0 && res < sorting.getSortedIndices().getCount() && res - 1 >= 0 && res - 1 < sorting.getSortedIndices().getCount())
		{
			// The target is interpolated between its two neighbours. Example: neighbours 1000 and
			// 3000 and target 1500 give 500 and 1500, so the result is prev + 0.25.
			long diff1 = target.getTime().getTime() - view.getItem(res - 1).getTime().getTime();
			long diff2 = view.getItem(res).getTime().getTime() - target.getTime().getTime();
			int prev = res - 1;
			int next = res;
			if (prev < 0 && next >= 0)
			{
				return next;
			}
			else if (next > sorting.getSortedIndices().getCount() - 1 && prev < sorting.getSortedIndices().getCount())
			{
				return prev;
			}
			else if (prev < 0 && next < 0)
			{
				return -1;
			}
			else if (prev > sorting.getSortedIndices().getCount() - 1 && next > sorting.getSortedIndices().getCount() - 1)
			{
				return -1;
			}
			double proportion = (double)diff1 / (double)(diff1 + diff2);
			// If both neighbours equal the target, the proportion is 0/0 and is set to 0.
			if (Double.isNaN(proportion))
			{
				proportion = 0;
			}
			return prev + proportion;
		}
		else if (res >= 0 && res < sorting.getSortedIndices().getCount())
		{
			return res;
		}
		return -1;
	}
	
	class SearchClosure {
		/**
		 * Holds the target for the anonymous comparator.
		 */
		public Calendar target;
	}
	private int getSearchResult(double unscaledValue, final Calendar target,
		SortedListView__1<Calendar> view)
	{
		final SearchClosure closure = new SearchClosure();
		closure.target = target;
		ISortingAxis sorting = this;
		if (this.getDateTimeColumn() == null || sorting.getSortedIndices() == null)
		{
			return -1;
		}
		int res = -1;
		// The comparator is negative when the target comes before the item; a negative search
		// result is decoded with ~ as the insertion point.
		int result = ArrayUtil.binarySearch(new TypeInfo( Calendar.class), view, new Func__2<Calendar, Integer>() {
			public Integer invoke(Calendar item) {
				if (DateHelpers.lessThan(closure.target, item))
				{
					return -1;
				}
				else if (DateHelpers.greaterThan(closure.target, item))
				{
					return 1;
				}
				return 0;
			}
		});
		if (result >= 0)
		{
			res = result;
		}
		else
		{
			res = ~result;
		}
		// step back to the first of any equal dates
		for (; res >= 0 && res < view.getCount() && res - 1 >= 0 && DateHelpers.areEqual(view.getItem(res), view.getItem(res - 1)); res--);
		return res;
	}
	
	/**
	 * Returns the raw row of the nearest date, or -1 when nothing lies near.
	 */
	public int getIndexClosestToUnscaledValue(double unscaledValue)
	{
		ISortingAxis sorting = this;
		if (sorting.getSortedIndices() == null)
		{
			return -1;
		}
		SortedListView__1<Calendar> view = new SortedListView__1<Calendar>(new TypeInfo( Calendar.class), this.getDateTimeColumn(), ListCaster.toIListInt( sorting.getSortedIndices()));
		Calendar target = DateHelpers.getDate((long)unscaledValue);
		int res = this.getSearchResult(unscaledValue, target, view);
		Rect effectiveViewportRect = this.getCurrentEffectiveViewport();
		if (res >= 0 && res < sorting.getSortedIndices().getCount() && res - 1 >= 0 && res - 1 < sorting.getSortedIndices().getCount())
		{
			long diff1 = DateHelpers.subtract(target, view.getItem(res - 1));
			long diff2 = DateHelpers.subtract(view.getItem(res), target);
			// Picks the nearer neighbour, with ties going to the later one. Example: neighbours
			// 1000 and 3000 and target 1900 give 900 and 1100, so the earlier one is chosen.
			if (diff1 < diff2)
			{
				res--;
			}
		}
		if (res >= 0 && res < sorting.getSortedIndices().getCount())
		{
			return sorting.getSortedIndices().inner[res];
		}
		else if (res == sorting.getSortedIndices().getCount() && this.getSeriesViewer() != null && Math.abs(this.getScaledValue(unscaledValue, new ScalerParamsImplementation(this.getSeriesViewer().getActualWindowRect(), this.getViewportRect(), this.getIsInverted(),effectiveViewportRect)) - this.getViewportRect()._right) < 2)
		{
			return res - 1;
		}
		else if (res == -1 && this.getSeriesViewer() != null && Math.abs(this.getScaledValue(unscaledValue, new ScalerParamsImplementation(this.getSeriesViewer().getActualWindowRect(), this.getViewportRect(), this.getIsInverted(),effectiveViewportRect)) - this.getViewportRect()._left) < 2)
		{
			return 0;
		}
		return -1;
	}
	
	public void notifyDataChanged()
	{
		// Data changes invalidate the sorted order before the axis re-renders.
		this.setSortedDateTimeIndices(null);
		this.renderAxis();
	}
	
		/**
	 * Gets the axis orientation.
	 */	
	
	public AxisOrientation getOrientation() {
		return AxisOrientation.HORIZONTAL;
	}
}
