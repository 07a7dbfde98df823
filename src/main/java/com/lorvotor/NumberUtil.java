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
	 * The number with as few decimals as it needs, in plain notation: 5.0 gives "5", 2.50 gives
	 * "2.5", 1e-7 gives "0.0000001". NaN and infinities give Double.toString.
	 */
	public static String doubleToMinDecimalsString(double val)
	{
		if (Double.isNaN(val) || Double.isInfinite(val))
			return Double.toString(val);
		return java.math.BigDecimal.valueOf(val).stripTrailingZeros().toPlainString();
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
