/*
 * Keeps a row-by-row copy of an enumerable items source in `contents` and keeps that copy, a
 * lazily built item-to-position map and every registered typed column in step as the source
 * reports adds, removes, replaces and resets. `attach` fills the copy and builds a proxy whose two
 * actions send collection and item property changes to the `dataSource*` methods. Each of those
 * methods updates the copy, the map and the columns, then raises `event` so listeners see the same
 * range. Columns are shared per key and reference-counted: registering an existing key reuses its
 * column, and it is dropped only when its count falls to zero.
 */
package com.lorvotor;

import com.lorvotor.system.Action__3;
import com.lorvotor.system.ArgumentException;
import com.lorvotor.system.EventHandler__1;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.IList;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.collections.specialized.NotifyCollectionChangedEventArgs;
import com.lorvotor.system.componentmodel.INotifyPropertyChanged;
import com.lorvotor.system.componentmodel.PropertyChangedEventArgs;

import java.util.Calendar;

/**
 * Enumerating this object walks the cached `contents`, not the original items source, so it
 * reflects only changes that have already gone through the `dataSource*` methods.
 */
public class FastItemsSource implements IEnumerable, IFastItemsSource
{
	/**
	 * Non-null only after `attach` has run with a non-null source, and set back to null by
	 * `detach`.
	 */
	ItemSourceEventProxy itemsSourceEventProxy;
	
	/**
	 * Null means no listener, and both raise overloads then do nothing.
	 */
	public EventHandler__1<FastItemsSourceEventArgs> event = null;
	
	/**
	 * Reports a range change as an action, a start row and a row count.
	 */
	private void raiseDataSourceEvent(FastItemsSourceEventAction action, int startIndex, int count)
	{
		if (this.getEvent() != null)
		{
			this.getEvent().invoke(this, (new FastItemsSourceEventArgs(action, startIndex, count)));
		}
	}

	/**
	 * Reports that one property of the row at `itemIndex` changed.
	 */
	private void raiseDataSourceEvent(int itemIndex, String propertyName)
	{
		if (this.getEvent() != null)
		{
			this.getEvent().invoke(this, (new FastItemsSourceEventArgs(itemIndex, propertyName)));
		}
	}

	
	public void setEvent(EventHandler__1<FastItemsSourceEventArgs> value)
	{
		event = value;
	}
	
	public EventHandler__1<FastItemsSourceEventArgs> getEvent()
	{
		return event;
	}
	
	/**
	 * Cached list of column references.
	 */
	private Dictionary__2<String, ColumnReference> columns = new Dictionary__2<String, ColumnReference>(new TypeInfo(String.class), new TypeInfo(ColumnReference.class));
	
	/**
	 * Stores the specified items source
	 */
	private IEnumerable itemsSource;
	
	/**
	 * Stores the backing objects
	 */
	private List__1<Object> contents = new List__1<Object>(new TypeInfo(Object.class));
	
	/**
	 * Maps an instance of an item to the index of where it is in the list
	 */
	private Dictionary__2<Object, Integer> index = null;

	/**
	 * Sets the current items source.

	 * @param newItemsSource 
	 */
	public IEnumerable setItemsSource(IEnumerable newItemsSource)
	{
		// The check compares references, so passing the current source again keeps the cache, the
		// index and the columns as they are and raises no event.
		if (itemsSource == newItemsSource)
			return newItemsSource;
		// Detaching first removes the handlers from the old source before the field points at the
		// new one.
		this.detach();
		itemsSource = newItemsSource;
		contents.clear();
		index = null;
		// `attach` refills `contents` from the new source, so the count raised below is the new
		// row count.
		this.attach();
		// Every column drops its cached values, since all rows may now differ.
		IEnumerator__1 columnEnumerator = columns.getValues().getEnumerator();
		while (columnEnumerator.moveNext())
		{
			((ColumnReference)columnEnumerator.getCurrent()).fastItemColumn.reset();
		}
		
		// A null source gives `INSERT` with start 0 and count 0.
		this.raiseDataSourceEvent(FastItemsSourceEventAction.INSERT, 0, contents.getCount());
		return newItemsSource;
	}

	

	
	/**
	 * Gets the current items source.
	 */
	public IEnumerable getItemsSource()
	{
		return itemsSource;
	}
	
	
	
	/**
	 * Detaches the items source to free up any events
	 */
	public void detach()
	{
		IEnumerable itemsSource;
		itemsSource = this.itemsSource;
		// Calling `detach` before any `attach`, or twice in a row, does nothing because the proxy
		// is null then.
		if (itemsSource != null && itemsSourceEventProxy != null)
		{
			detachCollectionHandler(itemsSource);
			detachItemHandlers(contents);
			// Clearing both actions before dropping the proxy stops any callback still holding the
			// proxy from reaching this object.
			itemsSourceEventProxy.weakCollectionChanged = null;
			itemsSourceEventProxy.weakPropertyChanged = null;
			itemsSourceEventProxy = null;
		}
	}
	
	/**
	Derived classes must implement their logic to detach item handlers.

	 * @param list 
	 */
	protected void detachItemHandlers(IList list)
	{
	}
	
	/**
	Derived classes must implement their logic to detach the collection changed handler.

	 * @param collection 
	 */
	protected void detachCollectionHandler(IEnumerable collection)
	{
	}
	
	/**
	Derived classes must implement their logic to attach a collection changed handler.

	 * @param collection 
	 */
	protected void attachCollectionHandler(IEnumerable collection)
	{
	}
	
	/**
	Derived classes must implement their logic to attach the item handlers.

	 * @param list 
	 */
	protected void attachItemHandlers(IList list)
	{
	}
	
	/**
	Adds the items from the source and attaches item handlers by calling derived classes implementation.

	 * @param sourceEnumerable 
	 * @param targetItems 
	 */
	protected void addAndAttachItemHandlers(IEnumerable sourceEnumerable, List__1<Object> targetItems)
	{
		IEnumerator enumerator = sourceEnumerable.getEnumeratorObject();
		// A separate `added` list is kept so that only the items enumerated here get handlers, and
		// not rows already in `targetItems`.
		List__1<Object> added = new List__1<Object>(new TypeInfo(Object.class));
		while (enumerator.moveNext())
		{
			Object current = enumerator.getCurrentObject();
			targetItems.add(current);
			added.add(current);
			// The cast result is discarded; item handlers are attached after the loop.
			Caster.dynamicCast(current, INotifyPropertyChanged.class);
		}
		// Handlers are attached in one call after the loop, once every new item is in
		// `targetItems`.
		attachItemHandlers(added);
	}
	
	public void attach()
	{
		if (itemsSource != null)
		{
			// The actions receive the source as a parameter instead of capturing `this`, and they
			// forward to the same handlers as `handleCollectionChanged`.
			itemsSourceEventProxy = new ItemSourceEventProxy(this);
			{
				itemsSourceEventProxy.weakCollectionChanged = new Action__3<FastItemsSource, Object, NotifyCollectionChangedEventArgs>() {
						@Override
						public void invoke(FastItemsSource source, Object o, NotifyCollectionChangedEventArgs e) {
							// Any action not listed here is ignored.
							switch (e.getAction())
							{
								case ADD:
								{
									source.dataSourceAdd(e.getNewStartingIndex(), e.getNewItems());
									break;
								}
								case REMOVE:
								{
									source.dataSourceRemove(e.getOldStartingIndex(), e.getOldItems());
									break;
								}
								case REPLACE:
								{
									source.dataSourceReplace(e.getNewStartingIndex(), e.getOldItems(), e.getNewItems());
									break;
								}
								case RESET:
								{
									source.dataSourceReset();
									break;
								}
							}
						}
					};
			}
			{
				itemsSourceEventProxy.weakPropertyChanged = new Action__3<FastItemsSource, Object, PropertyChangedEventArgs>() {
						@Override
						public void invoke(FastItemsSource source, Object o, PropertyChangedEventArgs e) {
							source.dataSourceChange(o, e.getPropertyName());
						}
					};
			}
			// The collection handler is attached before the copy is filled, and `index` is cleared
			// so that `indexOf` rebuilds it from the new rows.
			this.attachCollectionHandler(itemsSource);
			contents.clear();
			index = null;
			addAndAttachItemHandlers(itemsSource, contents);
		}
	}
	
	protected void dataSourceAdd(int startIndex, IList newItems)
	{
		attachItemHandlers(newItems);
		// If the index was never built there is nothing to shift, and `indexOf` will build it
		// later from the updated `contents`.
		if (this.index != null)
		{
			for (int i = 0; i < newItems.getCount(); i++)
				this.index.add(newItems.getItemObject(i), startIndex + i);
			// This runs before `insertRange`, so `contents` still holds the old order. For
			// example, with [a,b,c] and x added at 1, x maps to 1, then b maps to 2 and c to 3,
			// and the insert gives [a,x,b,c].
			for (int i = startIndex; i < contents.getCount(); i++)
			{
				this.index.setItem(contents.inner[i], i + newItems.getCount());
			}
		}
		// `newItems` is assumed to be a valid `IEnumerable` of objects, and `startIndex` must lie
		// within 0..getCount().
		contents.insertRange(startIndex, Caster.genericDynamicCast(newItems, new TypeInfo(IEnumerable__1.class, new TypeInfo[] {new TypeInfo(Object.class) })));
		// Each column opens empty slots at the same rows, so column rows stay aligned with
		// `contents`.
		IEnumerator__1 columnEnumerator = columns.getValues().getEnumerator();
		while (columnEnumerator.moveNext())
		{
			((ColumnReference)columnEnumerator.getCurrent()).fastItemColumn.insertRange(startIndex, newItems.getCount());
		}
		
		this.raiseDataSourceEvent(FastItemsSourceEventAction.INSERT, startIndex, newItems.getCount());
	}
	
	protected void dataSourceRemove(int startIndex, IList oldItems)
	{
		IList items = oldItems;
		this.detachItemHandlers(items);
		// Rows are removed before the index is fixed, so the loop at the end reads the shifted
		// positions. For example, removing b at 1 from [a,b,c,d] leaves [a,c,d], drops b's entry,
		// then sets c to 1 and d to 2.
		contents.removeRange(startIndex, items.getCount());
		if (this.index != null)
		{
			IEnumerator e = items.getEnumeratorObject();
			while (e.moveNext())
			{
				Object item = e.getCurrentObject();
				// An earlier occurrence of the same item keeps its entry.
				ByRefParam<Integer> position = new ByRefParam<Integer>(0);
				if (this.index.tryGetValue(item, position) && position.value >= startIndex)
					this.index.removeKey(item);
			}
			// Every row from `startIndex` on moves down by the removed count, so each one is
			// rewritten with its new position.
			for (int i = startIndex; i < contents.getCount(); i++)
			{
				this.index.setItem(contents.inner[i], i);
			}
		}
		IEnumerator__1 columnEnumerator = columns.getValues().getEnumerator();
		while (columnEnumerator.moveNext())
		{
			((ColumnReference)columnEnumerator.getCurrent()).fastItemColumn.removeRange(startIndex, items.getCount());
		}
		
		this.raiseDataSourceEvent(FastItemsSourceEventAction.REMOVE, startIndex, items.getCount());
	}
	
	protected void dataSourceReplace(int startIndex, IList oldItems, IList newItems)
	{
		detachItemHandlers(oldItems);
		attachItemHandlers(newItems);
		// Items are written straight into the backing array, so `startIndex` plus the new count
		// must stay within the existing rows, and the row count does not change.
		for (int i = 0; i < newItems.getCount(); i++)
			contents.inner[startIndex + i] = newItems.getItemObject(i);
		if (index != null)
		{
			IEnumerator e = oldItems.getEnumeratorObject();
			while (e.moveNext())
			{
				Object item = e.getCurrentObject();
				// Old entries are removed before new ones are added, so an item that is both
				// replaced and re-inserted ends up mapped to its new row.
				this.index.removeKey(item);
			}
			for (int i = 0; i < newItems.getCount(); i++)
			{
				this.index.add(newItems.getItemObject(i), startIndex + i);
			}
		}
		IEnumerator__1 columnEnumerator = columns.getValues().getEnumerator();
		while (columnEnumerator.moveNext())
		{
			((ColumnReference)columnEnumerator.getCurrent()).fastItemColumn.replaceRange(startIndex, newItems.getCount());
		}
		
		// The event count comes from `oldItems`, while the columns above were refreshed for
		// `newItems.getCount()` rows.
		this.raiseDataSourceEvent(FastItemsSourceEventAction.REPLACE, startIndex, oldItems.getCount());
	}
	
	protected void dataSourceReset()
	{
		// Handlers come off the old rows before the list is cleared, because afterwards there is
		// nothing left to detach from.
		detachItemHandlers(contents);
		contents.clear();
		index = null;

		// The source is enumerated again from the start, and the index stays null until the next
		// `indexOf`.
		addAndAttachItemHandlers(itemsSource, contents);
		IEnumerator__1 columnEnumerator = columns.getValues().getEnumerator();
		while (columnEnumerator.moveNext())
		{
			((ColumnReference)columnEnumerator.getCurrent()).fastItemColumn.reset();
		}
		
		this.raiseDataSourceEvent(FastItemsSourceEventAction.RESET, 0, contents.getCount());
	}
	
	/**
	 * Holds mutable state for the anonymous lookup objects below, which can only read final
	 * locals.
	 */
	class DataSourceChangeClosure
	{
		public ColumnReference columnReference;
		public String propertyName;
	}
	
	/** 
	 Refreshes the columns bound to the changed property of an item.
*/
	protected void dataSourceChange(Object sender, String propertyName)
	{
		final DataSourceChangeClosure closure = new DataSourceChangeClosure();
		closure.propertyName = propertyName;
		closure.columnReference = null;
		int itemIndex;
		// A sender that is not in `contents` throws `ArgumentException`, so property changes from
		// rows that were never added or were removed fail loudly.
		if ((itemIndex = this.indexOf(sender)) != -1)
		{
			// Refreshes one row of the column keyed by the plain property name, if any.
			if (new Object()
				{
					public boolean invoke()
					{{
						ByRefParam<ColumnReference> ref = new ByRefParam<ColumnReference>(closure.columnReference);
						boolean found = columns.tryGetValue(closure.propertyName, ref);
						closure.columnReference = ref.value;
						return found;
					}
					}
				}.invoke())
			{
				closure.columnReference.fastItemColumn.replaceRange(itemIndex, 1);
			}
			// Also checks the object column, whose key is the name plus "_object", so a property
			// registered both ways gets both columns refreshed.
			if (new Object()
				{
					public boolean invoke()
					{{
						ByRefParam<ColumnReference> ref = new ByRefParam<ColumnReference>(closure.columnReference);
						boolean found = columns.tryGetValue(closure.propertyName + "_object", ref);
						closure.columnReference = ref.value;
						return found;
					}
					}
				}.invoke())
			{
				closure.columnReference.fastItemColumn.replaceRange(itemIndex, 1);
			}
			// Raised whether or not any column matched.
			this.raiseDataSourceEvent(itemIndex, propertyName);
		}
		else
		{
			throw new ArgumentException("item");
		}
	}
	
	/** 
	 Gets the number of items in the collection.
*/
	public int getCount()
	{
		return contents.getCount();
	}
	
	/** 
	 Public internal index accessor
*/
	public Object getItem(int index)
	{
		// unguarded
		return contents.inner[index];
	}
	
	/** 
	 Gets a non-generic enumerator for the contents.
*/
	public IEnumerator getEnumeratorObject()
	{
		return this.contents.getEnumerator();
	}
	
	/** 
	 Returns the index of the item.
*/
	public int getItem(Object item)
	{
		// Despite its name this returns a position: `indexOf(item)`, or -1 if absent.
		return this.indexOf(item);
	}
	
	class IndexOfClosure
	{
		public Object item;
		public int result;
	}
	
	/** 
	 Determines the index of a specific item in the collection.
	 @return The index of item if found in the list; otherwise, -1.
*/
	public int indexOf(Object value)
	{
		final IndexOfClosure closure = new IndexOfClosure();
		closure.item = value;
		closure.result = 0;
		// The map is built lazily on the first lookup after it was cleared. With no rows it stays
		// null and the result is -1.
		if (this.index == null && this.contents.getCount() > 0)
		{
			{
				this.index = new Dictionary__2<Object, Integer>(new TypeInfo(Object.class), new TypeInfo(Integer.class));
				
				{
					int i = 0;
					{
						{
							IEnumerator__1<Object> enumerator = this.contents.getEnumerator();
							while (enumerator.moveNext())
							{
								Object item = enumerator.getCurrent();
								// Only the first occurrence of a duplicate is stored. For example,
								// [a,b,a] gives {a:0, b:1}, so `indexOf(a)` returns 0.
								if (!this.index.containsKey(item))
									this.index.add(item, i);
								i++;
							}
						}
					}
				}
			}
		}
		// `tryGetValue` writes the found position into `ref`, which is copied back into the
		// closure only on success, so a miss returns -1.
		if (this.index != null && new Object()
			{
				public boolean invoke()
				{{
					ByRefParam<Integer> ref = new ByRefParam<Integer>(closure.result);
					boolean found = index.tryGetValue(closure.item, ref);
					if (found) closure.result = ref.value;
					return found;
				}
				}
			}.invoke())
		{
			return closure.result;
		}
		return -1;
	}
	
	class RegisterColumnDateTimeClosure
	{
		public ColumnReference columnReference;
		public String propertyName;
	}
	
	/** 
	 Register a date/time column.
*/
	public IFastItemColumn__1<Calendar> registerColumnDateTime(String propertyName)
	{
		final RegisterColumnDateTimeClosure closure = new RegisterColumnDateTimeClosure();
		closure.propertyName = propertyName;
		IFastItemColumn__1<Calendar> result = null;
		// A null name registers nothing and returns null.
		if (closure.propertyName != null)
		{
			closure.columnReference = null;
			if (!new Object()
					{
						public boolean invoke()
						{{
							ByRefParam<ColumnReference> ref = new ByRefParam<ColumnReference>(closure.columnReference);
							boolean found = columns.tryGetValue(closure.propertyName, ref);
							closure.columnReference = ref.value;
							return found;
						}
						}
					}.invoke())
			{
				// Created on the first registration only, and later calls with the same name reuse
				// it.
				closure.columnReference = new ColumnReference(new FastItemDateTimeColumn(this, propertyName));
				columns.add(propertyName, closure.columnReference);
			}
			// Each registration adds one reference. `deregisterColumn` subtracts one and drops the
			// column at zero.
			ColumnReference reference;
			(reference = closure.columnReference).setReferences(reference.getReferences() + 1);
			// Column keys are shared across types, so the stored column is cast to the requested
			// element type on the way out.
			result = (IFastItemColumn__1<Calendar>)Caster.genericDynamicCast(closure.columnReference.fastItemColumn, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] {new TypeInfo(Calendar.class)}));
		}
		return result;
	}
	
	class RegisterColumnObjectClosure
	{
		public String key;
		public ColumnReference columnReference;
	}
	
	/** 
	 Register an Object column.
*/
	public IFastItemColumn__1<Object> registerColumnObject(String property)
	{
		final RegisterColumnObjectClosure closure = new RegisterColumnObjectClosure();
		IFastItemColumn__1<Object> result = null;
		// Object columns use a separate key, so "price" as an object column is stored under
		// "price_object" and does not collide with a numeric column for "price".
		closure.key = property + "_object";
		// A null property returns null without touching `columns`.
		if (property != null)
		{
			closure.columnReference = null;
			if (!new Object()
					{
						public boolean invoke()
						{{
							ByRefParam<ColumnReference> ref = new ByRefParam<ColumnReference>(closure.columnReference);
							boolean found = columns.tryGetValue(closure.key, ref);
							closure.columnReference = ref.value;
							return found;
						}
						}
					}.invoke())
			{
				closure.columnReference = new ColumnReference(new FastItemObjectColumn(this, property));
				columns.add(closure.key, closure.columnReference);
			}
			// Same reference counting as the other registrations. Two registrations need two
			// deregistrations before the entry is removed.
			ColumnReference reference;
			(reference = closure.columnReference).setReferences(reference.getReferences() + 1);
			result = (IFastItemColumn__1<Object>)Caster.genericDynamicCast(closure.columnReference.fastItemColumn, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] {new TypeInfo(Object.class)}));
		}
		return result;
	}
	
	class RegisterColumnIntClosure
	{
		public ColumnReference columnReference;
		public String propertyName;
	}
	
	/** 
	 Register an Int32 column.
*/
	public IFastItemColumn__1<Integer> registerColumnInt(String propertyName)
	{
		final RegisterColumnIntClosure closure = new RegisterColumnIntClosure();
		closure.propertyName = propertyName;
		// Unlike the date/time and object variants, a null name is stored under the empty-string
		// key instead of being rejected.
		if (closure.propertyName == null)
		{
			closure.propertyName = "";
		}
		closure.columnReference = null;
		if (!new Object()
				{
					public boolean invoke()
					{{
						ByRefParam<ColumnReference> ref = new ByRefParam<ColumnReference>(closure.columnReference);
						boolean found = columns.tryGetValue(closure.propertyName, ref);
						closure.columnReference = ref.value;
						return found;
					}
					}
				}.invoke())
		{
			// A new int column starts with one reference after the increment below.
			closure.columnReference = new ColumnReference(new FastItemIntColumn(this, closure.propertyName));
			columns.add(closure.propertyName, closure.columnReference);
		}
		// The count goes up whether the column was just created or already existed.
		ColumnReference reference;
		(reference = closure.columnReference).setReferences(reference.getReferences() + 1);
		return (IFastItemColumn__1<Integer>)Caster.genericDynamicCast(closure.columnReference.fastItemColumn, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] {new TypeInfo(Integer.class)}));
	}
	
	class RegisterColumnClosure
	{
		public ColumnReference columnReference;
		public String propertyName;
	}
	
	/** 
	 Register a Double column.
*/
	public IFastItemColumn__1<Double> registerColumn(String propertyName)
	{
		final RegisterColumnClosure closure = new RegisterColumnClosure();
		closure.propertyName = propertyName;
		// A null name maps to the empty-string key, as in `registerColumnInt`.
		if (closure.propertyName == null)
		{
			closure.propertyName = "";
		}
		closure.columnReference = null;
		if (!new Object()
				{
					public boolean invoke()
					{{
						ByRefParam<ColumnReference> ref = new ByRefParam<ColumnReference>(closure.columnReference);
						boolean found = columns.tryGetValue(closure.propertyName, ref);
						closure.columnReference = ref.value;
						return found;
					}
					}
				}.invoke())
		{
			closure.columnReference = new ColumnReference(new FastItemColumn(this, closure.propertyName));
			columns.add(closure.propertyName, closure.columnReference);
		}
		// A second registration of the same name returns the same column instance.
		ColumnReference reference;
		(reference = closure.columnReference).setReferences(reference.getReferences() + 1);
		return (IFastItemColumn__1<Double>)Caster.genericDynamicCast(closure.columnReference.fastItemColumn, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] {new TypeInfo(Double.class)}));
	}
	
	class DeregisterColumnClosure
	{
		public String propertyName;
		public ColumnReference columnReference;
	}
	
	public void deregisterColumn(IFastItemColumnPropertyName column)
	{
		// Finds the column's key from its property name and type, then lowers its count. For
		// example, registering "x" twice and deregistering once leaves one reference.
		final DeregisterColumnClosure closure = new DeregisterColumnClosure();
		String propertyName;
		if (column != null)
			propertyName = column.getPropertyName();
		else
			propertyName = null;
		closure.propertyName = propertyName;
		String key;
		key = propertyName;
		// Only an object-typed column gets the "_object" key. Note that the lookup and removal
		// below use this key.
		if (Caster.genericDynamicCast(column, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] {new TypeInfo(Object.class)})) != null)
		{
			key = propertyName + "_object";
		}
		final String columnKey = key;
		// A null column, or one whose property name is null, leaves `columns` unchanged.
		if (closure.propertyName != null)
		{
			closure.columnReference = null;
			if (new Object()
				{
					public boolean invoke()
					{{
						ByRefParam<ColumnReference> ref = new ByRefParam<ColumnReference>(closure.columnReference);
						boolean found = columns.tryGetValue(columnKey, ref);
						closure.columnReference = ref.value;
						return found;
					}
					}
				}.invoke())
			{
				ColumnReference reference;
				(reference = closure.columnReference).setReferences(reference.getReferences() - 1);
				// The entry leaves the cache only at zero, so a column still registered elsewhere
				// keeps receiving updates.
				if (closure.columnReference.getReferences() == 0)
				{
					columns.removeKey(columnKey);
				}
			}
		}
	}
	
	/** 
	 Gets the list of backing contents of the items.
*/
	protected List__1<Object> getContents()
	{
		// Returns the live list itself, so changes made through it skip the index, the column and
		// the event updates done by the `dataSource*` methods.
		return contents;
	}
	
	public void handleCollectionChanged(NotifyCollectionChangedEventArgs e)
	{
		// Sends the same actions to the same handlers as the proxy's collection action, for
		// callers that forward events by hand. Other actions are ignored.
		switch (e.getAction())
		{
			case ADD:
			{
				dataSourceAdd(e.getNewStartingIndex(), e.getNewItems());
				break;
			}
			case REMOVE:
			{
				dataSourceRemove(e.getOldStartingIndex(), e.getOldItems());
				break;
			}
			case REPLACE:
			{
				dataSourceReplace(e.getNewStartingIndex(), e.getOldItems(), e.getNewItems());
				break;
			}
			case RESET:
			{
				dataSourceReset();
				break;
			}
		}
	}
	
	/** 
	 Gets the contents of the items source as an IList where each object is treated as a row.
*/
	public IList contentsAsIList()
	{
		// Same live list as `getContents`, exposed as a non-generic `IList`.
		return this.contents;
	}
}
