/*
 * Holds what an indicator calculation works with: open, close, high, low and volume columns, an
 * indicator column, three calculated columns, three periods, item count and calculation range, a
 * multiplier and a minimum/maximum range. Every property is a private field with a getter and a
 * setter that returns the value it stored. Nothing is validated or copied, so a list handed to a
 * setter is the same list the getter returns.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

public class FinancialCalculationDataSource
{
	/**
	 * Until callers set them, all fields keep Java defaults: null columns, zero periods and
	 * counts, 0.0 numbers, and false for specifiesRange.
	 */
	public FinancialCalculationDataSource()
	{
	}
	private IList__1<Double> _openColumn;
	public IList__1<Double> getOpenColumn()
	{
		return this._openColumn;
	}
	public IList__1<Double> setOpenColumn(IList__1<Double> value)
	{
		this._openColumn = value;
		return value;
	}
	private IList__1<Double> _closeColumn;
	public IList__1<Double> getCloseColumn()
	{
		return this._closeColumn;
	}
	public IList__1<Double> setCloseColumn(IList__1<Double> value)
	{
		this._closeColumn = value;
		return value;
	}
	private IList__1<Double> _highColumn;
	public IList__1<Double> getHighColumn()
	{
		return this._highColumn;
	}
	public IList__1<Double> setHighColumn(IList__1<Double> value)
	{
		this._highColumn = value;
		return value;
	}
	private IList__1<Double> _lowColumn;
	public IList__1<Double> getLowColumn()
	{
		return this._lowColumn;
	}
	public IList__1<Double> setLowColumn(IList__1<Double> value)
	{
		this._lowColumn = value;
		return value;
	}
	private IList__1<Double> _volumeColumn;
	public IList__1<Double> getVolumeColumn()
	{
		return this._volumeColumn;
	}
	public IList__1<Double> setVolumeColumn(IList__1<Double> value)
	{
		this._volumeColumn = value;
		return value;
	}
	/**
	 * setIndicatorColumn replaces the stored reference rather than writing values into the list
	 * already held.
	 */
	private IList__1<Double> _indicatorColumn;
	public IList__1<Double> getIndicatorColumn()
	{
		return this._indicatorColumn;
	}
	public IList__1<Double> setIndicatorColumn(IList__1<Double> value)
	{
		this._indicatorColumn = value;
		return value;
	}
	/**
	 * Unlike the six list columns above, this field and the two that follow hold CalculatedColumn
	 * values.
	 */
	private CalculatedColumn _typicalColumn;
	public CalculatedColumn getTypicalColumn()
	{
		return this._typicalColumn;
	}
	public CalculatedColumn setTypicalColumn(CalculatedColumn value)
	{
		this._typicalColumn = value;
		return value;
	}
	private CalculatedColumn _trueRange;
	public CalculatedColumn getTrueRange()
	{
		return this._trueRange;
	}
	public CalculatedColumn setTrueRange(CalculatedColumn value)
	{
		this._trueRange = value;
		return value;
	}
	private CalculatedColumn _trueLow;
	public CalculatedColumn getTrueLow()
	{
		return this._trueLow;
	}
	public CalculatedColumn setTrueLow(CalculatedColumn value)
	{
		this._trueLow = value;
		return value;
	}
	/**
	 * period, shortPeriod and longPeriod are separate settings, and none of them is derived from
	 * another here.
	 */
	private int _period;
	public int getPeriod()
	{
		return this._period;
	}
	public int setPeriod(int value)
	{
		this._period = value;
		return value;
	}
	private int _shortPeriod;
	public int getShortPeriod()
	{
		return this._shortPeriod;
	}
	public int setShortPeriod(int value)
	{
		this._shortPeriod = value;
		return value;
	}
	private int _longPeriod;
	public int getLongPeriod()
	{
		return this._longPeriod;
	}
	public int setLongPeriod(int value)
	{
		this._longPeriod = value;
		return value;
	}
	/**
	 * This class enforces no relation among count, calculateFrom and calculateCount.
	 */
	private int _count;
	public int getCount()
	{
		return this._count;
	}
	public int setCount(int value)
	{
		this._count = value;
		return value;
	}
	private int _calculateFrom;
	public int getCalculateFrom()
	{
		return this._calculateFrom;
	}
	public int setCalculateFrom(int value)
	{
		this._calculateFrom = value;
		return value;
	}
	private int _calculateCount;
	public int getCalculateCount()
	{
		return this._calculateCount;
	}
	public int setCalculateCount(int value)
	{
		this._calculateCount = value;
		return value;
	}
	private double _multiplier;
	public double getMultiplier()
	{
		return this._multiplier;
	}
	public double setMultiplier(double value)
	{
		this._multiplier = value;
		return value;
	}
	/**
	 * minimumValue and maximumValue are stored whatever specifiesRange holds, and setting them
	 * does not change that flag.
	 */
	private double _minimumValue;
	public double getMinimumValue()
	{
		return this._minimumValue;
	}
	public double setMinimumValue(double value)
	{
		this._minimumValue = value;
		return value;
	}
	private double _maximumValue;
	public double getMaximumValue()
	{
		return this._maximumValue;
	}
	public double setMaximumValue(double value)
	{
		this._maximumValue = value;
		return value;
	}
	/**
	 * A plain flag that only callers set and read.
	 */
	private boolean _specifiesRange;
	public boolean getSpecifiesRange()
	{
		return this._specifiesRange;
	}
	public boolean setSpecifiesRange(boolean value)
	{
		this._specifiesRange = value;
		return value;
	}
}
