package com.lorvotor;

import com.lorvotor.system.Point;

/**
 * Clips against the left edge: a point is inside when its x is >= edge (y grows downwards).
 */
class LeftClipper extends EdgeClipper
{
	public double edge;

	@Override
	protected boolean isInside(Point pt)
	{
		return pt.getX() >= edge;
	}

	@Override
	protected Point intersection(Point pt1, Point pt2)
	{
		// The crossing point of the segment with the vertical line x = edge.
		double y = pt1.getY() + (pt2.getY() - pt1.getY()) * (edge - pt1.getX()) / (pt2.getX() - pt1.getX());
		// Example: from (0, 0) to (10, 20) with edge 5, y = 10, so the crossing is (5, 10).
		return new Point(edge, y);
	}
}
