package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Typical Price indicator.
// </summary>
public class TypicalPriceIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		// Uses the typical column's own base columns, so it follows whatever the series supplies
		// as its typical price.
		basedOn.addRange(dataSource.getTypicalColumn().getBasedOn());
		return basedOn;
	}

	/** 
	Fill the indicator column with the series' typical price, (high + low + close) / 3 unless the
	series supplies its own.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		// Nothing is computed here. The typical values are copied through MakeSafe.
		IEnumerator__1<Double> typical = dataSource.getTypicalColumn().getEnumerator();

		int i = 0;
		// Stops at whichever ends first. Later points keep their previous values.
		while (i < indicatorColumn.getCount() && typical.moveNext())
		{
			indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke(typical.getCurrent()));
			i++;
		}

		return true;
	}
}
