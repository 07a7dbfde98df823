/*
 * Keeps pooled values keyed by TKey, reusing spare values rather than creating new ones. getItem
 * returns the value already active for a key, or else takes the last spare or calls the create
 * callback, runs activate, and records it as active. remove reverses this: it runs disactivate,
 * moves the value to the spare list, and destroys spares beyond a limit based on the active count.
 * The callbacks are plain fields set through the setters, so create must be set before a getItem
 * can find no spare, and destroy before a remove can trim.
 */
package com.lorvotor;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;

public class HashPool__2<TKey, TValue> implements IHashPool__2<TKey, TValue>, IHasTypeParameters
{
	protected TypeInfo __tKey;
	protected TypeInfo __tValue;
	/**
	 * Spare values not bound to any key; getItem takes from the end and remove appends.
	 */
	private List__1<TValue> _inactive;
	/**
	 * Values currently handed out, one for each key.
	 */
	private Dictionary__2<TKey, TValue> _active;
	private Func__1<TValue> _create;
	private Action__1<TValue> _disactivate;
	private Action__1<TValue> _activate;
	private Action__1<TValue> _destroy;

	public HashPool__2(TypeInfo __tKey, TypeInfo __tValue)
	{
		this.__tKey = __tKey;
		this.__tValue = __tValue;

		setInactive((new List__1<TValue>(__tValue)));
		setActive((new Dictionary__2<TKey, TValue>(__tKey, __tValue)));
	}

	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo poolInfo;
		TypeInfo iPoolInfo;
		TypeInfo info;

		// The type describes itself as implementing both the keyed pool interface and the
		// single-parameter pool interface, carrying its two type parameters.
		poolInfo = new TypeInfo(IHashPool__2.class, new TypeInfo[] { this.__tKey, this.__tValue });
		iPoolInfo = new TypeInfo(IPool__1.class, new TypeInfo[] { this.__tValue });
		info = new TypeInfo(HashPool__2.class);
		info.baseTypeInfos = new TypeInfo[2];
		info.baseTypeInfos[0] = poolInfo;
		info.baseTypeInfos[1] = iPoolInfo;
		info.typeParameters = new TypeInfo[] { this.__tKey, this.__tValue };
		return info;
	}

	protected List__1<TValue> setInactive(List__1<TValue> __value)
	{
		_inactive = __value;
		return __value;
	}

	protected List__1<TValue> getInactive()
	{
		return _inactive;
	}

	protected Dictionary__2<TKey, TValue> setActive(Dictionary__2<TKey, TValue> __value)
	{
		_active = __value;
		return __value;
	}

	protected Dictionary__2<TKey, TValue> getActive()
	{
		return _active;
	}

	@Override
	public Func__1<TValue> setCreate(Func__1<TValue> __value)
	{
		_create = __value;
		return __value;
	}

	@Override
	public Func__1<TValue> getCreate()
	{
		return _create;
	}

	@Override
	public Action__1<TValue> setDisactivate(Action__1<TValue> __value)
	{
		_disactivate = __value;
		return __value;
	}

	@Override
	public Action__1<TValue> getDisactivate()
	{
		return _disactivate;
	}

	@Override
	public Action__1<TValue> setActivate(Action__1<TValue> __value)
	{
		_activate = __value;
		return __value;
	}

	@Override
	public Action__1<TValue> getActivate()
	{
		return _activate;
	}

	@Override
	public Action__1<TValue> setDestroy(Action__1<TValue> __value)
	{
		_destroy = __value;
		return __value;
	}

	@Override
	public Action__1<TValue> getDestroy()
	{
		return _destroy;
	}

	@Override
	public TValue getItem(TKey key)
	{
		GetItemState<TKey, TValue> state = new GetItemState<>();
		state.key = key;
		state.value = null;

		// tryGetValue reports its result through a by-ref holder, and the anonymous invoke copies
		// it back into state.value.
		if (!new Object()
		{
			public boolean invoke()
			{
				ByRefParam<TValue> param = new ByRefParam<TValue>(state.value);
				boolean found = getActive().tryGetValue(state.key, param);
				state.value = param.value;
				return found;
			}
		}.invoke())
		{
			if (getInactive().getCount() > 0)
			{
				state.value = getInactive().inner[getInactive().getCount() - 1];
				getInactive().removeAt(getInactive().getCount() - 1);
			}
			else
			{
				state.value = getCreate().invoke();
			}

			// activate runs on recycled and newly created values alike, and before the value is
			// recorded under the key.
			if (getActivate() != null)
			{
				getActivate().invoke(state.value);
			}

			getActive().setItem(state.key, state.value);
		}

		return state.value;
	}

	public IEnumerable__1<TKey> getActiveKeys()
	{
		return getActive().getKeys();
	}

	public boolean isActiveKey(TKey key)
	{
		return getActive().containsKey(key);
	}

	public void remove(TKey key)
	{
		RemoveState<TKey, TValue> state = new RemoveState<>();
		int threshold;
		int x;

		state.key = key;
		state.value = null;

		if (new Object()
		{
			public boolean invoke()
			{
				ByRefParam<TValue> param = new ByRefParam<TValue>(state.value);
				boolean found = getActive().tryGetValue(state.key, param);
				state.value = param.value;
				return found;
			}
		}.invoke())
		{
			// The key is removed before the active count is read, so the value just released is
			// not counted toward the spare limit.
			getActive().removeKey(state.key);

			if (getDisactivate() != null)
			{
				getDisactivate().invoke(state.value);
			}

			getInactive().add(state.value);
			threshold = 2;
			x = getActive().getCount();

			// keep at most twice the next power of two of the active count as spares
			while (x != 0)
			{
				x = x >> 1;
				threshold = threshold << 1;
			}

			if (threshold < getInactive().getCount())
			{
				for (int i = threshold; i < getInactive().getCount(); i++)
				{
					// getDestroy() has no null check here, so a null destroy callback throws
					// NullPointerException once the spares exceed the limit.
					getDestroy().invoke(getInactive().inner[i]);
				}

				getInactive().removeRange(threshold, getInactive().getCount() - threshold);
			}
		}
	}

	@Override
	public void clear()
	{
		// Keys are copied first because remove changes the active dictionary, which would
		// otherwise be enumerated while it is modified.
		List__1<TKey> activeCopy = new List__1<TKey>(this.__tKey);
		IEnumerator__1<TKey> activeKeysEnumerator = getActive().getKeys().getEnumerator();
		IEnumerator__1<TKey> activeCopyEnumerator;

		while (activeKeysEnumerator.moveNext())
		{
			activeCopy.add(activeKeysEnumerator.getCurrent());
		}

		activeCopyEnumerator = activeCopy.getEnumerator();

		while (activeCopyEnumerator.moveNext())
		{
			// Each remove runs disactivate and trimming, so when the last key goes the limit is 2
			// and at most two spares survive.
			this.remove(activeCopyEnumerator.getCurrent());
		}
	}

	public int getActiveCount()
	{
		return getActive().getCount();
	}

	public void doToAll(Action__1<TValue> action)
	{
		// Spare values are visited before active ones.
		IEnumerator__1<TValue> inactiveValuesEnumerator = getInactive().getEnumerator();
		IEnumerator__1<TValue> activeValuesEnumerator;

		while (inactiveValuesEnumerator.moveNext())
		{
			action.invoke(inactiveValuesEnumerator.getCurrent());
		}

		activeValuesEnumerator = getActive().getValues().getEnumerator();

		while (activeValuesEnumerator.moveNext())
		{
			action.invoke(activeValuesEnumerator.getCurrent());
		}
	}

	/**
	 * Mutable holder so that the anonymous class in remove can write the looked-up value; a
	 * captured local would have to be effectively final.
	 */
	class RemoveState<TKey, TValue>
	{
		public TValue value;
		public TKey key;
	}

	/**
	 * Same holder role for getItem's lookup.
	 */
	class GetItemState<TKey, TValue>
	{
		public TValue value;
		public TKey key;
	}
}
