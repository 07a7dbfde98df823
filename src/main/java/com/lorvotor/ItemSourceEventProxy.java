package com.lorvotor;

import com.lorvotor.system.Action__3;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;

/**
 * Routes collection and property change notifications of an items source back to its fast items
 * source through the two callbacks; the source clears them on detach.
 */
class ItemSourceEventProxy
{
	public Action__3<FastItemsSource, Object, NotifyCollectionChangedEventArgs> weakCollectionChanged;
	public Action__3<FastItemsSource, Object, PropertyChangedEventArgs> weakPropertyChanged;
	/**
	 * Held weakly so that holding this proxy does not keep the fast items source from being
	 * collected.
	 */
	private final java.lang.ref.WeakReference<FastItemsSource> owner;

	public ItemSourceEventProxy(FastItemsSource owner)
	{
		this.owner = new java.lang.ref.WeakReference<FastItemsSource>(owner);
	}
}
