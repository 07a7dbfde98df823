/*
 * Checks GeometryUtil's angle helpers, Clipper against a rectangle, and InterpolationUtil's point
 * blending with worked coordinates. Points are compared as "x,y" text built by str, so each
 * expected string also fixes the order of the points.
 */
package com.lorvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import org.junit.Test;

public class GeometryTest
{
	@Test
	public void simplifyAngleBringsDegreesIntoOneTurn()
	{
		// 725 − 2 × 360 = 5 and −30 + 360 = 330. 360 stays 360 while −360 becomes 0, and NaN and
		// infinity pass through unchanged.
		assertEquals(5.0, GeometryUtil.simplifyAngle(725), 1e-9);
		assertEquals(330.0, GeometryUtil.simplifyAngle(-30), 1e-9);
		assertEquals(360.0, GeometryUtil.simplifyAngle(360), 1e-9);
		assertEquals(0.0, GeometryUtil.simplifyAngle(-360), 1e-9);
		assertTrue(Double.isNaN(GeometryUtil.simplifyAngle(Double.NaN)));
		assertEquals(Double.POSITIVE_INFINITY, GeometryUtil.simplifyAngle(Double.POSITIVE_INFINITY), 0);
	}

	@Test
	public void getAngleToCoversTheWholeTurn()
	{
		Point o = new Point(0, 0);
		// Angles are radians counted from the positive x axis toward positive y and never come out
		// negative: (0, −1) gives 3π/2, not −π/2.
		assertEquals(0.0, GeometryUtil.getAngleTo(o, new Point(1, 0)), 1e-9);
		assertEquals(Math.PI / 2, GeometryUtil.getAngleTo(o, new Point(0, 1)), 1e-9);
		assertEquals(Math.PI, GeometryUtil.getAngleTo(o, new Point(-1, 0)), 1e-9);
		assertEquals(3 * Math.PI / 2, GeometryUtil.getAngleTo(o, new Point(0, -1)), 1e-9);
	}

	@Test
	public void clipperCutsAnOpenLineAtTheRectangle()
	{
		List__1<Point> target = new List__1<Point>(new TypeInfo(Point.class));
		Clipper clipper = new Clipper(new Rect(0, 0, 10, 10), false);
		clipper.setTarget(target);
		clipper.add(new Point(5, 5));
		clipper.add(new Point(15, 5));
		// (15, 5) lies outside, so the segment from (5, 5) is cut at x = 10. The segment back to
		// (5, 8) re-enters at x = 10, where y = 5 + 3 × (5 / 10) = 6.5.
		clipper.add(new Point(5, 8));
		// leaves through the right edge and comes back through it
		assertEquals("5.0,5.0 10.0,5.0 10.0,6.5 5.0,8.0", str(target));

		List__1<Point> entering = new List__1<Point>(new TypeInfo(Point.class));
		clipper.setTarget(entering);
		// The outside start point (−5, 5) is dropped; the crossing at x = 0 comes first.
		clipper.add(new Point(-5, 5));
		clipper.add(new Point(5, 5));
		assertEquals("0.0,5.0 5.0,5.0", str(entering));

		// a NaN edge is not clipped
		List__1<Point> open = new List__1<Point>(new TypeInfo(Point.class));
		// Both x = −5 and x = 50 are kept, so the horizontal extent is unbounded here.
		Clipper sides = new Clipper(Double.NaN, 10, Double.NaN, 0, false);
		sides.setTarget(open);
		sides.add(new Point(-5, 5));
		sides.add(new Point(50, 5));
		assertEquals(2, open.getCount());
		assertEquals(-5.0, open.getItem(0).getX(), 0);
	}

	private static String str(List__1<Point> points)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < points.getCount(); i++)
			sb.append(points.getItem(i).getX()).append(',').append(points.getItem(i).getY()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void interpolatePointsBlendsAndPadsTheShorterList()
	{
		List__1<Point> a = new List__1<Point>(new TypeInfo(Point.class));
		a.add(new Point(0, 0));
		a.add(new Point(10, 10));
		List__1<Point> b = new List__1<Point>(new TypeInfo(Point.class));
		b.add(new Point(10, 0));
		// Each point moves a quarter of the way from a to b: (0,0) toward (10,0) gives (2.5,0),
		// and (10,10) toward (10,0) gives (10,7.5).
		List__1<Point> result = InterpolationUtil.interpolatePoints(null, 0.25, a, b);
		// the missing point of b is taken as b's last point
		assertEquals("2.5,0.0 10.0,7.5", str(result));
		// a reused result is cut down to the longer input
		result.add(new Point(1, 1));
		// At 1.0, both points equal b's, the second being b's only point repeated.
		assertEquals("10.0,0.0 10.0,0.0", str(InterpolationUtil.interpolatePoints(result, 1.0, a, b)));
	}
}
