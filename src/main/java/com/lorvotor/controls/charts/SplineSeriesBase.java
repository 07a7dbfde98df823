/*
 * A base spline series that wraps a SplineSeriesBaseImplementation supplied by subclasses and
 * forwards the spline type to it.
 */
package com.lorvotor.controls.charts;

/**
* base class for spline series
* 
*/
public class SplineSeriesBase extends HorizontalAnchoredCategorySeries
{
	//region Implementation Instantiation
	private SplineSeriesBaseImplementation splineSeriesBaseImplementation;
	@Override
	public SplineSeriesBaseImplementation getImplementation()
	{
		return this.splineSeriesBaseImplementation;
	}
	//endregion
	protected SplineSeriesBase(SplineSeriesBaseImplementation implementation)
	{
		super(implementation);
		splineSeriesBaseImplementation = implementation;
	}
	/**
	 * The series stores no spline type of its own; reads and writes go straight to the
	 * implementation.
	 */
	public SplineType getSplineType() {return splineSeriesBaseImplementation.getSplineType();}
	public void setSplineType(SplineType value) {splineSeriesBaseImplementation.setSplineType(value); }
}
