package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Williams %R indicator.
// </summary>
public class WilliamsPercentRIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.add("HighColumn");
		basedOn.add("LowColumn");
		basedOn.add("CloseColumn");
		return basedOn;
	}

	/** 
	Calculate Williams %R and fill the indicator column: (highest high - close) / (highest high -
	lowest low) * -100 over the period, from -100 to 0.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		int period = dataSource.getPeriod();
		IList__1<Double> highColumn = dataSource.getHighColumn();
		IList__1<Double> lowColumn = dataSource.getLowColumn();
		IList__1<Double> closeColumn = dataSource.getCloseColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();

		// The high, low and close columns must be at least as long as the indicator column. Each
		// point rescans its whole window.
		for (int i = 0; i < indicatorColumn.getCount(); i++)
		{
			// Looks back over the period, or over fewer points at the start of the series.
			int ago = Math.max(0, i - period + 1);
			// Starting from the current point means the window is never empty.
			double highestHigh = highColumn.getItem(i);
			double lowestLow = lowColumn.getItem(i);
			for (int j = ago; j < i; j++)
			{
				highestHigh = Math.max(highestHigh, highColumn.getItem(j));
				lowestLow = Math.min(lowestLow, lowColumn.getItem(j));
			}

			// Example: close 15 between a low of 10 and a high of 20 gives -50. A flat window
			// gives NaN before MakeSafe.
			indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke((highestHigh - closeColumn.getItem(i)) / (highestHigh - lowestLow) * -100.0));
		}

		return true;
	}
}
