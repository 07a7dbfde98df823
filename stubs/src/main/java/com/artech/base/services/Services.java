// Stands in for the host app framework (com.artech), which is not available.
package com.artech.base.services;

import android.content.res.Resources;

import com.artech.base.metadata.theme.ThemeClassDefinition;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's services: log, strings, themes and device measures.
 */
public class Services
{
	public static final LogService Log = new LogService();
	public static final StringsService Strings = new StringsService();
	public static final ThemesService Themes = new ThemesService();
	public static final DeviceService Device = new DeviceService();

	public static class LogService
	{
		private static final String DEFAULT_TAG = "Services";

		public void debug(String message) { android.util.Log.d(DEFAULT_TAG, message); }
		public void debug(String tag, String message) { android.util.Log.d(tag, message); }
		public void debug(String tag, String message, Throwable t) { android.util.Log.d(tag, message, t); }
		public void error(String message, Throwable t) { android.util.Log.e(DEFAULT_TAG, message, t); }
		public void error(String tag, String message) { android.util.Log.e(tag, message); }
		public void error(String tag, String message, Throwable t) { android.util.Log.e(tag, message, t); }
	}

	public static class StringsService
	{
		public String join(List<String> items, String separator)
		{
			return String.join(separator, items);
		}
	}

	/**
	 * The theme classes of the application, by name (case-insensitive).
	 */
	public static class ThemesService
	{
		private final Map<String, ThemeClassDefinition> mClasses = new ConcurrentHashMap<>();

		public void addThemeClass(ThemeClassDefinition themeClass)
		{
			mClasses.put(themeClass.getName().toLowerCase(), themeClass);
		}

		/**
		 * Null for an empty or unknown name.
		 */
		public ThemeClassDefinition getThemeClass(String name)
		{
			return (name != null ? mClasses.get(name.toLowerCase()) : null);
		}
	}

	public static class DeviceService
	{
		public int dipsToPixels(int dips)
		{
			return Math.round(dips * Resources.getSystem().getDisplayMetrics().density);
		}
	}
}
