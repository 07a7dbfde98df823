/*
 * Converts data values to vertical pixel positions and back for a linear axis. It normalizes each
 * value against the cached minimum and actual range, then maps it through the window and viewport
 * rectangles. When the effective viewport is non-empty, the public methods first place the value
 * in the effective viewport using the unit rectangle, then re-express it against the viewport and
 * window. getScaledValueList repeats this arithmetic inline and overwrites list entries in place.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ArrayCaster;
import com.lorvotor.Caster;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.Rect;

class VerticalLinearScaler extends LinearScaler
{
 
	/**
	 * With a non-empty effective viewport, the pixel is taken back through the window to a
	 * viewport pixel. That pixel is then read against the effective viewport, with the unit
	 * rectangle as window, which undoes the padding that scaling applied.
	 */
	public double getUnscaledValue (double scaledValue, ScalerParams params )
	{
		if ( !params.effectiveViewportRect.getIsEmpty() )
		{
			// Get value as normalized value relative to viewport.
			double unscaledValue = params.windowRect._top + params.windowRect._height * (scaledValue - params.viewportRect._top) / params.viewportRect._height;

			// Denormalize value, return from window coordinates to viewport coordinates.
			unscaledValue = unscaledValue * params.viewportRect._height + params.viewportRect._top;

			// Return point as coordinate relative to viewport.
			unscaledValue = this.getUnscaledValue(unscaledValue, NumericScaler.unitRect, params.effectiveViewportRect, params.isInverted);

			return unscaledValue;
		}
		else
		{
			return this.getUnscaledValue(scaledValue, params.windowRect, params.viewportRect, params.isInverted);
		}
	}

	public double getScaledValue (double unscaledValue, ScalerParams params )
	{
		// The first step yields a pixel inside the effective viewport; the next two steps express
		// it against the full viewport and then the window rectangle.
		if ( !params.effectiveViewportRect.getIsEmpty() )
		{
			// Get value as coordinate relative to effective viewport (including all series/legend paddings).
			double scaledValue = this.getScaledValue(unscaledValue, NumericScaler.unitRect, params.effectiveViewportRect, params.isInverted);

			// Normalize value relative to viewport.
			scaledValue = (scaledValue - params.viewportRect._top) / params.viewportRect._height;

			// Denormalize value, return from viewport relative coordinates to window coordinates.
			scaledValue = params.viewportRect._top + params.viewportRect._height * (scaledValue - params.windowRect._top) / params.windowRect._height;

			return scaledValue;
		}
		else
		{
			return this.getScaledValue(unscaledValue, params.windowRect, params.viewportRect, params.isInverted);
		}
	}
 
	/**
	 * Returns an array only when the list passes a dynamic cast to Double[]; a null result makes
	 * the caller use getItem and setItem instead.
	 */
	private double[] asArray(IList__1<Double> values)
	{
		if (Caster.dynamicCast(values, Double[].class) != null)
			return ArrayCaster.toDoubleArray(values);
		else
			return null;
	}
 
	/**
	 * Replaces each entry with its pixel position, for indices from startIndex up to but not
	 * including count. Rectangle fields, the range and the minimum are read once, before the loop.
	 */
	public void getScaledValueList(IList__1<Double> unscaledValues, int startIndex, int count, ScalerParams params)
	{
		Rect windowRect = params.windowRect;
		Rect viewportRect = params.viewportRect;
		Rect effectiveViewportRect = params.effectiveViewportRect;
		boolean isInverted = params.isInverted;

		boolean useEffectiveRect = !effectiveViewportRect.getIsEmpty();

		double actualRange = this.getActualRange();
		double minimumValue = this.cachedActualMinimumValue;
		double effectiveTop = effectiveViewportRect._top;
		double effectiveHeight = effectiveViewportRect._height;
		double windowTop = windowRect._top;
		double windowHeight = windowRect._height;
		double viewportTop = viewportRect._top;
		double viewportHeight = viewportRect._height;

		double unitTop = 0.0;
        double unitHeight = 1.0;

		double[] input = asArray(unscaledValues);
		boolean useArray = false;

		if (input != null)
		{
			useArray = true;
		}
		
		for (int i = startIndex; i < count; i++) 
		{
			double unscaledValue;
			if (useArray)
			{
				unscaledValue = input[i];
			}
			else
			{
				unscaledValue = unscaledValues.getItem(i);
			}
			
			if (useEffectiveRect)
			{
				double u;

				{
					// With a zero actual range this division gives infinity or NaN.
					u = (unscaledValue - minimumValue) / actualRange;

					if (!isInverted)
					{
						u = 1.0 - u;
					}
				}

				u = effectiveTop + effectiveHeight * (u - unitTop) / unitHeight;

				// Folds the public method's last two steps into one expression: normalize against
				// the viewport, then apply the window.
				double scaledValue = viewportTop + viewportHeight * ((u - viewportTop) / viewportHeight - windowTop) / windowHeight;

				if (useArray)
				{
					input[i] = scaledValue;
				}
				else
				{
					unscaledValues.setItem(i, scaledValue);
				}
			}
			else
			{
				double scaledValue = (unscaledValue - minimumValue) / actualRange;
				if (!isInverted)
				{
					scaledValue = 1.0 - scaledValue;
				}

				scaledValue = viewportTop + viewportHeight * (scaledValue - windowTop) / windowHeight;

				if(useArray)
				{
					input[i] = scaledValue;
				}
				else
				{
					unscaledValues.setItem(i, scaledValue);
				}
			}
		}
	}

	/**
	 * Example: minimum 0, range 100, value 25, not inverted. 0.25 flips to 0.75, and with window
	 * top 0, height 1 and viewport top 10, height 200, the result is 10 + 200 * 0.75 = 160. The
	 * flip places the minimum at the bottom unless the axis is inverted.
	 */
	private double getScaledValue(double unscaledValue, Rect windowRect, Rect viewportRect, boolean isInverted)
	{
		double scaledValue = (unscaledValue - this.cachedActualMinimumValue) / this.getActualRange();
		if (!isInverted)
		{
			scaledValue = 1.0 - scaledValue;
		}

		return viewportRect._top + viewportRect._height * (scaledValue - windowRect._top) / windowRect._height;
	}

	/**
	 * Exact inverse of the private getScaledValue: 160 with the same rectangles gives 0.75, flips
	 * to 0.25 and returns 25.
	 */
	private double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, boolean isInverted)
	{
		double unscaledValue = windowRect._top + windowRect._height * (scaledValue - viewportRect._top) / viewportRect._height;

		if (!isInverted)
		{
			unscaledValue = 1.0 - unscaledValue;
		}

		return this.cachedActualMinimumValue + unscaledValue * this.getActualRange();
	}
}
