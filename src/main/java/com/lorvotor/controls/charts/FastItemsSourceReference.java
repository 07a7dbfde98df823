/*
 * Pairs a fast items source with a reference count, which the constructor starts at zero.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemsSource;

public class FastItemsSourceReference
{
	public IFastItemsSource fastItemsSource;
	public int references;
	public FastItemsSourceReference(IFastItemsSource source)
	{
		this.fastItemsSource = source;
		this.references = 0;
	}
}
