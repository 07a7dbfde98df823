/*
 * Keeps the charts of one sync channel in step. When a chart reports a new window, preview or
 * crosshair, the link passes it to each chart in its collection and adjusts rects through
 * synchroniseRect, so each chart keeps the axes it doesn't share. The same instance holds a
 * reference-counted map from item sources to fast item sources, so charts bound to the same data
 * share one wrapper: getFastItemsSource adds a reference, releaseFastItemsSource drops one and
 * peekItemsSource only looks. Charts added with an empty window start from the default window
 * rect, which the constructor sets to the unit square.
 */
package com.lorvotor.controls;

/** Links a set of charts so that window, preview and crosshair changes are synchronized across them.*/
class SyncLink extends FrameworkElement implements INotifyPropertyChanged, IFastItemsSourceProvider
{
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

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
	}
	/**
	 * Shared by every SyncLink; when it is null on a get, it is filled with a factory that builds
	 * a plain FastItemsSource.
	 */
	private static Func__2<IEnumerable,  IFastItemsSource> _fastItemsSourceFactory;
	@Override
	public  IFastItemsSource releaseFastItemsSource(IEnumerable itemsSource)
	{
		class ReleaseFastItemsSourceClosure
		{
			public FastItemsSourceReference itemsSourceReference;
			public IEnumerable itemsSource;
		}

		ReleaseFastItemsSourceClosure closure = new ReleaseFastItemsSourceClosure();

		closure.itemsSource = itemsSource;
		// A null source is ignored, and so is a source that has no entry.
		if (closure.itemsSource != null)
		{
			closure.itemsSourceReference = null;
			ByRefParam<FastItemsSourceReference> valueRef; 
			// tryGetValue writes the found entry into valueRef, which is then copied back to the
			// closure.
			boolean found = fastItemsSources.tryGetValue(closure.itemsSource, valueRef = new ByRefParam<FastItemsSourceReference>(closure.itemsSourceReference));
			closure.itemsSourceReference = (FastItemsSourceReference) valueRef.value;
			if (found)
			{
				// The entry is dropped once the count reaches zero, so the next get builds a new
				// wrapper through the factory.
				closure.itemsSourceReference.references--;
				if (closure.itemsSourceReference.references == 0)
				{
					fastItemsSources.removeKey(closure.itemsSource);
				}
			}
		}

		return null;
	}

	public static Func__2<IEnumerable,  IFastItemsSource> setFastItemsSourceFactory(Func__2<IEnumerable,  IFastItemsSource> value)
	{
		_fastItemsSourceFactory = value;
		return value;
	}

	public static Func__2<IEnumerable,  IFastItemsSource> getFastItemsSourceFactory()
	{
		return _fastItemsSourceFactory;
	}

	static class CreateDefaultFastItemsSourceClosure
	{
		public IEnumerable data;
	}

	private static  IFastItemsSource createDefaultFastItemsSource(IEnumerable data)
	{
		CreateDefaultFastItemsSourceClosure closure =  new CreateDefaultFastItemsSourceClosure();

		closure.data = data;

		FastItemsSource ret = new FastItemsSource ();
		ret.setItemsSource(closure.data);
		return ret;
	}

	@Override
	public  IFastItemsSource getFastItemsSource(IEnumerable itemsSource)
	{
		class GetFastItemsSourceClosure
		{
			public FastItemsSourceReference itemsSourceReference;
			public IEnumerable itemsSource;
		}

		GetFastItemsSourceClosure closure = new GetFastItemsSourceClosure();

		closure.itemsSource = itemsSource;

		if (SyncLink.getFastItemsSourceFactory() == null)
		{
			SyncLink.setFastItemsSourceFactory(new  Func__2<IEnumerable,  IFastItemsSource> (null, "Lorvotor.Controls.Charts.SyncLink.CreateDefaultFastItemsSource")
			{
				@Override
				public  IFastItemsSource invoke(IEnumerable arg1)
				{
					return SyncLink.createDefaultFastItemsSource(arg1);
				}
			});
		}

		IFastItemsSource fastItemsSource = null;
		if (closure.itemsSource != null)
		{
			closure.itemsSourceReference = null;
			ByRefParam<FastItemsSourceReference> valueRef; 
			boolean found = fastItemsSources.tryGetValue(closure.itemsSource, valueRef = new ByRefParam<FastItemsSourceReference>(closure.itemsSourceReference));
			closure.itemsSourceReference = (FastItemsSourceReference) valueRef.value;
			if (!found)
			{
				// On the first request for a source, the factory builds the wrapper and a new
				// reference entry is stored for it before the count below is raised.
				fastItemsSource = (IFastItemsSource) SyncLink.getFastItemsSourceFactory().invoke(closure.itemsSource);
				closure.itemsSourceReference = new FastItemsSourceReference(fastItemsSource);
				fastItemsSources.add(closure.itemsSource, closure.itemsSourceReference);
			}
			// Each get adds one reference, so every get needs a matching release before the entry
			// is removed.
			closure.itemsSourceReference.references++;
			fastItemsSource = closure.itemsSourceReference.fastItemsSource;
		}

		return fastItemsSource;
	}
	class PeekItemsSourceClosure
		{
			public FastItemsSourceReference itemsSourceReference;
			public IEnumerable itemsSource;
	}
	/**
	 * Returns the stored wrapper for a source without changing its count, or null when the source
	 * is null or unknown.
	 */
	public IFastItemsSource peekItemsSource(IEnumerable itemsSource)
	{	
		PeekItemsSourceClosure closure =  new PeekItemsSourceClosure();

		closure.itemsSource = itemsSource;
		IFastItemsSource fastItemsSource = null;
		if (closure.itemsSource != null)
		{
			closure.itemsSourceReference = null;
			ByRefParam<FastItemsSourceReference> valueRef; 
			boolean found = fastItemsSources.tryGetValue(closure.itemsSource, valueRef = new ByRefParam<FastItemsSourceReference>(closure.itemsSourceReference));
			closure.itemsSourceReference = (FastItemsSourceReference) valueRef.value;
			if (!found)
			{
				return null;
			}
			fastItemsSource = closure.itemsSourceReference.fastItemsSource;
		}

		return fastItemsSource;
	}
	private Dictionary__2<IEnumerable, FastItemsSourceReference> fastItemsSources =  new Dictionary__2<IEnumerable, FastItemsSourceReference>(
		new TypeInfo(IEnumerable.class), new TypeInfo(FastItemsSourceReference.class));
	/**
	 * Starting window for charts added with an empty rect; the constructor sets it to the unit
	 * square at the origin.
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

	class SynchroniseRectClosure
	{
		public double width;
		public double height;
		public boolean widthChanging;
		public boolean heightChanging;
		public SeriesViewerImplementation sender;
	}

	//Adapts a rect for the given chart, honouring its zoom and sync settings, the minimum size, the aspect ratio and the unit bounds.
	private Rect synchroniseRect(SeriesViewerImplementation sender, SeriesViewerImplementation chart, Rect rect)
	{
		SynchroniseRectClosure closure = new SynchroniseRectClosure();

		closure.sender = sender;

		// An empty rect is returned as given.
		if (!rect.getIsEmpty())
		{
			// The setters below act on this copy, so the rect passed in, such as the default
			// window rect, isn't altered.
			rect = new Rect(rect._left, rect._top, rect._width, rect._height);
			// The minimum size comes from the sender when there is one, and is read before a
			// missing sender is replaced by the chart.
			double minWidth = (closure.sender != null ? closure.sender : chart).getWindowRectMinWidth();

			// The originating chart keeps its own window values on any axis where zooming is
			// disabled. Other charts keep theirs on any axis they don't synchronize, or on both
			// axes when they have no settings. With no sender (a chart just added, whose own rect
			// is empty) the rect is taken whole.
			if (chart == closure.sender)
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
			else if (closure.sender != null)
			{

				SyncSettings settings = SyncManager.getSyncSettings(chart);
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
			// From here on, the sender's aspect and square settings decide the size; with no
			// sender, the chart itself is used.
			if (closure.sender == null)
				closure.sender = chart;
			// The centre is kept while the size changes, so zooming grows or shrinks the window
			// around it.
			double cx = 0.5 * (rect._left + rect._right);
			double cy = 0.5 * (rect._top + rect._bottom);
			// Width and height are both held between the minimum width and 1, so a width of 0.001
			// with a minimum of 0.01 becomes 0.01.
			closure.width = MathUtil.clamp(rect._width, minWidth, 1.0);
			closure.height = MathUtil.clamp(rect._height, minWidth, 1.0);
			if (closure.sender.useFixedAspectZoom() && !closure.sender.getViewportRect().getIsEmpty())
			{
				Rect viewport = closure.sender.getViewportRect();
				double matchAspect = viewport._width / viewport._height;
				double projectedWidth = closure.width * viewport._width;
				double projectedHeight = closure.height * viewport._height;
				double projectedAspect = projectedWidth / projectedHeight;
				// The short side grows to match the viewport's aspect. With an 800 by 400 viewport
				// the target is 2; a 0.25 by 0.5 rect projects to 200 by 200, so the width becomes
				// 400 / 800 = 0.5.
				if (projectedAspect != matchAspect)
				{
					if (projectedHeight * matchAspect > projectedWidth)
					{
						projectedWidth = projectedHeight * matchAspect;
						closure.width = projectedWidth / viewport._width;
					}
					else
					{
						projectedHeight = projectedWidth / matchAspect;
						closure.height = projectedHeight / viewport._height;
					}
				}

			}
			else if (closure.sender.effectiveIsSquare())
			{
				closure.widthChanging = false;
				closure.heightChanging = false;
				// A side is marked as changing only when it differs from the sender's actual
				// window by more than the minimum width, and matchRatio gets these flags along
				// with the sizes by reference.
				if (Math.abs(closure.width - closure.sender.getActualWindowRect()._width) > minWidth)
					closure.widthChanging = true;
				if (Math.abs(closure.height - closure.sender.getActualWindowRect()._height) > minWidth)
					closure.heightChanging = true;
				ByRefParam<Double> widthRef; 
				ByRefParam<Double> heightRef; 
				closure.sender.matchRatio(widthRef = new ByRefParam<Double>(closure.width), heightRef = new ByRefParam<Double>(closure.height), closure.widthChanging, closure.heightChanging);
				closure.width = (Double) widthRef.value;
				closure.height = (Double) heightRef.value;
				// The output of matchRatio is clamped again so the sizes stay within the same
				// bounds as before.
				closure.width = MathUtil.clamp(closure.width, minWidth, 1.0);
				closure.height = MathUtil.clamp(closure.height, minWidth, 1.0);
			}

			double left = cx - 0.5 * closure.width;
			double top = cy - 0.5 * closure.height;
			double right = cx + 0.5 * closure.width;
			double bottom = cy + 0.5 * closure.height;
			// Overflow is shifted back inside the unit square without changing the size: a rect at
			// x 0.7 with width 0.4 gives right 1.1, so right becomes 1 and left becomes 0.6.
			if (left < 0)
			{
				left = 0;
				right = left + closure.width;
			}
			if (right > 1)
			{
				right = 1;
				left = right - closure.width;
			}
			if (top < 0)
			{
				top = 0;
				bottom = top + closure.height;
			}
			if (bottom > 1)
			{
				bottom = 1;
				top = bottom - closure.height;
			}
			rect = new Rect(left, top, right - left, bottom - top);
		}
		return rect;
	}

	/** Associated charts.*/
	public IList__1<SeriesViewerImplementation> getCharts()
	{
		return getChartsInternal();
	}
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

	public SyncLink()
	{
		super();
		// Routes property updates raised by this link to propertyUpdatedOverride, which is empty
		// here, combined with the current handler.
		setPropertyUpdated((PropertyUpdatedEventHandler) FunctionDelegate.combine(getPropertyUpdated(), new PropertyUpdatedEventHandler()
			{
				public void invoke(Object o, PropertyUpdatedEventArgs e)
				{
					SyncLink.this.propertyUpdatedOverride(o, e.getPropertyName(), e.getOldValue(), e.getNewValue());
				}
			}));

		setChartsInternal(new ChartCollection());
		// Listening to the collection lets charts added later be given a starting window.
		getChartsInternal().setCollectionChanged((NotifyCollectionChangedEventHandler) FunctionDelegate.combine(getChartsInternal().getCollectionChanged(), new com.lorvotor.controls.NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.SyncLink.Charts_CollectionChanged")
			{
				public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
				{
					SyncLink.this.charts_CollectionChanged(sender, e);
				}
			}));

		setDefaultWindowRect(new Rect(0, 0, 1, 1));
	}

	//Newly added charts with an empty window rect start from the sync link's default window rect.
	private void charts_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		// Removals are ignored here.
		if (e.getNewItems() != null)
		{
			com.lorvotor.controls.IEnumerator en = e.getNewItems().getEnumeratorObject();
			while (en.moveNext())
			{
				SeriesViewerImplementation chart = (SeriesViewerImplementation) en.getCurrentObject();
				if (chart.getWindowRect().getIsEmpty())
				{
					// With a null sender, the default rect is taken whole, then clamped and kept
					// inside the unit square for this chart.
					chart.setWindowRect(synchroniseRect(null, chart, this.getDefaultWindowRect()));
				}
			}
		}
	}

	//Applies the crosshair point to every linked chart, blanking the axes a chart doesn't synchronize.
	public void crosshairNotify(SeriesViewerImplementation sender, Point crossHairPoint)
	{
		com.lorvotor.controls.IEnumerator__1<SeriesViewerImplementation> en = getCharts().getEnumerator();
		while (en.moveNext())
		{
			SeriesViewerImplementation chart = en.getCurrent();
			if (chart == sender)
			{
				// The sender gets a copy of the point on both axes, whatever its settings.
				chart.setCrosshairPoint(new Point(crossHairPoint.getX(), crossHairPoint.getY()));
			}
			else
			{
				Point pt =  new Point(crossHairPoint.getX(), crossHairPoint.getY());

				SyncSettings settings = SyncManager.getSyncSettings(chart);
				if (settings == null || !settings.getSynchronizeHorizontally())
				{
					// NaN marks an axis this chart doesn't follow, and a chart with no settings
					// gets NaN on both.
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

	//Sends a preview to all linked charts
	public void previewNotify(SeriesViewerImplementation sender, Rect previewRect)
	{
		com.lorvotor.controls.IEnumerator__1<SeriesViewerImplementation> en = getCharts().getEnumerator();
		while (en.moveNext())
		{
			SeriesViewerImplementation chart = en.getCurrent();
			// Each chart, the sender included, gets the preview adapted to its own settings.
			chart.setPreviewRect(synchroniseRect(sender, chart, previewRect));
		}
	}

	//Applies an altered window rect to all linked charts.
	public void windowNotify(SeriesViewerImplementation sender, Rect windowRect)
	{
		// An empty rect or one with any NaN part fails the debug assertion and is then dropped, so
		// no chart receives it.
		boolean invalid = windowRect.getIsEmpty() || Double.isNaN(windowRect._x) || Double.isNaN(windowRect._y) || Double.isNaN(windowRect._width) || Double.isNaN(windowRect._height);
		Debug.doAssert(!invalid, "SyncLink attempted to apply an invalid WindowRect");
		if (invalid)
		{
			return;
		}
		// A chart's dontNotify flag is true while its window is set below, so a call made with
		// that chart as sender during that time returns here instead of spreading the change
		// again.
		if (sender.getDontNotify())
		{
			return;
		}
		com.lorvotor.controls.IEnumerator__1<SeriesViewerImplementation> en = getCharts().getEnumerator();
		while (en.moveNext())
		{
			SeriesViewerImplementation chart = en.getCurrent();
			chart.setDontNotify(true);
			// The sender is included and gets its own rect back after synchroniseRect applies its
			// zoom limits.
			chart.setWindowRect(synchroniseRect(sender, chart, windowRect));
			chart.setDontNotify(false);
		}
	}
	public PropertyChangedEventHandler propertyChanged = null;

	public void setPropertyChanged(PropertyChangedEventHandler handler)
	{
		this.propertyChanged = handler;
	}

	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}

	public PropertyUpdatedEventHandler propertyUpdated = null;

	public void setPropertyUpdated(PropertyUpdatedEventHandler handler)
	{
		this.propertyUpdated = handler;
	}

	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}

	/**
	 * Raises PropertyChanged with the name, then PropertyUpdated with the old and new values,
	 * skipping any handler that is null.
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
}
