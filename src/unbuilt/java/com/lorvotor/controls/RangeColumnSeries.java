package com.lorvotor.controls;

/**
 * Renders a series of elements to represent a range of values in a column.
 * This series visually presents the upper, higher-value end by applying the 'high' member path to the Y-axis.
 * And it visually presents the lower end by applying the 'low' member path to the Y-axis.
 * Both high and low values are used in determining relative size (height in pixels) and position.
 */
public class RangeColumnSeries extends HorizontalRangeCategorySeries
{
	/**
	 * Typed reference to the implementation passed to super, so the accessors below need no cast.
	 */
	private RangeColumnSeriesImplementation __RangeColumnSeriesImplementation;
	@Override
	RangeColumnSeriesImplementation getImplementation()
	{
	return __RangeColumnSeriesImplementation;
	}
/**
 * Creates a new instance of the <see cref="RangeColumnSeries"/> class.
 */
	public RangeColumnSeries()
	{
	this(new RangeColumnSeriesImplementation());
	}

	/**
	 * The implementation given here is shared with the base class and is the one every property
	 * below reads and writes.
	 */
	RangeColumnSeries(RangeColumnSeriesImplementation RangeColumnSeriesImpl) {
		super(RangeColumnSeriesImpl);
		__RangeColumnSeriesImplementation = (RangeColumnSeriesImplementation)RangeColumnSeriesImpl;

	}
/**
 * Gets/sets the radius along the X-axis of the ellipse used to round off the corners of the column.
 */
    public double getRadiusX()
{
return __RangeColumnSeriesImplementation.getRadiusX();

}
    public void setRadiusX(double value)
{
__RangeColumnSeriesImplementation.setRadiusX(value);
}
/**
 * Gets/sets the radius along the Y-axis of the ellipse used to round off the corners of the column.
 */
    public double getRadiusY()
{
return __RangeColumnSeriesImplementation.getRadiusY();

}
    public void setRadiusY(double value)
{
__RangeColumnSeriesImplementation.setRadiusY(value);
}
	@Override
	public double getItemSpan() {
		return __RangeColumnSeriesImplementation.getItemSpan();
	}
}
