/*
 * Checks the generic Dictionary__2 with String keys and Integer values: add, replacement through
 * setItem, null values, tryGetValue with a ByRefParam out value, removal, and key enumeration.
 */
package com.lorvotor.system.collections.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvotor.ByRefParam;
import com.lorvotor.TypeInfo;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class Dictionary__2Test
{
	@Test
	public void lookupsReplaceAndRemove()
	{
		Dictionary__2<String, Integer> dict = new Dictionary__2<String, Integer>(new TypeInfo(String.class), new TypeInfo(Integer.class));
		dict.add("a", 1);
		dict.add("b", 2);
		// setItem on an existing key replaces its value, so the count reaches only three once n is
		// added.
		dict.setItem("a", 10);
		dict.add("n", null);
		assertEquals(3, dict.getCount());
		assertEquals(Integer.valueOf(10), dict.getItem("a"));

		ByRefParam<Integer> out = new ByRefParam<Integer>(-1);
		assertTrue(dict.tryGetValue("b", out));
		assertEquals(Integer.valueOf(2), out.value);
		// A key stored with a null value is still found, and tryGetValue returns true.
		assertTrue(dict.tryGetValue("n", out));
		assertNull(out.value);
		// The out value is set to 5 first, to show that a miss overwrites it with null.
		out.value = 5;
		assertFalse(dict.tryGetValue("zz", out));
		assertNull(out.value);

		assertTrue(dict.removeKey("b"));
		// The second removal finds nothing and returns false.
		assertFalse(dict.removeKey("b"));
		assertFalse(dict.containsKey("b"));

		// Keys are gathered into a set, so the check does not depend on enumeration order.
		Set<String> keys = new HashSet<String>();
		for (IEnumerator__1<String> en = dict.getKeys().getEnumerator(); en.moveNext(); )
			keys.add(en.getCurrent());
		assertEquals(new HashSet<String>(java.util.Arrays.asList("a", "n")), keys);
	}
}
