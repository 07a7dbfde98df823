/*
 * Reads a value from an object along a path such as "items[2].name", with one helper instance for
 * each path segment. Parsing the name splits off the first segment, decides whether it is a
 * property read, a numeric List index or a Map key, and hands the rest of the path to a chained
 * inner helper. A read resolves this segment on the source object and passes a non-null result to
 * the inner helper. Each helper caches the accessor for the last class it saw and keeps per-class
 * getter dictionaries, so repeated reads on one class skip the lookup.
 */
package com.lorvotor;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.reflection.PropertyInfo;

public class FastReflectionHelper
{
	/**
	 * Helper for the remaining path segments. It is fed the result of this segment, and it is null
	 * when this segment is the last one.
	 */
	private FastReflectionHelper innerHelper = null;

	/**
	 * Set by updatePropertyName to GETPROPERTY, INTINDEXER or STRINGINDEXER. It decides which read
	 * path getPropertyValue takes.
	 */
	private GetValueOperation _getValueMode;

	private GetValueOperation getGetValueMode()
	{
		return _getValueMode;
	}

	private GetValueOperation setGetValueMode(GetValueOperation value)
	{
		_getValueMode = value;
		return value;
	}

	/**
	 * Always TRADITIONALREFLECTION, so the switch in getPropertyValue has a single case and
	 * getUseTraditionalReflection is always true.
	 */
	private GetPropertyMode getGetValueMethod()
	{
		return GetPropertyMode.TRADITIONALREFLECTION;
	}

	// only traditional reflection is supported, so the mode is not stored
	private GetPropertyMode setGetValueMethod(GetPropertyMode value)
	{
		return value;
	}

	private String propertyName = null;
	/**
	 * When true, every getPropertyValue call returns null. The no-arg constructor sets it, and so
	 * does setPropertyName when the resulting name is null or empty.
	 */
	private boolean _invalid;

	private boolean setInvalid(boolean value)
	{
		_invalid = value;
		return value;
	}

	/**
	 * Mutable holder, because the anonymous class below must write back the parsed index and can
	 * only capture effectively final locals.
	 */
	private class UpdatePropertyNameState
	{
		public String propertyName;
		public int parsedIndex;
	}

	/**
	 * Trace of "items[2].name": '[' at 5 comes before '.' at 8, so "[2].name" goes to a new inner
	 * helper and this helper keeps "items". The inner helper strips "[" and splits "2]" from
	 * ".name". "2]" becomes INTINDEXER "2", and ".name" becomes GETPROPERTY "name". A null name
	 * returns early and leaves the stored name unchanged.
	 */
	private void updatePropertyName(String name)
	{
		final FastReflectionHelper.UpdatePropertyNameState state = new FastReflectionHelper.UpdatePropertyNameState();
		state.propertyName = name;

		if (state.propertyName == null)
		{
			return;
		}
		// Strips the separator that a parent helper left at the front of the rest of the path.
		if (state.propertyName.startsWith(".") || state.propertyName.startsWith("["))
		{
			state.propertyName = state.propertyName.substring(1);
		}
		int nextPeriod = state.propertyName.indexOf('.');
		int nextBracket = state.propertyName.indexOf('[');
		// Uses whichever separator comes first, so "a[0].b" splits at the bracket rather than the
		// period.
		if (nextBracket >= 0 && (nextPeriod < 0 || nextBracket < nextPeriod))
		{
			nextPeriod = nextBracket;
		}
		// A separator at index 0 is not split. For example "..a" becomes ".a" after stripping and
		// is kept whole as one property name.
		if (nextPeriod > 0)
		{
			String currentName = state.propertyName;
			// The rest keeps its leading separator, from nextPeriod to the end, and the inner
			// constructor strips it again.
			String restOfPath = com.lorvotor.util.StringHelper.substring(currentName, nextPeriod, currentName.length() - nextPeriod);
			innerHelper = new FastReflectionHelper(this.getUseTraditionalReflection(), restOfPath);
			// The head has no separator, so the recursive call reaches the mode branch below while
			// leaving innerHelper as already set.
			updatePropertyName(com.lorvotor.util.StringHelper.substring(state.propertyName, 0, nextPeriod));
			return;
		}
		// "2]" becomes "2", which parses, so it is INTINDEXER. "key]" becomes "key", which does
		// not parse, so it is STRINGINDEXER.
		if (state.propertyName.endsWith("]"))
		{
			String currentName = state.propertyName;
			state.propertyName = com.lorvotor.util.StringHelper.substring(currentName, 0, currentName.length() - 1);
			state.parsedIndex = 0;
			if ((new Object()
			{
				public boolean invoke()
				{
					// tryParseInt writes the parsed number through the holder's value, which is
					// then copied into state.
					ByRefParam<Integer> tempRef_parsedIndex = new ByRefParam<Integer>(state.parsedIndex);
					boolean returnValue = NumberUtil.tryParseInt(state.propertyName, tempRef_parsedIndex);
					state.parsedIndex = tempRef_parsedIndex.value;
					return returnValue;
				}
			}.invoke()))
			{
				this.setGetValueMode(GetValueOperation.INTINDEXER);
			}
			else
			{
				this.setGetValueMode(GetValueOperation.STRINGINDEXER);
			}
		}
		else
		{
			this.setGetValueMode(GetValueOperation.GETPROPERTY);
		}
		this.propertyName = state.propertyName;
	}

	/**
	 * Compares by reference, so a different String instance with equal text still reparses the
	 * name and resets the caches.
	 */
	public String setPropertyName(String value)
	{
		if (propertyName != value)
		{
			innerHelper = null;
			updatePropertyName(value);
			this.setInvalid(com.lorvotor.util.StringHelper.isNullOrEmpty(this.getPropertyName()));
			// clear the cache
			type = null;
			getPropertyValueDictionary = new Dictionary__2<Class<?>, Func__2<Object, Object>>(new TypeInfo(Class.class), new TypeInfo(Func__2.class, new TypeInfo[0]));
		}
		return value;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	/**
	 * Last class read, shared by all three read paths. A different class triggers the accessor
	 * lookup again.
	 */
	private Class<?> type = null;
	private Func__2<Object, Object> getPropertyValue = null;
	private Dictionary__2<Class<?>, Func__2<Object, Object>> getPropertyValueDictionary;
	private Func__3<Object, String, Object> getStringIndexValue;
	private Dictionary__2<Class<?>, Func__3<Object, String, Object>> getStringIndexValueDictionary;
	private Func__3<Object, Integer, Object> getIntIndexValue;
	private Dictionary__2<Class<?>, Func__3<Object, Integer, Object>> getIntIndexValueDictionary;
	private PropertyInfo propertyInfo;

	/**
	 * A false value is ignored, and setGetValueMethod stores nothing, so the mode stays
	 * TRADITIONALREFLECTION.
	 */
	public boolean setUseTraditionalReflection(boolean value)
	{
		if (value)
		{
			this.setGetValueMethod(GetPropertyMode.TRADITIONALREFLECTION);
		}
		return value;
	}

	public boolean getUseTraditionalReflection()
	{
		if (this.getGetValueMethod() == GetPropertyMode.TRADITIONALREFLECTION)
		{
			return true;
		}
		return false;
	}

	public boolean getInvalid()
	{
		return _invalid;
	}

	/**
	 * _invalid keeps its default false here, even for a null or empty name.
	 */
	public FastReflectionHelper(boolean useTraditionalReflection, String propertyName)
	{
		getPropertyValueDictionary = new Dictionary__2<Class<?>, Func__2<Object, Object>>(new TypeInfo(Class.class), new TypeInfo(Func__2.class, new TypeInfo[0]));
		getStringIndexValue = null;
		getStringIndexValueDictionary = new Dictionary__2<Class<?>, Func__3<Object, String, Object>>(new TypeInfo(Class.class), new TypeInfo(Func__3.class, new TypeInfo[0]));
		getIntIndexValue = null;
		getIntIndexValueDictionary = new Dictionary__2<Class<?>, Func__3<Object, Integer, Object>>(new TypeInfo(Class.class), new TypeInfo(Func__3.class, new TypeInfo[0]));
		propertyInfo = null;

		this.setGetValueMethod(GetPropertyMode.TRADITIONALREFLECTION);
		updatePropertyName(propertyName);
	}

	/**
	 * No path yet, so reads return null until setPropertyName supplies a non-empty name.
	 */
	public FastReflectionHelper()
	{
		getPropertyValueDictionary = new Dictionary__2<Class<?>, Func__2<Object, Object>>(new TypeInfo(Class.class), new TypeInfo(Func__2.class, new TypeInfo[0]));
		getStringIndexValue = null;
		getStringIndexValueDictionary = new Dictionary__2<Class<?>, Func__3<Object, String, Object>>(new TypeInfo(Class.class), new TypeInfo(Func__3.class, new TypeInfo[0]));
		getIntIndexValue = null;
		getIntIndexValueDictionary = new Dictionary__2<Class<?>, Func__3<Object, Integer, Object>>(new TypeInfo(Class.class), new TypeInfo(Func__3.class, new TypeInfo[0]));
		propertyInfo = null;

		this.setGetValueMethod(GetPropertyMode.TRADITIONALREFLECTION);
		this.setInvalid(true);
	}

	/**
	 * Uses the object's runtime class as the cache key.
	 */
	public Object getPropertyValue(Object srcObject)
	{
		if (this.getInvalid() || srcObject == null)
		{
			return null;
		}

		return getPropertyValue(srcObject.getClass(), srcObject);
	}

	public Object getPropertyValue(Class<?> cls, Object srcObject)
	{
		if (this.getInvalid() || cls == null || srcObject == null)
		{
			return null;
		}

		Object returnValue = null;
		switch (getGetValueMethod())
		{
			case TRADITIONALREFLECTION:
				// A bracketed segment reads through an indexer instead of a property.
				if (getGetValueMode() == GetValueOperation.INTINDEXER)
					returnValue = getIntIndexerValue(cls, srcObject);
				else if (getGetValueMode() == GetValueOperation.STRINGINDEXER)
					returnValue = getStringIndexerValue(cls, srcObject);
				else
					returnValue = getPropertyValueTraditional(cls, srcObject);
				break;
		}

		// Chaining stops at the first null, so a missing value anywhere along the path yields
		// null.
		if (innerHelper != null && returnValue != null)
		{
			returnValue = innerHelper.getPropertyValue(returnValue);
		}

		return returnValue;
	}

	private Object getIntIndexerValue(Class<?> cls, Object srcObject)
	{
		if (cls != type)
		{
			type = cls;
			getIntIndexValue = null;
			if (!(new Object()
			{
				 public boolean invoke()
				 {
					 ByRefParam<Func__3<Object, Integer, Object>> tempRef_getIntIndexValue = new ByRefParam<Func__3<Object, Integer, Object>>(getIntIndexValue);
					 boolean returnValue = getIntIndexValueDictionary.tryGetValue(type, tempRef_getIntIndexValue);
					 getIntIndexValue = tempRef_getIntIndexValue.value;
					 return returnValue;
				 }
			 }
			.invoke()))
			{
				// Caps the cache. Once it holds more than 32 classes it is emptied completely
				// before the new getter is added.
				if (getIntIndexValueDictionary.getCount() > 32)
				{
					getIntIndexValueDictionary.clear();
				}
				// A List is read by position; an index past its end, or any other item, gives null.
				getIntIndexValue = new Func__3<Object, Integer, Object>()
				{
					public Object invoke(Object item, Integer index)
					{
						if (item instanceof java.util.List && index >= 0 && index < ((java.util.List<?>)item).size())
							return ((java.util.List<?>)item).get(index);
						return null;
					}
				};
				getIntIndexValueDictionary.add(type, getIntIndexValue);
			}
		}

		if (getIntIndexValue != null)
		{
			// The segment text is parsed again on every call, for example "2" gives index 2.
			return getIntIndexValue.invoke(srcObject, Integer.parseInt(getPropertyName()));
		}
		return null;
	}

	private Object getStringIndexerValue(Class<?> cls, Object srcObject)
	{
		if (cls != type)
		{
			type = cls;
			getStringIndexValue = null;
			if (!(new Object()
			{
				 public boolean invoke()
				 {
					 ByRefParam<Func__3<Object, String, Object>> tempRef_getStringIndexValue = new ByRefParam<Func__3<Object, String, Object>>(getStringIndexValue);
					 boolean returnValue = getStringIndexValueDictionary.tryGetValue(type, tempRef_getStringIndexValue);
					 getStringIndexValue = tempRef_getStringIndexValue.value;
					 return returnValue;
				 }
			 }
			.invoke()))
			{
				if (getStringIndexValueDictionary.getCount() > 32)
				{
					getStringIndexValueDictionary.clear();
				}
				// Only a Map is looked up by key; any other item gives null.
				getStringIndexValue = new Func__3<Object, String, Object>()
				{
					public Object invoke(Object item, String key)
					{
						if (item instanceof java.util.Map)
							return ((java.util.Map<?, ?>)item).get(key);
						return null;
					}
				};
				getStringIndexValueDictionary.add(type, getStringIndexValue);
			}
		}

		if (getStringIndexValue != null)
		{
			return getStringIndexValue.invoke(srcObject, getPropertyName());
		}
		return null;
	}

	private Object getPropertyValueTraditional(Class<?> cls, Object srcObject)
	{
		// An empty segment returns the source object itself.
		if (getPropertyName() == null || getPropertyName().length() == 0)
		{
			return srcObject;
		}
		// The property is looked up only when the class changes. If the lookup finds nothing,
		// propertyInfo is null and every read for that class returns null.
		if (type != cls)
		{
			type = cls;
			propertyInfo = ReflectionUtil.getProperty(type, getPropertyName());
		}

		if (propertyInfo != null)
		{
			return propertyInfo.getValue(srcObject, null);
		}
		return null;
	}
}
