/*
 * Exposes a range series whose low and high member paths and scroll-into-view requests are
 * forwarded to a RangeCategorySeriesImplementation held next to the base class's reference.
 */
package com.lorvotor.controls.charts;

public class RangeCategorySeries extends CategorySeries
{
	private RangeCategorySeriesImplementation __RangeCategorySeriesImplementation;
	@Override
	public RangeCategorySeriesImplementation getImplementation()	
	{
	return __RangeCategorySeriesImplementation;
	}
	protected RangeCategorySeries(RangeCategorySeriesImplementation implementation)
	{
		super(implementation);
		// Keeps the implementation that was given to the base constructor, typed narrowly, so
		// getImplementation can return it without a cast.
		__RangeCategorySeriesImplementation = implementation;
	}
	public String getLowMemberPath()
	{
		return __RangeCategorySeriesImplementation.getLowMemberPath();
	}

	public void setLowMemberPath(String value)
	{
		__RangeCategorySeriesImplementation.setLowMemberPath(value);
	}
	public String getHighMemberPath()
	{
		return __RangeCategorySeriesImplementation.getHighMemberPath();
	}

	public void setHighMemberPath(String value)
	{
		__RangeCategorySeriesImplementation.setHighMemberPath(value);
	}
	public boolean scrollIntoView(Object item)
	{
		return __RangeCategorySeriesImplementation.scrollIntoView(item);
	}
}
