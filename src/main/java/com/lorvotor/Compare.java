package com.lorvotor;

import com.lorvotor.system.IComparable;

public class Compare
{
	/**
	 * Orders two numbers as .NET does: NaN comes before every number and equals NaN.
	 */
	public static int compare(double x, double y)
	{
		if (x < y)
		{
			return -1;
		}
		if (x > y)
		{
			return 1;
		}
		if (x == y)
		{
			return 0;
		}
		if (Double.isNaN(x))
		{
			// Past the ordered checks at least one side is NaN, and NaN sorts first.
			return Double.isNaN(y) ? 0 : -1;
		}
		// Here x is a number and y is NaN, so x is greater.
		return 1;
	}

	public static int compare(IComparable x, Object y)
	{
		return x.compareTo(y);
	}
}
