package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.controls.charts.DataSourceSupportingCalculation;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;

// <summary>
// Calculates the Percentage Price Oscillator indicator.
// </summary>
public class PercentagePriceOscillatorIndicatorStrategy extends PercentageVolumeOscillatorIndicatorStrategy
{
	// The same percentage as the volume oscillator, taken from the short and long averages of
	// the typical price.

	@Override
	protected DataSourceSupportingCalculation shortAverage(FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// Swapping the averages is the only change. The inherited oscillator still divides by the
		// long one, so a zero long average gives NaN or infinity.
		return supportingCalculations.getShortPriceOscillatorAverage();
	}

	@Override
	protected DataSourceSupportingCalculation longAverage(FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return supportingCalculations.getLongPriceOscillatorAverage();
	}
}
