/*
 * Works out which part of a polar plot a window rectangle shows, and builds the path geometry used
 * to draw polar and radial axes. Every method that takes only a window rectangle measures from the
 * fixed point (0.5, 0.5), so that rectangle must use the same coordinates as this point.
 * determineView calls getMinMaxAngle to find the visible angular span, stores the span on the
 * parameters, and turns it into one or two RangeInfo entries through the caller's angleToValue
 * function. The drawing methods place points at center + r·(cos θ, sin θ) in window coordinates,
 * pass them through the ViewportUtils transforms, and append the result to a GeometryCollection;
 * concentricStrip joins the figures from drawEllipse and reverseArcFigure into one shape. The
 * class has no fields, so calls share no state, and the small closure classes only hold values
 * read by the anonymous builder objects.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.GeometryCollection;
import com.lorvotor.system.uicore.media.LineGeometry;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.PathSegment;
import com.lorvotor.system.uicore.media.SweepDirection;

public class PolarAxisRenderingManager
{
	/**
	 * Returns the direction from p1 to p2 in [0, 2π]: acos of dx/dist gives 0..π, and a negative
	 * dy reflects it into the lower half. With p1=(0.5,0.5), p2=(0.5,0) gives dx=0, acos(0)=π/2,
	 * dy<0, so the result is 3π/2. If the points coincide, dx/dist is 0/0, which is NaN in Java,
	 * so the result is NaN.
	 */
	protected double getAngleTo(Point p1, Point p2)
	{
		double dist = Math.sqrt(Math.pow(p2.getX() - p1.getX(), 2) + Math.pow(p2.getY() - p1.getY(), 2));
		double angle = Math.acos((p2.getX() - p1.getX()) / dist);
		if (p2.getY() - p1.getY() < 0)
		{
			angle = Math.PI * 2 - angle;
		}
		return angle;
	}

	private double lineCheck(Point p1, Point p2)
	{
		return (p1.getY() - 0.5) * p2.getX() + (0.5 - p1.getX()) * p2.getY() + (p1.getX() * 0.5 - p1.getY() * 0.5);
	}

	/**
	 * Both bounds are inclusive, and the test assumes _top <= _bottom; inXBand below applies the
	 * same rule to _left and _right.
	 */
	public boolean inYBand(Point point, Rect rect)
	{
		if (point.getY() >= rect._top && point.getY() <= rect._bottom)
		{
			return true;
		}
		return false;
	}

	public boolean inXBand(Point point, Rect rect)
	{
		if (point.getX() >= rect._left && point.getX() <= rect._right)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns the Euclidean distance to the nearest of the four corners. getClosestRadiusValue
	 * uses it only when the point is outside both bands, where a corner is the nearest point of
	 * the rectangle.
	 */
	public double closestCorner(Point point, Rect rect)
	{
		double topLeftDist, topRightDist, bottomRightDist, bottomLeftDist;
		topLeftDist = Math.sqrt(Math.pow(point.getX() - rect._left, 2) + Math.pow(point.getY() - rect._top, 2));
		topRightDist = Math.sqrt(Math.pow(point.getX() - rect._right, 2) + Math.pow(point.getY() - rect._top, 2));
		bottomRightDist = Math.sqrt(Math.pow(point.getX() - rect._right, 2) + Math.pow(point.getY() - rect._bottom, 2));
		bottomLeftDist = Math.sqrt(Math.pow(point.getX() - rect._left, 2) + Math.pow(point.getY() - rect._bottom, 2));
		// Find smallest of four corner distances to center
		return Math.min(topLeftDist, Math.min(topRightDist, Math.min(bottomRightDist, bottomLeftDist)));
	}

	/**
	 * Returns the distance to the farthest corner; over a rectangle the farthest point from any
	 * given point is always one of its corners.
	 */
	public double furthestCorner(Point point, Rect rect)
	{
		double topLeftDist, topRightDist, bottomRightDist, bottomLeftDist;
		topLeftDist = Math.sqrt(Math.pow(point.getX() - rect._left, 2) + Math.pow(point.getY() - rect._top, 2));
		topRightDist = Math.sqrt(Math.pow(point.getX() - rect._right, 2) + Math.pow(point.getY() - rect._top, 2));
		bottomRightDist = Math.sqrt(Math.pow(point.getX() - rect._right, 2) + Math.pow(point.getY() - rect._bottom, 2));
		bottomLeftDist = Math.sqrt(Math.pow(point.getX() - rect._left, 2) + Math.pow(point.getY() - rect._bottom, 2));
		// Find largest of four corner distances to center
		return Math.max(topLeftDist, Math.max(topRightDist, Math.max(bottomRightDist, bottomLeftDist)));
	}

	/**
	 * Returns the distance from (0.5, 0.5) to the nearest point of the rectangle, which is the
	 * smallest radius that can be seen. A centre inside the rectangle (bounds inclusive) gives 0;
	 * a centre level with an edge gives the straight gap to that edge; otherwise the nearest
	 * corner is used.
	 */
	public double getClosestRadiusValue(Rect windowRect)
	{
		Point center = new Point(0.5, 0.5);
		double minimum;
		if (inXBand(center, windowRect) && inYBand(center, windowRect))
		{
			minimum = 0;
		}
		else if (inXBand(center, windowRect))
		{
			//top and bottom bands
			if (center.getY() < windowRect._top)
			{
				// For example, with left 0.2, right 0.8, top 0.7 and bottom 0.9, x=0.5 lies in the
				// band and y=0.5 is above the top, so the result is 0.7 − 0.5 = 0.2.
				minimum = windowRect._top - center.getY();
			}
			else
			{
				minimum = center.getY() - windowRect._bottom;
			}
		}
		else if (inYBand(center, windowRect))
		{
			// left and right bands
			if (center.getX() < windowRect._left)
			{
				minimum = windowRect._left - center.getX();
			}
			else
			{
				minimum = center.getX() - windowRect._right;
			}
		}
		else
		{
			// For example, with left 0.6, right 0.9, top 0.2 and bottom 0.4, the bottom-left
			// corner (0.6, 0.4) is nearest, at √(0.01+0.01) ≈ 0.141.
			minimum = closestCorner(center, windowRect);
		}
		return minimum;
	}

	/**
	 * Returns the largest visible radius, the distance to the farthest corner.
	 */
	public double getFurthestRadiusValue(Rect windowRect)
	{
		Point center = new Point(0.5, 0.5);
		return furthestCorner(center, windowRect);
	}

	/**
	 * Writes the angular span of the rectangle, as seen from (0.5, 0.5), into the two ByRefParam
	 * outputs. All three paths assign both values.
	 */
	public void getMinMaxAngle(Rect windowRect, ByRefParam<Double> minAngle, ByRefParam<Double> maxAngle)
	{
		Point center = new Point(0.5, 0.5);
		// A centre inside the rectangle sees every angle. Returning here also means getAngleTo is
		// never called with a corner equal to the centre, which would give NaN.
		if (inXBand(center, windowRect) && inYBand(center, windowRect))
		{
			minAngle.value = 0.0;
			maxAngle.value = Math.PI * 2;
			return;
		}
		double topLeftAngle, topRightAngle, bottomRightAngle, bottomLeftAngle;
		topLeftAngle = getAngleTo(center, new Point(windowRect._left, windowRect._top));
		topRightAngle = getAngleTo(center, new Point(windowRect._right, windowRect._top));
		bottomRightAngle = getAngleTo(center, new Point(windowRect._right, windowRect._bottom));
		bottomLeftAngle = getAngleTo(center, new Point(windowRect._left, windowRect._bottom));
		// A rectangle lying wholly to the right that straddles the centre's y crosses angle 0. Its
		// left corners mark the two ends of the span, and 2π is added to the lower one so that max
		// > min. Example: left 0.6, top 0.4, bottom 0.6 gives top-left 7π/4 and bottom-left π/4,
		// so the span is 7π/4 .. 9π/4.
		if (inYBand(center, windowRect) && windowRect._left > center.getX())
		{
			minAngle.value = topLeftAngle;
			maxAngle.value = bottomLeftAngle + Math.PI * 2;
			return;
		}
		// Find smallest of four corner angles to center
		minAngle.value = Math.min(topLeftAngle, Math.min(topRightAngle, Math.min(bottomRightAngle, bottomLeftAngle)));
		// Find largest of four corner angles to center
		maxAngle.value = Math.max(topLeftAngle, Math.max(topRightAngle, Math.max(bottomRightAngle, bottomLeftAngle)));
	}

	/**
	 * Holds viewport radii, the centre and the arc end point so that the anonymous ArcSegment
	 * builders can read them.
	 */
	class DrawEllipseClosure
	{
		public double radiusX;
		public double radiusY;
		public double centerX;
		public double centerY;
		public Point endPoint;
	}
	/**
	 * Builds one figure at the given window radius. If the sweep from start to end is strictly
	 * between 0 and π, the figure is an open, small, clockwise arc between the two angle points.
	 * Any other sweep (0, negative, π or more) gives a closed full ellipse, and start and end are
	 * then ignored.
	 */
	public PathFigure drawEllipse(final double radius, Point center, double start, double end, Rect windowRect, Rect viewportRect)
	{
		DrawEllipseClosure closure = new DrawEllipseClosure();
		closure.radiusX = ViewportUtils.transformXToViewportLength(radius, windowRect, viewportRect);
		closure.radiusY = ViewportUtils.transformYToViewportLength(radius, windowRect, viewportRect);
		closure.centerX = ViewportUtils.transformXToViewport(center.getX(), windowRect, viewportRect);
		closure.centerY = ViewportUtils.transformYToViewport(center.getY(), windowRect, viewportRect);
		double delta = end - start;
		// For example, start 0 and end π/2 give an arc, while start 0 and end π give a full
		// ellipse.
		if (delta < Math.PI && delta > 0)
		{
			// The points on the circle are computed in window coordinates and transformed
			// afterwards, so a viewport with unequal x and y scales gives an elliptical arc whose
			// radii match radiusX and radiusY.
			Point startPoint = new Point(ViewportUtils.transformXToViewport(center.getX() + radius * Math.cos(start), windowRect, viewportRect), ViewportUtils.transformYToViewport(center.getY() + radius * Math.sin(start), windowRect, viewportRect));
			closure.endPoint = new Point(ViewportUtils.transformXToViewport(center.getX() + radius * Math.cos(end), windowRect, viewportRect), ViewportUtils.transformYToViewport(center.getY() + radius * Math.sin(end), windowRect, viewportRect));
			PathFigure pathFigure = new PathFigure();
			pathFigure.setStartPoint(startPoint);
			pathFigure.setIsClosed(false);
			pathFigure.getSegments().add(new Object()
			{
				public ArcSegment invoke()
				{
					ArcSegment arc = new ArcSegment();
					// The small-arc flag is correct here only because this branch requires a sweep
					// below π.
					arc.setIsLargeArc(false);
					arc.setPoint(closure.endPoint);
					arc.setSize(new Size(closure.radiusX, closure.radiusY));
					arc.setSweepDirection(SweepDirection.CLOCKWISE);
					return arc;
				}
			}.invoke());
			return pathFigure;
		}
		else
		{
			// An arc segment is defined by its end point, so a full turn would start and end at
			// the same point. The ellipse is therefore drawn as two clockwise halves, from the top
			// point to the bottom point and back.
			PathFigure pathFigure = new PathFigure();
			pathFigure.setStartPoint(new Point(closure.centerX, closure.centerY - closure.radiusY));
			pathFigure.setIsClosed(true);
			pathFigure.getSegments().add(new Object()
			{
				public ArcSegment invoke()
				{
					ArcSegment arc = new ArcSegment();
					arc.setIsLargeArc(false);
					arc.setPoint(new Point(closure.centerX, closure.centerY + closure.radiusY));
					arc.setSize(new Size(closure.radiusX, closure.radiusY));
					arc.setSweepDirection(SweepDirection.CLOCKWISE);
					return arc;
				}
			}.invoke());
			pathFigure.getSegments().add(new Object()
			{
				public ArcSegment invoke()
				{
					ArcSegment arc = new ArcSegment();
					arc.setIsLargeArc(false);
					arc.setPoint(new Point(closure.centerX, closure.centerY - closure.radiusY));
					arc.setSize(new Size(closure.radiusX, closure.radiusY));
					arc.setSweepDirection(SweepDirection.CLOCKWISE);
					return arc;
				}
			}.invoke());
			return pathFigure;
		}
	}

	/**
	 * Holds the outer arc point at endAngle and the inner arc point at startAngle, which the
	 * anonymous LineSegment builders read.
	 */
	class ConcentricStripClosure
	{
		public Point startPointAtMax;
		public Point startPointAtMin;
	}
	/**
	 * Adds one PathGeometry for the ring or ring sector between the two radii. The radii may be
	 * given in either order. The geometry is added even when both radii are 0 or less, in which
	 * case it holds no figures.
	 */
	public void concentricStrip(GeometryCollection drawables, double innerRadius, double outerRadius, Rect viewportRect, Rect windowRect, Point center, double startAngle, double endAngle)
	{
		ConcentricStripClosure closure = new ConcentricStripClosure();
		// Sorting the radii lets the callers pass inner and outer in either order; a radius of 0
		// or less produces no figure for that side.
		double min = Math.min(innerRadius, outerRadius);
		double max = Math.max(innerRadius, outerRadius);
		PathGeometry path = new PathGeometry();
		PathFigure outerdrawEllipse, innerdrawEllipse = null;
		LineSegment line2 = null;
		LineSegment line1 = null;
		if (min > 0)
		{
			innerdrawEllipse = drawEllipse(min, center, startAngle, endAngle, windowRect, viewportRect);
			//acute arc
			double delta = endAngle - startAngle;
			if (delta < Math.PI && delta > 0)
			{
				PathSegment pathSegment = innerdrawEllipse.getSegments().inner[0];
				ArcSegment arc = Caster.dynamicCast(pathSegment, ArcSegment.class);
				if (arc != null)
				{
					// line2 runs from the end of the inner arc (inner radius, endAngle) out to the
					// outer radius at endAngle.
					closure.startPointAtMax = new Point(ViewportUtils.transformXToViewport(center.getX() + max * Math.cos(endAngle), windowRect, viewportRect), ViewportUtils.transformYToViewport(center.getY() + max * Math.sin(endAngle), windowRect, viewportRect));
					line2 = new Object()
					{
						public LineSegment invoke()
						{
							LineSegment line = new LineSegment();
							line.setPoint(closure.startPointAtMax);
							return line;
						}
					}.invoke();
				}
			}
		}
		if (max > 0)
		{
			outerdrawEllipse = drawEllipse(max, center, startAngle, endAngle, windowRect, viewportRect);
		}
		else
		{
			outerdrawEllipse = null;
		}
		//acute arc
		double delta = endAngle - startAngle;
		// In this case max >= min > 0, so drawEllipse has always built outerdrawEllipse. Its arc
		// is reversed to run counterclockwise from the outer endAngle point back to the outer
		// startAngle point, and line1 then returns to the inner start point.
		if (min > 0 && delta < Math.PI && delta > 0)
		{
			PathFigure pathFigure = outerdrawEllipse;
			Point oldStartPoint = pathFigure.getStartPoint();
			PathSegment pathSegment = pathFigure.getSegments().inner[0];
			ArcSegment arc = Caster.dynamicCast(pathSegment, ArcSegment.class);
			if (arc != null)
			{
				pathFigure.setStartPoint(arc.getPoint());
				arc.setPoint(oldStartPoint);
				arc.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
				closure.startPointAtMin = new Point(ViewportUtils.transformXToViewport(center.getX() + min * Math.cos(startAngle), windowRect, viewportRect), ViewportUtils.transformYToViewport(center.getY() + min * Math.sin(startAngle), windowRect, viewportRect));
				line1 = new Object()
				{
					public LineSegment invoke()
					{
						LineSegment line = new LineSegment();
						line.setPoint(closure.startPointAtMin);
						return line;
					}
				}.invoke();
			}
		}
		// Joins everything into the inner figure: inner start → inner arc → line2 → reversed outer
		// arc → line1 → back to start, closed. The result is one wedge-shaped ring sector.
		if (line2 != null && line1 != null)
		{
			innerdrawEllipse.getSegments().add(line2);
			PathSegment seg = outerdrawEllipse.getSegments().inner[0];
			// The arc is taken out of the outer figure before it goes into the inner one, so the
			// segment belongs to only one figure; the outer figure itself is discarded.
			outerdrawEllipse.getSegments().remove(seg);
			innerdrawEllipse.getSegments().add(seg);
			innerdrawEllipse.getSegments().add(line1);
			innerdrawEllipse.setIsClosed(true);
			path.getFigures().add(innerdrawEllipse);
		}
		else if (innerdrawEllipse != null)
		{
			// With a full sweep both figures are whole ellipses. Reversing the outer one makes the
			// two rings wind in opposite directions, so the inner disc stays unfilled under either
			// the even-odd or the nonzero fill rule.
			path.getFigures().add(innerdrawEllipse);
			reverseArcFigure(outerdrawEllipse);
			if (outerdrawEllipse != null)
			{
				path.getFigures().add(outerdrawEllipse);
			}
		}
		else if (outerdrawEllipse != null)
		{
			// With no inner radius, the outer figure is used exactly as drawEllipse returned it: a
			// full disc, or an open arc for a sweep below π.
			path.getFigures().add(outerdrawEllipse);
		}
		drawables.add(path);
	}

	/**
	 * Reverses the direction in which a figure from drawEllipse is traced and makes its arcs
	 * counterclockwise. The figure must have at least one segment. With two or more segments, the
	 * first two are treated as arcs and are not null-checked.
	 */
	private void reverseArcFigure(PathFigure pathFigure)
	{
		if (pathFigure.getSegments().getCount() > 1)
		{
			PathSegment pathSegment = pathFigure.getSegments().inner[0];
			ArcSegment arc1 = Caster.dynamicCast(pathSegment, ArcSegment.class);
			pathSegment = pathFigure.getSegments().inner[1];
			ArcSegment arc2 = Caster.dynamicCast(pathSegment, ArcSegment.class);
			// Trace for a full ellipse running top T → bottom B → T: after the swap the start is
			// arc2's end T, arc2 now ends at B and arc1 at T. The path is T → B → T, with both
			// arcs counterclockwise.
			pathFigure.getSegments().inner[0] = arc2;
			pathFigure.getSegments().inner[1] = arc1;
			Point arc2EndPoint = arc2.getPoint();
			Point oldStartPoint = pathFigure.getStartPoint();
			Point arc1EndPoint = arc1.getPoint();
			pathFigure.setStartPoint(arc2EndPoint);
			arc2.setPoint(arc1EndPoint);
			arc1.setPoint(oldStartPoint);
			arc1.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
			arc2.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
		}
		else
		{
			// Single arc from S to E: the start becomes E and the arc ends at S, so the same curve
			// is traced the other way round.
			Point oldStartPoint = pathFigure.getStartPoint();
			PathSegment pathSegment = pathFigure.getSegments().inner[0];
			ArcSegment arc1 = Caster.dynamicCast(pathSegment, ArcSegment.class);
			if (arc1 != null)
			{
				pathFigure.setStartPoint(arc1.getPoint());
				arc1.setPoint(oldStartPoint);
				arc1.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
			}
		}
	}

	/**
	 * Holds the rectangles, both lengths, the eight corner coordinates and the large-arc flag read
	 * by the four anonymous segment builders.
	 */
	class RadialStripClosure
	{
		public Rect viewportRect;
		public Rect windowRect;
		public double minLength;
		public double maxLength;
		public double startXmin;
		public double startYmin;
		public double endXmin;
		public double endYmin;
		public double startXmax;
		public double startYmax;
		public double endXmax;
		public double endYmax;
		public boolean isLargeArc;
	}
	/**
	 * Adds one closed PathGeometry: a ring sector between minLength and maxLength that spans the
	 * angles from the smaller of startAngle and endAngle to the larger.
	 */
	public void radialStrip(GeometryCollection drawables, double startAngle, double endAngle, Rect viewportRect, Rect windowRect, double minLength, double maxLength, Point center)
	{
		final RadialStripClosure closure = new RadialStripClosure();
		closure.viewportRect = viewportRect;
		closure.windowRect = windowRect;
		closure.minLength = minLength;
		closure.maxLength = maxLength;
		double start = Math.min(startAngle, endAngle);
		double end = Math.max(startAngle, endAngle);
		closure.isLargeArc = false;
		// A span over π needs the large-arc flag on both arcs, so they take the long way round.
		// For example, 0 .. 3π/2 gives a span of 4.71 > 3.14.
		if (end - start > Math.PI)
		{
			closure.isLargeArc = true;
		}
		// startMin and endMin lie on the start ray at minLength and maxLength, and startMax and
		// endMax lie on the end ray at minLength and maxLength.
		double startMinX = center.getX() + closure.minLength * Math.cos(start);
		double startMinY = center.getY() + closure.minLength * Math.sin(start);
		double endMinX = center.getX() + closure.maxLength * Math.cos(start);
		double endMinY = center.getY() + closure.maxLength * Math.sin(start);
		double startMaxX = center.getX() + closure.minLength * Math.cos(end);
		double startMaxY = center.getY() + closure.minLength * Math.sin(end);
		double endMaxX = center.getX() + closure.maxLength * Math.cos(end);
		double endMaxY = center.getY() + closure.maxLength * Math.sin(end);
		closure.startXmin = startMinX;
		closure.startYmin = startMinY;
		closure.endXmin = endMinX;
		closure.endYmin = endMinY;
		closure.startXmax = startMaxX;
		closure.startYmax = startMaxY;
		closure.endXmax = endMaxX;
		closure.endYmax = endMaxY;
		// The stored window coordinates are replaced in place by their viewport positions.
		closure.startXmin = ViewportUtils.transformXToViewport(closure.startXmin, closure.windowRect, closure.viewportRect);
		closure.startYmin = ViewportUtils.transformYToViewport(closure.startYmin, closure.windowRect, closure.viewportRect);
		closure.endXmin = ViewportUtils.transformXToViewport(closure.endXmin, closure.windowRect, closure.viewportRect);
		closure.endYmin = ViewportUtils.transformYToViewport(closure.endYmin, closure.windowRect, closure.viewportRect);
		closure.startXmax = ViewportUtils.transformXToViewport(closure.startXmax, closure.windowRect, closure.viewportRect);
		closure.startYmax = ViewportUtils.transformYToViewport(closure.startYmax, closure.windowRect, closure.viewportRect);
		closure.endXmax = ViewportUtils.transformXToViewport(closure.endXmax, closure.windowRect, closure.viewportRect);
		closure.endYmax = ViewportUtils.transformYToViewport(closure.endYmax, closure.windowRect, closure.viewportRect);
		final PathFigure figure = new PathFigure();
		// Outline: inner point on the start ray → line out to maxLength → clockwise outer arc to
		// the end ray → line in to minLength → counterclockwise inner arc back to the start,
		// closed.
		figure.setStartPoint(new Point(closure.startXmin, closure.startYmin));
		figure.setIsClosed(true);
		figure.getSegments().add(new Object()
		{
			public LineSegment invoke()
			{
				LineSegment line = new LineSegment();
				line.setPoint(new Point(closure.endXmin, closure.endYmin));
				return line;
			}
		}.invoke());
		figure.getSegments().add(new Object()
		{
			public ArcSegment invoke()
			{
				ArcSegment arc = new ArcSegment();
				arc.setPoint(new Point(closure.endXmax, closure.endYmax));
				// transform the radius to viewport lengths
				arc.setSize(new Size(ViewportUtils.transformXToViewportLength(closure.maxLength, closure.windowRect, closure.viewportRect), ViewportUtils.transformYToViewportLength(closure.maxLength, closure.windowRect, closure.viewportRect)));
				arc.setSweepDirection(SweepDirection.CLOCKWISE);
				arc.setIsLargeArc(closure.isLargeArc);
				return arc;
			}
		}.invoke());
		figure.getSegments().add(new Object()
		{
			public LineSegment invoke()
			{
				LineSegment line = new LineSegment();
				line.setPoint(new Point(closure.startXmax, closure.startYmax));
				return line;
			}
		}.invoke());
		figure.getSegments().add(new Object()
		{
			public ArcSegment invoke()
			{
				ArcSegment arc = new ArcSegment();
				arc.setPoint(new Point(closure.startXmin, closure.startYmin));
				// transform the radius to viewport lengths
				arc.setSize(new Size(ViewportUtils.transformXToViewportLength(closure.minLength, closure.windowRect, closure.viewportRect), ViewportUtils.transformYToViewportLength(closure.minLength, closure.windowRect, closure.viewportRect)));
				arc.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
				arc.setIsLargeArc(closure.isLargeArc);
				return arc;
			}
		}.invoke());
		PathGeometry path = new PathGeometry();
		path.getFigures().add(figure);
		drawables.add(path);
	}

	/**
	 * Adds the arc or full ellipse from drawEllipse at this radius; a radius of 0 or less adds
	 * nothing.
	 */
	public void concentricLine(GeometryCollection drawables, double radius, Rect viewportRect, Rect windowRect, Point center, double startAngle, double endAngle)
	{
		if (radius > 0)
		{
			PathGeometry path = new PathGeometry();
			path.getFigures().add(drawEllipse(radius, center, startAngle, endAngle, windowRect, viewportRect));
			drawables.add(path);
		}
	}

	/**
	 * Adds a straight segment along the ray at this angle, from minLength to maxLength from the
	 * centre, transformed to the viewport.
	 */
	public void radialLine(GeometryCollection drawables, double angle, Rect viewportRect, Rect windowRect, double minLength, double maxLength, Point center)
	{
		LineGeometry line = new LineGeometry();
		// For example, angle π/2 gives cos ≈ 0 and sin = 1, so the segment runs from (cx,
		// cy+minLength) to (cx, cy+maxLength) before the transform.
		double xOffset = Math.cos(angle);
		double yOffset = Math.sin(angle);
		double startX = center.getX() + minLength * xOffset;
		double startY = center.getY() + minLength * yOffset;
		double endX = center.getX() + maxLength * xOffset;
		double endY = center.getY() + maxLength * yOffset;
		// transform the end points to the viewport
		startX = ViewportUtils.transformXToViewport(startX, windowRect, viewportRect);
		startY = ViewportUtils.transformYToViewport(startY, windowRect, viewportRect);
		endX = ViewportUtils.transformXToViewport(endX, windowRect, viewportRect);
		endY = ViewportUtils.transformYToViewport(endY, windowRect, viewportRect);
		line.setStartPoint(new Point(startX, startY));
		line.setEndPoint(new Point(endX, endY));
		drawables.add(line);
	}

	/**
	 * Holds the inputs, the angle span and the derived visible bounds and sub-ranges read by the
	 * anonymous RangeInfo builders.
	 */
	class DetermineViewClosure
	{
		public Rect windowRect;
		public double actualMinimumValue;
		public double actualMaximumValue;
		public double resolution;
		public double minAngle;
		public double maxAngle;
		public double trueVisibleMinimum;
		public double trueVisibleMaximum;
		public double trueVisibleMinimum1;
		public double trueVisibleMaximum1;
		public double range2;
		public double range1;
	}
	/**
	 * Finds the visible angular span of windowRect, stores it on Polar or Radial parameters, and
	 * appends RangeInfo entries describing which axis values are visible. A full-circle view, or a
	 * span that maps to one run of values, gives one entry. A span that crosses the point where
	 * the axis maximum meets the minimum gives two entries.
	 */
	public void determineView(Rect windowRect, final AxisRenderingParametersBase parameters, double actualMinimumValue, double actualMaximumValue, boolean isInverted, Func__2<Double, Double> angleToValue, double resolution)
	{
		final DetermineViewClosure closure = new DetermineViewClosure();
		closure.windowRect = windowRect;
		closure.actualMinimumValue = actualMinimumValue;
		closure.actualMaximumValue = actualMaximumValue;
		closure.resolution = resolution;
		closure.minAngle = 0;
		closure.maxAngle = 0;
		( new Object()
		{
			public void invoke()
			{
				ByRefParam<Double> minAngle$;
				ByRefParam<Double> maxAngle$;
				// The zero starting values are always overwritten, because every path through
				// getMinMaxAngle assigns both outputs.
				getMinMaxAngle(closure.windowRect, minAngle$ = new ByRefParam<Double>(closure.minAngle), maxAngle$ = new ByRefParam<Double>(closure.maxAngle));
				closure.minAngle = minAngle$.value;
				closure.maxAngle = maxAngle$.value;
			}
		}).invoke();
		// These sorted values are stored before the wrap at 555, so in the right-hand case the
		// stored maximum can exceed 2π (for example 9π/4).
		double minAngle = Math.min(closure.minAngle, closure.maxAngle);
		double maxAngle = Math.max(closure.minAngle, closure.maxAngle);
		// The code treats a null result from dynamicCast as "not this type"; any other parameter
		// type gets no angles stored.
		if (Caster.dynamicCast(parameters, PolarAxisRenderingParameters.class) != null)
		{
			Caster.dynamicCast(parameters, PolarAxisRenderingParameters.class).setMinAngle(minAngle);
			Caster.dynamicCast(parameters, PolarAxisRenderingParameters.class).setMaxAngle(maxAngle);
		}
		else if (Caster.dynamicCast(parameters, RadialAxisRenderingParameters.class) != null)
		{
			Caster.dynamicCast(parameters, RadialAxisRenderingParameters.class).setMinAngle(minAngle);
			Caster.dynamicCast(parameters, RadialAxisRenderingParameters.class).setMaxAngle(maxAngle);
		}
		// This exact test matches the values getMinMaxAngle sets when the centre is inside the
		// window. The whole axis is then one range with the full resolution.
		if (closure.minAngle == 0 && closure.maxAngle == Math.PI * 2)
		{
			double minimumValue = closure.actualMinimumValue;
			double maximumValue = closure.actualMaximumValue;
			closure.trueVisibleMinimum = Math.min(minimumValue, maximumValue);
			closure.trueVisibleMaximum = Math.max(minimumValue, maximumValue);
			parameters.getRangeInfos().add( new Object()
			{
				public RangeInfo invoke()
				{
					RangeInfo info = new RangeInfo();
					info.setVisibleMinimum(closure.trueVisibleMinimum);
					info.setVisibleMaximum(closure.trueVisibleMaximum);
					info.setResolution(closure.resolution);
					return info;
				}
			}.invoke());
		}
		else
		{
			// Retrieve min and max values to determine if the axis is reversed
			// If not then we simply add startvalue, axis.min and end value
			// Otherwise, we determine the min and max adjustment
			if (closure.maxAngle > Math.PI * 2)
			{
				// Brings a wrapped maximum, such as 9π/4, back to π/4 before it is mapped to a
				// value.
				closure.maxAngle -= Math.PI * 2;
			}
			double minimumValue = angleToValue.invoke(closure.minAngle);
			double maximumValue = angleToValue.invoke(closure.maxAngle);
			// This should at most be an ambiguity of a full axis length
			if (minimumValue < closure.actualMinimumValue || minimumValue > closure.actualMaximumValue)
			{
				// A value outside the axis range is retried one full turn later, which allows for
				// an axis that covers more than one turn.
				minimumValue = angleToValue.invoke(closure.minAngle + Math.PI * 2);
			}
			if (maximumValue < closure.actualMinimumValue || maximumValue > closure.actualMaximumValue)
			{
				maximumValue = angleToValue.invoke(closure.maxAngle + Math.PI * 2);
			}
			closure.trueVisibleMinimum1 = Math.min(minimumValue, maximumValue);
			closure.trueVisibleMaximum1 = Math.max(minimumValue, maximumValue);
			// A visible span running against the axis direction means it wraps across the seam.
			// For example, with axis 0..100, not inverted, and visible values 90 and 10,
			// minimumValue > maximumValue, so the ranges [90,100] and [0,10] are emitted.
			if ((!isInverted && minimumValue > maximumValue) || (isInverted && minimumValue < maximumValue))
			{
				// Normal
				closure.range1 = closure.actualMaximumValue - closure.trueVisibleMaximum1;
				closure.range2 = closure.trueVisibleMinimum1 - closure.actualMinimumValue;
				parameters.getRangeInfos().add( new Object()
				{
					public RangeInfo invoke()
					{
						RangeInfo info = new RangeInfo();
						info.setVisibleMinimum(closure.trueVisibleMaximum1);
						info.setVisibleMaximum(closure.actualMaximumValue);
						// The resolution is shared out in proportion to each part's length:
						// 10/(10+10) gives each half of the total.
						info.setResolution(closure.range1 / (closure.range1 + closure.range2) * closure.resolution);
						return info;
					}
				}.invoke());
				parameters.getRangeInfos().add( new Object()
				{
					public RangeInfo invoke()
					{
						RangeInfo info = new RangeInfo();
						info.setVisibleMinimum(closure.actualMinimumValue);
						info.setVisibleMaximum(closure.trueVisibleMinimum1);
						info.setResolution(closure.range2 / (closure.range1 + closure.range2) * closure.resolution);
						return info;
					}
				}.invoke());
			}
			else
			{
				// Reverse
				parameters.getRangeInfos().add( new Object()
				{
					// A span that does not wrap is a single run from the lower to the higher
					// mapped value, with the full resolution.
					public RangeInfo invoke()
					{
						RangeInfo info = new RangeInfo();
						info.setVisibleMinimum(closure.trueVisibleMinimum1);
						info.setVisibleMaximum(closure.trueVisibleMaximum1);
						info.setResolution(closure.resolution);
						return info;
					}
				}.invoke());
			}
		}
	}
}
