package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Force Index indicator.
// </summary>
public class ForceIndexIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		// The names are given as plain strings; the EMA's columns follow them.
		basedOn.add("CloseColumn");
		basedOn.add("VolumeColumn");
		basedOn.addRange(supportingCalculations.getEMA().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the Force Index and fill the indicator column: the change of the close times the
	volume, smoothed by an exponential moving average over the period.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> closeColumn = dataSource.getCloseColumn();
		IList__1<Double> volumeColumn = dataSource.getVolumeColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();

		// The first point has no previous close, so its raw force is 0. Example: close 10 then
		// 12 on a volume of 100 gives 200.
		DoubleList force = new DoubleList();
		// Close and volume are read at every index of the indicator column, so both must be at
		// least as long.
		for (int i = 0; i < indicatorColumn.getCount(); i++)
		{
			// Each raw force goes through MakeSafe before smoothing; the smoothed values are
			// stored as the EMA yields them.
			force.add(i == 0 ? 0.0 : supportingCalculations.getMakeSafe().invoke((closeColumn.getItem(i) - closeColumn.getItem(i - 1)) * volumeColumn.getItem(i)));
		}

		// The whole raw series is built first, since the EMA runs over it in one pass with the
		// indicator's period.
		IEnumerator__1<Double> ema = supportingCalculations.getEMA().getStrategy().invoke(ListCaster.toIEnumerableDouble(force), dataSource.getPeriod()).getEnumerator();
		int i = 0;
		while (i < indicatorColumn.getCount() && ema.moveNext())
		{
			indicatorColumn.setItem(i, ema.getCurrent());
			i++;
		}

		// Returns true even when the EMA stream ends before the column does; later items keep
		// their old values.
		return true;
	}
}
