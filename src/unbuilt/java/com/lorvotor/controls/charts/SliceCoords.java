/*
 * Computes the screen points of a pie or ring slice. getSliceCoords takes the slice's angle range
 * and its inner and outer radius in window units. It finds the four corners where the two edge
 * rays meet the inner and outer circles, maps them to the viewport, and records the arc radii and
 * whether the sweep passes half a turn. getRoundedSliceCoords calls it twice, once with narrowed
 * angles and once with shrunk radii, and merges the results into eight points plus a corner size
 * for drawing rounded corners.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

public class SliceCoords
{
	public SliceCoords()
	{
	}
	
	/**
	 * In getSliceCoords, A is the inner and B the outer point on the smaller-angle edge, C the
	 * outer and D the inner point on the larger-angle edge.
	 */
	private Point _a;
	public Point setA(Point value)
	{
		this._a = value;
		return value;
	}
	public Point getA()
	{
		return this._a;
	}
	
	private Point _b;
	public Point setB(Point value)
	{
		this._b = value;
		return value;
	}
	public Point getB()
	{
		return this._b;
	}
	
	private Point _c;
	public Point setC(Point value)
	{
		this._c = value;
		return value;
	}
	public Point getC()
	{
		return this._c;
	}
	
	private Point _d;
	public Point setD(Point value)
	{
		this._d = value;
		return value;
	}
	public Point getD()
	{
		return this._d;
	}
	
	
	/**
	 * The second points are set only by getRoundedSliceCoords and are the far ends of its corners.
	 */
	private Point _a2;
	public Point setA2(Point value)
	{
		this._a2 = value;
		return value;
	}
	public Point getA2()
	{
		return this._a2;
	}
	
	private Point _b2;
	public Point setB2(Point value)
	{
		this._b2 = value;
		return value;
	}
	public Point getB2()
	{
		return this._b2;
	}
	
	private Point _c2;
	public Point setC2(Point value)
	{
		this._c2 = value;
		return value;
	}
	public Point getC2()
	{
		return this._c2;
	}
	
	private Point _d2;
	public Point setD2(Point value)
	{
		this._d2 = value;
		return value;
	}
	public Point getD2()
	{
		return this._d2;
	}
	
	private boolean _isLargeArc;
	public boolean setIsLargeArc(boolean value)
	{
		this._isLargeArc = value;
		return value;
	}
	public boolean getIsLargeArc()
	{
		return this._isLargeArc;
	}

	/**
	 * Arc radii in viewport pixels, given separately for X and Y.
	 */
	private Size _outerSize;
	public Size setOuterSize(Size value)
	{
		this._outerSize = value;
		return value;
	}
	public Size getOuterSize()
	{
		return this._outerSize;
	}
	
	private Size _innerSize;
	public Size setInnerSize(Size value)
	{
		this._innerSize = value;
		return value;
	}
	public Size getInnerSize()
	{
		return this._innerSize;
	}
	
	private Size _cornerSize;
	public Size setCornerSize(Size value)
	{
		this._cornerSize = value;
		return value;
	}
	public Size getCornerSize()
	{
		return this._cornerSize;
	}
	
	/**
	 * Holds the values that the anonymous builder at the end of getSliceCoords reads.
	 */
	static class GetSliceCoordsState
	{
		public double angleMin;
		public double angleMax;
		public Point a;
		public Point b;
		public Point c;
		public Point d;
		public double maxLenX;
		public double maxLenY;
		public double minLenX;
		public double minLenY;
		
	}
	
	public static SliceCoords getSliceCoords(Rect windowRect, Rect viewportRect, double startAngle, double endAngle, double zero, double radius, Point center)
	{
		final GetSliceCoordsState state = new GetSliceCoordsState();
		// Sorting the angles lets callers pass them in either order, and keeps A and B on the
		// smaller angle.
		state.angleMin = Math.min(startAngle, endAngle);
		state.angleMax = Math.max(startAngle, endAngle);
		
		double cosAngleMin = Math.cos(state.angleMin);
		double sinAngleMin = Math.sin(state.angleMin);
		// A negative inner radius is clamped to 0, which puts A and D on the center.
		double minLength = Math.max(0, zero);
		double maxLength = radius;
		// Each point is the center plus cos and sin times a length, in window units. For example,
		// center (0.5, 0.5), angle 0 and radius 0.4 give the outer point (0.9, 0.5).
		double startXmin = center.getX() + cosAngleMin * minLength;
		double startYmin = center.getY() + sinAngleMin * minLength;
		double endXmin = center.getX() + cosAngleMin * maxLength;
		double endYmin = center.getY() + sinAngleMin * maxLength;
		double cosAngleMax = Math.cos(state.angleMax);
		double sinAngleMax = Math.sin(state.angleMax);
		double startXmax = center.getX() + cosAngleMax * minLength;
		double startYmax = center.getY() + sinAngleMax * minLength;
		double endXmax = center.getX() + cosAngleMax * maxLength;
		double endYmax = center.getY() + sinAngleMax * maxLength;
		
		startXmin = ViewportUtils.transformXToViewport(startXmin, windowRect, viewportRect);
		startYmin = ViewportUtils.transformYToViewport(startYmin, windowRect, viewportRect);
		endXmin = ViewportUtils.transformXToViewport(endXmin, windowRect, viewportRect);
		endYmin = ViewportUtils.transformYToViewport(endYmin, windowRect, viewportRect);
		startXmax = ViewportUtils.transformXToViewport(startXmax, windowRect, viewportRect);
		startYmax = ViewportUtils.transformYToViewport(startYmax, windowRect, viewportRect);
		endXmax = ViewportUtils.transformXToViewport(endXmax, windowRect, viewportRect);
		endYmax = ViewportUtils.transformYToViewport(endYmax, windowRect, viewportRect);
		state.a = new Point(startXmin, startYmin);
		state.b = new Point(endXmin, endYmin);
		state.c = new Point(endXmax, endYmax);
		state.d = new Point(startXmax, startYmax);
		// The lengths are converted once on the X axis and once on the Y axis, so one radius in
		// window units can become an ellipse with different X and Y radii in pixels.
		state.maxLenX = ViewportUtils.transformXToViewportLength(maxLength, windowRect, viewportRect);
		state.maxLenY = ViewportUtils.transformYToViewportLength(maxLength, windowRect, viewportRect);
		state.minLenX = ViewportUtils.transformXToViewportLength(minLength, windowRect, viewportRect);
		state.minLenY = ViewportUtils.transformYToViewportLength(minLength, windowRect, viewportRect);
		return new Object() {
		    public SliceCoords invoke() {
		        SliceCoords result = new SliceCoords();
		        result.setA(state.a);
		        result.setB(state.b);
		        result.setC(state.c);
		        result.setD(state.d);
		        // A sweep of more than pi takes the long way round; for example, angles 0 and 4
		        // give 4 > 3.14, so this is true.
		        result.setIsLargeArc(state.angleMax - state.angleMin > Math.PI);
		        result.setOuterSize(new Size(state.maxLenX, state.maxLenY));
		        result.setInnerSize(new Size(state.minLenX, state.minLenY));
		        return result;
		    }
		}.invoke();
	}
	
	public static SliceCoords getRoundedSliceCoords(Rect windowRect, Rect viewportRect, double startAngle, double endAngle, double zero, double radius, Point center, double radiusX, double radiusY)
	{
		// the radial corner size may be at most half of the slice thickness
		double radDiff = ViewportUtils.transformXFromViewportLength(radiusY, windowRect, viewportRect);
		// radLength is the ring thickness in window units. A negative thickness, or one under 2
		// pixels, returns null, and callers must handle that.
		double radLength = radius - zero;
		if (radLength < 0)
		{
			return null;
		}
		else if (ViewportUtils.transformXToViewportLength(radLength, windowRect, viewportRect) < 2)
		{
			return null;
		}
		else if (radDiff * 2 > radLength)
		{
			// For example, a thickness of 0.1 and a corner of 0.08 give 0.16 > 0.1, so radDiff
			// becomes 0.05 and radiusY is recomputed in pixels to match.
			radDiff = radLength / 2;
			radiusY = ViewportUtils.transformXToViewportLength(radDiff, windowRect, viewportRect);
		}

		// the angular corner size may be at most half of the slice sweep
		double xDiff = ViewportUtils.transformXFromViewportLength(radiusX, windowRect, viewportRect);
		// A corner of width xDiff, at distance radius - radDiff from the center, spans an angle of
		// atan(xDiff / (radius - radDiff)).
		double oppOverAdj = xDiff / (radius - radDiff);
		double angleDiff = Math.atan(oppOverAdj);
		// If two corners would need more than the whole sweep, each gets half of it, and radiusX
		// is worked back from the tangent of that angle.
		if (angleDiff * 2 > Math.abs(endAngle - startAngle))
		{
			angleDiff = Math.abs(endAngle - startAngle) / 2;
			radiusX = ViewportUtils.transformXToViewportLength(Math.tan(angleDiff) * (radius - radDiff), windowRect, viewportRect);
		}

		// sc keeps both radii but narrows each end of the sweep by angleDiff. sc2 keeps the full
		// sweep but moves the outer radius in by radDiff and the inner radius out by radDiff times
		// zero/radius, so a zero inner radius stays zero.
		SliceCoords sc = getSliceCoords(windowRect, viewportRect, startAngle + angleDiff, endAngle - angleDiff, zero, radius, center);
		SliceCoords sc2 = getSliceCoords(windowRect, viewportRect, startAngle, endAngle, zero + radDiff * (zero / radius), radius - radDiff, center);
		// Around the outline this gives A2, B (straight edge at the start angle), corner to B2,
		// outer arc to C, corner to C2, D (straight edge at the end angle), corner to D2, inner
		// arc to A, and a corner back to A2.
		sc.setB2(sc.getB());
		sc.setD2(sc.getD());
		sc.setA2(sc2.getA());
		sc.setB(sc2.getB());
		sc.setC2(sc2.getC());
		sc.setD(sc2.getD());
		// The corner size is in pixels and reflects any clamping above.
		sc.setCornerSize(new Size(radiusX, radiusY));
		return sc;
	}
}
