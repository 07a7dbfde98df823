/*
 * Presents five parallel price columns (open, high, low, close and volume) as one read-only list
 * of Doubles, where each item is a single representative price for its index. getCount is the
 * length of the longest column, and getItem reads the columns that reach the index and reduces
 * them to one value. All members other than getItem, getCount, getIsReadOnly and getTypeInfo throw
 * UnsupportedOperationException. getTypeInfo reports the type as a list, collection and enumerable
 * of Double with no type parameters.
 */
package com.lorvotor.controls;

class FinancialValueList implements IList__1<Double>
{
	private IList__1<Double> _openColumn;
	private IList__1<Double> _highColumn;
	private IList__1<Double> _closeColumn;
	private IList__1<Double> _lowColumn;
	private IList__1<Double> _volumeColumn;


	public TypeInfo getTypeInfo()
	{
		TypeInfo listType = new TypeInfo(IList__1.class, new TypeInfo[]{new TypeInfo(Double.class)});
		TypeInfo collectionType = new TypeInfo(ICollection__1.class, new TypeInfo[]{new TypeInfo(Double.class)});
		TypeInfo enumerableType = new TypeInfo(IEnumerable__1.class, new TypeInfo[]{new TypeInfo(Double.class)});
		TypeInfo ret = new TypeInfo(FinancialValueList.class);
		ret.baseTypeInfos = new TypeInfo[3];
		ret.baseTypeInfos[0] = listType;
		ret.baseTypeInfos[1] = collectionType;
		ret.baseTypeInfos[2] = enumerableType;
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}

	/**
	 * Arguments come in the order open, high, low, close, volume; any column may be null and is
	 * then skipped.
	 */
	public FinancialValueList(IList__1<Double> openColumn, IList__1<Double> highColumn, IList__1<Double> lowColumn, IList__1<Double> closeColumn, IList__1<Double> volumeColumn)
	{
		this._openColumn = openColumn;
		this._highColumn = highColumn;
		this._closeColumn = closeColumn;
		this._lowColumn = lowColumn;
		this._volumeColumn = volumeColumn;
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
		// Each value starts as NaN and is replaced only when its column is non-null and the index
		// lies within that column's count, so a shorter column yields NaN instead of throwing.
		double open = Double.NaN;
		double high = Double.NaN;
		double low = Double.NaN;
		double close = Double.NaN;
		double volume = Double.NaN;

		if (this._openColumn != null && index >= 0 && index < this._openColumn.getCount())
		{
			open = this._openColumn.getItem(index);
		}
		if (this._highColumn != null && index >= 0 && index < this._highColumn.getCount())
		{
			high = this._highColumn.getItem(index);
		}
		if (this._lowColumn != null && index >= 0 && index < this._lowColumn.getCount())
		{
			low = this._lowColumn.getItem(index);
		}
		if (this._closeColumn != null && index >= 0 && index < this._closeColumn.getCount())
		{
			close = this._closeColumn.getItem(index);
		}
		if (this._volumeColumn != null && index >= 0 && index < this._volumeColumn.getCount())
		{
			volume = this._volumeColumn.getItem(index);
		}

		boolean openIsNaN = Double.isNaN(open);
		boolean highIsNaN = Double.isNaN(high);
		boolean lowIsNaN = Double.isNaN(low);
		boolean closeIsNaN = Double.isNaN(close);
		boolean volumeIsNaN = Double.isNaN(volume);

		// prefer the typical price, then midpoints, then any single known value
		if (!highIsNaN && !lowIsNaN && !closeIsNaN)
		{
			// Typical price; for example, high 12, low 6 and close 9 give 27 / 3 = 9.
			return (high + low + close) / 3;
		}
		else if (!highIsNaN && !lowIsNaN)
		{
			// Reached when close is missing; high 12 and low 6 give a midpoint of 9.
			return (high + low) / 2;
		}
		else if (!openIsNaN && !closeIsNaN)
		{
			// Reached only when high or low is missing; open 8 and close 10 give 9.
			return (open + close) / 2;
		}
		else if (!openIsNaN)
		{
			return open;
		}
		else if (!highIsNaN)
		{
			return high;
		}
		else if (!lowIsNaN)
		{
			return low;
		}
		else if (!closeIsNaN)
		{
			return close;
		}

		// Every price column is missing or NaN at this index.
		return Double.NaN;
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

	public int getCount()
	{
		// Null columns count as 0, so with every column null the list is empty.
		int openCount = 0;
		int highCount = 0;
		int lowCount = 0;
		int closeCount = 0;
		int volumeCount = 0;

		if (this._openColumn != null)
		{
			openCount = this._openColumn.getCount();
		}

		if (this._highColumn != null)
		{
			highCount = this._highColumn.getCount();
		}

		if (this._lowColumn != null)
		{
			lowCount = this._lowColumn.getCount();
		}

		if (this._closeColumn != null)
		{
			closeCount = this._closeColumn.getCount();
		}

		if (this._volumeColumn != null)
		{
			volumeCount = this._volumeColumn.getCount();
		}

		int count = 0;
		// The longest column sets the count, so an index past a shorter column still produces an
		// item from the other columns; for example, lengths 5 and 3 give 5.
		count = Math.max(count, openCount);
		count = Math.max(count, highCount);
		count = Math.max(count, lowCount);
		count = Math.max(count, closeCount);
		count = Math.max(count, volumeCount);

		return count;
	}

	/**
	 * Always true, matching the mutators that throw.
	 */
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
