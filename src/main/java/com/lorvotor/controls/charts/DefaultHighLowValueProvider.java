package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * Value provider for preparers whose series has no high and low columns.
 */
public class DefaultHighLowValueProvider implements IHasHighLowValueCategory
{
	/**
	 * Null rather than an empty list, so callers have to treat null as "no column".
	 */
	public IList__1<Double> getCategoryHighColumn()
	{
		return null;
	}

	public IList__1<Double> getCategoryLowColumn()
	{
		return null;
	}
}
