/*
 * An indicator that stores a typed reference to the itemwise implementation it also passes to the
 * base constructor, so getImplementation returns that implementation without a cast.
 */
package com.lorvotor.controls.charts;

public class ItemwiseStrategyBasedIndicator extends com.lorvotor.controls.charts.StrategyBasedIndicator
{
	private ItemwiseStrategyBasedIndicatorImplementation _implementation;
	
	public ItemwiseStrategyBasedIndicatorImplementation getImplementation ()
	{
		return _implementation;
	}
	
	protected ItemwiseStrategyBasedIndicator (ItemwiseStrategyBasedIndicatorImplementation implementation)
	{
		super(implementation);
		
		_implementation = implementation;
	}
}
