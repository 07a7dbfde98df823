/*
 * Runs the category tooltip layer: it holds dependency properties for the target axis,
 * interpolation and tooltip position, and propertyUpdatedOverride re-renders the layer when any of
 * them is reported changed. For each frame, prepareFrame picks the series to report on, either
 * those of the target axis or those of every valid, non-angular category axis in the chart that
 * shares the first such axis's orientation. getSeriesInfo then gathers one data context and
 * tooltip object per usable series and finds a midpoint anchor. prepareSeries has the view fill
 * and measure the tooltip, then works out where the box and its pointer go. renderFrame moves the
 * tooltip to those coordinates, or hides it when any coordinate is NaN, and the view stored by
 * onViewCreated is shared by all these steps.
 */
package com.lorvotor.controls;

class CategoryToolTipLayerImplementation extends AnnotationLayerImplementation
{
	//#region Members

	private CategoryToolTipLayerView _categoryToolTipView;

	//#endregion

	//#region Constructors
	
	public CategoryToolTipLayerImplementation()
	{
		// All three frames must be layer frames, because prepareFrame and renderFrame cast
		// whatever frame they receive to CategoryToolTipLayerFrame.
		CategoryToolTipLayerFrame previousFrame = new CategoryToolTipLayerFrame();
		CategoryToolTipLayerFrame currentFrame = new CategoryToolTipLayerFrame();
		CategoryToolTipLayerFrame transitionFrame = new CategoryToolTipLayerFrame();
		
		this.setPreviousFrame(previousFrame);
		this.setCurrentFrame(currentFrame);
		this.setTransitionFrame(transitionFrame);
		
		this.setDefaultStyleKey(CategoryToolTipLayerImplementation.class);
	}
	//#endregion

	//#region Properties

	@Override
	protected SeriesView createView()
	{
		
		return new CategoryToolTipLayerView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Keeps a typed reference so later steps can call the view's tooltip methods, such as
		// configureTooltip, moveTooltip and hideContainer; createView builds exactly this view
		// type.
		this.setCategoryToolTipView((CategoryToolTipLayerView)view);
	}

	protected CategoryToolTipLayerView setCategoryToolTipView(CategoryToolTipLayerView value)
	{
		this._categoryToolTipView = value;
		return value;
	}

	protected CategoryToolTipLayerView getCategoryToolTipView()
	{
		return this._categoryToolTipView;
	}


        @Override
	public boolean getIsDefaultTooltipBehaviorDisabled()
	{
		// Always true, with no setting that changes it.
		return true;
	}

	public static final String TargetAxisPropertyName = "TargetAxis";
	/**
	 * Stored as a dependency property, so its change callback raises a property change that
	 * propertyUpdatedOverride turns into a re-render.
	 */
	public AxisImplementation setTargetAxis(AxisImplementation value)
	{
		this.setValue(CategoryToolTipLayerImplementation.targetAxisProperty, value);
		return value;
	}
	public AxisImplementation getTargetAxis()
	{
		return (AxisImplementation)this.getValue(CategoryToolTipLayerImplementation.targetAxisProperty);
	}
	
	/**
	 * Defaults to null, which sends prepareFrame down the whole-chart branch instead of a single
	 * axis.
	 */
	public static DependencyProperty targetAxisProperty = DependencyProperty.register(TargetAxisPropertyName, AxisImplementation.class, CategoryToolTipLayerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
	
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			 ((CategoryToolTipLayerImplementation)sender).raisePropertyChanged(TargetAxisPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public static final String UseInterpolationPropertyName = "UseInterpolation";
	public boolean setUseInterpolation(boolean value)
	{
		this.setValue(CategoryToolTipLayerImplementation.useInterpolationProperty, value);
		return value;
	}
	public boolean getUseInterpolation()
	{
		return (Boolean)this.getValue(CategoryToolTipLayerImplementation.useInterpolationProperty);
	}
	
	/**
	 * Defaults to false, so the getter's cast to Boolean has a value before anything is set.
	 */
	public static DependencyProperty useInterpolationProperty = DependencyProperty.register(UseInterpolationPropertyName, Boolean.class, CategoryToolTipLayerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback()
	{
	
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			 ((CategoryToolTipLayerImplementation)sender).raisePropertyChanged(UseInterpolationPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public static final String ToolTipPositionPropertyName = "ToolTipPosition";
	public CategoryTooltipLayerPosition setToolTipPosition(CategoryTooltipLayerPosition value)
	{
		this.setValue(CategoryToolTipLayerImplementation.toolTipPositionProperty, value);
		return value;
	}
	public CategoryTooltipLayerPosition getToolTipPosition()
	{
		return (CategoryTooltipLayerPosition)this.getValue(CategoryToolTipLayerImplementation.toolTipPositionProperty);
	}
	
	/**
	 * Defaults to AUTO, which prepareSeries treats as end placement that moves inside only when
	 * the box would not fit.
	 */
	public static DependencyProperty toolTipPositionProperty = DependencyProperty.register(ToolTipPositionPropertyName, CategoryTooltipLayerPosition.class, CategoryToolTipLayerImplementation.class, new PropertyMetadata(CategoryTooltipLayerPosition.AUTO, new PropertyChangedCallback()
	{
	
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
		{
			 ((CategoryToolTipLayerImplementation)Caster.dynamicCast(sender, CategoryToolTipLayerImplementation.class)).raisePropertyChanged(ToolTipPositionPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	//#endregion

	//#region Methods

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// The base handling still runs for an unnamed change, but nothing here can match it.
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			
			// The three layer settings fall through to one full re-render with animation.
			case TargetAxisPropertyName:
			
			case UseInterpolationPropertyName:
			
			case ToolTipPositionPropertyName:
				this.renderSeries(true);
				break;
			
			// A change of the owning viewer is passed to the view rather than triggering a render
			// here.
			case "SeriesViewer":
				this.getCategoryToolTipView().onSeriesViewerChanged();
				break;
		}
	}

	@Override
	protected void onDependentAxisRender(com.lorvotor.controls.AxisImplementation axis, boolean animate)
	{
		// Re-renders only for the target axis, and only when content is not already marked dirty,
		// so a pending full render is not duplicated.
		if (this.getTargetAxis() == axis && (!((this.getContentInfo().getIsDirty()))))
			this.renderSeries(animate);
	}

	@Override
	protected void onDependentSeriesRender(com.lorvotor.controls.SeriesImplementation series, boolean animate)
	{
		// Any dependent series render refreshes the layer unless a full render is already pending.
		if ((!((this.getContentInfo().getIsDirty()))))
			this.renderSeries(animate);

	}

	@Override
	protected void prepareFrame(Frame frame, SeriesView view)
	{
		super.prepareFrame(frame, view);
		CategoryToolTipLayerFrame f = (CategoryToolTipLayerFrame)frame;

		boolean useInterpolation = this.getUseInterpolation();

		// Coordinates start as NaN so that every early return below leaves renderFrame with NaN,
		// and it hides the tooltip.
		f.setTooltipYCoord(Double.NaN);
		f.setTooltipXCoord(Double.NaN);
		f.setPointerPositionXCoord(Double.NaN);
		f.setPointerPositionYCoord(Double.NaN);

		f.setTooltipXCoord(Double.NaN);
		f.setTooltipYCoord(Double.NaN);

		// Both components NaN means there is no pointer position to report, so the container is
		// hidden at once.
		if (Double.isNaN(currentPosition.getX()) && Double.isNaN(currentPosition.getY()))
		{
			this.getCategoryToolTipView().hideContainer(this.getCategoryToolTipView().getContainer());
			return ;
		}

		// Case 1: TargetAxis is Specified: XamDataChart may be null.
		if (this.getTargetAxis() != null)
		{
			AxisImplementation axis = (AxisImplementation)this.getTargetAxis();
			// Only cartesian category axes are supported. Any other target returns with NaN
			// coordinates, which renderFrame turns into a hidden tooltip.
			if (axis == null || (!axis.getIsCategory()) || (axis.getIsAngular()))
				return ;
			if ((!((axis.isValid()))))
				return ;
			// This cast depends on the category check just above.
			CategoryAxisBaseImplementation catAxis = (CategoryAxisBaseImplementation)axis;
			CategoryTooltipSeriesInfo seriesInfo = getSeriesInfo(catAxis.getSeries(), useInterpolation);
			prepareSeries(seriesInfo, f, useInterpolation);
		}
		// Case 2: Axis Specified is Null: XamDataChart must not be null.
		else if (Caster.dynamicCast(this.getSeriesViewer(), XamDataChartImplementation.class) != null)
		{
			XamDataChartImplementation chart = (XamDataChartImplementation)this.getSeriesViewer();
			boolean first = true;
			// The orientation is fixed by the first valid category axis, and later axes with the
			// other orientation are skipped. For example, if a horizontal category axis comes
			// first, a vertical category axis is ignored.
			boolean processVertical = false;
			List__1<SeriesImplementation> processSeries = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));
			IEnumerator__1<AxisImplementation> en = chart.getAxes().getEnumerator();
			while (en.moveNext())
			{
				AxisImplementation axis = (AxisImplementation)en.getCurrent();
				if (axis.getIsCategory() && !axis.getIsAngular() && axis.isValid())
				{
					if (first)
					{
						first = false;
						processVertical = axis.getIsVertical();
					}
					else if (axis.getIsVertical() != processVertical)
					{
						continue;
					}

					IEnumerator__1<SeriesImplementation> seriesEn = axis.getSeries().getEnumerator();
					while (seriesEn.moveNext())
					{
						SeriesImplementation series = (SeriesImplementation)seriesEn.getCurrent();
						processSeries.add(series);
					}
				}
			}

			// Process Series
			CategoryTooltipSeriesInfo chartSeriesInfo = getSeriesInfo(processSeries, useInterpolation);
			prepareSeries(chartSeriesInfo, f, useInterpolation);
		} // end of second case.
	}
	private CategoryTooltipSeriesInfo getSeriesInfo(IList__1<SeriesImplementation> series, boolean useInterpolation)
	{
		// The sentinels start at opposite extremes. If no series contributes a position, the
		// midpoint below works out to (MAX + -MAX) / 2 = 0.
		double minPos = Double.MAX_VALUE;
		double maxPos = -Double.MAX_VALUE;
		List__1<DataContext> contexts = new List__1<DataContext>(new TypeInfo(DataContext.class));
		List__1<Object> tooltipObjects = new List__1<Object>(new TypeInfo(Object.class));
		boolean isVertical = false;
		boolean first = true;

		for (int i = 0; i < series.getCount(); i++)
		{
			SeriesImplementation currSeries = (SeriesImplementation)series.getItem(i);


			// Skips series that are neither financial nor category, as well as stacked series.
			if (!((currSeries.getIsFinancial() || currSeries.getIsCategory()))
					|| currSeries.getIsStacked())
			{
				continue;
			}

			IHasCategoryAxis seriesIHasCategoryAxis = (IHasCategoryAxis)currSeries;
			if (seriesIHasCategoryAxis.getAssociatedCategoryAxis().isValid())
			{
				  // Determine whether the current series will be processed or not.
				if (first)
				{
					isVertical = currSeries.getIsVertical();
				}
				else if (isVertical != currSeries.getIsVertical())
				{
					continue;
				}
				// Data Positions
				Tuple__2<Boolean, Point> res = getCategoryPosition(currSeries);
				// The tuple's flag says whether a category position exists. Only then is the
				// series measured and given a tooltip entry.
				if (res.getItem1())
				{
					// Tracks the spread of values along the category direction: y for vertical
					// series, x otherwise.
					Point pos = (Point)currSeries.getSeriesValuePosition(res.getItem2(), useInterpolation, false);
					if (isVertical)
					{
						if (!((Double.isNaN(pos.getY()))))
						{
							minPos = (double)Math.min(minPos, pos.getY());
							maxPos = (double)Math.max(maxPos, pos.getY());
						}
					}
					else
					{
						if (!((Double.isNaN(pos.getX()))))
						{
							minPos = (double)Math.min(minPos, pos.getX());
							maxPos = (double)Math.max(maxPos, pos.getX());
						}
					}

					// A series with no tooltip object still widens the position range but adds no
					// tooltip entry, so contexts and tooltipObjects stay index-aligned.
					Object obj = getTooltipObject(currSeries);
					if (obj != null)
					{
						DataContext context = null;
						Object item = currSeries.getItem(this.currentPosition);
						// The series' own tooltip context is used only when its default tooltip is
						// selected and an item exists. Otherwise a plain context holds the item,
						// which may be null, and the series.
						if (currSeries.getIsDefaultToolTipSelected() && item != null)
						{
							context = currSeries.getTooltipContext(item);
						}
						else
						{
							context = new DataContext();
							context.setItem(item);
							context.setSeries(currSeries);
						}
						contexts.add(context);
						tooltipObjects.addObject(obj);
					}
				}
			}
		}

		// Compute Position
		double posX = 0;
		double posY = 0;

		// Example for horizontal series at x 100 and 140: posX = 120, and posY is the viewport
		// top, or the bottom for start positions. A posX outside 0 to the viewport's right edge
		// becomes NaN.
		if (isVertical)
		{
			posY = (minPos + maxPos) / 2;
			posX = this.getViewport()._right;
			if (this.getToolTipPosition() == CategoryTooltipLayerPosition.INSIDE_START || this.getToolTipPosition() == CategoryTooltipLayerPosition.OUTSIDE_START)
				posX = this.getViewport()._left;
			if (posY < 0 || posY > this.getViewport()._bottom)
				posY = Double.NaN;				
		}
		else
		{
			posX = (minPos + maxPos) / 2;
			posY = this.getViewport()._top;

			if (this.getToolTipPosition() == CategoryTooltipLayerPosition.INSIDE_START || this.getToolTipPosition() == CategoryTooltipLayerPosition.OUTSIDE_START)
				posY = this.getViewport()._bottom;

			if (posX < 0 || posX > this.getViewport()._right)
				posX = Double.NaN;
		}

		CategoryTooltipSeriesInfo ret = new CategoryTooltipSeriesInfo();
		ret.setPosition(new Point(posX, posY));
		ret.setDataContexts(contexts);
		ret.setTooltipObjects(tooltipObjects);
		return ret;
	}
	private void prepareSeries(CategoryTooltipSeriesInfo seriesInfo, CategoryToolTipLayerFrame f, boolean useInterpolation)
	{
		Point startPosition = seriesInfo.getPosition();
		List__1<DataContext> contexts = seriesInfo.getDataContexts();
		List__1<Object> tooltipObjects = seriesInfo.getTooltipObjects();

		// The anchor is computed relative to the viewport and converted here into the view's
		// absolute coordinates, the same space as the valid area size used below.
		startPosition = this.getCategoryToolTipView().relativeToAbsolute(startPosition);

		int tooltipCount = 0;
		this.getView().getViewport();

		Object container = (Object)this.getCategoryToolTipView().getContainer();
		this.getCategoryToolTipView().clearTooltipContent();

		// Generate Tooltips
		boolean isVertical = false;
		// With no entries the tooltip is hidden, and the frame keeps the NaN coordinates set in
		// prepareFrame.
		if (contexts.getCount() == 0)
		{
			this.getCategoryToolTipView().hideTooltip();
			return ;
		}
		boolean anyTips = false;
		// Each entry is configured into the shared container. isVertical ends as the orientation
		// of the last entry's series, and that drives all placement below.
		for (int i = 0; i < contexts.getCount(); i++)
		{
			SeriesImplementation series = (SeriesImplementation)((DataContext)contexts.getItem(i)).getSeries();
			isVertical = series.getIsVertical();
			DataContext context = contexts.getItem(i);
			Object obj = (Object)tooltipObjects.getItem(i);
			if (this.getCategoryToolTipView().configureTooltip((SeriesImplementation)series, (Object)obj, context))
			{
				anyTips = true;
			}
			tooltipCount++;
		}

		// The container is hidden when no series produced any tooltip content.
		if (!anyTips)
		{
			this.getCategoryToolTipView().hideContainer(container);
			return ;
		}

		// Required Size
		Size size = (Size)this.getCategoryToolTipView().getTooltipSize((Object)container);

		// Defaults
		double pointerY = 0;
		double pointerX = 0;
		double posX = 0;
		double posY = 0;

		boolean atStart = false;
		boolean inside = false;
		boolean isAuto = false;

		// Cache the tooltip Position Location
		CategoryTooltipLayerPosition toolTipPosition = this.getToolTipPosition();
		if (toolTipPosition == CategoryTooltipLayerPosition.AUTO)
		{
			isAuto = true;
		}
		if (toolTipPosition == CategoryTooltipLayerPosition.INSIDE_START || toolTipPosition == CategoryTooltipLayerPosition.INSIDE_END)
		{
			inside = true;
		}
		if (toolTipPosition == CategoryTooltipLayerPosition.INSIDE_START || toolTipPosition == CategoryTooltipLayerPosition.OUTSIDE_START)
		{
			atStart = true;
		}

		Size totalSize = (Size)this.getCategoryToolTipView().getValidAreaSize();

		// Outside placement switches to inside when the box plus a 10-unit margin would leave the
		// valid area. Example: horizontal end with anchor y 30 and height 40 gives 30 - 50 < 0, so
		// it goes inside.
		if (isVertical)
		{
			if (!atStart && (!((inside))) && startPosition.getX() + (size.getWidth() + 10) > totalSize.getWidth())
			{
				inside = true;
			}
			if (atStart && (!((inside))) && startPosition.getX() - (size.getWidth() + 10) < 0)
			{
				inside = true;
			}
		}
		else
		{
			if (!atStart && (!((inside))) && startPosition.getY() - (size.getHeight() + 10) < 0)
			{
				inside = true;
			}
			if (atStart && (!((inside))) && startPosition.getY() + (size.getHeight() + 10) > totalSize.getHeight())
			{
				inside = true;
			}
		}

		// startOffset is the distance from the anchor to the box's leading edge. For horizontal
		// end outside it is height + 10, putting the box above the anchor; inside it is 0, so the
		// box's top sits at the anchor.
		final double PointerSize = 5;
		final double PointerOffset = 10;
		double startOffset = PointerSize;

		if (!atStart)
		{
			if (!isVertical)
			{
				startOffset = size.getHeight() + PointerOffset;
			}

			if (inside)
			{
				if (isVertical)
				{
					startOffset = startOffset + size.getWidth() + PointerOffset;
				}
				else
				{
					startOffset = 0;
				}
			}
		}
		else if (atStart)
		{
			if (isVertical)
			{
				startOffset = size.getWidth() + PointerOffset;
				if (inside)
				{
					startOffset = 0;
				}
			}
			else
			{
				startOffset = PointerSize;
				if (inside)
				{
					startOffset = startOffset + size.getHeight() + PointerOffset;
				}
			}
		}
		// Pointer coordinates are relative to the box. For horizontal end the pointer sits height
		// + 15 down, below the box; at start it sits at -15, above it. For vertical it sits at
		// -15, or at width + 15 at start.
		if (isVertical)
		{
			// End: right, Start: left
			pointerX = 0 - (PointerOffset + PointerSize);
			if (atStart)
			{
				pointerX = pointerX * -1 + size.getWidth();
			}

			pointerY = size.getHeight() / 2;
			posY = startPosition.getY() - (size.getHeight() / 2);
			posX = startPosition.getX() - startOffset;
		}
		else
		{
			// End: top, Start: bottom
			pointerY = size.getHeight() + PointerOffset + PointerSize;
			if (atStart)
			{
				pointerY = 0 - (PointerOffset + PointerSize);
			}

			pointerX = size.getWidth() / 2;
			posX = startPosition.getX() - (size.getWidth() / 2);
			posY = startPosition.getY() - startOffset;
		}

		// Clamps the box into the valid area and shifts the pointer by the same amount so it still
		// marks the anchor. Example: posX -20 moves the box to 0 and reduces pointerX by 20.
		if (isVertical)
		{
			if (posY < 0)
			{
				pointerY = pointerY - (0 - posY);
				posY = 0;
			}
			if (posY + size.getHeight() > totalSize.getHeight())
			{
				pointerY = pointerY + ((posY + size.getHeight()) - totalSize.getHeight());
				posY = totalSize.getHeight() - size.getHeight();
			}
		}
		else
		{
			if (posX < 0)
			{
				pointerX = pointerX - (0 - posX);
				posX = 0;
			}
			if (posX + size.getWidth() > totalSize.getWidth())
			{
				pointerX = pointerX + ((posX + size.getWidth()) - totalSize.getWidth());
				posX = totalSize.getWidth() - size.getWidth();
			}
		}

		// These frame values are what renderFrame reads, possibly after transition blending
		// between frames.
		f.setTooltipXCoord(posX);
		f.setTooltipYCoord(posY);
		f.setPointerPositionXCoord(pointerX);
		f.setPointerPositionYCoord(pointerY);
		f.setTooltipWidth(size.getWidth());
		f.setTooltipHeight(size.getHeight());
	}
	private Object getTooltipObject(SeriesImplementation series)
	{
		return series.getToolTip();
	}
	@Override
	protected void renderFrame(Frame frame, SeriesView view)
	{
		super.renderFrame(frame, view);
		CategoryToolTipLayerFrame f = (CategoryToolTipLayerFrame)frame;

		double left = (double)view.getViewport()._left;
		double right = (double)view.getViewport()._right;
		double top = (double)view.getViewport()._top;
		double bottom = (double)view.getViewport()._bottom;
		Object container = (Object)this.getCategoryToolTipView().getContainer();

		// All four coordinates must be real numbers. Any NaN left by prepareFrame or by an empty
		// series set hides the container instead.
		if ((!((Double.isNaN(f.getTooltipXCoord())))) && (!((Double.isNaN(f.getTooltipYCoord())))) && (!((Double.isNaN(f.getPointerPositionXCoord())))) && (!((Double.isNaN(f.getPointerPositionYCoord())))))
		{
			double displayX = (double)(f.getTooltipXCoord());
			double displayY = (double)(f.getTooltipYCoord());
			double pointerPosX = (double)(f.getPointerPositionXCoord());
			double pointerPosY = (double)(f.getPointerPositionYCoord());

			this.getCategoryToolTipView().moveTooltip(container, displayX, displayY, pointerPosX, pointerPosY);
		}
		else
		{
			this.getCategoryToolTipView().hideContainer(container);
		}
	}
	//#endregion
}
