package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Rectangle;

/**
 * Exported rectangle: its canvas position, size and appearance.
 */
public class RectangleVisualData extends PrimitiveVisualData
{
	private double _x;
	private double _y;
	private double _width;
	private double _height;

	public RectangleVisualData(String name, Rectangle rectangle)
	{
		super(name);
		_x = rectangle.getCanvasLeft();
		_y = rectangle.getCanvasTop();
		_width = rectangle.getWidth();
		_height = rectangle.getHeight();
		AppearanceHelper.getShapeAppearance(this.getAppearance(), rectangle);
	}

	@Override
	public String getType()
	{
		return "Rectangle";
	}

	/**
	 * Position and size become fractions of the viewport, like the appearance's position.
	 */
	@Override
	public void scaleByViewport(Rect viewport)
	{
		// The base class is scaled first, then this shape's own position and size.
		super.scaleByViewport(viewport);
		_x = (_x - viewport.getLeft()) / viewport.getWidth();
		_y = (_y - viewport.getTop()) / viewport.getHeight();
		// Example: width 50 in a viewport 200 wide becomes 0.25; sizes are not shifted by left or
		// top.
		_width = _width / viewport.getWidth();
		_height = _height / viewport.getHeight();
	}

	/**
	 * One run of the four corners, clockwise from the top left.
	 */
	@Override
	public void getPointsOverride(List__1<List__1<Point>> result, GetPointsSettings settings)
	{
		// Corners are built from the current values, so after scaleByViewport they are fractions
		// too.
		result.add(RectUtil.getCorners(new Rect(_x, _y, _width, _height)));
	}

	@Override
	protected String serializeOverride()
	{
		return "x: " + _x + ", y: " + _y + ", width: " + _width + ", height: " + _height;
	}
}
