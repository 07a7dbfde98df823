package com.lorvotor.controls;

import java.util.Iterator;
import java.util.List;
import com.lorvotor.TypeInfo;
import com.lorvotor.controls.charts.ColumnSupportingCalculation;
import com.lorvotor.controls.charts.SupportingCalculationStrategy;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.java.IterableWrapper__1;

/**
 * The ColumnSupportingCalculationInfo is a description of a column supporting calculation strategy.
 * 
 */
public class ColumnSupportingCalculationInfo
{
	ColumnSupportingCalculation _inner;

	ColumnSupportingCalculationInfo(ColumnSupportingCalculation inner)
	{
		_inner = inner;
	}

	/**
	 * Gets an Iterator of the supporting column calculation for the given column.
	 * 
	 * @param values The input value column to calculate values for.
	 * @param period The period passed to the calculation strategy.
	 * @return An Iterator.
	 */
	public Iterator<Double> getValues(List<Double> values, int period)
	{
		// The Java list is wrapped for the strategy; the result is returned as a Java Iterator
		// over the strategy's output.
		IterableWrapper__1<Double> valuesEnumerable = new IterableWrapper__1<Double>(new TypeInfo(Double.class), values);

		IEnumerable__1<Double> outValues = _inner.getStrategy().invoke(valuesEnumerable, period);
		return new JavaIteratorProxy<Double>(outValues.getEnumerator());
	}

	/**
	 * Gets a list of the names of the columns upon which the supporting column calculation will operate.
	 * 
	 * @return A List of String.
	 */
	public List<String> getBasedOn()
	{
		return new JavaListProxy<String>(_inner.getBasedOn());
	}
}
