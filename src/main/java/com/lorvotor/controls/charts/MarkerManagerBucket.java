package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.system.collections.generic.IntList;

/**
 * The item indexes whose markers fall in one cell of the marker grid. Items that already show a
 * marker are kept apart as priority items and are handed out first.
 */
public class MarkerManagerBucket
{
	private IntList _items = new IntList();
	public IntList getItems()
	{
		return _items;
	}

	private IntList _priorityItems = new IntList();
	public IntList getPriorityItems()
	{
		return _priorityItems;
	}

	/**
	 * Takes the next item out of the bucket, a priority item while there is one.
	 *
	 * @param wasPriority set to whether the item came from the priority items
	 */
	public int getItem(ByRefParam<Boolean> wasPriority)
	{
		// Priority items are drained completely before any ordinary item is handed out, each list
		// in insertion order.
		if (_priorityItems.getCount() > 0)
		{
			wasPriority.value = true;
			int item = _priorityItems.getItem(0);
			_priorityItems.removeAt(0);
			return item;
		}
		// Precondition: the bucket is not empty; check getIsEmpty before calling.
		wasPriority.value = false;
		int item = _items.getItem(0);
		_items.removeAt(0);
		return item;
	}

	/**
	 * True only when neither list holds an item.
	 */
	public boolean getIsEmpty()
	{
		return _priorityItems.getCount() == 0 && _items.getCount() == 0;
	}
}
