/*
 * Wraps a SeriesViewerImplementation in an Android View. The constructor links the two objects,
 * gives the implementation a ComponentProxy as its drawing container, and registers factories for
 * tooltip, rendering and legend-badge containers. Android drawing and resizing reach the proxy
 * through onDraw and onSizeChanged, and the proxy's NeedsInvalidate callback comes back out as
 * invalidate(). Series sit in a local list kept index-for-index with the implementation's series
 * collection, and each one is tied to its implementation so events can map back to the public
 * Series. Listener setters chain internal wrapper handlers onto the implementation's events, and
 * the property accessors convert units, fonts, rects, points and brushes between the public types
 * and the implementation's types.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract, and its constructor is package-private, so only subclasses in this package can create
 * a viewer and choose the SeriesViewerImplementation and surface usage it wraps.
 */
public abstract class SeriesViewerBaseView extends View
{
	/**
	 * Kept so that legend item content, built lazily in ensureSettings, can be created with this
	 * view's context long after the constructor has returned.
	 */
	private Context _context;

	/**
	 * The steps run in this order: link the implementation back to this view, build the proxy, set
	 * the surface usage, provide the container, then install the view-manager factories. Each
	 * factory is stored now and only invoked later, when the implementation asks for that kind of
	 * content.
	 */
	SeriesViewerBaseView(Context context, SeriesViewerImplementation si, ViewerSurfaceUsage surfUsage)
	{
		super(context);
		_context = context;
		
		// Installs a process-wide default conversion implementation only when none has been set
		// yet, so the first viewer created sets it and later viewers keep whatever is already
		// there.
		if (ChartExternalConversions.getImplementation() == null)
		{
			ChartExternalConversions.setImplementation(new DefaultChartExternalConversions());
		}

		// Every later accessor in this class reads this field, so it is assigned before anything
		// else uses the implementation. setExternalObject lets the implementation reach this view
		// back.
		__SeriesViewerImplementation = si;
		__SeriesViewerImplementation.setExternalObject(this);
		
		// The proxy is the bridge between Android's View callbacks and the implementation. It is
		// created before provideContainer below, which receives it.
		_proxy = new ComponentProxy(this);
		// At construction the View has not been laid out yet, so getWidth and getHeight return 0
		// here. The real size reaches the proxy later through onSizeChanged.
		_proxy.setWidth(getWidth());
		_proxy.setHeight(getHeight());
		// When the proxy reports that it needs repainting, this asks Android to redraw the view.
		// Android then calls onDraw, which hands the canvas back to the proxy, closing the loop.
		_proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() {
			
			@Override
			public void invoke() {
				invalidate();
				
			}
		};

		// The surface usage passed to the constructor is applied before provideContainer hands
		// over the proxy. setSurfaceUsage further down can change it afterwards.
		si.setSurfaceUsage(surfUsage);
		si.provideContainer(_proxy);

		// A final local copy of the context, captured by the anonymous factory classes below.
		final Context fcontext = context;
		// The tooltip factory reads _toolTipContainerAdapter each time it runs, not once here. An
		// adapter set after construction therefore applies to every tooltip content created
		// afterwards.
		si.getView().getViewManager().setCreateCompositeToolTipContent(new CreateCompositeContentHandler(){

			@Override
			public CompositeCustomContent invoke() {
				// With no adapter set, the one-argument constructor is used instead, so the result
				// depends only on the context.
				if (_toolTipContainerAdapter != null)
				{
					return new ChartCompositeToolTipContent(_toolTipContainerAdapter, fcontext);
				}
				return new ChartCompositeToolTipContent(fcontext);
			}});
		
		// Each call creates a new relative tooltip container with this view's context. No state is
		// shared between calls.
		si.getView().getViewManager().setCreateRelativeToolTipContainer(new CreateCompositeContentHandler(){

			@Override
			public CompositeCustomContent invoke() {
				return new ChartRelativeToolTipContainer(fcontext);
			}});


		// The custom rendering containers and the legend badge containers are both plain
		// RenderingContainer instances. Each call returns a new one.
		si.getView().getViewManager().setCreateCustomRenderingContainer(new CreateCustomRenderingContainerHandler(){

			@Override
			public CustomRenderingContainer invoke() {
				return new RenderingContainer(fcontext);
			}});
		
		// The legend badge factory is built the same way as the rendering container factory above,
		// but is registered under its own setter, so the two can be changed independently.
		si.getView().getViewManager().setCreateLegendBadgeContainer(new CreateCustomRenderingContainerHandler(){

			@Override
			public CustomRenderingContainer invoke() {
				return new RenderingContainer(fcontext);
			}});
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		// The base View draws first, then the proxy renders the chart onto the same canvas.
		_proxy.doInvalidate(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Forwards only the new size to the proxy. This is where the proxy first gets non-zero
		// dimensions, since the constructor ran before layout.
		_proxy.doSizeChanged(w, h);
	}

	/**
	 * Tears down the proxy before the implementation. Subclasses that override this should call
	 * it, or both stay alive.
	 */
	protected void onDestroy()
	{
		_proxy.destroy();
		__SeriesViewerImplementation.destroy();
	}
	
	/**
	 * The public entry point for teardown. It only delegates to the overridable onDestroy.
	 */
	public void destroy()
	{
		onDestroy();
	}
	
	/**
	 * Assigned once in the constructor and used by onDraw, onSizeChanged and onDestroy.
	 */
	private ComponentProxy _proxy;
	
	/**
	 * Null by default, in which case tooltip content is built without an adapter. It is read
	 * lazily by the tooltip factory installed in the constructor.
	 */
	private ChartToolTipContainerAdapter _toolTipContainerAdapter;
	public ChartToolTipContainerAdapter getToolTipContainerAdapter() {
		return _toolTipContainerAdapter;
	}

	/**
	 * Takes effect for tooltip content created after the call. Content that already exists keeps
	 * the adapter it was given.
	 */
	public void setToolTipContainerAdapter(
			ChartToolTipContainerAdapter value) {
		_toolTipContainerAdapter = value;
	}

	/**
	 * The public-side mirror of the implementation's series collection. Every mutating method
	 * below changes both lists with the same index or element, so getSeriesAt(i) lines up with the
	 * implementation's i-th series.
	 */
	private List<Series> _series = new ArrayList<Series>();

	/**
	 * Gives the series implementation a factory that builds a fresh legend item, with a new
	 * LegendItemAdapter, each time the factory is invoked.
	 */
	private void ensureSettings(SeriesImplementation impl)
	{
		impl.setCreateLegendItemContent(new CreateCustomContentHandler() { public CustomContent invoke() { return new DefaultLegendItemContent(new LegendItemAdapter(_context), _context); } });
	}
	
	/**
	 * Appends to both lists. Adding the same Series twice adds it twice to each list, so it would
	 * need two removals.
	 */
	public void addSeries(Series series)
	{
		_series.add(series);
		SeriesImplementation impl = series.getImplementation();
		// Sets the back-reference that the pointer and cursor event wrappers below cast to Series.
		// That mapping only holds for series added through this method or insertSeries.
		impl.setExternalObject(series);
		ensureSettings(impl);
		// Stacked series get their extra settings applied before the implementation is added to
		// the viewer's collection.
		if (series instanceof StackedSeriesBase)
		{
			((StackedSeriesBase)series).ensureAllSettings();
		}
		// Added last, after the series is fully configured, so the viewer's collection only ever
		// receives a prepared implementation.
		__SeriesViewerImplementation.getSeries().add(impl);
	}
	/**
	 * ArrayList.remove(Object) removes only the first equal entry. A series that is not present
	 * leaves the local list unchanged, and the implementation collection is still asked to remove
	 * its implementation.
	 */
	public void removeSeries(Series series)
	{
		_series.remove(series);
		SeriesImplementation impl = series.getImplementation();
		__SeriesViewerImplementation.getSeries().remove(impl);
	}
	/**
	 * The local list is changed first. An index outside 0 to size makes ArrayList throw
	 * IndexOutOfBoundsException before the series is configured or inserted into the
	 * implementation.
	 */
	public void insertSeries(int index, Series series)
	{
		_series.add(index, series);
		SeriesImplementation impl = series.getImplementation();
		impl.setExternalObject(series);
		ensureSettings(impl);
		if (series instanceof StackedSeriesBase)
		{
			((StackedSeriesBase)series).ensureAllSettings();
		}
		// Uses the same index as the local insert, which keeps the two lists aligned position for
		// position.
		__SeriesViewerImplementation.getSeries().insert(index, impl);
	}
	/**
	 * Counts the local list, so only series added through this view are counted.
	 */
	public int getSeriesCount()
	{
		return _series.size();
	}
	/**
	 * Returns the public Series wrapper, not its implementation. Throws IndexOutOfBoundsException
	 * for an index outside 0 to count minus 1.
	 */
	public Series getSeriesAt(int index)
	{
		return _series.get(index);
	}
	/**
	 * Empties both lists together. The series implementations keep the external object that was
	 * set on them earlier.
	 */
	public void clearSeries()
	{
		_series.clear();
		__SeriesViewerImplementation.getSeries().clear();
	}
	/**
	 * The local removal runs first. An out-of-range index throws there and leaves the
	 * implementation collection untouched.
	 */
	public void removeSeriesAt(int index)
	{
		_series.remove(index);
		__SeriesViewerImplementation.getSeries().removeAt(index);
	}

	/**
	 * The wrapped viewer implementation, set once in the constructor. Almost every accessor below
	 * forwards to it.
	 */
	private SeriesViewerImplementation __SeriesViewerImplementation;

	/**
	 * Holds the last channel name passed to setSyncChannel. getSyncChannel returns it as given,
	 * including null or an empty string.
	 */
	private String _syncChannel = null;
	/**
	 * Switches which SyncLink the implementation uses. For example, "a" gets the manager's link
	 * for "a", while null or "" gives the viewer a new SyncLink of its own, not shared through the
	 * manager.
	 */
	public void setSyncChannel(String value)
	{
		_syncChannel = value;
		SyncLink newLink = null;
		// Both null and zero-length names count as "no channel".
		if (value != null && value.length() > 0)
		{
			newLink = SyncLinkManager.instance().getLink(value);
		}
		
		// The new link is looked up before the current one is released, and the release happens
		// before the new link is set on the implementation.
		SyncLink oldLink = __SeriesViewerImplementation.getActualSyncLink();
		if (oldLink != null)
		{
			SyncLinkManager.instance().releaseLink(oldLink);
		}
		
		if (newLink != null)
		{
			__SeriesViewerImplementation.setActualSyncLink(newLink);
		}
		else
		{
			// Always gives the implementation a link, even when no channel is named, rather than
			// setting null.
			__SeriesViewerImplementation.setActualSyncLink(new SyncLink());
		}
	}
	
	/**
	 * Returns the cached field, not anything read back from the implementation or its link.
	 */
	public String getSyncChannel(String value)
	{
		return _syncChannel;
	}
	
	/**
	 * Defaults to true. The getter returns this cached value, so it reflects only what was set
	 * through this view and not any change made directly on the implementation's SyncSettings.
	 */
	private boolean _synchronizeHorizontally = true;
	/**
	 * Updates the cache and then changes the implementation's SyncSettings object in place. No new
	 * settings object is assigned.
	 */
	public void setSynchronizeHorizontally(boolean value)
	{
		_synchronizeHorizontally = value;
		SyncSettings settings = __SeriesViewerImplementation.getSyncSettings();
		settings.setSynchronizeHorizontally(value);
	}
	
	public boolean getSynchronizeHorizontally()
	{
		return _synchronizeHorizontally;
	}
	
	/**
	 * Works like the horizontal flag: it defaults to true, and the getter reads the cache rather
	 * than the implementation.
	 */
	private boolean _synchronizeVertically = true;
	public void setSynchronizeVertically(boolean value)
	{
		_synchronizeVertically = value;
        SyncSettings settings = __SeriesViewerImplementation.getSyncSettings();
        settings.setSynchronizeVertically(value);
	}
	
	public boolean getSynchronizeVertically()
	{
		return _synchronizeVertically;
	}
	
	/**
	 * The listener field is read by the wrapper each time an event fires, not captured when the
	 * wrapper is built.
	 */
	private OnSeriesCursorMoveListener _onSeriesCursorMoveListener = null;
	/**
	 * The wrapper currently chained on the implementation's cursor event, kept so a later call can
	 * remove exactly this instance.
	 */
	private DataChartCursorEventHandler _innerDataChartCursorEventHandler = null;
	
	/**
	 * Each call first removes the wrapper added by the previous call, then builds a new one and
	 * adds it only when the listener is non-null. Calling with null leaves this view with no
	 * wrapper in the chain.
	 */
	public void setOnSeriesCursorMoveListener(OnSeriesCursorMoveListener listener)
	{
		_onSeriesCursorMoveListener = listener;
		final SeriesViewerBaseView seriesViewer = this;
		
		if (_innerDataChartCursorEventHandler != null)
			__SeriesViewerImplementation.setSeriesCursorMouseMove((DataChartCursorEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getSeriesCursorMouseMove(), _innerDataChartCursorEventHandler));
		// Translates each implementation event into a ChartCursorEvent that carries this view, the
		// public Series taken from the series implementation's external object, and the item.
		_innerDataChartCursorEventHandler = new DataChartCursorEventHandler() {
			public void invoke(Object sender, ChartCursorEventArgs e)  {
				ChartCursorEvent event = new ChartCursorEvent();
				event.setSeriesViewer(seriesViewer);
				// The cast relies on the external object being a Series, which addSeries and
				// insertSeries guarantee for series added through this view.
				event.setSeries((com.lorvotor.controls.Series)e.getSeries().getExternalObject());
				event.setItem(e.getItem());
				_onSeriesCursorMoveListener.onSeriesCursorMove(seriesViewer, event);
			}
		};
		
		if (listener != null)
		{
			// Combine adds to the existing delegate chain instead of replacing it. The wrapper of an
			// earlier call was removed above, so only one wrapper calls the current listener.
			__SeriesViewerImplementation.setSeriesCursorMouseMove((DataChartCursorEventHandler)FunctionDelegate.combine(__SeriesViewerImplementation.getSeriesCursorMouseMove(), _innerDataChartCursorEventHandler));
		}
		else
		{
			// Reached only for a null listener. The previous wrapper was already taken out above,
			// so this view contributes no handler afterwards.
			__SeriesViewerImplementation.setSeriesCursorMouseMove((DataChartCursorEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getSeriesCursorMouseMove(), _innerDataChartCursorEventHandler));
		}
	}
	
	/**
	 * Same pattern as the cursor listener: the listener field is read when an event fires, and the
	 * wrapper field remembers what to remove on the next call.
	 */
	private OnSeriesPointerDownListener _onSeriesPointerDownListener = null;
	private DataChartMouseButtonEventHandler _innerDataChartMouseLeftButtonDownHandler = null;
	
	/**
	 * Connects to the implementation's left-button-down event. The remove-then-combine sequence
	 * means repeated calls replace this view's handler rather than stacking several.
	 */
	public void setOnSeriesPointerDownListener(OnSeriesPointerDownListener listener)
	{
		_onSeriesPointerDownListener = listener;
		final SeriesViewerBaseView seriesViewer = this;
		
		if (_innerDataChartMouseLeftButtonDownHandler != null)
			__SeriesViewerImplementation.setSeriesMouseLeftButtonDown((DataChartMouseButtonEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getSeriesMouseLeftButtonDown(), _innerDataChartMouseLeftButtonDownHandler));
		// Builds a DataChartPointerActionEvent, which is shared with pointer-up, from the series
		// and item of the implementation's mouse button event.
		_innerDataChartMouseLeftButtonDownHandler = new DataChartMouseButtonEventHandler() {
			public void invoke(Object sender, DataChartMouseButtonEventArgs e)  {
				DataChartPointerActionEvent event = new DataChartPointerActionEvent();
				event.setSeriesViewer(seriesViewer);
				event.setSeries((com.lorvotor.controls.Series)e.getSeries().getExternalObject());
				event.setItem(e.getItem());
				_onSeriesPointerDownListener.onSeriesPointerDown(seriesViewer, event);
			}
		};
		
		if (listener != null)
		{
			__SeriesViewerImplementation.setSeriesMouseLeftButtonDown((DataChartMouseButtonEventHandler)FunctionDelegate.combine(__SeriesViewerImplementation.getSeriesMouseLeftButtonDown(), _innerDataChartMouseLeftButtonDownHandler));
		}
		else
		{
			__SeriesViewerImplementation.setSeriesMouseLeftButtonDown((DataChartMouseButtonEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getSeriesMouseLeftButtonDown(), _innerDataChartMouseLeftButtonDownHandler));
		}
	}
	
	/**
	 * State for pointer-up, kept separate from pointer-down so each listener can be replaced on
	 * its own.
	 */
	private OnSeriesPointerUpListener _onSeriesPointerUpListener = null;
	private DataChartMouseButtonEventHandler _innerDataChartMouseLeftButtonUpHandler = null;
	
	/**
	 * Works like setOnSeriesPointerDownListener but targets the left-button-up event and calls
	 * onSeriesPointerUp.
	 */
	public void setOnSeriesPointerUpListener(OnSeriesPointerUpListener listener)
	{
		_onSeriesPointerUpListener = listener;
		final SeriesViewerBaseView seriesViewer = this;
		
		if (_innerDataChartMouseLeftButtonUpHandler != null)
			__SeriesViewerImplementation.setSeriesMouseLeftButtonUp((DataChartMouseButtonEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getSeriesMouseLeftButtonUp(), _innerDataChartMouseLeftButtonUpHandler));
		_innerDataChartMouseLeftButtonUpHandler = new DataChartMouseButtonEventHandler() {
			public void invoke(Object sender, DataChartMouseButtonEventArgs e)  {
				DataChartPointerActionEvent event = new DataChartPointerActionEvent();
				event.setSeriesViewer(seriesViewer);
				event.setSeries((com.lorvotor.controls.Series)e.getSeries().getExternalObject());
				event.setItem(e.getItem());
				_onSeriesPointerUpListener.onSeriesPointerUp(seriesViewer, event);
			}
		};
		
		if (listener != null)
		{
			__SeriesViewerImplementation.setSeriesMouseLeftButtonUp((DataChartMouseButtonEventHandler)FunctionDelegate.combine(__SeriesViewerImplementation.getSeriesMouseLeftButtonUp(), _innerDataChartMouseLeftButtonUpHandler));
		}
		else
		{
			__SeriesViewerImplementation.setSeriesMouseLeftButtonUp((DataChartMouseButtonEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getSeriesMouseLeftButtonUp(), _innerDataChartMouseLeftButtonUpHandler));
		}
	}
	
	/**
	 * The move, enter and leave listeners each wrap a ChartMouseEventArgs handler, with a wrapper
	 * field of their own.
	 */
	private OnSeriesPointerMoveListener _onSeriesPointerMoveListener = null;
	private DataChartMouseEventHandler _innerDataChartMouseMoveHandler = null;
	
	/**
	 * Connects to the implementation's mouse-move event and produces a DataChartPointerEvent per
	 * event, using the same remove-then-optionally-combine sequence as the other listener setters.
	 */
	public void setOnSeriesPointerMoveListener(OnSeriesPointerMoveListener listener)
	{
		_onSeriesPointerMoveListener = listener;
		final SeriesViewerBaseView seriesViewer = this;
		
		if (_innerDataChartMouseMoveHandler != null)
			__SeriesViewerImplementation.setSeriesMouseMove((DataChartMouseEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getSeriesMouseMove(), _innerDataChartMouseMoveHandler));
		_innerDataChartMouseMoveHandler = new DataChartMouseEventHandler() {
			public void invoke(Object sender, ChartMouseEventArgs e)  {
				DataChartPointerEvent event = new DataChartPointerEvent();
				event.setSeriesViewer(seriesViewer);
				event.setSeries((com.lorvotor.controls.Series)e.getSeries().getExternalObject());
				event.setItem(e.getItem());
				_onSeriesPointerMoveListener.onSeriesPointerMove(seriesViewer, event);
			}
		};
		
		if (listener != null)
		{
			__SeriesViewerImplementation.setSeriesMouseMove((DataChartMouseEventHandler)FunctionDelegate.combine(__SeriesViewerImplementation.getSeriesMouseMove(), _innerDataChartMouseMoveHandler));
		}
		else
		{
			__SeriesViewerImplementation.setSeriesMouseMove((DataChartMouseEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getSeriesMouseMove(), _innerDataChartMouseMoveHandler));
		}
	}
	
	/**
	 * State for pointer-enter, separate from move and leave.
	 */
	private OnSeriesPointerEnterListener _onSeriesPointerEnterListener = null;
	private DataChartMouseEventHandler _innerDataChartMouseEnterHandler = null;
	
	/**
	 * Follows the same pattern, routed to the implementation's mouse-enter event.
	 */
	public void setOnSeriesPointerEnterListener(OnSeriesPointerEnterListener listener)
	{
		_onSeriesPointerEnterListener = listener;
		final SeriesViewerBaseView seriesViewer = this;
		
		if (_innerDataChartMouseEnterHandler != null)
			__SeriesViewerImplementation.setSeriesMouseEnter((DataChartMouseEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getSeriesMouseEnter(), _innerDataChartMouseEnterHandler));
		_innerDataChartMouseEnterHandler = new DataChartMouseEventHandler() {
			public void invoke(Object sender, ChartMouseEventArgs e)  {
				DataChartPointerEvent event = new DataChartPointerEvent();
				event.setSeriesViewer(seriesViewer);
				event.setSeries((com.lorvotor.controls.Series)e.getSeries().getExternalObject());
				event.setItem(e.getItem());
				_onSeriesPointerEnterListener.onSeriesPointerEnter(seriesViewer, event);
			}
		};
		
		if (listener != null)
		{
			__SeriesViewerImplementation.setSeriesMouseEnter((DataChartMouseEventHandler)FunctionDelegate.combine(__SeriesViewerImplementation.getSeriesMouseEnter(), _innerDataChartMouseEnterHandler));
		}
		else
		{
			__SeriesViewerImplementation.setSeriesMouseEnter((DataChartMouseEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getSeriesMouseEnter(), _innerDataChartMouseEnterHandler));
		}
	}
	
	/**
	 * State for pointer-leave.
	 */
	private OnSeriesPointerLeaveListener _onSeriesPointerLeaveListener = null;
	private DataChartMouseEventHandler _innerDataChartMouseLeaveHandler = null;
	
	/**
	 * Follows the same pattern, routed to the implementation's mouse-leave event.
	 */
	public void setOnSeriesPointerLeaveListener(OnSeriesPointerLeaveListener listener)
	{
		_onSeriesPointerLeaveListener = listener;
		final SeriesViewerBaseView seriesViewer = this;
		
		if (_innerDataChartMouseLeaveHandler != null)
			__SeriesViewerImplementation.setSeriesMouseLeave((DataChartMouseEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getSeriesMouseLeave(), _innerDataChartMouseLeaveHandler));
		_innerDataChartMouseLeaveHandler = new DataChartMouseEventHandler() {
			public void invoke(Object sender, ChartMouseEventArgs e)  {
				DataChartPointerEvent event = new DataChartPointerEvent();
				event.setSeriesViewer(seriesViewer);
				event.setSeries((com.lorvotor.controls.Series)e.getSeries().getExternalObject());
				event.setItem(e.getItem());
				_onSeriesPointerLeaveListener.onSeriesPointerLeave(seriesViewer, event);
			}
		};
		
		if (listener != null)
		{
			__SeriesViewerImplementation.setSeriesMouseLeave((DataChartMouseEventHandler)FunctionDelegate.combine(__SeriesViewerImplementation.getSeriesMouseLeave(), _innerDataChartMouseLeaveHandler));
		}
		else
		{
			__SeriesViewerImplementation.setSeriesMouseLeave((DataChartMouseEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getSeriesMouseLeave(), _innerDataChartMouseLeaveHandler));
		}
	}
	
	/**
	 * The three rect-changed listeners below share RectChangedEventHandler but each chains onto a
	 * different implementation event.
	 */
	private OnWindowRectChangedListener _onWindowRectChangedListener = null;
	private RectChangedEventHandler _innerWindowRectChangedHandler = null;
	
	/**
	 * Forwards window rect changes. No series is involved, so the event carries only the old and
	 * new rects, and the listener receives this view as the sender.
	 */
	public void setOnWindowRectChangedListener(OnWindowRectChangedListener listener)
	{
		_onWindowRectChangedListener = listener;
		final SeriesViewerBaseView seriesViewer = this;
		
		if (_innerWindowRectChangedHandler != null)
			__SeriesViewerImplementation.setWindowRectChanged((RectChangedEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getWindowRectChanged(), _innerWindowRectChangedHandler));
		_innerWindowRectChangedHandler = new RectChangedEventHandler() {
			public void invoke(Object sender, RectChangedEventArgs e)  {
				RectChangedEvent event = new RectChangedEvent();
				// Both rects are converted from the implementation's rect type to the public
				// graphics Rect before the listener sees them.
				event.setOldRect(com.lorvotor.controls.APIConverters.convertRect(e.getOldRect()));
				event.setNewRect(com.lorvotor.controls.APIConverters.convertRect(e.getNewRect()));
				_onWindowRectChangedListener.onWindowRectChanged(seriesViewer, event);
			}
		};
		
		if (listener != null)
		{
			__SeriesViewerImplementation.setWindowRectChanged((RectChangedEventHandler)FunctionDelegate.combine(__SeriesViewerImplementation.getWindowRectChanged(), _innerWindowRectChangedHandler));
		}
		else
		{
			__SeriesViewerImplementation.setWindowRectChanged((RectChangedEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getWindowRectChanged(), _innerWindowRectChangedHandler));
		}
	}
	
	/**
	 * State for the actual-window-rect event, which is kept apart from the requested window rect
	 * event above.
	 */
	private OnActualWindowRectChangedListener _onActualWindowRectChangedListener = null;
	private RectChangedEventHandler _innerActualWindowRectChangedHandler = null;
	
	/**
	 * Same conversion and chaining as setOnWindowRectChangedListener, fed by the implementation's
	 * ActualWindowRectChanged event.
	 */
	public void setOnActualWindowRectChangedListener(OnActualWindowRectChangedListener listener)
	{
		_onActualWindowRectChangedListener = listener;
		final SeriesViewerBaseView seriesViewer = this;
		
		if (_innerActualWindowRectChangedHandler != null)
			__SeriesViewerImplementation.setActualWindowRectChanged((RectChangedEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getActualWindowRectChanged(), _innerActualWindowRectChangedHandler));
		_innerActualWindowRectChangedHandler = new RectChangedEventHandler() {
			public void invoke(Object sender, RectChangedEventArgs e)  {
				RectChangedEvent event = new RectChangedEvent();
				event.setOldRect(com.lorvotor.controls.APIConverters.convertRect(e.getOldRect()));
				event.setNewRect(com.lorvotor.controls.APIConverters.convertRect(e.getNewRect()));
				_onActualWindowRectChangedListener.onActualWindowRectChanged(seriesViewer, event);
			}
		};
		
		if (listener != null)
		{
			__SeriesViewerImplementation.setActualWindowRectChanged((RectChangedEventHandler)FunctionDelegate.combine(__SeriesViewerImplementation.getActualWindowRectChanged(), _innerActualWindowRectChangedHandler));
		}
		else
		{
			__SeriesViewerImplementation.setActualWindowRectChanged((RectChangedEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getActualWindowRectChanged(), _innerActualWindowRectChangedHandler));
		}
	}
	
	/**
	 * State for grid-area rect changes.
	 */
	private OnGridAreaRectChangedListener _onGridAreaRectChangedListener = null;
	private RectChangedEventHandler _innerGridAreaRectChangedHandler = null;
	
	/**
	 * Same pattern, fed by the implementation's GridAreaRectChanged event.
	 */
	public void setOnGridAreaRectChangedListener(OnGridAreaRectChangedListener listener)
	{
		_onGridAreaRectChangedListener = listener;
		final SeriesViewerBaseView seriesViewer = this;
		
		if (_innerGridAreaRectChangedHandler != null)
			__SeriesViewerImplementation.setGridAreaRectChanged((RectChangedEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getGridAreaRectChanged(), _innerGridAreaRectChangedHandler));
		_innerGridAreaRectChangedHandler = new RectChangedEventHandler() {
			public void invoke(Object sender, RectChangedEventArgs e)  {
				RectChangedEvent event = new RectChangedEvent();
				event.setOldRect(com.lorvotor.controls.APIConverters.convertRect(e.getOldRect()));
				event.setNewRect(com.lorvotor.controls.APIConverters.convertRect(e.getNewRect()));
				_onGridAreaRectChangedListener.onGridAreaRectChanged(seriesViewer, event);
			}
		};
		
		if (listener != null)
		{
			__SeriesViewerImplementation.setGridAreaRectChanged((RectChangedEventHandler)FunctionDelegate.combine(__SeriesViewerImplementation.getGridAreaRectChanged(), _innerGridAreaRectChangedHandler));
		}
		else
		{
			__SeriesViewerImplementation.setGridAreaRectChanged((RectChangedEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getGridAreaRectChanged(), _innerGridAreaRectChangedHandler));
		}
	}
	
	/**
	 * State for refresh completion. The implementation passes a plain EventArgs.
	 */
	private OnRefreshCompletedListener _onRefreshCompletedListener = null;
	private RefreshCompletedEventHandler _innerRefreshCompletedHandler = null;
	
	/**
	 * Same remove-then-optionally-combine pattern. No data from the implementation's EventArgs is
	 * copied into the public event.
	 */
	public void setOnRefreshCompletedListener(OnRefreshCompletedListener listener)
	{
		_onRefreshCompletedListener = listener;
		final SeriesViewerBaseView seriesViewer = this;
		
		if (_innerRefreshCompletedHandler != null)
			__SeriesViewerImplementation.setRefreshCompleted((RefreshCompletedEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getRefreshCompleted(), _innerRefreshCompletedHandler));
		_innerRefreshCompletedHandler = new RefreshCompletedEventHandler() {
			public void invoke(Object sender, EventArgs e)  {
				// A new, empty RefreshCompletedEvent is created for each notification.
				RefreshCompletedEvent event = new RefreshCompletedEvent();
				_onRefreshCompletedListener.onRefreshCompleted(seriesViewer, event);
			}
		};
		
		if (listener != null)
		{
			__SeriesViewerImplementation.setRefreshCompleted((RefreshCompletedEventHandler)FunctionDelegate.combine(__SeriesViewerImplementation.getRefreshCompleted(), _innerRefreshCompletedHandler));
		}
		else
		{
			__SeriesViewerImplementation.setRefreshCompleted((RefreshCompletedEventHandler)FunctionDelegate.remove(__SeriesViewerImplementation.getRefreshCompleted(), _innerRefreshCompletedHandler));
		}
	}

	/**
	 * When the implementation has no title style yet, this reports the default font's family
	 * instead of returning null.
	 */
	public String getTitleFontFamily()
	{
		FontInfo fi = __SeriesViewerImplementation.getTitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return fi.getFontFamily(); 
		
	}

	/**
	 * Every title and subtitle font setter follows the same read-modify-write sequence: take the
	 * current style or the default font, change one attribute, then store a copy. Attributes that
	 * were not touched keep their current or default values.
	 */
	public void setTitleFontFamily(String value)
	{
		FontInfo fi = __SeriesViewerImplementation.getTitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		// This changes the FontInfo obtained above in place, whether it came from the
		// implementation or from FontUtil.getDefaultFont.
		fi.setFontFamily(value); 
		
		
		// The implementation receives a copy, so the object it stores is distinct from the fi
		// changed above.
		__SeriesViewerImplementation.setTitleTextStyle(FontUtil.copyFontInfo(fi));
	}

	/**
	 * The style is computed by DVAPIConverters from the FontInfo, with the default font used when
	 * no title style is set.
	 */
	public int getTitleFontStyle()
	{
		FontInfo fi = __SeriesViewerImplementation.getTitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return DVAPIConverters.getFontStyle(fi); 
		
	}

	/**
	 * DVAPIConverters writes the int style into fi. The copied result then becomes the title
	 * style.
	 */
	public void setTitleFontStyle(int fontStyle)
	{
		FontInfo fi = __SeriesViewerImplementation.getTitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		DVAPIConverters.setFontStyle(fontStyle, fi);
		
		
		__SeriesViewerImplementation.setTitleTextStyle(FontUtil.copyFontInfo(fi));
	}

	/**
	 * Same as getTitleFontStyle, but reads the subtitle style.
	 */
	public int getSubtitleFontStyle()
	{
		FontInfo fi = __SeriesViewerImplementation.getSubtitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return DVAPIConverters.getFontStyle(fi); 
		
	}

	/**
	 * Same sequence as setTitleFontStyle, applied to the subtitle style.
	 */
	public void setSubtitleFontStyle(int fontStyle)
	{
		FontInfo fi = __SeriesViewerImplementation.getSubtitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		DVAPIConverters.setFontStyle(fontStyle, fi);
		
		
		__SeriesViewerImplementation.setSubtitleTextStyle(FontUtil.copyFontInfo(fi));
	}

	/**
	 * Returns the stored font size as is. Sizes set through setTitleTextSize are stored in pixels
	 * after conversion, so this does not give back the sp value that was passed in.
	 */
	public double getTitleTextSize()
	{
		FontInfo fi = __SeriesViewerImplementation.getTitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return fi.getFontSize(); 
		
	}

	/**
	 * A bare number is taken as scaled pixels. For example, setTitleTextSize(18) is
	 * setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 18).
	 */
	public void setTitleTextSize(double value)
	{
		setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, value);
	}
	
	/**
	 * The unit is any TypedValue COMPLEX_UNIT constant. The value is turned into pixels first, so
	 * the font stores pixels whatever unit the caller used.
	 */
	public void setTitleTextSize(int unit, double value)
	{
        // Font sizes go through toPixelUnits, while every margin setter below uses
        // toMarginPixelUnits.
        value = APIHelpers.toPixelUnits(unit, value);
		FontInfo fi = __SeriesViewerImplementation.getTitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		fi.setFontSize(value); 
		
		__SeriesViewerImplementation.setTitleTextStyle(FontUtil.copyFontInfo(fi));
	}

	/**
	 * The cast assumes the FontInfo holds an Android Typeface, or null.
	 */
	public android.graphics.Typeface getTitleTypeface()
	{
		FontInfo fi = __SeriesViewerImplementation.getTitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		// Returns the typeface of the current style, or the default font's typeface when no title
		// style is set.
		return (android.graphics.Typeface)fi.getTypeFace(); 
		
	}

	/**
	 * Replaces only the typeface. The family, size and style already in the title style carry over
	 * into the stored copy.
	 */
	public void setTitleTypeface(android.graphics.Typeface typeface)
	{
		FontInfo fi = __SeriesViewerImplementation.getTitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		fi.setTypeFace(typeface); 
		
		__SeriesViewerImplementation.setTitleTextStyle(FontUtil.copyFontInfo(fi));
	}

	/**
	 * Subtitle counterpart of getTitleFontFamily, with the same default-font fallback.
	 */
	public String getSubtitleFontFamily()
	{
		FontInfo fi = __SeriesViewerImplementation.getSubtitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return fi.getFontFamily(); 
		
	}

	/**
	 * Subtitle counterpart of setTitleFontFamily. It is stored through setSubtitleTextStyle, so
	 * the title style is never touched.
	 */
	public void setSubtitleFontFamily(String value)
	{
		FontInfo fi = __SeriesViewerImplementation.getSubtitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		fi.setFontFamily(value); 
		
		
		__SeriesViewerImplementation.setSubtitleTextStyle(FontUtil.copyFontInfo(fi));
	}

	/**
	 * Returns the stored subtitle size in pixels, not in the unit that was originally passed.
	 */
	public double getSubtitleTextSize()
	{
		FontInfo fi = __SeriesViewerImplementation.getSubtitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return fi.getFontSize(); 
		
	}

	/**
	 * As with the title, a bare number means sp. For example, setSubtitleTextSize(12) uses
	 * TypedValue.COMPLEX_UNIT_SP.
	 */
	public void setSubtitleTextSize(double value)
	{
		setSubtitleTextSize(TypedValue.COMPLEX_UNIT_SP, value);
	}
	
	/**
	 * Converts to pixels before writing, the same way as setTitleTextSize(int, double).
	 */
	public void setSubtitleTextSize(int unit, double value)
	{
        value = APIHelpers.toPixelUnits(unit, value);
		FontInfo fi = __SeriesViewerImplementation.getSubtitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		fi.setFontSize(value); 
		
		__SeriesViewerImplementation.setSubtitleTextStyle(FontUtil.copyFontInfo(fi));
	}

	/**
	 * Subtitle counterpart of getTitleTypeface.
	 */
	public android.graphics.Typeface getSubtitleTypeface()
	{
		FontInfo fi = __SeriesViewerImplementation.getSubtitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		return (android.graphics.Typeface)fi.getTypeFace(); 
		
	}

	/**
	 * Subtitle counterpart of setTitleTypeface. The other subtitle font attributes are kept.
	 */
	public void setSubtitleTypeface(android.graphics.Typeface typeface)
	{
		FontInfo fi = __SeriesViewerImplementation.getSubtitleTextStyle();
		if (fi == null)
		{
			fi = FontUtil.getDefaultFont();
		}

		fi.setTypeFace(typeface); 
		
		__SeriesViewerImplementation.setSubtitleTextStyle(FontUtil.copyFontInfo(fi));
	}

	/**
	 * Returns whatever the implementation stores, which after any of the setters below is a pixel
	 * value. No conversion back to dip is done.
	 */
	public double getLeftMargin()
	{
		return __SeriesViewerImplementation.getLeftMargin();
	}

	/**
	 * Margins default to density-independent pixels. For example, setLeftMargin(8) means
	 * setLeftMargin(TypedValue.COMPLEX_UNIT_DIP, 8).
	 */
	public void setLeftMargin(double value)
	{
		setLeftMargin(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	/**
	 * The unit is converted to pixels here, so the implementation only ever receives pixel margins
	 * from this class.
	 */
	public void setLeftMargin(int unit, double value)
	{
		// Every margin setter in this class, for the plot, title and subtitle, uses this same
		// helper. Font sizes use toPixelUnits instead.
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setLeftMargin(value);
	}

	/**
	 * The top, right and bottom plot margins follow the same dip default and pixel conversion as
	 * the left margin.
	 */
	public double getTopMargin()
	{
		return __SeriesViewerImplementation.getTopMargin();
	}

	public void setTopMargin(double value)
	{
		setTopMargin(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setTopMargin(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setTopMargin(value);
	}

	public double getRightMargin()
	{
		return __SeriesViewerImplementation.getRightMargin();
	}

	public void setRightMargin(double value)
	{
		setRightMargin(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setRightMargin(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		
		__SeriesViewerImplementation.setRightMargin(value);
	}

	public double getBottomMargin()
	{
		return __SeriesViewerImplementation.getBottomMargin();
	}

	public void setBottomMargin(double value)
	{
		setBottomMargin(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setBottomMargin(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setBottomMargin(value);
	}

	/**
	 * The auto margin width and height take the same dip default and pixel conversion as the
	 * explicit margins.
	 */
	public double getAutoMarginWidth()
	{
		return __SeriesViewerImplementation.getAutoMarginWidth();
	}

	public void setAutoMarginWidth(double value)
	{
		setAutoMarginWidth(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setAutoMarginWidth(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setAutoMarginWidth(value);
	}

	public double getAutoMarginHeight()
	{
		return __SeriesViewerImplementation.getAutoMarginHeight();
	}

	public void setAutoMarginHeight(double value)
	{
		setAutoMarginHeight(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setAutoMarginHeight(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setAutoMarginHeight(value);
	}

	/**
	 * The four title margins repeat the plot-margin pattern: the getter returns the stored pixels,
	 * and the setters default to dip.
	 */
	public double getTitleLeftMargin()
	{
		return __SeriesViewerImplementation.getTitleLeftMargin();
	}

	public void setTitleLeftMargin(double value)
	{
		setTitleLeftMargin(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setTitleLeftMargin(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setTitleLeftMargin(value);
	}

	public double getTitleTopMargin()
	{
		return __SeriesViewerImplementation.getTitleTopMargin();
	}

	public void setTitleTopMargin(double value)
	{
		setTitleTopMargin(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setTitleTopMargin(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setTitleTopMargin(value);
	}

	public double getTitleRightMargin()
	{
		return __SeriesViewerImplementation.getTitleRightMargin();
	}

	public void setTitleRightMargin(double value)
	{
		setTitleRightMargin(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setTitleRightMargin(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setTitleRightMargin(value);
	}

	public double getTitleBottomMargin()
	{
		return __SeriesViewerImplementation.getTitleBottomMargin();
	}

	public void setTitleBottomMargin(double value)
	{
		setTitleBottomMargin(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setTitleBottomMargin(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setTitleBottomMargin(value);
	}

	/**
	 * The four subtitle margins repeat the same pattern for the subtitle block.
	 */
	public double getSubtitleLeftMargin()
	{
		return __SeriesViewerImplementation.getSubtitleLeftMargin();
	}

	public void setSubtitleLeftMargin(double value)
	{
		setSubtitleLeftMargin(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setSubtitleLeftMargin(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setSubtitleLeftMargin(value);
	}

	public double getSubtitleTopMargin()
	{
		return __SeriesViewerImplementation.getSubtitleTopMargin();
	}

	public void setSubtitleTopMargin(double value)
	{
		setSubtitleTopMargin(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setSubtitleTopMargin(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setSubtitleTopMargin(value);
	}

	public double getSubtitleRightMargin()
	{
		return __SeriesViewerImplementation.getSubtitleRightMargin();
	}

	public void setSubtitleRightMargin(double value)
	{
		setSubtitleRightMargin(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setSubtitleRightMargin(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setSubtitleRightMargin(value);
	}

	public double getSubtitleBottomMargin()
	{
		return __SeriesViewerImplementation.getSubtitleBottomMargin();
	}

	public void setSubtitleBottomMargin(double value)
	{
		setSubtitleBottomMargin(TypedValue.COMPLEX_UNIT_DIP, value);
	}

	public void setSubtitleBottomMargin(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__SeriesViewerImplementation.setSubtitleBottomMargin(value);
	}

	/**
	 * Each of the four notify methods wraps the raw source in a new CollectionWrapper per call and
	 * forwards it, with the index and items, to the implementation.
	 */
	public void notifySetItem(Object source, int index, Object oldItem, Object newItem)
	{
		// A new wrapper is built on every notification. No wrapper is cached for a given source.
		CollectionWrapper wrapper = new CollectionWrapper(source);
		__SeriesViewerImplementation.notifySetItem(wrapper, index, oldItem, newItem);
	}

	public void notifyClearItems(Object source)
	{
		CollectionWrapper wrapper = new CollectionWrapper(source);
		__SeriesViewerImplementation.notifyClearItems(wrapper);
	}

	public void notifyInsertItem(Object source, int index, Object newItem)
	{
		CollectionWrapper wrapper = new CollectionWrapper(source);
		__SeriesViewerImplementation.notifyInsertItem(wrapper, index, newItem);
	}

	public void notifyRemoveItem(Object source, int index, Object oldItem)
	{
		CollectionWrapper wrapper = new CollectionWrapper(source);
		__SeriesViewerImplementation.notifyRemoveItem(wrapper, index, oldItem);
	}

	/**
	 * The crosshair point is converted between the public Point type and the implementation's
	 * point type in both directions.
	 */
	public com.lorvotor.graphics.Point getCrosshairPoint()
	{
		return APIConverters.convertPoint(__SeriesViewerImplementation.getCrosshairPoint());
	}

	public void setCrosshairPoint(com.lorvotor.graphics.Point value)
	{
		__SeriesViewerImplementation.setCrosshairPoint(APIConverters.convertPoint(value));
	}

	/**
	 * A plain pass-through to the implementation, with no caching on this side.
	 */
	public boolean getAnimateSeriesWhenAxisRangeChanges()
	{
		return __SeriesViewerImplementation.getAnimateSeriesWhenAxisRangeChanges();
	}

	public void setAnimateSeriesWhenAxisRangeChanges(boolean value)
	{
		__SeriesViewerImplementation.setAnimateSeriesWhenAxisRangeChanges(value);
	}

	/**
	 * The viewport getters are read-only and convert the implementation's rect into a public Rect
	 * on every call.
	 */
	public com.lorvotor.graphics.Rect getViewportRect()
	{
		return APIConverters.convertRect(__SeriesViewerImplementation.getViewportRect());
	}

	public com.lorvotor.graphics.Rect getEffectiveViewport()
	{
		return APIConverters.convertRect(__SeriesViewerImplementation.getEffectiveViewport());
	}

	public com.lorvotor.graphics.Rect getContentViewport()
	{
		return APIConverters.convertRect(__SeriesViewerImplementation.getContentViewport());
	}

	public com.lorvotor.graphics.Rect getWindowRect()
	{
		return APIConverters.convertRect(__SeriesViewerImplementation.getWindowRect());
	}

	/**
	 * Converts the public Rect to the implementation's rect type before passing it in. The actual
	 * window rect reported later can be read through getActualWindowRect.
	 */
	public void setWindowRect(com.lorvotor.graphics.Rect value)
	{
		__SeriesViewerImplementation.setWindowRect(APIConverters.convertRect(value));
	}

	public int getHighlightingTransitionDuration()
	{
		return __SeriesViewerImplementation.getHighlightingTransitionDuration();
	}

	public void setHighlightingTransitionDuration(int value)
	{
		__SeriesViewerImplementation.setHighlightingTransitionDuration(value);
	}

	public boolean getIsPagePanningAllowed()
	{
		return __SeriesViewerImplementation.getIsPagePanningAllowed();
	}

	public void setIsPagePanningAllowed(boolean value)
	{
		__SeriesViewerImplementation.setIsPagePanningAllowed(value);
	}

	public boolean getIsSurfaceInteractionDisabled()
	{
		return __SeriesViewerImplementation.getIsSurfaceInteractionDisabled();
	}

	public void setIsSurfaceInteractionDisabled(boolean value)
	{
		__SeriesViewerImplementation.setIsSurfaceInteractionDisabled(value);
	}

	/**
	 * Read-only: this view offers no setter for whether a drag crosshair is active.
	 */
	public boolean getDragCrosshairActivated()
	{
		return __SeriesViewerImplementation.getDragCrosshairActivated();
	}

	/**
	 * Window response, minimum window width and the crosshair flag are passed straight through
	 * without conversion.
	 */
	public WindowResponse getWindowResponse()
	{
		return __SeriesViewerImplementation.getWindowResponse();
	}

	public void setWindowResponse(WindowResponse value)
	{
		__SeriesViewerImplementation.setWindowResponse(value);
	}

	public double getWindowRectMinWidth()
	{
		return __SeriesViewerImplementation.getWindowRectMinWidth();
	}

	public void setWindowRectMinWidth(double value)
	{
		__SeriesViewerImplementation.setWindowRectMinWidth(value);
	}

	public boolean getIsDragCrosshairEnabled()
	{
		return __SeriesViewerImplementation.getIsDragCrosshairEnabled();
	}

	public void setIsDragCrosshairEnabled(boolean value)
	{
		__SeriesViewerImplementation.setIsDragCrosshairEnabled(value);
	}

	/**
	 * Brushes are converted in both directions with APIConverters.convertBrush.
	 */
	public com.lorvotor.graphics.Brush getPlotAreaBackground()
	{
		return APIConverters.convertBrush(__SeriesViewerImplementation.getPlotAreaBackground());
	}

	public void setPlotAreaBackground(com.lorvotor.graphics.Brush value)
	{
		__SeriesViewerImplementation.setPlotAreaBackground(APIConverters.convertBrush(value));
	}

	public InteractionState getDefaultInteraction()
	{
		return __SeriesViewerImplementation.getDefaultInteraction();
	}

	public void setDefaultInteraction(InteractionState value)
	{
		__SeriesViewerImplementation.setDefaultInteraction(value);
	}

	public com.lorvotor.graphics.Rect getPreviewRect()
	{
		return APIConverters.convertRect(__SeriesViewerImplementation.getPreviewRect());
	}

	public void setPreviewRect(com.lorvotor.graphics.Rect value)
	{
		__SeriesViewerImplementation.setPreviewRect(APIConverters.convertRect(value));
	}

	public double getWindowPositionHorizontal()
	{
		return __SeriesViewerImplementation.getWindowPositionHorizontal();
	}

	public void setWindowPositionHorizontal(double value)
	{
		__SeriesViewerImplementation.setWindowPositionHorizontal(value);
	}

	public double getWindowPositionVertical()
	{
		return __SeriesViewerImplementation.getWindowPositionVertical();
	}

	public void setWindowPositionVertical(double value)
	{
		__SeriesViewerImplementation.setWindowPositionVertical(value);
	}

	/**
	 * Each marker template pair converts between the public CustomRenderTemplate and the
	 * implementation's data template through DVAPIConverters.convertDataTemplate, in both
	 * directions.
	 */
	public CustomRenderTemplate getCircleMarkerTemplate()
	{
		return DVAPIConverters.convertDataTemplate(__SeriesViewerImplementation.getCircleMarkerTemplate());
	}

	public void setCircleMarkerTemplate(CustomRenderTemplate value)
	{
		__SeriesViewerImplementation.setCircleMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getTriangleMarkerTemplate()
	{
		return DVAPIConverters.convertDataTemplate(__SeriesViewerImplementation.getTriangleMarkerTemplate());
	}

	public void setTriangleMarkerTemplate(CustomRenderTemplate value)
	{
		__SeriesViewerImplementation.setTriangleMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getPyramidMarkerTemplate()
	{
		return DVAPIConverters.convertDataTemplate(__SeriesViewerImplementation.getPyramidMarkerTemplate());
	}

	public void setPyramidMarkerTemplate(CustomRenderTemplate value)
	{
		__SeriesViewerImplementation.setPyramidMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getSquareMarkerTemplate()
	{
		return DVAPIConverters.convertDataTemplate(__SeriesViewerImplementation.getSquareMarkerTemplate());
	}

	public void setSquareMarkerTemplate(CustomRenderTemplate value)
	{
		__SeriesViewerImplementation.setSquareMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getDiamondMarkerTemplate()
	{
		return DVAPIConverters.convertDataTemplate(__SeriesViewerImplementation.getDiamondMarkerTemplate());
	}

	public void setDiamondMarkerTemplate(CustomRenderTemplate value)
	{
		__SeriesViewerImplementation.setDiamondMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getPentagonMarkerTemplate()
	{
		return DVAPIConverters.convertDataTemplate(__SeriesViewerImplementation.getPentagonMarkerTemplate());
	}

	public void setPentagonMarkerTemplate(CustomRenderTemplate value)
	{
		__SeriesViewerImplementation.setPentagonMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getHexagonMarkerTemplate()
	{
		return DVAPIConverters.convertDataTemplate(__SeriesViewerImplementation.getHexagonMarkerTemplate());
	}

	public void setHexagonMarkerTemplate(CustomRenderTemplate value)
	{
		__SeriesViewerImplementation.setHexagonMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getTetragramMarkerTemplate()
	{
		return DVAPIConverters.convertDataTemplate(__SeriesViewerImplementation.getTetragramMarkerTemplate());
	}

	public void setTetragramMarkerTemplate(CustomRenderTemplate value)
	{
		__SeriesViewerImplementation.setTetragramMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getPentagramMarkerTemplate()
	{
		return DVAPIConverters.convertDataTemplate(__SeriesViewerImplementation.getPentagramMarkerTemplate());
	}

	public void setPentagramMarkerTemplate(CustomRenderTemplate value)
	{
		__SeriesViewerImplementation.setPentagramMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
	}

	public CustomRenderTemplate getHexagramMarkerTemplate()
	{
		return DVAPIConverters.convertDataTemplate(__SeriesViewerImplementation.getHexagramMarkerTemplate());
	}

	public void setHexagramMarkerTemplate(CustomRenderTemplate value)
	{
		__SeriesViewerImplementation.setHexagramMarkerTemplate(DVAPIConverters.convertDataTemplate(value));
	}

	/**
	 * Title and subtitle text and alignment are passed through unchanged. Only their fonts and
	 * colors go through conversion.
	 */
	public String getTitle()
	{
		return __SeriesViewerImplementation.getTitle();
	}

	public void setTitle(String value)
	{
		__SeriesViewerImplementation.setTitle(value);
	}

	public HorizontalAlignment getTitleHorizontalAlignment()
	{
		return __SeriesViewerImplementation.getTitleHorizontalAlignment();
	}

	public void setTitleHorizontalAlignment(HorizontalAlignment value)
	{
		__SeriesViewerImplementation.setTitleHorizontalAlignment(value);
	}

	public HorizontalAlignment getSubtitleHorizontalAlignment()
	{
		return __SeriesViewerImplementation.getSubtitleHorizontalAlignment();
	}

	public void setSubtitleHorizontalAlignment(HorizontalAlignment value)
	{
		__SeriesViewerImplementation.setSubtitleHorizontalAlignment(value);
	}

	/**
	 * Text colors are brushes, converted the same way as the plot area background.
	 */
	public com.lorvotor.graphics.Brush getTitleTextColor()
	{
		return APIConverters.convertBrush(__SeriesViewerImplementation.getTitleTextColor());
	}

	public void setTitleTextColor(com.lorvotor.graphics.Brush value)
	{
		__SeriesViewerImplementation.setTitleTextColor(APIConverters.convertBrush(value));
	}

	public com.lorvotor.graphics.Brush getSubtitleTextColor()
	{
		return APIConverters.convertBrush(__SeriesViewerImplementation.getSubtitleTextColor());
	}

	public void setSubtitleTextColor(com.lorvotor.graphics.Brush value)
	{
		__SeriesViewerImplementation.setSubtitleTextColor(APIConverters.convertBrush(value));
	}

	public String getSubtitle()
	{
		return __SeriesViewerImplementation.getSubtitle();
	}

	public void setSubtitle(String value)
	{
		__SeriesViewerImplementation.setSubtitle(value);
	}

	/**
	 * Reads the current surface usage, which begins as the value passed to the constructor.
	 */
	public ViewerSurfaceUsage getSurfaceUsage()
	{
		return __SeriesViewerImplementation.getSurfaceUsage();
	}

	/**
	 * Changes the surface usage after construction, on the same implementation property the
	 * constructor set.
	 */
	public void setSurfaceUsage(ViewerSurfaceUsage value)
	{
		__SeriesViewerImplementation.setSurfaceUsage(value);
	}

	/**
	 * The ratio that was set. The effective value is read separately through
	 * getActualPixelScalingRatio.
	 */
	public double getPixelScalingRatio()
	{
		return __SeriesViewerImplementation.getPixelScalingRatio();
	}

	public void setPixelScalingRatio(double value)
	{
		__SeriesViewerImplementation.setPixelScalingRatio(value);
	}

	/**
	 * Read-only. It comes from the implementation and has no setter here.
	 */
	public double getActualPixelScalingRatio()
	{
		return __SeriesViewerImplementation.getActualPixelScalingRatio();
	}

	/**
	 * Read-only counterparts of the window rect and the window positions, converted where the type
	 * differs.
	 */
	public com.lorvotor.graphics.Rect getActualWindowRect()
	{
		return APIConverters.convertRect(__SeriesViewerImplementation.getActualWindowRect());
	}

	public double getActualWindowPositionHorizontal()
	{
		return __SeriesViewerImplementation.getActualWindowPositionHorizontal();
	}

	public double getActualWindowPositionVertical()
	{
		return __SeriesViewerImplementation.getActualWindowPositionVertical();
	}

	/**
	 * Delegates directly. The tooltip factories installed in the constructor are left in place.
	 */
	public void hideToolTip()
	{
		__SeriesViewerImplementation.hideToolTip();
	}

	/**
	 * The marker brush and outline for a given index are converted to public Brush objects.
	 */
	public com.lorvotor.graphics.Brush getMarkerBrushByIndex(int index)
	{
		return APIConverters.convertBrush(__SeriesViewerImplementation.getMarkerBrushByIndex(index));
	}

	public com.lorvotor.graphics.Brush getMarkerOutlineByIndex(int index)
	{
		return APIConverters.convertBrush(__SeriesViewerImplementation.getMarkerOutlineByIndex(index));
	}

	/**
	 * The three zoom queries report the implementation's state. This view keeps none of its own.
	 */
	public boolean isZoomingHorizontallyEnabled()
	{
		return __SeriesViewerImplementation.isZoomingHorizontallyEnabled();
	}

	public boolean isZoomingVerticallyEnabled()
	{
		return __SeriesViewerImplementation.isZoomingVerticallyEnabled();
	}

	public boolean isZoomingEnabled()
	{
		return __SeriesViewerImplementation.isZoomingEnabled();
	}

	/**
	 * Delegates directly. The window rect listener registered above may then be notified by the
	 * implementation.
	 */
	public void resetZoom()
	{
		__SeriesViewerImplementation.resetZoom();
	}

	/**
	 * The container rect and offsets are converted to the public Rect and Point types.
	 */
	public com.lorvotor.graphics.Rect getContainerRect()
	{
		return APIConverters.convertRect(__SeriesViewerImplementation.getContainerRect());
	}

	public com.lorvotor.graphics.Point getContainerOffsets()
	{
		return APIConverters.convertPoint(__SeriesViewerImplementation.getContainerOffsets());
	}

	/**
	 * Delegates to the implementation's flush, with nothing done on the View side.
	 */
	public void flush()
	{
		__SeriesViewerImplementation.flush();
	}

	/**
	 * Returns the implementation's answer directly.
	 */
	public boolean useFixedAspectZoom()
	{
		return __SeriesViewerImplementation.useFixedAspectZoom();
	}
}
