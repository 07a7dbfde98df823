/*
 * Abstract base view for a series chart. It owns the overlay visuals (crosshair lines, drag
 * rectangle, zoom preview path, title and subtitle text blocks) and draws them on an overlay
 * rendering context through its own CanvasRenderScheduler. It also lays out the plot area from
 * container size, margins, titles and axis label panels. Calls must run in order: the constructor
 * creates the view manager, onInit creates the collections and the overlay scheduler, and
 * onContainerProvided obtains the rendering contexts and the EventProxy. Layout is lazy: resize
 * only marks panels dirty, and beforeContentRefresh recomputes them. Input arrives through the
 * proxy and is either forwarded to the model or routed to the series found by colour hit testing.
 */
package com.lorvotor.controls;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.Delegate;
import com.lorvotor.FontInfo;
import com.lorvotor.FontUtil;
import com.lorvotor.RectChangedEventArgs;
import com.lorvotor.RectChangedEventHandler;
import com.lorvotor.RenderingContext;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.AnchoredCategorySeriesImplementation;
import com.lorvotor.controls.charts.AxisCollection;
import com.lorvotor.controls.charts.AxisImplementation;
import com.lorvotor.controls.charts.AxisLabelPanelBase;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.AxisTitlePosition;
import com.lorvotor.controls.charts.DataContext;
import com.lorvotor.controls.charts.LabelPanelArranger;
import com.lorvotor.controls.charts.LabelPanelsArrangeState;
import com.lorvotor.controls.charts.MarkerTemplates;
import com.lorvotor.controls.charts.RenderSurface;
import com.lorvotor.controls.charts.SeriesCollection;
import com.lorvotor.controls.charts.SeriesImplementation;
import com.lorvotor.controls.charts.SeriesViewerComponentsFromView;
import com.lorvotor.controls.charts.SeriesViewerViewManager;
import com.lorvotor.controls.charts.TileZoomTile;
import com.lorvotor.controls.charts.WindowResponse;
import com.lorvotor.controls.charts.XamDataChartImplementation;
import com.lorvotor.controls.charts.visualdata.ChartTitleVisualData;
import com.lorvotor.controls.charts.visualdata.ChartVisualData;
import com.lorvotor.controls.charts.visualdata.VisualExportHelper;
import com.lorvotor.system.Action__2;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.objectmodel.ObservableCollection__1;
import com.lorvotor.system.uicore.DataTemplate;
import com.lorvotor.system.uicore.DataTemplateMeasureHandler;
import com.lorvotor.system.uicore.DataTemplateMeasureInfo;
import com.lorvotor.system.uicore.DataTemplateRenderHandler;
import com.lorvotor.system.uicore.DataTemplateRenderInfo;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Thickness;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.controls.TextBlock;
import com.lorvotor.system.uicore.input.Key;
import com.lorvotor.system.uicore.input.ModifierKeys;
import com.lorvotor.system.uicore.input.MouseButtonEventArgs;
import com.lorvotor.system.uicore.input.MouseEventArgs;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.GeometryGroup;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathFigureCollection;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Path;
import com.lorvotor.system.uicore.shapes.Rectangle;

import java.util.Calendar;
import java.util.HashMap;

@SuppressWarnings("all")
public abstract class SeriesViewerView implements ISchedulableRender
{
	/**
	 * Both container dimensions start at zero, so the first onContainerResized with a non-zero
	 * size flags a size change. A NaN crosshair point means no crosshair position yet. The view
	 * manager is built here from this view, and onInit reads its container, so this constructor
	 * must finish first. Both crosshair lines start collapsed, so render draws them only after a
	 * show call.
	 */
	public SeriesViewerView(SeriesViewerImplementation model)
	{
		this.setContainerWidth(0);
		this.setContainerHeight(0);

		this.setModel(model);
		this.getModel().setCrosshairPoint(new Point(Double.NaN, Double.NaN));
		this.getModel().setWindowResponse(WindowResponse.IMMEDIATE);
		this.setViewManager(new SeriesViewerViewManager(this));

		Line horizontalCrosshairLine = new Line();
		horizontalCrosshairLine.setVisibility(Visibility.COLLAPSED);
		this.setHorizontalCrosshairLine(horizontalCrosshairLine);

		Line verticalCrosshairLine = new Line();
		verticalCrosshairLine.setVisibility(Visibility.COLLAPSED);
		this.setVerticalCrosshairLine(verticalCrosshairLine);
	}

	private SeriesViewerImplementation _model;
	public SeriesViewerImplementation setModel(SeriesViewerImplementation value)
	{
		this._model = value;
		return value;
	}

	/**
	 * gets the currently attached model for this view.
	 */
	public SeriesViewerImplementation getModel()
	{
		return this._model;
	}

	/**
	 * Must run before makeDirty, attachSeries, attachAxis or any drag, preview or crosshair
	 * method, because those use the collections, shapes and overlay scheduler created here. The
	 * crosshair collapse is wrapped by setting the model's ignore flag and then clearing it, the
	 * same bracket used in mobileModeChanged.
	 */
	public void onInit()
	{
		this.getModel().setIgnoreCrosshairVisibilityChange(true);
		this.getModel().setCrosshairVisibility(Visibility.COLLAPSED);
		this.getModel().setIgnoreCrosshairVisibilityChange(false);
		this.setPreviewPath(new Path());
		this.setDragPathRect(new Rectangle());
		this.getDragPathRect().setVisibility(Visibility.COLLAPSED);
		// Installs the ten default marker templates on the model, replacing any templates the
		// model already held.
		this.setDefaultMarkerTemplates();
		this.setAttachedSeries(new SeriesCollection());
		this.setAttachedAxes(new AxisCollection());
		// Delegate.combine appends these handlers to any the model already has rather than
		// replacing them. Both handlers call updateOverviewPlusDetailRects, which does nothing in
		// this class.
		this.getModel().setWindowRectChanged(Delegate.combine(this.getModel().getWindowRectChanged(), new RectChangedEventHandler() { @Override public void invoke(Object sender, RectChangedEventArgs e) { SeriesViewerView.this.model_WindowRectChanged(sender, e); } }));
		this.getModel().setGridAreaRectChanged(Delegate.combine(this.getModel().getGridAreaRectChanged(), new RectChangedEventHandler() { @Override public void invoke(Object sender, RectChangedEventArgs e) { SeriesViewerView.this.model_GridAreaRectChanged(sender, e); } }));
		// The overlay scheduler renders this view through its ISchedulableRender methods
		// (preRender, undirty, postRender). It is given the view manager's container and lists the
		// model's thumbnail scheduler in its DependsOn collection.
		this.setOverlayScheduler(new CanvasRenderScheduler());
		this.getOverlayScheduler().setContainer(this.getViewManager().getContainer());
		this.getOverlayScheduler().register(this);
		this.getOverlayScheduler().getDependsOn().add(this.getModel().getThumbnailCanvasRenderScheduler());
		this.overviewPlusDetailPaneVisibilityChanged();
	}

	private CanvasRenderScheduler _overlayScheduler;
	public CanvasRenderScheduler setOverlayScheduler(CanvasRenderScheduler value)
	{
		this._overlayScheduler = value;
		return value;
	}

	public CanvasRenderScheduler getOverlayScheduler()
	{
		return this._overlayScheduler;
	}

	/**
	 * Hook called on every window-rect or grid-area-rect change of the model; empty here.
	 */
	public void updateOverviewPlusDetailRects()
	{
	}

	private void model_WindowRectChanged(Object sender, RectChangedEventArgs e)
	{
		this.updateOverviewPlusDetailRects();
	}
	private void model_GridAreaRectChanged(Object sender, RectChangedEventArgs e)
	{
		this.updateOverviewPlusDetailRects();
	}
	/**
	 * Clears the surface at most once, when iteration first meets a series that reports a dirty
	 * thumbnail. If no series is dirty, nothing is cleared and each series still draws over the
	 * existing content. Each series renders into the whole rectangle from (0,0) to (width,height).
	 */
	public void getThumbnail(double width, double height, RenderSurface surface)
	{
		boolean first = true;
		{
			IEnumerator__1<SeriesImplementation> en = this.getModel().getSeries().getEnumerator();
			while (en.moveNext())
			{
				SeriesImplementation s = en.getCurrent();
				if (first && s.getThumbnailDirty())
				{
					first = false;
					surface.getSurface().clearRectangle(0, 0, width, height);
				}
				s.renderThumbnail(new Rect(0d, 0d, width, height), surface);
			}
		}
	}

	/**
	 * Sets the Cursor to the Default System Value
	 */
	public void setDefaultCursor()
	{
		this.getViewManager().setDefaultCursor();
	}

	public void goToIdleState()
	{
	}

	/**
	 * sets the pointer shape to a Hand.
	 */
	public void setHandCursor()
	{
		this.getViewManager().setHandCursor();
	}

	/**
	 * Walks the model's series, not this view's attached series, and reads the backing inner array
	 * up to getCount.
	 */
	public void hideTooltip()
	{
		for (int i = 0; i < this.getModel().getSeries().getCount(); i++)
		{
			this.getModel().getSeries().inner[i].getView().hideTooltip();
		}
	}

	public void goToDraggingVisualState()
	{
	}

	public void goToPanningVisualState()
	{
	}

	/**
	 * An unattached series (index -1) is tolerated. Its contexts are still set to null and
	 * onSeriesRemoved still runs, so the main canvas is rescheduled either way.
	 */
	public void removeSeries(SeriesImplementation series)
	{
		int index = this.getAttachedSeries().indexOf(series);
		if (index >= 0)
		{
			this.getAttachedSeries().removeAt(index);
		}

		series.provideContext(null, null);

		this.onSeriesRemoved();
	}

	/**
	 * When the last attached series goes away, no series will redraw the viewport, so its area of
	 * the main context is cleared here. The clear needs a main context and a non-null, non-empty
	 * viewport. The main canvas render is scheduled in every case.
	 */
	public void onSeriesRemoved()
	{
		if (this.getAttachedSeries().getCount() == 0 && this.getMainContext() != null && this.getModel().getViewportRect() != null && !this.getModel().getViewportRect().getIsEmpty())
		{
			this.getMainContext().clearRectangle(this.getModel().getViewportRect()._left, this.getModel().getViewportRect()._top, this.getModel().getViewportRect()._width, this.getModel().getViewportRect()._height);
		}
		this.getModel().getCanvasRenderScheduler().schedule();
	}

	/**
	 * Has a side effect: before reporting membership, it pushes the current plot area to the
	 * series as its new viewport. _currentPlotArea stays empty until determinePlotAreaSize has run
	 * once.
	 */
	public boolean seriesAttached(SeriesImplementation series)
	{
		series.onViewportChanged(series.getView().getViewport(), this._currentPlotArea);
		return this.getAttachedSeries().contains(series);
	}

	private SeriesCollection _attachedSeries;
	protected SeriesCollection setAttachedSeries(SeriesCollection value)
	{
		this._attachedSeries = value;
		return value;
	}

	protected SeriesCollection getAttachedSeries()
	{
		return this._attachedSeries;
	}

	private AxisCollection _attachedAxes;
	protected AxisCollection setAttachedAxes(AxisCollection value)
	{
		this._attachedAxes = value;
		return value;
	}

	protected AxisCollection getAttachedAxes()
	{
		return this._attachedAxes;
	}

	/**
	 * When true, onContainerProvided makes the overlay scheduler depend on the main canvas
	 * scheduler, and render and renderOverride skip clearing overlay rectangles.
	 */
	private boolean _shouldMergeOverlayContext = false;
	public boolean setShouldMergeOverlayContext(boolean value)
	{
		this._shouldMergeOverlayContext = value;
		return value;
	}

	public boolean getShouldMergeOverlayContext()
	{
		return this._shouldMergeOverlayContext;
	}

	/**
	 * Adding is idempotent, but the contexts are supplied on every call. Calling it again after a
	 * new container has been provided therefore hands the series the current main and hit
	 * contexts.
	 */
	public void attachSeries(SeriesImplementation series)
	{
		if (!this.getAttachedSeries().contains(series))
		{
			this.getAttachedSeries().add(series);

		}

		series.provideContext(this.getMainContext(), this.getHitContext());
		this.getModel().invalidatePanels();
	}

	public void createLayout()
	{
	}

	/**
	 * Hides only the drag rectangle and the series tooltips; the preview path and crosshairs keep
	 * their state.
	 */
	public void cancelMouseInteractions()
	{
		this.hideDragPath();
		this.hideTooltip();
	}

	public void hideDragPath()
	{
		this.getDragPathRect().setVisibility(Visibility.COLLAPSED);
		this.makeDirty();
	}

	public void focusChart()
	{
	}

	public void plotAreaCaptureMouse()
	{
	}

	/**
	 * The primary region drag indicator.
	 */
	private Rectangle _dragPathRect;
	protected Rectangle setDragPathRect(Rectangle value)
	{
		this._dragPathRect = value;
		return value;
	}

	protected Rectangle getDragPathRect()
	{
		return this._dragPathRect;
	}

	private Path _previewPath;
	protected Path setPreviewPath(Path value)
	{
		this._previewPath = value;
		return value;
	}

	protected Path getPreviewPath()
	{
		return this._previewPath;
	}

	/**
	 * Shows the drag rectangle.
	 */
	public void showDragPath()
	{
		this.getDragPathRect().setVisibility(Visibility.VISIBLE);
		this.makeDirty();
	}

	/**
	 * The incoming rect is relative to the viewport and is shifted by the viewport's top-left
	 * corner into canvas coordinates. For example, rect (10,20) with the viewport at (50,30) is
	 * placed at left 60, top 50. Visibility is not changed, so showDragPath is still needed to see
	 * it.
	 */
	public void updateDragPath(Rect rect)
	{
		this.getDragPathRect().setCanvasTop(rect._top + this.getModel().getViewportRect()._top);
		this.getDragPathRect().setCanvasLeft(rect._left + this.getModel().getViewportRect()._left);
		this.getDragPathRect().setWidth(rect._width);
		this.getDragPathRect().setHeight(rect._height);
		this.getDragPathRect().setStroke(this.getViewManager().getBlackBrush());
		this.getDragPathRect().setFill(null);
		this.getDragPathRect().setStrokeThickness(0.5);
		this.makeDirty();
	}

	public void completeMouseCapture()
	{
	}

	public void onTemplateProvided()
	{
	}

	/**
	 * Stores the endpoints as given, in overlay canvas coordinates, and only schedules a redraw;
	 * visibility is handled by the show and hide methods.
	 */
	public void updateVerticalCrosshair(double x1, double y1, double x2, double y2)
	{
		this.getVerticalCrosshairLine().setX1(x1);
		this.getVerticalCrosshairLine().setY1(y1);
		this.getVerticalCrosshairLine().setX2(x2);
		this.getVerticalCrosshairLine().setY2(y2);
		this.makeDirty();
	}

	/**
	 * Crosshairs
	 */
	private Line _verticalCrosshairLine;
	protected Line setVerticalCrosshairLine(Line value)
	{
		this._verticalCrosshairLine = value;
		return value;
	}
	protected Line getVerticalCrosshairLine()
	{
		return this._verticalCrosshairLine;
	}

	private Line _horizontalCrosshairLine;
	protected Line setHorizontalCrosshairLine(Line value)
	{
		this._horizontalCrosshairLine = value;
		return value;
	}

	protected Line getHorizontalCrosshairLine()
	{
		return this._horizontalCrosshairLine;
	}

	public void showVerticalCrosshair()
	{
		this.getVerticalCrosshairLine().setVisibility(Visibility.VISIBLE);
		this.makeDirty();
	}

	/**
	 * Marks the view dirty only when the line was actually visible, so repeated hides during mouse
	 * moves schedule no extra overlay renders.
	 */
	public void hideVerticalCrosshair()
	{
		if (this.getVerticalCrosshairLine().getVisibility() == Visibility.VISIBLE)
		{
			this.getVerticalCrosshairLine().setVisibility(Visibility.COLLAPSED);
			this.makeDirty();
		}
	}

	public void updateHorizontalCrosshair(double x1, double y1, double x2, double y2)
	{
		this.getHorizontalCrosshairLine().setX1(x1);
		this.getHorizontalCrosshairLine().setY1(y1);
		this.getHorizontalCrosshairLine().setX2(x2);
		this.getHorizontalCrosshairLine().setY2(y2);
		this.makeDirty();
	}

	public void showHorizontalCrosshair()
	{
		this.getHorizontalCrosshairLine().setVisibility(Visibility.VISIBLE);
		this.makeDirty();
	}

	/**
	 * Same visibility guard as hideVerticalCrosshair, applied to the horizontal line.
	 */
	public void hideHorizontalCrosshair()
	{
		if (this.getHorizontalCrosshairLine().getVisibility() == Visibility.VISIBLE)
		{
			this.getHorizontalCrosshairLine().setVisibility(Visibility.COLLAPSED);
			this.makeDirty();
		}
	}

	public void hidePreviewPath()
	{
		this.getPreviewPath().setVisibility(Visibility.COLLAPSED);
		this.makeDirty();
	}

	/**
	 * Closed figure traced left-top, left-bottom, right-bottom, right-top, back to start: the
	 * opposite winding from toClockwisePath.
	 */
	private PathFigureCollection toAntiClockwisePath(Rect rect)
	{
		PathFigureCollection figures = new PathFigureCollection();
		PathFigure figure = new PathFigure();
		figure.setIsClosed(true);
		figure.setStartPoint(new Point(rect._left, rect._top));
		figure.getSegments().add(new LineSegment(new Point(rect._left, rect._bottom)));
		figure.getSegments().add(new LineSegment(new Point(rect._right, rect._bottom)));
		figure.getSegments().add(new LineSegment(new Point(rect._right, rect._top)));
		figure.getSegments().add(new LineSegment(new Point(rect._left, rect._top)));

		figures.add(figure);

		return figures;
	}

	private PathFigureCollection toClockwisePath(Rect rect)
	{
		PathFigureCollection figures = new PathFigureCollection();
		PathFigure figure = new PathFigure();
		figure.setIsClosed(true);
		figure.setStartPoint(new Point(rect._left, rect._top));
		figure.getSegments().add(new LineSegment(new Point(rect._right, rect._top)));
		figure.getSegments().add(new LineSegment(new Point(rect._right, rect._bottom)));
		figure.getSegments().add(new LineSegment(new Point(rect._left, rect._bottom)));
		figure.getSegments().add(new LineSegment(new Point(rect._left, rect._top)));
		figures.add(figure);

		return figures;
	}

	/**
	 * rect.intersect(viewportRect) is applied to the caller's rect before use. The group pairs the
	 * viewport traced clockwise with the selection traced anticlockwise. With either even-odd or
	 * nonzero filling, that opposite winding makes the selection a hole, so the 10% black fill
	 * shades everything outside the selected area.
	 */
	public void updatePreviewPath(Rect viewportRect, Rect rect)
	{
		rect.intersect(viewportRect);
		PathGeometry pg1 = new PathGeometry();
		pg1.setFigures(this.toClockwisePath(viewportRect));
		PathGeometry pg2 = new PathGeometry();
		pg2.setFigures(this.toAntiClockwisePath(rect));
		GeometryGroup geometryGroup = new GeometryGroup();
		geometryGroup.getChildren().add(pg1);
		geometryGroup.getChildren().add(pg2);
		this.getPreviewPath().setData(geometryGroup);
		this.getPreviewPath().setFill(this.getViewManager().getBlackBrush());
		this.getPreviewPath().setOpacity(0.1);
		this.makeDirty();
	}

	public void showPreviewPath()
	{
		this.getPreviewPath().setVisibility(Visibility.VISIBLE);
		this.makeDirty();
	}

	public void updateZoombars(Rect windowRect)
	{
	}

	/**
	 * Mirrors attachAxis: detaches the axis from its contexts, marks the layout dirty through
	 * resize, and asks the model to drop the data source registered under the axis name.
	 */
	public void removeAxis(AxisImplementation axis)
	{
		int index = this.getAttachedAxes().indexOf(axis);
		this.getAttachedAxes().removeAt(index);
		axis.provideContext(null, null);
		this.resize();
		this.getModel().removeSpecificDataSource(axis.getName(), true);
	}

	/**
	 * Removes the specified axis label panel
	 * @param axis the parent axis
	 */
	public void removeLabelPanel(AxisImplementation axis)
	{
	}

	/**
	 * Adding is idempotent, while contexts are re-supplied on each call. resize only flags the
	 * panels, so the new axis is laid out at the next beforeContentRefresh.
	 */
	public void attachAxis(AxisImplementation axis)
	{
		if (!this.getAttachedAxes().contains(axis))
		{
			this.getAttachedAxes().add(axis);
		}
		axis.provideContext(this.getMainContext(), this.getHitContext());
		this.resize();
	}

	/**
	 * Adds the specified axis label panel
	 * @param axis the parent axis
	 */
	public void addLabelPanel(AxisImplementation axis)
	{
	}
	private SeriesViewerComponentsFromView _componentsFromView = new SeriesViewerComponentsFromView();
	public SeriesViewerComponentsFromView getComponentsFromView()
	{
		return this._componentsFromView;
	}

	/**
	 * Builds a new list holding the series of the viewer that owns the given series, so later
	 * additions to the viewer's collection do not appear in the returned list.
	 */
	public static IEnumerable__1<SeriesImplementation> getAllSeries(SeriesImplementation series)
	{
		SeriesCollection seriesList = series.getSeriesViewer().getSeries();
		List__1<SeriesImplementation> allSeries = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));

		for (int i = 0; i < seriesList.getCount(); i++)
        {
			allSeries.add(seriesList.inner[i]);

        }

		return allSeries;
	}
	/**
	 * The window rect works in a 0-to-1 range, as the edge checks in shouldInteractForDirection
	 * also assume, so (0,0,1,1) is the full extent.
	 */
	public void resetWindowRect()
	{
		this.getModel().setWindowRect(new Rect(0d, 0d, 1d, 1d));
	}
	private SeriesViewerViewManager _viewManager;
	public SeriesViewerViewManager setViewManager(SeriesViewerViewManager value)
	{
		this._viewManager = value;
		return value;
	}
	public SeriesViewerViewManager getViewManager()
	{
		return this._viewManager;
	}

	/**
	 * This context and the overlay, main and hit contexts below are set only by
	 * onContainerProvided from the view manager. All of them are null before a container is
	 * provided and after it is removed.
	 */
	private RenderingContext _backgroundContext;
	protected RenderingContext setBackgroundContext(RenderingContext value)
	{
		this._backgroundContext = value;
		return value;
	}
	protected RenderingContext getBackgroundContext()
	{
		return this._backgroundContext;
	}

	private RenderingContext _overlayContext;
	public RenderingContext setOverlayContext(RenderingContext value)
	{
		this._overlayContext = value;
		return value;
	}

	public RenderingContext getOverlayContext()
	{
		return this._overlayContext;
	}

	/**
	 * Container of the visuals and data
	 */
	private RenderingContext _mainContext;
	public RenderingContext setMainContext(RenderingContext value)
	{
		this._mainContext = value;
		return value;
	}

	public RenderingContext getMainContext()
	{
		return this._mainContext;
	}

	/**
	 * Container for hit testing
	 */
	private RenderingContext _hitContext;
	protected RenderingContext setHitContext(RenderingContext value)
	{
		this._hitContext = value;
		return value;
	}

	protected RenderingContext getHitContext()
	{
		return this._hitContext;
	}

	/**
	 * Turns on or off the msPointer events.
	 */
	private boolean _mSPointerEnabled;
	public boolean setMSPointerEnabled(boolean value)
	{
		this._mSPointerEnabled = value;
		return value;
	}
	public boolean getMSPointerEnabled()
	{
		return this._mSPointerEnabled;
	}


	/**
	 * Sets up the rendering contexts and event handlers for the provided container, or tears them down when it is null.
	 */
	public void onContainerProvided(Object container)
	{
		// Teardown path: the proxy is destroyed before the manager releases the container, and
		// every context is then nulled. After this, methods that dereference the event proxy
		// (onMouseDown, onMouseUp, getCurrentModifiers, onIsInteractionDisabledChanged) must not
		// be called until a container is provided again.
		if (container == null)
		{
			if (this.getEventProxy() != null)
			{
				this.getEventProxy().destroy();
			}
			this.getViewManager().onContainerProvided(null);

			this.setBackgroundContext(null);

			this.setOverlayContext(null);

			this.setMainContext(null);

			this.setHitContext(null);

			this.setEventProxy(null);

			return;
		}
		// With merging on, the overlay scheduler gains the main canvas scheduler as a dependency;
		// this add happens on every non-null call.
		if (this.getShouldMergeOverlayContext())
		{
			this.getOverlayScheduler().getDependsOn().add(this.getModel().getCanvasRenderScheduler());
		}

		// The manager must receive the container first, because the contexts and proxy read below
		// come from it.
		this.getViewManager().onContainerProvided(container);

		this.setBackgroundContext(this.getViewManager().getBackgroundContext());

		this.setOverlayContext(this.getViewManager().getOverlayContext());

		this.setMainContext(this.getViewManager().getMainContext());

		this.setHitContext(this.getViewManager().getHitContext());

		this.setEventProxy(this.getViewManager().getEventProxy());
		// The proxy starts with the model's current viewport; viewportChanged keeps it in step
		// later.
		this.getEventProxy().setViewport(this.getModel().getViewportRect());
		// The proxy asks shouldInteract whether a point lies inside the viewport before acting on
		// it.
		this.getEventProxy().setShouldInteract(new Func__2<Point, Boolean>() { @Override public Boolean invoke(Point arg1) { return SeriesViewerView.this.shouldInteract(arg1); } });
		// All handlers are appended with Delegate.combine. Contact, hold, mouse down, up, over and
		// leave go through this view, which tracks mobile mode and the hovered series. Drag,
		// gesture, key, wheel, pinch and double tap go straight to the model. Gesture completion
		// and pinch start pass only the point, and pinch delta passes only the scale value.
		this.getEventProxy().setOnContactCompleted(Delegate.combine(this.getEventProxy().getOnContactCompleted(), new ContactHandler() { public void invoke(Point point, boolean isFinger) { SeriesViewerView.this.onContactCompleted(point, isFinger); } }));
		this.getEventProxy().setOnContactMoved(Delegate.combine(this.getEventProxy().getOnContactMoved(), new ContactHandler() { public void invoke(Point point, boolean isFinger) { SeriesViewerView.this.onContactMoved(point, isFinger); } }));
		this.getEventProxy().setOnContactStarted(Delegate.combine(this.getEventProxy().getOnContactStarted(), new ContactHandler() { public void invoke(Point point, boolean isFinger) { SeriesViewerView.this.onContactStarted(point, isFinger); } }));
		this.getEventProxy().setOnDragCompleted(Delegate.combine(this.getEventProxy().getOnDragCompleted(), new TouchHandler() { public void invoke(Point point) { SeriesViewerView.this.getModel().onDragCompleted(point); } }));
		this.getEventProxy().setOnDragDelta(Delegate.combine(this.getEventProxy().getOnDragDelta(), new TouchHandler() { public void invoke(Point p) { SeriesViewerView.this.getModel().onDragDelta(p); } }));
		this.getEventProxy().setOnDragStarted(Delegate.combine(this.getEventProxy().getOnDragStarted(), new TouchHandler() { public void invoke(Point p) { SeriesViewerView.this.getModel().onDragStarted(p, true); } }));
		this.getEventProxy().setOnGestureCompleted(Delegate.combine(this.getEventProxy().getOnGestureCompleted(), new GestureHandler() { public void invoke(Point p, double d) { SeriesViewerView.this.getModel().onGestureCompleted(p); } }));
		this.getEventProxy().setOnKeyDown(Delegate.combine(this.getEventProxy().getOnKeyDown(), new KeyHandler() { public boolean invoke(Key key) { return SeriesViewerView.this.getModel().onKeyDown(key); } }));
		this.getEventProxy().setOnMouseDown(Delegate.combine(this.getEventProxy().getOnMouseDown(), new MouseHandler() { public void invoke(Point point) { SeriesViewerView.this.onMouseDown(point); } }));
		this.getEventProxy().setOnMouseLeave(Delegate.combine(this.getEventProxy().getOnMouseLeave(), new TouchHandler() { public void invoke(Point point) { SeriesViewerView.this.onMouseLeave(point); } }));
		this.getEventProxy().setOnMouseOver(Delegate.combine(this.getEventProxy().getOnMouseOver(), new MouseOverHandler() { public void invoke(Point point, boolean onMouseMove, boolean isFinger) { SeriesViewerView.this.onMouseOver(point, onMouseMove, isFinger); } }));
		this.getEventProxy().setOnMouseUp(Delegate.combine(this.getEventProxy().getOnMouseUp(), new MouseHandler() { public void invoke(Point point) { SeriesViewerView.this.onMouseUp(point); } }));
		this.getEventProxy().setOnMouseWheel(Delegate.combine(this.getEventProxy().getOnMouseWheel(), new MouseWheelHandler() { public boolean invoke(Point point, double delta) { return SeriesViewerView.this.getModel().onMouseWheel(point, delta); } }));
		this.getEventProxy().setOnPinchDelta(Delegate.combine(this.getEventProxy().getOnPinchDelta(), new GestureHandler() { public void invoke(Point p, double d) { SeriesViewerView.this.getModel().onPinchDelta(d); } }));
		this.getEventProxy().setOnPinchStarted(Delegate.combine(this.getEventProxy().getOnPinchStarted(), new GestureHandler() { public void invoke(Point p, double d) { SeriesViewerView.this.getModel().onPinchStarted(p); } }));
		this.getEventProxy().setOnDoubleTap(Delegate.combine(this.getEventProxy().getOnDoubleTap(), new TouchHandler() { public void invoke(Point p) { SeriesViewerView.this.getModel().onDoubleTap(p); } }));
		this.getEventProxy().setOnHold(Delegate.combine(this.getEventProxy().getOnHold(), new TouchHandler() { public void invoke(Point point) { SeriesViewerView.this.onHold(point); } }));
	}

	protected void onContactMoved(Point p, boolean isFinger)
	{
		this.getModel().onContactMoved(p, isFinger);
	}

	/**
	 * Mobile mode follows the input type: a finger contact turns it on and any other contact turns
	 * it off, each written only when it differs. The model is informed afterward, so it already
	 * sees the updated mode.
	 */
	protected void onContactStarted(Point p, boolean isFinger)
	{
		if (!isFinger && this.getModel().getMobileMode())
		{
			this.getModel().setMobileMode(false);
		}

		if (isFinger && !this.getModel().getMobileMode())
		{
			this.getModel().setMobileMode(true);
		}

		this.getModel().onContactStarted(p, isFinger);
	}

	protected void onHold(Point p)
	{
		this.getModel().onPlotAreaHold(p);
	}

	protected void onContactCompleted(Point p, boolean isFinger)
	{
		this.getModel().onContactCompleted(p, isFinger);
	}

	public void provideBackgroundContext(RenderingContext context)
	{
	}

	/**
	 * Indicates whether a background element is required for the chart.
	 */
	public boolean getRequiresBackground()
	{
		return false;
	}

	private EventProxy _eventProxy;
	public EventProxy setEventProxy(EventProxy value)
	{
		this._eventProxy = value;
		return value;
	}
	public EventProxy getEventProxy()
	{
		return this._eventProxy;
	}

	/**
	 * Updates the latest value taken from FontUtil.getCurrentFontHeight
	 */
	public void updateCurrentFontHeight()
	{
		// The cached height is read by determinePlotAreaSize for the automatic margin height;
		// styleUpdated refreshes it.
		this.setFontHeight(FontUtil.getCurrentFontHeight(this.getModel().getFontInfo()));
	}

	private double _fontHeight;
	public double setFontHeight(double value)
	{
		this._fontHeight = value;
		return value;
	}
	public double getFontHeight()
	{
		return this._fontHeight;
	}

	/**
	 * The out context is reset first, so every exit leaves it null unless a series supplies a data
	 * context. Coordinates are rounded to integers. The hit context is sampled at device pixels
	 * when the scaling ratio is not 1, while the series lookup uses the unscaled point. Example:
	 * p=(10.4,20.6) at ratio 2 samples (21,41) but queries the series with (10,21).
	 */
	public SeriesImplementation getHitSeries(Point p, boolean forceUpdate, ByRefParam<DataContext> context)
	{
		int mouseX = (int)Math.round(p.getX());
		int mouseY = (int)Math.round(p.getY());
		context.value = null;

		int hitPointX = mouseX;
		int hitPointY = mouseY;

		if (this.getModel().getActualPixelScalingRatio() != 1)
		{
			hitPointX = (int)Math.round(p.getX() * this.getModel().getActualPixelScalingRatio());
			hitPointY = (int)Math.round(p.getY() * this.getModel().getActualPixelScalingRatio());
		}

		int[] imageData = this.getHitContext().getPixelAt(hitPointX, hitPointY);

		// Missing or empty pixel data counts as no hit.
		if (imageData == null || imageData.length == 0)
		{
			context.value = null;
			return null;
		}
		else if ((imageData[0] > 0 || imageData[1] > 0 || imageData[2] > 0) && imageData[3] == 255)
		{
			// A pixel counts only when it is fully opaque (alpha 255) and at least one colour
			// channel is non-zero, so partly transparent edge pixels never hit. Each channel is
			// then rounded up to a multiple of 4: 5 becomes 8, and 8 stays 8.
			int alignedBlue = imageData[2];
			if (alignedBlue % 4 != 0)
			{
				alignedBlue += 4 - (alignedBlue % 4);
			}

			int alignedGreen = imageData[1];
			if (alignedGreen % 4 != 0)
			{
				alignedGreen += 4 - (alignedGreen % 4);
			}

			int alignedRed = imageData[0];
			if (alignedRed % 4 != 0)
			{
				alignedRed += 4 - (alignedRed % 4);
			}

			// Packs blue, green and red in that order, taking channel >> 2 for each and shifting 6
			// bits between them. Example: red 8, green 64, blue 0 gives 0, then 0 << 6 = 0, then 0
			// | 16 = 16, then 16 << 6 = 1024, then 1024 | 2 = 1026.
			int packedIndex = 0;
			packedIndex = alignedBlue >> 2;
			packedIndex = packedIndex << 6;
			packedIndex = packedIndex | (alignedGreen >> 2);
			packedIndex = packedIndex << 6;
			packedIndex = packedIndex | (alignedRed >> 2);


			// The int division already truncates, so 1026 / 1000 = 1 and subtracting 1 gives index
			// 0. Packed values below 1000 give -1. The result is compared with each attached
			// series' uniqueIndex.
			int seriesIndex = (int)Math.floor(packedIndex / 1000);
			seriesIndex = seriesIndex - 1;

			SeriesImplementation hitSeries = null;

			boolean foundSeries = false;
			{
				// The break stops at the first attached series whose uniqueIndex matches.
				IEnumerator__1<SeriesImplementation> en = this.getAttachedSeries().getEnumerator();
				while (en.moveNext() && !foundSeries)
				{
					Object series = en.getCurrent();
					if (((SeriesImplementation)series).uniqueIndex == seriesIndex)
					{
						hitSeries = (SeriesImplementation)series;
						break;
					}
				}
			}
			if (hitSeries != null)
			{
				// The hit series is returned even when it supplies no data context for the
				// unscaled point; in that case the out value stays null.
				DataContext hitDataContext = hitSeries.getHitDataContext(new Point(mouseX, mouseY));
				if (hitDataContext != null)
				{
					context.value = hitDataContext;
				}
			}


			return hitSeries;
		}
		context.value = null;
		return null;
	}

	/**
	 * Retrieves the width of the SeriesViewerView View Container
	 */
	public double getSeriesViewerViewContainerWidth()
	{
		return this.getContainerWidth();
	}

	/**
	 * Retrieves the height of the SeriesViewerView View Container
	 */
	public double getSeriesViewerViewContainerHeight()
	{
		return this.getContainerHeight();
	}

	/**
	 * This field and _containerHeight hold the last size passed to onContainerResized.
	 * determinePlotAreaSize does nothing while either is zero.
	 */
	private double _containerWidth;
	protected double setContainerWidth(double value)
	{
		this._containerWidth = value;
		return value;
	}

	protected double getContainerWidth()
	{
		return this._containerWidth;
	}

	private double _containerHeight;
	protected double setContainerHeight(double value)
	{
		this._containerHeight = value;
		return value;
	}

	protected double getContainerHeight()
	{
		return this._containerHeight;
	}

	/**
	 * _currentPlotArea is the grid rect from the latest layout and is empty before one.
	 * _sizeChanged is set by resizes, read live by label panels and cleared at the end of layout.
	 * The _actual margins keep the final margins for exportChartData.
	 */
	private Rect _currentPlotArea = Rect.getEmpty();
	private boolean _sizeChanged = false;
	private double _actualTopMargin;
	private double _actualLeftMargin;
	private double _actualRightMargin;
	private double _actualBottomMargin;

	public void notifyContainerResized()
	{
		this.getViewManager().notifyContainerResized();
	}

	/**
	 * _sizeChanged is only ever set here; layout clears it. The model's onSizeChanged therefore
	 * also runs when the flag was left set by an earlier resize that has not been laid out yet.
	 * Titles are always marked dirty and layout requested, because title positions depend on the
	 * container width.
	 */
	public void onContainerResized(double width, double height)
	{
		double oldWidth = this.getContainerWidth();
		double oldHeight = this.getContainerHeight();

		if (this.getContainerWidth() != width)
		{
			this._sizeChanged = true;
		}

		this.setContainerWidth(width);

		if (this.getContainerHeight() != height)
		{
			this._sizeChanged = true;
		}
		this.setContainerHeight(height);
		if (this._sizeChanged)
		{
			Size oldSize = new Size(oldWidth, oldHeight);
			Size newSize = new Size(width, height);
			this.getModel().onSizeChanged(oldSize, newSize);
		}
		this.onTitlesChanged();
		this.resize();
	}

	/**
	 * Does no layout itself: it flags the panels dirty and marks the model's chart content manager
	 * pending, so the work happens in beforeContentRefresh.
	 */
	public void resize()
	{
		this._panelsDirty = true;
		this.getModel().getChartContentManager().makePending();
	}

	private boolean _titlesDirty = true;
	private boolean _fromEmpty = false;

	/**
	 * Carries the running top and left margins and the final plot size through
	 * determinePlotAreaSize.
	 */
	class PlotAreaSizeState
	{
		public double leftMargin;
		public double topMargin;
		public Size finalSize;
	}

	/**
	 * Returns before clearing _panelsDirty when the container has a zero dimension, so the panels
	 * stay dirty and a later refresh tries again. Otherwise it follows this order: titles,
	 * margins, label panels, square correction, panel arrangement, then pushing the new plot area
	 * to the model, axes, series and background.
	 */
	private void determinePlotAreaSize()
	{
		PlotAreaSizeState state = new PlotAreaSizeState();
		if (this.getContainerWidth() == 0 || this.getContainerHeight() == 0)
		{
			return;
		}
		this._panelsDirty = false;
		this._fromEmpty = false;

		// Titles are rebuilt only when flagged. onSubtitleChanged also clears the cached subtitle
		// height, so getSubtitleContainerHeight below measures it again.
		if (this._titlesDirty)
		{
			this.onTitleChanged();
			this.onSubtitleChanged();
			this._titlesDirty = false;
		}

		double _newPlotAreaWidth = this.getContainerWidth();
		double _newPlotAreaHeight = this.getContainerHeight();

		state.leftMargin = this.getModel().getLeftMargin();
		double rightMargin = this.getModel().getRightMargin();
		double bottomMargin = this.getModel().getBottomMargin();
		state.topMargin = this.getModel().getTopMargin();
		double autoMarginHeight = this.getModel().getAutoMarginHeight();
		double autoMarginWidth = this.getModel().getAutoMarginWidth();

		// A NaN automatic height defaults to half the font height (font height 14 gives 7), and a
		// NaN automatic width defaults to 0.
		if (Double.isNaN(autoMarginHeight))
		{
			autoMarginHeight = this.getFontHeight() / 2;
		}
		if (Double.isNaN(autoMarginWidth))
		{
			autoMarginWidth = 0;
		}

		boolean autoAddMargins = this.getModel().shouldAddAutoMargins();
		// Panels are gathered from attached axes that have one. Each panel receives a function
		// that reads _sizeChanged live, so it sees the flag as it stands when it asks, before this
		// method clears it.
		List__1<AxisLabelPanelBase> labelPanels = new List__1<AxisLabelPanelBase>(new TypeInfo(AxisLabelPanelBase.class));
		{
			IEnumerator__1<AxisImplementation> en = this.getAttachedAxes().getEnumerator();
			while (en.moveNext())
			{
				AxisImplementation axis = en.getCurrent();
				if (axis.getLabelPanel() != null)
				{
					labelPanels.add(axis.getLabelPanel());
					axis.getLabelPanel().setSeriesViewerSizeChanged(new Func__1<Boolean>() { @Override public Boolean invoke() { return SeriesViewerView.this._sizeChanged; } });
				}
			}
		}

		// A side counts as having outside labels when some panel resolves to that outside location
		// and its axis either has no label settings or has visible ones. For axes with label
		// settings, the actual location is also set from the configured location here.
		if (autoAddMargins)
		{
			boolean hasOutsideLeft = false;
			boolean hasOutsideRight = false;
			boolean hasOutsideTop = false;
			boolean hasOutsideBottom = false;
			{
				IEnumerator__1<AxisLabelPanelBase> en = labelPanels.getEnumerator();
				while (en.moveNext())
				{
					AxisLabelPanelBase panel = en.getCurrent();

					if (LabelPanelArranger.resolveLabelLocation(panel) == AxisLabelsLocation.OUTSIDELEFT)
					{
						if (panel.getAxis().getLabelSettings() == null || panel.getAxis().getLabelSettings().getVisibility() == Visibility.VISIBLE)
						{
							hasOutsideLeft = true;
						}
					}
					if (LabelPanelArranger.resolveLabelLocation(panel) == AxisLabelsLocation.OUTSIDERIGHT)
					{
						if (panel.getAxis().getLabelSettings() == null || panel.getAxis().getLabelSettings().getVisibility() == Visibility.VISIBLE)
						{
							hasOutsideRight = true;
						}
					}
					if (LabelPanelArranger.resolveLabelLocation(panel) == AxisLabelsLocation.OUTSIDETOP)
					{
						if (panel.getAxis().getLabelSettings() == null || panel.getAxis().getLabelSettings().getVisibility() == Visibility.VISIBLE)
						{
							hasOutsideTop = true;
						}
					}
					if (LabelPanelArranger.resolveLabelLocation(panel) == AxisLabelsLocation.OUTSIDEBOTTOM)
					{
						if (panel.getAxis().getLabelSettings() == null || panel.getAxis().getLabelSettings().getVisibility() == Visibility.VISIBLE)
						{
							hasOutsideBottom = true;
						}
					}


					if (panel.getAxis() != null && panel.getAxis().getLabelSettings() != null)
					{
						panel.getAxis().getLabelSettings().setActualLocation(panel.getAxis().getLabelSettings().getLocation());
					}
				}
			}

			// Outside labels on the left or right give automatic height to any top or bottom
			// margin still NaN, unless that side has its own outside labels. The horizontal case
			// works the same way with width. Example: only an outside-left axis and all margins
			// NaN gives top = bottom = fontHeight/2 and left = right = 0.
			if (hasOutsideLeft || hasOutsideRight)
			{
				if (!hasOutsideTop && Double.isNaN(state.topMargin))
				{
					state.topMargin = autoMarginHeight;
				}
				if (!hasOutsideBottom && Double.isNaN(bottomMargin))
				{
					bottomMargin = autoMarginHeight;
				}
			}
			if (hasOutsideBottom || hasOutsideTop)
			{
				if (!hasOutsideLeft && Double.isNaN(state.leftMargin))
				{
					state.leftMargin = autoMarginWidth;
				}
				if (!hasOutsideRight && Double.isNaN(rightMargin))
				{
					rightMargin = autoMarginWidth;
				}
			}
		}

		// Any margin still NaN after the automatic rules becomes 0.
		if (Double.isNaN(state.topMargin))
		{
			state.topMargin = 0;
		}
		if (Double.isNaN(state.leftMargin))
		{
			state.leftMargin = 0;
		}
		if (Double.isNaN(rightMargin))
		{
			rightMargin = 0;
		}
		if (Double.isNaN(bottomMargin))
		{
			bottomMargin = 0;
		}

		// Title and subtitle heights are added to the top margin, so the grid area starts below
		// them.
		double titleHeight = this.getTitleContainerHeight();
		state.topMargin += titleHeight;
		double subtitleHeight = this.getSubtitleContainerHeight();
		state.topMargin += subtitleHeight;

		// Example: an 800x600 container with left 40, right 10, top 5 plus a 30 title, and bottom
		// 20 gives a grid rect of (40,35,750,545). preparePanels then returns the rect reduced for
		// the label panels.
		Rect gridAreaRect = new Rect(state.leftMargin, state.topMargin, _newPlotAreaWidth - (state.leftMargin + rightMargin), _newPlotAreaHeight - (state.topMargin + bottomMargin));

		gridAreaRect = LabelPanelArranger.preparePanels(labelPanels, gridAreaRect);

		// finalSize comes from the margins alone, not from the panel-reduced grid rect, and is
		// clamped at zero. It defines the outer box in which the label panels are arranged.
		state.finalSize = new Size(Math.max(0, _newPlotAreaWidth - (state.leftMargin + rightMargin)), Math.max(0, _newPlotAreaHeight - (state.topMargin + bottomMargin)));
		// Square mode trims the longer side to the shorter one and centres it by moving half the
		// difference into the margin. Example: a 700x500 grid moves left by 100, becomes 500 wide,
		// and finalSize loses 200 of its width.
		if (this.getModel().effectiveIsSquare() && gridAreaRect._width != gridAreaRect._height)
		{
			if (gridAreaRect._width < gridAreaRect._height)
			{
				state.topMargin += (gridAreaRect._height - gridAreaRect._width) / 2;
				gridAreaRect.setTop(gridAreaRect._top + (gridAreaRect._height - gridAreaRect._width) / 2);
				state.finalSize.setHeight(state.finalSize.getHeight() - (gridAreaRect._height - gridAreaRect._width));
				gridAreaRect.setHeight(gridAreaRect._width);
			}
			else
			{
				state.leftMargin += (gridAreaRect._width - gridAreaRect._height) / 2;
				gridAreaRect.setLeft(gridAreaRect._left + (gridAreaRect._width - gridAreaRect._height) / 2);
				state.finalSize.setWidth(state.finalSize.getWidth() - (gridAreaRect._width - gridAreaRect._height));
				gridAreaRect.setWidth(gridAreaRect._height);
			}
		}

		// The stored top margin excludes the title and subtitle heights but includes any
		// square-centring offset.
		this._actualTopMargin = state.topMargin - (titleHeight + subtitleHeight);
		this._actualLeftMargin = state.leftMargin;
		this._actualRightMargin = rightMargin;
		this._actualBottomMargin = bottomMargin;
		this._currentPlotArea = gridAreaRect;

		// The outer and inside edges all start at the margin box; arrangePanels moves them as it
		// places each panel.
		LabelPanelsArrangeState arrangeState = new LabelPanelsArrangeState();
		arrangeState.setLeft(state.leftMargin);
		arrangeState.setInsideLeft(state.leftMargin);
		arrangeState.setBottom(state.topMargin + state.finalSize.getHeight());
		arrangeState.setInsideBottom(state.topMargin + state.finalSize.getHeight());
		arrangeState.setRight(state.leftMargin + state.finalSize.getWidth());
		arrangeState.setInsideRight(state.leftMargin + state.finalSize.getWidth());
		arrangeState.setTop(state.topMargin);
		arrangeState.setInsideTop(state.topMargin);

		// A panel is updated, and its axis labels rearranged, only when its new bounds differ from
		// its current label viewport, which avoids needless rearrangement.
		LabelPanelArranger.arrangePanels(labelPanels, arrangeState, this._currentPlotArea, new Action__2<AxisLabelPanelBase, Rect>() { @Override public void invoke(AxisLabelPanelBase p, Rect b) { if (!p.getLabelViewport().equals(b)) { p.setLabelViewport(b); p.getAxis().getView().labelNeedRearrange(); } } });

		boolean changed = false;

		// Cleared only here, after the label panels have been able to read it through their
		// functions.
		if (this._sizeChanged)
		{
			this._sizeChanged = false;
			changed = true;
		}

		// The model receives the new plot area before the axes and series, which are then updated
		// one by one.
		this.getModel().processPlotAreaSizeChanged(this.getModel().getViewportRect(), this._currentPlotArea);

		{
			// An axis with a null or empty viewport sets _fromEmpty, which makes
			// beforeContentRefresh force a content refresh. Axes whose viewport already equals the
			// plot area are skipped.
			IEnumerator__1<AxisImplementation> en = this.getAttachedAxes().getEnumerator();
			while (en.moveNext())
			{
				AxisImplementation axis = en.getCurrent();
				if (axis.getViewportRect() == null || axis.getViewportRect().getIsEmpty())
				{
					this._fromEmpty = true;
				}
				if (axis.getViewportRect().equals(this._currentPlotArea))
				{
					continue;
				}
				axis.handleRectChanged(axis.getViewportRect(), this._currentPlotArea);
			}
		}
		{
			// Series are treated like axes: an empty viewport sets _fromEmpty, an unchanged
			// viewport is skipped, and all others get onViewportChanged with the new plot area.
			IEnumerator__1<SeriesImplementation> en = this.getAttachedSeries().getEnumerator();
			while (en.moveNext())
			{
				SeriesImplementation series = en.getCurrent();
				if (series.getView().getViewport() == null || series.getView().getViewport().getIsEmpty())
				{
					this._fromEmpty = true;
				}
				if (series.getView().getViewport().equals(this._currentPlotArea))
				{
					continue;
				}
				series.onViewportChanged(series.getView().getViewport(), this._currentPlotArea);
			}
		}
		this.provideBackgroundViewport(this._currentPlotArea);
	}

	/**
	 * Precedence: the model's title font, then the view manager's default title font, then the
	 * model's general font. The subtitle font and both brush getters below follow the same order.
	 */
	private FontInfo getTitleFont()
	{
		FontInfo font = this.getModel().getFontInfo();
		FontInfo defFont = this.getDefaultTitleFont();

		if (this.getModel().getTitleFontInfo() != null)
		{
			font = this.getModel().getTitleFontInfo();
		}
		else if (defFont != null)
		{
			font = defFont;
		}

		return font;
	}

	private FontInfo getSubtitleFont()
	{
		FontInfo font = this.getModel().getFontInfo();
		FontInfo defFont = this.getDefaultSubtitleFont();

		if (this.getModel().getSubtitleFontInfo() != null)
		{
			font = this.getModel().getSubtitleFontInfo();
		}
		else if (defFont != null)
		{
			font = defFont;
		}

		return font;
	}

	private Brush getTitleBrush()
	{
		Brush fontBrush = this.getModel().getFontBrush();
		Brush defBrush = this.getDefaultTitleBrush();

		if (this.getModel().getTitleTextColor() != null)
		{
			fontBrush = this.getModel().getTitleTextColor();
		}
		else if (defBrush != null)
		{
			fontBrush = defBrush;
		}

		return fontBrush;
	}

	private Brush getSubtitleBrush()
	{
		Brush fontBrush = this.getModel().getFontBrush();
		Brush defBrush = this.getDefaultSubtitleBrush();

		if (this.getModel().getSubtitleTextColor() != null)
		{
			fontBrush = this.getModel().getSubtitleTextColor();
		}
		else if (defBrush != null)
		{
			fontBrush = defBrush;
		}

		return fontBrush;
	}

	/**
	 * Non-zero only when a title is set and the model casts to the chart implementation type
	 * checked here. The height is the font height plus the top and bottom margins, for example 16
	 * + 10 + 5 = 31. Unlike the subtitle height, it is recomputed on every call.
	 */
	private double getTitleContainerHeight()
	{

		if (this.getModel().getTitle() != null)
		{
			if (Caster.dynamicCast(this.getModel(), XamDataChartImplementation.class) != null)
			{
				FontInfo font = this.getTitleFont();
				double height = 0;

				height = FontUtil.getCurrentFontHeight(font);

				Thickness margin = this.getTitleMargin();
				height += margin.getTop() + margin.getBottom();
				return height;
			}
		}
		return 0;
	}

	/**
	 * NaN means not yet measured. Once set, it is reused until onSubtitleChanged clears it.
	 */
	double _subTitleHeight = Double.NaN;

	private double getSubtitleContainerHeight()
	{

		if (this.getModel().getSubtitle() != null)
		{
			if (Caster.dynamicCast(this.getModel(), XamDataChartImplementation.class) != null)
			{
				if (!Double.isNaN(_subTitleHeight))
				{
					return _subTitleHeight;
				}

				FontInfo font = this.getSubtitleFont();

				_subTitleHeight = FontUtil.getCurrentFontHeight(font);

				Thickness margin = this.getSubtitleMargin();
				_subTitleHeight += margin.getTop() + margin.getBottom();
				return _subTitleHeight;
			}
		}

		return 0;
	}

	/**
	 * Each side falls back to the default independently. For example, with only the model's top
	 * margin NaN and a default of (4,10,4,6), the top becomes 10 while the other sides keep the
	 * model's values.
	 */
	public Thickness getTitleMargin()
	{
		// The default margin is held in a Rect as (left, top, right, bottom).
		Rect defaultMargin = this.getViewManager().getDefaultChartTitleMargin();
		double top = Double.isNaN(this.getModel().getTitleTopMargin()) ? defaultMargin.getTop() : this.getModel().getTitleTopMargin();
		double left = Double.isNaN(this.getModel().getTitleLeftMargin()) ? defaultMargin.getLeft() : this.getModel().getTitleLeftMargin();
		double right = Double.isNaN(this.getModel().getTitleRightMargin()) ? defaultMargin.getWidth() : this.getModel().getTitleRightMargin();
		double bottom = Double.isNaN(this.getModel().getTitleBottomMargin()) ? defaultMargin.getHeight() : this.getModel().getTitleBottomMargin();

		return new Thickness(left, top, right, bottom);
	}

	public Thickness getSubtitleMargin()
	{
		// The default margin is held in a Rect as (left, top, right, bottom).
		Rect defaultMargin = this.getViewManager().getDefaultChartSubTitleMargin();
		double top = Double.isNaN(this.getModel().getSubtitleTopMargin()) ? defaultMargin.getTop() : this.getModel().getSubtitleTopMargin();
		double left = Double.isNaN(this.getModel().getSubtitleLeftMargin()) ? defaultMargin.getLeft() : this.getModel().getSubtitleLeftMargin();
		double right = Double.isNaN(this.getModel().getSubtitleRightMargin()) ? defaultMargin.getWidth() : this.getModel().getSubtitleRightMargin();
		double bottom = Double.isNaN(this.getModel().getSubtitleBottomMargin()) ? defaultMargin.getHeight() : this.getModel().getSubtitleBottomMargin();

		return new Thickness(left, top, right, bottom);
	}

	protected void provideBackgroundViewport(Rect viewport)
	{
	}

	/**
	 * Coalesces redraws: only the first call after a render schedules the overlay scheduler.
	 * undirty clears the flag before rendering, so any overlay change between renders costs one
	 * schedule.
	 */
	public void makeDirty()
	{
		if (!this._isDirty)
		{
			this._isDirty = true;
			this.getOverlayScheduler().schedule();
		}
	}

	/**
	 * The area drawn by the last overlay render (the whole container); the next render clears it
	 * first unless overlay merging is on.
	 */
	private Rect _renderedRect = Rect.getEmpty();

	/**
	 * No-op until an overlay context exists. When the scaling ratio is not 1, the context is saved
	 * and scaled, and the same two conditions decide the restore after renderOverride, keeping
	 * save and restore paired. The clear of the previous area runs after scaling, so it uses
	 * logical coordinates.
	 */
	protected void render()
	{
		if (this.getOverlayContext() == null)
		{
			return;
		}
		if (this.getOverlayContext().getShouldRender())
		{
			if (this.getModel().getActualPixelScalingRatio() != 1.0)
			{
				this.getOverlayContext().save();
				this.getOverlayContext().scale(this.getModel().getActualPixelScalingRatio(), this.getModel().getActualPixelScalingRatio());
			}

			if (!this._renderedRect.getIsEmpty() && !this.getShouldMergeOverlayContext())
			{
				this.getOverlayContext().clearRectangle(this._renderedRect._left, this._renderedRect._top, this._renderedRect._width, this._renderedRect._height);
			}
		}
		this.renderOverride();

		if (this.getOverlayContext().getShouldRender() && this.getModel().getActualPixelScalingRatio() != 1.0)
		{
			this.getOverlayContext().restore();
		}
	}

	public boolean isValid()
	{
		return true;
	}

	/**
	 * Prerendering step.
	 * 
	 * This is where view specific drawing preparation steps occur. 
	 */
	public void preRender()
	{
		// The canvas is brought to the current container size before any view-specific preparation
		// or drawing.
		this.getViewManager().ensureCorrectSize(this.getContainerWidth(), this.getContainerHeight());
		this.preRenderOverride();
	}

	protected void preRenderOverride()
	{
	}

	/**
	 * will we make use of gradients fills in the view element
	 */
	protected boolean _gradientsEnabled = false;

	/**
	 * Drawing order: crosshairs, preview path, drag rectangle, title, subtitle, then zoom tiles.
	 * While tiles are visible, the plot content is hidden, the overlay is clipped to the viewport
	 * and, unless merging, the viewport area is cleared; the clip is restored after the tiles are
	 * drawn.
	 */
	protected void renderOverride()
	{
		if (this.getOverlayContext().getShouldRender())
		{
			this._renderedRect = new Rect(0, 0, this.getContainerWidth(), this.getContainerHeight());
			if (this.visibleTiles != null && this.visibleTiles.getCount() > 0)
			{
				this.hidePlotContent();
				this.getOverlayContext().save();
				this.getOverlayContext().setRectangleClip(this.getModel().getViewportRect());
				if (!this.getShouldMergeOverlayContext())
				{
					this.getOverlayContext().clearRectangle(this.getModel().getViewportRect()._left, this.getModel().getViewportRect()._top, this.getModel().getViewportRect()._width, this.getModel().getViewportRect()._height);
				}
			}
			this.getOverlayContext().renderLine(this.getHorizontalCrosshairLine());
			this.getOverlayContext().renderLine(this.getVerticalCrosshairLine());
			this.getOverlayContext().renderPath(this.getPreviewPath());
			this.getOverlayContext().renderRectangle(this.getDragPathRect());
			// The font is set on the context even when no title block exists; the subtitle font is
			// set the same way below.
			this.getOverlayContext().setFontInfo(this.getTitleFont());
			if (this._titleText != null)
			{
				this._titleText.setFill(this.getTitleBrush());
				this.getOverlayContext().renderTextBlock(this._titleText);
			}
			this.getOverlayContext().setFontInfo(this.getSubtitleFont());
			if (this._subTitleText != null)
			{
				this._subTitleText.setFill(this.getSubtitleBrush());
				this.getOverlayContext().renderTextBlock(this._subTitleText);
			}
			if (this.visibleTiles != null && this.visibleTiles.getCount() > 0)
			{
				this.getViewManager().renderTiles(this.visibleTiles);
				this.getOverlayContext().restore();
			}
			// Finishes a hideZoomTiles request: restores plot content, empties this view's and the
			// tile manager's visible tiles, and calls makeDirty. Because undirty already cleared
			// the flag, this schedules another overlay pass without tiles.
			if (this.getShouldClearTiles())
			{
				this.showPlotContent();
				this.setShouldClearTiles(false);
				this.visibleTiles.clear();
				this.getModel().getTileManager().clearVisible();
				this.makeDirty();
			}
		}
	}

	public Rect getContainerRect()
	{
		return new Rect(0, 0, this.getContainerWidth(), this.getContainerHeight());
	}

	public Size getContainerOffsets()
	{
		return this.getViewManager().getContainerOffsets();
	}

	/**
	 * Ten marker shapes, each with its own render routine and all sharing the same eight-by-eight
	 * constant measure routine, are assigned to the model.
	 */
	private void setDefaultMarkerTemplates()
	{
		DataTemplate circleMarkerTemplate = new DataTemplate();
		circleMarkerTemplate.setRender(new DataTemplateRenderHandler() { @Override public void invoke(DataTemplateRenderInfo info) { MarkerTemplates.renderCircleMarkerTemplate(info); } });
		circleMarkerTemplate.setMeasure(new DataTemplateMeasureHandler() { @Override public void invoke(DataTemplateMeasureInfo info) { MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info); } });
		this.getModel().setCircleMarkerTemplate(circleMarkerTemplate);

		DataTemplate triangleMarkerTemplate = new DataTemplate();
		triangleMarkerTemplate.setRender(new DataTemplateRenderHandler() { @Override public void invoke(DataTemplateRenderInfo info) { MarkerTemplates.renderTriangleMarkerTemplate(info); } });
		triangleMarkerTemplate.setMeasure(new DataTemplateMeasureHandler() { @Override public void invoke(DataTemplateMeasureInfo info) { MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info); } });
		this.getModel().setTriangleMarkerTemplate(triangleMarkerTemplate);

		DataTemplate pyramidMarkerTemplate = new DataTemplate();
		pyramidMarkerTemplate.setRender(new DataTemplateRenderHandler() { @Override public void invoke(DataTemplateRenderInfo info) { MarkerTemplates.renderPyramidMarkerTemplate(info); } });
		pyramidMarkerTemplate.setMeasure(new DataTemplateMeasureHandler() { @Override public void invoke(DataTemplateMeasureInfo info) { MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info); } });
		this.getModel().setPyramidMarkerTemplate(pyramidMarkerTemplate);

		DataTemplate squareMarkerTemplate = new DataTemplate();
		squareMarkerTemplate.setRender(new DataTemplateRenderHandler() { @Override public void invoke(DataTemplateRenderInfo info) { MarkerTemplates.renderSquareMarkerTemplate(info); } });
		squareMarkerTemplate.setMeasure(new DataTemplateMeasureHandler() { @Override public void invoke(DataTemplateMeasureInfo info) { MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info); } });
		this.getModel().setSquareMarkerTemplate(squareMarkerTemplate);

		DataTemplate diamondMarkerTemplate = new DataTemplate();
		diamondMarkerTemplate.setRender(new DataTemplateRenderHandler() { @Override public void invoke(DataTemplateRenderInfo info) { MarkerTemplates.renderDiamondMarkerTemplate(info); } });
		diamondMarkerTemplate.setMeasure(new DataTemplateMeasureHandler() { @Override public void invoke(DataTemplateMeasureInfo info) { MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info); } });
		this.getModel().setDiamondMarkerTemplate(diamondMarkerTemplate);

		DataTemplate pentagonMarkerTemplate = new DataTemplate();
		pentagonMarkerTemplate.setRender(new DataTemplateRenderHandler() { @Override public void invoke(DataTemplateRenderInfo info) { MarkerTemplates.renderPentagonMarkerTemplate(info); } });
		pentagonMarkerTemplate.setMeasure(new DataTemplateMeasureHandler() { @Override public void invoke(DataTemplateMeasureInfo info) { MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info); } });
		this.getModel().setPentagonMarkerTemplate(pentagonMarkerTemplate);

		DataTemplate hexagonMarkerTemplate = new DataTemplate();
		hexagonMarkerTemplate.setRender(new DataTemplateRenderHandler() { @Override public void invoke(DataTemplateRenderInfo info) { MarkerTemplates.renderHexagonMarkerTemplate(info); } });
		hexagonMarkerTemplate.setMeasure(new DataTemplateMeasureHandler() { @Override public void invoke(DataTemplateMeasureInfo info) { MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info); } });
		this.getModel().setHexagonMarkerTemplate(hexagonMarkerTemplate);

		DataTemplate tetragramMarkerTemplate = new DataTemplate();
		tetragramMarkerTemplate.setRender(new DataTemplateRenderHandler() { @Override public void invoke(DataTemplateRenderInfo info) { MarkerTemplates.renderTetragramMarkerTemplate(info); } });
		tetragramMarkerTemplate.setMeasure(new DataTemplateMeasureHandler() { @Override public void invoke(DataTemplateMeasureInfo info) { MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info); } });
		this.getModel().setTetragramMarkerTemplate(tetragramMarkerTemplate);

		DataTemplate pentagramMarkerTemplate = new DataTemplate();
		pentagramMarkerTemplate.setRender(new DataTemplateRenderHandler() { @Override public void invoke(DataTemplateRenderInfo info) { MarkerTemplates.renderPentagramMarkerTemplate(info); } });
		pentagramMarkerTemplate.setMeasure(new DataTemplateMeasureHandler() { @Override public void invoke(DataTemplateMeasureInfo info) { MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info); } });
		this.getModel().setPentagramMarkerTemplate(pentagramMarkerTemplate);

		DataTemplate hexagramMarkerTemplate = new DataTemplate();
		hexagramMarkerTemplate.setRender(new DataTemplateRenderHandler() { @Override public void invoke(DataTemplateRenderInfo info) { MarkerTemplates.renderHexagramMarkerTemplate(info); } });
		hexagramMarkerTemplate.setMeasure(new DataTemplateMeasureHandler() { @Override public void invoke(DataTemplateMeasureInfo info) { MarkerTemplates.measureAsEightByEightConstantMarkerTemplate(info); } });
		this.getModel().setHexagramMarkerTemplate(hexagramMarkerTemplate);
	}

	/**
	 * Panels are invalidated only when the font height actually changes, since that height feeds
	 * the automatic margins in layout.
	 */
	public void styleUpdated()
	{
		this.getViewManager().styleUpdated();
		this.setDefaultBrushes();
		double oldFontHeight = this.getFontHeight();
		this.updateCurrentFontHeight();
		if (oldFontHeight != this.getFontHeight())
		{
			this.getModel().invalidatePanels();
		}
	}

	public void overviewPlusDetailPaneVisibilityChanged()
	{
	}

	/**
	 * Returns whether the point lies within the viewport.
	 */
	protected boolean shouldInteract(Point p)
	{
		// A null point is refused. Bounds are inclusive on every edge. Example: viewport
		// (50,30,700,500) accepts x from 50 to 750 and y from 30 to 530.
		if (p == null)
		{
			return false;
		}
		double mouseX = p.getX();
		double mouseY = p.getY();
		if (mouseX >= this.getModel().getViewportRect()._left && mouseY >= this.getModel().getViewportRect()._top && mouseX <= this.getModel().getViewportRect()._left + this.getModel().getViewportRect()._width && mouseY <= this.getModel().getViewportRect()._top + this.getModel().getViewportRect()._height)
		{
			return true;
		}
		return false;
	}

	private SeriesImplementation _mouseOverSeries;
	protected SeriesImplementation setMouseOverSeries(SeriesImplementation value)
	{
		this._mouseOverSeries = value;
		return value;
	}

	protected SeriesImplementation getMouseOverSeries()
	{
		return this._mouseOverSeries;
	}

	private DataContext _mouseOverContext;
	protected DataContext setMouseOverContext(DataContext value)
	{
		this._mouseOverContext = value;
		return value;
	}

	protected DataContext getMouseOverContext()
	{
		return this._mouseOverContext;
	}

	/**
	 * Bundles the point, move flag and hit context for one onMouseOver call.
	 */
	class MouseOverState
	{
		public DataContext context;
		public Point p;
		public boolean onMouseMove;
	}

	/**
	 * Handles the MouseOver Event
	 * @param p
	 * @param onMouseMove
	 * @param isFinger
	 */
	public void onMouseOver(Point p, boolean onMouseMove, boolean isFinger)
	{
		MouseOverState state = new MouseOverState();
		state.p = p;
		state.onMouseMove = onMouseMove;
		if (!isFinger && this.getModel().getMobileMode())
		{
			this.getModel().setMobileMode(false);
		}
		MouseEventArgs me = new MouseEventArgs();
		me.setPosition(state.p);
		if (this.getModel().getState() == InteractionState.DRAGPAN || this.getModel().getState() == InteractionState.DRAGZOOM || this.getModel().getPinching())
		{
			if (this.getMouseOverSeries() != null)
			{
				if (this._seriesMouseDown)
				{
					this.onMouseUp(state.p);
				}
				this.getMouseOverSeries().onMouseLeave(me.getPosition(), this.getMouseOverContext(), me);
				this.setMouseOverSeries(null);
			}
		}
		else
		{
			state.context = null;
			ByRefParam<DataContext> context = new ByRefParam<DataContext>(state.context);
			SeriesImplementation hitSeries = this.getHitSeries(state.p, !state.onMouseMove, context);
			state.context = context.value;

			// The hover context is stored on every hit test, even when it is null, so onMouseDown
			// and onMouseUp use the context from the latest mouse-over.
			this.setMouseOverContext(state.context);
			SeriesImplementation parentSeries = this.getParentSeries(hitSeries);
			if (hitSeries != null)
			{
				boolean notOver = false;
				boolean changeSeries = false;

				// changeSeries is true whenever the hit differs from the hovered series, including
				// when nothing was hovered, so notOver always equals changeSeries. Example: moving
				// from series A onto B sends A a leave carrying B's context, then sends B an
				// enter.
				if (this.getMouseOverSeries() != hitSeries)
				{
					changeSeries = true;
				}

				if (this.getMouseOverSeries() == null || changeSeries)
				{
					notOver = true;
				}

				if (notOver)
				{
					if (changeSeries && this.getMouseOverSeries() != null)
					{
						parentSeries = this.getParentSeries(this.getMouseOverSeries());
						this.getMouseOverSeries().onMouseLeave(me.getPosition(), state.context, me);
						if (parentSeries != null)
						{
							parentSeries.onMouseLeave(me.getPosition(), state.context, me);
						}
						parentSeries = this.getParentSeries(hitSeries);
					}
					this.setMouseOverSeries(hitSeries);
					hitSeries.onMouseEnter(me.getPosition(), state.context, me);
					if (parentSeries != null)
					{
						parentSeries.onMouseEnter(me.getPosition(), state.context, me);
					}
				}
				else
				{
					this.setMouseOverSeries(hitSeries);
					hitSeries.onMouseMove(me.getPosition(), state.context, me);
					if (parentSeries != null)
					{
						parentSeries.onMouseMove(me.getPosition(), state.context, me);
					}
				}
			}
			else
			{
				// With no hit, the hovered series gets a leave. Then every model series reporting
				// a deferred leave gets one with its last hover item, on each no-hit mouse-over.
				if (this.getMouseOverSeries() != null)
				{
					parentSeries = this.getParentSeries(this.getMouseOverSeries());
					this.getMouseOverSeries().onMouseLeave(me.getPosition(), state.context, me);
					if (parentSeries != null)
					{
						parentSeries.onMouseLeave(me.getPosition(), state.context, me);
					}
					this.setMouseOverSeries(null);
				}
				{
					// complete any mouse leave that a series has deferred
					for (int i = 0; i < this.getModel().getSeries().getCount(); i++)
					{
						SeriesImplementation s = this.getModel().getSeries().inner[i];
						if (s.getIsMouseLeaveDeferred())
						{
							parentSeries = this.getParentSeries(s);
							s.onMouseLeave(me.getPosition(), s.getLastHoverItem(), me);
							if (parentSeries != null)
							{
								parentSeries.onMouseLeave(me.getPosition(), s.getLastHoverItem(), me);
							}
						}
					}
				}
			}
		}
	}

	private SeriesImplementation getParentSeries(SeriesImplementation series)
	{
		return null;
	}

	/**
	 * The hovered series gets a leave with a null context; the model is told about the leave
	 * whether or not a series was hovered.
	 */
	protected void onMouseLeave(Point p)
	{
		if (this.getMouseOverSeries() != null)
		{
			SeriesImplementation parentSeries = this.getParentSeries(this.getMouseOverSeries());
			MouseEventArgs me = new MouseEventArgs();
			me.setPosition(p);
			this.getMouseOverSeries().onMouseLeave(me.getPosition(), null, me);
			if (parentSeries != null)
			{
				parentSeries.onMouseLeave(me.getPosition(), null, me);
			}
			this.setMouseOverSeries(null);
		}
		this.getModel().onMouseLeave(p);
	}

	/**
	 * Set by a left press on a hovered series and cleared by a left release on one. onMouseOver
	 * reads it to release the press when a drag or pinch starts.
	 */
	private boolean _seriesMouseDown = false;
	/**
	 * Right-button presses are ignored. Only the series hovered at the last mouse-over receives
	 * the event, with the context stored then rather than a new hit test.
	 */
	protected void onMouseDown(Point p)
	{
		if (this.getMouseOverSeries() != null && !this.getEventProxy().getRightButton())
		{
			this._seriesMouseDown = true;
			MouseButtonEventArgs ev = new MouseButtonEventArgs();
			ev.setPosition(p);
			this.getMouseOverSeries().onLeftButtonDown(ev.getPosition(), this.getMouseOverContext(), ev);
		}
	}

	protected void onMouseUp(Point p)
	{
		if (this.getMouseOverSeries() != null && !this.getEventProxy().getRightButton())
		{
			this._seriesMouseDown = false;
			MouseButtonEventArgs ev = new MouseButtonEventArgs();
			ev.setPosition(p);
			this.getMouseOverSeries().onMouseLeftButtonUp(ev.getPosition(), this.getMouseOverContext(), ev);
		}
	}

	public void setDefaultBrushes()
	{
	}

	public ModifierKeys getCurrentModifiers()
	{
		return this.getEventProxy().getCurrentModifiers();
	}

	/**
	 * Ignores its argument and reads the model's viewport instead; does nothing before a container
	 * has been provided.
	 */
	public void viewportChanged(Rect viewport)
	{
		if (this.getEventProxy() != null)
		{
			this.getEventProxy().setViewport(this.getModel().getViewportRect());
		}
	}

	/**
	 * && binds tighter than ||, so crosshairs show either in mobile mode when the user has not set
	 * visibility, or whenever visibility is already visible. It reads the model's mobile mode, not
	 * the argument, which is passed only to changeOPDMobileMode.
	 */
	public void mobileModeChanged(boolean mobileMode)
	{
		this.getModel().setIgnoreCrosshairVisibilityChange(true);
		this.getModel().setCrosshairsVisible(this.getModel().getMobileMode() && !this.getModel().getUserSetCrosshairVisibility() || this.getModel().getCrosshairVisibility() == Visibility.VISIBLE);
		this.getModel().setIgnoreCrosshairVisibilityChange(false);
		this.changeOPDMobileMode(mobileMode);
	}

	public void changeOPDMobileMode(boolean _mobileMode)
	{
	}

	private boolean _isDirty = false;
	public boolean setIsDirty(boolean value)
	{
		this._isDirty = value;
		return value;
	}
	public boolean getIsDirty()
	{
		return this._isDirty;
	}

	/**
	 * The flag is cleared before rendering, so a makeDirty made during the render (as when tiles
	 * finish clearing) schedules a further pass.
	 */
	public void undirty(boolean clearRect)
	{
		_isDirty = false;
		render();
	}

	public int getIndex()
	{
		return 10;
	}

	public void postRender()
	{
	}

	/**
	 * Only marks the panels dirty; arrangement happens at the next beforeContentRefresh.
	 */
	public void ensurePanelsArranged()
	{
		this.resize();
	}

	/**
	 * Display tooltip infoBox
	 */
	protected boolean _infoBoxVisible = false;
	public void hideInfoBox()
	{
		this.getViewManager().hideInfoBox();
	}

	public void showInfoBox()
	{
		this.getViewManager().showInfoBox();
	}

	public void clearInfoBox(boolean isVertical)
	{
		this.getViewManager().clearInfoBox();
	}

	public void addToInfoBox(Object control)
	{
		this.getViewManager().addToInfoBox(control);
	}


	/**
	 * Updates position of the tooltip
	 * @param x x position to set
	 */
	public void updateInfoBoxXTranslation(double x)
	{
		this.getViewManager().updateInfoBoxXTranslation(x);
	}

	/**
	 * Updates position of the tooltip
	 * @param p position to set
	 */
	public void updateInfoBoxYTranslation(double p)
	{
		this.getViewManager().updateInfoBoxYTranslation(p);
	}

	public void addTooltipToView(Object control)
	{
		this.getViewManager().addTooltipToView(control);
	}

	public void removeTooltipFromView(Object control)
	{
		this.getViewManager().removeTooltipFromView(control);
	}

	public void onPlotAreaBackgroundChanged(Brush plotAreaBackground)
	{
		this.getModel().getCanvasRenderScheduler().schedule();
	}

	public void checkInteractionCompleted(Point pt)
	{
	}

	private boolean _useDeltaZoom;
	public boolean setUseDeltaZoom(boolean value)
	{
		this._useDeltaZoom = value;
		return value;
	}

	public boolean getUseDeltaZoom()
	{
		return this._useDeltaZoom;
	}

	/**
	 * Depends only on the model's mobile mode: mobile gives drag-pan, otherwise drag-zoom.
	 */
	public InteractionState resolveDefaultInteraction(boolean isFinger)
	{
		if (this.getModel().getMobileMode())
		{
			return InteractionState.DRAGPAN;
		}
		else
		{
			return InteractionState.DRAGZOOM;
		}
	}

	/**
	 * Requires the event proxy, so it must only run while a container is provided.
	 */
	public void onIsInteractionDisabledChanged()
	{
		this.getEventProxy().setIsInteractionDisabled(this.getModel().getIsSurfaceInteractionDisabled());
	}

	private TextBlock _titleText = null;
	private TextBlock _subTitleText = null;

	/**
	 * A null text returns 0 without touching the context. Otherwise the overlay context's font is
	 * changed as a side effect, and that context must exist.
	 */
	public double getDesiredTextWidth(String text, FontInfo font)
	{
		if (text == null)
		{
			return 0;
		}
		this.getOverlayContext().setFontInfo(font);

		return this.getOverlayContext().measureTextWidth(text);
	}

	/**
	 * The height depends only on the font; the text matters only for the null check.
	 */
	public double getDesiredTextHeight(String text, FontInfo font)
	{
		if (text == null)
		{
			return 0;
		}
		double height = 0;
		height = FontUtil.getCurrentFontHeight(font);

		return height;
	}

	/**
	 * Title blocks are rebuilt during the next layout, because determinePlotAreaSize checks
	 * _titlesDirty.
	 */
	public void onTitlesChanged()
	{
		this._titlesDirty = true;
		this.resize();
		this.makeDirty();
	}

	/**
	 * The block is centred by default: left = W/2 - (textWidth + marginLeft + marginRight)/2.
	 * Example: W 800, text 200, margins 10 and 10 gives 400 - 110 = 290. LEFT uses the left
	 * margin. RIGHT uses max(800 - 10 - 200, 10) = 590, so the text never starts left of the left
	 * margin. Any other alignment keeps the centred value.
	 */
	public void onTitleChanged()
	{
		if (this.getModel().getTitle() != null)
		{
			if (Caster.dynamicCast(this.getModel(), XamDataChartImplementation.class) != null)
			{
				this._titleText = new TextBlock();
				this._titleText.setText(this.getModel().getTitle().toString());
				Thickness titleMargin = this.getTitleMargin();
				double textWidth = this.getDesiredTextWidth(this._titleText.getText(), this.getTitleFont());

				this._titleText.setCanvasLeft((this.getContainerWidth() / 2) - ((textWidth + titleMargin.getLeft() + titleMargin.getRight()) / 2));

				this._titleText.setCanvasTop(titleMargin.getTop());

				double textHeight = this.getDesiredTextHeight(this._titleText.getText(), this.getTitleFont());

				this._titleText.setActualWidth(textWidth);
				this._titleText.setActualHeight(textHeight);

				HorizontalAlignment textAlign = this.getTitleAlignment();
				switch (textAlign)
				{
					case LEFT:
					{
						this._titleText.setCanvasLeft(titleMargin.getLeft());
						break;
					}
					case RIGHT:
					{
						this._titleText.setCanvasLeft(Math.max(this.getContainerWidth() - titleMargin.getRight() - textWidth, titleMargin.getLeft()));
						break;
					}
					default:
						break;
				}
			}
			else
			{
				this._titleText = null;
			}
		}
		else
		{
			this._titleText = null;
		}
	}

	/**
	 * Clears the cached subtitle height first. Placement matches onTitleChanged, except the top is
	 * offset by the title container height so the subtitle sits below the title.
	 */
	public void onSubtitleChanged()
	{
		this._subTitleHeight = Double.NaN;
		if (this.getModel().getSubtitle() != null)
		{
			if (Caster.dynamicCast(this.getModel(), XamDataChartImplementation.class) != null)
			{
				this._subTitleText = new TextBlock();
				this._subTitleText.setText(this.getModel().getSubtitle().toString());
				Thickness subTitleMargin = this.getSubtitleMargin();
				double textWidth = this.getDesiredTextWidth(this._subTitleText.getText(), this.getSubtitleFont());

				this._subTitleText.setCanvasLeft((this.getContainerWidth() / 2) - ((textWidth + subTitleMargin.getLeft() + subTitleMargin.getRight()) / 2));

				this._subTitleText.setCanvasTop(this.getTitleContainerHeight() + subTitleMargin.getTop());

				double textHeight = this.getDesiredTextHeight(this._subTitleText.getText(), this.getSubtitleFont());

				this._subTitleText.setActualWidth(textWidth);
				this._subTitleText.setActualHeight(textHeight);

				HorizontalAlignment textAlign = this.getSubtitleAlignment();
				switch (textAlign)
				{
					case LEFT:
					{
						this._subTitleText.setCanvasLeft(subTitleMargin.getLeft());
						break;
					}
					case RIGHT:
					{
						this._subTitleText.setCanvasLeft(Math.max(this.getContainerWidth() - subTitleMargin.getRight() - textWidth, subTitleMargin.getLeft()));
						break;
					}
					default:
						break;
				}

			}
			else
			{
				this._subTitleText = null;
			}
		}
		else
		{
			this._subTitleText = null;
		}
	}

	/**
	 * For AUTO, an axis with no crossing axis puts the title opposite its inside labels
	 * (inside-top gives BOTTOM), while a crossing axis puts it on the same side. Any other
	 * location gives TOP for outside-top and BOTTOM otherwise. Non-AUTO defaults are returned
	 * unchanged.
	 */
	public AxisTitlePosition getDefaultHorizontalAxisTitlePosition(AxisImplementation axis)
	{
		AxisTitlePosition position = this.getViewManager().getDefaultHorizontalAxisTitlePosition();
		if (position == AxisTitlePosition.AUTO)
		{
			AxisLabelsLocation actualLocation = LabelPanelArranger.resolveLabelLocation(axis.getLabelPanel());
			if (axis.getCrossingAxis() == null)
			{
				if (actualLocation == AxisLabelsLocation.INSIDETOP)
				{
					return AxisTitlePosition.BOTTOM;
				}
				else if (actualLocation == AxisLabelsLocation.INSIDEBOTTOM)
				{
					return AxisTitlePosition.TOP;
				}
			}
			else
			{
				if (actualLocation == AxisLabelsLocation.INSIDETOP)
				{
					return AxisTitlePosition.TOP;
				}
				else if (actualLocation == AxisLabelsLocation.INSIDEBOTTOM)
				{
					return AxisTitlePosition.BOTTOM;
				}
			}
			if (actualLocation == AxisLabelsLocation.OUTSIDETOP)
			{
				return AxisTitlePosition.TOP;
			}
			else
			{
				return AxisTitlePosition.BOTTOM;
			}
		}
		return position;
	}

	/**
	 * Vertical counterpart: without a crossing axis, inside-right gives LEFT and inside-left gives
	 * RIGHT. A crossing axis keeps the same side. Otherwise outside-right gives RIGHT and
	 * everything else gives LEFT.
	 */
	public AxisTitlePosition getDefaultVerticalAxisTitlePosition(AxisImplementation axis)
	{
		AxisTitlePosition position = this.getViewManager().getDefaultVerticalAxisTitlePosition();
		if (position == AxisTitlePosition.AUTO)
		{
			AxisLabelsLocation actualLocation = LabelPanelArranger.resolveLabelLocation(axis.getLabelPanel());
			if (axis.getCrossingAxis() == null)
			{
				if (actualLocation == AxisLabelsLocation.INSIDERIGHT)
				{
					return AxisTitlePosition.LEFT;
				}
				else if (actualLocation == AxisLabelsLocation.INSIDELEFT)
				{
					return AxisTitlePosition.RIGHT;
				}
			}
			else
			{
				if (actualLocation == AxisLabelsLocation.INSIDERIGHT)
				{
					return AxisTitlePosition.RIGHT;
				}
				else if (actualLocation == AxisLabelsLocation.INSIDELEFT)
				{
					return AxisTitlePosition.LEFT;
				}
			}
			if (actualLocation == AxisLabelsLocation.OUTSIDERIGHT)
			{
				return AxisTitlePosition.RIGHT;
			}
			else
			{
				return AxisTitlePosition.LEFT;
			}
		}
		else
		{
			return position;
		}
	}

	public String getDefaultVerticalAxisFont()
	{
		return this.getViewManager().getDefaultVerticalAxisFont();
	}

	public Brush getDefaultVerticalAxisColor()
	{
		return this.getViewManager().getDefaultVerticalAxisColor();
	}

	public String getDefaultHorizontalAxisFont()
	{
		return this.getViewManager().getDefaultHorizontalAxisFont();
	}

	public Brush getDefaultHorizontalAxisColor()
	{
		return this.getViewManager().getDefaultHorizontalAxisColor();
	}

	/**
	 * Returns null when the view manager has no default title font, which lets getTitleFont fall
	 * back to the model's general font.
	 */
	public FontInfo getDefaultTitleFont()
	{
		return this.getViewManager().getDefaultChartTitleFont() != null ? FontUtil.toFontInfo(this.getViewManager().getDefaultChartTitleFont()) : null;
	}

	public FontInfo getDefaultSubtitleFont()
	{
		return this.getViewManager().getDefaultChartSubTitleFont() != null ? FontUtil.toFontInfo(this.getViewManager().getDefaultChartSubTitleFont()) : null;
	}

	public Brush getDefaultTitleBrush()
	{
		return this.getViewManager().getDefaultChartTitleColor();
	}

	public Brush getDefaultSubtitleBrush()
	{
		return this.getViewManager().getDefaultChartSubTitleColor();
	}

	/**
	 * Title and subtitle are reset to null first, so a missing text block leaves its entry null.
	 * The title viewport spans the content width from the top, with height equal to the text
	 * height plus the top and bottom margins.
	 */
	public void exportTitleData(ChartVisualData visualData)
	{
		FontInfo font = null;

		visualData.setTitle(null);
		visualData.setSubtitle(null);
		Thickness titleMargin = this.getTitleMargin();
		double titleContainerHeight = 0;
		double titleHeight = 0;
		if (this._titleText != null)
		{
			font = this.getTitleFont();
			FontInfo fontInfo = FontUtil.getFontInfo(this._titleText, font);
			titleHeight = this._titleText.getActualHeight() + titleMargin.getBottom() + titleMargin.getTop();

			ChartTitleVisualData titleData = new ChartTitleVisualData();
			Rect contentArea = this.getContentArea();
			titleData.setViewport(new Rect(contentArea._left, contentArea._top, contentArea._width, titleHeight));
			titleData.setTextPlotArea(this.exportTitleBounds(this._titleText));

			titleData.setTextPlotArea(new Rect(this._titleText.getCanvasLeft(), this._titleText.getCanvasTop(), this._titleText.getActualWidth(), this._titleText.getActualHeight()));

			titleContainerHeight = titleData.getHeight();
			titleData.setAppearance(AppearanceHelper.fromTextElement(this._titleText, fontInfo));

			Thickness margin = this.getTitleMargin();
			titleData.getAppearance().setMarginTop(margin.getTop());
			titleData.getAppearance().setMarginLeft(margin.getLeft());
			titleData.getAppearance().setMarginRight(margin.getRight());
			titleData.getAppearance().setMarginBottom(margin.getBottom());

			HorizontalAlignment alignment = this.getTitleAlignment();
			titleData.getAppearance().setHorizontalAlignment(alignment.toString());
			visualData.setTitle(titleData);
		}

		if (this._subTitleText != null)
		{
			font = this.getSubtitleFont();
			FontInfo fontInfo = FontUtil.getFontInfo(this._subTitleText, font);

			Thickness subTitleMargin = this.getSubtitleMargin();
			double subTitleHeight = this._subTitleText.getActualHeight() + subTitleMargin.getBottom() + subTitleMargin.getTop();

			ChartTitleVisualData subTitleData = new ChartTitleVisualData();
			Rect contentArea = this.getContentArea();
			// The subtitle viewport starts below the title: a 20-high title with margins 10 and 5
			// puts the subtitle at top 35. Without a title block, it starts at the content top.
			subTitleData.setViewport(new Rect(contentArea._left, contentArea._top + titleHeight, contentArea._width, subTitleHeight));
			subTitleData.setTextPlotArea(this.exportTitleBounds(this._subTitleText));
			subTitleData.setAppearance(AppearanceHelper.fromTextElement(this._subTitleText, fontInfo));


			Thickness margin = this.getSubtitleMargin();
			subTitleData.getAppearance().setMarginTop(margin.getTop());
			subTitleData.getAppearance().setMarginLeft(margin.getLeft());
			subTitleData.getAppearance().setMarginRight(margin.getRight());
			subTitleData.getAppearance().setMarginBottom(margin.getBottom());

			HorizontalAlignment alignment = this.getSubtitleAlignment();
			subTitleData.getAppearance().setHorizontalAlignment(alignment.toString());
			visualData.setSubtitle(subTitleData);
		}
	}

	private Rect getContentArea()
	{
		return new Rect(0, 0, this.getContainerWidth(), this.getContainerHeight());
	}

	public Rect exportTitleBounds(TextBlock textBlock)
	{
		return VisualExportHelper.getRotatedBounds(textBlock);
	}

	/**
	 * Example: an 800x600 container with actual margins left 40, top 5, right 10 and bottom 20
	 * exports a central area of (40,5,750,575).
	 */
	public void exportChartData(ChartVisualData cvd)
	{
		cvd.setWidth(this.getContainerWidth());
		cvd.setHeight(this.getContainerHeight());

		cvd.setContentArea(this.getContentArea());

		// The central area starts at the actual top margin, and its height excludes the top and
		// bottom margins.
		cvd.setCentralArea(new Rect(this._actualLeftMargin, this._actualTopMargin, this.getContainerWidth() - (this._actualLeftMargin + this._actualRightMargin), this.getContainerHeight() - (this._actualTopMargin + this._actualBottomMargin)));

		cvd.setPlotArea(this.getModel().getViewportRect());
		cvd.setActualWindowRect(this.getModel().getActualWindowRect());
	}

	public Thickness getDefaultVerticalAxisTitleMargin()
	{
		return this.getViewManager().getDefaultVerticalAxisTitleMargin();
	}

	public Thickness getDefaultHorizontalAxisTitleMargin()
	{
		return this.getViewManager().getDefaultHorizontalAxisTitleMargin();
	}

	/**
	 * Both flags are set by the first alignment-change notification, and no code here resets them;
	 * from then on the model's alignment replaces the view manager's default.
	 */
	private boolean _hasUserTitleAlignment = false;
	private boolean _hasUserSubtitleAlignment = false;

	public void onSubtitleAlignmentChanged(Object oldValue, Object newValue)
	{
		this._hasUserSubtitleAlignment = true;
	}

	public void onTitleAlignmentChanged(Object oldValue, Object newValue)
	{
		this._hasUserTitleAlignment = true;
	}

	private static HashMap<String, Integer> titleAlignmentIndexes = null;

	/**
	 * The shared static map is built on first use. The manager's default text-align string maps
	 * "left" to LEFT and "right" to RIGHT; any other string, or null, leaves CENTER.
	 */
	private HorizontalAlignment getTitleAlignment()
	{
		if (this._hasUserTitleAlignment)
		{
			return this.getModel().getTitleHorizontalAlignment();
		}
		HorizontalAlignment ret = HorizontalAlignment.CENTER;
		if (titleAlignmentIndexes == null)
		{
			titleAlignmentIndexes = new java.util.HashMap<String, Integer>();
			titleAlignmentIndexes.put("left", 0);
			titleAlignmentIndexes.put("right", 1);
		}

		String key = this.getViewManager().getDefaultChartTitleTextAlign();

		int index = titleAlignmentIndexes.containsKey(key) ? titleAlignmentIndexes.get(key) : -1;

		switch (index)
		{
			case 0:
				ret = HorizontalAlignment.LEFT;
				break;
			case 1:
				ret = HorizontalAlignment.RIGHT;
				break;
		}

		return ret;
	}

	private static HashMap<String, Integer> subtitleAlignmentIndexes = null;

	/**
	 * Same lookup as getTitleAlignment, using a separate static map and the manager's subtitle
	 * default.
	 */
	private HorizontalAlignment getSubtitleAlignment()
	{
		if (this._hasUserSubtitleAlignment)
		{
			return this.getModel().getSubtitleHorizontalAlignment();
		}
		HorizontalAlignment ret = HorizontalAlignment.CENTER;
		if (subtitleAlignmentIndexes == null)
		{
			subtitleAlignmentIndexes = new HashMap<String, Integer>();
			subtitleAlignmentIndexes.put("left", 0);
			subtitleAlignmentIndexes.put("right", 1);
		}

		String key = this.getViewManager().getDefaultChartSubTitleTextAlign();

		int index = subtitleAlignmentIndexes.containsKey(key) ? subtitleAlignmentIndexes.get(key) : -1;

		switch (index)
		{
			case 0:
				ret = HorizontalAlignment.LEFT;
				break;
			case 1:
				ret = HorizontalAlignment.RIGHT;
				break;
		}

		return ret;
	}

	private boolean _panelsDirty = true;

	/**
	 * Layout runs only when panels are dirty. If any axis or series had an empty viewport, the
	 * content manager is forced. A second layout runs when the first left the panels dirty again,
	 * including the zero-size early return, which then returns early again.
	 */
	public void beforeContentRefresh()
	{
		if (this._panelsDirty)
		{
			this.determinePlotAreaSize();
			if (this._fromEmpty)
			{
				this.getModel().getChartContentManager().force();
			}
			if (this._panelsDirty)
			{
				this.determinePlotAreaSize();
			}
		}
	}

	/**
	 * Returns true within 300 ms of the model's last zoom time, measured in epoch milliseconds,
	 * unless the model reports the zoom as long ago. Example: 120 ms since the zoom gives true;
	 * 450 ms gives false.
	 */
	public boolean justZoomed()
	{
		if (this.getModel().getZoomLongAgo())
		{
			return false;
		}
        if (Calendar.getInstance().getTime().getTime() - this.getModel().getLastZoomTime().getTime().getTime() < 300)
		{
			return true;
		}
		return false;
	}

	/**
	 * Call this when work needs to be applied to make sure new size is reflected
	 */
	public void ensureCorrectSize()
	{
		this.getViewManager().ensureCorrectSize(this.getContainerWidth(), this.getContainerHeight());
	}

	public void isPagePanningAllowedChanged()
	{
		this.getViewManager().isPagePanningAllowedChanged(this.getModel().getIsPagePanningAllowed());
	}

	/**
	 * A direction is allowed when the 0-to-1 window is not already at that edge. Example: a window
	 * with left 0 and right 0.5 refuses direction (-3,0) but accepts (2,0). A zero direction
	 * requests nothing and returns false.
	 */
	public boolean shouldInteractForDirection(Point direction)
	{
		Rect window = this.getModel().getActualWindowRect();
		boolean isUpAllowed = window._top > 0;
		boolean isLeftAllowed = window._left > 0;
		boolean isRightAllowed = window._right < 1;
		boolean isDownAllowed = window._bottom < 1;

		boolean isUpRequested = direction.getY() < 0;
		boolean isDownRequested = direction.getY() > 0;
		boolean isLeftRequested = direction.getX() < 0;
		boolean isRightRequested = direction.getX() > 0;

		if (isUpAllowed && isUpRequested)
		{
			return true;
		}

		if (isLeftAllowed && isLeftRequested)
		{
			return true;
		}

		if (isDownAllowed && isDownRequested)
		{
			return true;
		}

		if (isRightRequested && isRightAllowed)
		{
			return true;
		}

		return false;
	}

	/**
	 * Every scheduler (main, thumbnail, alternate view and overlay) is rescheduled, because
	 * drawing and hit testing both depend on the scaling ratio.
	 */
	public void pixelScalingRatioChanged()
	{
		this.getViewManager().pixelScalingRatioChanged();
		this.getModel().getCanvasRenderScheduler().schedule();
		this.getModel().getThumbnailCanvasRenderScheduler().schedule();
		this.getModel().getAlternateViewRenderScheduler().schedule();
		this.getOverlayScheduler().schedule();
	}

	/**
	 * Stays null until the first displayZoomTiles; hideZoomTiles does nothing before then.
	 */
	private List__1<TileZoomTile> visibleTiles = null;
	/**
	 * Cancels any pending tile clear, drops visible tiles whose content is not a key of existing,
	 * then appends the new tiles. The inner while re-tests the same index after each removeAt, so
	 * shifted entries are not skipped. Example: [a,b,c] with only c's content kept becomes [c].
	 */
	public void displayZoomTiles(Dictionary__2<Object, TileZoomTile> existing, List__1<TileZoomTile> newTiles, double tileSize)
	{
		this.setShouldClearTiles(false);
		if (this.visibleTiles == null)
		{
			this.visibleTiles = new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class));
		}
		else
		{
			for (int i = 0; i < this.visibleTiles.getCount(); i++)
			{
				while (i < this.visibleTiles.getCount() && !((Dictionary__2)existing).containsKey(this.visibleTiles.inner[i].getContent()))
				{
					this.visibleTiles.removeAt(i);
				}
			}
		}

		for (int i = 0; i < newTiles.getCount(); i++)
		{
			this.visibleTiles.add(newTiles.inner[i]);
		}
		this.makeDirty();
	}

	public Object acquireTileContent(Rect window, TileZoomTile tile, int tileSize)
	{
		return this.getViewManager().acquireTileContent(window, tile, tileSize);
	}

	public void destroyAllTileContent()
	{
		this.getViewManager().destroyAllTileContent();
	}

	public void destroyTileContent(TileZoomTile tile)
	{
		this.getViewManager().destroyTileContent(tile);
	}

	/**
	 * The clear is deferred: the flag makes the next renderOverride restore plot content and empty
	 * the tile lists.
	 */
	public void hideZoomTiles()
	{
		if (this.visibleTiles == null)
		{
			return;
		}
		this.setShouldClearTiles(true);
		this.makeDirty();
	}

	private boolean _shouldClearTiles;
	public boolean setShouldClearTiles(boolean value)
	{
		this._shouldClearTiles = value;
		return value;
	}
	public boolean getShouldClearTiles()
	{
		return this._shouldClearTiles;
	}

	private int _cacheClearTimer;
	public void deferCacheClear()
	{
		this.getViewManager().deferCacheClear();
	}
	public void cancelDeferredCacheClear()
	{
		this.getViewManager().cancelDeferredCacheClear();
	}

	public void deferEndToTiledZoom(int delay)
	{
		this.getViewManager().deferEndToTiledZoom(delay);
	}

	public void cancelEndToTiledZoom()
	{
		this.getViewManager().cancelEndToTiledZoom();
	}

	private boolean _plotContentShown = true;
	/**
	 * The flag makes the call idempotent. The main context's viewport area is cleared and the main
	 * scheduler disabled, so series do not redraw underneath the zoom tiles.
	 */
	public void hidePlotContent()
	{
		if (this._plotContentShown)
		{
			this._plotContentShown = false;
			this.getMainContext().clearRectangle(this.getModel().getViewportRect()._left, this.getModel().getViewportRect()._top, this.getModel().getViewportRect()._width, this.getModel().getViewportRect()._height);

			this.getModel().getCanvasRenderScheduler().setIsDisabled(true);
		}
	}

	/**
	 * Re-enables the main scheduler and schedules it with the main and hit contexts, so both the
	 * plot and the hit-test surface are drawn again.
	 */
	public void showPlotContent()
	{
		if (!this._plotContentShown)
		{
			this._plotContentShown = true;
			this.getModel().getCanvasRenderScheduler().setIsDisabled(false);
			this.getModel().getCanvasRenderScheduler().schedule(this.getMainContext(), this.getHitContext());
		}
	}

	public void onTileZoomEnding()
	{
	}
}
