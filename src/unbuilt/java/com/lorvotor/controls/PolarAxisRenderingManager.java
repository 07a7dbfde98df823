/*
 * Builds the viewport path geometry for a polar axis (arcs, rings, sectors and radial lines) and
 * works out which axis values a window shows. Radii and angles are given in window coordinates
 * around a center. They become points through cos and sin and are mapped to the viewport with
 * ViewportUtils before they turn into segments. drawEllipse is the shared arc builder that
 * concentricStrip and concentricLine reuse and reshape. The window-analysis methods fix the polar
 * center at (0.5, 0.5) in window space: getMinMaxAngle finds the angular span the window covers,
 * and determineView turns that span into RangeInfo entries on the rendering parameters.
 */
package com.lorvotor.controls;

class PolarAxisRenderingManager
{
	/**
	 * Mutable holder read by the anonymous arc builders in drawEllipse. Java lets those inner
	 * classes capture only effectively final locals, so the values live in the fields of one final
	 * object.
	 */
	class DrawEllipseState
	{
		/**
		 * The radius is scaled separately per axis, so a circle in window space can become an
		 * ellipse in the viewport.
		 */
		public double radiusX;
		public double radiusY;
		public double centerX;
		public double centerY;
		public Point endPoint;
	};
	/**
	 * Returns an open arc from minAngle to maxAngle only when the span is strictly between 0 and
	 * π, and otherwise the full closed ellipse. Because isLargeArc is always false, the arc can
	 * only sweep the short way. That is why a span of π or more, or a zero or negative one, falls
	 * back to the whole outline. Example: a span of 0.5π yields one arc, while 1.5π yields the
	 * full ellipse.
	 */
	public PathFigure drawEllipse(double radius, Point center, double minAngle, double maxAngle, Rect windowRect, Rect viewportRect)
	{
        final DrawEllipseState state = new DrawEllipseState();


        state.radiusX = ViewportUtils.transformXToViewportLength(radius, windowRect, viewportRect);
        state.radiusY = ViewportUtils.transformYToViewportLength(radius, windowRect, viewportRect);

        state.centerX = ViewportUtils.transformXToViewport(center.getX(), windowRect, viewportRect);
        state.centerY = ViewportUtils.transformYToViewport(center.getY(), windowRect, viewportRect);

        if (maxAngle - minAngle < Math.PI && maxAngle - minAngle > 0)
        {
            // Endpoints are computed on the circle in window space and only then transformed, so
            // they land on the ellipse sized by radiusX and radiusY.
            Point startPoint = new Point(ViewportUtils.transformXToViewport(
                    center.getX() + radius * Math.cos(minAngle),
                    windowRect,
                    viewportRect),
                ViewportUtils.transformYToViewport(
                    center.getY() + radius * Math.sin(minAngle),
                    windowRect,
                    viewportRect));

            state.endPoint = new Point(
                ViewportUtils.transformXToViewport(
                    center.getX() + radius * Math.cos(maxAngle),
                    windowRect,
                    viewportRect),
                ViewportUtils.transformYToViewport(
                    center.getY() + radius * Math.sin(maxAngle),
                    windowRect,
                    viewportRect));


            PathFigure pf = new PathFigure();
            pf.setStartPoint(startPoint);

            // Left open because the arc is a stroke; concentricStrip later appends connector
            // segments to it.
            pf.setIsClosed(false);
            // The anonymous object with invoke builds and configures a segment in one expression;
            // invoke is callable because the expression's static type is the anonymous class.
            pf.getSegments().add(new Object(){
				public ArcSegment invoke()
				{
					ArcSegment ret = new ArcSegment();
					ret.setIsLargeArc(false);
					ret.setPoint(state.endPoint);
					ret.setSize(new Size(state.radiusX, state.radiusY));
					ret.setSweepDirection(SweepDirection.CLOCKWISE);
					return ret;
				}
			}.invoke());
            return pf;
        }
        else
        {
            // The full ellipse is made of two half arcs meeting at its top and bottom points;
            // reverseArcFigure relies on this two-segment shape.
            final PathFigure closedFigure = new PathFigure();
            closedFigure.setStartPoint(new Point(state.centerX, state.centerY - state.radiusY));


            closedFigure.setIsClosed(true);

            closedFigure.getSegments().add(new Object(){
				public ArcSegment invoke()
				{
					ArcSegment ret = new ArcSegment();
					ret.setIsLargeArc(false);
					ret.setPoint(new Point(state.centerX, state.centerY + state.radiusY));
					ret.setSize(new Size(state.radiusX, state.radiusY));
					ret.setSweepDirection(SweepDirection.CLOCKWISE);
					return ret;
				}
			}.invoke());

            closedFigure.getSegments().add(new Object(){
				public ArcSegment invoke()
				{
					ArcSegment ret = new ArcSegment();
					ret.setIsLargeArc(false);
					ret.setPoint(new Point(state.centerX, state.centerY - state.radiusY));
					ret.setSize(new Size(state.radiusX, state.radiusY));
					ret.setSweepDirection(SweepDirection.CLOCKWISE);
					return ret;
				}
			}.invoke());
            return closedFigure;
        }
	}
	
	/**
	 * Holder for the connector endpoints read by the anonymous LineSegment builders in
	 * concentricStrip.
	 */
	class ConcentricStripState
	{
		public Point outerStartPoint;
		public Point innerStartPoint;
	};
    /**
     * Adds to geometry one PathGeometry for the band between radius0 and radius1, given in either
     * order. For a span strictly between 0 and π with a positive inner radius, the band is one
     * closed figure: inner arc from minAngle to maxAngle, a line out, the outer arc back, and a
     * line in. Otherwise the inner ellipse is added together with the outer one reversed, so the
     * two wind in opposite directions. With a non-positive inner radius only the outer figure is
     * added, and with both radii non-positive the strip stays empty.
     */
    public void concentricStrip(GeometryCollection geometry, double radius0, double radius1, Rect viewportRect, Rect windowRect, Point center, double minAngle, double maxAngle)
    {
        final ConcentricStripState state = new ConcentricStripState();



        double minRadius = Math.min(radius0, radius1);
        double maxRadius = Math.max(radius0, radius1);
        final PathGeometry strip = new PathGeometry();

		PathFigure innerFigure = null;
		LineSegment connector1 = null;
        PathFigure outerFigure = null;
        LineSegment connector2 = null;

        // A non-positive inner radius means the band reaches the center, so no inner outline or
        // connectors are built.
        if (minRadius > 0)
        {
          innerFigure = drawEllipse(minRadius, center, minAngle, maxAngle, windowRect, viewportRect);

          if (maxAngle - minAngle < Math.PI && maxAngle - minAngle > 0)
            {
                // For partial spans drawEllipse leaves its single arc at index 0 of the backing
                // segment array.
                final ArcSegment innerArc = (ArcSegment)Caster.dynamicCast(((PathSegment[])innerFigure.getSegments().inner)[0], ArcSegment.class);
                if (innerArc != null)
                {
                    // connector1 runs from the inner arc's end at maxAngle straight out to the
                    // outer radius at the same angle.
                    state.outerStartPoint = new Point(
                        ViewportUtils.transformXToViewport(center.getX() + maxRadius * Math.cos(maxAngle), windowRect, viewportRect),
                        ViewportUtils.transformYToViewport(center.getY() + maxRadius * Math.sin(maxAngle), windowRect, viewportRect));
                    connector1 = new Object(){
						public LineSegment invoke()
						{
							LineSegment ret = new LineSegment();
							ret.setPoint(state.outerStartPoint);
							return ret;
						}
					}.invoke();
                }
            }
        }

        if (maxRadius > 0)
        {
          outerFigure = drawEllipse(maxRadius, center, minAngle, maxAngle, windowRect, viewportRect);
        }

        // outerFigure is non-null here because maxRadius is at least minRadius, which is positive.
        if (minRadius > 0 && maxAngle - minAngle < Math.PI && maxAngle - minAngle > 0)
        {
            // Swapping start and end and flipping the sweep makes the outer arc run from maxAngle
            // back to minAngle, so it continues from connector1's end.
            final Point swap = outerFigure.getStartPoint();
            final ArcSegment outerArc = (ArcSegment)Caster.dynamicCast(((PathSegment[])outerFigure.getSegments().inner)[0], ArcSegment.class);
            if (outerArc != null)
            {
                outerFigure.setStartPoint(outerArc.getPoint());
                outerArc.setPoint(swap);
                outerArc.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);

                // connector2 runs from the outer arc's end at minAngle back to the inner figure's
                // start point, closing the loop.
                state.innerStartPoint = new Point(
                    ViewportUtils.transformXToViewport(center.getX() + minRadius * Math.cos(minAngle), windowRect, viewportRect),
                    ViewportUtils.transformYToViewport(center.getY() + minRadius * Math.sin(minAngle), windowRect, viewportRect));
                connector2 = new Object(){
					public LineSegment invoke()
					{
						LineSegment ret = new LineSegment();
						ret.setPoint(state.innerStartPoint);
						return ret;
					}
				}.invoke();
            }
        }

        // Both connectors exist only in the partial-span case with a positive inner radius. The
        // outer arc is then moved out of outerFigure so the band is a single outline. The appends
        // must keep this order: inner arc, connector1, outer arc, connector2.
        if (connector1 != null && connector2 != null)
        {
            innerFigure.getSegments().add(connector1);
            PathSegment movedSegment = ((PathSegment[])outerFigure.getSegments().inner)[0];

            outerFigure.getSegments().remove(movedSegment);

            innerFigure.getSegments().add(movedSegment);


            innerFigure.getSegments().add(connector2);

            innerFigure.setIsClosed(true);

            strip.getFigures().add(innerFigure);
        }
        else
        {
          // The outer figure is reversed so it winds opposite to the inner outline.
          if (innerFigure != null)
            {
                strip.getFigures().add(innerFigure);
                reverseArcFigure(outerFigure);
            }
            if (outerFigure != null)
            {
                strip.getFigures().add(outerFigure);
            }
        }

        geometry.add(strip);
    }

    /**
     * Reverses the drawing direction of a drawEllipse figure without changing its shape, and sets
     * each arc it edits to counterclockwise. A two-arc ellipse starting at top T, with arcs ending
     * at bottom B and then at T, keeps its start T. Its two arc objects swap places in the backing
     * array; the first now ends at B and the second at T. A one-arc figure simply swaps its start
     * and end.
     */
    private void reverseArcFigure(PathFigure figure)
    {
        if (figure.getSegments().getCount() > 1)
        {
            final ArcSegment firstArc = (ArcSegment)Caster.dynamicCast(((PathSegment[])figure.getSegments().inner)[0], ArcSegment.class);
            final ArcSegment secondArc = (ArcSegment)Caster.dynamicCast(((PathSegment[])figure.getSegments().inner)[1], ArcSegment.class);

            ((Object[])figure.getSegments().inner)[0] = secondArc;
            ((Object[])figure.getSegments().inner)[1] = firstArc;

            // All three points are read before any setter runs, so the original positions are
            // kept; for a drawEllipse ellipse, startPoint and seg2Point are both the top point.
            final Point startPoint = secondArc.getPoint();
            final Point seg2Point = figure.getStartPoint();
            final Point seg1Point = firstArc.getPoint();

            figure.setStartPoint(startPoint);
            secondArc.setPoint(seg1Point);
            firstArc.setPoint(seg2Point);

            firstArc.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
            secondArc.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
        }
        else
        {
            final Point swap = figure.getStartPoint();
            final ArcSegment arc = (ArcSegment)Caster.dynamicCast(((PathSegment[])figure.getSegments().inner)[0], ArcSegment.class);
            // If the segment is not an arc, the figure is left unchanged.
            if (arc != null)
            {
                figure.setStartPoint(arc.getPoint());
                arc.setPoint(swap);
                arc.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
            }
        }
    }

    /**
     * A non-positive radius adds nothing; a span outside (0, π) gives a full ellipse through
     * drawEllipse.
     */
    public void concentricLine(GeometryCollection geometry, double radius, Rect viewportRect, Rect windowRect, Point center, double startAngle, double endAngle)
    {
        if (radius > 0)
        {
            PathGeometry line = new PathGeometry();
          line.getFigures().add(drawEllipse(radius, center, startAngle, endAngle, windowRect, viewportRect));
            geometry.add(line);
        }
    }

    /**
     * Holds the eight sector coordinates, first in window space and then overwritten in viewport
     * space, plus the inputs the anonymous segment builders read.
     */
    class RadialStripState
    {
        public boolean isLargeArc;
        public double startXmin;
        public double startYmin;
        public double endXmin;
        public double endYmin;
        public double startXmax;
        public double startYmax;
        public double endXmax;
        public double endYmax;
        public Rect viewportRect;
        public Rect windowRect;
        public double minLength;
        public double maxLength;
    }



    /**
     * Adds one closed PathGeometry for the annular sector between the two angles, given in either
     * order, and between minLength and maxLength. The path goes from the inner point at the lower
     * angle, out along a line, clockwise around the outer arc to the higher angle, back in along a
     * line, and counterclockwise around the inner arc. Unlike drawEllipse, it sets isLargeArc, so
     * spans over π still draw as a sector.
     */
    public void radialStrip(GeometryCollection geometry, double startAngle, double endAngle, Rect viewportRect, Rect windowRect, double minLength, double maxLength, Point center)
    {
        RadialStripState state = new RadialStripState();
        state.viewportRect = viewportRect;
        state.windowRect = windowRect;
        state.minLength = minLength;
        state.maxLength = maxLength;

        double angleMin = Math.min(startAngle, endAngle);
        double angleMax = Math.max(startAngle, endAngle);

        state.isLargeArc = false;
        // An arc between two endpoints can take the short or the long way. Spans over π need the
        // long one: 0 to 1.5π sets it true, while 0 to 0.5π leaves it false.
        if (angleMax - angleMin > Math.PI)
        {
            state.isLargeArc = true;
        }

        double cosAngleMin = Math.cos(angleMin);
        double sinAngleMin = Math.sin(angleMin);

        // The min and max suffixes name the angle; start and end name the inner (minLength) and
        // outer (maxLength) radius.
        state.startXmin = center.getX() + cosAngleMin * state.minLength;
        state.startYmin = center.getY() + sinAngleMin * state.minLength;
        state.endXmin = center.getX() + cosAngleMin * state.maxLength;
        state.endYmin = center.getY() + sinAngleMin * state.maxLength;

        double cosAngleMax = Math.cos(angleMax);
        double sinAngleMax = Math.sin(angleMax);

        state.startXmax = center.getX() + cosAngleMax * state.minLength;
        state.startYmax = center.getY() + sinAngleMax * state.minLength;
        state.endXmax = center.getX() + cosAngleMax * state.maxLength;
        state.endYmax = center.getY() + sinAngleMax * state.maxLength;



        // All eight coordinates are transformed only after the trigonometry, which works in window
        // space.
        state.startXmin = ViewportUtils.transformXToViewport(state.startXmin, state.windowRect, state.viewportRect);
        state.startYmin = ViewportUtils.transformYToViewport(state.startYmin, state.windowRect, state.viewportRect);
        state.endXmin = ViewportUtils.transformXToViewport(state.endXmin, state.windowRect, state.viewportRect);
        state.endYmin = ViewportUtils.transformYToViewport(state.endYmin, state.windowRect, state.viewportRect);

        state.startXmax = ViewportUtils.transformXToViewport(state.startXmax, state.windowRect, state.viewportRect);
        state.startYmax = ViewportUtils.transformYToViewport(state.startYmax, state.windowRect, state.viewportRect);
        state.endXmax = ViewportUtils.transformXToViewport(state.endXmax, state.windowRect, state.viewportRect);
        state.endYmax = ViewportUtils.transformYToViewport(state.endYmax, state.windowRect, state.viewportRect);

        //Draw a strip between the two angles.
        PathFigure pf = new PathFigure();
        pf.setStartPoint(new Point(state.startXmin, state.startYmin));

        pf.setIsClosed(true);

        pf.getSegments().add(new Object(){
			public LineSegment invoke()
			{
				LineSegment ret = new LineSegment();
				ret.setPoint(new Point(state.endXmin, state.endYmin));
				return ret;
			}
		}.invoke());

		pf.getSegments().add(new Object(){
			public ArcSegment invoke()
			{
				ArcSegment ret = new ArcSegment();
				ret.setPoint(new Point(state.endXmax, state.endYmax));
				ret.setSize(new Size(ViewportUtils.transformXToViewportLength(state.maxLength, state.windowRect, state.viewportRect),
					ViewportUtils.transformYToViewportLength(state.maxLength, state.windowRect, state.viewportRect)));
				ret.setSweepDirection(SweepDirection.CLOCKWISE);
				ret.setIsLargeArc(state.isLargeArc);
				return ret;
			}
		}.invoke());

		pf.getSegments().add(new Object(){
			public LineSegment invoke()
			{
				LineSegment ret = new LineSegment();
				ret.setPoint(new Point(state.startXmax, state.startYmax));
				return ret;
			}
		}.invoke());

		pf.getSegments().add(new Object(){
			public ArcSegment invoke()
			{
				ArcSegment ret = new ArcSegment();
				// The last arc ends on the start point, which setIsClosed(true) joins into a
				// closed outline.
				ret.setPoint(new Point(state.startXmin, state.startYmin));
				ret.setSize(new Size(ViewportUtils.transformXToViewportLength(state.minLength, state.windowRect, state.viewportRect),
					ViewportUtils.transformYToViewportLength(state.minLength, state.windowRect, state.viewportRect)));
				ret.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
				ret.setIsLargeArc(state.isLargeArc);
				return ret;
			}
		}.invoke());

        PathGeometry pg = new PathGeometry();
        pg.getFigures().add(pf);

        geometry.add(pg);
    }

    /**
     * Adds one LineGeometry along angle, from minLength to maxLength out from center, computed in
     * window space and then mapped to the viewport.
     */
    public void radialLine(GeometryCollection geometry, double angle, Rect viewportRect, Rect windowRect, double minLength, double maxLength, Point center)
    {
        LineGeometry radialLine = new LineGeometry();

        double cosX = Math.cos(angle);
        double sinX = Math.sin(angle);

        double startX = center.getX() + cosX * minLength;
        double startY = center.getY() + sinX * minLength;
        double endX = center.getX() + cosX * maxLength;
        double endY = center.getY() + sinX * maxLength;

        startX = ViewportUtils.transformXToViewport(startX, windowRect, viewportRect);
        startY = ViewportUtils.transformYToViewport(startY, windowRect, viewportRect);
        endX = ViewportUtils.transformXToViewport(endX, windowRect, viewportRect);
        endY = ViewportUtils.transformYToViewport(endY, windowRect, viewportRect);

        radialLine.setStartPoint(new Point(startX, startY));
        radialLine.setEndPoint(new Point(endX, endY));

        geometry.add(radialLine);
    }

    /**
     * Both band checks include the edges and compare against _left to _right and _top to _bottom.
     */
    public boolean inXBand(Point center, Rect bounds)
    {
        return center.getX() >= bounds._left && center.getX() <= bounds._right;
    }

    public boolean inYBand(Point center, Rect bounds)
    {
        return center.getY() >= bounds._top && center.getY() <= bounds._bottom;
    }

    /**
     * Euclidean distance from center to the nearest of the four corners; it is the nearest point
     * of the rectangle only when center lies outside both bands, which is the one case where
     * getClosestRadiusValue calls it.
     */
    public double closestCorner(Point center, Rect bounds)
    {
        double dist1 = Math.sqrt(Math.pow(center.getX() - bounds._left, 2) + Math.pow(center.getY() - bounds._top, 2));
        double dist2 = Math.sqrt(Math.pow(center.getX() - bounds._right, 2) + Math.pow(center.getY() - bounds._top, 2));
        double dist3 = Math.sqrt(Math.pow(center.getX() - bounds._right, 2) + Math.pow(center.getY() - bounds._bottom, 2));
        double dist4 = Math.sqrt(Math.pow(center.getX() - bounds._left, 2) + Math.pow(center.getY() - bounds._bottom, 2));

        return Math.min(dist1, Math.min(dist2, Math.min(dist3, dist4)));
    }

    /**
     * The point of a rectangle furthest from any point is one of its corners, so this is the
     * largest radius the rectangle reaches.
     */
    public double furthestCorner(Point center, Rect bounds)
    {
        double dist1 = Math.sqrt(Math.pow(center.getX() - bounds._left, 2) + Math.pow(center.getY() - bounds._top, 2));
        double dist2 = Math.sqrt(Math.pow(center.getX() - bounds._right, 2) + Math.pow(center.getY() - bounds._top, 2));
        double dist3 = Math.sqrt(Math.pow(center.getX() - bounds._right, 2) + Math.pow(center.getY() - bounds._bottom, 2));
        double dist4 = Math.sqrt(Math.pow(center.getX() - bounds._left, 2) + Math.pow(center.getY() - bounds._bottom, 2));

        return Math.max(dist1, Math.max(dist2, Math.max(dist3, dist4)));
    }

    /**
     * Smallest radius from the fixed center (0.5, 0.5) that reaches the window. It is zero when
     * the center is inside, the gap to the nearer edge when the center lies within one band, and
     * otherwise the distance to the nearest corner. Example: x from 0.2 to 0.8 and y from 0.7 to
     * 0.9 gives 0.7 − 0.5 = 0.2.
     */
    public double getClosestRadiusValue(Rect windowRect)
    {
        Point center = new Point(0.5, 0.5);

        if (inXBand(center, windowRect) && inYBand(center, windowRect))
        {
            return 0.0;
        }
        else if (inXBand(center, windowRect))
        {
            if (center.getY() < windowRect._top)
            {
                return windowRect._top - center.getY();
            }
            else
            {
                // Not in the y band and not before _top means the center lies past _bottom.
                return center.getY() - windowRect._bottom;
            }
        }
        else if (inYBand(center, windowRect))
        {
            if (center.getX() < windowRect._left)
            {
                return windowRect._left - center.getX();
            }
            else
            {
                return center.getX() - windowRect._right;
            }
        }
        else
        {
            return closestCorner(center, windowRect);
        }
    }

    /**
     * Uses the same fixed center as getClosestRadiusValue, so together the two bracket the radii
     * visible in the window.
     */
    public double getFurthestRadiusValue(Rect windowRect)
    {
        Point center = new Point(0.5, 0.5);
        return furthestCorner(center, windowRect);
    }

    /**
     * Returns the angle in [0, 2π) of toPoint around center. acos of dx/r gives 0 to π, and points
     * with negative dy are mirrored to 2π minus that angle. Example: dx 0 and dy −1 give acos(0) =
     * π/2, mirrored to 3π/2. If toPoint equals center, r is 0 and the result is NaN.
     */
    protected double getAngleTo(Point center, Point toPoint)
    {
        double radius = Math.sqrt(Math.pow(toPoint.getX() - center.getX(), 2) + Math.pow(toPoint.getY() - center.getY(), 2));
        double angle = Math.acos((toPoint.getX() - center.getX()) / radius);
        if (toPoint.getY() - center.getY() < 0)
        {
            angle = 2 * Math.PI - angle;
        }
        return angle;
    }

    private double lineCheck(Point v, Point check)
    {
        return (v.getY() - 0.5)* check.getX() + (0.5 - v.getX()) * check.getY() + (v.getX() * 0.5 - 0.5 * v.getY());
    }

    /**
     * Writes through the two ByRefParam holders the angular span the window covers as seen from
     * (0.5, 0.5). It is exactly 0 to 2π when the center lies inside, and otherwise it comes from
     * the four corner angles.
     */
    public void getMinMaxAngle(Rect windowRect, ByRefParam<Double> minAngle, ByRefParam<Double> maxAngle)
    {
        Point center = new Point(0.5, 0.5);

        if (inXBand(center, windowRect) && inYBand(center, windowRect))
        {
            minAngle.value = 0.0;
            maxAngle.value = 2.0 * Math.PI;
        }
        else
        {
            double angle1 = getAngleTo(center, new Point(windowRect._left, windowRect._top));
            double angle2 = getAngleTo(center, new Point(windowRect._right, windowRect._top));
            double angle3 = getAngleTo(center, new Point(windowRect._right, windowRect._bottom));
            double angle4 = getAngleTo(center, new Point(windowRect._left, windowRect._bottom));

            // A window right of the center that spans its y value straddles angle 0, where
            // getAngleTo jumps from near 2π to near 0. The span therefore runs from the top-left
            // angle to 2π plus the bottom-left angle. Example: x from 0.6 to 0.9 and y from 0.4 to
            // 0.6 gives 7π/4 to 9π/4.
            if (inYBand(center, windowRect) && windowRect._left > center.getX())
            {
                minAngle.value = angle1;
                maxAngle.value = Math.PI * 2 + angle4;
            }
            else
            {
                minAngle.value = Math.min(angle1, Math.min(angle2, Math.min(angle3, angle4)));
                maxAngle.value = Math.max(angle1, Math.max(angle2, Math.max(angle3, angle4)));
            }

        }
    }

    /**
     * Holder for the values that the anonymous RangeInfo builders in determineView read.
     */
    class DetermineViewState
    {
        public double minAngle;
        public double maxAngle;
        public double trueVisibleMinimum;
        public double trueVisibleMaximum;
        public double trueMinVisible;
        public double trueMaxVisible;
        public double range1;
        public double range2;
        public Rect windowRect;
        public double actualMinimumValue;
        public double actualMaximumValue;
        public double resolution;
    }

    /**
     * Sets the min and max angle on the rendering parameters and appends RangeInfo entries for the
     * axis values the window shows. getUnscaledAngle maps an angle back to an axis value. When the
     * visible values run against the axis direction, the view crosses the point where the axis
     * wraps from its maximum to its minimum, so two ranges are added.
     */
    public void determineView(Rect windowRect, AxisRenderingParametersBase renderingParams, double actualMinimumValue, double actualMaximumValue, boolean isInverted, Func__2<Double, Double> getUnscaledAngle, double resolution)
    {
		final DetermineViewState state = new DetermineViewState();



        state.windowRect = windowRect;
        state.actualMinimumValue = actualMinimumValue;
        state.actualMaximumValue = actualMaximumValue;
        state.resolution = resolution;

        state.minAngle = 0;
        state.maxAngle = 0;


        // getMinMaxAngle reports through ByRefParam holders, so the results are copied back into
        // state after the call.
        new Object()
        {
            public void invoke()
            {
                ByRefParam<Double> minAngleRef;
                ByRefParam<Double> maxAngleRef;
                getMinMaxAngle(state.windowRect, minAngleRef = new ByRefParam(state.minAngle), maxAngleRef = new ByRefParam(state.maxAngle));

                state.minAngle = minAngleRef.value;
                state.maxAngle = maxAngleRef.value;
            }

        }.invoke();


        // Ordered for the parameter objects; in the wrap case maxAngle can still exceed 2π here.
        final double trueMinAngle = Math.min(state.minAngle, state.maxAngle);
        final double trueMaxAngle = Math.max(state.minAngle, state.maxAngle);

        // Other parameter types get no angles but still receive the range infos below.
        if (Caster.dynamicCast(renderingParams, PolarAxisRenderingParameters.class) != null)
        {
            ((PolarAxisRenderingParameters)renderingParams).setMinAngle(trueMinAngle);
            ((PolarAxisRenderingParameters)renderingParams).setMaxAngle(trueMaxAngle);
        }
        else if (Caster.dynamicCast(renderingParams, RadialAxisRenderingParameters.class) != null)
        {
            ((RadialAxisRenderingParameters)renderingParams).setMinAngle(trueMinAngle);
            ((RadialAxisRenderingParameters)renderingParams).setMaxAngle(trueMaxAngle);
        }

        // Exact comparison works because getMinMaxAngle assigns exactly 0.0 and 2π when the center
        // is inside the window.
        if (state.minAngle == 0 && state.maxAngle == 2.0 * Math.PI)
        {
            final double visibleMinimum = state.actualMinimumValue;
            final double visibleMaximum = state.actualMaximumValue;
            state.trueVisibleMinimum = Math.min(visibleMinimum, visibleMaximum);
            state.trueVisibleMaximum = Math.max(visibleMinimum, visibleMaximum);

            // Appends to the existing list, which is not cleared here.
            renderingParams.getRangeInfos().add(
				new Object(){
					public RangeInfo invoke()
					{
						RangeInfo ret = new RangeInfo();
						ret.setVisibleMinimum(state.trueVisibleMinimum);
						ret.setVisibleMaximum(state.trueVisibleMaximum);
						ret.setResolution(state.resolution);
						return ret;
					}
				}.invoke());
        }
        else
        {
            // Brings the 2π-plus-angle value from the wrap case back into [0, 2π).
            if (state.maxAngle > 2.0 * Math.PI)
            {
                state.maxAngle -= 2.0 * Math.PI;
            }


            double minVisibleValue = getUnscaledAngle.invoke(state.minAngle);
            double maxVisibleValue = getUnscaledAngle.invoke(state.maxAngle);

            // An angle whose value falls outside the axis range is retried one full turn later, at
            // angle + 2π.
            if (minVisibleValue < state.actualMinimumValue || minVisibleValue > state.actualMaximumValue)
            {
                minVisibleValue = getUnscaledAngle.invoke(state.minAngle + 2.0 * Math.PI);
            }

            if (maxVisibleValue < state.actualMinimumValue || maxVisibleValue > state.actualMaximumValue)
            {
                maxVisibleValue = getUnscaledAngle.invoke(state.maxAngle + 2.0 * Math.PI);
            }

            state.trueMinVisible = Math.min(minVisibleValue, maxVisibleValue);
            state.trueMaxVisible = Math.max(minVisibleValue, maxVisibleValue);


            // Example: axis 0 to 100, not inverted, min visible 90, max visible 10. Then range1 =
            // 100 − 90 = 10 and range2 = 10 − 0 = 10, giving [90, 100] and [0, 10] at half the
            // resolution each. If both ranges are zero, the shares are 0/0 and come out NaN.
            if ((!isInverted && minVisibleValue > maxVisibleValue) || (isInverted && minVisibleValue < maxVisibleValue))
            {
                state.range1 = state.actualMaximumValue - state.trueMaxVisible;
                state.range2 = state.trueMinVisible - state.actualMinimumValue;

                renderingParams.getRangeInfos().add(
					new Object(){
						public RangeInfo invoke()
						{
							RangeInfo ret = new RangeInfo();
							ret.setVisibleMinimum(state.trueMaxVisible);
							ret.setVisibleMaximum(state.actualMaximumValue);
							// Resolution is split in proportion to each range's length, so the two
							// shares add up to the full resolution.
							ret.setResolution((state.range1 / (state.range1 + state.range2)) * state.resolution);
							return ret;
						}
					}.invoke());

                renderingParams.getRangeInfos().add(
					new Object(){
						public RangeInfo invoke()
						{
							RangeInfo ret = new RangeInfo();
							ret.setVisibleMinimum(state.actualMinimumValue);
							ret.setVisibleMaximum(state.trueMinVisible);
							ret.setResolution((state.range2 / (state.range1 + state.range2)) * state.resolution);
							return ret;
						}
					}.invoke());
            }
            else
            {
                // Visible values in axis order give one contiguous range at full resolution.
                renderingParams.getRangeInfos().add(
					new Object(){
						public RangeInfo invoke()
						{
							RangeInfo ret = new RangeInfo();
							ret.setVisibleMinimum(state.trueMinVisible);
							ret.setVisibleMaximum(state.trueMaxVisible);
							ret.setResolution(state.resolution);
							return ret;
						}
					}.invoke());
            }
        }
	}
}
