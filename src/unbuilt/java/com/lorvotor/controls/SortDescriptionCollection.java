/*
 * Wraps a SyncableObservableCollection__1 of SortDescription objects and forwards list operations
 * and listener registration to it. Linking another collection through setSyncTarget links the two
 * inner collections so their contents stay matched. Passing null unlinks them.
 */
package com.lorvotor.controls;

public class SortDescriptionCollection
{
	private SortDescriptionCollection _syncTarget;

	/**
	 * For null, the inner link is dropped before the field is cleared. Otherwise the other
	 * collection's inner list becomes the inner sync target, which merges both lists at once.
	 */
	public SortDescriptionCollection setSyncTarget(SortDescriptionCollection value)
	{
		if (value == null)
		{
			_inner.setSyncTarget(null);
			_syncTarget = null;
			return value;
		} else {
			_syncTarget = (SortDescriptionCollection)value;
			_inner.setSyncTarget(_syncTarget._inner);
		}
		return value;
	}
	public SortDescriptionCollection getSyncTarget()
	{
		return _syncTarget;
	}

	private SyncableObservableCollection__1<SortDescription> _inner;



	public SortDescriptionCollection()
	{		_inner = new SyncableObservableCollection__1<SortDescription>(new TypeInfo(SortDescription.class));
	}
	/**
	 * Always true, because the inner add always returns true.
	 */
	public boolean add(SortDescription item)
	{
		return _inner.add(item);
	}

	public void add(int index, SortDescription item)
	{
		_inner.add(index, item);
	}

	public void clear()
	{
		_inner.clear();
	}

	public SortDescription get(int index)
	{
		return _inner.get(index);
	}

	public int indexOf(SortDescription item)
	{
		return _inner.indexOf(item);
	}

	/**
	 * True only if the item was present before the removal.
	 */
	public boolean remove(SortDescription item)
	{
		return _inner.remove(item);
	}

	public SortDescription remove(int index)
	{
		return _inner.remove(index);
	}

	public SortDescription set(int index, SortDescription value)
	{
		return _inner.set(index, value);
	}

	public int size()
	{
		return _inner.size();
	}
	public void addChangedListener(SyncableObservableCollectionChangedListener listener)
	{
		_inner.addChangedListener(listener);
	}

	public void removeChangedListener(SyncableObservableCollectionChangedListener listener)
	{
		_inner.removeChangedListener(listener);
	}

	public void addListener(NotifyCollectionChangedEventHandler eventHandler)
	{
		_inner.addListener(eventHandler);
	}

	public void removeListener(NotifyCollectionChangedEventHandler eventHandler)
	{
		_inner.removeListener(eventHandler);
	}

	/**
	 * Returns the inner observable collection itself, so edits made through it reach this
	 * wrapper's listeners and sync.
	 */
	public IList__1<SortDescription> getAll()
	{
		return _inner.getAll();
	}
}
