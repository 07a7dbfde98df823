/*
 * Keeps a dictionary alongside parallel key, value and removed-flag lists that hold entries in
 * insertion order, with a slot map tying each live key to its list index. add appends to every
 * structure. remove only flags the slot and drops its slot-map entry, and clean compacts the lists
 * once total slots exceed three times the live keys. Lookups, counts, keys and values are read
 * from the inner dictionary alone.
 */
package com.lorvotor.controls;

import com.lorvotor.ByRefParam;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.List__1;

class FastIterationDictionary__2<TKey, TValue> implements IHasTypeParameters
{

	protected TypeInfo __tKey;
	protected TypeInfo __tValue;

	public TypeInfo getTypeInfo()
	{
		TypeInfo ret = new TypeInfo(FastIterationDictionary__2.class);
		ret.typeParameters = new TypeInfo[2];
		ret.typeParameters[0] = this.__tKey;
		ret.typeParameters[1] = this.__tValue;
		return ret;
	}

	/**
	 * containsKey, getCount, getKeys, getValues and getItem read only this dictionary, not the
	 * lists.
	 */
	private Dictionary__2<TKey, TValue> _internalDictionary = new Dictionary__2(this.__tKey, this.__tValue);

	private List__1<TKey> _keyList;

	public List__1<TKey> setKeyList(List__1<TKey> value)
	{
		_keyList = value;
		return value;
	}
	public List__1<TKey> getKeyList()
	{
		return _keyList;
	}

	private List__1<TValue> _valueList;

	public List__1<TValue> setValueList(List__1<TValue> value)
	{
		_valueList = value;
		return value;
	}
	public List__1<TValue> getValueList()
	{
		return _valueList;
	}

	private List__1<Boolean> _removedList;

	public List__1<Boolean> setRemovedList(List__1<Boolean> value)
	{
		_removedList = value;
		return value;
	}
	public List__1<Boolean> getRemovedList()
	{
		return _removedList;
	}
	private Dictionary__2<TKey, Integer> _listMap;

	public Dictionary__2<TKey, Integer> setListMap(Dictionary__2<TKey, Integer> value)
	{
		_listMap = value;
		return value;
	}
	public Dictionary__2<TKey, Integer> getListMap()
	{
		return _listMap;
	}

	public FastIterationDictionary__2(TypeInfo keyType, TypeInfo valueType)
	{
		this.__tKey = keyType;
		this.__tValue = valueType;

		this.setKeyList(new List__1(keyType));
		this.setValueList(new List__1(valueType));
		this.setListMap(new Dictionary__2(keyType, new TypeInfo(Integer.class)));

		this.setRemovedList(new List__1(new TypeInfo(Boolean.class)));
	}

	/**
	 * The slot recorded for the key is the new last index, e.g. 2 after the key list grows to 3
	 * entries.
	 */
	public void add(TKey key, TValue value)
	{
		this._internalDictionary.add(key, value);
		this.getKeyList().add(key);
		this.getValueList().add(value);
		this.getListMap().add(key, this.getKeyList().getCount() - 1);
		this.getRemovedList().add(false);
	}
	public void clear()
	{
		this._internalDictionary.clear();
		this.getKeyList().clear();
		this.getValueList().clear();
		this.getListMap().clear();
		this.getRemovedList().clear();
	}

	public boolean containsKey(TKey key)
	{
		return this._internalDictionary.containsKey(key);
	}

	public int getCount()
	{
		return this._internalDictionary.getCount();
	}

	public IEnumerable__1<TKey> getKeys()
	{
		return this._internalDictionary.getKeys();
	}

	public boolean remove(TKey key)
	{
		boolean ret = this._internalDictionary.removeKey(key);
		if (ret)
		{
			// The slot has to be read before the key leaves the slot map. For the check below, 10
			// slots with 3 live keys gives 10 > 9 and compacts, while with 4 live keys 10 > 12
			// fails and the lists are left as they are.
			int ind = this.getListMap().getItem(key);
			this.getRemovedList().inner[ind] = true;
			this.getListMap().removeKey(key);
			// compact the lists once removed entries make up most of them
			if (this.getRemovedList().getCount() > this.getListMap().getCount() * 3.0)
			{
				this.clean();
			}

			return ret;
		}

		return ret;
	}

	/**
	 * Deleting a flagged slot shifts later ones down, so i steps back to recheck the same index. j
	 * counts kept slots, so it equals each kept entry's new position.
	 */
	private void clean()
	{
		int count = this.getRemovedList().getCount();
		int j = 0;
		boolean removed = false;
		for (int i = 0; i < count; i++)
		{
			if (this.getRemovedList().inner[i])
			{
				this.getKeyList().removeAt(i);
				this.getValueList().removeAt(i);
				this.getRemovedList().removeAt(i);
				i--;
				count--;
				removed = true;
			}
			else
			{
				// Only entries behind a deleted slot have moved, so only they are re-mapped: in
				// [a, x, b] with x flagged, b goes from slot 2 to slot 1.
				if (removed)
				{
					((Dictionary__2) this.getListMap()).removeKey(this.getKeyList().inner[i]);
					((Dictionary__2) this.getListMap()).add(this.getKeyList().inner[i], j);
				}

				j++;
			}
		}
	}

	public boolean tryGetValue(TKey key, ByRefParam<TValue> value)
	{
		ByRefParam<TValue> result;
		boolean found = this._internalDictionary.tryGetValue(key, result = new ByRefParam(value.value));
		value.value = result.value;
		return found;
	}

	public IEnumerable__1<TValue> getValues()
	{
		return this._internalDictionary.getValues();
	}

	/**
	 * An existing key keeps its slot; its value is overwritten in both the dictionary and the
	 * value list, and the slot is unflagged.
	 */
	public TValue setItem(TKey key, TValue value)
	{
		if (!this.containsKey(key))
		{
			this.add(key, value);
		}
		else
		{
			this._internalDictionary.setItem(key, value);
			int index = this.getListMap().getItem(key);
			this.getValueList().inner[index] = value;
			this.getRemovedList().inner[index] = false;
		}
		return value;
	}

	public TValue getItem(TKey key)
	{
		return this._internalDictionary.getItem(key);
	}
}
