/*
 * Wraps an implementation object that it passes to the base class and also keeps as a typed field.
 * The period getter and setter read and write the implementation's period, so the indicator stores
 * no period of its own.
 */
package com.lorvotor.controls.charts;

public  class  DetrendedPriceOscillatorIndicator extends StrategyBasedIndicator
{
	private DetrendedPriceOscillatorIndicatorImplementation implementation;
	public DetrendedPriceOscillatorIndicatorImplementation getImplementation()
	{
		return implementation;
	}
	public DetrendedPriceOscillatorIndicator()
	{
		this(new DetrendedPriceOscillatorIndicatorImplementation());
	}
	/**
	 * Protected, so a subclass can supply its own implementation.
	 */
	protected DetrendedPriceOscillatorIndicator(DetrendedPriceOscillatorIndicatorImplementation implementation)
	{
		super(implementation);
		this.implementation = implementation;
	}
	/**
	 * Sets/gets the period to use for the calculation of this indicator.
	 */
	public int getPeriod()
	{
		return implementation.getPeriod();
	}
	public void setPeriod(int value)
	{
		implementation.setPeriod(value);
	}



}
