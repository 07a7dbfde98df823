package com.lorvotor.controls.gauges;

/**
 * Bullet graph scale frame: the scale plus the rect frame of the value bar.
 */
public class BulletGraphScaleFrame extends LinearGraphScaleFrame
{
	private LinearGraphRectFrame _actualValue;

	public BulletGraphScaleFrame()
	{
		// This is created up front so interpolate finds a value bar on both sides.
		this.setActualValue(new LinearGraphRectFrame());
	}

	public LinearGraphRectFrame setActualValue(LinearGraphRectFrame value)
	{
		this._actualValue = value;
		return value;
	}

	public LinearGraphRectFrame getActualValue()
	{
		return _actualValue;
	}

	/**
	 * This throws ClassCastException if either frame is another kind of scale frame.
	 */
	@Override
	public void interpolate(double progress, LinearGraphScaleFrame previous, LinearGraphScaleFrame next)
	{
		super.interpolate(progress, previous, next);
		// Both frames must be BulletGraphScaleFrame; the value bar gets progress and its complement.
		this.setActualValue(LinearGraphRectFrame.interpolate(progress, 1 - progress, ((BulletGraphScaleFrame)previous).getActualValue(), ((BulletGraphScaleFrame)next).getActualValue()));
	}
}
