package com.lorvotor.system.collections;

/**
 * Adapts an object array to IEnumerable; each enumerator walks the array from the start and sees
 * later writes to its slots.
 */
public class ArrayEnumerableWrapper implements IEnumerable
{
	private Object[] _array;

	public ArrayEnumerableWrapper(Object[] array)
	{
		_array = array;
	}

	public IEnumerator getEnumeratorObject()
	{
		// A new proxy is built on every call, so each enumerator starts before the first slot.
		return new IListArrayProxy<Object>(_array).getEnumeratorObject();
	}
}
