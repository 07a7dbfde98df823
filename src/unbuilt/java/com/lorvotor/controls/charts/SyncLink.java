/*
 * Coordinates a group of charts that share one sync channel. When one chart, the sender, changes
 * its window, preview rect or crosshair, the matching notify method walks every chart in the
 * collection and gives it an adjusted copy. Each chart's SyncSettings decides which axes follow.
 * synchroniseRect does the per-chart adjustment: it restores unsynchronised axes, clamps the size,
 * applies the sender's aspect rules and keeps the result inside the unit square. The link also
 * lets its charts share reference-counted fast items sources, keyed by the raw data source.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Delegate;
import com.lorvotor.FastItemsSource;
import com.lorvotor.IFastItemsSource;
import com.lorvotor.MathUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;
import com.lorvotor.system.diagnostics.Debug;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.Rect;

public class SyncLink  extends FrameworkElement implements INotifyPropertyChanged, IFastItemsSourceProvider
{
	/**
	 * Subscribes propertyUpdatedOverride to this link's own PropertyUpdated event, then creates
	 * the chart collection and hooks its change event so added charts can be given a window.
	 */
	public SyncLink()
	{
		{
			class PropertyUpdatedHandler implements PropertyUpdatedEventHandler
			{ 
				public void invoke(Object __sender, PropertyUpdatedEventArgs __args)
				{
					propertyUpdatedOverride(__sender, __args.getPropertyName(), __args.getOldValue(), __args.getNewValue());
				}
			};
			// Delegate.combine keeps any handler already attached instead of replacing it.
			this.setPropertyUpdated((PropertyUpdatedEventHandler) Delegate.combine(this.getPropertyUpdated(), new PropertyUpdatedHandler()));
		}

		this.setChartsInternal(new ChartCollection());
		{
			class ChartsChangedHandler implements NotifyCollectionChangedEventHandler
			{ 
				public void invoke(Object __sender, NotifyCollectionChangedEventArgs __args)
				{
					charts_CollectionChanged(__sender, __args);
				}
			};
			this.getChartsInternal().setCollectionChanged((NotifyCollectionChangedEventHandler) Delegate.combine(this.getChartsInternal().getCollectionChanged(), new ChartsChangedHandler()));
		}

		// The default spans the full unit range on both axes; newly added charts whose window is
		// empty take it.
		this.setDefaultWindowRect(new Rect(0, 0, 1, 1));
	}

	/**
	* Gets and sets the Sync Channel.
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
	 * Empty hook run for every PropertyUpdated raised on this link; subclasses may override it.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
	}
	@Override
	public IFastItemsSource releaseFastItemsSource(IEnumerable itemsSource)
	{
		// Each getFastItemsSource call adds one reference and each release removes one. The entry
		// is dropped once a release brings the count to zero, so calls must be paired. A null or
		// unknown source is ignored.
		FastItemsSourceReference itemsSourceReference = null;
		if (itemsSource != null)
		{
			ByRefParam<FastItemsSourceReference> valueHolder;
			if (fastItemsSources.tryGetValue(itemsSource, valueHolder = new ByRefParam(itemsSourceReference)))
			{
				itemsSourceReference = valueHolder.value;
				itemsSourceReference.references--;
				if (itemsSourceReference.references == 0)
				{
					fastItemsSources.removeKey(itemsSource);
				}
			}
		}
		return null;
	}
	/**
	 * Static, so one factory serves every SyncLink; getFastItemsSource installs the default one on
	 * first use if none was set.
	 */
	private static Func__2<IEnumerable,IFastItemsSource> _fastItemsSourceFactory;
	public static Func__2<IEnumerable,IFastItemsSource> setFastItemsSourceFactory(Func__2<IEnumerable,IFastItemsSource> value)
	{
		_fastItemsSourceFactory = value;
		return value;
	}
	public static Func__2<IEnumerable,IFastItemsSource> getFastItemsSourceFactory()
	{
		return _fastItemsSourceFactory;
	}
	private static IFastItemsSource createDefaultFastItemsSource(IEnumerable data)
	{
		FastItemsSource ret = new FastItemsSource();
		ret.setItemsSource(data);
		return ret;
	}
	@Override
	public IFastItemsSource getFastItemsSource(IEnumerable itemsSource)
	{
		if (getFastItemsSourceFactory() == null)
		{
			setFastItemsSourceFactory(new DefaultFastItemsSourceFactory());
		}
		IFastItemsSource fastItemsSource = null;
		if (itemsSource != null)
		{
			FastItemsSourceReference itemsSourceReference = null;
			ByRefParam<FastItemsSourceReference> valueHolder;
			// A data source seen for the first time gets a wrapper from the factory. Later calls
			// for the same source reuse that wrapper, so all charts on the link share one
			// IFastItemsSource per data source. A null source yields null and touches no counts.
			boolean found = fastItemsSources.tryGetValue(itemsSource, valueHolder = new ByRefParam(itemsSourceReference));
			itemsSourceReference = valueHolder.value;
			if (!found)
			{
				fastItemsSource = (IFastItemsSource)getFastItemsSourceFactory().invoke(itemsSource);
				itemsSourceReference = new FastItemsSourceReference(fastItemsSource);
				fastItemsSources.add(itemsSource, itemsSourceReference);
			}
			itemsSourceReference.references++;
			fastItemsSource = itemsSourceReference.fastItemsSource;
		}
		return fastItemsSource;
	}
	/**
	 * Looks up the shared wrapper without creating one or changing its reference count; returns
	 * null for a null or unknown source.
	 */
	public IFastItemsSource peekItemsSource(IEnumerable itemsSource)
	{
		IFastItemsSource fastItemsSource = null;
		if (itemsSource != null)
		{
			FastItemsSourceReference itemsSourceReference = null;
			ByRefParam<FastItemsSourceReference> valueHolder;
			boolean found = fastItemsSources.tryGetValue(itemsSource, valueHolder = new ByRefParam(itemsSourceReference));
			itemsSourceReference = valueHolder.value;
			if (!found)
			{
				return null;
			}
			fastItemsSource = itemsSourceReference.fastItemsSource;
		}
		return fastItemsSource;
	}
	/**
	 * Keyed by the caller's data source object; each value holds the shared wrapper and its
	 * reference count.
	 */
	private Dictionary__2<IEnumerable,FastItemsSourceReference> fastItemsSources = new Dictionary__2(new TypeInfo(IEnumerable.class), new TypeInfo(FastItemsSourceReference.class));
	/**
	* Gets and sets the DefaultWindowRect.
	*/
	private Rect _defaultWindowRect;
	private Rect setDefaultWindowRect(Rect value)
	{
		_defaultWindowRect = value;
		return value;
	}
	public Rect getDefaultWindowRect()
	{
		return _defaultWindowRect;
	}
	/**
	 * Returns the rect that chart should show when sender proposes rect. An empty rect comes back
	 * as is. Otherwise the size is clamped to between minWidth and 1 around the proposed centre,
	 * aspect rules of the sender are applied, and the result is slid back inside the unit square.
	 */
	private Rect synchroniseRect(SeriesViewerImplementation sender, SeriesViewerImplementation chart, Rect rect)
	{
		if (!rect.getIsEmpty())
		{
			// Works on a copy so the setX/setWidth calls below never alter the caller's rect,
			// which is passed to every chart in turn.
			rect = new Rect(rect._x, rect._y, rect._width, rect._height);
			// The minimum width bounds the height as well as the width.
			double minWidth = (sender != null ? sender : chart).getWindowRectMinWidth();
			// The initiating chart keeps its own extent on any axis it cannot zoom, while other
			// charts keep theirs on any axis they do not synchronize. With no sender (a chart just
			// added, whose own rect is empty) the rect is taken whole.
			if (chart == sender)
			{
				if (!chart.isZoomingHorizontallyEnabled())
				{
					rect.setX(chart.getWindowRect()._x);
					rect.setWidth(chart.getWindowRect()._width);
				}
				if (!chart.isZoomingVerticallyEnabled())
				{
					rect.setY(chart.getWindowRect()._y);
					rect.setHeight(chart.getWindowRect()._height);
				}
			}
			else if (sender != null)
			{
				com.lorvotor.controls.charts.SyncSettings settings = SyncManager.getSyncSettings(chart);
				if (settings == null || !settings.getSynchronizeHorizontally())
				{
					rect.setX(chart.getWindowRect()._x);
					rect.setWidth(chart.getWindowRect()._width);
				}
				if (settings == null || !settings.getSynchronizeVertically())
				{
					rect.setY(chart.getWindowRect()._y);
					rect.setHeight(chart.getWindowRect()._height);
				}
			}
			if (sender == null)
				sender = chart;
			// The centre is taken before clamping, so resizing keeps the view centred; a rect
			// spanning 0.2 to 0.6 across has cx 0.4.
			double cx = 0.5 * (rect._left + rect._right);
			double cy = 0.5 * (rect._top + rect._bottom);
			double width = MathUtil.clamp(rect._width, minWidth, 1.0);
			double height = MathUtil.clamp(rect._height, minWidth, 1.0);
			// With fixed aspect zoom the size is stretched so that, projected onto the sender's
			// viewport, it has the viewport's shape. Example: viewport 800 by 400 (aspect 2),
			// width 0.4 and height 0.2 project to 320 by 80 (aspect 4). Since 80 times 2 is not
			// above 320, height grows to 160/400 = 0.4.
			if (sender.useFixedAspectZoom() && !sender.getViewportRect().getIsEmpty())
			{
				Rect viewport = sender.getViewportRect();
				double matchAspect = viewport._width / viewport._height;
				double projectedWidth = width * viewport._width;
				double projectedHeight = height * viewport._height;
				double projectedAspect = projectedWidth / projectedHeight;
				if (projectedAspect != matchAspect)
				{
					if (projectedHeight * matchAspect > projectedWidth)
					{
						projectedWidth = projectedHeight * matchAspect;
						width = projectedWidth / viewport._width;
					}
					else
					{
						projectedHeight = projectedWidth / matchAspect;
						height = projectedHeight / viewport._height;
					}
				}
			}
			else if (sender.effectiveIsSquare())
			{
				// For a square chart, a side counts as changing only if it differs from the
				// sender's actual window by more than minWidth. matchRatio then adjusts width and
				// height through the by-ref holders, and the results are clamped again.
				boolean widthChanging = false;
				boolean heightChanging = false;
				if (Math.abs(width - sender.getActualWindowRect()._width) > minWidth)
				{
					widthChanging = true;
				}
				if (Math.abs(height - sender.getActualWindowRect()._height) > minWidth)
				{
					heightChanging = true;
				}
				{
					ByRefParam<Double> widthRef = new ByRefParam(width);
					ByRefParam<Double> heightRef = new ByRefParam(height);
					sender.matchRatio(widthRef, heightRef, widthChanging, heightChanging);
					width = widthRef.value;
					height = heightRef.value;
				}
				width = MathUtil.clamp(width, minWidth, 1.0);
				height = MathUtil.clamp(height, minWidth, 1.0);
			}
			double left = cx - 0.5 * width;
			double top = cy - 0.5 * height;
			double right = cx + 0.5 * width;
			double bottom = cy + 0.5 * height;
			// A view pushed past an edge is slid back, not shrunk. With cx 0.9 and width 0.4,
			// right would be 1.1, so right becomes 1 and left 0.6. Width and height end at most 1,
			// so one shift per axis is enough.
			if (left < 0)
			{
				left = 0;
				right = left + width;
			}
			if (right > 1)
			{
				right = 1;
				left = right - width;
			}
			if (top < 0)
			{
				top = 0;
				bottom = top + height;
			}
			if (bottom > 1)
			{
				bottom = 1;
				top = bottom - height;
			}
			rect = new Rect(left, top, right - left, bottom - top);
		}
		return rect;
	}
	public IList__1<SeriesViewerImplementation> getCharts()
	{
		return this.getChartsInternal();
	}
	/**
	* Internal ChartCollection.
	*/
	private ChartCollection _chartsInternal;
	public ChartCollection setChartsInternal(ChartCollection value)
	{
		_chartsInternal = value;
		return value;
	}
	public ChartCollection getChartsInternal()
	{
		return _chartsInternal;
	}
	/**
	 * Only additions are handled. A chart that already has a window keeps it, so joining a link
	 * does not reset an existing view.
	 */
	private void charts_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		if (e.getNewItems() != null)
		{
			{
				IEnumerator en = e.getNewItems().getEnumeratorObject();
				while (en.moveNext())
				{
					SeriesViewerImplementation chart = (SeriesViewerImplementation)en.getCurrentObject();
					if (chart.getWindowRect().getIsEmpty())
					{
						// With a null sender, synchroniseRect reads the chart's own minimum width.
						chart.setWindowRect(synchroniseRect(null, chart, getDefaultWindowRect()));
					}
				}
			}
		}
	}
	/**
	 * The sender gets the point unchanged. Every other chart gets a copy with NaN on each axis its
	 * settings do not synchronise, or on both axes if it has no settings.
	 */
	public void crosshairNotify(SeriesViewerImplementation sender, Point crossHairPoint)
	{
		{
			IEnumerator__1<SeriesViewerImplementation> en = getCharts().getEnumerator();
			while (en.moveNext())
			{
				SeriesViewerImplementation chart = en.getCurrent();
				if (chart == sender)
				{
					chart.setCrosshairPoint(crossHairPoint);
					continue;
				}
				Point pt = new Point(crossHairPoint.getX(), crossHairPoint.getY());
				com.lorvotor.controls.charts.SyncSettings settings = SyncManager.getSyncSettings(chart);
				if (settings == null || !settings.getSynchronizeHorizontally())
				{
					pt.setX(Double.NaN);
				}
				if (settings == null || !settings.getSynchronizeVertically())
				{
					pt.setY(Double.NaN);
				}
				chart.setCrosshairPoint(pt);
			}
		}
	}
	/**
	 * Every chart, the sender included, is given previewRect as adjusted for it by
	 * synchroniseRect; an empty rect is handed on unchanged.
	 */
	public void previewNotify(SeriesViewerImplementation sender, Rect previewRect)
	{
		{
			IEnumerator__1<SeriesViewerImplementation> en = getCharts().getEnumerator();
			while (en.moveNext())
			{
				SeriesViewerImplementation chart = en.getCurrent();
				chart.setPreviewRect(synchroniseRect(sender, chart, previewRect));
			}
		}
	}
	public void windowNotify(SeriesViewerImplementation sender, Rect windowRect)
	{
		// A rect that is empty or has any NaN component trips the debug assertion and is then
		// ignored.
		boolean invalid = windowRect.getIsEmpty() || Double.isNaN(windowRect._x) || Double.isNaN(windowRect._y) || Double.isNaN(windowRect._width) || Double.isNaN(windowRect._height);
		Debug.doAssert(!invalid, "SyncLink attempted to apply an invalid WindowRect");
		// A sender whose DontNotify flag is set is being updated by this link, so its change is
		// not broadcast again.
		if (invalid ||sender.getDontNotify())
		{
			return;
		}
		{
			IEnumerator__1<SeriesViewerImplementation> en = getCharts().getEnumerator();
			while (en.moveNext())
			{
				SeriesViewerImplementation chart = en.getCurrent();
				// The flag is raised around each setWindowRect so that, if the change leads back
				// into windowNotify with this chart as sender, the check above stops it. The
				// sender itself is also reset to its synchronised rect.
				chart.setDontNotify(true);
				chart.setWindowRect(synchroniseRect(sender, chart, windowRect));
				chart.setDontNotify(false);
			}
		}
	}
	public PropertyChangedEventHandler propertyChanged = null;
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
	 * Raises PropertyChanged with only the name, then PropertyUpdated with the old and new values,
	 * each only when a handler is attached.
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
	 * Default factory: wraps the data in a new FastItemsSource.
	 */
	private class DefaultFastItemsSourceFactory implements Func__2<IEnumerable,IFastItemsSource>
	{
		public IFastItemsSource invoke(IEnumerable data)
		{
			return createDefaultFastItemsSource(data);
		}
	}
}
