package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.PointCollection;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Polyline;
import com.lorvotor.system.uicore.shapes.Shape;

/**
 * Exported polyline: its points and appearance.
 */
public class PolyLineVisualData extends PrimitiveVisualData
{
	private List__1<Point> _points = new List__1<Point>(new TypeInfo(Point.class));

	public PolyLineVisualData(String name, Polyline polyline)
	{
		this(name, polyline, polyline.getPoints());
	}

	/**
	 * For the shapes made of a point list (PolygonVisualData too).
	 */
	protected PolyLineVisualData(String name, Shape shape, PointCollection shapePoints)
	{
		super(name);
		// A null point collection leaves the list empty rather than failing.
		if (shapePoints != null)
		{
			_points.addRange(shapePoints);
		}
		AppearanceHelper.getShapeAppearance(this.getAppearance(), shape);
	}

	@Override
	public String getType()
	{
		return "PolyLine";
	}

	/**
	 * Points become fractions of the viewport; x = 150 in a viewport with left 100 and width 200
	 * becomes 0.25.
	 */
	@Override
	public void scaleByViewport(Rect viewport)
	{
		super.scaleByViewport(viewport);
		for (int i = 0; i < _points.getCount(); i++)
		{
			Point p = _points.inner[i];
			// Each point is replaced by a new Point rather than altered in place.
			_points.inner[i] = new Point((p.getX() - viewport.getLeft()) / viewport.getWidth(), (p.getY() - viewport.getTop()) / viewport.getHeight());
		}
	}

	/**
	 * One run holding every point in order.
	 */
	@Override
	public void getPointsOverride(List__1<List__1<Point>> result, GetPointsSettings settings)
	{
		// Each call adds one run; a shape with no points still adds a run, empty.
		result.add(new List__1<Point>(new TypeInfo(Point.class), _points));
	}

	@Override
	protected String serializeOverride()
	{
		return PolylineSegmentData.serializePoints(_points);
	}
}
