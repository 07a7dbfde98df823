package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Detrended Price Oscillator indicator.
// </summary>
public class DetrendedPriceOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.add("CloseColumn");
		basedOn.addRange(supportingCalculations.getSMA().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the Detrended Price Oscillator indicator and fill the indicator column.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		int period = dataSource.getPeriod();
		IList__1<Double> closeColumn = dataSource.getCloseColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();

		IEnumerator__1<Double> smaEnum = supportingCalculations.getSMA().getStrategy().<Double>invoke(closeColumn, period).getEnumerator();

		// The ring buffer keeps the last shift SMA values; with period 20, shift is 11 and
		// startIndex is 11.
		int shift = period / 2 + 1;

		double[] sma = new double[shift];

		for (int i = 0; i < shift; i++)
			sma[i] = 0;

		int startIndex = shift;
		int endIndex = Math.min(indicatorColumn.getCount(), startIndex);

		// Warm-up: indices 0 to shift - 1 get 0 and the buffer is primed with the first shift SMA
		// values.
		for (int i = 0; i < endIndex; i++)
		{
			int index = i % shift;
			indicatorColumn.setItem(i, 0.0);

			smaEnum.moveNext();
			sma[index] = smaEnum.getCurrent();
		}

		// Each point's slot is read before it is overwritten, so the SMA subtracted is the one
		// stored shift iterations earlier.
		for (int i = startIndex; i < indicatorColumn.getCount(); i++)
		{
			int index = i % shift;
			indicatorColumn.setItem(i, closeColumn.getItem(i) - sma[index]);

			smaEnum.moveNext();
			sma[index] = smaEnum.getCurrent();
		}

		return true;
	}
}
