package com.lorvotor;

public class MathUtil
{
	/**
	 * Limits value to the range [minimum, maximum].
	 */
	public static double clamp(double value, double minimum, double maximum)
	{
		// If minimum exceeds maximum, maximum wins: clamp(5, 10, 0) returns 0.
		return Math.min(maximum, Math.max(value, minimum));
	}

	/**
	 * Length of the hypotenuse of a right triangle with legs x and y.
	 */
	public static double hypot(double x, double y)
	{
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * Converts an angle in degrees to radians.
	 */
	public static double radians(double degrees)
	{
		return degrees * Math.PI / 180.0;
	}
}
