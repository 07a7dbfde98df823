// Stands in for the host app framework (com.artech), which is not available.
package com.artech.base.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of data: named values, where a value may itself be an Entity reached by a dotted path
 * ("Sales.Amount").
 */
public class Entity
{
	private final Map<String, Object> mProperties = new LinkedHashMap<>();

	public void setProperty(String name, Object value)
	{
		mProperties.put(name.toLowerCase(), value);
	}

	/**
	 * The value under the name or dotted path; null when absent.
	 */
	public Object getProperty(String name)
	{
		if (name == null)
			return null;

		String key = name.toLowerCase();
		if (mProperties.containsKey(key))
			return mProperties.get(key);

		int dot = key.indexOf('.');
		if (dot > 0 && mProperties.get(key.substring(0, dot)) instanceof Entity)
			return ((Entity)mProperties.get(key.substring(0, dot))).getProperty(name.substring(dot + 1));

		return null;
	}

	/**
	 * The value as text; an empty string when absent.
	 */
	public String optStringProperty(String name)
	{
		Object value = getProperty(name);
		return (value != null ? value.toString() : "");
	}
}
