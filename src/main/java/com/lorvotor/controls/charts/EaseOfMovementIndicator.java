/*
 * Wraps an implementation object, made by the public constructor or given by a subclass. The same
 * instance goes to the base class and to the field that getImplementation returns.
 */
package com.lorvotor.controls.charts;

public  class  EaseOfMovementIndicator extends StrategyBasedIndicator
{
	private EaseOfMovementIndicatorImplementation implementation;
	public EaseOfMovementIndicatorImplementation getImplementation()
	{
		return implementation;
	}
	public EaseOfMovementIndicator()
	{
		this(new EaseOfMovementIndicatorImplementation());
	}
	protected EaseOfMovementIndicator(EaseOfMovementIndicatorImplementation implementation)
	{
		super(implementation);
		this.implementation = implementation;
	}


}
