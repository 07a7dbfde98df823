package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;

/**
 * Exported ellipse geometry: centre and radii.
 */
public class EllipseGeometryData extends GeometryData
{
	private double _centerX;
	/**
	 * Returns the value, as a C# assignment expression does.
	 */
	public double setCenterX(double value)
	{
		_centerX = value;
		return value;
	}

	private double _centerY;
	public double setCenterY(double value)
	{
		_centerY = value;
		return value;
	}

	private double _radiusX;
	public double setRadiusX(double value)
	{
		_radiusX = value;
		return value;
	}

	private double _radiusY;
	public double setRadiusY(double value)
	{
		_radiusY = value;
		return value;
	}

	@Override
	public String getType()
	{
		return "Ellipse";
	}

	@Override
	protected String serializeOverride()
	{
		return "centerX: " + _centerX + ", centerY: " + _centerY + ", radiusX: " + _radiusX + ", radiusY: " + _radiusY;
	}

	/**
	 * The centre becomes a fraction of the viewport, each radius a fraction of its extent.
	 */
	@Override
	public void scaleByViewport(Rect viewport)
	{
		// A centre at 150 with left 100 and width 200 becomes 0.25.
		_centerX = (_centerX - viewport._left) / viewport._width;
		_centerY = (_centerY - viewport._top) / viewport._height;
		// A radius is a length, so it is only divided: 50 in a 200-wide viewport gives 0.25.
		_radiusX = _radiusX / viewport._width;
		_radiusY = _radiusY / viewport._height;
	}

	/**
	 * One run of the four points where the ellipse meets its axes (right, bottom, left, top),
	 * which span its bounds.
	 */
	@Override
	public void getPointsOverride(List__1<List__1<Point>> points, GetPointsSettings settings)
	{
		// One run per ellipse; the TypeInfo records Point as the item type.
		List__1<Point> run = new List__1<Point>(new TypeInfo(Point.class));
		run.add(new Point(_centerX + _radiusX, _centerY));
		run.add(new Point(_centerX, _centerY + _radiusY));
		run.add(new Point(_centerX - _radiusX, _centerY));
		// With y growing downwards, centre minus radius is the top point.
		run.add(new Point(_centerX, _centerY - _radiusY));
		points.add(run);
	}
}
