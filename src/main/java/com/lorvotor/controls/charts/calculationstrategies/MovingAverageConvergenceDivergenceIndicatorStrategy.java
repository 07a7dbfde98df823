package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Moving Average Convergence/Divergence indicator: the MACD line. The signal
// line is the indicator's trend line.
// </summary>
public class MovingAverageConvergenceDivergenceIndicatorStrategy extends IndicatorCalculationStrategy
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
	Calculate the MACD line and fill the indicator column: the exponential moving average of the
	close over the short period minus the one over the long period.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// Both averages read this one source, so overriding source changes both of them.
		IEnumerable__1<Double> source = source(dataSource, supportingCalculations);
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		// The line is short minus long, so it is positive while the short average is above the
		// long one. Example: 52 and 50 give 2.
		IEnumerator__1<Double> shortEma = supportingCalculations.getEMA().getStrategy().invoke(source, dataSource.getShortPeriod()).getEnumerator();
		IEnumerator__1<Double> longEma = supportingCalculations.getEMA().getStrategy().invoke(source, dataSource.getLongPeriod()).getEnumerator();

		int i = 0;
		// Stops as soon as the column or either average ends. Later points keep their previous
		// values.
		while (i < indicatorColumn.getCount() && shortEma.moveNext() && longEma.moveNext())
		{
			indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke(shortEma.getCurrent() - longEma.getCurrent()));
			i++;
		}

		return true;
	}

	/**
	The values both exponential averages are taken of: the close.
	*/
	protected IEnumerable__1<Double> source(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// A subclass may return another series here, and both averages then use it.
		return dataSource.getCloseColumn();
	}
}
