package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.MarketFacilitationIndexIndicatorStrategy;

/** 
 The implementation of the Market Facilitation Index indicator, calculated item by item.
*/
public class MarketFacilitationIndexIndicatorImplementation extends ItemwiseStrategyBasedIndicatorImplementation
{
	/**
	 * A new itemwise strategy object is built on every call; none is cached.
	 */
	protected ItemwiseIndicatorCalculationStrategy getItemwiseStrategy() {
		return new MarketFacilitationIndexIndicatorStrategy();
	}

	/**
	 * Returns this exact class, not getClass(), so a subclass shares this style key unless it
	 * overrides.
	 */
	protected Class<?> getStyleKeyType() {
		return MarketFacilitationIndexIndicatorImplementation.class;
	}
}
