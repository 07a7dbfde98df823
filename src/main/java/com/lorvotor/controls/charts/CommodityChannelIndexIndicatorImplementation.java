/*
 * Plugs the Commodity Channel Index strategy into the strategy-based indicator base and adds a
 * period setting stored in a dependency property. periodOverride passes the period to the base
 * class.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.charts.calculationstrategies.CommodityChannelIndexIndicatorStrategy;
import com.lorvotor.system.uicore.DependencyProperty;

/** 
 The implementation of the Commodity Channel Index indicator.
*/
public class CommodityChannelIndexIndicatorImplementation extends StrategyBasedIndicatorImplementation
{
	protected IndicatorCalculationStrategy getCalculationStrategy() {
		return new CommodityChannelIndexIndicatorStrategy();
	}

	protected Class<?> getStyleKeyType() {
		return CommodityChannelIndexIndicatorImplementation.class;
	}

	/**
	 * Writes through setValue and echoes the argument back unchanged.
	 */
	public int setPeriod(int value) {
		this.setValue(CommodityChannelIndexIndicatorImplementation.periodProperty, value);
		return value;
	}
	public int getPeriod() {
		// Casts the stored object to Integer and unboxes it, so the property must hold an Integer.
		return ((Integer)this.getValue(CommodityChannelIndexIndicatorImplementation.periodProperty)).intValue();
	}
	/**
	 * Default period is 20 data points.
	 */
	public static DependencyProperty periodProperty = StrategyBasedIndicatorImplementation.createPeriodProperty(20, CommodityChannelIndexIndicatorImplementation.class);
	/**
	 * Reads the property on each call, so later period changes are seen.
	 */
	protected int periodOverride() {
		return getPeriod();
	}
}
