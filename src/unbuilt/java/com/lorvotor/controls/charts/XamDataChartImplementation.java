/*
 * Chart viewer that owns an axis collection beside its inherited series and keeps each axis wired
 * to the chart, its view, the sync link and range-change notification as axes are added, removed
 * or reset. Dependency properties hold requested window scale, zoomability, zoombar visibility,
 * grid mode, palette brush collections and default axis strokes. Each property's change callback
 * raises a property change that propertyUpdatedOverride turns into work on the view and the axes.
 * Range changes on any axis go through axis_RangeChanged, which raises the chart-level event,
 * refreshes the affected axes and re-renders the series bound to them. The view is built by
 * createView and cached in onViewCreated, so font and brush queries that go through getChartView
 * need the view to exist first.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.controls.SeriesViewerView;
import com.lorvotor.controls.charts.visualdata.AxisVisualData;
import com.lorvotor.controls.charts.visualdata.ChartVisualData;
import com.lorvotor.controls.charts.visualdata.SeriesVisualData;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;

/**
 * XamDataChart, though viewer, is the parent for all series and axes, and displays them in a view.
 * 
 */
public class XamDataChartImplementation extends com.lorvotor.controls.SeriesViewerImplementation
{
	/**
	 * Subscribes to the axis collection's change and reset events; the axes field is initialized
	 * at its declaration, so it already exists when this constructor body runs.
	 */
	public XamDataChartImplementation()
	{
		setDefaultStyleKey(XamDataChartImplementation.class);
		// Delegate.combine keeps any handler already on the collection and appends this one, so
		// existing subscribers are not displaced.
		this.getAxes().setCollectionChanged((NotifyCollectionChangedEventHandler)Delegate.combine(this.getAxes().getCollectionChanged(), new NotifyCollectionChangedEventHandler() { public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { XamDataChartImplementation.this.axes_CollectionChanged(sender, e); } }));
		// The reset handler walks getAxes to detach every axis, so it depends on the collection
		// still holding its items when this event is raised.
		this.getAxes().setCollectionResetting((EventHandler__1)Delegate.combine(this.getAxes().getCollectionResetting(), new EventHandler__1<EventArgs>() { public void invoke(Object sender, EventArgs e) { XamDataChartImplementation.this.axes_CollectionResetting(sender, e); } }));
	}

	/**
	 * Runs the base handling first, then dispatches on the property name; several cases fan the
	 * change out to every axis in the collection.
	 */
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// With no property name there is nothing to dispatch on, but the base class has already
		// seen the update.
		if (propertyName == null)
		{
			return;
		}

		switch (propertyName) 
		{
			// A requested horizontal scale is copied straight into the actual scale, and that
			// setter raises an ActualWindowScaleHorizontal change, which the shared case below
			// handles when it comes back through here.
			case "WindowScaleHorizontal":
				
				setActualWindowScaleHorizontal(getWindowScaleHorizontal());
				break; 
			case "WindowScaleVertical":
				
				setActualWindowScaleVertical(getWindowScaleVertical());
				break; 
			// Both actual scales are passed to updateWindowRect together, so changing either one
			// recomputes the window rect from the current pair.
			case "ActualWindowScaleHorizontal":
			case "ActualWindowScaleVertical":
				// While SuspendWindowRect is set, the actual scales are still stored and
				// announced, but the window rect is left as it is.
				if (!getSuspendWindowRect())
				{
					updateWindowRect(this.fetchActualWindowScaleHorizontal(), this.fetchActualWindowScaleVertical());
				}
				break; 
			// The cast holds because createView only ever produces a XamDataChartView; grid lines
			// are drawn by the axes, so each one re-renders after the view updates.
			case "GridMode":
				
				((XamDataChartView)getView()).updateGridMode(newValue);
				
				// force all axes to repaint their gridlines
				for (com.lorvotor.system.collections.generic.IEnumerator__1<AxisImplementation> enumerator = this.getAxes().getEnumerator(); enumerator.moveNext();)
				{
					AxisImplementation axis = enumerator.getCurrent();
					axis.renderAxis();
				}
				break; 
			case "HorizontalZoomable":
			case "VerticalZoomable":
				
// Zoomability only changes the visibility of the overview plus detail pane's control panel here;
// zoom checks read the properties directly through isZoomingHorizontallyEnabled and
// isZoomingVerticallyEnabled.
updateOverviewPlusDetailPaneControlPanelVisibility();
				break; 
			case "AlignsGridLinesToPixels":
				// Axes are re-rendered only when the old and new values are not the same object;
				// when they are, the loop is skipped.
				if (oldValue != newValue)
					for (com.lorvotor.system.collections.generic.IEnumerator__1<AxisImplementation> enumerator = this.getAxes().getEnumerator(); enumerator.moveNext();)
				{
						AxisImplementation axis = enumerator.getCurrent();
						axis.renderAxis();
				}
				break; 
			case "DefaultAxisStroke":
			case "DefaultAxisMajorStroke":
			case "DefaultAxisMinorStroke":
				// A change to any of the three default strokes makes each axis recompute its
				// actual brushes instead of doing a full re-render.
				for (com.lorvotor.system.collections.generic.IEnumerator__1<AxisImplementation> enumerator = this.getAxes().getEnumerator(); enumerator.moveNext();)
				{
					AxisImplementation axis = enumerator.getCurrent();
					axis.updateActualBrushes();
				}
				break; 
		}
	}

	//region IsSquare
	public static final String IsSquarePropertyName = "IsSquare";

	/**
	 * Stores the value in the IsSquare dependency property, which defaults to false, and returns
	 * the argument, not a re-read of the stored value.
	 */
	public boolean setIsSquare(boolean value)
	{
		this.setValue(XamDataChartImplementation.isSquareProperty, value);
		return value;
	}

	public boolean getIsSquare()
	{
		// Unboxes the stored Boolean; the registered default of false means the cast has a value
		// to unbox before any set.
		return (boolean)this.getValue(XamDataChartImplementation.isSquareProperty);
	}

	/**
	 * Identifies the IsSquare dependency property.
	 */
	public static DependencyProperty isSquareProperty = DependencyProperty.register("IsSquare", Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("IsSquare", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	@Override
	public double fetchActualWindowScaleHorizontal()
	{
		// Reads the plain field rather than a dependency property; propertyUpdatedOverride uses
		// this pair when it recomputes the window rect.
		return this.getActualWindowScaleHorizontal();
	}

	@Override
	public double fetchActualWindowScaleVertical()
	{
		// Vertical counterpart of fetchActualWindowScaleHorizontal, likewise backed by a plain
		// field.
		return this.getActualWindowScaleVertical();
	}

	//region WindowScaleHorizontal
	public static final String WindowScaleHorizontalPropertyName = "WindowScaleHorizontal";

	@Override
	protected void updateAcutalWindowProperties()
	{
		// The base call must come first so that getActualWindowRect already reflects the new
		// window when it is read below.
		super.updateAcutalWindowProperties();
		// The rect's width and height become the actual scales; for example, a rect 0.25 wide and
		// 1 high gives a horizontal scale of 0.25 and a vertical scale of 1. Each setter raises
		// its own change.
		setActualWindowScaleHorizontal(getActualWindowRect()._width);
		setActualWindowScaleVertical(getActualWindowRect()._height);
	}

	public double setWindowScaleHorizontal(double value)
	{
		// The registered default is NaN, so until this is called the requested scale is unset;
		// propertyUpdatedOverride mirrors each new value into the actual horizontal scale.
		this.setValue(XamDataChartImplementation.windowScaleHorizontalProperty, value);
		return value;
	}

	public double getWindowScaleHorizontal()
	{
		return (double)this.getValue(XamDataChartImplementation.windowScaleHorizontalProperty);
	}

	/**
	 * Identifies the WindowScaleHorizontal dependency property.
	 */
	public static DependencyProperty windowScaleHorizontalProperty = DependencyProperty.register("WindowScaleHorizontal", Double.class, XamDataChartImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("WindowScaleHorizontal", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region WindowScaleVertical
	public static final String WindowScaleVerticalPropertyName = "WindowScaleVertical";

	public double setWindowScaleVertical(double value)
	{
		// Also defaults to NaN; each new value is mirrored into the actual vertical scale by
		// propertyUpdatedOverride.
		this.setValue(XamDataChartImplementation.windowScaleVerticalProperty, value);
		return value;
	}

	public double getWindowScaleVertical()
	{
		return (double)this.getValue(XamDataChartImplementation.windowScaleVerticalProperty);
	}

	/**
	 * Identifies the WindowScaleVertical dependency property.
	 */
	public static DependencyProperty windowScaleVerticalProperty = DependencyProperty.register("WindowScaleVertical", Double.class, XamDataChartImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("WindowScaleVertical", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region ActualWindowScaleHorizontal
	private double _actualWindowScaleHorizontal = 1.0;

	public static final String ActualWindowScaleHorizontalPropertyName = "ActualWindowScaleHorizontal";

	/**
	 * Backed by a field that starts at 1.0. It raises the change with old and new values on every
	 * call, even when the value is unchanged.
	 */
	protected double setActualWindowScaleHorizontal(double value)
	{
		double oldValue = this._actualWindowScaleHorizontal;
		this._actualWindowScaleHorizontal = value;
		this.raisePropertyChanged("ActualWindowScaleHorizontal", oldValue, this._actualWindowScaleHorizontal);
		return value;
	}

	public double getActualWindowScaleHorizontal()
	{
		return this._actualWindowScaleHorizontal;
	}
	//endregion

	//region ActualWindowScaleVertical
	private double _actualWindowScaleVertical = 1.0;

	public static final String ActualWindowScaleVerticalPropertyName = "ActualWindowScaleVertical";

	/**
	 * Same contract as the horizontal setter: the field starts at 1.0 and the change is raised
	 * with old and new values on every call.
	 */
	protected double setActualWindowScaleVertical(double value)
	{
		double oldValue = this._actualWindowScaleVertical;
		this._actualWindowScaleVertical = value;
		this.raisePropertyChanged("ActualWindowScaleVertical", oldValue, this._actualWindowScaleVertical);
		return value;
	}

	public double getActualWindowScaleVertical()
	{
		return this._actualWindowScaleVertical;
	}
	//endregion

	@Override
	public boolean isZoomingHorizontallyEnabled()
	{
		// Zooming in each direction is governed only by the matching Zoomable property, which is
		// false by default.
		return getHorizontalZoomable();
	}

	@Override
	public boolean isZoomingVerticallyEnabled()
	{
		return getVerticalZoomable();
	}

	//region HorizontalZoomable
	public static final String HorizontalZoomablePropertyName = "HorizontalZoomable";

	public boolean setHorizontalZoomable(boolean value)
	{
		// Changing this raises HorizontalZoomable, which propertyUpdatedOverride answers by
		// updating the control panel's visibility.
		this.setValue(XamDataChartImplementation.horizontalZoomableProperty, value);
		return value;
	}

	public boolean getHorizontalZoomable()
	{
		return (boolean)this.getValue(XamDataChartImplementation.horizontalZoomableProperty);
	}

	/**
	 * Identifies the HorizontalZoomable dependency property.
	 */
	public static DependencyProperty horizontalZoomableProperty = DependencyProperty.register("HorizontalZoomable", Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("HorizontalZoomable", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region VerticalZoomable
	public static final String VerticalZoomablePropertyName = "VerticalZoomable";

	public boolean setVerticalZoomable(boolean value)
	{
		this.setValue(XamDataChartImplementation.verticalZoomableProperty, value);
		return value;
	}

	public boolean getVerticalZoomable()
	{
		return (boolean)this.getValue(XamDataChartImplementation.verticalZoomableProperty);
	}

	/**
	 * Identifies the VerticalZoomable dependency property.
	 */
	public static DependencyProperty verticalZoomableProperty = DependencyProperty.register("VerticalZoomable", Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("VerticalZoomable", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region HorizontalZoombarVisibility
	public static final String HorizontalZoombarVisibilityPropertyName = "HorizontalZoombarVisibility";

	public Visibility setHorizontalZoombarVisibility(Visibility value)
	{
		// Zoombar visibility defaults to COLLAPSED and is only stored and announced through its
		// change callback.
		this.setValue(XamDataChartImplementation.horizontalZoombarVisibilityProperty, value);
		return value;
	}

	public Visibility getHorizontalZoombarVisibility()
	{
		return (Visibility)this.getValue(XamDataChartImplementation.horizontalZoombarVisibilityProperty);
	}

	/**
	 * Identifies the HorizontalZoombarVisibility dependency property.
	 */
	public static DependencyProperty horizontalZoombarVisibilityProperty = DependencyProperty.register("HorizontalZoombarVisibility", Visibility.class, XamDataChartImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("HorizontalZoombarVisibility", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region VerticalZoombarVisibility
	public static final String VerticalZoombarVisibilityPropertyName = "VerticalZoombarVisibility";

	public Visibility setVerticalZoombarVisibility(Visibility value)
	{
		this.setValue(XamDataChartImplementation.verticalZoombarVisibilityProperty, value);
		return value;
	}

	public Visibility getVerticalZoombarVisibility()
	{
		return (Visibility)this.getValue(XamDataChartImplementation.verticalZoombarVisibilityProperty);
	}

	/**
	 * Identifies the VerticalZoombarVisibility dependency property.
	 */
	public static DependencyProperty verticalZoombarVisibilityProperty = DependencyProperty.register("VerticalZoombarVisibility", Visibility.class, XamDataChartImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("VerticalZoombarVisibility", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region GridMode
	public static final String GridModePropertyName = "GridMode";

	public GridMode setGridMode(GridMode value)
	{
		// GridMode defaults to BEHINDSERIES; the z-index getters below and the view's
		// updateGridMode both depend on it.
		this.setValue(XamDataChartImplementation.gridModeProperty, value);
		return value;
	}

	public GridMode getGridMode()
	{
		return (GridMode)this.getValue(XamDataChartImplementation.gridModeProperty);
	}

	/**
	 * Identifies the GridMode dependency property.
	 */
	public static DependencyProperty gridModeProperty = DependencyProperty.register("GridMode", GridMode.class, XamDataChartImplementation.class, new PropertyMetadata(GridMode.BEHINDSERIES, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("GridMode", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region AlignsGridLinesToPixels
	public boolean setAlignsGridLinesToPixels(boolean value)
	{
		// Changing this re-renders every axis, but only when the old and new values differ.
		this.setValue(XamDataChartImplementation.alignsGridLinesToPixelsProperty, value);
		return value;
	}

	public boolean getAlignsGridLinesToPixels()
	{
		return (boolean)this.getValue(XamDataChartImplementation.alignsGridLinesToPixelsProperty);
	}

	/**
	 * Identifies the AlignsGridLinesToPixels dependency property.
	 */
	public static DependencyProperty alignsGridLinesToPixelsProperty = DependencyProperty.register("AlignsGridLinesToPixels", Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("AlignsGridLinesToPixels", e.getOldValue(), e.getNewValue()); } }));
	public static final String AlignsGridLinesToPixelsPropertyName = "AlignsGridLinesToPixels";
	//endregion

	//region Brushes
	public static final String BrushesPropertyName = "Brushes";

	public BrushCollection setBrushes(BrushCollection value)
	{
		// Brushes defaults to null; getBrushByIndex then returns null rather than failing.
		this.setValue(XamDataChartImplementation.brushesProperty, value);
		return value;
	}

	public BrushCollection getBrushes()
	{
		return (BrushCollection)this.getValue(XamDataChartImplementation.brushesProperty);
	}

	/**
	 * Identifies the Brushes dependency property.
	 */
	public static DependencyProperty brushesProperty = DependencyProperty.register("Brushes", BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("Brushes", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region MarkerBrushes
	public static final String MarkerBrushesPropertyName = "MarkerBrushes";

	public BrushCollection setMarkerBrushes(BrushCollection value)
	{
		// Marker fills come from this collection by index; a null or empty collection yields null
		// brushes.
		this.setValue(XamDataChartImplementation.markerBrushesProperty, value);
		return value;
	}

	public BrushCollection getMarkerBrushes()
	{
		return (BrushCollection)this.getValue(XamDataChartImplementation.markerBrushesProperty);
	}

	/**
	 * Identifies the MarkerBrushes dependency property.
	 */
	public static DependencyProperty markerBrushesProperty = DependencyProperty.register("MarkerBrushes", BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("MarkerBrushes", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region Outlines
	public static final String OutlinesPropertyName = "Outlines";

	public BrushCollection setOutlines(BrushCollection value)
	{
		// Series outlines come from this collection by index; like the other palettes it defaults
		// to null.
		this.setValue(XamDataChartImplementation.outlinesProperty, value);
		return value;
	}

	public BrushCollection getOutlines()
	{
		return (BrushCollection)this.getValue(XamDataChartImplementation.outlinesProperty);
	}

	/**
	 * Identifies the Outlines dependency property.
	 */
	public static DependencyProperty outlinesProperty = DependencyProperty.register("Outlines", BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("Outlines", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region MarkerOutlines
	public static final String MarkerOutlinesPropertyName = "MarkerOutlines";

	public BrushCollection setMarkerOutlines(BrushCollection value)
	{
		// Marker outlines come from this collection by index; like the other palettes it defaults
		// to null.
		this.setValue(XamDataChartImplementation.markerOutlinesProperty, value);
		return value;
	}

	public BrushCollection getMarkerOutlines()
	{
		return (BrushCollection)this.getValue(XamDataChartImplementation.markerOutlinesProperty);
	}

	/**
	 * Identifies the MarkerOutlines dependency property.
	 */
	public static DependencyProperty markerOutlinesProperty = DependencyProperty.register("MarkerOutlines", BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("MarkerOutlines", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region DefaultAxisStroke
	public static final String DefaultAxisStrokePropertyName = "DefaultAxisStroke";

	public Brush setDefaultAxisStroke(Brush value)
	{
		// Defaults to null; a change makes every axis recompute its actual brushes.
		this.setValue(XamDataChartImplementation.defaultAxisStrokeProperty, value);
		return value;
	}

	public Brush getDefaultAxisStroke()
	{
		return (Brush)this.getValue(XamDataChartImplementation.defaultAxisStrokeProperty);
	}

	/**
	 * Identifies the DefaultAxisStroke dependency property.
	 */
	public static DependencyProperty defaultAxisStrokeProperty = DependencyProperty.register("DefaultAxisStroke", Brush.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("DefaultAxisStroke", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region DefaultAxisMajorStroke
	public static final String DefaultAxisMajorStrokePropertyName = "DefaultAxisMajorStroke";

	public Brush setDefaultAxisMajorStroke(Brush value)
	{
		// Defaults to null; a change makes every axis recompute its actual brushes.
		this.setValue(XamDataChartImplementation.defaultAxisMajorStrokeProperty, value);
		return value;
	}

	public Brush getDefaultAxisMajorStroke()
	{
		return (Brush)this.getValue(XamDataChartImplementation.defaultAxisMajorStrokeProperty);
	}

	/**
	 * Identifies the DefaultAxisMajorStroke dependency property.
	 */
	public static DependencyProperty defaultAxisMajorStrokeProperty = DependencyProperty.register("DefaultAxisMajorStroke", Brush.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("DefaultAxisMajorStroke", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	//region DefaultAxisMinorStroke
	public static final String DefaultAxisMinorStrokePropertyName = "DefaultAxisMinorStroke";

	public Brush setDefaultAxisMinorStroke(Brush value)
	{
		// Defaults to null; a change makes every axis recompute its actual brushes.
		this.setValue(XamDataChartImplementation.defaultAxisMinorStrokeProperty, value);
		return value;
	}

	public Brush getDefaultAxisMinorStroke()
	{
		return (Brush)this.getValue(XamDataChartImplementation.defaultAxisMinorStrokeProperty);
	}

	/**
	 * Identifies the DefaultAxisMinorStroke dependency property.
	 */
	public static DependencyProperty defaultAxisMinorStrokeProperty = DependencyProperty.register("DefaultAxisMinorStroke", Brush.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("DefaultAxisMinorStroke", e.getOldValue(), e.getNewValue()); } }));

/**
 * Returns the one collection created with this object; no setter is shown, so subscriptions made
 * in the constructor stay attached to it.
 */
public AxisCollection getAxes()
{
 return axes;
}

	/**
	 * Initialized at its declaration so the constructor can subscribe to it; until this
	 * initializer has run the field is null.
	 */
	private AxisCollection axes = new AxisCollection();
	// One handler instance, so the one removed from an axis is the one that was added to it.
	private final AxisRangeChangedEventHandler _axisRangeChangedHandler = new AxisRangeChangedEventHandler() { public void invoke(Object sender, AxisRangeChangedEventArgs e) { XamDataChartImplementation.this.axis_RangeChanged(sender, e); } };

	/**
	 * Removals are processed before additions, so when an axis is replaced the old one is fully
	 * detached before the new one is wired in.
	 */
	private void axes_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		if (e.getOldItems() != null)
		{
			for (IEnumerator oldEnum = e.getOldItems().getEnumeratorObject(); oldEnum.moveNext(); )
			{
				AxisImplementation axis = (AxisImplementation)oldEnum.getCurrentObject();
				if (axis != null)
				{
					// Detaching clears the axis's items source provider and viewer, drops its data
					// source, and removes it and its label panel from the view, undoing each step
					// of the attach below.
					axis.setFastItemsSourceProvider(null);
					axis.setSeriesViewer(null);
					removeDataSource(axis);
					this.getView().removeAxis(axis);
					// Removes the single shared handler instance, which matches the one combined
					// in when the axis was attached.
					axis.setRangeChanged((AxisRangeChangedEventHandler)Delegate.remove(axis.getRangeChanged(), _axisRangeChangedHandler));
					this.getView().removeLabelPanel(axis);
					if (axis.getSeries() != null)
					{

						// re-render the series that used the removed axis
						for (com.lorvotor.system.collections.generic.IEnumerator__1<SeriesImplementation> seriesEnum = axis.directSeries().getEnumerator(); seriesEnum.moveNext();)
						{
							SeriesImplementation series = seriesEnum.getCurrent();
							// Series that used the removed axis are redrawn without animation so
							// they stop reflecting it.
							series.renderSeries(false);
						}
					}
				}
			}
			// When a removal leaves the chart with no axes, the zoom is reset; a change that only
			// adds axes never reaches this check.
			if (this.getAxes().getCount() == 0)
			{
				this.resetZoom();
			}
		}

		if (e.getNewItems() != null)
		{
			for (IEnumerator newEnum = e.getNewItems().getEnumeratorObject(); newEnum.moveNext(); )
			{
				AxisImplementation newAxis = (AxisImplementation)newEnum.getCurrentObject();
				if (newAxis != null)
				{
					// The data source is updated before the sync link provider and viewer are
					// assigned, then the axis joins the view and gets its label panel.
					updateDataSourceFor(newAxis);
					newAxis.setFastItemsSourceProvider(getActualSyncLink());
					newAxis.setSeriesViewer(this);
					this.getView().attachAxis(newAxis);
					// Combining keeps any range handlers the axis already has, and reusing the
					// shared instance is what lets the removal above find it.
					newAxis.setRangeChanged((AxisRangeChangedEventHandler)Delegate.combine(newAxis.getRangeChanged(), _axisRangeChangedHandler));
					this.getView().addLabelPanel(newAxis);
				}
			}
		}

		// Runs for every collection change, whether items were added, removed or both.
		this.notifyThumbnailAppearanceChanged();
	}

	/**
	 * Gathers every series that may depend on an axis, detaches all current axes, then redraws
	 * each gathered series once.
	 */
	private void axes_CollectionResetting(Object sender, EventArgs e)
	{
		// we will eventually re-render all series
		List__1<SeriesImplementation> seriesList = new List__1(new TypeInfo(SeriesImplementation.class));
		for (com.lorvotor.system.collections.generic.IEnumerator__1<AxisImplementation> enumerator = this.getAxes().getEnumerator(); enumerator.moveNext();)
		{
			AxisImplementation axis = enumerator.getCurrent();
			if (axis.getSeries() != null)
			{

				// collect the series that used this axis
				for (com.lorvotor.system.collections.generic.IEnumerator__1<SeriesImplementation> seriesEnum = axis.directSeries().getEnumerator(); seriesEnum.moveNext();)
				{
					SeriesImplementation series = seriesEnum.getCurrent();

					// concatenate all lists together without duplication
					if (!seriesList.contains(series))
					{
						seriesList.add(series);
					}
				}
			}
			// Same detach steps as for a removed item in axes_CollectionChanged, applied to every
			// axis still in the collection.
			axis.setFastItemsSourceProvider(null);
			axis.setSeriesViewer(null);
			removeDataSource(axis);
			this.getView().removeAxis(axis);
			axis.setRangeChanged((AxisRangeChangedEventHandler)Delegate.remove(axis.getRangeChanged(), _axisRangeChangedHandler));
			this.getView().removeLabelPanel(axis);
			// Runs once per axis, so with an empty collection the zoom is not reset by this
			// handler.
			this.resetZoom();
		}

		// Viewer series are added too, so series bound to no axis are redrawn as well.
		for (com.lorvotor.system.collections.generic.IEnumerator__1<SeriesImplementation> enumerator = this.getSeries().getEnumerator(); enumerator.moveNext();)
		{
			SeriesImplementation series = enumerator.getCurrent();

			// concatenate all lists together without duplication
			if (!seriesList.contains(series))
			{
				seriesList.add(series);
			}
		}
		for (com.lorvotor.system.collections.generic.IEnumerator__1<SeriesImplementation> enumerator = seriesList.getEnumerator(); enumerator.moveNext();)
		{
			SeriesImplementation series = enumerator.getCurrent();

			// force a repaint of the series
			series.renderSeries(false);
		}
	}

	/**
	 * A single public handler slot; the setter replaces whatever is there, so adding a second
	 * listener takes Delegate.combine by the caller.
	 */
	public DataChartAxisRangeChangedEventHandler axisRangeChanged = null;
	public void setAxisRangeChanged(DataChartAxisRangeChangedEventHandler handler)
	{
		this.axisRangeChanged = handler;
	}
	public DataChartAxisRangeChangedEventHandler getAxisRangeChanged()
	{
		return this.axisRangeChanged;
	}

	/// <summary>
	/// Handles the scenario where the range of an axis has changed.
	/// </summary>
	private void axis_RangeChanged(Object sender, AxisRangeChangedEventArgs args)
	{
		// The null check covers senders that are not axes, which return before anything is
		// notified or redrawn.
		AxisImplementation targetAxis = (AxisImplementation)com.lorvotor.Caster.<AxisImplementation>dynamicCast(sender, AxisImplementation.class);

		if (targetAxis == null)
		{
			return;
		}
		this.notifyThumbnailAppearanceChanged();

		//region raise AxisRangeChangedEventHandlers

		if (this.getAxisRangeChanged() != null)
		{
			// Listeners receive this chart, the axis, and the old and new minimum and maximum from
			// the axis's own event arguments.
			this.getAxisRangeChanged().invoke(this, new ChartAxisRangeChangedEventArgs(this, targetAxis, args.getOldMinimumValue(), args.getMinimumValue(), args.getOldMaximumValue(), args.getMaximumValue()));
		}
		//endregion
		if (targetAxis.getCrossingAxis() != null)
		{
			// The axis this one crosses is refreshed before the axis itself, because the crossing
			// position may depend on the new range.
			targetAxis.getCrossingAxis().refresh();
		}
		targetAxis.refresh();

		// Animation follows the chart setting, except that changes on category axes always
		// animate.
		boolean animate = this.getAnimateSeriesWhenAxisRangeChanges();
		if (com.lorvotor.Caster.<CategoryAxisBaseImplementation>dynamicCast(targetAxis, CategoryAxisBaseImplementation.class) != null)
		{
			animate = true;
		}
		for (com.lorvotor.system.collections.generic.IEnumerator__1<SeriesImplementation> enumerator = targetAxis.directSeries().getEnumerator(); enumerator.moveNext();)
		{
			SeriesImplementation series = enumerator.getCurrent();
				// Each series on the axis is marked for a thumbnail redraw and then re-rendered
				// with the chosen animation flag.
				series.setThumbnailDirty(true);
				this.notifyThumbnailAppearanceChanged();
			series.renderSeries(animate);
		}

		// notify all series on this viewer
		for (com.lorvotor.system.collections.generic.IEnumerator__1<SeriesImplementation> enumerator = targetAxis.getSeriesViewer().getSeries().getEnumerator(); enumerator.moveNext();)
		{
			SeriesImplementation series = enumerator.getCurrent();
			// Runs for each series on the axis's viewer, which is this chart for any axis attached
			// by axes_CollectionChanged.
			onValueOverlayRangeChanged(targetAxis, animate, series);
		}
		for (com.lorvotor.system.collections.generic.IEnumerator__1<AxisImplementation> enumerator = this.getAxes().getEnumerator(); enumerator.moveNext();)
		{
			AxisImplementation chartAxis = enumerator.getCurrent();
			// Other axes that cross the changed axis are refreshed too; the axis itself is
			// excluded because it was refreshed above.
			if (chartAxis != targetAxis && chartAxis.getCrossingAxis() != null && chartAxis.getCrossingAxis() == targetAxis)
			{
				chartAxis.refresh();
			}
		}
	}

	private static void onValueOverlayRangeChanged(AxisImplementation targetAxis, boolean animate, SeriesImplementation series)
	{
	}

	@Override
	public void updateSyncLink(SyncLink oldLink, SyncLink newLink)
	{
		// After the base class swaps links, every axis is pointed at the current actual sync link
		// and at this viewer.
		super.updateSyncLink(oldLink, newLink);
		// In Java, getAxes can only return null if this override runs before this class's field
		// initializers, for example from the superclass constructor.
		if (this.getAxes() == null)
		{
			return;
		}
		for (com.lorvotor.system.collections.generic.IEnumerator__1<AxisImplementation> enumerator = this.getAxes().getEnumerator(); enumerator.moveNext();)
		{
			AxisImplementation axis = enumerator.getCurrent();
			axis.setFastItemsSourceProvider(this.getActualSyncLink());
			axis.setSeriesViewer(this);
		}
	}

	/**
	 * Determines the Z-Index of the grid in relation to the series.
	 */
	public int getGridZIndex()
	{
		// BEFORESERIES gives the grid 2 and the series 1; every other mode, including the default
		// BEHINDSERIES, gives the grid 1 and the series 2, so the two values always differ.
		return this.getGridMode() == GridMode.BEFORESERIES ? 2 : 1;
	}

	/**
	 * Determines the Z-Index for the series in relation to the grid.
	 */
	public int getSeriesZIndex()
	{
		// The mirror of getGridZIndex, so grid and series never share a z-index.
		return this.getGridMode() == GridMode.BEFORESERIES ? 1 : 2;
	}

	/**
	 * Refreshes the view, then every axis, then every series, so series redraw against axes that
	 * are already styled.
	 */
	public void styleUpdated()
	{
		this.getView().styleUpdated();

		for (com.lorvotor.system.collections.generic.IEnumerator__1<AxisImplementation> enumerator1 = this.getAxes().getEnumerator(); enumerator1.moveNext();)
		{
			AxisImplementation axis = enumerator1.getCurrent();
			// Axes re-render with the false flag, and each series then refreshes its legend item
			// and redraws without animation.
			axis.renderAxis(false);
		}

		for (com.lorvotor.system.collections.generic.IEnumerator__1<SeriesImplementation> enumerator2 = this.getSeries().getEnumerator(); enumerator2.moveNext();)
		{
			SeriesImplementation series = enumerator2.getCurrent();
			series.getView().updateLegendItemVisual();
			series.renderSeries(false);
		}
	}

	@Override
	public Brush getFontBrush()
	{
		// Delegates to the cached chart view, which is set only in onViewCreated.
		return this.getChartView().getFontBrush();
	}

	@Override
	protected void destroyOverride()
	{
		// Copies the axes into a separate list first, because each remove changes the collection
		// being walked and would shift the indices.
		super.destroyOverride();

		List__1<AxisImplementation> toDestroy = new List__1(new TypeInfo(AxisImplementation.class));
		for (int i = 0; i < this.getAxes().getCount(); i++)
		{
			// Reads the collection's backing array directly, bounded by getCount, so only
			// populated slots are copied.
			toDestroy.add(((AxisImplementation[])this.getAxes().inner)[i]);
		}
		for (int j = 0; j < toDestroy.getCount(); j++)
		{
			// Each removal raises the collection change, so the usual detach steps run for every
			// axis.
			this.getAxes().remove(((AxisImplementation[])toDestroy.inner)[j]);
			if (com.lorvotor.Caster.<CategoryAxisBaseImplementation>dynamicCast(((AxisImplementation[])toDestroy.inner)[j], CategoryAxisBaseImplementation.class) != null)
			{
				CategoryAxisBaseImplementation cat = (CategoryAxisBaseImplementation)((AxisImplementation[])toDestroy.inner)[j];
				// Category axes also drop their named data source and items source before the axis
				// context is cleared with provideContext(null, null).
				removeSpecificDataSource(cat.getName(), true);
				cat.setItemsSource(null);
			}
			((AxisImplementation[])toDestroy.inner)[j].provideContext(null, null);
		}
	}

	@Override
	public String getFont()
	{
		// Like getFontBrush, this needs the chart view to have been created and cached.
		return this.getChartView().getFont();
	}

	@Override
	public Brush getAxisLineBrush()
	{
		// The axis line brush comes from the chart view, not from the DefaultAxisStroke property.
		return this.getChartView().getAxisLineBrush();
	}

	@Override
	public boolean shouldAddAutoMargins()
	{
		// This viewer always asks for automatic margins.
		return true;
	}

	/**
	 * Updates the data sources.
	 * 
	 */
	@Override
	protected void updateDataSources()
	{
		// The base class updates series data sources first; axes are updated only when
		// ManageDataSources is enabled.
		super.updateDataSources();
		if (!getManageDataSources())
		{
			return;
		}
		for (com.lorvotor.system.collections.generic.IEnumerator__1<AxisImplementation> enumerator = this.getAxes().getEnumerator(); enumerator.moveNext();)
		{
			AxisImplementation axis = enumerator.getCurrent();
			updateDataSourceFor(axis);
		}
	}

	@Override
	public Brush getBrushByIndex(int index)
	{
		// The public overloads differ only in which palette collection they pass to the shared
		// private lookup.
		return getBrushByIndex(index, getBrushes());
	}

	private Brush getBrushByIndex(int index, BrushCollection brushes)
	{
		// A null or empty palette yields null, which also keeps the modulo below from dividing by
		// zero.
		if (brushes == null || brushes.getCount() <= 0)
		{
			return null;
		}

		// The index wraps around the palette; for example, with 3 brushes index 4 gives 4 % 3 = 1,
		// the second brush. Java's % keeps the sign, so -1 % 3 is -1, and callers are expected to
		// pass non-negative indices.
		return brushes.getItem(index % brushes.getCount());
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

	@Override
	public boolean effectiveIsSquare()
	{
		// An explicit IsSquare wins; otherwise the chart is square when it holds polar or radial
		// content.
		if (this.getIsSquare())
		{
			return true;
		}
		return hasPolarOrRadial();
	}

	/**
	 * Checks the series first and returns as soon as one is radial or polar, then checks the axes
	 * for numeric angle, numeric radius or category angle types.
	 */
	private boolean hasPolarOrRadial()
	{
		//region any series is radial/polar
		IEnumerable__1<SeriesImplementation> polarAndRadial = Enumerable.where(new TypeInfo(SeriesImplementation.class), getSeries(), new Func__2<SeriesImplementation, Boolean>() { public Boolean invoke(SeriesImplementation series) { if (com.lorvotor.Caster.<RadialBaseImplementation>dynamicCast(series, RadialBaseImplementation.class) == null && com.lorvotor.Caster.<PolarBaseImplementation>dynamicCast(series, PolarBaseImplementation.class) == null) {
		return false;
		}
		else
		{
		return true;
		}
		} });
		if (Enumerable.any(new TypeInfo(SeriesImplementation.class), polarAndRadial))
		{
			return true;
		}
		//endregion

		//region any axis is angle/radius
		IEnumerable__1<AxisImplementation> angleAndRadius = Enumerable.where(new TypeInfo(AxisImplementation.class), getAxes(), new Func__2<AxisImplementation, Boolean>() { public Boolean invoke(AxisImplementation axis) { if (com.lorvotor.Caster.<NumericAngleAxisImplementation>dynamicCast(axis, NumericAngleAxisImplementation.class) == null && com.lorvotor.Caster.<NumericRadiusAxisImplementation>dynamicCast(axis, NumericRadiusAxisImplementation.class) == null && com.lorvotor.Caster.<CategoryAngleAxisImplementation>dynamicCast(axis, CategoryAngleAxisImplementation.class) == null) {
		return false;
		}
		else
		{
		return true;
		}
		} });
		// With no series and no axes, both checks find nothing and the result is false.
		if (Enumerable.any(new TypeInfo(AxisImplementation.class), angleAndRadius))
		{
			return true;
		}
		//endregion

		return false;
	}

	@Override
	protected SeriesViewerView createView()
	{
		// Always builds a XamDataChartView, which is what the casts in propertyUpdatedOverride and
		// onViewCreated depend on.
		return new XamDataChartView(this);
	}

	@Override
	protected void onViewCreated(SeriesViewerView view)
	{
		super.onViewCreated(view);
		// Keeps a typed reference so chart-specific view calls can skip the cast; getChartView
		// returns null before this runs.
		setChartView((XamDataChartView)view);
	}

	private XamDataChartView _chartView;
	public XamDataChartView setChartView(XamDataChartView value)
	{
		// Plain field assignment with no change notification, and it returns the argument.
		this._chartView = value;
		return value;
	}

	public XamDataChartView getChartView()
	{
		return this._chartView;
	}

	//region PlotAreaBackgroundContent
	public static final String PlotAreaBackgroundContentPropertyName = "PlotAreaBackgroundContent";

	public FrameworkElement setPlotAreaBackgroundContent(FrameworkElement value)
	{
		// Defaults to null; the value is only stored and announced through its change callback.
		this.setValue(XamDataChartImplementation.plotAreaBackgroundContentProperty, value);
		return value;
	}

	public FrameworkElement getPlotAreaBackgroundContent()
	{
		return (FrameworkElement)this.getValue(XamDataChartImplementation.plotAreaBackgroundContentProperty);
	}

	/**
	 * Identifies the PlotAreaBackgroundContent dependency property.
	 */
	public static DependencyProperty plotAreaBackgroundContentProperty = DependencyProperty.register("PlotAreaBackgroundContent", FrameworkElement.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback () { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) { ((XamDataChartImplementation)Caster.<XamDataChartImplementation>dynamicCast(sender, XamDataChartImplementation.class)).raisePropertyChanged("PlotAreaBackgroundContent", e.getOldValue(), e.getNewValue()); } }));
	//endregion

	public ChartVisualData exportVisualData()
	{
		// Axes are exported in collection order, then series, then the name, title data and the
		// view's own chart data.
		ChartVisualData cvd = new ChartVisualData();

		for (int i = 0; i < this.getAxes().getCount(); i++)
		{
			// Reads the backing array bounded by getCount, so each axis in the collection
			// contributes exactly one entry.
			AxisVisualData avd = ((AxisImplementation[])this.getAxes().inner)[i].exportVisualData();
			cvd.getAxes().add(avd);
		}

		for (int i = 0; i < this.getSeries().getCount(); i++)
		{
			SeriesVisualData svd = ((SeriesImplementation[])this.getSeries().inner)[i].exportVisualData();
			cvd.getSeries().add(svd);
		}
		cvd.setName(this.getName());
		this.exportTitleData(cvd);
		this.getView().exportChartData(cvd);
		return cvd;
	}

	//region Internal
	public static int findSeriesIndex(SeriesImplementation series)
	{
		// Returns -1 for a series not attached to a viewer, for one that does not use indices, and
		// when getAllSeries yields nothing.
		if (series.getSeriesViewer() == null)
		{
			// it isn't attached to a viewer
			return -1;
		}

		if (!series.getIsIndexed())
		{
			// it doesn't use indices
			return -1;
		}

		//region find the index of the new series
		IEnumerable__1<SeriesImplementation> allSeries = XamDataChartView.getAllSeries(series);
		if (Enumerable.count(new TypeInfo(SeriesImplementation.class), allSeries) == 0)
		{
			return -1;
		}
		
		// The index is one more than the highest existing index, so gaps are not reused; for
		// example, existing indices 0, 2 and 5 give 6.
		int index = 1 + Enumerable.max(new TypeInfo(SeriesImplementation.class), allSeries, new Func__2<SeriesImplementation, Integer>() { public Integer invoke(SeriesImplementation s) { return s.getIndex(); } });
		return index;
		//endregion
	}
	//endregion

	//region Constants
	public static double decimalMinimumValueAsDouble = -1.7976931348623157e308D;
	/**
	 * The minimum above is the negation of this value, so the pair spans the whole finite double
	 * range.
	 */
	public static double decimalMaximumValueAsDouble = Double.MAX_VALUE;
	//endregion
}
