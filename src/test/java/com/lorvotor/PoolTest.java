/*
 * Exercises three pools (indexed, keyed and stack) with hooks that name each created item "itemN"
 * and log every activate, deactivate and destroy. The expected logs pin down the order and count
 * of those calls.
 */
package com.lorvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lorvotor.system.Action__1;
import com.lorvotor.system.Func__1;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class PoolTest
{
	private final List<String> log = new ArrayList<String>();
	private int created;

	/**
	 * Shared wiring for pools that take setDisactivate; created counts every creation across the
	 * test.
	 */
	private <P extends IPool__1<Object>> P hook(P pool)
	{
		pool.setCreate(new Func__1<Object>() { public Object invoke() { return "item" + (created++); } });
		pool.setActivate(new Action__1<Object>() { public void invoke(Object o) { log.add("on " + o); } });
		pool.setDisactivate(new Action__1<Object>() { public void invoke(Object o) { log.add("off " + o); } });
		pool.setDestroy(new Action__1<Object>() { public void invoke(Object o) { log.add("destroy " + o); } });
		return pool;
	}

	@Test
	public void indexedPoolReusesLastDeactivatedItemAndTrimsSpares()
	{
		Pool__1<Object> pool = hook(new Pool__1<Object>(new TypeInfo(Object.class)));
		pool.setCount(3);
		assertEquals(3, created);
		// Shrinking from 3 to 1 deactivates from the end, item2 before item1, and destroys
		// nothing.
		pool.setCount(1);
		assertEquals("[on item0, on item1, on item2, off item2, off item1]", log.toString());
		// Growing back to 2 creates nothing: created stays 3, and item1, the last one deactivated,
		// returns at index 1.
		pool.setCount(2);
		assertEquals(3, created);
		assertEquals("item1", pool.getItem(1));
		// reading past the count grows the pool
		assertEquals("item3", pool.getItem(3));
		assertEquals(4, pool.getCount());

		pool.setCount(5);
		pool.clear();
		// Reading index 3 and growing to 5 leave five active items; clear deactivates all of them
		// and keeps them as spares.
		assertEquals(5, pool.getInactive().getCount());
		log.clear();
		pool.clear();
		// a second clear sees no active items and keeps only 2 spares
		assertEquals(2, pool.getInactive().getCount());
		// Exactly three entries are logged, and the first is a destroy, so trimming from 5 spares
		// to 2 logs nothing besides destroys.
		assertEquals(3, log.size());
		assertEquals("destroy", log.get(0).split(" ")[0]);
	}

	@Test
	public void hashPoolGivesOneValuePerKeyAndReusesSpares()
	{
		HashPool__2<String, Object> pool = hook(new HashPool__2<String, Object>(new TypeInfo(String.class), new TypeInfo(Object.class)));
		Object a = pool.getItem("a");
		// The same key returns the same object without creating another.
		assertSame(a, pool.getItem("a"));
		assertEquals(1, created);
		pool.remove("a");
		assertEquals(false, pool.isActiveKey("a"));
		// The removed value becomes a spare and goes to the next new key, so "b" gets a's object
		// and created stays 1.
		assertSame(a, pool.getItem("b"));
		assertEquals(1, created);
		pool.getItem("c");
		pool.clear();
		assertEquals(0, pool.getActiveCount());
		// One deactivation from remove plus two from clearing "b" and "c" gives 3.
		assertEquals(3, log.stream().filter(s -> s.startsWith("off")).count());
	}

	@Test
	public void stackPoolDefersDeactivationUntilTurnedOff()
	{
		// Hooked directly, through setDeactivate rather than the setDisactivate that hook calls.
		StackPool__1<Object> pool = new StackPool__1<Object>(new TypeInfo(Object.class));
		pool.setCreate(new Func__1<Object>() { public Object invoke() { return "item" + (created++); } });
		pool.setActivate(new Action__1<Object>() { public void invoke(Object o) { log.add("on " + o); } });
		pool.setDeactivate(new Action__1<Object>() { public void invoke(Object o) { log.add("off " + o); } });
		pool.setDestroy(new Action__1<Object>() { public void invoke(Object o) { log.add("destroy " + o); } });

		Object a = pool.pop();
		pool.push(a);
		assertSame(a, pool.pop());
		// Without deferral, push deactivates at once and pop activates the same item again.
		assertEquals("[on item0, off item0, on item0]", log.toString());

		pool.setDeferDisactivate(true);
		pool.push(a);
		log.clear();
		// an item in limbo is still active and comes back without another activate
		assertSame(a, pool.pop());
		pool.push(a);
		assertEquals("[]", log.toString());
		pool.setDeferDisactivate(false);
		// Turning deferral off deactivates the item left in limbo, which moves it from the active
		// count to the inactive count.
		assertEquals("[off item0]", log.toString());
		assertEquals(1, pool.getInactiveCount());
		assertEquals(0, pool.getActiveCount());
	}
}
