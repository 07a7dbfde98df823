package com.lorvotor.controls.gauges;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.min;
import static java.lang.Math.sin;

import com.lorvotor.BrushUtil;
import com.lorvotor.InterpolationMode;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.Brush;
import com.lorvotor.system.uicore.media.LineSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathGeometry;
import com.lorvotor.system.uicore.media.SweepDirection;

/**
 * One animation frame of a radial gauge's backing. Angles are in radians, extents are fractions
 * of the gauge radius and the corner radius is in pixels. Equal start and end angles describe a
 * full circle of the outer extent; otherwise the backing is the ring sector between the inner and
 * outer extents, swept from start to end angle widened by the oversweep on both sides, with
 * rounded corners.
 */
public class BackingFrame
{
	private Brush _brush;
	private Brush _outline;
	private double _strokeThickness;
	private double _cornerRadius;
	private double _startAngle;
	private double _endAngle;
	private double _innerExtent;
	private double _outerExtent;
	private double _oversweep;

	public Brush setBrush(Brush value)
	{
		this._brush = value;
		return value;
	}
	public Brush getBrush()
	{
		return this._brush;
	}
	public Brush setOutline(Brush value)
	{
		this._outline = value;
		return value;
	}
	public Brush getOutline()
	{
		return this._outline;
	}
	public double setStrokeThickness(double value)
	{
		this._strokeThickness = value;
		return value;
	}
	public double getStrokeThickness()
	{
		return this._strokeThickness;
	}
	public double setCornerRadius(double value)
	{
		this._cornerRadius = value;
		return value;
	}
	public double setStartAngle(double value)
	{
		this._startAngle = value;
		return value;
	}
	public double setEndAngle(double value)
	{
		this._endAngle = value;
		return value;
	}
	public double setInnerExtent(double value)
	{
		this._innerExtent = value;
		return value;
	}
	public double setOuterExtent(double value)
	{
		this._outerExtent = value;
		return value;
	}
	public double setOversweep(double value)
	{
		this._oversweep = value;
		return value;
	}

	/**
	 * Blends min into max by p, where 0 gives min and 1 gives max; numbers blend linearly and
	 * brushes in RGB.
	 */
	public void interpolate(double p, BackingFrame min, BackingFrame max)
	{
		// The numbers are not clamped, so a p outside 0 to 1 extrapolates them past either frame.
		this.setBrush(BrushUtil.getInterpolation(min._brush, p, max._brush, InterpolationMode.RGB));
		this.setOutline(BrushUtil.getInterpolation(min._outline, p, max._outline, InterpolationMode.RGB));
		this.setStrokeThickness(min._strokeThickness + (max._strokeThickness - min._strokeThickness) * p);
		this.setCornerRadius(min._cornerRadius + (max._cornerRadius - min._cornerRadius) * p);
		this.setStartAngle(min._startAngle + (max._startAngle - min._startAngle) * p);
		this.setEndAngle(min._endAngle + (max._endAngle - min._endAngle) * p);
		this.setInnerExtent(min._innerExtent + (max._innerExtent - min._innerExtent) * p);
		this.setOuterExtent(min._outerExtent + (max._outerExtent - min._outerExtent) * p);
		this.setOversweep(min._oversweep + (max._oversweep - min._oversweep) * p);
	}

	public PathGeometry getPathGeometry(double radius, double centerX, double centerY)
	{
		PathGeometry pg = new PathGeometry();
		PathFigure pf = new PathFigure();
		double outer = this._outerExtent * radius;
		double inner = this._innerExtent * radius;
		// Oversweep widens both ends, so start 0, end 1.5 and oversweep 0.1 sweep from -0.1 to 1.6
		// radians.
		double start = this._startAngle - this._oversweep;
		double end = this._endAngle + this._oversweep;

		// A full circle is drawn as two half-circle arcs, because one arc cannot start and end at
		// the same point.
		if (this._startAngle == this._endAngle || end - start >= 2 * PI)
		{
			// Equality is tested on the angles before oversweep, so equal angles always give the
			// full circle whatever the oversweep.
			pf.setStartPoint(polar(0, outer, centerX, centerY));
			// The first half runs to angle PI and the second comes back to angle 0.
			pf.getSegments().add(arc(polar(PI, outer, centerX, centerY), outer, false, SweepDirection.CLOCKWISE));
			pf.getSegments().add(arc(polar(0, outer, centerX, centerY), outer, false, SweepDirection.CLOCKWISE));
			pf.setIsFilled(true);
			pf.setIsClosed(true);
			pg.getFigures().add(pf);
			return pg;
		}

		// The corners may take at most half the band, so they never overlap.
		double corner = Math.max(0, min(this._cornerRadius, (outer - inner) / 2));

		// Outer edge: from the start radial line, round the corner, run clockwise along the outer
		// extent and round the corner into the end radial line.
		double outerCornerAngle = outer > 0 ? corner / outer : 0;
		// The outer arc is large when it passes half a turn between the corners. Outer 100 and
		// corner 10 give a corner angle of 0.1 radians, so a 3.4 radian sweep leaves 3.2 radians
		// and is large.
		boolean largeArc = end - start - 2 * outerCornerAngle > PI;
		// The figure starts on the start radial line, one corner radius inside the outer edge.
		pf.setStartPoint(polar(start, outer - corner, centerX, centerY));
		pf.getSegments().add(arc(polar(start + outerCornerAngle, outer, centerX, centerY), corner, false, SweepDirection.CLOCKWISE));
		pf.getSegments().add(arc(polar(end - outerCornerAngle, outer, centerX, centerY), outer, largeArc, SweepDirection.CLOCKWISE));
		pf.getSegments().add(arc(polar(end, outer - corner, centerX, centerY), corner, false, SweepDirection.CLOCKWISE));

		if (inner > 0)
		{
			// Inner edge: down the end radial line, round the corner, run back counterclockwise
			// along the inner extent and round the corner into the start radial line.
			double innerCornerAngle = corner / inner;
			LineSegment line = new LineSegment();
			line.setPoint(polar(end, inner + corner, centerX, centerY));
			pf.getSegments().add(line);
			pf.getSegments().add(arc(polar(end - innerCornerAngle, inner, centerX, centerY), corner, false, SweepDirection.CLOCKWISE));
			// The same corner spans a wider angle on the smaller inner radius, so the large-arc
			// test here uses the inner corner angle.
			pf.getSegments().add(arc(polar(start + innerCornerAngle, inner, centerX, centerY), inner, end - start - 2 * innerCornerAngle > PI, SweepDirection.COUNTERCLOCKWISE));
			pf.getSegments().add(arc(polar(start, inner + corner, centerX, centerY), corner, false, SweepDirection.CLOCKWISE));
		}
		else
		{
			// With no inner extent the sector closes at the centre.
			LineSegment line = new LineSegment();
			// Only the outer corners are rounded; the two radial lines meet at the centre.
			line.setPoint(new Point(centerX, centerY));
			pf.getSegments().add(line);
		}

		// Closing adds the last edge back to the start point on the start radial line.
		pf.setIsFilled(true);
		pf.setIsClosed(true);
		pg.getFigures().add(pf);
		return pg;
	}

	/**
	 * Angle 0 points along +x and y follows sin, so with y pointing down rising angles turn
	 * clockwise.
	 */
	private static Point polar(double angle, double distance, double centerX, double centerY)
	{
		return new Point(centerX + cos(angle) * distance, centerY + sin(angle) * distance);
	}

	/**
	 * The arc is circular, because both of its radii equal size.
	 */
	private static ArcSegment arc(Point point, double size, boolean isLargeArc, SweepDirection sweepDirection)
	{
		ArcSegment arc = new ArcSegment();
		arc.setPoint(point);
		arc.setSize(new Size(size, size));
		arc.setIsLargeArc(isLargeArc);
		arc.setSweepDirection(sweepDirection);
		return arc;
	}
}
