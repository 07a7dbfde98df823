/*
 * Exercises List__1 through index-checked insert, remove and set, equality-based search, natural
 * and custom-order sorting, range operations, the copy constructor and enumeration. Two helpers
 * build a Double list from varargs and snapshot a list into an Object array via getCount and
 * getItem, so each test can compare the contents with assertArrayEquals.
 */
package com.lorvotor.system.collections.generic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.ArgumentException;
import com.lorvotor.system.Func__3;

import org.junit.Test;

public class List__1Test
{
	private static List__1<Double> doubles(double... values)
	{
		List__1<Double> list = new List__1<Double>(new TypeInfo(Double.class));
		for (double v : values)
			list.add(v);
		return list;
	}

	private static Object[] items(List__1<?> list)
	{
		Object[] result = new Object[list.getCount()];
		for (int i = 0; i < result.length; i++)
			result[i] = list.getItem(i);
		return result;
	}

	@Test
	public void insertAndRemoveShiftTheTailAndCheckTheIndex()
	{
		List__1<String> list = new List__1<String>(new TypeInfo(String.class));
		for (int i = 0; i < 9; i++)
			list.add("s" + i);
		list.insert(0, "first");
		list.insert(5, "mid");
		// Inserting at getCount() appends, so the valid insert index runs from 0 to count
		// inclusive.
		list.insert(list.getCount(), "last");
		assertEquals(12, list.getCount());
		// Inserting "first" at 0 shifts s0 to index 1, so index 5 then sits between s3 and s4.
		assertArrayEquals(new Object[] { "first", "s0", "s1", "s2", "s3", "mid", "s4", "s5", "s6", "s7", "s8", "last" }, items(list));

		list.removeAt(0);
		// Once "first" is gone, "mid" has moved down to index 4.
		list.removeAt(4);
		list.removeAt(list.getCount() - 1);
		assertArrayEquals(new Object[] { "s0", "s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8" }, items(list));
		assertTrue(list.remove(list.getItem(3)));
		// A fresh String instance is still removed, so remove matches by equality rather than
		// identity.
		assertTrue(list.remove(new String("s0")));
		assertFalse(list.remove("absent"));
		assertEquals(7, list.getCount());

		// Insert accepts count but not count + 1, while removeAt and setItem reject count itself;
		// each throws ArgumentException.
		try { list.insert(list.getCount() + 1, "x"); fail(); } catch (ArgumentException expected) { }
		try { list.removeAt(list.getCount()); fail(); } catch (ArgumentException expected) { }
		try { list.setItem(list.getCount(), "x"); fail(); } catch (ArgumentException expected) { }
	}

	@Test
	public void containsFindsAnEqualBoxedNumber()
	{
		List__1<Double> list = doubles(1000.5, 2000.5);
		// Double.valueOf yields a separate box, so contains and indexOfObject compare values.
		assertTrue(list.contains(Double.valueOf(2000.5)));
		assertEquals(1, list.indexOfObject(Double.valueOf(2000.5)));
	}

	@Test
	public void sortOrdersTheLiveItemsOnly()
	{
		List__1<Double> list = doubles(5, 3, 9, 1, 7);
		// Index 2 holds 9, so four items remain, and the sorted result must not bring the removed
		// 9 back.
		list.removeAt(2);
		list.sort();
		assertArrayEquals(new Object[] { 1.0, 3.0, 5.0, 7.0 }, items(list));

		list.sort(new Func__3<Double, Double, Integer>() {
			// Swapping the arguments to Double.compare gives descending order.
			public Integer invoke(Double a, Double b) { return Double.compare(b, a); }
		});
		assertArrayEquals(new Object[] { 7.0, 5.0, 3.0, 1.0 }, items(list));

		List__1<Integer> ints = new List__1<Integer>(new TypeInfo(Integer.class));
		ints.add(30); ints.add(-2); ints.add(11);
		ints.sort();
		assertArrayEquals(new Object[] { -2, 11, 30 }, items(ints));

		List__1<String> words = new List__1<String>(new TypeInfo(String.class));
		words.add("pear"); words.add("apple"); words.add("fig");
		words.sort();
		assertArrayEquals(new Object[] { "apple", "fig", "pear" }, items(words));
	}

	@Test
	public void rangesAndEnumeration()
	{
		List__1<Double> list = doubles(1, 2);
		list.addRange(doubles(3, 4, 5));
		// From 1, 2, 3, 4, 5 this removes the two items starting at index 1, namely 2.0 and 3.0.
		list.removeRange(1, 2);
		assertArrayEquals(new Object[] { 1.0, 4.0, 5.0 }, items(list));

		List__1<Double> copy = new List__1<Double>(new TypeInfo(Double.class), list);
		copy.add(6.0);
		// The copy holds its own items, so adding to it leaves the source list at 3.
		assertEquals(3, list.getCount());

		StringBuilder seen = new StringBuilder();
		for (IEnumerator__1<Double> en = copy.getEnumerator(); en.moveNext(); )
			seen.append(en.getCurrent()).append(' ');
		assertEquals("1.0 4.0 5.0 6.0 ", seen.toString());

		copy.clear();
		assertEquals(0, copy.getCount());
		// After clear, the enumerator's first moveNext returns false.
		assertFalse(copy.getEnumerator().moveNext());
	}
}
