/*
 * Tracks the objects drawn in a chart (axes, series and backgrounds), each paired with a
 * ContentInfo that holds its refresh callback and dirty flags, and batches their redraws. Callers
 * subscribe an object, then mark it dirty through refresh or rangeDirty. The first dirty mark
 * calls makePending, which schedules one doRefresh on the container. doRefresh notifies the owner,
 * refreshes every ContentInfo in draw order (axes, ordinary series, annotation-layer series, then
 * backgrounds), and reports completion. A separate ordered series list fixes series order, and
 * stacked fragments are placed there by their position in the parent series.
 */
package com.lorvotor.controls;

class ChartContentManager extends DependencyObject
{

	/**
	 * Chart that owns this content; doRefresh does nothing while it is null.
	 */
	private SeriesViewerImplementation _owner = null;

	/**
	 * One map per content type, keyed by content object. The constructor creates all three maps,
	 * so getItem finds a map for any type.
	 */
	private Dictionary__2<ChartContentType, Dictionary__2<DependencyObject, ContentInfo>> _content;
	
	/**
	 * Series in render order. getInfo adds to it when it creates a new entry for a series, and
	 * unsubscribe removes from it.
	 */
	private List__1<SeriesImplementation> _privateSeriesList;
	private List__1<SeriesImplementation> getSeriesList()
	{
		return _privateSeriesList;
	}
	private void setSeriesList(List__1<SeriesImplementation> value)
	{
		_privateSeriesList = value;
	}
	
	public ChartContentManager(SeriesViewerImplementation owner)
	{
		_content = new Dictionary__2<ChartContentType, Dictionary__2<DependencyObject, ContentInfo>>(new TypeInfo(ChartContentType.class), new TypeInfo(Dictionary__2.class, new TypeInfo[0]));

		this.setSeriesList(new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class)));
		
		this._firstTime = true;
		this._firstMeasure = true;

		_content.add(ChartContentType.SERIES, new Dictionary__2<DependencyObject, ContentInfo>(new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		_content.add(ChartContentType.AXIS, new Dictionary__2<DependencyObject, ContentInfo>(new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		_content.add(ChartContentType.BACKGROUND, new Dictionary__2<DependencyObject, ContentInfo>(new TypeInfo(DependencyObject.class), new TypeInfo(ContentInfo.class)));
		_owner = owner;
	}

	/**
	 * Reuses the existing ContentInfo for this type and object, or creates one through getInfo.
	 * Either way it replaces the refresh callback, so subscribing twice still leaves a single
	 * entry.
	 */
	public ContentInfo subscribe(ChartContentType type, DependencyObject obj, Action__1<Boolean> refresh)
	{
		ContentInfo info = this.getInfo(type, obj);
		info.setRefresh(refresh);
		
		return info;
	}

	/**
	 * Objects that are not subscribed are ignored. A series is also dropped from the ordered list
	 * whichever type is passed.
	 */
	public void unsubscribe(ChartContentType type, DependencyObject obj)
	{
		Dictionary__2<DependencyObject, ContentInfo> ofType = _content.getItem(type);
		if (ofType.containsKey(obj))
		{
			ofType.removeKey(obj);
		}

		// Only series take part in the ordered list; for other objects the cast result is null and
		// the list is left alone.
		SeriesImplementation s = (SeriesImplementation)Caster.dynamicCast(obj, SeriesImplementation.class);
		if (s != null)
		{
			if (this.getSeriesList().contains(s))
			{
				this.getSeriesList().remove(s);
			}
		}
	}
	/**
	 * True while a doRefresh is scheduled and has not yet run, so repeated makePending calls
	 * coalesce into one pass.
	 */
	private boolean _pending = false;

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

	/**
	 * Schedules at most one doRefresh on the container. Without a container the flag is reset
	 * straight away, so a later call made after a container is set can still schedule a pass;
	 * nothing runs now.
	 */
	public void makePending()
	{
		if (! _pending)
		{
			_pending = true;

			if (this.getContainer() == null)
			{
				_pending = false;
			}

			if (this.getContainer() != null)
			{
				// The container invokes this action later, and that in turn runs doRefresh.
				this.getContainer().makePending(new Action(this, "Lorvotor.Controls.Charts.ChartContentManager.DoRefresh")
				{
					@Override
					public void invoke()
					{
						ChartContentManager.this.doRefresh();
					}
				});
			}
		}
	}

	/**
	 * If the info is already dirty, its animation flag is kept unless this call asks for no
	 * animation. So one non-animated request in a batch turns animation off: refresh(false)
	 * followed by refresh(true) leaves doAnimation false, because the second call finds the info
	 * dirty with animate true and changes nothing.
	 */
	public void refresh(ChartContentType type, DependencyObject obj, ContentInfo info, boolean animate)
	{
		ContentInfo contentInfo = info;
		if (!contentInfo.getIsDirty())
		{
			contentInfo.setDoAnimation(animate);
		}
		else if (!animate)
		{
			contentInfo.setDoAnimation(false);
		}
		// Only the change from clean to dirty calls makePending; further calls in the same batch
		// only adjust the animation flag.
		if (!contentInfo.getIsDirty())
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
	 * Holds getInfo's locals in fields so the anonymous helper below can write the found
	 * ContentInfo back to them.
	 */
	class InfoState
	{
		public Dictionary__2<DependencyObject, ContentInfo> ofType;
		public ContentInfo info;
		public DependencyObject obj;
	}
	
	/**
	 * Looks up the ContentInfo for the object in the map for its type. If there is none, it
	 * creates one, stores it, and adds a series that is not yet listed to the ordered series list.
	 */
	private ContentInfo getInfo(ChartContentType type, DependencyObject obj)
	{
		final InfoState closure = new InfoState();
		closure.obj = obj;

		closure.ofType = _content.getItem(type);
		closure.info = null;
		if (! new Object()
		{
			public boolean invoke()
			{
				ByRefParam<ContentInfo> value;
				// tryGetValue writes any found value into the ByRefParam, which is then copied to
				// closure.info; a false result means the object has no entry yet.
				boolean ret = closure.ofType.tryGetValue(closure.obj, value = new ByRefParam(closure.info));
				closure.info = (ContentInfo)value.value;
				return ret;
			}
		}.invoke())
		{
			closure.info = new ContentInfo();
			closure.info.setContent(closure.obj);
			closure.ofType.add(closure.obj, closure.info);

			SeriesImplementation s = (SeriesImplementation)Caster.dynamicCast(closure.obj, SeriesImplementation.class);
			if (s != null)
			{
				if ( !this.getSeriesList().contains(s))
				{
					// Stacked fragments are not simply appended; they are placed next to their
					// parent series according to their logical series' position in the parent.
					if (Caster.dynamicCast(s, FragmentBaseImplementation.class) != null || Caster.dynamicCast(s, SplineFragmentBaseImplementation.class) != null)
					{
						FragmentBaseImplementation fragmentSeries = (FragmentBaseImplementation)Caster.dynamicCast(s, FragmentBaseImplementation.class);
						SplineFragmentBaseImplementation splineFragmentSeries = (SplineFragmentBaseImplementation)Caster.dynamicCast(s, SplineFragmentBaseImplementation.class);
						StackedSeriesBaseImplementation parentSeries = (fragmentSeries != null ? fragmentSeries.getParentSeries() : splineFragmentSeries.getParentSeries());
						StackedFragmentSeriesImplementation logicalSeries = (fragmentSeries != null ? fragmentSeries.getLogicalSeriesLink() : splineFragmentSeries.getLogicalSeriesLink());

						//calculate where this series should be rendered
						int index = 0;
						// When the parent is first in the list, the fragments start after it at 1;
						// otherwise they start at 0. Example: the parent is at index 0 and the
						// logical series is third among the parent's series (indexOf 2), so index
						// = 1 + 2 = 3, and the fragment is inserted at 3 if the list already has
						// more than 3 entries.
						if (this.getSeriesList().indexOf(parentSeries) == 0)
						{
							index++;
						}
						index += parentSeries.getSeries().indexOf(logicalSeries);

						//if the computed position is within the list, insert it there
						if (this.getSeriesList().getCount() > index && parentSeries.getSeries().getCount() != 0 && index != -1)
						{
							this.getSeriesList().insert(index, s);
						}
						else//otherwise, add it to the top
						{
							this.getSeriesList().add(s);
						}

					}
					
					else
					{
						// Every other series is appended, so it renders in the order in which it
						// was first subscribed.
						this.getSeriesList().add(s);
					}
						
				}
			}

		}

		return closure.info;
	}

	/**
	 * Runs a refresh pass now instead of waiting for the container, but it still does nothing
	 * unless a pass is pending.
	 */
	public void force()
	{
		this.doRefresh();
	}

	/**
	 * Returns early when there is no owner, no content map, or nothing pending. The pending flag
	 * is cleared before the items refresh, so a refresh requested during the loop schedules a new
	 * pass.
	 */
	private void doRefresh()
	{
		if (_owner == null)
			return;

		if (_content == null)
			return;

		if (!_pending)
			return;

		_pending = false;

		if (_owner != null)
		{
			_owner.beforeContentRefresh();
		}


		IEnumerator__1<ContentInfo> en = this.inOrder().getEnumerator();
		while (en.moveNext())
		{
			ContentInfo item = en.getCurrent();
			item.doRefresh();
		}

		// When an item's refresh made a pass pending again, completion is not reported here; the
		// later pass reports it instead.
		if (! _pending)
		{
			_owner.raiseRefreshCompleted();
		}
	}

	
	/**
	 * Loop state of the inOrder enumerator, kept outside moveNext so each call can resume where
	 * the last one stopped.
	 */
	class InOrderState
	{
		public Dictionary__2<DependencyObject, ContentInfo> ofType;
		public List__1<ContentInfo> contentList;
	
		public ContentInfo axisItem;
		public IEnumerator__1<ContentInfo> axisEnum;
		
		public SeriesImplementation series;
		public IEnumerator__1<SeriesImplementation> seriesEnum;

		public SeriesImplementation series2;
		public IEnumerator__1<SeriesImplementation> seriesEnum2;
	
		public ContentInfo contentItem;
		public IEnumerator__1<ContentInfo> contentEnum;

		public ContentInfo backgroundItem;
		public IEnumerator__1<ContentInfo> backgroundEnum;
	}
	/**
	 * Lazily yields every ContentInfo in draw order: all axes, then series taken from the ordered
	 * series list with ordinary series before annotation layers, then backgrounds. Each
	 * getEnumerator call gets its own state and starts from the beginning.
	 */
	private IEnumerable__1<ContentInfo> inOrder()
	{
		EnumerableImpl__1<ContentInfo> result = new EnumerableImpl__1<ContentInfo>(new TypeInfo(ContentInfo.class))
		{
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}
			@Override
			public IEnumerator__1<ContentInfo> getEnumerator()
			{
				final InOrderState closure = new InOrderState();
				EnumeratorImpl__1<ContentInfo> result = new EnumeratorImpl__1<ContentInfo>(new TypeInfo(ContentInfo.class))
				{
					private ContentInfo current;

					@Override
					public Object getCurrentObject()
					{
						return current;
					}
					@Override
					public ContentInfo getCurrent()
					{
						return current;
					}
	
					private int stateIndex = 0;
					// Hand-built state machine. stateIndex records where to resume, and the loop
					// steps through states that yield nothing until a state sets current and
					// returns true, or the state reaches -2 and false is returned. The yielding
					// states 2, 21 and 26 move to 3, 22 and 27 first, so the next call continues
					// the same loop.
					@Override
					public boolean moveNext()
					{
						do
						{
							switch(stateIndex)
							{
								case -2:
									return false;
								case 0:
									closure.ofType = null;
									
									// Axis, under.
									closure.ofType = _content.getItem(ChartContentType.AXIS);
									stateIndex = 1;
									
									break;
								case 1:
									closure.axisEnum = closure.ofType.getValues().getEnumerator();
									stateIndex = 4;
									
									break;
								case 2:
									closure.axisItem = closure.axisEnum.getCurrent();
									this.current = closure.axisItem;
									stateIndex = 3;
									
									return true;
								case 3:
									stateIndex = 4;
									
									break;
								case 4:
									if (closure.axisEnum.moveNext())
									{
										stateIndex = 2;
										
										break;
									}
									stateIndex = 5;
									
									break;
								case 5:
									// Series, over.
									closure.ofType = _content.getItem(ChartContentType.SERIES);
									// Series infos are gathered into a list over two passes of the
									// ordered series list and only then yielded. The list is built
									// after the last axis has been yielded.
									closure.contentList = new List__1<ContentInfo>(new TypeInfo(ContentInfo.class));
									stateIndex = 6;
									
									break;
								case 6:
									closure.seriesEnum = getSeriesList().getEnumerator();
									stateIndex = 11;
									
									break;
								case 7:
									closure.series = closure.seriesEnum.getCurrent();
									stateIndex = 8;
									
									break;
								case 8:
									// The first pass collects only ordinary series, keeping their
									// list order.
									if ( ! closure.series.getIsAnnotationLayer())
									{
										stateIndex = 9;
										
										break;
									}
									stateIndex = 10;
									
									break;
								case 9:
									closure.contentList.add(closure.ofType.getItem(closure.series));
									stateIndex = 10;
									
									break;
								case 10:
									stateIndex = 11;
									
									break;
								case 11:
									if (closure.seriesEnum.moveNext())
									{
										stateIndex = 7;
										
										break;
									}
									stateIndex = 12;
									
									break;
								case 12:
								
									//Add annotation layers last to appear on top
									stateIndex = 13;
									
									break;
								case 13:
									closure.seriesEnum2 = getSeriesList().getEnumerator();
									stateIndex = 18;
									
									break;
								case 14:
									closure.series2 = closure.seriesEnum2.getCurrent();
									stateIndex = 15;
									
									break;
								case 15:
									// The second pass collects only annotation layers, so they
									// come after every other series and are drawn on top.
									if (closure.series2.getIsAnnotationLayer())
									{
										stateIndex = 16;
										
										break;
									}
									stateIndex = 17;
									
									break;
								case 16:
									closure.contentList.add(closure.ofType.getItem(closure.series2));
									stateIndex = 17;
									
									break;
								case 17:
									stateIndex = 18;
									
									break;
								case 18:
									if (closure.seriesEnum2.moveNext())
									{
										stateIndex = 14;
										
										break;
									}
									stateIndex = 19;
									
									break;
								case 19:
									stateIndex = 20;
									
									break;
								case 20:
									// Yields the collected series infos: first the ordinary
									// series, then the annotation layers.
									closure.contentEnum = closure.contentList.getEnumerator();
									stateIndex = 23;
									
									break;
								case 21:
									closure.contentItem = closure.contentEnum.getCurrent();
									this.current = closure.contentItem;
									stateIndex = 22;
									
									return true;
								case 22:
									stateIndex = 23;
									
									break;
								case 23:
									if (closure.contentEnum.moveNext())
									{
										stateIndex = 21;
										
										break;
									}
									stateIndex = 24;
									
									break;
								case 24:
									// Background, over.
									closure.ofType = _content.getItem(ChartContentType.BACKGROUND);
									stateIndex = 25;
									
									break;
								case 25:
									closure.backgroundEnum = closure.ofType.getValues().getEnumerator();
									stateIndex = 28;
									
									break;
								case 26:
									closure.backgroundItem = closure.backgroundEnum.getCurrent();
									this.current = closure.backgroundItem;
									stateIndex = 27;
									
									return true;
								case 27:
									stateIndex = 28;
									
									break;
								case 28:
									if (closure.backgroundEnum.moveNext())
									{
										stateIndex = 26;
										
										break;
									}
									stateIndex = 29;
									
									break;
								case 29:
									stateIndex = -2;
									
									break;
								default:
									break;
							}
						} while (stateIndex > 0);
						return false;
					}	
				};
				return result;
			}
		};
		return result;

	}

	
	/**
	 * Makes three separate passes over the axes: every axis overrides its viewport, then every
	 * axis refreshes, then each override is cleared to an empty rect. Keeping the passes apart
	 * means all overrides are in place before any axis refreshes.
	 */
	public void ensureAxesRendered(Size plotSize)
	{
		IEnumerator__1<ContentInfo> axisEnum = _content.getItem(ChartContentType.AXIS).getValues().getEnumerator();
		while (axisEnum.moveNext())
		{
			ContentInfo info = axisEnum.getCurrent();
			((AxisImplementation)info.getContent()).overrideViewport();
		}
		
		IEnumerator__1<ContentInfo> refreshEnum = _content.getItem(ChartContentType.AXIS).getValues().getEnumerator();
		while (refreshEnum.moveNext())
		{
			ContentInfo refreshInfo = refreshEnum.getCurrent();
			refreshInfo.doRefresh();
		}
		
		IEnumerator__1<ContentInfo> viewportEnum = _content.getItem(ChartContentType.AXIS).getValues().getEnumerator();
		while (viewportEnum.moveNext())
		{
			ContentInfo viewportInfo = viewportEnum.getCurrent();
			((AxisImplementation)viewportInfo.getContent()).setViewportOverride(Rect.getEmpty());
		}
	}	

	/**
	 * Only stores the new viewport on the info; no refresh pass is scheduled here.
	 */
	public void viewportChanged(ChartContentType chartContentType, DependencyObject obj, ContentInfo info, Rect newViewportRect)
	{
		info.setViewport(newViewportRect);
	}
	
	/**
	 * As with refresh, only the first mark while the info is clean schedules a pass; later calls
	 * before that pass runs do nothing.
	 */
	public void rangeDirty(AxisImplementation axis, ContentInfo info)
	{
		if (! info.getRangeDirty())
		{
			info.setRangeDirty(true);
			this.makePending();
		}
	}
	
}
