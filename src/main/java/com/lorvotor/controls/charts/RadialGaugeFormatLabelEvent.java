package com.lorvotor.controls.charts;

/**
 * The event arguments related to the event that is raised when label text is supposed to be calculated.
 */
public class RadialGaugeFormatLabelEvent
{
	//region Fields

	/**
	 * Actual minimum value of the gauge range (taking into account FFE range shrinking or expanding if applicable).
	 */
	private double _actualMinimumValue;
	/**
	 * Actual maximum value of the gauge range (taking into account FFE range shrinking or expanding if applicable).
	 */
	private double _actualMaximumValue;

	/**
	 * Absolute start angle (clockwide, zero angle is at 12 o'clock position) of the range.
	 */
	private double _startAngle;
	/**
	 * Absolute end angle (clockwide, zero angle is at 12 o'clock position) of the range.
	 */
	private double _endAngle;

	/**
	 * Absolute angle (clockwide, zero angle is at 12 o'clock position) of the tick for which the label is generated.
	 */
	private double _angle;
	/**
	 * Value of the tick for which the label is generated.
	 */
	private double _value;
	/**
	 * Label text to be rendered.
	 */
	private String _label;
	
	//endregion

	//region Properties

	/**
	 * Actual minimum value of the gauge range (taking into account FFE range shrinking or expanding if applicable).
	 */
	public double getActualMinimumValue() {
		// Minimum and maximum are independent fields; nothing enforces their order or that the
		// tick value falls between them.
		return _actualMinimumValue;
	}

	/**
	 * Actual minimum value of the gauge range (taking into account FFE range shrinking or expanding if applicable).
	 */
	public double setActualMinimumValue(double value) {
		_actualMinimumValue = value;
		return value;
	}

	/**
	 * Actual maximum value of the gauge range (taking into account FFE range shrinking or expanding if applicable).
	 */
	public double getActualMaximumValue() {
		return _actualMaximumValue;
	}

	/**
	 * Actual maximum value of the gauge range (taking into account FFE range shrinking or expanding if applicable).
	 */
	public double setActualMaximumValue(double value) {
		_actualMaximumValue = value;
		return value;
	}

	/**
	 * Absolute start angle (clockwide, zero angle is at 12 o'clock position) of the range.
	 */
	public double getStartAngle() {
		// Nothing keeps start angle below end angle, or the tick angle between them.
		return _startAngle;
	}

	/**
	 * Absolute start angle (clockwide, zero angle is at 12 o'clock position) of the range.
	 */
	public double setStartAngle(double value) {
		// Angles are stored unnormalised; values past a full turn or negative are kept as given.
		_startAngle = value;
		return value;
	}

	/**
	 * Absolute end angle (clockwide, zero angle is at 12 o'clock position) of the range.
	 */
	public double getEndAngle() {
		return _endAngle;
	}

	/**
	 * Absolute end angle (clockwide, zero angle is at 12 o'clock position) of the range.
	 */
	public double setEndAngle(double value) {
		_endAngle = value;
		return value;
	}

	/**
	 * Absolute angle (clockwide, zero angle is at 12 o'clock position) of the tick for which the label is generated.
	 */
	public double getAngle() {
		// Read as an absolute angle with the same origin and direction as the range angles, not
		// relative to the start angle.
		return _angle;
	}

	/**
	 * Absolute angle (clockwide, zero angle is at 12 o'clock position) of the tick for which the label is generated.
	 */
	public double setAngle(double value) {
		_angle = value;
		return value;
	}

	/**
	 * Value of the tick for which the label is generated.
	 */
	public double getValue() {
		return _value;
	}

	/**
	 * Value of the tick for which the label is generated.
	 */
	public double setValue(double value) {
		_value = value;
		// Returns its argument, like every setter in this class.
		return value;
	}

	/**
	 * Label text to be rendered.
	 */
	public String getLabel() {
		return _label;
	}

	/**
	 * Label text to be rendered.
	 */
	public String setLabel(String value) {
		// Null is stored as is; no default text is substituted.
		_label = value;
		return value;
	}
	
	//endregion
}
