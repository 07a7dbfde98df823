/*
 * Tests for the primitive lists IntList, FloatList and DoubleList. They cover inserting, removing
 * and natural sorting, and check that removeAt throws IndexOutOfBoundsException past the end and
 * leaves the count alone. They also check that sort with a comparer function orders the items by
 * what that function returns.
 */
package com.lorvotor.system.collections.generic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.lorvotor.system.Func__3;

import org.junit.Test;

public class IntListTest
{
	/**
	 * Copies the list into an int array so assertArrayEquals can compare it as a whole.
	 */
	private static int[] items(IntList list)
	{
		int[] result = new int[list.getCount()];
		for (int i = 0; i < result.length; i++)
			result[i] = list.getItem(i);
		return result;
	}

	@Test
	public void insertRemoveAndSort()
	{
		IntList list = new IntList();
		// Adds 10 down to 5, giving [10, 9, 8, 7, 6, 5].
		for (int i = 0; i < 6; i++)
			list.add(10 - i);
		// Inserting 42 at index 2 gives [10, 9, 42, 8, 7, 6, 5], and removing index 0 then drops
		// the 10.
		list.insert(2, 42);
		list.removeAt(0);
		assertArrayEquals(new int[] { 9, 42, 8, 7, 6, 5 }, items(list));
		// Removing a value that is not present returns false and leaves the list as it was.
		assertFalse(list.remove(100));

		// Without arguments, sort orders the values ascending.
		list.sort();
		assertArrayEquals(new int[] { 5, 6, 7, 8, 9, 42 }, items(list));

		// An index at or past the count is an error, not a silent drop of the last item.
		try { list.removeAt(list.getCount()); fail(); } catch (IndexOutOfBoundsException expected) { }
		// The count is still 6 after the failed removal.
		assertEquals(6, list.getCount());
	}

	@Test
	public void floatListRejectsRemoveAtPastTheEnd()
	{
		FloatList list = new FloatList();
		list.add(1f);
		list.add(2f);
		// With two items, index 2 is one past the end, so the call must throw and the count must
		// stay 2.
		try { list.removeAt(2); fail(); } catch (IndexOutOfBoundsException expected) { }
		assertEquals(2, list.getCount());
	}

	@Test
	public void doubleListSortFollowsTheComparer()
	{
		DoubleList list = new DoubleList();
		list.add(1.0);
		list.add(3.0);
		list.add(2.0);
		list.sort(new Func__3<Double, Double, Integer>() {
			// The comparer compares its arguments in reverse order, so the sort comes out
			// descending: 3, 2, 1.
			public Integer invoke(Double a, Double b) { return Double.compare(b, a); }
		});
		assertEquals(3.0, list.getItem(0), 0.0);
		assertEquals(2.0, list.getItem(1), 0.0);
		assertEquals(1.0, list.getItem(2), 0.0);
	}

	@Test
	public void floatListSortFollowsTheComparison()
	{
		FloatList list = new FloatList();
		list.add(1f);
		list.add(3f);
		list.add(2f);
		list.sort(new Func__3<Float, Float, Integer>() {
			// Float.compare with its arguments swapped gives a descending order here too.
			public Integer invoke(Float a, Float b) { return Float.compare(b, a); }
		});
		assertEquals(3f, list.getItem(0), 0f);
		assertEquals(2f, list.getItem(1), 0f);
		assertEquals(1f, list.getItem(2), 0f);
	}
}
