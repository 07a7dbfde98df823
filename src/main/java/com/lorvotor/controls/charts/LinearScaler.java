/*
 * Computes a linear axis's actual range by delegating to AutoRangeCalculator with the logarithmic
 * flag off and base -1, then copying the two results into the caller's by-reference parameters.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;

public abstract class LinearScaler extends NumericScaler
{
	@Override
	public void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue, ByRefParam<Double> actualMinimumValue, ByRefParam<Double> actualMaximumValue)
	{
    double innerMin = 0;
    double innerMax = 0;
    // Wrappers start at 0 and receive the calculator's outputs.
    ByRefParam<Double> minimumParam = new ByRefParam<Double>(innerMin);
    ByRefParam<Double> maximumParam = new ByRefParam<Double>(innerMax);
		AutoRangeCalculator.calculateRange(target, minimumValue, maximumValue, false, -1, minimumParam, maximumParam);
    innerMin = minimumParam.value;
    innerMax = maximumParam.value;
    actualMinimumValue.value = innerMin;
    actualMaximumValue.value = innerMax;
	}
}
