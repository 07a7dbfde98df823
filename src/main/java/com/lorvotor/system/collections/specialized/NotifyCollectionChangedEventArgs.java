/*
 * Carries what changed in a collection: the action, plus old and new item lists and their starting
 * indexes. Every constructor sets both lists, so they are never null but may be empty.
 */
package com.lorvotor.system.collections.specialized;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.EventArgs;
import com.lorvotor.system.collections.IList;
import com.lorvotor.system.collections.generic.List__1;

public class NotifyCollectionChangedEventArgs extends EventArgs
{
	private NotifyCollectionChangedAction _action;
	private IList _newItems;
	private int _newStartingIndex;
	private IList _oldItems;
	private int _oldStartingIndex;
	
	/**
	 * Both lists are empty and both indexes stay at 0; this is the form used for RESET.
	 */
	public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action)
	{
		this._action = action;	
		this._oldItems = new List__1(new TypeInfo(Object.class));
		this._newItems = new List__1(new TypeInfo(Object.class));
	}	
	
	public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action, Object changedItem, int index)
	{
		this._action = action;
		this._oldItems = new List__1(new TypeInfo(Object.class));
		// REMOVE and REPLACE record the item as old. Any other action yields only new items: ADD
		// at index 3, for example, gives newItems [item], newStartingIndex 3, an empty oldItems
		// and oldStartingIndex 0.
		if(this._action == NotifyCollectionChangedAction.REMOVE || this._action == NotifyCollectionChangedAction.REPLACE) {
			this._oldItems.addObject(changedItem);
			this._oldStartingIndex = index;
		}
		if(this._action == NotifyCollectionChangedAction.REMOVE) {
			this._newItems = new List__1(new TypeInfo(Object.class));
		}
		else {
			List__1 list = new List__1(new TypeInfo(Object.class));
			list.add(changedItem);
			this._newItems = list;
		}
		// Set for every action, including REMOVE, whose new list is empty.
		this._newStartingIndex = index;
	}	
	
	public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action, Object newItem, Object oldItem, int index)
	{
		this._action = action;
		// Old and new share one index, since a replacement swaps one item in place.
		this._newStartingIndex = index;
		this._oldStartingIndex = index;
		List__1 newItems = new List__1(new TypeInfo(Object.class));
		newItems.add(newItem);
		this._newItems = newItems;
		List__1 oldItems = new List__1(new TypeInfo(Object.class));
		oldItems.add(oldItem);
		this._oldItems = oldItems;
	}	
	
	public NotifyCollectionChangedAction getAction()  {
		return _action;
	}
	
	public IList getNewItems()  {
		return _newItems;
	}
	
	public int getNewStartingIndex()  {
		return _newStartingIndex;
	}

	public IList getOldItems()  {
		return _oldItems;
	}

	public int getOldStartingIndex()  {
		return _oldStartingIndex;
	}

	
}
