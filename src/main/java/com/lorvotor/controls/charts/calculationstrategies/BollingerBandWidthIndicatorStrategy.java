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
// Calculates the Bollinger Band Width indicator.
// </summary>
public class BollingerBandWidthIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.addRange(dataSource.getTypicalColumn().getBasedOn());
		// The typical column's names come first, then those of SMA and STDEV; duplicates are kept.
		basedOn.addRange(supportingCalculations.getSMA().getBasedOn());
		basedOn.addRange(supportingCalculations.getSTDEV().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the Bollinger Band Width and fill the indicator column: the distance between the
	upper and lower bands (the moving average of the typical price plus and minus multiplier
	standard deviations) divided by the moving average.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		int period = dataSource.getPeriod();
		double multiplier = dataSource.getMultiplier();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();

		// Both streams run over the typical column with the same period, so their values line up
		// item by item.
		IEnumerator__1<Double> average = supportingCalculations.getSMA().getStrategy().invoke(dataSource.getTypicalColumn(), period).getEnumerator();
		IEnumerator__1<Double> deviation = supportingCalculations.getSTDEV().getStrategy().invoke(dataSource.getTypicalColumn(), period).getEnumerator();

		int i = 0;
		// The loop stops at the shortest of the column and the two streams.
		while (i < indicatorColumn.getCount() && average.moveNext() && deviation.moveNext())
		{
			double upper = average.getCurrent() + multiplier * deviation.getCurrent();
			// Upper minus lower is 2 * multiplier * deviation, so only the average's size matters
			// in the division. A zero average gives NaN or infinity before MakeSafe.
			double lower = average.getCurrent() - multiplier * deviation.getCurrent();
			// Example: average 50, deviation 2, multiplier 2 gives (54 - 46) / 50 = 0.16.
			indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke((upper - lower) / average.getCurrent()));
			i++;
		}

		return true;
	}
}
