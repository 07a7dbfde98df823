/*
 * Presents a list in the order given by a list of indices without copying it: position k reads the
 * source at sortedIndices[k], and indexOf maps back the other way. The view reports itself
 * read-only and fixed-size, and its mutating methods, copyTo and the synchronization properties
 * throw NotImplementedException. Typed and untyped enumeration each run their own copy of one
 * state machine over getItem for positions 0 to getCount()-1.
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
	 * elementTypeInfo supplies the element type for the type description and both enumerators;
	 * both lists are kept by reference.
	 */
	public SortedListView__1(TypeInfo elementTypeInfo,IList__1<T> originalCollection, IList__1<Integer> sortedIndices)
	{
		__t = elementTypeInfo;
		_sortedIndices = sortedIndices;
		_source = originalCollection;
	}

	private IList__1<Integer> _sortedIndices = null;
	private IList__1<T> _source = null;

	/**
	 * Unlike the double collections, reports its element type __t as the type parameter and in
	 * each interface.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo info = new TypeInfo(SortedListView__1.class);
		info.baseTypeInfos = new TypeInfo[] {
				new TypeInfo(IList__1.class, new TypeInfo[] { __t }),
				new TypeInfo(ICollection__1.class, new TypeInfo[] { __t }),
				new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t }),
				new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t }),
		};
		info.typeParameters = new TypeInfo[] { __t };
		return info;
	}

	protected TypeInfo __t;

	/**
	 * Throws, consistent with getIsReadOnly and getIsFixedSize returning true.
	 */
	public void clear() {
		throw new NotImplementedException();
	}

	public boolean contains(T item) {
		return this._source.contains(item);
	}

	/**
	 * For source [a, b, c] and sortedIndices [2, 0, 1], indexOf(a) finds source index 0, which
	 * sits at sorted position 1.
	 */
	public int indexOf(T item) {
		int original = this._source.indexOf(item);
		return this._sortedIndices.indexOf(original);
	}

	public void insert(int index, T item) {
		throw new NotImplementedException();
	}

	public boolean getIsFixedSize() {
		return true;
	}

	public boolean getIsReadOnly() {
		return true;
	}

	public void removeAt(int index) {
		throw new NotImplementedException();
	}

	public T setItem(int index, T value) {
		throw new NotImplementedException();
	}

	/**
	 * With the same lists, getItem(0) returns c, since sorted position 0 maps to source index 2.
	 */
	public T getItem(int index) {
		index = this._sortedIndices.getItem(index);
		return this._source.getItem(index);
	}

	/**
	 * Counts the source, so _sortedIndices needs an entry for each source item for getItem to
	 * reach every position.
	 */
	public int getCount() {
		return this._source.getCount();
	}

	public boolean getIsSynchronized() {
		throw new NotImplementedException();
	}

	public Object getSyncRoot() {
		throw new NotImplementedException();
	}

	/**
	 * Each call makes a new untyped enumerable with its own cursor, so separate enumerations keep
	 * separate positions.
	 */
	public IEnumerator getEnumeratorObject() {
		UntypedCursor<T> cursor = new UntypedCursor<T>();

		EnumerableImpl enumerable = new EnumerableImpl()
		{
			EnumeratorImpl enumerator = new EnumeratorImpl()
			{
				public Object current;

				// States: 0 start, 1 reset index, 5 compare with getCount(), 2 yield, 3 and 4
				// advance, 6 move to -2, where moveNext keeps returning false.
				private int state = 0;
				public boolean moveNext ()
				{
					while (true)
					{
						switch (state)
						{
							case -2:
								return false;
							case 0:
								state = 1;
								break;
							case 1:
								cursor.i = 0;
								state = 5;
								break;
							case 2:
								current = SortedListView__1.this.getItem(cursor.i);
								state = 3;
								return true;
							case 3:
								state = 4;
								break;
							case 4:
								cursor.i = (cursor.i +1);
								state = 5;
								break;
							case 5:
								// getCount() is re-read each step, so a source that changes size
								// during enumeration shifts the end of the walk.
								if (cursor.i < SortedListView__1.this.getCount())
								{
									state = 2;
									break;
								}
								state = 6;
								break;
							case 6:
								state = -2;
								break;
						}

						if (state <= 0)
						{
							break;
						}
					}

					return false;
				}

				public Object getCurrentObject() {

					return this.current;
				}

			};

			public IEnumerator getEnumeratorObject() {

				return enumerator;
			}

		};

		return enumerable.getEnumeratorObject();
	}

	public void add(T item) {
		throw new NotImplementedException();
	}

	public boolean remove(T item) {
		throw new NotImplementedException();
	}

	/**
	 * Same walk as getEnumeratorObject, but typed by __t and with a TypedCursor of its own.
	 */
	public IEnumerator__1<T> getEnumerator() {
		TypedCursor<T> cursor = new TypedCursor<T>();

		EnumerableImpl__1<T> enumerable = new EnumerableImpl__1<T>(__t)
		{
			EnumeratorImpl__1<T> enumerator = new EnumeratorImpl__1<T>(__t)
			{
				public T current;

				private int state = 0;
				public boolean moveNext ()
				{
					while (true)
					{
						switch (state)
						{
							case -2:
								return false;
							case 0:
								state = 1;
								break;
							case 1:
								cursor.i = 0;
								state = 5;
								break;
							case 2:
								current = SortedListView__1.this.getItem(cursor.i);
								state = 3;
								return true;
							case 3:
								state = 4;
								break;
							case 4:
								cursor.i = (cursor.i +1);
								state = 5;
								break;
							case 5:
								if (cursor.i < SortedListView__1.this.getCount())
								{
									state = 2;
									break;
								}
								state = 6;
								break;
							case 6:
								state = -2;
								break;
						}

						if (state <= 0)
						{
							break;
						}
					}

					return false;
				}

				// Null until the first moveNext that yields an item.
				public T getCurrent() {

					return this.current;
				}

				public Object getCurrentObject() {

					return this.current;
				}

			};

			public IEnumerator__1<T> getEnumerator() {

				return enumerator;
			}

			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

		};

		return enumerable.getEnumerator();
	}

	/**
	 * Throws, unlike copyTo in the double collections, which fills the array in sorted order.
	 */
	public void copyTo(T[] array, int arrayIndex) {
		throw new NotImplementedException();
	}

	/**
	 * Holds the loop index in a field the anonymous enumerator can update, since captured locals
	 * must be effectively final.
	 */
	class UntypedCursor<T>
	{
		public int i;
	}

	class TypedCursor<T>
	{
		public int i;
	}

}
