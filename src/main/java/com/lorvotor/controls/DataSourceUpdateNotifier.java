/*
 * Callbacks that tell a listener which items were set, inserted, removed, cleared or actualized.
 */
package com.lorvotor.controls;

public interface DataSourceUpdateNotifier
{
	void rangeActualized(int start, int count);

	void notifySetItem(int index, Object oldItem, Object newItem);

	void notifyClearItems();

	void notifyInsertItem(int index, Object newItem);

	void notifyRemoveItem(int index, Object oldItem);
}
