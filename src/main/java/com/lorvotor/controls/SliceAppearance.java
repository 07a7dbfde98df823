/*
 * Holds the geometry and look of one chart slice: four corner points, an offset, optional left and
 * right curve point lists, brushes, label data and the item and index it stands for. initPoints
 * joins the corners or curve lists into one closed outline and stores it in the points property,
 * so it has to be called again after the geometry changes. interpolate blends two instances into a
 * third, reusable one point by point, weighting the max side by p and the min side by q. It copies
 * the non-numeric fields from max and then rebuilds the outline.
 */
package com.lorvotor.controls;

import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Style;
import com.lorvotor.system.uicore.Visibility;
import com.lorvotor.system.uicore.media.Brush;

class SliceAppearance
{
	/**
	 * Every corner and the offset start at (0, 0), so interpolate can read them from an instance
	 * whose geometry was never set.
	 */
	public SliceAppearance()
	{
		this._lowerLeft = new Point(0, 0);
		this._lowerRight = new Point(0, 0);
		this._upperLeft = new Point(0, 0);
		this._upperRight = new Point(0, 0);
		this._offset = new Point(0, 0);
	}

	private Point _offset;
	/**
	 * Each setter returns the value it was given, so a call can be used where the assigned value
	 * is needed.
	 */
	public Point setOffset(Point value)
	{
		this._offset = value;
		return value;
	}

	public Point getOffset()
	{
		return this._offset;
	}

	private Point _upperLeft;
	public Point setUpperLeft(Point value)
	{
		this._upperLeft = value;
		updatePoints();
		return value;
	}

	public Point getUpperLeft()
	{
		return this._upperLeft;
	}

	/**
	 * Optional points that replace the lower-right, lower-left, upper-left run of the outline in
	 * initPoints; null means the straight corner path is used.
	 */
	private PointList _bezierPoints;
	public PointList setBezierPoints(PointList value)
	{
		this._bezierPoints = value;
		updatePoints();
		return value;
	}

	public PointList getBezierPoints()
	{
		return this._bezierPoints;
	}

	/**
	 * Optional points that replace the upper-left, upper-right start of the outline; null means
	 * those two corners are used.
	 */
	private PointList _rightBezierPoints;
	public PointList setRightBezierPoints(PointList value)
	{
		this._rightBezierPoints = value;
		updatePoints();
		return value;
	}

	public PointList getRightBezierPoints()
	{
		return this._rightBezierPoints;
	}

	/**
	 * Outline built by initPoints; setting it directly bypasses the corner and curve fields.
	 */
	private PointCollection _points;
	public PointCollection setPoints(PointCollection value)
	{
		this._points = value;
		return value;
	}

	public PointCollection getPoints()
	{
		return this._points;
	}

	private void updatePoints()
	{
	}

	/**
	 * Builds the outline in this order: the right curve points, or upper-left then upper-right;
	 * then the left curve points plus the first right curve point, or lower-right, lower-left and
	 * upper-left. With no curves the base outline is UL, UR, LR, LL, UL. A new collection replaces
	 * the old one rather than being edited in place.
	 */
	public void initPoints()
	{
		PointCollection points = new PointCollection();
		if (getRightBezierPoints() != null)
		{
			IEnumerator__1<Point> rightEn = getRightBezierPoints().getEnumerator();
			while (rightEn.moveNext())
			{
				Point rightPoint = rightEn.getCurrent();
				points.add(rightPoint);
			}
		}
		else
		{
			points.add(getUpperLeft());
			points.add(getUpperRight());
		}
		if (getBezierPoints() != null)
		{
			IEnumerator__1<Point> bezierEn = getBezierPoints().getEnumerator();
			while (bezierEn.moveNext())
			{
				Point bezierPoint = bezierEn.getCurrent();
				points.add(bezierPoint);
			}

			// The first right point is added only when both curve lists exist and the right list
			// is non-empty, which closes the curved outline at its start.
			if (getRightBezierPoints() != null && getRightBezierPoints().getCount() > 0)
			{
				points.add(getRightBezierPoints().inner[0]);
			}
		}
		else
		{
			points.add(getLowerRight());
			points.add(getLowerLeft());
			points.add(getUpperLeft());
		}

		// Re-append a few leading points that lie apart from the first one
		int i = 0;
		// At most five points, and at most half the points, are examined. Example: the five-point
		// corner outline gives count = min(2, 5) = 2, so only point 1 (upper-right) is checked. If
		// its x plus y distance from upper-left is more than 1, a copy is appended, giving UL, UR,
		// LR, LL, UL, UR.
		int count = java.lang.Math.min(points.getCount() / 2, 5);
		if (count > 1)
		{
			Point p = points.inner[0];
			double dif = 0, x = p.getX(), y = p.getY();
			// i is raised before the test, so point 0 is never compared with itself; the loop ends
			// after the first point at distance 2 or more, and that point has already been
			// appended.
			while (++i < count && dif < 2)
			{
				p = points.inner[i];
				dif = java.lang.Math.abs(p.getX() - x) + java.lang.Math.abs(p.getY() - y);
				// Points within 1 unit of the first point are not repeated.
				if (dif > 1)
					points.add(new Point(p.getX(), p.getY()));
			}
		}

		setPoints(points);
	}

	private Point _upperRight;
	public Point setUpperRight(Point value)
	{
		this._upperRight = value;
		updatePoints();
		return value;
	}

	public Point getUpperRight()
	{
		return this._upperRight;
	}

	private Point _lowerRight;
	public Point setLowerRight(Point value)
	{
		this._lowerRight = value;
		updatePoints();
		return value;
	}

	public Point getLowerRight()
	{
		return this._lowerRight;
	}

	private Point _lowerLeft;
	public Point setLowerLeft(Point value)
	{
		this._lowerLeft = value;
		updatePoints();
		return value;
	}

	public Point getLowerLeft()
	{
		return this._lowerLeft;
	}

	private Style _style;
	public Style setStyle(Style value)
	{
		this._style = value;
		return value;
	}

	public Style getStyle()
	{
		return this._style;
	}

	private Brush _fill;
	public Brush setFill(Brush value)
	{
		this._fill = value;
		return value;
	}

	public Brush getFill()
	{
		return this._fill;
	}

	private Brush _outline;
	public Brush setOutline(Brush value)
	{
		this._outline = value;
		return value;
	}

	public Brush getOutline()
	{
		return this._outline;
	}

	private Object _innerLabel;
	public Object setInnerLabel(Object value)
	{
		this._innerLabel = value;
		return value;
	}

	public Object getInnerLabel()
	{
		return this._innerLabel;
	}

	private Point _innerLabelPosition;
	public Point setInnerLabelPosition(Point value)
	{
		this._innerLabelPosition = value;
		return value;
	}

	public Point getInnerLabelPosition()
	{
		return this._innerLabelPosition;
	}

	private boolean _hasInnerLabel;
	public boolean setHasInnerLabel(boolean value)
	{
		this._hasInnerLabel = value;
		return value;
	}

	public boolean getHasInnerLabel()
	{
		// Reports a label only when the flag is set and a label object is present; setting the
		// flag alone is not enough.
		return _hasInnerLabel && _innerLabel != null;
	}

	private Object _item;
	public Object setItem(Object value)
	{
		this._item = value;
		return value;
	}

	public Object getItem()
	{
		return this._item;
	}

	private int _index;
	public int setIndex(int value)
	{
		this._index = value;
		return value;
	}

	public int getIndex()
	{
		return this._index;
	}

	private Rect _innerLabelBounds;
	public Rect setInnerLabelBounds(Rect value)
	{
		this._innerLabelBounds = value;
		return value;
	}

	public Rect getInnerLabelBounds()
	{
		return this._innerLabelBounds;
	}

	private Rect _outerLabelBounds;
	public Rect setOuterLabelBounds(Rect value)
	{
		this._outerLabelBounds = value;
		return value;
	}

	public Rect getOuterLabelBounds()
	{
		return this._outerLabelBounds;
	}

	private Brush _innerLabelBrush;
	public Brush setInnerLabelBrush(Brush value)
	{
		this._innerLabelBrush = value;
		return value;
	}

	public Brush getInnerLabelBrush()
	{
		return this._innerLabelBrush;
	}

	private Brush _outerLabelBrush;
	public Brush setOuterLabelBrush(Brush value)
	{
		this._outerLabelBrush = value;
		return value;
	}

	public Brush getOuterLabelBrush()
	{
		return this._outerLabelBrush;
	}

	private Visibility _visibility;
	public Visibility setVisibility(Visibility value)
	{
		this._visibility = value;
		return value;
	}

	public Visibility getVisibility()
	{
		return this._visibility;
	}

	private double _outlineThickness;
	public double setOutlineThickness(double value)
	{
		this._outlineThickness = value;
		return value;
	}

	public double getOutlineThickness()
	{
		return this._outlineThickness;
	}

	/**
	 * Starts fully opaque. interpolate leaves opacity, visibility, outline thickness and the label
	 * brushes and bounds unchanged on the target.
	 */
	private double _opacity = 1;
	public double setOpacity(double value)
	{
		this._opacity = value;
		return value;
	}

	public double getOpacity()
	{
		return this._opacity;
	}

	/**
	 * min and max must be non-null; p weights max and q weights min, so p = 0.25, q = 0.75 with
	 * max x 100 and min x 20 gives 25 + 15 = 40. Passing an existing instance as interpolated
	 * reuses it and its curve lists, which are resized and overwritten; passing null creates a new
	 * one. Fill, label, outline, style, item and index are taken from max as they are.
	 */
	public static SliceAppearance interpolate(SliceAppearance interpolated, SliceAppearance min, SliceAppearance max, double p, double q)
	{
		if (interpolated == null)
			interpolated = new SliceAppearance();

		interpolated.setFill(max.getFill());
		interpolated.setHasInnerLabel(max.getHasInnerLabel());
		interpolated.setInnerLabel(max.getInnerLabel());
		// When both have labels, both label positions must be non-null; the position is blended
		// like the corners.
		if (min.getHasInnerLabel() && max.getHasInnerLabel())
		{
			interpolated.setInnerLabelPosition(new Point(
				p * max.getInnerLabelPosition().getX() + q * min.getInnerLabelPosition().getX(),
				p * max.getInnerLabelPosition().getY() + q * min.getInnerLabelPosition().getY()));
		}
		else if (max.getHasInnerLabel())
		{
			// Only max has a label, so its position is scaled toward the origin by p: p = 0.5 and
			// max at (40, 60) gives (20, 30). When max has no label, the previous position on the
			// target is kept.
			interpolated.setInnerLabelPosition(new Point(
				p * max.getInnerLabelPosition().getX(),
				p * max.getInnerLabelPosition().getY()));
		}

		interpolated.setLowerLeft(new Point(
			p * max.getLowerLeft().getX() + q * min.getLowerLeft().getX(),
			p * max.getLowerLeft().getY() + q * min.getLowerLeft().getY()));
		interpolated.setLowerRight(new Point(
			p * max.getLowerRight().getX() + q * min.getLowerRight().getX(),
			p * max.getLowerRight().getY() + q * min.getLowerRight().getY()));
		interpolated.setUpperLeft(new Point(
			p * max.getUpperLeft().getX() + q * min.getUpperLeft().getX(),
			p * max.getUpperLeft().getY() + q * min.getUpperLeft().getY()));
		interpolated.setUpperRight(new Point(
			p * max.getUpperRight().getX() + q * min.getUpperRight().getX(),
			p * max.getUpperRight().getY() + q * min.getUpperRight().getY()));
		interpolated.setOffset(new Point(
			p * max.getOffset().getX() + q * min.getOffset().getX(),
			p * max.getOffset().getY() + q * min.getOffset().getY()));

		// The result has curves only when max has them; otherwise its curve list is cleared.
		if (max.getBezierPoints() != null)
		{
			PointList bezierMinPoints = min.getBezierPoints();
			// A min without curves contributes its two straight left corners, upper-left then
			// lower-left, so the blend starts from a straight edge.
			if (bezierMinPoints == null)
			{
				bezierMinPoints = new PointList();
				bezierMinPoints.add(min.getUpperLeft());
				bezierMinPoints.add(min.getLowerLeft());
			}
			interpolated.setBezierPoints(
				interpolatePoints(interpolated.getBezierPoints(),
					bezierMinPoints,
					max.getBezierPoints(),
					p, q));
		}
		else
		{
			interpolated.setBezierPoints(null);
		}

		if (max.getRightBezierPoints() != null)
		{
			PointList rightMinPoints = min.getRightBezierPoints();
			if (rightMinPoints == null)
			{
				// The min side uses its lower-right then upper-right corners here, in the order
				// the outline walks the right edge.
				rightMinPoints = new PointList();
				rightMinPoints.add(min.getLowerRight());
				rightMinPoints.add(min.getUpperRight());
			}
			interpolated.setRightBezierPoints(
				interpolatePoints(interpolated.getRightBezierPoints(),
					rightMinPoints,
					max.getRightBezierPoints(),
					p, q));
		}
		else
		{
			interpolated.setRightBezierPoints(null);
		}

		interpolated.setOutline(max.getOutline());
		interpolated.setStyle(max.getStyle());

		interpolated.setItem(max.getItem());
		interpolated.setIndex(max.getIndex());

		// The outline is rebuilt last, after every corner and curve list has its new value,
		// because initPoints reads them all.
		interpolated.initPoints();

		return interpolated;
	}

	/**
	 * maxPoints must be non-null; a null target or min list is replaced by an empty one. The
	 * result has as many points as the longer list, each being q times the min point plus p times
	 * the max point.
	 */
	private static PointList interpolatePoints(PointList interpolatedPoints, PointList minPoints, PointList maxPoints, double p, double q)
	{
		if (interpolatedPoints == null)
			interpolatedPoints = new PointList();
		if (minPoints == null)
			minPoints = new PointList();

		int minCount = minPoints.getCount(), maxCount = maxPoints.getCount();
		int count = java.lang.Math.max(minCount, maxCount);

		// Grows the target with empty slots; the loops below write every index from 0 to count -
		// 1.
		if (interpolatedPoints.getCount() < count)
		{
			interpolatedPoints.insertRange(interpolatedPoints.getCount(), new Point[count - interpolatedPoints.getCount()]);
		}

		// Drops surplus points left over from a longer earlier result.
		if (interpolatedPoints.getCount() > count)
		{
			interpolatedPoints.removeRange(count, interpolatedPoints.getCount() - count);
		}

		Point mn, mx;

		for (int i = 0; i < java.lang.Math.min(minCount, maxCount); i++)
			interpolatedPoints.inner[i] = new Point(
				q * minPoints.inner[i].getX() + p * maxPoints.inner[i].getX(),
				q * minPoints.inner[i].getY() + p * maxPoints.inner[i].getY());

		// Extra max points are paired with min's last point, or with (0, 0) if min is empty.
		// Example: min has 2 points and max has 4, so indices 2 and 3 blend with min point 1.
		if (minCount < maxCount)
		{
			mn = minCount > 0 ? minPoints.inner[minCount - 1] : new Point(0, 0);
			for (int j = minCount; j < maxCount; j++)
				interpolatedPoints.inner[j] = new Point(
				q * mn.getX() + p * maxPoints.inner[j].getX(),
				q * mn.getY() + p * maxPoints.inner[j].getY());
		}

		// Likewise, extra min points blend with max's last point, or with (0, 0) if max is empty.
		if (minCount > maxCount)
		{
			mx = maxCount > 0 ? maxPoints.inner[maxCount - 1] : new Point(0, 0);
			for (int k = maxCount; k < minCount; k++)
				interpolatedPoints.inner[k] = new Point(
				q * minPoints.inner[k].getX() + p * mx.getX(),
				q * minPoints.inner[k].getY() + p * mx.getY());
		}

		return interpolatedPoints;
	}
}
