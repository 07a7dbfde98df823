/*
 * Exposes a period setting for a chart indicator by handing calls to the implementation object
 * that was passed to the superclass at construction. The default constructor creates a fresh
 * implementation. getPeriod and setPeriod read and write that same object, so the wrapper keeps no
 * period of its own.
 */
package com.lorvotor.controls.charts;

public class CommodityChannelIndexIndicator extends StrategyBasedIndicator
{
	private CommodityChannelIndexIndicatorImplementation commodityChannelIndexIndicatorImplementation;
	public CommodityChannelIndexIndicatorImplementation getImplementation()
	{
		return commodityChannelIndexIndicatorImplementation;
	}


	public CommodityChannelIndexIndicator()
	{
		this(new CommodityChannelIndexIndicatorImplementation());
	}


	protected CommodityChannelIndexIndicator(CommodityChannelIndexIndicatorImplementation implementation)
	{
		super(implementation);
		this.commodityChannelIndexIndicatorImplementation = implementation;

	}


	public int getPeriod()
	{
		return this.commodityChannelIndexIndicatorImplementation.getPeriod();
	}

	public void setPeriod(int value)
	{
		this.commodityChannelIndexIndicatorImplementation.setPeriod(value);
	}








}
