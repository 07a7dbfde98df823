/*
 * Hosts a chart engine object inside an Android View and exposes it through a public API. Drawing
 * and resizing pass through a ComponentProxy: the proxy asks for a repaint, Android calls onDraw,
 * and onDraw hands the canvas back to the proxy. A local list of public Series is kept
 * index-aligned with the engine's series collection. Each engine event is wrapped so that
 * listeners receive public event objects, with series resolved through the external-object
 * back-references set when series are added. The remaining members read and write engine
 * properties, converting units, style strings, rects, brushes and templates on the way.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.CompositeCustomContent;
import com.lorvotor.CustomRenderingContainer;
import com.lorvotor.Delegate;
import com.lorvotor.RectChangedEventArgs;
import com.lorvotor.RectChangedEventHandler;
import com.lorvotor.controls.charts.ChartCompositeToolTipContent;
import com.lorvotor.controls.charts.ChartCursorEvent;
import com.lorvotor.controls.charts.ChartCursorEventArgs;
import com.lorvotor.controls.charts.ChartMouseEventArgs;
import com.lorvotor.controls.charts.ChartRelativeToolTipContainer;
import com.lorvotor.controls.charts.ChartToolTipContainerAdapter;
import com.lorvotor.controls.charts.CreateCompositeToolTipContentHandler;
import com.lorvotor.controls.charts.CreateCustomRenderingContainerHandler;
import com.lorvotor.controls.charts.CreateRelativeToolTipContainerHandler;
import com.lorvotor.controls.charts.DataChartCursorEventHandler;
import com.lorvotor.controls.charts.DataChartMouseButtonEvent;
import com.lorvotor.controls.charts.DataChartMouseButtonEventArgs;
import com.lorvotor.controls.charts.DataChartMouseButtonEventHandler;
import com.lorvotor.controls.charts.DataChartMouseEvent;
import com.lorvotor.controls.charts.DataChartMouseEventHandler;
import com.lorvotor.controls.charts.OnActualWindowRectChangedListener;
import com.lorvotor.controls.charts.OnGridAreaRectChangedListener;
import com.lorvotor.controls.charts.OnRefreshCompletedListener;
import com.lorvotor.controls.charts.OnSeriesCursorMoveListener;
import com.lorvotor.controls.charts.OnSeriesMouseEnterListener;
import com.lorvotor.controls.charts.OnSeriesMouseLeftButtonDownListener;
import com.lorvotor.controls.charts.OnSeriesMouseLeftButtonUpListener;
import com.lorvotor.controls.charts.OnSeriesMouseMoveListener;
import com.lorvotor.controls.charts.OnWindowRectChangedListener;
import com.lorvotor.controls.charts.RectChangedEvent;
import com.lorvotor.controls.charts.RefreshCompletedEvent;
import com.lorvotor.controls.charts.Series;
import com.lorvotor.controls.charts.SeriesImplementation;
import com.lorvotor.controls.charts.WindowResponse;
import com.lorvotor.graphics.CustomRenderTemplate;
import com.lorvotor.graphics.Rect;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.CollectionWrapper;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.input.Key;
import com.lorvotor.system.uicore.input.ModifierKeys;
import com.lorvotor.ui.ComponentProxy;
import com.lorvotor.ui.NeedsInvalidateEventHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class SeriesViewerBaseView extends View {
	/**
	 * Engine object that every member forwards to. It is assigned once in the constructor and is
	 * not reassigned anywhere in this class.
	 */
	private SeriesViewerImplementation __SeriesViewerImplementation;
	/**
	 * Bridges this View to the engine: it receives the canvas in onDraw and the size in
	 * onSizeChanged, and it calls back through NeedsInvalidate when it wants a redraw.
	 */
	private ComponentProxy _proxy;

	/**
	 * Read each time the composite tooltip factory runs, not when the factory is registered, so a
	 * value set after construction applies to tooltip content created afterwards.
	 */
	private ChartToolTipContainerAdapter _toolTipContainerAdapter;

	/**
	 * The engine gets this View as its external object before anything else runs, so later engine
	 * code can reach back to the View. The proxy is fully wired (size and invalidate hook) before
	 * it is handed over through provideContainer. The three factories are then registered on the
	 * engine's view manager so that tooltip and rendering containers are built with this View's
	 * Context.
	 */
	protected SeriesViewerBaseView(final Context context,
			SeriesViewerImplementation implementation) {
		super(context);

		__SeriesViewerImplementation = implementation;
		implementation.setExternalObject(this);
		_proxy = new ComponentProxy(this);
		// Android reports a width and height of 0 until the View has been laid out, so these
		// starting values are usually zero; onSizeChanged supplies the real size later.
		_proxy.setWidth(this.getWidth());
		_proxy.setHeight(this.getHeight());
		// Turns a proxy repaint request into View.invalidate(). Android then schedules onDraw, and
		// onDraw passes the canvas to the proxy, so all painting happens inside the normal draw
		// pass.
		_proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() {
			public void invoke() {
				SeriesViewerBaseView.this.invalidate();
			}
		};

		implementation.provideContainer(_proxy);
		// Called by the view manager whenever it needs new composite tooltip content. If an
		// adapter is set at that moment, the content is built with it; otherwise it is built with
		// the Context alone. Content already built keeps whichever adapter reference it was given.
		implementation.getView().getViewManager().setCreateCompositeToolTipContent(new CreateCompositeToolTipContentHandler() {
			public CompositeCustomContent invoke() {
				if (_toolTipContainerAdapter != null)
					return new ChartCompositeToolTipContent(_toolTipContainerAdapter, context);
				return new ChartCompositeToolTipContent(context);
			}
		});
		// Builds a fresh relative tooltip container on each request, using the Context captured by
		// the constructor.
		implementation.getView().getViewManager().setCreateRelativeToolTipContainer(new CreateRelativeToolTipContainerHandler() {
			public CompositeCustomContent invoke() {
				return new ChartRelativeToolTipContainer(context);
			}
		});
		// Builds a fresh custom rendering container on each request; the engine receives it typed
		// as CustomRenderingContainer.
		implementation.getView().getViewManager().setCreateCustomRenderingContainer(new CreateCustomRenderingContainerHandler() {
			public CustomRenderingContainer invoke() {
				return new PointerToolTipRenderingContainer(context);
			}
		});
	}

	/**
	 * The base View draws first. The proxy then paints the chart onto the same canvas, so the
	 * chart appears above anything the base class drew.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		_proxy.doInvalidate(canvas);
	}

	/**
	 * Each size change Android reports in pixels is forwarded to the proxy, which is how the
	 * engine learns the real dimensions after the zero-sized start set up in the constructor.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		_proxy.doSizeChanged(w, h);
	}

	/**
	 * Tears down both the proxy and the engine, in that order. Contrast this with destroy(), which
	 * releases only the proxy.
	 */
	protected void onDestroy()
	{
		_proxy.destroy();
		__SeriesViewerImplementation.destroy();
	}
	
	/**
	 * Releases only the proxy. The engine object and the series list are left as they are.
	 */
	public void destroy()
	{
		_proxy.destroy();
	}
	
	public ChartToolTipContainerAdapter getToolTipContainerAdapter() {
		return _toolTipContainerAdapter;
	}

	public void setToolTipContainerAdapter(ChartToolTipContainerAdapter value) {
		_toolTipContainerAdapter = value;
	}

	/**
	 * Public series in the same order as the engine's series collection. The add, insert, remove
	 * and clear methods below update both together so that an index means the same series on both
	 * sides.
	 */
	private List<Series> _series = new ArrayList<Series>();

	/**
	 * Sets the public Series as its implementation's external object before the implementation
	 * joins the engine. The event wrappers below rely on this back-reference to cast
	 * getExternalObject() back to Series.
	 */
	public void addSeries(Series item) {
		_series.add(item);
		SeriesImplementation nativeItem;
		(nativeItem = item.getImplementation()).setExternalObject(item);
		__SeriesViewerImplementation.getSeries().add(nativeItem);
	}

	/**
	 * List.remove(Object) drops the first equal occurrence, and does nothing if the item is
	 * absent. The engine removal is still attempted in that case.
	 */
	public void removeSeries(Series item) {
		_series.remove(item);
		SeriesImplementation nativeItem = item.getImplementation();
		__SeriesViewerImplementation.getSeries().remove(nativeItem);
	}

	/**
	 * ArrayList.add(index, item) throws IndexOutOfBoundsException unless 0 <= index <= size. The
	 * throw happens before the engine is touched, so a bad index leaves both collections
	 * unchanged. Example: with 2 series, index 2 appends and index 3 throws.
	 */
	public void insertSeries(int index, Series item) {
		_series.add(index, item);
		SeriesImplementation nativeItem;
		(nativeItem = item.getImplementation()).setExternalObject(item);
		__SeriesViewerImplementation.getSeries().insert(index, nativeItem);
	}

	/**
	 * Counts only the local list. Series attached through attachSeries(SeriesImplementation) are
	 * not counted here.
	 */
	public int getSeriesCount() {
		return _series.size();
	}

	/**
	 * Reads the local list. A negative index or one at least as large as getSeriesCount() throws
	 * IndexOutOfBoundsException.
	 */
	public Series getSeriesAt(int index) {
		return _series.get(index);
	}

	/**
	 * Empties both collections. Series objects keep the external-object link set when they were
	 * added.
	 */
	public void clearSeries() {
		_series.clear();
		__SeriesViewerImplementation.getSeries().clear();
	}

	/**
	 * The int overload of List.remove removes by position. It throws before the engine call if the
	 * index is out of range, which keeps the two collections aligned.
	 */
	public void removeSeriesAt(int index) {
		_series.remove(index);
		__SeriesViewerImplementation.getSeries().removeAt(index);
	}

	/**
	 * The wrapper currently attached to the engine's cursor-move delegate. The exact instance is
	 * kept because Delegate.remove needs the same object that was combined in.
	 */
	private DataChartCursorEventHandler _innerDataChartCursorEventHandler = null;
	private OnSeriesCursorMoveListener _onSeriesCursorMoveListener = null;

	/**
	 * The inner handler of an earlier call is removed first. A non-null value then combines the
	 * new inner handler with whatever delegate is on the implementation; null adds none.
	 */
	public void setOnSeriesCursorMoveListener(
			OnSeriesCursorMoveListener value) {
		_onSeriesCursorMoveListener = value;
		if (_innerDataChartCursorEventHandler != null)
			__SeriesViewerImplementation.setSeriesCursorMouseMove(Delegate.remove(
					__SeriesViewerImplementation.getSeriesCursorMouseMove(),
					_innerDataChartCursorEventHandler));
		// A new wrapper is built on every call, even when value is null. It reads
		// _onSeriesCursorMoveListener at event time, not at creation time.
		_innerDataChartCursorEventHandler = new DataChartCursorEventHandler() {
			public void invoke(Object sender, ChartCursorEventArgs value) {
				ChartCursorEvent targetValue = new ChartCursorEvent();
				targetValue.setSeriesViewer(SeriesViewerBaseView.this);
				// The engine reports its own series type; the cast recovers the public Series via
				// the back-reference set in addSeries or insertSeries.
				targetValue.setSeries((Series) value.getSeries()
						.getExternalObject());
				targetValue.setItem(value.getItem());
				_onSeriesCursorMoveListener.onSeriesCursorMove(
						SeriesViewerBaseView.this, targetValue);
			}
		};
		if (value != null)
			__SeriesViewerImplementation
					.setSeriesCursorMouseMove(Delegate.combine(
							__SeriesViewerImplementation
									.getSeriesCursorMouseMove(),
							_innerDataChartCursorEventHandler));
		else
			__SeriesViewerImplementation
					.setSeriesCursorMouseMove(Delegate.remove(
							__SeriesViewerImplementation
									.getSeriesCursorMouseMove(),
							_innerDataChartCursorEventHandler));
	}

	/**
	 * Wrapper and listener for left-button-down events; the wrapper reference is kept for later
	 * removal, as with cursor move.
	 */
	private DataChartMouseButtonEventHandler _innerDataChartMouseLeftButtonDownHandler = null;
	private OnSeriesMouseLeftButtonDownListener _onSeriesMouseLeftButtonDownListener = null;

	/**
	 * Uses the same replace-then-combine sequence as the cursor-move setter. Example: setting A
	 * and then B removes A's wrapper and combines B's, so only B hears later presses. Setting the
	 * same listener twice still leaves exactly one wrapper attached.
	 */
	public void setOnSeriesMouseLeftButtonDownListener(
			OnSeriesMouseLeftButtonDownListener value) {
		_onSeriesMouseLeftButtonDownListener = value;
		if (_innerDataChartMouseLeftButtonDownHandler != null)
			__SeriesViewerImplementation.setSeriesMouseLeftButtonDown(Delegate.remove(
					__SeriesViewerImplementation.getSeriesMouseLeftButtonDown(),
					_innerDataChartMouseLeftButtonDownHandler));
		_innerDataChartMouseLeftButtonDownHandler = new DataChartMouseButtonEventHandler() {
			public void invoke(Object sender,
					DataChartMouseButtonEventArgs value) {
				// Builds a public event carrying this View, the public Series and the data item
				// under the pointer, taken from the engine's args.
				DataChartMouseButtonEvent targetValue = new DataChartMouseButtonEvent();
				targetValue.setSeriesViewer(SeriesViewerBaseView.this);
				targetValue.setSeries((Series) value.getSeries()
						.getExternalObject());
				targetValue.setItem(value.getItem());
				_onSeriesMouseLeftButtonDownListener
						.onSeriesMouseLeftButtonDown(
								SeriesViewerBaseView.this, targetValue);
			}
		};
		if (value != null)
			__SeriesViewerImplementation
					.setSeriesMouseLeftButtonDown(Delegate.combine(
							__SeriesViewerImplementation
									.getSeriesMouseLeftButtonDown(),
							_innerDataChartMouseLeftButtonDownHandler));
		else
			__SeriesViewerImplementation
					.setSeriesMouseLeftButtonDown(Delegate.remove(
							__SeriesViewerImplementation
									.getSeriesMouseLeftButtonDown(),
							_innerDataChartMouseLeftButtonDownHandler));
	}

	/**
	 * Wrapper and listener for left-button-up events, kept so a later call can detach the wrapper.
	 */
	private DataChartMouseButtonEventHandler _innerDataChartMouseLeftButtonUpHandler = null;
	private OnSeriesMouseLeftButtonUpListener _onSeriesMouseLeftButtonUpListener = null;

	/**
	 * Swaps the left-button-up wrapper on the engine delegate. The previous wrapper is removed
	 * first, so repeated calls never stack handlers. A null value leaves no wrapper attached.
	 */
	public void setOnseriesMouseLeftButtonUpListener(
			OnSeriesMouseLeftButtonUpListener value) {
		_onSeriesMouseLeftButtonUpListener = value;
		if (_innerDataChartMouseLeftButtonUpHandler != null)
			__SeriesViewerImplementation.setSeriesMouseLeftButtonUp(Delegate.remove(
					__SeriesViewerImplementation.getSeriesMouseLeftButtonUp(),
					_innerDataChartMouseLeftButtonUpHandler));
		_innerDataChartMouseLeftButtonUpHandler = new DataChartMouseButtonEventHandler() {
			public void invoke(Object sender,
					DataChartMouseButtonEventArgs value) {
				// Maps the engine's button args to a public event with the viewer, the Series
				// recovered from the external object, and the item.
				DataChartMouseButtonEvent targetValue = new DataChartMouseButtonEvent();
				targetValue.setSeriesViewer(SeriesViewerBaseView.this);
				targetValue.setSeries((Series) value.getSeries()
						.getExternalObject());
				targetValue.setItem(value.getItem());
				_onSeriesMouseLeftButtonUpListener
						.onSeriesMouseLeftButtonUp(SeriesViewerBaseView.this,
								targetValue);
			}
		};
		if (value != null)
			__SeriesViewerImplementation
					.setSeriesMouseLeftButtonUp(Delegate.combine(
							__SeriesViewerImplementation
									.getSeriesMouseLeftButtonUp(),
							_innerDataChartMouseLeftButtonUpHandler));
		else
			__SeriesViewerImplementation
					.setSeriesMouseLeftButtonUp(Delegate.remove(
							__SeriesViewerImplementation
									.getSeriesMouseLeftButtonUp(),
							_innerDataChartMouseLeftButtonUpHandler));
	}

	/**
	 * Wrapper and listener for pointer movement over series.
	 */
	private DataChartMouseEventHandler _innerDataChartMouseMoveHandler = null;
	private OnSeriesMouseMoveListener _onSeriesMouseMoveListener = null;

	/**
	 * Same detach-then-attach sequence as the other series event setters, applied to the engine's
	 * series mouse-move delegate.
	 */
	public void setOnSeriesMouseMoveListener(
			OnSeriesMouseMoveListener value) {
		_onSeriesMouseMoveListener = value;
		if (_innerDataChartMouseMoveHandler != null)
			__SeriesViewerImplementation.setSeriesMouseMove(Delegate.remove(
					__SeriesViewerImplementation.getSeriesMouseMove(),
					_innerDataChartMouseMoveHandler));
		_innerDataChartMouseMoveHandler = new DataChartMouseEventHandler() {
			public void invoke(Object sender, ChartMouseEventArgs value) {
				// Mouse-move args become a DataChartMouseEvent. Only the viewer, the series and
				// the item are carried over; nothing else from ChartMouseEventArgs is copied.
				DataChartMouseEvent targetValue = new DataChartMouseEvent();
				targetValue.setSeriesViewer(SeriesViewerBaseView.this);
				targetValue.setSeries((Series) value.getSeries()
						.getExternalObject());
				targetValue.setItem(value.getItem());
				_onSeriesMouseMoveListener.onSeriesMouseMove(
						SeriesViewerBaseView.this, targetValue);
			}
		};
		if (value != null)
			__SeriesViewerImplementation
					.setSeriesMouseMove(Delegate.combine(
							__SeriesViewerImplementation
									.getSeriesMouseMove(),
							_innerDataChartMouseMoveHandler));
		else
			__SeriesViewerImplementation
					.setSeriesMouseMove(Delegate.remove(
							__SeriesViewerImplementation
									.getSeriesMouseMove(),
							_innerDataChartMouseMoveHandler));
	}

	/**
	 * Wrapper and listener for the pointer entering a series.
	 */
	private DataChartMouseEventHandler _innerDataChartMouseEnterHandler = null;
	private OnSeriesMouseEnterListener _onSeriesMouseEnterListener = null;

	/**
	 * Replaces any earlier enter wrapper on the engine delegate, then attaches a new one only for
	 * a non-null listener.
	 */
	public void setOnSeriesMouseEnterListener(
			OnSeriesMouseEnterListener value) {
		_onSeriesMouseEnterListener = value;
		if (_innerDataChartMouseEnterHandler != null)
			__SeriesViewerImplementation.setSeriesMouseEnter(Delegate.remove(
					__SeriesViewerImplementation.getSeriesMouseEnter(),
					_innerDataChartMouseEnterHandler));
		_innerDataChartMouseEnterHandler = new DataChartMouseEventHandler() {
			public void invoke(Object sender, ChartMouseEventArgs value) {
				// Builds the same event shape as mouse move: the viewer, the public Series and the
				// item.
				DataChartMouseEvent targetValue = new DataChartMouseEvent();
				targetValue.setSeriesViewer(SeriesViewerBaseView.this);
				targetValue.setSeries((Series) value.getSeries()
						.getExternalObject());
				targetValue.setItem(value.getItem());
				_onSeriesMouseEnterListener.onSeriesMouseEnter(
						SeriesViewerBaseView.this, targetValue);
			}
		};
		if (value != null)
			__SeriesViewerImplementation
					.setSeriesMouseEnter(Delegate.combine(
							__SeriesViewerImplementation
									.getSeriesMouseEnter(),
							_innerDataChartMouseEnterHandler));
		else
			__SeriesViewerImplementation
					.setSeriesMouseEnter(Delegate.remove(
							__SeriesViewerImplementation
									.getSeriesMouseEnter(),
							_innerDataChartMouseEnterHandler));
	}

	/**
	 * Wrapper and listener for changes to the requested window rect.
	 */
	private RectChangedEventHandler _innerWindowRectChangedHandler = null;
	private OnWindowRectChangedListener _onWindowRectChangedListener = null;

	/**
	 * Detaches the earlier window-rect wrapper, then attaches a fresh one if value is non-null.
	 * These rect events carry no series, so no external-object lookup is needed.
	 */
	public void setOnWindowRectChangedListener(
			OnWindowRectChangedListener value) {
		_onWindowRectChangedListener = value;
		if (_innerWindowRectChangedHandler != null)
			__SeriesViewerImplementation.setWindowRectChanged(Delegate.remove(
					__SeriesViewerImplementation.getWindowRectChanged(),
					_innerWindowRectChangedHandler));
		_innerWindowRectChangedHandler = new RectChangedEventHandler() {
			public void invoke(Object sender, RectChangedEventArgs value) {
				// Both the old and new rects are converted from the engine's rect type to the
				// public Rect before the listener sees them.
				RectChangedEvent targetValue = new RectChangedEvent();
				targetValue.setOldRect(APIConverters.convertRect(value
						.getOldRect()));
				targetValue.setNewRect(APIConverters.convertRect(value
						.getNewRect()));
				_onWindowRectChangedListener.onWindowRectChanged(
						SeriesViewerBaseView.this, targetValue);
			}
		};
		if (value != null)
			__SeriesViewerImplementation
					.setWindowRectChanged(Delegate.combine(
							__SeriesViewerImplementation
									.getWindowRectChanged(),
							_innerWindowRectChangedHandler));
		else
			__SeriesViewerImplementation
					.setWindowRectChanged(Delegate.remove(
							__SeriesViewerImplementation
									.getWindowRectChanged(),
							_innerWindowRectChangedHandler));
	}

	/**
	 * Wrapper and listener for changes to the actual window rect, kept separate from the requested
	 * window rect above.
	 */
	private RectChangedEventHandler _innerActualWindowRectChangedHandler = null;
	private OnActualWindowRectChangedListener _onActualWindowRectChangedListener = null;

	/**
	 * Same pattern as setOnWindowRectChangedListener, but bound to the engine's
	 * ActualWindowRectChanged delegate.
	 */
	public void setOnActualWindowRectChangedListener(
			OnActualWindowRectChangedListener value) {
		_onActualWindowRectChangedListener = value;
		if (_innerActualWindowRectChangedHandler != null)
			__SeriesViewerImplementation.setActualWindowRectChanged(Delegate.remove(
					__SeriesViewerImplementation.getActualWindowRectChanged(),
					_innerActualWindowRectChangedHandler));
		_innerActualWindowRectChangedHandler = new RectChangedEventHandler() {
			public void invoke(Object sender, RectChangedEventArgs value) {
				// Converts the old and new rects exactly as the window-rect wrapper does.
				RectChangedEvent targetValue = new RectChangedEvent();
				targetValue.setOldRect(APIConverters.convertRect(value
						.getOldRect()));
				targetValue.setNewRect(APIConverters.convertRect(value
						.getNewRect()));
				_onActualWindowRectChangedListener
						.onActualWindowRectChanged(SeriesViewerBaseView.this,
								targetValue);
			}
		};
		if (value != null)
			__SeriesViewerImplementation
					.setActualWindowRectChanged(Delegate
							.combine(__SeriesViewerImplementation
									.getActualWindowRectChanged(),
									_innerActualWindowRectChangedHandler));
		else
			__SeriesViewerImplementation
					.setActualWindowRectChanged(Delegate
							.remove(__SeriesViewerImplementation
									.getActualWindowRectChanged(),
									_innerActualWindowRectChangedHandler));
	}

	/**
	 * Wrapper and listener for changes to the grid-area rect.
	 */
	private RectChangedEventHandler _innerGridAreaRectChangedHandler = null;
	private OnGridAreaRectChangedListener _onGridAreaRectChangedListener = null;

	/**
	 * Detaches any previous grid-area wrapper before deciding whether to attach a new one.
	 */
	public void setOnGridAreaRectChangedListener(
			OnGridAreaRectChangedListener value) {
		_onGridAreaRectChangedListener = value;
		if (_innerGridAreaRectChangedHandler != null)
			__SeriesViewerImplementation.setGridAreaRectChanged(Delegate.remove(
					__SeriesViewerImplementation.getGridAreaRectChanged(),
					_innerGridAreaRectChangedHandler));
		_innerGridAreaRectChangedHandler = new RectChangedEventHandler() {
			public void invoke(Object sender, RectChangedEventArgs value) {
				// The old and new grid-area rects are converted to public Rects for the listener.
				RectChangedEvent targetValue = new RectChangedEvent();
				targetValue.setOldRect(APIConverters.convertRect(value
						.getOldRect()));
				targetValue.setNewRect(APIConverters.convertRect(value
						.getNewRect()));
				_onGridAreaRectChangedListener.onGridAreaRectChanged(
						SeriesViewerBaseView.this, targetValue);
			}
		};
		if (value != null)
			__SeriesViewerImplementation.setGridAreaRectChanged(Delegate
					.combine(__SeriesViewerImplementation
							.getGridAreaRectChanged(),
							_innerGridAreaRectChangedHandler));
		else
			__SeriesViewerImplementation.setGridAreaRectChanged(Delegate.remove(
					__SeriesViewerImplementation.getGridAreaRectChanged(),
					_innerGridAreaRectChangedHandler));
	}

	/**
	 * Wrapper and listener for the engine's refresh-completed notification.
	 */
	private RefreshCompletedEventHandler _innerRefreshCompletedHandler = null;
	private OnRefreshCompletedListener _onRefreshCompletedListener = null;

	/**
	 * Uses the same replace pattern as the other setters; a null value leaves no refresh wrapper
	 * on the engine.
	 */
	public void setOnRefreshCompletedListener(
			OnRefreshCompletedListener value) {
		_onRefreshCompletedListener = value;
		if (_innerRefreshCompletedHandler != null)
			__SeriesViewerImplementation.setRefreshCompleted(Delegate.remove(
					__SeriesViewerImplementation.getRefreshCompleted(),
					_innerRefreshCompletedHandler));
		_innerRefreshCompletedHandler = new RefreshCompletedEventHandler() {
			public void invoke(Object sender, EventArgs value) {
				// The engine's EventArgs are ignored. The listener gets an empty
				// RefreshCompletedEvent together with this View.
				RefreshCompletedEvent targetValue = new RefreshCompletedEvent();
				_onRefreshCompletedListener.onRefreshCompleted(
						SeriesViewerBaseView.this, targetValue);
			}
		};
		if (value != null)
			__SeriesViewerImplementation
					.setRefreshCompleted(Delegate.combine(
							__SeriesViewerImplementation
									.getRefreshCompleted(),
							_innerRefreshCompletedHandler));
		else
			__SeriesViewerImplementation
					.setRefreshCompleted(Delegate
							.remove(__SeriesViewerImplementation
									.getRefreshCompleted(),
									_innerRefreshCompletedHandler));
	}

	/**
	 * The title style is a string of the form family;size. Without a style, "Verdana" is returned.
	 * Otherwise the part before the first ';' is returned; for "Arial;14.0" the result is "Arial".
	 */
	public String getTitleFontFamily() {
		String __txtStyle = __SeriesViewerImplementation.getTitleTextStyle();
		if (__txtStyle == null) {
			return "Verdana";
		}

		String[] __txtStyleArray = __txtStyle.split(";");
		return __txtStyleArray[0];
	}

	/**
	 * Keeps the size segment and replaces the family. Example: "Arial;14.0" with value "Roboto"
	 * becomes "Roboto;14.0". With no style yet, the "Verdana" fallback has no size segment, so
	 * only value is stored. Segments after the second are dropped: "A;12;x" becomes value + ";12".
	 */
	public void setTitleFontFamily(String value) {
		String __txtStyle = __SeriesViewerImplementation.getTitleTextStyle();
		if (__txtStyle == null) {
			__txtStyle = "Verdana";
		}

		String[] __txtStyleArray = __txtStyle.split(";");
		String newStyle = value;
		if (__txtStyleArray.length > 1) {
			newStyle += ";" + __txtStyleArray[1];
		}
		__SeriesViewerImplementation.setTitleTextStyle(newStyle);
	}

	/**
	 * With no style set, the fallback comes from APIHelpers.get12FontSize(). Otherwise the whole
	 * style string is handed to APIHelpers.getFontSize to extract the size.
	 */
	public double getTitleTextSize() {
		String __txtStyle = __SeriesViewerImplementation.getTitleTextStyle();
		if (__txtStyle == null) {
			return APIHelpers.get12FontSize();
		}

		return APIHelpers.getFontSize(__txtStyle);
	}

	/**
	 * The type/value pair is first converted to pixels by APIHelpers.toPixelUnits. The current
	 * family is kept, and everything after it is replaced by the new size in Double.toString form.
	 * Example: family "Arial" and a converted size of 16 give "Arial;16.0"; with no style yet, the
	 * family becomes "Verdana".
	 */
	public void setTitleTextSize(int type, double value) {
		String __txtStyle = __SeriesViewerImplementation.getTitleTextStyle();
		if (__txtStyle == null) {
			__txtStyle = "Verdana";
		}

		String[] __txtStyleArray = __txtStyle.split(";");
		String fontFamily = __txtStyleArray[0];

		double fontSize = APIHelpers.toPixelUnits(type, value);
		fontFamily += ";" + Double.toString(fontSize);

		__SeriesViewerImplementation.setTitleTextStyle(fontFamily);
	}

	/**
	 * Parses the subtitle style the same way as the title: first ';' segment, or "Verdana" when no
	 * style is set.
	 */
	public String getSubtitleFontFamily() {
		String __txtStyle = __SeriesViewerImplementation.getSubtitleTextStyle();
		if (__txtStyle == null) {
			return "Verdana";
		}

		String[] __txtStyleArray = __txtStyle.split(";");
		return __txtStyleArray[0];
	}

	/**
	 * Rebuilds the subtitle style as value plus the existing size segment, if there is one, and
	 * drops any further segments.
	 */
	public void setSubtitleFontFamily(String value) {
		String __txtStyle = __SeriesViewerImplementation.getSubtitleTextStyle();
		if (__txtStyle == null) {
			__txtStyle = "Verdana";
		}

		String[] __txtStyleArray = __txtStyle.split(";");
		String newStyle = value;
		if (__txtStyleArray.length > 1) {
			newStyle += ";" + __txtStyleArray[1];
		}

		__SeriesViewerImplementation.setSubtitleTextStyle(newStyle);
	}

	/**
	 * Falls back to APIHelpers.get12FontSize() when no subtitle style is set; otherwise
	 * APIHelpers.getFontSize parses the stored style.
	 */
	public double getSubtitleTextSize() {
		String __txtStyle = __SeriesViewerImplementation.getSubtitleTextStyle();

		if (__txtStyle == null) {
			return APIHelpers.get12FontSize();
		}

		return APIHelpers.getFontSize(__txtStyle);
	}

	/**
	 * Keeps the subtitle family and stores the new size, in pixels, as its second segment, written
	 * the same way as setTitleTextSize.
	 */
	public void setSubtitleTextSize(int type, double value) {
		String __txtStyle = __SeriesViewerImplementation.getSubtitleTextStyle();
		if (__txtStyle == null) {
			__txtStyle = "Verdana";
		}

		String[] __txtStyleArray = __txtStyle.split(";");
		String fontFamily = __txtStyleArray[0];

		double fontSize = APIHelpers.toPixelUnits(type, value);

		fontFamily += ";" + Double.toString(fontSize);

		__SeriesViewerImplementation.setSubtitleTextStyle(fontFamily);
	}

	/**
	 * Returns the engine's stored value as is. It is not converted back to the unit type used by
	 * the setter.
	 */
	public double getLeftMargin() {
		return __SeriesViewerImplementation.getLeftMargin();
	}

	/**
	 * Every margin setter in this block converts its type/value pair with
	 * APIHelpers.toMarginPixelUnits before storing it. The getters return the converted number, so
	 * a value set in another unit type reads back in pixel units.
	 */
	public void setLeftMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setLeftMargin(pixelUnit);
	}

	public double getTopMargin() {
		return __SeriesViewerImplementation.getTopMargin();
	}

	public void setTopMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setTopMargin(pixelUnit);
	}

	public double getRightMargin() {
		return __SeriesViewerImplementation.getRightMargin();
	}

	public void setRightMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setRightMargin(pixelUnit);
	}

	public double getBottomMargin() {
		return __SeriesViewerImplementation.getBottomMargin();
	}

	public void setBottomMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setBottomMargin(pixelUnit);
	}

	/**
	 * Like the margins, the auto-margin size is stored in the converted pixel units and read back
	 * unconverted.
	 */
	public double getAutoMarginWidth() {
		return __SeriesViewerImplementation.getAutoMarginWidth();
	}

	public void setAutoMarginWidth(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setAutoMarginWidth(pixelUnit);
	}

	public double getAutoMarginHeight() {
		return __SeriesViewerImplementation.getAutoMarginHeight();
	}

	public void setAutoMarginHeight(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setAutoMarginHeight(pixelUnit);
	}

	/**
	 * The title margins use the same convert-on-set, raw-on-get pairing as the plot margins above.
	 */
	public double getTitleLeftMargin() {
		return __SeriesViewerImplementation.getTitleLeftMargin();
	}

	public void setTitleLeftMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setTitleLeftMargin(pixelUnit);
	}

	public double getTitleTopMargin() {
		return __SeriesViewerImplementation.getTitleTopMargin();
	}

	public void setTitleTopMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setTitleTopMargin(pixelUnit);
	}

	public double getTitleRightMargin() {
		return __SeriesViewerImplementation.getTitleRightMargin();
	}

	public void setTitleRightMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setTitleRightMargin(pixelUnit);
	}

	public double getTitleBottomMargin() {
		return __SeriesViewerImplementation.getTitleBottomMargin();
	}

	public void setTitleBottomMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setTitleBottomMargin(pixelUnit);
	}

	/**
	 * The subtitle margins follow the same conversion rule as the title margins.
	 */
	public double getSubtitleLeftMargin() {
		return __SeriesViewerImplementation.getSubtitleLeftMargin();
	}

	public void setSubtitleLeftMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setSubtitleLeftMargin(pixelUnit);
	}

	public double getSubtitleTopMargin() {
		return __SeriesViewerImplementation.getSubtitleTopMargin();
	}

	public void setSubtitleTopMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setSubtitleTopMargin(pixelUnit);
	}

	public double getSubtitleRightMargin() {
		return __SeriesViewerImplementation.getSubtitleRightMargin();
	}

	public void setSubtitleRightMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setSubtitleRightMargin(pixelUnit);
	}

	public double getSubtitleBottomMargin() {
		return __SeriesViewerImplementation.getSubtitleBottomMargin();
	}

	public void setSubtitleBottomMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setSubtitleBottomMargin(pixelUnit);
	}

	/**
	 * Each notify method wraps sender in a new CollectionWrapper per call and passes the index and
	 * items through unchanged, so the engine can react to edits of a data collection it is bound
	 * to.
	 */
	public void notifySetItem(Object sender, int index, Object oldItem,
			Object newItem) {
		__SeriesViewerImplementation.notifySetItem(new CollectionWrapper(sender)
				, index, oldItem, newItem);
	}

	/**
	 * Reports that the whole sender collection was cleared; no index or items are passed.
	 */
	public void notifyClearItems(Object sender) {
		__SeriesViewerImplementation
				.notifyClearItems(new CollectionWrapper(sender));
	}

	/**
	 * Reports newItem inserted at index within sender.
	 */
	public void notifyInsertItem(Object sender, int index, Object newItem) {
		__SeriesViewerImplementation.notifyInsertItem(new CollectionWrapper(
				sender), index, newItem);
	}

	/**
	 * Reports oldItem removed from index within sender.
	 */
	public void notifyRemoveItem(Object sender, int index, Object oldItem) {
		__SeriesViewerImplementation.notifyRemoveItem(new CollectionWrapper(
				sender), index, oldItem);
	}

	public Point getCrosshairPoint() {
		return __SeriesViewerImplementation.getCrosshairPoint();
	}

	public void setCrosshairPoint(Point value) {
		__SeriesViewerImplementation.setCrosshairPoint(value);
	}

	/**
	 * Every rect getter converts the engine's rect to a new public Rect on each call.
	 */
	public Rect getViewportRect() {
		return APIConverters
				.convertRect(__SeriesViewerImplementation.getViewportRect());
	}

	public Rect getEffectiveViewport() {
		return APIConverters
				.convertRect(__SeriesViewerImplementation.getEffectiveViewport());
	}

	public Rect getWindowRect() {
		return APIConverters
				.convertRect(__SeriesViewerImplementation.getWindowRect());
	}

	/**
	 * The public Rect is converted to the engine type before it is stored; reading it back with
	 * getWindowRect converts in the other direction.
	 */
	public void setWindowRect(Rect value) {
		__SeriesViewerImplementation.setWindowRect(APIConverters
				.convertRect(value));
	}

	public boolean getUseTiledZooming() {
		return __SeriesViewerImplementation.getUseTiledZooming();
	}

	public void setUseTiledZooming(boolean value) {
		__SeriesViewerImplementation.setUseTiledZooming(value);
	}

	public int getZoomTileCacheSize() {
		return __SeriesViewerImplementation.getZoomTileCacheSize();
	}

	public void setZoomTileCacheSize(int value) {
		__SeriesViewerImplementation.setZoomTileCacheSize(value);
	}

	public int getHighlightingTransitionDuration() {
		return __SeriesViewerImplementation
				.getHighlightingTransitionDuration();
	}

	public void setHighlightingTransitionDuration(int value) {
		__SeriesViewerImplementation.setHighlightingTransitionDuration(value);
	}

	public boolean getIsPagePanningAllowed() {
		return __SeriesViewerImplementation
				.getIsPagePanningAllowed();
	}

	public void setIsPagePanningAllowed(boolean value) {
		__SeriesViewerImplementation.setIsPagePanningAllowed(value);
	}

	public boolean getIsSurfaceInteractionDisabled() {
		return __SeriesViewerImplementation
				.getIsSurfaceInteractionDisabled();
	}

	public void setIsSurfaceInteractionDisabled(boolean value) {
		__SeriesViewerImplementation.setIsSurfaceInteractionDisabled(value);
	}

	public boolean getDragCrosshairActivated() {
		return __SeriesViewerImplementation
				.getDragCrosshairActivated();
	}

	public boolean getIsMap() {
		return __SeriesViewerImplementation.getIsMap();
	}

	public WindowResponse getWindowResponse() {
		return __SeriesViewerImplementation
				.getWindowResponse();
	}

	public void setWindowResponse(WindowResponse value) {
		__SeriesViewerImplementation.setWindowResponse(value);
	}

	public double getWindowRectMinWidth() {
		return __SeriesViewerImplementation
				.getWindowRectMinWidth();
	}

	public void setWindowRectMinWidth(double value) {
		__SeriesViewerImplementation.setWindowRectMinWidth(value);
	}

	public com.lorvotor.system.uicore.Visibility getOverviewPlusDetailPaneVisibility() {
		return __SeriesViewerImplementation
				.getOverviewPlusDetailPaneVisibility();
	}

	public void setOverviewPlusDetailPaneVisibility(
			com.lorvotor.system.uicore.Visibility value) {
		__SeriesViewerImplementation.setOverviewPlusDetailPaneVisibility(value);
	}

	public com.lorvotor.system.uicore.Visibility getCrosshairVisibility() {
		return __SeriesViewerImplementation
				.getCrosshairVisibility();
	}

	public void setCrosshairVisibility(
			com.lorvotor.system.uicore.Visibility value) {
		__SeriesViewerImplementation.setCrosshairVisibility(value);
	}

	public boolean getIsDragCrosshairEnabled() {
		return __SeriesViewerImplementation
				.getIsDragCrosshairEnabled();
	}

	public void setIsDragCrosshairEnabled(boolean value) {
		__SeriesViewerImplementation.setIsDragCrosshairEnabled(value);
	}

	/**
	 * Brushes cross the boundary through APIConverters.convertBrush in both directions, here and
	 * in the title, subtitle and marker brush members below.
	 */
	public com.lorvotor.graphics.Brush getPlotAreaBackground() {
		return APIConverters
				.convertBrush(__SeriesViewerImplementation
						.getPlotAreaBackground());
	}

	public void setPlotAreaBackground(com.lorvotor.graphics.Brush value) {
		__SeriesViewerImplementation.setPlotAreaBackground(APIConverters
				.convertBrush(value));
	}

	public InteractionState getDefaultInteraction() {
		return __SeriesViewerImplementation
				.getDefaultInteraction();
	}

	public void setDefaultInteraction(InteractionState value) {
		__SeriesViewerImplementation.setDefaultInteraction(value);
	}

	public ModifierKeys getDragModifier() {
		return __SeriesViewerImplementation
				.getDragModifier();
	}

	public void setDragModifier(ModifierKeys value) {
		__SeriesViewerImplementation.setDragModifier(value);
	}

	public ModifierKeys getPanModifier() {
		return __SeriesViewerImplementation
				.getPanModifier();
	}

	public void setPanModifier(ModifierKeys value) {
		__SeriesViewerImplementation.setPanModifier(value);
	}

	public com.lorvotor.graphics.Rect getPreviewRect() {
		return APIConverters
				.convertRect(__SeriesViewerImplementation.getPreviewRect());
	}

	public void setPreviewRect(com.lorvotor.graphics.Rect value) {
		__SeriesViewerImplementation.setPreviewRect(APIConverters
				.convertRect(value));
	}

	public double getWindowPositionHorizontal() {
		return __SeriesViewerImplementation
				.getWindowPositionHorizontal();
	}

	public void setWindowPositionHorizontal(double value) {
		__SeriesViewerImplementation.setWindowPositionHorizontal(value);
	}

	public double getWindowPositionVertical() {
		return __SeriesViewerImplementation
				.getWindowPositionVertical();
	}

	public void setWindowPositionVertical(double value) {
		__SeriesViewerImplementation.setWindowPositionVertical(value);
	}

	/**
	 * Marker templates are converted between CustomRenderTemplate and the engine's template type
	 * by APIConverters.convertDataTemplate. Each of the marker shape pairs below repeats this.
	 */
	public CustomRenderTemplate getCircleMarkerTemplate() {
		return APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getCircleMarkerTemplate());
	}

	public void setCircleMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation
				.setCircleMarkerTemplate(APIConverters
						.convertDataTemplate(value));
	}

	public CustomRenderTemplate getTriangleMarkerTemplate() {
		return APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getTriangleMarkerTemplate());
	}

	public void setTriangleMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setTriangleMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getPyramidMarkerTemplate() {
		return APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getPyramidMarkerTemplate());
	}

	public void setPyramidMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setPyramidMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getSquareMarkerTemplate() {
		return APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getSquareMarkerTemplate());
	}

	public void setSquareMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setSquareMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getDiamondMarkerTemplate() {
		return APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getDiamondMarkerTemplate());
	}

	public void setDiamondMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setDiamondMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getPentagonMarkerTemplate() {
		return APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getPentagonMarkerTemplate());
	}

	public void setPentagonMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setPentagonMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getHexagonMarkerTemplate() {
		return APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getHexagonMarkerTemplate());
	}

	public void setHexagonMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setHexagonMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getTetragramMarkerTemplate() {
		return APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getTetragramMarkerTemplate());
	}

	public void setTetragramMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setTetragramMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getPentagramMarkerTemplate() {
		return APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getPentagramMarkerTemplate());
	}

	public void setPentagramMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setPentagramMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getHexagramMarkerTemplate() {
		return APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getHexagramMarkerTemplate());
	}

	public void setHexagramMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setHexagramMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	/**
	 * Title and subtitle text pass through without conversion. Their fonts are controlled
	 * separately through the style-string members above.
	 */
	public String getTitle() {
		return __SeriesViewerImplementation.getTitle();
	}

	public void setTitle(String value) {
		__SeriesViewerImplementation.setTitle(value);
	}

	public HorizontalAlignment getTitleHorizontalAlignment() {
		return __SeriesViewerImplementation
				.getTitleHorizontalAlignment();
	}

	public void setTitleHorizontalAlignment(HorizontalAlignment value) {
		__SeriesViewerImplementation.setTitleHorizontalAlignment(value);
	}

	public HorizontalAlignment getSubtitleHorizontalAlignment() {
		return __SeriesViewerImplementation
				.getSubtitleHorizontalAlignment();
	}

	public void setSubtitleHorizontalAlignment(HorizontalAlignment value) {
		__SeriesViewerImplementation.setSubtitleHorizontalAlignment(value);
	}

	public com.lorvotor.graphics.Brush getTitleTextColor() {
		return APIConverters
				.convertBrush(__SeriesViewerImplementation.getTitleTextColor());
	}

	public void setTitleTextColor(com.lorvotor.graphics.Brush value) {
		__SeriesViewerImplementation.setTitleTextColor(APIConverters
				.convertBrush(value));
	}

	public com.lorvotor.graphics.Brush getSubtitleTextColor() {
		return APIConverters
				.convertBrush(__SeriesViewerImplementation
						.getSubtitleTextColor());
	}

	public void setSubtitleTextColor(com.lorvotor.graphics.Brush value) {
		__SeriesViewerImplementation.setSubtitleTextColor(APIConverters
				.convertBrush(value));
	}

	public String getSubtitle() {
		return __SeriesViewerImplementation.getSubtitle();
	}

	public void setSubtitle(String value) {
		__SeriesViewerImplementation.setSubtitle(value);
	}
	
	/**
	 * The tooltip template is passed through as a plain Object with no conversion.
	 */
	public Object getTooltipTemplate() {
		return __SeriesViewerImplementation.getTooltipTemplate();
	}
	
	public void setTooltipTemplate(Object templateTooltip) {
		__SeriesViewerImplementation.setTooltipTemplate(templateTooltip);
	}
	
	public CanvasRenderScheduler getCanvasRenderScheduler() {
		return __SeriesViewerImplementation
				.getCanvasRenderScheduler();
	}

	public void setCanvasRenderScheduler(CanvasRenderScheduler value) {
		__SeriesViewerImplementation.setCanvasRenderScheduler(value);
	}

	public double getPixelScalingRatio() {
		return __SeriesViewerImplementation.getPixelScalingRatio();
	}

	public void setPixelScalingRatio(double value) {
		__SeriesViewerImplementation.setPixelScalingRatio(value);
	}

	public double getActualPixelScalingRatio() {
		return __SeriesViewerImplementation.getActualPixelScalingRatio();
	}
	
	/**
	 * The actual window rect is read only and converted on each call. Its changes are reported
	 * through setOnActualWindowRectChangedListener.
	 */
	public com.lorvotor.graphics.Rect getActualWindowRect() {
		return APIConverters
				.convertRect(__SeriesViewerImplementation.getActualWindowRect());
	}

	public double getActualWindowPositionHorizontal() {
		return __SeriesViewerImplementation
				.getActualWindowPositionHorizontal();
	}

	public double getActualWindowPositionVertical() {
		return __SeriesViewerImplementation
				.getActualWindowPositionVertical();
	}

	public boolean getIsThumbnailRequired() {
		return __SeriesViewerImplementation
				.getIsThumbnailRequired();
	}

	public void hideToolTip() {
		__SeriesViewerImplementation.hideToolTip();
	}

	/**
	 * Returns the engine's marker brush for index after converting it to the public Brush type.
	 */
	public com.lorvotor.graphics.Brush getMarkerBrushByIndex(int index) {
		return APIConverters
				.convertBrush(__SeriesViewerImplementation
						.getMarkerBrushByIndex(index));
	}

	public com.lorvotor.graphics.Brush getMarkerOutlineByIndex(int index) {
		return APIConverters
				.convertBrush(__SeriesViewerImplementation
						.getMarkerOutlineByIndex(index));
	}

	public boolean isZoomingHorizontallyEnabled() {
		return __SeriesViewerImplementation
				.isZoomingHorizontallyEnabled();
	}

	public boolean isZoomingVerticallyEnabled() {
		return __SeriesViewerImplementation
				.isZoomingVerticallyEnabled();
	}

	public boolean isZoomingEnabled() {
		return __SeriesViewerImplementation
				.isZoomingEnabled();
	}

	/**
	 * Passes the key to the engine and returns the engine's answer unchanged.
	 */
	public boolean onKeyDown(Key key) {
		return __SeriesViewerImplementation.onKeyDown(key);
	}

	/**
	 * The three tiled-zoom members pass straight to the engine and affect zooming when
	 * getUseTiledZooming is on.
	 */
	public void startTiledZoomingIfNecessary() {
		__SeriesViewerImplementation.startTiledZoomingIfNecessary();
	}

	public void endTiledZoomingIfRunning() {
		__SeriesViewerImplementation.endTiledZoomingIfRunning();
	}

	public void clearTileZoomCache() {
		__SeriesViewerImplementation.clearTileZoomCache();
	}

	public void resetZoom() {
		__SeriesViewerImplementation.resetZoom();
	}

	public double fetchActualWindowScaleHorizontal() {
		return __SeriesViewerImplementation
				.fetchActualWindowScaleHorizontal();
	}

	public double fetchActualWindowScaleVertical() {
		return __SeriesViewerImplementation
				.fetchActualWindowScaleVertical();
	}

	/**
	 * Accepts any object as the container. The constructor already calls the engine's
	 * provideContainer with the proxy, and this method makes the same call with whatever the
	 * caller supplies.
	 */
	public void provideContainer(Object container) {
		__SeriesViewerImplementation.provideContainer(container);
	}

	/**
	 * Both forced pixel sizes are passed to the engine unchanged; no unit conversion happens here.
	 */
	public void onContainerResized(double forcePixelsX, double forcePixelsY) {
		__SeriesViewerImplementation.onContainerResized(forcePixelsX,
				forcePixelsY);
	}

	public void notifyContainerResized() {
		__SeriesViewerImplementation.notifyContainerResized();
	}

	/**
	 * Converts the engine's container rect to the public Rect type.
	 */
	public Rect getContainerRect() {
		return APIConverters
				.convertRect(__SeriesViewerImplementation.getContainerRect());
	}

	public void ensureCorrectSize() {
		__SeriesViewerImplementation.ensureCorrectSize();
	}

	public Size getContainerOffsets() {
		return __SeriesViewerImplementation.getContainerOffsets();
	}

	/**
	 * Works on engine series directly. Unlike addSeries, it neither updates the local list nor
	 * sets an external object, so such series are absent from getSeriesCount and getSeriesAt.
	 */
	public void attachSeries(SeriesImplementation series) {
		__SeriesViewerImplementation.attachSeries(series);
	}

	/**
	 * This overload takes an engine series and leaves the local list untouched, unlike
	 * removeSeries(Series).
	 */
	public void removeSeries(SeriesImplementation series) {
		__SeriesViewerImplementation.removeSeries(series);
	}

	public void addTooltipToView(Object view) {
		__SeriesViewerImplementation.addTooltipToView(view);
	}

	public void removeWidgetLevelDataSource() {
		__SeriesViewerImplementation.removeWidgetLevelDataSource();
	}

	/**
	 * Binds dataSource to the named property on the engine. removeSpecificDataSource undoes it,
	 * and its isCustom flag is passed through unchanged.
	 */
	public void setSpecificDataSource(String propertyName, Object dataSource) {
		__SeriesViewerImplementation.setSpecificDataSource(propertyName,
				dataSource);
	}

	public void removeSpecificDataSource(String property, boolean isCustom) {
		__SeriesViewerImplementation.removeSpecificDataSource(property,
				isCustom);
	}

	public boolean shouldAddAutoMargins() {
		return __SeriesViewerImplementation
				.shouldAddAutoMargins();
	}

	/**
	 * Passes straight to the engine's flush; no local state changes here.
	 */
	public void flush() {
		__SeriesViewerImplementation.flush();
	}

	public boolean useFixedAspectZoom() {
		return __SeriesViewerImplementation
				.useFixedAspectZoom();
	}
	
}
