package com.lorvotor.controls;

public class FinancialPriceSeries extends FinancialSeries
{
	// #region Constructor

	private FinancialPriceSeriesImplementation implementation;

	FinancialPriceSeries(FinancialPriceSeriesImplementation implementation)
	{
		super(implementation);

		this.implementation = implementation;
	}

	public FinancialPriceSeries()
	{
		this(new FinancialPriceSeriesImplementation());
	}

	/**
	 * Gets the thickness of trend line you want to draw.
	 */
	public double getTrendLineThickness()
	{
		return this.implementation.getTrendLineThickness();
	}
	/**
	 * Sets the thickness of trend line you want to draw.
	 */
	public void setTrendLineThickness(double value)
	{
		this.setTrendLineThickness(1, value);
	}
	/**
	 * Sets the thickness of trend line you want to draw.
	 */
	public void setTrendLineThickness(int unit, double value)
	{
		// The single-argument setter uses unit 1; the value is turned into pixel units before it
		// is stored.
		value = APIHelpers.toMarginPixelUnits(unit, value);
		this.implementation.setTrendLineThickness(value);
	}

	/**
	 * Gets or sets the type of the trend line<see cref="TrendLineType"/>.
	 */
	public TrendLineType getTrendLineType()
	{
		return this.implementation.getTrendLineType();
	}
	/**
	 * Gets or sets the type of the trend line<see cref="TrendLineType"/>.
	 */
	public void setTrendLineType(TrendLineType value)
	{
		this.implementation.setTrendLineType(value);
	}

	/**
	 * Gets or sets a custom brush to use for the trend line.
	 */
	public com.lorvotor.graphics.Brush getTrendLineBrush()
	{
		return APIConverters.convertBrush(this.implementation.getTrendLineBrush());
	}
	/**
	 * Gets or sets a custom brush to use for the trend line.
	 */
	public void setTrendLineBrush(com.lorvotor.graphics.Brush value)
	{
		this.implementation.setTrendLineBrush(APIConverters.convertBrush(value));
	}

	/**
	 * Gets the actual brush to use for the trend line. Read-only
	 */
	public com.lorvotor.graphics.Brush getActualTrendLineBrush()
	{
		return APIConverters.convertBrush(this.implementation.getActualTrendLineBrush());
	}

	/**
	 * Gets or sets the period to use for calculating the trend line.
	 */
	public int getTrendLinePeriod()
	{
		return this.implementation.getTrendLinePeriod();
	}
	/**
	 * Gets or sets the period to use for calculating the trend line.
	 */
	public void setTrendLinePeriod(int value)
	{
		this.implementation.setTrendLinePeriod(value);
	}

	/**
	 * Gets or sets the display type for the financial price series <see cref="FinancialPriceSeries"/>.
	 */
	public PriceDisplayType getDisplayType()
	{
		return this.implementation.getDisplayType();
	}
	/**
	 * Gets or sets the display type for the financial price series <see cref="FinancialPriceSeries"/>.
	 */
	public void setDisplayType(PriceDisplayType value)
	{
		this.implementation.setDisplayType(value);
	}
	// #endregion

	// #region Implementation

	/**
	 * Scrolls the series so that the given item is visible.
	 */
	@Override
	public boolean scrollIntoView(Object item)
	{
		return this.implementation.scrollIntoView(item);
	}

	/**
	 * Gets the range of an item along the axis of the series (either x or y).
	 */
	@Override
	public double getItemSpan()
	{
		return this.implementation.getItemSpan();
	}
	// #endregion
}
