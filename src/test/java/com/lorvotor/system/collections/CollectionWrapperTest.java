/*
 * Checks that CollectionWrapper presents both an array and a Java list as an enumerable, and that
 * List__1.insertRange splices such sources in at a given position.
 */
package com.lorvotor.system.collections;

import static org.junit.Assert.assertEquals;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;

import java.util.Arrays;

import org.junit.Test;

public class CollectionWrapperTest
{
	/**
	 * Concatenates each item from the untyped enumerator, in enumeration order.
	 */
	private static String text(IEnumerable source)
	{
		StringBuilder sb = new StringBuilder();
		for (IEnumerator en = source.getEnumeratorObject(); en.moveNext(); )
			sb.append(en.getCurrentObject());
		return sb.toString();
	}

	@Test
	public void arraysAndIterablesEnumerateAndCopyIntoLists()
	{
		Object[] array = { "a", "b", "c" };
		CollectionWrapper overArray = new CollectionWrapper(array);
		CollectionWrapper overList = new CollectionWrapper(Arrays.asList("x", "y"));
		assertEquals("abc", text(overArray));
		// A second pass gives the same text, so each new enumerator starts again from the
		// beginning of the array.
		assertEquals("abc", text(overArray));
		assertEquals("xy", text(overList));

		List__1<Object> target = new List__1<Object>(new TypeInfo(Object.class));
		target.insertRange(0, overList);
		// Inserting at 1 splits x from y, giving x, a, b, c, y, five items.
		target.insertRange(1, overArray);
		assertEquals(5, target.getCount());
		assertEquals("xabcy", text(target));
		// At index 2 the range 0, 1, 2 goes between a and b.
		target.insertRange(2, Enumerable.range(0, 3));
		assertEquals("xa012bcy", text(target));
	}
}
