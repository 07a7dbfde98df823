/*
 * Computes the Mass Index from high and low prices. The per-row high-low range is smoothed once
 * and then twice by the supporting EMA strategy with a fixed period of 9. The ratio of the single
 * to the double EMA is summed over a sliding nine-row window held in a ring buffer. basedOn
 * reports the high and low columns plus the EMA calculation's own inputs.
 */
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
// Calculates the Mass Index indicator.
// </summary>
public class MassIndexIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.add("HighColumn");
		basedOn.add("LowColumn");
		basedOn.addRange(supportingCalculations.getEMA().getBasedOn());
		return basedOn;
	}

	/**
	 * Pairs rows by index up to the shorter of the two columns, so the result has that many
	 * entries; for example, high 12 and low 9 give a range of 3.
	 */
	protected DoubleList highLowRange(IList__1<Double> highColumn, IList__1<Double> lowColumn)
	{
		DoubleList range = new DoubleList();
		for (int i = 0; i < Math.min(highColumn.getCount(), lowColumn.getCount()); i++)
		{
			range.add(highColumn.getItem(i) - lowColumn.getItem(i));
		}

		return range;
	}

	// Sums the ratio of the single and double EMA of the high-low range over a 9 point window.
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		int period = 9;
		IList__1<Double> highColumn = dataSource.getHighColumn();
		IList__1<Double> lowColumn = dataSource.getLowColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();

		IEnumerator__1<Double> firstEnum = supportingCalculations.getEMA().getStrategy().<Double>invoke(ListCaster.toIEnumerableDouble(highLowRange(highColumn, lowColumn)), period).getEnumerator();

		// The range list is rebuilt and passed through the EMA twice. Both enumerators then
		// advance together, one step per indicator row, with no check of moveNext's result, so
		// each EMA stream must yield at least as many values as the indicator column has rows.
		IEnumerator__1<Double> secondEnum = supportingCalculations.getEMA().getStrategy().<Double>invoke(supportingCalculations.getEMA().getStrategy().<Double>invoke(ListCaster.toIEnumerableDouble(highLowRange(highColumn, lowColumn)), period), period).getEnumerator();

		double[] percentDiff = new double[period];

		for (int i = 0; i < percentDiff.length; i++)
			percentDiff[i] = 0;

		double prevSum = 0.0;

		for (int i = 0; i < indicatorColumn.getCount(); i++)
		{
			int index = i % percentDiff.length;
			// Subtracting the ratio that leaves the window before adding the new one keeps prevSum
			// equal to the sum of the last nine ratios; at i = 9, slot 0 still holds the ratio
			// from row 0. For rows 0 to 8 the slots still hold zeros, so the sum is simply
			// cumulative.
			prevSum -= percentDiff[index];
			firstEnum.moveNext();
			secondEnum.moveNext();
			double firstEma = firstEnum.getCurrent();
			double secondEma = secondEnum.getCurrent();

			// The single-over-double EMA quotient goes through makeSafe before it joins the sum,
			// because the double EMA can be zero.
			double currentDiff = supportingCalculations.getMakeSafe().<Double>invoke(firstEma / secondEma);

			prevSum += currentDiff;
			indicatorColumn.setItem(i, prevSum);
			percentDiff[index] = currentDiff;
		}

		return true;
	}
}
