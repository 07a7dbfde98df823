/*
 * Adapts provider item-change notifications to calls on the owning data source: each notify method
 * passes its arguments straight to the owner's matching on method for set, clear, insert or
 * remove.
 */
package com.lorvotor.controls;

class DefaultDataSourceDataProviderUpdateNotifier implements DataSourceDataProviderUpdateNotifier 
{
	private BaseDataSourceImplementation _owner;
	
	public DefaultDataSourceDataProviderUpdateNotifier(BaseDataSourceImplementation owner)
	{
		_owner = owner;
	}
	
	public void notifySetItem(int index, Object oldItem, Object newItem) 
	{
		_owner.onSetItem(index, oldItem, newItem);
		
	}

	public void notifyClearItems() 
	{
		_owner.onClearItems();		
	}

	public void notifyInsertItem(int index, Object newItem) 
	{
		_owner.onInsertItem(index, newItem);				
	}

	public void notifyRemoveItem(int index, Object oldItem) 
	{
		_owner.onRemoveItem(index, oldItem);				
	}

}
