package com.lorvotor.system.uicore.input;

import com.lorvotor.system.EventArgs;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.FrameworkElement;
import com.lorvotor.system.uicore.UIElement;

/**
 * Pointer event: where it happened, in the coordinates of the chart's root.
 */
public class MouseEventArgs extends EventArgs
{
	private Point _position;
	public Point setPosition(Point value)
	{
		_position = value;
		return value;
	}
	public Point getPosition()
	{
		return _position;
	}

	/**
	 * The position relative to an element, i.e. less the canvas offsets of the element and of
	 * its parents; null gives the position itself.
	 */
	public Point getPosition(UIElement relativeTo)
	{
		double x = _position.getX();
		double y = _position.getY();
		// Any other element, or null, leaves the position unchanged, because offsets and parents
		// are read through FrameworkElement.
		if (relativeTo instanceof FrameworkElement)
		{
			// Walks up to the root and subtracts each offset. For example, x 100 for a child at
			// left 10 inside a panel at left 30 gives 60.
			for (FrameworkElement e = (FrameworkElement)relativeTo; e != null; e = e.getParent())
			{
				x -= e.getCanvasLeft();
				y -= e.getCanvasTop();
			}
		}
		// Returns a new Point, so the stored position stays as it was.
		return new Point(x, y);
	}

	private Object _originalSource;
	public Object getOriginalSource()
	{
		return _originalSource;
	}

	private boolean _handled;
	public boolean setHandled(boolean value)
	{
		_handled = value;
		return value;
	}
	public boolean getHandled()
	{
		return _handled;
	}
}
