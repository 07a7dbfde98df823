package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * Computes the values of a financial indicator into the data source's indicator column.
 */
public abstract class IndicatorCalculationStrategy
{
	/**
	 * Returns the names of the columns (and calculated columns) the indicator depends on.
	 */
	public abstract IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations);

	/**
	 * Calculates the indicator and fills the indicator column.
	 * @return true on success; false otherwise.
	 */
	public abstract boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations);
}
