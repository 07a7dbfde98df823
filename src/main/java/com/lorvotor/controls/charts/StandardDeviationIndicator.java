package com.lorvotor.controls.charts;

/**
 * Represents a standard deviation indicator.
 */
public class StandardDeviationIndicator extends StrategyBasedIndicator {

	/**
	 * Kept as the concrete type so the getters can return StandardDeviationIndicatorImplementation
	 * without a cast.
	 */
	private StandardDeviationIndicatorImplementation _standardDeviationIndicatorImplementation;

	/**
	 * @hidden
	 */
	@Override
	public StandardDeviationIndicatorImplementation getImplementation() {
		return _standardDeviationIndicatorImplementation;
	}

	/**
	 * Initializes a new instance of the StandardDeviationIndicator class.
	 */
	public StandardDeviationIndicator() {
		// The public constructor creates its own implementation, while subclasses can supply
		// theirs through the protected constructor.
		this(new StandardDeviationIndicatorImplementation());
	}

	/**
	 * Initializes a new instance of the StandardDeviationIndicator class.
	 */
	protected StandardDeviationIndicator(StandardDeviationIndicatorImplementation implementation) {
		super(implementation);
		_standardDeviationIndicatorImplementation = implementation;
	}

	/**
	 * Gets the period to use when calculating the indicator.
	 */
	public int getPeriod() {
		// The period is not stored here; it is read from and written to the implementation.
		return _standardDeviationIndicatorImplementation.getPeriod();
	}

	/**
	 * Sets the period to use when calculating the indicator.
	 */
	public void setPeriod(int value) {
		_standardDeviationIndicatorImplementation.setPeriod(value);
	}

}
