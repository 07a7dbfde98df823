package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.ItemwiseIndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Weighted Close indicator one item at a time.
// </summary>
public class WeightedCloseIndicatorStrategy extends ItemwiseIndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.add("HighColumn");
		basedOn.add("LowColumn");
		basedOn.add("CloseColumn");
		return basedOn;
	}

	/** 
	Calculate the Weighted Close at the given index: the average of high, low and twice the close.
	 @return true to continue with the next item.
	*/
	@Override
	public boolean calculateIndicatorItem(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations, int index)
	{
		// Only the point at index is read, so each item stands alone.
		double high = dataSource.getHighColumn().getItem(index);
		double low = dataSource.getLowColumn().getItem(index);
		double close = dataSource.getCloseColumn().getItem(index);
		// The close counts twice, so the divisor is 4. Example: high 12, low 8 and close 11 give
		// 10.5.
		dataSource.getIndicatorColumn().setItem(index, supportingCalculations.getMakeSafe().invoke((high + low + 2 * close) / 4));
		// Always true, so the pass never stops early.
		return true;
	}
}
