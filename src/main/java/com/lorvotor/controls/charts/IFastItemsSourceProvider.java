package com.lorvotor.controls.charts;

import com.lorvotor.IFastItemsSource;
import com.lorvotor.system.collections.IEnumerable;

/**
 * Hands out fast items sources for items sources, one per items source, so that the series and
 * axes bound to the same data share one.
 */
public interface IFastItemsSourceProvider
{
	IFastItemsSource getFastItemsSource(IEnumerable itemsSource);

	/**
	 * Pairs with getFastItemsSource for the same items source.
	 */
	IFastItemsSource releaseFastItemsSource(IEnumerable itemsSource);
}
