package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;

/**
 * Point-in-polygon test for hit testing drawn shapes (needles, ranges, value bars).
 */
public class PolygonUtil
{
	/**
	 * Even-odd rule: a ray cast from the point towards +x crosses the outline an odd number of
	 * times exactly when the point lies inside. The polygon is taken as closed, so the last point
	 * joins the first. Fewer than three points enclose nothing.
	 */
	public static boolean polygonContainsPoint(List__1<Point> polygon, Point point)
	{
		int count = polygon.getCount();
		if (count < 3)
		{
			return false;
		}

		double x = point.getX();
		double y = point.getY();
		boolean inside = false;
		// j trails i by one, starting at the last point, which joins the last point to the first.
		for (int i = 0, j = count - 1; i < count; j = i++)
		{
			Point pi = polygon.getItem(i);
			Point pj = polygon.getItem(j);
			// The first test needs one end strictly above y and the other not, so horizontal edges
			// never reach the division.
			if ((pi.getY() > y) != (pj.getY() > y)
				&& x < (pj.getX() - pi.getX()) * (y - pi.getY()) / (pj.getY() - pi.getY()) + pi.getX())
			{
				inside = !inside;
			}
		}
		return inside;
	}
}
