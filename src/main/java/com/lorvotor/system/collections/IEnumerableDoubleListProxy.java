/*
 * Every call goes straight to the wrapped DoubleList: both enumerators and the TypeInfo come from
 * that list, and getInternalList returns the list itself, so callers can reach and change what the
 * view reads.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

/**
 * IEnumerable view over an existing DoubleList; enumerating reads the shared list, not a copy.
 */
public class IEnumerableDoubleListProxy implements IEnumerable__1<Double>
{
	private DoubleList _list = null;

	/**
	 * Keeps the reference as given; a null list is only noticed when a forwarding call
	 * dereferences it.
	 */
	public IEnumerableDoubleListProxy(DoubleList list)
	{
		_list = list;
	}

	public DoubleList getInternalList()
	{
		return _list;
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
}
