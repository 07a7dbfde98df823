/*
 * Holds a path's figures and passes scaling and point extraction on to each figure in order,
 * writing them as a comma-separated figures array.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

/**
 * Exported path geometry: its figures in order.
 */
public class PathGeometryData extends GeometryData
{
	private List__1<PathFigureData> _figures = new List__1<PathFigureData>(new TypeInfo(PathFigureData.class));
	public List__1<PathFigureData> getFigures()
	{
		return _figures;
	}

	@Override
	public String getType()
	{
		return "Path";
	}

	@Override
	protected String serializeOverride()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.append("figures: [");
		for (int i = 0; i < _figures.getCount(); i++)
		{
			if (i != 0)
			{
				sb.append(", ");
			}
			sb.append(_figures.inner[i].serialize());
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void scaleByViewport(Rect viewport)
	{
		// Scaling happens in place in every figure, so a second call would scale again.
		for (int i = 0; i < _figures.getCount(); i++)
		{
			_figures.inner[i].scaleByViewport(viewport);
		}
	}

	/**
	 * One run per figure.
	 */
	@Override
	public void getPointsOverride(List__1<List__1<Point>> points, GetPointsSettings settings)
	{
		for (int i = 0; i < _figures.getCount(); i++)
		{
			// The same result list is handed to each figure, which appends its own runs after
			// those of earlier figures.
			_figures.inner[i].getPointsOverride(points, settings);
		}
	}
}
