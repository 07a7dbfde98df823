package com.lorvotor.controls.charts;

/**
 * The event arguments related to the event that is raised when label position is supposed to be calculated.
 */
public class LinearGraphAlignLabelEvent extends LinearGraphFormatLabelEvent
{
	//region Fields

	/**
	 * Width of the label text to be rendered.
	 */
	private double _width;
	/**
	 * Height of the label text to be rendered.
	 */
	private double _height;

	/**
	 * X offset of the label, if the label is not centered on the tick, or if the tick contains multiple labels.
	 */
	private double _offsetX;
	/**
	 * Y offset of the label, if the label is not centered on the tick, or if the tick contains multiple labels.
	 */
	private double _offsetY;
	
	//endregion

	//region Properties

	/**
	 * Width of the label text to be rendered.
	 */
	public double getWidth() {
		// All four sizes start at zero until a listener or the gauge sets them; nothing here
		// checks for negative or NaN values.
		return _width;
	}

	/**
	 * Width of the label text to be rendered.
	 */
	public double setWidth(double value) {
		_width = value;
		// The setter hands back the value it stored, so a caller can chain or assign it in one
		// expression.
		return value;
	}

	/**
	 * Height of the label text to be rendered.
	 */
	public double getHeight() {
		return _height;
	}

	/**
	 * Height of the label text to be rendered.
	 */
	public double setHeight(double value) {
		_height = value;
		return value;
	}

	/**
	 * X offset of the label, if the label is not centered on the tick, or if the tick contains multiple labels.
	 */
	public double getOffsetX() {
		return _offsetX;
	}

	/**
	 * X offset of the label, if the label is not centered on the tick, or if the tick contains multiple labels.
	 */
	public double setOffsetX(double value) {
		// Stored as given; the offset is not clamped or checked against width or height.
		_offsetX = value;
		return value;
	}

	/**
	 * Y offset of the label, if the label is not centered on the tick, or if the tick contains multiple labels.
	 */
	public double getOffsetY() {
		return _offsetY;
	}

	/**
	 * Y offset of the label, if the label is not centered on the tick, or if the tick contains multiple labels.
	 */
	public double setOffsetY(double value) {
		// Stored as given, like the X offset; no check against the label size.
		_offsetY = value;
		return value;
	}
	
	//endregion
}
