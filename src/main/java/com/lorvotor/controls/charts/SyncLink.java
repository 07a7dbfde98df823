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

/**
 * Connects the charts on one channel. It shares window rects, preview rects and crosshair points
 * among them. It also reference-counts fast items sources, so charts bound to the same enumerable
 * share one instance.
 */
public class SyncLink
	extends FrameworkElement
	implements INotifyPropertyChanged, IFastItemsSourceProvider
{
	/**
	 * The method used to create an IFastItemsSource from an IEnumerable
	 */
	private static Func__2<IEnumerable, IFastItemsSource> _fastItemsSourceFactory;
	
	/**
	 * Gets or sets the method used to create an IFastItemsSource from an IEnumerable
	 */
	public static Func__2<IEnumerable, IFastItemsSource> setFastItemsSourceFactory(Func__2<IEnumerable, IFastItemsSource> value)
	{
		// The factory is static, so every SyncLink uses the one that was set last.
		_fastItemsSourceFactory = value;
		return value;
	}
	
	public static Func__2<IEnumerable, IFastItemsSource> getFastItemsSourceFactory()
	{
		return _fastItemsSourceFactory;
	}
	
	/**
	 * The default method used to create an IFastItemsSource from an IEnumerable
	 */
	private static IFastItemsSource createDefaultFastItemsSource(IEnumerable dataSource) 
	{
		// The default factory wraps the enumerable in a FastItemsSource.
		FastItemsSource fastItemsSource = new FastItemsSource();
		fastItemsSource.setItemsSource(dataSource);
		return fastItemsSource;
	}
	
	/**
	 * The channel name for the SyncLink
	 */
	private String _syncChannel;

    /**
     * Keyed by the caller's enumerable. Each entry counts the getFastItemsSource calls not yet
     * matched by a releaseFastItemsSource call.
     */
    private Dictionary__2<IEnumerable, FastItemsSourceReference> fastItemsSources = new Dictionary__2<IEnumerable, FastItemsSourceReference>(new TypeInfo(IEnumerable.class), new TypeInfo(FastItemsSourceReference.class));
	
	/**
	 * The default WindowRect to use before the first chart is added to the SyncLink
	 */
	private Rect _defaultWindowRect;
	private Rect setDefaultWindowRect(Rect value)
	{
		_defaultWindowRect = value;
		return value;
	}
	
	/**
	 * Synchronizes a given Rect with another chart's settings.
	 * @param sender The sender of the event.
	 * @param chart The chart to synchronize with.
	 * @param newRect The new Rect to synchronize.
	 */
	private Rect synchroniseRect(SeriesViewerImplementation sender, SeriesViewerImplementation chart, Rect newRect)
	{
		// The rect is in unit space: 0 to 1 on each axis. An empty rect is returned unchanged.
		if (!newRect.getIsEmpty())
		{
			newRect = new Rect(newRect._x, newRect._y, newRect._width, newRect._height);
			double windowRectMinWidth = (sender != null ? sender : chart).getWindowRectMinWidth();
			Rect old;
			// On the sender, an axis with zooming turned off keeps its current extent. On any
			// other chart, an axis that is not synchronized keeps its current extent. A chart with
			// no SyncSettings counts as synchronizing neither axis. With no sender (a chart just
			// added, whose own rect is empty) the rect is taken whole.
			if (chart == sender)
			{
				old = chart.getWindowRect();
				if (!chart.isZoomingHorizontallyEnabled())
				{
					newRect.setX(old._x);
					newRect.setWidth(old._width);
				}
				if (!chart.isZoomingVerticallyEnabled())
				{
					newRect.setY(old._y);
					newRect.setHeight(old._height);
				}
			}
			else if (sender != null)
			{
				SyncSettings syncSettings = SyncManager.getSyncSettings(chart);
				old = chart.getWindowRect();
				if (syncSettings == null || !syncSettings.getSynchronizeHorizontally())
				{
					newRect.setX(old._x);
					newRect.setWidth(old._width);
				}
				if (syncSettings == null || !syncSettings.getSynchronizeVertically())
				{
					newRect.setY(old._y);
					newRect.setHeight(old._height);
				}
			}

			if (sender == null)
				sender = chart;
			// grab the center to maintain later
			double centerX = (newRect._left + newRect._right) * 0.5;
			// The center is saved so that later size changes grow or shrink the rect around it.
			// For example, x 0.2 and width 0.4 give centerX 0.4.
			double centerY = (newRect._top + newRect._bottom) * 0.5;
			// ensure width and height are within 0-1 and greater than the min size
			double width = MathUtil.clamp(newRect._width, windowRectMinWidth, 1);
			// windowRectMinWidth is also the lower bound for height.
			double height = MathUtil.clamp(newRect._height, windowRectMinWidth, 1);
			// if we have fixed aspect zoom
			if (sender.useFixedAspectZoom() && !sender.getViewportRect().getIsEmpty())
			{
				Rect viewportRect = sender.getViewportRect();
				// For example, an 800x400 viewport gives a ratio of 2. Width 0.5 and height 0.6
				// give 400x240. heightToWidth is then 480, which is more than 400, so width
				// becomes 480/800 = 0.6.
				double logicalRatio = viewportRect._width / viewportRect._height;
				double actualWidth = width * viewportRect._width;
				double actualHeight = height * viewportRect._height;
				// check if the ratio no longer matches the default logical ratio
				if (actualWidth / actualHeight != logicalRatio)
				{
					double heightToWidth = actualHeight * logicalRatio;
					// take the larger dimension to scale
					if (heightToWidth > actualWidth)
						width = heightToWidth / viewportRect._width;
					else
						height = actualWidth / logicalRatio / viewportRect._height;
				}
			}
			// if squareWindowAspect is enabled
			else if (sender.effectiveIsSquare())
			{
				// determine if width or height changed from previous
				boolean widthChanged = false;
				boolean heightChanged = false;
				// A change counts only if it is larger than the minimum size, so small drifts are
				// not treated as an edit of that side.
				if (Math.abs(width - sender.getActualWindowRect()._width) > windowRectMinWidth)
					widthChanged = true;
				if (Math.abs(height - sender.getActualWindowRect()._height) > windowRectMinWidth)
					heightChanged = true;

				// delegate to sender
				ByRefParam<Double> _byref_width = new ByRefParam<Double>(width);
				ByRefParam<Double> _byref_height = new ByRefParam<Double>(height);
				// matchRatio receives both sizes by reference and may change either one.
				sender.matchRatio(_byref_width, _byref_height, widthChanged, heightChanged);
				width = _byref_width.value.doubleValue();
				height = _byref_height.value.doubleValue();

				// ensure the width and height are still within the 0-1 range after the aspect ratio change
				width = MathUtil.clamp(width, windowRectMinWidth, 1);
				height = MathUtil.clamp(height, windowRectMinWidth, 1);
			}

			// compute the edges around the maintained center
			double left = centerX - width * 0.5;
			double top = centerY - height * 0.5;
			double right = centerX + width * 0.5;
			double bottom = centerY + height * 0.5;
			// clamp the window rect if necessary
			if (left < 0)
			{
				// Shifting the rect keeps its width. For example, center 0.1 and width 0.4 give
				// left -0.1, which becomes 0 to 0.4. Width was clamped to at most 1, so the
				// opposite clamp then still falls inside the range.
				left = 0;
				right = width + left;
			}
			if (right > 1)
			{
				right = 1;
				left = 1 - width;
			}
			if (top < 0)
			{
				top = 0;
				bottom = height + top;
			}
			if (bottom > 1)
			{
				bottom = 1;
				top = 1 - height;
			}
			// create a new rect and return it
			newRect = new Rect(left, top, right - left, bottom - top);
		}
		return newRect;
	}
	
	/**
	 * The internal list of all charts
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
	 * Property updates are routed to propertyUpdatedOverride. Charts added to the collection get a
	 * window rect if they lack one.
	 */
	public SyncLink()
	{
		// Set up handlers
		this.setPropertyUpdated(Delegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler() {

			public void invoke(Object sender, PropertyUpdatedEventArgs __params)
			{
				SyncLink.this.propertyUpdatedOverride(sender, __params.getPropertyName(), __params.getOldValue(), __params.getNewValue());
			}
		}));
		this.setChartsInternal(new ChartCollection());
		getChartsInternal().setCollectionChanged(Delegate.combine(getChartsInternal().getCollectionChanged(), new NotifyCollectionChangedEventHandler() {
            public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				charts_CollectionChanged(sender, e);
			}
		}));

		// The full unit rect shows all the data until a chart supplies its own rect.
		setDefaultWindowRect(new Rect(0, 0, 1, 1));
	}
	private void charts_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		// Removals and resets have no new items, so they are ignored.
		if (e.getNewItems() == null)
			return;

		IEnumerator enumerator = e.getNewItems().getEnumeratorObject();
		while (enumerator.moveNext())
		{
			SeriesViewerImplementation chart;
			// Only charts whose window rect is empty get the default rect. An existing rect is
			// kept.
			if ((chart = (SeriesViewerImplementation)enumerator.getCurrentObject()).getWindowRect().getIsEmpty())
				chart.setWindowRect(synchroniseRect(null, chart, getDefaultWindowRect()));
		}
	}
	/**
	 * Gets or sets the channel name for the SyncLink
	 */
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
	 * Provides the ability to override the property updated behavior
	 * @param sender The sender of the property update event.
	 * @param propertyName The name of the property that was updated.
	 * @param oldValue The old value of the property that was updated.
	 * @param newValue The new value of the property that was updated.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
	}
	
	/**
     * Releases a fast items source which was obtained from getFastItemsSource.
     * @param itemsSource The items source the fast items source was created from.
     * @return Always null.
     */
	public IFastItemsSource releaseFastItemsSource(IEnumerable itemsSource) 
	{
		// A null source, or one that was never obtained, is ignored. The entry is dropped when its
		// count reaches zero, so a later get builds a fresh instance.
		if (itemsSource != null) 
		{
			FastItemsSourceReference ref = null;
			ByRefParam<FastItemsSourceReference> _byref_ref = new ByRefParam<FastItemsSourceReference>(ref);
			boolean found = fastItemsSources.tryGetValue(itemsSource, _byref_ref);
			ref = _byref_ref.value;
			if (found == true) 
			{
				ref.references--;
				if (ref.references == 0) 
				{
					fastItemsSources.removeKey(itemsSource);
				}
			}
		}
		return null;
	}
	
	/**
     * Gets the fast items source corresponding to the given items source.
     * The caller must call releaseFastItemsSource when done with the fast items source.
     * @param itemsSource The items source to get the fast items source.
     * @return The fast items source.
     */
	public IFastItemsSource getFastItemsSource(IEnumerable itemsSource) 
	{
		// The default factory is installed on first use and stays in place for all links.
		if (getFastItemsSourceFactory() == null) 
		{
			// set as the default implementation for FastItemsSource
			setFastItemsSourceFactory(new Func__2<IEnumerable, IFastItemsSource>() {
                @Override
                public IFastItemsSource invoke(IEnumerable arg) {
                    return createDefaultFastItemsSource(arg);
			}

            });
		}
		IFastItemsSource result = null;
		if (itemsSource != null) 
		{
			FastItemsSourceReference ref = null;
			ByRefParam<FastItemsSourceReference> _byref_ref = new ByRefParam<FastItemsSourceReference>(ref);
			boolean found = fastItemsSources.tryGetValue(itemsSource, _byref_ref);
			ref = _byref_ref.value;
			// Only the first request for an enumerable calls the factory. Later requests return
			// the same instance and raise the count.
			if (found == false) 
			{
				// use the factory to create a new fast items source from the items source
				IFastItemsSource fis = getFastItemsSourceFactory().invoke(itemsSource);
				ref = new FastItemsSourceReference(fis);
				fastItemsSources.add(itemsSource, ref);
			}
			ref.references++;
			result = ref.fastItemsSource;
		}
		return result;
	}
	
	/**
     * Peeks the fast items source corresponding to the given items source if it exists.
     * @param itemsSource The items source to peek the fast items source.
     * @return The fast items source.
     */
	public IFastItemsSource peekItemsSource(IEnumerable itemsSource) 
	{
		// Peeking does not change the reference count. It returns null when nothing is held for
		// the source.
		if (itemsSource != null) 
		{
			FastItemsSourceReference ref = null;
			ByRefParam<FastItemsSourceReference> _byref_ref = new ByRefParam<FastItemsSourceReference>(ref);
			boolean found = fastItemsSources.tryGetValue(itemsSource, _byref_ref);
			ref = _byref_ref.value;
			if (found == false) 
			{
				return null;
			}
			return ref.fastItemsSource;
		}
		return null;
	}
	
	public Rect getDefaultWindowRect()
	{
		return _defaultWindowRect;
	}
	
	/**
	 * Gets the charts to synchronize.
	 */
	public IList__1<SeriesViewerImplementation> getCharts()
	{
		return getChartsInternal();
	}
	
	/**
	 * Notifies the synchronizer that a chart has changed the crosshair.
	 * @param sender The sender of the event.
	 * @param value The value being shared.
	 */
	public void crosshairNotify(SeriesViewerImplementation sender, Point value)
	{
		SyncSettings syncSettings;
		SeriesViewerImplementation copy;
		IEnumerator__1 enumerator = getCharts().getEnumerator();
		while (enumerator.moveNext())
		{
			copy = (SeriesViewerImplementation)enumerator.getCurrent();
			Point point = new Point(value.getX(), value.getY());
			// The sender gets the point unchanged. NaN marks an axis that the receiving chart does
			// not synchronize.
			if (copy != sender)
			{
				syncSettings = SyncManager.getSyncSettings(copy);
				if (syncSettings == null || !syncSettings.getSynchronizeHorizontally())
					point.setX(Double.NaN);
				if (syncSettings == null || !syncSettings.getSynchronizeVertically())
					point.setY(Double.NaN);
			}
			copy.setCrosshairPoint(point);
		}
	}

	/**
	 * Notifies the synchronizer that a chart has set a preview window rect.
	 * @param sender The sender of the event.
	 * @param value The value being shared. 
	 */
	public void previewNotify(SeriesViewerImplementation sender, Rect value)
	{
		SeriesViewerImplementation copy;
		IEnumerator__1 enumerator = getCharts().getEnumerator();
		while (enumerator.moveNext())
		{
			// cascade the window change
			copy = (SeriesViewerImplementation)enumerator.getCurrent();
			// Every chart gets a preview, including the sender. Each chart's own settings decide
			// which axes follow.
			copy.setPreviewRect(synchroniseRect(sender, copy, value));
		}
	}
	
	/**
	 * Notifies the synchronizer that a chart has changed its window rect.
	 * @param sender The sender of the event.
	 * @param value The value being shared.
	 */
	public void windowNotify(SeriesViewerImplementation sender, Rect value)
	{
		// An empty rect, or any NaN coordinate, is rejected before any chart is touched.
		boolean invalidRect = value.getIsEmpty() ||
			Double.isNaN(value._x) ||
			Double.isNaN(value._y) ||
			Double.isNaN(value._width) ||
			Double.isNaN(value._height);
		Debug.doAssert(!invalidRect, "SyncLink attempted to apply an invalid WindowRect");
		if (invalidRect)
			return;

		// During the cascade below, each chart has its flag set. So a chart that calls back into
		// windowNotify when its rect is set stops here, and no loop of notifications starts.
		if (sender.getDontNotify())
			return;

		// Apply the window rect for all charts
		SeriesViewerImplementation copy;
		IEnumerator__1 enumerator = getCharts().getEnumerator();
		while (enumerator.moveNext())
		{
			// cascade the window change
			copy = (SeriesViewerImplementation)enumerator.getCurrent();
			// prevent a re-cycle of notifications
			copy.setDontNotify(true);
			// The flag is set before the rect is assigned and cleared right after. An exception
			// thrown by setWindowRect would leave the flag set.
			copy.setWindowRect(synchroniseRect(sender, copy, value));
			copy.setDontNotify(false);
		}
	}
	public PropertyChangedEventHandler propertyChanged = null;
	public PropertyUpdatedEventHandler propertyUpdated = null;


	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		propertyChanged = value;
	}
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}

	public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		propertyUpdated = value;
	}
	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}

	/**
	 * propertyChanged receives only the name. propertyUpdated also receives the old and new
	 * values.
	 */
	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		if (getPropertyChanged() != null)
			getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		if (getPropertyUpdated() != null)
			getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
	}
}
