package com.lorvotor;

import com.lorvotor.system.Point;

/**
 * Clips against the top edge: a point is inside when its y is >= edge (y grows downwards).
 */
class TopClipper extends EdgeClipper
{
	public double edge;

	@Override
	protected boolean isInside(Point pt)
	{
		return pt.getY() >= edge;
	}

	@Override
	protected Point intersection(Point pt1, Point pt2)
	{
		// The crossing point of the segment with the horizontal line y = edge.
		double x = pt1.getX() + (pt2.getX() - pt1.getX()) * (edge - pt1.getY()) / (pt2.getY() - pt1.getY());
		// Example: from (0, 0) to (20, 10) with edge 5, x = 10, so the crossing is (10, 5).
		return new Point(x, edge);
	}
}
