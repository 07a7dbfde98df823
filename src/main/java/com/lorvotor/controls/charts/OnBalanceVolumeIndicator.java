/*
 * Indicator whose behaviour lives in an OnBalanceVolumeIndicatorImplementation: the public
 * constructor creates one, and the protected one passes it to the base while keeping a typed copy
 * for getImplementation.
 */
package com.lorvotor.controls.charts;

public class OnBalanceVolumeIndicator
	extends StrategyBasedIndicator
{
	private OnBalanceVolumeIndicatorImplementation implementation;

	@Override
	public OnBalanceVolumeIndicatorImplementation getImplementation()
	{
		return implementation;
	}

	
	public OnBalanceVolumeIndicator() {
		this(new OnBalanceVolumeIndicatorImplementation());
	}

	protected OnBalanceVolumeIndicator(OnBalanceVolumeIndicatorImplementation implementation) {
		super(implementation);
		this.implementation = implementation;
	}
	
}
