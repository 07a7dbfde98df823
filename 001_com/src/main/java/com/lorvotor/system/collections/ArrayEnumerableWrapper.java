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
		return new EnumeratorImpl()
		{
			private int _index = -1;

			public boolean moveNext()
			{
				if (_index + 1 >= _array.length)
				{
					_index = _array.length;
					return false;
				}
				_index++;
				return true;
			}

			public Object getCurrent()
			{
				return _array[_index];
			}
		};
	}
}
