package com.lorvotor.controls.charts;

/**
 * Indicator whose value at each index is computed by an itemwise strategy, run over the range to
 * calculate by an {@link ItemwiseStrategyCalculationStrategy}.
 */
public abstract class ItemwiseStrategyBasedIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	/**
	 * The per-item strategy supplied by the concrete indicator.
	 */
	protected abstract ItemwiseIndicatorCalculationStrategy getItemwiseStrategy();

	@Override
	protected IndicatorCalculationStrategy getCalculationStrategy()
	{
		// A new wrapper is made on each call. It runs the concrete indicator's per-item strategy
		// over the items to calculate.
		ItemwiseStrategyCalculationStrategy strategy = new ItemwiseStrategyCalculationStrategy();
		strategy.setItemwiseStrategy(getItemwiseStrategy());
		return strategy;
	}
}
