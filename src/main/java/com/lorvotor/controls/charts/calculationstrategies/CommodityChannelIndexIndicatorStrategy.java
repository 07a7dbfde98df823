package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Commodity Channel Index indicator.
// </summary>
public class CommodityChannelIndexIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.addRange(dataSource.getTypicalColumn().getBasedOn());
		basedOn.addRange(supportingCalculations.getSMA().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the Commodity Channel Index and fill the indicator column: the distance of the
	typical price from its simple moving average over the period, divided by 0.015 times the
	mean absolute deviation of the typical prices of that period from the average.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		int period = dataSource.getPeriod();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		// Held as a DoubleList so the window of typical prices can be read by index below.
		DoubleList typical = new DoubleList(dataSource.getTypicalColumn());
		IEnumerator__1<Double> sma = supportingCalculations.getSMA().getStrategy().invoke(ListCaster.toIEnumerableDouble(typical), period).getEnumerator();

		int i = 0;
		// The loop stops at the shortest of the column, the typical prices and the SMA stream. The
		// SMA moves on for every point, warm-up included, so it stays aligned with i.
		while (i < indicatorColumn.getCount() && i < typical.getCount() && sma.moveNext())
		{
			// A full period of typical prices is needed; the points before get 0.
			if (i < period - 1)
			{
				indicatorColumn.setItem(i, 0.0);
			}
			else
			{
				double average = sma.getCurrent();
				double deviation = 0.0;
				// The window is the period points ending at i; j starts at 0 when i is period - 1.
				for (int j = i - period + 1; j <= i; j++)
				{
					deviation += Math.abs(typical.getItem(j) - average);
				}

				// Example: period 3 and prices 10, 11, 12 give average 11, mean deviation 2 / 3
				// and index (12 - 11) / (0.015 * 2 / 3) = 100.
				deviation /= period;
				// A flat period has no deviation, which gives NaN or infinity before MakeSafe.
				indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke((typical.getItem(i) - average) / (0.015 * deviation)));
			}

			i++;
		}

		return true;
	}
}
