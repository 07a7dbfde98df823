package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.shapes.Path;

/** 
 Object used to get the axis components based on the axis view.
 **/
public class AxisComponentsFromView
{
	/**
	 * Each path is a plain field with no change notification. Every setter returns the value it
	 * was given, and any path may be left null.
	 */
	private Path _axisLines;
	/** 
	 AxisPath used to render the axis line
	 **/
	public Path setAxisLines(Path value)
	{
		_axisLines = value;
		return value;
	}
	public Path getAxisLines()
	{
		return _axisLines;
	}
	private Path _majorLines;
	/** 
	 AxisPath used to render the axis major gridlines
	 **/
	public Path setMajorLines(Path value)
	{
		_majorLines = value;
		return value;
	}
	public Path getMajorLines()
	{
		return _majorLines;
	}
	private Path _strips;
	/** 
	 AxisPath used to render the axis strips
	 **/
	public Path setStrips(Path value)
	{
		_strips = value;
		return value;
	}
	public Path getStrips()
	{
		return _strips;
	}
	private Path _minorLines;
	/** 
	 AxisPath used to render the axis minor gridlines
	 **/
	public Path setMinorLines(Path value)
	{
		_minorLines = value;
		return value;
	}
	public Path getMinorLines()
	{
		return _minorLines;
	}

}
