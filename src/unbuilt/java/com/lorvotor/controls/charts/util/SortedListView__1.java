/*
 * Exposes a source list in the order of an index permutation as a read-only, fixed-size view:
 * position k is source item sortedIndices[k]. Reads go to source and the permutation on each call,
 * so the view reflects later changes to either. Mutators, copyTo and the sync members throw
 * NotImplementedException. Typed and untyped enumerators both walk positions 0 to count-1 through
 * getItem.
 */
package com.lorvotor.controls.charts.util;

import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.collections.EnumerableImpl;
import com.lorvotor.system.collections.EnumeratorImpl;
import com.lorvotor.system.collections.IEnumerator;
import com.lorvotor.system.collections.generic.EnumerableImpl__1;
import com.lorvotor.system.collections.generic.EnumeratorImpl__1;
import com.lorvotor.system.collections.generic.ICollection__1;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;

public class SortedListView__1<T> implements IList__1<T>, IHasTypeParameters
{
	/**
	 * Element type descriptor, handed to the typed enumerable and reported as this type's one type
	 * parameter.
	 */
	protected TypeInfo typeInfo;
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] { typeInfo });
		TypeInfo baseType1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { typeInfo });
		TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { typeInfo });
		TypeInfo baseType3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { typeInfo });
		TypeInfo ret = new TypeInfo(SortedListView__1.class);
		
		ret.baseTypeInfos = new TypeInfo[4];
		ret.baseTypeInfos[0] = baseType0;
		ret.baseTypeInfos[1] = baseType1;
		ret.baseTypeInfos[2] = baseType2;
		ret.baseTypeInfos[3] = baseType3;
		ret.typeParameters = new TypeInfo[] { typeInfo };
		
		return ret;
	}

	/**
	 * Maps view position to source index; count comes from source, so enumeration needs one entry
	 * per source item.
	 */
	private IList__1<Integer> _sortedIndices = null;
	private IList__1<T> _source = null;

	public SortedListView__1(TypeInfo typeInfo, IList__1<T> source, IList__1<Integer> sortedIndices)
	{
		this.typeInfo = typeInfo;

		_sortedIndices = sortedIndices;
		_source = source;
	}

	public void clear()
	{
		throw new NotImplementedException();
	}

	public boolean contains(T value)
	{
		return _source.contains(value);
	}

	/**
	 * With source [a, b, c] and sortedIndices [2, 0, 1], a is at source index 0, which sits at
	 * permutation position 1, so the result is 1.
	 */
	public int indexOf(T value)
	{
		return _sortedIndices.indexOf(_source.indexOf(value));
	}

	public void insert(int index, T value)
	{
		throw new NotImplementedException();
	}

	/**
	 * Reported true to match the mutators, which throw.
	 */
	public boolean getIsFixedSize()
	{
		return true;
	}

	public boolean getIsReadOnly()
	{
		return true;
	}

	public void removeAt(int index)
	{
		throw new NotImplementedException();
	}

	public T setItem(int index, T value)
	{
		throw new NotImplementedException();
	}

	/**
	 * With sortedIndices [2, 0, 1], getItem(0) returns source item 2; values pass through
	 * unchanged, with no cleaning.
	 */
	public T getItem(int index)
	{
		return _source.getItem(_sortedIndices.getItem(index));
	}

	/**
	 * Uses the source count, not the permutation length.
	 */
	public int getCount()
	{
		return _source.getCount();
	}

	public boolean getIsSynchronized()
	{
		throw new NotImplementedException();
	}

	public Object getSyncRoot()
	{
		throw new NotImplementedException();
	}

	/**
	 * Carries the loop position for one untyped enumerator across moveNext calls.
	 */
	class EnumeratorObjectClosure<T>
	{
		public int i;
	}

	/**
	 * Yields the same items as getEnumerator, typed as Object, from its own state machine rather
	 * than by delegating.
	 */
	public IEnumerator getEnumeratorObject()
	{
		EnumerableImpl result = new EnumerableImpl()
		{
			public IEnumerator getEnumeratorObject()
			{
				EnumeratorObjectClosure<T> closure = new EnumeratorObjectClosure<T>();

				EnumeratorImpl enumerator = new EnumeratorImpl()
				{
public Object current;
					int state = 0;

					public Object getCurrentObject()
					{
						return current;
					}

					// State 1 sets i to 0, 5 checks i against getCount() afresh each step, 2
					// yields getItem(i) and returns true, and the next call passes 3 and 4 to
					// increment i. Reaching -2 ends the do-while, and later calls fall through the
					// switch and return false.
					public boolean moveNext()
					{
						do switch(state)
						{
							case 0: state = 1; break;
							case 1: closure.i = 0; state = 5; break;
							case 2: current = SortedListView__1.this.getItem(closure.i);
								state = 3;
								return true;
							case 3: state = 4; break;
							case 4: closure.i++; state = 5; break;
							case 5: if (closure.i < SortedListView__1.this.getCount())
								state = 2;
							else
								state = 6;
								break;
							case 6: state = -2; break;
						} while (state > 0);
						return false;
					}
				};

				return enumerator;
			}
		};

		return result.getEnumeratorObject();
	}

	public void add(T item)
	{
		throw new NotImplementedException();
	}

	public boolean remove(T item)
	{
		throw new NotImplementedException();
	}

	class EnumeratorClosure<T>
	{
		public int i;
	}

	/**
	 * Each call builds a fresh enumerator starting at position 0, running the same states as
	 * getEnumeratorObject with current typed as T.
	 */
	public IEnumerator__1<T> getEnumerator()
	{
		EnumerableImpl__1<T> result = new EnumerableImpl__1<T>(typeInfo)
		{
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			public IEnumerator__1<T> getEnumerator()
			{
				EnumeratorClosure<T> closure = new EnumeratorClosure<T>();

				EnumeratorImpl__1<T> enumerator = new EnumeratorImpl__1<T>(typeInfo)
				{
public T current;
					int state = 0;

					public Object getCurrentObject()
					{
						return current;
					}

					public T getCurrent()
					{
						return current;
					}

					public boolean moveNext()
					{
						do switch(state)
						{
							case 0: state = 1; break;
							case 1: closure.i = 0; state = 5; break;
							case 2: current = SortedListView__1.this.getItem(closure.i);
								state = 3;
								return true;
							case 3: state = 4; break;
							case 4: closure.i++; state = 5; break;
							case 5: if (closure.i < SortedListView__1.this.getCount())
								state = 2;
							else
								state = 6;
								break;
							case 6: state = -2; break;
						} while (state > 0);
						return false;
					}
				};

				return enumerator;
			}
		};

		return result.getEnumerator();
	}

	public void copyTo(T[] array, int arrayIndex)
	{
		throw new NotImplementedException();
	}
}
