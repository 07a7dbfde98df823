/*
 * Plain mutable holder for one tooltip's details; every field starts at its Java default (null or
 * 0) and changes only through setters, which return the value they store so a call can also serve
 * as an expression.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.system.Point;

public class ToolTipInfo
{
	private String _type;
	private int _index;
	private Point _point;
	private LinearGraphTooltipDataContext _dataContext;
	
	public ToolTipInfo()
	{
		
	}
	
	public String setType(String value)
	{
		_type = value;
		return value;
	}
	public String getType()
	{
		return _type;
	}
	
	public int setIndex(int value)
	{
		_index = value;
		return value;
	}
	public int getIndex()
	{
		return _index;
	}
	
	public Point setPoint(Point value)
	{
		_point = value;
		return value;
	}
	public Point getPoint()
	{
		return _point;
	}
	
	public LinearGraphTooltipDataContext setDataContext(LinearGraphTooltipDataContext value)
	{
		_dataContext = value;
		return value;
	}
	public LinearGraphTooltipDataContext getDataContext()
	{
		return _dataContext;
	}
}
