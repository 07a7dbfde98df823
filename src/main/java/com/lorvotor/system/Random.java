package com.lorvotor.system;

/**
 * Pseudo-random number source.
 */
public class Random
{
	private java.util.Random _inner = new java.util.Random();

	/**
	 * A double from 0.0 (inclusive) to 1.0 (exclusive).
	 */
	public double nextDouble()
	{
		return _inner.nextDouble();
	}

	/**
	 * An int from 0 (inclusive) to maxValue (exclusive); 0 when maxValue is 0.
	 */
	public int next(int maxValue)
	{
		// java.util.Random rejects a bound of 0, so 0 is returned instead; negative bounds still
		// throw IllegalArgumentException.
		if (maxValue == 0)
		{
			return 0;
		}
		return _inner.nextInt(maxValue);
	}
}
