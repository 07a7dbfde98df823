/*
 * Tracks callbacks per item id, each tagged with a key, so one key can be registered on many items
 * and removed again. _callbacks maps an item id to a list of CPKeyedObject entries, and _batches
 * remembers which item ids a batch key covered so unregisterBatch can undo registerBatch. When
 * callbacksAreBlocks is false, each callback is wrapped in a CPWeakObject, and entries whose
 * wrapper is no longer alive are dropped in register or skipped by the getters. The mode must be
 * chosen before registering, since stored entries are later cast according to the current mode.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class CPKeyedRegistrationManager
{
	/**
	 * Item id to its list of entries, with at most one entry per key because register replaces a
	 * match instead of adding.
	 */
	HashMap _callbacks;
	HashMap _batches;

	public CPKeyedRegistrationManager()
	{
		_callbacks = new HashMap();
		_batches = new HashMap();
	}
	
	public void reset()
	{
		_callbacks.clear();
		_batches.clear();
	}
	
	
	
	public boolean setCallbacksAreBlocks(boolean value) 
	{ 
		_callbacksAreBlocks = value; return value; 
	}
	private boolean _callbacksAreBlocks;
	public boolean getCallbacksAreBlocks()
	{ 
		return _callbacksAreBlocks; 
	}

	
	
	
	public void register(String key, String itemId, Object callback)
	{
		ArrayList callbackList = null;
		if (NativeDictionaryUtility.containsKey(_callbacks, itemId))
		{
			callbackList = (ArrayList)_callbacks.get(itemId);
		}
		else
		{
			callbackList = new ArrayList();
			_callbacks.put(itemId, callbackList);
		}
		
		// replace an existing callback for the key and drop dead weak references
		int count = callbackList.size();
		boolean found = false;
		// Walks backwards so removing index i does not shift entries not yet visited.
		for (int i = count - 1; i >= 0; i--)
		{
			CPKeyedObject obj = (CPKeyedObject)callbackList.get(i);
			if (obj.getKey().equals(key))
			{
				if (this.getCallbacksAreBlocks())
					obj.setValue(callback);
				else
					obj.setValue(new CPWeakObject(callback));
				found = true;
			}
			else if (!this.getCallbacksAreBlocks() && 
				!((CPWeakObject)obj.getValue()).getIsAlive())
			{
				callbackList.remove(i);
			}
		}
		
		// else, add to the list
		if (!found)
		{
			if (this.getCallbacksAreBlocks())
				callbackList.add(new CPKeyedObject(key, callback));
			else
				callbackList.add(new CPKeyedObject(key, new CPWeakObject(callback)));
		}
	}
	
	public void registerBatch(String key, ArrayList itemIds, Object callback)
	{
		// A repeated batch key replaces the remembered item list, so a later unregisterBatch only
		// visits the newer items.
		_batches.put(key, itemIds);
		for (int i = 0; i < itemIds.size(); i++)
		{
			this.register(key, (String)itemIds.get(i), callback);
		}
	}
	
	public void unregisterBatch(String key)
	{
		if (NativeDictionaryUtility.containsKey(_batches, key))
		{
			ArrayList itemIds = (ArrayList)_batches.get(key);
			NativeDictionaryUtility.removeValue(_batches, key);
			for (int i = 0; i < itemIds.size(); i++)
			{
				this.unregister(key, (String)itemIds.get(i));
			}
		}
	}
	
	/**
	 * Removes only the first entry with the key and returns how many entries remain for the item;
	 * a null key or an unknown item gives 0.
	 */
	public int unregister(String key, String itemId)
	{
		if (key != null && NativeDictionaryUtility.containsKey(_callbacks, itemId))
		{
			ArrayList callbackList = (ArrayList)_callbacks.get(itemId);
			int count = callbackList.size();
			for (int i = 0; i < count; i++)
			{
				CPKeyedObject keyedObj = (CPKeyedObject)callbackList.get(i);
				if (keyedObj.getKey().equals(key))
				{
					callbackList.remove(i);
					break;
				}
			}
			return callbackList.size();
		}
		return 0;
	}
	
	/**
	 * Returns the entries themselves in a new list, skipping dead weak wrappers, so callers can
	 * iterate while registrations change.
	 */
	public ArrayList getKeyedCallbacksToNotify(String itemId)
	{
		ArrayList callbacks = new ArrayList();
		if (NativeDictionaryUtility.containsKey(_callbacks, itemId))
		{
			ArrayList callbackList = (ArrayList)_callbacks.get(itemId);

			for (int i = 0; i < callbackList.size(); i++)
			{
				CPKeyedObject keyedObj = (CPKeyedObject)callbackList.get(i);
				if (this.getCallbacksAreBlocks())
					callbacks.add(keyedObj);
				else
				{
					CPWeakObject obj = (CPWeakObject)keyedObj.getValue();
					if (obj.getIsAlive())
						callbacks.add(keyedObj);
				}
			}
		}
		return callbacks;
	}
	
	/**
	 * Same filtering, but unwraps each weak wrapper so the list holds the callbacks themselves.
	 */
	public ArrayList getCallbackObjectsToNotify(String itemId)
	{
		ArrayList callbacks = new ArrayList();
		if (NativeDictionaryUtility.containsKey(_callbacks, itemId))
		{
			ArrayList callbackList = (ArrayList)_callbacks.get(itemId);

			for (int i = 0; i < callbackList.size(); i++)
			{
				CPKeyedObject keyedObj = (CPKeyedObject)callbackList.get(i);
				if (this.getCallbacksAreBlocks())
					callbacks.add(keyedObj.getValue());
				else
				{
					CPWeakObject obj = (CPWeakObject)keyedObj.getValue();
					if (obj.getIsAlive())
						callbacks.add(obj.getValue());
				}
			}
		}
		return callbacks;
	}
}
