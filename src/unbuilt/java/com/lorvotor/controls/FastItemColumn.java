package com.lorvotor.controls;

import java.util.Calendar;
import java.util.Map;

class FastItemColumn implements IFastItemColumnInternal, IFastItemColumn__1<Double>
{
	
	private FastItemsSource fastItemsSource;
	/**
	 * Builds a new descriptor on every call: this class with four generic base types, each
	 * parameterized by Double, and no type parameters of its own.
	 */
	public TypeInfo getTypeInfo()
	{
		
		TypeInfo baseType0 = new TypeInfo( IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Double.class) } );
				
		TypeInfo baseType1 = new TypeInfo( IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) } );
				
		TypeInfo baseType2 = new TypeInfo( ICollection__1.class, new TypeInfo[] { new TypeInfo(Double.class) } );
				
		TypeInfo baseType3 = new TypeInfo( IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) } );
				
		TypeInfo ret = new TypeInfo( FastItemColumn.class );
		ret.baseTypeInfos = new TypeInfo[ 4 ];
		ret.baseTypeInfos[ 0 ] = baseType0;
		ret.baseTypeInfos[ 1 ] = baseType1;
		ret.baseTypeInfos[ 2 ] = baseType2;
		ret.baseTypeInfos[ 3 ] = baseType3;
		ret.typeParameters = new TypeInfo[ 0];
		return ret;
	
	}
	
	
	public FastItemColumn(FastItemsSource fastItemsSource, String propertyName)
	{
		
		this.setPropertyName(propertyName);
		this.setFastItemsSource(fastItemsSource);
	}

	public FastItemsSource setFastItemsSource(FastItemsSource value)
	{
		fastItemsSource = value;
		
		this.reset();
		return value;
	}
	
	public FastItemsSource getFastItemsSource()
	{
		return fastItemsSource;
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
	 * NaN means the minimum is unknown and must be rescanned by getMinimum.
	 */
	double minimum;
	private Double setMinimum(double value)
	{
		this.minimum = value;
		return value;
	}
	
	/**
	 * Rescans only when the cache is NaN and values exist, skipping NaN entries; values [3, NaN,
	 * 1] give 1. If there are no entries, or every entry is NaN, the result is positive infinity
	 * and it stays cached. If values is null, NaN is returned.
	 */
	public Double getMinimum()
	{
		if (Double.isNaN(this.minimum) && this.getValues() != null)
		{
			this.minimum = Double.POSITIVE_INFINITY;
			IEnumerator__1<Double> en = this.getValues().getEnumerator();
			while (en.moveNext())
			{
				double value = en.getCurrent();
				if (!Double.isNaN(value))
				{
					this.minimum = Math.min(this.minimum, value);
				}
			}
		}
		return this.minimum;
	}

	
	double maximum;
	private Double setMaximum(double value)
	{
		this.maximum = value;
		return value;
	}
	
	/**
	 * Mirrors getMinimum: values [3, NaN, 1] give 3, and no usable entries leave negative infinity
	 * cached.
	 */
	public Double getMaximum()
	{
		if (Double.isNaN(this.maximum) && this.getValues() != null)
		{
			this.maximum = Double.NEGATIVE_INFINITY;
			IEnumerator__1<Double> en = this.getValues().getEnumerator();
			while (en.moveNext())
			{
				double value = en.getCurrent();
				if (!Double.isNaN(value))
				{
					this.maximum = Math.max(this.maximum, value);
				}
			}
		}
		return this.maximum;
	}

	/**
	 * Writes straight into the backing array of values without touching the min and max caches.
	 */
	public Double setItem(int index, Double value)
	{
		this.getValues().inner[index] = value;
		return value;
	}
	
	public Double getItem(int index)
	{
		return this.getValues().inner[index];
	}

	
	public IEnumerator__1<Double> getEnumerator()
	{
		return this.getValues().getEnumerator();
	}
	
	public IEnumerator getEnumeratorObject()
	{
		return this.getValues().getEnumerator();
	}
	
	public boolean contains(Double item)
	{
		return this.getValues().contains(item);
	}
	
	public void copyTo(Double[] array, int arrayIndex)
	{
		throw new UnsupportedOperationException();
	}
	
	public int getCount()
	{
		return this.getValues().getCount();
	}
	
	/**
	 * The column always reports itself read-only; the collection mutators below throw
	 * UnsupportedOperationException.
	 */
	public boolean getIsReadOnly()
	{
		return true;
	}
	
	public int indexOf(Double item)
	{
		return this.getValues().indexOf(item);
	}
	
	public void add(Double item)
	{
		throw new UnsupportedOperationException();
	}
	
	public void clear()
	{
		throw new UnsupportedOperationException();
	}
	
	public boolean remove(Double item)
	{
		throw new UnsupportedOperationException();
	}
	
	public void insert(int index, Double item)
	{
		throw new UnsupportedOperationException();
	}
	
	public void removeAt(int index)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Because values is null while insertRange runs, its getMinimum and getMaximum calls return
	 * NaN and the fold starts fresh. With no source, values stays null and the method returns
	 * true.
	 */
	public boolean reset()
	{
		this.setValues(null);
		this.setMinimum(Double.NaN);
		this.setMaximum(Double.NaN);

		return this.getFastItemsSource() != null ? this.insertRange(0, this.getFastItemsSource().getCount()) : true;
	}

	/**
	 * Holds the parsed column index in a field, so the anonymous parser class below can assign to
	 * it, which a captured local variable would not allow.
	 */
	class InsertRangeContext
	{
		public int index;
	}
	
	/**
	 * Reads the items from position to position + count, converts each one to a double, and widens
	 * the min and max caches over the new values before splicing them into the column at position.
	 */
	public boolean insertRange(int position, int count)
	{
		final InsertRangeContext context = this.new InsertRangeContext();
		DoubleList newValues = new DoubleList(count);
		FastItemsSource source = this.fastItemsSource;
		// These calls may rescan existing values when a cache is NaN. A NaN flag below means no
		// real candidate has been seen yet.
		double minimum = this.getMinimum();
		double maximum = this.getMaximum();
		boolean minimumIsNaN = Double.isNaN(this.getMinimum());
		boolean maximumIsNaN = Double.isNaN(this.getMaximum());
		
		
		
		//pick up any [x] properties here
		IList iListSource = source.contentsAsIList();

		// The array-row path is taken only when the name starts with "[", the source is non-empty,
		// and its first item is a double[].
		if (iListSource != null && _propertyName != null && this._propertyName.startsWith("[") && iListSource.getCount() > 0 && iListSource.getItemObject(0) instanceof double[])
		{
			context.index = 0;
			// Every bracket is removed before parsing, so "[2]" parses to 2. If the parse fails or
			// the index is negative, no values are added and newValues stays empty.
			if (new Object()
			{
				public boolean invoke()
				{
					ByRefParam<Integer> parsed = new ByRefParam<Integer>(context.index);
					boolean result = NumberUtil.tryParseInt(_propertyName.replace("[", "").replace("]", ""), parsed);
					context.index = (Integer) parsed.value;
					
					return result;
				}
			}.invoke() && context.index >= 0)
			{
				for (int i = position; i < position + count; i++)
				{
					double[] curr = (double[]) iListSource.getItemObject(i);
					double newValue = Double.NaN;
					// Rows shorter than the index give NaN; for example "[2]" on the row {1.0,
					// 5.0} yields NaN.
					if (context.index < curr.length)
					{
						newValue = curr[context.index];
					}

					// Only NaN is unequal to itself, so this flags a NaN value.
					boolean valIsNaN = newValue != newValue;
					// A NaN value replaces a cache only while that cache is still flagged NaN,
					// since comparisons with NaN are false. It also leaves the flag set, so the
					// next real value takes its place. Trace: NaN, 4, 2 leaves the minimum at NaN,
					// then 4, then 2.
					if (minimumIsNaN || newValue < minimum)
					{
						minimum = newValue;
						minimumIsNaN = valIsNaN;
					}
					if (maximumIsNaN || newValue > maximum)
					{
						maximum = newValue;
						maximumIsNaN = valIsNaN;
					}

					newValues.add(newValue);
				}
			}
		}
		else
		{
			for (int i = position; i < position + count; i++)
			{
				boolean dictionarySource = false;
				double newValue;
				Object valObj = source.getItem(i);
				
				
				// For a Map item, the value is looked up under the property name. A missing key or
				// a non-Number value gives 0, not NaN, so {"y": "abc"} adds 0.
				dictionarySource = valObj instanceof Map;
				
				if (dictionarySource)
				{
					newValue = 0;
					String key = getPropertyName();
					Map item = (Map) valObj;
					Object newValueObj = item.get(key);
					
					if (newValueObj instanceof Number)
					{
						newValue = ((Number) newValueObj).doubleValue();
					}
				}
				else
				{
					newValue = toDouble(valObj);
				}
				
				boolean valIsNaN = newValue != newValue;
				
				if (minimumIsNaN || newValue < minimum)
				{
					minimum = newValue;
					minimumIsNaN = valIsNaN;
				}
				if (maximumIsNaN || newValue > maximum)
				{
					maximum = newValue;
					maximumIsNaN = valIsNaN;
				}

				newValues.add(newValue);
				
			}
		}

		this.setMinimum(minimum);
		this.setMaximum(maximum);
		
		// When no list exists yet, the new one becomes the column; otherwise it is spliced in at
		// position.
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
	 * Removing an item equal to the cached min or max clears that cache, forcing a rescan on the
	 * next get. The loop stops once both caches are NaN.
	 */
	public boolean removeRange(int position, int count)
	{
		// if they are removed, reset min and max
		for (int i = position; i < position + count && (!Double.isNaN(this.minimum) || !Double.isNaN(this.maximum)); i++)
		{
			if (this.getItem(i).doubleValue() == this.minimum)
			{
				this.setMinimum(Double.NaN);
			}
			if (this.getItem(i).doubleValue() == this.maximum)
			{
				this.setMaximum(Double.NaN);
			}
		}

		// The scan above must run before this removal, because getItem reads by the old positions.
		// Cleared caches are recomputed only on the next get.
		this.getValues().removeRange(position, count);
		return true;
	}

	/**
	 * Adjusts the caches for one value changing from oldValue to newValue, and clears a cache to
	 * NaN only when its extreme may have moved elsewhere. Each getMinimum or getMaximum call here
	 * may rescan a NaN cache. replaceRange writes the new value before calling this, so such a
	 * rescan already sees it.
	 */
	public void replaceMinMax(double oldValue, double newValue)
	{
		// A value that was NaN can only widen known extremes; with min 2 and new 1, the minimum
		// becomes 1.
		if (Double.isNaN(oldValue))
		{
			if (!Double.isNaN(newValue))
			{
				if (!Double.isNaN(this.getMinimum()))
				{
					this.setMinimum(Math.min(newValue, this.getMinimum()));
				}

				if (!Double.isNaN(this.getMaximum()))
				{
					this.setMaximum(Math.max(newValue, this.getMaximum()));
				}
			}
			return;
		}

		// When the new value is NaN, a cache equal to the old value is cleared for a later rescan.
		// With min 1 and old 1, the minimum becomes NaN.
		if (Double.isNaN(newValue))
		{
			this.setMinimum((Double.isNaN(this.getMinimum())
					|| oldValue != this.getMinimum()) ? this.getMinimum() : Double.NaN
					);

			this.setMaximum((Double.isNaN(this.getMaximum())
					|| oldValue != this.getMaximum()) ? this.getMaximum() : Double.NaN
					);

			return;
		}

		// If the old value was the minimum and the new one is larger, the true minimum may lie
		// elsewhere, so it is cleared. Otherwise the new value can only lower it: min 1 with old 1
		// and new 5 gives NaN, while old 3 and new 0 gives 0.
		if (!Double.isNaN(this.getMinimum()))
		{
			if (oldValue == this.getMinimum() && newValue > this.getMinimum())
			{
				this.setMinimum(Double.NaN);
			}
			else
			{
				this.setMinimum(Math.min(newValue, this.getMinimum()));
			}
		}

		if (!Double.isNaN(this.getMaximum()))
		{
			if (oldValue == this.getMaximum() && newValue < this.getMaximum())
			{
				this.setMaximum(Double.NaN);
			}
			else
			{
				this.setMaximum(Math.max(newValue, this.getMaximum()));
			}
		}
	}

	public boolean replaceRange(int position, int count)
	{
		boolean ret = false;
		for (int i = 0; i < count; i++)
		{
			double oldValue = this.getValues().inner[position + i];
			double newValue = toDouble(this.getFastItemsSource().getItem(position + i));
			// NaN != NaN is true, so an entry that stays NaN still counts as changed and makes the
			// method return true.
			if (oldValue != newValue)
			{
				this.getValues().inner[position + i] = newValue;
				ret = true;

				this.replaceMinMax(oldValue, newValue);
			}
		}
		return ret;
	}

	
	/**
	 * Created on the first non-null item and reused afterwards for every conversion.
	 */
	private FastReflectionHelper fastReflectionHelper;
	/**
	 * Null items, and items whose reflected property is null, give NaN. Otherwise the item is
	 * first replaced by its reflected property value whenever the helper is valid.
	 */
	private double toDouble(Object item)
	{
		if (item == null)
		{
			return Double.NaN;
		}
		if (fastReflectionHelper == null)
		{
			fastReflectionHelper = new FastReflectionHelper(false, this.getPropertyName());
		}
		if (!fastReflectionHelper.getInvalid())
		{
			item = fastReflectionHelper.getPropertyValue(item.getClass(), item);
			if (item == null)
			{
				return Double.NaN;
			}
		}
		if (item instanceof Double)
		{
			return ((Double) item);
		}
		if (item instanceof Number)
		{
			return Double.valueOf(((Number) item).doubleValue());
		}
		
		// A Calendar becomes its time in milliseconds since the epoch.
		if (item instanceof Calendar)
			return ((Calendar) item).getTime().getTime();
		if (item instanceof String && StringHelper.isNullOrEmpty((String) item))
		{
			return Double.NaN;
		}
		// Any other type, including every string, yields NaN.
		return Double.NaN;
	}

	private DoubleList _values;
	private DoubleList setValues(DoubleList value)
	{
		this._values = value;
		return value;
	}
	
	public DoubleList getValues()
	{
		return this._values;
	}

	
	static class SortedIndicesObjectContext
	{
		public Object v1;
		public Object v2;
		public IList values;
		public Func__3<Object, Object, Integer> comparison;
	}
	
	/**
	 * Returns the indices 0 to n-1 ordered by comparing the items they point to, leaving values
	 * itself unchanged; values [5, 2, 9] give [1, 0, 2]. A new context is made for each call to
	 * hold the state the comparator reads.
	 */
	public static IntList getSortedIndices(IList values, Func__3<Object, Object, Integer> comparison)
	{
		final SortedIndicesObjectContext context = new SortedIndicesObjectContext();
		context.values = values;
		context.comparison = comparison;
		IntList result = new IntList(context.values.getCount());
		for (int i = 0; i < context.values.getCount(); i++)
		{
			result.add(i);
		}

		result.sort(new Func__3<Integer, Integer, Integer>()
				{
					public Integer invoke(Integer i1, Integer i2)
					{
						context.v1 = context.values.getItemObject(i1);
						context.v2 = context.values.getItemObject(i2);
						
						return context.comparison.invoke(context.v1, context.v2);
						
					}
				}
		);
		return result;
	}

	class SortedIndicesDoubleContext
	{
		public double d1;
		public double d2;
	}

	/**
	 * Orders the column's values ascending, returning indices rather than values. A NaN compares
	 * as 0 against every value, because both the less-than and greater-than tests are false.
	 */
	public IntList getSortedIndices()
	{
		//sorted indices for double
		final SortedIndicesDoubleContext context = this.new SortedIndicesDoubleContext();
		IList list = (IList) (com.lorvotor.controls.ListCaster.toIListDouble(getValues()));//double to Object

		return getSortedIndices(list, new Func__3<Object , Object , Integer>()
				{
					public Integer invoke(Object o1, Object o2)
					{
						context.d1 = (Double) o1;
						context.d2 = (Double) o2;
						
						if (context.d1 < context.d2)
						{
							return -1;
						}
						else if (context.d1 > context.d2)
						{
							return 1;
						}
						else
						{
							return 0;
						}
					}
				}
				
		);
	}

	/**
	 * Returns the backing array itself, so changes made through it skip the min and max caches.
	 */
	public Object asArray()
	{
		return this.getValues().inner;
	}

}
