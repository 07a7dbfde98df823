/*
 * Implements the shared behaviour of a chart viewer control. It owns the series collection and a
 * view that the subclass creates, and it turns mouse, wheel, key, drag and pinch input into a
 * window rectangle in unit coordinates of the full plot extent. User-driven window and preview
 * requests are handed to the actual sync link through windowNotify and previewNotify. The
 * WindowRect property is clamped into ActualWindowRect, from which crosshairs, the content
 * viewport and the zoom bars are derived. Every property setter and dependency property callback
 * goes through raisePropertyChanged, and the constructor routes its PropertyUpdated event into
 * propertyUpdatedOverride, the central switch that reacts to changes. The same object also drives
 * drag tooltips, highlight animation, tiled zoom sessions and the assignment of data sources to
 * series and category axes.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Subclasses must create the view through createView, report which axis directions allow zooming,
 * and supply font and axis-line brushes. Hooks such as effectiveIsSquare, prepareAxesForTiledZoom,
 * releaseAxesFromTiledZoom and destroyOverride do nothing or return fixed values here, so
 * subclasses can replace them.
 */
abstract class SeriesViewerImplementation extends Control implements INotifyPropertyChanged
{
	public SeriesViewerView setView(SeriesViewerView value)
	{
		_view = value;
		return value;
	}

	public SeriesViewerView getView()
	{
		return _view;
	}

	/**
	 * Created once in the constructor. Nearly every interaction, crosshair and tooltip method
	 * draws through it, so it must exist before any input or property change arrives.
	 */
	private SeriesViewerView _view;

	/**
	 *  Provides access to the collection of all series associated with this <b>SeriesViewer</b>.
	 * 
	 */
	public SeriesCollection getSeries()
	{
		return series;
	}

	/**
	 * Initialized with the field, before the constructor body runs, so the constructor can attach
	 * its CollectionChanged and CollectionResetting handlers to this instance.
	 */
	private SeriesCollection series = new SeriesCollection();

	/**
	 *  Initializes a new instance of the <b>SeriesViewerImplementation</b> class. 
	 * 
	 */
	protected SeriesViewerImplementation() 
	{
		// Starting from an empty rect makes the final invalidateActualWindowRect call in this
		// constructor register a real change, so the ActualWindowRect handling runs once for the
		// initial full window.
		_actualWindowRect = Rect.getEmpty();
		// NaN coordinates stand for no crosshair position; renderCrosshairs hides each crosshair
		// line whose coordinate is NaN.
		crosshairPoint = new Point(Double.NaN, Double.NaN);
		setLastZoomTime(Calendar.getInstance());
		setIsDefaultCrosshairDisabled(false);
		setIsDefaultTooltipDisabled(false);
		// Separate schedulers are kept for the main canvas, the thumbnail and an alternate view;
		// flushInternal flushes only the main canvas scheduler.
		setCanvasRenderScheduler(new CanvasRenderScheduler());
		setThumbnailCanvasRenderScheduler(new CanvasRenderScheduler());
		this.setAlternateViewRenderScheduler(new CanvasRenderScheduler());
		// standardRect is static, so each new viewer overwrites the shared value with the unit
		// square.
		standardRect = new Rect(0.0, 0.0, 1.0, 1.0);
		// Both horizontal and vertical synchronization start enabled.
		SyncSettings syncSettings = new SyncSettings();
		syncSettings.setSynchronizeHorizontally(true);
		syncSettings.setSynchronizeVertically(true);
		setSyncSettings(syncSettings);
		// The anchor starts empty; onContactMoved treats an empty anchor during a finger move as a
		// contact that never began a window operation and starts one.
		setAnchor(Rect.getEmpty());
		setDragStartPoint(Rect.getEmpty());
		// The view has to exist before onViewCreated and onInit run, and before any later step
		// here calls getView.
		setView(createView());
		this.onViewCreated(getView());
		getView().onInit();
		// With the defaults (CrosshairVisibility VISIBLE, mobile mode off, no user choice
		// recorded) this evaluates to true. A collapsed visibility would still turn crosshairs on
		// in mobile mode when the user has not set the visibility.
		setCrosshairsVisible((getCrosshairVisibility() == Visibility.VISIBLE) || (getMobileMode() && !getUserSetCrosshairVisibility()));
		// Setting the link raises ActualSyncLink, but the PropertyUpdated handler that routes that
		// name to updateSyncLink is attached only further down, so the link is registered here by
		// an explicit call with no old link.
		setActualSyncLink(new SyncLink());
		updateSyncLink(null, getActualSyncLink());
		setChartContentManager(new ChartContentManager(this));
		// FunctionDelegate.combine keeps any handler already set and appends this one, which
		// forwards every PropertyUpdated event to propertyUpdatedOverride; without it, property
		// changes on this chart would have no effect beyond the events themselves.
		setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.combine(getPropertyUpdated(), new PropertyUpdatedEventHandler() 
		{
			@Override
			public void invoke(Object o, PropertyUpdatedEventArgs e)
			{
				SeriesViewerImplementation.this.propertyUpdatedOverride(o, e.getPropertyName(), e.getOldValue(), e.getNewValue());
			}
		}));
		// Additions and removals in the series collection attach or detach series through
		// series_CollectionChanged.
		getSeries().setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(getSeries().getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.SeriesViewer.Series_CollectionChanged") 
		{
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				SeriesViewerImplementation.this.series_CollectionChanged(sender, e);
			}
		}));
		// Before a reset, series_CollectionResetting detaches whatever series the collection still
		// holds at that moment.
		getSeries().setCollectionResetting((EventHandler__1)FunctionDelegate.combine(getSeries().getCollectionResetting(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.SeriesViewer.Series_CollectionResetting") 
		{
			@Override
			public void invoke(Object sender, EventArgs e)
			{
				SeriesViewerImplementation.this.series_CollectionResetting(sender, e);
			}
		}));
		this.setHighlightingManager(new HighlightingManager());
		// The animator runs from 0 to 1 over HighlightingTransitionDuration (300 by default, used
		// as the interval in milliseconds), and each change of it drives updateHighlights through
		// the handler below.
		setHighlightingAnimator(new DoubleAnimator(0, 1, getHighlightingTransitionDuration()));
		getHighlightingAnimator().setPropertyChanged((PropertyChangedEventHandler)FunctionDelegate.combine(getHighlightingAnimator().getPropertyChanged(), new PropertyChangedEventHandler(this, "Lorvotor.Controls.SeriesViewer.HighlightingAnimator_PropertyChanged") 
		{
			@Override
			public void invoke(Object sender, PropertyChangedEventArgs e)
			{
				SeriesViewerImplementation.this.highlightingAnimator_PropertyChanged(sender, e);
			}
		}));

		// The layout is built once the view, sync link, handlers and highlighting helpers above
		// are all in place.
		getView().createLayout();

		// Kept last because the resulting ActualWindowRect change runs actualWindowRectUpdated,
		// which uses the highlighting manager and animator created above; the WindowRect default
		// of (0,0,1,1) gives an actual window covering the whole unit square.
		invalidateActualWindowRect();
	}

	/**
	 * Keeps series wiring in step with the collection. Removed items lose their sync link, viewer,
	 * specific data source entry and view attachment; added items are given a data source, a view
	 * attachment, the sync link and this viewer. Both lists may be present in one event, as for a
	 * replace, and old items are handled first.
	 */
	private void series_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		if (e.getOldItems() != null)
		{
			IEnumerator oldEn = e.getOldItems().getEnumeratorObject();
			while (oldEn.moveNext())
			{
				SeriesImplementation oldSeries = (SeriesImplementation)oldEn.getCurrentObject();
				oldSeries.setSyncLink(null);
				oldSeries.setSeriesViewer(null);
				// The removal uses dontUpdate true through removeDataSource, so the remaining
				// series do not have their sources re-resolved.
				this.removeDataSource(oldSeries);
				getView().removeSeries(oldSeries);
			}
		}
		if (e.getNewItems() != null)
		{
			IEnumerator newEn = e.getNewItems().getEnumeratorObject();
			while (newEn.moveNext())
			{
				SeriesImplementation newSeries = (SeriesImplementation)newEn.getCurrentObject();
				// A series the view already reports as attached is skipped, so adding it again
				// does not attach or wire it twice.
				if (!getView().seriesAttached(newSeries))
				{
					// The data source is resolved first, then the view attachment, sync link and
					// viewer; indexed properties are updated last, once the series knows its
					// viewer.
					this.updateDataSourceFor(newSeries);
					getView().attachSeries(newSeries);
					newSeries.setSyncLink(getActualSyncLink());
					newSeries.setSeriesViewer(this);
					newSeries.updateSeriesIndexedPropertiesInternal();
				}
			}
		}

		// Any membership change can alter the thumbnail and the per-series hover overrides, so the
		// tile zoom cache is cleared and the crosshair, tooltip and annotation flags are
		// recomputed from the current series.
		this.notifyThumbnailAppearanceChanged();
		this.onHoverBehaviorOverridesChanged();
	}

	/**
	 * The item must be a FrameworkElement because its name is the key in the specific data source
	 * table; dontUpdate is true so no other series is re-resolved.
	 */
	protected void removeDataSource(Object item)
	{
		this.removeSpecificDataSource(((FrameworkElement)item).getName(), true);
	}

	/**
	 * Detaches each series the collection holds when the reset is announced, with the same steps a
	 * removal uses in series_CollectionChanged.
	 */
	private void series_CollectionResetting(Object sender, EventArgs e)
	{
		// loop attached series and remove any sync links
		IEnumerator__1<SeriesImplementation> en = getSeries().getEnumerator();
		while (en.moveNext())
		{
			SeriesImplementation series = en.getCurrent();
			series.setSyncLink(null);
			series.setSeriesViewer(null);
			this.removeDataSource(series);
			getView().removeSeries(series);
		}
	}

	/**
	 * Adjusts a width and height pair in place through ByRefParam so that width divided by height
	 * matches the viewport's aspect ratio, then scales both down so neither exceeds 1. When only
	 * width changes, height follows; when only height changes, or neither flag is set, width
	 * follows; when both change, the larger value is kept. For a 400 by 200 viewport (ratio 2),
	 * width 0.5 and height 0.5 with widthChanging gives height 0.25.
	 */
	public void matchRatio(ByRefParam<Double> width, ByRefParam<Double> height, boolean widthChanging, boolean heightChanging)
	{
		Rect viewport = getViewportRect();

		double viewportWidth = viewport._width;
		double viewportHeight = viewport._height;
		// A NaN ratio, such as 0/0 when the viewport has no size, means there is no viewport yet;
		// the method then returns without touching or clamping either value.
		double viewportRatio = viewportWidth / viewportHeight;
		// A NaN requested ratio, as from 0/0, always forces the values to be recomputed below.
		double matchRatio = width.value / height.value;

		// if we don't yet have a viewport, just decide this later when window rect changes
		if (Double.isNaN(viewportRatio))
			return;
		// we don't have a match yet or we have sufficient change to replace our results
		else 
		{
			// Otherwise a requested ratio within 0.0001 of the viewport ratio is left as it is
			// unless one of the flags asks for recomputation.
			if (Double.isNaN(matchRatio) || widthChanging || heightChanging || Math.abs(viewportRatio - matchRatio) > .0001)
			{
				// if both changing, take the bigger value
				if (widthChanging && heightChanging)
				{
					// Example with ratio 2 and both changing: width 0.6 and height 0.4 keep the
					// larger width, so height becomes 0.6 / 2 = 0.3.
					if (width.value > height.value)
						height.value = width.value / viewportRatio;
					else
						width.value = height.value * viewportRatio;
				}
					// match to the changed value
				else if (widthChanging)
				{
					height.value = width.value / viewportRatio;
				}
				else
				{
					// This branch also covers a ratio mismatch with neither flag set, in which
					// case height is held and width is recomputed from it.
					width.value = height.value * viewportRatio;
				}
			}
		}

		// if the matching makes either larger than the rect, shift that axis to 1 and cascade the correction
		if (height.value > 1)
		{
			// cascade correction first
			double scale = 1.0 / height.value;
			// Scaling both by the same factor keeps the matched ratio: height 1.2 with width 0.6
			// becomes height 1.0 and width 0.5.
			height.value = 1.0;
			width.value = width.value * scale;
		}

		// Checked after the height correction; width 1.5 with height 0.75 becomes width 1.0 and
		// height 0.5, again preserving the ratio.
		if (width.value > 1)
		{
			double widthScale = 1.0 / width.value;
			width.value = 1.0;
			height.value = height.value * widthScale;
		}
	}

	/**
	 * Base charts are never square; when a subclass returns true, processPlotAreaSizeChanged
	 * re-sends the actual window through the sync link after each resize.
	 */
	public boolean effectiveIsSquare()
	{
		return false;
	}

	public HighlightingManager setHighlightingManager(HighlightingManager value)
	{
		_highlightingManager = value;
		return value;
	}

	public HighlightingManager getHighlightingManager()
	{
		return _highlightingManager;
	}

	private HighlightingManager _highlightingManager;

	public DoubleAnimator setHighlightingAnimator(DoubleAnimator value)
	{
		_highlightingAnimator = value;
		return value;
	}

	public DoubleAnimator getHighlightingAnimator()
	{
		return _highlightingAnimator;
	}

	private DoubleAnimator _highlightingAnimator;

	/**
	 * The event arguments are ignored, so any property change of the animator leads to a highlight
	 * update at its current transition progress.
	 */
	void highlightingAnimator_PropertyChanged(Object sender, PropertyChangedEventArgs e)
	{
		updateHighlights(getHighlightingAnimator().getTransitionProgress());
	}

	/**
	 * Advances the highlighting manager to the given progress, redraws the series it marks dirty,
	 * and restarts or stops the animator depending on whether the manager reports that
	 * highlighting is still running.
	 */
	public void updateHighlights(double transitionProgress)
	{
		boolean stillRunning = getHighlightingManager().tick(transitionProgress);

		// trigger additional animation if necessary
		if (transitionProgress == 1.0 && stillRunning && getHighlightingAnimator().getIntervalMilliseconds() > 0)
		{
			// When a pass has reached progress 1.0 but the manager still has work, another
			// animator pass is started, provided the interval is positive; with a zero interval no
			// further pass starts.
			getHighlightingAnimator().start();
		}

		// ask the Highlighting Manager which series need redraw
		List__1<SeriesImplementation> dirtySeries = getHighlightingManager().getDirtySeries();
		// Indexes the list's inner array directly, bounded by getCount(), and redraws each dirty
		// series immediately.
		for (int i = 0; i < dirtySeries.getCount(); i++)
			((SeriesImplementation[])dirtySeries.inner)[i].onVisualPropertiesChangedImmediate();

		// clean up
		if (!stillRunning)
			getHighlightingAnimator().stop();
	}

	/**
	 *  Hides the tool tip. 
	 * 
	 */
	public void hideToolTip()
	{
		getView().hideTooltip();
	}

	/**
	 *  Returns a default <b>Brush</b> that will be interpolated by a legend based on the current <b>Theme</b>.  Override in subclasses to control this behavior. 
	 * 
	 *  @param index
	 *  
	 */
	public Brush getBrushByIndex(int index)
	{
		// All four index-based brush lookups return null in this class.
		return null;
	}

	/**
	 *  Returns a default outline <b>Brush</b> that will be interpolated by a legend based on the current <b>Theme</b>.  Override in subclasses to control this behavior. 
	 * 
	 *  @param index
	 *  
	 */
	public Brush getOutlineByIndex(int index)
	{
		return null;
	}

	/**
	 *  Returns a default <b>Brush</b> that will be interpolated by a legend based on the current <b>Theme</b>.  Override in subclasses to control this behavior. 
	 * 
	 *  @param index
	 *  
	 */
	public Brush getMarkerBrushByIndex(int index)
	{
		return null;
	}

	/**
	 *  Returns a default outline <b>Brush</b> that will be interpolated by a legend based on the current <b>Theme</b>.  Override in subclasses to control this behavior. 
	 * 
	 *  @param index
	 *  
	 */
	public Brush getMarkerOutlineByIndex(int index)
	{
		return null;
	}

	public ChartContentManager setChartContentManager(ChartContentManager value)
	{
		_chartContentManager = value;
		return value;
	}

	public ChartContentManager getChartContentManager()
	{
		return _chartContentManager;
	}

	private ChartContentManager _chartContentManager;

	public static final String CrosshairPointPropertyName = "CrosshairPoint";

	/**
	 * Compares by reference, so assigning a new Point with the same coordinates still raises
	 * CrosshairPoint, which propertyUpdatedOverride answers by re-rendering the crosshairs.
	 */
	public Point setCrosshairPoint(Point value)
	{
		if (crosshairPoint != value)
		{
			Point oldCrosshairPoint = crosshairPoint;
			crosshairPoint = value;
			raisePropertyChanged("CrosshairPoint", oldCrosshairPoint, crosshairPoint);
		}
		return value;
	}

	public Point getCrosshairPoint()
	{
		return crosshairPoint;
	}

	private Point crosshairPoint;

	/**
	 * True only for the two drag states chosen in startWindowOperation; NONE and any other state
	 * count as not dragging.
	 */
	public boolean getIsInDragOperation()
	{
		return getState() == InteractionState.DRAG_ZOOM || getState() == InteractionState.DRAG_PAN;
	}

	public static final String LegendPropertyName = "Legend";
	/**
	 * The callback turns a dependency property change into raisePropertyChanged, so listeners on
	 * both PropertyChanged and PropertyUpdated see it; almost every registration below follows
	 * this same pattern.
	 */
	public static DependencyProperty legendProperty = DependencyProperty.register(LegendPropertyName, LegendBaseImplementation.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				SeriesViewerImplementation chart = (SeriesViewerImplementation)Caster.dynamicCast(sender, SeriesViewerImplementation.class);

				chart.raisePropertyChanged("Legend", e.getOldValue(), e.getNewValue());
			}
		}));
	public static final String AnimateSeriesWhenAxisRangeChangesPropertyName = "AnimateSeriesWhenAxisRangeChanges";
	/**
	 * Defaults to false; the value is stored and reported, and propertyUpdatedOverride has no case
	 * for its name.
	 */
	public static DependencyProperty animateSeriesWhenAxisRangeChangesProperty = DependencyProperty.register(AnimateSeriesWhenAxisRangeChangesPropertyName, Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Boolean.valueOf(false), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				SeriesViewerImplementation chart = (SeriesViewerImplementation)Caster.dynamicCast(sender, SeriesViewerImplementation.class);

				chart.raisePropertyChanged("AnimateSeriesWhenAxisRangeChanges", e.getOldValue(), e.getNewValue());
			}
		}));

	public boolean setAnimateSeriesWhenAxisRangeChanges(boolean value)
	{
		this.setValue(animateSeriesWhenAxisRangeChangesProperty, value);
		return value;
	}

	public boolean getAnimateSeriesWhenAxisRangeChanges()
	{
		return (Boolean)this.getValue(animateSeriesWhenAxisRangeChangesProperty);
	}

	public LegendBaseImplementation setLegend(LegendBaseImplementation value)
	{
		this.setValue(legendProperty, value);
		return value;
	}

	public LegendBaseImplementation getLegend()
	{
		return (LegendBaseImplementation)this.getValue(legendProperty);
	}

	/**
	 * Replaces any existing handler instead of adding one; to add a listener alongside others,
	 * combine with the current value as the constructor does for PropertyUpdated.
	 */
	public void setPropertyChanged(PropertyChangedEventHandler handler)
	{
		this.propertyChanged = handler;
	}

	public PropertyChangedEventHandler getPropertyChanged()
	{
		return this.propertyChanged;
	}

	public PropertyChangedEventHandler propertyChanged = null;

	public void setPropertyUpdated(PropertyUpdatedEventHandler handler)
	{
		this.propertyUpdated = handler;
	}

	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return this.propertyUpdated;
	}

	public PropertyUpdatedEventHandler propertyUpdated = null;

	/**
	 * Raises the name-only PropertyChanged event first and then PropertyUpdated with old and new
	 * values. The constructor routes PropertyUpdated into propertyUpdatedOverride, so every setter
	 * calling this triggers the reactions there. No change test is made here, so each caller
	 * decides whether the value really changed.
	 */
	protected void raisePropertyChanged(String name, Object oldValue, Object newValue)
	{
		if (this.getPropertyChanged() != null)
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(name));

		if (this.getPropertyUpdated() != null)
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(name, oldValue, newValue));
	}

	public void onLegendSortChanged()
	{
		// Re-sorts the legend entries of this chart's own series.
		onLegendSortChanged(this.getSeries());
	}

	/**
	 * For each series with an actual legend and a legend item, removes the item from the legend's
	 * children and adds it back through addChildInOrder so it lands in sorted position; items
	 * whose legend visibility is COLLAPSED are removed and not re-added.
	 */
	public void onLegendSortChanged(IEnumerable seriesCollection)
	{
		IEnumerator en = seriesCollection.getEnumeratorObject();
		while (en.moveNext())
		{
			SeriesImplementation currSeries = (SeriesImplementation)en.getCurrentObject();
			// Series without an actual legend, or without a legend item, are skipped.
			LegendBaseImplementation legend = currSeries.getActualLegend();
			if (legend == null)
				continue;
			// get the series item from this series
			Control item = currSeries.getLegendItem();
			// nothing to manipulate
			if (item == null)
				continue;
			// remove it from parent
			if (legend.getChildren().contains(item))
				legend.getChildren().remove(item);

			// re-add it in sorted position
			if (!legend.getChildren().contains(item) && currSeries.getLegendItemVisibility() != Visibility.COLLAPSED)
				legend.addChildInOrder(item, currSeries);
		}
	}

	/**
	 * The raw event data is cast to the mouse event type before raising; move and leave are
	 * forwarded the same way.
	 */
	public void onSeriesMouseEnter(SeriesImplementation series, Object item, Object data)
	{
		raiseSeriesMouseEnter(series, item, (MouseEventArgs)Caster.dynamicCast(data, MouseEventArgs.class));
	}

	public void onSeriesMouseMove(SeriesImplementation series, Object item, Object data)
	{
		raiseSeriesMouseMove(series, item, (MouseEventArgs)Caster.dynamicCast(data, MouseEventArgs.class));
	}

	public void onSeriesMouseLeave(SeriesImplementation series, Object item, Object data)
	{
		raiseSeriesMouseLeave(series, item, (MouseEventArgs)Caster.dynamicCast(data, MouseEventArgs.class));
	}

	public void onSeriesMouseLeftButtonDown(SeriesImplementation series, Object item, Object data)
	{
		raiseSeriesMouseLeftButtonDown(series, item, (MouseButtonEventArgs)Caster.dynamicCast(data, MouseButtonEventArgs.class));
	}

	/**
	 * Unlike the other forwarders, this one raises nothing when the data does not cast to
	 * MouseButtonEventArgs.
	 */
	public void onSeriesMouseLeftButtonUp(SeriesImplementation series, Object item, Object data)
	{
		MouseButtonEventArgs args = (MouseButtonEventArgs)Caster.dynamicCast(data, MouseButtonEventArgs.class);
		if (args != null)
			raiseSeriesMouseLeftButtonUp(series, item, (MouseButtonEventArgs)Caster.dynamicCast(data, MouseButtonEventArgs.class));
	}

	/**
	 * Right-button events are accepted and do nothing.
	 */
	public void onSeriesMouseRightButtonDown(SeriesImplementation series, Object item, Object data)
	{
	}

	public void onSeriesMouseRightButtonUp(SeriesImplementation series, Object item, Object data)
	{
	}

	public void setSeriesCursorMouseMove(DataChartCursorEventHandler handler)
	{
		this.seriesCursorMouseMove = handler;
	}

	public DataChartCursorEventHandler getSeriesCursorMouseMove()
	{
		return this.seriesCursorMouseMove;
	}

	public DataChartCursorEventHandler seriesCursorMouseMove = null;

	/**
	 * Cursor moves are reported only while crosshairs are visible.
	 */
	public void raiseSeriesCursorMouseMove(SeriesImplementation series, Object item)
	{
		if (getSeriesCursorMouseMove() != null && getCrosshairsVisible())
			getSeriesCursorMouseMove().invoke(this, new ChartCursorEventArgs(this, series, item));
	}

	public void setSeriesMouseLeftButtonDown(DataChartMouseButtonEventHandler handler)
	{
		this.seriesMouseLeftButtonDown = handler;
	}

	public DataChartMouseButtonEventHandler getSeriesMouseLeftButtonDown()
	{
		return this.seriesMouseLeftButtonDown;
	}

	public DataChartMouseButtonEventHandler seriesMouseLeftButtonDown = null;

	/**
	 * Each raise method checks for a handler and wraps this chart, the series, the item and the
	 * original mouse arguments into one event argument.
	 */
	public void raiseSeriesMouseLeftButtonDown(SeriesImplementation series, Object item, MouseButtonEventArgs e)
	{
		if (getSeriesMouseLeftButtonDown() != null)
			getSeriesMouseLeftButtonDown().invoke(this, new DataChartMouseButtonEventArgs(this, series, item, e));
	}

	public void setSeriesMouseLeftButtonUp(DataChartMouseButtonEventHandler handler)
	{
		this.seriesMouseLeftButtonUp = handler;
	}

	public DataChartMouseButtonEventHandler getSeriesMouseLeftButtonUp()
	{
		return this.seriesMouseLeftButtonUp;
	}

	public DataChartMouseButtonEventHandler seriesMouseLeftButtonUp = null;

	public void raiseSeriesMouseLeftButtonUp(SeriesImplementation series, Object item, MouseButtonEventArgs e)
	{
		if (getSeriesMouseLeftButtonUp() != null)
			getSeriesMouseLeftButtonUp().invoke(this, new DataChartMouseButtonEventArgs(this, series, item, e));
	}

	public void setSeriesMouseMove(DataChartMouseEventHandler handler)
	{
		this.seriesMouseMove = handler;
	}

	public DataChartMouseEventHandler getSeriesMouseMove()
	{
		return this.seriesMouseMove;
	}

	public DataChartMouseEventHandler seriesMouseMove = null;

	public void raiseSeriesMouseMove(SeriesImplementation series, Object item, MouseEventArgs e)
	{
		if (getSeriesMouseMove() != null)
			getSeriesMouseMove().invoke(this, new ChartMouseEventArgs(this, series, item, e));
	}

	public void setSeriesMouseEnter(DataChartMouseEventHandler handler)
	{
		this.seriesMouseEnter = handler;
	}

	public DataChartMouseEventHandler getSeriesMouseEnter()
	{
		return this.seriesMouseEnter;
	}

	public DataChartMouseEventHandler seriesMouseEnter = null;

	public void raiseSeriesMouseEnter(SeriesImplementation series, Object item, MouseEventArgs e)
	{
		if (getSeriesMouseEnter() != null)
			getSeriesMouseEnter().invoke(this, new ChartMouseEventArgs(this, series, item, e));
	}

	public void setSeriesMouseLeave(DataChartMouseEventHandler handler)
	{
		this.seriesMouseLeave = handler;
	}

	public DataChartMouseEventHandler getSeriesMouseLeave()
	{
		return this.seriesMouseLeave;
	}

	public DataChartMouseEventHandler seriesMouseLeave = null;

	public void raiseSeriesMouseLeave(SeriesImplementation series, Object item, MouseEventArgs e)
	{
		if (getSeriesMouseLeave() != null)
			getSeriesMouseLeave().invoke(this, new ChartMouseEventArgs(this, series, item, e));
	}

	/**
	 * Pixel rectangle of the plot area; assigned only by processPlotAreaSizeChanged when the new
	 * rect is not empty, and empty until then.
	 */
	private Rect _viewport = Rect.getEmpty();

	public Rect getViewportRect()
	{
		return _viewport;
	}

	/**
	 * Holds the result of computeEffectiveViewport for the current viewport; in this class it
	 * stays empty because the base computation returns an empty rect.
	 */
	private Rect _effectiveViewport = Rect.getEmpty();

	public Rect setEffectiveViewport(Rect value)
	{
		_effectiveViewport = value;
		return value;
	}

	public Rect getEffectiveViewport()
	{
		return _effectiveViewport;
	}

	/**
	 * Besides returning the effective viewport, marks the cached content viewport dirty; without
	 * that step getContentViewport would keep returning its old cached value after a resize.
	 */
	protected Rect computeEffectiveViewport(Rect viewportRect)
	{
		_contentViewportDirty = true;

		return Rect.getEmpty();
	}

	/**
	 * Re-expresses an effective viewport known relative to one rectangle inside another. With
	 * source (0,0,100,100), effective (10,10,80,80) and target (0,0,200,100), the relative edges
	 * 0.1 and 0.9 map to left 20, right 180, top 10 and bottom 90, giving (20,10,160,80).
	 */
	public Rect getScaledEffectiveViewport(Rect target, Rect fromSource, Rect sourceEffectiveViewport)
	{
		Rect source = fromSource;
		Rect effective = sourceEffectiveViewport;
		Rect scaled;

		// produce it relative to source
		double effectiveLeft = (effective._left - source._left) / source._width;
		double effectiveTop = (effective._top - source._top) / source._height;
		double effectiveRight = (effective._right - source._left) / source._width;
		double effectiveBottom = (effective._bottom - source._top) / source._height;

		// now take that relative rect and position it into our current rect
		Rect current = target;

		// The relative edge positions are placed back into the target's coordinates.
		effectiveLeft = current._left + effectiveLeft * current._width;
		effectiveTop = current._top + effectiveTop * current._height;
		effectiveRight = current._left + effectiveRight * current._width;
		effectiveBottom = current._top + effectiveBottom * current._height;

		scaled = new Rect(effectiveLeft, effectiveTop, effectiveRight - effectiveLeft, effectiveBottom - effectiveTop);

		return scaled;
	}

	/**
	 * Starts dirty so the first getContentViewport call computes; computeEffectiveViewport and
	 * ActualWindowRect changes set it again.
	 */
	private boolean _contentViewportDirty = true;

	private Rect _contentViewport;

	/**
	 *  Provides the visual inside the content of the plotArea (trims out where axis labels are showing) 
	 * 
	 */
	public Rect getContentViewport()
	{
		// compute lazily
		if (_contentViewportDirty)
		{
			// The flag is cleared before computing, and the result stays cached until the next
			// invalidation.
			_contentViewportDirty = false;
			Rect contentViewport = getCurrentContentViewport(getViewportRect(), getEffectiveViewport(), getActualWindowRect());

			_contentViewport = contentViewport;
		}

		return _contentViewport;
	}

	/**
	 * Maps the effective viewport through the current window to show where the window's content
	 * sits in the viewport. Example: viewport (0,0,100,100), effective (10,10,80,80), window
	 * (0,0,0.5,0.5): relative edges 0.1 and 0.9 divided by the window size 0.5 give 20 and 180
	 * pixels, and the result (20,20,160,160) is intersected with the viewport to (20,20,80,80).
	 */
	public Rect getCurrentContentViewport(Rect viewportRect, Rect effectiveViewportRect, Rect windowRect)
	{
		Rect effective = effectiveViewportRect;
		Rect window = windowRect;
		Rect viewport = viewportRect;

		// An empty viewport gives an empty result; an empty effective viewport falls back to the
		// whole viewport.
		if (viewport.getIsEmpty())
			return Rect.getEmpty();
		else if (effective.getIsEmpty())
			return viewportRect;

		// LT, RT, TP, BM
		double l, r, t, b;

		// calculate relative position
		l = (effective._left - viewport._left) / viewport._width;
		r = (effective._right - viewport._left) / viewport._width;
		t = (effective._top - viewport._top) / viewport._height;
		b = (effective._bottom - viewport._top) / viewport._height;

		// map the relative position through the current window into the viewport
		l = viewport._left + ((l + -window._left) / window._width) * viewport._width;
		r = viewport._left + ((r + -window._left) / window._width) * viewport._width;
		t = viewport._top + ((t + -window._top) / window._height) * viewport._height;
		b = viewport._top + ((b + -window._top) / window._height) * viewport._height;

		Rect contentViewport = new Rect(l, t, r - l, b - t);
		// Intersection clips the mapped rect to the visible viewport, dropping content that lies
		// outside the current window.
		contentViewport.intersect(viewport);
		return contentViewport;
	}

	/**
	 *  The safe viewport is used to get starting content bounds for a zoom operation. In some cases we might want to take a smaller safer padded content 
	 * 
	 */
	public Rect getSafeViewportForInitialZoom()
	{
		// No padding is applied in this class; the full viewport is used as the starting bounds.
		return getViewportRect();
	}

	protected void updateAxisViewport(AxisImplementation axis)
	{
		// Pushes this chart's pixel viewport to the given axis unchanged.
		axis.setViewportRect(getViewportRect());
	}

	public static final String WindowRectPropertyName = "WindowRect";
	/**
	 * The requested window in unit coordinates of the full plot extent; the default (0,0,1,1)
	 * shows everything, and each change is handled in the WindowRect case of
	 * propertyUpdatedOverride.
	 */
	public static DependencyProperty windowRectProperty = DependencyProperty.register(WindowRectPropertyName, Rect.class, SeriesViewerImplementation.class, new PropertyMetadata(new Rect(0, 0, 1, 1), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("WindowRect", e.getOldValue(), e.getNewValue());
			}
		}));

	public Rect setWindowRect(Rect value)
	{
		this.setValue(windowRectProperty, value);
		return value;
	}

	public Rect getWindowRect()
	{
		return (Rect)this.getValue(windowRectProperty);
	}

	public static final String UseTiledZoomingPropertyName = "UseTiledZooming";
	/**
	 * Only the requested value; the zoom code reads _actualUseTiledZooming, copied from this
	 * property in propertyUpdatedOverride.
	 */
	public static DependencyProperty useTiledZoomingProperty = DependencyProperty.register(UseTiledZoomingPropertyName, Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Boolean.valueOf(false), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("UseTiledZooming", e.getOldValue(), e.getNewValue());
			}
		}));

	public boolean setUseTiledZooming(boolean value)
	{
		this.setValue(useTiledZoomingProperty, value);
		return value;
	}

	public boolean getUseTiledZooming()
	{
		return (Boolean)this.getValue(useTiledZoomingProperty);
	}

	/**
	 * Read by the wheel, pan and tiled zoom paths; false until UseTiledZooming changes.
	 */
	private boolean _actualUseTiledZooming;

	private boolean setActualUseTiledZooming(boolean value)
	{
		_actualUseTiledZooming = value;
		return value;
	}

	protected boolean getActualUseTiledZooming()
	{
		return _actualUseTiledZooming;
	}

	public static final String PreferHigherResolutionTilesPropertyName = "PreferHigherResolutionTiles";
	/**
	 * The tile manager rounds down when this is false. An existing manager is updated on change,
	 * and a manager created later reads it in startTileZoom.
	 */
	public static DependencyProperty preferHigherResolutionTilesProperty = DependencyProperty.register(PreferHigherResolutionTilesPropertyName, Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Boolean.valueOf(false), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("PreferHigherResolutionTiles", e.getOldValue(), e.getNewValue());
			}
		}));

	public boolean setPreferHigherResolutionTiles(boolean value)
	{
		this.setValue(preferHigherResolutionTilesProperty, value);
		return value;
	}

	public boolean getPreferHigherResolutionTiles()
	{
		return (Boolean)this.getValue(preferHigherResolutionTilesProperty);
	}

	public static final int DefaultZoomCacheSize = 30;

	public static final String ZoomTileCacheSizePropertyName = "ZoomTileCacheSize";
	/**
	 * Defaults to DefaultZoomCacheSize (30). A change drops the current tile manager so the next
	 * tiled zoom builds one with the new size.
	 */
	public static DependencyProperty zoomTileCacheSizeProperty = DependencyProperty.register(ZoomTileCacheSizePropertyName, Integer.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Integer.valueOf(DefaultZoomCacheSize), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("ZoomTileCacheSize", e.getOldValue(), e.getNewValue());
			}
		}));

	public int setZoomTileCacheSize(int value)
	{
		this.setValue(zoomTileCacheSizeProperty, value);
		return value;
	}

	public int getZoomTileCacheSize()
	{
		return (Integer)this.getValue(zoomTileCacheSizeProperty);
	}

	/**
	 * Size passed to the tile manager when it is created; kept in step with ZoomTileCacheSize.
	 */
	private int _actualZoomTileCacheSize = DefaultZoomCacheSize;

	private int setActualZoomTileCacheSize(int value)
	{
		_actualZoomTileCacheSize = value;
		return value;
	}

	protected int getActualZoomTileCacheSize()
	{
		return _actualZoomTileCacheSize;
	}

	/**
	 * Guards the start and end of a tiled zoom so each happens once per session.
	 */
	private boolean _isTileZoomRunning;

	private boolean setIsTileZoomRunning(boolean value)
	{
		_isTileZoomRunning = value;
		return value;
	}

	protected boolean getIsTileZoomRunning()
	{
		return _isTileZoomRunning;
	}

	public static final String HighlightingTransitionDurationPropertyName = "HighlightingTransitionDuration";
	/**
	 * Defaults to 300; the value becomes the highlighting animator's interval in milliseconds at
	 * construction and again on every change.
	 */
	public static DependencyProperty highlightingTransitionDurationProperty = DependencyProperty.register(HighlightingTransitionDurationPropertyName, Integer.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Integer.valueOf(300), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("HighlightingTransitionDuration", e.getOldValue(), e.getNewValue());
			}
		}));

	public int setHighlightingTransitionDuration(int value)
	{
		this.setValue(highlightingTransitionDurationProperty, value);
		return value;
	}

	public int getHighlightingTransitionDuration()
	{
		return (Integer)this.getValue(highlightingTransitionDurationProperty);
	}

	/**
	 * Called with the plot area's old and new pixel rects. A non-empty new rect becomes the cached
	 * viewport, its effective viewport is recomputed and the view is told; an empty one leaves the
	 * cached values untouched. onPlotAreaSizeChanged always runs last, raising GridAreaRectChanged
	 * and refreshing the actual window.
	 */
	public void processPlotAreaSizeChanged(Rect oldGridAreaRect, Rect newGridAreaRect)
	{
		if (!newGridAreaRect.getIsEmpty())
		{
			// cache viewport
			_viewport = newGridAreaRect;
			_effectiveViewport = computeEffectiveViewport(_viewport);

			getView().viewportChanged(_viewport);
		}

		// effectiveIsSquare is false in this class, so this re-send happens only in subclasses
		// that return true and have a sync link.
		if (effectiveIsSquare() && getActualSyncLink() != null)
			windowNotify(getActualWindowRect(), false);

		onPlotAreaSizeChanged(oldGridAreaRect, newGridAreaRect);
	}

	private SeriesViewerComponentsForView _componentsForView = new SeriesViewerComponentsForView();

	public SeriesViewerComponentsForView getComponentsForView()
	{
		return _componentsForView;
	}

	public static final String IsPagePanningAllowedPropertyName = "IsPagePanningAllowed";
	/**
	 * Defaults to false; a change is forwarded to the view through propertyUpdatedOverride.
	 */
	public static DependencyProperty isPagePanningAllowedProperty = DependencyProperty.register(IsPagePanningAllowedPropertyName, Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Boolean.valueOf(false), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("IsPagePanningAllowed", e.getOldValue(), e.getNewValue());
			}
		}));

	public boolean setIsPagePanningAllowed(boolean value)
	{
		this.setValue(isPagePanningAllowedProperty, value);
		return value;
	}

	public boolean getIsPagePanningAllowed()
	{
		return (Boolean)this.getValue(isPagePanningAllowedProperty);
	}

	public static final String IsSurfaceInteractionDisabledPropertyName = "IsSurfaceInteractionDisabled";
	/**
	 * Defaults to false; a change is forwarded to the view's onIsInteractionDisabledChanged.
	 */
	public static DependencyProperty isSurfaceInteractionDisabledProperty = DependencyProperty.register(IsSurfaceInteractionDisabledPropertyName, Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Boolean.valueOf(false), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("IsSurfaceInteractionDisabled", e.getOldValue(), e.getNewValue());
			}
		}));

	public boolean setIsSurfaceInteractionDisabled(boolean value)
	{
		this.setValue(isSurfaceInteractionDisabledProperty, value);
		return value;
	}

	public boolean getIsSurfaceInteractionDisabled()
	{
		return (Boolean)this.getValue(isSurfaceInteractionDisabledProperty);
	}

	/**
	 *  Returns whether horizontal axes allow zooming 
	 * 
	 */
	public abstract boolean isZoomingHorizontallyEnabled();

	/**
	 *  Returns whether vertical axes allow zooming 
	 * 
	 */
	public abstract boolean isZoomingVerticallyEnabled();

	/**
	 *  Returns whether zooming is allowed  in either horizontal or vertical directions. 
	 * 
	 */
	public boolean isZoomingEnabled()
	{
		// True when at least one direction allows zooming; user-driven windowNotify and
		// previewNotify do nothing when this is false.
		return isZoomingHorizontallyEnabled() || isZoomingVerticallyEnabled();
	}

	/**
	 * Suspends this chart's sync channel while detached; onAttachedToUI ensures it again when the
	 * chart returns.
	 */
	public void onDetachedFromUI()
	{
		SyncManager.suspendSyncChannel(this);
	}

	public void onAttachedToUI()
	{
		SyncManager.ensureSyncChannel(this);
	}

	/**
	 * Applies cursor, crosshair and visual state changes only when the state actually changes, so
	 * repeated calls with the same state have no side effects. States other than the three handled
	 * cases are stored without any of these effects.
	 */
	private InteractionState setState(InteractionState value)
	{
		if (getState() != value)
		{
			state = value;

			switch (state)
			{
				// Back to idle: default cursor, crosshairs re-rendered (renderCrosshairs shows
				// them only in NONE) and the idle visual state.
				case NONE:
					getView().setDefaultCursor();
					renderCrosshairs();
					getView().goToIdleState();
					break;
				// Entering a drag hides the tooltip; renderCrosshairs then hides the crosshair
				// lines because the state is no longer NONE.
				case DRAG_ZOOM:
					getView().setHandCursor();
					getView().hideTooltip();
					renderCrosshairs();
					getView().goToDraggingVisualState();
					break;
				case DRAG_PAN:
					getView().setHandCursor();
					getView().hideTooltip();
					renderCrosshairs();
					getView().goToPanningVisualState();
					break;
				default:
					break;
			}
		}
		return value;
	}

	public InteractionState getState()
	{
		return state;
	}

	private boolean _interactionHide = false;

	/**
	 * Current interaction, changed only through setState.
	 */
	private InteractionState state = InteractionState.NONE;

	/**
	 * Pixel point where the current drag or pinch started, held as a zero-size rect; immediate
	 * panning moves it to the latest point after each step.
	 */
	private Rect _anchor;

	/**
	 * Latest contact point as a zero-size rect, updated on every move.
	 */
	private Rect _dragState;

	/**
	 * Actual window captured at the start of every window operation; Escape during an immediate
	 * pan restores it.
	 */
	private Rect _windowRectAtStartOfWindowOperation;

	public Rect setAnchor(Rect value)
	{
		_anchor = value;
		return value;
	}

	public Rect getAnchor()
	{
		return _anchor;
	}

	public Rect setDragState(Rect value)
	{
		_dragState = value;
		return value;
	}

	public Rect getDragState()
	{
		return _dragState;
	}

	public void onMouseEnter(Point pt)
	{
		// The pixel point is converted into window coordinates before it is broadcast as the
		// crosshair position.
		crosshairNotify(toWorld(pt));
	}

	/**
	 * A NaN point is broadcast, which renderCrosshairs treats as no crosshair position.
	 */
	public void onMouseLeave(Point pt)
	{
		// set crosshairs not active
		crosshairNotify(new Point(Double.NaN, Double.NaN));
	}

	/**
	 * Zooms around the point under the mouse. The point is mapped into window coordinates, then
	 * each edge moves toward or away from it by scale = 1 - delta, with delta clamped to [-0.5,
	 * 0.5], so a positive delta zooms in and a negative one zooms out by at most 50 percent per
	 * event. Returns whether zooming is enabled.
	 */
	public boolean onMouseWheel(Point pt, double delta)
	{
		// ignore wheel events outside of the viewport
		if (getViewportRect()._left > pt.getX() ||
			getViewportRect()._right < pt.getX() ||
			getViewportRect()._top > pt.getY() ||
			getViewportRect()._bottom < pt.getY())
		{
			// Points outside the viewport are not handled, so the caller receives false.
			return false;
		}

		double cx;
		double cy;

		// Example: viewport 200 by 100, window (0,0,1,1) and point (50,50) give cx 0.25 and cy
		// 0.5.
		cx = getActualWindowRect()._left + getActualWindowRect()._width * pt.getX() / getViewportRect()._width;
		cy = getActualWindowRect()._top + getActualWindowRect()._height * pt.getY() / getViewportRect()._height;

		double scale = 1 - MathUtil.clamp(delta, -0.5, 0.5);

		double left, top, right, bottom;
		// Continuing with delta 0.2 (scale 0.8): left 0.05, right 0.85, top 0.1 and bottom 0.9, so
		// the window becomes (0.05,0.1,0.8,0.8); each edge is clamped to the unit square.
		left = Math.max(0, cx - scale * (cx - getActualWindowRect()._left));
		bottom = Math.min(1, cy + scale * (getActualWindowRect()._bottom - cy));
		right = Math.min(1, cx + scale * (getActualWindowRect()._right - cx));
		top = Math.max(0, cy - scale * (cy - getActualWindowRect()._top));

		// Tiled zooming is started, when enabled, before the window changes, and the view is asked
		// to end it after a delay of 1000.
		startTiledZoomingIfNecessary();

		this.deferEndToTiledZoom(1000);

		windowNotify(new Rect(left, top, right - left, bottom - top), true);
		// Returns true whenever zooming is enabled, whether or not the window actually changed.
		return isZoomingEnabled();
	}

	private void deferEndToTiledZoom(int delay)
	{
		this.getView().deferEndToTiledZoom(delay);
	}

	/**
	 * Zooms in around the tapped point to 70 percent of the current window size, with edges
	 * clamped to the unit square. Example: window (0,0,1,1) and a tap mapping to (0.5,0.5) give
	 * (0.15,0.15,0.7,0.7). Unlike the wheel, no viewport hit test is made and tiled zoom is not
	 * started.
	 */
	public void onDoubleTap(Point pt)
	{
		double cx;
		double cy;

		cx = getActualWindowRect()._left + getActualWindowRect()._width * pt.getX() / getViewportRect()._width;
		cy = getActualWindowRect()._top + getActualWindowRect()._height * pt.getY() / getViewportRect()._height;

		double scale = .7;

		double left, top, right, bottom;
		left = Math.max(0, cx - scale * (cx - getActualWindowRect()._left));
		bottom = Math.min(1, cy + scale * (getActualWindowRect()._bottom - cy));
		right = Math.min(1, cx + scale * (getActualWindowRect()._right - cx));
		top = Math.max(0, cy - scale * (cy - getActualWindowRect()._top));

		windowNotify(new Rect(left, top, right - left, bottom - top), true);
	}

	private Rect setWindowRectAtStartOfWindowOperation(Rect value)
	{
		_windowRectAtStartOfWindowOperation = value;
		return value;
	}

	private Rect getWindowRectAtStartOfWindowOperation()
	{
		return _windowRectAtStartOfWindowOperation;
	}

	/**
	 * Keyboard navigation. Escape cancels an active pan or drag zoom and returns true; otherwise
	 * HOME resets to the full window, PAGE_UP and PAGE_DOWN zoom about the window centre, and the
	 * arrow keys pan by a tenth of the window. The return value reports whether the key was one of
	 * these.
	 */
	public boolean onKeyDown(Key key)
	{
		// Escaping a pan cancels mouse interaction, returns to NONE, ends tiled zoom and clears
		// the preview; with IMMEDIATE response the window has already moved during the drag, so it
		// is restored to the rect captured when the operation started.
		if (getState() == InteractionState.DRAG_PAN && key == Key.ESCAPE)
		{
			getView().cancelMouseInteractions();
			setState(InteractionState.NONE);
			endTiledZoomingIfRunning();
			previewNotify(Rect.getEmpty(), true);
			if (getWindowResponse() == WindowResponse.IMMEDIATE)
			{
				windowNotify(getWindowRectAtStartOfWindowOperation(), true);
			}
			return true;
		}

		// Escaping a drag zoom only discards the drawn path and preview, since a drag zoom changes
		// the window only on release.
		if (getState() == InteractionState.DRAG_ZOOM && key == Key.ESCAPE)
		{
			getView().cancelMouseInteractions();
			setState(InteractionState.NONE);
			endTiledZoomingIfRunning();
			getView().hideDragPath();
			previewNotify(Rect.getEmpty(), true);
			return true;
		}

		// Stays empty for unhandled keys, which then cause no window change.
		Rect windowRect = Rect.getEmpty();
		boolean handled = false;

		switch (key)
		{
			case HOME:
				handled = true;
				// HOME always yields the full unit window.
				windowRect = new Rect(0, 0, 1, 1);
				break;
			case PAGE_DOWN:
			{
				handled = true;
				// Grows the window by 20 percent about its centre: (0.2,0.2,0.4,0.4) becomes
				// (0.16,0.16,0.48,0.48); no clamping is applied in this method.
				windowRect = new Rect(
					getActualWindowRect()._left - .1 * getActualWindowRect()._width,
					getActualWindowRect()._top - .1 * getActualWindowRect()._height,
					1.2 * getActualWindowRect()._width,
					1.2 * getActualWindowRect()._height);

				break;
			}
			case PAGE_UP:
			{
				handled = true;
				// Shrinks the window by 20 percent about its centre: (0.2,0.2,0.4,0.4) becomes
				// (0.24,0.24,0.32,0.32).
				windowRect = new Rect(
					getActualWindowRect()._left + .1 * getActualWindowRect()._width,
					getActualWindowRect()._top + .1 * getActualWindowRect()._height,
					.8 * getActualWindowRect()._width,
					.8 * getActualWindowRect()._height);

				break;
			}
			case LEFT:
			{
				handled = true;
				windowRect = new Rect(
					getActualWindowRect()._left - .1 * getActualWindowRect()._width,
					getActualWindowRect()._top,
					getActualWindowRect()._width,
					getActualWindowRect()._height);

				// Shifts the window back so its left edge stays at or above 0: from x 0.02 with
				// width 0.5 the step gives x -0.03, and subtracting min(-0.03, 0) returns it to 0.
				windowRect.setX(windowRect._x - Math.min(windowRect._left, 0));

				break;
			}

			case RIGHT:
			{
				handled = true;
				windowRect = new Rect(
					getActualWindowRect()._left + .1 * getActualWindowRect()._width,
					getActualWindowRect()._top,
					getActualWindowRect()._width,
					getActualWindowRect()._height);

				// Shifts back so the right edge does not pass 1: x 0.48 with width 0.5 steps to
				// 0.53 (right 1.03) and is moved back by 0.03 to 0.5.
				windowRect.setX(windowRect._x - Math.max(windowRect._right - 1, 0));

				break;
			}

			case UP:
			{
				handled = true;
				windowRect = new Rect(
					getActualWindowRect()._left,
					getActualWindowRect()._top - .1 * getActualWindowRect()._height,
					getActualWindowRect()._width,
					getActualWindowRect()._height);

				// Same clamp as LEFT, applied to the top edge.
				windowRect.setY(windowRect._y - Math.min(windowRect._top, 0));

				break;
			}

			case DOWN:
			{
				handled = true;
				windowRect = new Rect(
					getActualWindowRect()._left,
					getActualWindowRect()._top + .1 * getActualWindowRect()._height,
					getActualWindowRect()._width,
					getActualWindowRect()._height);

				// Same clamp as RIGHT, applied to the bottom edge.
				windowRect.setY(windowRect._y - Math.max(windowRect._bottom - 1, 0));

				break;
			}

			default:
				break;
		}

		// Compared by reference with the actual window, so any non-empty rect built above is sent
		// as a user-driven window change.
		if (!windowRect.getIsEmpty() && windowRect != getActualWindowRect())
		{
			windowNotify(windowRect, true);
		}

		return handled;
	}

	/**
	 * True from pinch start until pinch or gesture completion; while set, crosshair updates and
	 * annotations are held back.
	 */
	private boolean _pinching = false;

	/**
	 *  Gets or sets if the crosshairs are visible. 
	 * 
	 */
	public boolean setCrosshairsVisible(boolean value)
	{
		_crosshairsVisible = value;
		return value;
	}

	public boolean getCrosshairsVisible()
	{
		return _crosshairsVisible;
	}

	private boolean _crosshairsVisible;

	/**
	 * Set when a hold activates the drag crosshair; while set, a drag start does not begin a
	 * window operation and finger moves keep updating the crosshair.
	 */
	private boolean _crossHairActivated = false;

	/**
	 * Distance ratio of the previous pinch step; doZoom compares the new ratio with it to choose
	 * the zoom direction.
	 */
	private double _lastDistanceRatio;

	private String _tooltipStyle;

	private CompositeCustomContent _toolTipContainer;

	public boolean getAreCrossHairsActivated()
	{
		return _crossHairActivated;
	}

	/**
	 *  Called as a drag moves to the given point.  Shows the drag tooltip while the point is inside the viewport and hides the drag crosshair and tooltip otherwise. 
	 * 
	 */
	public void onDragDelta(Point pt)
	{
		// The point is in viewport-local pixels, so the test is against 0 and the viewport's width
		// and height rather than its edges.
		if (pt.getX() >= 0 &&
			pt.getY() >= 0 &&
			pt.getX() <= getViewportRect()._width &&
			pt.getY() <= getViewportRect()._height)
		{
			showDragTooltip(pt);
		}
		else
		{
			// clear drag crosshair
			hideDragCrosshairAndTooltip();
		}
	}

	private void showDragTooltip(Point pt)
	{
		// Nothing is shown while any series disables the default tooltip or crosshair behaviour,
		// and nothing unless a hold has activated the crosshair while crosshairs are visible.
		if (!getIsDefaultTooltipDisabled() && !getIsDefaultCrosshairDisabled())
		{
			if (_crossHairActivated && getCrosshairsVisible())
			{
				// The orientation flag passed to clearInfoBox is true when the viewport is taller
				// than it is wide.
				boolean isVertical = getViewportRect()._height > getViewportRect()._width;

				getView().clearInfoBox(isVertical);

				// show infobox
				IEnumerator__1<SeriesImplementation> en = getSeries().getEnumerator();

				while (en.moveNext())
				{
					SeriesImplementation series = en.getCurrent();
					// A stacked series contributes through each visible fragment's visual series
					// link instead of itself; every contributed item is collected into the info
					// box by addToInfoBox.
					if (series.getIsStacked())
					{
						StackedSeriesCollection stackedFragments = ((StackedSeriesBaseImplementation)series).getSeries();

						IEnumerator__1<StackedFragmentSeriesImplementation> en1 = stackedFragments.getEnumerator();
						while (en1.moveNext())
						{
							StackedFragmentSeriesImplementation fragment = en1.getCurrent();

							if (fragment.getVisibility() == Visibility.VISIBLE)
								fragment.getVisualSeriesLink().showTooltip(
									pt,
									new Action__1<Object>(getView(), "Lorvotor.Controls.SeriesViewerView.AddToInfoBox")
									{
										@Override
										public void invoke(Object arg1)
										{
											SeriesViewerImplementation.this.getView().addToInfoBox(arg1);
										}
									});
						}
					}

					else if (series.getVisibility() == Visibility.VISIBLE)
						series.showTooltip(
							pt,
							new Action__1<Object>(getView(), "Lorvotor.Controls.SeriesViewerView.AddToInfoBox")
							{
								@Override
								public void invoke(Object arg1)
								{
									SeriesViewerImplementation.this.getView().addToInfoBox(arg1);
								}
							});
				}
				// The info box is shown once, after all series have contributed.
				getView().showInfoBox();
			}
		}
	}

	public boolean getDragCrosshairActivated()
	{
		return _crossHairActivated;
	}

	public String setTooltipStyle(String value)
	{
		_tooltipStyle = value;
		return value;
	}

	public String getTooltipStyle()
	{
		return _tooltipStyle;
	}

	public CompositeCustomContent setToolTipContainer(CompositeCustomContent value)
	{
		_toolTipContainer = value;
		return value;
	}

	public CompositeCustomContent getToolTipContainer()
	{
		return _toolTipContainer;
	}

	/**
	 *  Called at the beginning of the drag that starts a hold. 
	 * 
	 */
	private void showDragCrosshair(Point pt)
	{
		// Activates only when crosshairs are visible, drag crosshairs are enabled or an annotation
		// layer is present; it then anchors the drag at the point, returns to NONE and broadcasts
		// the crosshair position.
		if (getCrosshairsVisible() || getIsDragCrosshairEnabled() || getIsAnnotationLayerPresent())
		{
			_crossHairActivated = true;
			setAnchor(new Rect(pt.getX(), pt.getY(), 0, 0));
			setDragState(new Rect(pt.getX(), pt.getY(), 0, 0));
			setState(InteractionState.NONE);
			crosshairNotify(toWorld(pt));
		}
	}

	/**
	 *  Called at the beginning of the drag that starts a crosshair sequence. 
	 *  Only shows the sequence if crosshairs, drag crosshairs or an annotation layer are enabled.
	 *  
	 */
	public void onPlotAreaHold(Point pt)
	{
		// The crosshair must be activated before showDragTooltip runs, because that method shows
		// nothing unless the activation flag is set.
		showDragCrosshair(pt);
		showDragTooltip(pt);
		renderCrosshairs();
	}

	/**
	 *  Called at the beginning of the drag that starts the interaction. 
	 * 
	 */
	public void onDragStarted(Point pt, boolean isFinger)
	{
		// A drag that began from a hold stays a crosshair drag and never pans or zooms.
		if (!_crossHairActivated)
		{
			startWindowOperation(pt, isFinger);
		}
	}

	/**
	 *  Called when a drag is completed. 
	 * 
	 */
	public void onDragCompleted(Point point)
	{
		// Clearing the start point stops the far-drag measurement in onContactMoved; the drag
		// crosshair and info box are hidden if a hold had activated them.
		setDragStartPoint(Rect.getEmpty());

		hideDragCrosshairAndTooltip();
	}

	public boolean getPinching()
	{
		return _pinching;
	}

	/**
	 *  Called at the beginning of a pinch gesture to initialize zoom info 
	 * 
	 */
	public void onPinchStarted(Point point)
	{
		// Each pinch starts from a ratio of 1, so doZoom's first comparison is against the initial
		// finger distance.
		_lastDistanceRatio = 1.0;
		_crossHairActivated = false;

		getView().hidePreviewPath();
		getView().hideDragPath();
		getView().hideInfoBox();
		crosshairNotify(new Point(Double.NaN, Double.NaN));
		getView().hideHorizontalCrosshair();
		getView().hideVerticalCrosshair();
		getView().hideTooltip();
		setState(InteractionState.NONE);

		// The finger release that ends a pinch must not be read as the end of a pan or drag zoom;
		// onContactStarted and a far drag in onContactMoved clear this again when no pinch is
		// running.
		_ignoreContactUp = true;
		_pinching = true;

		startTiledZoomingIfNecessary();
	}

	/**
	 *  Called multiple times during a pinch gesture to create continuous zooming. 
	 * 
	 */
	public void onPinchDelta(double p)
	{
		getView().hideHorizontalCrosshair();
		getView().hideVerticalCrosshair();

		// In delta mode each step's ratio is applied directly as a scale; otherwise doZoom takes a
		// fixed step in the direction the ratio moved and the ratio is remembered for the next
		// comparison.
		if (getView().getUseDeltaZoom())
		{
			doDeltaZoom(p);
		}
		else
		{
			doZoom(p);

			_lastDistanceRatio = p;
		}
	}

	/**
	 *  Called at the beginning of a gesture that could be a pinch gesture to setup anchor and drag state.  Anchoring is vital in providing correct zooming and panning behavior
	 *  when the user has multiple fingers that may be moving at the same time. In this case we want to stick with the first one that was placed and find the distances to
	 *  the other contact points from this one.
	 *  
	 *  
	 */
	public void onManipulationStarted(Point point)
	{
		// The first contact point becomes both anchor and drag state, so later distances are
		// measured from it.
		setAnchor(new Rect(point.getX(), point.getY(), 0, 0));
		setDragState(new Rect(point.getX(), point.getY(), 0, 0));
	}

	/**
	 * Scales the actual window about its centre by scaleDelta. Example: (0.2,0.2,0.4,0.4) with
	 * scaleDelta 2 keeps the centre at 0.4 and becomes (0.3,0.3,0.2,0.2).
	 */
	private void doScale(double scaleDelta, Point anchor)
	{
		double width = getActualWindowRect()._width;
		double height = getActualWindowRect()._height;

		double cx = getActualWindowRect()._left + width / 2;
		double cy = getActualWindowRect()._top + height / 2;

		width /= scaleDelta;
		height /= scaleDelta;

		double left = cx - width / 2;
		double top = cy - height / 2;

		windowNotify(new Rect(left, top, width, height), true);
	}

	/**
	 *  Called at the end of a pinch gesture to terminate zoom info 
	 * 
	 */
	public void onPinchCompleted(double p)
	{
		// The final ratio is applied once more before pinching ends; clearing the anchor makes a
		// following finger move start a new window operation.
		if (getView().getUseDeltaZoom())
		{
			doDeltaZoom(p);
		}
		else
		{
			doZoom(p);
		}
		setAnchor(Rect.getEmpty());
		_pinching = false;
	}

	/**
	 *  Called when a gesture interaction has ended.  Cleans up crosshair states. 
	 * 
	 */
	public void onGestureCompleted(Point pt)
	{
		// Clears pinch and anchor state whether or not a pinch took place.
		_pinching = false;
		setAnchor(Rect.getEmpty());

		hideDragCrosshairAndTooltip();
	}

	/**
	 *  Called when an infobox is layed out to update its position so that it draws above the finger 
	 * 
	 */
	public void onInfoBoxSizeChanged(Size size)
	{
		// The info box height is passed to the view, which uses it for the box's vertical
		// placement.
		getView().updateInfoBoxYTranslation(size.getHeight());
	}

	/**
	 * Hides crosshair and info box only if a hold activated them, then always clears the
	 * activation flag.
	 */
	private void hideDragCrosshairAndTooltip()
	{
		if (_crossHairActivated)
		{
			crosshairNotify(new Point(Double.NaN, Double.NaN));
			getView().hideInfoBox();
		}
		_crossHairActivated = false;
	}

	/**
	 * Zooms the requested WindowRect about its own centre by 1/deltaZoom. A ratio of 2 on
	 * (0.2,0.2,0.4,0.4) gives centre (0.4,0.4), offset (-0.2,-0.2) scaled to (-0.1,-0.1), and a
	 * new window (0.3,0.3,0.2,0.2); ratios below 1 widen the window.
	 */
	private void doDeltaZoom(double deltaZoom)
	{
		double f = 1.0 / deltaZoom;

		// Compute center of windowRect for anchor
		Point wRectCenter = new Point(getWindowRect()._x + (getWindowRect()._width / 2), getWindowRect()._y + (getWindowRect()._height / 2));

		// move from anchor to origin, with the anchor point considered origin
		Point wRectOrigin = new Point(getWindowRect()._x - wRectCenter.getX(), getWindowRect()._y - wRectCenter.getY());

		// Compute the windowRect size and position of rect zoomed and centered at anchor
		Rect scaledWindowRect = new Rect(
			wRectOrigin.getX() * f + wRectCenter.getX(),
			wRectOrigin.getY() * f + wRectCenter.getY(),
			getWindowRect()._width * f,
			getWindowRect()._height * f);

		windowNotify(scaledWindowRect, true);
	}

	/**
	 * Takes a fixed 3 percent step per call about the WindowRect centre: a shrinking finger
	 * distance multiplies the size by 1.03 (zoom out), a growing one by 0.97 (zoom in), so a width
	 * of 0.4 becomes 0.412 or 0.388.
	 */
	private void doZoom(double distanceRatio)
	{
		// fixed zooming: scale the centered window by a fixed step depending on
		// whether the distance ratio grew or shrank

		double distanceRatioDiff = (distanceRatio - _lastDistanceRatio);

		// An unchanged ratio causes no step and no window notification.
		if (distanceRatioDiff == 0)
			return;

		double p = .03;

		// Compute the new scale value
		double f = distanceRatioDiff < 0 ? (1 + p) : (1 - p);

		// Compute center of windowRect for anchor
		Point wRectCenter = new Point(getWindowRect()._x + (getWindowRect()._width / 2), getWindowRect()._y + (getWindowRect()._height / 2));

		// move from anchor to origin, with the anchor point considered origin
		Point wRectOrigin = new Point(getWindowRect()._x - wRectCenter.getX(), getWindowRect()._y - wRectCenter.getY());

		// Compute the windowRect size and position of rect zoomed and centered at anchor
		Rect scaledWindowRect = new Rect(
			wRectOrigin.getX() * f + wRectCenter.getX(),
			wRectOrigin.getY() * f + wRectCenter.getY(),
			getWindowRect()._width * f,
			getWindowRect()._height * f);

		windowNotify(scaledWindowRect, true);
	}

	/**
	 *  Called when the zoom is changed programmatically via the ZoomTool 
	 * 
	 */
	public void onZoomChanged(Rect rc)
	{
		// Clears any preview and applies the rect as a user-driven window change.
		previewNotify(Rect.getEmpty(), true);
		windowNotify(rc, true);
	}

	/**
	 *  Called at the beginning of a gesture to determine if an anchor rect should be created from the point. 
	 * 
	 */
	public void onContactStarted(Point pt, boolean isFinger)
	{
		// A new contact re-enables handling of its release unless a pinch is still running.
		if (!_pinching)
		{
			_ignoreContactUp = false;
		}

		startWindowOperation(pt, isFinger);
	}

	/**
	 * An explicit DefaultInteraction wins; AUTO lets the view decide, given whether the contact is
	 * a finger.
	 */
	private InteractionState resolveDefaultInteraction(boolean isFinger)
	{
		if (getDefaultInteraction() != InteractionState.AUTO)
		{
			return getDefaultInteraction();
		}

		return getView().resolveDefaultInteraction(isFinger);
	}

	/**
	 * Chooses the interaction for a new contact and prepares for it. Without modifier keys the
	 * default interaction is used, except that DRAG_ZOOM falls back to NONE when zooming is
	 * disabled; with modifiers, an exact match of DragModifier selects DRAG_ZOOM, of PanModifier
	 * selects DRAG_PAN, and anything else NONE. With the defaults (DragModifier NONE, PanModifier
	 * SHIFT), holding only Shift pans.
	 */
	protected void startWindowOperation(Point pt, boolean isFinger)
	{
		InteractionState defaultInteraction = resolveDefaultInteraction(isFinger);

		InteractionState newState;
		if (getView().getCurrentModifiers() == ModifierKeys.NONE)
		{
			switch (defaultInteraction)
			{
				case DRAG_ZOOM:
					if (isZoomingEnabled())
					{
						newState = defaultInteraction;
					}
					else
					{
						newState = InteractionState.NONE;
					}
					break;
				default:
					newState = defaultInteraction;
					break;

			}
		}
		else
		{
			if (getView().getCurrentModifiers() == getDragModifier())
			{
				newState = InteractionState.DRAG_ZOOM;
			}
			else if (getView().getCurrentModifiers() == getPanModifier())
			{
				newState = InteractionState.DRAG_PAN;
			}
			else
			{
				newState = InteractionState.NONE;
			}
		}

		// Drag states take focus and capture the mouse before the state change, so the rest of the
		// drag is delivered to this chart.
		switch (newState)
		{
			case DRAG_ZOOM:
			case DRAG_PAN:
				getView().focusChart();
				getView().plotAreaCaptureMouse();
				break;
			default:
				break;
		}

		setState(newState);

		switch (getState())
		{
			// Drag zoom clears the crosshair, places anchor, drag state and start point at the
			// contact, shows a zero-size drag path and clears any preview.
			case DRAG_ZOOM:
			{
				// cancel drawing crosshairs
				crosshairNotify(new Point(Double.NaN, Double.NaN));

				setAnchor(new Rect(pt.getX(), pt.getY(), 0, 0));
				setDragState(new Rect(pt.getX(), pt.getY(), 0, 0));
				setDragStartPoint(new Rect(pt.getX(), pt.getY(), 0, 0));

				getView().showDragPath();
				getView().updateDragPath(getAnchor());

				previewNotify(Rect.getEmpty(), true);
				break;
			}
			// Pan places anchor and start point at the contact and starts tiled zooming when
			// enabled; the drag state is left as it was.
			case DRAG_PAN:
			{
				setAnchor(new Rect(pt.getX(), pt.getY(), 0, 0));
				setDragStartPoint(new Rect(pt.getX(), pt.getY(), 0, 0));
				startTiledZoomingIfNecessary();
				break;
			}
			default:
				break;
		}

		// Recorded for every operation, including NONE, so Escape during a pan can restore it.
		setWindowRectAtStartOfWindowOperation(getActualWindowRect());
	}

	/**
	 * Starts tiled zoom only when the actual setting is on and no session is running, so repeated
	 * calls during one interaction start it once.
	 */
	public void startTiledZoomingIfNecessary()
	{
		if (getActualUseTiledZooming())
		{
			if (!getIsTileZoomRunning())
			{
				setIsTileZoomRunning(true);
				startTileZoom();
			}
		}
	}

	/**
	 * Does nothing unless a session is running, so it can be called at the end of every
	 * interaction.
	 */
	public void endTiledZoomingIfRunning()
	{
		if (getIsTileZoomRunning())
		{
			endTileZoom();
			setIsTileZoomRunning(false);
		}
	}

	public void clearTileZoomCacheDueToVisualsChange()
	{
		clearTileZoomCache();
	}

	public void clearTileZoomCache()
	{
		// No tile manager exists before the first tiled zoom or after a ZoomTileCacheSize change,
		// so there is then nothing to clear.
		if (_tileManager == null)
			return;
		getTileManager().clearTileCache();
	}

	public TileZoomManager getTileManager()
	{
		return _tileManager;
	}

	private TileZoomManager _tileManager = null;

	public static final double DRAG_DISTANCE = 10; // this cutoff only applies for finger drag
	public static final double DRAG_DISTANCE_NEAR = 2; // used when not dragging with a finger
	/**
	 * Pixel start of the current drag as a zero-size rect; while empty, onContactMoved measures no
	 * drag distance.
	 */
	private Rect _dragStartPoint;

	/**
	 * Creates the tile manager on first use with the current cache size and rounding, and again
	 * after ZoomTileCacheSize dropped it. Window changes are ignored from here until endTileZoom,
	 * and any pending deferred cache clear or deferred end is cancelled in the view.
	 */
	private void startTileZoom()
	{
		if (_tileManager == null)
		{
			_tileManager = new TileZoomManager(this, true, getActualZoomTileCacheSize());
			_tileManager.setRoundDown(!getPreferHigherResolutionTiles());
		}

		setIgnoreWindowChanges(true);

		this.prepareAxesForTiledZoom();

		// begin tile manager
		_tileManager.start();

		getView().cancelDeferredCacheClear();
		getView().cancelEndToTiledZoom();
	}

	protected void prepareAxesForTiledZoom()
	{
	}

	/**
	 * Reverses startTileZoom: window changes are accepted again, the view is told, the manager
	 * ends, every series re-renders its real content with a final flush, and the cache clear is
	 * deferred through the view. Unlike endTiledZoomingIfRunning it neither checks nor resets the
	 * running flag.
	 */
	public void endTileZoom()
	{
		if (_tileManager == null)
			return;

		setIgnoreWindowChanges(false);

		this.getView().onTileZoomEnding();

		_tileManager.end();

		// now that the user interaction is done, render the real content again
		this.refreshAllContentAfterTiledZoom();

		getView().deferCacheClear();
	}

	/**
	 * Clears the tile cache first, then lets subclasses release axes that were prepared for tiled
	 * zoom.
	 */
	public void deferredClearOfTileZoomCache()
	{
		clearTileZoomCache();

		releaseAxesFromTiledZoom();
	}

	protected void releaseAxesFromTiledZoom()
	{
	}

	/**
	 * Calls renderSeries(false) on each series and then flushes content and the canvas without
	 * forcing layout or the overlay.
	 */
	protected void refreshAllContentAfterTiledZoom()
	{
		for (int i = 0; i < getSeries().getCount(); i++)
		{
			SeriesImplementation series = ((SeriesImplementation[])getSeries().inner)[i];

			series.renderSeries(false);
		}

		flushInternal(false, false);
	}

	private Rect setDragStartPoint(Rect value)
	{
		_dragStartPoint = value;
		return value;
	}

	private Rect getDragStartPoint()
	{
		return _dragStartPoint;
	}

	private boolean shouldAllowPan()
	{
		return getState() == InteractionState.DRAG_PAN;
	}

	/**
	 * A pan moves the window on every step when response is IMMEDIATE, for any finger contact, or
	 * while tiled zooming is on; otherwise it only previews until release.
	 */
	private boolean shouldImmediatePan(boolean isFinger)
	{
		return getWindowResponse() == WindowResponse.IMMEDIATE
			|| isFinger
			|| getActualUseTiledZooming();
	}

	private boolean shouldAllowDragZoom()
	{
		return getState() == InteractionState.DRAG_ZOOM;
	}

	/**
	 * Handles every contact move: measures how far the contact has travelled from the drag start,
	 * keeps the crosshair in step, extends the drag-zoom preview and pans. The drag state is
	 * always moved to the point at the end, and the view then checks whether the interaction has
	 * completed.
	 */
	public void onContactMoved(Point pt, boolean isFinger)
	{
		// was started with single finger, but now we're pinching
		if (getAnchor().getIsEmpty() && isFinger)
		{
			// An empty anchor during a finger move, as after a pinch or gesture completes, starts
			// a new window operation from this point.
			startWindowOperation(pt, isFinger);
		}

		// A finger needs more movement than a mouse before a drag counts: 10 pixels instead of 2.
		double distance = DRAG_DISTANCE_NEAR;

		if (isFinger)
		{
			distance = DRAG_DISTANCE;
		}

		boolean farFromAnchor = false;
		// The rect spanned by anchor and point drives the drag-zoom path and preview.
		Rect rect = new Rect(new Point(getAnchor()._x, getAnchor()._y), pt);

		Rect dist = new Rect(0, 0, 0, 0);
		if (!getDragStartPoint().getIsEmpty())
		{
			dist = new Rect(new Point(getDragStartPoint()._x, getDragStartPoint()._y), pt);
		}

		// Both width and height must exceed the threshold. With a mouse started at (10,10), a move
		// to (13,15) counts as far (3 and 5 exceed 2), while (11,50) does not, because its width
		// of 1 is too small.
		if (dist._width > distance && dist._height > distance)
		{
			farFromAnchor = true;
		}

		// a real drag re-enables handling of the contact release
		if (!_pinching && farFromAnchor)
			_ignoreContactUp = false;

		// Mouse moves always update the crosshair; finger moves only after a hold activated it,
		// and never during a pinch.
		if (!_pinching && (_crossHairActivated || !isFinger))
			crosshairNotify(toWorld(pt));

		// left button or finger down
		if (shouldAllowDragZoom())
		{
			// add to drag path
			if (farFromAnchor)
			{
				// Once far, the drag rect is converted to window coordinates and previewed; a
				// short drag shows no preview.
				Rect rc = toWorld(rect);
				previewNotify(rc, true);
			}
			else
			{
				previewNotify(Rect.getEmpty(), true);
			}
			// The drag path follows the pointer whether or not the drag is far enough to preview.
			getView().updateDragPath(rect);
		}

		if (shouldAllowPan())
		{
			Rect gridAreaRect = getViewportRect();
			// The pixel offset from the anchor is scaled into window units. Example: viewport
			// width 200, window left 0.2 and width 0.5, anchor x 100 and point x 140 give left 0.2
			// + 0.5 * -40 / 200 = 0.1, so the window moves opposite to the pointer.
			double left = getActualWindowRect()._left + (getActualWindowRect()._width * (getAnchor()._x - pt.getX()) / gridAreaRect._width);
			double top = getActualWindowRect()._top + (getActualWindowRect()._height * (getAnchor()._y - pt.getY()) / gridAreaRect._height);
			Rect rc = new Rect(left, top, getActualWindowRect()._width, getActualWindowRect()._height);

			if (shouldImmediatePan(isFinger))
			{
				startTiledZoomingIfNecessary();

				previewNotify(Rect.getEmpty(), true);
				windowNotify(rc, true);
				// Re-anchoring at the point makes the next move apply only its own increment,
				// since the window has already moved.
				setAnchor(new Rect(pt, new Size(0, 0)));
				setDragState(new Rect(pt, new Size(0, 0)));
			}
			else
			{
				// Deferred panning keeps the original anchor, so each preview shows the total
				// offset from the start.
				previewNotify(rc, true);
			}
		}

		// transfer
		setDragState(new Rect(pt, new Size(0, 0)));

		getView().checkInteractionCompleted(pt);
	}

	/**
	 * Set when a pinch starts, so the release that follows it applies no zoom or pan.
	 */
	private boolean _ignoreContactUp = false;

	/**
	 * Set briefly in onContactCompleted around the return to NONE, so crosshairs and annotations
	 * stay hidden during that reset.
	 */
	private boolean _suppressCrosshairChange = false;

	/**
	 * Finishes a contact. Unless the release is ignored after a pinch, a far enough drag zoom is
	 * applied as the new window and a pan applies its remaining offset. Then the state returns to
	 * NONE, the preview is cleared, mouse capture ends, crosshairs are hidden, finger overlays are
	 * hidden and tiled zoom ends.
	 */
	public void onContactCompleted(Point pt, boolean isFinger)
	{
		double distance = DRAG_DISTANCE_NEAR;
		if (isFinger)
		{
			distance = DRAG_DISTANCE;
		}

		// apply the zoom or pan only if this contact release is not ignored (e.g. after a pinch)
		if (!_ignoreContactUp)
		{
			boolean farFromAnchor = false;
			Rect rect = new Rect(new Point(getAnchor()._x, getAnchor()._y), pt);

			// Unlike onContactMoved, this distance is measured from the anchor, and both
			// dimensions must exceed the threshold.
			if (rect._width > distance && rect._height > distance)
			{
				farFromAnchor = true;
			}

			// left button up
			if (getState() == InteractionState.DRAG_ZOOM)
			{
				// The drag path is hidden on release even when the drag was too short to zoom.
				getView().hideDragPath();

				if (farFromAnchor)
				{
					// convert to window units and update window
					windowNotify(toWorld(rect), true);
				}
			}

			if (getState() == InteractionState.DRAG_PAN)
			{
				Rect gridAreaRect = getViewportRect();
				// For an immediate pan the anchor has already moved to the last point, so this
				// adds only the final increment; a deferred pan applies the whole offset here.
				double l = getActualWindowRect()._left + (getActualWindowRect()._width * (getAnchor()._x - pt.getX()) / gridAreaRect._width);
				double t = getActualWindowRect()._top + (getActualWindowRect()._height * (getAnchor()._y - pt.getY()) / gridAreaRect._height);
				Rect windowRect = new Rect(l, t, getActualWindowRect()._width, getActualWindowRect()._height);

				windowNotify(windowRect, true);
			}
		}

		boolean farDrag = false;
		Rect dragRect = new Rect(new Point(getDragStartPoint()._x, getDragStartPoint()._y), pt);
		// Here either dimension exceeding the threshold counts, and the distance is measured from
		// the drag start point.
		if (dragRect._width > distance || dragRect._height > distance)
			farDrag = true;

		if (farDrag)
		{
			// don't do crosshairs or annotations while the state resets
			_suppressCrosshairChange = true;
		}

		// setState(NONE) re-renders the crosshairs, and the suppression flag set just above keeps
		// them and annotations hidden during that render.
		setState(InteractionState.NONE);
		previewNotify(Rect.getEmpty(), true);

		getView().completeMouseCapture();

		// Cleared after capture completes, so later moves can show the crosshair again.
		_suppressCrosshairChange = false;

		// hide crosshair
		getView().hideHorizontalCrosshair();
		getView().hideVerticalCrosshair();

		// A finger leaves no hover position, so tooltip, crosshairs and info box are all hidden.
		if (isFinger)
		{
			getView().hideTooltip();
			getView().hideHorizontalCrosshair();
			getView().hideVerticalCrosshair();
			getView().hideInfoBox();
		}

		endTiledZoomingIfRunning();
	}

	/**
	 * Only a SyncChannel update is acted on; the chart is moved from the old channel name to the
	 * new one.
	 */
	public void updateSyncSettings(Object sender, PropertyUpdatedEventArgs e)
	{
		if (StringHelper.areEqual(e.getPropertyName(), "SyncChannel"))
		{
			// move to new channel
			SyncManager.changeSyncChannel(this, (String)e.getOldValue(), (String)e.getNewValue());
		}
	}

	/**
	 * Moves this chart between links: removes it and its PropertyUpdated handler from the old
	 * link, adds both to the new one, then points every series at the actual sync link and this
	 * viewer. Either argument may be null.
	 */
	public void updateSyncLink(SyncLink oldLink, SyncLink newLink)
	{
		if (oldLink != null)
		{
			oldLink.getChartsInternal().remove(this);
			oldLink.setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.remove(oldLink.getPropertyUpdated(), this.getPropertyUpdated()));
		}

		if (newLink != null)
		{
			newLink.getChartsInternal().add(this);
			newLink.setPropertyUpdated((PropertyUpdatedEventHandler)FunctionDelegate.combine(newLink.getPropertyUpdated(), this.getPropertyUpdated()));
		}

		IEnumerator__1<SeriesImplementation> en = getSeries().getEnumerator();

		while (en.moveNext())
		{
			SeriesImplementation series = en.getCurrent();
			// Series take getActualSyncLink rather than newLink, which matches when called from
			// the ActualSyncLink change or the constructor because the field is assigned before
			// the change is raised.
			series.setSyncLink(getActualSyncLink());
			series.setSeriesViewer(this);
		}
	}

	/**
	 *  Indicates that the crosshair location should be updated to show a specific point.  This is the main interface for updating crosshair markers. 
	 * 
	 */
	public void crosshairNotify(Point notificationPoint)
	{
		// Requires an actual sync link; the point is handed to it with this chart as the source.
		getActualSyncLink().crosshairNotify(this, notificationPoint);
	}

	/**
	 *  Indicates that the window should be updated with the specified rect.  Immediate windowNotifys come as a result of direct user interaction. 
	 * 
	 */
	public void windowNotify(Rect windowRect, boolean userInteraction)
	{
		// Requests that are not user-driven go to the sync link unchanged, even when zooming is
		// disabled.
		if (!userInteraction)
		{
			getActualSyncLink().windowNotify(this, windowRect);
		}
		else
		{
			// User-driven requests are dropped when neither direction allows zooming.
			if (!isZoomingHorizontallyEnabled() && !isZoomingVerticallyEnabled())
				return;
			// Empty or NaN rects are passed on unchanged; only valid rects get the axis locking
			// below.
			boolean isValid = !windowRect.getIsEmpty() &&
				!Double.isNaN(windowRect._x) &&
				!Double.isNaN(windowRect._y) &&
				!Double.isNaN(windowRect._width) &&
				!Double.isNaN(windowRect._height);

			Rect newRect = windowRect;

			// A direction without zooming is locked to the full range: with horizontal zooming
			// off, (0.2,0.3,0.5,0.4) becomes (0,0.3,1,0.4).
			if (isValid && !isZoomingHorizontallyEnabled())
			{
				newRect = new Rect(0, windowRect._y, 1, windowRect._height);
			}
			if (isValid && !isZoomingVerticallyEnabled())
			{
				newRect = new Rect(windowRect._x, 0, windowRect._width, 1);
			}

			getActualSyncLink().windowNotify(this, newRect);
		}
	}

	/**
	 *  Indicates that the view should update with the specified rect.  Immediate previewNotifys come as a result of direct user interaction. 
	 * 
	 */
	public void previewNotify(Rect windowRect, boolean userInteraction)
	{
		// Same filtering as windowNotify, applied to the preview; callers pass an empty rect to
		// clear it.
		if (!userInteraction)
		{
			getActualSyncLink().previewNotify(this, windowRect);
		}
		else
		{
			if (!isZoomingHorizontallyEnabled() && !isZoomingVerticallyEnabled())
				return;
			boolean isValid = !windowRect.getIsEmpty() &&
				!Double.isNaN(windowRect._x) &&
				!Double.isNaN(windowRect._y) &&
				!Double.isNaN(windowRect._width) &&
				!Double.isNaN(windowRect._height);

			Rect newRect = windowRect;

			if (isValid && !isZoomingHorizontallyEnabled())
			{
				newRect = new Rect(0, windowRect._y, 1, windowRect._height);
			}
			if (isValid && !isZoomingVerticallyEnabled())
			{
				newRect = new Rect(windowRect._x, 0, windowRect._width, 1);
			}

			getActualSyncLink().previewNotify(this, newRect);
		}
	}

	/**
	 *  Used to defer window updates if we aren't using an immediate changewindow actionType. 
	 * 
	 */
	public void onZoomChanging(Rect rc)
	{
		// if not immediate, then don't set the actual window
		if ((getWindowResponse() != WindowResponse.IMMEDIATE) && !getActualUseTiledZooming())
		{
			// With a deferred response and no tiled zooming the change is only previewed;
			// otherwise the preview is cleared and the window applied at once.
			previewNotify(rc, true);
		}
		else
		{
			previewNotify(Rect.getEmpty(), true);
			windowNotify(rc, true);
		}
	}

	/**
	 * Ready once an actual sync link is set, which the constructor does.
	 */
	public boolean getIsSyncReady()
	{
		return this.getActualSyncLink() != null;
	}

	/**
	 * Holds the link's chart enumerator and the current chart for one enumeration.
	 */
	class SynchronizedChartsClosure
	{
		public SeriesViewerImplementation chart;
		public IEnumerator__1<SeriesViewerImplementation> en;
	}

	/**
	 * Lazily enumerates the charts of the actual sync link. Each getEnumerator call builds a fresh
	 * state machine and closure, and the link's chart enumerator is obtained on the first
	 * moveNext, not when this method is called. With no actual sync link nothing is yielded.
	 */
	public IEnumerable__1<SeriesViewerImplementation> synchronizedCharts()
	{
		return new EnumerableImpl__1<SeriesViewerImplementation>(new TypeInfo(SeriesViewerImplementation.class))
		{
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			@Override
			public IEnumerator__1<SeriesViewerImplementation> getEnumerator()
			{
				final SynchronizedChartsClosure closure = new SynchronizedChartsClosure();
				return new EnumeratorImpl__1<SeriesViewerImplementation>(new TypeInfo(SeriesViewerImplementation.class))
				{
					public SeriesViewerImplementation current;

					@Override
					public Object getCurrentObject()
					{
						return current;
					}

					@Override
					public SeriesViewerImplementation getCurrent()
					{
						return current;
					}

					private int stateIndex = 0;

					@Override
					public boolean moveNext()
					{
						// state machine: yields every chart of the actual sync link
						while (true)
						{
							// States: 0 starts, 1 checks for a link (none leads to 2, which ends),
							// 5 fetches the chart enumerator, 8 advances it, 6 yields the current
							// chart and resumes through 7 back to 8, and 9 and -2 end. States 3
							// and 4 only pass through.
							switch (stateIndex)
							{
								case -2:
									return false;
								case 0:
									stateIndex = 1;
									break;
								case 1:
									if (SeriesViewerImplementation.this.getActualSyncLink() == null)
									{
										stateIndex = 2;
										break;
									}

									stateIndex = 4;
									break;
								case 2:
									stateIndex = -2;
									return false;
								case 3:
									stateIndex = 4;
									break;
								case 4:
									stateIndex = 5;
									break;
								case 5:
									closure.en = SeriesViewerImplementation.this.getActualSyncLink().getCharts().getEnumerator();

									stateIndex = 8;
									break;
								case 6:
									closure.chart = closure.en.getCurrent();
									this.current = closure.chart;
									stateIndex = 7;
									return true;
								case 7:
									stateIndex = 8;
									break;
								case 8:
									if (closure.en.moveNext())
									{
										stateIndex = 6;
										break;
									}

									stateIndex = 9;
									break;
								case 9:
									stateIndex = -2;
									break;
								default:
									return false;
							}
						}
					}
				};
			}
		};
	}

	/**
	 * Converts a viewport-local pixel point into window coordinates. Example: viewport width 200,
	 * window left 0.25 and width 0.5, and x 100 give 0.25 + 0.5 * 100 / 200 = 0.5.
	 */
	private Point toWorld(Point pt)
	{
		Rect gridAreaRect = getViewportRect();
		double x = getActualWindowRect()._left + (getActualWindowRect()._width * pt.getX() / gridAreaRect._width);
		double y = getActualWindowRect()._top + (getActualWindowRect()._height * pt.getY() / gridAreaRect._height);
		return new Point(x, y);
	}

	/**
	 * Rect form of the same mapping, applied to the left-top and right-bottom corners.
	 */
	private Rect toWorld(Rect rect)
	{
		Rect gridAreaRect = getViewportRect();

		double left = getActualWindowRect()._left + (getActualWindowRect()._width * rect._left / gridAreaRect._width);
		double top = getActualWindowRect()._top + (getActualWindowRect()._height * rect._top / gridAreaRect._height);
		double right = getActualWindowRect()._left + (getActualWindowRect()._width * rect._right / gridAreaRect._width);
		double bottom = getActualWindowRect()._top + (getActualWindowRect()._height * rect._bottom / gridAreaRect._height);

		return new Rect(left, top, right - left, bottom - top);
	}

	public void setWindowRectChanged(RectChangedEventHandler handler)
	{
		this.windowRectChanged = handler;
	}

	public RectChangedEventHandler getWindowRectChanged()
	{
		return this.windowRectChanged;
	}

	public RectChangedEventHandler windowRectChanged = null;

	/**
	 * Raised only when a handler exists and the two rects are different objects.
	 */
	private void raiseWindowRectChanged(Rect oldWindowRect, Rect newWindowRect)
	{
		if (getWindowRectChanged() != null && oldWindowRect != newWindowRect)
			getWindowRectChanged().invoke(this, new RectChangedEventArgs(oldWindowRect, newWindowRect));
	}

	/**
	 * Reached from the WindowRect case only at the outermost nesting level.
	 */
	public void onWindowRectChanged(Rect oldRect, Rect newRect)
	{
		raiseWindowRectChanged(oldRect, newRect);
	}

	public RectChangedEventHandler sizeChanged = null;

	public void setSizeChanged(RectChangedEventHandler handler)
	{
		sizeChanged = handler;
	}

	public RectChangedEventHandler getSizeChanged()
	{
		return sizeChanged;
	}

	/**
	 * Sizes are wrapped in origin-based rects; a reference comparison decides the change, so a new
	 * Size of equal value still raises.
	 */
	public void onSizeChanged(Size oldSize, Size newSize)
	{
		if (getSizeChanged() != null && oldSize != newSize)
		{
			getSizeChanged().invoke(this, new RectChangedEventArgs(new Rect(0, 0, oldSize), new Rect(0, 0, newSize)));
		}
	}

	/**
	 * True while a tiled zoom runs, from startTileZoom until endTileZoom.
	 */
	private boolean _ignoreWindowChanges;

	public boolean setIgnoreWindowChanges(boolean value)
	{
		_ignoreWindowChanges = value;
		return value;
	}

	public boolean getIgnoreWindowChanges()
	{
		return _ignoreWindowChanges;
	}

	/**
	 * Compares the four components exactly, so even a tiny floating-point difference counts as a
	 * change.
	 */
	public boolean rectChanged(Rect oldRect, Rect newRect)
	{
		// exact comparison of all components
		if (((oldRect._width == newRect._width) &&
			(oldRect._height == newRect._height) &&
			(oldRect._x == newRect._x) &&
			(oldRect._y == newRect._y)))
			return false;
		else
			return true;
	}

	/**
	 *  This is the defacto event to listen to when the window rect is changed due to user interation. 
	 * 
	 */
	public RectChangedEventHandler getActualWindowRectChanged()
	{
		return this.actualWindowRectChanged;
	}

	public void setActualWindowRectChanged(RectChangedEventHandler handler)
	{
		this.actualWindowRectChanged = handler;
	}

	public RectChangedEventHandler actualWindowRectChanged = null;

	/**
	 * Raised only when a component actually differs, unlike the reference checks of the other rect
	 * events.
	 */
	private void raiseActualWindowRectChanged(Rect oldRect, Rect newRect)
	{
		if (getActualWindowRectChanged() != null)
		{
			if (rectChanged(oldRect, newRect))
			{
				getActualWindowRectChanged().invoke(this, new RectChangedEventArgs(oldRect, newRect));
			}
		}
	}

	public void resetZoom()
	{
		// Resetting the window is left to the view.
		getView().resetWindowRect();
	}

	/**
	 *  Event triggered when the grid area rect changes. 
	 * 
	 */
	public RectChangedEventHandler getGridAreaRectChanged()
	{
		return this.gridAreaRectChanged;
	}

	public void setGridAreaRectChanged(RectChangedEventHandler handler)
	{
		this.gridAreaRectChanged = handler;
	}

	public RectChangedEventHandler gridAreaRectChanged = null;

	/**
	 * Same reference check as raiseWindowRectChanged.
	 */
	private void raiseGridAreaRectChanged(Rect oldGridAreaRect, Rect newGridAreaRect)
	{
		if (getGridAreaRectChanged() != null && oldGridAreaRect != newGridAreaRect)
			getGridAreaRectChanged().invoke(this, new RectChangedEventArgs(oldGridAreaRect, newGridAreaRect));
	}

	/**
	 * False here; a subclass returning true changes how onPlotAreaSizeChanged handles its first
	 * real grid area.
	 */
	public boolean getIsMap()
	{
		return false;
	}

	/**
	 *  Handler for size changes in PlotAreaCanvas 
	 * 
	 */
	public void onPlotAreaSizeChanged(Rect oldGridAreaRect, Rect newGridAreaRect)
	{
		// Listeners hear about the grid area change before the window is refreshed.
		raiseGridAreaRectChanged(oldGridAreaRect, newGridAreaRect);

		// A map whose previous grid area was null, empty or zero-sized sends its current
		// WindowRect through the sync link as a non-user request instead of recomputing the actual
		// window here.
		if (this.getIsMap() && (oldGridAreaRect == null || oldGridAreaRect.getIsEmpty() || oldGridAreaRect._width == 0 || oldGridAreaRect._height == 0))
		{
			// a map without a previous viewport pushes its window rect through the sync link
			this.windowNotify(this.getWindowRect(), false);
		}
		else
		{
			invalidateActualWindowRect();
		}
	}

	private static final String WindowResponsePropertyName = "WindowResponse";
	/**
	 * Defaults to DEFERRED, under which pans and zoom changes are previewed until the interaction
	 * finishes instead of moving the window at each step.
	 */
	public static DependencyProperty windowResponseProperty = DependencyProperty.register(WindowResponsePropertyName, WindowResponse.class, SeriesViewerImplementation.class, new PropertyMetadata(WindowResponse.DEFERRED, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("WindowResponse", e.getOldValue(), e.getNewValue());
			}
		}));

	public WindowResponse setWindowResponse(WindowResponse value)
	{
		this.setValue(windowResponseProperty, value);
		return value;
	}

	public WindowResponse getWindowResponse()
	{
		return (WindowResponse)this.getValue(windowResponseProperty);
	}

	public boolean setDontNotify(boolean value)
	{
		_dontNotify = value;
		return value;
	}

	public boolean getDontNotify()
	{
		return _dontNotify;
	}

	private boolean _dontNotify;

	public static final String WindowRectMinWidthPropertyName = "WindowRectMinWidth";
	/**
	 * Minimum for both width and height in updateWindowRect; defaults to 0.0001 of the full
	 * extent.
	 */
	public static DependencyProperty windowRectMinWidthProperty = DependencyProperty.register(WindowRectMinWidthPropertyName, Double.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Double.valueOf(0.0001), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)o).raisePropertyChanged("WindowRectMinWidth", e.getOldValue(), e.getNewValue());
			}
		}));

	public double setWindowRectMinWidth(double value)
	{
		this.setValue(windowRectMinWidthProperty, value);
		return value;
	}

	public double getWindowRectMinWidth()
	{
		return (Double)this.getValue(windowRectMinWidthProperty);
	}

	/**
	 * Set without raising a change; moving between channels happens in updateSyncSettings when a
	 * SyncChannel update arrives.
	 */
	private String _syncChannel;

	public String setSyncChannel(String value)
	{
		_syncChannel = value;
		return value;
	}

	public String getSyncChannel()
	{
		return _syncChannel;
	}

	/**
	 * Raises ActualSyncLink with the old and new link, which propertyUpdatedOverride turns into
	 * updateSyncLink, so after construction assigning a new link is enough to move the chart.
	 */
	public SyncLink setActualSyncLink(SyncLink value)
	{
		SyncLink oldValue = _actualSyncLink;
		_actualSyncLink = value;
		raisePropertyChanged("ActualSyncLink", oldValue, _actualSyncLink);
		return value;
	}

	public SyncLink getActualSyncLink()
	{
		return _actualSyncLink;
	}

	private SyncLink _actualSyncLink;

	public static final String ActualSyncLinkPropertyName = "ActualSyncLink";

	public void invalidatePanels()
	{
		// Every margin setter calls this, so a margin change resizes the view.
		getView().resize();
	}

	public static final String OverviewPlusDetailPaneVisibilityPropertyName = "OverviewPlusDetailPaneVisibility";
	/**
	 * Defaults to COLLAPSED; the pane visibility drives _useOPD, which getIsThumbnailRequired
	 * returns.
	 */
	public static DependencyProperty overviewPlusDetailPaneVisibilityProperty = DependencyProperty.register(OverviewPlusDetailPaneVisibilityPropertyName, Visibility.class, SeriesViewerImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("OverviewPlusDetailPaneVisibility", e.getOldValue(), e.getNewValue());
			}
		}));

	public Visibility setOverviewPlusDetailPaneVisibility(Visibility value)
	{
		this.setValue(overviewPlusDetailPaneVisibilityProperty, value);
		return value;
	}

	public Visibility getOverviewPlusDetailPaneVisibility()
	{
		return (Visibility)this.getValue(overviewPlusDetailPaneVisibilityProperty);
	}

	/**
	 * While true, a CrosshairVisibility change is not recorded as the user's own choice.
	 */
	private boolean _ignoreCrosshairVisibilityChange;

	public boolean setIgnoreCrosshairVisibilityChange(boolean value)
	{
		_ignoreCrosshairVisibilityChange = value;
		return value;
	}

	public boolean getIgnoreCrosshairVisibilityChange()
	{
		return _ignoreCrosshairVisibilityChange;
	}

	/**
	 * Records that the crosshair visibility was set by the user; in this class it is read only for
	 * the initial crosshair visibility in the constructor.
	 */
	private boolean _userSetCrosshairVisibility;

	public boolean setUserSetCrosshairVisibility(boolean value)
	{
		_userSetCrosshairVisibility = value;
		return value;
	}

	public boolean getUserSetCrosshairVisibility()
	{
		return _userSetCrosshairVisibility;
	}

	public static final String CrosshairVisibilityPropertyName = "CrosshairVisibility";
	/**
	 * Defaults to VISIBLE; a change updates the crosshairs-visible flag and re-renders them.
	 */
	public static DependencyProperty crosshairVisibilityProperty = DependencyProperty.register(CrosshairVisibilityPropertyName, Visibility.class, SeriesViewerImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("CrosshairVisibility", e.getOldValue(), e.getNewValue());
			}
		}));

	public Visibility setCrosshairVisibility(Visibility value)
	{
		this.setValue(crosshairVisibilityProperty, value);
		return value;
	}

	public Visibility getCrosshairVisibility()
	{
		return (Visibility)this.getValue(crosshairVisibilityProperty);
	}

	/**
	 *  Gets or sets whether a crosshair may be activated by holding on the plot area. 
	 * 
	 */
	public static final String IsDragCrosshairEnabledPropertyName = "IsDragCrosshairEnabled";
	/**
	 * Defaults to false; one of three conditions, with visible crosshairs and an annotation layer,
	 * that let a hold activate the drag crosshair.
	 */
	public static DependencyProperty isDragCrosshairEnabledProperty = DependencyProperty.register(IsDragCrosshairEnabledPropertyName, Boolean.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Boolean.valueOf(false), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("IsDragCrosshairEnabled", e.getOldValue(), e.getNewValue());
			}
		}));

	public boolean setIsDragCrosshairEnabled(boolean value)
	{
		this.setValue(isDragCrosshairEnabledProperty, value);
		return value;
	}

	public boolean getIsDragCrosshairEnabled()
	{
		return (Boolean)this.getValue(isDragCrosshairEnabledProperty);
	}

	public static final String PlotAreaBorderBrushPropertyName = "PlotAreaBorderBrush";
	public static DependencyProperty plotAreaBorderBrushProperty = DependencyProperty.register(PlotAreaBorderBrushPropertyName, Brush.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("PlotAreaBorderBrush", e.getOldValue(), e.getNewValue());
			}
		}));

	public Brush setPlotAreaBorderBrush(Brush value)
	{
		this.setValue(plotAreaBorderBrushProperty, value);
		return value;
	}

	public Brush getPlotAreaBorderBrush()
	{
		return (Brush)this.getValue(plotAreaBorderBrushProperty);
	}

	public static final String ActualPlotAreaBorderBrushPropertyName = "ActualPlotAreaBorderBrush";
	public static DependencyProperty actualPlotAreaBorderBrushProperty = DependencyProperty.register(ActualPlotAreaBorderBrushPropertyName, Brush.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("ActualPlotAreaBorderBrush", e.getOldValue(), e.getNewValue());
			}
		}));

	public Brush setActualPlotAreaBorderBrush(Brush value)
	{
		this.setValue(actualPlotAreaBorderBrushProperty, value);
		return value;
	}

	public Brush getActualPlotAreaBorderBrush()
	{
		return (Brush)this.getValue(actualPlotAreaBorderBrushProperty);
	}

	public static final String PlotAreaBorderThicknessPropertyName = "PlotAreaBorderThickness";

	public static final String PlotAreaBackgroundPropertyName = "PlotAreaBackground";
	public static DependencyProperty plotAreaBackgroundProperty = DependencyProperty.register(PlotAreaBackgroundPropertyName, Brush.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("PlotAreaBackground", e.getOldValue(), e.getNewValue());
			}
		}));

	public Brush setPlotAreaBackground(Brush value)
	{
		this.setValue(plotAreaBackgroundProperty, value);
		return value;
	}

	public Brush getPlotAreaBackground()
	{
		return (Brush)this.getValue(plotAreaBackgroundProperty);
	}

	public static final String PlotAreaMinWidthPropertyName = "PlotAreaMinWidth";
	/**
	 * Defaults to 50, as does the minimum height below.
	 */
	public static DependencyProperty plotAreaMinWidthProperty = DependencyProperty.register(PlotAreaMinWidthPropertyName, Double.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Double.valueOf(50.0), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("PlotAreaMinWidth", e.getOldValue(), e.getNewValue());
			}
		}));

	public double setPlotAreaMinWidth(double value)
	{
		this.setValue(plotAreaMinWidthProperty, value);
		return value;
	}

	public double getPlotAreaMinWidth()
	{
		return (Double)this.getValue(plotAreaMinWidthProperty);
	}

	public static final String PlotAreaMinHeightPropertyName = "PlotAreaMinHeight";
	public static DependencyProperty plotAreaMinHeightProperty = DependencyProperty.register(PlotAreaMinHeightPropertyName, Double.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Double.valueOf(50.0), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("PlotAreaMinHeight", e.getOldValue(), e.getNewValue());
			}
		}));

	public double setPlotAreaMinHeight(double value)
	{
		this.setValue(plotAreaMinHeightProperty, value);
		return value;
	}

	public double getPlotAreaMinHeight()
	{
		return (Double)this.getValue(plotAreaMinHeightProperty);
	}

	/**
	 * Annotations may show only in the idle state, outside a pinch and outside the reset at the
	 * end of a contact.
	 */
	public boolean canDisplayAnnotations()
	{
		return getState() == InteractionState.NONE && !_pinching && !_suppressCrosshairChange;
	}

	/**
	 * With a non-empty chart list on the link, every chart in it must allow annotations, this one
	 * checked first; without one, only this chart decides.
	 */
	public boolean allCanDisplayAnnotations()
	{
		if (getActualSyncLink() != null && getActualSyncLink().getCharts().getCount() > 0)
		{
			boolean canDisplay = true;
			canDisplay = canDisplayAnnotations();
			if (!canDisplay)
				return false;
			for (int i = 0; i < getActualSyncLink().getCharts().getCount(); i++)
				if (!((SeriesViewerImplementation)getActualSyncLink().getCharts().getItem(i)).canDisplayAnnotations())
				{
					return false;
				}
			return true;
		}
		else
			return canDisplayAnnotations();
	}

	/**
	 *  Moves the cursor point of all annotation layers and updates the crosshair lines. 
	 * 
	 */
	private void renderCrosshairs()
	{
		Point crosshairPoint = getCrosshairPoint();
		Point annotationPoint = crosshairPoint;
		// Whenever any linked chart is busy, annotation layers receive a NaN point instead of the
		// crosshair position.
		boolean annotationsVisible = allCanDisplayAnnotations();

		if (!annotationsVisible)
		{
			annotationPoint = new Point(Double.NaN, Double.NaN);
		}

		// Every annotation layer series gets the point, even when the crosshair lines themselves
		// stay hidden.
		for (int i = 0; i < getSeries().getCount(); i++)
		{
			SeriesImplementation series = ((SeriesImplementation[])getSeries().inner)[i];

			if (series.getIsAnnotationLayer())
			{
				((AnnotationLayerImplementation)series).moveCursorPoint(annotationPoint);
			}
		}

		// Crosshair lines show only when idle, not disabled by a series, visible or activated by a
		// hold, and outside a pinch or contact reset.
		boolean visible = (getState() == InteractionState.NONE && !getIsDefaultCrosshairDisabled() &&
			(getCrosshairsVisible() || _crossHairActivated) && !_pinching && !_suppressCrosshairChange);

		// update vertical crosshair location
		Rect viewportRect = getViewportRect();
		if (visible && !Double.isNaN(crosshairPoint.getX()) && !viewportRect.getIsEmpty())
		{
			// Maps the window coordinate back to pixels: viewport (10,0,200,100), window left 0.25
			// and width 0.5, and crosshair x 0.5 give x 100, so the vertical line is drawn at 110
			// from the viewport's top to its bottom.
			double x = (viewportRect._width * (crosshairPoint.getX() - this.getActualWindowRect()._left) / getActualWindowRect()._width);

			getView().updateVerticalCrosshair(viewportRect._left + x, viewportRect._top, viewportRect._left + x, viewportRect._bottom);

			getView().showVerticalCrosshair();
			// The info box follows the vertical line's x offset within the viewport.
			getView().updateInfoBoxXTranslation(x);
		}
		else
		{
			getView().hideVerticalCrosshair();
		}

		// update horizontal crosshair location
		if (visible && !Double.isNaN(crosshairPoint.getY()) && !viewportRect.getIsEmpty())
		{
			// Same mapping vertically; the horizontal line spans the viewport's full width at that
			// height.
			double y = (viewportRect._height * (crosshairPoint.getY() - getActualWindowRect()._top) / getActualWindowRect()._height);
			getView().updateHorizontalCrosshair(viewportRect._left, viewportRect._top + y, viewportRect._right, viewportRect._top + y);

			getView().showHorizontalCrosshair();
		}
		else
		{
			getView().hideHorizontalCrosshair();
		}
	}

	/**
	 * Incremented and decremented only around the sync link call in the WindowRect case.
	 */
	private int _windowEventDepth = 0;

	/**
	 *  Indicates that the crosshairs may have moved. 
	 *  Please note that the crosshairs may not be visible if they have not been enabled via
	 *  CrosshairVisibility. You should check both CrosshairVisibility and CrosshairPoint
	 *  to determine if the crosshairs are actually rendered on the screen.
	 *  
	 *  
	 */
	private void notifyCrosshairUpdate()
	{
	}

	/**
	 * Rebuilds WindowRect from the actual window positions and the desired size, each size clamped
	 * to [WindowRectMinWidth, 1]; with the base scales of 1.0, position (0.3,0.2) gives
	 * (0.3,0.2,1,1).
	 */
	protected void updateWindowRect(double desiredWindowWidth, double desiredWindowHeight)
	{
		double minWidth = getWindowRectMinWidth();

		setWindowRect(new Rect(
			getActualWindowPositionHorizontal(),
			getActualWindowPositionVertical(),
			MathUtil.clamp(desiredWindowWidth, minWidth, 1),
			MathUtil.clamp(desiredWindowHeight, minWidth, 1)));
	}

	/**
	 * Both scales are 1.0 here, so position changes alone produce a full-size window unless a
	 * subclass overrides them.
	 */
	public double fetchActualWindowScaleHorizontal()
	{
		return 1.0;
	}

	public double fetchActualWindowScaleVertical()
	{
		return 1.0;
	}

	/**
	 * Central reaction to PropertyUpdated events from this chart. Names without a case are
	 * ignored.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// Switching on a String uses equals, so each case must match the name passed to
		// raisePropertyChanged exactly.
		switch (propertyName)
		{
			// Title and subtitle text changes only refresh the view's titles; alignment changes
			// first pass old and new values to the view.
			case "Title":
			case "Subtitle":
			{
				this.getView().onTitlesChanged();
				break;
			}
			case "TitleHorizontalAlignment":
			{
				this.getView().onTitleAlignmentChanged(oldValue, newValue);
				this.getView().onTitlesChanged();
				break;
			}
			case "SubtitleHorizontalAlignment":
			{
				this.getView().onSubtitleAlignmentChanged(oldValue, newValue);
				this.getView().onTitlesChanged();
				break;
			}
			case "TitleTextStyle":
			case "TitleTextColor":
			case "SubtitleTextStyle":
			case "SubtitleTextColor":
			case "TitleTopMargin":
			case "TitleLeftMargin":
			case "TitleRightMargin":
			case "TitleBottomMargin":
			case "SubtitleTopMargin":
			case "SubtitleLeftMargin":
			case "SubtitleRightMargin":
			case "SubtitleBottomMargin":
			{
				this.getView().onTitlesChanged();
				break;
			}
			case "PixelScalingRatio":
			{
				// NaN or non-positive requested ratios fall back to 1, so 0 or -2 give an actual
				// ratio of 1 while 2 gives 2; the resulting ActualPixelScalingRatio change reaches
				// the view through the next case.
				if (Double.isNaN(this.getPixelScalingRatio()) || this.getPixelScalingRatio() <= 0)
					this.setActualPixelScalingRatio(1.0);
				else
					this.setActualPixelScalingRatio(this.getPixelScalingRatio());
				break;
			}
			case "ActualPixelScalingRatio":
			{
				this.getView().pixelScalingRatioChanged();
				break;
			}
			case "IsPagePanningAllowed":
			{
				this.getView().isPagePanningAllowedChanged();
				break;
			}
			case "ActualSyncLink":
			{
				// Both values are cast with dynamicCast before the links are updated.
				updateSyncLink((SyncLink)Caster.dynamicCast(oldValue, SyncLink.class), (SyncLink)Caster.dynamicCast(newValue, SyncLink.class));
				break;
			}
			case "CrosshairVisibility":
			{
				// Unless suppressed, every visibility change counts as the user's choice.
				if (!getIgnoreCrosshairVisibilityChange())
				{
					setUserSetCrosshairVisibility(true);
				}
				// Any value other than COLLAPSED turns crosshairs on; COLLAPSED leaves them on
				// only in mobile mode.
				if (getCrosshairVisibility() != Visibility.COLLAPSED)
				{
					setCrosshairsVisible(true);
				}
				else
				{
					setCrosshairsVisible(getMobileMode());
				}
				renderCrosshairs();
				break;
			}
			// Every crosshair point change re-renders crosshair lines and annotation cursors.
			case "CrosshairPoint":
			{
				renderCrosshairs();
				notifyCrosshairUpdate();
				break;
			}
			case "WindowRect":
			{
				// push the new window through the sync link; this may set the window rect again,
				// so the change notification is only raised at the outermost level
				if (getActualSyncLink() != null)
				{
					_windowEventDepth++;
					windowNotify((Rect)newValue, false);
					_windowEventDepth--;
				}

				// A value comparison decides whether the window change is reported.
				if (!getWindowRect().equals((Rect)oldValue) && _windowEventDepth == 0)
				{
					onWindowRectChanged((Rect)oldValue, getWindowRect());
				}

				// Always recomputes the clamped actual window, which raises ActualWindowRect
				// whenever the result is a new object.
				invalidateActualWindowRect();
				break;
			}
			case "WindowPositionHorizontal":
			{
				// Requested positions are copied to the actual positions, whose change then
				// rebuilds the window through the next case.
				this.setActualWindowPositionHorizontal(this.getWindowPositionHorizontal());
				break;
			}
			case "WindowPositionVertical":
			{
				this.setActualWindowPositionVertical(this.getWindowPositionVertical());
				break;
			}
			case "ActualWindowPositionVertical":
			case "ActualWindowPositionHorizontal":
			{
				// Skipped while actualWindowRectUpdated copies the actual window back into the
				// positions, which would otherwise feed the actual window back into WindowRect.
				if (!getSuspendWindowRect())
					updateWindowRect(fetchActualWindowScaleHorizontal(), fetchActualWindowScaleVertical());
				break;
			}
			case "IsSurfaceInteractionDisabled":
			{
				this.getView().onIsInteractionDisabledChanged();
				break;
			}
			case "HighlightingTransitionDuration":
			{
				getHighlightingAnimator().setIntervalMilliseconds(getHighlightingTransitionDuration());
				break;
			}
			case "OverviewPlusDetailPaneVisibility":
			{
				// In both modes _useOPD follows the pane visibility and panels are invalidated;
				// outside mobile mode the view is also told to update its pane and rects.
				if (!this.getMobileMode())
				{
					_useOPD = this.getOverviewPlusDetailPaneVisibility() == Visibility.VISIBLE;
					this.getView().overviewPlusDetailPaneVisibilityChanged();
					this.getView().updateOverviewPlusDetailRects();
					invalidatePanels();
				}
				else
				{
					_useOPD = this.getOverviewPlusDetailPaneVisibility() == Visibility.VISIBLE;
					this.invalidatePanels();
				}
				break;
			}
			case "ActualWindowRect":
			{
				// The content viewport depends on the actual window, so its cache is invalidated
				// on every change.
				_contentViewportDirty = true;
				// Only a value change resets zoom timing, highlights and zoom bars through
				// actualWindowRectUpdated.
				if (!newValue.equals(oldValue))
					actualWindowRectUpdated();
				// A full-size window replacing an empty one, as at construction, is treated as a
				// zoom from long ago.
				if (((Rect)newValue)._width == 1.0 && ((Rect)newValue)._height == 1.0 && ((Rect)oldValue).getIsEmpty())
				{
					setZoomLongAgo(true);
				}
				// External listeners are told last, after all internal updates.
				raiseActualWindowRectChanged((Rect)oldValue, (Rect)newValue);
				break;
			}
			case "PlotAreaBackground":
			{
				this.getView().onPlotAreaBackgroundChanged((Brush)newValue);
				break;
			}
			case "UseTiledZooming":
			{
				setActualUseTiledZooming(getUseTiledZooming());
				break;
			}
			case "ZoomTileCacheSize":
			{
				setActualZoomTileCacheSize(getZoomTileCacheSize());
				// The existing manager is cleared and dropped so startTileZoom builds a new one
				// with the updated size.
				if (getTileManager() != null)
				{
					getTileManager().clearVisible();
					getTileManager().clearTileCache();
					// make this reinitialize with the new cache size
					_tileManager = null;
				}
				break;
			}
			case "PreferHigherResolutionTiles":
			{
				// if we exist, go ahead and set it
				if (getTileManager() != null)
				{
					// A manager created later reads this setting in startTileZoom.
					getTileManager().setRoundDown(!getPreferHigherResolutionTiles());
				}
				break;
			}
			default:
				break;
		}
	}

	public void updateOverviewPlusDetailPaneControlPanelVisibility()
	{
	}

	/**
	 * Follows OverviewPlusDetailPaneVisibility; getIsThumbnailRequired returns it.
	 */
	private boolean _useOPD = false;

	/**
	 * True while actual window positions are being synchronized, so their changes do not rebuild
	 * WindowRect.
	 */
	private boolean _suspendWindowRect;

	protected boolean setSuspendWindowRect(boolean value)
	{
		_suspendWindowRect = value;
		return value;
	}

	protected boolean getSuspendWindowRect()
	{
		return _suspendWindowRect;
	}

	public static final String DefaultInteractionPropertyName = "DefaultInteraction";
	/**
	 * Defaults to AUTO, letting the view choose per contact type.
	 */
	public static DependencyProperty defaultInteractionProperty = DependencyProperty.register(DefaultInteractionPropertyName, InteractionState.class, SeriesViewerImplementation.class, new PropertyMetadata(InteractionState.AUTO, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("DefaultInteraction", e.getOldValue(), e.getNewValue());
			}
		}));

	public InteractionState setDefaultInteraction(InteractionState value)
	{
		this.setValue(defaultInteractionProperty, value);
		return value;
	}

	public InteractionState getDefaultInteraction()
	{
		return (InteractionState)this.getValue(defaultInteractionProperty);
	}

	public static final String DragModifierPropertyName = "DragModifier";
	/**
	 * Defaults to NONE; since startWindowOperation handles the no-modifier case first, a NONE drag
	 * modifier never selects drag zoom through the modifier branch.
	 */
	public static DependencyProperty dragModifierProperty = DependencyProperty.register(DragModifierPropertyName, ModifierKeys.class, SeriesViewerImplementation.class, new PropertyMetadata(ModifierKeys.NONE, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("DragModifier", e.getOldValue(), e.getNewValue());
			}
		}));

	public ModifierKeys setDragModifier(ModifierKeys value)
	{
		this.setValue(dragModifierProperty, value);
		return value;
	}

	public ModifierKeys getDragModifier()
	{
		return (ModifierKeys)this.getValue(dragModifierProperty);
	}

	public static final String PanModifierPropertyName = "PanModifier";
	/**
	 * Defaults to SHIFT, so Shift alone starts a pan.
	 */
	public static DependencyProperty panModifierProperty = DependencyProperty.register(PanModifierPropertyName, ModifierKeys.class, SeriesViewerImplementation.class, new PropertyMetadata(ModifierKeys.SHIFT, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("PanModifier", e.getOldValue(), e.getNewValue());
			}
		}));

	public ModifierKeys setPanModifier(ModifierKeys value)
	{
		this.setValue(panModifierProperty, value);
		return value;
	}

	public ModifierKeys getPanModifier()
	{
		return (ModifierKeys)this.getValue(panModifierProperty);
	}

	/***********************************************************************************************
									Zooming
	***********************************************************************************************/

	private Rect previewRect = Rect.getEmpty();

	/**
	 * Time of the last actual window change; set to the current time at construction and in
	 * actualWindowRectUpdated.
	 */
	private Calendar _lastZoomTime;

	/**
	 * Set after flushes and for the initial full window, cleared by actualWindowRectUpdated.
	 */
	private boolean _zoomLongAgo;

	/**
	 *  Gets or sets the drawn path's rect. 
	 * 
	 */
	public Rect setPreviewRect(Rect value)
	{
		// The PreviewRect change is raised only for non-empty rects; clearing to empty just hides
		// the preview path.
		Rect oldPreviewRect = previewRect;
		previewRect = value;

		if (previewRect.getIsEmpty())
		{
			getView().hidePreviewPath();
		}
		else
		{
			// The preview is converted from window coordinates into pixels before it is drawn.
			getView().updatePreviewPath(getViewportRect(), this.toGridArea(getPreviewRect()));
			getView().showPreviewPath();

			raisePropertyChanged("PreviewRect", oldPreviewRect, previewRect);
		}

		return value;
	}

	public Rect getPreviewRect()
	{
		return previewRect;
	}

	public Calendar setLastZoomTime(Calendar value)
	{
		_lastZoomTime = value;
		return value;
	}

	public Calendar getLastZoomTime()
	{
		return _lastZoomTime;
	}

	public boolean setZoomLongAgo(boolean value)
	{
		_zoomLongAgo = value;
		return value;
	}

	public boolean getZoomLongAgo()
	{
		return _zoomLongAgo;
	}

	/**
	 * Copies the actual window's x and y into the actual position properties, each raising its own
	 * change.
	 */
	protected void updateAcutalWindowProperties()
	{
		setActualWindowPositionHorizontal(getActualWindowRect()._x);
		setActualWindowPositionVertical((getActualWindowRect()._y));
	}

	/**
	 * Runs whenever the actual window takes a new value: zoom timing is reset, highlights are
	 * cleared and their animation stopped, actual positions are refreshed, the tooltip is hidden
	 * and the zoom bars follow the new window.
	 */
	public void actualWindowRectUpdated()
	{
		setZoomLongAgo(false);
		setLastZoomTime(Calendar.getInstance());
		getHighlightingManager().clear();
		if (getHighlightingAnimator().animationActive())
			getHighlightingAnimator().stop();

		// update the actual window positions without feeding back into the window rect
		boolean suspendWindowRectStored = getSuspendWindowRect();
		// The previous suspension state is restored afterward instead of being cleared, so a
		// caller that had already suspended keeps it.
		setSuspendWindowRect(true);
		updateAcutalWindowProperties();
		setSuspendWindowRect(suspendWindowRectStored);

		// hide tooltips
		getView().hideTooltip();

		// update the zoom bars
		getView().updateZoombars(getActualWindowRect());
	}

	public static final String WindowPositionHorizontalPropertyName = "WindowPositionHorizontal";
	/**
	 * Both requested window positions default to NaN.
	 */
	public static DependencyProperty windowPositionHorizontalProperty = DependencyProperty.register(WindowPositionHorizontalPropertyName, Double.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Double.valueOf(Double.NaN), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("WindowPositionHorizontal", e.getOldValue(), e.getNewValue());
			}
		}));

	public double setWindowPositionHorizontal(double value)
	{
		this.setValue(windowPositionHorizontalProperty, value);
		return value;
	}

	public double getWindowPositionHorizontal()
	{
		return (Double)this.getValue(windowPositionHorizontalProperty);
	}

	public static final String WindowPositionVerticalPropertyName = "WindowPositionVertical";
	public static DependencyProperty windowPositionVerticalProperty = DependencyProperty.register(WindowPositionVerticalPropertyName, Double.class, SeriesViewerImplementation.class, new PropertyMetadata(java.lang.Double.valueOf(Double.NaN), new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("WindowPositionVertical", e.getOldValue(), e.getNewValue());
			}
		}));

	public double setWindowPositionVertical(double value)
	{
		this.setValue(windowPositionVerticalProperty, value);
		return value;
	}

	public double getWindowPositionVertical()
	{
		return (Double)this.getValue(windowPositionVerticalProperty);
	}

	/**
	 * Inverse of toWorld for rects: maps window coordinates into pixels within the viewport, or
	 * empty when there is no viewport. Example: viewport (10,0,200,100), window left 0.25 and
	 * width 0.5, and a left edge of 0.5 give 10 + 200 * 0.25 / 0.5 = 110.
	 */
	private Rect toGridArea(Rect rect)
	{
		if (this.getViewportRect().getIsEmpty())
			return Rect.getEmpty();

		Rect gridAreaRect = getViewportRect();
		double left = gridAreaRect._left + gridAreaRect._width * (rect._left - getActualWindowRect()._left) / getActualWindowRect()._width;
		double top = gridAreaRect._top + gridAreaRect._height * (rect._top - getActualWindowRect()._top) / getActualWindowRect()._height;
		double right = gridAreaRect._left + gridAreaRect._width * (rect._right - getActualWindowRect()._left) / getActualWindowRect()._width;
		double bottom = gridAreaRect._top + gridAreaRect._height * (rect._bottom - getActualWindowRect()._top) / getActualWindowRect()._height;

		return new Rect(left, top, right - left, bottom - top);
	}

	/**
	 *  Event triggered after a refresh cycle is completed. 
	 * 
	 */
	public void setRefreshCompleted(RefreshCompletedEventHandler handler)
	{
		this.refreshCompleted = handler;
	}

	public RefreshCompletedEventHandler getRefreshCompleted()
	{
		return this.refreshCompleted;
	}

	public RefreshCompletedEventHandler refreshCompleted = null;

	/**
	 * Raised with empty event arguments when a handler is set.
	 */
	public void raiseRefreshCompleted()
	{
		if (getRefreshCompleted() != null)
			getRefreshCompleted().invoke(this, new EventArgs());
	}

	/**
	 * Called from this constructor before the subclass constructor body runs, so implementations
	 * cannot rely on subclass fields being initialized yet.
	 */
	protected abstract SeriesViewerView createView();

	/**
	 * Hook run right after the view is created; the base version calls
	 * updateOverviewPlusDetailPaneControlPanelVisibility, which is empty here.
	 */
	protected void onViewCreated(SeriesViewerView view)
	{
		updateOverviewPlusDetailPaneControlPanelVisibility();
	}

	public static final String CrosshairLineStylePropertyName = "CrosshairLineStyle";
	/**
	 * Registered without a default value, unlike most properties here.
	 */
	public static DependencyProperty crosshairLineStyleProperty = DependencyProperty.register(CrosshairLineStylePropertyName, Style.class, SeriesViewerImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("CrosshairLineStyle", e.getOldValue(), e.getNewValue());
			}
		}));

	public Style setCrosshairLineStyle(Style value)
	{
		this.setValue(crosshairLineStyleProperty, value);
		return value;
	}

	public Style getCrosshairLineStyle()
	{
		return (Style)this.getValue(crosshairLineStyleProperty);
	}

	/**
	 * Visual state names; setState moves the view between idle, dragging and panning states.
	 */
	public static final String IdleVisualStateName = "Idle";

	public static final String DraggingVisualStateName = "Dragging";

	public static final String PanningVisualStateName = "Panning";

	public static final String InkingVisualStateName = "Inking";

	public static final String ErasingVisualStateName = "Erasing";

	public static final String PreviewPathStylePropertyName = "PreviewPathStyle";
	public static DependencyProperty previewPathStyleProperty = DependencyProperty.register(PreviewPathStylePropertyName, Style.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("PreviewPathStyle", e.getOldValue(), e.getNewValue());
			}
		}));

	public Style setPreviewPathStyle(Style value)
	{
		this.setValue(previewPathStyleProperty, value);
		return value;
	}

	public Style getPreviewPathStyle()
	{
		return (Style)this.getValue(previewPathStyleProperty);
	}

	/**
	 * Static and shared by all viewers; each constructor resets it to the unit square.
	 */
	public static Rect standardRect = Rect.getEmpty();

	public static final String ZoombarStylePropertyName = "ZoombarStyle";
	public static DependencyProperty zoombarStyleProperty = DependencyProperty.register(ZoombarStylePropertyName, Style.class, SeriesViewerImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("ZoombarStyle", e.getOldValue(), e.getNewValue());
			}
		}));

	public Style setZoombarStyle(Style value)
	{
		this.setValue(zoombarStyleProperty, value);
		return value;
	}

	public Style getZoombarStyle()
	{
		return (Style)this.getValue(zoombarStyleProperty);
	}

	public static final String CircleMarkerTemplatePropertyName = "CircleMarkerTemplate";
	/**
	 * Each marker template property defaults to null and only raises its change;
	 * propertyUpdatedOverride has no case for these names.
	 */
	public static DependencyProperty circleMarkerTemplateProperty = DependencyProperty.register(CircleMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("CircleMarkerTemplate", e.getOldValue(), e.getNewValue());
			}
		}));

	public DataTemplate setCircleMarkerTemplate(DataTemplate value)
	{
		this.setValue(circleMarkerTemplateProperty, value);
		return value;
	}

	public DataTemplate getCircleMarkerTemplate()
	{
		return (DataTemplate)this.getValue(circleMarkerTemplateProperty);
	}

	public static final String TriangleMarkerTemplatePropertyName = "TriangleMarkerTemplate";
	public static DependencyProperty triangleMarkerTemplateProperty = DependencyProperty.register(TriangleMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("TriangleMarkerTemplate", e.getOldValue(), e.getNewValue());
			}
		}));

	public DataTemplate setTriangleMarkerTemplate(DataTemplate value)
	{
		this.setValue(triangleMarkerTemplateProperty, value);
		return value;
	}

	public DataTemplate getTriangleMarkerTemplate()
	{
		return (DataTemplate)this.getValue(triangleMarkerTemplateProperty);
	}

	public static final String PyramidMarkerTemplatePropertyName = "PyramidMarkerTemplate";
	public static DependencyProperty pyramidMarkerTemplateProperty = DependencyProperty.register(PyramidMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("PyramidMarkerTemplate", e.getOldValue(), e.getNewValue());
			}
		}));

	public DataTemplate setPyramidMarkerTemplate(DataTemplate value)
	{
		this.setValue(pyramidMarkerTemplateProperty, value);
		return value;
	}

	public DataTemplate getPyramidMarkerTemplate()
	{
		return (DataTemplate)this.getValue(pyramidMarkerTemplateProperty);
	}

	public static final String SquareMarkerTemplatePropertyName = "SquareMarkerTemplate";
	public static DependencyProperty squareMarkerTemplateProperty = DependencyProperty.register(SquareMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("SquareMarkerTemplate", e.getOldValue(), e.getNewValue());
			}
		}));

	public DataTemplate setSquareMarkerTemplate(DataTemplate value)
	{
		this.setValue(squareMarkerTemplateProperty, value);
		return value;
	}

	public DataTemplate getSquareMarkerTemplate()
	{
		return (DataTemplate)this.getValue(squareMarkerTemplateProperty);
	}

	public static final String DiamondMarkerTemplatePropertyName = "DiamondMarkerTemplate";
	public static DependencyProperty diamondMarkerTemplateProperty = DependencyProperty.register(DiamondMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("DiamondMarkerTemplate", e.getOldValue(), e.getNewValue());
			}
		}));

	public DataTemplate setDiamondMarkerTemplate(DataTemplate value)
	{
		this.setValue(diamondMarkerTemplateProperty, value);
		return value;
	}

	public DataTemplate getDiamondMarkerTemplate()
	{
		return (DataTemplate)this.getValue(diamondMarkerTemplateProperty);
	}

	public static final String PentagonMarkerTemplatePropertyName = "PentagonMarkerTemplate";
	public static DependencyProperty pentagonMarkerTemplateProperty = DependencyProperty.register(PentagonMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("PentagonMarkerTemplate", e.getOldValue(), e.getNewValue());
			}
		}));

	public DataTemplate setPentagonMarkerTemplate(DataTemplate value)
	{
		this.setValue(pentagonMarkerTemplateProperty, value);
		return value;
	}

	public DataTemplate getPentagonMarkerTemplate()
	{
		return (DataTemplate)this.getValue(pentagonMarkerTemplateProperty);
	}

	public static final String HexagonMarkerTemplatePropertyName = "HexagonMarkerTemplate";
	public static DependencyProperty hexagonMarkerTemplateProperty = DependencyProperty.register(HexagonMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("HexagonMarkerTemplate", e.getOldValue(), e.getNewValue());
			}
		}));

	public DataTemplate setHexagonMarkerTemplate(DataTemplate value)
	{
		this.setValue(hexagonMarkerTemplateProperty, value);
		return value;
	}

	public DataTemplate getHexagonMarkerTemplate()
	{
		return (DataTemplate)this.getValue(hexagonMarkerTemplateProperty);
	}

	public static final String TetragramMarkerTemplatePropertyName = "TetragramMarkerTemplate";
	public static DependencyProperty tetragramMarkerTemplateProperty = DependencyProperty.register(TetragramMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("TetragramMarkerTemplate", e.getOldValue(), e.getNewValue());
			}
		}));

	public DataTemplate setTetragramMarkerTemplate(DataTemplate value)
	{
		this.setValue(tetragramMarkerTemplateProperty, value);
		return value;
	}

	public DataTemplate getTetragramMarkerTemplate()
	{
		return (DataTemplate)this.getValue(tetragramMarkerTemplateProperty);
	}

	public static final String PentagramMarkerTemplatePropertyName = "PentagramMarkerTemplate";
	public static DependencyProperty pentagramMarkerTemplateProperty = DependencyProperty.register(PentagramMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("PentagramMarkerTemplate", e.getOldValue(), e.getNewValue());
			}
		}));

	public DataTemplate setPentagramMarkerTemplate(DataTemplate value)
	{
		this.setValue(pentagramMarkerTemplateProperty, value);
		return value;
	}

	public DataTemplate getPentagramMarkerTemplate()
	{
		return (DataTemplate)this.getValue(pentagramMarkerTemplateProperty);
	}

	public static final String HexagramMarkerTemplatePropertyName = "HexagramMarkerTemplate";
	public static DependencyProperty hexagramMarkerTemplateProperty = DependencyProperty.register(HexagramMarkerTemplatePropertyName, DataTemplate.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("HexagramMarkerTemplate", e.getOldValue(), e.getNewValue());
			}
		}));

	public DataTemplate setHexagramMarkerTemplate(DataTemplate value)
	{
		this.setValue(hexagramMarkerTemplateProperty, value);
		return value;
	}

	public DataTemplate getHexagramMarkerTemplate()
	{
		return (DataTemplate)this.getValue(hexagramMarkerTemplateProperty);
	}

	public static final String TitlePropertyName = "Title";
	/**
	 * Title changes reach the view through the Title case of propertyUpdatedOverride.
	 */
	public static DependencyProperty titleProperty = DependencyProperty.register(TitlePropertyName, String.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("Title", e.getOldValue(), e.getNewValue());
			}
		}));

	public String setTitle(String value)
	{
		this.setValue(titleProperty, value);
		return value;
	}

	public String getTitle()
	{
		return (String)this.getValue(titleProperty);
	}

	public static final String TitleHorizontalAlignmentPropertyName = "TitleHorizontalAlignment";
	/**
	 * Both alignments default to CENTER; on change the view receives old and new alignment before
	 * refreshing titles.
	 */
	public static DependencyProperty titleHorizontalAlignmentProperty = DependencyProperty.register(TitleHorizontalAlignmentPropertyName, HorizontalAlignment.class, SeriesViewerImplementation.class, new PropertyMetadata(HorizontalAlignment.CENTER, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("TitleHorizontalAlignment", e.getOldValue(), e.getNewValue());
			}
		}));

	public HorizontalAlignment setTitleHorizontalAlignment(HorizontalAlignment value)
	{
		this.setValue(titleHorizontalAlignmentProperty, value);
		return value;
	}

	public HorizontalAlignment getTitleHorizontalAlignment()
	{
		return (HorizontalAlignment)this.getValue(titleHorizontalAlignmentProperty);
	}

	public static final String SubtitleHorizontalAlignmentPropertyName = "SubtitleHorizontalAlignment";
	public static DependencyProperty subtitleHorizontalAlignmentProperty = DependencyProperty.register(SubtitleHorizontalAlignmentPropertyName, HorizontalAlignment.class, SeriesViewerImplementation.class, new PropertyMetadata(HorizontalAlignment.CENTER, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("SubtitleHorizontalAlignment", e.getOldValue(), e.getNewValue());
			}
		}));

	public HorizontalAlignment setSubtitleHorizontalAlignment(HorizontalAlignment value)
	{
		this.setValue(subtitleHorizontalAlignmentProperty, value);
		return value;
	}

	public HorizontalAlignment getSubtitleHorizontalAlignment()
	{
		return (HorizontalAlignment)this.getValue(subtitleHorizontalAlignmentProperty);
	}

	/**
	 * Title and subtitle styles, colours and margins are plain fields, yet each setter raises its
	 * change so propertyUpdatedOverride refreshes the view's titles; no equality check is made, so
	 * setting the same value refreshes again.
	 */
	private FontInfo _titleTextStyle;

	/**
	 *  Gets or sets font for chart title. 
	 * 
	 */
	public static final String TitleTextStylePropertyName = "TitleTextStyle";

	public FontInfo setTitleTextStyle(FontInfo value)
	{
		FontInfo oldValue = _titleTextStyle;
		_titleTextStyle = value;
		this.raisePropertyChanged("TitleTextStyle", oldValue, value);
		return value;
	}

	public FontInfo getTitleTextStyle()
	{
		return _titleTextStyle;
	}

	private FontInfo _subtitleTextStyle;

	/**
	 *  Gets or sets font for chart subtitle. 
	 * 
	 */
	public static final String SubtitleTextStylePropertyName = "SubtitleTextStyle";

	public FontInfo setSubtitleTextStyle(FontInfo value)
	{
		FontInfo oldValue = _subtitleTextStyle;
		_subtitleTextStyle = value;
		this.raisePropertyChanged("SubtitleTextStyle", oldValue, value);
		return value;
	}

	public FontInfo getSubtitleTextStyle()
	{
		return _subtitleTextStyle;
	}

	private Brush _titleTextColor = null;

	/**
	 *  Gets or sets font color for chart title. 
	 * 
	 */
	public static final String TitleTextColorPropertyName = "TitleTextColor";

	public Brush setTitleTextColor(Brush value)
	{
		Brush oldValue = _titleTextColor;
		_titleTextColor = value;
		this.raisePropertyChanged("TitleTextColor", oldValue, value);
		return value;
	}

	public Brush getTitleTextColor()
	{
		return _titleTextColor;
	}

	private Brush _subtitleTextColor = null;

	/**
	 *  Gets or sets font color for chart subtitle. 
	 * 
	 */
	public static final String SubtitleTextColorPropertyName = "SubtitleTextColor";

	public Brush setSubtitleTextColor(Brush value)
	{
		Brush oldValue = _subtitleTextColor;
		_subtitleTextColor = value;
		this.raisePropertyChanged("SubtitleTextColor", oldValue, value);
		return value;
	}

	public Brush getSubtitleTextColor()
	{
		return _subtitleTextColor;
	}

	/**
	 * Title and subtitle margins all default to NaN.
	 */
	private double _titleTopMargin = Double.NaN;

	/**
	 *  Gets or sets top title margin. 
	 * 
	 */
	public static final String TitleTopMarginPropertyName = "TitleTopMargin";

	public double setTitleTopMargin(double value)
	{
		double oldValue = _titleTopMargin;
		_titleTopMargin = value;
		this.raisePropertyChanged("TitleTopMargin", oldValue, value);
		return value;
	}

	public double getTitleTopMargin()
	{
		return _titleTopMargin;
	}

	private double _titleLeftMargin = Double.NaN;

	/**
	 *  Gets or sets left title margin. 
	 * 
	 */
	public static final String TitleLeftMarginPropertyName = "TitleLeftMargin";

	public double setTitleLeftMargin(double value)
	{
		double oldValue = _titleLeftMargin;
		_titleLeftMargin = value;
		this.raisePropertyChanged("TitleLeftMargin", oldValue, value);
		return value;
	}

	public double getTitleLeftMargin()
	{
		return _titleLeftMargin;
	}

	private double _titleRightMargin = Double.NaN;

	/**
	 *  Gets or sets right title margin. 
	 * 
	 */
	public static final String TitleRightMarginPropertyName = "TitleRightMargin";

	public double setTitleRightMargin(double value)
	{
		double oldValue = _titleRightMargin;
		_titleRightMargin = value;
		this.raisePropertyChanged("TitleRightMargin", oldValue, value);
		return value;
	}

	public double getTitleRightMargin()
	{
		return _titleRightMargin;
	}

	private double _titleBottomMargin = Double.NaN;

	/**
	 *  Gets or sets bottom title margin. 
	 * 
	 */
	public static final String TitleBottomMarginPropertyName = "TitleBottomMargin";

	public double setTitleBottomMargin(double value)
	{
		double oldValue = _titleBottomMargin;
		_titleBottomMargin = value;
		this.raisePropertyChanged("TitleBottomMargin", oldValue, value);
		return value;
	}

	public double getTitleBottomMargin()
	{
		return _titleBottomMargin;
	}

	private double _subtitleTopMargin = Double.NaN;

	/**
	 *  Gets or sets top subtitle margin. 
	 * 
	 */
	public static final String SubtitleTopMarginPropertyName = "SubtitleTopMargin";

	public double setSubtitleTopMargin(double value)
	{
		double oldValue = _subtitleTopMargin;
		_subtitleTopMargin = value;
		this.raisePropertyChanged("SubtitleTopMargin", oldValue, value);
		return value;
	}

	public double getSubtitleTopMargin()
	{
		return _subtitleTopMargin;
	}

	private double _subtitleLeftMargin = Double.NaN;

	/**
	 *  Gets or sets left subtitle margin. 
	 * 
	 */
	public static final String SubtitleLeftMarginPropertyName = "SubtitleLeftMargin";

	public double setSubtitleLeftMargin(double value)
	{
		double oldValue = _subtitleLeftMargin;
		_subtitleLeftMargin = value;
		this.raisePropertyChanged("SubtitleLeftMargin", oldValue, value);
		return value;
	}

	public double getSubtitleLeftMargin()
	{
		return _subtitleLeftMargin;
	}

	private double _subtitleRightMargin = Double.NaN;

	/**
	 *  Gets or sets right subtitle margin. 
	 * 
	 */
	public static final String SubtitleRightMarginPropertyName = "SubtitleRightMargin";

	public double setSubtitleRightMargin(double value)
	{
		double oldValue = _subtitleRightMargin;
		_subtitleRightMargin = value;
		this.raisePropertyChanged("SubtitleRightMargin", oldValue, value);
		return value;
	}

	public double getSubtitleRightMargin()
	{
		return _subtitleRightMargin;
	}

	private double _subtitleBottomMargin = Double.NaN;

	/**
	 *  Gets or sets bottom subtitle margin. 
	 * 
	 */
	public static final String SubtitleBottomMarginPropertyName = "SubtitleBottomMargin";

	public double setSubtitleBottomMargin(double value)
	{
		double oldValue = _subtitleBottomMargin;
		_subtitleBottomMargin = value;
		this.raisePropertyChanged("SubtitleBottomMargin", oldValue, value);
		return value;
	}

	public double getSubtitleBottomMargin()
	{
		return _subtitleBottomMargin;
	}

	/**
	 *  Gets or sets chart subtitle. 
	 * 
	 */
	public static final String SubtitlePropertyName = "Subtitle";
	public static DependencyProperty subtitleProperty = DependencyProperty.register(SubtitlePropertyName, String.class, SeriesViewerImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((SeriesViewerImplementation)sender).raisePropertyChanged("Subtitle", e.getOldValue(), e.getNewValue());
			}
		}));

	public String setSubtitle(String value)
	{
		this.setValue(subtitleProperty, value);
		return value;
	}

	public String getSubtitle()
	{
		return (String)this.getValue(subtitleProperty);
	}

	/**
	 * Default axis title margins, positions, fonts and colours are all supplied by the view.
	 */
	public Thickness getDefaultHorizontalAxisTitleMargin()
	{
		return getView().getDefaultHorizontalAxisTitleMargin();
	}

	public Thickness getDefaultVerticalAxisTitleMargin()
	{
		return getView().getDefaultVerticalAxisTitleMargin();
	}

	public AxisTitlePosition getDefaultHorizontalAxisTitlePosition(AxisImplementation axis)
	{
		return getView().getDefaultHorizontalAxisTitlePosition(axis);
	}

	public AxisTitlePosition getDefaultVerticalAxisTitlePosition(AxisImplementation axis)
	{
		return getView().getDefaultVerticalAxisTitlePosition(axis);
	}

	public FontInfo getTitleFontInfo()
	{
		return this.getTitleTextStyle();
	}

	public FontInfo getSubtitleFontInfo()
	{
		return this.getSubtitleTextStyle();
	}

	/**
	 * Subclasses supply the default font, font brush and axis line brush.
	 */
	public abstract Brush getFontBrush();

	public abstract FontInfo getFontInfo();

	public abstract Brush getAxisLineBrush();

	/**
	 *  Provides access to ToolTipContainerTemplate for providing template for tooltips container
	 * 
	 */
	private Object _tooltipTemplate;

	public Object setTooltipTemplate(Object value)
	{
		_tooltipTemplate = value;
		return value;
	}

	public Object getTooltipTemplate()
	{
		return _tooltipTemplate;
	}

	public void provideContainer(Object container)
	{
		getView().onContainerProvided(container);
	}

	/**
	 * Returns the current value and then increments it, so the first call returns 0 and the next
	 * 1.
	 */
	public int getNextUniqueIndex()
	{
		int toUse = _uniqueIndex;
		_uniqueIndex++;
		return toUse;
	}

	private int _uniqueIndex = 0;

	public boolean justZoomed()
	{
		return this.getView().justZoomed();
	}

	private ViewerSurfaceUsage _surfaceUsage = ViewerSurfaceUsage.NORMAL;

	/**
	 * MINIMAL surface usage asks the view to merge the overlay context; any other usage turns that
	 * off.
	 */
	public ViewerSurfaceUsage setSurfaceUsage(ViewerSurfaceUsage value)
	{
		_surfaceUsage = value;

		if (_surfaceUsage == ViewerSurfaceUsage.MINIMAL)
		{
			getView().setShouldMergeOverlayContext(true);
		}
		else
		{
			getView().setShouldMergeOverlayContext(false);
		}

		return value;
	}

	public ViewerSurfaceUsage getSurfaceUsage()
	{
		return _surfaceUsage;
	}

	public void onContainerResized(double width, double height)
	{
		this.getView().onContainerResized(width, height);
	}

	public void notifyContainerResized()
	{
		this.getView().notifyContainerResized();
	}

	public Rect getContainerRect()
	{
		return this.getView().getContainerRect();
	}

	public void ensureCorrectSize()
	{
		this.getView().ensureCorrectSize();
	}

	public Point getContainerOffsets()
	{
		return this.getView().getContainerOffsets();
	}

	public FontInfo getDefaultVerticalAxisFont()
	{
		return this.getView().getDefaultVerticalAxisFont();
	}

	public FontInfo getDefaultHorizontalAxisFont()
	{
		return this.getView().getDefaultHorizontalAxisFont();
	}

	public Brush getDefaultHorizontalAxisColor()
	{
		return this.getView().getDefaultHorizontalAxisColor();
	}

	public Brush getDefaultverticalAxisColor()
	{
		return this.getView().getDefaultVerticalAxisColor();
	}

	public void attachSeries(SeriesImplementation s)
	{
		this.getView().attachSeries(s);
	}

	public void removeSeries(SeriesImplementation s)
	{
		this.getView().removeSeries(s);
	}

	private CanvasRenderScheduler _canvasRenderScheduler;

	public CanvasRenderScheduler setCanvasRenderScheduler(CanvasRenderScheduler value)
	{
		_canvasRenderScheduler = value;
		return value;
	}

	public CanvasRenderScheduler getCanvasRenderScheduler()
	{
		return _canvasRenderScheduler;
	}

	private CanvasRenderScheduler _thumbnailCanvasRenderScheduler;

	public CanvasRenderScheduler setThumbnailCanvasRenderScheduler(CanvasRenderScheduler value)
	{
		_thumbnailCanvasRenderScheduler = value;
		return value;
	}

	public CanvasRenderScheduler getThumbnailCanvasRenderScheduler()
	{
		return _thumbnailCanvasRenderScheduler;
	}

	private CanvasRenderScheduler _alternateViewRenderScheduler;

	public CanvasRenderScheduler setAlternateViewRenderScheduler(CanvasRenderScheduler value)
	{
		_alternateViewRenderScheduler = value;
		return value;
	}

	public CanvasRenderScheduler getAlternateViewRenderScheduler()
	{
		return _alternateViewRenderScheduler;
	}

	private boolean _mobileMode = false;

	/**
	 * The view is notified only when the mode actually changes.
	 */
	public boolean setMobileMode(boolean value)
	{
		boolean oldMode = _mobileMode;
		_mobileMode = value;
		if (oldMode != _mobileMode)
		{
			getView().mobileModeChanged(_mobileMode);
		}
		return value;
	}

	public boolean getMobileMode()
	{
		return _mobileMode;
	}

	/**
	 * Created in the constructor with both horizontal and vertical synchronization on.
	 */
	private SyncSettings _syncSettings;

	public SyncSettings setSyncSettings(SyncSettings value)
	{
		_syncSettings = value;
		return value;
	}

	public SyncSettings getSyncSettings()
	{
		return _syncSettings;
	}

	public void addTooltipToView(Object control)
	{
		this.getView().addTooltipToView(control);
	}

	public void removeTooltipFromView(Object control)
	{
		this.getView().removeTooltipFromView(control);
	}

	/**
	 * Looks up the fast items source that the actual sync link holds for this collection; when
	 * there is none the change is ignored, otherwise it is replayed as a REPLACE event carrying
	 * the new item, old item and index.
	 */
	public void notifySetItem(Object source_, int index, Object oldItem, Object newItem)
	{
		IFastItemsSource itemsSource = getActualSyncLink().peekItemsSource((IEnumerable)source_);
		if (itemsSource == null)
			return;
		itemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
	}

	/**
	 * Same lookup, replayed as a RESET with no items.
	 */
	public void notifyClearItems(Object source_)
	{
		IFastItemsSource itemsSource = getActualSyncLink().peekItemsSource((IEnumerable)source_);
		if (itemsSource == null)
			return;
		itemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
	}

	/**
	 * Same lookup, replayed as an ADD at the index.
	 */
	public void notifyInsertItem(Object source_, int index, Object newItem)
	{
		IFastItemsSource itemsSource = getActualSyncLink().peekItemsSource((IEnumerable)source_);

		if (itemsSource == null)
			return;
		itemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
	}

	/**
	 * Same lookup, replayed as a REMOVE at the index.
	 */
	public void notifyRemoveItem(Object source_, int index, Object oldItem)
	{
		IFastItemsSource itemsSource = getActualSyncLink().peekItemsSource((IEnumerable)source_);
		if (itemsSource == null)
			return;
		itemsSource.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
	}

	/**
	 * Source used for every series and category axis without a specific entry under its name.
	 */
	protected Object _widgetLevelSource = null;

	/**
	 * Sources keyed by series or axis name, which take precedence over the widget-level source.
	 */
	protected Dictionary__2<String, Object> _specificSources = new Dictionary__2<String, Object>(new TypeInfo(String.class), new TypeInfo(Object.class));

	protected void exportTitleData(ChartVisualData visualData)
	{
		getView().exportTitleData(visualData);
	}

	/**
	 * Tears the chart down: every series is destroyed and removed, then subclasses clean up, the
	 * widget-level source is dropped, the sync channel is suspended and the container is released.
	 */
	public void destroy()
	{
		// The series are copied first because removing them from the collection while indexing it
		// would skip entries.
		List__1<SeriesImplementation> toDestroy = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));
		for (int i = 0; i < getSeries().getCount(); i++)
			toDestroy.add(((SeriesImplementation[])getSeries().inner)[i]);

		for (int j = 0; j < toDestroy.getCount(); j++)
		{
			if (((SeriesImplementation[])toDestroy.inner)[j].getView() != null)
			{
				((SeriesImplementation[])toDestroy.inner)[j].getView().destroy();
			}
			// Removal raises CollectionChanged, whose handler detaches the series from the view
			// and sync link.
			getSeries().remove(((SeriesImplementation[])toDestroy.inner)[j]);
			// The name is removed again after the handler ran; a key that is already gone is
			// simply skipped.
			this.removeSpecificDataSource(((SeriesImplementation[])toDestroy.inner)[j].getName(), true);
			((SeriesImplementation[])toDestroy.inner)[j].setItemsSource(null);
			((SeriesImplementation[])toDestroy.inner)[j].provideContext(null, null);
		}

		this.destroyOverride();

		// With data-source management on, this re-resolves the remaining series, of which there
		// are none by now.
		this.removeWidgetLevelDataSource();
		this.onDetachedFromUI();

		this.getView().onContainerProvided(null);
	}

	protected void destroyOverride()
	{
	}

	/**
	 * When false, none of the data source methods assign anything, though the source tables are
	 * still kept.
	 */
	private boolean _manageDataSources;

	public boolean setManageDataSources(boolean value)
	{
		_manageDataSources = value;
		return value;
	}

	public boolean getManageDataSources()
	{
		return _manageDataSources;
	}

	public void setWidgetLevelDataSource(Object source_)
	{
		_widgetLevelSource = source_;
		this.updateDataSources();
	}

	public void removeWidgetLevelDataSource()
	{
		_widgetLevelSource = null;
		this.updateDataSources();
	}

	/**
	 * Adds or replaces the entry for the name, then reapplies sources to all series.
	 */
	public void setSpecificDataSource(String targetName, Object source_)
	{
		if (!_specificSources.containsKey(targetName))
		{
			_specificSources.add(targetName, source_);
		}
		else
		{
			_specificSources.setItem(targetName, source_);
		}
		this.updateDataSources();
	}

	/**
	 * With dontUpdate true existing sources stay as they are; with false all series are
	 * reassigned, so a series that lost its entry falls back to the widget-level source.
	 */
	public void removeSpecificDataSource(String targetName, boolean dontUpdate)
	{
		// remove it
		if (_specificSources.containsKey(targetName))
			_specificSources.removeKey(targetName);

		// let property change to widget level if we are not part of update loop
		if (!dontUpdate)
			this.updateDataSources();
	}

	protected void setDataSourceForSeries(SeriesImplementation target, Object source)
	{
		// Assigned only when different, so the same source is not set on the series again.
		if (target.getItemsSource() != source)
		{
			target.setItemsSource((IEnumerable)source);
		}
	}

	/**
	 * Resolves the source for one target: a series or category axis uses the source registered
	 * under its name, or the widget-level source otherwise. Other targets are ignored, and nothing
	 * happens while data sources are not managed.
	 */
	protected void updateDataSourceFor(Object target)
	{
		if (!getManageDataSources())
			return;

		if (Caster.dynamicCast(target, SeriesImplementation.class) != null)
		{
			SeriesImplementation series = (SeriesImplementation)target;

			// use a specific source for this series if one was provided
			if (_specificSources.containsKey(series.getName()))
			{
				Object specific = _specificSources.getItem(series.getName());
				this.setDataSourceForSeries(series, specific);
			}
			// rely on the widget level
			else
			{
				this.setDataSourceForSeries(series, _widgetLevelSource);
			}
		}

		// if category axis, then resolve as appropriate.
		if (Caster.dynamicCast(target, CategoryAxisBaseImplementation.class) != null)
		{
			CategoryAxisBaseImplementation cat = (CategoryAxisBaseImplementation)target;

			// try specific source
			if (_specificSources.containsKey(cat.getName()))
			{
				Object catSpecific = _specificSources.getItem(cat.getName());
				if (cat.getItemsSource() != catSpecific)
				{
					cat.setItemsSource((IEnumerable)catSpecific);
				}
			}
			else
			{
				if (cat.getItemsSource() != _widgetLevelSource)
				{
					cat.setItemsSource((IEnumerable)_widgetLevelSource);
				}
			}
		}
	}

	/**
	 * Only series are updated here; category axes are resolved only when passed to
	 * updateDataSourceFor directly.
	 */
	protected void updateDataSources()
	{
		if (!getManageDataSources())
			return;

		// now we process each series
		IEnumerator__1<SeriesImplementation> en = getSeries().getEnumerator();

		while (en.moveNext())
		{
			SeriesImplementation series = en.getCurrent();
			this.updateDataSourceFor(series);
		}
	}

	/**
	 * Manual margins default to NaN, and each setter invalidates the panels so the view is
	 * resized.
	 */
	private double _topMargin = Double.NaN;

	/**
	 *  Gets or sets the manual margins for the control. 
	 * 
	 */
	public double setTopMargin(double value)
	{
		_topMargin = value;
		this.invalidatePanels();
		return value;
	}

	public double getTopMargin()
	{
		return _topMargin;
	}

	private double _leftMargin = Double.NaN;

	/**
	 *  Gets or sets the manual margins for the control. 
	 * 
	 */
	public double setLeftMargin(double value)
	{
		_leftMargin = value;
		this.invalidatePanels();
		return value;
	}

	public double getLeftMargin()
	{
		return _leftMargin;
	}

	private double _rightMargin = Double.NaN;

	/**
	 *  Gets or sets the manual margins for the control. 
	 * 
	 */
	public double setRightMargin(double value)
	{
		_rightMargin = value;
		this.invalidatePanels();
		return value;
	}

	public double getRightMargin()
	{
		return _rightMargin;
	}

	private double _bottomMargin = Double.NaN;

	/**
	 *  Gets or sets the manual margins for the control. 
	 * 
	 */
	public double setBottomMargin(double value)
	{
		_bottomMargin = value;
		this.invalidatePanels();
		return value;
	}

	public double getBottomMargin()
	{
		return _bottomMargin;
	}

	/**
	 * Defaults to 20 converted through DeviceUtils.toPixelUnits.
	 */
	private double _autoMarginWidth = DeviceUtils.toPixelUnits(20.0);

	/**
	 *  Gets or sets the width of the automatic margin. 
	 * 
	 */
	public double setAutoMarginWidth(double value)
	{
		_autoMarginWidth = value;
		this.invalidatePanels();
		return value;
	}

	public double getAutoMarginWidth()
	{
		return _autoMarginWidth;
	}

	private double _autoMarginHeight = Double.NaN;

	/**
	 *  Gets or sets the height of the automatic margin. 
	 * 
	 */
	public double setAutoMarginHeight(double value)
	{
		_autoMarginHeight = value;
		this.invalidatePanels();
		return value;
	}

	public double getAutoMarginHeight()
	{
		return _autoMarginHeight;
	}

	/**
	 *  Gets a value indicating whether or not to add automatic margins. This does nothing in base class. 
	 * 
	 */
	public boolean shouldAddAutoMargins()
	{
		// Always false in this class.
		return false;
	}

	/**
	 *  Sets the ratio of pixels to logical units that should be used when rendering paths. 
	 *  Setting to NaN or a non-positive value makes the actual ratio fall back to 1.
	 *  
	 */
	private double _pixelScalingRatio = Double.NaN;

	/**
	 * Setting this raises PixelScalingRatio, which propertyUpdatedOverride turns into the actual
	 * ratio.
	 */
	public static final String PixelScalingRatioPropertyName = "PixelScalingRatio";

	public double setPixelScalingRatio(double value)
	{
		double oldValue = _pixelScalingRatio;
		_pixelScalingRatio = value;
		this.raisePropertyChanged("PixelScalingRatio", oldValue, _pixelScalingRatio);
		return value;
	}

	public double getPixelScalingRatio()
	{
		return _pixelScalingRatio;
	}

	/**
	 *  Gets the actual ratio of pixels to logical units that are used when rendering paths. 
	 * 
	 */
	private double _actualPixelScalingRatio = 1.0;

	public static final String ActualPixelScalingRatioPropertyName = "ActualPixelScalingRatio";

	/**
	 * Raises ActualPixelScalingRatio, which propertyUpdatedOverride forwards to the view.
	 */
	public double setActualPixelScalingRatio(double value)
	{
		double oldValue = _actualPixelScalingRatio;
		_actualPixelScalingRatio = value;
		this.raisePropertyChanged("ActualPixelScalingRatio", oldValue, _actualPixelScalingRatio);
		return value;
	}

	public double getActualPixelScalingRatio()
	{
		return _actualPixelScalingRatio;
	}

	/**
	 * Splits a member path at '!' into two parts: "Value!Format" gives ("Value", "Format"), while
	 * a path with no '!' or with more than one gives the whole path and null.
	 */
	public static Tuple__2<String, String> parseMemberPath(String memberPath)
	{
		// a member path may carry a second part after '!'
		{
			String[] vals = StringHelper.split(memberPath, '!');
			if (vals.length == 2)
			{
				return new Tuple__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class), vals[0], vals[1]);
			}
		}

		return new Tuple__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class), memberPath, null);
	}

	private Rect _actualWindowRect;

	protected static final String ActualWindowRectPropertyName = "ActualWindowRect";

	protected Rect setActualWindowRect(Rect value)
	{
		// A reference comparison, so any new Rect object counts as a change even with equal
		// values.
		boolean changed = _actualWindowRect != value;
		if (changed)
		{
			Object oldValue = _actualWindowRect;
			_actualWindowRect = value;
			this.raisePropertyChanged("ActualWindowRect", oldValue, value);
		}
		return value;
	}

	public Rect getActualWindowRect()
	{
		return _actualWindowRect;
	}

	/**
	 * Recomputes from WindowRect and stores the result, raising ActualWindowRect when it is a new
	 * object.
	 */
	private void invalidateActualWindowRect()
	{
		setActualWindowRect(this.calculateActualWindowRect());
	}

	/**
	 * Each component is clamped to [0,1] on its own, so (-0.1,0.2,1.2,0.5) becomes (0,0.2,1,0.5).
	 */
	protected Rect calculateActualWindowRect()
	{
		// keep the window within the unit square
		return new Rect(
			Math.min(1.0, Math.max(0, getWindowRect()._left)),
			Math.min(1.0, Math.max(0, getWindowRect()._top)),
			Math.min(1.0, Math.max(0, getWindowRect()._width)),
			Math.min(1.0, Math.max(0, getWindowRect()._height)));
	}

	/**
	 * Raising its change rebuilds WindowRect through propertyUpdatedOverride unless window rect
	 * updates are suspended; the vertical position below works the same way.
	 */
	private double _actualWindowPositionHorizontal = 0;

	public static final String ActualWindowPositionHorizontalPropertyName = "ActualWindowPositionHorizontal";

	private double setActualWindowPositionHorizontal(double value)
	{
		double oldValue = _actualWindowPositionHorizontal;
		_actualWindowPositionHorizontal = value;
		this.raisePropertyChanged("ActualWindowPositionHorizontal", oldValue, _actualWindowPositionHorizontal);
		return value;
	}

	public double getActualWindowPositionHorizontal()
	{
		return _actualWindowPositionHorizontal;
	}

	private double _actualWindowPositionVertical = 0;

	public static final String ActualWindowPositionVerticalPropertyName = "ActualWindowPositionVertical";

	private double setActualWindowPositionVertical(double value)
	{
		double oldValue = _actualWindowPositionVertical;
		_actualWindowPositionVertical = value;
		this.raisePropertyChanged("ActualWindowPositionVertical", oldValue, _actualWindowPositionVertical);
		return value;
	}

	public double getActualWindowPositionVertical()
	{
		return _actualWindowPositionVertical;
	}

	/**
	 * Both data and appearance changes discard the cached tiled zoom images.
	 */
	public void notifyThumbnailDataChanged()
	{
		this.clearTileZoomCacheDueToVisualsChange();
	}

	public void notifyThumbnailAppearanceChanged()
	{
		this.clearTileZoomCacheDueToVisualsChange();
	}

	/**
	 *  Forces a refresh of content visuals, including layout and overlay. 
	 * 
	 */
	public void flush()
	{
		// The public flush always forces both layout and overlay.
		this.flushInternal(true, true);
	}

	/**
	 *  Flushes pending content refreshes and rendering, optionally arranging panels and flushing the overlay. 
	 *  
	 */
	public void flushInternal(boolean forceLayout, boolean forceOverlay)
	{
		// Content updates are forced first so rendering sees current content, and forced again
		// after arranging panels.
		getChartContentManager().force();

		if (forceLayout)
		{
			getView().ensurePanelsArranged();
			getChartContentManager().force();
		}

		// The main canvas scheduler is always flushed; the overlay scheduler only on request.
		getCanvasRenderScheduler().flush();

		if (forceOverlay)
		{
			getView().getOverlayScheduler().flush();
		}

		// mark the last zoom as long ago so no one thinks we need to wait
		setZoomLongAgo(true);
	}

	public boolean useFixedAspectZoom()
	{
		return false;
	}

	private DependencyObject _background;

	private ContentInfo _backgroundContentInfo;

	/**
	 *  Register dependency object root that is scaled in the background.  Currently the background is worked with in its own context. 
	 * 
	 */
	protected void registerBackgroundContent(DependencyObject content, Action__1<Boolean> refresh)
	{
		// Only one background root is kept; a previous one is unsubscribed before the new one
		// subscribes.
		if (_background != null)
		{
			unRegisterBackgroundContent(_background);
			_background = null;
			_backgroundContentInfo = null;
		}

		_background = content;

		_backgroundContentInfo = getChartContentManager().subscribe(ChartContentType.BACKGROUND, content, refresh);
	}

	protected void unRegisterBackgroundContent(DependencyObject content)
	{
		getChartContentManager().unsubscribe(ChartContentType.BACKGROUND, content);
		_background = null;
		_backgroundContentInfo = null;
	}

	/**
	 *  Defers a refresh of the background content. 
	 * 
	 */
	public void deferBackgroundRefresh()
	{
		// Requests a refresh of the registered background with false as the final flag.
		getChartContentManager().refresh(ChartContentType.BACKGROUND, _background, _backgroundContentInfo, false);
	}

	/**
	 * Derived in onHoverBehaviorOverridesChanged; true when any series disables the default
	 * crosshair.
	 */
	private boolean _isDefaultCrosshairDisabled;

	/**
	 *  Indicates whether crosshair behavior is disabled. 
	 * 
	 */
	public boolean setIsDefaultCrosshairDisabled(boolean value)
	{
		_isDefaultCrosshairDisabled = value;
		return value;
	}

	public boolean getIsDefaultCrosshairDisabled()
	{
		return _isDefaultCrosshairDisabled;
	}

	private boolean _isDefaultTooltipDisabled;

	/**
	 *  Indicates whether tooltip behavior is disabled. 
	 * 
	 */
	public boolean setIsDefaultTooltipDisabled(boolean value)
	{
		_isDefaultTooltipDisabled = value;
		return value;
	}

	public boolean getIsDefaultTooltipDisabled()
	{
		return _isDefaultTooltipDisabled;
	}

	private boolean _isAnnotationLayerPresent;

	/**
	 *  Indicates whether any series is annotation layer. 
	 * 
	 */
	public boolean setIsAnnotationLayerPresent(boolean value)
	{
		_isAnnotationLayerPresent = value;
		return value;
	}

	public boolean getIsAnnotationLayerPresent()
	{
		return _isAnnotationLayerPresent;
	}

	/**
	 * Recomputes the three chart-wide hover flags: each becomes true if at least one series sets
	 * it, and all three are false for an empty collection.
	 */
	public void onHoverBehaviorOverridesChanged()
	{
		boolean crosshairDisabled = false;
		boolean tooltipDisabled = false;
		boolean containsAnnotationLayer = false;
		for (int i = 0; i < getSeries().getCount(); i++)
		{
			SeriesImplementation series = ((SeriesImplementation[])getSeries().inner)[i];
			if (series.getIsDefaultCrosshairBehaviorDisabled())
			{
				crosshairDisabled = true;
			}
			if (series.getIsDefaultTooltipBehaviorDisabled())
			{
				tooltipDisabled = true;
			}
			if (series.getIsAnnotationLayer())
			{
				containsAnnotationLayer = true;
			}
		}

		this.setIsDefaultCrosshairDisabled(crosshairDisabled);
		this.setIsDefaultTooltipDisabled(tooltipDisabled);
		this.setIsAnnotationLayerPresent(containsAnnotationLayer);
	}

	private boolean _isThumbnailRequired = false;

	/**
	 * Thumbnails are required exactly when _useOPD is set from the overview-plus-detail pane
	 * visibility.
	 */
	public boolean getIsThumbnailRequired()
	{
		return _useOPD;
	}

	public void beforeContentRefresh()
	{
		this.getView().beforeContentRefresh();
	}

	private Object _externalObject;

	public Object setExternalObject(Object value)
	{
		_externalObject = value;
		return value;
	}

	public Object getExternalObject()
	{
		return _externalObject;
	}
}
