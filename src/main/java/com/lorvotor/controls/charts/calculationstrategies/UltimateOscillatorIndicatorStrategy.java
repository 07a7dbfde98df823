package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Ultimate Oscillator indicator.
// </summary>
public class UltimateOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		basedOn.add("CloseColumn");
		basedOn.addRange(dataSource.getTrueLow().getBasedOn());
		basedOn.addRange(dataSource.getTrueRange().getBasedOn());
		basedOn.addRange(supportingCalculations.getMovingSum().getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the Ultimate Oscillator and fill the indicator column. The buying pressure of a
	point is its close minus its true low; the averages are the sums of the buying pressure over
	7, 14 and 28 points divided by the sums of the true range over the same points, and the
	oscillator is 100 * (4 * average7 + 2 * average14 + average28) / 7.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> closeColumn = dataSource.getCloseColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();

		DoubleList buyingPressure = new DoubleList();
		IEnumerator__1<Double> trueLow = dataSource.getTrueLow().getEnumerator();
		int n = 0;
		// Built only for points with both a close and a true low, so it can be shorter than
		// either.
		while (n < closeColumn.getCount() && trueLow.moveNext())
		{
			// Example: close 52 and true low 49 give a buying pressure of 3.
			buyingPressure.add(closeColumn.getItem(n) - trueLow.getCurrent());
			n++;
		}

		SupportingCalculationStrategy movingSum = supportingCalculations.getMovingSum().getStrategy();
		// Cast to a stream once, and all three pressure sums read that same stream.
		IEnumerable__1<Double> pressure = ListCaster.toIEnumerableDouble(buyingPressure);
		// Each sum has its own enumerator. All six advance together in the loop, so they stay on
		// the same point.
		IEnumerator__1<Double> pressure7 = movingSum.invoke(pressure, 7).getEnumerator();
		IEnumerator__1<Double> pressure14 = movingSum.invoke(pressure, 14).getEnumerator();
		IEnumerator__1<Double> pressure28 = movingSum.invoke(pressure, 28).getEnumerator();
		IEnumerator__1<Double> range7 = movingSum.invoke(dataSource.getTrueRange(), 7).getEnumerator();
		IEnumerator__1<Double> range14 = movingSum.invoke(dataSource.getTrueRange(), 14).getEnumerator();
		IEnumerator__1<Double> range28 = movingSum.invoke(dataSource.getTrueRange(), 28).getEnumerator();

		int i = 0;
		// Stops as soon as any one of the six ends, so the shortest sum sets how many points are
		// written.
		while (i < indicatorColumn.getCount() && pressure7.moveNext() && pressure14.moveNext() && pressure28.moveNext() && range7.moveNext() && range14.moveNext() && range28.moveNext())
		{
			// A zero range sum gives NaN or infinity before MakeSafe.
			double average7 = supportingCalculations.getMakeSafe().invoke(pressure7.getCurrent() / range7.getCurrent());
			double average14 = supportingCalculations.getMakeSafe().invoke(pressure14.getCurrent() / range14.getCurrent());
			double average28 = supportingCalculations.getMakeSafe().invoke(pressure28.getCurrent() / range28.getCurrent());
			// The weights 4, 2 and 1 add up to 7, so equal averages of 0.5 give 50. Each average
			// has already passed through MakeSafe.
			indicatorColumn.setItem(i, 100.0 * (4.0 * average7 + 2.0 * average14 + average28) / 7.0);
			i++;
		}

		return true;
	}
}
