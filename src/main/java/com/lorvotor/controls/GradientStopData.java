package com.lorvotor.controls;

import com.lorvotor.system.uicore.media.Brush;

/**
 * One color stop of a gradient. The offset is stored as given, and nothing here clamps it to 0.0
 * to 1.0.
 */
class GradientStopData
{

	// OFFSET - The offset value, between 0.0 and 1.0, indicates where the transition of colors occurs between the starting point and the ending point
	private double _offset;

	public double setOffset(double value)
	{
		this._offset = value;
		
		return value;
	}

	public double getOffset()
	{
		return this._offset;
	}

	// BRUSH - The brush used to define the stop gradient
	private Brush _brush;

	public Brush setBrush(Brush value)
	{
		this._brush = value;
		
		return value;
	}

	public Brush getBrush()
	{
		return this._brush;
	}
}
