/*
 * Holds separate high and low value lists and reports how many paired entries both lists can
 * supply.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

public  class HighLowValuesHolder extends ValuesHolder
{
	private IList__1<Double> _highValues;
	public IList__1<Double> setHighValues(IList__1<Double> value)
	{
		_highValues = value;
		return value;
	}
	public IList__1<Double> getHighValues()
	{
		return _highValues;
	}

	private IList__1<Double> _lowValues;
	public IList__1<Double> setLowValues(IList__1<Double> value)
	{
		_lowValues = value;
		return value;
	}
	public IList__1<Double> getLowValues()
	{
		return _lowValues;
	}



	@Override 
	public int getCount()
	{
		// If either list is unset there are no usable pairs, so the count is 0.
		if (this.getHighValues() == null || this.getLowValues() == null)
		{
			return 0;
		}

		// The shorter list bounds the count, so every index below it is valid in both lists; 10
		// highs and 8 lows give 8.
		return Math.min(this.getHighValues().getCount(), this.getLowValues().getCount());
	}
}
