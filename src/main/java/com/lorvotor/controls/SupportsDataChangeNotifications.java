package com.lorvotor.controls;

/** @hide
 For internal use only */
public interface SupportsDataChangeNotifications
{

	/* External data source events */

	/**
	 * Notifies when an item is set. Call this when the client data source needs to be refreshed after an item update operation.
	 * @param index The index of the item that should be updated.
	 * @param oldItem The old item.
	 * @param newItem The new item.
	 */
	void notifySetItem(int index, Object oldItem, Object newItem);

	/**
	 * Notifies when the items are cleared. Call this when the client data source needs to be refreshed after a clear items operation.
	 */
	void notifyClearItems();

	/**
	 * Notifies when an item is inserted. Call this when the client data source needs to be refreshed after adding an item.
	 * @param index The index of the inserted item.
	 * @param item The inserted item.
	 */
	void notifyInsertItem(int index, Object item);

	/**
	 * Notifies when an item is removed. Call this when the client data source needs to be refreshed after an item deletion operation.
	 * @param index The index of the removed item.
	 * @param item The removed item.
	 */
	void notifyRemoveItem(int index, Object item);


}
