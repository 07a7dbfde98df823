// Stands in for the host app framework (com.artech), which is not available.
package com.artech.base.metadata.theme;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named theme class: its properties by name. "Color" is the foreground colour,
 * "BackgroundColor" the background, "Padding" and "Margin" are "all" or "left,top,right,bottom".
 */
public class ThemeClassDefinition
{
	private final String mName;
	private final Map<String, String> mProperties = new LinkedHashMap<>();

	public ThemeClassDefinition(String name)
	{
		mName = name;
	}

	public String getName()
	{
		return mName;
	}

	public void setProperty(String name, String value)
	{
		mProperties.put(name, value);
	}

	/**
	 * The property text; an empty string when absent.
	 */
	public String optStringProperty(String name)
	{
		String value = mProperties.get(name);
		return (value != null ? value : "");
	}

	public String getColor()
	{
		return optStringProperty("Color");
	}

	public String getBackgroundColor()
	{
		return optStringProperty("BackgroundColor");
	}

	public LayoutBoxMeasures getPadding()
	{
		return LayoutBoxMeasures.parse(optStringProperty("Padding"));
	}

	public LayoutBoxMeasures getMargins()
	{
		return LayoutBoxMeasures.parse(optStringProperty("Margin"));
	}
}
