/*
 * Brings a keyed set of values to an intermediate state between two keyed frames, changing the
 * target dictionary in place. Four strategies from the constructor do all per-value work: one
 * interpolates into a value, one extracts its key, one judges validity and one creates a blank
 * value. interpolate makes three passes over the data. The first re-interpolates or drops existing
 * target entries. The second adds entries for min keys the target lacks. The third adds entries
 * for keys found only in max.
 */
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

public class DictInterpolator__3<TKey, TValue, TFrame> implements IHasTypeParameters
{
	protected TypeInfo __tKey;
	protected TypeInfo __tValue;
	protected TypeInfo __tFrame;
	
	/**
	 * Called as (target value, factor, min value, max value, min frame, max frame). Its result
	 * must be written into the first argument, because interpolate ignores any return and keeps
	 * that same object. Either the min or the max value may be null when the key exists on only
	 * one side.
	 */
	private Action__6<TValue, Float, TValue, TValue, TFrame, TFrame> _interpolatePointStrat;
	private Action__6<TValue, Float, TValue, TValue, TFrame, TFrame> setInterpolatePointStrat(Action__6<TValue, Float, TValue, TValue, TFrame, TFrame> value)
	{
		return _interpolatePointStrat = value;
	}
	private Action__6<TValue, Float, TValue, TValue, TFrame, TFrame> getInterpolatePointStrat()
	{
		return _interpolatePointStrat;
	}

	/**
	 * Used only when adding new entries. The key in target comes from the created value, not from
	 * the min or max key it was built from.
	 */
	private Func__2<TValue, TKey> _getKeyStrat;
	private Func__2<TValue, TKey> setGetKeyStrat(Func__2<TValue, TKey> value)
	{
		return _getKeyStrat = value;
	}
	private Func__2<TValue, TKey> getGetKeyStrat()
	{
		return _getKeyStrat;
	}

	/**
	 * Checked after every interpolation. An existing entry that fails it is removed, and a new
	 * value that fails it is never added.
	 */
	private Func__2<TValue, Boolean> _validPointStrat;
	private Func__2<TValue, Boolean> setValidPointStrat(Func__2<TValue, Boolean> value)
	{
		return _validPointStrat = value;
	}
	private Func__2<TValue, Boolean> getValidPointStrat()
	{
		return _validPointStrat;
	}

	/**
	 * Supplies a fresh value for keys the target does not yet hold. The interpolation strategy
	 * fills it in afterwards.
	 */
	private Func__1<TValue> _createValueStrat;
	private Func__1<TValue> setCreateValueStrat(Func__1<TValue> value)
	{
		return _createValueStrat = value;
	}
	private Func__1<TValue> getCreateValueStrat()
	{
		return _createValueStrat;
	}

	@Override
	public TypeInfo getTypeInfo() {
		
		// Built anew on each call, with the type arguments in key, value, frame order to match the
		// generic parameters.
		TypeInfo ti = new TypeInfo(DictInterpolator__3.class);
		ti.typeParameters = new TypeInfo[] 
				{ 
					__tKey, 
					__tValue, 
					__tFrame 
				};
		return ti;
	}
	
	public DictInterpolator__3(TypeInfo tKey, TypeInfo tValue, TypeInfo tFrame,
			Action__6<TValue, Float, TValue, TValue, TFrame, TFrame> interpolatePointStrat,
			Func__2<TValue, TKey> getKeyStrat,
			Func__2<TValue, Boolean> validPointStrat, 
			Func__1<TValue> createValueStrat) {
		this.__tKey = tKey;
		this.__tValue = tValue;
		this.__tFrame = tFrame;
		
		this.setInterpolatePointStrat(interpolatePointStrat);
		this.setGetKeyStrat(getKeyStrat);
		this.setValidPointStrat(validPointStrat);
		this.setCreateValueStrat(createValueStrat);
	}
	
	public void interpolate( IDictionary__2<TKey, TValue> target, 
			float interpolationFactor, 
    		IDictionary__2<TKey, TValue> minPointsFrame, 
    		IDictionary__2<TKey, TValue> maxPointsFrame,
    		TFrame minFrame,
    		TFrame maxFrame)
	{
		class InterpolateState<TKey, TValue, TFrame> 
    	{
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
    	
    	final InterpolateState<TKey, TValue, TFrame> __closure = new InterpolateState<TKey, TValue, TFrame>(); 

    	__closure.target = target;
    	__closure.min = minPointsFrame;
    	__closure.max = maxPointsFrame;

		// Keys are collected here and removed only after the loop, so the target is not changed
		// while its key set is being enumerated.
		List__1<TKey> keysToRemove = new List__1<TKey>(__tKey);
				// Update existing values with new min and max pts. And while we're at it get the keys that need to be removed.
                IEnumerator__1<TKey> targetKeys = __closure.target.getKeys().getEnumerator();
                while (targetKeys.moveNext())
                {
                	__closure.key = targetKeys.getCurrent();
             
                    // These start at null on every key, so the strategy does not see a value left
                    // over from the previous key.
                    __closure.minValue = null;
                    __closure.maxValue = null;

                    TValue targetPoint = __closure.target.getItem(__closure.key);

                    ByRefParam<TValue> minParam = new ByRefParam<TValue>(__closure.minValue);
                    boolean keyExistsInMin = __closure.min.tryGetValue(__closure.key, minParam);
                    __closure.minValue = minParam.value;
                 
                    ByRefParam<TValue> maxParam = new ByRefParam<TValue>(__closure.maxValue);
                    boolean keyExistsInMax = __closure.max.tryGetValue(__closure.key, maxParam);
                    __closure.maxValue = maxParam.value;

                    // A key present only in min, for example, is interpolated with a null max
                    // value. A key in neither frame skips this block and is removed.
                    if (keyExistsInMin || keyExistsInMax)
                    {
                        // If key exists in at least one of them then we need to interpolate.
                        getInterpolatePointStrat().invoke(targetPoint, 
                        		interpolationFactor, 
                        		__closure.minValue, 
                        		__closure.maxValue, 
                                minFrame, 
                                maxFrame);
                        // A valid entry skips the removal below. An invalid one falls through and
                        // is marked for removal like a missing key.
                        if (getValidPointStrat().invoke(targetPoint))
                        {
                            // If value is valid then no further checks are needed.
                            continue;
                        }
                    }

                    // The key is in neither min nor max, or the interpolated value is not valid: mark it for removal.
                    keysToRemove.add(__closure.key);
                }

                // Remove keys that need to be removed.
                IEnumerator__1<TKey> removeKeys = keysToRemove.getEnumerator();
                // Only keys gathered during the first pass are removed here. Min and max are not
                // touched.
                while (removeKeys.moveNext())
                {
                	__closure.target.removeKey(removeKeys.getCurrent());
                }

                // Add any new entries from min pts.
                IEnumerator__1<TKey> minKeys = __closure.min.getKeys().getEnumerator();
                // Keys already in target were handled in the first pass. Only min keys the target
                // lacks lead to a new value, whose max side may be null.
                while (minKeys.moveNext())
                {
                	__closure.key2 = minKeys.getCurrent();
                	TValue minPoint = __closure.min.getItem(__closure.key2);

                	__closure.maxValue1 = null;
                	__closure.targetValue1 = null;

                    ByRefParam<TValue> maxParam = new ByRefParam<TValue>(__closure.maxValue1);
                    __closure.max.tryGetValue(__closure.key2, maxParam);
                    __closure.maxValue1 = maxParam.value;

                    ByRefParam<TValue> targetParam = new ByRefParam<TValue>(__closure.targetValue1);
                    boolean keyExistsInTarget = __closure.target.tryGetValue(__closure.key2, targetParam);
                    __closure.targetValue1 = targetParam.value;

                    if (!keyExistsInTarget)
                    {
                    	__closure.targetValue1 = getCreateValueStrat().invoke();
                        getInterpolatePointStrat().invoke(__closure.targetValue1, 
                        		interpolationFactor, 
                        		minPoint, 
                        		__closure.maxValue1, 
                        		minFrame, 
                        		maxFrame);
                        if (getValidPointStrat().invoke(__closure.targetValue1))
                        {
                        	// The entry is added under the key the value reports, so that key must
                        	// match the value's identity.
                        	__closure.target.add(getGetKeyStrat().invoke(__closure.targetValue1), __closure.targetValue1);
                        }
                    }
                }

                // Add any new entries from max pts.
                IEnumerator__1<TKey> maxKeys = __closure.max.getKeys().getEnumerator();
                while (maxKeys.moveNext())
                {
                	__closure.key3 = maxKeys.getCurrent();
                	TValue targetPoint = __closure.max.getItem(__closure.key3);
                     
                	__closure.minValue2 = null;
                	__closure.targetValue2 = null;

                    ByRefParam<TValue> minParam = new ByRefParam<TValue>(__closure.minValue2);
                    boolean keyExistsInMin = __closure.min.tryGetValue(__closure.key3, minParam);
                    __closure.minValue2 = minParam.value;

                    ByRefParam<TValue> targetParam = new ByRefParam<TValue>(__closure.targetValue2);
                    boolean keyExistsInTarget = __closure.target.tryGetValue(__closure.key3, targetParam);
                    __closure.targetValue2 = targetParam.value;

                    
                    // Keys in both min and max were already added from min in the pass above. This
                    // pass only creates values for max-only keys, so minValue2 stays null. For
                    // example, key K only in max, with factor 0.5, is interpolated from null min
                    // toward the max point.
                    if(!keyExistsInTarget && !keyExistsInMin)
                    {
                       	__closure.targetValue2 = getCreateValueStrat().invoke();
                        getInterpolatePointStrat().invoke(__closure.targetValue2, 
                        		interpolationFactor, 
                        		__closure.minValue2, 
                        		targetPoint, 
                        		minFrame, 
                        		maxFrame);
                        // As in the min pass, a new value that fails validation is dropped without
                        // touching target.
                        if (getValidPointStrat().invoke(__closure.targetValue2))
                        {
                        	__closure.target.add(getGetKeyStrat().invoke(__closure.targetValue2), __closure.targetValue2);
                            
                        }
                    }
                }

	}
}
