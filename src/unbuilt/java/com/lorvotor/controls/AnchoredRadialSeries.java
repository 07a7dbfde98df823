package com.lorvotor.controls;

public abstract class AnchoredRadialSeries extends com.lorvotor.controls.RadialBase
{
	/**
	 * The same object is passed to the base class and kept here as its anchored type, so the trend
	 * line and value members can reach it.
	 */
	AnchoredRadialSeries(AnchoredRadialSeriesImplementation implementation)
	{
		super((RadialBaseImplementation)implementation);
		__AnchoredRadialSeriesImplementation = implementation;
	}

	private AnchoredRadialSeriesImplementation __AnchoredRadialSeriesImplementation;

	public double getTrendLineThickness()
	{
			return __AnchoredRadialSeriesImplementation.getTrendLineThickness();
	}

	public void setTrendLineThickness(double value)
	{
		// The single-argument setter passes unit 1 to the two-argument overload, where the value
		// is converted to pixels.
		setTrendLineThickness(1,
			value);
	}

	public void setTrendLineThickness(int unit, double value)
	{
		// The value is converted from the given unit before it is stored, so the getter returns
		// pixels, not the unit that was passed.
		value =
			com.lorvotor.controls.APIHelpers.toMarginPixelUnits(unit, value);
		__AnchoredRadialSeriesImplementation.setTrendLineThickness(value);
	}

	public String getValueMemberPath()
	{
			return __AnchoredRadialSeriesImplementation.getValueMemberPath();
	}

	public void setValueMemberPath(String value)
	{
		__AnchoredRadialSeriesImplementation.setValueMemberPath(value);
	}

	public TrendLineType getTrendLineType()
	{
			return __AnchoredRadialSeriesImplementation.getTrendLineType();
	}

	public void setTrendLineType(TrendLineType value)
	{
		__AnchoredRadialSeriesImplementation.setTrendLineType(value);
	}

	public com.lorvotor.graphics.Brush getTrendLineBrush()
	{
			// The getter converts the internal brush back to the public Brush type, and the setter
			// converts the other way.
			return com.lorvotor.controls.APIConverters.convertBrush(__AnchoredRadialSeriesImplementation.getTrendLineBrush());
	}

	public void setTrendLineBrush(com.lorvotor.graphics.Brush value)
	{
		__AnchoredRadialSeriesImplementation.setTrendLineBrush(com.lorvotor.controls.APIConverters.convertBrush(value));
	}

	public com.lorvotor.graphics.Brush getActualTrendLineBrush()
	{
		//  Not Settable
			return com.lorvotor.controls.APIConverters.convertBrush(__AnchoredRadialSeriesImplementation.getActualTrendLineBrush());
	}

	public int getTrendLinePeriod()
	{
			return __AnchoredRadialSeriesImplementation.getTrendLinePeriod();
	}

	public void setTrendLinePeriod(int value)
	{
		__AnchoredRadialSeriesImplementation.setTrendLinePeriod(value);
	}

	/**
	* Gets the index of the nearest data point previous to that at the specified world coordinates.
	 */
	public int getPreviousOrExactIndex(com.lorvotor.graphics.Point world, boolean skipUnknowns)
	{
			// The world point is converted to the internal point type before the lookup, and the
			// result is the item index.
			return __AnchoredRadialSeriesImplementation.getPreviousOrExactIndex(com.lorvotor.controls.APIConverters.convertPoint(world), skipUnknowns);
	}

	/**
	* Gets the index of the nearest data point after that at the specified world coordinates.
	 */
	public int getNextOrExactIndex(com.lorvotor.graphics.Point world, boolean skipUnknowns)
	{
			return __AnchoredRadialSeriesImplementation.getNextOrExactIndex(com.lorvotor.controls.APIConverters.convertPoint(world), skipUnknowns);
	}

	/**
	* Gets the series value at the specified world coordinates. The coordinate can be interpolated between item indices.
	 */
	public double getSeriesValue(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
			// The world point is converted before the call. useInterpolation and skipUnknowns are
			// passed through unchanged.
			return __AnchoredRadialSeriesImplementation.getSeriesValue(com.lorvotor.controls.APIConverters.convertPoint(world), useInterpolation, skipUnknowns);
	}

	/**
	* Gets the series value position.
	 */
	public com.lorvotor.graphics.Point getSeriesValuePosition(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
	{
			// The point is converted on the way in and the resulting position on the way out.
			return com.lorvotor.controls.APIConverters.convertPoint(__AnchoredRadialSeriesImplementation.getSeriesValuePosition(com.lorvotor.controls.APIConverters.convertPoint(world), useInterpolation, skipUnknowns));
	}

	/**
	* Offsets the series around a category axis in fractional category units.
	 */
	public double getOffsetValue()
	{
		//  Not Settable
			return __AnchoredRadialSeriesImplementation.getOffsetValue();
	}

	/**
	* Gets the width of a single point category.
	 */
	public double getCategoryWidth()
	{
		//  Not Settable
			return __AnchoredRadialSeriesImplementation.getCategoryWidth();
	}

	/**
	* Scrolls a DataItem for a series into view.
	 */
	public boolean scrollIntoView(Object item)
	{
			return __AnchoredRadialSeriesImplementation.scrollIntoView(item);
	}
}
