/*
 * Presents five columns (open, high, low, close, volume) as one read-only list of doubles, with
 * one derived value per row. getCount reports the length of the longest column. getItem reads each
 * column at the requested row, treating a null column, an out-of-range row or a NaN cell as
 * missing, and then picks a price formula based on which values are present. Mutating methods
 * throw NotImplementedException, in line with getIsReadOnly returning true.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

/** 
 * A read-only IList&lt;Double&gt; that combines the open, high, low, close and volume columns into one value per index.
*/
public class FinancialValueList  implements IList__1<Double>
{
	//#region Fields

	private IList__1<Double> _openColumn;
	/**
	 * Any column may be null; getItem and getCount both treat a null column as empty rather than
	 * failing.
	 */
	private IList__1<Double> _highColumn;
	private IList__1<Double> _closeColumn;
	private IList__1<Double> _lowColumn;
	private IList__1<Double> _volumeColumn;

	//#endregion // Fields

	//#region Constructors

	/** 
	 * Creates a new instance of the FinancialValueList class.
	*/
	public FinancialValueList(IList__1<Double> openColumn, 
		IList__1<Double> highColumn, 
		IList__1<Double> lowColumn, 
		IList__1<Double> closeColumn, 
		IList__1<Double> volumeColumn) {
		// Columns are stored as given, with no null or length checks, so columns of different
		// lengths are accepted and a shorter one reads as missing past its end.
		_openColumn = openColumn;
		_highColumn = highColumn;
		_closeColumn = closeColumn;
		_lowColumn = lowColumn;
		_volumeColumn = volumeColumn;
	}
	
	/**
	 * Builds type metadata for FinancialValueList with no type parameters and a base list of
	 * generic collection interfaces, each instantiated with Double.
	 */
	@Override
	public TypeInfo getTypeInfo() {
		TypeInfo[] __temp0 = new TypeInfo[1];
		__temp0[0] = new TypeInfo(Double.class);
		TypeInfo __TypeInfoTypeCol0 = new TypeInfo(  IList__1.class, __temp0 );

		TypeInfo[] __temp1 = new TypeInfo[1];
		__temp1[0] = new TypeInfo(Double.class);
		TypeInfo __TypeInfoTypeCol1 = new TypeInfo(  ICollection__1.class, __temp1 );

		TypeInfo[] __temp2 = new TypeInfo[1];
		__temp2[0] = new TypeInfo(Double.class);
		TypeInfo __TypeInfoTypeCol2 = new TypeInfo(  IEnumerable__1.class, __temp2 );

		TypeInfo[] __temp3 = new TypeInfo[1];
		__temp3[0] = new TypeInfo(Double.class);
		TypeInfo __TypeInfoTypeCol3 = new TypeInfo(  IEnumerable__1.class, __temp3 );

		TypeInfo typeInfo = new TypeInfo(FinancialValueList.class);
		typeInfo.baseTypeInfos = new TypeInfo[] { __TypeInfoTypeCol0, __TypeInfoTypeCol1, __TypeInfoTypeCol2, __TypeInfoTypeCol3 };
		typeInfo.typeParameters = new TypeInfo[0];

		return typeInfo;
	}

	//#endregion // Constructors

	//#region IList_1Impl

	@Override
	public int indexOf(Double item) {
		throw new NotImplementedException();
	}

	@Override
	public void insert(int index, Double item) {
		throw new NotImplementedException();
	}

	@Override
	public void removeAt(int index) {
		throw new NotImplementedException();
	}

	@Override
	public Double setItem(int index, Double value) {
		throw new NotImplementedException();
	}

	@Override
	public Double getItem(int index) {
		// NaN marks a missing value. A column that is null, or shorter than index, leaves its slot
		// at NaN, and a negative index leaves all five at NaN. A NaN stored in a column counts as
		// missing in the same way.
		Double open = Double.NaN;
		Double high = Double.NaN;
		Double low = Double.NaN;
		Double close = Double.NaN;
		Double volume = Double.NaN;

		if (_openColumn != null && index >= 0 && index < _openColumn.getCount()) {
			open = _openColumn.getItem(index);
		}

		if (_highColumn != null && index >= 0 && index < _highColumn.getCount()) {
			high = _highColumn.getItem(index);
		}

		if (_lowColumn != null && index >= 0 && index < _lowColumn.getCount()) {
			low = _lowColumn.getItem(index);
		}

		if (_closeColumn != null && index >= 0 && index < _closeColumn.getCount()) {
			close = _closeColumn.getItem(index);
		}

		if (_volumeColumn != null && index >= 0 && index < _volumeColumn.getCount()) {
			volume = _volumeColumn.getItem(index);
		}

		boolean openNull = Double.isNaN(open);
		boolean highNull = Double.isNaN(high);
		boolean lowNull = Double.isNaN(low);
		boolean closeNull = Double.isNaN(close);
		boolean volumeNull = Double.isNaN(volume);

		// Prefer the typical price, then the high/low midpoint, then the open/close midpoint.
		if (!highNull && !lowNull && ! closeNull) {
			// Example: high 12, low 8 and close 10 give (12 + 8 + 10) / 3 = 10.
			return (high + low + close) / 3.0;
		}
		else if (!highNull && !lowNull) {
			// Reached when close is missing; high 12 and low 8 give 10.
			return (high + low) / 2.0;
		}
		else if (!openNull && !closeNull) {

			// Reached only when high or low is missing; open 9 and close 11 give 10.
			return (open + close) / 2.0;
		}
		else {

			// Return the first non-null
			if (!openNull) {
				// None of the pairs is complete here, so the first present value in open, high,
				// low, close order is returned unchanged.
				return open;
			}
			else if (!highNull) {
				return high;
			}
			else if (!lowNull) {
				return low;
			}
			else if (!closeNull) {
				return close;
			}
		}

		// Reached when open, high, low and close are all missing, including any index at or beyond
		// every column's count.
		return Double.NaN;	
	}

	//#endregion // IList_1Impl

	//#region ICollection_1Members

	@Override
	public void add(Double item) {
		throw new NotImplementedException();
	}

	@Override
	public void clear() {
		throw new NotImplementedException();
	}

	@Override
	public boolean contains(Double item) {
		throw new NotImplementedException();
	}

	@Override
	public void copyTo(Double[] array, int arrayIndex) {
		throw new NotImplementedException();
	}

	@Override
	public int getCount() {
		// Null columns count as zero, so the result is the longest column's length. With open at 5
		// rows and close at 7 rows the list has 7 items, and rows 5 and 6 see open as NaN.
		int openCount = 0;
		int highCount = 0;
		int lowCount = 0;
		int closeCount = 0;
		int volumeCount = 0;

		if (_openColumn != null) {
			openCount = _openColumn.getCount();
		}
		if (_highColumn != null) {
			highCount = _highColumn.getCount();
		}
		if (_lowColumn != null) {
			lowCount = _lowColumn.getCount();
		}
		if (_closeColumn != null) {
			closeCount = _closeColumn.getCount();
		}
		if (_volumeColumn != null) {
			volumeCount = _volumeColumn.getCount();
		}

		// Starting from 0 keeps the count at 0 when every column is null.
		int maxCount = Math.max(0, openCount);

		maxCount = Math.max(maxCount, highCount);
		maxCount = Math.max(maxCount, lowCount);
		maxCount = Math.max(maxCount, closeCount);
		maxCount = Math.max(maxCount, volumeCount);

		return maxCount;
	}

	@Override
	public boolean getIsReadOnly() {
		return true;
	}

	@Override
	public boolean remove(Double item) {
		throw new NotImplementedException();
	}


	@Override
	public IEnumerator__1<Double> getEnumerator() {
		throw new NotImplementedException();
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		throw new NotImplementedException();
	}

	//#endregion // ICollection_1Members
}
