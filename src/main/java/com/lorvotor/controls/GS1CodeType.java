package com.lorvotor.controls;

/**
* Represents types defined by GS1 
*/
public enum GS1CodeType
{
	/**
	* GS1 Databar 14
	*/
	OMNIDIRECTIONAL(0),
	/**
	* GS1 Stacked Databar 14
	*/
	STACKED_OMNIDIRECTIONAL(1),
	/**
	* GS1 DataBar Expanded
	*/
	EXPANDED(2),
	/**
	* GS1 DataBar 14 Truncated
	*/
	TRUNCATED(3),
	/**
	* GS1 DataBar Stacked
	*/
	STACKED(4),
	/**
	* GS1 DataBar Limited
	*/
	LIMITED(5);

	private int _value;

	private GS1CodeType(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Inverse of getValue; any code outside 0 to 5 yields null.
	 */
	public static GS1CodeType valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return OMNIDIRECTIONAL;
			case 1:
				return STACKED_OMNIDIRECTIONAL;
			case 2:
				return EXPANDED;
			case 3:
				return TRUNCATED;
			case 4:
				return STACKED;
			case 5:
				return LIMITED;
			default:
				return null;
		}
	}
}
