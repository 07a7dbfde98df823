/*
 * Presents a double array as both a typed Double list and an untyped IList. Typed members forward
 * to a DoubleList built over the array, while copyTo, getInternalArray and the object indexer read
 * or write the array itself. It reports fixed size but not read-only, and the object-based add,
 * insert and remove throw NotSupportedException.
 */
package com.lorvotor.system.collections;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class IListDoubleArrayProxy implements IList__1<Double>, IList
{
	private DoubleList _list = null;
	private double[] _array = null;

	public IListDoubleArrayProxy(double[] array)
	{
		_array = array;
		_list = new DoubleList(array, true);
	}

	public double[] getInternalArray()
	{
		return _array;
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
		// Copies the whole backing array, so the target needs room from arrayIndex to arrayIndex +
		// length - 1; for example, length 3 at index 2 fills slots 2, 3 and 4.
		for (int i = 0; i < _array.length; i++)
			array[arrayIndex + i] = _array[i];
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
		// Unboxes the cast value, so null throws NullPointerException and a non-Double throws
		// ClassCastException; the value passed in is returned.
		_array[index] = ((Double)value).doubleValue();
		return value;
	}

	public Object getItemObject(int index)
	{
		return _array[index];
	}

	public int addObject(Object item)
	{
		throw new NotSupportedException();
	}

	public boolean containsObject(Object value)
	{
		// The casts here and in indexOfObject throw ClassCastException for arguments that are not
		// Double.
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
