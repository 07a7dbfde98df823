/*
 * Computes the minimum and maximum for a numeric axis from optional explicit bounds, and writes
 * them back through two ByRefParam holders. A bound that is NaN or infinite counts as not given
 * and is filled from the axis's own range. Equal or zero-width ranges are widened. The result is
 * then snapped to powers of logarithmBase for logarithmic axes, or to a round interval for linear
 * ones. For linear axes the interval comes from LinearNumericSnapper when the axis has a positive
 * size and no user bounds.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.MathHelpers;

public class AutoRangeCalculator
{
	private static double getAxisWidth(NumericAxisBaseImplementation axis)
	{
		return axis.getViewportRect()._width;
	}

	private static double getAxisHeight(NumericAxisBaseImplementation axis)
	{
		return axis.getViewportRect()._height;
	}

	public static void calculateRange(NumericAxisBaseImplementation axis, double minimum, double maximum, boolean isLogarithmic, int logarithmBase, ByRefParam<Double> min, ByRefParam<Double> max)
	{
		// Not-given bounds start at the opposite infinity, so the Math.min and Math.max merge
		// below takes the axis range value.
		min.value = !Double.isNaN(minimum) && !Double.isInfinite(minimum) ? minimum : Double.POSITIVE_INFINITY;
		max.value = !Double.isNaN(maximum) && !Double.isInfinite(maximum) ? maximum : Double.NEGATIVE_INFINITY;

		AxisRange range = null;
		// The axis range is consulted only if a bound is still unset. If the axis is null or has
		// no range, the outputs stay infinite and nothing more happens.
		if (axis != null && (Double.isInfinite(min.value) || Double.isInfinite(max.value)))
		{
			range = axis.getAxisRange();
			if (range != null)
			{				
				min.value = Math.min(min.value, range.getMinimum());
				max.value = Math.max(max.value, range.getMaximum());
			}
		}

		if (!(Double.isInfinite(min.value) || Double.isInfinite(max.value)))
		{
			// Widens a single-point range by 10% each way according to sign. For example, 5 and 5
			// become 4.5 and 5.5, and -5 and -5 become -5.5 and -4.5.
			if (min.value.doubleValue() == max.value.doubleValue() && min.value != 0.0)
			{
				min.value = min.value * (min.value > 0 ? .9 : 1.1);
				max.value = max.value * (max.value > 0 ? 1.1 : .9);
			}
			// A range of 0 to 0 cannot be scaled, so it becomes 0 to 1.
			if (min.value.doubleValue() == max.value.doubleValue() && max.value == 0)
			{
				max.value = 1.0;
			}

			// swap the explicit bounds unless minimum is already the larger one
			if (!(minimum > maximum))
			{
				double d = minimum;
				minimum = maximum;
				maximum = d;
			}

			// After the swap, upper holds the low end (an explicit low bound, or the computed min)
			// and lower holds the high end.
			double upper = !Double.isNaN(maximum) && !Double.isInfinite(maximum) ? maximum : min.value;
			double lower = !Double.isNaN(minimum) && !Double.isInfinite(minimum) ? minimum : max.value;

			if (isLogarithmic)
			{
				// assign sensible defaults
				if (upper <= 0.0)
				{
					if (lower > 1.0)
					{
						upper = 1.0;
					}
					else
					{
						// For a non-positive low end, the low end becomes 1, or a power of the
						// base at or below the high end when the high end is 1 or less.
						upper = Math.pow(logarithmBase, Math.floor(MathHelpers.logBase(lower, logarithmBase)));
					}
				}


				// After the swap, maximum holds the explicit low bound. Only when that is absent
				// is the minimum snapped down to a power of the base. For example, data from 3 to
				// 250 in base 10 gives 1 to 1000.
				if (Double.isNaN(maximum) || Double.isInfinite(maximum))
				{
					min.value = Math.pow(logarithmBase, Math.floor(MathHelpers.logBase(upper, logarithmBase)));
				}
				else
				{
					min.value = upper;
				}

				if (Double.isNaN(minimum) || Double.isInfinite(minimum))
				{
					max.value = Math.pow(logarithmBase, Math.ceil(MathHelpers.logBase(lower, logarithmBase)));
				}
				else
				{
					max.value = lower;
				}				
			}
			else
			{
				
				 // determine the order of the minimum-maximum range
				double msd = Math.pow(10.0, Math.floor(Math.log10(lower - upper)) - 1);

				// The size is the viewport width, or the height for a Y axis.
				double size = axis != null ? getAxisWidth(axis) : 0.0;
				if (axis != null && Caster.dynamicCast(axis, NumericYAxisImplementation.class) != null)
				{
					size = getAxisHeight(axis);
				}
				if (Caster.dynamicCast(axis, NumericRadiusAxisImplementation.class) != null && size > 0)
				{
					NumericRadiusAxisImplementation radialAxis = (NumericRadiusAxisImplementation) axis;
					double total = radialAxis.getActualRadiusExtentScale();
					double offset = radialAxis.getActualInnerRadiusExtentScale();

					// For a radius axis the size is half the smaller viewport side times the
					// extent span, with a floor of 14.
					size = Math.max(Math.min(getAxisWidth(axis), getAxisHeight(axis)) * (total - offset) / 2, 14.0);
				}

				// without user bounds, take the interval from the snapper for the axis size
				if (axis != null && size > 0.0d && !axis.getHasUserMinimum() && !axis.getHasUserMaximum())
				{					
					// Without this, the interval defaults to one tenth of the range's order of
					// magnitude. For example, 3 to 247 gives 10, which snaps the range to 0 to
					// 250.
					msd = new LinearNumericSnapper(min.value, max.value, size).getInterval();
				}

				// snap the lower bound down to a multiple of the interval
				if ((Double.isNaN(maximum) || Double.isInfinite(maximum)) && !Double.isNaN(min.value) && !Double.isNaN(msd) && msd != 0.0)
				{					
					// Rounds the minimum down to a multiple of the interval, so 3 becomes 0 when
					// the interval is 10.
					min.value = msd * Math.floor(min.value / msd);					
				}
				else
				{
					min.value = upper;
				}

				// snap the upper bound up to a multiple of the interval
				if ((Double.isNaN(minimum) || Double.isInfinite(minimum)) && !Double.isNaN(max.value) && !Double.isNaN(msd) && msd != 0.0)
				{
					// Rounds the maximum up to a multiple of the interval, so 247 becomes 250 when
					// the interval is 10.
					max.value = msd * Math.ceil(max.value / msd);
				}
				else
				{
					max.value = lower;
				}
			}
		}
	}

}
