package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IEnumerable__1;

/**
 * A strategy that can also hand out its values as a lazily evaluated stream, one value per
 * indicator item, so other strategies can build on it.
 */
public abstract class StreamingIndicatorCalculationStrategy extends IndicatorCalculationStrategy
{
	/**
	 * Provides the indicator values as a stream.
	 */
	public abstract IEnumerable__1<Double> provideStream(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations);
}
