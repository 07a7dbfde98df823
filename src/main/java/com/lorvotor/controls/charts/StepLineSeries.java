package com.lorvotor.controls.charts;

/**
 * Plots values of a series using a step interpolation mode.
 */
public class StepLineSeries extends HorizontalAnchoredCategorySeries {

	private StepLineSeriesImplementation _stepLineSeriesImplementation;

	/**
	 * @hidden
	 */
	@Override
	public StepLineSeriesImplementation getImplementation() {
		return _stepLineSeriesImplementation;
	}

	/**
	 * Initializes a new instance of the StepLineSeries class.
	 */
	public StepLineSeries() {
		this(new StepLineSeriesImplementation());
	}

	/**
	 * @hidden
	 */
	protected StepLineSeries(StepLineSeriesImplementation implementation) {
		super(implementation);
		_stepLineSeriesImplementation = implementation;
	}

	/**
	 * @hidden
	 */
	@Override
	public void onApplyTemplate() {
		// This delegates to the implementation instead of calling the base class.
		_stepLineSeriesImplementation.onApplyTemplate();
	}

}
