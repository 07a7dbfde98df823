/*
 * Growable list of primitive doubles kept in a public array, inner, whose first _count slots hold
 * the items; slots past _count may hold leftover values. Single adds and inserts end in doAddItem
 * or doInsertItem, which grow the array through ensureCapacity, while removals shift the tail left
 * and clear only resets the count. A list built over a caller's array with byRef set is
 * fixed-size: structural changes throw NotSupportedException, but setItem still writes into that
 * array. Typed and untyped enumerators walk the items through getItem with a small state machine.
 */
package com.lorvotor.system.collections.generic;

import com.lorvotor.Caster;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.NotImplementedException;
import com.lorvotor.system.NotSupportedException;
import com.lorvotor.system.collections.ArrayList;
import com.lorvotor.system.collections.EnumerableImpl;
import com.lorvotor.system.collections.EnumeratorImpl;
import com.lorvotor.system.collections.IEnumerable;
import com.lorvotor.system.collections.IEnumerator;

import java.util.Arrays;

public class DoubleList implements IHasTypeParameters {

	/**
	 * Exponent of the last power-of-two size chosen; capacities step 1, 4, 8, 16 because the
	 * exponent jumps from 0 straight to 2.
	 */
	private int _pow = 0;
	private int _capacity = 0;
	public double[] inner;
	private int _count = 0;
	private boolean _isFixedSize = false;

	/**
	 * Returns early only when minCapacity is strictly below the current capacity, so an equal size
	 * still reallocates. Otherwise it raises _pow until 2^_pow covers minCapacity, e.g. capacity 4
	 * asked for 5 gives _pow 3 and a new array of 8.
	 */
	private void ensureCapacity(int minCapacity) {
		if (minCapacity < _capacity) {
			return;
		}

		for (;;) {
			if (Math.pow(2, _pow) >= minCapacity) {
				break;
			} else if (_pow == 0) {
				_pow = 2;
			} else {
				_pow = _pow + 1;
			}
		}

		int newCapacity = (int) Math.pow(2, _pow);
		double[] array = new double[newCapacity];

		if (inner != null) {
			// Copies inner.length rather than _count, which always fits because the new size is
			// never below the old capacity.
			System.arraycopy(inner, 0, array, 0, inner.length);
		}
		_capacity = newCapacity;
		this.inner = array;
	}

	public DoubleList() {
		this.inner = null;
	}

	/**
	 * Uses the given array as is, so every slot counts as an item and later setItem calls write
	 * into it.
	 */
	public DoubleList(double[] array, boolean byRef) {
		this.inner = array;
		_count = this.inner.length;
		_capacity = _count;

		// Works out the power of two that covers the wrapped length, e.g. length 5 gives _pow 3,
		// while the recorded capacity stays the wrapped array's own length.
		for (;;) {
			if (Math.pow(2, _pow) >= _capacity) {
				break;
			} else if (_pow == 0) {
				_pow = 2;
			} else {
				_pow = _pow + 1;
			}
		}
		// The recorded capacity matches inner.length, so the first add past it grows the array.
		_capacity = this.inner.length;

		_isFixedSize = byRef;
	}

	public DoubleList(IEnumerable__1<Double> enumerable) {
		IEnumerator__1 e = enumerable.getEnumerator();

		while (e.moveNext()) {
			add((Double)e.getCurrent());
		}
	}

	/**
	 * Allocates up front; a capacity of 0 or 1 still gives a one-slot array, since 2^0 already
	 * covers it, while a negative one leaves inner null until the first add.
	 */
	public DoubleList(int capacity) {
		ensureCapacity(capacity);
	}

	/**
	 * Bulk-insert helper for insertRange. It handles Object[] of boxed Doubles, double[], another
	 * DoubleList, and anything the dynamic cast accepts as IList__1<Double>, inserting each item
	 * at index+i so source order is kept. It returns false when none match.
	 */
	private boolean tryArray(int index, Object list) {
		if (_isFixedSize) {
			throw new NotSupportedException();
		} else if (list instanceof Object[]) {
			Object[] items = (Object[]) list;

			for (int i = 0; i < items.length; i++) {
				insert(index + i, (Double)items[i]);
			}
			return true;
		} else if (list instanceof double[]) {
			double[] items = (double[]) list;

			for (int i = 0; i < items.length; i++) {
				insert(index + i, items[i]);
			}
			return true;
		} else if (list instanceof DoubleList) {
			DoubleList other = (DoubleList) list;
			double[] items = other.inner;

			// only the used part of the backing array holds items
			for (int i = 0; i < other.getCount(); i++) {
				insert(index + i, items[i]);
			}
			return true;
		} else {
			IList__1 items = (IList__1)Caster.genericDynamicCast(list, new TypeInfo(IList__1.class, new TypeInfo[]{new TypeInfo(Double.class)}));

			if (items != null) {
				for (int i = 0; i < items.getCount(); i++) {
					insert(index + i, (Double)items.getItem(i));
				}
				return true;
			}

			return false;
		}
	}

	/**
	 * Describes the instance as List__1<Double> with IList__1<Double> as its only base entry.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo typeInfoPart1;
		{
			TypeInfo[] typeParameters;
			(typeParameters = new TypeInfo[1])[0] = new TypeInfo(Double.class);
			typeInfoPart1 = new TypeInfo(com.lorvotor.system.collections.generic.IList__1.class, typeParameters);
		}
		TypeInfo selfType = new TypeInfo(List__1.class);
		selfType.baseTypeInfos = new TypeInfo[1];
		selfType.baseTypeInfos[0] = typeInfoPart1;
		selfType.typeParameters = new TypeInfo[] { new TypeInfo(Double.class) };

		return selfType;
	}

	protected void doSetItem(int index, double item) {
		if (index < 0 || index >= _count) {
			throw new IndexOutOfBoundsException();
		}
		inner[index] = item;
	}

	/**
	 * Appending at index == _count goes through doAddItem; inside the list the tail moves right
	 * first, e.g. inserting x at 1 in [a,b,c] gives [a,x,b,c].
	 */
	protected void doInsertItem(int index, double item) {
		if (_isFixedSize) {
			throw new NotSupportedException();
		} else if (index < 0 || index > _count) {
			throw new IndexOutOfBoundsException();
		} else if (index == _count) {
			doAddItem(item);
		} else {
			ensureCapacity(_count + 1);
			System.arraycopy(inner, index, inner, index + 1, _count - index);
			inner[index] = item;
			_count += 1;
		}
	}

	protected void doAddItem(double item) {
		if (_isFixedSize) {
			throw new NotSupportedException();
		} else {
			ensureCapacity(_count + 1);
			inner[_count] = item;
			_count += 1;
		}
	}

	/**
	 * The last old slot keeps its stale value, which lies outside _count and is never read.
	 */
	protected void doRemoveItem(int index) {
		if (_isFixedSize) {
			throw new NotSupportedException();
		} else if (index < 0 || index >= _count) {
			throw new IndexOutOfBoundsException();
		} else {
			if (_count > index + 1) {
				System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));
			}

			_count -= 1;
		}
	}

	/**
	 * The array and its capacity are kept for reuse.
	 */
	protected void doClearItems() {
		if (_isFixedSize) {
			throw new NotSupportedException();
		} else {
			_count = 0;
		}
	}

	public Object setItemObject(int index, Object value) {
		doSetItem(index, (Double)value);
		return value;
	}

	public Object getItemObject(int index) {
		if (index >= 0 && index < _count) {
			return inner[index];
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public double setItem(int index, double value)  {
		doSetItem(index, value);
		return value;
	}

	public double getItem(int index) {
		if (index >= 0 && index < _count) {
			return inner[index];
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	/**
	 * Same as getItem, under the java.util.List name.
	 */
	public double get(int index) {
		return getItem(index);
	}

	/**
	 * Compares with ==, so NaN is never found and 0.0 matches -0.0.
	 */
	public int indexOf(double item) {
		for (int i = 0; i < _count; i += 1) {
			if (inner[i] == item) {
				return i;
			}
		}

		return -1;
	}

	public void insert(int index, double item) {
		doInsertItem(index, item);
	}

	public void removeAt(int index) {
		doRemoveItem(index);
	}

	public int getCount() {
		return _count;
	}

	public boolean getIsReadOnly() {
		return false;
	}

	public void add(double item) {
		doAddItem(item);
	}

	public void clear() {
		doClearItems();
	}

	public boolean contains(double item) {
		if (indexOf(item) >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A target that is too small throws ArrayIndexOutOfBoundsException after a partial copy.
	 */
	public void copyTo(double[] array, int arrayIndex) {
		for (int i = 0, ln = _count; i < ln; i++) {
			array[arrayIndex + i] = inner[i];
		}
	}

	public boolean remove(double item) {
		if (_isFixedSize) {
			throw new NotSupportedException();
		}
		int index = indexOf(item);

		if (index < 0) {
			return false;
		} else {
			doRemoveItem(index);
			return true;
		}
	}

	public ArrayList asArrayList()
	{
		ArrayList arrList = new ArrayList();
		for (int i = 0; i < this.getCount(); i++)
			arrList.add(this.getItem(i));
		return arrList;
	}

	public boolean getIsFixedSize() {
		return _isFixedSize;
	}

	/**
	 * Returns the count after the add, e.g. 3 when a two-item list gets a value; a null value
	 * fails on unboxing.
	 */
	public int addObject(Object value) {
		if (_isFixedSize) {
			throw new NotSupportedException();
		}

		doAddItem((Double)value);
		return this.getCount();
	}

	public boolean containsObject(Object value) {
		return this.contains((Double)value);
	}

	public int indexOfObject(Object value) {
		return indexOf((Double)value);
	}

	public void insertObject(int index, Object value) {
		if (_isFixedSize) {
			throw new NotSupportedException();
		}

		doInsertItem(index, (Double)value);
	}

	public void removeObject(Object value) {
		if (_isFixedSize) {
			throw new NotSupportedException();
		}
		int index = indexOf((Double)value);

		if (index >= 0) {
			doRemoveItem(index);
		}
	}

	public void copyToObject(Object[] array, int arrayIndex) {
		throw new NotImplementedException();
	}

	public boolean getIsSynchronized() {
		return false;
	}

	public Object getSyncRoot() {
		return null;
	}

	/**
	 * Anything tryArray rejects is cast to IEnumerable, and its items are inserted at index,
	 * index+1, and so on.
	 */
	public void insertRange(int index, Object list) {
		if (_isFixedSize) {
			throw new NotSupportedException();
		} else if (this.tryArray(index, list)) {
			return;
		}
		int offset = 0;
		IEnumerator enumerator = ((IEnumerable) list).getEnumeratorObject();

		while (enumerator.moveNext()) {
			this.insert(index + offset, (Double)enumerator.getCurrentObject());
			offset++;
		}
	}

	/**
	 * Removes at the same index count times because each removal shifts the next item into it,
	 * e.g. removeRange(1,2) on [a,b,c,d] leaves [a,d].
	 */
	public void removeRange(int index, int count) {
		if (_isFixedSize) {
			throw new NotSupportedException();
		} else {
			for (int iterator = 0; iterator < count; iterator++) {
				this.removeAt(index);
			}
		}
	}

	/**
	 * Sorts the used prefix in the order the comparer gives.
	 */
	public void sort(Func__3<Double, Double, Integer> comparer) {
		// Boxes the used prefix so Arrays.sort can take a Comparator built from the Func, then
		// writes the sorted values back.
		Double[] items = new Double[_count];
		for (int i = 0; i < _count; i++) {
			items[i] = inner[i];
		}
		Arrays.sort(items, new FuncComparator__1<Double>(new TypeInfo(Double.class), comparer));
		for (int i = 0; i < _count; i++) {
			inner[i] = items[i];
		}
	}

	/**
	 * Arrays.sort on doubles puts -0.0 before 0.0 and NaN last.
	 */
	public void sort() {
		Arrays.sort(inner, 0, _count);
	}

	public void addRange(IEnumerable__1<Double> enumerable) {
		if (_isFixedSize) {
			throw new NotSupportedException();
		} else {
			IEnumerator__1 enumerator = enumerable.getEnumerator();

			while (enumerator.moveNext()) {
				add((Double)enumerator.getCurrent());
			}
		}
	}

	public void addRange(double[] array) {
		if (_isFixedSize) {
			throw new NotSupportedException();
		} else {
			// Grows once for the whole array, then copies it in bulk.
			ensureCapacity(_count + array.length);
			System.arraycopy(array, 0, inner, _count, array.length);
			_count += array.length;
		}
	}

	/**
	 * Builds a throwaway EnumerableImpl__1 and returns the enumerator made by its own
	 * getEnumerator, which hides this method inside the anonymous body, so the inner calls do not
	 * recurse into DoubleList.
	 */
	public IEnumerator__1<Double> getEnumerator() {
        return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
            public IEnumerator getEnumeratorObject() {
                return getEnumerator();
            }

            public IEnumerator__1<Double> getEnumerator() {

                // Holds the count and cursor as fields because locals captured by an anonymous
                // class cannot be reassigned.
                class GetEnumeratorClosure {
                    public int count;
                    public int i;
                }
                final GetEnumeratorClosure closure = new GetEnumeratorClosure();

                return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
                    public Double current;
                    public int state = 0;

                    public Object getCurrentObject() {
                        return current;
                    }

                    public Double getCurrent() {
                        return current;
                    }

                    // State 0 snapshots the count, 1 sets i to 0, 5 tests i, and 2 yields
                    // getItem(i) and parks in 3; the next call runs 3, 4 (i+1) and 5 again, and 6
                    // moves to -2, which returns false forever. With the count read once, removing
                    // items mid-walk makes getItem throw.
                    public boolean moveNext() {
                        do {
                            switch (state) {
                            case -2:
                                return false;
                            case 0:

                                closure.count = DoubleList.this.getCount();
                                state = 1;
                                break;
                            case 1:

                                closure.i = 0;
                                state = 5;
                                break;
                            case 2:
                                current = DoubleList.this.getItem(closure.i);
                                state = 3;
                                return true;
                            case 3:

                                state = 4;
                            break;
                            case 4:
                                closure.i += 1;
                                state = 5;
                                break;
                            case 5:
                                if (closure.i < closure.count) {
                                    state = 2;
                                } else {
                                    state = 6;
                                }
                                break;
                            case 6:
                                state = -2;
                                break;
                            default:
                                break;
                            }
                        } while (state > 0);

                        return false;
                    }
                };
            }
        }.getEnumerator();
	}

	/**
	 * Untyped counterpart of getEnumerator that yields boxed Doubles as Object; each call of this
	 * method gets its own closure.
	 */
	public IEnumerator getEnumeratorObject() {

		class GetEnumeratorObjectClosure {
			public int count;
			public int i;
		}
		final GetEnumeratorObjectClosure closure = new GetEnumeratorObjectClosure();

		return new EnumerableImpl() {
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

			public IEnumerator getEnumerator() {
				return new EnumeratorImpl() {
					public Object current;
					public int state = 0;

					public Object getCurrentObject() {
						return current;
					}

					public Object getCurrent() {
						return current;
					}

					public boolean moveNext() {
						do {
							switch (state) {
							case -2:
								return false;
							case 0:

								closure.count = DoubleList.this.getCount();
								state = 1;
								break;
							case 1:

								closure.i = 0;
								state = 5;
								break;
							case 2:

								current = DoubleList.this.getItem(closure.i);
								state = 3;
								return true;
							case 3:

								state = 4;
								break;
							case 4:

								closure.i += 1;
								state = 5;
								break;
							case 5:

								if (closure.i < closure.count) {
									state = 2;
								} else {
									state = 6;
								}
							break;
							case 6:

								state = -2;
								break;
							default:
								break;
							}
						} while (state > 0);

						return false;
					}
				};
			}
		}.getEnumeratorObject();
	}
}
