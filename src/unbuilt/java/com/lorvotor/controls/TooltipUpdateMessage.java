/*
 * Carries a tooltip's position and an arbitrary context object as a rendering message; each setter
 * stores its value and returns it.
 */
package com.lorvotor.controls;

class TooltipUpdateMessage extends RenderingMessage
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

	private Object _context;
	
	public Object setContext(Object value)
	{
		_context = value;
		return value;
	}
	
	public Object getContext()
	{
		return _context;
	}

	@Override
	public String toString()
	{
		// Both fields must be set first, since each is dereferenced here.
		return "TooltipUpdateMessage[" + getPosition().toString() + ", " + getContext().toString() + "]";
	}
}
