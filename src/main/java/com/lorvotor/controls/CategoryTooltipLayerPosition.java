/*
 * Maps each tooltip position to a fixed integer code and back. valueOf(int) returns the matching
 * constant for codes 0 through 4 and null for any other code.
 */
package com.lorvotor.controls;

/**
* Defines the position of the tooltip relative to the indicator Line.
*/
public enum CategoryTooltipLayerPosition {
	AUTO(0),
	OUTSIDE_START(1),
	INSIDE_START(2),
	INSIDE_END(3),
	OUTSIDE_END(4);
	private int _value;
	private CategoryTooltipLayerPosition(int value) {
		_value = value;
	}
	public int getValue() {
		return _value;
	}
	public static CategoryTooltipLayerPosition valueOf(int value) {
		switch (value) {
			case 0:
				return AUTO;
			case 1:
				return OUTSIDE_START;
			case 2:
				return INSIDE_START;
			case 3:
				return INSIDE_END;
			case 4:
				return OUTSIDE_END;
			default:
				return null;
		}
	}
}
