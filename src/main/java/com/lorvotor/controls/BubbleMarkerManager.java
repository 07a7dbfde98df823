/*
 * Chooses which scatter items get bubble markers, records each chosen marker's radius, and
 * positions the markers on the canvas. winnowMarkers reads item locations from the location
 * strategy and keeps the visible items. When there are more visible items than allowed, it thins
 * them through buckets. It then fills the markers dictionary and two parallel lists, the actual
 * radii and the actual markers, with matching entries. render takes a dictionary of owned points,
 * optionally sorts its keys, gives each marker a canvas position and z-index, and passes the
 * dictionary to the remove-unused callback.
 */
package com.lorvotor.controls;

import com.lorvotor.IFastItemColumn__1;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.DataContext;
import com.lorvotor.controls.charts.Marker;
import com.lorvotor.controls.charts.MarkerManagerBase;
import com.lorvotor.controls.charts.MarkerManagerBucket;
import com.lorvotor.controls.charts.OwnedPoint;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IDictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;

class BubbleMarkerManager extends MarkerManagerBase
{
	/**
	 * Indexed by item index, the same index used for the location array. The constructor leaves it
	 * unset, so it must be assigned before winnowMarkers produces any marker item, or getItem
	 * fails on null.
	 */
	private IFastItemColumn__1<Double> _radiusColumn;

	public IFastItemColumn__1<Double> setRadiusColumn(IFastItemColumn__1<Double> value)
	{
		this._radiusColumn = value;
		return value;
	}
	public IFastItemColumn__1<Double> getRadiusColumn()
	{
		return this._radiusColumn;
	}

	/**
	 * Parallel to _actualMarkers: entry k of each list belongs to the same owner item, because
	 * winnowMarkers adds to both in one step.
	 */
	private DoubleList _actualRadiusColumn;

	public DoubleList setActualRadiusColumn(DoubleList value)
	{
		this._actualRadiusColumn = value;
		return value;
	}
	public DoubleList getActualRadiusColumn()
	{
		return this._actualRadiusColumn;
	}

	private List__1<Marker> _actualMarkers;

	public List__1<Marker> setActualMarkers(List__1<Marker> value)
	{
		this._actualMarkers = value;
		return value;
	}
	public List__1<Marker> getActualMarkers()
	{
		return this._actualMarkers;
	}

	/**
	 * Both parallel lists start empty, so winnowMarkers can clear them and callers can read them
	 * before any winnow.
	 */
	public BubbleMarkerManager(Func__2<Object, Marker> provideMarkerStrategy, Func__2<Integer, Object> provideItemStrategy, Action__1<IDictionary__2<Object,OwnedPoint>> removeUnusedMarkers, Func__1<Point[]> getItemLocationsStrategy, Func__1<IList__1<Integer>> activeMarkerIndexesStrategy)
	{
super(provideMarkerStrategy, provideItemStrategy, removeUnusedMarkers, getItemLocationsStrategy, activeMarkerIndexesStrategy);
		this.setActualRadiusColumn(new DoubleList());
		this.setActualMarkers(new List__1<Marker>(new TypeInfo(Marker.class)));
	}

	@Override 
	public void winnowMarkers(IDictionary__2<Object,OwnedPoint> markers, int maximumMarkers, Rect windowRect, Rect viewportRect, double currentResolution)
	{
		
			// Visible item indexes and bucket results are positions in this array.
			Point[] itemLocations = this.getGetItemLocationsStrategy().invoke();
			 // Clearing all three together keeps the dictionary and the two parallel lists the
			 // same length.
			 markers.clear();
			this.getActualRadiusColumn().clear();
			this.getActualMarkers().clear();

		// determine which items will be represented by markers
		IntList visibleItems = new IntList();
		// A negative maximum is treated as zero. With no visible items, 0 >= 0 still takes the
		// direct branch and yields no markers.
		maximumMarkers = Math.max(0, maximumMarkers);
		IntList markerItems = null;
		
		this.getVisibleItems(windowRect, viewportRect, ListCaster.toIList(itemLocations), visibleItems);


		// Example: with a maximum of 500 and 300 visible items, all 300 become marker items and no
		// buckets are built.
		if (maximumMarkers >= visibleItems.getCount()) {
			markerItems = visibleItems;
		}
		else {
			markerItems = new IntList();
			// The bucket resolution is floored at 8. A current resolution of 2 is bucketed at 8,
			// and 12 stays 12.
			double resolution = Math.max(8, currentResolution);
			Dictionary__2<Integer,MarkerManagerBucket> buckets = this.getBuckets(viewportRect, visibleItems, resolution,ListCaster.toIList(itemLocations));
			IntList keys = new IntList(buckets.getKeys());
			// Sorting makes the selection depend on the key values rather than on the dictionary's
			// key order.
			if (this.getUseDeterministicSelection()) {
				keys.sort();
			}
			this.selectMarkerItems(maximumMarkers, buckets, keys, markerItems);
		}

		// add markers
		for (int i = 0; i < markerItems.getCount(); i++)
		{
			double x = itemLocations[markerItems.inner[i]].getX();
			double y = itemLocations[markerItems.inner[i]].getY();
			// The radius is added only with its marker below, so an item whose owner is already a
			// key adds neither.
			double radius = this.getRadiusColumn().getItem(markerItems.inner[i]);

			
				// The marker is looked up by the data item, and its DataContext item is then set
				// to the same item. The content must be a DataContext, or the cast throws.
				Marker marker = this.getProvideMarkerStrategy().invoke(this.getProvideItemStrategy().invoke(markerItems.inner[i]));
				((DataContext)marker.getContent()).setItem(this.getProvideItemStrategy().invoke(markerItems.inner[i]));

			OwnedPoint mp = new OwnedPoint();
			mp.setOwnerItem(((DataContext)marker.getContent()).getItem());
			mp.setPoint(new Point(x, y));
			// Only the first marker item with a given owner gets an entry; later items with the
			// same owner are dropped.
			if (!((IDictionary__2)markers).containsKey(mp.getOwnerItem()))
			{
				((IDictionary__2)markers).add(mp.getOwnerItem(), mp);
				this.getActualRadiusColumn().add(radius);
				this.getActualMarkers().add(marker);
			}
		}
	}

	/**
	 * Holds the state the comparator's anonymous class needs. Each comparison overwrites every
	 * field.
	 */
	class RenderClosure
	{
	public OwnedPoint point1;
	public OwnedPoint point2;
	public double dist1;
	public double dist2;
	public IDictionary__2<Object,OwnedPoint> markers;
	}


	@Override 
	public void render(IDictionary__2<Object,OwnedPoint> markers, boolean lightweight)
	{
		final RenderClosure closure = new RenderClosure();
		closure.markers = markers;
		
			// The keys go into a new list, which is sorted and enumerated without touching the
			// dictionary.
			List__1<Object> keys = new List__1<Object>(new TypeInfo(Object.class), closure.markers.getKeys());
			if (this.getUseDeterministicSelection()) {
				// order by squared distance from the origin
				keys.sort(new Func__3<Object,Object,Integer>(){ 
					@Override
					public Integer invoke(Object item1, Object item2)
					{
						closure.point1 = closure.markers.getItem(item1);
						closure.point2 = closure.markers.getItem(item2);
						// Example: a point at (3,4) gives 25 and one at (1,1) gives 2, so the
						// (1,1) key sorts first.
						closure.dist1 = Math.pow(closure.point1.getPoint().getX(), 2) + Math.pow(closure.point1.getPoint().getY(), 2);
						closure.dist2 = Math.pow(closure.point2.getPoint().getX(), 2) + Math.pow(closure.point2.getPoint().getY(), 2);
						return Double.valueOf(closure.dist1).compareTo(closure.dist2);
	}

				});
			}

			IEnumerator__1<Object> en = keys.getEnumerator();
			while(en.moveNext()) {
				Object key = en.getCurrent();
				OwnedPoint point = closure.markers.getItem(key);

				
				Marker marker = this.getProvideMarkerStrategy().invoke(point.getOwnerItem());

				// The z-index is the key's position in the key list, so with deterministic
				// selection the markers nearer the origin get lower indexes.
				marker.setCanvasZIndex(keys.indexOfObject(key));
				marker.setCanvasLeft(point.getPoint().getX());
				marker.setCanvasTop(point.getPoint().getY());
			}

			// Runs after every key has been positioned, with the same dictionary that was
			// enumerated.
			this.getRemoveUnusedMarkers().invoke(closure.markers);
	}
}
