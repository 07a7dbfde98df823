package com.lorvotor.controls.gauges;

import com.lorvotor.GeometryUtil;
import com.lorvotor.InterpolationUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Size;
import com.lorvotor.system.uicore.media.ArcSegment;
import com.lorvotor.system.uicore.media.PathFigure;
import com.lorvotor.system.uicore.media.PathSegment;
import com.lorvotor.system.uicore.media.PolyLineSegment;
import com.lorvotor.system.uicore.media.SweepDirection;

/**
 * One piece of a morphable path: either an arc between two points or a polyline, plus optional
 * sampled tween points used when blending unlike segments.
 */
public class MorphSegment
{
	public List__1<Point> segmentPoints = new List__1<Point>(new TypeInfo(Point.class));
	public List__1<Point> tweenPoints = new List__1<Point>(new TypeInfo(Point.class));
	public boolean isArcPhase;
	public double arcRadius;
	public boolean isTween;
	public boolean hasTweenPoints;
	public boolean isLargeArc;

	public boolean isClockwise;


	public MorphSegment()
	{


	}

	/**
	 * Samples the segment into 20 points from the start up to, but not including, the end; the
	 * otherArc argument is not read.
	 */
	public void generateTween(double otherArc)
	{
		double currAngle;
		this.tweenPoints.clear();
		int numPoints = 20;
		if (this.isArcPhase)
		{
			Point start1;
			Point end;
			// With no points both ends default to the origin; with one point, reading index 1
			// would fail, so arcs need two points.
			if (this.segmentPoints.getCount() == 0)
			{
				start1 = new Point(0, 0);
				end = new Point(0, 0);
			}
			else
			{
				start1 = this.segmentPoints.inner[0];
				end = this.segmentPoints.inner[1];
			}
			Point center = GeometryUtil.getCenterFromArcSegment(start1, end, this.arcRadius, !this.isClockwise, this.isLargeArc);
			double startAngle = GeometryUtil.getAngleTo(center, start1);
			double endAngle = GeometryUtil.getAngleTo(center, end);
			// make sure we get the right end angle given start angle & direction.
			// Check even if not large arc!  It favors this direction, & we want to guarantee we get the arc direction we're supposed to be getting!
			while (this.isClockwise && endAngle < startAngle)
			{
				// Adds one full turn (2π) until the end angle lies ahead of the start in the sweep
				// direction, so sampling never takes the short way round.
				endAngle += 2 * Math.PI;
			}
			while(!this.isClockwise && endAngle > startAngle)
			{
				endAngle -= 2 * Math.PI;
			}
			currAngle = 0;
			for (int i = 0; i<numPoints; i++)
			{
				// p runs 0, 0.05, up to 0.95, so the end point itself is never sampled.
				double p = (double)i / (double)numPoints;
				if (this.isClockwise)
					currAngle = startAngle + (endAngle - startAngle) * p;
				else
					currAngle = startAngle - (startAngle - endAngle) * p;

				this.tweenPoints.add(new Point(center.getX() + Math.cos(currAngle) * this.arcRadius, center.getY() + Math.sin(currAngle) * this.arcRadius));
			}
		}
		else
		{
			Point start1, end;
			if (this.segmentPoints.getCount() == 0)
			{
				start1 = new Point(0, 0);
				end = new Point(0, 0);
			}
			else
			{
				start1 = this.segmentPoints.inner[0];
				end = this.segmentPoints.inner[1];
			}
			double startX = start1.getX();
			double startY = start1.getY();
			double endX= end.getX();
			double endY= end.getY();
			for (int i = 0; i<numPoints; i++)
			{
				double p = (double)i / (double)numPoints;
				this.tweenPoints.add(new Point(startX + (endX - startX) * p, startY + (endY - startY) * p));
			}
		}
		// Marks the samples as current so interpolateSegment reuses them instead of regenerating.
		this.hasTweenPoints = true;

	}

	/**
	 * Appends this segment to the figure, scaling points by scale and offsetting by the center,
	 * and returns the new last point; empty segments add nothing and return lastPoint unchanged.
	 */
	public Point renderSegment(Point lastPoint, PathFigure pf, double scale, double centerX, double centerY)
	{
		// The first point becomes the figure's start point when the figure has no segments yet
		MorphSegment __this = this;
		List__1<Point>pts = __this.segmentPoints;
		int pointsCount = pts.getCount();
		if (pointsCount == 0)
			return lastPoint;

		if (pf.getSegments().getCount() == 0)
		{
			Point startPt = pts.inner[0];
			pf.setStartPoint(new Point(centerX + scale * startPt.getX(), centerY + scale * startPt.getY()));
		}
		// create a segment from the list of points
		PathSegment ps;
		if (__this.isArcPhase)
		{
			// A single-point arc adds a null segment to the figure.
			if (pointsCount > 1)
			{
				ArcSegment arc = new ArcSegment();
				Point destPt = pts.inner[1];
				arc.setPoint(new Point(centerX + scale * destPt.getX(), centerY + scale * destPt.getY()));
				arc.setIsLargeArc(__this.isLargeArc);
				arc.setSweepDirection(__this.isClockwise ? SweepDirection.CLOCKWISE : SweepDirection.COUNTERCLOCKWISE);
				arc.setSize(new Size(__this.arcRadius * scale, __this.arcRadius * scale));
				ps = arc;
				lastPoint = arc.getPoint();
			}
			else
				ps = null;
		}
		else
		{
			PolyLineSegment pl = new PolyLineSegment();
			if (pointsCount > 1)
			{
				PointCollection pc = pl.getPoints();
				// Index 0 is skipped because it is the previous end point or the figure start.
				for (int i = 1; i < pointsCount; i++)
				{
					Point destPt = pts.inner[i];
					Point actualDestPt = new Point(centerX + scale * destPt.getX(), centerY + scale * destPt.getY());
					pc.add(actualDestPt);
				}
				lastPoint = pl.getPoints().inner[pl.getPoints().getCount()-1];
			}
			ps = pl;
		}
		pf.getSegments().add(ps);
		return lastPoint;

	}

	/**
	 * Blends min and max at fraction p into this segment; mismatched kinds, flags, or tween inputs
	 * fall back to interpolating sampled tween points.
	 */
	public void interpolateSegment(double p, MorphSegment min, MorphSegment max)
	{
		MorphSegment __this = this;

		List__1<Point> minPtsList = min.segmentPoints;
		boolean minIsRaster = false;

		List__1<Point> maxPtsList = max.segmentPoints;
		boolean maxIsRaster = false;

		// if both lists have no points, we skip this one
		if (minPtsList.getCount() == 0 && maxPtsList.getCount() == 0)
		{
			// Leaves this segment's previous state untouched when both inputs are empty.
			return;
		}
		// start with simplest default: no tween points generated, so used real ones, & just interp 'em:
		__this.isArcPhase = false;
		__this.isTween = false;
		__this.hasTweenPoints = false;
		__this.isLargeArc = false;
		__this.isClockwise = false;
		if (min.isTween)
		{
			minIsRaster = true;
		}
		if (max.isTween)
		{
			maxIsRaster = true;
		}
		// segments of different kinds, or tween segments, are interpolated through their tween points
		if (min.isArcPhase != max.isArcPhase || min.isTween || max.isTween
				|| min.isLargeArc != max.isLargeArc || min.isClockwise != max.isClockwise)
		{
			// Unlike segments cannot be blended as arcs, so both sides are sampled and the result
			// is a tween.
			minIsRaster = true;
			maxIsRaster = true;
			__this.isTween = true;
		}
		if (minIsRaster && !min.isTween)
		{
			if (!min.hasTweenPoints)
			{
				// Samples are generated lazily on the input and cached there via hasTweenPoints.
				min.generateTween(max.arcRadius);
			}
			minPtsList = min.tweenPoints;
		}
		if (maxIsRaster && !max.isTween)
		{
			if (!max.hasTweenPoints)
			{

				max.generateTween(min.arcRadius);
			}
			maxPtsList = max.tweenPoints;
		}

		// if either segment is a tween, then use its tween points
		if (min.isTween)
		{
			minPtsList = min.tweenPoints;
		}
		if (max.isTween)
		{
			maxPtsList = max.tweenPoints;
		}
		// since we don't care about (don't special case any) of the control points, just loop thru them together
		__this.tweenPoints.clear();
		if (min.isArcPhase && max.isArcPhase)
		{
			__this.isArcPhase = true;
		}
		// Point lists may differ in length; matching them is left to InterpolationUtil.
		InterpolationUtil.interpolatePoints(__this.segmentPoints, p, minPtsList, maxPtsList);
		if (__this.isTween)
		{
			// keep the interpolated points as tween points so we don't have to regenerate them
			int count = __this.segmentPoints.getCount();
			for (int i = 0; i < count; i++)
				{
					Point pt = __this.segmentPoints.inner[i];
					__this.tweenPoints.add(new Point(pt.getX(), pt.getY()));
				}
			__this.hasTweenPoints = true;
		}
		if (min.isLargeArc == max.isLargeArc)
		{
			__this.isLargeArc = max.isLargeArc;
		}
		if (min.isClockwise == max.isClockwise)
		{
			__this.isClockwise = max.isClockwise;
		}
		if (__this.isArcPhase)
		{
			// Radius is blended linearly only for arc results, e.g. 10 to 20 at p 0.5 gives 15.
			__this.arcRadius = min.arcRadius + (max.arcRadius - min.arcRadius) * p;
		}

	}

    /**
     * isLargeArc, isClockwise and arcRadius are kept; interpolateSegment overwrites the flags
     * before use.
     */
    public void reset()
    {
        this.segmentPoints.clear();
        this.tweenPoints.clear();
        this.isTween = false;
        this.hasTweenPoints = false;
        this.isArcPhase = false;
    }
}
