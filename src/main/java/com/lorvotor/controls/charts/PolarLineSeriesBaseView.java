package com.lorvotor.controls.charts;

/**
 * The view of the polar series drawn as a line or area through their points.
 */
public class PolarLineSeriesBaseView extends PolarBaseView
{
	/**
	 * Takes a line-series implementation so subclass views can rely on that model type.
	 */
	public PolarLineSeriesBaseView(PolarLineSeriesBaseImplementation model)
	{
		super(model);
	}
}
