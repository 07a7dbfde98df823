package com.lorvotor.controls;

/** 
 * Indicates the usage of the viewer surface object.
 */
public enum ViewerSurfaceUsage
{
	/** 
	 * Regular main viewer surface.
	 */
	NORMAL(0),
	/** 
	 * Minimal legend viewer surface.
	 */
	MINIMAL(1);

	private int _value;

	ViewerSurfaceUsage(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Reverse of getValue; unknown codes return null instead of throwing.
	 */
	public static ViewerSurfaceUsage valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return NORMAL;
			case 1:
				return MINIMAL;
			default:
				return null;
		}
	}
}
