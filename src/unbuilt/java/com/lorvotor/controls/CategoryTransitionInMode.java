package com.lorvotor.controls;

/**
* Enumeration of predefined category transition mode styles. 
*/
public enum CategoryTransitionInMode {
	/**
	* Uses the default transition for the series in the current view.
	*/
	AUTO(0),
	/**
	* Zooms series from bottom.
	*/
	FROM_ZERO(1),
	/**
	* Clips out the new items sweeping the view left to right.
	*/
	SWEEP_FROM_LEFT(2),
	/**
	* Clips out the new item sweeping the view right to left.
	*/
	SWEEP_FROM_RIGHT(3),
	/**
	* Clips out the new items sweeping the view top to bottom.
	*/
	SWEEP_FROM_TOP(4),
	/**
	* Clips out the new items sweeping the view bottom to top.
	*/
	SWEEP_FROM_BOTTOM(5),
	/**
	* Clips out the new items sweeping the view center to the edges.
	*/
	SWEEP_FROM_CENTER(6),
	/**
	* Scales out the new items to the left.
	*/
	ACCORDION_FROM_LEFT(7),
	/**
	* Scales out the new items sweeping the view right to left.
	*/
	ACCORDION_FROM_RIGHT(8),
	/**
	* Scales out the new items sweeping the view top to bottom.
	*/
	ACCORDION_FROM_TOP(9),
	/**
	* Scales out the new items sweeping the view bottom to top.
	*/
	ACCORDION_FROM_BOTTOM(10),
	/**
	* Animates out the item while scaling items previously at that index.
	*/
	EXPAND(11),
	/**
	* Clips out the new items starting from the CategoryAxis minimum.
	*/
	SWEEP_FROM_CATEGORY_AXIS_MINIMUM(12),
	/**
	* Clips out the new items starting from the CategoryAxis maximum.
	*/
	SWEEP_FROM_CATEGORY_AXIS_MAXIMUM(13),
	/**
	* Clips out the new items starting from the value axis minimum.
	*/
	SWEEP_FROM_VALUE_AXIS_MINIMUM(14),
	/**
	* Clips out the new items starting from the value axis maximum.
	*/
	SWEEP_FROM_VALUE_AXIS_MAXIMUM(15),
	/**
	* Scales out the new items starting from the CategoryAxis minimum position. in the order of the Items.
	*/
	ACCORDION_FROM_CATEGORY_AXIS_MINIMUM(16),
	/**
	* Scales out the new items starting from the CategoryAxis maximum position. in the order of the Items.
	*/
	ACCORDION_FROM_CATEGORY_AXIS_MAXIMUM(17),
	/**
	* Scales out the new items starting from the value axis minimum position. in the order of the Items.
	*/
	ACCORDION_FROM_VALUE_AXIS_MINIMUM(18),
	/**
	* Scales out the new items starting from the value axis maximum position. in the order of the Items.
	*/
	ACCORDION_FROM_VALUE_AXIS_MAXIMUM(19);
	/**
	 * Number passed to the enum constructor; getValue returns it and valueOf maps it back.
	 */
	private int _value;
	private CategoryTransitionInMode(int value) {
		_value = value;
	}
	public int getValue() {
		return _value;
	}
	/**
	 * Inverse of getValue for 0..19.
	 */
	public static CategoryTransitionInMode valueOf(int value) {
		switch (value) {
			case 0:
				return AUTO;
			case 1:
				return FROM_ZERO;
			case 2:
				return SWEEP_FROM_LEFT;
			case 3:
				return SWEEP_FROM_RIGHT;
			case 4:
				return SWEEP_FROM_TOP;
			case 5:
				return SWEEP_FROM_BOTTOM;
			case 6:
				return SWEEP_FROM_CENTER;
			case 7:
				return ACCORDION_FROM_LEFT;
			case 8:
				return ACCORDION_FROM_RIGHT;
			case 9:
				return ACCORDION_FROM_TOP;
			case 10:
				return ACCORDION_FROM_BOTTOM;
			case 11:
				return EXPAND;
			case 12:
				return SWEEP_FROM_CATEGORY_AXIS_MINIMUM;
			case 13:
				return SWEEP_FROM_CATEGORY_AXIS_MAXIMUM;
			case 14:
				return SWEEP_FROM_VALUE_AXIS_MINIMUM;
			case 15:
				return SWEEP_FROM_VALUE_AXIS_MAXIMUM;
			case 16:
				return ACCORDION_FROM_CATEGORY_AXIS_MINIMUM;
			case 17:
				return ACCORDION_FROM_CATEGORY_AXIS_MAXIMUM;
			case 18:
				return ACCORDION_FROM_VALUE_AXIS_MINIMUM;
			case 19:
				return ACCORDION_FROM_VALUE_AXIS_MAXIMUM;
			// Any other number gives null, so callers have to check for null.
			default:
				return null;
		}
	}
}
