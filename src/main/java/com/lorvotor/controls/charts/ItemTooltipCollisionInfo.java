/*
 * A plain mutable record of one tooltip's placement data: a position point, an integer index, a
 * width, a height and an order stored as a double. Each setter stores the value without checks and
 * returns it, and each getter reads it back, with defaults of null and zero until set.
 */
package com.lorvotor.controls.charts;

public class ItemTooltipCollisionInfo
{
	private com.lorvotor.system.Point _position;
	
	public com.lorvotor.system.Point setPosition (com.lorvotor.system.Point value)
	{
		_position = value;
		return value;
	}
	
	public com.lorvotor.system.Point getPosition ()
	{
		return _position;
	}
	
	private int _index;
	
	public int setIndex (int value)
	{
		_index = value;
		return value;
	}
	
	public int getIndex ()
	{
		return _index;
	}
	
	private double _width;
	
	public double setWidth (double value)
	{
		_width = value;
		return value;
	}
	
	public double getWidth ()
	{
		return _width;
	}
	
	private double _height;
	
	public double setHeight (double value)
	{
		_height = value;
		return value;
	}
	
	public double getHeight ()
	{
		return _height;
	}
	
	private double _order;
	
	public double setOrder (double value)
	{
		_order = value;
		return value;
	}
	
	public double getOrder ()
	{
		return _order;
	}
}
