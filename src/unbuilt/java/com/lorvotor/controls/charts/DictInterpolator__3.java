package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Action__6;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.collections.generic.IDictionary__2;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Allows interpolation between two dictionaries each keyed by a specific key type, and with values of a specific type.
 * @typeparam TKey Type of key used to lookup Values in the Dictionaries (min, max, target).  
 * @typeparam TValue Type of known Values in the Dictionaries.
 * @typeparam TFrame Type of information required for interpolation on an individual Value between frames. 
 */

public  class  DictInterpolator__3<TKey, TValue, TFrame> implements IHasTypeParameters
{
	protected TypeInfo tKey;
	protected TypeInfo tValue;
	protected TypeInfo tFrame;
public TypeInfo getTypeInfo()
{
	TypeInfo ret = new TypeInfo(DictInterpolator__3.class);
	ret.typeParameters = new TypeInfo[] {tKey, tValue, tFrame};
	return ret;
}
	/**
	 * Creates an instance of the DictInterpolator typeparam class.
	 * @param tKey Type of key used to index into the Dictionaries.
	 * @param tValue Type of values stored in the Dictionaries.
	 * @param tFrame Type of frame required by specified interpolate strategies and methods.
	 */

	public DictInterpolator__3(TypeInfo tKey, TypeInfo tValue, TypeInfo tFrame, Action__6<TValue, Float, TValue, TValue, TFrame, TFrame> interpolatePointStrat, Func__2<TValue, TKey> getKeyStrat, Func__2<TValue, Boolean> validPointStrat, Func__1<TValue> createValueStrat)
	{
		this.tKey = tKey;
		this.tValue = tValue;
		this.tFrame = tFrame;

		setInterpolatePointStrat(interpolatePointStrat);
		setGetKeyStrat((Func__2<TValue, TKey>)getKeyStrat);
		setValidPointStrat((Func__2<TValue, Boolean>)validPointStrat);
		setCreateValueStrat((Func__1<TValue>)createValueStrat);
	}

	private Action__6<TValue, Float, TValue, TValue, TFrame, TFrame> _interpolatePointStrat;
	private Action__6<TValue, Float, TValue, TValue, TFrame, TFrame> setInterpolatePointStrat(Action__6<TValue, Float, TValue, TValue, TFrame, TFrame> value)
	{
		return _interpolatePointStrat = value;
	}

	private Action__6<TValue, Float, TValue, TValue, TFrame, TFrame> getInterpolatePointStrat()
	{
		return _interpolatePointStrat;
	}

	private Func__2<TValue, TKey> _getKeyStrat;
	private Func__2<TValue, TKey> setGetKeyStrat(Func__2<TValue, TKey> value)
	{
		return _getKeyStrat = value;
	}

	private Func__2<TValue, TKey> getGetKeyStrat()
	{
		return _getKeyStrat;
	}

	private Func__2<TValue, Boolean> _validPointStrat;
	private Func__2<TValue, Boolean> setValidPointStrat(Func__2<TValue, Boolean> value)
	{
		return _validPointStrat = value;
	}

	private Func__2<TValue, Boolean> getValidPointStrat()
	{
		return _validPointStrat;
	}

	private Func__1<TValue> _createValueStrat;
	private Func__1<TValue> setCreateValueStrat(Func__1<TValue> value)
	{
		return _createValueStrat = value;
	}

	private Func__1<TValue> getCreateValueStrat()
	{
		return _createValueStrat;
	}

	/**
	 * Interpolates values given two Dictionaries and a progress value.  
	 * @param target reference to the Dictionary where data will be interpolated (object will be changed).  
	 * @param progress progress value between 0.0 and 1.0
	 * @param min reference to the Dictionary where data will be interpolated at progress=0.0 
	 * @param max reference to the Dictionary where data will be interpolated at progress=1.0 
	 * @param minFrame reference to the frame matching min (frame of the left interpolation is based on)
	 * @param maxFrame reference to the frame matching max (frame of the right interpolation is based on)
	 */
	class InterpolateClosure<TKey, TValue, TFrame> {
		public TValue minValue;
		public TValue maxValue;
		public TValue maxValue1;
		public TValue targetValue1;
		public TValue minValue2;
		public TValue targetValue2;
		public TKey key;
		public TKey key2;
		public TKey key3;
		public IDictionary__2<TKey, TValue> target;
		public IDictionary__2<TKey, TValue> min;
		public IDictionary__2<TKey, TValue> max;
	}
	/**
	 * Changes target in place in three passes: update or drop existing keys, add keys only in min,
	 * then add keys only in max.
	 */
	public void interpolate(IDictionary__2<TKey, TValue> target, float progress, IDictionary__2<TKey, TValue> min, IDictionary__2<TKey, TValue> max, TFrame minFrame, TFrame maxFrame)
	{
		final DictInterpolator__3<TKey, TValue, TFrame>.InterpolateClosure<TKey, TValue, TFrame> closure = new InterpolateClosure<TKey, TValue, TFrame>();
		closure.target = target; closure.min = min; closure.max = max;
		// first update all existing item values in target
		// keys to remove are collected in a list to avoid modifying the collection while iterating
		
		List__1<TKey> removeFromTarget = new List__1<TKey>(tKey);

		IEnumerator__1<TKey> en = closure.target.getKeys().getEnumerator();
		while (en.moveNext())
		{
			closure.key = (TKey)en.getCurrent();
			// Reset on every key, so a key that is missing from one side reaches the strategy as
			// null for that side.
			closure.minValue = null;
			closure.maxValue = null;
			TValue targetValue = (TValue)closure.target.getItem(closure.key);
			boolean minContains = new Object() {
				public boolean invoke() {
					ByRefParam<TValue> valueRef;
					boolean result = closure.min.tryGetValue(closure.key, valueRef = new ByRefParam(closure.minValue));
					closure.minValue = valueRef.value;
					return result;
				}
			}.invoke();
			boolean maxContains = new Object() {
				public boolean invoke() {
					ByRefParam<TValue> valueRef;
					boolean result = closure.max.tryGetValue(closure.key, valueRef = new ByRefParam(closure.maxValue));
					closure.maxValue = valueRef.value;
					return result;
				}
			}.invoke();
			// Keys are only collected here, because removing them during enumeration would change
			// the collection being enumerated.
			if (!minContains && !maxContains)
			{
				// the key is in neither min nor max, so remove the point from the target
				removeFromTarget.add(closure.key);
			}
			else
			{
				// targetValue is changed in place; the strategy must handle a null min or max when
				// the key is on one side only.
				getInterpolatePointStrat().invoke(targetValue, (float)progress, closure.minValue, closure.maxValue, minFrame, maxFrame);
				if (!(boolean)getValidPointStrat().invoke(targetValue))
				{
					removeFromTarget.add(closure.key);
				}
			}
		}
		// remove from target the points collected above
		IEnumerator__1<TKey> en1 = removeFromTarget.getEnumerator();
		while (en1.moveNext())
		{
			TKey key = (TKey)en1.getCurrent();
			closure.target.removeKey(key);
		}
		// now check if min has any values not matched by target
		// and if so, interpolate them, and if valid, add them to target
		IEnumerator__1<TKey> en2 = closure.min.getKeys().getEnumerator();
		while (en2.moveNext())
		{
			// Keys already in target were handled in the first pass, including any that were
			// removed there as invalid, so only new keys are added here.
			closure.key2 = (TKey)en2.getCurrent();
			TValue minValue = (TValue)closure.min.getItem(closure.key2);
			closure.maxValue1 = null;
			closure.targetValue1 = null;
			new Object() {
				public boolean invoke() {
					ByRefParam<TValue> valueRef;
					boolean result = closure.max.tryGetValue(closure.key2, valueRef = new ByRefParam(closure.maxValue1));
					closure.maxValue1 = valueRef.value;
					return result;
				}
			}.invoke();
			boolean targetContains = new Object() {
				public boolean invoke() {
					ByRefParam<TValue> valueRef;
					boolean result = closure.target.tryGetValue(closure.key2, valueRef = new ByRefParam(closure.targetValue1));
					closure.targetValue1 = valueRef.value;
					return result;
				}
			}.invoke();
			if (!targetContains)
			{
				closure.targetValue1 = (TValue)getCreateValueStrat().invoke();
				getInterpolatePointStrat().invoke(closure.targetValue1, (float)progress, minValue, closure.maxValue1, minFrame, maxFrame);
				if (!(boolean)getValidPointStrat().invoke(closure.targetValue1))
					continue;
				// The stored key comes from getKeyStrat, not key2; if the two differ and the key
				// is already present, add may fail or overwrite.
				closure.target.add((TKey)getGetKeyStrat().invoke(closure.targetValue1), closure.targetValue1);
			}
		}
		// finally check if max has any values matched by neither target nor min
		// and if so, interpolate them, and if valid, add them to target
		IEnumerator__1<TKey> en3 = closure.max.getKeys().getEnumerator();
		while (en3.moveNext())
		{
			// Keys that are in min were handled in the previous pass, so only keys found in max
			// alone are added here, with a null min value.
			closure.key3 = (TKey)en3.getCurrent();
			TValue maxValue = (TValue)closure.max.getItem(closure.key3);
			closure.minValue2 = null;
			closure.targetValue2 = null;
			boolean targetContains = new Object() {
				public boolean invoke() {
					ByRefParam<TValue> valueRef;
					boolean result = closure.target.tryGetValue(closure.key3, valueRef = new ByRefParam(closure.targetValue2));
					closure.targetValue2 = valueRef.value;
					return result;
				}
			}.invoke();
			boolean minContains = new Object() {
				public boolean invoke() {
					ByRefParam<TValue> valueRef;
					boolean result = closure.min.tryGetValue(closure.key3, valueRef = new ByRefParam(closure.minValue2));
					closure.minValue2 = valueRef.value;
					return result;
				}
			}.invoke();
			if (!targetContains && !minContains)
			{
				closure.targetValue2 = (TValue)getCreateValueStrat().invoke();
				getInterpolatePointStrat().invoke(closure.targetValue2, (float)progress, closure.minValue2, maxValue, minFrame, maxFrame);
				if (!(boolean)getValidPointStrat().invoke(closure.targetValue2))
					continue;
				closure.target.add((TKey)getGetKeyStrat().invoke(closure.targetValue2), closure.targetValue2);
			}
		}
	}
}
