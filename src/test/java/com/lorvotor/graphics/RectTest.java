/*
 * Checks that Rect keeps its edges, position and size consistent as each one is set.
 */
package com.lorvotor.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RectTest
{
	@Test
	public void edgesAndSizeStayInStep()
	{
		// The corners may come in either order: (5,2) and (1,8) give left 1, top 2, width 4 and
		// height 6.
		Rect r = new Rect(new com.lorvotor.system.Point(5, 2), new com.lorvotor.system.Point(1, 8));
		assertEquals(1, r.getLeft(), 0);
		assertEquals(2, r.getTop(), 0);
		assertEquals(4, r.getWidth(), 0);
		assertEquals(6, r.getHeight(), 0);

		// Moving X keeps the width, so the right edge follows: 10 + 4 = 14.
		r.setX(10);
		assertEquals(14, r.getRight(), 0);
		r.setBottom(3);
		assertEquals(1, r.getHeight(), 0);
		// Setting the right edge left of the left edge (4 against 10) gives width −6, which counts
		// as empty, whereas a default Rect of zero size does not.
		r.setRight(4);
		assertEquals(-6, r.getWidth(), 0);
		assertTrue(r.getIsEmpty());

		assertTrue(Rect.getEmpty().getIsEmpty());
		assertFalse(new Rect().getIsEmpty());
		assertTrue(new Rect(1, 2, 3, 4).equals(new Rect(1, 2, 3, 4)));
	}
}
