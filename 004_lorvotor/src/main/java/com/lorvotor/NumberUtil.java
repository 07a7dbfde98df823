package com.lorvotor;

public class NumberUtil {

	public static String doubleToString(double val)
	{
		return Double.toString(val);
	}
	public static String intToString(int val)
	{
		return Integer.toString(val);
	}
	/**
	 * On failure, outInt is left unchanged and false is returned.
	 */
	public static boolean tryParseInt(String str, ByRefParam<Integer> outInt)
	{
		try
		{
			outInt.value = Integer.parseInt(str);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}
}
