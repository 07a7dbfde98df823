/*
 * Exercises the query helpers of Enumerable over List__1 sources and lazy ranges: filtering,
 * projection, slicing, concatenation, ordering, type filtering, and element, count and aggregate
 * queries. Most helpers take TypeInfo arguments naming element types ahead of the source and
 * delegates, and text flattens any result into space-separated text for comparison. range takes a
 * start and a count, so range(3, 4) yields 3, 4, 5, 6.
 */
package com.lorvotor.system.iglinq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;

import org.junit.Test;

public class EnumerableTest
{
	/**
	 * A shared element type for the Integer sequences.
	 */
	private static final TypeInfo INT = new TypeInfo(Integer.class);

	private static String text(IEnumerable__1<?> source)
	{
		StringBuilder sb = new StringBuilder();
		for (IEnumerator__1<?> en = source.getEnumerator(); en.moveNext(); )
			sb.append(en.getCurrent()).append(' ');
		// trim drops the trailing space, and an empty sequence gives the empty string.
		return sb.toString().trim();
	}

	@Test
	public void filtersAndProjectionsAreLazyAndRepeatable()
	{
		List__1<Integer> source = Enumerable.toList(INT, Enumerable.range(1, 6));
		IEnumerable__1<Integer> even = Enumerable.where(INT, source, new Func__2<Integer, Boolean>() {
			public Boolean invoke(Integer i) { return i % 2 == 0; }
		});
		IEnumerable__1<String> labels = Enumerable.select(INT, new TypeInfo(String.class), even, new Func__2<Integer, String>() {
			public String invoke(Integer i) { return "v" + i; }
		});
		assertEquals("v2 v4 v6", text(labels));
		// Adding 8 after the query is built still shows up, so where and select read the source
		// again on each enumeration.
		source.add(8);
		assertEquals("v2 v4 v6 v8", text(labels));

		// The Func__3 form also passes each item's index; with 1 to 6 plus 8, the odd indices 1, 3
		// and 5 hold 2, 4 and 6.
		IEnumerable__1<Integer> oddPositions = Enumerable.where(INT, source, new Func__3<Integer, Integer, Boolean>() {
			public Boolean invoke(Integer item, Integer index) { return index % 2 == 1; }
		});
		assertEquals("2 4 6", text(oddPositions));
	}

	@Test
	public void slicingAndCombining()
	{
		IEnumerable__1<Integer> r = Enumerable.range(3, 4);
		assertEquals("3 4 5 6", text(r));
		assertEquals("3 4", text(Enumerable.take(INT, r, 2)));
		assertEquals("5 6", text(Enumerable.skip(INT, r, 2)));
		// Skipping past the end gives an empty sequence, not an error.
		assertEquals("", text(Enumerable.skip(INT, r, 9)));
		assertEquals("6 5 4 3", text(Enumerable.reverse(INT, r)));
		assertEquals("3 4 5 6 0 1", text(Enumerable.concat(INT, r, Enumerable.range(0, 2))));

		// Maps 3 to 6 onto the four words through i − 3, then toList fixes them in a list.
		IEnumerable__1<String> words = Enumerable.toList(new TypeInfo(String.class), Enumerable.select(INT, new TypeInfo(String.class), r,
				new Func__2<Integer, String>() { public String invoke(Integer i) { return "pear,fig,kiwi,apple".split(",")[i - 3]; } }));
		Func__2<String, String> self = new Func__2<String, String>() { public String invoke(String s) { return s; } };
		// Ordering by the word itself sorts the words alphabetically.
		assertEquals("apple fig kiwi pear", text(Enumerable.orderBy(new TypeInfo(String.class), new TypeInfo(String.class), words, self)));
		assertEquals("pear kiwi fig apple", text(Enumerable.orderByDescending(new TypeInfo(String.class), new TypeInfo(String.class), words, self)));

		List__1<Object> mixed = new List__1<Object>(new TypeInfo(Object.class));
		mixed.add("s"); mixed.add(4); mixed.add(null); mixed.add(r); mixed.add("t");
		// ofType keeps only the strings, dropping the number, the null and the range.
		assertEquals("s t", text(Enumerable.ofType(new TypeInfo(String.class), mixed)));
		// A TypeInfo with an Integer type argument matches the range r alone.
		assertEquals(1, Enumerable.count(INT, Enumerable.ofType(new TypeInfo(IEnumerable__1.class, new TypeInfo[] { INT }), mixed)));
	}

	@Test
	public void elementQueriesOnListsAndLazySequences()
	{
		List__1<Integer> list = Enumerable.toList(INT, Enumerable.range(10, 5));
		// Skipping one gives the lazy sequence 11 to 14, so the same queries run on both a list
		// and a deferred sequence.
		IEnumerable__1<Integer> lazy = Enumerable.skip(INT, list, 1);

		assertEquals(Integer.valueOf(14), Enumerable.last(INT, list));
		assertEquals(Integer.valueOf(14), Enumerable.last(INT, lazy));
		assertEquals(Integer.valueOf(11), Enumerable.first(INT, lazy));
		assertEquals(Integer.valueOf(12), Enumerable.elementAt(INT, list, 2));
		// On the lazy sequence index 2 holds 13, one past the list's 12.
		assertEquals(Integer.valueOf(13), Enumerable.elementAt(INT, lazy, 2));
		// An empty sequence gives null, the default for Integer.
		assertNull(Enumerable.firstOrDefault(INT, Enumerable.take(INT, list, 0)));
		assertEquals(4, Enumerable.count(INT, lazy));
		assertTrue(Enumerable.any(INT, lazy));
		assertTrue(Enumerable.contains(INT, lazy, 13));
		assertFalse(Enumerable.contains(INT, lazy, 10));

		assertEquals(14, Enumerable.max(lazy));
		assertEquals(11, Enumerable.min(lazy));
		assertEquals(-3, Enumerable.max(Enumerable.range(-5, 3)));
		// The maximum of an empty range comes back as 0.
		assertEquals(0, Enumerable.max(Enumerable.range(0, 0)));
		// 11 + 12 + 13 + 14 = 50.
		assertEquals(50.0, Enumerable.sum(INT, lazy, new Func__2<Integer, Double>() {
			public Double invoke(Integer i) { return (double)i; }
		}), 0.0);
	}
}
