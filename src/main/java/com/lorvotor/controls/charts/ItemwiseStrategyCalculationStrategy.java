/*
 * Adapts a per-item calculation strategy to the whole-range indicator strategy interface. basedOn
 * is passed straight to the item strategy, and calculateIndicator calls it once for each index in
 * the data source's calculation range.
 */
package com.lorvotor.controls.charts;

public class ItemwiseStrategyCalculationStrategy extends com.lorvotor.controls.charts.IndicatorCalculationStrategy
{
	/**
	 * Both basedOn and calculateIndicator dereference this field, so it must be set before either
	 * is called.
	 */
	private com.lorvotor.controls.charts.ItemwiseIndicatorCalculationStrategy _itemwiseStrategy;
	
	public com.lorvotor.controls.charts.ItemwiseIndicatorCalculationStrategy setItemwiseStrategy (com.lorvotor.controls.charts.ItemwiseIndicatorCalculationStrategy value)
	{
		_itemwiseStrategy = value;
		return value;
	}
	
	public com.lorvotor.controls.charts.ItemwiseIndicatorCalculationStrategy getItemwiseStrategy ()
	{
		return _itemwiseStrategy;
	}
	
	public com.lorvotor.system.collections.generic.IList__1<String> basedOn (com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return this.getItemwiseStrategy().basedOn(dataSource, supportingCalculations);
	}
	
	public boolean calculateIndicator (com.lorvotor.controls.charts.FinancialCalculationDataSource dataSource, com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations supportingCalculations)
	{
		boolean shouldContinue = true;
		
		// The loop visits calculateFrom up to calculateFrom plus count, exclusive, so from 5 with
		// count 3 it visits 5, 6 and 7. A count of zero or less makes no calls and returns true.
		for (int i = dataSource.getCalculateFrom(); i < dataSource.getCalculateFrom() + dataSource.getCalculateCount(); i++)
		{
			shouldContinue = this.getItemwiseStrategy().calculateIndicatorItem(dataSource, supportingCalculations, i);
			
			// The first item that returns false stops the loop, and later items are left
			// uncalculated.
			if (!shouldContinue)
			{
				return false;
			}
		}
		
		return shouldContinue;
	}
}
