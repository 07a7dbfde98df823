package com.lorvotor.controls.charts.calculationstrategies;

// <summary>
// Calculates the Fast Stochastic Oscillator indicator: the %K line. The %D line is the
// indicator's trend line.
// </summary>
public class FastStochasticOscillatorIndicatorStrategy extends PercentKCalculationStrategy
{
	// The fast %K over the period is the %K stream itself, written as PercentKCalculationStrategy
	// writes it.
}
