package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.ListCaster;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

// <summary>
// Calculates the Chaikin Volatility indicator. It is built, like the Mass Index, on the EMA
// of the high-low range, and shares that index's columns and range.
// </summary>
public class ChaikinVolatilityIndicatorStrategy extends MassIndexIndicatorStrategy
{
	/** 
	Calculate the Chaikin Volatility and fill the indicator column: the rate of change, in
	percent, over the period of the exponential moving average (over the same period) of the
	high-low range.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		int period = dataSource.getPeriod();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		// The high-low range is taken by the inherited highLowRange and given to the EMA as a
		// double sequence over the period.
		IEnumerator__1<Double> ema = supportingCalculations.getEMA().getStrategy().invoke(ListCaster.toIEnumerableDouble(highLowRange(dataSource.getHighColumn(), dataSource.getLowColumn())), period).getEnumerator();

		// Slot i % period holds the average from period points earlier; it is read before it is
		// overwritten. The first period points have no earlier average and get 0.
		double[] history = new double[period];
		int i = 0;
		while (i < indicatorColumn.getCount() && ema.moveNext())
		{
			double current = ema.getCurrent();
			// The index cycles from 0 to period - 1, so history holds the last period averages.
			int index = i % period;
			// Example: an average of 3 now against 2 period points ago gives 50.
			indicatorColumn.setItem(i, i < period ? 0.0 : supportingCalculations.getMakeSafe().invoke((current - history[index]) / history[index] * 100.0));
			history[index] = current;
			i++;
		}

		// Returns true even when the EMA stream ends before the column does; later items keep
		// their old values.
		return true;
	}
}
