/*
 * Linear graph frame for gauges that keeps its own scale frame and starts with a new
 * LinearGaugeScaleFrame.
 */
package com.lorvotor.controls.gauges;

public class LinearGaugeFrame extends LinearGraphFrame
{

	/**
	 * This field backs both overridden accessors, and the constructor sets it.
	 */
	private LinearGraphScaleFrame _scaleFrame;

	public LinearGaugeFrame()
	{
		this.setScaleFrame(new LinearGaugeScaleFrame());	
	}

	@Override
	public LinearGraphScaleFrame setScaleFrame(LinearGraphScaleFrame value)
	{
		this._scaleFrame = value;
		return value;
	}

	@Override
	public LinearGraphScaleFrame getScaleFrame()
	{
		return _scaleFrame;
	}
}
