package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Slow Stochastic Oscillator indicator: the slow %K line,
// a 3 point simple average of the fast %K. The %D line is the
// indicator's trend line.
// </summary>
public class SlowStochasticOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
	private PercentKCalculationStrategy percentK = new PercentKCalculationStrategy();

	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.addRange(percentK.basedOn(dataSource, supportingCalculations));
		basedOn.addRange(supportingCalculations.getSMA().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the slow %K (the fast %K over the period smoothed by a 3 point simple moving
	average) and fill the indicator column.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		// The smoothing period of the slow oscillator is fixed at 3 points.
		IEnumerator__1<Double> k = ((SupportingCalculationStrategy)supportingCalculations.getSMA().getStrategy()).invoke(percentK.provideStream(dataSource, supportingCalculations), 3).getEnumerator();

		int i = 0;
		while (i < indicatorColumn.getCount() && k.moveNext())
		{
			indicatorColumn.setItem(i, k.getCurrent());
			i++;
		}

		return true;
	}
}
