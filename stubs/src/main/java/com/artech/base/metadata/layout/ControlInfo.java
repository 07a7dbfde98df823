// Stands in for the host app framework (com.artech), which is not available.
package com.artech.base.metadata.layout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The control type of a layout item and its properties, by name. The opt* getters give an empty
 * value ("", 0, false) for a property that is absent or does not parse.
 */
public class ControlInfo
{
	private final String mControl;
	private final Map<String, Object> mProperties = new LinkedHashMap<>();

	public ControlInfo(String control)
	{
		mControl = control;
	}

	public String getControl()
	{
		return mControl;
	}

	public void setProperty(String name, Object value)
	{
		mProperties.put(name, value);
	}

	public Object getProperty(String name)
	{
		return mProperties.get(name);
	}

	public String optStringProperty(String name)
	{
		Object value = mProperties.get(name);
		return (value != null ? value.toString() : "");
	}

	/**
	 * No translation table is loaded here, so the text is the property as written.
	 */
	public String getTranslatedProperty(String name)
	{
		return optStringProperty(name);
	}

	public int optIntProperty(String name)
	{
		try
		{
			return Integer.parseInt(optStringProperty(name).trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public boolean optBooleanProperty(String name)
	{
		return getBooleanProperty(name, false);
	}

	public boolean getBooleanProperty(String name, boolean defaultValue)
	{
		String value = optStringProperty(name).trim();
		if (value.equalsIgnoreCase("true"))
			return true;
		if (value.equalsIgnoreCase("false"))
			return false;

		return defaultValue;
	}
}
