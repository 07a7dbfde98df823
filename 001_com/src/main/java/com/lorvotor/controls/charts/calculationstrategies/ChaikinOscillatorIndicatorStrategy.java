package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Chaikin Oscillator indicator.
// </summary>
public class ChaikinOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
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
		basedOn.addRange(accumulationDistribution.basedOn(dataSource, supportingCalculations));
		basedOn.addRange(supportingCalculations.getEMA().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the Chaikin Oscillator and fill the indicator column: the short exponential average
	of the accumulation/distribution line minus its long exponential average.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		// Each average enumerates the line on its own; every enumeration recalculates it.
		IEnumerable__1<Double> adLine = accumulationDistribution.provideStream(dataSource, supportingCalculations);
		IEnumerator__1<Double> shortEma = ((SupportingCalculationStrategy)supportingCalculations.getEMA().getStrategy()).invoke(adLine, dataSource.getShortPeriod()).getEnumerator();
		IEnumerator__1<Double> longEma = ((SupportingCalculationStrategy)supportingCalculations.getEMA().getStrategy()).invoke(adLine, dataSource.getLongPeriod()).getEnumerator();

		int i = 0;
		while (i < indicatorColumn.getCount() && shortEma.moveNext() && longEma.moveNext())
		{
			indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke(shortEma.getCurrent() - longEma.getCurrent()));
			i++;
		}

		return true;
	}
}
