package com.lorvotor.graphics;

/**
 * One colour (Android ARGB int) of a gradient at an offset between 0 and 1.
 */
public class GradientStop {
	private int _color;

	public int getColor() {
		return _color;
	}

	public int setColor(int value) {
		_color = value;
		return value;
	}

	private double _offset;

	public double getOffset() {
		return _offset;
	}

	public double setOffset(double value) {
		_offset = value;
		return value;
	}
}
