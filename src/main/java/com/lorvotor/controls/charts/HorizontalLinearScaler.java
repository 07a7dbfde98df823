/*
 * Converts between data values and horizontal pixel positions on a linear axis, one value at a
 * time or over a whole list. Each conversion normalizes a value against cachedActualMinimumValue
 * and getActualRange, flips it when the axis is inverted, then maps it through the window and
 * viewport rectangles. When the effective viewport is not empty, a value is first placed inside
 * the effective viewport and then re-projected through the window into the full viewport.
 * getUnscaledValue undoes those steps in reverse order, and getScaledValueList repeats the forward
 * steps inline.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ArrayCaster;
import com.lorvotor.Caster;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

class HorizontalLinearScaler extends LinearScaler
	{
	//#region Methods
	//#region ScaledValueToUnscaledValue

	@Override
	public double getUnscaledValue(double scaledValue, ScalerParams params)
		{
		// An empty effective viewport selects the single-stage window/viewport mapping at the end
		// instead of the two-stage one.
		if (!params.effectiveViewportRect.getIsEmpty())
		{
			// Undoes the last step of getScaledValue by turning the pixel back into a fraction of
			// the viewport through the window.
			double unscaledValue = params.windowRect._left + (params.windowRect._width * (scaledValue - params.viewportRect._left)) / params.viewportRect._width;

			// NOTE - for now, I will assume that the logic for unscaling is the symmetric opposite
			// of the scaling. This may not be true if our drawing code involves different calculations
			// for scaling/unscaling.

			// unscale the axis label offset
			unscaledValue *= params.viewportRect._width;
			// With the multiply above, this recovers the pixel inside the effective viewport that
			// the forward helper produced, ready for the private inverse helper.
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
	public double getScaledValue(double unscaledValue, ScalerParams params)
		{
		if (!params.effectiveViewportRect.getIsEmpty())
		{
			// Places the value inside the effective viewport, using NumericScaler.unitRect as the
			// window.
			double scaledValue = getScaledValue(unscaledValue, NumericScaler.unitRect, params.effectiveViewportRect, params.isInverted);

			scaledValue -= params.viewportRect._left;
			// These two steps express that pixel as a fraction of the full viewport, so the window
			// mapping on the next line can treat it like a normalized value.
			scaledValue /= params.viewportRect._width;
			scaledValue = params.viewportRect._left + (params.viewportRect._width * (scaledValue - params.windowRect._left)) / params.windowRect._width;

			return scaledValue;
		}
			return getScaledValue(unscaledValue, params.windowRect, params.viewportRect, params.isInverted);
		}

	//#endregion UnscaledValueToScaledValue

	//#region UnscaledValueListToScaledValueList

	private double[] asArray(IList__1<Double> values)
	{
		// A list that Caster can view as Double[] is read through a primitive array; anything else
		// gives null, and the loop falls back to getItem.
		if (Caster.dynamicCast(values, Double[].class) != null)
			return ArrayCaster.toDoubleArray(values);
		return null;
	}

	@Override
	public void getScaledValueList(IList__1<Double> unscaledValues, int startIndex, int count, ScalerParams params)
		{
		Rect windowRect = params.windowRect;
		Rect viewportRect = params.viewportRect;
		Rect effectiveViewportRect = params.effectiveViewportRect;
		boolean isInverted = params.isInverted;

		boolean useEffectiveRect = !effectiveViewportRect.getIsEmpty();
		double actualRange = this.getActualRange();

		double minimumValue = cachedActualMinimumValue;
		double effectiveLeft = effectiveViewportRect._left;
		double effectiveWidth = effectiveViewportRect._width;

		double windowLeft = windowRect._left;
		double windowWidth = windowRect._width;

        double viewportLeft = viewportRect._left;
        double viewportWidth = viewportRect._width;

		double unitLeft = 0;
		double unitWidth = 1;

		double[] input = asArray(unscaledValues);
		boolean useArray = false;
		if (input != null)
			useArray = true;

		double unscaledValue;
		// i runs from startIndex up to but not including count, so count works as an end index
		// here; each result overwrites its entry in unscaledValues.
		for (int i = startIndex; i < count; i++)
		{
			if (useArray)
				unscaledValue = input[i];
			else
				unscaledValue = unscaledValues.getItem(i);

			if (useEffectiveRect)
			{
				// Example: min 0, range 100, value 50 gives u 0.5; effective left 10 and width 80
				// give 50; viewport 0/100 and window 0/1 then give 0 + (50 - 0 - 0) / 1 = 50.
				double u = (unscaledValue - minimumValue) / actualRange;
				if (isInverted)
					u = 1 - u;
				// With unitLeft 0 and unitWidth 1 this reduces to effectiveLeft + effectiveWidth *
				// u, matching the helper called with a unit window.
				u = effectiveLeft + (effectiveWidth * (u - unitLeft)) / unitWidth;
				// This fast path folds the viewport and window steps of getScaledValue with params
				// into one formula.
				double scaledValue = viewportLeft + (u - viewportLeft - windowLeft * viewportWidth) / windowWidth;
				// When an array view exists, the result is written both to it and to the list.
				if (useArray)
					input[i] = scaledValue;
				unscaledValues.setItem(i, scaledValue);
			}
			else
			{
				double scaledValue = (unscaledValue - minimumValue) / actualRange;
				if (isInverted)
					scaledValue = 1 - scaledValue;
				// Example: min 0, range 100, value 25, inverted gives 0.75; viewport 0/200 and
				// window 0.5/0.5 give 200 * (0.75 - 0.5) / 0.5 = 100.
				scaledValue = viewportLeft + (viewportWidth * (scaledValue - windowLeft)) / windowWidth;
				if (useArray)
					input[i] = scaledValue;
				unscaledValues.setItem(i, scaledValue);
			}
		}
	}
	//#endregion UnscaledValueListToScaledValueList

	//#region Helpers

	private double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, boolean isInverted)
	{
		// Inverse of the private getScaledValue. Scaled 100 with viewport 0/200 and window 0.5/0.5
		// gives 0.75, inversion gives 0.25, and min 0 + 0.25 * range 100 gives 25.
		double unscaledValue = windowRect._left + (windowRect._width * (scaledValue - viewportRect._left)) / viewportRect._width;

		if (isInverted)
			unscaledValue = 1 - unscaledValue;

		unscaledValue = this.cachedActualMinimumValue + unscaledValue * this.getActualRange();

		return unscaledValue;
	}

	private double getScaledValue(double unscaledValue, Rect windowRect, Rect viewportRect, boolean isInverted)
	{
		// Values from the minimum to the minimum plus the range map into 0 to 1; a zero range
		// leaves nothing to divide by and yields an infinite or NaN result.
		double scaledValue = (unscaledValue - this.cachedActualMinimumValue) / this.getActualRange();

		if (isInverted)
			scaledValue = 1 - scaledValue;

		scaledValue = viewportRect._left + (viewportRect._width * (scaledValue - windowRect._left)) / windowRect._width;

		return scaledValue;
	}

	//#endregion Helpers
	//#endregion Methods
	}
