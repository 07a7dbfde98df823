package com.lorvotor.controls.gauges;

/**
 * Bullet graph keyframe: holds its own scale frame, a BulletGraphScaleFrame by default.
 */
public class BulletGraphFrame extends LinearGraphFrame
{
	private LinearGraphScaleFrame _scaleFrame;

	public BulletGraphFrame()
	{
		this.setScaleFrame(new BulletGraphScaleFrame());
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
