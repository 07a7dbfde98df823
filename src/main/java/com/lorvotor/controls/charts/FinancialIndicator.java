/*
 * Public wrapper for indicator series in which every property and query forwards to a
 * FinancialIndicatorImplementation that holds the state and does the work. The same object is
 * passed to the FinancialSeries constructor and also kept here under its more specific type, so
 * calls from this class and from the base class reach one implementation. Brush values pass
 * through APIConverters.convertBrush in both directions, and thickness goes through a unit
 * conversion on the way in.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.graphics.Brush;
import com.lorvotor.system.Point;

public abstract class FinancialIndicator extends FinancialSeries  
{
	private FinancialIndicatorImplementation implementation;

	protected FinancialIndicator(FinancialIndicatorImplementation implementation)	
	{
		super(implementation);
		this.implementation = implementation;
	}

	public double getTrendLineThickness()	
	{
		return implementation.getTrendLineThickness();
	}

	/**
	 * The value is first converted from the given unit to pixels by APIHelpers.toMarginPixelUnits.
	 * getTrendLineThickness applies no reverse conversion, so it returns the converted pixel value
	 * rather than the unit value that was passed in.
	 */
	public void setTrendLineThickness(int unit, double value)	
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		implementation.setTrendLineThickness(value);
	}

	public IndicatorDisplayType getDisplayType()	
	{
		return implementation.getDisplayType();
	}

	public void setDisplayType(IndicatorDisplayType value)	
	{
		implementation.setDisplayType(value);
	}

	public int getIgnoreFirst()	
	{
		return implementation.getIgnoreFirst();
	}

	public void setIgnoreFirst(int value)	
	{
		implementation.setIgnoreFirst(value);
	}

	public TrendLineType getTrendLineType()	
	{
		return implementation.getTrendLineType();
	}

	public void setTrendLineType(TrendLineType value)	
	{
		implementation.setTrendLineType(value);
	}

	public Brush getTrendLineBrush()	
	{
		return APIConverters.convertBrush(implementation.getTrendLineBrush());
	}

	public void setTrendLineBrush(Brush value)	
	{
		implementation.setTrendLineBrush(APIConverters.convertBrush(value));
	}

	/**
	 * This property is read-only: unlike getTrendLineBrush it has no matching setter here, and its
	 * value comes from a separate getter on the implementation.
	 */
	public Brush getActualTrendLineBrush()	
	{
		return APIConverters.convertBrush(implementation.getActualTrendLineBrush());
	}

	public int getTrendLinePeriod()	
	{
		return implementation.getTrendLinePeriod();
	}

	public void setTrendLinePeriod(int value)	
	{
		implementation.setTrendLinePeriod(value);
	}

	public int getTrendLineZIndex()	
	{
		return implementation.getTrendLineZIndex();
	}

	public void setTrendLineZIndex(int value)	
	{
		implementation.setTrendLineZIndex(value);
	}

	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)	
	{
		return implementation.getSeriesValue(world, useInterpolation, skipUnknowns);
	}

	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)	
	{
		return implementation.getPreviousOrExactIndex(world, skipUnknowns);
	}

	public int getNextOrExactIndex(Point world, boolean skipUnknowns)	
	{
		return implementation.getNextOrExactIndex(world, skipUnknowns);
	}

	public boolean scrollIntoView(Object item)	
	{
		return implementation.scrollIntoView(item);
	}
}
