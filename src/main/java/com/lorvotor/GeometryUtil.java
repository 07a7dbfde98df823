/*
 * Static plane-geometry helpers for points, slopes, ellipses, arcs and circle intersections. Each
 * method is stateless and takes its inputs as arguments, and findCenter is the only one that calls
 * another (findRadialPoint). Angles are in radians, except that simplifyAngle works in degrees and
 * findRadialPoint takes its angle in degrees and converts it.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.uicore.Rect;

public class GeometryUtil
{
	public static double simplifyAngle(double degrees)
	{
		// NaN and infinities are returned as they are, because infinity minus 360 is still
		// infinity and the loop below would never end.
		if (Double.isNaN(degrees) || Double.isInfinite(degrees))
		{
			return degrees;
		}

		// The result lies in [0, 360]: 725 becomes 365 and then 5, -90 becomes 270, and 360 itself
		// stays 360 because the test is strict.
		while (degrees > 360)
		{
			degrees -= 360;
		}

		while (degrees < 0)
		{
			degrees += 360;
		}

		return degrees;
	}

	public static double angleFromSlope(double slope)
	{
		return Math.atan(slope);
	}

	public static double slope(Point p1, Point p2)
	{
		// A vertical pair (equal x) divides by zero, which gives a signed infinity, or NaN if the
		// points are identical.
		return (p2.getY() - p1.getY()) / (p2.getX() - p1.getX());
	}

	public static double eccentricity(Rect bounds)
	{
                double a = bounds._height / 2;
                double b = bounds._width / 2;
                // Half the height is taken as a and half the width as b, so the result is 1 -
                // (h/w)^2; a 100 by 50 rect gives 1 - 0.25 = 0.75.
                return 1.0 - (Math.pow(a, 2) / Math.pow(b, 2));
	}

	public static Point pointOnEllipse(double angle, double e2, Point center, double a, double b)
	{
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		double r = Math.sqrt(a * a / (1 - e2 * Math.pow(cos, 2))) * b;

		return new Point(r * cos + center.getX(), r * sin + center.getY());
	}

	public static Point findCenter(double canvasWidth, double canvasHeight, boolean isRadial, double scale, double nt)
	{
		Point originPoint;

		if (isRadial)
		{
			Point centerPoint;

			centerPoint = new Point(canvasWidth / 2, canvasHeight / 2);
			originPoint = GeometryUtil.findRadialPoint(centerPoint, scale, nt);
		}
		else
		{
			originPoint = new Point(canvasWidth / 2, canvasHeight / 2);
		}
		return originPoint;
	}

	public static Point findRadialPoint(Point center, double scale, double nt)
	{
		// scale is read as an angle in degrees, so 90 puts the point nt units from center along
		// +y.
		double circularDegree = scale / 180 * Math.PI;
		double y = center.getY() + nt * Math.sin(circularDegree);
		double x = center.getX() + nt * Math.cos(circularDegree);

		return new Point(x, y);
	}

	public static Point pointAtDistance(Point center, Point edgePoint, double distance)
	{
		double dx = edgePoint.getX() - center.getX();
		double dy = edgePoint.getY() - center.getY();
		double len = Math.sqrt(dx * dx + dy * dy);
		// Scales the unit vector from center toward edgePoint by distance; coincident points make
		// len zero and the coordinates NaN.
		return new Point(center.getX() + dx / len * distance, center.getY() + dy / len * distance);
	}

	public static double getSegmentLength(Point pointA, Point pointB)
	{
		double x = Math.abs(pointB.getX() - pointA.getX());
		double y = Math.abs(pointB.getY() - pointA.getY());
		return Math.sqrt((x * x) + (y * y));
	}

	public static Point getCenterFromArcSegment(Point pA, Point pB, double r, boolean fA, boolean fS)
	{
		double chordLength,
				sX,
				sY,
				swap,
				max,
				a,
				b;
		Point mp;

		mp = new Point((pA.getX() + pB.getX()) / 2, (pA.getY() + pB.getY()) / 2);
		chordLength = Math.sqrt((pB.getX() - pA.getX()) * (pB.getX() - pA.getX()) + (pB.getY() - pA.getY()) * (pB.getY() - pA.getY())); // distance
		sX = pB.getX() - pA.getX(); //  (x coord of slope)
		sY = pB.getY() - pA.getY(); //  (y coord of slope)

		// Equal flags place the center on the +90 side of the chord and unequal flags on the -90
		// side.
		if (fA == fS)
		{
			// Rotate the chord direction by +90 degrees
			swap = sX;
			sX = -sY;
			sY = swap;
		}
		else
		{
			// Rotate the chord direction by -90 degrees
			swap = sX;
			sX = sY;
			sY = -swap;
		}

		// Dividing by the larger component before taking the length keeps the squares from
		// overflowing, then the second division gives a unit vector.
		max = Math.max(Math.abs(sX), Math.abs(sY));
		sX = sX / max;
		sY = sY / max;
		max = Math.sqrt(sX * sX + sY * sY);
		sX = sX / max;
		sY = sY / max;
		a = chordLength / 2;
		b = Math.sqrt((r * r) - a * a);
		// A radius shorter than half the chord makes the root NaN, so the center falls back to the
		// chord midpoint. Example: (0,0) to (2,0) with r = sqrt(2) and equal flags gives a = 1, b
		// = 1, direction (0,1), center (1,1).
		if (Double.isNaN(b))
		{
			b = 0;
		}

		return new Point(mp.getX() + b * sX, mp.getY() + b * sY);
	}

	// Returns the angle in radians of the line from point1 to point2
	public static double getAngleTo(Point point1, Point point2)
	{
		double hyp;
		double angle;

		hyp = Math.sqrt(Math.pow(point2.getX() - point1.getX(), 2) + Math.pow(point2.getY() - point1.getY(), 2));
		// acos only yields [0, pi], so points below point1 are reflected to give a result in [0,
		// 2*pi); (0,0) to (0,-1) gives pi/2, then 3*pi/2. Identical points give NaN.
		angle = Math.acos((point2.getX() - point1.getX()) / hyp);
		if (point2.getY() - point1.getY() < 0)
		{
			// Handle upper and lower quadrants
			angle = 2 * Math.PI - angle;
		}

		return angle;
	}

	/// Intersection function returns the two intersecting points of the line through
	/// pA and pB with the circle of the given radius around centerPt.
	public static Tuple__2<Point, Point> getCircleIntersection(Point pA, Point pB, Point centerPt, double radius)
	{
		double dx,
				dy,
				dr,
				da,
				db,
				dc,
				dd;
		Point point1,
				point2;
		// Both points are shifted so the circle is centered on the origin; dd is the discriminant
		// r^2*dr^2 - dc^2, and its sign tells whether the line misses, touches or crosses the
		// circle.
		dx = pA.getX() - centerPt.getX();
		dy = pA.getY() - centerPt.getY();
		da = pB.getX() - centerPt.getX();
		db = pB.getY() - centerPt.getY();
		dr = Math.sqrt((db - dy) * (db - dy) + (da - dx) * (da - dx));
		dc = dx * db - da * dy;
		dd = (radius * radius) * (dr * dr) - (dc * dc);

		double d1;
		double d2;
		double d3;
		double d4;

		if (dd < 0)
		{
			// Point(s) do not exist on intersect
			return new Tuple__2<>(
					new TypeInfo(Point.class),
					new TypeInfo(Point.class),
					new Point(Double.NaN, Double.NaN),
					new Point(Double.NaN, Double.NaN));
		}
		else
		{
			int sign = 1;

			// sign is the sign of the line's y-extent, with zero counted as +1.
			if ((db - dy) < 0)
			{
				sign = -1;
			}

			d1 = dc * (db - dy);
			d2 = sign * (da - dx);
			d3 = (d1 + (d2 * Math.sqrt(dd))) / (dr * dr);
			d4 = (d1 - (d2 * Math.sqrt(dd))) / (dr * dr);
			// Example: center (0,0), radius 1, pA (-2,0), pB (2,0) gives dr = 4, dc = 0, dd = 16,
			// then x values 16/16 = 1 and -1 with y 0, so the points are (1,0) and (-1,0). A
			// tangent line gives the same point twice.
			point1 = new Point(d3 + centerPt.getX(), ((-dc) * (da - dx) + Math.abs(db - dy) * Math.sqrt(dd)) / (dr * dr) + centerPt.getY());
			point2 = new Point(d4 + centerPt.getX(), ((-dc) * (da - dx) - Math.abs(db - dy) * Math.sqrt(dd)) / (dr * dr) + centerPt.getY());
			return new Tuple__2<>(
					new TypeInfo(Point.class),
					new TypeInfo(Point.class),
					point1,
					point2);
		}
	}
}
