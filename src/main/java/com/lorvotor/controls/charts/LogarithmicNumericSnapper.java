package com.lorvotor.controls.charts;

/**
 Represents a logarithmic scale
*/
public class LogarithmicNumericSnapper extends Snapper
{
	/**
	 * The range and pixel size are ignored; the ticks always fall one decade apart, with a minor
	 * count equal to the base.
	 */
	public LogarithmicNumericSnapper(double visibleMinimum, double visibleMaximum, int logarithmBase, double pixels)
	{
		setInterval(1d);
		setMinorCount(logarithmBase);
	}

	private double setInterval(double value)
	{
		 
		this._interval = value;
		 

		return value;
	}

	private double _interval;

	/**
	 * Gets the interval between ticks.
	 */
	public double getInterval()
	{
		 
		return this._interval;
		 
	}

	private double setMinorCount(double value)
	{
		 
		this._minorCount = value;
		 

		return value;
	}

	private double _minorCount;

	/**
	 * Gets the number of minor ticks between major ticks.
	 */
	public double getMinorCount()
	{
		 
		return this._minorCount;
		 
	}
}
