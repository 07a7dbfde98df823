package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.graphics.Brush;

/**
 * Financial data is represented with series derived from this class. Here simple OHLC style price series is used.
 */
public class FinancialPriceSeries extends FinancialSeries {
	/**
	 * Typed alias of the implementation passed to the base constructor, kept so the price-specific
	 * members can be reached without a cast.
	 */
	private FinancialPriceSeriesImplementation financialPriceImplementation;
	
	/**
	 * The same object must go to the base class and to the field so that both wrappers act on one
	 * implementation.
	 */
	protected FinancialPriceSeries(FinancialPriceSeriesImplementation implementation) {
		super(implementation);
		financialPriceImplementation = implementation;
	}
	
	/**
	 * Creates and initializes a new instance of the FinancialPriceSeries class
	 */
	public FinancialPriceSeries() {
		this(new FinancialPriceSeriesImplementation());
	}
	
	/**
	 * Returns the thickness of the trend line in Device Independent Pixels.
	 */
	public double getTrendLineThickness() {
		return this.financialPriceImplementation.getTrendLineThickness();
	}
	
	/**
	 * Sets the thickness of the trend line. Uses margin pixel units.
	 */
	public void setTrendLineThickness(int unit, double value) {
		// The incoming value is converted from the given unit to margin pixel units before it is
		// stored, so the getter returns the converted figure, not the raw argument.
		value = APIHelpers.toMarginPixelUnits(unit, value);
		this.financialPriceImplementation.setTrendLineThickness(value);
	}
	
	/**
	 * Returns the type of the trend line.
	 */
	public TrendLineType getTrendLineType() {
		return this.financialPriceImplementation.getTrendLineType();
	}
	
	/**
	 * Sets the type of the trend line.
	 */
	public void setTrendLineType(TrendLineType value) {
		this.financialPriceImplementation.setTrendLineType(value);
	}
	
	/**
	 * Returns the brush of the trend line.
	 */
	public Brush getTrendLineBrush() {
		// The implementation brush is converted to the public Brush type on every call, so the
		// result should not be assumed to be the same instance on each read.
		return APIConverters.convertBrush(this.financialPriceImplementation.getTrendLineBrush());
	}
	
	/**
	 * Sets the brush of the trend line.
	 */
	public void setTrendLineBrush(Brush value) {
		this.financialPriceImplementation.setTrendLineBrush(APIConverters.convertBrush(value));
	}
	
	/**
	 * Returns the actual brush of the trend line.
	 */
	public Brush getActualTrendLineBrush() {
		// Reads the resolved brush, which the view fills from the trend line brush or, when that
		// is null, from the series brush.
		return APIConverters.convertBrush(this.financialPriceImplementation.getActualTrendLineBrush());
	}
	
	/**
	 * Returns the period of the trend line.
	 */
	public int getTrendLinePeriod() {
		return this.financialPriceImplementation.getTrendLinePeriod();
	}
	
	/**
	 * Sets the period of the trend line.
	 */
	public void setTrendLinePeriod(int value) {
		this.financialPriceImplementation.setTrendLinePeriod(value);
	}
	
	/**
	 * Returns the z index of the trend line.
	 */
	public int getTrendLineZIndex() {
		return this.financialPriceImplementation.getTrendLineZIndex();
	}
	
	/**
	 * Sets the z index of the trend line.
	 */
	public void setTrendLineZIndex(int value) {
		this.financialPriceImplementation.setTrendLineZIndex(value);
	}
	
	/**
	 * Returns the style of the chart.
	 */
	public PriceDisplayType getDisplayType() {
		return this.financialPriceImplementation.getDisplayType();
	}
	
	/**
	 * Sets the style of the chart. The value must be a PriceDisplayType.
	 */
	public void setDisplayType(PriceDisplayType value) {
		this.financialPriceImplementation.setDisplayType(value);
	}
	
	@Override
	public boolean scrollIntoView(Object item) {
		return this.financialPriceImplementation.scrollIntoView(item);
	}

}
