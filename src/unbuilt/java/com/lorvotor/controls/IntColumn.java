/*
 * Holds an IntList of integers that populate fills with 0 to count-1; it can be sorted by a
 * caller's comparison and enumerated through the list's own enumerator.
 */
package com.lorvotor.controls;

/** 
 * @hidden 
 */
class IntColumn implements IEnumerable
{
	public IntColumn()
	{
		setValues(new IntList());
	}

	/**
	 * Appends without clearing, so calling populate(3) twice yields 0, 1, 2, 0, 1, 2.
	 */
	public void populate(int count)
	{
		for (int i = 0; i < count; i++)
			getValues().add(i);
	}

	private IntList _values;
	
	public IntList setValues(IntList value) { return _values = value; }
	
	public IntList getValues() { return _values; }

	class SortCapture
	{
		public IntColumnComparison comparison;
	}
	
	public void sort(IntColumnComparison comparison)
	{
		final SortCapture capture = new SortCapture();
		capture.comparison = comparison;
		
		getValues().sort(new Func__3<Integer, Integer, Integer>()
		{
			public Integer invoke(Integer i1, Integer i2)
			{
				return capture.comparison.invoke(i1, i2);
			}
		});
	}

	public IEnumerator getEnumeratorObject()
	{
		return getValues().getEnumerator();
	}
}
