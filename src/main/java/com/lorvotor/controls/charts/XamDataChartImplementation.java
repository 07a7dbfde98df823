/*
 * Implements a data chart as a series viewer that owns a collection of axes and a set of
 * chart-level dependency properties. It keeps those axes wired to itself, its view, its data
 * sources and its range-changed handler. Property values live in the dependency-property store,
 * and each registered change is raised through raisePropertyChanged, which propertyUpdatedOverride
 * turns into window-rect updates, grid re-layout or axis brush refreshes. Axis collection changes
 * attach or detach axes and re-render the affected series. Axis range changes fan out to crossing
 * axes, attached series and the external axisRangeChanged handler. Tiled zoom, style updates,
 * teardown and visual-data export each walk the axes and series in a set order.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.BrushCollection;
import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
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
 * Adds axis ownership, square-plot detection, brush palettes and zoom-window scaling on top of
 * SeriesViewerImplementation; most state is held in the dependency properties registered below.
 */
public class XamDataChartImplementation extends SeriesViewerImplementation {
    /**
     * These bounds are the full finite double range, from -Double.MAX_VALUE to Double.MAX_VALUE.
     * They are public and static, so any code that reads them shares the same values.
     */
    public static double decimalMinimumValueAsDouble = -Double.MAX_VALUE;
    public static double decimalMaximumValueAsDouble = Double.MAX_VALUE;
	
	
    /**
      Identifies the IsSquare dependency property
     */
    public final static String IsSquarePropertyName = "IsSquare";
    /**
     * Identifies the IsSquare dependency property.
     */
    public static DependencyProperty isSquareProperty;
    /**
     * Identifies the WindowScaleHorizontal dependency property.
     */
    public final static String WindowScaleHorizontalPropertyName = "WindowScaleHorizontal";
    public static DependencyProperty windowScaleHorizontalProperty;
    /**
     * Identifies the WindowScaleVertical dependency property.
     */
    public final static String WindowScaleVerticalPropertyName = "WindowScaleVertical";
    public static DependencyProperty windowScaleVerticalProperty;
    /**
     * Identifies the ActualWindowScaleHorizontal dependency property.
     */
    public final static String ActualWindowScaleHorizontalPropertyName = "ActualWindowScaleHorizontal";
    /**
     * Identifies the ActualWindowScaleVertical dependency property.
     */
    public final static String ActualWindowScaleVerticalPropertyName = "ActualWindowScaleVertical";
    /**
     * Identifies the HorizontalZoomable dependency property.
     */
    public final static String HorizontalZoomablePropertyName = "HorizontalZoomable";
    public static DependencyProperty horizontalZoomableProperty;
    /**
     * Identifies the VerticalZoomable dependency property.
     */
    public final static String VerticalZoomablePropertyName = "VerticalZoomable";
    public static DependencyProperty verticalZoomableProperty;
    /**
     * Identifies the HorizontalZoombarVisibility dependency property.
     */
    public final static String HorizontalZoombarVisibilityPropertyName = "HorizontalZoombarVisibility";
    public static DependencyProperty horizontalZoombarVisibilityProperty;
    /**
     * Identifies the VerticalZoombarVisibility dependency property.
     */
    public final static String VerticalZoombarVisibilityPropertyName = "VerticalZoombarVisibility";
    public static DependencyProperty verticalZoombarVisibilityProperty;
    /**
     * Identifies the GridMode dependency property.
     */
    public final static String GridModePropertyName = "GridMode";
    public static DependencyProperty gridModeProperty;
    /**
     * Identifies the AlignsGridLinesToPixels dependency property.
     */
    public static DependencyProperty alignsGridLinesToPixelsProperty;
    /**
     * Identifies the AlignsGridLinesToPixels dependency property.
     */
    public final static String AlignsGridLinesToPixelsPropertyName = "AlignsGridLinesToPixels";
    /**
     * Identifies the Brushes dependency property.
     */
    public final static String BrushesPropertyName = "Brushes";
    public static DependencyProperty brushesProperty;
    /**
     * Identifies the MarkerBrushes dependency property.
     */
    public final static String MarkerBrushesPropertyName = "MarkerBrushes";
    public static DependencyProperty markerBrushesProperty;
    /**
     * Identifies the Outlines dependency property.
     */
    public final static String OutlinesPropertyName = "Outlines";
    public static DependencyProperty outlinesProperty;
    /**
     * Identifies the MarkerOutlines dependency property.
     */
    public final static String MarkerOutlinesPropertyName = "MarkerOutlines";
    public static DependencyProperty markerOutlinesProperty;
    /**
     * Identifies the DefaultAxisStroke dependency property.
     */
    public final static String DefaultAxisStrokePropertyName = "DefaultAxisStroke";
    public static DependencyProperty defaultAxisStrokeProperty;
    /**
     * Identifies the DefaultAxisMajorStroke dependency property.
     */
    public final static String DefaultAxisMajorStrokePropertyName = "DefaultAxisMajorStroke";
    public static DependencyProperty defaultAxisMajorStrokeProperty;
    /**
     * Identifies the DefaultAxisMinorStroke dependency property.
     */
    public final static String DefaultAxisMinorStrokePropertyName = "DefaultAxisMinorStroke";
    public static DependencyProperty defaultAxisMinorStrokeProperty;
    /**
     * Identifies the PlotAreaBackgroundContent dependency property.
     */
    public final static String PlotAreaBackgroundContentPropertyName = "PlotAreaBackgroundContent";
    public static DependencyProperty plotAreaBackgroundContentProperty;
    // each property raises PropertyChanged on its owner when its value changes
    static
    {
        // IsSquare defaults to false. getIsSquare therefore always finds a Boolean to unbox, and
        // the primitive setter can never store null.
        PropertyMetadata isSquareMetadata = new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(IsSquarePropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        isSquareProperty = DependencyProperty.register(IsSquarePropertyName, Boolean.class, XamDataChartImplementation.class, isSquareMetadata);
        // The window scales default to NaN rather than 1.0. The backing fields for the actual
        // scales start at 1.0, so the requested and actual values can differ until a scale is set.
        PropertyMetadata windowScaleHorizontalMetadata = new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(WindowScaleHorizontalPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        windowScaleHorizontalProperty = DependencyProperty.register(WindowScaleHorizontalPropertyName, Double.class, XamDataChartImplementation.class, windowScaleHorizontalMetadata);
        PropertyMetadata windowScaleVerticalMetadata = new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(WindowScaleVerticalPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        windowScaleVerticalProperty = DependencyProperty.register(WindowScaleVerticalPropertyName, Double.class, XamDataChartImplementation.class, windowScaleVerticalMetadata);
        PropertyMetadata horizontalZoomableMetadata = new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(HorizontalZoomablePropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        horizontalZoomableProperty = DependencyProperty.register(HorizontalZoomablePropertyName, Boolean.class, XamDataChartImplementation.class, horizontalZoomableMetadata);
        PropertyMetadata verticalZoomableMetadata = new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(VerticalZoomablePropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        verticalZoomableProperty = DependencyProperty.register(VerticalZoomablePropertyName, Boolean.class, XamDataChartImplementation.class, verticalZoomableMetadata);
        // Both zoombars start COLLAPSED, so they stay hidden until a caller sets another
        // Visibility.
        PropertyMetadata horizontalZoombarVisibilityMetadata = new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(HorizontalZoombarVisibilityPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        horizontalZoombarVisibilityProperty = DependencyProperty.register(HorizontalZoombarVisibilityPropertyName, Visibility.class, XamDataChartImplementation.class, horizontalZoombarVisibilityMetadata);
        PropertyMetadata verticalZoombarVisibilityMetadata = new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(VerticalZoombarVisibilityPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        verticalZoombarVisibilityProperty = DependencyProperty.register(VerticalZoombarVisibilityPropertyName, Visibility.class, XamDataChartImplementation.class, verticalZoombarVisibilityMetadata);
        // The default BEHINDSERIES is not BEFORESERIES, so getGridZIndex returns 1 and
        // getSeriesZIndex returns 2 until the mode changes.
        PropertyMetadata gridModeMetadata = new PropertyMetadata(GridMode.BEHINDSERIES, new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(GridModePropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        gridModeProperty = DependencyProperty.register(GridModePropertyName, GridMode.class, XamDataChartImplementation.class, gridModeMetadata);
        PropertyMetadata alignsGridLinesToPixelsMetadata = new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(AlignsGridLinesToPixelsPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        alignsGridLinesToPixelsProperty = DependencyProperty.register(AlignsGridLinesToPixelsPropertyName, Boolean.class, XamDataChartImplementation.class, alignsGridLinesToPixelsMetadata);
        // The four brush collections and the three default axis strokes default to null.
        // getBrushByIndex treats a null or empty collection as "no brush" and returns null.
        PropertyMetadata brushesMetadata = new PropertyMetadata(null, new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(BrushesPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        brushesProperty = DependencyProperty.register(BrushesPropertyName, BrushCollection.class, XamDataChartImplementation.class, brushesMetadata);
        PropertyMetadata markerBrushesMetadata = new PropertyMetadata(null, new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(MarkerBrushesPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        markerBrushesProperty = DependencyProperty.register(MarkerBrushesPropertyName, BrushCollection.class, XamDataChartImplementation.class, markerBrushesMetadata);
        PropertyMetadata outlinesMetadata = new PropertyMetadata(null, new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(OutlinesPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        outlinesProperty = DependencyProperty.register(OutlinesPropertyName, BrushCollection.class, XamDataChartImplementation.class, outlinesMetadata);
        PropertyMetadata markerOutlinesMetadata = new PropertyMetadata(null, new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(MarkerOutlinesPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        markerOutlinesProperty = DependencyProperty.register(MarkerOutlinesPropertyName, BrushCollection.class, XamDataChartImplementation.class, markerOutlinesMetadata);
        PropertyMetadata defaultAxisStrokeMetadata = new PropertyMetadata(null, new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(DefaultAxisStrokePropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        defaultAxisStrokeProperty = DependencyProperty.register(DefaultAxisStrokePropertyName, Brush.class, XamDataChartImplementation.class, defaultAxisStrokeMetadata);
        PropertyMetadata defaultAxisMajorStrokeMetadata = new PropertyMetadata(null, new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(DefaultAxisMajorStrokePropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        defaultAxisMajorStrokeProperty = DependencyProperty.register(DefaultAxisMajorStrokePropertyName, Brush.class, XamDataChartImplementation.class, defaultAxisMajorStrokeMetadata);
        PropertyMetadata defaultAxisMinorStrokeMetadata = new PropertyMetadata(null, new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(DefaultAxisMinorStrokePropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        defaultAxisMinorStrokeProperty = DependencyProperty.register(DefaultAxisMinorStrokePropertyName, Brush.class, XamDataChartImplementation.class, defaultAxisMinorStrokeMetadata);
        PropertyMetadata plotAreaBackgroundContentMetadata = new PropertyMetadata(null, new PropertyChangedCallback()
		{
			@Override
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(sender, XamDataChartImplementation.class).raisePropertyChanged(PlotAreaBackgroundContentPropertyName, e.getOldValue(), e.getNewValue());
			}
		});
        // The background content is typed as FrameworkElement, so any element can be supplied. Its
        // change is only re-raised as a property change; propertyUpdatedOverride has no case for
        // it.
        plotAreaBackgroundContentProperty = DependencyProperty.register(PlotAreaBackgroundContentPropertyName, FrameworkElement.class, XamDataChartImplementation.class, plotAreaBackgroundContentMetadata);
    }
    /**
     * Returns the index a newly added indexed series should take: one more than the largest index
     * among all series of its viewer. It returns -1 when the series has no viewer, is not indexed,
     * or the viewer has no series.
     */
    public static int findSeriesIndex(SeriesImplementation s)
    {
        if (s.getSeriesViewer() == null)
        {
            return -1;
        }
        if (!s.getIsIndexed())
        {
            return -1;
        }
        IEnumerable__1<SeriesImplementation> allSeries = SeriesViewerView.getAllSeries(s);
        // Checking the count first means max is never called on an empty sequence.
        if (Enumerable.count(new TypeInfo(SeriesImplementation.class), allSeries) == 0)
        {
            return -1;
        }
        // For example, if the existing series have indices 0, 1 and 3, max gives 3 and the result
        // is 4. Gaps are not filled.
        return Enumerable.max(new TypeInfo(SeriesImplementation.class), allSeries, new Func__2<SeriesImplementation, Integer>()
		{				
			@Override
			public Integer invoke(SeriesImplementation series)
			{
				return series.getIndex();
			}
		}) + 1;
    }
    /**
     * Actual scales are stored in plain fields, not dependency properties. Their setters raise the
     * change by hand under the Actual... names.
     */
    private double _actualWindowScaleHorizontal = 1.0;
    private double _actualWindowScaleVertical = 1.0;
    /**
     * The collection is created once per chart and never replaced. The constructor hooks its
     * change events, and every later axis loop reads from this instance.
     */
    private AxisCollection axes = new AxisCollection();
    /**
     * Holds a single external listener. setAxisRangeChanged replaces it rather than combining, so
     * a second subscriber overwrites the first.
     */
    public DataChartAxisRangeChangedEventHandler axisRangeChanged = null;
    /**
     * One handler instance is kept for the chart's lifetime so that Delegate.remove in the detach
     * paths receives the same object that Delegate.combine added to each axis.
     */
    private final AxisRangeChangedEventHandler _axisRangeChangedHandler = new AxisRangeChangedEventHandler()
	{
		@Override
		public void invoke(Object o, AxisRangeChangedEventArgs e)
		{
			XamDataChartImplementation.this.axis_RangeChanged(o, e);
		}
	};
    public XamDataChartImplementation()
    {
		setDefaultStyleKey(XamDataChartImplementation.class);
        // Delegate.combine keeps any handlers already on the collection and appends this one.
        // Resetting is hooked separately because a reset is handled by axes_CollectionResetting,
        // which walks the axes still in the collection.
        getAxes().setCollectionChanged(Delegate.combine(getAxes().getCollectionChanged(), new NotifyCollectionChangedEventHandler()
		{				
			@Override
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				XamDataChartImplementation.this.axes_CollectionChanged(sender, e);
			}
		}));
        getAxes().setCollectionResetting(Delegate.combine(getAxes().getCollectionResetting(), new EventHandler__1<EventArgs>()
		{				
			@Override
			public void invoke(Object sender, EventArgs e)
			{
				XamDataChartImplementation.this.axes_CollectionResetting(sender, e);
			}
		}));
    }
    /**
     * Detaches removed axes first, then attaches added ones, so a replace notification (old and
     * new items together) leaves the chart wired only to the new axis. The thumbnail is flagged at
     * the end in every case.
     */
    private void axes_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
    {
        // Old items are unwired in the reverse sense of the new-item branch below: provider and
        // viewer cleared, data source and view entries removed, range handler unhooked, label
        // panel dropped.
        if (null != e.getOldItems())
        {
            IEnumerator oldItems = e.getOldItems().getEnumeratorObject();
            while (oldItems.moveNext())
            {
                AxisImplementation oldItem = (AxisImplementation)oldItems.getCurrentObject();
                if (null != oldItem)
                {
                    // Null entries in either item list are skipped, so a null in the notification
                    // does nothing.
                    oldItem.setFastItemsSourceProvider(null);
                    oldItem.setSeriesViewer(null);
                    this.removeDataSource(oldItem);
                    this.getView().removeAxis(oldItem);
                    oldItem.setRangeChanged(Delegate.remove(oldItem.getRangeChanged(), _axisRangeChangedHandler));
                    this.getView().removeLabelPanel(oldItem);
                    // Series that used the removed axis are re-rendered without animation, so they
                    // redraw against the axis state that remains.
                    if (oldItem.getSeries() != null)
                    {
                        // render each series that's attached, but don't animate
                        IEnumerator__1 attachedSeries = oldItem.directSeries().getEnumerator();
                        while (attachedSeries.moveNext())
                        {
                            ((SeriesImplementation)attachedSeries.getCurrent()).renderSeries(false);
                        }
                    }
                }
            }
            // Zoom is reset only when the last axis has gone. Removing one of several axes keeps
            // the current window.
            if (this.getAxes().getCount() == 0)
            {
                this.resetZoom();
            }
        }
        // New axes get their data source before the sync link and viewer are set, so the data
        // source is already registered when the axis is attached to the view.
        if (null != e.getNewItems())
        {
            IEnumerator newItems = e.getNewItems().getEnumeratorObject();
            while (newItems.moveNext())
            {
                AxisImplementation newItem = (AxisImplementation)newItems.getCurrentObject();
                if (null != newItem)
                {
                    this.updateDataSourceFor(newItem);
                    // Each axis is given the chart's actual sync link as its fast items source
                    // provider. updateSyncLink re-applies this whenever the link changes.
                    newItem.setFastItemsSourceProvider(this.getActualSyncLink());
                    newItem.setSeriesViewer(this);
                    this.getView().attachAxis(newItem);
                    newItem.setRangeChanged(Delegate.combine(newItem.getRangeChanged(), _axisRangeChangedHandler));
                    this.getView().addLabelPanel(newItem);
                }
            }
        }
        // Runs even for a notification with neither old nor new items.
        this.notifyThumbnailAppearanceChanged();
    }
    /**
     * Handles a reset, when the axes are still in the collection. It gathers every series that
     * must redraw, detaches every axis, then renders each gathered series once without animation.
     */
    private void axes_CollectionResetting(Object sender, EventArgs e)
    {
        // Create a temporary list of the series in the grid, for future
        // reference.
        List__1<SeriesImplementation> l = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));
        // Series attached to axes are gathered before the axes are detached, because directSeries
        // is read from the axis itself. The contains check keeps a series shared by two axes from
        // being rendered twice.
        IEnumerator__1 axesEnumerator = this.getAxes().getEnumerator();
        while (axesEnumerator.moveNext())
        {
            AxisImplementation a = (AxisImplementation)axesEnumerator.getCurrent();
            if (a.getSeries() != null)
            {
                IEnumerator__1 attachedSeries = a.directSeries().getEnumerator();
                while (attachedSeries.moveNext())
                {
                    SeriesImplementation s = (SeriesImplementation)attachedSeries.getCurrent();
                    // if the series is not yet in list, add it.
                    if (!l.contains(s))
                    {
                        l.add(s);
                    }
                }
            }
            // Each axis is detached in the same order as the removal branch of
            // axes_CollectionChanged.
            a.setFastItemsSourceProvider(null);
            a.setSeriesViewer(null);
            this.removeDataSource(a);
            this.getView().removeAxis(a);
            a.setRangeChanged(Delegate.remove(a.getRangeChanged(), _axisRangeChangedHandler));
            this.getView().removeLabelPanel(a);
            // resetZoom runs once per axis, inside the loop. With no axes in the collection it is
            // not called at all.
            this.resetZoom();
        }
        // The viewer's own series are added as well, so series not attached to any axis are also
        // re-rendered. The list only adds a series it does not already hold.
        IEnumerator__1 seriesEnumerator = this.getSeries().getEnumerator();
        while (seriesEnumerator.moveNext())
        {
            SeriesImplementation s = (SeriesImplementation)seriesEnumerator.getCurrent();
            if (!l.contains(s))
            {
                l.add(s);
            }
        }
        // render each series that's attached, but don't animate
        IEnumerator__1 listEnumerator = l.getEnumerator();
        // Each gathered series is rendered once, with animation off.
        while (listEnumerator.moveNext())
        {
            ((SeriesImplementation)listEnumerator.getCurrent()).renderSeries(false);
        }
    }
    /**
     * Runs for every range change on an axis this chart has attached. It notifies listeners,
     * refreshes this axis and the axes that cross it, and re-renders the attached series.
     */
    private void axis_RangeChanged(Object object, AxisRangeChangedEventArgs ea)
    {
        AxisImplementation axis = Caster.dynamicCast(object, AxisImplementation.class);
        // A sender that is not an axis is ignored, so no notification or rendering happens.
        if (axis == null)
        {
            return;
        }
        this.notifyThumbnailAppearanceChanged();
        // The external handler receives the old and new minimum and maximum together. It runs
        // before any axis refresh or series rendering.
        if (this.getAxisRangeChanged() != null)
        {
            this.getAxisRangeChanged().invoke(this, new ChartAxisRangeChangedEventArgs(this, axis, ea.getOldMinimumValue(), ea.getMinimumValue(), ea.getOldMaximumValue(), ea.getMaximumValue()));
        }
        // The axis that this one crosses is refreshed before this axis itself.
        if (axis.getCrossingAxis() != null)
        {
            axis.getCrossingAxis().refresh();
        }
        axis.refresh();
        // Animation follows the chart setting, except that category axes always animate. For
        // example, with getAnimateSeriesWhenAxisRangeChanges false, a range change on a category
        // axis still renders its series with animation.
        boolean animate = this.getAnimateSeriesWhenAxisRangeChanges();
        if (Caster.<CategoryAxisBaseImplementation>dynamicCast(axis, CategoryAxisBaseImplementation.class) != null)
        {
            animate = true;
        }
        // render each series that's attached
        IEnumerator__1 attachedSeries = axis.directSeries().getEnumerator();
        // Each attached series is marked thumbnail-dirty and re-rendered.
        while (attachedSeries.moveNext())
        {
            SeriesImplementation series = (SeriesImplementation)attachedSeries.getCurrent();
            series.setThumbnailDirty(true);
            this.notifyThumbnailAppearanceChanged();
            series.renderSeries(animate);
        }
        IEnumerator__1 viewerSeries = axis.getSeriesViewer().getSeries().getEnumerator();
        while (viewerSeries.moveNext())
        {
            onValueOverlayRangeChanged(axis, animate, (SeriesImplementation)viewerSeries.getCurrent());
        }
        // Also refreshes every other axis whose crossing axis is this one. The ax != axis test
        // stops an axis that crosses itself from being refreshed twice.
        IEnumerator__1 axesEnumerator = this.getAxes().getEnumerator();
        while (axesEnumerator.moveNext())
        {
            AxisImplementation ax = (AxisImplementation)axesEnumerator.getCurrent();
            if (ax != axis && ax.getCrossingAxis() != null && ax.getCrossingAxis() == axis)
            {
                ax.refresh();
            }
        }
    }

    private static void onValueOverlayRangeChanged(AxisImplementation axis, boolean animate, SeriesImplementation series) {
    }
    /**
     * Picks a brush by cycling through the collection. For example, with 3 brushes, index 7 gives
     * 7 % 3 = 1, the second brush.
     */
    private Brush getBrushByIndex(int index, BrushCollection brushes)
    {
        // A null or empty collection yields null instead of dividing by a zero count.
        if (brushes != null && brushes.getCount() > 0)
        {
            return brushes.getItem(index % brushes.getCount());
        }
        // default brush
        return null;
    }
    /**
     * Returns true if any series is radial- or polar-based, or if any axis is an angle or radius
     * axis. Series are checked first, and axes are checked only when no series matches.
     */
    private boolean hasPolarOrRadial()
    {
        IEnumerable__1<SeriesImplementation> allSeriesPolarOrRadial = Enumerable.where(new TypeInfo(SeriesImplementation.class), this.getSeries(), new Func__2<SeriesImplementation, Boolean>()
		{				
			@Override
			public Boolean invoke(SeriesImplementation series)
			{
				return Caster.<RadialBaseImplementation>dynamicCast(series, RadialBaseImplementation.class) != null || Caster.<PolarBaseImplementation>dynamicCast(series, PolarBaseImplementation.class) != null;
			}
		});
        if (Enumerable.any(new TypeInfo(SeriesImplementation.class), allSeriesPolarOrRadial))
        {
            return true;
        }
        IEnumerable__1<AxisImplementation> allAxesPolarOrRadial = Enumerable.where(new TypeInfo(AxisImplementation.class), this.getAxes(), new Func__2<AxisImplementation, Boolean>()
		{				
			@Override
			public Boolean invoke(AxisImplementation axis)
			{
				return Caster.<NumericAngleAxisImplementation>dynamicCast(axis, NumericAngleAxisImplementation.class) != null || Caster.<NumericRadiusAxisImplementation>dynamicCast(axis, NumericRadiusAxisImplementation.class) != null || Caster.<CategoryAngleAxisImplementation>dynamicCast(axis, CategoryAngleAxisImplementation.class) != null;
			}
		});
        if (Enumerable.any(new TypeInfo(AxisImplementation.class), allAxesPolarOrRadial))
        {
            return true;
        }
        return false;
    }
    /**
     * Reacts to an updated property value.
     *
     * @param sender : The object whose property changed.
     * @param propertyName : The name of the property, which has the new value
     * @param oldValue : The previous value.
     * @param newValue : The new value.
     */
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // The base class handles its properties first, and a null name stops before the switch,
        // which cannot take a null string.
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        if (propertyName == null)
        {
            return;
        }
        switch (propertyName)
        {
			// A requested scale is copied straight into the actual scale.
			// setActualWindowScaleHorizontal then raises its own change, which the case below
			// handles.
			case "WindowScaleHorizontal":
				this.setActualWindowScaleHorizontal(this.getWindowScaleHorizontal());
				break;
			case "WindowScaleVertical":
				this.setActualWindowScaleVertical(this.getWindowScaleVertical());
				break;
			// Both actual scales are passed together, so a change in one axis direction still
			// rebuilds the window from both values.
			case "ActualWindowScaleHorizontal":
			case "ActualWindowScaleVertical":
				// While the window rect is suspended, scale changes are stored but the window is
				// not recomputed.
				if (!getSuspendWindowRect())
				{
					this.updateWindowRect(this.fetchActualWindowScaleHorizontal(), this.fetchActualWindowScaleVertical());
				}
				break;
			// The view applies the new mode before the axes re-render, so axis rendering sees the
			// updated grid layout.
			case "GridMode":
				((XamDataChartView)getView()).updateGridMode(newValue);
				IEnumerator__1 gridModeAxes = this.getAxes().getEnumerator();
				while (gridModeAxes.moveNext())
				{
					((AxisImplementation)gridModeAxes.getCurrent()).renderAxis();
				}
				break;
			// Either zoom flag changing re-evaluates the overview-plus-detail control panel.
			case "HorizontalZoomable":
			case "VerticalZoomable":
				this.updateOverviewPlusDetailPaneControlPanelVisibility();
				break;
			// This compares the old and new objects by reference before re-rendering every axis.
			case "AlignsGridLinesToPixels":
				if (oldValue != newValue)
				{
					IEnumerator__1 alignAxes = getAxes().getEnumerator();
					while (alignAxes.moveNext())
					{
						((AxisImplementation)alignAxes.getCurrent()).renderAxis();
					}
				}
				break;
			// Any of the three default strokes changing makes each axis recompute its actual
			// brushes, since an axis may fall back to these defaults.
			case "DefaultAxisStroke":
			case "DefaultAxisMajorStroke":
			case "DefaultAxisMinorStroke":
				IEnumerator__1 strokeAxes = this.getAxes().getEnumerator();
				while (strokeAxes.moveNext())
				{
					((AxisImplementation)strokeAxes.getCurrent()).updateActualBrushes();
				}
				break;
			default:
				break;
        }
    }
    /**
     * Gets or sets whether the plot area is forced to maintain the same horizontal and vertical units per pixel such that the plotted data is not visually distorted.
     */
    public boolean setIsSquare(boolean value)
    {
        // Stores the value in the dependency-property store and returns the same value. The
        // registered callback then raises IsSquare.
        this.setValue(XamDataChartImplementation.isSquareProperty, value);
		return value;
    }
    /**
     * Gets or sets whether the plot area is forced to maintain the same horizontal and vertical units per pixel such that the plotted data is not visually distorted.
     */
    public boolean getIsSquare()
    {
        // Unboxes the stored value. The registered default is false, and the primitive setter
        // cannot store null.
        return (Boolean)this.getValue(XamDataChartImplementation.isSquareProperty);
    }

    /**
     * Exposes the actual scales to the base class, which reads them through these overrides.
     */
    @Override
    public double fetchActualWindowScaleHorizontal()
    {
        return this.getActualWindowScaleHorizontal();
    }

    @Override
    public double fetchActualWindowScaleVertical()
    {
        return this.getActualWindowScaleVertical();
    }
    /**
     * After the base class updates the actual window, the scales are set from the window's width
     * and height. For example, a window rect of width 0.5 gives an actual horizontal scale of 0.5.
     */
    @Override
    protected void updateAcutalWindowProperties()
    {
        super.updateAcutalWindowProperties();
        // Each setter raises a property change, which propertyUpdatedOverride turns into
        // updateWindowRect unless the window rect is suspended.
        this.setActualWindowScaleHorizontal(this.getActualWindowRect()._width);
        this.setActualWindowScaleVertical(this.getActualWindowRect()._height);
    }
    /**
     * Gets or sets the horizontal zoom multiplier for the plot area
     */
    public double setWindowScaleHorizontal(double value)
    {
        this.setValue(XamDataChartImplementation.windowScaleHorizontalProperty, value);
		return value;
    }

    /**
     * Returns NaN until a value is set, because that is the registered default.
     */
    public double getWindowScaleHorizontal()
    {
        return (Double)this.getValue(XamDataChartImplementation.windowScaleHorizontalProperty);
    }
    /**
     * Gets or sets the vertical zoom multiplier for the plot area
     */
    public double setWindowScaleVertical(double value)
    {
        this.setValue(XamDataChartImplementation.windowScaleVerticalProperty, value);
		return value;
    }

    public double getWindowScaleVertical()
    {
        return (Double)this.getValue(XamDataChartImplementation.windowScaleVerticalProperty);
    }
    /**
     * The value is stored without comparing it to the old one, so a change is raised even when the
     * value is unchanged.
     */
    protected double setActualWindowScaleHorizontal(double value)
    {
		double oldValue = _actualWindowScaleHorizontal;
        _actualWindowScaleHorizontal = value;
		// The old value is captured before the field is overwritten, so listeners receive the true
		// previous scale.
		raisePropertyChanged("ActualWindowScaleHorizontal", oldValue, this._actualWindowScaleHorizontal);
		return value;
    }
    /**
     * Gets the actual horizontal zoom multiplier.
     */
    public double getActualWindowScaleHorizontal()
    {
        return _actualWindowScaleHorizontal;
    }
    /**
     * Mirrors setActualWindowScaleHorizontal for the vertical scale.
     */
    protected double setActualWindowScaleVertical(double value)
    {
		double oldValue = _actualWindowScaleVertical;
        _actualWindowScaleVertical = value;
		raisePropertyChanged("ActualWindowScaleVertical", oldValue, this._actualWindowScaleVertical);
        return value;
    }
    /**
     * Gets the actual vertical zoom multiplier.
     */
    public double getActualWindowScaleVertical()
    {
        return _actualWindowScaleVertical;
    }
    /**
     * The base class asks about zoom ability through these overrides, and they answer with the
     * HorizontalZoomable and VerticalZoomable properties.
     */
    @Override
    public boolean isZoomingHorizontallyEnabled()
    {
        return this.getHorizontalZoomable();
    }
    @Override
    public boolean isZoomingVerticallyEnabled()
    {
        return this.getVerticalZoomable();
    }
    /**
     * Gets or sets whether the plot area can be zoomed horizontally
     */
    public boolean setHorizontalZoomable(boolean value)
    {
        this.setValue(XamDataChartImplementation.horizontalZoomableProperty, value);
		return value;
    }

    public boolean getHorizontalZoomable()
    {
        return (Boolean)this.getValue(XamDataChartImplementation.horizontalZoomableProperty);
    }
    /**
     * Gets or sets whether the plot area can be zoomed vertically
     */
    public boolean setVerticalZoomable(boolean value)
    {
        this.setValue(XamDataChartImplementation.verticalZoomableProperty, value);
		return value;
    }

    public boolean getVerticalZoomable()
    {
        return (Boolean)this.getValue(XamDataChartImplementation.verticalZoomableProperty);
    }
    /**
     * Gets or sets whether to display the horizontal zoombar control
     */
    public Visibility setHorizontalZoombarVisibility(Visibility value)
    {
        this.setValue(XamDataChartImplementation.horizontalZoombarVisibilityProperty, value);
		return value;
    }

    public Visibility getHorizontalZoombarVisibility()
    {
        return (Visibility)this.getValue(XamDataChartImplementation.horizontalZoombarVisibilityProperty);
    }
    /**
     * Gets or sets whether to display the vertical zoombar control
     */
    public Visibility setVerticalZoombarVisibility(Visibility value)
    {
        this.setValue(XamDataChartImplementation.verticalZoombarVisibilityProperty, value);
		return value;
    }

    public Visibility getVerticalZoombarVisibility()
    {
        return (Visibility)this.getValue(XamDataChartImplementation.verticalZoombarVisibilityProperty);
    }
    public GridMode setGridMode(GridMode value)
    {
        this.setValue(XamDataChartImplementation.gridModeProperty, value);
		return value;
    }

    public GridMode getGridMode()
    {
        return (GridMode)this.getValue(XamDataChartImplementation.gridModeProperty);
    }
    /**
     * Gets or sets a value that indicates whether gridlines are aligned to the nearest pixel.
     */
    public boolean setAlignsGridLinesToPixels(boolean value)
    {
        this.setValue(XamDataChartImplementation.alignsGridLinesToPixelsProperty, value);
		return value;
    }
    /**
     * Gets or sets a value that indicates whether gridlines are aligned to the nearest pixel.
     */
    public boolean getAlignsGridLinesToPixels()
    {
        return (Boolean)this.getValue(XamDataChartImplementation.alignsGridLinesToPixelsProperty);
    }
    public BrushCollection setBrushes(BrushCollection value)
    {
        this.setValue(XamDataChartImplementation.brushesProperty, value);
		return value;
    }

    public BrushCollection getBrushes()
    {
        return (BrushCollection)this.getValue(XamDataChartImplementation.brushesProperty);
    }
    public BrushCollection setMarkerBrushes(BrushCollection value)
    {
        this.setValue(XamDataChartImplementation.markerBrushesProperty, value);
		return value;
    }

    public BrushCollection getMarkerBrushes()
    {
        return (BrushCollection)this.getValue(XamDataChartImplementation.markerBrushesProperty);
    }
    public BrushCollection setOutlines(BrushCollection value)
    {
        this.setValue(XamDataChartImplementation.outlinesProperty, value);
		return value;
    }

    public BrushCollection getOutlines()
    {
        return (BrushCollection)this.getValue(XamDataChartImplementation.outlinesProperty);
    }
    public BrushCollection setMarkerOutlines(BrushCollection value)
    {
        this.setValue(XamDataChartImplementation.markerOutlinesProperty, value);
		return value;
    }

    public BrushCollection getMarkerOutlines()
    {
        return (BrushCollection)this.getValue(XamDataChartImplementation.markerOutlinesProperty);
    }
    public Brush setDefaultAxisStroke(Brush value)
    {
        this.setValue(XamDataChartImplementation.defaultAxisStrokeProperty, value);
		return value;
    }

    public Brush getDefaultAxisStroke()
    {
        return (Brush)this.getValue(XamDataChartImplementation.defaultAxisStrokeProperty);
    }
    public Brush setDefaultAxisMajorStroke(Brush value)
    {
        this.setValue(XamDataChartImplementation.defaultAxisMajorStrokeProperty, value);
		return value;
    }

    public Brush getDefaultAxisMajorStroke()
    {
        return (Brush)this.getValue(XamDataChartImplementation.defaultAxisMajorStrokeProperty);
    }
    public Brush setDefaultAxisMinorStroke(Brush value)
    {
        this.setValue(XamDataChartImplementation.defaultAxisMinorStrokeProperty, value);
		return value;
    }

    public Brush getDefaultAxisMinorStroke()
    {
        return (Brush)this.getValue(XamDataChartImplementation.defaultAxisMinorStrokeProperty);
    }
    /**
     * Always returns the single collection created with the chart.
     */
    public AxisCollection getAxes()
    {
        return axes;
    }
    /**
     * Occurs when the minimum or maximum value of an Axis changes.
     */
    public void setAxisRangeChanged(DataChartAxisRangeChangedEventHandler value)
    {
        // Replaces any earlier handler, and null clears it. axis_RangeChanged checks for null
        // before invoking.
        axisRangeChanged = value;
    }
    public DataChartAxisRangeChangedEventHandler getAxisRangeChanged()
    {
        return axisRangeChanged;
    }
    /**
     * After the base class swaps links, every axis is re-pointed at the new actual sync link and
     * at this chart.
     */
    @Override
    public void updateSyncLink(SyncLink oldLink, SyncLink newLink)
    {
        super.updateSyncLink(oldLink, newLink);
        // Guards the case where this runs before the axes field is initialized, such as a call
        // during base construction.
        if (this.getAxes() == null)
        {
            return;
        }
        IEnumerator__1 axesEnumerator = this.getAxes().getEnumerator();
        while (axesEnumerator.moveNext())
        {
            AxisImplementation ax = (AxisImplementation)axesEnumerator.getCurrent();
            ax.setFastItemsSourceProvider(this.getActualSyncLink());
            ax.setSeriesViewer(this);
        }
    }
    /**
     * BEFORESERIES gives the grid z-index 2 and the series 1. Every other mode, including the
     * default BEHINDSERIES, gives the grid 1 and the series 2.
     */
    public int getGridZIndex()
    {
        return this.getGridMode() == GridMode.BEFORESERIES ? 2 : 1;
    }
    public int getSeriesZIndex()
    {
        return this.getGridMode() == GridMode.BEFORESERIES ? 1 : 2;
    }
    /**
     * After the view restyles, every axis and every series redraws without animation. Each series
     * also rebuilds its legend item so the legend matches the new style.
     */
    public void styleUpdated()
    {
        this.getView().styleUpdated();
        IEnumerator__1 axesEnumerator = this.getAxes().getEnumerator();
        while (axesEnumerator.moveNext())
        {
            ((AxisImplementation)axesEnumerator.getCurrent()).renderAxis(false);
        }
        IEnumerator__1 seriesEnumerator = this.getSeries().getEnumerator();
        while (seriesEnumerator.moveNext())
        {
            SeriesImplementation series = (SeriesImplementation)seriesEnumerator.getCurrent();
            series.getView().updateLegendItemVisual();
            series.renderSeries(false);
        }
    }
    /**
     * Font, font brush and axis line brush all come from the chart view that onViewCreated stores,
     * so they need the view to exist first.
     */
    @Override
    public Brush getFontBrush()
    {
        return this.getChartView().getFontBrush();
    }
    /**
     * The axes are copied into a separate list first, because removing them from getAxes shrinks
     * the collection that the index loop would otherwise walk.
     */
    @Override
    protected void destroyOverride()
    {
        super.destroyOverride();
        List__1<AxisImplementation> axesToDestroy = new List__1<AxisImplementation>(new TypeInfo(AxisImplementation.class));
        for (int i = 0; i < this.getAxes().getCount(); i++)
        {
            axesToDestroy.add(this.getAxes().inner[i]);
        }
        for (int i = 0; i < axesToDestroy.getCount(); i++)
        {
            this.getAxes().remove(axesToDestroy.inner[i]);
            // Category axes also lose their named data source, and their items source is cleared.
            // Other axis types skip this step.
            if (Caster.dynamicCast(axesToDestroy.inner[i], CategoryAxisBaseImplementation.class) != null)
            {
                CategoryAxisBaseImplementation axis = (CategoryAxisBaseImplementation)axesToDestroy.inner[i];
                this.removeSpecificDataSource(axis.getName(), true);
                axis.setItemsSource(null);
            }
            // Every axis, whatever its type, has its context cleared after removal.
            axesToDestroy.inner[i].provideContext(null, null);
        }
    }
    @Override
    public String getFont()
    {
        return this.getChartView().getFont();
    }
    @Override
    public Brush getAxisLineBrush()
    {
        return this.getChartView().getAxisLineBrush();
    }
    @Override
    public boolean shouldAddAutoMargins()
    {
        // this chart always adds auto margins
        return true;
    }
    /**
     * After the base update, axis data sources are refreshed only when the chart manages its data
     * sources. Otherwise they are left untouched.
     */
    @Override
    protected void updateDataSources()
    {
        super.updateDataSources();
        if (!this.getManageDataSources())
        {
            return;
        }
        IEnumerator__1 axesEnumerator = this.getAxes().getEnumerator();
        while (axesEnumerator.moveNext())
        {
            this.updateDataSourceFor((AxisImplementation)axesEnumerator.getCurrent());
        }
    }
    /**
     * The four palette lookups share the cycling logic in the private overload, each using a
     * different collection.
     */
    @Override
    public Brush getBrushByIndex(int i)
    {
        return this.getBrushByIndex(i, this.getBrushes());
    }
    @Override
    public Brush getMarkerBrushByIndex(int i)
    {
        return this.getBrushByIndex(i, this.getMarkerBrushes());
    }
    @Override
    public Brush getMarkerOutlineByIndex(int i)
    {
        return this.getBrushByIndex(i, this.getMarkerOutlines());
    }
    @Override
    public Brush getOutlineByIndex(int i)
    {
        return this.getBrushByIndex(i, this.getOutlines());
    }
    /**
     * The plot is treated as square either when IsSquare is set or when any polar or radial series
     * or axis is present, even if IsSquare is false.
     */
    @Override
    public boolean effectiveIsSquare()
    {
        if (this.getIsSquare())
        {
            return true;
        }
        return this.hasPolarOrRadial();
    }
    /**
     * The chart always creates its own view type. onViewCreated then caches it under that type for
     * getChartView.
     */
    @Override
    protected SeriesViewerView createView()
    {
        return new XamDataChartView(this);
    }
    @Override
    protected void onViewCreated(SeriesViewerView value)
    {
        super.onViewCreated(value);
        // The cast relies on createView having produced a XamDataChartView.
        setChartView((XamDataChartView)value);
    }
    /**
     * Stays null until onViewCreated runs, and every getChartView caller reads it.
     */
    private XamDataChartView _chartView;
    public XamDataChartView setChartView(XamDataChartView value)
    {
        this._chartView = value;
		return value;
    }
    public XamDataChartView getChartView()
    {
        return this._chartView;
    }
    /**
     * The axes are re-rendered without animation before the base class refreshes the rest of the
     * content.
     */
    @Override
    protected void refreshAllContentAfterTiledZoom()
    {
        for (int i = 0; i < this.axes.getCount(); i++)
        {
            this.axes.inner[i].renderAxis(false);
        }
        // Calling super last means the base refresh sees axes already drawn at the new zoom.
        super.refreshAllContentAfterTiledZoom();
    }

    /**
     * Dependency property for PlotAreaBackgroundContent.
     */
    public FrameworkElement setPlotAreaBackgroundContent(FrameworkElement value)
    {
        this.setValue(XamDataChartImplementation.plotAreaBackgroundContentProperty, value);
		return value;
    }

    public FrameworkElement getPlotAreaBackgroundContent()
    {
        return (FrameworkElement)this.getValue(XamDataChartImplementation.plotAreaBackgroundContentProperty);
    }

    /**
     * Collects axis data and then series data in collection order, then adds the name, the device
     * scaling ratio, the titles and the view's chart data to the same object.
     */
    public ChartVisualData exportVisualData()
    {
        ChartVisualData data = new ChartVisualData();
        for (int i = 0; i < this.getAxes().getCount(); i++)
        {
            AxisVisualData axisData = this.getAxes().inner[i].exportVisualData();
            data.getAxes().add(axisData);
        }
        for (int i = 0; i < this.getSeries().getCount(); i++)
        {
            SeriesVisualData seriesData = this.getSeries().inner[i].exportVisualData();
            data.getSeries().add(seriesData);
        }
        data.setName(this.getName());
        // The DIP scaling ratio is recorded so the exported values can be related to device
        // pixels.
        data.setDipScalingRatio(DeviceUtils.getDIPScalingRatio());
        this.exportTitleData(data);
        this.getView().exportChartData(data);
        return data;
    }
    /**
     * Each axis's extent is fixed during a tiled zoom so its label panel does not resize while
     * tiles render.
     */
    @Override
    protected void prepareAxesForTiledZoom()
    {
        super.prepareAxesForTiledZoom();
        for (int i = 0; i < this.getAxes().getCount(); i++)
        {
            AxisImplementation axis = this.getAxes().inner[i];
            // 50 is used when the label panel's extent is NaN. Otherwise the measured extent is
            // kept. For example, a panel measured at 72 keeps 72.
            double width = 50;
            if (!Double.isNaN(axis.getLabelPanel().getExtent()))
            {
                width = axis.getLabelPanel().getExtent();
            }
            axis.setExtentOverride(width);
        }
    }
    /**
     * Undoes prepareAxesForTiledZoom after the base release. Setting the extent override to NaN
     * returns it to the unset state used as the registered default elsewhere.
     */
    @Override
    protected void releaseAxesFromTiledZoom()
    {
        super.releaseAxesFromTiledZoom();
        for (int i = 0; i < this.getAxes().getCount(); i++)
        {
            AxisImplementation axis = this.getAxes().inner[i];
            // After the override is cleared, labels must be rebuilt, so each axis is flagged and
            // rendered without animation.
            axis.setExtentOverride(Double.NaN);
            axis.setMustInvalidateLabels(true);
            axis.renderAxis(false);
        }
    }
}
