/*
 * Public overlay that forwards everything to a BollingerBandsOverlayImplementation: the Period and
 * Multiplier accessors and the three lookups that map a world point to a series value or a
 * neighbouring item index. The same implementation object is passed to the FinancialOverlay base
 * and kept in a typed field, so both refer to one instance.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;

public class BollingerBandsOverlay extends FinancialOverlay
{

	private BollingerBandsOverlayImplementation implementation;
	@Override
	public BollingerBandsOverlayImplementation getImplementation()
	{
		return implementation;
	}

	public BollingerBandsOverlay()
	{
		this(new BollingerBandsOverlayImplementation());
	}

	/**
	 * Lets a subclass supply its own implementation instance; the no-argument constructor creates
	 * the default one.
	 */
	protected BollingerBandsOverlay(BollingerBandsOverlayImplementation implementation)
	{
		super(implementation);
		this.implementation = implementation;
		
	}

//#region Period

	public int getPeriod()
	{
		return implementation.getPeriod();
	}
	public void setPeriod(int value)
	{
		implementation.setPeriod(value);
	}
//#endregion Period

//#region Multiplier

	public double getMultiplier()
	{
		return implementation.getMultiplier();
	}
	public void setMultiplier(double value)
	{
		implementation.setMultiplier(value);
	}
//#endregion Multiplier

	@Override
	public double getSeriesValue(Point world, boolean useInterpolation, boolean skipUnknowns)
	{
		return implementation.getSeriesValue(world, useInterpolation, skipUnknowns);
	}

	@Override
	public int getPreviousOrExactIndex(Point world, boolean skipUnknowns)
	{
		return implementation.getPreviousOrExactIndex(world, skipUnknowns);
	}

	@Override
	public int getNextOrExactIndex(Point world, boolean skipUnknowns)
	{
		return implementation.getNextOrExactIndex(world, skipUnknowns);
	}
}
