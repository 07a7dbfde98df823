package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Average True Range indicator.
// </summary>
public class AverageTrueRangeIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.addRange(dataSource.getTrueRange().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the Average True Range with Wilder's smoothing and fill the indicator column.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// Stored as double so the divisions by period are floating point.
		double period = dataSource.getPeriod();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		// The true range stream is read once, one value per item.
		IEnumerator__1<Double> trueRange = dataSource.getTrueRange().getEnumerator();

		double sum = 0.0;
		double atr = 0.0;
		int i = 0;
		while (i < indicatorColumn.getCount() && trueRange.moveNext())
		{
			double tr = trueRange.getCurrent();
			// The comparison is made in doubles. With period 1 this branch never runs and the
			// first value is the true range itself.
			if (i < period - 1)
			{
				// Not a full period yet: the value is 0 until period true ranges are known.
				sum += tr;
				// The warm-up zeros are written directly, without going through MakeSafe.
				indicatorColumn.setItem(i, 0.0);
			}
			else if (i == period - 1)
			{
				// The first average is the simple mean of the first period true ranges.
				sum += tr;
				atr = sum / period;
				indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke(atr));
			}
			else
			{
				// Wilder's smoothing: the previous average keeps (period - 1) / period of its
				// weight. Example: period 14, previous 2, true range 3 gives (2 * 13 + 3) / 14.
				atr = (atr * (period - 1) + tr) / period;
				indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke(atr));
			}

			i++;
		}

		// Returns true even when the true range stream ends before the column does; later items
		// keep their old values.
		return true;
	}
}
