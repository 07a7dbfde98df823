/*
 * Holds a read-only column of objects, one per FastItemsSource item, read through a named property
 * and kept in a backing list that follows the source's positions. Setting the source resets and
 * rebuilds the whole list through toObject. After that, insertRange, replaceRange and removeRange
 * keep the list in step, taking positions in the source. The getMinimum and getMaximum methods
 * return stored fields that these updates do not touch, and sorting compares values as numbers.
 */
package com.lorvotor.controls;

class FastItemObjectColumn implements IFastItemColumnInternal, IFastItemColumn__1<Object>
{
	/**
	 * Same shape as the date column's type info, closed over Object.
	 */
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Object.class) });
		TypeInfo baseType1 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Object.class) });
		TypeInfo baseType2 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Object.class) });
		TypeInfo baseType3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Object.class) });
		TypeInfo ret = new TypeInfo(FastItemObjectColumn.class);
		ret.baseTypeInfos = new TypeInfo[4];
		ret.baseTypeInfos[0] = baseType0;
		ret.baseTypeInfos[1] = baseType1;
		ret.baseTypeInfos[2] = baseType2;
		ret.baseTypeInfos[3] = baseType3;
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}
	
	public FastItemObjectColumn(FastItemsSource fastItemsSource, String propertyName)
	{
		// Set before the source, since setting the source triggers reset, and toObject builds its
		// reflection helper from the property name.
		this.setPropertyName(propertyName);
		this.setFastItemsSource(fastItemsSource);
    }

	private FastItemsSource fastItemsSource;
	public FastItemsSource setFastItemsSource(FastItemsSource value) 
	{
		this.fastItemsSource = value;
		this.reset();
		return value;
	}
	
	public FastItemsSource getFastItemsSource() 
	{
		return this.fastItemsSource;
	}

	private String _propertyName;
    private String setPropertyName(String value)
    {
        this._propertyName = value;
        return value;
    }

    public String getPropertyName()
    {
        return this._propertyName;
    }

	Object _minimum;
    private Object setMinimum(Object value)
    {
        this._minimum = value;
        return value;
    }

	public Object getMinimum()
	{
		return this._minimum;
	}

	Object _maximum;
    private Object setMaximum(Object value)
    {
        this._maximum = value;
        return value;
    }

	public Object getMaximum() {
		return this._maximum;
	}

	

	public Object setItem(int index, Object value) 
	{
		throw new UnsupportedOperationException();
	}
	
	public Object getItem(int index) 
	{
		return this.getValues().inner[index];
	}
	
	public IEnumerator__1<Object> getEnumerator()
	{
		return this.getValues().getEnumerator();
	}
        
	public IEnumerator getEnumeratorObject()
	{
		return this.getValues().getEnumerator();
	}

	public boolean contains(Object item)
	{
		// Uses containsObject, as indexOf uses indexOfObject, so equality follows the list's own
		// rule.
		return this.getValues().containsObject(item);
	}

	public void copyTo(Object[] array, int arrayIndex) 
	{
		// Unlike the other writing members, copying out is supported and delegates to the list.
		this.getValues().copyTo(array, arrayIndex);
	}

	public int getCount()
	{
		return this.getValues().getCount();
	}

	public boolean getIsReadOnly()
	{
		return true;
	}

	public int indexOf(Object item)
	{
		return this.getValues().indexOfObject(item);
	}

	public void add(Object item) 
	{
		throw new UnsupportedOperationException();
	}

	public void clear() 
	{
		throw new UnsupportedOperationException();
	}

	public boolean remove(Object item)
	{
		throw new UnsupportedOperationException();
	}

	public void insert(int index, Object item) 
	{
		throw new UnsupportedOperationException();
	}

	public void removeAt(int index) 
	{
		throw new UnsupportedOperationException();
	}
	public boolean reset() 
	{
		this.setValues(null);
		
		// With no source the list stays null and the call reports true.
		return this.getFastItemsSource() != null ? this.insertRange(0, this.getFastItemsSource().getCount()) : true;
	}

	public boolean insertRange(int position, int count)
	{
		// For example, stored values [a, b] and insertRange(1, 1) give [a, x, b], where x is the
		// converted source item 1.
		List__1<Object> newValues = new List__1<Object>(new TypeInfo(Object.class), count);

		for (int i = position; i < position + count; i++)
		{
			Object newValue = toObject(this.getFastItemsSource().getItem(i));
			newValues.addObject(newValue);
		}

		if (this.getValues() == null)
		{
			this.setValues(newValues);
		}
		else
		{
			this.getValues().insertRange(position, newValues);
		}

		return true;
	}

	public boolean replaceRange(int position, int count)
	{
		boolean ret = false;

		for (int i = 0; i < count; i++)
		{
			Object oldValue = (Object)this.getValues().inner[position + i];
			Object newValue = toObject(this.getFastItemsSource().getItem(position + i));

			// Compares by reference, so an equal but distinct object still counts as a change and
			// is stored.
			if (oldValue != newValue)
			{
				this.getValues().inner[position + i] = newValue;
				ret = true;
			}
		}
		return ret;
	}

	public boolean removeRange(int position, int count)
	{
		// Drops count entries from position with no other bookkeeping.
		this.getValues().removeRange(position, count);
		
		return true;
	}

	private FastReflectionHelper fastReflectionHelper;

	/**
	 * Returns null for a null item; otherwise the named property's value, or the item itself when
	 * the reflection helper reports invalid. A value of any type is kept as is.
	 */
	private Object toObject(Object item)
	{
		if (item == null)
		{
			return null;
		}
		
		if (this.fastReflectionHelper == null)
		{
			this.fastReflectionHelper = new FastReflectionHelper(false, this.getPropertyName());
		}

		if (!this.fastReflectionHelper.getInvalid())
		{
			item = this.fastReflectionHelper.getPropertyValue(item.getClass(), item);
		}

		return item;
	}

	private List__1<Object> _values;
	private List__1<Object> setValues(List__1<Object> value)
	{
		this._values = value;
		return value;
	}

	private List__1<Object> getValues()
	{
		return this._values;
	}

	class SortArgs 
	{
		public double d1;
		public double d2;
	}
	
	public IntList getSortedIndices()
	{
	
		// One SortArgs instance, shared by all comparisons, holds the converted numbers.
		final SortArgs args = new SortArgs();
		IList list = this.getValues();
		
		return FastItemColumn.getSortedIndices(list, new Func__3<Object, Object, Integer>  () {
		
			
			// The sort compares values as numbers: text is parsed; text that is not a number, a
			// null or any other value counts as NaN and sorts last.
			public Integer invoke(Object o1, Object o2) {
				
				args.d1 = toNumber(o1);
				args.d2 = toNumber(o2);
				// For example, "10", 2.5 and "x" become 10.0, 2.5 and NaN, and sort as 2.5, "10",
				// "x".
				return Double.compare(args.d1, args.d2);
				
			}

			private double toNumber(Object o)
			{
				if (o instanceof String)
				{
					try
					{
						return Double.parseDouble((String)o);
					}
					catch (NumberFormatException e)
					{
						return Double.NaN;
					}
				}
				if (o instanceof Number)
				{
					return ((Number)o).doubleValue();
				}
				if (o instanceof java.util.Calendar)
				{
					// A Calendar compares by its epoch milliseconds.
					return ((java.util.Calendar)o).getTimeInMillis();
				}
				return Double.NaN;
			}
		
		});
	}
	
	public Object asArray()
	{
		// Returns the list's backing array itself, not a copy.
		return this.getValues().inner;
	}

}
