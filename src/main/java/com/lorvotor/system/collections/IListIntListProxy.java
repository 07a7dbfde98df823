/*
 * Wraps an existing IntList, held by reference and returned by getInternalList, so it can serve as
 * both a typed Integer list and an untyped IList. Typed members, the object indexer, contains and
 * indexOf all delegate to that list, the object forms after casting to Integer. Object add, insert
 * and remove throw NotSupportedException, and the proxy reports fixed size while not being
 * read-only.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.IntList;

public class IListIntListProxy implements IList__1<java.lang.Integer>, IList
{
	private IntList _list = null;

	public IListIntListProxy(IntList list)
	{
		_list = list;
	}

	public IntList getInternalList()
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

	public void add(java.lang.Integer item)
	{
		_list.add(item);
	}

	public void clear()
	{
		_list.clear();
	}

	public boolean contains(java.lang.Integer item)
	{
		return _list.contains(item);
	}

	public void copyTo(java.lang.Integer[] array, int arrayIndex)
	{
		// Copies getCount() elements one by one through getItem; for example, a count of 3 at
		// arrayIndex 0 fills slots 0 to 2, and a target that is too short throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < _list.getCount(); i++)
			array[arrayIndex + i] = _list.getItem(i);
	}

	public boolean remove(java.lang.Integer item)
	{
		return _list.remove(item);
	}

	public IEnumerator__1<java.lang.Integer> getEnumerator()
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

	public java.lang.Integer setItem(int index, java.lang.Integer value)
	{
		return _list.setItem(index, value);
	}

	public java.lang.Integer getItem(int index)
	{
		return _list.getItem(index);
	}

	public int indexOf(java.lang.Integer item)
	{
		return _list.indexOf(item);
	}

	public void insert(int index, java.lang.Integer item)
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
		_list.setItem(index, (java.lang.Integer)value);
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
		// A null argument passes the cast and reaches contains as null; any other value that is
		// not an Integer throws ClassCastException.
		return contains((java.lang.Integer)value);
	}

	public int indexOfObject(Object value)
	{
		return indexOf((java.lang.Integer)value);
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
