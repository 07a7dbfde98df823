/*
 * Resolves a property path such as "a[2].b" against an object at runtime. updatePropertyName
 * splits the path at its first dot or bracket, keeps the head segment for this helper and hands
 * the rest to a chained inner helper. getPropertyValue reads the head segment as a reflected
 * property, an integer index into a List or Iterable, or a string key into a Map, and passes any
 * non-null result on to the inner helper. Lookups are cached per item class, and the shared field
 * type records the class the current cache belongs to.
 */
package com.lorvotor.controls;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class FastReflectionHelper
{
	/**
	 * A helper built without a name starts invalid, so getPropertyValue returns null until
	 * setPropertyName supplies a non-empty name.
	 */
	public FastReflectionHelper()
	{
		this.setGetValueMethod(GetPropertyMode.TRADITIONAL_REFLECTION);
		this.setInvalid(true);
	}

	private FastReflectionHelper innerHelper = null;

	public FastReflectionHelper(boolean useTraditionalReflection, String propertyName)
	{
		this.setGetValueMethod(GetPropertyMode.TRADITIONAL_REFLECTION);
		{
			this.updatePropertyName(propertyName);
		}
	}

	/**
	 * Holds the name and index as fields so the anonymous invoke below can write the parsed index
	 * back into them.
	 */
	class UpdatePropertyNameLocals
	{
		public int index;
		public String propertyName;
	}

	/**
	 * Parses one path segment and recurses. Example: ".a[2].b" loses its leading dot to become
	 * "a[2].b", splits at index 1, gives "[2].b" to a child and reparses "a" here as GET_PROPERTY.
	 * The child strips "[" to get "2].b", splits at the dot, keeps "2]" as INT_INDEXER with name
	 * "2" and passes ".b" to a grandchild.
	 */
	private void updatePropertyName(String propertyName)
	{
		UpdatePropertyNameLocals locals = new UpdatePropertyNameLocals();
		locals.propertyName = propertyName;
		if (locals.propertyName == null)
			return;
		if (locals.propertyName.startsWith(".") || locals.propertyName.startsWith("["))
			locals.propertyName = locals.propertyName.substring(1);

		// split at the first separator; the rest goes to the inner helper
		int dotIndex = locals.propertyName.indexOf('.');
		int bracketIndex = locals.propertyName.indexOf('[');
		int indexOfSpecialChar = dotIndex < 0 ? bracketIndex
			: (bracketIndex < 0 ? dotIndex : Math.min(dotIndex, bracketIndex));
		// Only a separator after at least one character splits. A result of 0 (for example "..a"
		// stripped to ".a") or -1 keeps the whole string as this helper's segment.
		if (indexOfSpecialChar > 0)
		{
			// need to spawn off child accessors
			String rest = StringHelper.substring(
				locals.propertyName,
				indexOfSpecialChar,
				locals.propertyName.length() - indexOfSpecialChar);
			innerHelper = new FastReflectionHelper(
				this.getUseTraditionalReflection(),
				rest);
			this.updatePropertyName(StringHelper.substring(locals.propertyName, 0, indexOfSpecialChar));
			return;
		}

		// A trailing "]" marks an indexer segment. After the bracket is removed, a name that
		// parses as an int selects INT_INDEXER and any other name, such as "key", selects
		// STRING_INDEXER.
		if (locals.propertyName.endsWith("]"))
		{
			locals.propertyName = StringHelper.substring(locals.propertyName, 0, locals.propertyName.length() - 1);
			locals.index = 0;
			if (new Object()
	{
		public boolean invoke()
		{
			ByRefParam<Integer> valueRef;
			boolean result = NumberUtil.tryParseInt(locals.propertyName, valueRef = new ByRefParam(locals.index));
						locals.index = valueRef.value;
			return result;
		}
	}
	.invoke())
			{
				this.setGetValueMode(GetValueOperation.INT_INDEXER);
			}
			else
			{
				this.setGetValueMode(GetValueOperation.STRING_INDEXER);
			}
		}
		else
		{
			this.setGetValueMode(GetValueOperation.GET_PROPERTY);
		}

		// Only the head segment is stored here; the rest of the path lives in innerHelper.
		this.propertyName = locals.propertyName;
	}

		private GetValueOperation _getValueMode;
		private GetValueOperation setGetValueMode(GetValueOperation value)
		{
			_getValueMode = value;
			return value;
		}
		private GetValueOperation getGetValueMode()
		{
			return _getValueMode;
		}

		/**
		 * An equal name leaves all state and caches untouched. A new name drops the old inner
		 * chain, reparses, and marks the helper invalid when the stored head is null or empty.
		 * Clearing type and replacing the dictionary force fresh per-class lookups for the new
		 * name.
		 */
		public String setPropertyName(String value)
		{
			if (StringHelper.areNotEqual(propertyName, value))
			{
				this.innerHelper = null;
				this.updatePropertyName(value);
				this.setInvalid(StringHelper.isNullOrEmpty(this.getPropertyName()));

				// reset cached lookups
				this.type = null;
				this.getPropertyValueDictionary = new Dictionary__2(new TypeInfo(Class.class), new TypeInfo(Func__2.class, new TypeInfo[0]));
			}

			return value;
		}
	public String getPropertyName()
	{
		return propertyName;
	}
	private String propertyName = null;

	private GetPropertyMode setGetValueMethod(GetPropertyMode value)
	{
		return value;
	}
	private GetPropertyMode getGetValueMethod()
	{
		return GetPropertyMode.TRADITIONAL_REFLECTION;
	}
	public boolean setUseTraditionalReflection(boolean value)
	{
			if (value)
			{
				this.setGetValueMethod(GetPropertyMode.TRADITIONAL_REFLECTION);
			}

			return value;
	}
	public boolean getUseTraditionalReflection()
	{
			return this.getGetValueMethod() == GetPropertyMode.TRADITIONAL_REFLECTION;
	}

	private boolean _invalid;
	private boolean setInvalid(boolean value)
	{
		_invalid = value;
		return value;
	}
	public boolean getInvalid()
	{
		return _invalid;
	}

	public Object getPropertyValue(Object item)
	{
		if (this.getInvalid() || item == null)
		{
			return null;
		}

		return this.getPropertyValue(item.getClass(), item);
	}

	/**
	 * Returns null for an invalid helper or null inputs. Because the inner helper runs only on a
	 * non-null result, a null partway along "a.b" yields null for the whole path.
	 */
	public Object getPropertyValue(Class<?> itemType, Object item)
	{
		if (this.getInvalid() || itemType == null || item == null)
		{
			return null;
		}

		Object retVal = null;
		switch (this.getGetValueMethod())
		{
			case TRADITIONAL_REFLECTION:
				{
					retVal = this.getPropertyValueTraditional(itemType, item);
				}
				break;
			default:
				break;
		}

		if (innerHelper != null && retVal != null)
			retVal = innerHelper.getPropertyValue(retVal);

		return retVal;
	}

	/**
	 * Class of the item seen by the most recent lookup. The property, int-index and string-index
	 * paths all share it, so a change of item class makes whichever path runs next redo its
	 * lookup.
	 */
	private Class<?> type = null;
	class IntIndexerLocals
	{
		public List list;
		public Iterable iterable;
		public Iterator iterator;
		public int index;
		public Object current;
	}

	/**
	 * When the item class changes, the indexer function is taken from the per-class dictionary or
	 * built and added. The dictionary is cleared once it holds more than 32 entries, which bounds
	 * its size. The function reads a List with get and walks any other Iterable until the counter
	 * equals the index, so index 2 returns the third element. A walk past the end, or any other
	 * item type, gives null.
	 */
	private Object getIntIndexerValue(Class<?> itemType, Object item)
	{
		IntIndexerLocals locals = new IntIndexerLocals();
		if (itemType != type)
		{
			type = itemType;

			getIntIndexValue = null;
			if (!new Object()
	{
		public boolean invoke()
		{
			ByRefParam<Func__3<Object, Integer, Object>> valueRef;
			boolean result = getIntIndexValueDictionary.tryGetValue(type, valueRef = new ByRefParam(getIntIndexValue));
						getIntIndexValue = valueRef.value;
			return result;
		}
	}
	.invoke())
			{
				{
					if (getIntIndexValueDictionary.getCount() > 32)
					{
						getIntIndexValueDictionary.clear();
					}

					getIntIndexValue = new Func__3<Object, Integer, Object>()
						{
							@Override
							public Object invoke(Object item, Integer index)
							{
								if (Caster.dynamicCast(item, List.class) != null)
								{
									locals.list = (List)item;
									// List.get throws for an index outside the list, whereas the
									// Iterable walk below returns null.
									return locals.list.get(index);
								}
								else if (Caster.dynamicCast(item, Iterable.class) != null)
								{
									locals.iterable = (Iterable)item;
									locals.iterator = locals.iterable.iterator();
									locals.index = 0;
									while (locals.iterator.hasNext())
									{
										locals.current = locals.iterator.next();
										if (locals.index == index)
										{
											return locals.current;
										}

										locals.index++;
									}
								}

								return null;
							}
						};

					getIntIndexValueDictionary.add(type, getIntIndexValue);
				}
			}
		}

		if (getIntIndexValue != null)
		{
			// The index is reparsed from the stored name on every call; this mode was chosen only
			// when tryParseInt accepted that name.
			return getIntIndexValue.invoke(item, Integer.parseInt(this.getPropertyName()));
		}

		return null;
	}

	class StringIndexerLocals
	{
		public Map map;
	}

	/**
	 * Uses the same per-class caching as the int path, but the function only reads Map items by
	 * key and returns null for any other type.
	 */
	private Object getStringIndexerValue(Class<?> itemType, Object item)
	{
		StringIndexerLocals locals = new StringIndexerLocals();
		if (itemType != type)
		{
			type = itemType;

			getStringIndexValue = null;
			if (!new Object()
	{
		public boolean invoke()
		{
			ByRefParam<Func__3<Object, String, Object>> valueRef;
			boolean result = getStringIndexValueDictionary.tryGetValue(type, valueRef = new ByRefParam(getStringIndexValue));
						getStringIndexValue = valueRef.value;
			return result;
		}
	}
	.invoke())
			{
				{
					if (getStringIndexValueDictionary.getCount() > 32)
					{
						getStringIndexValueDictionary.clear();
					}

					getStringIndexValue = new Func__3<Object, String, Object>()
					{
						@Override
						public Object invoke(Object item, String key)
						{
							if (Caster.dynamicCast(item, Map.class) != null)
							{
								locals.map = (Map)item;
								return locals.map.get(key);
							}

							return null;
						}
					};

					getStringIndexValueDictionary.add(type, getStringIndexValue);
				}
			}
		}

		if (getStringIndexValue != null)
		{
			return getStringIndexValue.invoke(item, this.getPropertyName());
		}

		return null;
	}

	private Func__2<Object, Object> getPropertyValue = null;
	private Dictionary__2<Class<?>, Func__2<Object, Object>> getPropertyValueDictionary = new Dictionary__2(new TypeInfo(Class.class), new TypeInfo(Func__2.class, new TypeInfo[0]));
	private Func__3<Object, String, Object> getStringIndexValue = null;
	private Dictionary__2<Class<?>, Func__3<Object, String, Object>> getStringIndexValueDictionary = new Dictionary__2(new TypeInfo(Class.class), new TypeInfo(Func__3.class, new TypeInfo[0]));
	private Func__3<Object, Integer, Object> getIntIndexValue = null;
	private Dictionary__2<Class<?>, Func__3<Object, Integer, Object>> getIntIndexValueDictionary = new Dictionary__2(new TypeInfo(Class.class), new TypeInfo(Func__3.class, new TypeInfo[0]));

	/**
	 * Indexer modes are dispatched to getPropertyValueIndexer. A null or empty name returns the
	 * item itself. Otherwise ReflectionUtil looks up the property once per item class, and
	 * getValue(item, null) reads it.
	 */
	private Object getPropertyValueTraditional(Class<?> itemType, Object item)
	{
		if (this.getGetValueMode() == GetValueOperation.INT_INDEXER
			|| this.getGetValueMode() == GetValueOperation.STRING_INDEXER)
		{
			return this.getPropertyValueIndexer(itemType, item);
		}
		else
		{
			if (this.getPropertyName() == null || this.getPropertyName().length() == 0)
			{
				return item;
			}
			else
			{
				if (type != itemType)
				{
					this.type = itemType;
					{
						propertyInfo = ReflectionUtil.getProperty(type, this.getPropertyName());
					}
				}

				if (propertyInfo != null)
				{
					return propertyInfo.getValue(item, null);
				}
				else
				{
					return null;
				}
			}
		}
	}

	private Object getPropertyValueIndexer(Class<?> itemType, Object item)
	{
		if (this.getGetValueMode() == GetValueOperation.STRING_INDEXER)
		{
			return this.getStringIndexerValue(itemType, item);
		}
		else
		{
			return this.getIntIndexerValue(itemType, item);
		}
	}

	/**
	 * Result of the last reflection lookup, valid for the class held in type. It is null when that
	 * class has no such property, which makes reads return null.
	 */
	private PropertyInfo propertyInfo = null;
}
