/*
 * Computes the Positive Volume Index as a running total that changes only on rows whose volume is
 * higher than the previous row's, using the relative change of the close price. Row 0 is set to 0,
 * and every later row holds the total so far.
 */
package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Positive Volume Index indicator.
// </summary>
public class PositiveVolumeIndexIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.add("CloseColumn");
		basedOn.add("VolumeColumn");
		return basedOn;
	}

	/** 
	Calculate the Positive Volume Index indicator and fill the indicator column.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> closeColumn = dataSource.getCloseColumn();
		IList__1<Double> volumeColumn = dataSource.getVolumeColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();

		double cumulativeChange = 0.0;
		double previousChange = 0.0;
		// An empty indicator column writes nothing. Row 0 has no previous row to compare with.
		if (indicatorColumn.getCount() > 0)
		{
			indicatorColumn.setItem(0, cumulativeChange);
		}

		for (int i = 1; i < indicatorColumn.getCount(); i++)
		{
			double currentVolume = volumeColumn.getItem(i);
			double previousVolume = volumeColumn.getItem(i - 1);
			if (currentVolume > previousVolume)
			{
				double currentClose = closeColumn.getItem(i);
				double previousClose = closeColumn.getItem(i - 1);
				// Relative close change: a move from 50 to 49 gives -0.02. The quotient goes
				// through makeSafe because previousClose may be zero.
				double currentChange = supportingCalculations.getMakeSafe().<Double>invoke((currentClose - previousClose) / previousClose);

				// previousChange is the total written on the prior row, so once that total is
				// non-zero each new change is scaled by it: a total of 0.03 and a change of 0.01
				// add 0.0003.
				if (previousChange != 0.0)
				{
					cumulativeChange += currentChange * previousChange;
				}
				else
				{
					cumulativeChange += currentChange;
				}
			}
			
			// Rows where volume did not rise carry the total forward unchanged.
			indicatorColumn.setItem(i, cumulativeChange);
			previousChange = cumulativeChange;
		}

		return true;
	}
}
