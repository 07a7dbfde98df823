package com.lorvotor.controls.charts;

/** 
 This indicator shows the Momentum and Rate of Change (ROC) for the data points in the underlying data set, using an algorithm which considers the period of the indicator in time periods when calculating the indicator values.
 
 * @see  Use the {@link Period} property to set the period of the indicator.
*/
public class RateOfChangeAndMomentumIndicator extends StrategyBasedIndicator
{
	/**
	 * Typed handle to the implementation passed to the base class, so the period accessors can
	 * reach it without a cast.
	 */
	private com.lorvotor.controls.charts.RateOfChangeAndMomentumIndicatorImplementation implementation;

	public com.lorvotor.controls.charts.RateOfChangeAndMomentumIndicatorImplementation getImplementation() {
		return implementation;
	}

	/** 
	 Constructor. Initializes an instance of the {@link RateOfChangeAndMomentumIndicator} class.
	*/
	public RateOfChangeAndMomentumIndicator() {
		// The public constructor always builds its own implementation; subclasses can supply one
		// through the protected constructor.
		this(new com.lorvotor.controls.charts.RateOfChangeAndMomentumIndicatorImplementation());
	}

	protected RateOfChangeAndMomentumIndicator(com.lorvotor.controls.charts.RateOfChangeAndMomentumIndicatorImplementation implementation) {
		super(implementation);
		this.implementation = implementation;
	}

	/** 
	 Gets or sets the period of the indicator in number of data points in the underlying data set.
	*/
	public int getPeriod() {
		return implementation.getPeriod();
	}
	public void setPeriod(int value) {
		implementation.setPeriod(value);
	}

}
