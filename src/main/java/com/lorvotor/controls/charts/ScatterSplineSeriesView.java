package com.lorvotor.controls.charts;

/**
 * The view of a scatter spline series: the markers of the scatter base and the path through the
 * points, which the series fills; drawn as the scatter line view draws it.
 */
public class ScatterSplineSeriesView extends ScatterLineSeriesView
{
	public ScatterSplineSeriesView(ScatterSplineSeriesImplementation model)
	{
		// Passes the spline model to the scatter line view, which does all the drawing.
		super(model);
	}
}
