/*
 * Data context for one pie slice: the slice, its percent value, an others-slice flag and a legend
 * label, held as plain fields with setters that return the assigned value.
 */
package com.lorvotor.controls;

class PieSliceDataContext
	extends DataContext
{

	private Slice __Slice;
	public Slice setSlice(Slice value)
	{
		__Slice = value;
		return value;
	}

	public Slice getSlice()
	{
		return this.__Slice;
	}

	private double __PercentValue;
	public double setPercentValue(double value)
	{
		__PercentValue = value;
		return value;
	}

	public double getPercentValue()
	{
		return this.__PercentValue;
	}

	private boolean __IsOthersSlice;
	public boolean setIsOthersSlice(boolean value)
	{
		__IsOthersSlice = value;
		return value;
	}

	public boolean getIsOthersSlice()
	{
		return this.__IsOthersSlice;
	}

	/**
	 * Typed as Object, so any label value can be stored.
	 */
	private Object __LegendLabel;
	public Object setLegendLabel(Object value)
	{
		__LegendLabel = value;
		return value;
	}

	public Object getLegendLabel()
	{
		return this.__LegendLabel;
	}

}
