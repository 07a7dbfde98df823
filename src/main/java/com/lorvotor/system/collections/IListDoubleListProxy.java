/*
 * Adapts an existing DoubleList to both the typed Double list and the untyped IList interfaces,
 * passing each typed call straight to that list, which is held by reference and returned by
 * getInternalList. The object indexer, contains and indexOf cast to Double and delegate too.
 * Object add, insert and remove throw NotSupportedException, and the proxy reports fixed size but
 * not read-only.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class IListDoubleListProxy implements IList__1<Double>, IList
{
	private DoubleList _list = null;

	public IListDoubleListProxy(DoubleList list)
	{
		_list = list;
	}

	public DoubleList getInternalList()
	{
		return _list;
	}

    public int getCount()
	{
		return _list.getCount();
	}

	public boolean getIsReadOnly()
	{
		return false;
	}

	public void add(Double item)
	{
		_list.add(item);
	}

	public void clear()
	{
		_list.clear();
	}

	public boolean contains(Double item)
	{
		return _list.contains(item);
	}

	public void copyTo(Double[] array, int arrayIndex)
	{
		// Copies getCount() items read through getItem, so the target needs room from arrayIndex
		// onward; for example, a count of 2 at index 1 fills slots 1 and 2.
		for (int i = 0; i < _list.getCount(); i++)
			array[arrayIndex + i] = _list.getItem(i);
	}

	public boolean remove(Double item)
	{
		return _list.remove(item);
	}

	public IEnumerator__1<Double> getEnumerator()
	{
		return _list.getEnumerator();
	}

	public IEnumerator getEnumeratorObject()
	{
		return _list.getEnumeratorObject();
	}

	public TypeInfo getTypeInfo()
	{
		return _list.getTypeInfo();
	}

	public Double setItem(int index, Double value)
	{
		return _list.setItem(index, value);
	}

	public Double getItem(int index)
	{
		return _list.getItem(index);
	}

	public int indexOf(Double item)
	{
		return _list.indexOf(item);
	}

	public void insert(int index, Double item)
	{
		_list.insert(index, item);
	}

	public void removeAt(int index)
	{
		_list.removeAt(index);
	}

	public boolean getIsFixedSize()
	{
		return true;
	}

	public Object setItemObject(int index, Object value)
	{
		// Discards the previous value returned by setItem and returns the argument; a non-Double
		// value fails the cast with ClassCastException.
		_list.setItem(index, (Double)value);
		return value;
	}

	public Object getItemObject(int index)
	{
		return _list.getItem(index);
	}

	public int addObject(Object item)
	{
		throw new NotSupportedException();
	}

	public boolean containsObject(Object value)
	{
		return contains((Double)value);
	}

	public int indexOfObject(Object value)
	{
		return indexOf((Double)value);
	}

	public void insertObject(int index, Object value)
	{
		throw new NotSupportedException();
	}

	public void removeObject(Object value)
	{
		throw new NotSupportedException();
	}
}
