package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Rate of Change and Momentum indicator.
// </summary>
public class RateOfChangeAndMomentumIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.add("CloseColumn");
		return basedOn;
	}

	/** 
	Calculate the Rate of Change and Momentum indicator and fill the indicator column.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IEnumerable__1<Double> closeColumn = dataSource.getCloseColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();

		//assume period > 0
		int period = dataSource.getPeriod();
		double[] closeHistory = new double[period];

		for (int i = 0; i < closeHistory.length; i++)
			closeHistory[i] = 0;

		int i = 0;
		IEnumerator__1<Double> enumerator = closeColumn.getEnumerator();
		// Drives by the close column's length, so the indicator column must have at least as many
		// items as the close column.
		while (enumerator.moveNext())
		{
			double value = enumerator.getCurrent();
			// Slot i % period holds the close from period points earlier. It is 0 for the first
			// period points, so those divisions are by zero before MakeSafe. Example: period 10,
			// close 110, 100 ten points ago gives 10.
			int index = i % closeHistory.length;
			
			indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().<Double>invoke((value - closeHistory[index]) * 100 / closeHistory[index]));

			// Overwritten only after being read, so the slot always holds the value period points
			// back.
			closeHistory[index] = value;
			i++;
		}

		return true;
	}
}
