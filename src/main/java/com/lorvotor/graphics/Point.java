package com.lorvotor.graphics;

/**
 * Public x/y coordinate pair of the chart API.
 */
public class Point {
	/**
	 * Unlike the system Point, this class does not override equals, so points compare by identity.
	 */
	private double _x;

	public double getX() {
		return _x;
	}

	public double setX(double value) {
		_x = value;
		return value;
	}

	private double _y;

	public double getY() {
		return _y;
	}

	public double setY(double value) {
		_y = value;
		return value;
	}
}
