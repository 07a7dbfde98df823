package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.MedianPriceIndicatorStrategy;

/** 
 The implementation of the Median Price indicator, calculated item by item.
*/
public class MedianPriceIndicatorImplementation extends ItemwiseStrategyBasedIndicatorImplementation
{
	/**
	 * A new itemwise strategy object is built on every call; none is cached.
	 */
	protected ItemwiseIndicatorCalculationStrategy getItemwiseStrategy() {
		return new MedianPriceIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return MedianPriceIndicatorImplementation.class;
	}
}
