package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the On Balance Volume indicator.
// </summary>
public class OnBalanceVolumeIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.add("CloseColumn");
		basedOn.add("VolumeColumn");
		return basedOn;
	}

	/** 
	Calculate the On Balance Volume and fill the indicator column: a running total that adds the
	volume of a point whose close rose and subtracts the volume of a point whose close fell.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> closeColumn = dataSource.getCloseColumn();
		IList__1<Double> volumeColumn = dataSource.getVolumeColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		double obv = 0.0;

		// The running total starts at 0 on the first point.
		if (indicatorColumn.getCount() > 0)
		{
			indicatorColumn.setItem(0, obv);
		}

		// Starts at 1 because each point compares its close with the previous one. The close and
		// volume columns must be at least as long as the indicator column.
		for (int i = 1; i < indicatorColumn.getCount(); i++)
		{
			double close = closeColumn.getItem(i);
			double previousClose = closeColumn.getItem(i - 1);
			// An unchanged close leaves the total as it is.
			if (close > previousClose)
			{
				// Example: closes 10, 11, 11, 9 with volumes 100, 200, 300, 400 give 0, 200, 200,
				// -200.
				obv += volumeColumn.getItem(i);
			}
			else if (close < previousClose)
			{
				obv -= volumeColumn.getItem(i);
			}

			// Every point after the first is written, even when the total is unchanged.
			indicatorColumn.setItem(i, obv);
		}

		return true;
	}
}
