/*
 * Extends the generic list so that each set, clear, insert, add and remove raises notifications
 * after the base list has changed. Each do* method first calls the base version. Then, only when a
 * handler is stored, it raises property notifications for Count and Item[] and a collection
 * notification giving the action, item and index. One handler of each kind is held in a public
 * field, reached through get/set accessors and invoked by onPropertyChanged and
 * onCollectionChanged.
 */
package com.lorvotor.system.collections.objectmodel;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.specialized.INotifyCollectionChanged;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedAction;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventHandler;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;
import com.lorvotor.system.componentmodel.PropertyChangedEventHandler;

public class ObservableCollection__1<T> extends List__1<T> implements INotifyCollectionChanged, INotifyPropertyChanged, IHasTypeParameters
{

	protected TypeInfo __t;

	// We really have events here
	public NotifyCollectionChangedEventHandler collectionChanged = null;
	/**
	 * Both handler fields start null, which means no listener; the do* methods then skip building
	 * event arguments.
	 */
	public PropertyChangedEventHandler propertyChanged = null;
	
	public ObservableCollection__1(TypeInfo t)
	{
		super(t);
		this.__t = t;
	}	
	
	public ObservableCollection__1(TypeInfo t, IEnumerable__1<T> items)
	{
		super(t, items);
		this.__t = t;
	}	
	
	public ObservableCollection__1(TypeInfo t, int capacity)
	{
		super(t, capacity);
		this.__t = t;
	}
	
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseTypeInfo = super.getTypeInfo();
		TypeInfo thisTypeInfo = new TypeInfo(ObservableCollection__1.class);
		thisTypeInfo.baseTypeInfos = new TypeInfo[1];;
		thisTypeInfo.baseTypeInfos[0] = baseTypeInfo;
		thisTypeInfo.typeParameters = new TypeInfo[]{__t};
		return thisTypeInfo;
	}

	protected void doSetItem(int index, T item) 
	{
		// Read the outgoing element before super.doSetItem overwrites that slot, so the REPLACE
		// event can carry both the old and the new value at the same index.
		Object oldItem = inner[index];
		super.doSetItem(index, item);
		// A replace leaves the size unchanged, so only Item[] is announced, not Count.
		if(this.getPropertyChanged() != null) 
		{
			this.onPropertyChanged(new PropertyChangedEventArgs("Item[]"));
		}
		if(this.getCollectionChanged() != null) 
		{
			this.onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, item, oldItem, index));
		}
	}
	
	protected void doClearItems()
	{
		super.doClearItems();
		if(this.getPropertyChanged() != null)
		{
			this.onPropertyChanged(new PropertyChangedEventArgs("Count"));
			this.onPropertyChanged(new PropertyChangedEventArgs("Item[]"));
		}
		if(this.getCollectionChanged() != null)
		{
			// RESET uses the action-only constructor, so listeners receive empty old and new item
			// lists and no per-item detail.
			this.onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
		}
	}
	
	protected void doInsertItem(int index, T item)
	{
		super.doInsertItem(index, item);
		if(this.getPropertyChanged() != null)
		{
			this.onPropertyChanged(new PropertyChangedEventArgs("Count"));
			this.onPropertyChanged(new PropertyChangedEventArgs("Item[]"));
		}
		if(this.getCollectionChanged() != null)
		{
			this.onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, item, index));
		}
	}

	protected void doAddItem(T item)
	{
		super.doAddItem(item);
		if(this.getPropertyChanged() != null)
		{
			this.onPropertyChanged(new PropertyChangedEventArgs("Count"));
			this.onPropertyChanged(new PropertyChangedEventArgs("Item[]"));
		}
		if(this.getCollectionChanged() != null)
		{
			// Read after super.doAddItem has grown the list, so getCount() - 1 is the new
			// element's slot: adding to a list of 3 items reports index 3.
			this.onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, item, this.getCount() - 1));
		}
	}

	protected void doRemoveItem(int index)
	{
		// Captured before super.doRemoveItem takes it out, since the REMOVE event needs the
		// removed item.
		Object oldItem = inner[index];
		super.doRemoveItem(index);
		if(this.getPropertyChanged() != null)
		{
			this.onPropertyChanged(new PropertyChangedEventArgs("Count"));
			this.onPropertyChanged(new PropertyChangedEventArgs("Item[]"));
		}
		if(this.getCollectionChanged() != null)
		{
			this.onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
		}
	}
	
    
    // forwarding event accessors			
	public void setCollectionChanged(NotifyCollectionChangedEventHandler value)  {
		// Replaces whatever handler was stored; to reach several listeners, pass one combined
		// handler such as one built by NotifyCollectionChangedEventHandler.combineCore.
		collectionChanged = value;
	}
	
	public NotifyCollectionChangedEventHandler getCollectionChanged()  {
		return collectionChanged;
	}
	
	public void setPropertyChanged(PropertyChangedEventHandler value)  {
		propertyChanged = value;
	}
	
	public PropertyChangedEventHandler getPropertyChanged()  {
		return propertyChanged;
	}

    // raising events
	protected void onPropertyChanged(PropertyChangedEventArgs args)  {
		// The null check is repeated here so that a subclass can call this directly when no
		// listener is attached.
		if(this.getPropertyChanged() != null) 
			this.getPropertyChanged().invoke(this, args);
	}
	
	protected void onCollectionChanged(NotifyCollectionChangedEventArgs args)  {
		if(this.getCollectionChanged() != null) 
			this.getCollectionChanged().invoke(this, args);
	}

}
