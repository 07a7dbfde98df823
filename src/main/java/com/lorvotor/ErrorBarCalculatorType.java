/*
 * Lists the error bar calculation modes, each paired with a fixed integer code from 0 to 4 that
 * getValue returns.
 */
package com.lorvotor;

public enum ErrorBarCalculatorType {
	FIXED(0), PERCENTAGE(1), DATA(2), STANDARD_DEVIATION(3), STANDARD_ERROR(4);

	private int _value;

	private ErrorBarCalculatorType(int value) {
		_value = value;
	}

	public int getValue() {
		return _value;
	}

	/**
	 * Maps a code back to its constant; any code outside 0 to 4 gives null rather than an
	 * exception.
	 */
	public static ErrorBarCalculatorType valueOf(int value) {
		switch (value) {
		case 0:
			return FIXED;
		case 1:
			return PERCENTAGE;
		case 2:
			return DATA;
		case 3:
			return STANDARD_DEVIATION;
		case 4:
			return STANDARD_ERROR;

		default:
			return null;
		}
	}
};
