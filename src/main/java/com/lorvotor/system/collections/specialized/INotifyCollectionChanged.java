package com.lorvotor.system.collections.specialized;

/**
 * A collection that raises CollectionChanged when items are added, removed, replaced or reset.
 */
public interface INotifyCollectionChanged
{
	/**
	 * Takes a single handler value rather than adding to a list of subscribers.
	 */
	void setCollectionChanged(NotifyCollectionChangedEventHandler value);

	NotifyCollectionChangedEventHandler getCollectionChanged();
}
