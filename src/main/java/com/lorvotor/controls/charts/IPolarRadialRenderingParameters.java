package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

/**
 * Rendering parameters of an axis drawn around a centre (polar and radial axes).
 */
public interface IPolarRadialRenderingParameters {
	/**
	 * The setters return the value they were given, matching the property style of these classes.
	 */
	double setMinLength(double value);

	double getMinLength();

	double setMaxLength(double value);

	double getMaxLength();

	Point setCenter(Point value);

	Point getCenter();

	/**
	 * The crossing angle is in radians.
	 */
	double setCrossingAngleRadians(double value);

	double getCrossingAngleRadians();

	double setMinAngle(double value);

	double getMinAngle();

	double setMaxAngle(double value);

	double getMaxAngle();

	double setEffectiveMaximum(double value);

	double getEffectiveMaximum();
}
