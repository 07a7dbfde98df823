/*
 * Both enumerators and the TypeInfo come from the wrapped IntList, so the view reports the list's
 * own type arguments rather than a type of its own.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IntList;

/**
 * IEnumerable view over an existing IntList; enumerating reads the shared list, not a copy.
 */
public class IEnumerableIntListProxy implements IEnumerable__1<java.lang.Integer>
{
	private IntList _list = null;

	/**
	 * Stores the reference unchanged; with null, each forwarding call fails with a
	 * NullPointerException.
	 */
	public IEnumerableIntListProxy(IntList list)
	{
		_list = list;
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
}
