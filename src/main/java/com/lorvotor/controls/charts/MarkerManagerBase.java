package com.lorvotor.controls.charts;

import com.lorvotor.ArrayUtil;
import com.lorvotor.ByRefParam;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IDictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;
import com.lorvotor.system.uicore.Rect;

/** @hidden*/
public abstract class MarkerManagerBase
{

	/**
	 * This flag is static, so it applies to every manager in the process and is not set per
	 * instance.
	 */
	private static boolean _useDeterministicSelection = false;

	/** @hidden*/
	public static boolean setUseDeterministicSelection(boolean useDeterministicSelection)
	{
		_useDeterministicSelection = useDeterministicSelection;
		return useDeterministicSelection;
	}

	/** @hidden*/
	public static boolean getUseDeterministicSelection()
	{
		return _useDeterministicSelection;
	}



	/**
	* Function which provides the marker for a data item
	*
	*/
	private Func__2<Object, Marker> _provideMarkerStrategy;

	/**
	* Function which gets the data item for a marker
	*
	*/
	private Func__2<Integer, Object> _provideItemStrategy;

	/**
	* Function which removes the unused markers.
	*/
	private Action__1<IDictionary__2<Object, OwnedPoint>> _removeUnusedMarkers;

	/**
	* Function which gets the currently used projected locations of the 
	* series
	*/
	private Func__1<Point[]> _getItemLocationsStrategy;

	/**
	* Function which gets the active marker indexes
	*/
	private Func__1<IList__1<Integer>> _activeMarkerIndexesStrategy;

	/**
	* Initializes a new instance of the MarkerManagerBase class.
	* @param provideMarker Function which provides the marker for a data item
	* @param provideItem Function which gets the data item for a marker
	* @param removeUnused Function which removes the unused markers.
	* @param getItemLocations Function which gets the currently used projected locations of the 
	* series
	* @param activeMarkerIndexes Function which gets the active marker indexes
	*/
	protected MarkerManagerBase(Func__2<Object, Marker> provideMarker, Func__2<Integer, Object> provideItem, Action__1<IDictionary__2<Object, OwnedPoint>> removeUnused, Func__1<Point[]> getItemLocations, Func__1<IList__1<Integer>> activeMarkerIndexes)
	{
		this.setProvideMarkerStrategy(provideMarker);
		this.setProvideItemStrategy(provideItem);
		this.setRemoveUnusedMarkers(removeUnused);
		this.setGetItemLocationsStrategy(getItemLocations);
		this.setActiveMarkerIndexesStrategy(activeMarkerIndexes);
	}

	/**
	* Gets or sets the strategy that gets the projected locations of the active indexes of the series. This is a strategy for a method that returns the projected locations of the corresponding series.
	* @hidden
	*/
	public Func__1<Point[]> setGetItemLocationsStrategy(Func__1<Point[]> value)
	{
		this._getItemLocationsStrategy = value;
		return value;
	}
	public Func__1<Point[]> getGetItemLocationsStrategy()
	{
		return this._getItemLocationsStrategy;
	}

	/**
	* Gets or sets the strategy that provides a marker for an item. This is a strategy for a method that returns the marker for the specified item in the series.
	* @hidden
	*/
	public Func__2<Object, Marker> setProvideMarkerStrategy(Func__2<Object, Marker> value)
	{
		this._provideMarkerStrategy = value;
		return value;
	}
	public Func__2<Object, Marker> getProvideMarkerStrategy()
	{
		return this._provideMarkerStrategy;
	}

	/**
	* Gets or sets the action that removes the unused markers hashed by item. This is a strategy for a method that removes the specified collection of items from the series. 
	* @hidden
	*/
	public Action__1<IDictionary__2<Object, OwnedPoint>> setRemoveUnusedMarkers(Action__1<IDictionary__2<Object, OwnedPoint>> value)
	{
		this._removeUnusedMarkers = value;
		return value;
	}
	public Action__1<IDictionary__2<Object, OwnedPoint>> getRemoveUnusedMarkers()
	{
		return this._removeUnusedMarkers;
	}

	/**
	* Gets or sets the strategy used to get the item for the given index. This is a strategy for a method that returns the item for the specified index.
	* @hidden
	*/
	public Func__2<Integer, Object> setProvideItemStrategy(Func__2<Integer, Object> value)
	{
		this._provideItemStrategy = value;
		return value;
	}
	public Func__2<Integer, Object> getProvideItemStrategy()
	{
		return this._provideItemStrategy;
	}

	/**
	* Gets or sets the strategy used to get the indexes of the markers that are currently in use for a given series. This is a strategy for a method that returns the indexes of the active markers for a series.
	* @hidden
	*/
	public Func__1<IList__1<Integer>> setActiveMarkerIndexesStrategy(Func__1<IList__1<Integer>> value)
	{
		this._activeMarkerIndexesStrategy = value;
		return value;
	}
	public Func__1<IList__1<Integer>> getActiveMarkerIndexesStrategy()
	{
		return this._activeMarkerIndexesStrategy;
	}

	/**
	* Removes markers that are not needed (either outside the view or skipped in a thinning strategy)
	* @hidden
	*/
	public abstract void winnowMarkers(IDictionary__2<Object, OwnedPoint> markers, int markerCount, Rect windowRect, Rect viewportRect, double resolution);

	/**
	* Renders markers
	* @hidden
	*/
	public abstract void render(IDictionary__2<Object, OwnedPoint> markers, boolean markersVisible);

	/**
	* Orders the keys so that buckets holding priority items come first.
	* @hidden
	*/
	protected IntList activeFirstKeys(Dictionary__2<Integer, MarkerManagerBucket> bucketRanking, IntList keys)
	{
		// The two lists keep the keys' incoming order within each group. Every key must be present
		// in bucketRanking, or the lookup fails.
		IntList activeKeys = new IntList();
		IntList inactiveKeys = new IntList();
		IEnumerator__1 __enum = keys.getEnumerator();
		while (__enum.moveNext())
		{
			int key = (Integer) __enum.getCurrent();
			if (bucketRanking.getItem(key).getPriorityItems().getCount() > 0)
			{
				activeKeys.add(key);
			}
			else
			{
				inactiveKeys.add(key);
			}
		}
		IntList result = new IntList();
		result.addRange(ListCaster.toIEnumerableInt(activeKeys));
		result.addRange(ListCaster.toIEnumerableInt(inactiveKeys));
		return result;
	}

	/**
	 * This holds the locals that the anonymous classes below capture. They must be effectively
	 * final, so the fields are reused for each item.
	 */
	class SelectMarkerItemsState
	{
		public MarkerManagerBucket bucket;
		public boolean wasPriority;
		public MarkerManagerBucket bucket1;
		public boolean wasPriority1;
	}

	/**
	* Takes up to i items from the buckets, one item per bucket and round.
	* @hidden
	*/
	protected void selectMarkerItems(int i, Dictionary__2<Integer, MarkerManagerBucket> bucketRanking, IntList keys, IntList selectedIndexes)
	{
		MarkerManagerBase.SelectMarkerItemsState state = new MarkerManagerBase.SelectMarkerItemsState();
		while (i > 0)
		{
			// Fewer items are still needed than there are buckets, so this is a partial round and
			// not every bucket can give one.
			if (i < keys.getCount())
			{
				// The shuffle chooses at random which buckets fill the last partial round. With
				// deterministic selection on, the keys keep the order they came in, so repeated
				// runs select the same items.
				if (!getUseDeterministicSelection())
				{
					IList__1 ___keys = ListCaster.toIListInt(keys);
					ArrayUtil.shuffle(new TypeInfo(Integer.class), ___keys);
				}
				// Buckets that hold priority items are moved to the front after the shuffle. When
				// there are fewer slots than buckets, a bucket holding an active marker is always
				// chosen before one that holds none.
				keys = this.activeFirstKeys(bucketRanking, keys);
				// Every key from 0 to i-1 gives up exactly one item, so remaining always ends at
				// zero. This branch therefore finishes the loop in a single pass, after taking one
				// item from each of the first i buckets in key order.
				int remaining = i;
				for (int n = 0; n < i; ++n)
				{
					state.bucket = bucketRanking.getItem(keys.inner[n]);
state.wasPriority = false;
					final MarkerManagerBase.SelectMarkerItemsState state1 = state;

					int selectedIndex = new Object() {
					public int execute(){
					// The bucket passes its priority flag back through the ByRefParam. That flag
					// is stored on the state but not read in this method.
					ByRefParam<Boolean> param = new ByRefParam<Boolean>(state1.wasPriority);
					int item = state1.bucket.getItem(param);
					state1.wasPriority = param.value;
					return item;
					} 
					}.execute();
					selectedIndexes.add(selectedIndex);
					--remaining;
					if (state.bucket.getIsEmpty())
					{
						// Only keys below n are removed here, and those are never looked at again
						// in this pass. The next pass starts again from keys, which may still name
						// this removed bucket. Any later lookup of that key has to allow for it
						// being gone.
						bucketRanking.removeKey(keys.inner[n]);
					}
				}
				i = remaining;
			}
			else
			{
				// i is at least the bucket count, so every bucket gives up one item this round. A
				// bucket is dropped as soon as it empties. Example: with i = 5 and buckets holding
				// 3, 1 and 1 items, the first round takes 3. The second round sees i = 2 with one
				// bucket left, takes 1 item and finishes with i = 1. If no buckets remain while i
				// is still above zero, keys is empty and this loop never exits.
				IEnumerator__1 __enum = keys.getEnumerator();
				while (__enum.moveNext())
				{
					int key = (Integer) __enum.getCurrent();
					state.bucket1 = bucketRanking.getItem(key);
state.wasPriority1 = false;
					final MarkerManagerBase.SelectMarkerItemsState state2 = state;

					int selectedIndex = new Object() {
							public int execute(){
								ByRefParam<Boolean> param = new ByRefParam<Boolean>(state2.wasPriority1);
								int item = state2.bucket1.getItem(param);
								state2.wasPriority1 = param.value;
								return item;
							} 
						}.execute();
					
					selectedIndexes.add(selectedIndex);
					--i;
					if (state.bucket1.getIsEmpty())
					{
						bucketRanking.removeKey(key);
					}
				}
				// continue with the buckets that still hold items
				keys = new IntList(bucketRanking.getKeys());
			}
		}
	}

	/**
	* Selects the indexes of the markers that are within the given bounds
	* @param viewBounds The currently displayed view; nothing is selected when it is empty
	* @param roughBounds The bounds of the markers to render, including overallocation
	* @param indexes The locations of the items
	* @param renderedIndexes Receives the indexes of the items inside the bounds
	* @hidden
	*/
	protected void getVisibleItems(Rect viewBounds, Rect roughBounds, IList__1<Point> indexes, IntList renderedIndexes)
	{
		double minX = roughBounds._left;
		double maxX = roughBounds._right;
		double minY = roughBounds._top;
		double maxY = roughBounds._bottom;
		// When either rectangle is empty, nothing is added and renderedIndexes stays as it came
		// in.
		if (!viewBounds.getIsEmpty() && !roughBounds.getIsEmpty())
		{
			for (int i = 0; i < indexes.getCount(); ++i)
			{
				double x = indexes.getItem(i).getX();
				// Points with a NaN coordinate cannot be placed on screen, so they are never
				// counted as visible.
				if (Double.isNaN(x))
				{
					continue;
				}
				double y = indexes.getItem(i).getY();
				if (Double.isNaN(y))
				{
					continue;
				}
				// All four bounds tests are inclusive, so a point lying exactly on an edge of
				// roughBounds is kept.
				if (x < minX)
				{
					continue;
				}
				if (x > maxX)
				{
					continue;
				}
				if (y < minY)
				{
					continue;
				}
				if (y > maxY)
				{
					continue;
				}
				renderedIndexes.add(i);
			}
		}
	}

	class GetBucketsState
	{
		public Dictionary__2<Integer,MarkerManagerBucket> buckets;
		public int offset;
		public MarkerManagerBucket bucket;
	}

	/**
	* @hidden
	*/
	protected Dictionary__2<Integer, MarkerManagerBucket> getBuckets(Rect viewportRect, IntList selectedIndexes, double bucketRect, IList__1<Point> indexes)
	{
		MarkerManagerBase.GetBucketsState state = new MarkerManagerBase.GetBucketsState();
		boolean[] hasActiveMarker = new boolean[indexes.getCount()];
		IEnumerator__1 __enum = this.getActiveMarkerIndexesStrategy().invoke().getEnumerator();
		while (__enum.moveNext())
		{
			int activeIndex = ((Integer) __enum.getCurrent()).intValue();
			// The strategy can report -1, and that value is skipped. Any other index must lie
			// below the number of locations, or the array write fails.
			if (activeIndex != -1)
			{
				hasActiveMarker[activeIndex] = true;
			}
		}
		// bucketRect is the side length of a square grid cell. Example: a viewport 100 wide with
		// bucketRect 30 gives a stride of 3 cells per row. A point at (65, 40) then maps to row 1
		// and column 2, which is offset 1 * 3 + 2 = 5. Points to the right of the last whole
		// column spill into the next row's offsets.
		int bucketStride = (int)Math.floor(viewportRect._width / bucketRect);
state.buckets = new Dictionary__2<Integer, MarkerManagerBucket>(new TypeInfo(Integer.class), new TypeInfo(MarkerManagerBucket.class));
		IEnumerator__1 __enum1 = selectedIndexes.getEnumerator();
		while (__enum1.moveNext())
		{
			int indexAsEnumerable = (Integer) __enum1.getCurrent();
			double x = indexes.getItem(indexAsEnumerable).getX();
			// row-major index of the grid cell containing the point
state.offset = (int)Math.floor(indexes.getItem(indexAsEnumerable).getY() / bucketRect) * bucketStride + (int)Math.floor(x / bucketRect);
state.bucket = null;
			final MarkerManagerBase.GetBucketsState state3 = state;

			boolean bucketFound = new Object() {
					public boolean execute(){
						ByRefParam<MarkerManagerBucket> param = new ByRefParam<MarkerManagerBucket>(state3.bucket);
						boolean found = state3.buckets.tryGetValue(state3.offset, param);
						state3.bucket = param.value;
						return found;
					} 
				}.execute();
			
			if (!bucketFound)
			{
state.bucket = new MarkerManagerBucket();
				state.buckets.add(Integer.valueOf(state.offset), state.bucket);
			}
			// Items that already have an active marker go into the priority list, so they are
			// chosen first when the buckets are read.
			if (hasActiveMarker[indexAsEnumerable])
			{
				state.bucket.getPriorityItems().add(indexAsEnumerable);
			}
			else
			{
				state.bucket.getItems().add(indexAsEnumerable);
			}
		}
		return state.buckets;
	}

}
