package com.lorvotor;

import com.lorvotor.system.collections.generic.IList__1;

/**
 * The values of one property over all items of a fast items source, with their extremes.
 */
public interface IFastItemColumn__1<T> extends IList__1<T>, IFastItemColumnPropertyName
{
	T getMinimum();

	T getMaximum();

	/**
	 * The backing array of the values.
	 */
	Object asArray();
}
