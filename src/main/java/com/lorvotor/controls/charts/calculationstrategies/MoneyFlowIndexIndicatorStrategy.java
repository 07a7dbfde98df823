package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Money Flow Index indicator.
// </summary>
public class MoneyFlowIndexIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.addRange(dataSource.getTypicalColumn().getBasedOn());
		basedOn.add("VolumeColumn");
		return basedOn;
	}

	/** 
	Calculate the Money Flow Index and fill the indicator column. The money flow of a point is its
	typical price times its volume; it counts as positive when the typical price rose from the
	previous point and as negative when it fell. The index is the positive share of the flows of
	the last period points, in percent.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		int period = dataSource.getPeriod();
		IList__1<Double> volumeColumn = dataSource.getVolumeColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		// The list gives indexed access to the typical price, which the previous-point comparison
		// needs.
		DoubleList typical = new DoubleList(dataSource.getTypicalColumn());

		// Capped by both lengths so neither list is read or written past its end. The volume
		// column must be at least this long.
		int count = Math.min(indicatorColumn.getCount(), typical.getCount());
		// Ring buffers of the last period positive and negative flows; the flow leaving the
		// window sits in slot i % period and is subtracted before the new one is added.
		double[] positiveFlows = new double[period];
		double[] negativeFlows = new double[period];
		double positiveSum = 0.0;
		double negativeSum = 0.0;

		if (count > 0)
		{
			// The first point has no previous typical price and so no flow. It gets 0.
			indicatorColumn.setItem(0, 0.0);
		}

		for (int i = 1; i < count; i++)
		{
			double flow = typical.getItem(i) * volumeColumn.getItem(i);
			// An unchanged typical price counts as neither positive nor negative, so it adds
			// nothing to either sum.
			double positive = typical.getItem(i) > typical.getItem(i - 1) ? flow : 0.0;
			double negative = typical.getItem(i) < typical.getItem(i - 1) ? flow : 0.0;

			// Example: with period 14, point 14 uses slot 0. Point 1 was the first one written, so
			// slot 0 still holds 0 and nothing is subtracted. The window is then points 1 to 14.
			int index = i % period;
			positiveSum += positive - positiveFlows[index];
			negativeSum += negative - negativeFlows[index];
			positiveFlows[index] = positive;
			negativeFlows[index] = negative;

			// The first value needs period flows, which start at point 1.
			if (i < period)
			{
				indicatorColumn.setItem(i, 0.0);
			}
			else
			{
				// Example: positive 300, negative 100 gives 75. No flow at all gives NaN before
				// MakeSafe.
				indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke(positiveSum * 100.0 / (positiveSum + negativeSum)));
			}
		}

		return true;
	}
}
