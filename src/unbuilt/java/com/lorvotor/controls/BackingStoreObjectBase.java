/*
 * Extends the JSON object with an optional context id and a lazily created cache of values derived
 * from its keys. Derived values are stored with cache and read back with uncache. setValueForKey
 * drops a key's cached entry before writing, so the next read rebuilds that value from the new raw
 * value.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * BackingStoreObjectBase
 * @hidden 
 */
public class BackingStoreObjectBase extends CPJSONObject
{
	String _contextId;
	HashMap _cacheStore;
	
	public BackingStoreObjectBase()
	{
		super();
	}
	
	public BackingStoreObjectBase(CPJSONObject json)
	{
		super();
		
		if (json != null)
		{
			setJSON(json.getJSONObject());
		}
	}
	
	public BackingStoreObjectBase(String contextId, CPJSONObject json)
	{
		super();
		
		_contextId = contextId;
		if (json != null)
		{
			setJSON(json.getJSONObject());
		}
	}
	
	public String getContextId()
	{
		return _contextId;
	}
	
	public void replaceContextId(String contextId)
	{
		_contextId = contextId;
	}
	
	protected void cache(String key, Object item)
	{
		if(_cacheStore == null)
		{
			_cacheStore = new HashMap();
		}
		
		_cacheStore.put(key, item);
	}
	
	protected Object uncache(String key)
	{
		// Returns null both for a missing entry and for an entry cached as null.
		if(_cacheStore != null && NativeDictionaryUtility.containsKey(_cacheStore, key))
		{
			return _cacheStore.get(key);
		}
		
		return null;
	}
	
	@Override
	public void setValueForKey(String key, Object value)
	{
		// Remove cache entry before storing the raw value.
		if(_cacheStore != null && NativeDictionaryUtility.containsKey(_cacheStore, key))
		{
			NativeDictionaryUtility.removeValue(_cacheStore, key);
		}
		
		super.setValueForKey(key, value);
	}
	
	protected void removeCachedVersion(String prop)
	{
		if(_cacheStore != null && NativeDictionaryUtility.containsKey(_cacheStore, prop))
		{
			NativeDictionaryUtility.removeValue(_cacheStore, prop);
		}
	}
	
	protected ArrayList resolveStringsListForKey(String key)
	{
		// On a miss the list is copied from the raw value, or created empty when the key is
		// absent, and then cached. Later calls return that same list until the key is set again.
		ArrayList list = (ArrayList)uncache(key);
		
		if(list == null)
		{
			if(this.containsKey(key))
			{
				list = ArrayUtility.copyCPList(this.resolveListForKey(key));
			}
			else
			{
				list = new ArrayList();
			}
			
			cache(key, list);
		}
		
		return list;
	}
}
