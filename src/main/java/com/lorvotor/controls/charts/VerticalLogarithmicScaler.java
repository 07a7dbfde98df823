/*
 * Maps data values to vertical pixel positions on a logarithmic scale, and back again. The public
 * methods read the rectangles and the inversion flag from ScalerParams. When the effective
 * viewport is not empty, they go through the unit rectangle and that viewport; otherwise they use
 * the window and viewport directly. Both private helpers work on the fraction of the log range
 * between the actual minimum and maximum. They flip that fraction when the axis is not inverted,
 * so larger values map nearer the viewport top.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

/** 
 * Implements a vertical logarithmic scaler.
 */
class VerticalLogarithmicScaler extends LogarithmicScaler
{
	public double getUnscaledValue(double scaledValue, ScalerParams scalerParams)
	{
		// get unscaled value bounded to effectiveViewportRect
		// bring offsets
		if (!scalerParams.effectiveViewportRect.getIsEmpty())
		{
			// Turns the screen position into window-relative form and back to viewport scale, then
			// the unit-rect inverse maps it against the effective viewport.
			double val = scalerParams.windowRect._top + (scalerParams.windowRect._height * (scaledValue - scalerParams.viewportRect._top)) / scalerParams.viewportRect._height;
			val = val * scalerParams.viewportRect._height + scalerParams.viewportRect._top;
			val = this.getUnscaledValue(val, NumericScaler.unitRect, scalerParams.effectiveViewportRect, scalerParams.isInverted);
			return val;
		}
		else
		{
			return this.getUnscaledValue(scaledValue, scalerParams.windowRect, scalerParams.viewportRect, scalerParams.isInverted);
		}
	}

	/** 
	 * Given an unscaled value, get the scaled value.
	 * 
	 * @param unscaledValue The unscaled value.
	 * @param scalerParams The parameters required to perform the scale calculation.
	 * @return The scaled value.
	 */
	public double getScaledValue(double unscaledValue, ScalerParams scalerParams)
	{
		// get realWorldRect modified by viewportRect
		if (!scalerParams.effectiveViewportRect.getIsEmpty())
		{
			// This runs in the reverse order of getUnscaledValue: it scales against the effective
			// viewport first, then applies the window zoom and pan.
			double val = getScaledValue(unscaledValue, NumericScaler.unitRect, scalerParams.effectiveViewportRect, scalerParams.isInverted);
			val = (val - scalerParams.viewportRect._top) / scalerParams.viewportRect._height;
			return scalerParams.viewportRect._top + (scalerParams.viewportRect._height * (val - scalerParams.windowRect._top)) / scalerParams.windowRect._height;
		}
		return this.getScaledValue(unscaledValue, scalerParams.windowRect, scalerParams.viewportRect, scalerParams.isInverted);
	}

	private double getScaledValue(double unscaledValue, Rect windowRect, Rect viewportRect, boolean isInverted)
	{
		if (Double.isNaN(unscaledValue))
		{
			return Double.NaN;
		}
		double scaled = 0.0;
		if (unscaledValue <= 0)
		{
			// Zero and negative values have no logarithm, so they are clamped to the cached actual
			// minimum and land at fraction 0.
			scaled = (Math.log(this.cachedActualMinimumValue) - this.getLogActualMinimumValue()) / (this.getLogActualMaximumValue() - this.getLogActualMinimumValue());
		}
		else
		{
			scaled = (Math.log(unscaledValue) - this.getLogActualMinimumValue()) / (this.getLogActualMaximumValue() - this.getLogActualMinimumValue());
		}

		if (!isInverted)
		{
			// Example: minimum 1, maximum 100 and value 100 give fraction 1, flipped to 0. With
			// window top 0 and height 1, that maps to the viewport top.
			scaled = 1.0 - scaled;
		}

		return viewportRect._top + (viewportRect._height * (scaled - windowRect._top)) / windowRect._height;
	}

	private double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, boolean isInverted)
	{
		double scaled = windowRect._top + (windowRect._height * (scaledValue - viewportRect._top)) / viewportRect._height;
		if (!isInverted)
		{
			scaled = 1.0 - scaled;
		}

		// Undoes the window/viewport mapping and the flip, then exponentiates the log fraction
		// back into a data value.
		return Math.exp(scaled * (this.getLogActualMaximumValue() - this.getLogActualMinimumValue()) + this.getLogActualMinimumValue());
	}
}
