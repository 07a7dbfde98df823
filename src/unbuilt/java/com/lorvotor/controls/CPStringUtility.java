package com.lorvotor.controls;

import java.util.HashMap;

/* 
    A utility class that provides methods for common string manipulation and transformation. Additionally, this utility will provide methods that wrap our native string manipulation functions where it makes the most sense to do so.
 */
public class CPStringUtility
{
	static CPStringResourceProvider _stringProvider;
	static HashMap _invalidStartNameChars;

	/*
	 Provides a way to manually register custom string resources with the platform level. 
	 */
	public static void registerStringProvider(CPStringResourceProvider stringProvider)
	{
		_stringProvider = stringProvider;
	}

	/* 
	Provides a way to reference the string provider set using registerStringProvider.
	*/
	public static CPStringResourceProvider getStringProvider()
	{
		return _stringProvider;
	}

	/* 
	Separates the receiver into an array of substrings, split when any of the tokens in splitAtTokens are encountered.
	*/
	public static String[] splitString(String string, String[] splitAtTokens)
	{
		// An empty splitAtTokens array fails here, since the first token is taken as the one every
		// other token is rewritten into before the single native split.
		String master = splitAtTokens[0];

		for (int x = 1; x < splitAtTokens.length; x++)
		{
			String token = splitAtTokens[x];
			// Tokens are folded in order, so a later token that contains the master token may
			// already have been partly rewritten by the time its turn comes.
			string = string.replace(token, master);
		}

		return NativeStringUtility.split(string, master);
	}

	/* 
	Returns the substring starting at index i, to the end of the string.
	*/
	public static String substring(String string, int i)
	{
		// The native substring takes a start and a length rather than an end index, so the
		// remaining length is derived here; for "abcdef" with i = 2 that is 6 - 2 = 4, giving
		// "cdef".
		int length = string.length() - i;
		return NativeStringUtility.substring(string, i, length);
	}

	/* 
	Returns the substring starting at index i, with a length of toEnd characters.
	*/
	public static String substring(String string, int i, int toEnd)
	{
		return NativeStringUtility.substring(string, i, toEnd);
	}

	/* 
	Creates a unique string id.
	*/
	public static String generateUniquieID()
	{
		return NativeStringUtility.generateUID();
	}

	/* 
	Returns a hashtable of parameter names and their corresponding values, extracted from queryString
	*/
	public static HashMap getQueryParametersDictionary(String queryString)
	{
		return getQueryParametersDictionary(queryString, true);
	}

	/* 
	Returns a hashtable of parameter names and their corresponding values, extracted from queryString
	*/
	public static HashMap getQueryParametersDictionary(String queryString, boolean decodeString)
	{
		HashMap dict = new HashMap();
		// The input is treated as a full URL; only the part after the first '?' and before any '#'
		// is parsed, and a string with no '?' yields an empty map.
		String queryStr = CPStringUtility.getQueryString(queryString);

		if (queryStr != null && queryStr.length() != 0)
		{
			String[] components = NativeStringUtility.split(queryStr, "&");

			for (int x = 0; x < components.length; x++)
			{
				String component = components[x];
				int idxEqual = NativeStringUtility.indexOf(component, "=");
				// A component with no '=' becomes a name mapped to an empty value, so "a&b=1"
				// gives a -> "" and b -> "1".
				String name = idxEqual < 0 ? component : NativeStringUtility.substringToIndex(component, 0, idxEqual);
				String value = idxEqual < 0 ? "" : NativeStringUtility.substringToIndex(component, idxEqual + 1, component.length());

				// A repeated name keeps only its last value, because each put replaces the earlier
				// one.
				dict.put(decodeString ? NativeStringUtility.uRLDecodeString(name) : name, decodeString ? NativeStringUtility.uRLDecodeString(value) : value);
			}

			return dict;
		}

		return dict;
	}

	/* 
	Returns the query string portion of urlString
	*/
	public static String getQueryString(String urlString)
	{
		if (urlString == null)
		{
			return null;
		}

		int queryIdx = NativeStringUtility.indexOf(urlString,"?");
		if (queryIdx < 0)
		{
			return null;
		}

		// The returned string excludes the '?' itself, so "x?a=1#top" gives "a=1".
		String postQuestionMarkString = CPStringUtility.substring(urlString, queryIdx + 1);

		// remove the hash part if there is one
		int hashIdx = NativeStringUtility.indexOf(postQuestionMarkString, "#");
		if (hashIdx < 0)
		{
			return postQuestionMarkString;
		}

		return NativeStringUtility.substringToIndex(postQuestionMarkString, 0, hashIdx);
	}

	/* 
	Returns the authority portion of the specified URL, by extracting only the portion after the scheme and before the path.
	*/
	public static String getURLAuthority(String urlString)
	{
		if (urlString == null)
		{
			return null;
		}

		String scheme = "://";
		int schemeRangeFound = NativeStringUtility.indexOf(urlString, scheme);

		if (schemeRangeFound < 0)
		{
			// urlString isn't valid then
			return null;
		}

		// the authority portion of the URL is either right after the scheme or right before the path.
		// thus we proceed to [scheme length] characters after the index of the last position of the scheme.
		int startIndex = schemeRangeFound + scheme.length();
		// The search starts after "://" so that the slashes of the scheme are not mistaken for the
		// start of the path.
		int pathRangeFound = NativeStringUtility.indexOf(urlString, "/", startIndex);

		if (pathRangeFound < 0)
		{
			// then the urlString doesn't have a path so we just return the rest
			// of the rest of the string after the scheme.
			return CPStringUtility.substring(urlString, startIndex);
		}

		// extract the authority portion from the url string between the scheme and the beginning of the path.
		
		return NativeStringUtility.substringToIndex(urlString, startIndex, pathRangeFound);
	}

	/* 
	Retrieves the path portion of the specified URI, which is the substring starting at the first occurence of / starting after the ://, to the end of the string.
	*/
	public static String getPathFromURI(String uri)
	{
		if (uri == null)
		{
			return null;
		}

		String scheme = "://";
		int schemeRangeFound = NativeStringUtility.indexOf(uri, scheme);

		if (schemeRangeFound < 0)
		{
			// uri isn't valid then
			return null;
		}

		int startIndex = schemeRangeFound + scheme.length();
		int pathRangeFound = NativeStringUtility.indexOf(uri, "/", startIndex);

		if (pathRangeFound < 0)
		{
			// A URI with a scheme but no path returns null rather than an empty string.
			return null;
		}

		// extract the path portion from the uri string.
		return CPStringUtility.substring(uri, pathRangeFound);
	}

	/* 
	Retrieves the path portion of the specified URL, which comes after the authority and before the beginning of the query string.
	*/
	public static String getPathFromURL(String url)
	{
		String scheme = "https://";
		int lenScheme = scheme.length();

		// A null url throws here, because this method has no null guard.
		String urlWithoutScheme = CPStringUtility.substring(url, lenScheme);
		// path always starts with a '/'. Find the index to it.

		int pathBeginningIdx = NativeStringUtility.indexOf(urlWithoutScheme, "/");

		// if there is no path and the URL looks like host:port or https://host
		if (pathBeginningIdx < 0)
		{
			return "";
		}

		// The '?' is searched from the start of the remainder, so a '?' before the first '/' would
		// end the path before it begins.
		int urlQueryIdx = NativeStringUtility.indexOf(urlWithoutScheme, "?");

		if (urlQueryIdx < 0)
		{
			return CPStringUtility.substring(urlWithoutScheme, pathBeginningIdx);
		}

		return NativeStringUtility.substringToIndex(urlWithoutScheme, pathBeginningIdx, urlQueryIdx);
	}

	/* 
		Returns the url without the path portion. For example, if called with https://host.example/path/map?id=123, this method should return https://host.example.
	 */
	public static String uRLByRemovingPath(String url)
	{
		if (url == null)
		{
			return null;
		}

		String scheme = "https://";
		int lenScheme = scheme.length();

		String urlWithoutScheme = CPStringUtility.substring(url, lenScheme);
		// path always starts with a '/'. Find the index to it.

		int pathBeginningIdx = NativeStringUtility.indexOf(urlWithoutScheme, "/");

		// if there is no path and the URL looks like host:port or https://host; return the URL as is.
		if (pathBeginningIdx < 0)
		{
			return url;
		}

		// start from beginning (begin from scheme which is 0index) and end at idx + lenScheme which is the index of the first '/' in the path.
		return NativeStringUtility.substring(url, 0, pathBeginningIdx + lenScheme);
	}

	/* 
	Indicates whether the string can be parsed as a double
	*/
	public static boolean isNumeric(String string)
	{
		return NativeStringUtility.isNumeric(string);
	}

	/* 
	Returns a new string generated by repeating the string the specified number of times.
	*/
	public static String repeat(String string, int count)
	{
		String tabs = "";
		for (int i = 0; i < count; i++)
		{
			// Concatenation in a loop copies the whole result each time, so the cost grows with
			// the square of count; a count of zero or less returns "".
			tabs += string;
		}
		return tabs;
	}

	/* 
	Returns true if the string is null or empty (null or length of 0).
	*/
	public static boolean isNullOrEmpty(String string)
	{
		return (string == null || string.length() == 0);
	}

	/* 
	Returns true if the string is null or all white space(null, empty string, contains only white space)
	*/
	public static boolean isBlank(String string)
	{
		return (string == null || NativeStringUtility.trim(string).length() == 0);
	}

	/* 
	Given a url that begins with www. and has no scheme, the function will prepend http:// to the url. This allows you to auto-resolve url strings that have been typed in without a scheme. For instance, www.example.com will be transformed to http://www.example.com.
	*/
	public static String ensureSchemeForWWWUrl(String urlString)
	{
		if (isWWWUrlWithNoScheme(urlString))
		{
			urlString = "http://" + urlString;
		}

		return urlString;
	}

	/* 
	Returns true when string is a URL that begins with www. and no scheme. For instance, www.example.com
	*/
	public static boolean isWWWUrlWithNoScheme(String string)
	{
		if (isNullOrEmpty(string))
		{
			return false;
		}

		string = string.toLowerCase();

		if (NativeStringUtility.startsWith(string, "www."))
		{
			return true;
		}

		return false;
	}

	/* 
	Indicates whether the provided string appears to be a valid email address.
	*/
	public static boolean isValidEmailAddress(String emailAddress)
	{
		// a quick initial check before the native validation
		if (isNullOrEmpty(emailAddress))
		{
			return false;
		}

		if (NativeStringUtility.startsWith(emailAddress, "@"))
		{
			return false;
		}

		return NativeStringUtility.isValidEmailAddress(emailAddress);
	}

	/* 
	Compares two dot separated version strings and returns -1 if s1 < s2, 0 if s1 == s2 and 1 if s1 > s2.
	Components that can't be converted to an integer are treated as 0.
	*/
	public static int compareVersionString(String s1, String s2)
	{
		// break the version strings into components
		final String seperatorString = ".";
		String[] comps1 = NativeStringUtility.split(s1, seperatorString);
		String[] comps2 = NativeStringUtility.split(s2, seperatorString);

		// and iterate over the length of the shorest one
		// comparing each component as an integer.
		int shorterArrayLength = comps1.length < comps2.length ? comps1.length : comps2.length;

		// Components are compared as integers, so "1.10" is greater than "1.9" and a non-numeric
		// part such as "beta" counts as 0.
		for (int i = 0; i < shorterArrayLength; i++)
		{
			String comp1 = comps1[i];
			int intComp1 = NativeStringUtility.convertToInt(comp1, 0);

			String comp2 = comps2[i];
			int intComp2 = NativeStringUtility.convertToInt(comp2, 0);

			if (intComp1 < intComp2)
			{
				return -1;
			}

			if (intComp1 > intComp2)
			{
				return 1;
			}
		}

		// if we get here, then that means the arrays were identical up to the
		// index of the first array's length - 1.
		// then we need to check if there are more elements in the other array
		// if so then this means we basically have a tie up to this point
		// but the other array has extra components that are missing from the
		// first one.
		String[] lengthierArray = comps1.length > comps2.length ? comps1 : comps2;

		// Extra trailing components only matter when they are non-zero, so "1.0" and "1.0.0"
		// compare equal while "1.0.1" is greater than "1.0".
		for (int i = shorterArrayLength; i < lengthierArray.length; i++)
		{
			String comp = lengthierArray[i];
			int intComp = NativeStringUtility.convertToInt(comp, 0);

			if (intComp != 0)
			{
				// and thus the shorter one loses
				return lengthierArray == comps2 ? -1 : 1;
			}
		}

		return 0;
	}

	/* 
	Compares two strings for equality, treating two null values as equal.
	*/
	public static boolean areStringsEqual(String s1, String s2)
	{
		if (s1 == null)
		{
			return s2 == null;
		}

		if (s2 != null)
		{
			return s1.equals(s2);
		}

		return false;
	}

	/* 
	Compares two strings, treating empty strings and null values as equals.
	*/
	public static boolean areStringsEqualTreatNullsAndEmptyAsEquals(String string1, String string2)
	{
		if (string1 == null)
		{
			return isNullOrEmpty(string2);
		}

		if (string2 == null)
		{
			return isNullOrEmpty(string1);
		}

		// At this point string2 is always non-null, so the final return false is never reached; a
		// null and an empty string compare equal in either order.
		if (string2 != null)
		{
			return string1.equals(string2);
		}

		return false;
	}

	/* 
	Allows you to replace placeholders in the main string, from %1 to %4 with the matching arguments
	*/
	public static String updateStringWithParams(String originalString, String argument1)
	{
		return NativeStringUtility.replace(originalString, "%1", argument1);
	}

	/* 
	see updateStringWithParams(String, String)
	*/
	public static String updateStringWithParams(String originalString, String argument1, String argument2)
	{
		// Placeholders are replaced in order from %1 upward, so an argument that itself contains
		// "%2" is rewritten by the next step.
		return NativeStringUtility.replace(CPStringUtility.updateStringWithParams(originalString, argument1), "%2", argument2);
	}

	/* 
	see updateStringWithParams(String, String)
	*/
	public static String updateStringWithParams(String originalString, String argument1, String argument2, String argument3)
	{
		return NativeStringUtility.replace(CPStringUtility.updateStringWithParams(originalString, argument1, argument2), "%3", argument3);
	}

	/* 
	see updateStringWithParams(String, String)
	*/
	public static String updateStringWithParams(String originalString, String argument1, String argument2, String argument3, String argument4)
	{
		return NativeStringUtility.replace(CPStringUtility.updateStringWithParams(originalString, argument1, argument2, argument3), "%4", argument4);
	}

	/* 
	Truncates a string to the specified maxLength.
	@param value The value to be truncated.
	@param maxLength The max length for the string, beyond which truncation should occur.
	@param showEllipsis Whether we should add or not ellipsis to the returned string.
	@param encloseInQuotationMarks Whether you want to enclose the string value in quotation marks in the returned string.
	*/
	public static String truncate(String value, int maxLength, boolean showEllipsis, boolean encloseInQuotationMarks)
	{
		if (isNullOrEmpty(value))
		{
			return value;
		}

		String unquoted = null;

		// trucate if needbe.
		if (value.length() <= maxLength)
		{
			unquoted = value;
		}
		else
		{
			// Three characters are reserved for an ellipsis even when showEllipsis is false; a
			// maxLength below 3 gives a negative length here.
			unquoted = CPStringUtility.substring(value, 0, maxLength - 3);
		}

		// The ellipsis is added only when truncation took place.
		if (showEllipsis && value.length() > maxLength)
		{
			unquoted += "...";
		}

		String retVal = unquoted;

		// place into quotations.
		if (encloseInQuotationMarks)
		{
			retVal = "\"" + unquoted + "\"";
		}

		return retVal;
	}

	/* 
	Returns a string with the character at the specified index replace with another character.
	@param index The index in the original string to be replaced.
	@param c The character that will be in the returned string at the specified index.
	*/
	public static String updateCharacterAtIndex(String val, int index, char c)
	{
		String newVal = "";

		// Index 0 skips the prefix, and the suffix is taken only when characters remain after the
		// index; for "abc" with index 1 and 'x', the result is "a" + "x" + "c".
		if (index > 0)
		{
			newVal = NativeStringUtility.substring(val, 0, index);
		}

		newVal += NativeStringUtility.charToString(c);

		int length = val.length();
		if (index < length - 1)
		{
			newVal += NativeStringUtility.substring(val, index + 1, length - index - 1);
		}

		return newVal;
	}

	/* 
	Returns a string with the first character capitalized, and all others as before 
	*/
	public static String capitalize(String val)
	{
		if (isNullOrEmpty(val))
		{
			return val;
		}

		String first = NativeStringUtility.substring(val, 0, 1).toUpperCase();
		// The native substring takes a length, so the rest of the string is length - 1 characters
		// starting at 1.
		String rest = NativeStringUtility.substring(val, 1, val.length() - 1);
		return first + rest;
	}

	/* 
	Replaces new line characters with spaces and returns the result.
	*/
	public static String stripNewLines(String value)
	{
		if (value != null)
		{
			// "\r\n" is replaced first so that each Windows line break becomes a single space
			// instead of leaving a stray '\r'; a lone '\r' with no '\n' is left as it is.
			if (NativeStringUtility.contains(value, "\n"))
			{
				value = NativeStringUtility.replace(value, "\r\n", " ");
				value = NativeStringUtility.replace(value, "\n", " ");
			}

		}

		return value;
	}

	public static String resolveFirstName(String name)
	{
		if (name != null)
		{
			// The name is not trimmed here, unlike resolveLastName, so a leading space gives an
			// empty first name.
			String[] parts = NativeStringUtility.split(name, " ");

			if (parts.length > 0)
			{
				return parts[0];
			}

		}

		return null;
	}

	public static String resolveLastName(String name)
	{
		if (name != null)
		{
			name = NativeStringUtility.trim(name);
			String[] parts = NativeStringUtility.split(name, " ");
			int length = parts.length;

			// A single-word name has no last name and returns null.
			if (length > 1)
			{
				String lastName = parts[length - 1];

				// With three or more parts, a last part that starts with '(', '[' or '.' is
				// treated as a suffix, and the second part is used instead; for "Ann Lee (Jr)" the
				// result is "Lee".
				if (length > 2)
				{
					// check to see if the last name part is actually a suffix for the lastname,
					// by investigating the first character to see if it's an opening parenthesis, bracket, or period.
					if (_invalidStartNameChars == null)
					{
						_invalidStartNameChars = new HashMap();
						_invalidStartNameChars.put("(", "");
						_invalidStartNameChars.put("[", "");
						_invalidStartNameChars.put(".", "");
					}

					// Consecutive spaces produce empty parts, and substring on an empty last part
					// is not guarded.
					String start = NativeStringUtility.substring(lastName, 0, 1);

					if (NativeDictionaryUtility.containsKey(_invalidStartNameChars, start))
					{
						// then the last name part is actually a suffix for last name. Take the second part then.
						lastName = parts[1];
					}

				}

				return lastName;
			}

		}

		return null;
	}

	/* 
	Decodes a url-safe base64 string, by reverting the url-safe transformations below before decoding:
		 
		 Padding character (=) is removed.
		 Any + is changed to - so they can be present in the URL
		 Any / is changed to _ so they can be used as file names with no problem
	 */
	public static byte[] base64UrlDecode(String encoded)
	{
		// The URL-safe alphabet is mapped back to standard base64 before the padding is restored.
		encoded = NativeStringUtility.replace(encoded, "_", "/");
		encoded = NativeStringUtility.replace(encoded, "-", "+");

		// Let's make sure the string length is divisible by 4

		int mod4 = encoded.length() % 4;

		// Padding brings the length up to a multiple of 4; a length of 6 gets "==". The native
		// decoder receives the result without it being checked.
		if (mod4 > 0)
		{
			encoded += CPStringUtility.repeat("=", 4 - mod4);
		}

		return NativeStringUtility.base64Decode(encoded);
	}

}
