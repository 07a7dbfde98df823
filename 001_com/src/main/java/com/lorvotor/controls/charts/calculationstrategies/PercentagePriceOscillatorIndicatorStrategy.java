package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.ProvideColumnValuesStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Percentage Price Oscillator indicator.
// </summary>
public class PercentagePriceOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.addRange(supportingCalculations.getShortPriceOscillatorAverage().getBasedOn());
		basedOn.addRange(supportingCalculations.getLongPriceOscillatorAverage().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the Percentage Price Oscillator indicator and fill the indicator column: the
	difference of the short and long averages of the typical price as a percentage of the long average.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		IEnumerator__1<Double> shortAverage = ((ProvideColumnValuesStrategy)supportingCalculations.getShortPriceOscillatorAverage().getStrategy()).invoke(dataSource).getEnumerator();
		IEnumerator__1<Double> longAverage = ((ProvideColumnValuesStrategy)supportingCalculations.getLongPriceOscillatorAverage().getStrategy()).invoke(dataSource).getEnumerator();

		// Both averages yield one value per item; the column is filled while both have values.
		int i = 0;
		while (i < indicatorColumn.getCount() && shortAverage.moveNext() && longAverage.moveNext())
		{
			// Example: short 120, long 100 gives 20. A zero long average gives NaN or infinity
			// before MakeSafe.
			indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke((shortAverage.getCurrent() - longAverage.getCurrent()) / longAverage.getCurrent() * 100.0));
			i++;
		}

		return true;
	}
}
