package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.controls.charts.FinancialCalculationDataSource;

// <summary>
// Calculates the Slow Stochastic Oscillator indicator: the slow %K line,
// a 3 point simple average of the fast %K. The %D line is the
// indicator's trend line.
// </summary>
public class SlowStochasticOscillatorIndicatorStrategy extends FullStochasticOscillatorIndicatorStrategy
{
	/**
	The slow %K is the full %K with the smoothing period fixed at 3 points.
	*/
	@Override
	protected int smoothingPeriod(FinancialCalculationDataSource dataSource)
	{
		// The data source's short period, which the full oscillator uses, is ignored here.
		return 3;
	}
}
