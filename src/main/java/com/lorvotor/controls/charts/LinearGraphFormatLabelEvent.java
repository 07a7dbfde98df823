package com.lorvotor.controls.charts;

/**
 * The event arguments related to the event that is raised when label text is supposed to be calculated.
 */
public class LinearGraphFormatLabelEvent
{
	//region Fields

	/**
	 * Actual minimum value of the gauge range.
	 */
	private double _actualMinimumValue;
	/**
	 * Actual maximum value of the gauge range.
	 */
	private double _actualMaximumValue;

	/**
	 * Value of the tick/range end for which the label is formed.
	 */
	private double _value;
	/**
	 * Label text to be rendered.
	 */
	private String _label;
	
	//endregion

	//region Properties

	/**
	 * Actual minimum value of the gauge range.
	 */
	public double getActualMinimumValue() {
		// Minimum and maximum are plain fields, so nothing enforces minimum below maximum or that
		// the value lies between them.
		return _actualMinimumValue;
	}

	/**
	 * Actual minimum value of the gauge range.
	 */
	public double setActualMinimumValue(double value) {
		_actualMinimumValue = value;
		return value;
	}

	/**
	 * Actual maximum value of the gauge range.
	 */
	public double getActualMaximumValue() {
		return _actualMaximumValue;
	}

	/**
	 * Actual maximum value of the gauge range.
	 */
	public double setActualMaximumValue(double value) {
		_actualMaximumValue = value;
		return value;
	}

	/**
	 * Value of the tick/range end for which the label is formed.
	 */
	public double getValue() {
		return _value;
	}

	/**
	 * Value of the tick/range end for which the label is formed.
	 */
	public double setValue(double value) {
		_value = value;
		// Each setter returns its argument, matching the style of the subclass setters.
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
		// Null is stored as is; this class does not replace it with empty text.
		_label = value;
		return value;
	}
	
	//endregion
}
