/*
 * Pairs a key and a value, which the shown members only read after construction. It also keeps a
 * TypeInfo for each type argument, so getTypeInfo can name the concrete key and value types that
 * Java generics erase at runtime.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.ValueType;

//----------------------------------------------------------------------------------------------------------------
//
// Helper class for generic type usage
//
//----------------------------------------------------------------------------------------------------------------
public class KeyValuePair__2<TKey, TValue> extends ValueType implements IHasTypeParameters
{
	/**
	 * Supplied by the caller; nothing checks them against the actual key and value.
	 */
	protected TypeInfo __tKey;
	protected TypeInfo __tValue;
	private TKey _key;
	private TValue _value;

	public KeyValuePair__2 (TypeInfo keyType, TypeInfo valueType, TKey key, TValue value)
	{
		this.__tKey = keyType;
		this.__tValue = valueType;

		_key = key;
		_value = value;
	}

	@Override
	public TypeInfo getTypeInfo()
	{
		// Builds a new TypeInfo on each call, with the key type before the value type in
		// typeParameters.
		TypeInfo result = new TypeInfo(KeyValuePair__2.class);
		result.typeParameters = new TypeInfo[] { this.__tKey, this.__tValue };
		return result;
	}

	public TKey getKey()
	{

		return _key;

	}

	public TValue getValue()
	{

		return _value;

	}

};
