package com.lorvotor.controls.charts;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;

/**
 * A frame of a polar series. Besides the scatter frame data it holds the points projected to
 * screen space, and it moves points between frames along their angle and radius values,
 * projecting them again through Retransform.
 */
public class PolarFrame extends ScatterFrameBase__1<PolarFrame>
{
	/**
	 * Screen-space points; the constructor starts it as an empty list.
	 */
	private List__1<Point> _transformed;
	public List__1<Point> setTransformed(List__1<Point> value)
	{
		_transformed = value;
		return value;
	}
	public List__1<Point> getTransformed()
	{
		return _transformed;
	}

	private Func__2<Point, Point> _retransform;
	/**
	 * Projects an angle/radius value pair to screen space.
	 */
	public Func__2<Point, Point> setRetransform(Func__2<Point, Point> value)
	{
		_retransform = value;
		return value;
	}
	public Func__2<Point, Point> getRetransform()
	{
		return _retransform;
	}

	private boolean _useCartesianInterpolation;
	/**
	 * When true, points move between frames in a straight line on screen.
	 */
	public boolean setUseCartesianInterpolation(boolean value)
	{
		_useCartesianInterpolation = value;
		return value;
	}
	public boolean getUseCartesianInterpolation()
	{
		return _useCartesianInterpolation;
	}

	public PolarFrame()
	{
		super(new TypeInfo(PolarFrame.class));
		this.setTransformed(new List__1<Point>(new TypeInfo(Point.class)));
	}

	/**
	 * Blends the angle/radius values and projects the blend, so a point sweeps around the centre
	 * instead of cutting across it. With cartesian interpolation, or without a Retransform, the screen
	 * points are blended.
	 */
	@Override
	protected void interpolatePointOverride(OwnedPoint point, double t, OwnedPoint minPoint, OwnedPoint maxPoint)
	{
		// Either end without angle/radius values leaves nothing to blend, so screen points are
		// blended instead.
		if (this.getUseCartesianInterpolation() || this.getRetransform() == null || minPoint.getColumnValues() == null || maxPoint.getColumnValues() == null)
		{
			super.interpolatePointOverride(point, t, minPoint, maxPoint);
			return;
		}
		// Linear blend per component: t = 0 gives minPoint, t = 1 gives maxPoint; t = 0.25 between
		// angles 0 and 4 gives 1.
		double u = 1 - t;
		Point columnValues = new Point(u * minPoint.getColumnValues().getX() + t * maxPoint.getColumnValues().getX(), u * minPoint.getColumnValues().getY() + t * maxPoint.getColumnValues().getY());
		// The blended values are stored with the projected point so the two stay consistent.
		point.setColumnValues(columnValues);
		point.setPoint(this.getRetransform().invoke(columnValues));
	}
}
