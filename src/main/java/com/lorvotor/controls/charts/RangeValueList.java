/*
 * Presents a pair of high and low lists as one read-only list of Double holding one value per
 * index. That value is the midpoint when both sides are present, the one non-NaN side when only
 * one is, and NaN otherwise. The count is the length of the longer list. Only getItem, getCount,
 * getIsReadOnly and getTypeInfo do work; every other member throws NotImplementedException.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class RangeValueList implements IList__1<Double>
{

	/**
	 * Both lists are stored as given, and either may be null; null is treated as an empty list.
	 */
	public RangeValueList(IList__1<Double> high, IList__1<Double> low)
	{
		_highColumn = high;
		_lowColumn = low;
	}
	private IList__1<Double> _highColumn;
	private IList__1<Double> _lowColumn;
	@Override
	public int indexOf(Double item)
	{
		throw new NotImplementedException();
	}
	
	@Override
	public void insert(int index, Double item)
	{
		throw new NotImplementedException();
	}
	
	@Override
	public void removeAt(int index)
	{
		throw new NotImplementedException();
	}
	
	@Override
	public Double getItem(int index)
	{
		// NaN marks a missing side: a null list, a negative index or an index past that list's end
		// yields NaN instead of an exception.
		double highItem = Double.NaN;
		double lowItem = Double.NaN;
		if (_highColumn != null && index >= 0 && index < _highColumn.getCount())
		{
			highItem = _highColumn.getItem(index);
		}
		if (_lowColumn != null && index >= 0 && index < _lowColumn.getCount())
		{
			lowItem = _lowColumn.getItem(index);
		}
			
		boolean isHighNaN = Double.isNaN(highItem);
		boolean isLowNaN = Double.isNaN(lowItem);
		
		// Examples: high 10 and low 4 give 7; high 10 and low NaN give 10; NaN on both sides gives
		// NaN.
		if (isHighNaN || isLowNaN)
		{
			if (!isHighNaN)
			{
				return Double.valueOf(highItem);
			}
			else if (!isLowNaN)
			{
				return Double.valueOf(lowItem);
			}
			else 
			{
				return Double.NaN;
			}
		}
		
		return Double.valueOf((highItem + lowItem) / 2.0);
	}

		@Override
		public TypeInfo getTypeInfo() {
			TypeInfo info = new TypeInfo(RangeValueList.class);
			// Reports the IList, ICollection and IEnumerable interfaces of Double as base types,
			// and no type parameters.
			info.baseTypeInfos = new TypeInfo[]{ new TypeInfo(IList__1.class, new TypeInfo[]{ new TypeInfo(Double.class)}),  new TypeInfo(ICollection__1.class, new TypeInfo[]{ new TypeInfo(Double.class)}),  new TypeInfo(IEnumerable__1.class, new TypeInfo[]{ new TypeInfo(Double.class)}),  new TypeInfo(IEnumerable__1.class, new TypeInfo[]{ new TypeInfo(Double.class)})};
			info.typeParameters = new TypeInfo[]{  };
			return info;
		}
	
	@Override
	public Double setItem(int index, Double value)
	{
		throw new NotImplementedException();
	}
	
	@Override
	public void add(Double item)
	{
		throw new NotImplementedException();
	}
	
	@Override
	public void clear()
	{
		throw new NotImplementedException();
	}
	
	@Override
	public boolean contains(Double item)
	{
		throw new NotImplementedException();
	}
	
	@Override
	public void copyTo(Double[] array, int arrayIndex)
	{
		throw new NotImplementedException();
	}
	
	@Override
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
		
		// A null list counts as 0. With high count 5 and low count 3 the result is 5, and indexes
		// 3 and 4 return the high value alone.
		return Math.max(Math.max(0, highCount), lowCount);
	}
	
	@Override
	public boolean getIsReadOnly()
	{
		// Always true, which matches every mutator throwing.
		return true;
	}
	
	@Override
	public boolean remove(Double item)
	{
		throw new NotImplementedException();
	}
	
	@Override
	public IEnumerator__1<Double> getEnumerator()
	{
		throw new NotImplementedException();
	}
	
	@Override
	public IEnumerator getEnumeratorObject()
	{
		throw new NotImplementedException();
	}

}
