/*
 * Keyed store that hands every operation to a java.util.HashMap and keeps TypeInfo for the key and
 * value types, so getTypeInfo can describe the generic instance at run time. Lookups, inserts and
 * removals go straight to the map, so keys follow HashMap's equals and hashCode rules and a single
 * null key is accepted. The key and value TypeInfos also tag the wrappers that getKeys and
 * getValues return.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.ByRefParam;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.IDictionary;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.java.IterableWrapper__1;

import java.util.HashMap;

public class Dictionary__2<TKey, TValue> implements IDictionary__2<TKey, TValue>, IDictionary, IHasTypeParameters {
	/**
	 * Runtime type descriptions for TKey and TValue: getTypeInfo reports them as the instance's
	 * type parameters, and the key and value views are tagged with them.
	 */
	protected TypeInfo __tKey;
	protected TypeInfo __tValue;
	private HashMap<TKey, TValue> _inner;
	private IEqualityComparer__1<TKey> _comparer = null;

	public Dictionary__2(TypeInfo typeInfoKey, TypeInfo typeInfoValue) {
		__tKey = typeInfoKey;
		__tValue = typeInfoValue;
		_inner = new HashMap<TKey, TValue>();
	}

	public Dictionary__2(TypeInfo typeInfoKey, TypeInfo typeInfoValue, int capacity) {
		__tKey = typeInfoKey;
		__tValue = typeInfoValue;
		_inner = new HashMap<TKey, TValue>();
	}

	public Dictionary__2(TypeInfo typeInfoKey, TypeInfo typeInfoValue, IEqualityComparer__1<TKey> comparer) {
		__tKey = typeInfoKey;
		__tValue = typeInfoValue;
		_inner = new HashMap<TKey, TValue>();
		_comparer = comparer;
	}

	/**
	 * Builds a fresh TypeInfo on each call. The self type is Dictionary__2 with parameters {TKey,
	 * TValue} and four base entries: IDictionary__2<TKey,TValue> first, then ICollection__1 and
	 * IEnumerable__1 over KeyValuePair__2, whose own TypeInfo has an empty parameter list.
	 */
	public TypeInfo getTypeInfo() {
		TypeInfo typeInfoPart1;
		{
			TypeInfo[] typeParameters;
			(typeParameters = new TypeInfo[2])[0] = __tKey;
			typeParameters[1] = __tValue;
			typeInfoPart1 = new TypeInfo(com.lorvotor.system.collections.generic.IDictionary__2.class, typeParameters);
		}
		TypeInfo typeInfoPart2;
		{
			TypeInfo[] typeParameters2;
			(typeParameters2 = new TypeInfo[1])[0] = new TypeInfo(com.lorvotor.system.collections.generic.KeyValuePair__2.class, new TypeInfo[0]);
			typeInfoPart2  = new TypeInfo(com.lorvotor.system.collections.generic.ICollection__1.class, typeParameters2);
		}

		TypeInfo typeInfoPart3;
		{
			TypeInfo[] typeParameters3;
			(typeParameters3 = new TypeInfo[1])[0] = new TypeInfo(com.lorvotor.system.collections.generic.KeyValuePair__2.class, new TypeInfo[0]);
			typeInfoPart3 = new TypeInfo(com.lorvotor.system.collections.generic.IEnumerable__1.class, typeParameters3);
		}

		TypeInfo typeInfoPart4;
		{
			TypeInfo[] typeParameters4;
			(typeParameters4 = new TypeInfo[1])[0] = new TypeInfo(com.lorvotor.system.collections.generic.KeyValuePair__2.class, new TypeInfo[0]);

			typeInfoPart4 = new TypeInfo(com.lorvotor.system.collections.generic.IEnumerable__1.class, typeParameters4);
		}

		TypeInfo selfType = new TypeInfo(Dictionary__2.class);
		selfType.baseTypeInfos = new TypeInfo[4];
		selfType.baseTypeInfos[0] = typeInfoPart1;
		selfType.baseTypeInfos[1] = typeInfoPart2;
		selfType.baseTypeInfos[2] = typeInfoPart3;
		selfType.baseTypeInfos[3] = typeInfoPart4;
		selfType.typeParameters = new TypeInfo[] { __tKey, __tValue };

		return selfType;
	}

	public int getCount() {
		return _inner.size();
	}

	/**
	 * Inserts or overwrites the key and returns the value it was given, so an assignment
	 * expression yields the stored value.
	 */
	public TValue setItem(TKey key, TValue value) {
		_inner.put(key, value);

		return value;
	}

	/**
	 * A missing key gives null, and so does a key mapped to null; tryGetValue tells the two apart.
	 */
	public TValue getItem(TKey key) {
		return _inner.get(key);
	}

	public int getLength() {
		return _inner.size();
	}

	public boolean containsKey(TKey key) {
		return _inner.containsKey(key);
	}

	public boolean removeKey(TKey key) {

		if (null != _inner.remove(key)) {
			return true;
		}

		return false;
	}

	public void clear() {
		_inner.clear();
	}

	/**
	 * A repeated key replaces the earlier value instead of failing, the same as setItem.
	 */
	public void add(TKey key, TValue value) {
		_inner.put(key, value);
	}

	/**
	 * Checks containsKey before get, so a key stored with a null value still reports true; on a
	 * miss the out slot is set to null.
	 */
	public boolean tryGetValue(TKey key, ByRefParam<TValue> result) {

		if (!_inner.containsKey(key)) {
			result.value = null;
			return false;
		}
		result.value = _inner.get(key);
		return true;
	}

	/**
	 * Wraps the map's key set, tagged with the key TypeInfo; getValues does the same for the
	 * values.
	 */
	public IEnumerable__1<TKey> getKeys() {
		return new IterableWrapper__1<TKey>(__tKey, _inner.keySet());
	}

	public IEnumerable__1<TValue> getValues() {
		return new IterableWrapper__1<TValue>(__tValue, _inner.values());
	}

	public boolean getIsReadOnly() {
		return false;
	}

	public void add(KeyValuePair__2<TKey, TValue> item) {
		add(item.getKey(), item.getValue());
	}

	/**
	 * Matches on the key only; the pair's value is not compared.
	 */
	public boolean contains(KeyValuePair__2<TKey, TValue> item) {
		return containsKey(item.getKey());
	}

	public void copyTo(KeyValuePair__2<TKey, TValue>[] array, int arrayIndex) {
		throw new NotImplementedException();
	}

	public boolean remove(KeyValuePair__2<TKey, TValue> item) {
		removeKey(item.getKey());
		return true;
	}

	private IEnumerable__1<KeyValuePair__2<TKey, TValue>> keyValueEnumerableGenerator() {
		throw new NotImplementedException();
	}

	public IEnumerator__1<KeyValuePair__2<TKey, TValue>> getEnumerator() {
		IEnumerable__1<KeyValuePair__2<TKey, TValue>> enumerable = keyValueEnumerableGenerator();
		return enumerable.getEnumerator();
	}

	public IEnumerator getEnumeratorObject() {
		throw new NotImplementedException();
	}
}
