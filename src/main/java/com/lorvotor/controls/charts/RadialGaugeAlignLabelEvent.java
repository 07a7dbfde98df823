package com.lorvotor.controls.charts;

/**
 * The event arguments related to the event that is raised when label position is supposed to be calculated.
 */
public class RadialGaugeAlignLabelEvent extends RadialGaugeFormatLabelEvent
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
		// Width, height and offsets default to zero until set; no range or sign checks apply.
		return _width;
	}

	/**
	 * Width of the label text to be rendered.
	 */
	public double setWidth(double value) {
		_width = value;
		// Returns the stored value so the assignment can be used inline.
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
		// The offset is kept as given, with no clamping to the label size.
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
		// Kept as given, like the X offset, with no bound.
		_offsetY = value;
		return value;
	}
	
	//endregion
}
