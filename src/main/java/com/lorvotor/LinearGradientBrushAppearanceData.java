/*
 * Describes a linear gradient for export: callers set the four coordinates and fill the list
 * returned by getStops, then serialize writes the coordinates and each stop in list order.
 */
package com.lorvotor;

import com.lorvotor.system.collections.generic.List__1;

/**
 * Exported linear gradient: start and end points as fractions of the shape's bounds, and its
 * stops in order.
 */
public class LinearGradientBrushAppearanceData extends BrushAppearanceData
{
	private double _startX;
	public double setStartX(double value)
	{
		_startX = value;
		return value;
	}

	private double _startY;
	public double setStartY(double value)
	{
		_startY = value;
		return value;
	}

	private double _endX;
	public double setEndX(double value)
	{
		_endX = value;
		return value;
	}

	private double _endY;
	public double setEndY(double value)
	{
		_endY = value;
		return value;
	}

	private List__1<GradientStopAppearanceData> _stops = new List__1<GradientStopAppearanceData>(new TypeInfo(GradientStopAppearanceData.class));
	/**
	 * Returns the live list, not a copy, so stops are added through it.
	 */
	public List__1<GradientStopAppearanceData> getStops()
	{
		return _stops;
	}

	@Override
	public String getType()
	{
		return "linearGradient";
	}

	@Override
	protected String serializeOverride()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("startX: " + _startX + ", startY: " + _startY + ", endX: " + _endX + ", endY: " + _endY + ", stops: [");
		// Reads inner only up to getCount; with no stops the output ends in stops: [].
		for (int i = 0; i < _stops.getCount(); i++)
		{
			if (i != 0)
			{
				sb.append(", ");
			}
			sb.append(_stops.inner[i].serialize());
		}
		sb.append("]");
		return sb.toString();
	}
}
