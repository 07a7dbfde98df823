/*
 * Holds one sample for the velocity tracker: a position and the time stamp when it was recorded.
 */
package com.lorvotor.controls;

import com.lorvotor.system.Point;

class DataSourceVelocityReading
{

	public DataSourceVelocityReading(Point position, int time) {
		setPosition(position);
		setTime(time);
	}

	public Point setPosition(Point value) {
		return _position = value;
	}

	public Point getPosition() {
		return _position;
	}

	private Point _position;
	public int setTime(int value) {
		return _time = value;
	}

	public int getTime() {
		return _time;
	}

	/**
	 * When created by the tracker, this is milliseconds since that tracker was constructed.
	 */
	private int _time;
}
