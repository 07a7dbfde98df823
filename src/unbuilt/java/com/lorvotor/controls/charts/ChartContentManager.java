/*
 * Tracks chart parts (axes, series, background) and refreshes them in one deferred pass. Parts
 * register through subscribe, which finds or creates a ContentInfo for each object and type and
 * stores its refresh callback. refresh and rangeDirty mark an info dirty and call makePending,
 * which asks the container to run doRefresh later. doRefresh walks every info in the fixed order
 * given by inOrder: axes, then ordinary series, then annotation-layer series, then background.
 * ensureAxesRendered refreshes the axes alone while their viewports are overridden.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.ComponentContainer;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.SeriesViewerImplementation;
import com.lorvotor.system.Action;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

public class ChartContentManager extends DependencyObject 
{
	//region Members
	private SeriesViewerImplementation _owner = null; 
	/**
	 * One inner map for each content type, keyed by the registered object. The constructor creates
	 * all three, because unsubscribe, inOrder and ensureAxesRendered fetch a map by type without
	 * checking for it.
	 */
	private Dictionary__2<ChartContentType, Dictionary__2<DependencyObject, ContentInfo>> _content= new Dictionary__2<ChartContentType, Dictionary__2<DependencyObject, ContentInfo>>(new TypeInfo(ChartContentType.class), new TypeInfo(Dictionary__2.class, new TypeInfo[0]));
	/**
	 * Series in the order they first registered. inOrder walks this list, not the SERIES map, so
	 * series refresh in registration order.
	 */
	private List__1<SeriesImplementation> _seriesList = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));
	private List__1<SeriesImplementation> setSeriesList(List__1<SeriesImplementation> value)
	{
		this._seriesList = value;
		return value;
	}
	private List__1<SeriesImplementation> getSeriesList()
	{
		return this._seriesList;
	}
	
	//endregion

	//region Constructors
	public ChartContentManager(SeriesViewerImplementation owner)
	{
		// Both flags start true. Other code reads and clears them through the public accessors.
		this.setFirstTime(true);
		this.setFirstMeasure(true);

		// Every type gets its map up front, so getItem on any ChartContentType finds one.
		_content.add(ChartContentType.SERIES, new Dictionary__2<DependencyObject, ContentInfo>(new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		_content.add(ChartContentType.AXIS, new Dictionary__2<DependencyObject, ContentInfo>(new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		_content.add(ChartContentType.BACKGROUND, new Dictionary__2<DependencyObject, ContentInfo>(new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));

		// The owner is told before each pass (beforeContentRefresh) and when a pass completes
		// (raiseRefreshCompleted).
		_owner = owner;
	}

	//endregion

	//region subscribe / unsubscribe
	public ContentInfo subscribe(ChartContentType type, DependencyObject obj, final Action__1<Boolean> refresh)
	{
		// Subscribing the same object twice under one type reuses its info and only replaces the
		// refresh callback.
		ContentInfo info = this.getInfo(type, obj);
		info.setRefresh(refresh);
		return info;
	}

	public void unsubscribe(ChartContentType type, DependencyObject obj)
	{
		// Drops the object's info for this type and, for a series, its place in the ordered list.
		// An object that was never registered is ignored.
		Dictionary__2<DependencyObject, ContentInfo> ofType = _content.getItem(type);
		if (ofType.containsKey(obj))
			ofType.removeKey(obj);
		// Done for any type, so unsubscribing a series under one type also removes it from the
		// ordered walk.
		SeriesImplementation s = (SeriesImplementation)Caster.dynamicCast(obj, SeriesImplementation.class);

		if (s != null && this.getSeriesList().contains(s))
			this.getSeriesList().remove(s);
	}
	//endregion

    //region Properties

	private boolean _pending = false;

	/**
	 * Schedules the deferred pass. Without a container, makePending cannot queue doRefresh.
	 */
	private ComponentContainer _container;
	public ComponentContainer setContainer(ComponentContainer value)
	{
		_container = value;
		return value;
	}
	public ComponentContainer getContainer()
	{
		return _container;
	}


	//endregion

	public void makePending()
	{
		// _pending ensures at most one doRefresh is queued until that pass starts.
		if(! _pending)
		{
			_pending = true;

			// With no container the flag is cleared again, so a later call retries once a
			// container has been set.
			if (this.getContainer() == null)
			{
				_pending = false;
			}

            // The queued action runs doRefresh, which clears _pending before walking the content.
            if (this.getContainer() != null) this.getContainer()
                .makePending(new Action()
                {
	                @Override
	                public void invoke()
	                {
		                ChartContentManager.this.doRefresh();
	                }
                });
		}
	}

	/**
	 * Marks the info dirty and schedules a pass. While the info is already dirty, animation can
	 * only be turned off. For example, calls with true and then false leave DoAnimation false, and
	 * false followed by true also stays false.
	 */
	public void refresh(ChartContentType type, DependencyObject obj, ContentInfo info, boolean animate)
	{
		final ContentInfo contentInfo = info;
		if (contentInfo.getIsDirty() == false)
		{
			contentInfo.setDoAnimation(animate);
		}
		else
		{
			// in this case only make animation false, never true
			if (animate == false)
				contentInfo.setDoAnimation(false);
		}

		// Only the first call in a dirty cycle schedules a pass; later calls just adjust the
		// animation flag.
		if (contentInfo.getIsDirty() == false)
		{
			contentInfo.setIsDirty(true);
			this.makePending();
		}
	}
	private boolean _previewRefreshPending;
	private boolean setPreviewRefreshPending(boolean value)
	{
		_previewRefreshPending = value;
		return value;
	}
	private boolean getPreviewRefreshPending()
	{
		return _previewRefreshPending;
	}

	// region getInfo(helper to get content info
	class GetInfoClosure
	{
		public Dictionary__2<DependencyObject,ContentInfo> ofType;
		public ContentInfo info;
		public DependencyObject obj;
	}
	/**
	 * Looks the object up in its type's map. When it is absent, a new info pointing back at the
	 * object is created and stored, and a series is also appended to the ordered list.
	 */
	private ContentInfo getInfo(ChartContentType type, DependencyObject obj)
	{
		GetInfoClosure closure = new GetInfoClosure();
		closure.obj = obj;
		closure.ofType = _content.getItem(type);
		closure.info = null;
		// The anonymous object only wraps tryGetValue, so that the out value comes back through
		// ByRefParam into closure.info.
		if ((new Object()
		{
			public boolean invoke()
			{
				ByRefParam<ContentInfo> value;
				boolean ret = closure.ofType.tryGetValue(closure.obj, value = new ByRefParam<ContentInfo>(closure.info));
				closure.info = value.value;
				return ret;
			}
		}).invoke() == false)
		{
			closure.info = new ContentInfo();
			closure.info.setContent(closure.obj);

			closure.ofType.add(closure.obj, closure.info);

			SeriesImplementation s = (SeriesImplementation)Caster.dynamicCast(closure.obj, SeriesImplementation.class);


			// The contains check keeps the list free of duplicates when one series registers under
			// more than one type.
			if (s != null && this.getSeriesList().contains(s) == false)
				this.getSeriesList().add(s);
		}

		return closure.info;
	}


	// endregion

	public void force()
	{
		// Runs the pass now instead of waiting for the container. It still returns at once unless
		// a pass is pending.
		this.doRefresh();
	}

	// region doRefresh
	private void doRefresh()
	{
		// A pass needs an owner to notify.
		if (!(_owner != null && _content != null))
		{
			return;
		}

		// Stops a second queued or forced call from repeating a pass already done.
		if (!_pending)
		{
			return;
		}
		if (_owner != null)
			_owner.beforeContentRefresh();

		// Cleared before the walk, so a refresh requested during the pass sets it again and queues
		// another pass.
		_pending = false;

		IEnumerator__1<ContentInfo> en = inOrder().getEnumerator();

		while (en.moveNext())
		{
			ContentInfo item = en.getCurrent();

			// Every registered info is visited, dirty or not. What its doRefresh does for a clean
			// info is up to ContentInfo.
			item.doRefresh();
		}

		// Completion is raised only if nothing became pending during the walk. Otherwise the next
		// queued pass raises it.
		if (!_pending)
		{

			_owner.raiseRefreshCompleted();

		}
	}

	//endregion

	//region inOrder
	class InOrderClosure
	{
		public Dictionary__2<DependencyObject,ContentInfo> ofType;
		public List__1<ContentInfo> contentList;
		public ContentInfo item;
		public IEnumerator__1<ContentInfo> en;
		public SeriesImplementation series;
		public IEnumerator__1<SeriesImplementation> en1;
		public SeriesImplementation series1;
		public IEnumerator__1<SeriesImplementation> en2;
		public ContentInfo item1;
		public IEnumerator__1<ContentInfo> en3;
		public ContentInfo item2;
		public IEnumerator__1<ContentInfo> en4;
	}

	/**
	 * Builds a lazy sequence by hand as a state machine. Each "return true" hands out one info and
	 * saves the state, so the next moveNext resumes just after it. States 0–4 yield the axes,
	 * states 5–23 collect the series into contentList (ordinary first, annotation layers second)
	 * and yield them, and states 24–28 yield the background.
	 */
	private IEnumerable__1<ContentInfo> inOrder()
	{
		EnumerableImpl__1<ContentInfo> enumerable = new EnumerableImpl__1<ContentInfo>(new TypeInfo(ContentInfo.class)) {

		    public IEnumerator getEnumeratorObject() { return getEnumerator(); }


			@Override
			public IEnumerator__1<ContentInfo> getEnumerator()
			{
				// A new closure for each enumerator, so two walks never share cursors or lists.
				InOrderClosure closure = new InOrderClosure();

				EnumeratorImpl__1<ContentInfo> enumerator = new EnumeratorImpl__1<ContentInfo>(new TypeInfo(ContentInfo.class))
				{
					public ContentInfo current;
					public int state = 0;

					@Override
					public Object getCurrentObject() {
						return current;
					}

					@Override
					public ContentInfo getCurrent()
					{
						return current;
					}
					@Override
					public boolean moveNext()
					{
						while (true)
						{

						// Cases that only move to the next state break and loop again. Yielding
						// cases return at once with current set.
						switch (state)
						{
							case 0:
								// axes
								closure.ofType = null;
								closure.ofType = _content.getItem(ChartContentType.AXIS);
								state = 1;
								break;
							case 1:
								closure.en = closure.ofType.getValues().getEnumerator();
								state = 4;
								break;
							case 2:
								closure.item = closure.en.getCurrent();
								current = closure.item;
								state = 3;
								return true;
							case 3:
								state = 4;
								break;
							case 4:
								if (! closure.en.moveNext())
								{
									state = 5;
									break;
								}
								state = 2;
								break;
							case 5:
								// series
								closure.ofType = _content.getItem(ChartContentType.SERIES);
								// find series without AnnotationLayers first
								closure.contentList = new List__1<ContentInfo>(new TypeInfo(ContentInfo.class));
								state = 6;
								break;
							case 6:
								closure.en1 = getSeriesList().getEnumerator();
								state = 11;
								break;
							case 7:
								closure.series = closure.en1.getCurrent();
								state = 8;
								break;
							case 8:
								// First scan: only series that are not annotation layers, so those
								// refresh before the layers drawn over them.
								if (! closure.series.getIsAnnotationLayer())
								{
									state = 9;
									break;
								}
								state = 10;
								break;
							case 9:
								// The list sets the order; the info itself comes from the SERIES
								// map.
								closure.contentList.add(closure.ofType.getItem(closure.series));
								state = 10;
								break;
							case 10:
								state = 11;
								break;
							case 11:
								if (! closure.en1.moveNext())
								{
									state = 12;
									break;
								}
								state = 7;
								break;
							case 12:
								state = 13;
								break;
							case 13:
								// then find series with AnnotationLayers
								closure.en2 = getSeriesList().getEnumerator();
								state = 18;
								break;
							case 14:
								closure.series1 = closure.en2.getCurrent();
								state = 15;
								break;
							case 15:
								// Second scan over the same list picks up only the annotation
								// layers.
								if (closure.series1.getIsAnnotationLayer())
								{
									state = 16;
									break;
								}
								state = 17;
								break;
							case 16:
								closure.contentList.add(closure.ofType.getItem(closure.series1));
								state = 17;
								break;
							case 17:
								state = 18;
								break;
							case 18:
								if (! closure.en2.moveNext())
								{
									state = 19;
									break;
								}
								state = 14;
								break;
							case 19:
								state = 20;
								break;
							case 20:
								// Both scans finish before the first series is yielded, so series
								// registered after this point are not seen by this walk.
								closure.en3 = closure.contentList.getEnumerator();
								state = 23;
								break;
							case 21:
								closure.item1 = closure.en3.getCurrent();
								current = closure.item1;
								state = 22;
								return true;
							case 22:
								state = 23;
								break;
							case 23:
								if (! closure.en3.moveNext())
								{
									state = 24;
									break;
								}
								state = 21;
								break;
							case 24:
								// background
								closure.ofType = _content.getItem(ChartContentType.BACKGROUND);
								state = 25;
								break;
							case 25:
								closure.en4 = closure.ofType.getValues().getEnumerator();
								state = 28;
								break;
							case 26:
								closure.item2 = closure.en4.getCurrent();
								current = closure.item2;
								state = 27;
								return true;
							case 27:
								state = 28;
								break;
							case 28:
								if (! closure.en4.moveNext())
								{
									state = 29;
									break;
								}
								state = 26;
								break;
							case 29:
								// A negative state ends the loop. Every later moveNext matches no
								// case and returns false.
								state=-2;
								break;
						}
						if (state <= 0) break;
						} // while
						return false;
					}
				};
				return enumerator;
			};
		};

		return enumerable;
	}
	//endregion

	//region ensureAxesRendered
	public void ensureAxesRendered(Size plotSize)
	{
		// override each axis viewport before refreshing the axes
		IEnumerator__1<ContentInfo> en = _content.getItem(ChartContentType.AXIS).getValues().getEnumerator();
		// Three separate passes: every axis viewport is overridden before any axis refreshes, then
		// each axis refreshes, then every override is reset. Each content entry is cast to
		// AxisImplementation and used without a null check.
		while (en.moveNext()) {
			ContentInfo info = en.getCurrent();

			AxisImplementation axis = (AxisImplementation) Caster.dynamicCast(info.getContent(), AxisImplementation.class);

			axis.overrideViewport();
		}

		IEnumerator__1<ContentInfo> en1 = _content.getItem(ChartContentType.AXIS).getValues().getEnumerator();
		while (en1.moveNext())
		{
			ContentInfo info = en1.getCurrent();
			// Refreshes the axes alone, outside the ordered pass in doRefresh.
			info.doRefresh();
		}

		// reset the viewport override to empty
		IEnumerator__1<ContentInfo> en2 = _content.getItem(ChartContentType.AXIS).getValues().getEnumerator();
		while (en2.moveNext())
		{
			ContentInfo info = en2.getCurrent();
			AxisImplementation axis = (AxisImplementation)Caster.dynamicCast(info.getContent(), AxisImplementation.class);
			// Reset only after every axis has refreshed, undoing the override made in the first
			// pass.
			axis.setViewportOverride(Rect.getEmpty());
		}
	}
	//endregion

	private boolean _firstMeasure;

	public boolean setFirstMeasure(boolean value)
	{
		_firstMeasure = value;
		return value;
	}
	public boolean getFirstMeasure()
	{
		return _firstMeasure;
	}

	private boolean _firstTime;

	public boolean setFirstTime(boolean value)
	{
		_firstTime = value;
		return value;
	}
	public boolean getFirstTime()
	{
		return _firstTime;
	}

	/**
	 * Only records the new viewport; unlike refresh and rangeDirty, it schedules no pass.
	 */
	public void viewportChanged(ChartContentType chartContentType, DependencyObject obj, ContentInfo info, Rect newViewportRect)
	{
		info.setViewport(newViewportRect);
	}

	public void rangeDirty(AxisImplementation axis, ContentInfo info)
	{
		// Like refresh, it schedules at most one pass until the range flag is cleared.
		if (info.getRangeDirty() == false)
		{
			info.setRangeDirty(true);
			this.makePending();
		}
	}
}
