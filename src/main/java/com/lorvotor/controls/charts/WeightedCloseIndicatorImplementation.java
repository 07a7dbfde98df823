package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.WeightedCloseIndicatorStrategy;

/** 
 The implementation of the Weighted Close indicator, calculated item by item.
*/
public class WeightedCloseIndicatorImplementation extends ItemwiseStrategyBasedIndicatorImplementation
{
	protected ItemwiseIndicatorCalculationStrategy getItemwiseStrategy() {
		return new WeightedCloseIndicatorStrategy();
	}

	/**
	 * The class itself is the style key, so its style is found by this type.
	 */
	protected Class<?> getStyleKeyType() {
		return WeightedCloseIndicatorImplementation.class;
	}
}
