// Stands in for the host app framework (com.artech), which is not available.
package com.artech.utils;

import android.graphics.Color;
import android.view.View;

import com.artech.base.metadata.theme.ThemeClassDefinition;

/**
 * Theme colours and backgrounds.
 */
public class ThemeUtils
{
	/**
	 * Parses "#RRGGBB" or "#RRGGBBAA" (alpha last; the "#" may be left out). Null for an empty or
	 * malformed text.
	 */
	public static Integer getColorId(String color)
	{
		if (color == null)
			return null;

		String hex = color.trim();
		if (hex.startsWith("#"))
			hex = hex.substring(1);

		if (hex.length() != 6 && hex.length() != 8)
			return null;

		try
		{
			long value = Long.parseLong(hex, 16);
			if (hex.length() == 6)
				return Color.rgb((int)(value >> 16) & 0xFF, (int)(value >> 8) & 0xFF, (int)value & 0xFF);

			return Color.argb((int)value & 0xFF, (int)(value >> 24) & 0xFF, (int)(value >> 16) & 0xFF, (int)(value >> 8) & 0xFF);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * Gives the view the theme class background colour ("BackgroundColor"). A class without one
	 * leaves the view's background as it is.
	 */
	public static void setBackgroundBorderProperties(View view, ThemeClassDefinition themeClass, BackgroundOptions options)
	{
		Integer background = (themeClass != null ? getColorId(themeClass.getBackgroundColor()) : null);
		if (background != null)
			view.setBackgroundColor(background);
	}
}
