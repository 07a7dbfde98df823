/*
 * Describes a radial gradient fill as plain state: a center, two radii, two flags and an ordered
 * list of gradient stops, and reports itself as BrushType.RADIAL_GRADIENT. The varargs constructor
 * runs the no-argument one first, so stops are added on top of its defaults.
 */
package com.lorvotor.graphics;

import java.util.ArrayList;
import java.util.List;

public class RadialGradientBrush extends Brush {
	@Override
	public BrushType getBrushType() {
		return BrushType.RADIAL_GRADIENT;
	}
	
	/**
	 * Defaults are a center of (0.5, 0.5), both radii 0.5, custom direction off and the absolute
	 * flag off.
	 */
	public RadialGradientBrush() {
		setUseCustomDirection(false);
		_centerX = .5;
		_centerY = .5;
		_radiusX = .5;
		_radiusY = .5;
		_isAbsolute = false;
	}
	
	public RadialGradientBrush(GradientStop... stops) {
		this();
		// Stops are appended in argument order; calling with no arguments leaves the list empty.
		for (GradientStop g : stops)
			_gradientStops.add(g);
	}
	
	private boolean _useCustomDirection = false;
	
	public boolean getUseCustomDirection() {
		return _useCustomDirection;
	}
	
	public boolean setUseCustomDirection(boolean value) {
		_useCustomDirection = value;
		return value;
	}
	
	private double _centerX;
	
	public double getCenterX() {
		return _centerX;
	}
	
	public double setCenterX(double value) {
		_centerX = value;
		return value;
	}
	
	private double _centerY;
	
	public double getCenterY() {
		return _centerY;
	}
	
	public double setCenterY(double value) {
		_centerY = value;
		return value;
	}
	
	private double _radiusX;
	
	public double getRadiusX() {
		return _radiusX;
	}
	
	public double setRadiusX(double value) {
		_radiusX = value;
		return value;
	}
	
	private double _radiusY;
	
	public double getRadiusY() {
		return _radiusY;
	}
	
	public double setRadiusY(double value) {
		_radiusY = value;
		return value;
	}
	
	private boolean _isAbsolute;
	
	boolean getIsAbsolute() {
		return _isAbsolute;
	}
	
	boolean setIsAbsolute(boolean value) {
		_isAbsolute = value;
		return value;
	}

	private List<GradientStop> _gradientStops = new ArrayList<GradientStop>();
	
	/**
	 * Returns the live list, so callers add or remove stops through it rather than through a
	 * setter.
	 */
	public List<GradientStop> getGradientStops() {
		return _gradientStops;
	}
}
