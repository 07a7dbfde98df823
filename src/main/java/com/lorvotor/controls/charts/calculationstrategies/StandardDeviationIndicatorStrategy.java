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
// Calculates the Standard Deviation indicator.
// </summary>
public class StandardDeviationIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.add("CloseColumn");
		basedOn.addRange(supportingCalculations.getSTDEV().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the standard deviation of the close over the period and fill the indicator column.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		// The supporting STDEV strategy does the windowing over the period. This method only
		// copies its stream into the column.
		IEnumerator__1<Double> deviation = supportingCalculations.getSTDEV().getStrategy().invoke(dataSource.getCloseColumn(), dataSource.getPeriod()).getEnumerator();

		int i = 0;
		// Stops at whichever ends first, the column or the stream. Later points keep their
		// previous values.
		while (i < indicatorColumn.getCount() && deviation.moveNext())
		{
			// Each value passes through MakeSafe before it is stored.
			indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke(deviation.getCurrent()));
			i++;
		}

		return true;
	}
}
