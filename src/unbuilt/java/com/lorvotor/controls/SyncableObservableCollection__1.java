/*
 * Wraps an ObservableCollection__1 and, once given a sync target, keeps its contents and the
 * target's contents matching. Setting a target first merges both lists into one ordered union of
 * distinct items and rewrites each list to match it. It then listens to the target's change
 * events. Changes to this list reach the target through selfChanged, and changes to the target
 * come back through targetChanged. Each replays the event's add, remove, replace or reset on the
 * other list, while three flags stop a replayed change from echoing back. Every inner change also
 * notifies the registered changed listeners with this collection.
 */
package com.lorvotor.controls;

/** @hide @internal 
Observable collection that keeps its items in sync with an optional sync target collection.
*/
class SyncableObservableCollection__1<T> implements IHasTypeParameters
{
	/**
	 * Element type given at construction. It builds the union list and seen-set during a merge and
	 * is reported by getTypeInfo.
	 */
	protected TypeInfo __t;

	/**
	 * Builds a new TypeInfo on every call, naming this generic class with __t as its only type
	 * parameter.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo ret = new TypeInfo(SyncableObservableCollection__1.class);
		ret.typeParameters = new TypeInfo[] { __t };
		return ret;
	}

    private SyncableObservableCollection__1<T> _syncTarget;
    /**
     * True while syncWithTarget rewrites both lists, so neither change handler replays those
     * edits.
     */
    private boolean _duringSync;
    /**
     * Set while a target change is replayed into this list, so selfChanged ignores the events that
     * replay raises.
     */
    private boolean _duringTargetChange;
    /**
     * Set while this list's change is pushed to the target, so targetChanged ignores the echo the
     * target raises.
     */
    private boolean _duringSelfChange;

    /**
     * Unhooks the old target, merges this list with the new one, then hooks the new one. With null
     * it only unhooks, because syncWithTarget returns early.
     */
    public SyncableObservableCollection__1<T> setSyncTarget(SyncableObservableCollection__1<T> value)
    {
        SyncableObservableCollection__1<T> oldValue = this._syncTarget;
        this._syncTarget = value;
        this.onSyncTargetChanged(oldValue, this._syncTarget);
        return value;
    }
    public SyncableObservableCollection__1<T> getSyncTarget()
    {
        return this._syncTarget;
    }

    private void onSyncTargetChanged(SyncableObservableCollection__1<T> oldValue, SyncableObservableCollection__1<T> newValue)
    {
        if (oldValue != null)
        {
            oldValue.removeListener(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.SyncableObservableCollection.TargetChanged") {public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { targetChanged(sender , (NotifyCollectionChangedEventArgs)(Object)e); }});
        }

        // The target listener is added only after the merge, so the merge's edits to the target
        // never reach targetChanged.
        this.syncWithTarget();

        if (newValue != null)
        {
            newValue.addListener(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.SyncableObservableCollection.TargetChanged") {public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { targetChanged(sender , (NotifyCollectionChangedEventArgs)(Object)e); }});
        }
    }




    /**
     * The union takes this list's items in order, then the target's items not yet seen, each once.
     * Both lists are then rewritten to that sequence. For example, this list [A,B] and target
     * [B,C] both become [A,B,C].
     */
    private void syncWithTarget()


    {
        if (this._syncTarget == null)
        {
            return;
        }
        this._duringSync = true;

        List__1<T> union = new List__1<T>(this.__t);
        HashSet__1<T> seen = new HashSet__1<T>(this.__t);

        for (int i = 0; i < this.getAll().getCount(); i++)
        {
            if (!seen.contains(this.getAll().getItem(i)))
            {
                union.add(this.getAll().getItem(i));
                seen.add(this.getAll().getItem(i));
            }
        }

        for (int j = 0; j < this._syncTarget.getAll().getCount(); j++)
        {
            if (!seen.contains(this._syncTarget.getAll().getItem(j)))
            {
                union.add(this._syncTarget.getAll().getItem(j));
                seen.add(this._syncTarget.getAll().getItem(j));
            }
        }

        this.syncWithUnion(union, this.getAll());
        this.syncWithUnion(union, this._syncTarget.getAll());

        this._duringSync = false;
    }

    /**
     * Walks the list against the union with cursor j. An equal item advances j, a differing item
     * gets union[j] inserted before it, and nulls or items past the union's end are marked for
     * removal. Any union items still left are appended. For example, [A,A,B] with union [A,B]: A
     * matches, B is inserted at index 1 giving [A,B,A,B], and the last two are removed, leaving
     * [A,B].
     */
    private void syncWithUnion(List__1<T> union, IList__1<T> list)


    {
        IntList toRemove = new IntList();
        int j = 0;
        // getCount is read again on each pass because inserts grow the list while it is walked.
        for (int i = 0; i < list.getCount(); i++)
        {
            if (list.getItem(i) == null)
            {
                toRemove.add(i);
            }
            else if (j > union.getCount() - 1)
            {
                toRemove.add(i);
            }
            else if (list.getItem(i).equals(union.inner[j]))
            {
                j++;
            }
            else
            {
                ((IList__1) list).insert(i, union.inner[j]);
                j++;
            }
        }

        // Removing from the highest recorded index down keeps the lower recorded indices valid.
        for(int index = toRemove.getCount() - 1; index >= 0; index--)
        {
            list.removeAt(toRemove.inner[index]);
        }

        while (j < union.getCount())
        {
            ((IList__1) list).add(union.inner[j]);
            j++;
        }
    }

    /**
     * Replays a target change on this list. It skips the change when no target is set, during a
     * merge, or when the event is the echo of this list's own change being pushed to the target.
     */
    private void targetChanged(Object sender, NotifyCollectionChangedEventArgs e)

    {
        if (this._syncTarget == null)
        {
            return;
        }

        if (this._duringSync)
        {
            return;
        }

        if (this._duringSelfChange)
        {
            return;
        }


        IList__1<T> inner = this._syncTarget.getAll();

        this._duringTargetChange = true;
        this.syncChange(e, this.getAll(), inner);
        this._duringTargetChange = false;

    }

    /**
     * Mirror of targetChanged: pushes this list's change to the target unless a merge or a
     * replayed target change raised it.
     */
    private void selfChanged(Object sender, NotifyCollectionChangedEventArgs e)

    {
        if (this._syncTarget == null)
        {
            return;
        }

        if (this._duringSync)
        {
            return;
        }

        if (this._duringTargetChange)
        {
            return;
        }


        IList__1<T> inner = this._syncTarget.getAll();

        this._duringSelfChange = true;
        this.syncChange(e, inner, this.getAll());
        this._duringSelfChange = false;

    }

    // Applies the change described by e to "to"; on reset "to" is refilled from "from".
    private void syncChange(NotifyCollectionChangedEventArgs e, IList__1<T> to, IList__1<T> from)

    {
    	T item;

        switch (e.getAction())
        {
            case ADD:
                // New items go in at newStartingIndex plus their offset, keeping their order. For
                // example, two items at index 4 land at 4 and 5.
                if (e.getNewItems() != null)
                {
                    for (int i = 0; i < e.getNewItems().getCount(); i++)
                    {
                    	item = (T)e.getNewItems().getItemObject(i);
                        to.insert(i + e.getNewStartingIndex(), item);
                    }
                }
                break;
            case REMOVE:
                if (e.getOldItems() != null)
                {
                    // Removing at the same index repeatedly works because each removal shifts the
                    // next old item down. Removing two items from index 3 drops original items 3
                    // and 4.
                    for (int j = 0; j < e.getOldItems().getCount(); j++)
                    {
                        to.removeAt(e.getOldStartingIndex());
                    }
                }
                break;
            // A replace is applied as removal of the old items followed by insertion of the new
            // items at newStartingIndex.
            case REPLACE:
            	if (e.getOldItems() != null)
                {
                    for (int k = 0; k < e.getOldItems().getCount(); k++)
                    {
                        to.removeAt(e.getOldStartingIndex());
                    }
                }
                if (e.getNewItems() != null)
                {
                    for (int m = 0; m < e.getNewItems().getCount(); m++)
                    {
                    	item = (T)e.getNewItems().getItemObject(m);
                    	to.insert(m + e.getNewStartingIndex(), item);
                    }
                }
                break;
            case RESET:
                to.clear();

                IEnumerator__1<T> en = from.getEnumerator();
                while(en.moveNext())
                {
                	item = (T)en.getCurrent();

                    to.add(item);
                }
                break;
        }

    }

	/**
	 * Registers two handlers on the new inner collection: selfChanged, which pushes its changes to
	 * the target, and one that notifies every changed listener.
	 */
	public SyncableObservableCollection__1(TypeInfo elementType)
	{
		this.__t = elementType;
        this._inner = new ObservableCollection__1<T>(elementType);

        this.addListener(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.SyncableObservableCollection.SelfChanged") {public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { selfChanged(sender , (NotifyCollectionChangedEventArgs)(Object)e); }});
        this._inner.setCollectionChanged((NotifyCollectionChangedEventHandler) FunctionDelegate.combine(this._inner.getCollectionChanged(),
                new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.SyncableObservableCollection._sortDescriptions_CollectionChanged") {public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { _sortDescriptions_CollectionChanged(sender , (NotifyCollectionChangedEventArgs)(Object)e); }}));



	}

	/**
	 * The sender passed to each listener is this wrapper, not the inner collection, and the event
	 * details are not passed on.
	 */
	private void _sortDescriptions_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		IEnumerator__1<SyncableObservableCollectionChangedListener> en = this._listeners.getEnumerator();
        while(en.moveNext())
        {
        	SyncableObservableCollectionChangedListener listener = (SyncableObservableCollectionChangedListener)en.getCurrent();

            listener.onChanged(this);
        }
	}

	/**
	 * Adopts an existing observable collection, and this constructor registers no handlers on it.
	 */
	private SyncableObservableCollection__1(TypeInfo elementType, ObservableCollection__1<T> internalDescriptors)
	{
		this.__t = elementType;
		this._inner = internalDescriptors;
	}

	private ObservableCollection__1<T> _inner;

	/**
	 * Returns true whatever the inner add did.
	 */
	public boolean add(T item)
	{
		this._inner.add(item);
		return true;
	}

	public void add(int index, T item)
	{
		this._inner.insert(index, item);
	}

	public void clear()
	{
		this._inner.clear();
	}

	/**
	 * Reads the inner backing array directly by index.
	 */
	public T get(int index)
	{
		return (T)this._inner.inner[index];
	}

	public int indexOf(T item)
	{
		return this._inner.indexOf(item);
	}

	/**
	 * The result is the contains check made before removal, not the inner remove's result.
	 */
	public boolean remove(T item)
	{
		boolean has = this._inner.contains(item);
		this._inner.remove(item);
		return has;
	}

	public T remove(int index)
	{
		T item = (T)this._inner.inner[index];
		this._inner.removeAt(index);
		return item;
	}

	/**
	 * Stores straight into the backing array and returns the new value, not the one it replaced.
	 */
	public T set(int index, T value)
	{
		this._inner.inner[index] = value;
		return value;
	}

	public int size()
	{
		return this._inner.getCount();
	}

	/**
	 * Listeners called by _sortDescriptions_CollectionChanged after each change to the inner
	 * collection, in list order.
	 */
	private List__1<SyncableObservableCollectionChangedListener> _listeners = new List__1<SyncableObservableCollectionChangedListener>(new TypeInfo(SyncableObservableCollectionChangedListener.class));
	public void addChangedListener(SyncableObservableCollectionChangedListener listener)
	{
		this._listeners.add(listener);
	}

	public void removeChangedListener(SyncableObservableCollectionChangedListener listener)
	{
		this._listeners.remove(listener);
	}

	/**
	 * Chains the handler onto the inner collection's CollectionChanged delegate. A sync partner
	 * uses this to watch this list.
	 */
	public void addListener(NotifyCollectionChangedEventHandler eventHandler)
	{
		this._inner.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.combine(this._inner.getCollectionChanged(), eventHandler));
	}

	public void removeListener(NotifyCollectionChangedEventHandler eventHandler)
	{
		this._inner.setCollectionChanged((NotifyCollectionChangedEventHandler)FunctionDelegate.remove(this._inner.getCollectionChanged(), eventHandler));
	}

	/**
	 * Returns the inner observable collection itself, which the sync code reads and edits
	 * directly.
	 */
	public IList__1<T> getAll()
	{
		return this._inner;
	}
}
