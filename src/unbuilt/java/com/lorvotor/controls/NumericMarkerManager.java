/*
 * Picks which data items get markers inside the visible window and places those markers on a
 * canvas. winnowMarkers clears the caller's dictionary and collects the indexes of visible items.
 * When more items are visible than allowed, it thins them through resolution-sized buckets, and
 * assignMarkers then adds one OwnedPoint per chosen item. render walks that same dictionary to
 * show and position each marker, then passes it to the removeUnusedMarkers callback. Column values
 * are off by default, and the default column getter yields (0,0).
 */
package com.lorvotor.controls;

class NumericMarkerManager extends MarkerManagerBase
{
	public NumericMarkerManager(Func__2<Object, Marker> provideMarkerStrategy, Func__2<Integer, Object> provideItemStrategy, Action__1<IDictionary__2<Object, OwnedPoint>> removeUnusedMarkers, Func__1<Point[]> getItemLocationsStrategy, Func__1<IList__1<Integer>> activeMarkerIndexesStrategy)
	{
		// With no collision strategy given, collision avoidance defaults to NONE.
		this(provideMarkerStrategy, provideItemStrategy, removeUnusedMarkers, getItemLocationsStrategy, activeMarkerIndexesStrategy, new Func__1<CollisionAvoidanceType>()
		{
			@Override
			public CollisionAvoidanceType invoke()
			{
				return CollisionAvoidanceType.NONE;
			}
		});
	}

	public NumericMarkerManager(Func__2<Object, Marker> provideMarkerStrategy, Func__2<Integer, Object> provideItemStrategy, Action__1<IDictionary__2<Object, OwnedPoint>> removeUnusedMarkers, Func__1<Point[]> getItemLocationsStrategy, Func__1<IList__1<Integer>> activeMarkerIndexesStrategy, Func__1<CollisionAvoidanceType> getCollisionAvoidanceStrategy)
	{
		super(provideMarkerStrategy, provideItemStrategy, removeUnusedMarkers, getItemLocationsStrategy, activeMarkerIndexesStrategy);
		// Column values stay off until a caller enables them; if enabled without replacing this
		// getter, every OwnedPoint gets (0,0) as its column values.
		this.setPopulateColumnValues(false);
		this.setGetColumnValues(new Func__2<Integer, Point>()
		{
			@Override
			public Point invoke(Integer ix)
			{
				return new Point(0, 0);
			}
		});
		this.setGetCollisionAvoidanceStrategy(getCollisionAvoidanceStrategy);
	}

	private boolean _populateColumnValues;
	public boolean setPopulateColumnValues(boolean value)
	{
		_populateColumnValues = value;
		return value;
	}

	public boolean getPopulateColumnValues()
	{
		return _populateColumnValues;
	}

	private Func__2<Integer, Point> _getColumnValues;
	public Func__2<Integer, Point> setGetColumnValues(Func__2<Integer, Point> value)
	{
		_getColumnValues = value;
		return value;
	}

	public Func__2<Integer, Point> getGetColumnValues()
	{
		return _getColumnValues;
	}

	private Func__1<CollisionAvoidanceType> _getCollisionAvoidanceStrategy;

	Func__1<CollisionAvoidanceType> setGetCollisionAvoidanceStrategy(Func__1<CollisionAvoidanceType> value)
	{
		_getCollisionAvoidanceStrategy = value;
		return value;
	}

	Func__1<CollisionAvoidanceType> getGetCollisionAvoidanceStrategy()
	{
		return _getCollisionAvoidanceStrategy;
	}

	private Func__2<Marker, Size> _getMarkerDesiredSize;
	public Func__2<Marker, Size> setGetMarkerDesiredSize(Func__2<Marker, Size> value)
	{
		_getMarkerDesiredSize = value;
		return value;
	}

	public Func__2<Marker, Size> getGetMarkerDesiredSize()
	{
		return _getMarkerDesiredSize;
	}

	@Override
	public void winnowMarkers(IDictionary__2<Object, OwnedPoint> markers, int maximumMarkers, Rect windowRect, Rect viewportRect, double currentResolution)
	{
		Point[] itemLocations = this.getGetItemLocationsStrategy().invoke();
		// Clearing first leaves the dictionary holding only this pass's selection.
		markers.clear();

		IntList visibleItems = new IntList();
		// A negative limit is clamped to zero, e.g. -3 becomes 0, which sends any non-empty
		// visible set to bucketed selection.
		maximumMarkers = Math.max(0, maximumMarkers);

		IntList markerItems = null;
		getVisibleItems(windowRect, viewportRect, ListCaster.<Point>toIList(itemLocations), visibleItems);
		// When every visible item fits under the limit, all of them are used and no bucketing is
		// done.
		if (maximumMarkers >= visibleItems.getCount())
		{
			markerItems = visibleItems;
		}
		else
		{
			markerItems = new IntList();
			// Bucket resolution has a floor of 8, e.g. a current resolution of 2.5 becomes 8.
			double resolution = Math.max(8, currentResolution);

			Dictionary__2<Integer, MarkerManagerBucket> buckets = getBuckets(viewportRect, visibleItems, resolution, ListCaster.<Point>toIList(itemLocations));
			IntList keys = new IntList(buckets.getKeys());
			// Sorting the bucket keys makes selection independent of the dictionary's enumeration
			// order.
			if (this.getUseDeterministicSelection())
			{
				keys.sort();
			}

			selectMarkerItems(maximumMarkers, buckets, keys, markerItems);
		}

		this.assignMarkers(markers, itemLocations, markerItems);
	}

	private void assignMarkers(IDictionary__2<Object, OwnedPoint> markers, Point[] itemLocations, IntList markerItems)
	{
		for (int i = 0; i < markerItems.getCount(); i++)
		{
			// Reads the backing array directly and relies on getCount to bound the valid entries.
			int index = markerItems.inner[i];

			Point point = itemLocations[index];

			Object item = this.getProvideItemStrategy().invoke(index);
			Marker marker = this.getProvideMarkerStrategy().invoke(item);
			// Only non-null content is cast to DataContext and bound to the item.
			if (marker.getContent() != null)
			{
				((DataContext)marker.getContent()).setItem(item);
			}

			OwnedPoint mp = new OwnedPoint();
			if (this.getPopulateColumnValues())
			{
				mp.setColumnValues(this.getGetColumnValues().invoke(index));
			}
			mp.setOwnerItem(item);
			// A new Point is built, so the OwnedPoint does not share the array's Point object.
			mp.setPoint(new Point(point.getX(), point.getY()));

			// If two indexes yield the same item, the first one wins and later ones are dropped.
			if (!markers.containsKey(item))
			{
				markers.add(item, mp);
			}
		}
	}

	/**
	 * A mutable holder lets the anonymous comparator write scratch values, because captured locals
	 * must be effectively final.
	 */
	class RenderState
	{
		public OwnedPoint point1;
		public OwnedPoint point2;
		public double dist1;
		public double dist2;
		public IDictionary__2<Object, OwnedPoint> markers;
	}

	@Override
	public void render(IDictionary__2<Object, OwnedPoint> markers, boolean lightweight)
	{
		RenderState state = new RenderState();

		state.markers = markers;

		IEnumerable__1<Object> keys = state.markers.getKeys();
		if (this.getUseDeterministicSelection())
		{
			// Sorting a separate list leaves the dictionary itself untouched.
			List__1<Object> keysList = new List__1<Object>(new TypeInfo(Object.class), state.markers.getKeys());

			// order markers by their squared distance from the origin
			keysList.sort(new Func__3<Object, Object, Integer>()
			{
				@Override
				public Integer invoke(Object k1, Object k2)
				{
					state.point1 = (OwnedPoint)state.markers.getItem(k1);
					state.point2 = (OwnedPoint)state.markers.getItem(k2);
					// Squared distance from the origin, e.g. (3,4) gives 25 and (1,1) gives 2, so
					// (1,1) sorts first.
					state.dist1 = Math.pow(state.point1.getPoint().getX(), 2.0) + Math.pow(state.point1.getPoint().getY(), 2.0);
					state.dist2 = Math.pow(state.point2.getPoint().getX(), 2.0) + Math.pow(state.point2.getPoint().getY(), 2.0);
					return (Double.valueOf(state.dist1).compareTo(state.dist2));
				}
			});

			keys = keysList;
		}

		IEnumerator__1<Object> en = keys.getEnumerator();
		while (en.moveNext())
		{
			Object key = en.getCurrent();
			OwnedPoint point = (OwnedPoint)state.markers.getItem(key);
			Marker marker = this.getProvideMarkerStrategy().invoke(point.getOwnerItem());

			// Every kept marker is made fully opaque and visible, whatever state it had before.
			marker.setOpacity(1.0);
			marker.setVisibility(Visibility.VISIBLE);

			updateMarkerPosition(marker, point, lightweight);
		}

		// Runs after all kept markers are positioned and receives the dictionary of markers in
		// use.
		this.getRemoveUnusedMarkers().invoke(state.markers);
	}

	private void updateMarkerPosition(Marker marker, OwnedPoint point, boolean lightweight)
	{
		// The item's point becomes the marker's canvas left and top.
		marker.setCanvasLeft(point.getPoint().getX());
		marker.setCanvasTop(point.getPoint().getY());
	}

	private MarkerSeriesImplementation _series;
	public MarkerSeriesImplementation setSeries(MarkerSeriesImplementation value)
	{
		_series = value;
		return value;
	}
	public MarkerSeriesImplementation getSeries()
	{
		return _series;
	}
}
