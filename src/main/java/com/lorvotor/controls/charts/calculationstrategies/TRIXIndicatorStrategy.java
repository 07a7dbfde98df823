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
// Calculates the TRIX indicator.
// </summary>
public class TRIXIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.add("CloseColumn");
		basedOn.addRange(supportingCalculations.getEMA().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate TRIX and fill the indicator column: the one point rate of change, in percent, of the
	triple exponential moving average of the close over the period.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		int period = dataSource.getPeriod();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		SupportingCalculationStrategy ema = supportingCalculations.getEMA().getStrategy();
		// The average is applied three times, each time to the previous result, all over the same
		// period.
		IEnumerator__1<Double> tripleEma = ema.invoke(ema.invoke(ema.invoke(dataSource.getCloseColumn(), period), period), period).getEnumerator();

		// Only read from the second point on, so this starting value never enters a result.
		double previous = 0.0;
		int i = 0;
		// Stops at whichever ends first. A zero previous average gives NaN or infinity before
		// MakeSafe.
		while (i < indicatorColumn.getCount() && tripleEma.moveNext())
		{
			double current = tripleEma.getCurrent();
			// The first point has no previous average, so its change is 0. Example: 100 then
			// 101 gives 1.
			indicatorColumn.setItem(i, i == 0 ? 0.0 : supportingCalculations.getMakeSafe().invoke((current - previous) / previous * 100.0));
			// Stored after the write, so the next point compares against this one.
			previous = current;
			i++;
		}

		return true;
	}
}
