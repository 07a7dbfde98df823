/*
 * Holds an ordered list of FilterExpression nodes by forwarding every list and listener call to
 * one inner SyncableObservableCollection__1, so stored items and change events both come from that
 * inner collection. Setting a sync target links the two inner collections as well, and
 * setSyncTarget keeps the outer field and that inner link paired.
 */
package com.lorvotor.controls;

public class FilterExpressionCollection
{
	/**
	 * Gets or sets the {@link #_syncTarget} for this instance.
	 */
	public FilterExpressionCollection setSyncTarget(FilterExpressionCollection value)
	{
		// A null target clears the inner link first, then the field, and returns null.
		if (value == null)
		{
			_inner.setSyncTarget(null);
			this._syncTarget = null;
			return value;
		}

		// The field is assigned before the target's _inner is read, so the inner collection is
		// synced to the target's inner collection rather than to the wrapper; the argument is
		// returned as given.
		this._syncTarget = value;
		_inner.setSyncTarget(this._syncTarget._inner);
		return value;
	}
	public FilterExpressionCollection getSyncTarget()
	{
		return this._syncTarget;
	}
	private FilterExpressionCollection _syncTarget;

	private SyncableObservableCollection__1<FilterExpression> _inner;

	public FilterExpressionCollection()
	{
		super();
		// The TypeInfo built from FilterExpression.class gives the inner collection its element
		// type.
		this._inner = new SyncableObservableCollection__1<FilterExpression>(new TypeInfo(FilterExpression.class));
	}

	public boolean add(FilterExpression item)
	{
		return _inner.add(item);
	}

	public void add(int index, FilterExpression item)
	{
		_inner.add(index, item);
	}

	public void clear()
	{
		_inner.clear();
	}

	public FilterExpression get(int index)
	{
		return _inner.get(index);
	}

	public int indexOf(FilterExpression item)
	{
		return _inner.indexOf(item);
	}

	public boolean remove(FilterExpression item)
	{
		return _inner.remove(item);
	}

	public FilterExpression remove(int index)
	{
		return _inner.remove(index);
	}

	public FilterExpression set(int index, FilterExpression value)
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

	public IList__1<FilterExpression> getAll()
	{
		return _inner.getAll();
	}
}
