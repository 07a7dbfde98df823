/*
 * Wraps a T[] as an IList__1 whose count is always the array length: getItem, setItem and the
 * enumerator index the array directly, and indexOf scans it from the front. The element TypeInfo
 * comes from the array's runtime component type, and getTypeInfo builds a fresh description on
 * each call, naming IList__1 of that element type as its base.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

/**
 * Fixed-size IList view over an array: reads and writes go to the array itself, and every call
 * that would change the length throws NotSupportedException. Items are matched with equals.
 */
public class IListArrayProxy<T> implements IList__1<T>
{
	private T[] _array;
	private TypeInfo __t;

	public IListArrayProxy(T[] array)
	{
		_array = array;
		// Uses the runtime component type, which can be narrower than T; a null array throws
		// NullPointerException here.
		__t = new TypeInfo(array.getClass().getComponentType());
	}

	public TypeInfo getTypeInfo()
	{
		TypeInfo result = new TypeInfo(IListArrayProxy.class);
		result.baseTypeInfos = new TypeInfo[] { new TypeInfo(IList__1.class, new TypeInfo[] { __t }) };
		result.typeParameters = new TypeInfo[] { __t };
		return result;
	}

	public int getCount()
	{
		return _array.length;
	}

	public boolean getIsReadOnly()
	{
		return false;
	}

	public T getItem(int index)
	{
		return _array[index];
	}

	public T setItem(int index, T value)
	{
		_array[index] = value;
		return value;
	}

	public int indexOf(T item)
	{
		for (int i = 0; i < _array.length; i++)
		{
			// Returns the first match, with null matching only null slots; for {a, b, a} and a,
			// the result is 0, and a missing item gives -1.
			if (item == null ? _array[i] == null : item.equals(_array[i]))
				return i;
		}
		return -1;
	}

	public boolean contains(T item)
	{
		return indexOf(item) >= 0;
	}

	public void copyTo(T[] array, int arrayIndex)
	{
		// Copies all elements to arrayIndex onward; System.arraycopy throws if the destination has
		// too little room.
		System.arraycopy(_array, 0, array, arrayIndex, _array.length);
	}

	public void add(T item)
	{
		throw new NotSupportedException();
	}

	public void insert(int index, T item)
	{
		throw new NotSupportedException();
	}

	public boolean remove(T item)
	{
		throw new NotSupportedException();
	}

	public void removeAt(int index)
	{
		throw new NotSupportedException();
	}

	public void clear()
	{
		throw new NotSupportedException();
	}

	public IEnumerator__1<T> getEnumerator()
	{
		return new EnumeratorImpl__1<T>(__t)
		{
			private int _index = -1;

			public boolean moveNext()
			{
				// Once past the end, _index is pinned to the length, so repeated calls keep
				// returning false; getCurrent before the first moveNext reads index -1 and throws.
				if (_index + 1 >= _array.length)
				{
					_index = _array.length;
					return false;
				}
				_index++;
				return true;
			}

			public T getCurrent()
			{
				return _array[_index];
			}
		};
	}

	public IEnumerator getEnumeratorObject()
	{
		return getEnumerator();
	}
}
