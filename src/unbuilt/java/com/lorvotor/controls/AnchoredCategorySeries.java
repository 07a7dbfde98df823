/*
 * Public wrapper for an anchored category series. Each property getter and setter forwards to the
 * implementation given to the constructor, converting brushes through APIConverters in both
 * directions and thickness through APIHelpers.
 */
package com.lorvotor.controls;

public abstract class AnchoredCategorySeries extends com.lorvotor.controls.CategorySeries
{
	AnchoredCategorySeries(AnchoredCategorySeriesImplementation implementation)
	{
		super((CategorySeriesImplementation)implementation);
		// The same object is kept here under its anchored type, besides the base class's
		// reference, so anchored members are reached without a cast.
		__AnchoredCategorySeriesImplementation = implementation;
	}

	private AnchoredCategorySeriesImplementation __AnchoredCategorySeriesImplementation;

	public double getTrendLineThickness()
	{
			return __AnchoredCategorySeriesImplementation.getTrendLineThickness();
	}

	public void setTrendLineThickness(double value)
	{
		// Unit 1 is the default passed to the two-argument overload, which converts the value
		// before storing it.
		setTrendLineThickness(1,
			value);
	}

	public void setTrendLineThickness(int unit, double value)
	{
		// Only the converted value reaches the implementation, so getTrendLineThickness returns it
		// rather than the raw argument.
		value =
			com.lorvotor.controls.APIHelpers.toMarginPixelUnits(unit, value);
		__AnchoredCategorySeriesImplementation.setTrendLineThickness(value);
	}

	public String getValueMemberPath()
	{
			return __AnchoredCategorySeriesImplementation.getValueMemberPath();
	}

	public void setValueMemberPath(String value)
	{
		__AnchoredCategorySeriesImplementation.setValueMemberPath(value);
	}

	public TrendLineType getTrendLineType()
	{
			return __AnchoredCategorySeriesImplementation.getTrendLineType();
	}

	public void setTrendLineType(TrendLineType value)
	{
		__AnchoredCategorySeriesImplementation.setTrendLineType(value);
	}

	public com.lorvotor.graphics.Brush getTrendLineBrush()
	{
			return com.lorvotor.controls.APIConverters.convertBrush(__AnchoredCategorySeriesImplementation.getTrendLineBrush());
	}

	public void setTrendLineBrush(com.lorvotor.graphics.Brush value)
	{
		__AnchoredCategorySeriesImplementation.setTrendLineBrush(com.lorvotor.controls.APIConverters.convertBrush(value));
	}

	/**
	 * There is no setter here; AnchoredCategorySeriesView sets the actual brush from the trend
	 * line brush, the series' actual brush, or null.
	 */
	public com.lorvotor.graphics.Brush getActualTrendLineBrush()
	{
		//  Not Settable
			return com.lorvotor.controls.APIConverters.convertBrush(__AnchoredCategorySeriesImplementation.getActualTrendLineBrush());
	}

	public int getTrendLinePeriod()
	{
			return __AnchoredCategorySeriesImplementation.getTrendLinePeriod();
	}

	/**
	 * The period is forwarded unchanged; no range is checked here.
	 */
	public void setTrendLinePeriod(int value)
	{
		__AnchoredCategorySeriesImplementation.setTrendLinePeriod(value);
	}

	/**
	* This property gets/sets the collision avoidance technique for category series markers.
	* Marker types are CircleMarker,PyramidMarker,DiamondMarker,SquareMarker.
	 */
	public CategorySeriesMarkerCollisionAvoidance getMarkerCollisionAvoidance()
	{
			return __AnchoredCategorySeriesImplementation.getMarkerCollisionAvoidance();
	}

	public void setMarkerCollisionAvoidance(CategorySeriesMarkerCollisionAvoidance value)
	{
		__AnchoredCategorySeriesImplementation.setMarkerCollisionAvoidance(value);
	}

	/**
	* Scrolls a DataItem for a series into view.
	 */
	public boolean scrollIntoView(Object item)
	{
			return __AnchoredCategorySeriesImplementation.scrollIntoView(item);
	}
}
