/*
 * Highlights, for one target series or for every valid series, the category item under the current
 * pointer position, either as a marker at the item's value or as a band across its category slot.
 * prepareFrame clears the frame's entries and calls prepareSeries for each chosen series.
 * prepareSeries maps the pointer into viewport pixels, picks point or band, and hands off to
 * preparePoint or prepareRect, which add ItemHighlightFrameRect entries keyed by the series'
 * hashCode. renderFrame then draws each entry with a pooled marker or rectangle from the item
 * view. propertyUpdatedOverride copies some property values into private fields that renderPoint
 * reads.
 */
package com.lorvotor.controls;

class CategoryItemHighlightLayerImplementation extends AnnotationLayerImplementation
{
	/**
	 * Set only by onViewCreated. preparePoint, prepareRect and renderFrame all dereference it for
	 * lightened brushes and visual pools, so the view must exist before any frame is prepared or
	 * rendered.
	 */
	private CategoryItemHighlightLayerView _itemView;

	public static final String TargetSeriesPropertyName = "TargetSeries";

	public CategoryItemHighlightLayerImplementation()
	{
		// Each frame slot gets the highlight-specific frame type because prepareFrame and
		// renderFrame cast the Frame they receive to CategoryItemHighlightLayerFrame and would
		// fail on a plain Frame.
		CategoryItemHighlightLayerFrame previousFrame = new CategoryItemHighlightLayerFrame();
		CategoryItemHighlightLayerFrame currentFrame = new CategoryItemHighlightLayerFrame();
		CategoryItemHighlightLayerFrame transitionFrame = new CategoryItemHighlightLayerFrame();
 
		setPreviousFrame(previousFrame);
		setCurrentFrame(currentFrame);
		setTransitionFrame(transitionFrame);
		this.setDefaultStyleKey(CategoryItemHighlightLayerImplementation.class);
	}
 
	@Override
	protected SeriesView createView()
	{
		return new CategoryItemHighlightLayerView(this);
	}
 
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast holds because createView above always returns a CategoryItemHighlightLayerView.
		setItemView((CategoryItemHighlightLayerView) view);
	}
 
	protected CategoryItemHighlightLayerView setItemView(CategoryItemHighlightLayerView value)
	{
		_itemView = value;
		return value;
	}
 
	protected CategoryItemHighlightLayerView getItemView()
	{
		return _itemView;
	}
 
	public SeriesImplementation setTargetSeries(SeriesImplementation value)
	{
		this.setValue(CategoryItemHighlightLayerImplementation.targetSeriesProperty, value);
		return value;
	}
 
	public SeriesImplementation getTargetSeries()
	{
		return (SeriesImplementation)this.getValue(CategoryItemHighlightLayerImplementation.targetSeriesProperty);
	}
 
	/**
	 * The default of null leaves no target, so prepareFrame and onDependentSeriesRender consider
	 * every series. The callback reports the change under "TargetSeries", the same string the
	 * switch in propertyUpdatedOverride matches.
	 */
	public static DependencyProperty targetSeriesProperty = DependencyProperty.register("TargetSeries", SeriesImplementation.class, CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((CategoryItemHighlightLayerImplementation)sender).raisePropertyChanged("TargetSeries", e.getOldValue(), e.getNewValue()); } }));
 
	public static final String UseInterpolationPropertyName = "UseInterpolation";
 
	public boolean setUseInterpolation(boolean value)
	{
		this.setValue(CategoryItemHighlightLayerImplementation.useInterpolationProperty, value);
		return value;
	}
 
	public boolean getUseInterpolation()
	{
		return (Boolean)this.getValue(CategoryItemHighlightLayerImplementation.useInterpolationProperty);
	}
 
	/**
	 * Defaults to false, matching the initial value of the _useInterpolation mirror field below.
	 */
	public static DependencyProperty useInterpolationProperty = DependencyProperty.register("UseInterpolation", Boolean.class, CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((CategoryItemHighlightLayerImplementation)sender).raisePropertyChanged("UseInterpolation", e.getOldValue(), e.getNewValue()); } }));
 
	public static final String HighlightTypePropertyName = "HighlightType";
 
	public CategoryItemHighlightType setHighlightType(CategoryItemHighlightType value)
	{
		this.setValue(CategoryItemHighlightLayerImplementation.highlightTypeProperty, value);
		return value;
	}
 
	public CategoryItemHighlightType getHighlightType()
	{
		return (CategoryItemHighlightType)this.getValue(CategoryItemHighlightLayerImplementation.highlightTypeProperty);
	}
 
	/**
	 * Defaults to AUTO. prepareSeries forces a marker for MARKER and a band for SHAPE; AUTO lets
	 * the series' category mode decide.
	 */
	public static DependencyProperty highlightTypeProperty = DependencyProperty.register("HighlightType", CategoryItemHighlightType.class, CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(CategoryItemHighlightType.AUTO, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((CategoryItemHighlightLayerImplementation)sender).raisePropertyChanged("HighlightType", e.getOldValue(), e.getNewValue()); } }));
 
	public static final String MarkerTemplatePropertyName = "MarkerTemplate";
 
	public DataTemplate setMarkerTemplate(DataTemplate value)
	{
		this.setValue(CategoryItemHighlightLayerImplementation.markerTemplateProperty, value);
		return value;
	}
 
	public DataTemplate getMarkerTemplate()
	{
		return (DataTemplate)this.getValue(CategoryItemHighlightLayerImplementation.markerTemplateProperty);
	}
 
	public static DependencyProperty markerTemplateProperty = DependencyProperty.register("MarkerTemplate", DataTemplate.class, CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((CategoryItemHighlightLayerImplementation)sender).raisePropertyChanged("MarkerTemplate", e.getOldValue(), e.getNewValue()); } }));
 
	public static final String BandHighlightWidthPropertyName = "BandHighlightWidth";
 
	public double setBandHighlightWidth(double value)
	{
		this.setValue(CategoryItemHighlightLayerImplementation.bandHighlightWidthProperty, value);
		return value;
	}
 
	public double getBandHighlightWidth()
	{
		return (Double)this.getValue(CategoryItemHighlightLayerImplementation.bandHighlightWidthProperty);
	}
 
	/**
	 * The default of 10.0 equals the initial _mode0HighlightWidth, so band width agrees before the
	 * property is ever changed.
	 */
	public static DependencyProperty bandHighlightWidthProperty = DependencyProperty.register("BandHighlightWidth", Double.class, CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(10.0, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((CategoryItemHighlightLayerImplementation)sender).raisePropertyChanged("BandHighlightWidth", e.getOldValue(), e.getNewValue()); } }));
 
	public static final String SkipUnknownValuesPropertyName = "SkipUnknownValues";
 
	public boolean setSkipUnknownValues(boolean value)
	{
		this.setValue(CategoryItemHighlightLayerImplementation.skipUnknownValuesProperty, value);
		return value;
	}
 
	public boolean getSkipUnknownValues()
	{
		return (Boolean)this.getValue(CategoryItemHighlightLayerImplementation.skipUnknownValuesProperty);
	}
 
	/**
	 * Defaults to true, matching the initial value of _skipUnknownValues.
	 */
	public static DependencyProperty skipUnknownValuesProperty = DependencyProperty.register("SkipUnknownValues", Boolean.class, CategoryItemHighlightLayerImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((CategoryItemHighlightLayerImplementation)sender).raisePropertyChanged("SkipUnknownValues", e.getOldValue(), e.getNewValue()); } }));
 
	@Override
	protected void onDependentSeriesRender(SeriesImplementation series,
			boolean animate)
	{
		// A dependent series triggers a re-render only if no target is set or it is the target,
		// and only while the content info is not dirty.
		if ((this.getTargetSeries() == null || this.getTargetSeries() == series) && !this.getContentInfo().getIsDirty())
		{
			this.renderSeries(animate);
		}

	}
 
	@Override
	protected boolean isSeriesValid(SeriesImplementation series)
	{
		if (!super.isSeriesValid(series))
		{
			return false;
		}
		else
		{
			// Beyond the base checks, a series is usable only if a category position can be
			// resolved for it. A false first item means no highlight can be placed.
			Tuple__2<Boolean, Point> res = getCategoryPosition(series);
			if (res.getItem1() == false)
			{
				return false;
			}
			else
			{
				return true;
			}
		}

	}
 
	@Override
	protected void prepareFrame(Frame frame, SeriesView view)
	{
		super.prepareFrame(frame, view);

		CategoryItemHighlightLayerFrame f = (CategoryItemHighlightLayerFrame)frame;

		boolean useInterpolation = this.getUseInterpolation();

		// Entries are cleared before the early return, so a frame with no pointer position ends up
		// empty and renderFrame trims both pools to zero.
		f.getRects().clear();

		// Returns only when both coordinates are NaN. A position with a single NaN coordinate
		// still goes on to prepareSeries.
		if (Double.isNaN(currentPosition.getX()) && Double.isNaN(currentPosition.getY()))
		{
			return;
		}

		// If the target series is not valid (including when none is set), every valid series in
		// the viewer is highlighted instead.
		if (isSeriesValid(this.getTargetSeries()))
		{
			prepareSeries(this.getTargetSeries(), f, useInterpolation);
		}
		else
		{
			for (IEnumerator__1<SeriesImplementation> en = this.getSeriesViewer().getSeries().getEnumerator(); en.moveNext();)
			{
				SeriesImplementation series = en.getCurrent();
				if (isSeriesValid(series))
				{
					prepareSeries(series, f, useInterpolation);
				}
			}
		}

	}

	/**
	 * Mirror of UseInterpolation, kept current by propertyUpdatedOverride and read by renderPoint.
	 */
	private boolean _useInterpolation = false;

	/**
	 * Mirror of SkipUnknownValues, updated the same way and also read by renderPoint.
	 */
	private boolean _skipUnknownValues = true;
 
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
 
		// A switch on a null String throws NullPointerException in Java, so null is mapped to "",
		// which matches no case.
		switch (propertyName == null ? "" : propertyName)
		{
			case CategoryItemHighlightLayerImplementation.TargetSeriesPropertyName:
				renderSeries(true);
				break;
			case CategoryItemHighlightLayerImplementation.UseInterpolationPropertyName:
				_useInterpolation = (Boolean)newValue;
				renderSeries(true);
				break;
			case CategoryItemHighlightLayerImplementation.HighlightTypePropertyName:
				renderSeries(true);
				break;
			case CategoryItemHighlightLayerImplementation.BandHighlightWidthPropertyName:
				// Reads the property itself rather than newValue, then re-renders so bands use the
				// new width.
				_mode0HighlightWidth = this.getBandHighlightWidth();
				renderSeries(true);
				break;
			case CategoryItemHighlightLayerImplementation.SkipUnknownValuesPropertyName:
				_skipUnknownValues = (Boolean)newValue;
				renderSeries(true);
				break;
		}
	}

	/**
	 * Band thickness in pixels for series in MODE0. Other modes use the axis group size instead.
	 */
	private double _mode0HighlightWidth = 10;
 
	private void prepareSeries(SeriesImplementation series, CategoryItemHighlightLayerFrame f, boolean useInterpolation)
	{
		// An empty window rect or viewport would make the mapping below divide by a zero width, so
		// nothing is added in that case.
		if (this.getView() == null || this.getView().getWindowRect().getIsEmpty() || this.getView().getViewport().getIsEmpty())
		{
			return;
		}

		if (!series.getIsCategory() && !series.getIsFinancial() )
		{
			return;
		}

		// The cast assumes every category or financial series implements IHasCategoryAxis.
		IHasCategoryAxis cat = (IHasCategoryAxis)series;

		if (cat.getAssociatedCategoryAxis() == null)
		{
			return;
		}

		double xPos = currentPosition.getX();

		// Maps the window-relative x into viewport pixels. Example: viewport left 0, width 800,
		// window left 0.25, width 0.5, x 0.5 gives 0 + 800 × 0.25 / 0.5 = 400.
		xPos = this.getView().getViewport()._left + this.getView().getViewport()._width * (xPos - this.getView().getWindowRect()._left) / this.getView().getWindowRect()._width;

		double yPos = currentPosition.getY();

		yPos = this.getView().getViewport()._top + this.getView().getViewport()._height * (yPos - this.getView().getWindowRect()._top) / this.getView().getWindowRect()._height;

		boolean skipUnknowns = this.getSkipUnknownValues();

		boolean isPointTypeCategorySeries = true;

		// A series without a mode preference keeps MODE0 and is treated as point type.
		IHasCategoryModePreference modePref = (IHasCategoryModePreference)((series instanceof IHasCategoryModePreference) ? series : null); //cast against the interface

		CategoryMode preferredMode = CategoryMode.MODE0;

		if (modePref != null)
		{
			preferredMode = modePref.modePreference(cat.getAssociatedCategoryAxis());

			if (preferredMode == CategoryMode.MODE2)
			{
				isPointTypeCategorySeries = false;
			}
		}

		//indicates if we are rendering based on a data point or in Mode1/Mode2 between data points
		boolean usePointType = true;

		// Decision table: MARKER always draws a point, SHAPE always draws a band, and AUTO draws a
		// point unless the series prefers MODE2.
		if (isPointTypeCategorySeries != true || this.getHighlightType() == CategoryItemHighlightType.SHAPE)
		{
			usePointType = false;
		}

		if (this.getHighlightType() == CategoryItemHighlightType.MARKER)
		{
			usePointType = true;
		}

		// getCategoryPosition is evaluated again here. If it fails, this series contributes no
		// entry.
		Tuple__2<Boolean, Point> res = getCategoryPosition( series);

		if (res.getItem1() == false)
		{
			return;
		}

		if (usePointType)
		{
			Point pt = series.getSeriesValuePosition(res.getItem2(), this.getUseInterpolation(), skipUnknowns);

			// On an unsorted axis outside MODE0, x is shifted by minus the offset plus half the
			// category width. Example: offset 5 and width 20 move x by +5.
			if (preferredMode != CategoryMode.MODE0 && cat.getAssociatedCategoryAxis().getIsSorting() != true)
			{
				double x = pt.getX();
				if (series.getIsFinancial())
				{
					x -= ((FinancialSeriesImplementation)series).getOffsetValue();
					x += ((FinancialSeriesImplementation)series).getCategoryWidth() * 0.5;
					pt = new Point(x, pt.getY());
				}
				else if (series.getIsCategory())
				{
					x -= ((CategorySeriesImplementation)series).getOffsetValue();
					x += ((CategorySeriesImplementation)series).getCategoryWidth() * 0.5;
					pt = new Point(x, pt.getY());
				}
			}

			// Only finite points are converted to world position. A NaN point passes through and
			// preparePoint drops it.
			if (!Double.isNaN(pt.getX()) && !Double.isNaN(pt.getY()))
			{
				pt = toWorldPosition(pt);
			}

			preparePoint(pt, f, series);
		}
		else
		{
			Point pt1 = series.getSeriesValuePosition(res.getItem2(), this.getUseInterpolation(), skipUnknowns);

			Rect r;

			Rect effectiveViewport = getEffectiveViewport(this.getView());

			if (series.getIsVertical())
			{
				double y = pt1.getY();

				CategoryAxisBaseImplementation catAxis = cat.getAssociatedCategoryAxis();

				// In MODE0 the configured band width is used. Other modes take the axis group size
				// for the current window and viewport, and a NaN or infinite size aborts without
				// an entry.
				double groupWidth = _mode0HighlightWidth;

				if (preferredMode != CategoryMode.MODE0)
				{
					groupWidth = catAxis.getGroupSize(this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewport);
				}

				if (Double.isNaN(groupWidth) || Double.isInfinite(groupWidth))
				{
					return;
				}

				// A vertical series gets a horizontal band across the full viewport width, centred
				// on y. Example: y 100 and width 10 give top 95 and height 10.
				r = new Rect(this.getViewport()._left, y - groupWidth / 2, this.getViewport()._width, groupWidth);
			}
			else
			{
				double x = pt1.getX();

				CategoryAxisBaseImplementation catAxis = cat.getAssociatedCategoryAxis();

				double groupWidth = _mode0HighlightWidth;

				if (preferredMode != CategoryMode.MODE0)
				{
					groupWidth = catAxis.getGroupSize(this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewport);
				}

				if (Double.isNaN(groupWidth) || Double.isInfinite(groupWidth))
				{
					return;
				}

				r = new Rect(x - groupWidth / 2, this.getViewport()._top, groupWidth, this.getViewport()._height);
			}

			// The band is clipped to the view's viewport. If clipping leaves it empty, prepareRect
			// discards it.
			r.intersect(this.getView().getViewport());
			prepareRect(r, f, series);
		}

	}
 
	/**
	 * Builds a marker entry. The layer's current brush and outline win; if either is null, a
	 * lightened marker colour is used when the series has markers, otherwise a lightened series
	 * colour.
	 */
	public void preparePoint(Point pt, CategoryItemHighlightLayerFrame frame, SeriesImplementation target)
	{
		ItemHighlightFrameRect n = new ItemHighlightFrameRect();
		n.setLeft(pt.getX());
		n.setTop(pt.getY());

		n.setBrush(this.getCurrentBrush());
		n.setOutline(this.getCurrentOutline());

		if (n.getBrush() == null)
		{
			if (target.getHasMarkers())
			{
				n.setBrush(this.getItemView().getLightenedBrush(target.fetchActualMarkerBrush()));
			}
			else
			{
				n.setBrush(this.getItemView().getLightenedBrush(target.getActualBrush()));
			}
		}

		if (n.getOutline() == null)
		{
			if (target.getHasMarkers())
			{
				n.setOutline(this.getItemView().getLightenedBrush(target.fetchActualMarkerOutlineBrush()));
			}
			else
			{
				n.setOutline(this.getItemView().getLightenedBrush(target.getActualOutline()));
			}
		}

		n.setStrokeThickness(this.getThickness());
		// The series' hashCode serves as the key under which the entry is stored in the frame's
		// rects.
		n.setTimeStamp(target.hashCode());

		//If we are using markers to highlight the data point we must set the data item, marker template and series to be rendered later
		n.setDataItem(getDataItem(target, pt));

		// Template precedence: the layer's MarkerTemplate, then the series' actual marker
		// template, then the viewer's template for the resolved marker type. A type matching no
		// case leaves targetTemplate unchanged.
		DataTemplate targetTemplate = (DataTemplate)((target instanceof MarkerSeriesImplementation) ? ((MarkerSeriesImplementation)target).getActualMarkerTemplate() : null);

		if (targetTemplate == null || targetTemplate == MarkerSeriesImplementation.getNullMarkerTemplate())
		{
			MarkerType markerType = MarkerSeriesImplementation.resolveMarkerType(target, MarkerType.AUTOMATIC);

			switch (markerType)
			{
				case CIRCLE:
					targetTemplate = this.getSeriesViewer().getCircleMarkerTemplate();
					break;
				case TRIANGLE:
					targetTemplate = this.getSeriesViewer().getTriangleMarkerTemplate();
					break;
				case PYRAMID:
					targetTemplate = this.getSeriesViewer().getPyramidMarkerTemplate();
					break;
				case SQUARE:
					targetTemplate = this.getSeriesViewer().getSquareMarkerTemplate();
					break;
				case DIAMOND:
					targetTemplate = this.getSeriesViewer().getDiamondMarkerTemplate();
					break;
				case PENTAGON:
					targetTemplate = this.getSeriesViewer().getPentagonMarkerTemplate();
					break;
				case HEXAGON:
					targetTemplate = this.getSeriesViewer().getHexagonMarkerTemplate();
					break;
				case TETRAGRAM:
					targetTemplate = this.getSeriesViewer().getTetragramMarkerTemplate();
					break;
				case PENTAGRAM:
					targetTemplate = this.getSeriesViewer().getPentagramMarkerTemplate();
					break;
				case HEXAGRAM:
					targetTemplate = this.getSeriesViewer().getHexagramMarkerTemplate();
					break;
			}
		}

		// An entry left with no template is drawn by renderFrame as a rectangle rather than a
		// marker.
		n.setMarkerTemplate((this.getMarkerTemplate() != null) ? this.getMarkerTemplate() : targetTemplate);

		// Entries with a NaN coordinate are never stored.
		if (!Double.isNaN(n.getLeft()) && !Double.isNaN(n.getTop()))
		{
			frame.getRects().add(n.getTimeStamp(), n);
		}
	}

	/**
	 * Always returns a new DataContext holding the series. Only the item inside it may be null.
	 */
	private DataContext getDataItem(SeriesImplementation target, Point pt)
	{
		Object item = target.getItem( pt);
		double exactIndex = target.getExactItemIndex(pt);

		// With interpolation on, a fractional index between items clears the item. Example: index
		// 3.0 keeps item 3, while 2.4 yields no item.
		if (this.getUseInterpolation() && exactIndex != java.lang.Math.floor(exactIndex))
		{
			item = null;
		}

		DataContext dataContext = new DataContext();
		dataContext.setSeries(target);
		dataContext.setItem(item);
		return dataContext;
	}
 
	/**
	 * Builds a band entry. When the layer supplies no brush or outline, translucent lightened
	 * versions of the series colours are used.
	 */
	public void prepareRect(Rect rect, CategoryItemHighlightLayerFrame frame, SeriesImplementation target)
	{
		ItemHighlightFrameRect n = new ItemHighlightFrameRect();
		n.setLeft(rect._left);
		n.setTop(rect._top);
		n.setRight(rect._right);
		n.setBottom(rect._bottom);

		n.setBrush(this.getCurrentBrush());
		n.setOutline(this.getCurrentOutline());
		if (n.getBrush() == null)
		{
			if (target != null)
			{
				n.setBrush(this.getItemView().getLightenedTranslucentBrush(target.getActualBrush()));
			}
		}
		if (n.getOutline() == null)
		{
			if (target != null)
			{
				n.setOutline(this.getItemView().getLightenedTranslucentBrush(target.getActualOutline()));
			}
		}

		n.setStrokeThickness(this.getThickness());

		n.setTimeStamp(target.hashCode());

		// Empty rectangles are not stored, so nothing is drawn for them.
		if (!rect.getIsEmpty())
		{
			frame.getRects().add(n.getTimeStamp(), n);
		}
	}
 
	/**
	 * Entries with a marker template take the next marker visual and the rest take the next
	 * rectangle, indexed by separate counters. Each pool's count is then set to the number used
	 * this frame.
	 */
	@Override
	protected void renderFrame(Frame frame, SeriesView view)
	{
		super.renderFrame(frame, view);
		Pool__1<Rectangle> rectPool = this.getItemView().getRectPool();
		Pool__1<ContentControl> markerPool = this.getItemView().getMarkerPool();
		int rectCount = 0;
		int markerCount = 0;
		Rectangle rectVisual;
		ContentControl markerVisual;

		CategoryItemHighlightLayerFrame f = (CategoryItemHighlightLayerFrame)frame;

		for (IEnumerator__1<ItemHighlightFrameRect> en = f.getRects().getValues().getEnumerator(); en.moveNext();)
		{
			ItemHighlightFrameRect rect = en.getCurrent();
			if (rect.getMarkerTemplate() != null)
			{
				markerVisual = (ContentControl)markerPool.getItem(markerCount);
				renderPoint(rect, markerVisual);
				markerCount += 1;
			}
			else
			{
				rectVisual = (Rectangle)rectPool.getItem(rectCount);
				renderRect(rect, rectVisual);
				rectCount += 1;
			}
		}

		rectPool.setCount(rectCount);
		markerPool.setCount(markerCount);

	}

	public void renderPoint(ItemHighlightFrameRect rect, ContentControl markerVisual)
	{
		// A missing data context or any NaN coordinate or thickness collapses the marker instead
		// of positioning it.
		if (!Double.isNaN(rect.getLeft()) && !Double.isNaN(rect.getTop()) && !Double.isNaN(rect.getStrokeThickness()) && rect.getDataItem() != null)
		{
			Point pt = new Point(rect.getLeft(), rect.getTop());
			DataContext dc = (DataContext)rect.getDataItem();
			dc.setItemBrush(rect.getBrush());
			Point newPt;
			// The position is re-resolved from the series. Interpolation is forced while an
			// animation is active, so intermediate frame positions are not snapped to an item. The
			// mirrored skip flag is used.
			newPt = ((SeriesImplementation)dc.getSeries()).getSeriesValuePosition(pt, animationActive() || _useInterpolation, _skipUnknownValues);

			if (!Double.isNaN(newPt.getX()) && !Double.isNaN(newPt.getY()))
			{
				this.getItemView().positionMarker(markerVisual, newPt.getX(), newPt.getY());
				markerVisual.setContentTemplate(rect.getMarkerTemplate());
				markerVisual.setContent(rect.getDataItem());
			}
			else
			{
				markerVisual.setVisibility(Visibility.COLLAPSED);
			}

		}
		else
		{
			markerVisual.setVisibility(Visibility.COLLAPSED);
		}
	}

	public void renderRect(ItemHighlightFrameRect rect, Rectangle rectVisual)
	{
		// Width and height are derived as right minus left and bottom minus top of the stored
		// entry.
		if (!Double.isNaN(rect.getLeft()) && !Double.isNaN(rect.getTop()) && !Double.isNaN(rect.getBottom()) && !Double.isNaN(rect.getRight()) && !Double.isNaN(rect.getStrokeThickness()))
		{
			this.getItemView().positionRectangle(rectVisual, rect.getLeft(), rect.getTop(), rect.getRight() - rect.getLeft(), rect.getBottom() - rect.getTop());
			rectVisual.setFill(rect.getBrush());
			rectVisual.setStroke(rect.getOutline());
			rectVisual.setStrokeThickness(rect.getStrokeThickness());
			// A null dash array is set explicitly because pooled rectangles are reused, so a dash
			// from an earlier use would otherwise remain.
			if (this.getDashArray() != null)
			{
				rectVisual.setStrokeDashArray(this.getDashArray());
			}
			else
			{
				rectVisual.setStrokeDashArray(null);
			}

			rectVisual.setStrokeDashCap(this.getDashCap().getValue());
		}
		else
		{
			rectVisual.setVisibility(Visibility.COLLAPSED);
		}
	}
}
