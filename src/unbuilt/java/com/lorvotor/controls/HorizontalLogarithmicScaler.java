package com.lorvotor.controls;

/**
 * Horizontal logarithmic scaler; fractions are taken in log space between the log minimum and the
 * log maximum.
 */
class HorizontalLogarithmicScaler extends LogarithmicScaler
	{
	//#region Methods

			//#region ScaledValueToUnscaledValue 

	@Override
	public double getUnscaledValue(double scaledValue, ScalerParamsImplementation params)
		{
		// Same two-stage effective viewport handling as the linear scaler.
		if (!params.effectiveViewportRect.getIsEmpty())
		{
			double unscaledValue = params.windowRect._left + (params.windowRect._width * (scaledValue - params.viewportRect._left)) / params.viewportRect._width;

			// NOTE - for now, I will assume that the logic for unscaling is the symmetric opposite
			// of the scaling. This may not be true if our drawing code involves different calculations
			// for scaling/unscaling.

			// unscale the axis label offset
			unscaledValue *= params.viewportRect._width;
			unscaledValue += params.viewportRect._left;

			// get the point relative to the entire world - unscale within the
			// viewport + effective viewport clipping
			unscaledValue = getUnscaledValue(unscaledValue, NumericScaler.unitRect, params.effectiveViewportRect, params.isInverted);

			return unscaledValue;
		}
			return getUnscaledValue(scaledValue, params.windowRect, params.viewportRect, params.isInverted);
		}

			//#endregion ScaledValueToUnscaledValue

			//#region UnscaledValueToScaledValue

	@Override
	public double getScaledValue(double unscaledValue, ScalerParamsImplementation params)
		{
		if (!params.effectiveViewportRect.getIsEmpty())
		{
			// Maps into the effective viewport first, then applies the window zoom below.
			double scaledValue = getScaledValue(unscaledValue, NumericScaler.unitRect, params.effectiveViewportRect, params.isInverted);

			scaledValue -= params.viewportRect._left;
			scaledValue /= params.viewportRect._width;
			scaledValue = params.viewportRect._left + (params.viewportRect._width * (scaledValue - params.windowRect._left)) / params.windowRect._width;

			return scaledValue;
		}
			return getScaledValue(unscaledValue, params.windowRect, params.viewportRect, params.isInverted);
		}

			//#endregion UnscaledValueToScaledValue 

			//#region Helpers

	private double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, boolean isInverted)
		{
		double unscaledValue = windowRect._left + (windowRect._width * (scaledValue - viewportRect._left)) / viewportRect._width;

		if (isInverted)
			unscaledValue = 1 - unscaledValue;

		// Inverse of the log scaling; with log bounds ln 1 and ln 100, a fraction of 0.5 gives
		// exp(ln 10), which is 10.
		unscaledValue = Math.exp(unscaledValue * (this.getLogActualMaximumValue() - this.getLogActualMinimumValue()) + this.getLogActualMinimumValue());
		return unscaledValue;

		}

	private double getScaledValue(double unscaledValue, Rect windowRect, Rect viewportRect, boolean isInverted)
		{
		// NaN passes straight through, so unknown values stay unknown.
		if (Double.isNaN(unscaledValue))
			return java.lang.Double.NaN;

		//
		// There is a limit to how small v can be, for without clipping the value of v can
		// become such that ln(v) is too small to be represented as a floating point number.
		// Non-positive values are therefore clamped to the actual minimum value.
		//

		double scaledValue = 0;

		// Zero and negatives have no logarithm, so they are placed at the actual minimum value.
		if (unscaledValue <= 0)
		{
			scaledValue = (Math.log(this.cachedActualMinimumValue) - this.getLogActualMinimumValue()) / (this.getLogActualMaximumValue() - this.getLogActualMinimumValue());
		}
		else
		{
			// With log bounds ln 1 and ln 100, a value of 10 gives a fraction of 0.5.
			scaledValue = (Math.log(unscaledValue) - this.getLogActualMinimumValue()) / (this.getLogActualMaximumValue() - this.getLogActualMinimumValue());
		}

		if (isInverted)
			scaledValue = 1 - scaledValue;

		scaledValue = viewportRect._left + (viewportRect._width * (scaledValue - windowRect._left)) / windowRect._width;

		return scaledValue;
		}

			//#endregion Helpers

	//#endregion Methods
	}
