/*
 * Checks that setItem and setItemObject on a ReadOnlyCollection__1 wrapper leave the wrapped
 * List__1 unchanged: it still holds "a", and neither call is expected to throw.
 */
package com.lorvotor.system.collections.objectmodel;

import static org.junit.Assert.assertEquals;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.List__1;

import org.junit.Test;

public class ReadOnlyCollection__1Test
{
	@Test
	public void setThroughTheWrapperLeavesTheWrappedListAlone()
	{
		List__1<String> list = new List__1<String>(new TypeInfo(String.class));
		list.add("a");
		ReadOnlyCollection__1<String> readOnly = new ReadOnlyCollection__1<String>(new TypeInfo(String.class), list);
		readOnly.setItem(0, "b");
		readOnly.setItemObject(0, "c");
		assertEquals("a", list.getItem(0));
	}
}
