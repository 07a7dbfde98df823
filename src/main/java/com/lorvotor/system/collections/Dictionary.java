package com.lorvotor.system.collections;

import java.util.HashMap;

/**
 * Untyped map backed by a java.util.HashMap, so keys match by equals and hashCode; a missing key
 * reads as null.
 */
public class Dictionary
{
	private HashMap<Object, Object> _inner = new HashMap<Object, Object>();

	public Object getItem(Object key)
	{
		return _inner.get(key);
	}

	/**
	 * Adds the entry or replaces the value of an existing key; returns the value just stored.
	 */
	public Object setItem(Object key, Object value)
	{
		_inner.put(key, value);
		return value;
	}

	public boolean containsKey(Object key)
	{
		return _inner.containsKey(key);
	}

	/**
	 * Reports whether the key was there.
	 */
	public boolean remove(Object key)
	{
		// Checked first because HashMap.remove also returns null for a key mapped to null, which
		// would hide that the key existed.
		if (!_inner.containsKey(key))
		{
			return false;
		}
		_inner.remove(key);
		return true;
	}
}
