/*
 * Checks Rect arithmetic with JUnit. intersect and union change the receiver in place, and the
 * containment and overlap tests count points on the right and bottom edges as inside. assertRect
 * checks a rectangle's left, top and size, plus the right and bottom edges derived from them.
 */
package com.lorvotor.system.uicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvotor.system.Point;

import org.junit.Test;

public class RectTest
{
	/**
	 * Each value is compared with a delta of 0, so it must match exactly; right and bottom must
	 * equal left plus width and top plus height.
	 */
	private static void assertRect(double x, double y, double w, double h, Rect r)
	{
		assertEquals(x, r.getLeft(), 0);
		assertEquals(y, r.getTop(), 0);
		assertEquals(w, r.getWidth(), 0);
		assertEquals(h, r.getHeight(), 0);
		assertEquals(x + w, r.getRight(), 0);
		assertEquals(y + h, r.getBottom(), 0);
	}

	@Test
	public void intersectAndUnionGiveTheBounds()
	{
		Rect a = new Rect(0, 0, 10, 10);
		// Left is max(0, 5) = 5, top max(0, 2) = 2, right min(10, 25) = 10 and bottom min(10, 6) =
		// 6, which gives 5, 2, 5, 4.
		a.intersect(new Rect(5, 2, 20, 4));
		assertRect(5, 2, 5, 4, a);

		Rect far = new Rect(0, 0, 10, 10);
		// With no overlap the result is the empty rect itself, equal to Rect.getEmpty().
		far.intersect(new Rect(20, 30, 5, 5));
		assertTrue(far.getIsEmpty());
		assertTrue(far.equals(Rect.getEmpty()));

		// Corners given in either order: (12, 8) and (2, 3) give left 2, top 3, width 10 and
		// height 5.
		Rect u = new Rect(new Point(12, 8), new Point(2, 3));
		assertRect(2, 3, 10, 5, u);
		// Left is -4, top is 3, right is max(12, -2) = 12 and bottom is max(8, 15) = 15, so the
		// width is 16 and the height 12.
		u.union(new Rect(-4, 5, 2, 10));
		assertRect(-4, 3, 16, 12, u);

		Rect empty = Rect.getEmpty();
		assertTrue(empty.getIsEmpty());
		// The empty rect adds none of its own origin, so the union is just the other rect.
		empty.union(new Rect(1, 2, 3, 4));
		assertRect(1, 2, 3, 4, empty);

		Rect inf = new Rect(0, 0, 10, 10);
		// The infinite width carries through the union; the bottom stays at max(10, 6) = 10.
		inf.union(new Rect(5, 5, Double.POSITIVE_INFINITY, 1));
		assertEquals(Double.POSITIVE_INFINITY, inf.getWidth(), 0);
		assertEquals(10, inf.getHeight(), 0);
	}

	@Test
	public void containmentIncludesTheEdges()
	{
		Rect r = new Rect(0, 0, 10, 10);
		assertTrue(r.containsLocation(10, 10));
		assertFalse(r.containsLocation(10.5, 5));
		assertTrue(r.containsRect(new Rect(0, 0, 10, 10)));
		// This rect's right edge is at 11, past 10.
		assertFalse(r.containsRect(new Rect(1, 1, 10, 1)));
		// Touching at a single corner counts as intersecting.
		assertTrue(r.intersectsWith(new Rect(10, 10, 5, 5)));
		assertFalse(Rect.getEmpty().containsLocation(0, 0));
	}
}
