package com.lorvotor;

/**
 * Easing curves usable as an EasingFunctionHandler body.
 */
public class EasingFunctions
{
	/**
	 * Cubic ease in and out: slow start, fast middle, slow end. 0 gives 0, 0.5 gives 0.5 and 1
	 * gives 1; 0.25 gives 0.0625.
	 */
	public static double cubicEase(double time)
	{
		if (time < 0.5)
		{
			return 4 * time * time * time;
		}
		// p runs from -1 to 0 over the second half: 0.75 gives 1 + (-0.125) / 2 = 0.9375.
		double p = 2 * time - 2;
		return 1 + p * p * p / 2;
	}
}
