package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Chaikin Oscillator indicator.
// </summary>
public class ChaikinOscillatorIndicatorStrategy extends MovingAverageConvergenceDivergenceIndicatorStrategy
{
	/**
	 * The accumulation/distribution line the oscillator is built on.
	 */
	private AccumulationDistributionIndicatorStrategy accumulationDistribution = new AccumulationDistributionIndicatorStrategy();

	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		// The accumulation/distribution columns, followed by the EMA's columns, make up the list.
		basedOn.addRange(accumulationDistribution.basedOn(dataSource, supportingCalculations));
		basedOn.addRange(supportingCalculations.getEMA().getBasedOn());
		return basedOn;
	}

	/** 
	The Chaikin Oscillator is the short exponential average of the accumulation/distribution line
	minus its long exponential average. Each average enumerates the line on its own; every
	enumeration recalculates it.
	*/
	@Override
	protected IEnumerable__1<Double> source(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// Only the source is replaced; the short and long averages and their difference come from
		// MovingAverageConvergenceDivergenceIndicatorStrategy. The same accumulation/distribution
		// instance serves every call.
		return accumulationDistribution.provideStream(dataSource, supportingCalculations);
	}
}
