package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IList__1;

// <summary>
// Calculates the StochRSI indicator.
// </summary>
public class StochRSIIndicatorStrategy extends IndicatorCalculationStrategy
{
	/**
	 * The RSI strategy supplies both the base columns and the stream, so basedOn simply delegates
	 * to it.
	 */
	private RelativeStrengthIndexIndicatorStrategy relativeStrength = new RelativeStrengthIndexIndicatorStrategy();

	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return relativeStrength.basedOn(dataSource, supportingCalculations);
	}

	/** 
	Calculate the StochRSI and fill the indicator column: the stochastic of the Relative Strength
	Index, (RSI - lowest RSI) / (highest RSI - lowest RSI) over the period, from 0 to 1.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		int period = dataSource.getPeriod();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		// Built into a list because the lookback reads earlier RSI values by index.
		DoubleList rsi = new DoubleList(relativeStrength.provideStream(dataSource, supportingCalculations));

		// Bounded by both lengths, so neither the RSI list nor the column is overrun.
		for (int i = 0; i < Math.min(indicatorColumn.getCount(), rsi.getCount()); i++)
		{
			// The RSI has values from point period on; the points before get 0.
			if (i < period)
			{
				indicatorColumn.setItem(i, 0.0);
				continue;
			}

			// Looks back over the period, but not before the first RSI value, so the window is
			// shorter at the start.
			int ago = Math.max(period, i - period + 1);
			// Example: with period 14, point 20 looks back to 14, which is 7 points, and point 30
			// looks back to 17, which is 14 points. Starting from the current value means the
			// window is never empty.
			double highest = rsi.getItem(i);
			double lowest = rsi.getItem(i);
			for (int j = ago; j < i; j++)
			{
				highest = Math.max(highest, rsi.getItem(j));
				lowest = Math.min(lowest, rsi.getItem(j));
			}

			// Example: RSI 60 between 40 and 80 gives 0.5. A flat window gives NaN before
			// MakeSafe.
			indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke((rsi.getItem(i) - lowest) / (highest - lowest)));
		}

		return true;
	}
}
