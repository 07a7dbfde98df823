/*
 * Decides which data items get markers and where those markers are drawn. winnowMarkers clears the
 * caller's dictionary and refills it with one OwnedPoint per chosen item. It takes every visible
 * item when they fit under the limit; otherwise it groups them into buckets and picks from those.
 * render then walks that same dictionary to show and place each marker, and finally passes the
 * dictionary to the removeUnusedMarkers callback. The item, marker, location and index strategies
 * come from the base constructor, so each call asks them for fresh data.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Compare;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IDictionary__2;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.Visibility;

public class NumericMarkerManager extends MarkerManagerBase
{
	// #region Members

	private boolean _populateColumnValues;
	private Func__2<Integer, Point> _getColumnValues;
	private Func__1<CollisionAvoidanceType> _getCollisionAvoidanceStrategy;
	private Func__2<Marker, Size> _getMarkerDesiredSize;

	// #endregion

	// #region Ctor

	public NumericMarkerManager(Func__2<Object, Marker> provideMarkerStrategy, Func__2<Integer, Object> provideItemStrategy, Action__1<IDictionary__2<Object, OwnedPoint>> removeUnusedMarkers, Func__1<Point[]> getItemLocationsStrategy, Func__1<IList__1<Integer>> activeMarkerIndexesStrategy)
	{
		// Callers that give no collision strategy get one that always answers NONE.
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
		this.setPopulateColumnValues(false);
		// The default column-value function returns the origin, and assignMarkers reads it only
		// once populateColumnValues has been set to true.
		this.setGetColumnValues(new Func__2<Integer, Point>()
			{
				@Override
				public Point invoke(Integer i)
				{
					return new Point(0.0, 0.0);
				}
			});
		this.setGetCollisionAvoidanceStrategy(getCollisionAvoidanceStrategy);
	}

	// #endregion

	// #region Properties

	public boolean setPopulateColumnValues(boolean value)
	{
		_populateColumnValues = value;
		return value;
	}

	public boolean getPopulateColumnValues()
	{
		return _populateColumnValues;
	}

	public Func__2<Integer, Point> setGetColumnValues(Func__2<Integer, Point> value)
	{
		_getColumnValues = value;
		return value;
	}

	public Func__2<Integer, Point> getGetColumnValues()
	{
		return _getColumnValues;
	}

	Func__1<CollisionAvoidanceType> setGetCollisionAvoidanceStrategy(Func__1<CollisionAvoidanceType> value)
	{
		_getCollisionAvoidanceStrategy = value;
		return value;
	}

	Func__1<CollisionAvoidanceType> getGetCollisionAvoidanceStrategy()
	{
		return _getCollisionAvoidanceStrategy;
	}

	/**
	 * No constructor sets this function, so it stays null until a caller assigns one.
	 */
	public Func__2<Marker, Size> setGetMarkerDesiredSize(Func__2<Marker, Size> value)
	{
		_getMarkerDesiredSize = value;
		return value;
	}

	public Func__2<Marker, Size> getGetMarkerDesiredSize()
	{
		return _getMarkerDesiredSize;
	}

	// #endregion

	// #region Methods

	/**
	Selects the items that get markers: only items in view, and at most maximumMarkers of them.
	*/
	@Override
	public void winnowMarkers(IDictionary__2<Object, OwnedPoint> markers, int maximumMarkers, Rect windowRect, Rect viewportRect, double currentResolution)
	{
		// Fetched once per call; every index in visibleItems and markerItems points into this
		// array.
		Point[] itemLocations = this.getGetItemLocationsStrategy().invoke();

		// The caller's dictionary is emptied in place, so markers from earlier calls never carry
		// over.
		markers.clear();
		IntList visibleItems = new IntList();
		// A negative limit becomes 0. With a limit of 5, 3 visible items all get markers, while 10
		// visible items take the bucket path.
		maximumMarkers = Math.max(0, maximumMarkers);
		IntList markerItems = null;

		// Get the visible items from the item locations
		this.getVisibleItems(windowRect, viewportRect, ListCaster.toIList(itemLocations), visibleItems);
		if (maximumMarkers >= visibleItems.getCount())
		{
			markerItems = visibleItems;
		}
		else
		{
			markerItems = new IntList();

			// Enforce a minimum resolution.
			double resolution = Math.max(8.0, currentResolution);
			Dictionary__2<Integer, MarkerManagerBucket> buckets = this.getBuckets(viewportRect, visibleItems, resolution, ListCaster.toIList(itemLocations));

			// Get the bucket keys
			IntList keys = new IntList(buckets.getKeys());
			// Sorting the keys makes the selection order independent of the dictionary's iteration
			// order.
			if (this.getUseDeterministicSelection())
				keys.sort();

			this.selectMarkerItems(maximumMarkers, buckets, keys, markerItems);
		}

		this.assignMarkers(markers, itemLocations, markerItems);
	}

	/**
	 * Lets the anonymous comparator in render share the markers and its scratch values through one
	 * final reference.
	 */
	class RenderState
	{
		public OwnedPoint point1;
		public OwnedPoint point2;
		public double dist1;
		public double dist2;
		public IDictionary__2<Object, OwnedPoint> markers;
	}

	private void assignMarkers(IDictionary__2<Object, OwnedPoint> markers, Point[] itemLocations, IntList markerItems)
	{
		for (int i = 0; i < markerItems.getCount(); i++)
		{
			// Reads the list's backing array directly; only the first getCount entries are
			// meaningful.
			int index = markerItems.inner[i];

			// Get the point from the location array.
			Point point = itemLocations[index];

			// Get the item.
			Object item = this.getProvideItemStrategy().invoke(index);

			// Get a marker.
			Marker marker = this.getProvideMarkerStrategy().invoke(item);
			// Binds the marker's content to its item so the marker displays that item's data.
			if (marker.getContent() != null)
				((DataContext) Caster.dynamicCast(marker.getContent(), DataContext.class)).setItem(item);

			// OwnedPoint pairs the item with a copy of its location, plus column values when
			// requested.
			OwnedPoint mp = new OwnedPoint();

			if (this.getPopulateColumnValues())
			{
				mp.setColumnValues(this.getGetColumnValues().invoke(index));
			}

			mp.setOwnerItem(item);
			mp.setPoint(new Point(point.getX(), point.getY()));
			// If two indexes yield the same item, the first one's point is kept and later ones are
			// skipped.
			if (!markers.containsKey(item))
				markers.add(item, mp);
		}
	}

	@Override
	public void render(final IDictionary__2<Object, OwnedPoint> markers, boolean lightweight)
	{
		final RenderState state = new RenderState();
		state.markers = markers;
		IEnumerable__1<Object> keys = state.markers.getKeys();

		if (this.getUseDeterministicSelection())
		{
			// Order the markers by their distance from the origin.
			List__1<Object> keysList = new List__1<Object>(new TypeInfo(Object.class), state.markers.getKeys());
			// Comparing squared distances gives the same order as true distances without a square
			// root: (1,1) gives 2 and (3,4) gives 25, so (1,1) comes first.
			keysList.sort(new Func__3<Object, Object, Integer>()
			{
				@Override
				public Integer invoke(Object o1, Object o2)
				{
					state.point1 = state.markers.getItem(o1);
					state.point2 = state.markers.getItem(o2);
					state.dist1 = Math.pow(state.point1.getPoint().getX(), 2) + Math.pow(state.point1.getPoint().getY(), 2);
					state.dist2 = Math.pow(state.point2.getPoint().getX(), 2) + Math.pow(state.point2.getPoint().getY(), 2);
					return Compare.compare(state.dist1, state.dist2);
				}

			});
			keys = keysList;
		}

		// The dictionary is not changed during this loop; the removeUnusedMarkers callback runs
		// only after every marker has been placed.
		IEnumerator__1<Object> en = keys.getEnumerator();
		while (en.moveNext())
		{
			Object key = en.getCurrent();
			OwnedPoint point = state.markers.getItem(key);

			Marker marker = this.getProvideMarkerStrategy().invoke(point.getOwnerItem());
			// Opacity and visibility are reset on each render so that a marker hidden earlier
			// shows again once it is reused.
			marker.setOpacity(1.0);
			marker.setVisibility(Visibility.VISIBLE);
			this.updateMarkerPosition(marker, point, lightweight);
		}

		// Hand off the non-active keys.
		this.getRemoveUnusedMarkers().invoke(state.markers);
	}

	private void updateMarkerPosition(Marker marker, OwnedPoint point, boolean lightweight)
	{
		// The point's x and y become the canvas left and top; the lightweight flag does not change
		// this placement.
		marker.setCanvasLeft(point.getPoint().getX());
		marker.setCanvasTop(point.getPoint().getY());
	}

	// #endregion
}
