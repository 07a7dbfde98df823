/*
 * Base for collection-change handlers that can be chained. combineCore and removeCore each build a
 * new handler whose invoke calls every delegate in its list in order. Delegate's combineLists or
 * removeLists fills that list from the root and the added or removed handler.
 */
package com.lorvotor.system.collections.specialized;

import com.lorvotor.Delegate;

public abstract class NotifyCollectionChangedEventHandler extends Delegate
{
	public abstract void invoke(Object sender, NotifyCollectionChangedEventArgs e);
	
	public Delegate combineCore(Delegate root, Delegate added) 
	{
		NotifyCollectionChangedEventHandler current = (NotifyCollectionChangedEventHandler)root;
		NotifyCollectionChangedEventHandler addedHandler = (NotifyCollectionChangedEventHandler)added;
		NotifyCollectionChangedEventHandler result = new NotifyCollectionChangedEventHandler()
		{
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				int i = 0;
				// The size is re-read on each pass, and a delegate that throws stops the remaining
				// ones from running.
				while (i < this.getDelegateList().size())
				{
					((NotifyCollectionChangedEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
					i++;
				}
			}
		};
		combineLists(result, current, addedHandler);
		return result;
	}
	
	public Delegate removeCore(Delegate root, Delegate removed)
	{
		NotifyCollectionChangedEventHandler current = (NotifyCollectionChangedEventHandler)root;
		NotifyCollectionChangedEventHandler removedHandler = (NotifyCollectionChangedEventHandler)removed;
		NotifyCollectionChangedEventHandler result = new NotifyCollectionChangedEventHandler()
		{
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				int i = 0;
				while (i < this.getDelegateList().size())
				{
					((NotifyCollectionChangedEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
					i++;
				}
			}
		};
		removeLists(result, current, removedHandler);
		// When the root handler's delegate list is empty, null is returned in place of the built
		// handler.
		if (current.getDelegateList().size() < 1)
		{
			return null;
		}
		return result;
	}

}
