package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * Holds the single value list of a series.
 */
public class SingleValuesHolder extends ValuesHolder
{
	private IList__1<Double> _values;
	/**
	 * The list is held by reference, so later changes to it show through getCount.
	 */
	public IList__1<Double> setValues(IList__1<Double> value)
	{
		_values = value;
		return value;
	}
	public IList__1<Double> getValues()
	{
		return _values;
	}

	@Override
	public int getCount()
	{
		// A missing list counts as empty rather than throwing.
		if (this.getValues() == null)
		{
			return 0;
		}
		return this.getValues().getCount();
	}
}
