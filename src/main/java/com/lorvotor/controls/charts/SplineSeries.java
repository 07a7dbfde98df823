package com.lorvotor.controls.charts;

/**
* The SplineSeries type.
* 
*/
public class SplineSeries extends SplineSeriesBase
{
	//region Implementation Instantiation
	private SplineSeriesImplementation splineSeriesImplementation;
	@Override
	public SplineSeriesImplementation getImplementation()
	{
		return this.splineSeriesImplementation;
	}
	//endregion
	/**
	* Initializes a new instance of the {@link #SplineSeries}  class.
	* 
	*/
	public SplineSeries()
	{
		// The public constructor creates its own implementation. Subclasses pass a more specific
		// one through the protected constructor.
		this(new SplineSeriesImplementation());
	}
	protected SplineSeries(SplineSeriesImplementation implementation)
	{
		super(implementation);
		// Keeping the narrow type lets getImplementation return it without a cast.
		splineSeriesImplementation = implementation;
	}
}
