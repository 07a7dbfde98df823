/*
 * Public indicator wrapper over a PercentagePriceOscillatorIndicatorImplementation. The short and
 * long period accessors forward to that implementation, so the values are stored in its dependency
 * properties, not in this class.
 */
package com.lorvotor.controls.charts;

public class PercentagePriceOscillatorIndicator
	extends StrategyBasedIndicator
{
	private PercentagePriceOscillatorIndicatorImplementation implementation;

	@Override
	public PercentagePriceOscillatorIndicatorImplementation getImplementation()
	{
		return implementation;
	}

	
	public PercentagePriceOscillatorIndicator() {
		this(new PercentagePriceOscillatorIndicatorImplementation());
	}

	/**
	 * Keeps the same object given to the base so getImplementation can return it with its specific
	 * type.
	 */
	protected PercentagePriceOscillatorIndicator(PercentagePriceOscillatorIndicatorImplementation implementation) {
		super(implementation);
		this.implementation = implementation;
	}
	
		public int getShortPeriod() {
		return implementation.getShortPeriod();
	}

	public void setShortPeriod(int value) {
		implementation.setShortPeriod(value);
	}

	
	public int getLongPeriod() {
		return implementation.getLongPeriod();
	}

	public void setLongPeriod(int value) {
		implementation.setLongPeriod(value);
	}

}
