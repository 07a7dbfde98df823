package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.DataSourceSupportingCalculation;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.controls.charts.ProvideColumnValuesStrategy;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Absolute Volume Oscillator indicator.
// </summary>
public class AbsoluteVolumeOscillatorIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		// Both averages' columns are listed in turn; a column both use appears twice.
		basedOn.addRange(shortAverage(supportingCalculations).getBasedOn());
		basedOn.addRange(longAverage(supportingCalculations).getBasedOn());
		return basedOn;
	}

	/** 
	Calculate the Absolute Volume Oscillator indicator and fill the indicator column: the short
	average of the volume minus its long average.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();
		// Each average is invoked on the data source and both are enumerated once, side by side.
		IEnumerator__1<Double> shortAverage = shortAverage(supportingCalculations).getStrategy().invoke(dataSource).getEnumerator();
		IEnumerator__1<Double> longAverage = longAverage(supportingCalculations).getStrategy().invoke(dataSource).getEnumerator();

		// Both averages yield one value per item; the column is filled while both have values.
		int i = 0;
		while (i < indicatorColumn.getCount() && shortAverage.moveNext() && longAverage.moveNext())
		{
			// Each difference goes through MakeSafe before it is stored. Items past the end of the
			// shorter stream keep their old values.
			indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke(oscillator(shortAverage.getCurrent(), longAverage.getCurrent())));
			i++;
		}

		// Returns true even when a stream ends early and part of the column is not written.
		return true;
	}

	/**
	The short average the oscillator is taken from.
	*/
	protected DataSourceSupportingCalculation shortAverage(FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return supportingCalculations.getShortVolumeOscillatorAverage();
	}

	/**
	The long average the oscillator is taken from.
	*/
	protected DataSourceSupportingCalculation longAverage(FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return supportingCalculations.getLongVolumeOscillatorAverage();
	}

	/**
	The oscillator at one point from the short and the long average there.
	*/
	protected double oscillator(double shortAverage, double longAverage)
	{
		// Example: short average 1500 and long average 1200 give 300. Subclasses can change the
		// averages or this formula by overriding these methods.
		return shortAverage - longAverage;
	}
}
