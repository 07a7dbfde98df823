package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * A strategy whose value at an index depends only on the columns at that index.
 */
public abstract class ItemwiseIndicatorCalculationStrategy
{
	/**
	 * Returns the names of the columns the indicator depends on.
	 */
	public abstract IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations);

	/**
	 * Calculates the indicator value at the given index and stores it in the indicator column.
	 * @return true to continue with the next item; false to stop.
	 */
	public abstract boolean calculateIndicatorItem(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations, int index);
}
