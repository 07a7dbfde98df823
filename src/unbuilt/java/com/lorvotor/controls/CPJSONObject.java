/*
 * Wraps a HashMap as a JSON object with typed reads and null-aware writes. setJSON installs the
 * map, or an empty one for null, and then calls the jSONSet hook, which does nothing here. Writes
 * with a null value remove the key; reads turn missing keys and JSON null markers into null or a
 * default, then cast to the wanted type. Path reads walk nested maps, parsing a nested value first
 * when it is stored as a string.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class CPJSONObject
{
	HashMap _dictionary;

	public CPJSONObject(HashMap jsonDictionary)
	{
		setJSON(jsonDictionary);
	}
	
	public void setJSON(HashMap jsonDictionary)
	{
		if (jsonDictionary != null)
		{
			_dictionary = jsonDictionary;
		}
		else
		{
			_dictionary = new HashMap();
		}
		
		this.jSONSet();
	}
	
	public CPJSONObject()
	{
		setJSON(new HashMap());
	}
	
	public static CPJSONObject createNew()
	{
		return new CPJSONObject();
	}
	
	public CPJSONObject add(String key, Object val)
	{
		this.setValueForKey(key, val);
		return this;
	}
	
	/**
	 * Copies by serializing this object's map and parsing the string back; returns null if parsing
	 * yields no map.
	 */
	public CPJSONObject cloneJSON()
	{
		return CPJSONObject.createFromString(this.convertToString());
	}
	
	public ArrayList getKeys()
	{
		return NativeJSONUtility.getKeys(this._dictionary);  
	}
	
	/**
	 * Called after every setJSON, including the one inside each constructor, so an override sees
	 * the new map.
	 */
	protected void jSONSet()
	{
		
	}

	/**
	 * Wraps the live map under the key "store"; no copy is made.
	 */
	public HashMap getStoreJSON()
	{
		HashMap json = new HashMap();
		json.put("store", this._dictionary);
		return json;
	}
	
	
	/**
	 * Returns the live map, so changes made through it show up in this object.
	 */
	public HashMap getJSONObject()
	{
		return this._dictionary;
	}
	
	/**
	 * A null value removes the key; a non-null value with a null key is ignored.
	 */
	public void setValueForKey(String key, Object value)
	{
		if (value != null && key != null)
		{
			this._dictionary.put(key, value);
		}
		else if (value == null)
		{
			this.removeForKey(key);
		}
	}
	
	/**
	 * Copies entries into a fresh object through setValueForKey, so entries with null values are
	 * left out.
	 */
	public void setDictionaryForKey(String key, HashMap dictionary)
	{
		if (dictionary != null && key != null)
		{
			ArrayList keys = NativeDictionaryUtility.getKeys(dictionary);
			CPJSONObject json = new CPJSONObject();
			for (int i = 0; i < keys.size(); i++)
			{
				String dictKey = (String)keys.get(i);
				json.setValueForKey(dictKey, dictionary.get(dictKey));
			}
			this.setJSONForKey(key, json);
		}
		else if (dictionary == null)
		{
			this.removeForKey(key);
		}
	}
	
	public void setJSONForKey(String key, CPJSONObject json)
	{
		if (json != null && key != null)
		{
			// Stores the other object's own map, not a copy, so later changes to json show here
			// too.
			this._dictionary.put(key, json._dictionary);
		}
		else if (json == null)
		{
			this.removeForKey(key);
		}
	}
	
	public void removeForKey(String key)
	{
		// Null or empty keys are ignored.
		if (key != null && key.length() > 0)
		{
			this._dictionary.remove(key);
		}
	}
	
	public String convertToString()
	{
		return NativeJSONUtility.serialize(this._dictionary);
	}
	
	/**
	 * Walks the key path from the root; an empty path returns the root map. Example: for path a, b
	 * with "a" holding the string {"b":5}, the string is parsed and 5 is returned. A missing key
	 * or JSON null at any step returns null.
	 */
	protected Object resolveObjectForPath(ArrayList keyPath)
	{
		HashMap lookup = _dictionary;
		Object value = lookup;
		int count = keyPath.size();
		for (int i = 0; i < count; i++)
		{
			String key = (String)keyPath.get(i);
			if (!NativeJSONUtility.containsKey(lookup, key))
			{
				return null;
			}

			value = lookup.get(key);
			if (NativeJSONUtility.isJSONNullValue(value))
				return null;
			if (i < count - 1)
			{
				// nested objects may be stored as serialized strings
				if (value instanceof String)
				{
					lookup = NativeJSONUtility.deserialize((String)value);	
				}
				else
				{
					lookup = NativeJSONUtility.convertJsonObjectToDictionary(value);
				}
			}
		}
		return NativeJSONUtility.isJSONNullValue(value) ? null : value;
	}
	
	public Object resolveObjectForKey(String key)
	{
		if (NativeJSONUtility.containsKey(_dictionary, key))
		{
			Object value = this._dictionary.get(key);
			return (NativeJSONUtility.isJSONNullValue(value)) ? null : value;
		}
		return null;
	}
	
	public boolean containsKey(String key)
	{
		if (key != null)
			return NativeJSONUtility.containsKey(_dictionary, key);
		return false;
	}
	
	/**
	 * Also writes the converted list back under the key, replacing the raw value.
	 */
	public ArrayList resolveListForKey(String key)
	{
		ArrayList val = NativeJSONUtility.convertJsonArrayToList(this.resolveObjectForKey(key));
		this.setValueForKey(key, val);
		return val;
	}
	
	public ArrayList resolveListForKeyPath(ArrayList keyPath)
	{
		return NativeJSONUtility.convertJsonArrayToList(this.resolveObjectForPath(keyPath));
	}

	public CPJSONObject resolveJSONForKey(String key)
	{
		return new CPJSONObject(NativeJSONUtility.convertJsonObjectToDictionary(this.resolveObjectForKey(key)));
	}

	/**
	 * Copies each key of the nested object, turning JSON null markers into null.
	 */
	public HashMap resolveDictionaryForKey(String key)
	{
		CPJSONObject obj = this.resolveJSONForKey(key);
		if (obj != null)
		{
			HashMap dict = new HashMap();
			ArrayList keys = obj.getKeys();
			for (int i = 0; i < keys.size(); i++)
			{
				String dictKey = (String)keys.get(i);
				dict.put(dictKey, obj.resolveObjectForKey(dictKey));
			}
			return dict;
		}
		return null;
	}

	public String resolveStringForKey(String key)
	{
		Object obj = this.resolveObjectForKey(key);
		if (obj != null)
		{
			return (obj instanceof String) ? (String)obj : NativeStringUtility.toString(obj);
		}
		return null;
	}
	
	public String resolveStringForKeyPath(ArrayList keyPath)
	{
		Object obj = this.resolveObjectForPath(keyPath);
		return (obj == null || obj instanceof String) ? (String)obj : NativeStringUtility.toString(obj);
	}
	
	public int resolveColorIntForKey(String key)
	{
		Object val = this.resolveObjectForKey(key);
		int convertedVal =this.convertToInt(val);
		return convertedVal;
	}
	
	public int resolveIntegerForKey(String key)
	{
		return this.resolveIntegerForKey(key, 0);
	}
	
	/**
	 * The default applies only when the key is missing or JSON null; otherwise convertToInt
	 * decides.
	 */
	public int resolveIntegerForKey(String key, int defaultValue)
	{
		Object val = this.resolveObjectForKey(key);
		if (val == null)
			return defaultValue;
		int convertedVal =this.convertToInt(val);
		return convertedVal;
	}
	
	public int resolveIntegerForKeyPath(ArrayList keyPath)
	{
		Object val = this.resolveObjectForPath(keyPath);
		int convertedVal =this.convertToInt(val);
		return convertedVal;
	}
	
	public long resolveLongForKeyPath(ArrayList keyPath)
	{
		Object val = this.resolveObjectForPath(keyPath);
		if (val == null)
			return 0;
		
		// Tries a Long first and falls back to Integer when that cast fails.
		try
		{
		return (Long)val;
		}
		catch (Exception ex)
		{
			return (Integer)val;
		}
	}
	
	public int resolveULongForKey(String key)
	{
		Object val = this.resolveObjectForKey(key);
		if (val == null)
			return 0;
		else
			return (Integer)val;
	}
	
	/**
	 * Integer and Long are widened; any other value is cast to Double.
	 */
	public double resolveDoubleForKey(String key)
	{
		Object val = this.resolveObjectForKey(key);
		if (val == null)
			return 0;
		if (val instanceof Integer)
			return (Integer)val;
		if (val instanceof Long)
			return (Long)val;
		return (Double)val;
	}
	
	public double resolveDoubleForKeyPath(ArrayList keyPath)
	{
		Object val = this.resolveObjectForPath(keyPath);
		if (val == null)
			return 0;
		if (val instanceof Integer)
			return (Integer)val;
		if (val instanceof Long)
			return (Long)val;
		else
			return (Double)val;
	}
	
	/**
	 * Null gives 0; a string is parsed only when convertString is true and gives -1 otherwise; a
	 * Double is truncated through int, so 2.7 gives 2; an Integer widens; anything else is cast to
	 * Long.
	 */
	public static long resolveLongFromObject(Object val, boolean convertString)
	{
		if (val == null)
			return 0;
		else if (val instanceof String)
		{
			if (convertString)
				return Long.parseLong((String)val);
			return -1;
		}
		else if (val instanceof Double)
			return (int)(double)(Double)val;
		else if (val instanceof Integer)
			return (Integer)val;
		else
			return (Long)val;
	}
	
	public long resolveLongForKey(String key)
	{
		Object val = this.resolveObjectForKey(key);
		// Passes true, so a non-numeric string makes Long.parseLong throw NumberFormatException.
		return resolveLongFromObject(val, true);
	}
	
	public boolean resolveBoolForKey(String key)
	{
		return this.resolveBoolForKey(key, false);
	}
	
	public boolean resolveBoolForKey(String key, boolean defaultValue)
	{
		Object val = this.resolveObjectForKey(key);
		if (val == null)
			return defaultValue;
		else
			return (Boolean)val;
	}
	
	/**
	 * Strings are parsed as doubles and truncated toward zero, so "3.9" gives 3; other values are
	 * cast to Integer.
	 */
	private int convertToInt(Object val)
	{
		if (val == null)
			return 0;
		else if (val instanceof String)
			return (int)NativeStringUtility.convertToDouble((String)val);
		else 
			return (Integer)val;
	}
	
	public static boolean isObjectNativeJSON(Object obj)
	{
		if (obj == null)
			return false;
		else
			return obj instanceof HashMap;
	}
	
	/**
	 * Returns null for a null string or when parsing yields no map.
	 */
	public static CPJSONObject createFromString(String value)
	{
		if (value == null)
			return null;
		
		HashMap jsonObj = NativeJSONUtility.deserialize(value); 
		if (jsonObj != null)
			return new CPJSONObject(jsonObj);
		return null;
	}
	
	public static CPJSONObject createFromJSONObject(Object value)
	{
		return new CPJSONObject(NativeJSONUtility.convertJsonObjectToDictionary(value));
	}
}
