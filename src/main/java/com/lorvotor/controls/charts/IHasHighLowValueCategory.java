package com.lorvotor.controls.charts;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * Implemented by category series that have a high and a low value per item.
 */
public interface IHasHighLowValueCategory
{
	/**
	 * Both columns may be null, as DefaultHighLowValueProvider returns.
	 */
	IList__1<Double> getCategoryHighColumn();

	IList__1<Double> getCategoryLowColumn();
}
