/*
 * Mirrors an enumerable data source into an internal list of items and keeps a set of named value
 * columns, shared by reference count, aligned with that list row by row. setItemsSource detaches
 * from the old source, swaps the field and calls attach. attach builds a proxy whose callbacks
 * send collection changes to dataSourceAdd, dataSourceRemove, dataSourceReplace or
 * dataSourceReset, and property changes to dataSourceChange; it then refills the list. Each change
 * handler updates the list, the item-to-position index if it has been built, and every registered
 * column, and then raises the single event listener. indexOf builds that index lazily on its first
 * call.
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
 * A FastItemsSource keeps a copy of the items of a data collection together with the value columns registered on it,
 * and keeps both in sync with collection and property change notifications.
 */
public class FastItemsSource implements IEnumerable, IFastItemsSource
{
    /**
     * Holds the two callbacks that reach this instance; it is set by attach only when a source is
     * present, and detach sets it back to null.
     */
    ItemSourceEventProxy itemsSourceEventProxy;

    /**
     * Tells the listener, if one is set, that a range changed, giving the action, the first row
     * and how many rows it covers.
     */
    private void raiseDataSourceEvent(FastItemsSourceEventAction action, int startIndex, int count)
    {
        if (this.getEvent() != null)
        {
            this.getEvent().invoke(this, new FastItemsSourceEventArgs(action, startIndex, count));
        }
    }

    /**
     * Tells the listener about one item's property change, giving the row and the property name.
     */
    private void raiseDataSourceEvent(int index, String propertyName)
    {
        if (this.getEvent() != null)
        {
            this.getEvent().invoke(this, new FastItemsSourceEventArgs(index, propertyName));
        }
    }

    // EventHandler<FastItemsSourceEventArgs>
    public EventHandler__1<FastItemsSourceEventArgs> event = null;

    /**
     * The handler is replaced, not combined, so only one listener is kept; passing null stops all
     * notifications.
     */
    public void setEvent(com.lorvotor.system.EventHandler__1<FastItemsSourceEventArgs> value)
    {
        this.event = value;
    }

    public com.lorvotor.system.EventHandler__1<FastItemsSourceEventArgs> getEvent()
    {
        return this.event;
    }

    private IEnumerable itemsSource;

    /**
     * Provides the collection of data items that this FastItemsSource represents.
     * @param value A generic collection of data objects.
     */
    public IEnumerable setItemsSource(IEnumerable value)
    {
        // Setting the same reference again returns at once, so contents, columns and listeners are
        // left untouched and no event is raised.
        if (this.itemsSource == value)
        {
            return value;
        }

        // unhook old handlers
        this.detach();

        // The swap comes after detach, because detach reads this field to find the old source.
        this.itemsSource = value;
        // When the new source is null, attach does nothing, so contents stay empty and the event
        // below reports a count of 0.
        this.contents.clear();
        this.index = null;

        // hook up new handlers
        this.attach();

        // Columns hold values per row, so every one is reset to match the refilled contents.
        IEnumerator__1<ColumnReference> columnEnumerator = this.columns.getValues().getEnumerator();
        while (columnEnumerator.moveNext())
        {
            columnEnumerator.getCurrent().fastItemColumn.reset();
        }

        // The whole new contents are reported as one insert starting at row 0.
        this.raiseDataSourceEvent(FastItemsSourceEventAction.INSERT, 0, this.contents.getCount());

        return value;
    }

    /**
     * Gets the collection of data items that this FastItemsSource represents.
     */
    public IEnumerable getItemsSource()
    {
        return this.itemsSource;
    }

    /**
     * Items in source order; a position here is the row number used by the index and by every
     * column.
     */
    private List__1<Object> contents = new List__1<Object>(new TypeInfo(Object.class));

    //#region attach/detach
    public void detach()
    {
        // Does nothing when no source is set or it is already detached; otherwise it clears both
        // callbacks and the proxy so the old source can no longer reach this instance.
        IEnumerable obs;
        // Nothing happens when no source is set or the proxy is already gone, so calling detach
        // twice is harmless.
        if ((obs = this.itemsSource) != null && this.itemsSourceEventProxy != null)
        {
            this.detachCollectionHandler(obs);
            this.detachItemHandlers(this.contents);

            // Clearing both callbacks and dropping the proxy leaves the old source with no path
            // back to this instance.
            this.itemsSourceEventProxy.weakCollectionChanged = null;
            this.itemsSourceEventProxy.weakPropertyChanged = null;
            this.itemsSourceEventProxy = null;
        }
    }

    /**
     * Hook for items whose property changes should stop being forwarded; the body is empty here,
     * so by default nothing is unhooked.
     */
    protected void detachItemHandlers(IList items)
    {
    }

    /**
     * Hook for stopping collection notifications from a source; empty here.
     */
    protected void detachCollectionHandler(IEnumerable collection)
    {
    }

    /**
     * Hook for starting collection notifications from a source; empty here.
     */
    protected void attachCollectionHandler(IEnumerable collection)
    {
    }

    /**
     * Hook for starting property notifications from items; empty here.
     */
    protected void attachItemHandlers(IList items)
    {
    }

    /**
     * Copies every item of the source into the collection, keeping the source's order, and
     * attaches the item handlers to the copied items.
     */
    protected void addAndAttachItemHandlers(IEnumerable items, List__1<Object> collection)
    {
        // Items are read through the untyped enumerator, so any IEnumerable source can be copied.
        IEnumerator en = items.getEnumeratorObject();
        List__1<Object> added = new List__1<Object>(new TypeInfo(Object.class));
        while (en.moveNext())
        {
            Object item = en.getCurrentObject();

            collection.add(item);
            // A second list collects only this call's items, so the hook below sees just the new
            // ones and not what collection already held.
            added.add(item);

            // The result of this cast is not used and does not change what is copied.
            Caster.dynamicCast(item, INotifyPropertyChanged.class);
        }
        this.attachItemHandlers(added);
    }

    /**
     * Returns the live list, not a copy, so writes made through it do not update the index or the
     * columns.
     */
    public IList contentsAsIList()
    {
        return this.contents;
    }

    /**
     * Connects this instance to the current items source and fills the contents from it. Can be used to re-establish the connection after a call to detach.
     */
    public void attach()
    {
        IEnumerable obs;
        if ((obs = this.itemsSource) != null)
        {
            // A new proxy is made on each attach; detach clears it.
            this.itemsSourceEventProxy = new ItemSourceEventProxy(this);

            this.itemsSourceEventProxy.weakCollectionChanged = new Action__3<FastItemsSource, Object, NotifyCollectionChangedEventArgs>()
        	{
				@Override
				public void invoke(FastItemsSource instance,
						Object sender, NotifyCollectionChangedEventArgs e) {
		            // Any action other than these four is ignored, and the contents stay as they
		            // were.
		            switch (e.getAction())
		            {
		                case ADD:
		                    instance.dataSourceAdd(e.getNewStartingIndex(), e.getNewItems());
		                    break;
		                case REMOVE:
		                    instance.dataSourceRemove(e.getOldStartingIndex(), e.getOldItems());
		                    break;
		                case REPLACE:
		                    instance.dataSourceReplace(e.getNewStartingIndex(), e.getOldItems(), e.getNewItems());
		                    break;
		                case RESET:
		                    instance.dataSourceReset();
		                    break;
		            }
					
				}
            };

            this.itemsSourceEventProxy.weakPropertyChanged = new Action__3<FastItemsSource, Object, PropertyChangedEventArgs>()
        	{
				@Override
				public void invoke(FastItemsSource instance,
						Object sender, PropertyChangedEventArgs e) {
					// The sender is taken to be the changed item and is looked up by identity in
					// the contents.
					instance.dataSourceChange(sender, e.getPropertyName());
				}
            	
            };

            // The collection hook runs before the refill, so a change raised during the copy can
            // reach the callbacks.
            this.attachCollectionHandler(obs);

            // Clearing the list and dropping the index makes positions start again from 0 in
            // source order.
            this.contents.clear();
            this.index = null;
            this.addAndAttachItemHandlers(obs, this.contents);
        }
    }

    protected void dataSourceAdd(int newStartingIndex, IList newItems)
    {
        // Items are hooked before they join the contents.
        this.attachItemHandlers(newItems);
        // Updates are made only when the index has been built; otherwise indexOf builds it later
        // from the updated contents.
        if (this.index != null)
        {
            for (int i = 0; i < newItems.getCount(); i++)
            {
                // New items take consecutive positions; inserting 2 items at row 3 maps them to 3
                // and 4.
                this.index.add(newItems.getItemObject(i), newStartingIndex + i);
            }
            // the items that follow the insertion point move up by the number of new items
            for (int i = newStartingIndex; i < this.contents.getCount(); i++)
            {
                // contents still has its old layout here, so inner[i] is the old item at row i;
                // with 2 items inserted at row 3, the item that was at row 3 is mapped to 5.
                this.index.setItem(this.contents.inner[i], i + newItems.getCount());
            }
        }

        // The insert comes after the index loop above, because that loop depends on positions from
        // before the insert.
        this.contents.insertRange(newStartingIndex, (IEnumerable__1<Object>)Caster.genericDynamicCast(newItems, new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Object.class) })));
        IEnumerator__1<ColumnReference> columnEnumerator = this.columns.getValues().getEnumerator();
        while (columnEnumerator.moveNext())
        {
            // Each column makes room for the same number of rows at the same place, so columns
            // stay aligned with contents.
            columnEnumerator.getCurrent().fastItemColumn.insertRange(newStartingIndex, newItems.getCount());
        }

        this.raiseDataSourceEvent(FastItemsSourceEventAction.INSERT, newStartingIndex, newItems.getCount());
    }

    protected void dataSourceRemove(int oldStartingIndex, IList oldItems)
    {
        // Old items are unhooked before they leave the contents.
        this.detachItemHandlers(oldItems);

        // Removing first means the loop below reads positions that have already shifted.
        this.contents.removeRange(oldStartingIndex, oldItems.getCount());

        if (this.index != null)
        {
            IEnumerator oldEnumerator = oldItems.getEnumeratorObject();
            while (oldEnumerator.moveNext())
            {
                // An entry is dropped only if it points into the removed range or beyond; an
                // earlier occurrence of the same item keeps its entry.
                Object oldItem = oldEnumerator.getCurrentObject();
                ByRefParam<Integer> position = new ByRefParam<Integer>(0);
                if (this.index.tryGetValue(oldItem, position) && position.value >= oldStartingIndex)
                {
                    this.index.removeKey(oldItem);
                }
            }
            // Every item after the removed range moves down; removing 2 items at row 1 puts the
            // old row-3 item at row 1, and its entry becomes 1.
            for (int i = oldStartingIndex; i < this.contents.getCount(); i++)
            {
                this.index.setItem(this.contents.inner[i], i);
            }
        }
        IEnumerator__1<ColumnReference> columnEnumerator = this.columns.getValues().getEnumerator();
        while (columnEnumerator.moveNext())
        {
            // Columns drop the same rows, so row numbers stay aligned with contents.
            columnEnumerator.getCurrent().fastItemColumn.removeRange(oldStartingIndex, oldItems.getCount());
        }
        this.raiseDataSourceEvent(FastItemsSourceEventAction.REMOVE, oldStartingIndex, oldItems.getCount());
    }

    protected void dataSourceReplace(int newStartingIndex, IList oldItems, IList newItems)
    {
        this.detachItemHandlers(oldItems);
        this.attachItemHandlers(newItems);

        for (int i = 0; i < newItems.getCount(); i++)
        {
            // Slots are overwritten in place without changing the list's size, so rows outside the
            // replaced range keep their positions and index entries.
            this.contents.inner[newStartingIndex + i] = newItems.getItemObject(i);
        }

        if (this.index != null)
        {
            IEnumerator oldEnumerator = oldItems.getEnumeratorObject();
            while (oldEnumerator.moveNext())
            {
                // Every old item's key is removed, with no position check as in dataSourceRemove;
                // new items are then added at their rows.
                this.index.removeKey(oldEnumerator.getCurrentObject());
            }
            for (int i = 0; i < newItems.getCount(); i++)
            {
                this.index.add(newItems.getItemObject(i), newStartingIndex + i);
            }
        }

        IEnumerator__1<ColumnReference> columnEnumerator = this.columns.getValues().getEnumerator();
        while (columnEnumerator.moveNext())
        {
            // Columns reload the values of the replaced rows only.
            columnEnumerator.getCurrent().fastItemColumn.replaceRange(newStartingIndex, newItems.getCount());
        }

        // The count reported here is the number of old items.
        this.raiseDataSourceEvent(FastItemsSourceEventAction.REPLACE, newStartingIndex, oldItems.getCount());
    }

    protected void dataSourceReset()
    {
        // Handlers come off the current contents before the list is cleared, while the old items
        // are still listed.
        this.detachItemHandlers(this.contents);

        this.contents.clear();
        this.index = null;

        // The list is refilled from the current source, so the reset follows whatever the source
        // holds now.
        this.addAndAttachItemHandlers(this.itemsSource, this.contents);

        IEnumerator__1<ColumnReference> columnEnumerator = this.columns.getValues().getEnumerator();
        while (columnEnumerator.moveNext())
        {
            // Columns are reset because every row may have changed.
            columnEnumerator.getCurrent().fastItemColumn.reset();
        }

        this.raiseDataSourceEvent(FastItemsSourceEventAction.RESET, 0, this.contents.getCount());
    }

    protected void dataSourceChange(Object sender, String propertyName)
    {
        // indexOf may build the whole index on this call.
        int indexOf = this.indexOf(sender);
        if (indexOf == -1)
        {
            // A property change from an item that is not in contents throws.
            throw new ArgumentException("item");
        }

        ColumnReference columnReference = null;
        ByRefParam<ColumnReference> param;
        // A property may have both a plain column and an object column, for example "Price" and
        // "Price_object"; each that exists reloads this item's row.
        if (this.columns.tryGetValue(propertyName, param = new ByRefParam<ColumnReference>(columnReference)))
        {
            columnReference = param.value;
            columnReference.fastItemColumn.replaceRange(indexOf, 1);
        }
        if (this.columns.tryGetValue(propertyName + "_object", param = new ByRefParam<ColumnReference>(columnReference)))
        {
            columnReference = param.value;
            columnReference.fastItemColumn.replaceRange(indexOf, 1);
        }

        // The listener gets the row and the property name even when no column is registered for
        // it.
        this.raiseDataSourceEvent(indexOf, propertyName);
    }

    //#endregion

    //#region IEnumerable Implementation
    @Override
    public int getCount()
    {
        return this.contents.getCount();
    }

    @Override
    public Object getItem(int index)
    {
        // Reads the backing array straight, so the item comes back without a copy.
        return this.contents.inner[index];
    }

    public IEnumerator getEnumeratorObject()
    {
        return this.contents.getEnumerator();
    }

    //#endregion

    //#region IListOperations
    public int getItem(Object item)
    {
        // This overload takes an item and returns its row, or -1 when the item is absent.
        return this.indexOf(item);
    }
    //#endregion

    //#region Column registration
    private Dictionary__2<String, ColumnReference> columns = new Dictionary__2<String, ColumnReference>(new TypeInfo(String.class), new TypeInfo(ColumnReference.class));

    public IFastItemColumn__1<Calendar> registerColumnDateTime(final String propertyName)
    {
        IFastItemColumn__1<Calendar> column;  // FastItemDateTimeColumn
        // A null name returns null and registers nothing.
        if (propertyName == null)
        {
            column = null;
        }
        else
        {
            ColumnReference columnReference = null;
            ByRefParam<ColumnReference> param;
            if (this.columns.tryGetValue(propertyName, param = new ByRefParam<ColumnReference>(columnReference)))
            {
                columnReference = param.value;
            }
            else
            {
                // Date columns share the plain-name key space with registerColumn and
                // registerColumnInt, so an existing entry under that name is returned whichever
                // method created it.
                columnReference = new ColumnReference(new FastItemDateTimeColumn(this, propertyName));
                this.columns.add(propertyName, columnReference);
            }
            // Every successful call adds one reference, so each one needs a matching
            // deregisterColumn before the column is removed.
            columnReference.setReferences(columnReference.getReferences() + 1);
            column = (IFastItemColumn__1<Calendar>)Caster.genericDynamicCast(columnReference.fastItemColumn, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Calendar.class) }));
        }
        return column;
    }

    public IFastItemColumn__1<Object> registerColumnObject(final String propertyName)
    {
        IFastItemColumn__1<Object> column = null;  // FastItemObjectColumn
        String name = propertyName + "_object";
        if (propertyName == null)
        {
            column = null;
        }
        else
        {
            ColumnReference columnReference = null;
            ByRefParam<ColumnReference> param;
            // Object columns are stored under the name plus "_object", so "Price" uses the key
            // "Price_object" and can live beside a numeric "Price" column.
            if (this.columns.tryGetValue(name, param = new ByRefParam<ColumnReference>(columnReference)))
            {
                columnReference = param.value;
            }
            else
            {
                // The column gets the plain property name; only its dictionary key carries the
                // suffix.
                columnReference = new ColumnReference(new FastItemObjectColumn(this, propertyName));
                this.columns.add(name, columnReference);
            }
            columnReference.setReferences(columnReference.getReferences() + 1);
            column = (IFastItemColumn__1<Object>)Caster.genericDynamicCast(columnReference.fastItemColumn, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Object.class) }));
        }
        return column;
    }

    public IFastItemColumn__1<Integer> registerColumnInt(final String propertyName)
    {
        IFastItemColumn__1<Integer> column;  // FastItemIntColumn
        String name = propertyName;
        // A null name is stored under the key "", so repeated null registrations share one column.
        if (name == null)
        {
            name = "";
        }
        ColumnReference columnReference = null;
        ByRefParam<ColumnReference> param;
        if (this.columns.tryGetValue(name, param = new ByRefParam<ColumnReference>(columnReference)))
        {
            columnReference = param.value;
        }
        else
        {
            columnReference = new ColumnReference(new FastItemIntColumn(this, name));
            this.columns.add(name, columnReference);
        }
        columnReference.setReferences(columnReference.getReferences() + 1);
        // The column is shared and counted in the same way as the date and object columns.
        column = (IFastItemColumn__1<Integer>)Caster.genericDynamicCast(columnReference.fastItemColumn, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Integer.class) }));
        return column;
    }

    public IFastItemColumn__1<Double> registerColumn(final String propertyName)
    {
        IFastItemColumn__1<Double> column;
        String name = propertyName;
        if (name == null)
        {
            name = "";
        }
        ColumnReference columnReference = null;
        ByRefParam<ColumnReference> param;
        // The default numeric column uses the plain name, like the int and date columns, so all
        // three share a single entry per name.
        if (this.columns.tryGetValue(name, param = new ByRefParam<ColumnReference>(columnReference)))
        {
            columnReference = param.value;
        }
        else
        {
            columnReference = new ColumnReference(new FastItemColumn(this, name));
            this.columns.add(name, columnReference);
        }
        columnReference.setReferences(columnReference.getReferences() + 1);
        column = (IFastItemColumn__1<Double>)Caster.genericDynamicCast(columnReference.fastItemColumn, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Double.class) }));
        return column;
    }

    /**
     * Takes away one reference; the column is removed only when its count reaches 0. The plain
     * name key is looked up, or the "_object" key for an object column, and a null column does nothing.
     */
    public void deregisterColumn(IFastItemColumnPropertyName column)
    {
        String columnName = null;
        if (column != null)
        {
            columnName = column.getPropertyName();
        }
        String objectColumnName = null;
        // Only a column that casts to the Object column type gets the suffixed key as a candidate.
        if (Caster.genericDynamicCast(column, new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Object.class) })) != null)
        {
            objectColumnName = columnName + "_object";
        }
        if (columnName != null)
        {
            ColumnReference columnReference = null;
            ByRefParam<ColumnReference> param;
            // The suffixed key is used only when its entry holds this exact column object;
            // otherwise the plain name is looked up.
            if (objectColumnName != null && this.columns.tryGetValue(objectColumnName, param = new ByRefParam<ColumnReference>(columnReference)) && (Object)param.value.fastItemColumn == column)
            {
                columnName = objectColumnName;
            }
            if (this.columns.tryGetValue(columnName, param = new ByRefParam<ColumnReference>(columnReference)))
            {
                columnReference = param.value;
                columnReference.setReferences(columnReference.getReferences() - 1);
                // A column registered twice stays after the first deregistration, with its count
                // at 1, and is removed after the second.
                if (columnReference.getReferences() == 0)
                {
                    this.columns.removeKey(columnName);
                }
            }
        }
    }
    //#endregion

    public void handleCollectionChanged(NotifyCollectionChangedEventArgs e)
    {
        // Same dispatch as the proxy's collection callback, for callers that pass changes in
        // directly.
        switch (e.getAction())
        {
            case ADD:
                this.dataSourceAdd(e.getNewStartingIndex(), e.getNewItems());
                break;
            case REMOVE:
                this.dataSourceRemove(e.getOldStartingIndex(), e.getOldItems());
                break;
            case REPLACE:
                this.dataSourceReplace(e.getNewStartingIndex(), e.getOldItems(), e.getNewItems());
                break;
            case RESET:
                this.dataSourceReset();
                break;
        }
    }

    /**
     * Gives subclasses the live list, not a copy.
     */
    protected List__1<Object> getContents()
    {
        return this.contents;
    }

    // maps each item to its position in contents; built lazily by indexOf
    private Dictionary__2<Object, Integer> index = null;

    public int indexOf(Object value)
    {
        // The index is built only when contents are not empty; with no items the method returns -1
        // and builds nothing.
        if (this.index == null && this.contents.getCount() > 0)
        {
            this.index = new Dictionary__2<Object, Integer>(new TypeInfo(Object.class), new TypeInfo(Integer.class));
            int i = 0;
            IEnumerator__1<Object> en = this.contents.getEnumerator();
            Object item;
            while (en.moveNext())
            {
            	item = en.getCurrent();
                // When an item appears more than once, only its first row is kept.
                if (!this.index.containsKey(item))
                {
                    this.index.add(item, i);
                }
                i++;
            }
        }
        int result = 0;
        ByRefParam<Integer> param;
        // Items are found through the dictionary's key lookup; an absent item gives -1.
        if (this.index != null && this.index.tryGetValue(value, param = new ByRefParam<Integer>(result)))
        {
            result = param.value;
            return result;
        }
        return -1;
    }
}
