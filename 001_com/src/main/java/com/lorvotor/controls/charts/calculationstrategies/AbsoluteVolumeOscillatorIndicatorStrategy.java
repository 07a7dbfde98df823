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
// Calculates the Absolute Volume Oscillator indicator.
// </summary>
public class AbsoluteVolumeOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.addRange(supportingCalculations.getShortVolumeOscillatorAverage().getBasedOn());
		basedOn.addRange(supportingCalculations.getLongVolumeOscillatorAverage().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the Absolute Volume Oscillator indicator and fill the indicator column: the short
	average of the volume minus its long average.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		IEnumerator__1<Double> shortAverage = ((ProvideColumnValuesStrategy)supportingCalculations.getShortVolumeOscillatorAverage().getStrategy()).invoke(dataSource).getEnumerator();
		IEnumerator__1<Double> longAverage = ((ProvideColumnValuesStrategy)supportingCalculations.getLongVolumeOscillatorAverage().getStrategy()).invoke(dataSource).getEnumerator();

		// Both averages yield one value per item; the column is filled while both have values.
		int i = 0;
		while (i < indicatorColumn.getCount() && shortAverage.moveNext() && longAverage.moveNext())
		{
			indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke(shortAverage.getCurrent() - longAverage.getCurrent()));
			i++;
		}

		return true;
	}
}
