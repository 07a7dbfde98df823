/*
 * List helpers: an in-place random shuffle, and binary searches over a list that is already
 * sorted. Two overloads return the position at which a value would be inserted, using either
 * IComparable ordering or a supplied comparer. binarySearch instead returns a match index, or the
 * bitwise complement of the insertion point when there is no match.
 */
package com.lorvotor;

import com.lorvotor.system.Comparison__1;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.IComparable;
import com.lorvotor.system.Random;
import com.lorvotor.system.collections.generic.IList__1;

public class ArrayUtil
{
	/**
	 * A null list is left alone, and lists of zero or one element are unchanged because the loop
	 * never runs. A new Random is created on each call.
	 */
	public static <T> void shuffle(TypeInfo ti, IList__1<T> list)
	{
		if (list != null)
		{
			Random r = new Random();
			for (int i = list.getCount() - 1; i > 0; --i)
			{
				// Fisher-Yates shuffle: assuming next(i + 1) returns 0..i, position i may also
				// be swapped with itself.
				int n = r.next(i + 1);
				Object tmp = list.getItem(i);
				list.setItem(i, list.getItem(n));
				list.setItem(n, (T) tmp);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> int insertionIndex(TypeInfo ti, IList__1<T> list, T value) {

		int index = -1;
		int begin = 0;
		int end = list.getCount();

		while (index == -1) {
			if (end <= begin) {
				index = begin;
			} else {
				int mid = (begin + end) / 2;
				switch ((int) Math.signum(Compare.compare((IComparable) value,
						list.getItem(mid)))) {
				case -1:
					end = mid;
					break;
				case 0:
					index = mid;
					break;
				case 1:
					begin = mid + 1;
					break;
				}
			}
		}

		return index;
	}

	/**
	 * Same search as the overload above, except comparer(value, item) decides the direction, so
	 * the list must be sorted by that same comparer.
	 */
	@SuppressWarnings("unchecked")
	public static <T> int insertionIndex(TypeInfo ti, IList__1<T> list,
			Comparison__1<T> comparer, T value) {
		int index = -1;
		int begin = 0;
		int end = list.getCount();
		while (index == -1) {
			if (end <= begin) {
				index = begin;
			} else {
				int mid = (begin + end) / 2;
				switch ((int) Math.signum(comparer.invoke(value,
						list.getItem(mid)))) {
				case -1:
					end = mid;
					break;
				case 0:
					index = mid;
					break;
				case 1:
					begin = mid + 1;
					break;
				}
			}
		}
		return index;
	}


	/**
	 * condition returns negative when the target lies before the item, which searches the left
	 * half, and positive for the right half. A miss returns ~begin, which is negative, and ~result
	 * recovers the insertion index. An empty list returns ~0, that is -1.
	 */
	@SuppressWarnings("unchecked")
	public static <T> int binarySearch(TypeInfo ti, IList__1<T> list,
			Func__2<T, Integer> condition) {
		int begin = 0;
		int end = list.getCount() - 1;
		while (begin <= end) {
			// Taking half the distance from begin avoids the overflow that begin + end could cause
			// on very large indices.
			int middle = begin + ((end - begin) >> 1);
			int c = condition.invoke(list.getItem(middle)).intValue();
			if (c < 0)
				end = middle - 1;
			else if (c > 0)
				begin = middle + 1;
			else
				return middle;
		}
		return ~begin;
	}
}
