package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

// <summary>
// Calculates the Fast Stochastic Oscillator indicator: the %K line. The %D line is the
// indicator's trend line.
// </summary>
public class FastStochasticOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
	private PercentKCalculationStrategy percentK = new PercentKCalculationStrategy();

	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return percentK.basedOn(dataSource, supportingCalculations);
	}

	/** 
	Calculate the fast %K over the period and fill the indicator column.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		IEnumerator__1<Double> k = percentK.provideStream(dataSource, supportingCalculations).getEnumerator();

		int i = 0;
		while (i < indicatorColumn.getCount() && k.moveNext())
		{
			indicatorColumn.setItem(i, k.getCurrent());
			i++;
		}

		return true;
	}
}
