/*
 * Presents a read-only list of doubles built from a high and a low column, where each entry is the
 * midpoint of the two values at that index, or whichever one is present. Only getItem, getCount,
 * getIsReadOnly and getTypeInfo return results; every other member throws
 * UnsupportedOperationException.
 */
package com.lorvotor.controls;

class RangeValueList implements IList__1<Double>
{
	private IList__1<Double> _highColumn;
	private IList__1<Double> _lowColumn;
	public TypeInfo getTypeInfo()
	{
		// Reports IList, ICollection and IEnumerable of Double as base types, with no type
		// parameters of its own.
		TypeInfo listType = new TypeInfo(IList__1.class, new TypeInfo[] {new TypeInfo(Double.class)});
		TypeInfo collectionType = new TypeInfo(ICollection__1.class, new TypeInfo[] {new TypeInfo(Double.class)});
		TypeInfo enumerableType = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {new TypeInfo(Double.class)});
		TypeInfo ret = new TypeInfo(RangeValueList.class);
		ret.baseTypeInfos = new TypeInfo[3];
		ret.baseTypeInfos[0] = listType;
		ret.baseTypeInfos[1] = collectionType;
		ret.baseTypeInfos[2] = enumerableType;
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}
	
	public RangeValueList(IList__1<Double> highColumn, IList__1<Double> lowColumn)
	{
		this._highColumn = highColumn;
		this._lowColumn = lowColumn;
	}

	public int indexOf(Double item)
	{
		throw new UnsupportedOperationException();
	}

	public void insert(int index, Double item)
	{
		throw new UnsupportedOperationException();
	}

	public void removeAt(int index)
	{
		throw new UnsupportedOperationException();
	}

	public Double setItem(int index, Double value)
	{
		throw new UnsupportedOperationException();
	}

	public Double getItem(int index)
	{
		double high = Double.NaN;
		double low = Double.NaN;

		// A null column or an index outside that column's range leaves the value NaN, the same as
		// a stored NaN.
		if (_highColumn != null && (index >= 0 && index < _highColumn.getCount()))
		{
			high = (double)_highColumn.getItem(index);
		}
		if (_lowColumn != null && (index >= 0 && index < _lowColumn.getCount()))
		{
			low = (double)_lowColumn.getItem(index);
		}

		boolean highIsNaN = Double.isNaN(high);
		boolean lowIsNaN = Double.isNaN(low);
		// High 10 and low 4 give 7; high NaN and low 4 give 4; both NaN give NaN.
		if (!highIsNaN && !lowIsNaN)
		{
			return (high + low) / 2;
		}
		else if (!highIsNaN)
		{
			return high;
		}
		else if (!lowIsNaN)
		{
			return low;
		}
		else
		{
			return Double.NaN;
		}
	}

	public void add(Double item)
	{
		throw new UnsupportedOperationException();
	}

	public void clear()
	{
		throw new UnsupportedOperationException();
	}

	public boolean contains(Double item)
	{
		throw new UnsupportedOperationException();
	}

	public void copyTo(Double[] array, int arrayIndex)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Count is the larger column count: with 5 high and 3 low values it is 5, and indices 3 and 4
	 * return the high value alone.
	 */
	public int getCount()
	{
		int highCount = 0;
		int lowCount = 0;
		if (_highColumn != null)
		{
			highCount = _highColumn.getCount();
		}
		if (_lowColumn != null)
		{
			lowCount = _lowColumn.getCount();
		}
		int count = 0;
		count = Math.max(count, highCount);
		count = Math.max(count, lowCount);
		return count;
	}

	public boolean getIsReadOnly()
	{
		return true;
	}

	public boolean remove(Double item)
	{
		throw new UnsupportedOperationException();
	}

	public IEnumerator__1<Double> getEnumerator()
	{
		throw new UnsupportedOperationException();
	}

	public IEnumerator getEnumeratorObject()
	{
		throw new UnsupportedOperationException();
	}

}
