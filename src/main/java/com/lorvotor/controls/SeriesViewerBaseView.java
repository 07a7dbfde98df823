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
	private SeriesViewerImplementation __SeriesViewerImplementation;
	private ComponentProxy _proxy;

	private ChartToolTipContainerAdapter _toolTipContainerAdapter;

	/**
	 * Wraps a SeriesViewerImplementation in an Android View: drawing, sizing and invalidation go
	 * through a ComponentProxy, and the public members forward to the implementation, converting
	 * rects, brushes and templates at the boundary.
	 */
	protected SeriesViewerBaseView(final Context context,
			SeriesViewerImplementation implementation) {
		super(context);

		__SeriesViewerImplementation = implementation;
		implementation.setExternalObject(this);
		_proxy = new ComponentProxy(this);
		// Both sizes are read inside the constructor, before any layout pass, so they are normally
		// zero. The real size reaches the proxy later through onSizeChanged.
		_proxy.setWidth(this.getWidth());
		_proxy.setHeight(this.getHeight());
		// Invalidation requested by the chart side is routed to View.invalidate, which schedules
		// onDraw. The proxy then paints the canvas there, so chart drawing only happens inside the
		// Android draw pass.
		_proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() {
			public void invoke() {
				SeriesViewerBaseView.this.invalidate();
			}
		};

		// The proxy is handed to the implementation before the tooltip and rendering factories are
		// set, so the implementation already has its container when the view manager next asks for
		// tooltip content.
		implementation.provideContainer(_proxy);
		// The factory reads the adapter field each time it runs, not when it is registered. An
		// adapter set later through setToolTipContainerAdapter therefore applies to composite
		// tooltips created after that call. Content created earlier keeps whatever it was built
		// with.
		implementation.getView().getViewManager().setCreateCompositeToolTipContent(new CreateCompositeToolTipContentHandler() {
			public CompositeCustomContent invoke() {
				// With no adapter, the composite tooltip is built from the context alone.
				if (_toolTipContainerAdapter != null)
					return new ChartCompositeToolTipContent(_toolTipContainerAdapter, context);
				return new ChartCompositeToolTipContent(context);
			}
		});
		implementation.getView().getViewManager().setCreateRelativeToolTipContainer(new CreateRelativeToolTipContainerHandler() {
			public CompositeCustomContent invoke() {
				return new ChartRelativeToolTipContainer(context);
			}
		});
		implementation.getView().getViewManager().setCreateCustomRenderingContainer(new CreateCustomRenderingContainerHandler() {
			public CustomRenderingContainer invoke() {
				return new PointerToolTipRenderingContainer(context);
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The base draw runs first, so anything the proxy paints lands on top of what View itself
		// draws.
		_proxy.doInvalidate(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Forwards the new pixel size so the chart can lay itself out again. The old width and
		// height are not passed on.
		_proxy.doSizeChanged(w, h);
	}

	/**
	 * Tears down both the proxy and the wrapped implementation. The public destroy below releases
	 * only the proxy and leaves the implementation alive.
	 */
	protected void onDestroy()
	{
		_proxy.destroy();
		__SeriesViewerImplementation.destroy();
	}
	
	/**
	 * Releases only the proxy. The implementation given to the constructor is destroyed only by
	 * onDestroy.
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
	 * Public Series wrappers, kept at the same indexes as the implementation's native series
	 * collection. Every mutator below changes both lists so that getSeriesAt(i) and native index i
	 * refer to the same series.
	 */
	private List<Series> _series = new ArrayList<Series>();

	/**
	 * Before the native series joins the implementation, its external object is pointed back at
	 * the wrapper. Event handlers depend on this: they cast getExternalObject() back to Series to
	 * report which series was hit.
	 */
	public void addSeries(Series item) {
		_series.add(item);
		SeriesImplementation nativeItem;
		(nativeItem = item.getImplementation()).setExternalObject(item);
		__SeriesViewerImplementation.getSeries().add(nativeItem);
	}

	/**
	 * Removes by identity from both lists. A series that is not present leaves both lists
	 * unchanged, as far as the native collection's remove also ignores absent items.
	 */
	public void removeSeries(Series item) {
		_series.remove(item);
		SeriesImplementation nativeItem = item.getImplementation();
		__SeriesViewerImplementation.getSeries().remove(nativeItem);
	}

	/**
	 * Index rules follow ArrayList.add(int, E): index must be between 0 and the current count
	 * inclusive, otherwise an IndexOutOfBoundsException is thrown before the native collection is
	 * touched.
	 */
	public void insertSeries(int index, Series item) {
		_series.add(index, item);
		SeriesImplementation nativeItem;
		(nativeItem = item.getImplementation()).setExternalObject(item);
		// Inserts at the same index as the wrapper list so the two stay aligned.
		__SeriesViewerImplementation.getSeries().insert(index, nativeItem);
	}

	public int getSeriesCount() {
		return _series.size();
	}

	public Series getSeriesAt(int index) {
		return _series.get(index);
	}

	/**
	 * Both lists are emptied, so counts stay equal. The wrappers' external-object links are not
	 * reset here.
	 */
	public void clearSeries() {
		_series.clear();
		__SeriesViewerImplementation.getSeries().clear();
	}

	/**
	 * Removes by position. An out-of-range index throws from the wrapper list first, so the native
	 * list is left unchanged in that case.
	 */
	public void removeSeriesAt(int index) {
		// Called with an int, this picks List.remove(int), so it removes by position and not by
		// object.
		_series.remove(index);
		__SeriesViewerImplementation.getSeries().removeAt(index);
	}

	/**
	 * Each listener setter below follows one pattern: store the public listener, build a fresh
	 * inner handler that converts the native event arguments into the public event type, then
	 * combine that handler into, or remove it from, the implementation's delegate.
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
		// The handler reads the listener field when it fires, not the value captured at
		// registration. It therefore calls whatever listener is stored at the time of the event.
		if (_innerDataChartCursorEventHandler != null)
			__SeriesViewerImplementation.setSeriesCursorMouseMove(Delegate.remove(
					__SeriesViewerImplementation.getSeriesCursorMouseMove(),
					_innerDataChartCursorEventHandler));
		_innerDataChartCursorEventHandler = new DataChartCursorEventHandler() {
			public void invoke(Object sender, ChartCursorEventArgs value) {
				ChartCursorEvent targetValue = new ChartCursorEvent();
				targetValue.setSeriesViewer(SeriesViewerBaseView.this);
				// This cast only works because addSeries and insertSeries set the external object
				// to the Series wrapper. A series attached some other way may carry a different
				// external object, or none.
				targetValue.setSeries((Series) value.getSeries()
						.getExternalObject());
				targetValue.setItem(value.getItem());
				_onSeriesCursorMoveListener.onSeriesCursorMove(
						SeriesViewerBaseView.this, targetValue);
			}
		};
		// The inner handler is replaced before this branch runs, so the object passed to combine
		// or remove is always the one built in this call.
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

	private DataChartMouseButtonEventHandler _innerDataChartMouseLeftButtonDownHandler = null;
	private OnSeriesMouseLeftButtonDownListener _onSeriesMouseLeftButtonDownListener = null;

	/**
	 * Wraps native left-button-down events as DataChartMouseButtonEvent, with this view as the
	 * viewer and the public Series as the source.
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

	private DataChartMouseButtonEventHandler _innerDataChartMouseLeftButtonUpHandler = null;
	private OnSeriesMouseLeftButtonUpListener _onSeriesMouseLeftButtonUpListener = null;

	/**
	 * Same pattern as the button-down setter, but for button-up events. Note the lower-case s in
	 * the method name; callers must use that exact spelling.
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

	private DataChartMouseEventHandler _innerDataChartMouseMoveHandler = null;
	private OnSeriesMouseMoveListener _onSeriesMouseMoveListener = null;

	/**
	 * Same wrapping pattern, for mouse-move events over a series.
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

	private DataChartMouseEventHandler _innerDataChartMouseEnterHandler = null;
	private OnSeriesMouseEnterListener _onSeriesMouseEnterListener = null;

	/**
	 * Same wrapping pattern, for mouse-enter events over a series.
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

	private RectChangedEventHandler _innerWindowRectChangedHandler = null;
	private OnWindowRectChangedListener _onWindowRectChangedListener = null;

	/**
	 * Both rects are converted from the native type to the graphics Rect before the listener sees
	 * them, so listeners never receive native rects.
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

	private RectChangedEventHandler _innerActualWindowRectChangedHandler = null;
	private OnActualWindowRectChangedListener _onActualWindowRectChangedListener = null;

	/**
	 * Same as the window-rect setter, but bound to the implementation's actual window rect event.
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

	private RectChangedEventHandler _innerGridAreaRectChangedHandler = null;
	private OnGridAreaRectChangedListener _onGridAreaRectChangedListener = null;

	/**
	 * Same rect conversion, for changes to the grid area rect.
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

	private RefreshCompletedEventHandler _innerRefreshCompletedHandler = null;
	private OnRefreshCompletedListener _onRefreshCompletedListener = null;

	/**
	 * The native EventArgs are dropped; the listener always receives a new, empty
	 * RefreshCompletedEvent.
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
	 * The title style is stored as one string, "family;size". The family is the part before the
	 * first semicolon. When no style is set, "Verdana" is reported.
	 */
	public String getTitleFontFamily() {
		String __txtStyle = __SeriesViewerImplementation.getTitleTextStyle();
		if (__txtStyle == null) {
			return "Verdana";
		}

		// String.split drops trailing empty strings, but index 0 always exists. An input of ";12"
		// therefore yields an empty family.
		String[] __txtStyleArray = __txtStyle.split(";");
		return __txtStyleArray[0];
	}

	/**
	 * Replaces only the family and keeps the size part if there is one. For example,
	 * "Verdana;16.0" becomes "Arial;16.0" after setTitleFontFamily("Arial").
	 */
	public void setTitleFontFamily(String value) {
		String __txtStyle = __SeriesViewerImplementation.getTitleTextStyle();
		if (__txtStyle == null) {
			__txtStyle = "Verdana";
		}

		String[] __txtStyleArray = __txtStyle.split(";");
		String newStyle = value;
		// Only the second segment is carried over. Any segments after a second semicolon are
		// dropped.
		if (__txtStyleArray.length > 1) {
			newStyle += ";" + __txtStyleArray[1];
		}
		__SeriesViewerImplementation.setTitleTextStyle(newStyle);
	}

	/**
	 * With no style set, this falls back to the helper's 12-unit size. Otherwise APIHelpers parses
	 * the size out of the style string.
	 */
	public double getTitleTextSize() {
		String __txtStyle = __SeriesViewerImplementation.getTitleTextStyle();
		if (__txtStyle == null) {
			return APIHelpers.get12FontSize();
		}

		return APIHelpers.getFontSize(__txtStyle);
	}

	/**
	 * Converts value to pixels according to type, then stores "family;pixels". The family comes
	 * from the current style, or "Verdana" if none is set. For example, a family of Arial and 18
	 * px gives "Arial;18.0".
	 */
	public void setTitleTextSize(int type, double value) {
		String __txtStyle = __SeriesViewerImplementation.getTitleTextStyle();
		if (__txtStyle == null) {
			__txtStyle = "Verdana";
		}

		String[] __txtStyleArray = __txtStyle.split(";");
		String fontFamily = __txtStyleArray[0];

		double newStyle = APIHelpers.toPixelUnits(type, value);
		// Double.toString always writes a decimal point, so whole sizes are stored as values such
		// as "18.0".
		fontFamily += ";" + Double.toString(newStyle);

		__SeriesViewerImplementation.setTitleTextStyle(fontFamily);
	}

	/**
	 * Subtitle style uses the same "family;size" layout as the title style.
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
	 * Keeps the existing size segment and replaces the family, exactly as setTitleFontFamily does
	 * for the title.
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
	 * Falls back to the 12-unit size when no subtitle style is set.
	 */
	public double getSubtitleTextSize() {
		String __txtStyle = __SeriesViewerImplementation.getSubtitleTextStyle();

		if (__txtStyle == null) {
			return APIHelpers.get12FontSize();
		}

		return APIHelpers.getFontSize(__txtStyle);
	}

	/**
	 * Rewrites the subtitle style as "family;pixels", keeping the current family or "Verdana".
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

	public double getLeftMargin() {
		double margin = __SeriesViewerImplementation.getLeftMargin();
		return margin;
	}

	/**
	 * Each margin setter turns a value in the unit named by type into pixels with
	 * toMarginPixelUnits. The matching getter returns the stored pixel value, not the caller's
	 * original unit.
	 */
	public void setLeftMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setLeftMargin(pixelUnit);
	}

	public double getTopMargin() {
		double margin = __SeriesViewerImplementation.getTopMargin();
		return margin;
	}

	public void setTopMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setTopMargin(pixelUnit);
	}

	public double getRightMargin() {
		double margin = __SeriesViewerImplementation.getRightMargin();
		return margin;
	}

	public void setRightMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setRightMargin(pixelUnit);
	}

	public double getBottomMargin() {
		double margin = __SeriesViewerImplementation.getBottomMargin();
		return margin;
	}

	public void setBottomMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setBottomMargin(pixelUnit);
	}

	public double getAutoMarginWidth() {
		double margin = __SeriesViewerImplementation.getAutoMarginWidth();
		return margin;
	}

	/**
	 * Auto margins use the same unit conversion as the explicit margins.
	 */
	public void setAutoMarginWidth(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setAutoMarginWidth(pixelUnit);
	}

	public double getAutoMarginHeight() {
		double margin = __SeriesViewerImplementation.getAutoMarginHeight();
		return margin;
	}

	public void setAutoMarginHeight(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setAutoMarginHeight(pixelUnit);
	}

	public double getTitleLeftMargin() {
		double margin = __SeriesViewerImplementation.getTitleLeftMargin();
		return margin;
	}

	/**
	 * Title and subtitle margins are converted in the same way and stored as pixels.
	 */
	public void setTitleLeftMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setTitleLeftMargin(pixelUnit);
	}

	public double getTitleTopMargin() {
		double margin = __SeriesViewerImplementation.getTitleTopMargin();
		return margin;
	}

	public void setTitleTopMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setTitleTopMargin(pixelUnit);
	}

	public double getTitleRightMargin() {
		double margin = __SeriesViewerImplementation.getTitleRightMargin();
		return margin;
	}

	public void setTitleRightMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setTitleRightMargin(pixelUnit);
	}

	public double getTitleBottomMargin() {
		double margin = __SeriesViewerImplementation.getTitleBottomMargin();
		return margin;
	}

	public void setTitleBottomMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setTitleBottomMargin(pixelUnit);
	}

	public double getSubtitleLeftMargin() {
		double margin = __SeriesViewerImplementation.getSubtitleLeftMargin();
		return margin;
	}

	public void setSubtitleLeftMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setSubtitleLeftMargin(pixelUnit);
	}

	public double getSubtitleTopMargin() {
		double margin = __SeriesViewerImplementation.getSubtitleTopMargin();
		return margin;
	}

	public void setSubtitleTopMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setSubtitleTopMargin(pixelUnit);
	}

	public double getSubtitleRightMargin() {
		double margin = __SeriesViewerImplementation.getSubtitleRightMargin();
		return margin;
	}

	public void setSubtitleRightMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setSubtitleRightMargin(pixelUnit);
	}

	public double getSubtitleBottomMargin() {
		double margin = __SeriesViewerImplementation.getSubtitleBottomMargin();
		return margin;
	}

	public void setSubtitleBottomMargin(int type, double value) {
		double pixelUnit = APIHelpers.toMarginPixelUnits(type, value);
		__SeriesViewerImplementation.setSubtitleBottomMargin(pixelUnit);
	}

	/**
	 * Each notify method wraps the sender in a new CollectionWrapper before forwarding, so the
	 * implementation always receives a wrapper, never the raw collection.
	 */
	public void notifySetItem(Object sender, int index, Object oldItem,
			Object newItem) {
		__SeriesViewerImplementation.notifySetItem(new CollectionWrapper(sender)
				, index, oldItem, newItem);
	}

	public void notifyClearItems(Object sender) {
		__SeriesViewerImplementation
				.notifyClearItems(new CollectionWrapper(sender));
	}

	public void notifyInsertItem(Object sender, int index, Object newItem) {
		__SeriesViewerImplementation.notifyInsertItem(new CollectionWrapper(
				sender), index, newItem);
	}

	public void notifyRemoveItem(Object sender, int index, Object oldItem) {
		__SeriesViewerImplementation.notifyRemoveItem(new CollectionWrapper(
				sender), index, oldItem);
	}

	public Point getCrosshairPoint() {
		Point targetValue = __SeriesViewerImplementation.getCrosshairPoint();
		return targetValue;
	}

	public void setCrosshairPoint(Point value) {
		__SeriesViewerImplementation.setCrosshairPoint(value);
	}

	/**
	 * Rect getters convert the native rect into a new graphics Rect on each call. Changing the
	 * returned object does not move the chart; use the setter for that.
	 */
	public Rect getViewportRect() {
		Rect targetValue = APIConverters
				.convertRect(__SeriesViewerImplementation.getViewportRect());
		return targetValue;
	}

	public Rect getEffectiveViewport() {
		Rect targetValue = APIConverters
				.convertRect(__SeriesViewerImplementation.getEffectiveViewport());
		return targetValue;
	}

	public Rect getWindowRect() {
		Rect targetValue = APIConverters
				.convertRect(__SeriesViewerImplementation.getWindowRect());
		return targetValue;
	}

	/**
	 * The public rect is converted to the native type before it is stored.
	 */
	public void setWindowRect(Rect value) {
		__SeriesViewerImplementation.setWindowRect(APIConverters
				.convertRect(value));
	}

	public boolean getUseTiledZooming() {
		boolean targetValue = __SeriesViewerImplementation.getUseTiledZooming();
		return targetValue;
	}

	public void setUseTiledZooming(boolean value) {
		__SeriesViewerImplementation.setUseTiledZooming(value);
	}

	public int getZoomTileCacheSize() {
		int targetValue = __SeriesViewerImplementation.getZoomTileCacheSize();
		return targetValue;
	}

	public void setZoomTileCacheSize(int value) {
		__SeriesViewerImplementation.setZoomTileCacheSize(value);
	}

	public int getHighlightingTransitionDuration() {
		int targetValue = __SeriesViewerImplementation
				.getHighlightingTransitionDuration();
		return targetValue;
	}

	public void setHighlightingTransitionDuration(int value) {
		__SeriesViewerImplementation.setHighlightingTransitionDuration(value);
	}

	public boolean getIsPagePanningAllowed() {
		boolean targetValue = __SeriesViewerImplementation
				.getIsPagePanningAllowed();
		return targetValue;
	}

	public void setIsPagePanningAllowed(boolean value) {
		__SeriesViewerImplementation.setIsPagePanningAllowed(value);
	}

	public boolean getIsSurfaceInteractionDisabled() {
		boolean targetValue = __SeriesViewerImplementation
				.getIsSurfaceInteractionDisabled();
		return targetValue;
	}

	public void setIsSurfaceInteractionDisabled(boolean value) {
		__SeriesViewerImplementation.setIsSurfaceInteractionDisabled(value);
	}

	/**
	 * Read-only; there is no setter here.
	 */
	public boolean getDragCrosshairActivated() {
		boolean targetValue = __SeriesViewerImplementation
				.getDragCrosshairActivated();
		return targetValue;
	}

	public boolean getIsMap() {
		boolean targetValue = __SeriesViewerImplementation.getIsMap();
		return targetValue;
	}

	public WindowResponse getWindowResponse() {
		WindowResponse targetValue = __SeriesViewerImplementation
				.getWindowResponse();
		return targetValue;
	}

	public void setWindowResponse(WindowResponse value) {
		__SeriesViewerImplementation.setWindowResponse(value);
	}

	public double getWindowRectMinWidth() {
		double targetValue = __SeriesViewerImplementation
				.getWindowRectMinWidth();
		return targetValue;
	}

	public void setWindowRectMinWidth(double value) {
		__SeriesViewerImplementation.setWindowRectMinWidth(value);
	}

	public com.lorvotor.system.uicore.Visibility getOverviewPlusDetailPaneVisibility() {
		com.lorvotor.system.uicore.Visibility targetValue = __SeriesViewerImplementation
				.getOverviewPlusDetailPaneVisibility();
		return targetValue;
	}

	public void setOverviewPlusDetailPaneVisibility(
			com.lorvotor.system.uicore.Visibility value) {
		__SeriesViewerImplementation.setOverviewPlusDetailPaneVisibility(value);
	}

	public com.lorvotor.system.uicore.Visibility getCrosshairVisibility() {
		com.lorvotor.system.uicore.Visibility targetValue = __SeriesViewerImplementation
				.getCrosshairVisibility();
		return targetValue;
	}

	public void setCrosshairVisibility(
			com.lorvotor.system.uicore.Visibility value) {
		__SeriesViewerImplementation.setCrosshairVisibility(value);
	}

	public boolean getIsDragCrosshairEnabled() {
		boolean targetValue = __SeriesViewerImplementation
				.getIsDragCrosshairEnabled();
		return targetValue;
	}

	public void setIsDragCrosshairEnabled(boolean value) {
		__SeriesViewerImplementation.setIsDragCrosshairEnabled(value);
	}

	/**
	 * Brushes are converted in both directions at the boundary, as rects are.
	 */
	public com.lorvotor.graphics.Brush getPlotAreaBackground() {
		com.lorvotor.graphics.Brush targetValue = APIConverters
				.convertBrush(__SeriesViewerImplementation
						.getPlotAreaBackground());
		return targetValue;
	}

	public void setPlotAreaBackground(com.lorvotor.graphics.Brush value) {
		__SeriesViewerImplementation.setPlotAreaBackground(APIConverters
				.convertBrush(value));
	}

	public InteractionState getDefaultInteraction() {
		InteractionState targetValue = __SeriesViewerImplementation
				.getDefaultInteraction();
		return targetValue;
	}

	public void setDefaultInteraction(InteractionState value) {
		__SeriesViewerImplementation.setDefaultInteraction(value);
	}

	public ModifierKeys getDragModifier() {
		ModifierKeys targetValue = __SeriesViewerImplementation
				.getDragModifier();
		return targetValue;
	}

	public void setDragModifier(ModifierKeys value) {
		__SeriesViewerImplementation.setDragModifier(value);
	}

	public ModifierKeys getPanModifier() {
		ModifierKeys targetValue = __SeriesViewerImplementation
				.getPanModifier();
		return targetValue;
	}

	public void setPanModifier(ModifierKeys value) {
		__SeriesViewerImplementation.setPanModifier(value);
	}

	public com.lorvotor.graphics.Rect getPreviewRect() {
		com.lorvotor.graphics.Rect targetValue = APIConverters
				.convertRect(__SeriesViewerImplementation.getPreviewRect());
		return targetValue;
	}

	public void setPreviewRect(com.lorvotor.graphics.Rect value) {
		__SeriesViewerImplementation.setPreviewRect(APIConverters
				.convertRect(value));
	}

	public double getWindowPositionHorizontal() {
		double targetValue = __SeriesViewerImplementation
				.getWindowPositionHorizontal();
		return targetValue;
	}

	public void setWindowPositionHorizontal(double value) {
		__SeriesViewerImplementation.setWindowPositionHorizontal(value);
	}

	public double getWindowPositionVertical() {
		double targetValue = __SeriesViewerImplementation
				.getWindowPositionVertical();
		return targetValue;
	}

	public void setWindowPositionVertical(double value) {
		__SeriesViewerImplementation.setWindowPositionVertical(value);
	}

	/**
	 * Marker templates are converted with convertDataTemplate both when read and when written.
	 */
	public CustomRenderTemplate getCircleMarkerTemplate() {
		CustomRenderTemplate targetValue = APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getCircleMarkerTemplate());
		return targetValue;
	}

	public void setCircleMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation
				.setCircleMarkerTemplate(APIConverters
						.convertDataTemplate(value));
	}

	public CustomRenderTemplate getTriangleMarkerTemplate() {
		CustomRenderTemplate targetValue = APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getTriangleMarkerTemplate());
		return targetValue;
	}

	public void setTriangleMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setTriangleMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getPyramidMarkerTemplate() {
		CustomRenderTemplate targetValue = APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getPyramidMarkerTemplate());
		return targetValue;
	}

	public void setPyramidMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setPyramidMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getSquareMarkerTemplate() {
		CustomRenderTemplate targetValue = APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getSquareMarkerTemplate());
		return targetValue;
	}

	public void setSquareMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setSquareMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getDiamondMarkerTemplate() {
		CustomRenderTemplate targetValue = APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getDiamondMarkerTemplate());
		return targetValue;
	}

	public void setDiamondMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setDiamondMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getPentagonMarkerTemplate() {
		CustomRenderTemplate targetValue = APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getPentagonMarkerTemplate());
		return targetValue;
	}

	public void setPentagonMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setPentagonMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getHexagonMarkerTemplate() {
		CustomRenderTemplate targetValue = APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getHexagonMarkerTemplate());
		return targetValue;
	}

	public void setHexagonMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setHexagonMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getTetragramMarkerTemplate() {
		CustomRenderTemplate targetValue = APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getTetragramMarkerTemplate());
		return targetValue;
	}

	public void setTetragramMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setTetragramMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getPentagramMarkerTemplate() {
		CustomRenderTemplate targetValue = APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getPentagramMarkerTemplate());
		return targetValue;
	}

	public void setPentagramMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setPentagramMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public CustomRenderTemplate getHexagramMarkerTemplate() {
		CustomRenderTemplate targetValue = APIConverters
				.convertDataTemplate(__SeriesViewerImplementation
						.getHexagramMarkerTemplate());
		return targetValue;
	}

	public void setHexagramMarkerTemplate(
			CustomRenderTemplate value) {
		__SeriesViewerImplementation.setHexagramMarkerTemplate(APIConverters
				.convertDataTemplate(value));
	}

	public String getTitle() {
		String targetValue = __SeriesViewerImplementation.getTitle();
		return targetValue;
	}

	public void setTitle(String value) {
		__SeriesViewerImplementation.setTitle(value);
	}

	public HorizontalAlignment getTitleHorizontalAlignment() {
		HorizontalAlignment targetValue = __SeriesViewerImplementation
				.getTitleHorizontalAlignment();
		return targetValue;
	}

	public void setTitleHorizontalAlignment(HorizontalAlignment value) {
		__SeriesViewerImplementation.setTitleHorizontalAlignment(value);
	}

	public HorizontalAlignment getSubtitleHorizontalAlignment() {
		HorizontalAlignment targetValue = __SeriesViewerImplementation
				.getSubtitleHorizontalAlignment();
		return targetValue;
	}

	public void setSubtitleHorizontalAlignment(HorizontalAlignment value) {
		__SeriesViewerImplementation.setSubtitleHorizontalAlignment(value);
	}

	public com.lorvotor.graphics.Brush getTitleTextColor() {
		com.lorvotor.graphics.Brush targetValue = APIConverters
				.convertBrush(__SeriesViewerImplementation.getTitleTextColor());
		return targetValue;
	}

	public void setTitleTextColor(com.lorvotor.graphics.Brush value) {
		__SeriesViewerImplementation.setTitleTextColor(APIConverters
				.convertBrush(value));
	}

	public com.lorvotor.graphics.Brush getSubtitleTextColor() {
		com.lorvotor.graphics.Brush targetValue = APIConverters
				.convertBrush(__SeriesViewerImplementation
						.getSubtitleTextColor());
		return targetValue;
	}

	public void setSubtitleTextColor(com.lorvotor.graphics.Brush value) {
		__SeriesViewerImplementation.setSubtitleTextColor(APIConverters
				.convertBrush(value));
	}

	public String getSubtitle() {
		String targetValue = __SeriesViewerImplementation.getSubtitle();
		return targetValue;
	}

	public void setSubtitle(String value) {
		__SeriesViewerImplementation.setSubtitle(value);
	}
	
	/**
	 * The tooltip template is passed through unconverted, as a plain Object.
	 */
	public Object getTooltipTemplate() {
		return __SeriesViewerImplementation.getTooltipTemplate();
	}
	
	public void setTooltipTemplate(Object templateTooltip) {
		__SeriesViewerImplementation.setTooltipTemplate(templateTooltip);
	}
	
	public CanvasRenderScheduler getCanvasRenderScheduler() {
		CanvasRenderScheduler targetValue = __SeriesViewerImplementation
				.getCanvasRenderScheduler();
		return targetValue;
	}

	public void setCanvasRenderScheduler(CanvasRenderScheduler value) {
		__SeriesViewerImplementation.setCanvasRenderScheduler(value);
	}

	public double getPixelScalingRatio() {
		double targetValue = __SeriesViewerImplementation.getPixelScalingRatio();
		return targetValue;
	}

	public void setPixelScalingRatio(double value) {
		__SeriesViewerImplementation.setPixelScalingRatio(value);
	}

	/**
	 * Read-only companion of the pixel scaling ratio; only the requested ratio has a setter.
	 */
	public double getActualPixelScalingRatio() {
		double targetValue = __SeriesViewerImplementation.getActualPixelScalingRatio();
		return targetValue;
	}
	
	/**
	 * The actual window values are read-only. They are set through setWindowRect and the window
	 * position setters.
	 */
	public com.lorvotor.graphics.Rect getActualWindowRect() {
		com.lorvotor.graphics.Rect targetValue = APIConverters
				.convertRect(__SeriesViewerImplementation.getActualWindowRect());
		return targetValue;
	}

	public double getActualWindowPositionHorizontal() {
		double targetValue = __SeriesViewerImplementation
				.getActualWindowPositionHorizontal();
		return targetValue;
	}

	public double getActualWindowPositionVertical() {
		double targetValue = __SeriesViewerImplementation
				.getActualWindowPositionVertical();
		return targetValue;
	}

	public boolean getIsThumbnailRequired() {
		boolean targetValue = __SeriesViewerImplementation
				.getIsThumbnailRequired();
		return targetValue;
	}

	public void hideToolTip() {
		__SeriesViewerImplementation.hideToolTip();
	}

	public com.lorvotor.graphics.Brush getMarkerBrushByIndex(int index) {
		com.lorvotor.graphics.Brush targetValue = APIConverters
				.convertBrush(__SeriesViewerImplementation
						.getMarkerBrushByIndex(index));
		return targetValue;
	}

	public com.lorvotor.graphics.Brush getMarkerOutlineByIndex(int index) {
		com.lorvotor.graphics.Brush targetValue = APIConverters
				.convertBrush(__SeriesViewerImplementation
						.getMarkerOutlineByIndex(index));
		return targetValue;
	}

	public boolean isZoomingHorizontallyEnabled() {
		boolean targetValue = __SeriesViewerImplementation
				.isZoomingHorizontallyEnabled();
		return targetValue;
	}

	public boolean isZoomingVerticallyEnabled() {
		boolean targetValue = __SeriesViewerImplementation
				.isZoomingVerticallyEnabled();
		return targetValue;
	}

	public boolean isZoomingEnabled() {
		boolean targetValue = __SeriesViewerImplementation
				.isZoomingEnabled();
		return targetValue;
	}

	public boolean onKeyDown(Key key) {
		boolean targetValue = __SeriesViewerImplementation.onKeyDown(key);
		return targetValue;
	}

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
		double targetValue = __SeriesViewerImplementation
				.fetchActualWindowScaleHorizontal();
		return targetValue;
	}

	public double fetchActualWindowScaleVertical() {
		double targetValue = __SeriesViewerImplementation
				.fetchActualWindowScaleVertical();
		return targetValue;
	}

	/**
	 * Forwards any object as the container. The constructor has already provided the proxy, so
	 * calling this replaces that container on the implementation.
	 */
	public void provideContainer(Object container) {
		__SeriesViewerImplementation.provideContainer(container);
	}

	public void onContainerResized(double forcePixelsX, double forcePixelsY) {
		__SeriesViewerImplementation.onContainerResized(forcePixelsX,
				forcePixelsY);
	}

	public void notifyContainerResized() {
		__SeriesViewerImplementation.notifyContainerResized();
	}

	public Rect getContainerRect() {
		Rect targetValue = APIConverters
				.convertRect(__SeriesViewerImplementation.getContainerRect());
		return targetValue;
	}

	public void ensureCorrectSize() {
		__SeriesViewerImplementation.ensureCorrectSize();
	}

	public Size getContainerOffsets() {
		Size targetValue = __SeriesViewerImplementation.getContainerOffsets();
		return targetValue;
	}

	/**
	 * attachSeries and the removeSeries overload that takes a native series act on the
	 * implementation only. They bypass the wrapper list, so getSeriesCount and getSeriesAt do not
	 * reflect them.
	 */
	public void attachSeries(SeriesImplementation series) {
		__SeriesViewerImplementation.attachSeries(series);
	}

	/**
	 * This overload takes a native SeriesImplementation. The overload taking a public Series also
	 * updates the wrapper list.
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

	public void setSpecificDataSource(String propertyName, Object dataSource) {
		__SeriesViewerImplementation.setSpecificDataSource(propertyName,
				dataSource);
	}

	public void removeSpecificDataSource(String property, boolean isCustom) {
		__SeriesViewerImplementation.removeSpecificDataSource(property,
				isCustom);
	}

	public boolean shouldAddAutoMargins() {
		boolean targetValue = __SeriesViewerImplementation
				.shouldAddAutoMargins();
		return targetValue;
	}

	public void flush() {
		__SeriesViewerImplementation.flush();
	}

	public boolean useFixedAspectZoom() {
		boolean targetValue = __SeriesViewerImplementation
				.useFixedAspectZoom();
		return targetValue;
	}
	
}
