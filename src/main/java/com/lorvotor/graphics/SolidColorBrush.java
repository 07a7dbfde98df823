package com.lorvotor.graphics;

/**
 * One colour, held as an Android ARGB int.
 */
public class SolidColorBrush extends Brush {
	@Override
	public BrushType getBrushType() {
		return BrushType.SOLID_COLOR;
	}

	/**
	 * The default 0 is fully transparent black in ARGB.
	 */
	private int _color;

	public int getColor() {
		return _color;
	}

	public int setColor(int value) {
		_color = value;
		return value;
	}
}
