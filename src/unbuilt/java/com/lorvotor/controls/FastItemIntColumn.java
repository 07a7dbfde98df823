/*
 * Keeps an int copy of one property of each item in a FastItemsSource, converting every item
 * through toInt and a lazily built reflection helper. Setting the source calls reset, which drops
 * the IntList and reloads every item through insertRange. Later source changes arrive as
 * insertRange, replaceRange and removeRange calls with matching positions. insertRange is the only
 * method that updates the stored minimum and maximum, and values equal to the missing-value marker
 * are kept in the list but left out of that range.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Read-only column of int values read from one property of each source item; insertRange widens
 * the minimum and maximum to cover the inserted values, skipping the missing-value marker.
 */
class FastItemIntColumn implements IFastItemColumnInternal, IFastItemColumn__1<Integer>
{
	/**
	 * Lists the four generic interfaces over Integer in a fixed order and declares no type
	 * parameters of its own.
	 */
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Integer.class) });
		TypeInfo baseType1 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Integer.class) });
		TypeInfo baseType2 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Integer.class) });
		TypeInfo baseType3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Integer.class) });
		TypeInfo ret = new TypeInfo(FastItemIntColumn.class);
		ret.baseTypeInfos = new TypeInfo[4];
		ret.baseTypeInfos[0] = baseType0;
		ret.baseTypeInfos[1] = baseType1;
		ret.baseTypeInfos[2] = baseType2;
		ret.baseTypeInfos[3] = baseType3;
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}
	
	
	/**
	 * The property name must be set first because setting the source triggers reset, which reads
	 * items.
	 */
	public FastItemIntColumn(FastItemsSource fastItemsSource, String propertyName)
	{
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
	
	private String _propertyName = null;

    private String setPropertyName(String value)
    {
        this._propertyName = value;
        return value;
    }

    public String getPropertyName()
    {
        return this._propertyName;
    }

	/**
	 * _minimum and _maximum start at 0 and reset does not clear them; insertRange decides through
	 * its first flag whether they are kept or replaced.
	 */
	int _minimum;
    private Integer setMinimum(int value)
    {
        this._minimum = value;
        return value;
    }

	public Integer getMinimum() {
		return this._minimum;
	}

	int _maximum;
	private Integer setMaximum(int value)
    {
        this._maximum = value;
        return value;
    }

	public Integer getMaximum() {
		return this._maximum;
	}

	

	public Integer setItem(int index, Integer value) 
	{
		throw new UnsupportedOperationException();
	}
	
	public Integer getItem(int index) 
	{
		// Reads the backing array directly rather than checking the index against the list's
		// count.
		return (Integer)this.getValues().inner[index];
	}
	
	public IEnumerator__1<Integer> getEnumerator()
	{
		return this.getValues().getEnumerator();
	}
        
	public IEnumerator getEnumeratorObject()
	{
		return this.getValues().getEnumerator();
	}

	public boolean contains(Integer item)
	{
		return this.getValues().contains(item);
	}

	public void copyTo(Integer[] array, int arrayIndex) 
	{
		throw new UnsupportedOperationException();
	}

	public int getCount()
	{
		return this.getValues().getCount();
	}

	public boolean getIsReadOnly()
	{
		return true;
	}

	public int indexOf(Integer item)
	{
		return this.getValues().indexOf(item);
	}

	public void add(Integer item) 
	{
		throw new UnsupportedOperationException();
	}

	public void clear() 
	{
		throw new UnsupportedOperationException();
	}

	public boolean remove(Integer item)
	{
		throw new UnsupportedOperationException();
	}

	public void insert(int index, Integer item) 
	{
		throw new UnsupportedOperationException();
	}

	public void removeAt(int index) 
	{
		throw new UnsupportedOperationException();
	}
	/**
	 * Drops the values and reloads every source item; insertRange then takes the minimum and
	 * maximum from the reloaded values.
	 */
	public boolean reset() {
		this.setValues(null);
		
		return this.getFastItemsSource() != null ? this.insertRange(0, this.getFastItemsSource().getCount()) : true;
	}

	public boolean insertRange(int position, int count)
	{
		IntList newValues = new IntList(count);

		FastItemsSource source = this.fastItemsSource;
		
		// Starting from the stored range lets the inserted values widen it instead of replacing
		// it.
		int minimum = this.getMinimum();
		int maximum = this.getMaximum();
		// first is true when nothing is loaded, as right after reset, so the first real value
		// replaces the stored range. If every inserted value is the marker, the stored minimum and
		// maximum stay as they were.
		boolean first = this.getValues() == null || this.getValues().getCount() == 0;

		for (int i_ = position; i_ < position + count; i_++)
		{
			int newValue = toInt(source.getItem(i_));
			
			// For example, inserting source items 5, null and 2 into an empty column stores 5,
			// -2147483647 and 2, but sets minimum 2 and maximum 5.
			if (newValue != -2147483647)
			{
				minimum = first ? newValue : Math.min(minimum, newValue);
				maximum = first ? newValue : Math.max(maximum, newValue);
				first = false;
			}

			newValues.add(newValue);
		}
		this.setMinimum(minimum);
		this.setMaximum(maximum);

		// A null list means the first load, so the new list is used as it is; otherwise the values
		// are spliced in at position and later cells shift up.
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

	/**
	 * Returns true when any cell differs from the freshly converted source value.
	 */
	public boolean replaceRange(int position, int count)
	{
		boolean ret = false;

		for (int i = 0; i < count; i++)
		{
			// Each cell is read from the backing array and compared with the freshly converted
			// source value as ints. The range is positions position to position + count - 1 and
			// must lie within the loaded values. The stored minimum and maximum are left as they
			// are.
			int oldValue = (Integer)this.getValues().inner[position + i];
			int newValue = toInt(this.getFastItemsSource().getItem(position + i));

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
		this.getValues().removeRange(position, count);
		
		return true;
	}

	private FastReflectionHelper fastReflectionHelper;

	/**
	 * Missing or unconvertible values become -2147483647, one above Integer.MIN_VALUE; Number
	 * values are truncated by intValue, so 3.9 gives 3.
	 */
	private int toInt(Object item)
	{
		if (item == null)
		{
			return -2147483647;
		}
		
		// The helper is built on the first conversion from the property name stored by the
		// constructor, then reused for every later item.
		if (this.fastReflectionHelper == null)
		{
			this.fastReflectionHelper = new FastReflectionHelper(false, this.getPropertyName());
		}

		// When the helper reports the property invalid, the item itself is converted instead of a
		// property value.
		if (!this.fastReflectionHelper.getInvalid())
		{
			item = this.fastReflectionHelper.getPropertyValue(item.getClass(), item);

			if (item == null)
			{
				return -2147483647;
			}
		}

		if (item instanceof Integer)
		{
			return (Integer)item;
		}

		int _Integer;
		if (item instanceof Number)
		{
			_Integer = ((Number)item).intValue();
			return _Integer;
		}

		// A Calendar is converted to milliseconds, but that result is not returned, so Calendar
		// values also end up as the missing-value marker.
		if (item instanceof Calendar)
		{
			Calendar dt = (Calendar)item;
			item = dt.getTime().getTime();  
		}
		
		return -2147483647;
	}

	private IntList _values;
	private IntList setValues(IntList value)
	{
		this._values = value;
		return value;
	}

	private IntList getValues()
	{
		return this._values;
	}

	class SortArgs 
	{
		public int d1;
		public int d2;
	}
	
	public IntList getSortedIndices()
	{
	
		final SortArgs args = new SortArgs();
		// The IntList is wrapped as an IList so the shared sorting helper can compare boxed
		// Integers.
		IList list = (IList) ListCaster.toIListInt( this.getValues());
		
		return FastItemColumn.getSortedIndices(list, new Func__3<Object, Object, Integer>  () {
		
			
			public Integer invoke(Object o1, Object o2) {
				
				args.d1 = (Integer)o1;
				args.d2 = (Integer)o2;
				// Plain int comparison, so the marker value sorts before every real value except
				// Integer.MIN_VALUE, which a Number can yield through intValue.
				if (args.d1 < args.d2)
				{
					return -1;
				}
				if (args.d1 > args.d2)
				{
					return 1;
				}
				return 0;
				
			}
		
		});
	}
	
	/**
	 * Hands out the live backing array, so writes through it change the column's cells.
	 */
	public Object asArray()
	{
		return this.getValues().inner;
	}


}
