package com.lorvotor.controls.charts;

/**
 * Base of the polar series drawn as a line or area through their points.
 */
public abstract class PolarLineSeriesBase extends PolarBase
{
	/**
	 * Protected: only subclasses create it, passing a line-series implementation as the model.
	 */
	protected PolarLineSeriesBase(PolarLineSeriesBaseImplementation implementation)
	{
		super(implementation);
	}
}
