package com.lorvotor.controls.charts.calculationstrategies;

// <summary>
// Calculates the Percentage Volume Oscillator indicator.
// </summary>
public class PercentageVolumeOscillatorIndicatorStrategy extends AbsoluteVolumeOscillatorIndicatorStrategy
{
	/**
	The difference of the short and long averages of the volume as a percentage of the long
	average. Example: short 120, long 100 gives 20. A zero long average gives NaN or infinity
	before MakeSafe.
	*/
	@Override
	protected double oscillator(double shortAverage, double longAverage)
	{
		// Negative when the short average is below the long one. Example: short 90 and long 100
		// give -10.
		return (shortAverage - longAverage) / longAverage * 100.0;
	}
}
