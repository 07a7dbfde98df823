package com.lorvotor;

import com.lorvotor.system.uicore.shapes.Polygon;

/**
 * Exported polygon: its points and appearance (as PolyLineVisualData, closed).
 */
public class PolygonVisualData extends PolyLineVisualData
{
	public PolygonVisualData(String name, Polygon polygon)
	{
		// Same point handling as a polyline; only the type tag differs.
		super(name, polygon, polygon.getPoints());
	}

	@Override
	public String getType()
	{
		return "Polygon";
	}
}
