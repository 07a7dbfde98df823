package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.ItemwiseIndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Market Facilitation Index indicator one item at a time.
// </summary>
public class MarketFacilitationIndexIndicatorStrategy extends ItemwiseIndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		// These names match the three columns read in calculateIndicatorItem, so changing one side
		// means changing the other.
		basedOn.add("HighColumn");
		basedOn.add("LowColumn");
		basedOn.add("VolumeColumn");
		return basedOn;
	}

	/** 
	Calculate the Market Facilitation Index at the given index: the high-low range divided by the volume.
	 @return true to continue with the next item.
	*/
	@Override
	public boolean calculateIndicatorItem(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations, int index)
	{
		// Only the point at index is read, so each item stands alone and no earlier result is
		// needed.
		double high = dataSource.getHighColumn().getItem(index);
		double low = dataSource.getLowColumn().getItem(index);
		double volume = dataSource.getVolumeColumn().getItem(index);
		// Example: high 12, low 10 on a volume of 400 gives 0.005. A zero volume gives NaN or
		// infinity before MakeSafe.
		dataSource.getIndicatorColumn().setItem(index, supportingCalculations.getMakeSafe().invoke((high - low) / volume));
		// Always true, so the pass never stops early.
		return true;
	}
}
