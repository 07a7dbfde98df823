package com.lorvotor.util;

public class StringHelper
{
    /**
     * Takes a length, not an end index: ("hello", 1, 3) gives "ell".
     */
    public static String substring(String target, int startIndex, int length)
    {
        return target.substring(startIndex, startIndex + length);
    }

    /**
     * Trailing empty pieces are dropped, as String.split does.
     */
    public static String[] split(String target, char splitCharacter)
    {
        // the separator is taken literally, not as a regular expression
        return target.split(java.util.regex.Pattern.quote(splitCharacter + ""));
    }
    
    /**
     * True for null or "".
     */
    public static boolean isNullOrEmpty(String str)
    {
    	return str != null && !str.isEmpty() ? false : true;
    }

    /**
     * String concatenation as .NET's + does it: a null operand counts as "".
     */
    public static String add(Object first, Object second)
    {
        return (first == null ? "" : first.toString()) + (second == null ? "" : second.toString());
    }
}
