/*
 * Implements the horizontal category axis. It maps category indices to pixel positions and back,
 * and it draws the axis line, alternating strips, major and minor gridlines and labels.
 * renderAxisOverride reads the series viewer's window, the viewport and the effective and content
 * viewports. It finds the visible index range with getUnscaledValue and lets LinearCategorySnapper
 * pick an interval. It then walks each major step, drawing lines and placing labels through
 * getScaledValue. All scaling depends on cachedItemsCount and the category mode.
 * updateRangeOverride keeps the actual maximum equal to the item count. Changes to Interval or
 * MinorInterval trigger a re-render, and rendering records ActualInterval and ActualMinorInterval.
 */
package com.lorvotor.controls;

class CategoryXAxisImplementation extends CategoryAxisBaseImplementation
{
	/**
	 * Typed handle to the view, filled in by onViewCreated after the base class builds the view
	 * returned by createView.
	 */
	private CategoryXAxisView _xView;
	@Override
    public AxisView createView() {
		return new CategoryXAxisView(this);
	} 
	@Override
	public void onViewCreated(AxisView view) {
		// The base handling runs first; the cast relies on createView having produced a
		// CategoryXAxisView.
		super.onViewCreated(view);
		this.setXView((CategoryXAxisView)view);
	} 
	public CategoryXAxisView setXView(CategoryXAxisView value) {
		_xView = value;
		return value;
	}

	public CategoryXAxisView getXView() {
		return _xView;
	}

	public CategoryXAxisImplementation()
	{
		// renderAxisOverride clears this list and refills it with major line pixel positions on
		// every pass.
		this.setMajorLinePositions(new DoubleList());
		this.setDefaultStyleKey(CategoryXAxisImplementation.class);
	}

    /**
     * Only this setter changes the value; updateRangeOverride reports 1 as both the old and the
     * new minimum.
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

    /**
     * Holds the item count seen by the last updateRangeOverride; starting at 1 means a source of
     * exactly one item raises no range change on its first update.
     */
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

	static private final String IntervalPropertyName = "Interval";

	@Override
	public AxisLabelPanelBase createLabelPanel()
	{
		// The smart panel is chosen only when UseSmartAxis is set; otherwise a plain horizontal
		// label panel is used.
		if (this.getUseSmartAxis())
		{
			return new HorizontalSmartAxisLabelPanel();
		}
		else
		{
			return new HorizontalAxisLabelPanel();
		}
	}
	
	@Override
	public double getCategorySize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		// Pixel width of one category is the effective viewport width over (items × window width);
		// e.g. 800px, 20 items, window width 0.5 gives 800/(20×0.5) = 80px, and zero items gives
		// infinity.
		Rect effectiveViewport = this.getInitialSafeViewport(viewportRect, effectiveViewportRect);
		return effectiveViewport._width / (this.cachedItemsCount * windowRect._width);
	}

	/**
	 * Returns the width, in pixels, of each of the sub-bars in a cluster in Mode 2
	 */
	@Override
	public double getGroupSize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
	    // A NaN gap counts as 0 and is clamped into 0..1; overlap is capped at 1 but has no lower
	    // bound.
	    double gap = !Double.isNaN(getGap()) ? MathUtil.clamp(getGap(), 0.0, 1.0) : 0.0;
	    double overlap = 0.0;
	    if (!Double.isNaN(getOverlap()))
            overlap = Math.min(getOverlap(), 1.0);
        // Half the gap is removed from each category, a quarter on each side, which matches the
        // 0.25 × gap offset in getGroupCenter.
        double categorySpace = 1.0 - 0.5 * gap;
        // A group count of 0 is treated as 1 so the denominator below never becomes 0 − (−1) ×
        // overlap.
        int mode2GroupCount = this.getMode2GroupCount() == 0 ? 1 : this.getMode2GroupCount();
        // Example: category 80px, gap 0.2 (space 0.9), 3 groups, overlap 0.5 gives 80 × 0.9 / (3 −
        // 2 × 0.5) = 36px.
        double ret = 
            (this.getCategorySize(windowRect, viewportRect, effectiveViewportRect) * 
                categorySpace / (mode2GroupCount - (mode2GroupCount - 1) * overlap));
            
        return ret;
	}
	
	@Override
	public double getGroupCenter(int groupIndex, 
		Rect windowRect, 
		Rect viewportRect, 
		Rect effectiveViewportRect)
	{
		// With zero or one group every bar sits at the category midpoint.
		double groupCenter = .5;

		if (this.getMode2GroupCount() > 1)
		{
		    double gap = !Double.isNaN(getGap()) ? MathUtil.clamp(getGap(), 0.0, 1.0) : 0.0;
	        double overlap = 0.0;
	        if (!Double.isNaN(getOverlap()))
                overlap = Math.min(getOverlap(), 1.0);	        
	        
	        double categorySpace = 1.0 - 0.5 * gap;
	        // Width of one group as a fraction of a category; the separation spreads the remaining
	        // space over count − 1 steps. Example: gap 0.2, 3 groups, overlap 0 gives width 0.3
	        // and separation 0.3, so group 1 is centred at 0.05 + 0.15 + 0.3 = 0.5.
	        double groupWidth = categorySpace / (this.getMode2GroupCount() - (this.getMode2GroupCount() - 1) * overlap);
	        double groupSep = (categorySpace - groupWidth) / (this.getMode2GroupCount() - 1);

	        groupCenter = 0.25 * gap + 0.5 * groupWidth + groupIndex * groupSep;
		}

	    // The centre fraction times the category's pixel width gives an offset from the start of
	    // the category.
	    return this.getCategorySize(windowRect,viewportRect,effectiveViewportRect) * groupCenter;
	}	
		
	@Override
	public double getAxisInterval()
	{
		// Returns the requested Interval, which may be NaN, not the snapped ActualInterval.
		return this.getInterval();
	}
	
	public void scrollIntoView(Object item)
	{
		// Without a series viewer the window is empty, which forces index −1 below, so nothing
		// scrolls.
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = this.getViewportRect();
		Rect effectiveViewportRect = this.getEffectiveViewportForUnitViewport();
		Rect unitRect = new Rect(0, 0, 1, 1);

		// Unit window and unit viewport make getScaledValue give the item's position across the
		// whole axis, which is then compared directly with the window bounds.
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(unitRect, unitRect, this.getIsInverted(), effectiveViewportRect);
		
		// If the item wasn't found in the source set the index to -1
		int index = !windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getFastItemsSource() != null ?
			this.getFastItemsSource().indexOf(item) : -1;

		// A missing item yields NaN, which skips the window update entirely.
		double cx = index > -1 ? this.getScaledValue(index, xParams) : Double.NaN;

		// Make sure that we are sync ready
		if (!Double.isNaN(cx)  && this.getSeriesViewer().getIsSyncReady())
		{
			if (!Double.isNaN(cx))
			{
				// see that the item's position is also greater than the left side of the visible range
				if (cx < windowRect._left + .1 * windowRect._width)
				{
					// adjust cx so the item is in view
					cx += .4 * windowRect._width;

					windowRect.setX(cx - .5 * windowRect._width);
				}
	
				// see if the right side of item is greater than the right side of the visible range
				if (cx > windowRect._right - .1 * windowRect._width)
				{
					// adjust cx so the item is in view
					cx -= .4 * windowRect._width;

					windowRect.setX(cx - .5 * windowRect._width);
				}				
			}

			// The window is sent even when neither branch moved it.
			this.getSeriesViewer().windowNotify(windowRect, false);
		}
	}	
	
	/*
	 * Gets the scaled values of the scalable properties provided an unscaled value.
	 */
	@Override
	public double getScaledValue(double unscaledValue, ScalerParamsImplementation p)
	{
		// With an effective viewport, the value is first placed in the effective viewport against
		// a unit window. The result is then normalised to the viewport and pushed through the
		// window transform so zoom and pan apply.
		if (!p.effectiveViewportRect.getIsEmpty())
		{
			double scaledValue = this.getScaledValueHelper(
				unscaledValue, NumericScaler.unitRect, p.effectiveViewportRect, this.getCategoryMode());

			scaledValue = (scaledValue - p.viewportRect._left) / p.viewportRect._width;
			scaledValue = p.viewportRect._left + p.viewportRect._width * (scaledValue - p.windowRect._left) / p.windowRect._width;

			return scaledValue;
		}

		return this.getScaledValueHelper(unscaledValue, p.windowRect, p.viewportRect, this.getCategoryMode());
	}

	/**
	 * Same two-stage scaling as the overload above, but the caller supplies the category mode
	 * instead of the axis's own.
	 */
	@Override
	public double getScaledValue(double unscaledValue, ScalerParamsImplementation p, CategoryMode categoryMode)
	{
		if (!p.effectiveViewportRect.getIsEmpty())
		{
			double scaledValue = this.getScaledValueHelper(
				unscaledValue, NumericScaler.unitRect, p.effectiveViewportRect, categoryMode);

			scaledValue = (scaledValue - p.viewportRect._left) / p.viewportRect._width;
			scaledValue = p.viewportRect._left + p.viewportRect._width * (scaledValue - p.windowRect._left) / p.windowRect._width;

			return scaledValue;
		}

		return this.getScaledValueHelper(unscaledValue, p.windowRect, p.viewportRect, categoryMode);
	}	

	/*
	 * Helper method that scales a value against the given window rect and viewport rect.
	 */
	private double getScaledValueHelper(
		double unscaledValue, 
		Rect windowRect, 
		Rect viewportRect,
		CategoryMode mode)
	{
		// MODE0 puts categories on ticks, so n items span n − 1 steps; other modes give each item
		// its own slot. For 5 items, index 4 maps to 1.0 in MODE0 and to 0.8 otherwise.
		int itemCount = (mode == CategoryMode.MODE0) ? 
			(this.cachedItemsCount - 1) : this.cachedItemsCount;

		// Clamps the −1 that an empty source produces in MODE0.
		if(itemCount < 0){
			itemCount = 0;
		}
		
		// With no span at all, every value is centred at 0.5.
		double scaledValue = (itemCount >= 1) ?  unscaledValue / itemCount : (itemCount == 0) ? .5 : Double.NaN;
		if (this.getIsInvertedCached())
		{
			// if we are inverted then calculate the scaled valued relative to the right end of the range.
			scaledValue = 1d - scaledValue;
		}
		
		// Fraction to pixels: position relative to window left, scaled by window width onto the
		// viewport. E.g. window left 0.25, width 0.5, viewport 0..800, fraction 0.5 gives 400.
		return viewportRect._left + viewportRect._width * (scaledValue - windowRect._left) / windowRect._width;
	}

	/*
	 * Gets the unscaled values of the scalable properties provided a scaled value.
	 */
	@Override
	public double getUnscaledValue(double scaledValue, ScalerParamsImplementation p)
	{
		// Reverses the two-stage mapping of getScaledValue: it undoes the window transform,
		// converts back to viewport pixels, and then unscales against the unit window and
		// effective viewport.
		if (!p.effectiveViewportRect.getIsEmpty())
		{
			double unscaledValue = p.windowRect._left + p.windowRect._width * (scaledValue - p.viewportRect._left) / p.viewportRect._width;
			unscaledValue = unscaledValue * p.viewportRect._width + p.viewportRect._left;
			unscaledValue = getUnscaledValue(unscaledValue, NumericScaler.unitRect, p.effectiveViewportRect, this.getCategoryMode());
			return unscaledValue;
		}

		return getUnscaledValue(scaledValue, p.windowRect, p.viewportRect, this.getCategoryMode());
	}

	@Override
	public double getUnscaledValue(double scaledValue, ScalerParamsImplementation p, CategoryMode categoryMode)
	{
		if (!p.effectiveViewportRect.getIsEmpty())
		{
			double unscaledValue = p.windowRect._left + p.windowRect._width * (scaledValue - p.viewportRect._left) / p.viewportRect._width;
			unscaledValue = unscaledValue * p.viewportRect._width + p.viewportRect._left;
			unscaledValue = getUnscaledValue(unscaledValue, NumericScaler.unitRect, p.effectiveViewportRect, categoryMode);
			return unscaledValue;
		}

		return getUnscaledValue(scaledValue, p.windowRect, p.viewportRect, categoryMode);
	}	

	/*
	 * Gets the unscaled value of a scaled value against the given window rect and viewport rect.
	 */
	@Override
	public double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, CategoryMode categoryMode)
	{
		// Pixel back to axis fraction, mirrored when inverted, then times the span count. E.g.
		// viewport 0..800, full window, pixel 400, 10 items in a non-MODE0 mode gives index 5.
		double unscaledValue = (windowRect._left + (scaledValue - viewportRect._left) * windowRect._width / viewportRect._width);
		
		if (this.getIsInvertedCached())
			unscaledValue = 1 - unscaledValue;
		
		int itemCount = (categoryMode == CategoryMode.MODE0) ? 
			(this.cachedItemsCount - 1) : this.cachedItemsCount;

		if(itemCount < 0){
			itemCount = 0;
		}
			
		return unscaledValue * itemCount;
	}
	
	/**
	 * Treats minimum and maximum as inclusive item indices. E.g. 10 items, 2..4 gives window left
	 * 0.2 and width 0.5 − 0.2 = 0.3, and the window's y and height are kept.
	 */
	public void scrollRangeIntoView(double minimum, double maximum)
	{
		if (Double.isNaN(minimum) || Double.isNaN(maximum) || this.getFastItemsSource() == null || this.getFastItemsSource().getCount() == 0)
			return;

		// minimum and maximum are category indices; the window rect is sized so that the entire span is shown
		double proportionMin = minimum / this.getFastItemsSource().getCount();
		double proportionMax = (maximum + 1) / this.getFastItemsSource().getCount();

		this.getSeriesViewer().setWindowRect(new Rect(proportionMin,
			this.getSeriesViewer().getWindowRect()._y,
			proportionMax - proportionMin,
			this.getSeriesViewer().getWindowRect()._height));
	}	

	@Override
	protected void renderAxisOverride(boolean animate)
	{
		// Base rendering runs first; the content viewport below bounds the visible range and the
		// label filter.
		super.renderAxisOverride(animate);

		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect viewportRect = this.getViewportRect();
		Rect effectiveViewportRect = this.getCurrentEffectiveViewport();
		Rect resolvedViewportRect = this.getContentViewport();

		ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewportRect);
		
		GeometryCollection axisGeometry = this.getView().getAxisLinesGeometry();
		GeometryCollection stripsGeometry = this.getView().getStripsGeometry();
		GeometryCollection majorGeometry = this.getView().getMajorLinesGeometry();
		GeometryCollection minorGeometry = this.getView().getMinorLinesGeometry();

		PathRenderingInfo axisLinesPathInfo = this.getView().getAxisLinesPathInfo();
		PathRenderingInfo majorLinesPathInfo = this.getView().getMajorLinesPathInfo();
		PathRenderingInfo minorLinesPathInfo = this.getView().getMinorLinesPathInfo();
		
		IFastItemsSource fastItemsSource = this.getFastItemsSource();

		// make sure that each line (axis, minor, major, strip) are 
		// visible or collapsed based on the respective line properties
		this.updateLineVisibility();
		
		// Clearing everything up front means every early return below leaves no stale marks,
		// labels or major positions.
		this.clearMarks(axisGeometry);
		this.clearMarks(stripsGeometry);
		this.clearMarks(majorGeometry);
		this.clearMarks(minorGeometry);
		this.getLabelDataContext().clear();
		this.getLabelPositions().clear();
		this.getMajorLinePositions().clear();

		this.getView().updateLabelPanel(this, windowRect, viewportRect);

		// If windowrect or viewport rect are empty set labels count to 0
		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
			this.getTextBlocks().setCount(0);

		if (this.getTextBlocks().getCount() == 0)
		{
			this.getView().clearLabelPanel();
		}

		if (this.getLabelSettings() != null)
		{
			this.getLabelSettings().registerAxis(this);
		}

		// With no items, only the cleared state remains and no axis line is drawn.
		if (this.getItemsSource() == null || fastItemsSource == null || fastItemsSource.getCount() == 0)
		{
			// set count to 0 automatically clears the actual items array
			this.getTextBlocks().setCount(0);
			this.getView().clearLabelPanel();			
			return;
		}

		if (windowRect.getIsEmpty() || viewportRect.getIsEmpty())
		{
			return;
		}
		
		// Content viewport edges become item indices, rounded outward; when inverted the left edge
		// gives the larger index, hence ceil and floor swap.
		double visibleMinimum = getUnscaledValue(resolvedViewportRect._left, xParams);
		double visibleMaximum = getUnscaledValue(resolvedViewportRect._right, xParams);
		if (this.getIsInverted())
		{
			visibleMinimum = Math.ceil(visibleMinimum);
			visibleMaximum = Math.floor(visibleMaximum);
		}
		else
		{
			visibleMinimum = Math.floor(visibleMinimum);
			visibleMaximum = Math.ceil(visibleMaximum);
		}

		// if not crossing axis enable default value
		double crossingValue = viewportRect._bottom;
		double relativeCrossingValue = crossingValue - viewportRect._top;
		if (this.getCrossingAxis() != null)
		{
			// get cross axis, default bottom
			NumericYAxisImplementation yAxis = (NumericYAxisImplementation)Caster.dynamicCast(this.getCrossingAxis(), NumericYAxisImplementation.class);
			if (yAxis != null)
			{
				ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, yAxis.getIsInverted(), effectiveViewportRect);
				crossingValue = Convert.toDouble(this.getCrossingValue());
				crossingValue = yAxis.getScaledValue(crossingValue, yParams);
				relativeCrossingValue = crossingValue - viewportRect._top;

				// bound crossing value to viewport
				if (crossingValue < viewportRect._top)
					crossingValue = viewportRect._top;
				else if (crossingValue > viewportRect._bottom)
					crossingValue = viewportRect._bottom;

				if (relativeCrossingValue < 0)
					relativeCrossingValue = 0;
				else if (relativeCrossingValue > viewportRect._height)
					relativeCrossingValue = viewportRect._height;
			}
		}

		horizontalLine(axisGeometry, crossingValue, viewportRect, axisLinesPathInfo);

		this.getView().setLabelPanelCrossingValue(relativeCrossingValue);

		// Restores ascending order, which inversion may have reversed.
		double trueVisibleMinimum = Math.min(visibleMinimum, visibleMaximum);
		double trueVisibleMaximum = Math.max(visibleMinimum, visibleMaximum);

		LinearCategorySnapper snapper = new LinearCategorySnapper(
		trueVisibleMinimum, 
		trueVisibleMaximum, 
		resolvedViewportRect._width,
		this.getInterval(),
		this.getCategoryMode());

		// Major indices covering the visible range; e.g. range 3..17 with interval 5 gives steps
		// 0..4, majors at 0, 5, …, 20.
		double firstValue = Math.floor((trueVisibleMinimum - 0.0) / snapper.getInterval());
		double lastValue = Math.ceil((trueVisibleMaximum - 0.0) / snapper.getInterval());
		
		// Update the actual interval.
		this.setActualInterval(snapper.getInterval());

		// NaN guards against a snapped interval that makes these divisions undefined.
		if (!Double.isNaN(firstValue) && !Double.isNaN(lastValue))
		{
			int first = (int)firstValue;
			int last = (int)lastValue;

			// Pixel of the first major; each pass computes the next one and shifts it in at the
			// end of the loop.
			double majorValue = this.getScaledValue(0.0 + first * snapper.getInterval(), xParams);
			
			this.getView().setLabelPanelInterval(getScaledValue(snapper.getInterval(), xParams));
			// Pixel edges rounded outward so labels landing exactly on a fractional edge are kept.
			int viewportPixelRight = (int)Math.ceil(resolvedViewportRect._right);
			
			// Get the left edge in pixels
			int viewportPixelLeft = (int)Math.floor(resolvedViewportRect._left);
			for (int i = first; i <= last; i++)
			{
				double nextMajorValue = this.getScaledValue(0.0 + (i + 1) * snapper.getInterval(), xParams);

                // Lines stop past the viewport's right edge, but the label code below still runs
                // for every step.
                if (majorValue <= viewportRect._right)
                {
                    // Strips on even steps only, spanning to the next major, produce alternating
                    // bands.
                    if (i % 2 == 0)
                    {                        
                        verticalStrip(stripsGeometry, majorValue, nextMajorValue, viewportRect);
                    }
                    verticalLine(majorGeometry, majorValue, viewportRect, majorLinesPathInfo);
                    this.getMajorLinePositions().add(majorValue);
                    // Explicit minor lines are drawn only when MinorInterval lies between 0 and
                    // the snapped interval; they step by MinorInterval times the scaled interval
                    // and stop before the next major.
                    if (this.getMinorInterval() > 0 && this.getMinorInterval() < snapper.getInterval())
                    {
                        double size = getScaledValue(snapper.getInterval(), xParams);
                        double minIntervalValue = size * this.getMinorInterval();
                        double curValue = getScaledValue(i * snapper.getInterval(), xParams);
                        double endValue = curValue + size;
                        while (curValue + minIntervalValue < endValue)
                        {
                            curValue += minIntervalValue;
                            verticalLine(minorGeometry, curValue, viewportRect, minorLinesPathInfo);
                        }
                        this.setActualMinorInterval(this.getMinorInterval());
                    }
                    else
                    {
                        // Otherwise a minor line marks each group centre of each category in the
                        // step; an interval below 1 or a zero group count draws none.
                        for (int categoryNumber = 0; categoryNumber < (int)snapper.getInterval(); categoryNumber++)
                        {
                            for (int groupNumber = 0; groupNumber < this.getMode2GroupCount(); groupNumber++)
                            {
                                // Add minor line
                                double center = this.getGroupCenter(groupNumber, windowRect, viewportRect, effectiveViewportRect);
                                // Inverted axes run right to left, so the centre offset is
                                // subtracted.
                                if (this.getIsInverted()) center = -center;
                                double minorValue = getScaledValue(categoryNumber + i * snapper.getInterval(), xParams) + center;
                                verticalLine(minorGeometry, minorValue, viewportRect, minorLinesPathInfo);
                            }
                        }
                        this.setActualMinorInterval(0.5);
                    }
			    }

				// MODE0 labels sit on the major line; other modes centre the label between this
				// category's start and the next.
				double categoryValue = majorValue;
				if (this.getCategoryMode() != CategoryMode.MODE0)
				{                    
					double nextCategoryValue = this.getScaledValue(i * snapper.getInterval() + 1, xParams);
					categoryValue = (majorValue + nextCategoryValue) / 2;
				}

				// Only add Labels that are between panel edges
				int categoryPixelValue = (int)Math.round(categoryValue);
				if (categoryPixelValue >= viewportPixelLeft && categoryPixelValue <= viewportPixelRight)
				{
					int itemIndex = 0;
					// For fractional intervals only steps landing on a whole index get a label.
					// E.g. interval 0.5: i = 4 gives 4 (even) and item 2, while i = 3 gives 3
					// (odd) and −1.
					if (snapper.getInterval() >= 1)
					{
						itemIndex = i * (int)Math.floor(snapper.getInterval());
					}
					else
					{
						if ((i * snapper.getInterval() * 2) % 2 == 0)
						{						
							itemIndex = (int)Math.floor(i * snapper.getInterval());						
						}
						else
						{
							itemIndex = -1;
						}
					}

					// Out-of-range indices, non-finite positions, null labels and empty string
					// labels are skipped.
					if (fastItemsSource != null && itemIndex < fastItemsSource.getCount() && itemIndex >= 0)
					{
						Object dataItem = fastItemsSource.getItem(itemIndex);
						Object labelText = getLabel(dataItem);

						// Don't add any labels with a NaN or infinity position value
						if (!Double.isInfinite(categoryValue) && !Double.isNaN(categoryValue))
						{
							// Don't add any empty strings or null labels into the labels list
							if (labelText != null
								&& (!(labelText instanceof String) || !((String)labelText).equals("")))
							{
								((List__1)this.getLabelDataContext()).addObject(labelText);

								this.getLabelPositions().add(new LabelPosition(categoryValue));
							}
						}
					}
				}
				majorValue = nextMajorValue;
			}
		}

		// Only invalidate the axis if the labelsettings are visible
		if (this.getLabelSettings() == null || this.getLabelSettings().getVisibility() == Visibility.VISIBLE)
		{
			// Inside-top and inside-bottom labels with a crossing axis depend on the axis line's
			// position, so the viewer's panels are invalidated.
			if (this.getCrossingAxis() != null && this.getLabelSettings() != null && (this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_TOP || this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_BOTTOM))
				this.getSeriesViewer().invalidatePanels();
		}

		this.getView().updateLabelPanelContent(this.getLabelDataContext(), this.getLabelPositions());

		renderLabels();
	}	
		
	@Override
	public boolean updateRangeOverride()
	{
		{
			// No source means no range, and false reports that nothing changed.
			if (this.getFastItemsSource() == null)
				return false;

			int max = this.getFastItemsSource().getCount();
			// update the max            
			if (max != this.getActualMaximum())
			{
				// The minimum stays 1, so only the maximum moves from the old item count to the
				// new one; true tells the caller the range changed.
				AxisRangeChangedEventArgs ea = new AxisRangeChangedEventArgs(1d, 1d, this.getActualMaximum(), max);

				this.setActualMaximum(max);
				this.raiseRangeChanged(ea);

				return true;
			}

			return false;
		}
	}	

	/**
	 * Interval defaults to NaN. Any change raises a property notification and re-renders the axis
	 * without animation.
	 */
	public static DependencyProperty intervalProperty =
	DependencyProperty.register("Interval", Double.class, CategoryXAxisImplementation.class,
		new PropertyMetadata(Double.NaN,
			new PropertyChangedCallback() {
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {				
				((CategoryXAxisImplementation)sender).raisePropertyChanged("Interval", e.getOldValue(), e.getNewValue());
				((CategoryXAxisImplementation)sender).renderAxis(false);			
			} 
		}
	)
	);
	public double setInterval(double value){ setValue(intervalProperty, value); return value; }
	public double getInterval(){ return (Double)getValue(intervalProperty); }

	private double actualInterval;
	public static final String ActualIntervalPropertyName = "ActualInterval";
	/**
	 * Notifies listeners only when the stored value differs; rendering calls this after each snap.
	 */
	public double setActualInterval(double value) {

		if (getActualInterval() != value) {
			double oldValue = actualInterval;
			actualInterval = value;
			raisePropertyChanged(ActualIntervalPropertyName, oldValue, getActualInterval());
		}

		return value;
	} 
	public double getActualInterval() {
		return actualInterval;
	}

	private static final String MinorIntervalPropertyName = "MinorInterval";

	/**
	 * MinorInterval follows the same pattern as Interval: NaN default, notification, then a
	 * re-render without animation.
	 */
	public static DependencyProperty minorIntervalProperty =
	DependencyProperty.register(MinorIntervalPropertyName, Double.class, CategoryXAxisImplementation.class,
		new PropertyMetadata(Double.NaN,
			new PropertyChangedCallback() {
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {				
				((CategoryXAxisImplementation)Caster.dynamicCast(sender, CategoryXAxisImplementation.class)).raisePropertyChanged(CategoryXAxisImplementation.MinorIntervalPropertyName, e.getOldValue(), e.getNewValue());
				((CategoryXAxisImplementation)Caster.dynamicCast(sender, CategoryXAxisImplementation.class)).renderAxis(false);			
			} 
		}
	)
	);
	public double setMinorInterval(double value){ setValue(minorIntervalProperty, value); return value; }
	public double getMinorInterval(){ return (Double)getValue(minorIntervalProperty); }
	
	private double actualMinorInterval;
	public static final String ActualMinorIntervalPropertyName = "ActualMinorInterval";
	/**
	 * Rendering sets MinorInterval here when explicit minor lines are drawn, and 0.5 when
	 * group-centre lines are used instead.
	 */
	public double setActualMinorInterval(double value) {

		if (getActualMinorInterval() != value) {
			double oldValue = actualMinorInterval;
			actualMinorInterval = value;
			raisePropertyChanged(ActualMinorIntervalPropertyName, oldValue, getActualMinorInterval());
		}

		return value;
	} 
	public double getActualMinorInterval() {
		return actualMinorInterval;
	}	
	
	@Override
	public boolean shouldShareMode(SeriesViewerImplementation chart)     
	{
		// The mode is shared only with a real chart whose sync settings enable horizontal
		// synchronisation.
		if (chart == null)
			return false;

		SyncSettings syncSettings = this.getSyncSettings();
		if (syncSettings == null)
			return false;

		return syncSettings.getSynchronizeHorizontally();
	}
	
	@Override
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.HORIZONTAL;
	}
}
