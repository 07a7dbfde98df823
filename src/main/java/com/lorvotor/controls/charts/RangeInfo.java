/*
 * Holds a visible minimum and maximum, a resolution, and interval and minor-count overrides as
 * plain mutable values; each setter stores its argument and returns that same value, so an
 * assignment can be chained or used inline.
 */
package com.lorvotor.controls.charts;

public class RangeInfo
{
	private double _visibleMinimum;
	private double _visibleMaximum;
	private double _intervalOverride;
	private double _resolution;
	private int _minorCountOverride;
	public RangeInfo() {
		// Both overrides start at -1 instead of 0, while the minimum, maximum and resolution stay
		// at 0 until they are set.
		setIntervalOverride(-1);
		setMinorCountOverride(-1);
	}

	public double setVisibleMinimum(double value) {
		_visibleMinimum = value;
		return value;
	}
	public double getVisibleMinimum() {
		return _visibleMinimum;
	}
	public double setVisibleMaximum(double value) {
		_visibleMaximum = value;
		return value;
	}
	public double getVisibleMaximum() {
		return _visibleMaximum;
	}
	public double setIntervalOverride(double value) {
		_intervalOverride = value;
		return value;
	}
	public double getIntervalOverride() {
		return _intervalOverride;
	}
	public double setResolution(double value) {
		_resolution = value;
		return value;
	}
	public double getResolution() {
		return _resolution;
	}
	public int setMinorCountOverride(int value) {
		_minorCountOverride = value;
		return value;
	}
	public int getMinorCountOverride() {
		return _minorCountOverride;
	}
}
