/*
 * Exercises the untyped Dictionary and ArrayList: key lookup, replacement and removal, then
 * ordered insertion and removal.
 */
package com.lorvotor.system.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DictionaryTest
{
	@Test
	public void untypedDictionaryMatchesKeysByEquals()
	{
		Dictionary dict = new Dictionary();
		dict.setItem("Width", 3.0);
		// A distinct String instance with equal text replaces the first entry, so keys match by
		// equals, not by identity.
		dict.setItem(new String("Width"), 4.0);
		assertEquals(4.0, dict.getItem("Width"));
		assertTrue(dict.containsKey("Width"));
		// A missing key reads as null rather than failing.
		assertNull(dict.getItem("Height"));
		assertTrue(dict.remove("Width"));
		// remove reports whether the key was present, so the second call returns false.
		assertFalse(dict.remove("Width"));
		assertFalse(dict.containsKey("Width"));
	}

	@Test
	public void arrayListKeepsOrderThroughInsertAndRemove()
	{
		ArrayList list = new ArrayList();
		list.add("a");
		list.add("c");
		// Inserting at 1 shifts c up, giving a, b, c, then 7 after the next add.
		list.insert(1, "b");
		list.add(Integer.valueOf(7));
		assertEquals(1, list.indexOf("b"));
		// remove(Object) takes the item, removeAt the position.
		assertTrue(list.remove(Integer.valueOf(7)));
		// Removing position 0 drops a, leaving b then c.
		list.removeAt(0);
		assertEquals(2, list.getCount());
		assertEquals("b", list.getItem(0));
		assertEquals("c", list.getItem(1));
		StringBuilder seen = new StringBuilder();
		for (IEnumerator en = list.getEnumeratorObject(); en.moveNext(); )
			seen.append(en.getCurrentObject());
		assertEquals("bc", seen.toString());
	}
}
