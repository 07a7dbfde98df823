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
// Calculates the Full Stochastic Oscillator indicator: the full %K line, the
// fast %K smoothed by a simple average over the smoothing period. The %D line is the
// indicator's trend line.
// </summary>
public class FullStochasticOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
	/**
	 * The fast %K is produced by this held strategy. Its stream is what the simple average
	 * smooths, so its base columns are listed in basedOn as well.
	 */
	private PercentKCalculationStrategy percentK = new PercentKCalculationStrategy();

	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		// The fast %K columns come first, then those of the simple average, because both feed the
		// result.
		basedOn.addRange(percentK.basedOn(dataSource, supportingCalculations));
		basedOn.addRange(supportingCalculations.getSMA().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the full %K (the fast %K over the period smoothed by a simple moving average over
	the smoothing period, given as the short period) and fill the indicator column.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		// Smooths the fast %K stream with the simple average over smoothingPeriod, so a subclass
		// changes only the smoothing by overriding that method.
		IEnumerator__1<Double> k = supportingCalculations.getSMA().getStrategy().invoke(percentK.provideStream(dataSource, supportingCalculations), smoothingPeriod(dataSource)).getEnumerator();

		int i = 0;
		// Stops at whichever ends first, the column or the averaged stream. Points past that end
		// keep their previous values.
		while (i < indicatorColumn.getCount() && k.moveNext())
		{
			indicatorColumn.setItem(i, k.getCurrent());
			i++;
		}

		return true;
	}

	/**
	The period of the simple moving average that smooths the fast %K.
	*/
	protected int smoothingPeriod(FinancialCalculationDataSource dataSource)
	{
		return dataSource.getShortPeriod();
	}
}
