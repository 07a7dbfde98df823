/*
 * Wraps a chart CalculatedColumn for the public API, exposing its based-on column names as a
 * java.util.List through JavaListProxy and its values as a read-only Java Iterator driven by the
 * column's enumerator.
 */
package com.lorvotor.controls;

import java.util.Iterator;
import java.util.List;
import com.lorvotor.controls.charts.CalculatedColumn;
import com.lorvotor.system.collections.generic.IEnumerator__1;

/**
 * Contains information around calculated columns
 */
public class CalculatedColumnInfo
{
	private CalculatedColumn _inner;
	
	CalculatedColumnInfo(CalculatedColumn inner)
	{
		_inner = inner;
	}
	
	/**
	 * The list of columns on which this calculated column is based
	 */
	public java.util.List<String> getBasedOn()
	{
		return new JavaListProxy<String>(_inner.getBasedOn());
	}
	
	/**
	 * The values of the calculated column
	 */
	public Iterator<Double> getValues()
	{
		final IEnumerator__1<Double> valueEnumerator = _inner.getEnumerator();
		
		return new Iterator<Double>()
		{
			private boolean _hasNext;
			private Double _current;
			
			{
				// The initializer reads one value ahead, so hasNext can answer without moving the
				// enumerator, and each next call returns that buffered value before fetching the
				// following one.
				_hasNext = valueEnumerator.moveNext();
				if (_hasNext)
					_current = valueEnumerator.getCurrent();
			}
			
			public boolean hasNext()
			{
				return _hasNext;
			}
			
			public Double next()
			{
				_hasNext = valueEnumerator.moveNext();
                Double toReturn = _current;
				if (_hasNext)
					_current = valueEnumerator.getCurrent();
                return toReturn;
			}
			
			// Values come from the column's provider and cannot be removed through this iterator.
			public void remove() 
		    {
				throw new UnsupportedOperationException();
			}
		};
	}
}
