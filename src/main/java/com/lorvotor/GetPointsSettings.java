package com.lorvotor;

/**
 * Options for PrimitiveVisualData.getPoints.
 */
public class GetPointsSettings
{
	private boolean _ignoreFigureStartPoint;
	/**
	 * When true, path figures give their segment points without the figure's start point; the
	 * callers all use the default, false.
	 */
	public boolean getIgnoreFigureStartPoint()
	{
		return _ignoreFigureStartPoint;
	}
}
