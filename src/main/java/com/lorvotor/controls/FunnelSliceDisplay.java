package com.lorvotor.controls;

/** Specifies how the slices in a Funnel should be formed.
  *
  * The WEIGHTED value ensures that each slice is sized correctly relative to other slices based on the data values that define the slice.
  * The UNIFORM value ensures that every slice has the same shape so that they fit together like pieces of a puzzle.
  */
public enum FunnelSliceDisplay
{
	/** Ensures that every slice has the same shape so that they fit together like pieces of a puzzle. */
	UNIFORM(0),

	/** Ensures that each slice is sized correctly relative to other slices based on the data values that define the slice. */
	WEIGHTED(1);

	private int _value;

	/**
	 * The integer is the stable value returned by getValue and accepted by valueOf. Keep the two
	 * in step when adding constants.
	 */
	FunnelSliceDisplay(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Maps a stored integer back to a constant. Any value other than 0 or 1 yields null rather
	 * than throwing, so callers must handle null.
	 */
	public static FunnelSliceDisplay valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return UNIFORM;
			case 1:
				return WEIGHTED;
			default:
				return null;
		}
	}
}
