package com.lorvotor.controls.charts;

/** 
 This indicator shows the Relative Strength Index (RSI) for the data points in the underlying data set, using an algorithm which considers the period of the indicator in time periods when calculating the indicator values.
 
 * @see  Use the {@link Period} property to set the period of the indicator.
*/
public class RelativeStrengthIndexIndicator extends StrategyBasedIndicator
{
	/**
	 * Typed handle to the same implementation given to the base class, used by the period
	 * accessors.
	 */
	private RelativeStrengthIndexIndicatorImplementation implementation;

	public RelativeStrengthIndexIndicatorImplementation getImplementation() {
		return implementation;
	}

	/** 
	 Constructor. Initializes an instance of the {@link RelativeStrengthIndexIndicator} class.
	*/
	public RelativeStrengthIndexIndicator() {
		// Default construction creates a fresh implementation; the protected constructor lets a
		// subclass provide its own.
		this(new RelativeStrengthIndexIndicatorImplementation());
	}

	protected RelativeStrengthIndexIndicator(RelativeStrengthIndexIndicatorImplementation implementation) {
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
