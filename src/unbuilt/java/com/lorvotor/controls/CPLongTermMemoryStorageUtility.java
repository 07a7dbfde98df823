package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * Cross Platform Long Term Memory Storage Utility.
 */
public class CPLongTermMemoryStorageUtility implements IContextualUserManager
{
    
    /**
     * Storage key of the single blob that holds every user's data as one JSON object keyed by user
     * id.
     */
    static String globalJSonKey = "appLongTermData";
    
    /**
     * Lazily loaded copy of that blob, shared by all instances; null means it has not been read
     * yet or was just cleared.
     */
    static CPJSONObject _globalCache;
    
    /**
     * Incremented whenever the shared blob is cleared, so instances can drop user sections taken
     * from an earlier copy.
     */
    static int _globalCacheVersion;
    
    public static String contextManagerKey = "CPLongTermMemoryStorageUtility";
    
    /**
     * Resolves the CPLongTermMemoryStorageUtility for the given context.
     * @param contextId The context to resolve for.
     * @return The CPLongTermMemoryStorageUtility instance.
     */
    public static CPLongTermMemoryStorageUtility utility(String contextId)
    {
        return (CPLongTermMemoryStorageUtility)CPContextManager.resolveManager(contextId, contextManagerKey);
    }

    
    
    /**
     * Clears all data across all users from the device.
     */
    public static void clearAllCache()
    {
        NativeLongTermStorageUtility.deleteItemForKey(globalJSonKey);
        // Dropping the cache forces the next access to reload, which finds nothing and starts from
        // an empty object.
        _globalCache = null;
        _globalCacheVersion++;
    }
    
    /**
     * Loads the shared blob once; an absent or unparsable stored value leaves an empty object, so
     * callers can assume the cache is non-null afterwards.
     */
    private static void ensureGlobal()
    {
        if (_globalCache == null)
        {
            // This literal must stay equal to globalJSonKey or loads and saves would use different
            // entries.
            String data = NativeLongTermStorageUtility.loadItemForKey("appLongTermData");
            if (data != null)
            {
                _globalCache = CPJSONObject.createFromString(data);
            }
            if (_globalCache == null)
            {
                _globalCache = new CPJSONObject();
            }
        }
    }
    
    /**
     * Returns a list of all the user ids persisted on device.
     * @return The array of all user ids persisted on device.
     */
    public static ArrayList getUsersList()
    {
        ensureGlobal();
        ArrayList keys = ArrayUtility.copyCPList(_globalCache.getKeys());
        // The universal context's entry lives in the same blob but is not a user, so it is
        // filtered out of the copy.
        keys.remove(CPContextManager.universalContext);
        return keys;
    }
    
    /**
     * Creates a new instance of the CPLongTermMemoryStorageUtility.
     * @param contextId The context identifier the instance exists 
     * under.
     */
    public CPLongTermMemoryStorageUtility(String contextId)
    {
        _contextId = contextId;
    }
    
    CPJSONObject _userCache;
    
    int _userCacheVersion = _globalCacheVersion;
    
    /**
     * Returns this user's section of the shared blob, creating and attaching it on first use. With
     * a null or empty user key, a static in-memory object is returned instead; it is never written
     * to storage because save needs _userCache.
     */
    public CPJSONObject getUserCache()
    {
        if (_userCacheVersion != _globalCacheVersion)
        {
            _userCache = null;
            _userCacheVersion = _globalCacheVersion;
        }
        if (_userCache == null)
        {
            String key = getUserKey();
            // Only a real, non-empty key may get a slot in the shared blob.
            if (key != null && !(key == null || key.length() == 0))
            {
                ensureGlobal();
                if (_globalCache.containsKey(key))
                {
                    _userCache = _globalCache.resolveJSONForKey(key);
                }
                else
                {
                    _userCache = new CPJSONObject();
                    // The new object is attached at once so writes through it land in the blob
                    // that save serialises.
                    _globalCache.setJSONForKey(key, _userCache);
                }
            }
        }
        
        if (_userCache == null)
        {
            if (_universalInMemoryCache == null)
            {
                _universalInMemoryCache = new CPJSONObject();
            }
            return _universalInMemoryCache;
        }
        else
        {
            return _userCache;
        }
    }
    
    
    
    /**
     * Gets the context identifier this
     * instance is under
     */
    public String getContextId()
    {
        return _contextId;
    }
    
    
    String _contextId; 
    
    /**
     * A null context or the universal context both map to the universal key; any other context
     * asks the context manager for its user id, which may be null.
     */
    private String getUserKey()
    {
        if (getContextId() != null && !CPStringUtility.areStringsEqual(getContextId(), CPContextManager.universalContext))
        {
            return CPContextManager.resolveUserId(getContextId());
        }
        else
        {
            return CPContextManager.universalContext;
        }
    }
    
    /**
     * Writes the whole blob back, not just this user's part, so every save persists all users. It
     * does nothing while _userCache is null, which covers the in-memory fallback.
     */
    private void save()
    {
        if (getUserKey() != null && _userCache != null)
        {
            _globalCache.setJSONForKey(getUserKey(), _userCache);
            
            String globalVal = _globalCache.convertToString();
            
            NativeLongTermStorageUtility.saveItemForKey(globalJSonKey, globalVal);
        }
    }
    
    static CPJSONObject _universalInMemoryCache;
    /**
     * Reads a value stored directly under its own key outside the shared blob.
     */
    private String loadOldValueForKey(String key)
    {
        return NativeLongTermStorageUtility.loadItemForKey(key);
    }
    private void removeOldValueForKey(String key)
    {
        NativeLongTermStorageUtility.deleteItemForKey(key);
    }
    
    /**
     * Saves a string for the given key to 
     * long term storage.
     * @param key The key to save for.
     * @param value The value to save.
     */
    public void saveString(String key, String value)
    {
        saveObject(key, value);
    }
    
    /**
     * Loads a string for the given key from 
     * long term storage.
     * @param key The key to load with.
     * @return The loaded value.
     */
    public String getString(String key)
    {
        CPJSONObject cache = getUserCache();
        
        if (cache.containsKey(key))
        {
            return cache.resolveStringForKey(key);
        }
        else
        {
            // A value still stored under its own key is moved into the cache and deleted there; a
            // null result is cached too, so later reads take the cache branch.
            String oldVal = fixOldValue(key);
            cache.setValueForKey(key, oldVal);
            if (oldVal != null)
            {
                // Saving only when something was moved keeps plain misses from writing to storage.
                save();
            }
            return oldVal;
        }
    }
    
    /**
     * Loads any value stored under its own key and deletes that entry, so it is moved at most
     * once.
     */
    private String fixOldValue(String key)
    {
        String oldVal = loadOldValueForKey(key);
            
        if (oldVal != null)
        {
                
            removeOldValueForKey(key);
        }
            
        return oldVal;
    }
    
    /**
     * Saves a JSON object for the given key to 
     * long term storage.
     * @param key The key to save for.
     * @param value The value to save.
     */
    public void saveJson(String key, CPJSONObject value)
    {
        CPJSONObject cache = getUserCache();
        // Clears any separately stored value for the key so an older value cannot resurface later.
        if (!cache.containsKey(key))
        {
            fixOldValue(key);
        }
        cache.setJSONForKey(key, value);
        save();
    }
    
    /**
     * Loads JSON from long term storage with the
     * given key or creates it.
     * @param key The key to load with.
     * @return The loaded value.
     */
    public CPJSONObject getJson(String key)
    {
        CPJSONObject cache = getUserCache();
        
        if (cache.containsKey(key))
        {
            return cache.resolveJSONForKey(key);
        }
        else
        {
            String jsonString = fixOldValue(key);
            CPJSONObject json = null;
            if (!CPStringUtility.isNullOrEmpty(jsonString))
            {
                json = CPJSONObject.createFromString(jsonString);
                cache.setJSONForKey(key, json);
                save();
            }
            else
            {
                json = new CPJSONObject();
                // Empty JSON is cached but not saved; it reaches storage only with the next save.
                cache.setJSONForKey(key, json);
            }
            return json;
        }
    }
    
    /**
     * Removes the given key from storage.
     * @param key The key to remove for.
     */
    public void removeItem(String key)
    {
        CPJSONObject cache = getUserCache();
        
        if (cache.containsKey(key))
        {
            cache.removeForKey(key);
            save();
        }
        else
        {
                
            // The key may still exist only as a separately stored entry, so that entry is deleted
            // instead.
            removeOldValueForKey(key);
        }
    }
    
    /**
     * Saves a boolean for the given key to 
     * long term storage.
     * @param key The key to save for.
     * @param value The value to save.
     */
    public void saveBool(String key, boolean value)
    {
            saveObject(key, value);
    }
    
    /**
     * Shared by the string, bool and double setters: clears any separately stored value, sets the
     * key and persists the whole blob.
     */
    private void saveObject(String key, Object value)
    {
        CPJSONObject cache = getUserCache();
        if (!cache.containsKey(key))
        {
            fixOldValue(key);
        }
        cache.setValueForKey(key, value);
        save();
    }
    
    /**
     * Loads a boolean from long term storage with the
     * given key or creates it.
     * @param key The key to load with.
     * @return The loaded value.
     */
    public boolean getBool(String key)
    {
        CPJSONObject cache = getUserCache();
        
        if (cache.containsKey(key))
        {
            return cache.resolveBoolForKey(key);
        }
        else
        {
            String oldVal = fixOldValue(key);
            // Only the exact text "true" gives true; anything else, including a missing value,
            // gives false.
            boolean val = (oldVal != null && oldVal.equals("true"));
            cache.setValueForKey(key, val);
            if (oldVal != null)
            {
                save();
            }
            return val;
        }
    }
    
    /**
     * Saves a double for the given key to 
     * long term storage.
     * @param key The key to save for.
     * @param value The value to save.
     */
    public void saveDouble(String key, double value)
    {
        saveObject(key, value);
    }
    
    /**
     * Loads a double from long term storage with the
     * given key or creates it.
     * @param key The key to load with.
     * @return The loaded value.
     */
    public double getDouble(String key)
    {
        CPJSONObject cache = getUserCache();
        
        if (cache.containsKey(key))
        {
            return cache.resolveDoubleForKey(key);
        }
        else
        {
            String oldVal = fixOldValue(key);
            
            // A missing or empty stored value reads as 0.
            double val = CPStringUtility.isNullOrEmpty(oldVal) ? 0 : NativeStringUtility.parseNumber(oldVal);
            cache.setValueForKey(key, val);
            if (oldVal != null)
            {
                save();
            }
            return val;
        }
    }
    
    
    /**
     * Secure load item for key.
     * @param key The secure key to use.
     * @return The loaded secure item.
     */
    public String secureLoadItemForKey(String key)
    {
    	return NativeLongTermStorageUtility.secureLoadItemForKey(key);
    }
    
    /**
     * Secure save item for key.
     * @param key The secure key to use.
     * @param item The item to secure save.
     */
    public void secureSaveItemForKey(String key, String item)
    {
    	NativeLongTermStorageUtility.secureSaveItemForKey(key, item);
    }
    
    /**
     * Clears all the data for the contextual user.
     */
    public void clear()
    {
        String userKey = getUserKey();
        
        clearUser(userKey);
        
        
    }
    
    /**
     * Resets the in-memory section and removes the user's entry from the blob, then persists. A
     * user not in the blob is left untouched, including _userCache.
     */
    private void clearUser(String userKey)
    {
        ensureGlobal();
        
        if (_globalCache.containsKey(userKey))
        {
            
            _userCache = new CPJSONObject();
            _globalCache.removeForKey(userKey);
            String globalVal = _globalCache.convertToString();
                
            NativeLongTermStorageUtility.saveItemForKey(globalJSonKey, globalVal);
        }
        
    }

    /**
     * Called for users removed.
     * @param userId The user id that was removed.
     */
	@Override
	public void userRemoved(String userId)
	{
        clearUser(userId);
	}
}
