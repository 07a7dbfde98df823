/*
 * Chooses which chart items get markers and places those markers on the canvas. winnowMarkers
 * clears the caller's dictionary and reads item locations from the location strategy. It keeps the
 * visible indexes, thinning them through buckets when there are more than the allowed count, and
 * fills the dictionary keyed by item. render then walks that same dictionary, fetches each item's
 * marker, makes it visible, positions it and finally hands the dictionary to the remove-unused
 * callback. The two are meant to be called in that order with one shared dictionary.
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
	/**
	* Creates a new NumericMarkerManager
	*/
	public NumericMarkerManager(Func__2<Object, Marker> provideMarkerStrategy, Func__2<Integer, Object> provideItemStrategy, Action__1<IDictionary__2<Object, OwnedPoint>> removeUnusedMarkers, Func__1<Point[]> getItemLocationsStrategy, Func__1<IList__1<Integer>> getIndexesStrategy)
	{
		// Delegates to the full constructor with a collision-avoidance strategy that always
		// answers NONE.
		this(provideMarkerStrategy, provideItemStrategy, removeUnusedMarkers, getItemLocationsStrategy, getIndexesStrategy, new Func__1<CollisionAvoidanceType>()
		{
			public CollisionAvoidanceType invoke()
			{
				return CollisionAvoidanceType.NONE;
			}
		});
	}
	
	/**
	* Creates a new NumericMarkerManager
	*/
	public NumericMarkerManager(Func__2<Object, Marker> provideMarkerStrategy, Func__2<Integer, Object> provideItemStrategy, Action__1<IDictionary__2<Object, OwnedPoint>> removeUnusedMarkers, Func__1<Point[]> getItemLocationsStrategy, Func__1<IList__1<Integer>> getIndexesStrategy, Func__1<CollisionAvoidanceType> collisionAvoidanceStrategy)
	{
		super(provideMarkerStrategy, provideItemStrategy, removeUnusedMarkers, getItemLocationsStrategy, getIndexesStrategy);

		// Column values start switched off, and the default function returns the origin (0, 0) for
		// every index, so stored column values mean something only after a caller sets both
		// properties.
		this.setPopulateColumnValues(false);
		this.setGetColumnValues((Func__2<java.lang.Integer, Point>)new Func__2<java.lang.Integer, Point>()
		{
			public Point invoke(Integer i)
			{
				return new Point(0.0, 0.0);
			}
		});
this.setGetCollisionAvoidanceStrategy(collisionAvoidanceStrategy);

	}

	/**
	 * For each index in list order, looks up its location and item, obtains the item's marker,
	 * points the marker's DataContext at the item and records an OwnedPoint for it; when two
	 * indexes yield equal items, only the first one's point is kept because of the containsKey
	 * check.
	 */
	private void assignMarkers(IDictionary__2<Object, OwnedPoint> markers, Point[] items, IntList indexes)
	{
		int i;
		Point point;
		Object item;
		Marker marker;
		OwnedPoint ownedPoint;

		for (i = 0; i < indexes.getCount(); i++)
		{
			point = items[indexes.inner[i]];

			item = this.getProvideItemStrategy().invoke(indexes.inner[i]);

			marker = this.getProvideMarkerStrategy().invoke(item);

			if (marker.getContent() != null)
			{
				Caster.dynamicCast(marker.getContent(), DataContext.class).setItem(item);
			}

			ownedPoint = new OwnedPoint();
			if (this.getPopulateColumnValues())
			{
				ownedPoint.setColumnValues(this.getGetColumnValues().invoke(indexes.inner[i]));
			}
			ownedPoint.setOwnerItem(item);
			// A new Point is built here, so the stored position is a separate object from the
			// entry in the items array.
			ownedPoint.setPoint(new Point(point.getX(), point.getY()));
			if (markers.containsKey(item) == false)
			{
				markers.add(item, ownedPoint);
			}
		}
	}

	/**
	 * Sets the canvas left and top straight from the stored point.
	 */
	private void updateMarkerPosition(Marker marker, OwnedPoint ownedPoint, boolean animate)
	{
		marker.setCanvasLeft(ownedPoint.getPoint().getX());
		marker.setCanvasTop(ownedPoint.getPoint().getY());
	}

	private boolean _populateColumnValues;

	/**
	 * [Optional] Populate the column values in the OwnedPoint for the Marker
	 */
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

	/**
	 *  [Optional] Get the column values for the marker
	 */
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

	/**
	 *  Provides the desired size of a marker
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

	@Override
	public void winnowMarkers(IDictionary__2<Object, OwnedPoint> markers, int maxMarkerCount, Rect viewport, Rect plotRect, double bucketSize)
	{
		Point[] itemLocations;
		IntList visibleIndexes;
		IntList selectedIndexes;

		int plotFloor;
		itemLocations = this.getGetItemLocationsStrategy().invoke();

		// cleanup any previously seen markers, they must be rematerialized:
		markers.clear();

		visibleIndexes = new IntList();
		// A negative maximum is clamped to zero, so with -5 any visible item at all takes the
		// bucketing path and selectMarkerItems is asked for zero markers.
		plotFloor = Math.max(0, maxMarkerCount);
		this.getVisibleItems(viewport, plotRect, ListCaster.toIList(itemLocations), visibleIndexes);

		// When the visible count fits, for example 10 visible items with a maximum of 20, every
		// visible item gets a marker and no bucketing happens.
		if (plotFloor < visibleIndexes.getCount())
		{
			// 1.) compute the buckets from the visible indexes, using a minimum bucket size of 8
			selectedIndexes = new IntList();
			Dictionary__2<Integer, MarkerManagerBucket> buckets = this.getBuckets(plotRect, visibleIndexes, Math.max(8d, bucketSize), ListCaster.toIList(itemLocations));

			// From here on the list holds the bucket dictionary's keys rather than the raw visible
			// indexes.
			visibleIndexes = new IntList(buckets.getKeys());

			if (MarkerManagerBase.getUseDeterministicSelection())
			{
				// Sorting the keys makes the selection order independent of the dictionary's key
				// enumeration order.
				visibleIndexes.sort();
			}

			// 2.) select the best marker for each bucket up to a max of maxMarkers
			this.selectMarkerItems(plotFloor, buckets, visibleIndexes, selectedIndexes);

			// The selected indexes replace the visible ones and are what assignMarkers
			// materializes.
			visibleIndexes = selectedIndexes;
		}

		this.assignMarkers(markers, itemLocations, visibleIndexes);

	}

	/**
	 * Holds the dictionary and the comparator's scratch values in one object, so the anonymous
	 * comparator can read and write them through a final reference.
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
	public void render(IDictionary__2<Object, OwnedPoint> markers, boolean animate)
	{
		final RenderState closure = new RenderState();

		closure.markers = markers;

		// now that we have determined the list of to-be filled markers update the render
		IEnumerable__1<Object> keys = closure.markers.getKeys();
		if (MarkerManagerBase.getUseDeterministicSelection())
		{
			// order by squared distance from the origin
			List__1<Object> sortedKeys = new List__1<Object>(new TypeInfo(Object.class), closure.markers.getKeys());
			keys = sortedKeys;
			// Compares squared distances from the origin: a point at (3, 4) gives 25 and one at
			// (1, 1) gives 2, so the second sorts first.
			sortedKeys.sort(new Func__3<Object, Object, Integer>()
			{
				public Integer invoke(Object key1, Object key2)
				{
					closure.point1 = closure.markers.getItem(key1);
					closure.point2 = closure.markers.getItem(key2);
					closure.dist1 = Math.pow(closure.point1.getPoint().getX(), 2) + Math.pow(closure.point1.getPoint().getY(), 2);
					closure.dist2 = Math.pow(closure.point2.getPoint().getX(), 2) + Math.pow(closure.point2.getPoint().getY(), 2);
					return Compare.compare(closure.dist1, closure.dist2);
				}
			});
		}
		IEnumerator__1<Object> keyEnumerator = keys.getEnumerator();
		while (keyEnumerator.moveNext())
		{
			Object key = keyEnumerator.getCurrent();

			OwnedPoint point = markers.getItem(key);

			// The marker is obtained again from the owner item through the same strategy that
			// assignMarkers used.
			Marker marker = this.getProvideMarkerStrategy().invoke(point.getOwnerItem());
			{
marker.setOpacity(1.0);
marker.setVisibility(Visibility.VISIBLE);
			}

			this.updateMarkerPosition(marker, point, animate);
		}

		// Runs last, after every kept marker has been shown and positioned, and receives the final
		// dictionary of kept items.
		this.getRemoveUnusedMarkers().invoke(closure.markers);

	}
}
