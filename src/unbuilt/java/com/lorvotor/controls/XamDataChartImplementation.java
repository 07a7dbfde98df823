/*
 * Holds the chart-level settings of a data chart and keeps its axes, series and view in step with
 * them. Style and zoom options are stored as dependency properties, and each one reports changes
 * through raisePropertyChanged; propertyUpdatedOverride reacts to a subset of those names by
 * re-rendering axes or series. Axes live in an AxisCollection whose change and reset events attach
 * or detach each axis: data source, sync link, viewer, view, label panel and range-changed
 * handler. Range changes on an axis fan out to crossing axes, dependent series and the public
 * axisRangeChanged handler. Plot-area margins shrink the viewport into an effective viewport used
 * for rendering and for the initial zoom.
 */
package com.lorvotor.controls;

/** @exclude */ 
class XamDataChartImplementation extends SeriesViewerImplementation
{
	/**
	 * These two bounds are the negative and positive largest finite double values, so a decimal
	 * range mapped to double spans the full double range.
	 */
	public static double decimalMinimumValueAsDouble = -1.7976931348623157E+308;
	public static double decimalMaximumValueAsDouble = 1.7976931348623157E+308;
	/**
	 * Returns -1 when the series has no viewer, is not indexed, or the chart has no series at all.
	 * Otherwise the result is one past the highest index in use. Fragment series instead take
	 * their parent's index plus their own position inside the parent.
	 */
	public static int findSeriesIndex(SeriesImplementation series)
	{
		if (series.getSeriesViewer() == null)
		{
			return -1;
		}
	
		if (series.getIsIndexed() == false)
		{
			return -1;
		}
	
		IEnumerable__1<SeriesImplementation> seriesList = XamDataChartView.getAllSeries(series);
		if (Enumerable.count(new TypeInfo(SeriesImplementation.class), seriesList) == 0)
		{
			return -1;
		}
		// One past the current maximum, so a new series gets the next free slot; for existing
		// indices 0, 1 and 2 this yields 3.
		int maxIndex = Enumerable.max(new TypeInfo(SeriesImplementation.class), seriesList, new Func__2<SeriesImplementation, Integer>() { public Integer invoke(SeriesImplementation s) { return s.getIndex(); } }) + 1;
	
		// Fragments of stacked series, whether plain or spline, do not get a fresh slot and are
		// placed relative to their parent series instead.
		if (Caster.<SeriesImplementation,FragmentBaseImplementation>dynamicCast(series,FragmentBaseImplementation.class) != null || Caster.<SeriesImplementation,SplineFragmentBaseImplementation>dynamicCast(series,SplineFragmentBaseImplementation.class) != null)
		{
			StackedSeriesBaseImplementation parent;
			if (Caster.<SeriesImplementation,FragmentBaseImplementation>dynamicCast(series,FragmentBaseImplementation.class) != null)
			{
				parent = ((FragmentBaseImplementation) series).getParentSeries();
			}
			else
			{
				parent = ((SplineFragmentBaseImplementation) series).getParentSeries();
			}
	
			// check to see if its parent has been added
			AnchoredCategorySeriesImplementation fragParent = Caster.<SeriesImplementation,AnchoredCategorySeriesImplementation>dynamicCast(series,AnchoredCategorySeriesImplementation.class);
			// The fragment must be found in the parent's visual series list and the parent must
			// already have an index; if either is missing the fragment cannot be placed yet and -1
			// is returned.
			if (parent.getIndex() != -1 && parent.getStackedSeriesManager() != null && fragParent != null && parent.getStackedSeriesManager().getSeriesVisual().indexOf(fragParent) != -1)
			{
				// For a parent at index 4 whose visual list holds this fragment at position 2, the
				// fragment gets index 6.
				maxIndex = parent.getIndex() + parent.getStackedSeriesManager().getSeriesVisual().indexOf(fragParent);
			}
			else
			{
				return -1;
			}
	
		}
	
		return maxIndex;
	}
	
	/**
	 * The collection handlers are combined with any handlers already present, so other listeners
	 * on the same axis collection keep working.
	 */
	public XamDataChartImplementation()
	{
		setDefaultStyleKey(XamDataChartImplementation.class);
		// Every add or remove on the axis collection is routed to axes_CollectionChanged, which
		// attaches or detaches each affected axis.
		getAxes().setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(getAxes().getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.XamDataChart.Axes_CollectionChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { axes_CollectionChanged(sender, e); } }));
		// A reset of the axis collection goes to axes_CollectionResetting, which detaches every
		// axis still in the collection and re-renders the affected series.
		getAxes().setCollectionResetting((EventHandler__1)FunctionDelegate.combine(getAxes().getCollectionResetting(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.XamDataChart.Axes_CollectionResetting") { public void invoke(Object sender, EventArgs e) { axes_CollectionResetting(sender, e); } }));
	}
	
	
	/**
	 * The base class handles the change first; the cases below then react only to the property
	 * names they list, and any other name falls through with no extra work.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		switch (propertyName)
		{
			// The requested scales are copied into the actual scales; those setters raise their
			// own ActualWindowScale notifications, which the case for the actual names handles.
			case "WindowScaleHorizontal":
				setActualWindowScaleHorizontal(getWindowScaleHorizontal());
				break;
	
			case "WindowScaleVertical":
				setActualWindowScaleVertical(getWindowScaleVertical());
				break;
	
			case "ActualWindowScaleHorizontal":
			case "ActualWindowScaleVertical":
				// While window-rect updates are suspended, a change to an actual scale does not
				// push back into the window rect, so scales and rect can be set together without
				// one rewriting the other midway.
				if (getSuspendWindowRect() == false)
				{
					updateWindowRect(fetchActualWindowScaleHorizontal(), fetchActualWindowScaleVertical());
				}
	
				break;
	
			// The view rearranges the grid layer first, and then each axis is rendered again so
			// its gridlines are drawn for the new mode.
			case "GridMode":
				((XamDataChartView) getView()).updateGridMode(newValue);
				for(IEnumerator__1<AxisImplementation> i = getAxes().getEnumerator(); i.moveNext();)
					i.getCurrent().renderAxis();
	
				break;
	
			case "HorizontalZoomable":
			case "VerticalZoomable":
				updateOverviewPlusDetailPaneControlPanelVisibility();
				break;
			// Pixel alignment changes where gridline and label positions land, so labels are
			// marked invalid before each axis renders again.
			case "AlignsGridLinesToPixels":
				if (oldValue != newValue)
				{
					for(IEnumerator__1<AxisImplementation> i = getAxes().getEnumerator(); i.moveNext();)
						{
							i.getCurrent().setMustInvalidateLabels(true);
							i.getCurrent().renderAxis();
						}
				}
				break;
			// Changing any default axis stroke only refreshes the brushes each axis uses; no
			// render is requested here.
			case "DefaultAxisStroke":
			case "DefaultAxisMajorStroke":
			case "DefaultAxisMinorStroke":
				for(IEnumerator__1<AxisImplementation> i = getAxes().getEnumerator(); i.moveNext();)
						i.getCurrent().updateActualBrushes();
				break;
	
		}
	}
	
	/**
	 * The effective viewport is recomputed before anything is drawn, so the axes and series that
	 * render next use the new margins.
	 */
	private void onPlotAreaMarginsChanged()
	{
		setEffectiveViewport(computeEffectiveViewport(getViewportRect()));
	
		for(IEnumerator__1<AxisImplementation> i = getAxes().getEnumerator(); i.moveNext();)
			{
				i.getCurrent().setMustInvalidateLabels(true);
				i.getCurrent().renderAxis();
			}
	
		// Series are re-rendered without animation because a margin change is a layout change, not
		// a data change.
		for(IEnumerator__1<SeriesImplementation> j = getSeries().getEnumerator(); j.moveNext();)
			j.getCurrent().renderSeries(false);
	}
	
	public static final String IsSquarePropertyName = "IsSquare";
	
	/**
	 * Like the other dependency-property setters here, it returns the value passed in rather than
	 * reading the stored value back.
	 */
	public boolean setIsSquare(boolean value)
	{
		setValue(XamDataChartImplementation.isSquareProperty, value);
	
		return value;
	}
	
	public boolean getIsSquare()
	{
		return (boolean)getValue(XamDataChartImplementation.isSquareProperty);
	}
	
	/**
	 * Defaults to false; the change callback forwards old and new values under the name IsSquare,
	 * which effectiveIsSquare reads through getIsSquare.
	 */
	public static DependencyProperty isSquareProperty = DependencyProperty.register("IsSquare", Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("IsSquare", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String WindowScaleHorizontalPropertyName = "WindowScaleHorizontal";
	
	/**
	 * Returns the stored actual scale, which starts at 1 and is replaced whenever
	 * WindowScaleHorizontal changes or the actual window properties are refreshed.
	 */
	@Override
	public double fetchActualWindowScaleHorizontal()
	{
		
		return getActualWindowScaleHorizontal();
	}
	
	@Override
	public double fetchActualWindowScaleVertical()
	{
	
		return getActualWindowScaleVertical();
	}
	
	/**
	 * After the base class refreshes the actual window rect, its width and height become the
	 * actual horizontal and vertical scales, keeping the scales equal to the rect's size.
	 */
	@Override
	protected void updateAcutalWindowProperties()
	{
		super.updateAcutalWindowProperties();
		setActualWindowScaleHorizontal(getActualWindowRect()._width);
		setActualWindowScaleVertical(getActualWindowRect()._height);
	}
	
	/**
	 * Defaults to NaN. A NaN set through WindowScaleHorizontal is still copied into the actual
	 * scale by propertyUpdatedOverride.
	 */
	public static DependencyProperty windowScaleHorizontalProperty = DependencyProperty.register("WindowScaleHorizontal", Double.class, XamDataChartImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("WindowScaleHorizontal", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String WindowScaleVerticalPropertyName = "WindowScaleVertical";
	
	public double setWindowScaleHorizontal(double value)
	{
		setValue(XamDataChartImplementation.windowScaleHorizontalProperty, value);
	
		return value;
	}
	
	public double getWindowScaleHorizontal()
	{
		return (Double)getValue(XamDataChartImplementation.windowScaleHorizontalProperty);
	}
	
	public static DependencyProperty windowScaleVerticalProperty = DependencyProperty.register("WindowScaleVertical", Double.class, XamDataChartImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("WindowScaleVertical", e.getOldValue(), e.getNewValue()); } }));
	
	public double setWindowScaleVertical(double value)
	{
		setValue(XamDataChartImplementation.windowScaleVerticalProperty, value);
	
		return value;
	}
	
	public double getWindowScaleVertical()
	{
		return (Double)getValue(XamDataChartImplementation.windowScaleVerticalProperty);
	}
	
	/**
	 * Plain field rather than a dependency property; it starts at 1, meaning the whole window,
	 * until a scale or window update replaces it.
	 */
	private double _actualWindowScaleHorizontal = 1;
	
	public static final String ActualWindowScaleHorizontalPropertyName = "ActualWindowScaleHorizontal";
	
	/**
	 * Raises ActualWindowScaleHorizontal on every call, even when the new value equals the old
	 * one, and returns the value that was passed in.
	 */
	protected double setActualWindowScaleHorizontal(double value)
	{
	
		double oldValue = _actualWindowScaleHorizontal;
		_actualWindowScaleHorizontal = value;
		raisePropertyChanged("ActualWindowScaleHorizontal", oldValue, _actualWindowScaleHorizontal);
		return value;
	}
	
	public double getActualWindowScaleHorizontal()
	{
		return _actualWindowScaleHorizontal;
	}
	
	private double _actualWindowScaleVertical = 1;
	
	public static final String ActualWindowScaleVerticalPropertyName = "ActualWindowScaleVertical";
	
	public static final String HorizontalZoomablePropertyName = "HorizontalZoomable";
	
	protected double setActualWindowScaleVertical(double value)
	{
	
		double oldValue = _actualWindowScaleVertical;
		_actualWindowScaleVertical = value;
		raisePropertyChanged("ActualWindowScaleVertical", oldValue, _actualWindowScaleVertical);
		return value;
	}
	
	public double getActualWindowScaleVertical()
	{
		return _actualWindowScaleVertical;
	}
	
	/**
	 * Horizontal zoom is allowed only when the HorizontalZoomable property is true, and that
	 * property defaults to false.
	 */
	@Override
	public boolean isZoomingHorizontallyEnabled()
	{
		return getHorizontalZoomable();
	}
	
	@Override
	public boolean isZoomingVerticallyEnabled()
	{
		return getVerticalZoomable();
	}
	
	public boolean setHorizontalZoomable(boolean value)
	{
		setValue(XamDataChartImplementation.horizontalZoomableProperty, value);
	
		return value;
	}
	
	public boolean getHorizontalZoomable()
	{
		return (boolean)getValue(XamDataChartImplementation.horizontalZoomableProperty);
	}
	
	/**
	 * Both zoomable flags default to false; changing either one updates the visibility of the
	 * overview-plus-detail pane's control panel in propertyUpdatedOverride.
	 */
	public static DependencyProperty horizontalZoomableProperty = DependencyProperty.register("HorizontalZoomable", Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("HorizontalZoomable", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String VerticalZoomablePropertyName = "VerticalZoomable";
	
	public boolean setVerticalZoomable(boolean value)
	{
		setValue(XamDataChartImplementation.verticalZoomableProperty, value);
	
		return value;
	}
	
	public boolean getVerticalZoomable()
	{
		return (boolean)getValue(XamDataChartImplementation.verticalZoomableProperty);
	}
	
	public static DependencyProperty verticalZoomableProperty = DependencyProperty.register("VerticalZoomable", Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("VerticalZoomable", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String HorizontalZoombarVisibilityPropertyName = "HorizontalZoombarVisibility";
	
	public Visibility setHorizontalZoombarVisibility(Visibility value)
	{
		setValue(XamDataChartImplementation.horizontalZoombarVisibilityProperty, value);
	
		return value;
	}
	
	public Visibility getHorizontalZoombarVisibility()
	{
		return (Visibility)getValue(XamDataChartImplementation.horizontalZoombarVisibilityProperty);
	}
	
	/**
	 * Both zoombar visibilities default to COLLAPSED.
	 */
	public static DependencyProperty horizontalZoombarVisibilityProperty = DependencyProperty.register("HorizontalZoombarVisibility", Visibility.class, XamDataChartImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("HorizontalZoombarVisibility", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String VerticalZoombarVisibilityPropertyName = "VerticalZoombarVisibility";
	
	public Visibility setVerticalZoombarVisibility(Visibility value)
	{
		setValue(XamDataChartImplementation.verticalZoombarVisibilityProperty, value);
	
		return value;
	}
	
	public Visibility getVerticalZoombarVisibility()
	{
		return (Visibility)getValue(XamDataChartImplementation.verticalZoombarVisibilityProperty);
	}
	
	public static DependencyProperty verticalZoombarVisibilityProperty = DependencyProperty.register("VerticalZoombarVisibility", Visibility.class, XamDataChartImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("VerticalZoombarVisibility", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String GridModePropertyName = "GridMode";
	
	public GridMode setGridMode(GridMode value)
	{
		setValue(XamDataChartImplementation.gridModeProperty, value);
	
		return value;
	}
	
	public GridMode getGridMode()
	{
		return (GridMode)getValue(XamDataChartImplementation.gridModeProperty);
	}
	
	/**
	 * Defaults to BEHIND_SERIES, which makes getGridZIndex return 1 and getSeriesZIndex return 2.
	 */
	public static DependencyProperty gridModeProperty = DependencyProperty.register("GridMode", GridMode.class, XamDataChartImplementation.class, new PropertyMetadata(GridMode.BEHIND_SERIES, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("GridMode", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String AlignsGridLinesToPixelsPropertyName = "AlignsGridLinesToPixels";
	
	public boolean setAlignsGridLinesToPixels(boolean value)
	{
		setValue(XamDataChartImplementation.alignsGridLinesToPixelsProperty, value);
	
		return value;
	}
	
	public boolean getAlignsGridLinesToPixels()
	{
		return (boolean)getValue(XamDataChartImplementation.alignsGridLinesToPixelsProperty);
	}
	
	/**
	 * Defaults to true, unlike the other boolean options on this chart.
	 */
	public static DependencyProperty alignsGridLinesToPixelsProperty = DependencyProperty.register("AlignsGridLinesToPixels", Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("AlignsGridLinesToPixels", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String BrushesPropertyName = "Brushes";
	
	public BrushCollection setBrushes(BrushCollection value)
	{
		setValue(XamDataChartImplementation.brushesProperty, value);
	
		return value;
	}
	
	public BrushCollection getBrushes()
	{
		return (BrushCollection)getValue(XamDataChartImplementation.brushesProperty);
	}
	
	/**
	 * All four brush collections default to null, and getBrushByIndex then returns null for every
	 * index.
	 */
	public static DependencyProperty brushesProperty = DependencyProperty.register("Brushes", BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("Brushes", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String MarkerBrushesPropertyName = "MarkerBrushes";
	
	public BrushCollection setMarkerBrushes(BrushCollection value)
	{
		setValue(XamDataChartImplementation.markerBrushesProperty, value);
	
		return value;
	}
	
	public BrushCollection getMarkerBrushes()
	{
		return (BrushCollection)getValue(XamDataChartImplementation.markerBrushesProperty);
	}
	
	public static DependencyProperty markerBrushesProperty = DependencyProperty.register("MarkerBrushes", BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("MarkerBrushes", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String OutlinesPropertyName = "Outlines";
	
	public BrushCollection setOutlines(BrushCollection value)
	{
		setValue(XamDataChartImplementation.outlinesProperty, value);
	
		return value;
	}
	
	public BrushCollection getOutlines()
	{
		return (BrushCollection)getValue(XamDataChartImplementation.outlinesProperty);
	}
	
	public static DependencyProperty outlinesProperty = DependencyProperty.register("Outlines", BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("Outlines", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String MarkerOutlinesPropertyName = "MarkerOutlines";
	
	public BrushCollection setMarkerOutlines(BrushCollection value)
	{
		setValue(XamDataChartImplementation.markerOutlinesProperty, value);
	
		return value;
	}
	
	public BrushCollection getMarkerOutlines()
	{
		return (BrushCollection)getValue(XamDataChartImplementation.markerOutlinesProperty);
	}
	
	public static DependencyProperty markerOutlinesProperty = DependencyProperty.register("MarkerOutlines", BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("MarkerOutlines", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String DefaultAxisStrokePropertyName = "DefaultAxisStroke";
	
	public Brush setDefaultAxisStroke(Brush value)
	{
		setValue(XamDataChartImplementation.defaultAxisStrokeProperty, value);
	
		return value;
	}
	
	public Brush getDefaultAxisStroke()
	{
		return (Brush)getValue(XamDataChartImplementation.defaultAxisStrokeProperty);
	}
	
	public static DependencyProperty defaultAxisStrokeProperty = DependencyProperty.register("DefaultAxisStroke", Brush.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("DefaultAxisStroke", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String DefaultAxisMajorStrokePropertyName = "DefaultAxisMajorStroke";
	
	public Brush setDefaultAxisMajorStroke(Brush value)
	{
		setValue(XamDataChartImplementation.defaultAxisMajorStrokeProperty, value);
	
		return value;
	}
	
	public Brush getDefaultAxisMajorStroke()
	{
		return (Brush)getValue(XamDataChartImplementation.defaultAxisMajorStrokeProperty);
	}
	
	public static DependencyProperty defaultAxisMajorStrokeProperty = DependencyProperty.register("DefaultAxisMajorStroke", Brush.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("DefaultAxisMajorStroke", e.getOldValue(), e.getNewValue()); } }));
	
	public static final String DefaultAxisMinorStrokePropertyName = "DefaultAxisMinorStroke";
	
	public Brush setDefaultAxisMinorStroke(Brush value)
	{
		setValue(XamDataChartImplementation.defaultAxisMinorStrokeProperty, value);
	
		return value;
	}
	
	public Brush getDefaultAxisMinorStroke()
	{
		return (Brush)getValue(XamDataChartImplementation.defaultAxisMinorStrokeProperty);
	}
	
	public static DependencyProperty defaultAxisMinorStrokeProperty = DependencyProperty.register("DefaultAxisMinorStroke", Brush.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("DefaultAxisMinorStroke", e.getOldValue(), e.getNewValue()); } }));
	
	public AxisCollection getAxes()
	{
		return axes;
	}
	/**
	 * The collection is created with the chart and never replaced, so the handlers added in the
	 * constructor stay attached to this one instance.
	 */
	private AxisCollection axes = new AxisCollection();
	
	/**
	 * Removed axes are fully detached before added ones are attached, so an axis that is moved or
	 * replaced within one change is left attached at the end.
	 */
	private void axes_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		// detach removed axes, then attach added ones
	    if (e.getOldItems() != null)
	    {
	    	for(IEnumerator en = e.getOldItems().getEnumeratorObject(); en.moveNext();)
	        {
	    		AxisImplementation axis = (AxisImplementation)en.getCurrentObject();
	    		// Entries that are not axes or are null are skipped.
	    		if (axis != null) {
		    		// stop listening to events
		    		axis.setFastItemsSourceProvider(null);
		            // Clearing the items-source provider and the viewer stops the axis from
		            // reacting to this chart's data and sync link once it is removed.
		            axis.setSeriesViewer(null);
	
		    		removeDataSource(axis);
	
		            // Remove from view.
		            getView().removeAxis(axis);
	
		            // The handler is built with the same target and key string as the one added
		            // during attach, so that FunctionDelegate.remove can match and drop the
		            // earlier subscription.
		            axis.setRangeChanged((AxisRangeChangedEventHandler)FunctionDelegate.remove(axis.getRangeChanged(), new AxisRangeChangedEventHandler(this, "Lorvotor.Controls.Charts.XamDataChart.Axis_RangeChanged") { public void invoke(Object sender, AxisRangeChangedEventArgs e) { axis_RangeChanged(sender, e); } }));
	
		            // Remove label panel.
		            getView().removeLabelPanel(axis);
	
		            // Series that used the removed axis are re-rendered without animation so they
		            // stop drawing against it.
		            if (axis.getSeries() != null)
		            {
		                for(IEnumerator__1<SeriesImplementation> en2 = axis.directSeries().getEnumerator(); en2.moveNext();)
		                	en2.getCurrent().renderSeries(false);
		            }
	    		}
	        }
	
	        // reset the zoom window if necessary
	        if (getAxes().getCount() == 0)
	        {
	        	// Once the last axis is gone, the zoom window is reset; this check only runs when
	        	// the change removed items.
	        	resetZoom();
	        }
	    }
	
	    if (e.getNewItems() != null)
	    {
	    	for(IEnumerator en3 = e.getNewItems().getEnumeratorObject(); en3.moveNext();)
	        {
	    		AxisImplementation newAxis = (AxisImplementation)en3.getCurrentObject();
	    		if (newAxis != null) {
		    		// The data source is resolved before the sync-link provider and viewer are
		    		// set, and before the axis is attached to the view.
		    		updateDataSourceFor(newAxis);
	
		    		// New axes share the chart's actual sync link as their items-source provider,
		    		// the same link that updateSyncLink later reassigns.
		    		newAxis.setFastItemsSourceProvider(getActualSyncLink());
		            newAxis.setSeriesViewer(this);
	
		            // add to view
		            getView().attachAxis(newAxis);
	
		            // Subscribing here is what routes the axis's range changes into
		            // axis_RangeChanged.
		            newAxis.setRangeChanged((AxisRangeChangedEventHandler)FunctionDelegate.combine(newAxis.getRangeChanged(), new AxisRangeChangedEventHandler(this, "Lorvotor.Controls.Charts.XamDataChart.Axis_RangeChanged") { public void invoke(Object sender, AxisRangeChangedEventArgs e) { axis_RangeChanged(sender, e); } }));
	
		            // add label panel
		            getView().addLabelPanel(newAxis);
	    		}
	        }
	    }
	
	    // Runs after any add or remove, including one that changed only items skipped as null.
	    notifyThumbnailAppearanceChanged();
	}
	
	/**
	 * Collects, without duplicates, the series of every axis still in the collection and detaches
	 * each axis in the same order of steps as a removal. It then adds the chart's own series and
	 * renders each collected series exactly once.
	 */
	private void axes_CollectionResetting(Object sender, EventArgs e)
	{
	    List__1<SeriesImplementation> series = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));
	    
	    for(IEnumerator__1<AxisImplementation> en4 = getAxes().getEnumerator(); en4.moveNext();)
	    {
	        AxisImplementation axis = en4.getCurrent();
	
	        if (axis.getSeries() != null)
	        {
	            for (IEnumerator__1<SeriesImplementation> en2 = axis.directSeries().getEnumerator(); en2.moveNext();)
	            {
	                SeriesImplementation s = en2.getCurrent();
	                // A series can belong to both an x and a y axis, so the contains check keeps
	                // it from being rendered twice.
	                if (!series.contains(s))
	                {
	                    series.add(s);
	                }
	            }
	        }
	
	        // Detaching here mirrors the removal path, and the zoom window is reset once for each
	        // axis that is detached.
	        axis.setFastItemsSourceProvider(null);
	        axis.setSeriesViewer(null);
	
	        removeDataSource(axis);
	
	        // Remove from view.
	        getView().removeAxis(axis);
	
	        axis.setRangeChanged((AxisRangeChangedEventHandler)FunctionDelegate.remove(axis.getRangeChanged(), new AxisRangeChangedEventHandler(this, "Lorvotor.Controls.Charts.XamDataChart.Axis_RangeChanged") { public void invoke(Object sender, AxisRangeChangedEventArgs e) { axis_RangeChanged(sender, e); } }));
	
	        // Remove label panel.
	        getView().removeLabelPanel(axis);
	
	        // reset the zoom window
	        resetZoom();
	    }
	
	    // Get series that aren't associated with axes.
	    for(IEnumerator__1<SeriesImplementation> en5 = getSeries().getEnumerator(); en5.moveNext();)
	    {
	        SeriesImplementation si = en5.getCurrent();
	
	        // Series that no axis listed are added too, so every chart series is re-rendered after
	        // the reset.
	        if (!series.contains(si))
	        {
	            series.add(si);
	        }
	    }
	
	    for(IEnumerator__1<SeriesImplementation> enu = series.getEnumerator(); enu.moveNext();)
	    {
	        SeriesImplementation s1 = enu.getCurrent();
	        s1.renderSeries(false);
	    }
	}
	
	
	/**
	 * Raised when the range of one of the chart's axes changes.
	 */
	public DataChartAxisRangeChangedEventHandler axisRangeChanged = null;
	/**
	 * Holds a single handler; setting it replaces the previous one instead of combining with it.
	 */
	public void setAxisRangeChanged(DataChartAxisRangeChangedEventHandler handler)
	{
		axisRangeChanged = handler;
	}
	public DataChartAxisRangeChangedEventHandler getAxisRangeChanged()
	{
		return axisRangeChanged;
	}
	/**
	 * Order matters: the thumbnail is flagged and the public event is raised first, then the
	 * crossing axis and the axis itself are refreshed, and only then are series rendered and other
	 * crossing axes refreshed.
	 */
	private void axis_RangeChanged(Object sender, AxisRangeChangedEventArgs args)
	{
		AxisImplementation targetAxis = (AxisImplementation) Caster.dynamicCast(sender, AxisImplementation.class);
		// Senders that are not axes are ignored, so nothing below runs for them.
		if (targetAxis == null)
		{
			return;
		}
		notifyThumbnailAppearanceChanged();
	
		if (getAxisRangeChanged() != null)
		{
			// The public event receives this chart, the axis, and the old and new minimum and
			// maximum values taken from the axis's own event arguments.
			getAxisRangeChanged().invoke(this, new ChartAxisRangeChangedEventArgs(this, targetAxis, args.getOldMinimumValue(), args.getMinimumValue(), args.getOldMaximumValue(), args.getMaximumValue()));
		}
		// Update any other axes based on the same series.
	    if (targetAxis.getCrossingAxis() != null)
	    {
	    	// The crossing axis is refreshed before the changed axis, since its position can
	    	// depend on the changed axis's range.
	    	targetAxis.getCrossingAxis().refresh();
	    }
	    targetAxis.refresh();
	
	    // Update dependent series.
	    boolean animate = getAnimateSeriesWhenAxisRangeChanges();
	
	    // category axes turn on animation no matter what
	    if (Caster.<AxisImplementation,CategoryAxisBaseImplementation>dynamicCast(targetAxis,CategoryAxisBaseImplementation.class) != null)
	    {
	        // Category axes always animate, whatever the AnimateSeriesWhenAxisRangeChanges setting
	        // says.
	        animate = true;
	    }

	    for(IEnumerator__1<SeriesImplementation> en2 = targetAxis.directSeries().getEnumerator(); en2.moveNext();)
	    {
	        SeriesImplementation series = en2.getCurrent();
	        // Each dependent series is marked thumbnail-dirty and the thumbnail notification is
	        // raised before rendering, so a thumbnail is not captured from the stale state.
	        series.setThumbnailDirty(true);
	        //so the screenshot does not happen if there is a delay between creating the series and setting the axes
	        notifyThumbnailAppearanceChanged();
	        series.renderSeries(animate);
	    }
	
	    // Every series of the axis's viewer is passed to the overlay hook, not only the axis's
	    // direct series.
	    if (targetAxis.getSeriesViewer() != null)
	    {
	        for(IEnumerator__1<SeriesImplementation> en = targetAxis.getSeriesViewer().getSeries().getEnumerator(); en.moveNext();)
	        {
	            SeriesImplementation series = en.getCurrent();
	            onValueOverlayRangeChanged(targetAxis, animate, series);
	        }
	    }
	
	    for(IEnumerator__1<AxisImplementation> en3 = getAxes().getEnumerator(); en3.moveNext();)
	    {
	        AxisImplementation axis = en3.getCurrent();
	
	        if (axis != targetAxis)
	        {
	        	// Other axes that cross at the changed axis are refreshed last, after the series
	        	// have been rendered.
	        	if (axis.getCrossingAxis() != null && axis.getCrossingAxis() == targetAxis)
	            {
	                axis.refresh();
	            }
	        }
	    }
	}
	
	private static void onValueOverlayRangeChanged(AxisImplementation targetAxis, boolean animate, SeriesImplementation series)
	{
	}
	
	/**
	 * After the base class swaps the link, every axis is pointed at the chart's new actual sync
	 * link and its viewer is set to this chart again.
	 */
	@Override
	public void updateSyncLink(SyncLink oldLink, SyncLink newLink)
	{
		super.updateSyncLink(oldLink, newLink);
	    if (getAxes() == null)
	    {
	        return;
	    }
	
	    for(IEnumerator__1<AxisImplementation> en = getAxes().getEnumerator(); en.moveNext();)
	    {
	        AxisImplementation axis = en.getCurrent();
	        axis.setFastItemsSourceProvider(getActualSyncLink());
	        axis.setSeriesViewer(this);
	    }
	}
	
	/**
	 * The grid and series z-indices are always 1 and 2, swapped by mode: BEFORE_SERIES gives the
	 * grid 2 and the series 1, and any other mode gives the reverse.
	 */
	public int getGridZIndex()
	{
		return getGridMode() == GridMode.BEFORE_SERIES ? 2 : 1;
	}
	
	public int getSeriesZIndex()
	{
		return getGridMode() == GridMode.BEFORE_SERIES ? 1 : 2;
	}
	
	/**
	 * The view restyles itself first; then axes render without animation, and each series
	 * refreshes its legend visual before it renders, so no element draws with the old style.
	 */
	public void styleUpdated()
	{
		getView().styleUpdated();
	
		for (IEnumerator__1<AxisImplementation> e = getAxes().getEnumerator(); e.moveNext();)
		{
			AxisImplementation axis = e.getCurrent();
	
			// render without animation
			axis.renderAxis(false);
		}
	
		for (IEnumerator__1<SeriesImplementation> e2 = getSeries().getEnumerator(); e2.moveNext();)
		{
			SeriesImplementation series = e2.getCurrent();
			series.getView().updateLegendItemVisual();
			series.renderSeries(false);
		}
	}
	
	/**
	 * Delegates to the cached chart view, which is set only in onViewCreated; until then
	 * getChartView returns null and this call throws a NullPointerException, as do getFontInfo and
	 * getAxisLineBrush.
	 */
	@Override
	public Brush getFontBrush()
	{
		return getChartView().getFontBrush();
	}
	
	/**
	 * The axes are copied into a separate list first, because removing them from the live
	 * collection while indexing it would shift the positions still to be visited.
	 */
	@Override
	protected void destroyOverride()
	{
		super.destroyOverride();
	
		List__1<AxisImplementation> toDestroy = new List__1<AxisImplementation>(new TypeInfo(AxisImplementation.class));
		for (int i = 0; i < getAxes().getCount(); i++)
		{
			toDestroy.add(((AxisImplementation[]) getAxes().inner)[i]);
		}
	
		for (int i = 0; i < toDestroy.getCount(); i++)
		{
			// Removing through the collection raises its change event, so each axis goes through
			// the detach steps of axes_CollectionChanged.
			getAxes().remove(((AxisImplementation[]) toDestroy.inner)[i]);
	
			if (Caster.<AxisImplementation,CategoryAxisBaseImplementation>dynamicCast(((AxisImplementation[]) toDestroy.inner)[i],CategoryAxisBaseImplementation.class) != null)
			{
				CategoryAxisBaseImplementation cat = (CategoryAxisBaseImplementation)((AxisImplementation[]) toDestroy.inner)[i];
	
				// Category axes also drop their named data source and their items source, then
				// every axis loses its context.
				removeSpecificDataSource(cat.getName(), true);
				cat.setItemsSource(null);
			}
			((AxisImplementation[]) toDestroy.inner)[i].provideContext(null, null);
		}
	}
	
	@Override
	public FontInfo getFontInfo()
	{
		return getChartView().getFont();
	}
	
	@Override
	public Brush getAxisLineBrush()
	{
		return getChartView().getAxisLineBrush();
	}
	
	/**
	 * Always true for this chart, so automatic margins are always requested.
	 */
	@Override
	public boolean shouldAddAutoMargins()
	{
		return true;
	}
	
	@Override
	protected void updateDataSources()
	{
		super.updateDataSources();
	
		// When the chart does not manage data sources, only the base class update runs and the
		// axes are left as they are.
		if (getManageDataSources() == false)
		{
			return;
		}
	
		// Data sources for axes.
		for(IEnumerator__1<AxisImplementation> en = getAxes().getEnumerator(); en.moveNext();)
	    {
			AxisImplementation axis = en.getCurrent();
	        updateDataSourceFor(axis);
	    }
	}
	
	
	/**
	Gets an appropriate Brush based on the index.
	*/
	@Override
	public Brush getBrushByIndex(int index)
	{
		return getBrushByIndex(index, getBrushes());
	}
	/**
	 * Cycles through the collection by remainder: with 3 brushes, index 7 maps to 7 % 3 = 1, the
	 * second brush. An empty or null collection gives null, and the index is expected to be
	 * non-negative because Java's remainder keeps the sign of the index.
	 */
	private Brush getBrushByIndex(int index, BrushCollection brushes)
	{
		if (brushes != null && brushes.getCount() > 0)
		{
			return brushes.getItem(index % brushes.getCount());
		}
	
		return null;
	}
	
	@Override
	public Brush getMarkerBrushByIndex(int index)
	{
		return getBrushByIndex(index, getMarkerBrushes());
	}
	
	@Override
	public Brush getMarkerOutlineByIndex(int index)
	{
		return getBrushByIndex(index, getMarkerOutlines());
	}
	
	@Override
	public Brush getOutlineByIndex(int index)
	{
		return getBrushByIndex(index, getOutlines());
	}
	
	/**
	 * The chart is treated as square when IsSquare is set, or otherwise when any radial or polar
	 * series, or any angle or radius axis, is present.
	 */
	@Override
	public boolean effectiveIsSquare()
	{
		if (getIsSquare() == true)
		{
			return true;
		}
	
		return hasPolarOrRadial();
	}
	/**
	 * Series are checked before axes; one match in either list is enough to return true.
	 */
	private boolean hasPolarOrRadial()
	{
		IEnumerable__1<SeriesImplementation> seriesList = Enumerable.where(new TypeInfo(SeriesImplementation.class), getSeries(), new Func__2<SeriesImplementation, Boolean>() { public Boolean invoke(SeriesImplementation series) { return (Caster.<SeriesImplementation,RadialBaseImplementation>dynamicCast(series,RadialBaseImplementation.class) != null) || (Caster.<SeriesImplementation,PolarBaseImplementation>dynamicCast(series,PolarBaseImplementation.class) != null); } });
		if (Enumerable.any(new TypeInfo(SeriesImplementation.class), seriesList))
		{
			return true;
		}
	
		IEnumerable__1<AxisImplementation> axesList = Enumerable.where(new TypeInfo(AxisImplementation.class), getAxes(), new Func__2<AxisImplementation, Boolean>() { public Boolean invoke(AxisImplementation axis) { return Caster.<AxisImplementation,NumericAngleAxisImplementation>dynamicCast(axis,NumericAngleAxisImplementation.class) != null || Caster.<AxisImplementation,NumericRadiusAxisImplementation>dynamicCast(axis,NumericRadiusAxisImplementation.class) != null || Caster.<AxisImplementation,CategoryAngleAxisImplementation>dynamicCast(axis,CategoryAngleAxisImplementation.class) != null; } });
		if (Enumerable.any(new TypeInfo(AxisImplementation.class), axesList))
		{
			return true;
		}
	
		return false;
	}
	
	@Override
	protected SeriesViewerView createView()
	{
		return new XamDataChartView(this);
	}
	
	/**
	 * The base class handles the new view first; then it is cast to the chart-specific view and
	 * cached, which is what getChartView and the font and brush getters rely on.
	 */
	@Override
	protected void onViewCreated(SeriesViewerView view)
	{
		super.onViewCreated(view);
	
		setChartView((XamDataChartView)view);
	}
	
	public XamDataChartView setChartView(XamDataChartView value)
	{
		_chartView = value;
		return value;
	}
	
	public XamDataChartView getChartView()
	{
		return _chartView;
	}
	private XamDataChartView _chartView;
	
	/**
	 * Axis labels are invalidated and redrawn without animation before the base class refreshes
	 * the rest of the content.
	 */
	@Override
	protected void refreshAllContentAfterTiledZoom()
	{
		for (int i = 0; i < axes.getCount(); i++)
		{
			((AxisImplementation[]) axes.inner)[i].setMustInvalidateLabels(true);
			((AxisImplementation[]) axes.inner)[i].renderAxis(false);
		}
	
		super.refreshAllContentAfterTiledZoom();
	}
	
	public FrameworkElement setPlotAreaBackgroundContent(FrameworkElement value)
	{
		setValue(XamDataChartImplementation.plotAreaBackgroundContentProperty, value);
	
		return value;
	}
	
	public FrameworkElement getPlotAreaBackgroundContent()
	{
		return (FrameworkElement)getValue(XamDataChartImplementation.plotAreaBackgroundContentProperty);
	}
	
	/**
	 * Margins are plain fields defaulting to 0; each setter recomputes the effective viewport and
	 * redraws all axes and series at once, so setting all four margins redraws four times.
	 */
	private double _plotAreaMarginLeft = 0;
	public double setPlotAreaMarginLeft(double value)
	{
	    _plotAreaMarginLeft = value;
	    
	    onPlotAreaMarginsChanged();
		return value;
	}
	
	public double getPlotAreaMarginLeft()
	{
		return _plotAreaMarginLeft;
	}
	
	private double _plotAreaMarginTop = 0;
	public double setPlotAreaMarginTop(double value)
	{
	    _plotAreaMarginTop = value;
	    
	    onPlotAreaMarginsChanged();
		return value;
	}
	
	public double getPlotAreaMarginTop()
	{
		return _plotAreaMarginTop;
	}
	
	private double _plotAreaMarginRight = 0;
	public double setPlotAreaMarginRight(double value)
	{
	    _plotAreaMarginRight = value;
	    
	    onPlotAreaMarginsChanged();
		return value;
	}
	
	public double getPlotAreaMarginRight()
	{
		return _plotAreaMarginRight;
	}
	
	private double _plotAreaMarginBottom = 0;
	public static final String PlotAreaBackgroundContentPropertyName = "PlotAreaBackgroundContent";
	
	public double setPlotAreaMarginBottom(double value)
	{
	    _plotAreaMarginBottom = value;
	    
	    onPlotAreaMarginsChanged();
		return value;
	}
	
	public double getPlotAreaMarginBottom()
	{
		return _plotAreaMarginBottom;
	}
	
	@Override
	protected Rect computeEffectiveViewport(Rect viewportRect)
	{
	    super.computeEffectiveViewport(viewportRect);
	
	    if (viewportRect.getIsEmpty())
	        return Rect.getEmpty();
	
	    // With all four margins at zero, the effective viewport is empty, and
	    // getSafeViewportForInitialZoom then falls back to the full viewport.
	    if (getPlotAreaMarginLeft() == 0 &&
	        getPlotAreaMarginTop() == 0 &&
	        getPlotAreaMarginRight() == 0 &&
	        getPlotAreaMarginBottom() == 0)
	        return Rect.getEmpty();
	
	    // Margins that use up the full width or height give an empty rect instead of one with zero
	    // or negative size; for a width of 400, left 150 plus right 250 equals 400 and returns
	    // empty.
	    if (getPlotAreaMarginLeft() + getPlotAreaMarginRight() >= viewportRect._width ||
	        getPlotAreaMarginTop() + getPlotAreaMarginBottom() >= viewportRect._height)
	        return Rect.getEmpty();
	
	    // For a viewport at (0, 0) of size 400 by 300 with margins left 10, top 20, right 30 and
	    // bottom 40, the result is (10, 20) of size 360 by 240.
	    Rect viewportWithMargins = new Rect(viewportRect._left + getPlotAreaMarginLeft(),
	        viewportRect._top + getPlotAreaMarginTop(),
	        viewportRect._width - getPlotAreaMarginLeft() - getPlotAreaMarginRight(),
	        viewportRect._height - getPlotAreaMarginTop() - getPlotAreaMarginBottom());
	
	    return viewportWithMargins;
	}
	
	/**
	 * Picks the rect to use for the first zoom. An empty rect on either side gives the full
	 * viewport; the margin rect is used only when it lies wholly inside the viewport.
	 */
	@Override
	public Rect getSafeViewportForInitialZoom()
	{
	    Rect viewport = getViewportRect();
	    getWindowRect();
	    Rect viewportWithMargins = this.getEffectiveViewport();
	
	    // When the effective rect contains the viewport or merely overlaps it, the full viewport
	    // is returned.
	    if (viewportWithMargins.getIsEmpty() || viewport.getIsEmpty())
	        return viewport;
	    else if (viewportWithMargins.containsRect(viewport))
	        return viewport;
	    else if (viewport.containsRect(viewportWithMargins))
	        return viewportWithMargins;
	    else
	        return viewport; // the rects only overlap, fall back to the full viewport
	}
	
	public static DependencyProperty plotAreaBackgroundContentProperty = DependencyProperty.register("PlotAreaBackgroundContent", FrameworkElement.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation) sender).raisePropertyChanged("PlotAreaBackgroundContent", e.getOldValue(), e.getNewValue()); } }));
	
	/**
	 * Axes are exported before series, in collection order; then the name, the device DIP scaling
	 * ratio, the title data and finally the view's own chart data are added to the same object.
	 */
	public ChartVisualData exportVisualData()
	{
		ChartVisualData cvd = new ChartVisualData();
	
		for (int i = 0; i < getAxes().getCount(); i++)
		{
			AxisImplementation currentAxis = ((AxisImplementation[]) getAxes().inner)[i];
			AxisVisualData avd = currentAxis.exportVisualData();
			cvd.getAxes().add(avd);
		}
	
		for (int i = 0; i < getSeries().getCount(); i++)
		{
			SeriesImplementation currentSeries = ((SeriesImplementation[]) getSeries().inner)[i];
			SeriesVisualData svd = currentSeries.exportVisualData();
			cvd.getSeries().add(svd);
		}
		
		cvd.setName(getName());
		cvd.setDipScalingRatio(DeviceUtils.getDIPScalingRatio());
	
		exportTitleData(cvd);
		
		getView().exportChartData(cvd);
	
		return cvd;
	}
	
	/**
	 * The exported data is scaled to the viewport first and then converted from device pixels with
	 * default options, before it is serialized to text.
	 */
	public String exportSerializedVisualData()
	{
		ChartVisualData cvd = exportVisualData();
	
		cvd.scaleByViewport();
	
		cvd.scaleFromDevicePixels(new VisualDataPixelScalingOptions());
	
		return cvd.serialize();
	}
	
	
	/**
	 * Each axis's extent is pinned during a tiled zoom so that label panels do not resize while
	 * tiles are drawn.
	 */
	@Override
	protected void prepareAxesForTiledZoom()
	{
		super.prepareAxesForTiledZoom();
	
		for (int i = 0; i < getAxes().getCount(); i++)
		{
			AxisImplementation currentAxis = ((AxisImplementation[]) getAxes().inner)[i];
	
			// 50 is used when the label panel has no measured extent yet, which it reports as NaN.
			double extent = 50.0;
			if (!Double.isNaN(currentAxis.getLabelPanel().getExtent()))
			{
				extent = currentAxis.getLabelPanel().getExtent();
			}
			currentAxis.setExtentOverride(extent);
		}
	}
	
	@Override
	protected void releaseAxesFromTiledZoom()
	{
		super.releaseAxesFromTiledZoom();
	
		for (int i = 0; i < getAxes().getCount(); i++)
		{
			AxisImplementation currentAxis = ((AxisImplementation[]) getAxes().inner)[i];
			// NaN clears the pinned extent; labels are then invalidated and each axis is redrawn
			// without animation so it can measure itself again.
			currentAxis.setExtentOverride(Double.NaN);
			currentAxis.setMustInvalidateLabels(true);
			currentAxis.renderAxis(false);
		}
	}
	
	/**
	 * Asks every series for its axis that matches the given one and collects each non-null answer
	 * in series order; an axis returned by several series appears once for each of them.
	 */
	public List__1<AxisImplementation> findMatchingAxes(AxisImplementation axis)
	{
		List__1<AxisImplementation> list = new List__1<AxisImplementation>(new TypeInfo(AxisImplementation.class));
	
		for (IEnumerator__1<SeriesImplementation> ei = getSeries().getEnumerator(); ei.moveNext();)
		{
			AxisImplementation m = ei.getCurrent().getMatchingAxis(axis);
	
			if (m != null)
			{
				list.add(m);
			}
		}
	
		return list;
	}
}
