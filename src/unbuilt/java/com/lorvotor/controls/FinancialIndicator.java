package com.lorvotor.controls;

/**
 * Base class for all financial indicator objects.
*/
public abstract class FinancialIndicator extends FinancialSeries
{
    //#region Members
    private FinancialIndicatorImplementation implementation;
    //#endregion

    //#region Constructor
    FinancialIndicator(FinancialIndicatorImplementation implementation)
	{
		super(implementation);
			this.implementation = implementation;
	}

    //#endregion

    //#region Properties

    //#region PublicX

    //#region TrendLineThickness
    /**
     * Gets or sets a value indicating the trend line thickness for this Indicator.
     */
    public double getTrendLineThickness()
    {
	return implementation.getTrendLineThickness();
    }
    public void setTrendLineThickness(double value)
    {
	// Unit 1 is passed to the pixel conversion when no unit is given.
	setTrendLineThickness(1, value);
    }
    public void setTrendLineThickness(int unit, double value)
    {
	// The value is converted to pixels before it reaches the implementation.
	value = APIHelpers.toMarginPixelUnits(unit, value);
	implementation.setTrendLineThickness(value);
    }

    //#endregion

    //#region DisplayType
    /**
     * Gets or sets the display type of this indicator.
     */
    public IndicatorDisplayType getDisplayType()
    {
	return implementation.getDisplayType();
    }
    public void setDisplayType(IndicatorDisplayType value)
    {
	implementation.setDisplayType(value);
    }

    //#endregion

    //#region IgnoreFirst
    /**
     * Gets or sets the number of data points to ignore before rendering a trend line.
     */
    public int getIgnoreFirst()
    {
	return implementation.getIgnoreFirst();
    }
    public void setIgnoreFirst(int value)
    {
	implementation.setIgnoreFirst(value);
    }

    //#endregion

    //#region TrendLineType
    /**
     * Gets or sets the type of trend line to use.
     */
    public TrendLineType getTrendLineType()
    {
	return implementation.getTrendLineType();
    }
    public void setTrendLineType(TrendLineType value)
    {
	implementation.setTrendLineType(value);
    }

    //#endregion

    //#region TrendLineBrush
    /**
     * Gets or sets a value indicating the trend line Brush for this Indicator.
     */
    public com.lorvotor.graphics.Brush getTrendLineBrush()
    {
	// The brush is converted on every call, so the result is a converted brush, not the object
	// stored in the implementation.
	return APIConverters.convertBrush(implementation.getTrendLineBrush());
    }
    public void setTrendLineBrush(com.lorvotor.graphics.Brush value)
    {
	implementation.setTrendLineBrush(APIConverters.convertBrush(value));
    }

    //#endregion

    //#region ActualTrendLineBrush
    /**
     * The actual trend line brush to use to display the indicators trend line.
     */
    public com.lorvotor.graphics.Brush getActualTrendLineBrush()
    {
	// Read-only; it reflects the brush actually used, which may differ from the one set.
	return APIConverters.convertBrush(implementation.getActualTrendLineBrush());
    }

    //#endregion

    //#region TrendLinePeriod
    /**
     * Gets or sets the number of data points to use to calculate the trend line.
     */
    public int getTrendLinePeriod()
    {
	return implementation.getTrendLinePeriod();
    }
    public void setTrendLinePeriod(int value)
    {
	implementation.setTrendLinePeriod(value);
    }

    //#endregion

    //#endregion

    //#endregion

    //#region Methods

    //#region PublicX

    //#region GetSeriesValue
    /**
     * Utility method for returning the value of a particular series when given a point.
     * @param world Point representation of location to get the value of the series for.  Effectively, this is a pixel point. 
     * @param useInterpolation If pixel location does not fall on a data point, if useInterpolation then will interpolate, if false, will find nearest.
     * @param skipUnknowns Whether value should skip hidden points in viewport, if false, then hidden point value will be returned.
     */
    @Override
    public double getSeriesValue(com.lorvotor.graphics.Point world, boolean useInterpolation, boolean skipUnknowns)
    {
	// The point is converted to the internal type; the settings for interpolation and skipping
	// hidden points pass through unchanged.
	return implementation.getSeriesValue(APIConverters.convertPoint(world), useInterpolation, skipUnknowns);
    }

    //#endregion

    //#region GetPreviousOrExactIndex
    /**
     * Utility method for returning the previous or exact index of the item at the given point.
     */
    @Override
    public int getPreviousOrExactIndex(com.lorvotor.graphics.Point world, boolean skipUnknowns)
    {
	return implementation.getPreviousOrExactIndex(APIConverters.convertPoint(world), skipUnknowns);
    }

    //#endregion

    //#region GetNextOrExactIndex
    /**
     * Utility method for returning the next or exact index of the item at the given point.
     */
    @Override
    public int getNextOrExactIndex(com.lorvotor.graphics.Point world, boolean skipUnknowns)
    {
	return implementation.getNextOrExactIndex(APIConverters.convertPoint(world), skipUnknowns);
    }

    //#endregion

    //#region ScrollIntoView
    /**
     * Scroll the provided item into view
     * @param item The item to scroll into view
     */
    @Override
    public boolean scrollIntoView(Object item)
    {
	return implementation.scrollIntoView(item);
    }

    //#endregion

    //#endregion

    //#endregion
}
