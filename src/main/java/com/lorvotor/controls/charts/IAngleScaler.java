package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.system.uicore.Rect;

/**
 * Maps values to angles around a polar or radial centre.
 */
public interface IAngleScaler
{
	/**
	 * The angle, in radians, of the given value.
	 */
	double getScaledAngle(double value);

	/**
	 * The value at the given angle in radians.
	 */
	double getUnscaledAngle(double angle);

	/**
	 * The smallest and largest angle visible in the given window.
	 */
	void getScalerMinMaxAngle(Rect windowRect, ByRefParam<Double> minAngle, ByRefParam<Double> maxAngle);
}
