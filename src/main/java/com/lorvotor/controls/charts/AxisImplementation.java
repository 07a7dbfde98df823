/*
 * Base class for chart axes. It stores styling and label options as dependency properties, and
 * every change to them passes through raisePropertyChanged into propertyUpdatedOverride, which
 * re-renders the axis, recomputes brushes or rewires the series viewer. Drawing and range updates
 * are deferred: renderAxis and updateRange only tell the viewer's chart content manager. The
 * manager later calls doRenderAxis, which was subscribed when the viewer was attached, and
 * doRenderAxis runs the renderAxisOverride hook. The AxisView held in _view owns the platform
 * visuals, and most visual work is forwarded to it. Subclasses supply the label panel,
 * orientation, scaling and range logic.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.DeviceUtils;
import com.lorvotor.FontInfo;
import com.lorvotor.FontUtil;
import com.lorvotor.LabelAppearanceData;
import com.lorvotor.PathVisualData;
import com.lorvotor.Pool__1;
import com.lorvotor.RectChangedEventArgs;
import com.lorvotor.RectChangedEventHandler;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.controls.charts.visualdata.AxisLabelVisualData;
import com.lorvotor.controls.charts.visualdata.AxisVisualData;
import com.lorvotor.controls.charts.visualdata.ChartTitleVisualData;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.iglinq.Enumerable;
import com.lorvotor.system.uicore.Control;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.Thickness;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.Canvas;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.DoubleCollection;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.RectangleGeometry;
import com.lorvotor.system.uicore.shapes.Path;

/**
 * Subclasses must provide createLabelPanel and getOrientation, and override the empty or
 * zero-returning hooks (scaling, range, rendering, type flags). createLabelPanel, createView and
 * onViewCreated are called from this constructor, so a subclass override runs before the
 * subclass's own field initializers.
 */
public abstract class AxisImplementation extends Control implements INotifyPropertyChanged
{
	/**
	 * View that owns this axis's visuals; the constructor sets it before any other setup, and
	 * nearly every method forwards to it.
	 */
	private AxisView _view;
	/**
	 * Factory for the view, called once from the constructor; a subclass can override it to return
	 * a specialised view.
	 */
	public AxisView createView()
	{
		return new AxisView(this);
	}
	public AxisView setView(AxisView value)
	{
		_view = value;
		return value;
	}
	public AxisView getView()
	{
		return _view;
	}
	/**
	 * Empty hook run straight after the view is stored and before its onInit, so a subclass can
	 * configure the view first.
	 */
	public void onViewCreated(AxisView view)
	{
	}
	/**
	 * Type flags are all false here and are overridden by concrete axes; updateActualBrushes and
	 * updateActualTickLength pick their defaults by testing these flags.
	 */
	public boolean getIsCategory()
	{
		return false;
	}
	public boolean getIsNumeric()
	{
		return false;
	}
	public boolean getIsAngular()
	{
		return false;
	}
	public boolean getIsRadial()
	{
		return false;
	}
	public boolean getIsVertical()
	{
		return false;
	}
	public boolean getIsSorting()
	{
		return false;
	}
	public boolean getIsDateTime()
	{
		return false;
	}
	/**
	 * The order matters: the view must exist before anything else because the pool callbacks,
	 * bindLabelPanelStyle and applyDefaultSettings all reach it through getView(). Field
	 * initializers such as _viewport, _extentOverride and _currentLabelSettings have already run
	 * when this body starts.
	 */
	protected AxisImplementation()
	{
		setView(createView());
		onViewCreated(getView());
		getView().onInit();
		// Pool of label TextBlocks whose create, activate, deactivate and destroy steps are all
		// forwarded to the view; each callback calls getView() when it fires, so it targets
		// whatever view is current at that moment.
		Pool__1<TextBlock> pool = new Pool__1<TextBlock>(new TypeInfo(TextBlock.class));
		pool.setCreate(new Func__1<TextBlock>() {
			public TextBlock invoke()
				{
					return getView().textBlockCreate();
				}
			});
		pool.setActivate(new Action__1<TextBlock>() {
			public void invoke(TextBlock arg1)
				{
					getView().textBlockActivate(arg1);
				}
			});
		pool.setDisactivate(new Action__1<TextBlock>() {
			public void invoke(TextBlock arg1)
				{
					getView().textBlockDisactivate(arg1);
				}
			});
		pool.setDestroy(new Action__1<TextBlock>() {
			public void invoke(TextBlock arg1)
				{
					getView().textBlockDestroy(arg1);
				}
			});
		setTextBlocks(pool);
		// An empty override makes getViewportRect fall back to the viewport stored by
		// viewportChangedOverride.
		setViewportOverride(Rect.getEmpty());
		setLabelDataContext(new List__1<Object>(new TypeInfo(Object.class)));
		setLabelPositions(new List__1<LabelPosition>(new TypeInfo(LabelPosition.class)));
		// The label panel comes from the abstract factory. It gets the LabelSettings value, which
		// is the property default of null unless something has set it, and a back reference to
		// this axis.
		setLabelPanel(createLabelPanel());
		getLabelPanel().setLabelSettings(getLabelSettings());
		getLabelPanel().setAxis(this);
		setSeries(new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)));
		setDefaultStyleKey(AxisImplementation.class);
		// Subscribing to its own propertyUpdated event routes every raisePropertyChanged call into
		// propertyUpdatedOverride; Delegate.combine keeps any handlers already present.
		setPropertyUpdated(Delegate.combine(getPropertyUpdated(), new PropertyUpdatedEventHandler() {
			public void invoke(Object o, PropertyUpdatedEventArgs e)
				{
					propertyUpdatedOverride(o, e.getPropertyName(), e.getOldValue(), e.getNewValue());
				}
			}));
		// The handler is kept in a field so that the same object can later be combined into, and
		// removed from, a series viewer's WindowRectChanged in the SeriesViewer case of
		// propertyUpdatedOverride.
		seriesViewer_WindowRectChanged = new RectChangedEventHandler() {
			public void invoke(Object o, RectChangedEventArgs e)
				{
					windowRectChangedOverride(e.getOldRect(), e.getNewRect());
				}
			};
		getView().bindLabelPanelStyle();
		applyDefaultSettings();
		// The label settings are handed to the panel again because applyDefaultSettings has now
		// run; the panel then sees the settings in effect after defaults were applied.
		getLabelPanel().setLabelSettings(getLabelSettings());
	}
	/**
	 * Each *PropertyName constant is both the name passed to raisePropertyChanged and a case label
	 * in propertyUpdatedOverride, so it must stay a compile-time constant and match the string
	 * that the switch tests.
	 */
	public static final String FormatLabelPropertyName = "FormatLabel";

	public AxisFormatLabelHandler setFormatLabel(AxisFormatLabelHandler value)
	{
		setValue(formatLabelProperty, value);
		return value;
	}
	public AxisFormatLabelHandler getFormatLabel()
	{
		return (AxisFormatLabelHandler)getValue(formatLabelProperty);
	}
	/**
	 * Each registered property follows the same pattern: the change callback casts the sender back
	 * to this class and raises the change with its old and new values, which leads into
	 * propertyUpdatedOverride.
	 */
	public static DependencyProperty formatLabelProperty = DependencyProperty.register("FormatLabel", AxisFormatLabelHandler.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(FormatLabelPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));

	/**
	 * Called with the viewport before and after a change; identical rectangles are ignored, so a
	 * layout pass that does not move the axis causes no label invalidation, range update or
	 * re-render.
	 */
	public void handleRectChanged(Rect oldRect, Rect newRect)
	{
		if (!oldRect.equals(newRect))
		{
			viewportChangedOverride(oldRect, newRect);
		}
	}
	/**
	 * Called from the constructor, so an implementation must not depend on subclass fields that
	 * are set later.
	 */
	public abstract AxisLabelPanelBase createLabelPanel();
	/**
	 * After the base template is applied, the view is told so that it can look up its template
	 * parts.
	 */
	@Override
	public void onApplyTemplate()
	{
		super.onApplyTemplate();
		getView().onTemplateProvided();
	}
	private Canvas _rootCanvas;
	private static final String RootCanvasName = "RootCanvas";
	private Canvas setRootCanvas(Canvas value)
	{
		_rootCanvas = value;
		return value;
	}
	public Canvas getRootCanvas()
	{
		return _rootCanvas;
	}
	private IFastItemsSourceProvider fastItemsSourceProvider;
	public static final String FastItemsSourceProviderPropertyName = "FastItemsSourceProvider";

	/**
	 * Compares by reference, so setting the same provider again raises no change; the old value is
	 * captured before the field is overwritten so that the event carries both values.
	 */
	public IFastItemsSourceProvider setFastItemsSourceProvider(IFastItemsSourceProvider value)
	{
		if (getFastItemsSourceProvider() != value)
		{
			IFastItemsSourceProvider oldChart = getFastItemsSourceProvider();
			fastItemsSourceProvider = value;
			raisePropertyChanged(FastItemsSourceProviderPropertyName, oldChart, fastItemsSourceProvider);
		}
		return value;
	}
	public IFastItemsSourceProvider getFastItemsSourceProvider()
	{
		return fastItemsSourceProvider;
	}
	public static final String SeriesViewerPropertyName = "SeriesViewer";
	private SeriesViewerImplementation _seriesViewer;
	/**
	 * A new viewer raises SeriesViewer, and propertyUpdatedOverride then detaches the old viewer
	 * and attaches the new one. Passing the current viewer again does nothing, and null detaches
	 * without attaching.
	 */
	public SeriesViewerImplementation setSeriesViewer(SeriesViewerImplementation value)
	{
		if (getSeriesViewer() != value)
		{
			SeriesViewerImplementation oldChart = getSeriesViewer();
			_seriesViewer = value;
			raisePropertyChanged(SeriesViewerPropertyName, oldChart, _seriesViewer);
		}
		return value;
	}
	public SeriesViewerImplementation getSeriesViewer()
	{
		return _seriesViewer;
	}
	/**
	 * Only stores the value as the series viewer; getChart casts back and yields the chart type
	 * only when the viewer is one, which other methods here check for null.
	 */
	public XamDataChartImplementation setChart(XamDataChartImplementation value)
	{
		setSeriesViewer(value);
		return value;
	}
	public XamDataChartImplementation getChart()
	{
		return Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
	}
	private TextBlock _titleTextBlock;
	public TextBlock setTitleTextBlock(TextBlock value)
	{
		_titleTextBlock = value;
		return value;
	}
	public TextBlock getTitleTextBlock()
	{
		return _titleTextBlock;
	}
	public static final String TitlePropertyName = "Title";

	public String setTitle(String value)
	{
		setValue(titleProperty, value);
		return value;
	}
	public String getTitle()
	{
		return (String)getValue(titleProperty);
	}
	public static DependencyProperty titleProperty = DependencyProperty.register("Title", String.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(TitlePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String StrokePropertyName = "Stroke";

	public Brush setStroke(Brush value)
	{
		setValue(strokeProperty, value);
		return value;
	}
	public Brush getStroke()
	{
		return (Brush)getValue(strokeProperty);
	}
	public static DependencyProperty strokeProperty = DependencyProperty.register("Stroke", Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(StrokePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String ActualStrokePropertyName = "ActualStroke";

	public Brush setActualStroke(Brush value)
	{
		setValue(actualStrokeProperty, value);
		return value;
	}
	public Brush getActualStroke()
	{
		return (Brush)getValue(actualStrokeProperty);
	}
	public static DependencyProperty actualStrokeProperty = DependencyProperty.register("ActualStroke", Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(ActualStrokePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String StrokeThicknessPropertyName = "StrokeThickness";

	public double setStrokeThickness(double value)
	{
		setValue(strokeThicknessProperty, value);
		return value;
	}
	public double getStrokeThickness()
	{
		return (Double)getValue(strokeThicknessProperty);
	}
	/**
	 * The three stroke thicknesses and the tick thickness default to DeviceUtils.toPixelUnits(1),
	 * so lines start one device-adjusted pixel wide.
	 */
	public static DependencyProperty strokeThicknessProperty = DependencyProperty.register("StrokeThickness", Double.class, AxisImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1), new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(StrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String StrokeDashArrayPropertyName = "StrokeDashArray";

	public DoubleCollection setStrokeDashArray(DoubleCollection value)
	{
		setValue(strokeDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getStrokeDashArray()
	{
		return (DoubleCollection)getValue(strokeDashArrayProperty);
	}
	public static DependencyProperty strokeDashArrayProperty = DependencyProperty.register("StrokeDashArray", DoubleCollection.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(StrokeDashArrayPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String StripPropertyName = "Strip";

	public Brush setStrip(Brush value)
	{
		setValue(stripProperty, value);
		return value;
	}
	public Brush getStrip()
	{
		return (Brush)getValue(stripProperty);
	}
	public static DependencyProperty stripProperty = DependencyProperty.register("Strip", Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(StripPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String MajorStrokePropertyName = "MajorStroke";

	public Brush setMajorStroke(Brush value)
	{
		setValue(majorStrokeProperty, value);
		return value;
	}
	public Brush getMajorStroke()
	{
		return (Brush)getValue(majorStrokeProperty);
	}
	public static DependencyProperty majorStrokeProperty = DependencyProperty.register("MajorStroke", Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(MajorStrokePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String ActualMajorStrokePropertyName = "ActualMajorStroke";

	public Brush setActualMajorStroke(Brush value)
	{
		setValue(actualMajorStrokeProperty, value);
		return value;
	}
	public Brush getActualMajorStroke()
	{
		return (Brush)getValue(actualMajorStrokeProperty);
	}
	public static DependencyProperty actualMajorStrokeProperty = DependencyProperty.register("ActualMajorStroke", Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(ActualMajorStrokePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String MajorStrokeThicknessPropertyName = "MajorStrokeThickness";

	public double setMajorStrokeThickness(double value)
	{
		setValue(majorStrokeThicknessProperty, value);
		return value;
	}
	public double getMajorStrokeThickness()
	{
		return (Double)getValue(majorStrokeThicknessProperty);
	}
	public static DependencyProperty majorStrokeThicknessProperty = DependencyProperty.register("MajorStrokeThickness", Double.class, AxisImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1), new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(MajorStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String MajorStrokeDashArrayPropertyName = "MajorStrokeDashArray";

	public DoubleCollection setMajorStrokeDashArray(DoubleCollection value)
	{
		setValue(majorStrokeDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getMajorStrokeDashArray()
	{
		return (DoubleCollection)getValue(majorStrokeDashArrayProperty);
	}
	public static DependencyProperty majorStrokeDashArrayProperty = DependencyProperty.register("MajorStrokeDashArray", DoubleCollection.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(MajorStrokeDashArrayPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String MinorStrokePropertyName = "MinorStroke";

	public Brush setMinorStroke(Brush value)
	{
		setValue(minorStrokeProperty, value);
		return value;
	}
	public Brush getMinorStroke()
	{
		return (Brush)getValue(minorStrokeProperty);
	}
	public static DependencyProperty minorStrokeProperty = DependencyProperty.register("MinorStroke", Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(MinorStrokePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String ActualMinorStrokePropertyName = "ActualMinorStroke";

	public Brush setActualMinorStroke(Brush value)
	{
		setValue(actualMinorStrokeProperty, value);
		return value;
	}
	public Brush getActualMinorStroke()
	{
		return (Brush)getValue(actualMinorStrokeProperty);
	}
	public static DependencyProperty actualMinorStrokeProperty = DependencyProperty.register("ActualMinorStroke", Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(ActualMinorStrokePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String MinorStrokeThicknessPropertyName = "MinorStrokeThickness";

	public double setMinorStrokeThickness(double value)
	{
		setValue(minorStrokeThicknessProperty, value);
		return value;
	}
	public double getMinorStrokeThickness()
	{
		return (Double)getValue(minorStrokeThicknessProperty);
	}
	public static DependencyProperty minorStrokeThicknessProperty = DependencyProperty.register("MinorStrokeThickness", Double.class, AxisImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1), new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(MinorStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String MinorStrokeDashArrayPropertyName = "MinorStrokeDashArray";

	public DoubleCollection setMinorStrokeDashArray(DoubleCollection value)
	{
		setValue(minorStrokeDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getMinorStrokeDashArray()
	{
		return (DoubleCollection)getValue(minorStrokeDashArrayProperty);
	}
	public static DependencyProperty minorStrokeDashArrayProperty = DependencyProperty.register("MinorStrokeDashArray", DoubleCollection.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(MinorStrokeDashArrayPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String TickStrokePropertyName = "TickStroke";

	public Brush setTickStroke(Brush value)
	{
		setValue(tickStrokeProperty, value);
		return value;
	}
	public Brush getTickStroke()
	{
		return (Brush)getValue(tickStrokeProperty);
	}
	public static DependencyProperty tickStrokeProperty = DependencyProperty.register("TickStroke", Brush.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(TickStrokePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String TickStrokeThicknessPropertyName = "TickStrokeThickness";

	public double setTickStrokeThickness(double value)
	{
		setValue(tickStrokeThicknessProperty, value);
		return value;
	}
	public double getTickStrokeThickness()
	{
		return (Double)getValue(tickStrokeThicknessProperty);
	}
	public static DependencyProperty tickStrokeThicknessProperty = DependencyProperty.register("TickStrokeThickness", Double.class, AxisImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1), new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(TickStrokeThicknessPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String TickStrokeDashArrayPropertyName = "TickStrokeDashArray";

	public DoubleCollection setTickStrokeDashArray(DoubleCollection value)
	{
		setValue(tickStrokeDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getTickStrokeDashArray()
	{
		return (DoubleCollection)getValue(tickStrokeDashArrayProperty);
	}
	public static DependencyProperty tickStrokeDashArrayProperty = DependencyProperty.register("TickStrokeDashArray", DoubleCollection.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(TickStrokeDashArrayPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String TickLengthPropertyName = "TickLength";

	public double setTickLength(double value)
	{
		setValue(tickLengthProperty, value);
		return value;
	}
	public double getTickLength()
	{
		return (Double)getValue(tickLengthProperty);
	}
	/**
	 * NaN is the "not set" value: updateActualTickLength then chooses the chart's default category
	 * tick length or 0.
	 */
	public static DependencyProperty tickLengthProperty = DependencyProperty.register("TickLength", Double.class, AxisImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(TickLengthPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	/**
	 * The tick length actually used, derived from TickLength by updateActualTickLength; it is a
	 * plain field and raises no change event.
	 */
	private double _actualTickLength;
	public double setActualTickLength(double value)
	{
		_actualTickLength = value;
		return value;
	}
	public double getActualTickLength()
	{
		return _actualTickLength;
	}
	/**
	 * A positive TickLength is used as is, for example 5 gives 5. A NaN TickLength on a category
	 * axis that is vertical or horizontal, inside a chart viewer, takes the chart view's default
	 * category tick length. Every other case gives 0: zero or negative lengths, NaN on
	 * non-category axes, and no chart viewer.
	 */
	private void updateActualTickLength()
	{
		if (getTickLength() > 0)
		{
			setActualTickLength(getTickLength());
			return;
		}
		XamDataChartImplementation chart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
		if (chart != null && Double.isNaN(getTickLength()) && getIsCategory() && (getIsVertical() || getOrientation() == AxisOrientation.HORIZONTAL))
		{
			setActualTickLength(chart.getChartView().getDefaultCategoryAxisTickLength());
		}
		else
		{
			setActualTickLength(0);
		}
	}
	public static final String IsDisabledPropertyName = "IsDisabled";

	public boolean setIsDisabled(boolean value)
	{
		setValue(isDisabledProperty, value);
		return value;
	}
	public boolean getIsDisabled()
	{
		return (Boolean)getValue(isDisabledProperty);
	}
	public static DependencyProperty isDisabledProperty = DependencyProperty.register("IsDisabled", Boolean.class, AxisImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(IsDisabledPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	/**
	 * Plain-field copy of IsInverted, refreshed in the IsInverted case of propertyUpdatedOverride
	 * so that it can be read without a property lookup.
	 */
	private boolean _isInvertedCached;
	public static final String IsInvertedPropertyName = "IsInverted";

	public boolean setIsInverted(boolean value)
	{
		setValue(isInvertedProperty, value);
		return value;
	}
	public boolean getIsInverted()
	{
		return (Boolean)getValue(isInvertedProperty);
	}
	public boolean setIsInvertedCached(boolean value)
	{
		_isInvertedCached = value;
		return value;
	}
	public boolean getIsInvertedCached()
	{
		return _isInvertedCached;
	}
	public static DependencyProperty isInvertedProperty = DependencyProperty.register("IsInverted", Boolean.class, AxisImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(IsInvertedPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String LabelSettingsPropertyName = "LabelSettings";

	public AxisLabelSettings setLabelSettings(AxisLabelSettings value)
	{
		setValue(labelSettingsProperty, value);
		return value;
	}
	public AxisLabelSettings getLabelSettings()
	{
		return (AxisLabelSettings)getValue(labelSettingsProperty);
	}
	/**
	 * The default is null; propertyUpdatedOverride then puts a fresh AxisLabelSettings into
	 * _currentLabelSettings so that consumers of the current settings always get an object.
	 */
	public static DependencyProperty labelSettingsProperty = DependencyProperty.register("LabelSettings", AxisLabelSettings.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(LabelSettingsPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String LabelPanelStylePropertyName = "LabelPanelStyle";
	public static DependencyProperty labelPanelStyleProperty = DependencyProperty.register("LabelPanelStyle", Style.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(LabelPanelStylePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String CrossingAxisPropertyName = "CrossingAxis";

	public Style setLabelPanelStyle(Style value)
	{
		setValue(labelPanelStyleProperty, value);
		return value;
	}
	public Style getLabelPanelStyle()
	{
		return (Style)getValue(labelPanelStyleProperty);
	}
	public AxisImplementation setCrossingAxis(AxisImplementation value)
	{
		setValue(crossingAxisProperty, value);
		return value;
	}
	public AxisImplementation getCrossingAxis()
	{
		return (AxisImplementation)getValue(crossingAxisProperty);
	}
	/**
	 * Changing the crossing axis only invalidates the viewer's panels; updateActualBrushes also
	 * reads it to decide whether a numeric axis draws its main line.
	 */
	public static DependencyProperty crossingAxisProperty = DependencyProperty.register("CrossingAxis", AxisImplementation.class, AxisImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(CrossingAxisPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String CrossingValuePropertyName = "CrossingValue";

	public Object setCrossingValue(Object value)
	{
		setValue(crossingValueProperty, value);
		return value;
	}
	public Object getCrossingValue()
	{
		return getValue(crossingValueProperty);
	}
	public static DependencyProperty crossingValueProperty = DependencyProperty.register("CrossingValue", Object.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(CrossingValuePropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	/**
	 * Single handler slot: setRangeChanged replaces any earlier handler rather than combining with
	 * it.
	 */
	public AxisRangeChangedEventHandler rangeChanged= null;
	public static final String TitleSettingsPropertyName = "TitleSettings";

	public void setRangeChanged(AxisRangeChangedEventHandler handler)
	{
		rangeChanged = handler;
	}
	public AxisRangeChangedEventHandler getRangeChanged()
	{
		return rangeChanged;
	}
	/**
	 * Does nothing when no handler is set; the IsInverted case reaches it through
	 * doRaiseRangeChanged.
	 */
	protected void raiseRangeChanged(AxisRangeChangedEventArgs ea)
	{
		if (getRangeChanged() != null)
		{
			getRangeChanged().invoke(this, ea);
		}
	}
	public static DependencyProperty titleSettingsProperty = DependencyProperty.register("TitleSettings", TitleSettings.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(TitleSettingsPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));

	public TitleSettings setTitleSettings(TitleSettings value)
	{
		setValue(titleSettingsProperty, value);
		return value;
	}
	public TitleSettings getTitleSettings()
	{
		return (TitleSettings)getValue(titleSettingsProperty);
	}
	/**
	 * Viewport last given to viewportChangedOverride; starts empty and is hidden by a non-empty
	 * _viewportOverride.
	 */
	private Rect _viewport = Rect.getEmpty();
	public Rect setViewportRect(Rect value)
	{
		_viewport = value;
		return value;
	}
	/**
	 * A non-empty override wins. For example, after overrideViewport with a measured size of 120
	 * by 30 this returns (0, 0, 120, 30) whatever _viewport holds.
	 */
	public Rect getViewportRect()
	{
		return getViewportOverride().getIsEmpty() ? _viewport:getViewportOverride();
	}
	private Rect _viewportOverride;
	public Rect setViewportOverride(Rect value)
	{
		_viewportOverride = value;
		return value;
	}
	public Rect getViewportOverride()
	{
		return _viewportOverride;
	}
	/**
	 * Grid lines are collapsed only when the viewer is a chart whose grid mode is NONE; any other
	 * viewer, or none, leaves them visible.
	 */
	public void updateLineVisibility()
	{
		Visibility visible = Visibility.VISIBLE;
		XamDataChartImplementation dataChart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
		if (dataChart != null && dataChart.getGridMode() == GridMode.NONE)
		{
			visible = Visibility.COLLAPSED;
		}
		getView().updateLineVisibility(visible);
	}
	/**
	 * The base check only asks for an attached viewer and ignores the rectangles and view;
	 * subclasses can add conditions on them.
	 */
	public boolean validateAxis(Rect viewportRect, Rect windowRect, AxisView view)
	{
		if (getSeriesViewer() != null)
		{
			return true;
		}
		return false;
	}
	/**
	 * With no viewer the window stays empty, but validateAxis then returns false anyway, so the
	 * empty rectangle is never judged on its own.
	 */
	public boolean isValid()
	{
		Rect window = Rect.getEmpty();
		if (getSeriesViewer() != null)
		{
			window = getSeriesViewer().getWindowRect();
		}
		return validateAxis(this.getViewportRect(), window, getView());
	}
	/**
	 * Label data items, cleared together with the label positions in clearAllMarks so that the two
	 * lists stay in step.
	 */
	private List__1<Object> _labelDataContext;
	public List__1<Object> setLabelDataContext(List__1<Object> value)
	{
		_labelDataContext = value;
		return value;
	}
	public List__1<Object> getLabelDataContext()
	{
		return _labelDataContext;
	}
	/**
	 * Label positions; doRenderAxis compares the last entry's value before and after rendering to
	 * decide whether labels must be rearranged.
	 */
	private List__1<LabelPosition> _labelPositions;
	public List__1<LabelPosition> setLabelPositions(List__1<LabelPosition> value)
	{
		_labelPositions = value;
		return value;
	}
	public List__1<LabelPosition> getLabelPositions()
	{
		return _labelPositions;
	}
	private AxisLabelPanelBase _labelPanel;
	public AxisLabelPanelBase setLabelPanel(AxisLabelPanelBase value)
	{
		_labelPanel = value;
		return value;
	}
	public AxisLabelPanelBase getLabelPanel()
	{
		return _labelPanel;
	}
	/**
	 * The new rectangle is stored first so that the range update and the render that follow see
	 * it. With a viewer attached, updateRange only marks the range dirty and renderAxis only
	 * queues a refresh, so the content manager is told about the new viewport last.
	 */
	protected void viewportChangedOverride(Rect oldRect, Rect newRect)
	{
		setViewportRect(newRect);
		setMustInvalidateLabels(true);
		this.updateRange();
		this.renderAxis(false);
		if (getSeriesViewer() != null)
		{
			getSeriesViewer().getChartContentManager().viewportChanged(ChartContentType.AXIS, this, getContentInfo(), newRect);
		}
	}
	/**
	 * Set by any change that can move or relabel ticks; doRenderAxis reads it, clears it and asks
	 * the view to rearrange labels.
	 */
	private boolean _mustInvalidateLabels = false;
	public boolean setMustInvalidateLabels(boolean value)
	{
		_mustInvalidateLabels = value;
		return value;
	}
	public boolean getMustInvalidateLabels()
	{
		return _mustInvalidateLabels;
	}
	/**
	 * A window change (the visible part of the data) marks labels for invalidation and requests an
	 * animated render, while viewport changes render without animation.
	 */
	protected void windowRectChangedOverride(Rect oldRect, Rect newRect)
	{
		setMustInvalidateLabels(true);
		renderAxis(true);
	}
	public RectChangedEventHandler seriesViewer_WindowRectChanged;
	public void refresh()
	{
		renderAxis(false);
	}
	/**
	 * Token returned when this axis subscribes to the viewer's content manager; it is passed back
	 * on refresh, rangeDirty and viewportChanged calls and stays null until a viewer is attached.
	 */
	private ContentInfo _contentInfo;
	public ContentInfo setContentInfo(ContentInfo value)
	{
		_contentInfo = value;
		return value;
	}
	public ContentInfo getContentInfo()
	{
		return _contentInfo;
	}
	private Object _coercionMethods;
	public Object setCoercionMethods(Object value)
	{
		_coercionMethods = value;
		return value;
	}
	public Object getCoercionMethods()
	{
		return _coercionMethods;
	}
	/**
	 * Central dispatcher for every raised property change. A null name returns at once and names
	 * with no case fall through without effect.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			// The old viewer is fully unhooked (window handler, content subscription, view) before
			// the new one is hooked up, so the axis never renders for both viewers.
			case SeriesViewerPropertyName:
			{
				SeriesViewerImplementation oldSeriesViewer = Caster.dynamicCast(oldValue, SeriesViewerImplementation.class);
				if (oldSeriesViewer != null)
				{
					oldSeriesViewer.setWindowRectChanged(Delegate.remove(oldSeriesViewer.getWindowRectChanged(), seriesViewer_WindowRectChanged));
					oldSeriesViewer.getChartContentManager().unsubscribe(ChartContentType.AXIS, this);
					getView().detachFromChart(oldSeriesViewer);
				}
				SeriesViewerImplementation newSeriesViewer = Caster.dynamicCast(newValue, SeriesViewerImplementation.class);
				if (newSeriesViewer != null)
				{
					newSeriesViewer.setWindowRectChanged(Delegate.combine(newSeriesViewer.getWindowRectChanged(), seriesViewer_WindowRectChanged));
					// The content manager calls back with an animate flag when it decides to
					// render this axis; the returned token becomes the content info used by later
					// refresh calls.
					setContentInfo(newSeriesViewer.getChartContentManager().subscribe(ChartContentType.AXIS, this, new Action__1<Boolean>() {
						public void invoke(Boolean arg1)
						{
							doRenderAxis(arg1);
						}

					}));
					getView().attachToChart(newSeriesViewer);
					// Pending range work is moved to the new viewer: the flag is cleared so that
					// updateRange passes its dirty check, sets the flag again and reports
					// rangeDirty to the new manager, unless the new content info already counts as
					// dirty.
					if (getRangeDirty() && !getContentInfo().getRangeDirty())
					{
						setRangeDirty(false);
						updateRange();
					}
					// Default brushes and tick length depend on the viewer's type and settings, so
					// they are recomputed for every newly attached viewer.
					updateActualBrushes();
					updateActualTickLength();
				}
				break;
			}
			// Changes that only affect how the current marks are drawn just request a render, with
			// no range or label invalidation.
			case IsDisabledPropertyName:
			case FormatLabelPropertyName:
			case StrokeDashArrayPropertyName:
			case MajorStrokeDashArrayPropertyName:
			case MinorStrokeDashArrayPropertyName:
			case TickStrokePropertyName:
			case TickStrokeThicknessPropertyName:
			case TickStrokeDashArrayPropertyName:
			case ActualStrokePropertyName:
			case ActualMajorStrokePropertyName:
			case ActualMinorStrokePropertyName:
			{
				renderAxis(false);
				break;
			}
			// The cache is refreshed first, then a range change is raised with fixed arguments (0,
			// 0, 1, 1), then each series invalidates its axes. Only series attached to a viewer
			// are told to refresh thumbnails.
			case IsInvertedPropertyName:
			{
				setIsInvertedCached(getIsInverted());
				AxisRangeChangedEventArgs rangeChangedEventArgs = new AxisRangeChangedEventArgs(0, 0, 1, 1);
				doRaiseRangeChanged(rangeChangedEventArgs);
				for (IEnumerator__1<SeriesImplementation> en = getSeries().getEnumerator(); en.moveNext();)
				{
					SeriesImplementation series = en.getCurrent();
					series.invalidateAxes();
					if (series.getSeriesViewer() != null)
					{
						series.notifyThumbnailAppearanceChanged();
					}
				}
				break;
			}
			// A DataTemplate value switches labels to template mode, and any other value,
			// including null, turns it off. The label panel is then reset so that text blocks
			// built for the previous mode are not reused.
			case LabelPropertyName:
			{
				if (Caster.dynamicCast(newValue, DataTemplate.class) != null)
				{
					setUsingTemplate(true);
				}
				else
				{
					setUsingTemplate(false);
				}
				setMustInvalidateLabels(true);
				this.resetLabelPanel();
				renderAxis(false);
				break;
			}
			// Thickness changes only need a redraw; the pixel alignment in alignLineToPixels reads
			// thickness at render time.
			case MajorStrokeThicknessPropertyName:
			case MinorStrokeThicknessPropertyName:
			case StrokeThicknessPropertyName:
				renderAxis(false);
				break;

			// The view applies the new style before the render is requested, so the render already
			// sees it.
			case LabelPanelStylePropertyName:
			{
				getView().onLabelPanelStyleChanged(newValue);
				renderAxis(false);
				break;
			}
			// Non-null settings register this axis and become the current settings, while null is
			// replaced by a fresh default object. The panel receives the same object, and the view
			// only does so once it reports ready.
			case LabelSettingsPropertyName:
			{
				AxisLabelSettings labelSettings = Caster.dynamicCast(newValue, AxisLabelSettings.class);
				if (labelSettings != null)
				{
					labelSettings.registerAxis(this);
					_currentLabelSettings = labelSettings;
				}
				else
				{
					_currentLabelSettings = new AxisLabelSettings();
				}
				if (getLabelPanel() != null)
				{
					getLabelPanel().setLabelSettings(_currentLabelSettings);
				}
				if (getView().ready())
				{
					getView().changeLabelSettings(_currentLabelSettings);
				}
				setMustInvalidateLabels(true);
				renderAxis(false);
				break;
			}
			case TitlePropertyName:
				getView().onTitleChange();
				break;
			// A null TitleSettings gives the title text block a fresh default as its data context;
			// the property itself stays null.
			case TitleSettingsPropertyName:
			{
				TitleSettings titleSettings = Caster.dynamicCast(newValue, TitleSettings.class);
				if (titleSettings != null)
				{
					titleSettings.registerAxis(this);
				}
				else
				{
					titleSettings = new TitleSettings();
				}
				if (getTitleTextBlock() != null)
				{
					getTitleTextBlock().setDataContext(titleSettings);
				}
				getView().onTitleChange();
				renderAxis(false);
				break;
			}
			// The actual tick length must be recomputed before the labels are rearranged, since
			// label placement depends on it.
			case TickLengthPropertyName:
			{
				setMustInvalidateLabels(true);
				updateActualTickLength();
				getView().labelNeedRearrange();
				renderAxis(false);
				break;
			}
			case CrossingAxisPropertyName:
			{
				if (getSeriesViewer() != null)
				{
					getSeriesViewer().invalidatePanels();
				}
				break;
			}
			// The actual brushes are always recomputed, but a render is requested only when a
			// minor stroke is set. Clearing it just turns minor lines off for the next render.
			case MinorStrokePropertyName:
			{
				updateActualBrushes();
				if (newValue != null)
				{
					setShouldRenderMinorLines(true);
					renderAxis(false);
				}
				else
				{
					setShouldRenderMinorLines(false);
				}
				break;
			}
			// Stroke and MajorStroke feed the actual brushes, and the Actual* changes that
			// updateActualBrushes raises also request renders through the earlier case.
			case MajorStrokePropertyName:
			case StrokePropertyName:
			{
				updateActualBrushes();
				renderAxis(false);
				break;
			}
		}
	}

	private boolean _expectFunctions = false;
	public boolean setExpectFunctions(boolean value)
	{
		_expectFunctions = value;
		return value;
	}
	public boolean getExpectFunctions()
	{
		return _expectFunctions;
	}
	/**
	 * Set by the MinorStroke case: true when a minor stroke brush is set, false when it is
	 * cleared.
	 */
	private boolean _shouldRenderMinorLines;
	public boolean setShouldRenderMinorLines(boolean value)
	{
		_shouldRenderMinorLines = value;
		return value;
	}
	public boolean getShouldRenderMinorLines()
	{
		return _shouldRenderMinorLines;
	}
	
	/**
	 * Drops all pooled label text blocks, then lets the view rebuild its panel; the view step is
	 * skipped while the view is not ready.
	 */
	private void resetLabelPanel()
	{
		getTextBlocks().setCount(0);
		if (getView().ready())
		{
			getView().resetLabelPanel();
		}
	}
	/**
	 * True while the Label property holds a DataTemplate, as set in the Label case of
	 * propertyUpdatedOverride.
	 */
	private boolean _usingTemplate;
	public boolean setUsingTemplate(boolean value)
	{
		_usingTemplate = value;
		return value;
	}
	public boolean getUsingTemplate()
	{
		return _usingTemplate;
	}
	/**
	 * The two edges may arrive in either order. A strip is added only when it overlaps the
	 * viewport strictly, spans the full viewport width and is not clipped vertically: y0 = 80, y1
	 * = 20 with top 0 and bottom 50 gives a rectangle from y = 20 with height 60.
	 */
	protected void horizontalStrip(GeometryCollection geometry, double y0, double y1, Rect viewportRect)
	{
		double ymin = Math.min(y0, y1);
		double ymax = Math.max(y0, y1);
		if (ymin < viewportRect._bottom && ymax > viewportRect._top)
		{
			RectangleGeometry strip = new RectangleGeometry();
			strip.setRect(new Rect(viewportRect._left, ymin, viewportRect._width, ymax - ymin));
			geometry.add(strip);
		}
	}
	/**
	 * Bounds are inclusive, so a line exactly on the top or bottom edge is still drawn. The
	 * position is snapped only when the rendering info asks for pixel alignment.
	 */
	protected void horizontalLine(GeometryCollection geometry, double y, Rect viewportRect, PathRenderingInfo renderingInfo)
	{
		if (y <= viewportRect._bottom && y >= viewportRect._top)
		{
			if (renderingInfo.getAlignToPixels())
			{
				y = alignLineToPixels(y, viewportRect._top, viewportRect._bottom, renderingInfo);
			}
			LineGeometry line = new LineGeometry();
			line.setStartPoint(new Point(viewportRect._left, y));
			line.setEndPoint(new Point(viewportRect._right, y));
			geometry.add(line);
		}
	}
	/**
	 * Vertical counterpart of horizontalStrip: x0 and x1 are put in order, and a strip overlapping
	 * the viewport horizontally spans the full viewport height.
	 */
	protected void verticalStrip(GeometryCollection geometry, double x0, double x1, Rect viewportRect)
	{
		double xmin = Math.min(x0, x1);
		double xmax = Math.max(x0, x1);
		if (xmax > viewportRect._left && xmin < viewportRect._right)
		{
			RectangleGeometry strip = new RectangleGeometry();
			strip.setRect(new Rect(xmin, viewportRect._top, xmax - xmin, viewportRect._height));
			geometry.add(strip);
		}
	}
	/**
	 * Inclusive left and right bounds; when alignment is on, the snapped x is kept inside the
	 * viewport by alignLineToPixels.
	 */
	protected void verticalLine(GeometryCollection geometry, double x, Rect viewportRect, PathRenderingInfo renderingInfo)
	{
		if (x >= viewportRect._left && x <= viewportRect._right)
		{
			if (renderingInfo.getAlignToPixels())
			{
				x = alignLineToPixels(x, viewportRect._left, viewportRect._right, renderingInfo);
			}
			LineGeometry majorLine = new LineGeometry();
			majorLine.setStartPoint(new Point(x, viewportRect._top));
			majorLine.setEndPoint(new Point(x, viewportRect._bottom));
			geometry.add(majorLine);
		}
	}
	/**
	 * Snaps only for positive integer-like thickness (remainder 0 or 1 mod 2); fractional
	 * thickness or null info returns the value unchanged. Odd widths land on half pixels:
	 * thickness 1 turns 10.3 into 10.5 and 10.7 into 11 - 0.5 = 10.5. Even widths round to the
	 * nearest integer: 10.3 becomes 10, 10.7 becomes 11. A result on or past max moves back 1, one
	 * on or before min moves forward 1, so with thickness 2, 99.9 becomes 100 and then 99 when max
	 * is 100.
	 */
	public double alignLineToPixels(double value, double min, double max, PathRenderingInfo renderingInfo)
	{
		double result = value;
		if (renderingInfo != null && renderingInfo.getStrokeThickness() > 0)
		{
			double remainder = renderingInfo.getStrokeThickness() % 2.0;
			if (remainder == 0 || remainder == 1)
			{
				int sign = 1;
				result = Math.floor(value);
				if (result + 0.5 < value)
				{
					sign = -1;
					result = Math.ceil(value);
				}
				if (remainder == 1)
				{
					result += 0.5 * sign;
				}
				if (result >= max)
				{
					result -= 1.0;
				}
				else if (result <= min)
				{
					result += 1.0;
				}
			}
		}
		return result;
	}
	public void clearMarks(GeometryCollection geometry)
	{
		getView().clearMarks(geometry);
	}
	/**
	 * The pool, the view's marks and both label lists are emptied together so that the label lists
	 * and text blocks stay the same length.
	 */
	protected void clearAllMarks()
	{
		getTextBlocks().setCount(0);
		getView().clearAllMarks();
		getLabelDataContext().clear();
		getLabelPositions().clear();
	}
	public void renderAxis()
	{
		renderAxis(false);
	}
	/**
	 * Does not draw directly: it asks the content manager to refresh this axis, and the manager
	 * calls doRenderAxis later. Nothing happens without a viewer, and RenderRequested is raised
	 * only after the refresh request.
	 */
	public void renderAxis(boolean animate)
	{
		if (getSeriesViewer() != null)
		{
			getSeriesViewer().getChartContentManager().refresh(ChartContentType.AXIS, this, getContentInfo(), animate);
			if (getRenderRequested() != null)
			{
				RenderRequestedEventArgs args = new RenderRequestedEventArgs();
				args.setAnimate(animate);
				getRenderRequested().invoke(this, args);
				animate = args.getAnimate();
			}
		}
	}
	public EventHandler__1<RenderRequestedEventArgs> renderRequested= null;
	public void setRenderRequested(EventHandler__1<RenderRequestedEventArgs> handler)
	{
		renderRequested = handler;
	}
	public EventHandler__1<RenderRequestedEventArgs> getRenderRequested()
	{
		return renderRequested;
	}
	/**
	 * A disabled view skips the whole pass. lastPos defaults to 0 and currPos to 1, so when there
	 * are no label positions before or after, they differ and a rearrange is requested whenever
	 * the view is ready. For example, a last position of 0.8 before rendering and 0.9 after also
	 * triggers it. The auto extent is checked only when no rearrange was requested.
	 */
	public void doRenderAxis(boolean animate)
	{
		if (getView().isDisabled())
		{
			return;
		}
		double lastPos = 0.0;
		if (getLabelPositions() != null && getLabelPositions().getCount() > 0)
		{
			lastPos = Enumerable.last(new TypeInfo(LabelPosition.class), getLabelPositions()).getValue();
		}
		renderAxisOverride(animate);
		double currPos = 1.0;
		if (getLabelPositions() != null && getLabelPositions().getCount() > 0)
		{
			currPos = Enumerable.last(new TypeInfo(LabelPosition.class), getLabelPositions()).getValue();
		}
		boolean markedLabelsForRearrange = false;
		if (currPos != lastPos || getMustInvalidateLabels())
		{
			setMustInvalidateLabels(false);
			if (getView().ready())
			{
				getView().labelNeedRearrange();
				markedLabelsForRearrange = true;
			}
		}
		getView().ensureRender();
		if (!markedLabelsForRearrange)
		{
			ensureExtentUpdated();
		}
	}
	/**
	 * Runs only when the view is ready and only when no extent is pinned by the override or the
	 * label settings.
	 */
	private void ensureExtentUpdated()
	{
		if (!getView().ready())
		{
			return;
		}
		if (!hasUserExtent())
		{
			getView().ensureAutoExtent();
		}
	}
	private boolean _rangeDirty;
	public boolean setRangeDirty(boolean value)
	{
		_rangeDirty = value;
		return value;
	}
	public boolean getRangeDirty()
	{
		return _rangeDirty;
	}
	public boolean updateRange()
	{
		return updateRange(false);
	}
	/**
	 * Without the immediate flag and with a viewer attached, this only marks the range dirty and
	 * returns false. The dirty flag stops repeated calls from notifying the manager again. The
	 * immediate path runs updateRangeOverride, invalidates labels when it reports a change, and
	 * always clears the flag.
	 */
	public boolean updateRange(boolean immediate)
	{
		if (!immediate && getSeriesViewer() != null)
		{
			if (!getRangeDirty())
			{
				setRangeDirty(true);
				getSeriesViewer().getChartContentManager().rangeDirty(this, getContentInfo());
			}
			return false;
		}
		boolean ret = updateRangeOverride();
		if (ret)
		{
			setMustInvalidateLabels(true);
		}
		setRangeDirty(false);
		return ret;
	}
	/**
	 * Hook that recomputes the axis range; it returns true when the range changed. The base has no
	 * range and reports no change.
	 */
	public boolean updateRangeOverride()
	{
		return false;
	}
	/**
	 * Hook where subclasses build their lines, strips and labels; it is called only from
	 * doRenderAxis, between the two label-position reads.
	 */
	protected void renderAxisOverride(boolean animate)
	{
	}
	/**
	 * Returns early, leaving the actual brushes as they are, unless the viewer is a chart.
	 * Category axes that are not angular get the default stroke, plus major and minor strokes only
	 * when any series is scatter, radial or polar. Numeric axes that are not angular get major and
	 * minor strokes, plus the main stroke only with a crossing axis or such a series. Angular or
	 * radial axes get all three, and other axes get none. An explicitly set Stroke, MajorStroke or
	 * MinorStroke always overrides the default.
	 */
	public void updateActualBrushes()
	{
		XamDataChartImplementation chart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
		if (chart == null)
		{
			return;
		}
		Brush stroke = null;
		Brush majorStroke = null;
		Brush minorStroke = null;
		if (getIsCategory() && !getIsAngular())
		{
			stroke = chart.getDefaultAxisStroke();
			for (IEnumerator__1<SeriesImplementation> en = getSeries().getEnumerator(); en.moveNext();)
			{
				SeriesImplementation series = en.getCurrent();
				if (series.getIsScatter() || series.getIsRadial() || series.getIsPolar() || series.getIsRadial())
				{
					majorStroke = chart.getDefaultAxisMajorStroke();
					minorStroke = chart.getDefaultAxisMinorStroke();
					break;
				}
			}
		}
		else if (getIsNumeric() && !getIsAngular())
		{
			majorStroke = chart.getDefaultAxisMajorStroke();
			minorStroke = chart.getDefaultAxisMinorStroke();
			stroke = getCrossingAxis() != null ? chart.getDefaultAxisStroke():null;
			for (IEnumerator__1<SeriesImplementation> en = getSeries().getEnumerator(); en.moveNext();)
			{
				SeriesImplementation series = en.getCurrent();
				if (series.getIsScatter() || series.getIsRadial() || series.getIsPolar() || series.getIsRadial())
				{
					stroke = chart.getDefaultAxisStroke();
					break;
				}
			}
		}
		else if (getIsAngular() || getOrientation() == AxisOrientation.RADIAL)
		{
			stroke = chart.getDefaultAxisStroke();
			majorStroke = chart.getDefaultAxisMajorStroke();
			minorStroke = chart.getDefaultAxisMinorStroke();
		}
		setActualStroke(getStroke() != null ? getStroke():stroke);
		setActualMajorStroke(getMajorStroke() != null ? getMajorStroke():majorStroke);
		setActualMinorStroke(getMinorStroke() != null ? getMinorStroke():minorStroke);
	}
	public PropertyChangedEventHandler propertyChanged= null;
	public void setPropertyChanged(PropertyChangedEventHandler handler)
	{
		propertyChanged = handler;
	}
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}
	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler handler)
	{
		propertyUpdated = handler;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}
	/**
	 * PropertyChanged carries only the name, for binding, while PropertyUpdated also carries both
	 * values and is the event that drives propertyUpdatedOverride.
	 */
	protected void raisePropertyChanged(String name, Object oldValue, Object newValue)
	{
		if (getPropertyChanged() != null)
		{
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(name));
		}
		if (getPropertyUpdated() != null)
		{
			getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(name, oldValue, newValue));
		}
	}
	/**
	 * Series that use this axis; brush defaults and inversion handling walk this list, and
	 * directSeries enumerates it lazily.
	 */
	private List__1<SeriesImplementation> _series;
	public List__1<SeriesImplementation> setSeries(List__1<SeriesImplementation> value)
	{
		_series = value;
		return value;
	}
	public List__1<SeriesImplementation> getSeries()
	{
		return _series;
	}
	/**
	 * A duplicate is not added again, but brushes are recomputed either way; returns true only
	 * when the series was newly added.
	 */
	public boolean registerSeries(SeriesImplementation series)
	{
		boolean present = getSeries().contains(series);
		if (!present)
		{
			getSeries().add(series);
		}
		updateActualBrushes();
		return !present;
	}
	/**
	 * Returns true only when the series was present and removed; brushes are recomputed even when
	 * nothing changed.
	 */
	public boolean deregisterSeries(SeriesImplementation series)
	{
		boolean present = getSeries().contains(series);
		if (present)
		{
			getSeries().remove(series);
		}
		updateActualBrushes();
		return present;
	}
	public static final String LabelPropertyName = "Label";
	public static DependencyProperty labelProperty = DependencyProperty.register("Label", Object.class, AxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
				public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
				{
					Caster.dynamicCast(sender, AxisImplementation.class).raisePropertyChanged(LabelPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));

	public Object setLabel(Object value)
	{
		setValue(labelProperty, value);
		return value;
	}
	public Object getLabel()
	{
		return getValue(labelProperty);
	}
	/**
	 * Unlike the property getter, this overload asks the view to turn one data item into its label
	 * value.
	 */
	public Object getLabel(Object dataItem)
	{
		return getView().getLabelValue(dataItem);
	}
	/**
	 * Base scaling returns 0 for every value; concrete axes override this and the other scaler
	 * methods.
	 */
	public double getScaledValue(double unscaledValue, ScalerParams p)
	{
		return 0.0;
	}
	/**
	 * Convenience overload: wraps the window, viewport and current IsInverted value in
	 * ScalerParams and calls the overridable version.
	 */
	public double getScaledValue(double unscaledValue, Rect windowRect, Rect viewportRect)
	{
		ScalerParams p = new ScalerParams(windowRect, viewportRect, getIsInverted());
		return getScaledValue(unscaledValue, p);
	}
	public void getScaledValueList(IList__1<Double> unscaledValues, int startIndex, int count, ScalerParams p)
	{
	}
	public double getUnscaledValue(double scaledValue, ScalerParams p)
	{
		return 0.0;
	}
	public double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect)
	{
		ScalerParams p = new ScalerParams(windowRect, viewportRect, getIsInverted());
		return getUnscaledValue(scaledValue, p);
	}
	public void getUnscaledValueList(IList__1<Double> scaledValues, int startIndex, int count, ScalerParams p)
	{
	}
	/**
	 * Requires an attached viewer; unlike the rectangle overload, it also passes the viewer's
	 * effective viewport in the parameters.
	 */
	public double scaleValue(double unscaledValue)
	{
		ScalerParams p = new ScalerParams(getSeriesViewer().getWindowRect(), getViewportRect(), getIsInverted());
		p.effectiveViewportRect = getSeriesViewer().getEffectiveViewport();
		return getScaledValue(unscaledValue, p);
	}
	public abstract AxisOrientation getOrientation();
	private Size _measuredSize;
	public Size setMeasuredSize(Size value)
	{
		_measuredSize = value;
		return value;
	}
	public Size getMeasuredSize()
	{
		return _measuredSize;
	}
	/**
	 * Requires the measured size to have been set; the override then anchors the viewport at the
	 * origin with that size and hides the stored viewport.
	 */
	public void overrideViewport()
	{
		setViewportOverride(new Rect(0, 0, getMeasuredSize().getWidth(), getMeasuredSize().getHeight()));
	}
	/**
	 * One shared instance is returned; the label panel is copied into it on each call so that the
	 * view always receives the current panel.
	 */
	public AxisComponentsForView _axisComponentsForView = new AxisComponentsForView();
	public AxisComponentsForView getAxisComponentsForView()
	{
		_axisComponentsForView.setLabelPanel(getLabelPanel());
		return _axisComponentsForView;
	}
	private Pool__1<TextBlock> _textBlocks;
	/**
	 * The pinned override takes priority; otherwise null label settings mean no user extent, and
	 * non-null settings decide.
	 */
	public boolean hasUserExtent()
	{
		if (!Double.isNaN(_extentOverride))
		{
			return true;
		}
		if (getLabelSettings() == null)
		{
			return false;
		}
		return getLabelSettings().hasUserExtent();
	}
	private double _extentOverride = Double.NaN;
	/**
	 * Pins the label panel extent (while the chart zooms by tiles); NaN removes the pin.
	 */
	public void setExtentOverride(double value)
	{
		_extentOverride = value;
	}
	/**
	 * The extent set for the label panel: the pinned one, else the one in the label settings.
	 */
	public double getUserExtent()
	{
		if (!Double.isNaN(_extentOverride))
		{
			return _extentOverride;
		}
		return getLabelSettings().getExtent();
	}
	/**
	 * Forwarded to the view; the constructor calls it near its end, after the label panel style
	 * has been bound.
	 */
	protected void applyDefaultSettings()
	{
		getView().applyDefaultSettings();
	}
	/**
	 * Public entry to the protected raiseRangeChanged, used by the IsInverted case.
	 */
	public void doRaiseRangeChanged(AxisRangeChangedEventArgs rangeChangedEventArgs)
	{
		raiseRangeChanged(rangeChangedEventArgs);
	}
	public Pool__1<TextBlock> setTextBlocks(Pool__1<TextBlock> value)
	{
		_textBlocks = value;
		return value;
	}
	public Pool__1<TextBlock> getTextBlocks()
	{
		return _textBlocks;
	}
	public Path getAxisLines()
	{
		return getAxisComponentsFromView().getAxisLines();
	}
	public Path getMajorLines()
	{
		return getAxisComponentsFromView().getMajorLines();
	}
	public Path getStrips()
	{
		return getView().getAxisComponentsFromView().getStrips();
	}
	public Path getMinorLines()
	{
		return getAxisComponentsFromView().getMinorLines();
	}
	/**
	 * Sync settings are looked up by the attached viewer.
	 */
	public SyncSettings getSyncSettings()
	{
		return SyncManager.getSyncSettings(_seriesViewer);
	}
	public AxisComponentsFromView getAxisComponentsFromView()
	{
		return getView().getAxisComponentsFromView();
	}
	/**
	 * Effective label settings: starts as a default object and is replaced only in the
	 * LabelSettings case with a non-null value, so it is never null.
	 */
	private AxisLabelSettings _currentLabelSettings = new AxisLabelSettings();
	public AxisLabelSettings getCurrentLabelSettings()
	{
		return _currentLabelSettings;
	}
	/**
	 * The label panel receives the drawing context first, then the view receives both the drawing
	 * context and the hit-test context.
	 */
	public void provideContext(RenderingContext context, RenderingContext hitContext)
	{
		if (getLabelPanel() != null)
		{
			getLabelPanel().provideContext(context);
		}
		getView().onContextProvided(context, hitContext);
	}

   /**
    * The base axis reports no crossing value.
    */
   public boolean hasCrossingValue()
   {
      return false;
   }

	/**
	 * Builds the title snapshot from the title text block: viewport and bounds come from the view,
	 * and margins are copied one by one. The stretch and wrapping strings are fixed. Visibility is
	 * true only when the block is visible and has a parent. Alignment and position are filled in
	 * only when TitleSettings is set.
	 */
	private ChartTitleVisualData exportTitleVisualData(SeriesViewerImplementation model, String axisType, TextBlock titlePresenter)
	{
	    ChartTitleVisualData titleData = new ChartTitleVisualData();
	    Rect titleParentViewport = getView().exportLabelsPanelViewport();
	    titleData.setViewport(titleParentViewport);
	    Rect textBounds = getView().exportTitleBounds(titlePresenter);
	    titleData.setTextPlotArea(textBounds);
	    boolean isTitleParentVisible = titlePresenter.getVisibility() == Visibility.VISIBLE && titlePresenter.getParent() != null ? true : false;
	    //Axis title appearance
	    Object font = getLabelPanel().getView().getAxisTitleFont();
	    Thickness margin = getView().exportTitleMargin(titlePresenter);
	    FontInfo fontInfo = FontUtil.getFontInfo(titlePresenter, font);
	    LabelAppearanceData titleAppearance = AppearanceHelper.fromTextElement(titlePresenter, fontInfo);
	    titleAppearance.setMarginLeft(margin.getLeft());
	    titleAppearance.setMarginRight(margin.getRight());
	    titleAppearance.setMarginTop(margin.getTop());
	    titleAppearance.setMarginBottom(margin.getBottom());
	    titleAppearance.setFontStretch("Normal");
	    titleAppearance.setTextWrapping("Wrap");
	    titleAppearance.setVisibility(isTitleParentVisible);
	    if (getTitleSettings() != null)
	    {
	        titleAppearance.setHorizontalAlignment(getTitleSettings().getHorizontalAlignment().toString());
	        titleAppearance.setVerticalAlignment(getTitleSettings().getVerticalAlignment().toString());
	        titleAppearance.setTextPosition(getTitleSettings().getPosition().toString());
	    }
	    titleData.setAppearance(titleAppearance);
	    return titleData;
	}

	/**
	 * Removes every occurrence of "Implementation", so a simple name "FooAxisImplementation" is
	 * exported as "FooAxis".
	 */
	private String sanitizeTypeName(String name)
	{
	    return name.replace("Implementation", "");
	}
	/**
	 * Builds a snapshot of the axis: paths, title, tick length and one entry per label. It needs
	 * an attached viewer for the fallback font and assumes the panel's tick path data is a
	 * GeometryGroup of line geometries.
	 */
	public AxisVisualData exportVisualData()
	{

	    // Holder for the current label's position and data item, reset on each pass of the label
	    // loop.
	    final class ExportVisualDataState
	    {
	        public LabelPosition labelPosition;
	        public Object labelContext;

	    }

	    ExportVisualDataState closure = new ExportVisualDataState();

	    AxisVisualData avd = new AxisVisualData();

	    avd.setViewport(getViewportRect());
	    avd.setLabelsViewport(getView().exportLabelsPanelViewport());
	    avd.setType(sanitizeTypeName(this.getClass().getSimpleName()));
	    avd.setName(this.getName());
	    avd.setAxisLine(new PathVisualData("axisLine", this.getView().getAxisLines()));
	    avd.setTickMarks(new PathVisualData("tickMarks", this.getLabelPanel().getView().getTicks()));
	    avd.setMinorLines(new PathVisualData("minorLines", this.getView().getMinorLines()));
	    avd.setMajorLines(new PathVisualData("majorLines", this.getView().getMajorLines()));
	    avd.setStrips(new PathVisualData("strips", this.getView().getStrips()));
	    if (getTitle() != null)
	    {
	    	ChartTitleVisualData titleData = exportTitleVisualData(this.getSeriesViewer(), avd.getType(), this.getTitleTextBlock());
	        avd.setTitle(titleData);
	    }
	    else
	    {
	        avd.setTitle(null);
	    }
	    //Axis label font: the label settings' text style, falling back to the viewer font
	    Object font = this.getSeriesViewer().getFont();
	    if (this.getLabelSettings() != null && this.getLabelSettings().getTextStyle() != null)
	    {
	        font = this.getLabelSettings().getTextStyle();
	    }
	    // The tick length is taken from the mark at index 1, so fewer than two marks leave it
	    // unset. A mark from (0, 0) to (0, 5) gives sqrt(0 + 25) = 5.
	    GeometryCollection marks = Caster.dynamicCast(this.getLabelPanel().getView().getTicks().getData(), GeometryGroup.class).getChildren();
	    for (int i = 1; i < marks.getCount(); i++)
	    {
	        LineGeometry currentLine = Caster.dynamicCast(marks.inner[i], LineGeometry.class);
	        LineGeometry previousLine = Caster.dynamicCast(marks.inner[i - 1], LineGeometry.class);
	        double currentDeltaX = currentLine.getStartPoint().getX() - currentLine.getEndPoint().getX();
	        double currentDeltaY = currentLine.getStartPoint().getY() - currentLine.getEndPoint().getY();
	        double prevDeltaX = previousLine.getStartPoint().getX() - previousLine.getEndPoint().getX();
	        double prevDeltaY = previousLine.getStartPoint().getY() - previousLine.getEndPoint().getY();
	        if (1 == i)
	        {
	            avd.setTickMarksLength(Math.sqrt((Math.pow(currentDeltaX, 2) + Math.pow(currentDeltaY, 2))));


	        }

	    }
	    // One label entry per label panel position; its data item is read at the same index, so
	    // the panel's two lists are assumed to be the same length.
	    for (int i1 = 0; i1 < this.getLabelPanel().getLabelPositions().getCount(); i1++)
	    {
	        closure.labelPosition = this.getLabelPanel().getLabelPositions().inner[i1];
	        closure.labelContext = this.getLabelPanel().getLabelDataContext().inner[i1];
	        //Export Axis label object
	        AxisLabelVisualData newLabelData = new AxisLabelVisualData();
	        newLabelData.setLabelPosition(closure.labelPosition.getValue());
	        newLabelData.setLabelValue(closure.labelContext);
	        newLabelData.setPanelPosition(getView().exportLabelsPanelPosition());
	        // Appearance, position and size are added only for indexes that have a panel text
	        // block. Position and size are read from the pool's active text block at the same
	        // index.
	        if (i1 < this.getLabelPanel().getTextBlocks().getCount())
	        {
	            FontInfo fontInfo = FontUtil.getFontInfo(this.getLabelPanel().getTextBlocks().inner[i1], font);
	            newLabelData.setAppearance(AppearanceHelper.fromTextElement(this.getLabelPanel().getTextBlocks().inner[i1], fontInfo));
	            TextBlock activeTextBlock = this.getTextBlocks().getActive().inner[i1];
	            newLabelData.setPosition(getView().exportLabelPosition(activeTextBlock));
	            newLabelData.setSize(new Size(activeTextBlock.getActualWidth(), activeTextBlock.getActualHeight()));
	        }
	        avd.getLabels().add(newLabelData);
	    }
	    return avd;
	}

	/**
	 * Per-enumerator state for directSeries: the index being walked and the series last returned.
	 */
	final class DirectSeriesState
	{
		public int i;
		public SeriesImplementation currentSeries;

	}

	/**
	 * Lazy enumeration over getSeries() by index, with new state for each getEnumerator call. The
	 * count is read again at every step, so series added during enumeration are reached. State 1
	 * sets the index to 0, state 5 tests it, state 2 returns the series, states 3 and 4 advance,
	 * and states 6 and -2 end the enumeration with false.
	 */
	public IEnumerable__1<SeriesImplementation> directSeries()
	{

		EnumerableImpl__1<SeriesImplementation> enumerable = new EnumerableImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class))
		{

			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			public IEnumerator__1<SeriesImplementation> getEnumerator()
			{
				DirectSeriesState closure = new DirectSeriesState();

				EnumeratorImpl__1<SeriesImplementation> enumerator = new EnumeratorImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class))
				{

					public SeriesImplementation current;

					public int state = 0;

					public Object getCurrentObject()
					{
						return current;
					}

					public SeriesImplementation getCurrent()
					{
						return current;
					}

					public boolean moveNext()
					{
						for (;;)
						{
							switch (state)
							{
								case -2:
									return false;
								case 0:
									state = 1;
									continue;
								case 1:
									closure.i = 0;
									state = 5;
									continue;
								case 2:
									closure.currentSeries = getSeries().inner[closure.i];
									current = closure.currentSeries;
									state = 3;
									return true;
								case 3:
									state = 4;
									continue;
								case 4:
									closure.i++;
									state = 5;
									continue;
								case 5:
									if (closure.i < getSeries().getCount())
									{
										state = 2;
										continue;
									}
									state = 6;
									continue;
								case 6:
									state = -2;
									continue;
							}
							return false;
						}
					}
				};
				return enumerator;
			}

		};
		return enumerable;
	}

}
