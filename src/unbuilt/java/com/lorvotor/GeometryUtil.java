/*
 * Static 2D geometry helpers on Point values: angle normalisation, slopes, points on ellipses and
 * rays, segment lengths, arc centers from chord endpoints, and circle-line intersections. The
 * methods share no state, and only findCenter calls another of them, findRadialPoint. Angle units
 * differ: findRadialPoint takes degrees, while pointOnEllipse, angleFromSlope and getAngleTo work
 * in radians.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.uicore.Rect;

public class GeometryUtil {
    /**
     * Folds an angle into 0..360 by whole turns, so 725 becomes 5 and -30 becomes 330; an input of
     * exactly 360 is kept as 360.
     */
    public static double simplifyAngle(double angle)
    {
        // Infinity minus 360 is still infinity, so the loops below would never end on these
        // inputs.
        if (Double.isNaN(angle) || Double.isInfinite(angle))
        {
            return angle;
        }
        while (angle > 360)
        {
            angle -= 360;
        }
        while (angle < 0)
        {
            angle += 360;
        }
        return angle;
    }

    public static double angleFromSlope(double slope) {
        return Math.atan(slope);
    }

    /**
     * Equal x coordinates give an infinite or NaN slope through double division rather than an
     * exception.
     */
    public static double slope(Point point1, Point point2)     {         return (point2.getY() - point1.getY())/(point2.getX() - point1.getX());     }

    /**
     * Gives 1 - b²/a² from the half-height and half-width, so a 200x100 rect yields 1 - 2500/10000
     * = 0.75; it goes negative when the rect is taller than wide.
     */
    public static double eccentricity(Rect rect)     {         return 1 - Math.pow((rect._height / 2), 2) / Math.pow((rect._width / 2), 2);     }

    public static Point pointOnEllipse(double angle, double eccentricity, Point center, double radius, double radiusScale) {
        double cos = Math.cos(angle);

        // Polar ellipse radius about the center, r = sqrt(radius² / (1 - e·cos²)), with e taken as
        // eccentricity returns it; for radius 50, e 0.75 and angle 0 this gives sqrt(2500/0.25) =
        // 100 before radiusScale.
        double hyp = Math.sqrt(radius * radius / (1 - eccentricity * Math.pow(cos, 2))) * radiusScale;
        return new Point(hyp * cos + center.getX(), hyp * Math.sin(angle) + center.getY());
    }

    public static Point findCenter(double width, double height, boolean isDual, double angle, double totalOffset) {
        // The dual case moves the box center totalOffset units along the given angle in degrees.
        Point center = !isDual ? new Point(width / 2, height / 2) : findRadialPoint(new Point(width / 2, height / 2), angle, totalOffset);
        return center;
    }

    public static Point findRadialPoint(Point center, double angle, double offset) {
        // Degrees to radians, so 90 moves the point along +y.
        double theta = angle / 180 * Math.PI;
        double y = center.getY() + offset * Math.sin(theta);
        double x = center.getX() + offset * Math.cos(theta);
        return new Point(x, y);
    }

    public static Point pointAtDistance(Point sourcePoint, Point targetPoint, double distance) {
        double dx = targetPoint.getX() - sourcePoint.getX();
        double dy = targetPoint.getY() - sourcePoint.getY();
        // Coincident points give a zero length, and the division below then yields NaN
        // coordinates.
        double length = Math.sqrt(dx * dx + dy * dy);

        double x = sourcePoint.getX() + dx / length * distance;
        double y = sourcePoint.getY() + dy / length * distance;

        return new Point(x, y);
    }

    public static double getSegmentLength(Point sourcePoint, Point targetPoint) {
        double xLength = Math.abs(targetPoint.getX() - sourcePoint.getX());
        double yLength = Math.abs(targetPoint.getY() - sourcePoint.getY());
        return Math.sqrt(xLength * xLength + yLength * yLength);
    }

    // Returns the center of an arc for the specified start/end points, radius and arc direction
    public static Point getCenterFromArcSegment(Point sourcePoint, Point targetPoint, double radius,
                                                boolean isSweepClockwise, boolean isLargeArc) {

        Point midPoint = new Point((sourcePoint.getX() + targetPoint.getX()) / 2, (sourcePoint.getY() + targetPoint.getY()) / 2);

        double xLength = (targetPoint.getX() - sourcePoint.getX());
        double yLength = (targetPoint.getY() - sourcePoint.getY());
        double segmentLength = Math.sqrt(xLength * xLength + yLength * yLength);

        // (dy, -dx) is the chord direction rotated by -90°, pointing to one side of the chord.
        double cx = yLength;
        double cy = xLength * -1.0;

        // Normalize C so that its largest dimension has unit magnitude.
        double normalizeFactor = Math.max(Math.abs(cx), Math.abs(cy));
        cx /= normalizeFactor;
        cy /= normalizeFactor;

        // Equal large-arc and clockwise flags put the center on the other side of the chord.
        if (isLargeArc == isSweepClockwise) {
            cx *= -1;
            cy *= -1;
        }

        // Normalize C again so thye are actually units.
        normalizeFactor = Math.sqrt(cx * cx + cy * cy);
        cx /= normalizeFactor;
        cy /= normalizeFactor;

        // Now we extend C by our calculated distance.
        double centerDelta = (Math.sqrt(radius * radius - (segmentLength / 2) * (segmentLength / 2)));

        // A radius shorter than half the chord yields NaN; fall back to the midpoint.
        if (Double.isNaN(centerDelta)) {
            centerDelta = 0;
        }

        // Source (0,0), target (2,0), radius √2: the normal is (0,-1) and centerDelta is 1, so the
        // center is (1,-1), or (1,1) when the flags are equal.
        double centerX = midPoint.getX() + cx * centerDelta;
        double centerY = midPoint.getY() + cy * centerDelta;

        return new Point(centerX, centerY);
    }



    public static double getAngleTo(Point a, Point b) {
        double r = Math.sqrt(Math.pow(b.getX() - a.getX(), 2) + Math.pow(b.getY() - a.getY(), 2));
        // acos covers only 0..π, so a negative dy is mirrored to 2π - θ: a delta of (0,-1) gives
        // 3π/2.
        double theta = Math.acos((b.getX() - a.getX()) / r);
        if (b.getY() - a.getY() < 0)
        {
            theta = Math.PI*2 - theta;
        }

        return theta;
    }

    // Finds the intersection points between a circle and a line.
    public static Tuple__2<Point, Point> getCircleIntersection(Point p1, Point p2, Point center, double radius) {
        // Shifting so the center is the origin lets the origin-circle formulas below apply; the
        // line is unbounded, not the segment.
        double x1 = p1.getX() - center.getX();
        double y1 = p1.getY() - center.getY();

        double x2 = p2.getX() - center.getX();
        double y2 = p2.getY() - center.getY();

        double dx = x2 - x1;
        double dy = y2 - y1;

        double dr = Math.sqrt(dx * dx + dy * dy);

        double D = x1 * y2 - x2 * y1;

        // Negative discriminant r²·dr² - D² means the line misses the circle; both points come
        // back as NaN.
        if (radius * radius * dr * dr - D * D < 0) {
            return new Tuple__2<Point, Point>(new TypeInfo(Point.class), new TypeInfo(Point.class),
                    new Point(Double.NaN, Double.NaN), new Point(Double.NaN, Double.NaN));
        }

        // Sign of dy, with zero counted as positive.
        int delta = 1;
        if (dy < 0) {
            delta = -1;
        }

        // For p1 (-2,0), p2 (2,0) and a unit circle at the origin: D is 0 and dr is 4, so x is
        // 16/16 = 1 and x2a is -1.
        double x = (D * dy + delta * dx * Math.sqrt(radius * radius * dr * dr - D * D))/(dr*dr);
        double x2a = (D * dy - delta * dx * Math.sqrt(radius * radius * dr * dr - D * D))/ (dr*dr);

        double y = (-1.0*D* dx + Math.abs(dy) * Math.sqrt(radius * radius * dr * dr - D * D))/ (dr * dr);
        double y2a = (-1.0*D* dx - Math.abs(dy) * Math.sqrt(radius * radius * dr * dr - D * D))/ (dr*dr);

        // Shift back to the caller's coordinates; a tangent line yields two equal points.
        Point intersection1 = new Point(x + center.getX(), y + center.getY());
        Point intersection2 = new Point(x2a + center.getX(), y2a + center.getY());

        return new Tuple__2<Point, Point>(new TypeInfo(Point.class), new TypeInfo(Point.class), intersection1, intersection2);
    }

}
