/*
 * Yields a wrapped sequence of doubles with each infinite or NaN value replaced by zero, computed
 * lazily as the caller iterates. Each getEnumerator call builds a fresh state-machine enumerator
 * that pulls from the target's own enumerator and passes every value through makeSafe(double); a
 * null target gives an empty sequence.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;

public class SafeEnumerable implements IEnumerable__1<Double>
{
	private IEnumerable__1<Double> _target;

	/**
	 * Reports one base, IEnumerable__1 of Double, and no type parameters.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo ret = new TypeInfo(SafeEnumerable.class);
		
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[0];
		
		return ret;
	}

public double makeSafe(double value)
	{
		// Maps infinities and NaN to 0, so 1/0.0 gives 0, while finite values such as -2.5 pass
		// unchanged.
		return Double.isInfinite(value) || Double.isNaN(value) ? 0 : value;
	}

	/**
	 * Holds the current raw value and the target's enumerator, shared by successive moveNext calls
	 * of one enumerator.
	 */
	class MakeSafeClosure
	{
		public double value;
		public IEnumerator__1<Double> enumerator;
	}
	
	/** Lazily yields the target's values, with infinite and NaN values replaced by zero.
	 */
	private IEnumerable__1<Double> makeSafe()
	{
		EnumerableImpl__1<Double> result = new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
		{
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}
			
			public IEnumerator__1<Double> getEnumerator()
			{
				MakeSafeClosure closure = new MakeSafeClosure();
				
				EnumeratorImpl__1<Double> enumerator = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
				{
Double current;
					int state = 0;
					
					public Object getCurrentObject()
					{
						return current;
					}
					
					public Double getCurrent()
					{
						return current;
					}
					
					// Resumes from state: 1 ends at once for a null target, 5 opens the target
					// enumerator, 8 advances it, 6 yields the cleaned value and parks in 7 so the
					// next call resumes at 8. Reaching -2 exits the loop, and later calls return
					// false.
					public boolean moveNext()
					{
						do switch(state)
						{
							case 0: state = 1; break;
							case 1: if (_target == null) { state = 2; break; } else { state = 4; break; }
							case 2: { state = -2; return false; }
							case 3: state = 4; break;
							case 4: // foreach preamble
								{
									state = 5;
								}
								break;
							case 5: // foreach preamble
								{
									closure.enumerator = _target.getEnumerator();
									state = 8;
								}
								break;
							case 6: // foreach body
								{
									
									closure.value = closure.enumerator.getCurrent();
									current = makeSafe(closure.value);
									
									state = 7;
									return true;
								}
							case 7: state = 8; break;
							case 8: // foreach iterate
								{
									if (closure.enumerator.moveNext())
										state = 6;
									else
										state = 9;
								}
								break;
							case 9: state = -2; break;
						} while (state > 0);
						return false;
					}
				};
				
				return enumerator;
			}
		};
		
		return result;
	}

	public SafeEnumerable(IEnumerable__1<Double> target)
	{
		_target = target;
	}
	
	public IEnumerator__1<Double> getEnumerator()
	{
		return makeSafe().getEnumerator();
	}

	public IEnumerator getEnumeratorObject()
	{
		return getEnumerator();
	}
}
