/*
 * Callback handed the changed collection itself, with no change details.
 */
package com.lorvotor.controls;

/** @hide @internal */
public interface SyncableObservableCollectionChangedListener
{
	void onChanged(Object sender);
}
