package com.lorvotor.controls;

/**
* Specifies the Pie Chart Labels Position.
* @hidden 
*/
public enum LabelsPosition {

	/**
	* The labels are disabled.
	*/
	NONE(0),
	/**
	* The labels are located in the center of the Pie Chart slices.
	*/
	CENTER(1),
	/**
	* The labels are located inside the end of the Pie Chart slices.
	*/
	INSIDE_END(2),
	/**
	* The labels are located outside the end of the Pie Chart slices.
	*/
	OUTSIDE_END(3),
	/**
	* The labels are best fit for the Pie Chart.
	*/
	BEST_FIT(4);

	private int _value;

	/**
	 * The numeric value is kept separately from ordinal() so the integer form stays fixed even if
	 * constants are reordered.
	 */
	private LabelsPosition (int value) {
		this._value = value;
	}

	public int getValue() {
		return this._value;
	}

	/**
	 * Maps a stored integer back to its constant; any value outside 0 to 4 yields null rather than
	 * throwing, so callers must check the result.
	 */
	public static LabelsPosition valueOf(int value) {
		switch (value) {
			case 0:
				return NONE;
			case 1:
				return CENTER;
			case 2:
				return INSIDE_END;
			case 3:
				return OUTSIDE_END;
			case 4:
				return BEST_FIT;
			default: 
				return null;
		}
	}
}
