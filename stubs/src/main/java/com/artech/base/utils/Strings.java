// Stands in for the host app framework (com.artech), which is not available.
package com.artech.base.utils;

/**
 * String helpers.
 */
public class Strings
{
	public static boolean hasValue(String value)
	{
		return value != null && value.trim().length() != 0;
	}

	public static boolean starsWithIgnoreCase(String value, String prefix)
	{
		return value != null && prefix != null && value.regionMatches(true, 0, prefix, 0, prefix.length());
	}
}
