/*
 * Checks Stack__1 ordering: the last item pushed comes out first, both from pop and from
 * enumeration.
 */
package com.lorvotor.system.collections.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvotor.TypeInfo;

import org.junit.Test;

public class Stack__1Test
{
	@Test
	public void stackPopsNewestFirstAndEnumeratesTopDown()
	{
		Stack__1<String> stack = new Stack__1<String>(new TypeInfo(String.class));
		stack.push("a");
		stack.push("b");
		stack.push("c");
		StringBuilder seen = new StringBuilder();
		// Enumeration runs from the top, newest first, and removes nothing.
		for (IEnumerator__1<String> en = stack.getEnumerator(); en.moveNext(); )
			seen.append(en.getCurrent());
		assertEquals("cba", seen.toString());
		assertEquals("c", stack.pop());
		assertEquals("b", stack.peek());
		assertEquals(2, stack.getCount());
		stack.clear();
		// peek on an empty stack yields null rather than throwing.
		assertNull(stack.peek());
	}
}
