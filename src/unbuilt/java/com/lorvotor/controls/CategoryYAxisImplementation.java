/*
 * Turns category indices into vertical pixel positions and back, sizes categories and bar groups
 * along the vertical axis, and draws the axis line, strips, major and minor lines and category
 * labels. The two conversions share one rule. The unit range is divided evenly among
 * cachedItemsCount items, or one fewer in MODE0, and flipped unless the axis is inverted. The
 * ScalerParamsImplementation overloads add an extra step when an effective viewport is set.
 * renderAxisOverride uses these conversions with a LinearCategorySnapper to choose which indices
 * get lines and labels, then records ActualInterval and ActualMinorInterval. Changing Interval or
 * MinorInterval redraws the axis, and updateRangeOverride keeps ActualMaximum equal to the item
 * count.
 */
package com.lorvotor.controls;

class CategoryYAxisImplementation extends CategoryAxisBaseImplementation
{
	/**
	 * Typed reference to the view, filled by onViewCreated and null before that.
	 */
	private CategoryYAxisView _yView;

	@Override
	public AxisView createView()
	{
		return new CategoryYAxisView(this);
	}

	@Override
	public void onViewCreated(AxisView view)
	{
		// The base class handles the view first; the cast succeeds for views built by createView.
		super.onViewCreated(view);

		this.setYView((CategoryYAxisView) view);
	}

	public CategoryYAxisView setYView(CategoryYAxisView value)
	{
		_yView = value;

		return value;
	}
	public CategoryYAxisView getYView()
	{
		return _yView;
	}

	@Override
	public boolean getIsVertical()
	{
		return true;
	}

	@Override
	public Rect getCategoryBoundingBox(Point position, boolean forDrawing, double categorySize)
	{
		return this.getCategoryBoundingBoxHelper(position, forDrawing, categorySize, true);
	}

	public CategoryYAxisImplementation()
	{
		// Starts empty; renderAxisOverride clears it and refills it with the pixel position of
		// each major line it draws.
		this.setMajorLinePositions(new DoubleList());

		this.setDefaultStyleKey(CategoryYAxisImplementation.class);
	}

	/**
	 * Interval defaults to NaN and is passed to LinearCategorySnapper as the requested interval;
	 * any change raises Interval through raisePropertyChanged and redraws the axis without
	 * animation.
	 */
	public static DependencyProperty intervalProperty = DependencyProperty.register("Interval", Double.class, CategoryYAxisImplementation.class,
		new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback()
	{

		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			 ((CategoryYAxisImplementation)sender).raisePropertyChanged("Interval", e.getOldValue(), e.getNewValue());
			 ((CategoryYAxisImplementation)sender).renderAxis(false);
		}
	}));
/** #region DP for Interval */

	public double setInterval(double value)
	{
		this.setValue(intervalProperty, value);

		return value;
	}

	public double getInterval()
	{
		return (Double)this.getValue(intervalProperty);
	}

	private double actualInterval;
/** #endregion */

/** #region ActualInterval property */

	public final static String ActualIntervalPropertyName = "ActualInterval";
	/**
	 * Raises ActualInterval only when the value differs; because NaN never equals itself,
	 * assigning NaN raises the event on every call.
	 */
	public double setActualInterval(double value)
	{
		if (this.getActualInterval() != value)
		{
			double oldValue = actualInterval;
			actualInterval = value;
			raisePropertyChanged(ActualIntervalPropertyName, oldValue, this.getActualInterval());
		}

		return value;
	}
	public double getActualInterval()
	{
		return actualInterval;
	}
/** #endregion */

	private static final String IntervalPropertyName = "Interval";

	/**
	 * Same pattern as Interval: NaN by default, and a change raises MinorInterval and redraws
	 * without animation. renderAxisOverride uses it only when it lies strictly between zero and
	 * the snapped major interval.
	 */
	public static DependencyProperty minorIntervalProperty = DependencyProperty.register("MinorInterval", Double.class, CategoryYAxisImplementation.class,
		new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback()
	{
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
				((CategoryYAxisImplementation)Caster.dynamicCast(sender, CategoryYAxisImplementation.class)).raisePropertyChanged("MinorInterval", e.getOldValue(), e.getNewValue());
				((CategoryYAxisImplementation)Caster.dynamicCast(sender, CategoryYAxisImplementation.class)).renderAxis(false);
		}
	}));
/** #region DP for MinorInterval */

	public double setMinorInterval(double value)
	{
		this.setValue(minorIntervalProperty, value);

		return value;
	}

	public double getMinorInterval()
	{
		return (Double)this.getValue(minorIntervalProperty);
	}

	private double actualMinorInterval;
/** #endregion */

/** #region ActualMinorInterval property */

	public final static String ActualMinorIntervalPropertyName = "ActualMinorInterval";

	/**
	 * Like setActualInterval, raises ActualMinorInterval only when the stored value changes.
	 */
	public double setActualMinorInterval(double value)
	{
		if (this.getActualMinorInterval() != value)
		{
			double oldValue = this.actualMinorInterval;
			this.actualMinorInterval = value;
			raisePropertyChanged(ActualMinorIntervalPropertyName, oldValue, this.getActualMinorInterval());
		}

		return value;
	}

	public double getActualMinorInterval()
	{
		return this.actualMinorInterval;
	}
	/** #endregion */

	private static final String MinorIntervalPropertyName = "MinorInterval";

	/**
	 * Both limits start at 1; updateRangeOverride keeps ActualMaximum equal to the item count, and
	 * these setters raise no event themselves.
	 */
	private int _actualMinimum = 1;
	public int setActualMinimum(int value)
	{
		_actualMinimum = value;

		return value;
	}
	public int getActualMinimum()
	{
		return _actualMinimum;
	}

	private int _actualMaximum = 1;
	public int setActualMaximum(int value)
	{
		_actualMaximum = value;

		return value;
	}
	public int getActualMaximum()
	{
		return _actualMaximum;
	}

	@Override
	public double getScaledValue(double unscaledValue, ScalerParamsImplementation p)
	{
		// With an effective viewport, the index is placed on the unit window inside the effective
		// viewport, expressed as a fraction of viewport height, then zoomed by the window.
		// Example, not inverted: 4 items, index 1, viewport and effective viewport top 0 height
		// 200, window top 0.25 height 0.5: helper gives 150, fraction 0.75, result
		// 200*(0.75-0.25)/0.5 = 200.
		if (!p.effectiveViewportRect.getIsEmpty())
		{
			double scaledValue = this.getScaledValueHelper(unscaledValue, NumericScaler.unitRect, p.effectiveViewportRect);

			scaledValue = (scaledValue - p.viewportRect._top) / p.viewportRect._height;
			scaledValue = p.viewportRect._top + p.viewportRect._height * (scaledValue - p.windowRect._top) / p.windowRect._height;

			return scaledValue;
		}
		else
		{
			return this.getScaledValueHelper(unscaledValue, p.windowRect, p.viewportRect);
		}
	}

	private double getScaledValueHelper(double unscaledValue, Rect windowRect, Rect viewportRect)
	{
		// MODE0 spreads the unit range over count minus one gaps, so the first and last items land
		// on the ends; other modes divide by the count, giving item i the band from i to i+1. A
		// negative result from an empty source is clamped to zero.
		int itemCount = (this.getCategoryMode() == CategoryMode.MODE0) ? cachedItemsCount - 1 : cachedItemsCount;

		if (itemCount < 0)
		{
			itemCount = 0;
		}

		// A zero count puts every value at the middle, 0.5. Example: 5 items outside MODE0, index
		// 2 gives 0.4.
		double scaledValue = (itemCount >= 1) ? unscaledValue / itemCount : ((itemCount == 0) ? 0.5 : Double.NaN);

		if (!this.getIsInvertedCached())
		{
			// Without inversion the fraction is flipped so higher indices rise toward the top.
			// Continuing the example: 0.4 becomes 0.6, and with a unit window and a viewport of
			// top 100, height 200 the result is 220.
			scaledValue = 1.0 - scaledValue;
		}

		// now take into account window
		scaledValue = viewportRect._top + viewportRect._height * (scaledValue - windowRect._top) / windowRect._height;
		return scaledValue;
	}

	@Override
	public double getUnscaledValue(double scaledValue, ScalerParamsImplementation p)
	{
		if (!p.effectiveViewportRect.getIsEmpty())
		{
			// Reverses the window zoom and scales back into viewport pixels, then the
			// four-argument overload removes the effective viewport using the unit window. This
			// overload uses the axis's own category mode.
			double unscaledValue = p.windowRect._top + p.windowRect._height * (scaledValue- p.viewportRect._top) / p.viewportRect._height;

			unscaledValue = unscaledValue * p.viewportRect._height + p.viewportRect._top;
			unscaledValue = this.getUnscaledValue(unscaledValue, NumericScaler.unitRect, p.effectiveViewportRect, this.getCategoryMode());

			return unscaledValue;
		}
		else
		{
			return this.getUnscaledValue(scaledValue, p.windowRect, p.viewportRect, this.getCategoryMode());
		}
	}

	@Override
	public double getUnscaledValue(double scaledValue, ScalerParamsImplementation p, CategoryMode categoryMode)
	{
		if (!p.effectiveViewportRect.getIsEmpty())
		{
			// Same steps as the overload above, but with the category mode supplied by the caller.
			double unscaledValue = p.windowRect._top + p.windowRect._height * (scaledValue - p.viewportRect._top) / p.viewportRect._height;

			unscaledValue = unscaledValue * p.viewportRect._height + p.viewportRect._top;
			unscaledValue = this.getUnscaledValue(unscaledValue, NumericScaler.unitRect, p.effectiveViewportRect, categoryMode);

			return unscaledValue;
		}
		else
		{
			return this.getUnscaledValue(scaledValue, p.windowRect, p.viewportRect, categoryMode);
		}
	}

	@Override
	public double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, CategoryMode categoryMode)
	{
		// Inverse of getScaledValueHelper: undo the window, undo the flip, multiply by the same
		// item count. Example: 220 with a unit window and viewport top 100, height 200 gives 0.6,
		// flipped 0.4, times 5 items is index 2.
		double unscaledValue = windowRect._top + (scaledValue - viewportRect._top) * windowRect._height / viewportRect._height;

		if (!this.getIsInvertedCached())
		{
			unscaledValue = 1.0 - unscaledValue;
		}

		// Uses the mode passed in, not the axis's own, so callers can convert positions for a
		// different category mode.
		int itemCount = (categoryMode == CategoryMode.MODE0) ? cachedItemsCount - 1 : cachedItemsCount;

		if (itemCount < 0)
		{
			itemCount = 0;
		}

		return unscaledValue * itemCount;
	}

	public void scrollRangeIntoView(double minimum, double maximum)
	{
		// Without numeric bounds or items there is nothing to show, and this check also keeps the
		// divisions below from dividing by zero.
		if (Double.isNaN(minimum) || Double.isNaN(maximum) || this.getFastItemsSource() == null || this.getFastItemsSource().getCount() == 0)
		{
			return;
		}

		// Bounds become fractions of the item count. Example: 10 items, minimum 2, maximum 5 gives
		// window top 0.5 and height 0.3. The top is 1 minus the upper fraction because higher
		// indices sit higher; the window's x and width are kept.
		double proportionMin = minimum / this.getFastItemsSource().getCount();
		double proportionMax = maximum / this.getFastItemsSource().getCount();

		this.getSeriesViewer().setWindowRect(new Rect(this.getSeriesViewer().getWindowRect()._x, 1 - proportionMax, this.getSeriesViewer().getWindowRect()._width, proportionMax - proportionMin));
	}

	@Override
	public AxisLabelPanelBase createLabelPanel()
	{
		return new VerticalAxisLabelPanel();
	}

	@Override
	public double getAxisInterval()
	{
		return this.getInterval();
	}

	@Override
	public double getCategorySize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		Rect safeViewport = this.getInitialSafeViewport(viewportRect, effectiveViewportRect);

		// Pixels per category: safe viewport height over the item count times the window height.
		// Example: 200 px, 10 items, window height 0.5 gives 40 px.
		return safeViewport._height / (this.cachedItemsCount * windowRect._height);
	}

	@Override
	public double getGroupSize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		double gap = 0.0;

		// If gap is not NaN.
		if (!Double.isNaN(this.getGap()))
		{
			// Gap is clamped to 0..1, while overlap below is only capped at 1; a NaN setting
			// counts as zero.
			gap = MathUtil.clamp(this.getGap(), 0.0, 1.0);
		}

		double overlap = 0.0;

		// If overlap is not NaN.
		if (!Double.isNaN(this.getOverlap()))
		{
			overlap = Math.min(this.getOverlap(), 1.0);
		}

		// get total percentage to be rendered in the category space (0 to 100%)
		// modify the percentage depending on if any gap should be applied,
		// where gap takes up 50% at most (25% on either side)
		double categorySpace = 1.0 - (0.5 * gap);

		// Get the group size.
		double ret = (this.getCategorySize(windowRect, viewportRect, effectiveViewportRect) * categorySpace) / (this.getMode2GroupCount() - ((this.getMode2GroupCount() - 1) * overlap));
		// Example: category size 40, gap 0.5 (space 0.75), three groups with no overlap gives
		// 40*0.75/3 = 10; an overlap of 1 makes the divisor 1, so every group spans the whole
		// space.
		return ret;
	}

	@Override
	public double getGroupCenter(int groupIndex, Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		// With one group or none, the group sits in the middle of the category.
		double groupCenter = 0.5;

		// If the group count is greater than one.
		if (this.getMode2GroupCount() > 1)
		{
			// Example: gap 0.5, three groups, no overlap: space 0.75, width 0.25, separation 0.25,
			// so groups 0, 1 and 2 centre at 0.25, 0.5 and 0.75 of the category before multiplying
			// by the category size.
			double gap = 0.0;

			// If gap is not NaN.
			if (!Double.isNaN(this.getGap()))
			{
				gap = MathUtil.clamp(this.getGap(), 0.0, 1.0);
			}

			double overlap = 0.0;

			// If overlap is not NaN.
			if (!Double.isNaN(this.getOverlap()))
			{
				overlap = Math.min(this.getOverlap(), 1.0);
			}

			// Get the portion of the category size used by the groups.
			// modify the percentage depending on if any gap should be applied,
			// Where gap takes up half of the space, category always 50%+
			double categorySpace = 1.0 - (0.5 * gap);

			// get the group width
			double groupWidth = categorySpace / (this.getMode2GroupCount() - ((this.getMode2GroupCount() - 1) * overlap));

			// Get the separation between groups.
			double groupSep = (categorySpace - groupWidth) / (this.getMode2GroupCount() - 1);

			// get the group center
			groupCenter = (0.25 * gap) + (0.5 * groupWidth) + (groupIndex * groupSep);
		}

		// Get the group center.
		return this.getCategorySize(windowRect, viewportRect, effectiveViewportRect) * groupCenter;
	}

	public void scrollIntoView(Object item)
	{
		// A missing viewer gives an empty window, which forces index -1 and a NaN position, so the
		// check below returns before the viewer is used.
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = this.getViewportRect();
		Rect unitRect = new Rect(0, 0, 1, 1);
		Rect effectiveViewportRect = this.getEffectiveViewportForUnitViewport();
		// Positions are computed in unit space, the same space as the window rectangle, so cy
		// compares directly with the window's top and bottom.
		ScalerParamsImplementation yParams = new ScalerParamsImplementation(unitRect, unitRect, this.getIsInverted(), effectiveViewportRect);
		int index = !windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;
		double cy = index > -1 ? this.getScaledValue(index, yParams) : Double.NaN;

		if (Double.isNaN(cy) || !this.getSeriesViewer().getIsSyncReady())
		{
			return;
		}

		if (!Double.isNaN(cy))
		{
			// An item in or above the top tenth moves the window so the item sits one tenth below
			// the new top, which becomes cy - 0.1 * height.
			if (cy < windowRect._top + 0.1 * windowRect._height)
			{
				cy += 0.4 * windowRect._height;
				windowRect.setY(cy - 0.5 * windowRect._height);
			}

			// Likewise, an item in or below the bottom tenth ends one tenth above the new bottom,
			// with the new top at cy - 0.9 * height.
			if (cy > windowRect._bottom - 0.1 * windowRect._height)
			{
				cy -= 0.4 * windowRect._height;
				windowRect.setY(cy - 0.5 * windowRect._height);
			}
		}

		this.getSeriesViewer().windowNotify(windowRect, false);
	}

	@Override
	public boolean updateRangeOverride()
	{
		if (this.getFastItemsSource() == null)
		{
			return false;
		}

		// Only the maximum follows the data. The range event carries the old and new maxima, with
		// both minima fixed at 1. Returns true only when the count changed.
		int max = this.getFastItemsSource().getCount();

		if (max != this.getActualMaximum())
		{
			AxisRangeChangedEventArgs ea;
			ea = new AxisRangeChangedEventArgs(1.0, 1.0, this.getActualMaximum(), max);
			this.setActualMaximum(max);
			this.raiseRangeChanged(ea);
			return true;
		}

		return false;
	}

	@Override
	public boolean shouldShareMode(SeriesViewerImplementation chart)
	{
		if (chart == null)
		{
			return false;
		}

		// Sharing depends only on the vertical sync setting; a missing chart or missing settings
		// means no sharing.
		SyncSettings settings = this.getSyncSettings();

		if (settings == null)
		{
			return false;
		}

		return settings.getSynchronizeVertically();
	}

	@Override
	protected void renderAxisOverride(boolean animate)
	{
		super.renderAxisOverride(animate);
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = this.getViewportRect();
		Rect effectiveViewportRect = this.getCurrentEffectiveViewport();
		Rect resolvedViewportRect = this.getContentViewport();
		ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewportRect);
		GeometryCollection axisGeometry = this.getView().getAxisLinesGeometry();
		GeometryCollection stripsGeometry = this.getView().getStripsGeometry();
		GeometryCollection majorGeometry = this.getView().getMajorLinesGeometry();
		GeometryCollection minorGeometry = this.getView().getMinorLinesGeometry();
		PathRenderingInfo axisLinesPathInfo = this.getView().getAxisLinesPathInfo();
		PathRenderingInfo majorLinesPathInfo = this.getView().getMajorLinesPathInfo();
		PathRenderingInfo minorLinesPathInfo = this.getView().getMinorLinesPathInfo();

		// Each render starts over: marks in all four geometry collections and the label and
		// major-line lists are cleared before drawing, so lines from the previous pass are
		// dropped.
		this.updateLineVisibility();
		this.clearMarks(axisGeometry);
		this.clearMarks(stripsGeometry);
		this.clearMarks(majorGeometry);
		this.clearMarks(minorGeometry);

		this.getLabelDataContext().clear();
		this.getLabelPositions().clear();
		this.getMajorLinePositions().clear();

		this.getView().updateLabelPanel(this, windowRect, viewportRect);

		// An empty window or viewport removes all text blocks, and with no text blocks the label
		// panel is cleared.
		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
		{
			this.getTextBlocks().setCount(0);
		}

		if (this.getTextBlocks().getCount() == 0)
		{
			this.getView().clearLabelPanel();
		}

		if (this.getLabelSettings() != null)
		{
			this.getLabelSettings().registerAxis(this);
		}

		// With no items nothing more is drawn, not even the axis line, and the labels are cleared.
		if (this.getItemsSource() == null || this.getFastItemsSource() == null || this.getFastItemsSource().getCount() == 0)
		{
			this.getTextBlocks().setCount(0);
			this.getView().clearLabelPanel();
			return;
		}

		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
		{
			return;
		}

		// The visible index range comes from the content viewport's top and bottom and is rounded
		// outward so partly visible categories count. Example, not inverted: top 4.3 and bottom
		// 1.7 become 5 and 1. When inverted the top maps to the lower index, so floor and ceil
		// swap.
		double visibleMinimum = this.getUnscaledValue(resolvedViewportRect._top, yParams);
		double visibleMaximum = this.getUnscaledValue(resolvedViewportRect._bottom, yParams);

		if (!this.getIsInverted())
		{
			visibleMinimum = Math.ceil(visibleMinimum);
			visibleMaximum = Math.floor(visibleMaximum);
		}
		else
		{
			visibleMinimum = Math.floor(visibleMinimum);
			visibleMaximum = Math.ceil(visibleMaximum);
		}

		// The axis line defaults to the viewport's left edge. A numeric X crossing axis moves it
		// to the scaled crossing value clamped to the viewport, and the label panel gets that
		// offset from the left edge, clamped to 0..width.
		double crossingValue = viewportRect._left;
		double relativeCrossingValue = 0.0;

		if (this.getCrossingAxis() != null)
		{
			NumericXAxisImplementation xAxis = (NumericXAxisImplementation)Caster.dynamicCast(this.getCrossingAxis(), NumericXAxisImplementation.class);

			if (xAxis != null)
			{
				ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, xAxis.getIsInverted(), effectiveViewportRect);

				crossingValue = Convert.toDouble(this.getCrossingValue());
				crossingValue = xAxis.getScaledValue(crossingValue, xParams);

				relativeCrossingValue = crossingValue - viewportRect._left;

				if (crossingValue < viewportRect._left)
				{
					crossingValue = viewportRect._left;
				}
				else if (crossingValue > viewportRect._right)
				{
					crossingValue = viewportRect._right;
				}

				if (relativeCrossingValue < 0.0)
				{
					relativeCrossingValue = 0.0;
				}
				else if (relativeCrossingValue > viewportRect._width)
				{
					relativeCrossingValue = viewportRect._width;
				}
			}
		}

		this.verticalLine(axisGeometry, crossingValue, viewportRect, axisLinesPathInfo);
		this.getView().setLabelPanelCrossingValue(relativeCrossingValue);

		// The bounds arrive in either order depending on inversion, so they are sorted before
		// snapping.
		double trueVisibleMinimum = Math.min(visibleMinimum, visibleMaximum);
		double trueVisibleMaximum = Math.max(visibleMinimum, visibleMaximum);

		LinearCategorySnapper snapper = new LinearCategorySnapper(trueVisibleMinimum, trueVisibleMaximum, resolvedViewportRect._height, this.getInterval(), this.getCategoryMode());

		// Compute the range of major-lines + labels to display.
		double firstValue = Math.floor((trueVisibleMinimum - 0.0) / snapper.getInterval());
		// Major steps are whole multiples of the snapped interval that cover the visible range.
		// Example: interval 2 and visible 1 to 9 give first 0 and last 5, so steps at indices 0,
		// 2, ..., 10.
		double lastValue = Math.ceil((trueVisibleMaximum - 0.0) / snapper.getInterval());

		if (!Double.isNaN(firstValue) && !Double.isNaN(lastValue))
		{
			int first = (int)firstValue;
			int last = (int)lastValue;
			double majorValue = this.getScaledValue(0.0 + (first * snapper.getInterval()), yParams);

			this.getLabelPanel().setInterval(this.getScaledValue(snapper.getInterval(), yParams));

			// start rendering main tick marks, strips
			for (int i = first; i <= last; i++)
			{
				// The next step's position bounds the strip on even steps and becomes majorValue
				// for the next pass. Steps below the content viewport's bottom draw no lines but
				// still reach the label code.
				double nextMajorValue = this.getScaledValue(0.0 + (snapper.getInterval() * (i + 1)), yParams);
				// render major lines
				if (majorValue <= resolvedViewportRect._bottom)
				{
					// check if we should render the strips as well
					if (i % 2 == 0)
					{
						// here we have i being even and i + 1 being odd - we'll render a strip between the two
						this.horizontalStrip(stripsGeometry, majorValue, nextMajorValue, viewportRect);
					}

					this.horizontalLine(majorGeometry, majorValue, viewportRect, majorLinesPathInfo);

					this.getMajorLinePositions().add(majorValue);

					// Render the minor lines.
					// Value of mode2GroupCount greater than zero indicates we have a chart with grouped bars.
					// Mode 0 requires middle vertical line for minor lines so no other minor lines rendered.
					if (this.getCategoryMode() != CategoryMode.MODE0 && this.getMode2GroupCount() != 0 && this.getShouldRenderMinorLines())
					{
						// If the minor interval is greater than zero and less than the major interval,
						// render minor lines every minor interval.
						if (this.getMinorInterval() > 0 && this.getMinorInterval() < snapper.getInterval())
						{
							// With a valid minor interval, lines run from the step's scaled start,
							// minIntervalValue apart, and stop before curValue + size;
							// ActualMinorInterval then mirrors MinorInterval.
							double size = this.getScaledValue(snapper.getInterval(), yParams);
							double minIntervalValue = size * this.getMinorInterval();
							double curValue = this.getScaledValue(i * snapper.getInterval(), yParams);
							double endValue = curValue + size;

							while (curValue + minIntervalValue < endValue)
							{
								curValue += minIntervalValue;
								this.horizontalLine(minorGeometry, curValue, viewportRect, minorLinesPathInfo);
							}

							// Adjust actual minor interval.
							this.setActualMinorInterval(this.getMinorInterval());
						}
						else
						{
							// Minor interval is not valid so render minor lines based on group size and centering.
							for (int categoryNumber = 0; categoryNumber < (int)snapper.getInterval(); categoryNumber++)
							{
								// Otherwise one line per group in each category of the step,
								// offset from the category's scaled position by the group centre;
								// ActualMinorInterval is then set to 0.5.
								for (int groupNumber = 0; groupNumber < this.getMode2GroupCount(); groupNumber++)
								{
									// Render the line for this group.
									double center = this.getGroupCenter(groupNumber, windowRect, viewportRect, effectiveViewportRect);

									// The axis may be inverted such that y is decreasing from top to bottom, however
									// groups have an increasing index left to right, equal to the index of the bar.
									// To align bars by index, the place of bars, which start at the top, must be
									// reversed as well.
									if (!this.getIsInverted())
									{
										center = -center;
									}

									double minorValue = this.getScaledValue(categoryNumber + i * snapper.getInterval(), yParams) + center;
									this.horizontalLine(minorGeometry, minorValue, viewportRect, minorLinesPathInfo);
								}
							}

							// Recalculate actual minor interval.
							this.setActualMinorInterval(0.5);
						}
					}
				}

				// label the category even if it's above the visible range as there can be multiple labels printed within one category if the interval is small enough
				double categoryValue = majorValue;

				// Outside MODE0 the label sits halfway between this step's category position and
				// the next category's, in the middle of that band; in MODE0 it sits on the line
				// itself.
				if (this.getCategoryMode() != CategoryMode.MODE0)
				{
					double nextCategoryValue = this.getScaledValue(i * snapper.getInterval() + 1, yParams);
					categoryValue = (majorValue + nextCategoryValue) / 2.0;
				}

				if (categoryValue <= resolvedViewportRect._bottom && categoryValue >= resolvedViewportRect._top)
				{
					// Maps step i to the item it labels. Whole intervals use i * floor(interval);
					// fractional ones label only steps that land on a whole index. Example with
					// interval 0.5: i = 4 gives index 2 and is labelled; i = 3 gives 1.5, becomes
					// -1 and is skipped.
					int itemIndex = 0;

					if (snapper.getInterval() >= 1)
					{
						itemIndex = i * (int)Math.floor(snapper.getInterval());
					}
					else if ((i * snapper.getInterval() * 2) % 2 == 0)
					{
						itemIndex = (int)Math.floor(i * snapper.getInterval());
					}
					else
					{
						itemIndex = -1;
					}

					if (this.getFastItemsSource() != null && itemIndex < this.getFastItemsSource().getCount() && itemIndex >= 0)
					{
						Object dataItem = this.getFastItemsSource().getItem(itemIndex);
						Object labelText = this.getLabel(dataItem);

						// Text and position are added together only for finite positions and
						// non-null, non-empty labels, so LabelDataContext and LabelPositions stay
						// the same length and in step.
						if (!Double.isNaN(categoryValue) && !Double.isInfinite(categoryValue) && labelText != null && !(labelText instanceof String && ((String)labelText).equals("")))
						{
							((List__1)this.getLabelDataContext()).addObject(labelText);
							this.getLabelPositions().add(new LabelPosition(categoryValue));
						}
					}
				}

				majorValue = nextMajorValue;
			}
			// stop rendering main tick marks, strips
		}

		// Set once per render that gets this far, even if no steps were computed.
		this.setActualInterval(snapper.getInterval());

		// Requires label settings with INSIDE_LEFT or INSIDE_RIGHT location, a crossing axis, and
		// visible labels.
		if ((this.getLabelSettings() == null || this.getLabelSettings().getVisibility() == Visibility.VISIBLE) && this.getCrossingAxis() != null && this.getLabelSettings() != null &&
			(this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_LEFT || this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_RIGHT))
		{
			// Labels placed inside the plot area need the viewer's panels to be invalidated.
			this.getSeriesViewer().invalidatePanels();
		}

		// The labels go to the view only after all positions are gathered, and then they are
		// drawn.
		this.getView().updateLabelPanelContent(this.getLabelDataContext(), this.getLabelPositions());
		this.renderLabels();
	}

	@Override
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.VERTICAL;
	}

}
