package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * Value provider for preparers whose series has no single value column.
 */
public class DefaultSingleValueProvider implements IHasSingleValueCategory
{
	/**
	 * Null rather than an empty list, so callers have to treat null as "no column".
	 */
	public IList__1<Double> getCategoryValueColumn()
	{
		return null;
	}
}
