package com.lorvotor.controls.charts;

/**
 * Plots filled areas line by line using a step interpolation mode.
 */
public class StepAreaSeries extends HorizontalAnchoredCategorySeries {

	/**
	 * This is the same object that was given to the base class, kept here with its concrete type.
	 */
	private StepAreaSeriesImplementation _stepAreaSeriesImplementation;

	/**
	 * @hidden
	 */
	@Override
	public StepAreaSeriesImplementation getImplementation() {
		return _stepAreaSeriesImplementation;
	}

	/**
	 * Initializes a new instance of the StepAreaSeries class.
	 */
	public StepAreaSeries() {
		// Calls the protected constructor so subclasses can inject their own implementation.
		this(new StepAreaSeriesImplementation());
	}

	/**
	 * @hidden
	 */
	protected StepAreaSeries(StepAreaSeriesImplementation implementation) {
		super(implementation);
		_stepAreaSeriesImplementation = implementation;
	}

}
