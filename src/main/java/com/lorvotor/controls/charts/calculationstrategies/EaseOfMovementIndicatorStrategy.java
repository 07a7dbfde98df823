package com.lorvotor.controls.charts.calculationstrategies;

import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.FinancialCalculationDataSource;
import com.lorvotor.controls.charts.FinancialCalculationSupportingCalculations;
import com.lorvotor.controls.charts.IndicatorCalculationStrategy;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;

// <summary>
// Calculates the Ease of Movement indicator.
// </summary>
public class EaseOfMovementIndicatorStrategy extends IndicatorCalculationStrategy
{
	/** 
	Returns the names of the columns which the indicator is based on.
	*/
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> basedOn = new List__1<String>(new TypeInfo(String.class));
		// The names are given as plain strings, not taken from the data source.
		basedOn.add("HighColumn");
		basedOn.add("LowColumn");
		basedOn.add("VolumeColumn");
		return basedOn;
	}

	/** 
	Calculate the Ease of Movement and fill the indicator column: the move of the midpoint
	((high + low) / 2) from the previous point, divided by the box ratio, the volume over the
	high-low range.
	 @return true on success; false otherwise.
	*/
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IList__1<Double> highColumn = dataSource.getHighColumn();
		IList__1<Double> lowColumn = dataSource.getLowColumn();
		IList__1<Double> volumeColumn = dataSource.getVolumeColumn();
		IList__1<Double> indicatorColumn = dataSource.getIndicatorColumn();

		// The first point has no previous midpoint.
		if (indicatorColumn.getCount() > 0)
		{
			// This zero is written without going through MakeSafe.
			indicatorColumn.setItem(0, 0.0);
		}

		// High, low and volume are read at every index of the indicator column, so each must be at
		// least as long. An empty column writes nothing.
		for (int i = 1; i < indicatorColumn.getCount(); i++)
		{
			double high = highColumn.getItem(i);
			double low = lowColumn.getItem(i);
			double midpointMove = (high + low) / 2 - (highColumn.getItem(i - 1) + lowColumn.getItem(i - 1)) / 2;
			double boxRatio = volumeColumn.getItem(i) / (high - low);
			// Example: midpoint up 1 on a volume of 1000 over a range of 2 gives 1 / 500. A zero
			// volume or range gives NaN or infinity before MakeSafe.
			indicatorColumn.setItem(i, supportingCalculations.getMakeSafe().invoke(midpointMove / boxRatio));
		}

		// Returns true in every case, the empty column included.
		return true;
	}
}
