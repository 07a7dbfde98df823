/*
 * Keeps a read-only column of Calendar values, one per FastItemsSource item, read from each item
 * through a named property, and caches the column's earliest and latest dates. Setting the source
 * resets the column: every source item is converted through toDateTime and stored in a backing
 * list. The range methods take positions in the source and keep the list in step. They either
 * widen the cached extremes or clear the hasMinimum/hasMaximum flags, so that getMinimum and
 * getMaximum rescan the list on their next call. The list-mutating interface methods throw.
 */
package com.lorvotor.controls;

import java.util.Calendar;

class FastItemDateTimeColumn implements IFastItemColumnInternal, IFastItemColumn__1<Calendar>
{
	/**
	 * Builds a new TypeInfo on each call, naming this class and its four generic base interfaces,
	 * each closed over Calendar; the class itself has no type parameters.
	 */
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Calendar.class) });
		TypeInfo baseType1 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Calendar.class) });
		TypeInfo baseType2 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Calendar.class) });
		TypeInfo baseType3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Calendar.class) });
		TypeInfo ret = new TypeInfo(FastItemDateTimeColumn.class);
		ret.baseTypeInfos = new TypeInfo[4];
		ret.baseTypeInfos[0] = baseType0;
		ret.baseTypeInfos[1] = baseType1;
		ret.baseTypeInfos[2] = baseType2;
		ret.baseTypeInfos[3] = baseType3;
		ret.typeParameters = new TypeInfo[0];
		return ret;
	}
	
	public FastItemDateTimeColumn(FastItemsSource fastItemsSource, String propertyName)
	{
		// The property name must be set before the source, because setting the source calls reset,
		// which converts items through toDateTime, and that builds its reflection helper from the
		// property name.
		this.setPropertyName(propertyName);
		this.setFastItemsSource(fastItemsSource);


    }

	private FastItemsSource fastItemsSource;
	public FastItemsSource setFastItemsSource(FastItemsSource value) 
	{
		this.fastItemsSource = value;
		// Replacing the source discards all stored values and extremes and rebuilds them from the
		// new source.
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
	 * When false, the matching cached extreme is not trusted and its getter rescans the values;
	 * range updates clear these flags when an item equal to an extreme is removed or replaced.
	 */
	private boolean hasMinimum = false;
	private boolean hasMaximum = false;
	Calendar minimum;
    private Calendar setMinimum(Calendar value)
    {
        this.minimum = value;
        return value;
    }

	public Calendar getMinimum() {
		// The rescan runs only when the cached minimum is stale and a values list exists;
		// otherwise the stored field is returned unchanged.
		if (!this.hasMinimum && this.getValues() != null)
		{
			IEnumerator__1<Calendar> en = this.getValues().getEnumerator();
			boolean first = true;
			while (en.moveNext())
			{
				Calendar value = en.getCurrent();
				// The scan starts from the first value, so a stale extreme that was removed does
				// not survive this rescan.
				if (first || DateHelpers.lessThan(value, this.minimum))
				{
					this.minimum = value;
					first = false;
				}
			}
			// An empty list leaves the flag false, so every later call scans again while the field
			// keeps its previous value.
			if (this.getValues().getCount() > 0)
			{
				this.hasMinimum = true;
			}
		}
		return this.minimum;
	}

	Calendar maximum;	private Calendar setMaximum(Calendar value)
    {
        this.maximum = value;
        return value;
    }

	public Calendar getMaximum() {
		if (!this.hasMaximum && this.getValues() != null)
		{
			IEnumerator__1<Calendar> en = this.getValues().getEnumerator();
			boolean first = true;
			while (en.moveNext())
			{
				Calendar value = en.getCurrent();
				// Mirrors getMinimum with greaterThan; for example, values Mar 1, Jan 9 and Apr 2
				// give Apr 2.
				if (first || DateHelpers.greaterThan(value, this.maximum))
				{
					this.maximum = value;
					first = false;
				}
			}
			if (this.getValues().getCount() > 0)
			{
				this.hasMaximum = true;
			}
		}
		return this.maximum;
	}


	

	public Calendar setItem(int index, Calendar value) 
	{
		throw new UnsupportedOperationException();
	}
	
	public Calendar getItem(int index) 
	{
		// Reads the list's backing array directly by index.
		return (Calendar)this.getValues().inner[index];
	}
	
	public IEnumerator__1<Calendar> getEnumerator()
	{
		return this.getValues().getEnumerator();
	}
        
	public IEnumerator getEnumeratorObject()
	{
		return this.getValues().getEnumerator();
	}

	public boolean contains(Calendar item)
	{
		return this.getValues().contains(item);
	}

	public void copyTo(Calendar[] array, int arrayIndex) 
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

	public int indexOf(Calendar item)
	{
		return this.getValues().indexOf(item);
	}

	public void add(Calendar item) 
	{
		throw new UnsupportedOperationException();
	}

	public void clear() 
	{
		throw new UnsupportedOperationException();
	}

	public boolean remove(Calendar item)
	{
		throw new UnsupportedOperationException();
	}

	public void insert(int index, Calendar item) 
	{
		throw new UnsupportedOperationException();
	}

	public void removeAt(int index) 
	{
		throw new UnsupportedOperationException();
	}
	public boolean reset() {
		// Values and flags are cleared first, so insertRange starts with no list and seeds both
		// extremes from the first converted item; with no source the column stays empty and the
		// call still reports true.
		this.setValues(null);
		
		this.hasMinimum = false;
		this.hasMaximum = false;
		
		return this.getFastItemsSource() != null ? this.insertRange(0, this.getFastItemsSource().getCount()) : true;
	}

	public boolean insertRange(int position, int count)
	{
		// Converts the count source items starting at position, folds them into the extremes, then
		// splices them in at position, or adopts them as the list when none exists; the source
		// must be non-null.
		List__1<Calendar> newValues = new List__1<Calendar>(new TypeInfo(Calendar.class), count);

		FastItemsSource source = this.fastItemsSource;
		
		// Calling the getters first brings stale extremes up to date from the existing values, so
		// new items are compared against the whole column. For example, with Mar 1 and Mar 5
		// stored, inserting Feb 1 gives minimum Feb 1 and maximum Mar 5.
		Calendar minimum = this.getMinimum();
		Calendar maximum = this.getMaximum();

		for (int i_ = position; i_ < position + count; i_++)
		{
			Calendar newValue = toDateTime(source.getItem(i_));
			
			// A false flag means there is no trusted extreme yet, for example right after reset,
			// so the first new value seeds it.
			if (!this.hasMinimum)
			{
				minimum = newValue;
				this.hasMinimum = true;
			}
			else if (DateHelpers.lessThan(newValue, minimum))
			{
				minimum = newValue;
			}
			if (!this.hasMaximum)
			{
				maximum = newValue;
				this.hasMaximum = true;
			}
			else if (DateHelpers.greaterThan(newValue, maximum))
			{
				maximum = newValue;
			}

			newValues.add(newValue);
		}

		// With a count of zero, whatever the getters returned is written back unchanged.
		this.setMinimum(minimum);
		this.setMaximum(maximum);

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

	public boolean removeRange(int position, int count)
	{
		// Extremes are checked before the removal, because getItem reads positions that the
		// removal shifts; removing an item equal to an extreme only marks it stale, and the next
		// getter call rescans what remains.
		for (int i = position; i < position + count; i++)
		{
			if (DateHelpers.areEqual(this.getItem(i), this.minimum))
			{
				this.hasMinimum = false;
			}
			if (DateHelpers.areEqual(this.getItem(i), this.maximum))
			{
				this.hasMaximum = false;
			}
		}
		this.getValues().removeRange(position, count);
		
		return true;
	}
	
	/**
	 * Folds newValue into the extremes. DateHelpers.getMinValue() is what toDateTime returns for
	 * items with no Calendar; when oldValue was a real date and newValue is that marker, the
	 * marker is not folded in.
	 */
	public void replaceMinMax(Calendar oldValue, Calendar newValue)
	{
		
		if (DateHelpers.areNotEqual(oldValue, DateHelpers.getMinValue()))
		{
			if (DateHelpers.areNotEqual(newValue, DateHelpers.getMinValue()))
			{
				this.setMinimum(DateHelpers.lessThan(newValue, this.getMinimum()) ? newValue : this.getMinimum());
				this.setMaximum(DateHelpers.greaterThan(newValue, this.getMaximum()) ? newValue : this.getMaximum());
			}

		}
		else
		{
			this.setMinimum(DateHelpers.lessThan(newValue, this.getMinimum()) ? newValue : this.getMinimum());
			this.setMaximum(DateHelpers.greaterThan(newValue, this.getMaximum()) ? newValue : this.getMaximum());
		}
	}	
	public boolean replaceRange(int position, int count)
	{
		boolean ret = false;

		for (int i = 0; i < count; i++)
		{
			// The same index addresses both the stored list and the source, so source item
			// position+i replaces the stored value at that index.
			Calendar oldValue = (Calendar)this.getValues().inner[position + i];
			Calendar newValue = toDateTime(this.getFastItemsSource().getItem(position + i));

			if (DateHelpers.areNotEqual(oldValue, newValue))
			{
				this.getValues().inner[position + i] = newValue;
				ret = true;
				// The flags are cleared before replaceMinMax, whose getter calls then rescan a
				// list that already holds newValue, so a replaced extreme is recomputed rather
				// than kept.
				if (DateHelpers.areEqual(oldValue, this.minimum))
				{
					this.hasMinimum = false;
				}
				if (DateHelpers.areEqual(oldValue, this.maximum))
				{
					this.hasMaximum = false;
				}

				// widen the cached min/max to include the changed value
				replaceMinMax(oldValue, newValue);

			}
			
		}
		// True only if at least one stored date changed.
		return ret;
	}

	private FastReflectionHelper fastReflectionHelper;

	/**
	 * Returns the item's named property when it is a Calendar; a null item, a null property or a
	 * non-Calendar result becomes DateHelpers.getMinValue(). The reflection helper is built on
	 * first use and reused; if it reports invalid, the item itself is tested as a Calendar.
	 */
	private Calendar toDateTime(Object item)
	{
		if (item == null)
		{
			return DateHelpers.getMinValue();
		}
		
		if (this.fastReflectionHelper == null)
		{
			this.fastReflectionHelper = new FastReflectionHelper(false, this.getPropertyName());
		}

		if (!this.fastReflectionHelper.getInvalid())
		{
			item = this.fastReflectionHelper.getPropertyValue(item.getClass(), item);

			if (item == null)
			{
				return DateHelpers.getMinValue();
			}
		}

		if (item instanceof Calendar)
		{
			return (Calendar)item;
		}
		
		return DateHelpers.getMinValue();
	}

	private List__1<Calendar> _values;
	private List__1<Calendar> setValues(List__1<Calendar> value)
	{
		this._values = value;
		return value;
	}

	private List__1<Calendar> getValues()
	{
		return this._values;
	}

	class SortArgs 
	{
		public Calendar d1;
		public Calendar d2;
	}
	
	public IntList getSortedIndices()
	{
	
		// One SortArgs instance is shared by every comparison.
		final FastItemDateTimeColumn.SortArgs args = new FastItemDateTimeColumn.SortArgs();
		IList list = this.getValues();
		
		return FastItemColumn.getSortedIndices(list, new Func__3<Object, Object, Integer>  () {
		
			
			public Integer invoke(Object o1, Object o2) {
				
				args.d1 = (Calendar)o1;
				args.d2 = (Calendar)o2;
				// Ascending by date; 0 when neither date is before the other.
				if (DateHelpers.lessThan(args.d1, args.d2))
				{
					return -1;
				}
				if (DateHelpers.greaterThan(args.d1, args.d2))
				{
					return 1;
				}
				return 0;
				
			}
		
		});
	}
	
	public Object asArray()
	{
		// Returns the list's backing array itself, not a copy.
		return this.getValues().inner;
	}


}
