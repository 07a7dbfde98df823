package com.lorvotor.controls.charts;

/**
 * Maps values to view positions and back.
 */
public interface IScaler
{
	double getScaledValue(double unscaledValue, ScalerParams p);

	/**
	 * Inverse of getScaledValue for the same ScalerParams.
	 */
	double getUnscaledValue(double scaledValue, ScalerParams p);

	boolean getIsInverted();
}
