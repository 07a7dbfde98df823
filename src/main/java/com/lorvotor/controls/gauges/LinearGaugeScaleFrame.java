/*
 * Linear scale frame that also carries a needle frame and blends that needle when interpolating
 * between two keyframes.
 */
package com.lorvotor.controls.gauges;

public class LinearGaugeScaleFrame extends LinearGraphScaleFrame
{

	private LinearGraphNeedleFrame _needle;

	public LinearGaugeScaleFrame()
	{
		this.setNeedle(new LinearGraphNeedleFrame());	
	}

	public LinearGraphNeedleFrame setNeedle(LinearGraphNeedleFrame value)
	{
		this._needle = value;
		return value;
	}

	public LinearGraphNeedleFrame getNeedle()
	{
		return _needle;
	}

	@Override
	public void interpolate(double progress, LinearGraphScaleFrame previous, LinearGraphScaleFrame next)
	{
		super.interpolate(progress, previous, next);
		// Both keyframes must be LinearGaugeScaleFrame or the casts throw. The needle is replaced
		// with a new blended value using the weights progress and 1 - progress, so a progress of
		// 0.25 passes 0.25 and 0.75.
		this.setNeedle(LinearGraphNeedleFrame.interpolate(progress, 1 - progress, ((LinearGaugeScaleFrame)previous).getNeedle(), ((LinearGaugeScaleFrame)next).getNeedle()));
	}
}
