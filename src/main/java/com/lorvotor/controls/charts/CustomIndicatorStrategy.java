package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Strategy of the custom indicator. The values come from the indicator's own event handler
 * (CustomIndicatorImplementation.getIndicator), so this strategy depends on no column and
 * computes nothing itself.
 */
public class CustomIndicatorStrategy extends IndicatorCalculationStrategy
{
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// A new empty list on each call, because this strategy reads no column of the data source.
		return new List__1<String>(new TypeInfo(String.class));
	}

	/**
	 * Leaves the indicator column as it is and reports that nothing was calculated.
	 */
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// Returns false even when nothing failed, since this strategy never writes the indicator
		// column.
		return false;
	}
}
