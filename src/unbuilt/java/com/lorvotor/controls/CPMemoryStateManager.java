/*
 * Keeps key-value state for one context id in two CPJSONObject stores. setValue,
 * setDictionaryValue and setJsonValue write to the first store, and only setValueNonSession writes
 * to the second. Each typed getter reads the first store when it holds the key and otherwise asks
 * the second, so a key held in both resolves to the first store's value. containsKey checks both
 * stores, remove clears the key from both, and instances are fetched per context through manager.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class CPMemoryStateManager
{
	 public static final String ContextManagerKey = "CPMemoryStateManager";

	 /**
	  * Asks CPContextManager to resolve contextId under ContextManagerKey, then casts the result.
	  */
	 public static CPMemoryStateManager manager(String contextId)
	 {
		 return (CPMemoryStateManager)CPContextManager.resolveManager(contextId, CPMemoryStateManager.ContextManagerKey );			 
	 }

	 CPJSONObject _inMemoryState;
	 CPJSONObject _inMemoryNonSessionState;
	 static String sessionKey = "IG_MemoryManager";
	 String _contextId;

	public CPMemoryStateManager(String contextId)
	{
		this._contextId = contextId;

		String jsonObject = CPMemoryStateManager.sessionKey;

		if (_inMemoryState == null)
		{					
			this._inMemoryState = new CPJSONObject();
		}
		_inMemoryNonSessionState = new CPJSONObject();
	}
	public void contextReset()
	{		
	}
	public void contextRemoved()
	{		
	}
	public String getContextId()
	{
		return _contextId;
	}

	private CPJSONObject getState()			{ return _inMemoryState; }
	private CPJSONObject getNonSessionState()	{ return _inMemoryNonSessionState; }

	public static void clear()
	{
	}

	private void updateSessionStorage()
	{
	}

	public boolean containsKey(String key)
	{
		return getState().containsKey(key) || getNonSessionState().containsKey(key);
	}

	public void setValue(String key, Object value)
	{
		getState().setValueForKey(key, value);
		updateSessionStorage();
	}

	public void setValueNonSession(String key, Object value)
	{
		// A key written here is hidden by the same key in the first store, because the getters
		// look there first.
		getNonSessionState().setValueForKey(key, value);
	}

	public void setDictionaryValue(String key, HashMap value)
	{
		getState().setDictionaryForKey(key, value);
		updateSessionStorage();
	}	

	public void setJsonValue(String key, CPJSONObject value)
	{
		getState().setJSONForKey(key, value);
		updateSessionStorage();
	}

	/**
	 * Like every typed getter below, when the key is in neither store it returns whatever the
	 * second store's resolve call yields for an absent key.
	 */
	public Object getDictionaryValue(String key)
	{
		if (getState().containsKey(key))
			return getState().resolveDictionaryForKey(key);
		else
			return getNonSessionState().resolveDictionaryForKey(key);
	}

	public Object getValue(String key)
	{
		if (getState().containsKey(key))
			return getState().resolveObjectForKey(key);	
		else
			return getNonSessionState().resolveObjectForKey(key);
	}

	public String getStringValue(String key)
	{
		if (getState().containsKey(key))
			return getState().resolveStringForKey(key);
		else
			return getNonSessionState().resolveStringForKey(key);
	}

	public boolean getBoolValue(String key)
	{
		if (getState().containsKey(key))
			return getState().resolveBoolForKey(key);
		else
			return getNonSessionState().resolveBoolForKey(key);
	}

	public double getDoubleValue(String key)
	{
		if (getState().containsKey(key))
			return getState().resolveDoubleForKey(key);
		else
			return getNonSessionState().resolveDoubleForKey(key);
	}

	public ArrayList getListValue(String key)
	{
		if (getState().containsKey(key))
			return getState().resolveListForKey(key);
		else
			return getNonSessionState().resolveListForKey(key);
	}	

	public CPJSONObject getJsonValue(String key)
	{
		if (getState().containsKey(key))
			return getState().resolveJSONForKey(key);
		else
			return getNonSessionState().resolveJSONForKey(key);
	}

	public void remove(String key)
	{
		// Each store is checked separately, so a key held in both is removed from each.
		if (getState().containsKey(key))
			getState().removeForKey(key);
		if (getNonSessionState().containsKey(key))
			getNonSessionState().removeForKey(key);
		updateSessionStorage();
	}

}
