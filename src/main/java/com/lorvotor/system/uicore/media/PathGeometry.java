package com.lorvotor.system.uicore.media;

/**
 * Geometry made of figures, each a start point followed by segments.
 */
public class PathGeometry extends Geometry
{
	@Override
	public GeometryType getType()
	{
		return GeometryType.PATH;
	}

	/**
	 * Replaceable, unlike GeometryGroup's children; getFigures returns whatever collection was
	 * last set.
	 */
	private PathFigureCollection _figures = new PathFigureCollection();
	public PathFigureCollection setFigures(PathFigureCollection value)
	{
		_figures = value;
		return value;
	}
	public PathFigureCollection getFigures()
	{
		return _figures;
	}
}
