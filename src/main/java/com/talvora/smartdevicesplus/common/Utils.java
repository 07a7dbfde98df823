package com.talvora.smartdevicesplus.common;

import com.artech.base.services.Services;

/**
 * Shared helpers of the chart module: debug log and the decoding of texts that come with
 * "\\uXXXX" escapes (series labels and marker texts written by generated code).
 */
public final class Utils
{
	private Utils() { }

	public static void logDebugMessage(String tag, String message)
	{
		Services.Log.debug(tag, message);
	}

	/**
	 * Replaces every "\\uXXXX" escape (four hex digits) with its character; text that is not a
	 * complete escape is kept as written. Null stays null.
	 */
	public static String getTranslateUnicode(String text)
	{
		// Text without a backslash-u is returned as the same instance.
		if (text == null || text.indexOf("\\u") < 0)
			return text;

		StringBuilder result = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length())
		{
			// A full escape needs six characters: the two marker characters plus four hex digits.
			if (text.startsWith("\\u", i) && i + 6 <= text.length())
			{
				try
				{
					result.append((char)Integer.parseInt(text.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				catch (NumberFormatException e)
				{
					// Not an escape: kept as written.
				}
			}
			// Copies one character, so a backslash-u that is not an escape is kept, and scanning
			// resumes just after the backslash.
			result.append(text.charAt(i++));
		}

		return result.toString();
	}

	/**
	 * The text as shown to the user: its escapes decoded.
	 */
	public static String translate(String text)
	{
		return getTranslateUnicode(text);
	}
}
