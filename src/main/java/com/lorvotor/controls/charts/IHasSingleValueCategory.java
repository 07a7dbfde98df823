package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * Implemented by category series that have one value per item.
 */
public interface IHasSingleValueCategory
{
	/**
	 * May be null, as DefaultSingleValueProvider returns.
	 */
	IList__1<Double> getCategoryValueColumn();
}
