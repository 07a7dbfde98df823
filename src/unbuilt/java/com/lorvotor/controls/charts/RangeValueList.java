/*
 * Presents a read-only list of doubles built from a high column and a low column. Each item is the
 * midpoint of the two, falling back to whichever side is present and not NaN, and the count is the
 * longer column's length. Only getItem, getCount, getIsReadOnly and getTypeInfo return results;
 * every other list member throws NotImplementedException.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class RangeValueList implements IList__1<Double> {
	private IList__1<Double> _highColumn;
	
	private IList__1<Double> _lowColumn;

	public RangeValueList(IList__1<Double> highColumn, IList__1<Double> lowColumn)
	{
		_highColumn = highColumn;

		_lowColumn = lowColumn;
	}



	//region IList<double> Members

	/**
	 * Determines the index of a specific item in the {@link RangeValueList}
	 */
	public  int indexOf(Double item){
		throw new NotImplementedException();
	}

	public  void insert(int index, Double item){
		throw new NotImplementedException();
	}

	public  void removeAt(int index){
		throw new NotImplementedException();
	}


	public  Double setItem(int index ,Double value){
		throw new NotImplementedException();
	}

	/**
	 * An index outside both columns yields NaN, not an exception, and a stored NaN counts the same
	 * as a missing value.
	 */
	public  Double getItem(int index){
		double high = Double.NaN;
		double low = Double.NaN;

		// get absolute value	
		if (_highColumn != null && index >= 0 && index < _highColumn.getCount())
		{
			high = (double)_highColumn.getItem(index);

		}
		if (_lowColumn != null && index >= 0 && index < _lowColumn.getCount())
		{
			low = (double)_lowColumn.getItem(index);

		}

		// midpoint of high and low, or whichever of them is available
		boolean highIsNaN = Double.isNaN(high);
		boolean lowIsNaN = Double.isNaN(low);
		// For high 10 and low 4 the result is 7; if the low column is shorter than the index, low
		// stays NaN and high is returned on its own.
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
			return Double.NaN;
	}

	//endregion

	//region ICollection<double> Members

	public  void add(Double item){
		throw new NotImplementedException();
	}

	public  void clear(){
		throw new NotImplementedException();
	}

	public  boolean contains(Double item){
		throw new NotImplementedException();
	}

	public  void copyTo(Double[] array, int arrayIndex){
		throw new NotImplementedException();
	}


	/**
	 * A null column counts as length 0. For high length 5 and low length 3 the count is 5, and
	 * items 3 and 4 return the high value alone.
	 */
	public  int getCount(){
		int highCount = 0, lowCount = 0;
		if (_highColumn != null)
			highCount = _highColumn.getCount();
		if (_lowColumn != null)
			lowCount = _lowColumn.getCount();

		int count = 0;
		count = java.lang.Math.max(count, highCount);
        count = java.lang.Math.max(count, lowCount);
		return count;
	}


	/**
	 * Always true, which matches every mutating member throwing.
	 */
	public  boolean getIsReadOnly(){
        return true;
	}

	public  boolean remove(Double item){
		throw new NotImplementedException();
	}

	//endregion

	//region IEnumerable<double> Members

	public  IEnumerator__1<Double> getEnumerator(){
		// Enumeration also throws, so callers must read items by index with getItem up to
		// getCount.
		throw new NotImplementedException();
	}

	/**
	 * Returns an enumerator that iterates through a collection.
	 * @return An {@link IEnumerator} object that can be used to iterate through the collection.
	 */
	public  IEnumerator getEnumeratorObject(){
		throw new NotImplementedException();
	}

	//endregion
	
    public TypeInfo getTypeInfo() {
        // Builds type metadata naming RangeValueList, listing the generic list, collection and
        // enumerable interfaces over Double as its base types, with no type parameters.
        TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
        TypeInfo baseType1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
        TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
        TypeInfo baseType3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
        TypeInfo ret = new TypeInfo(RangeValueList.class);
        ret.baseTypeInfos = new TypeInfo[4];
        ret.baseTypeInfos[0] = baseType0;
        ret.baseTypeInfos[1] = baseType1;
        ret.baseTypeInfos[2] = baseType2;
        ret.baseTypeInfos[3] = baseType3;
        ret.typeParameters = new TypeInfo[0];
        return ret;
    }
}
