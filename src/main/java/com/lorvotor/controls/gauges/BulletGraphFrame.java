package com.lorvotor.controls.gauges;

/**
 * Bullet graph keyframe: its scale frame is a BulletGraphScaleFrame by default.
 */
public class BulletGraphFrame extends LinearGraphFrame
{
	public BulletGraphFrame()
	{
		// Every bullet frame carries a bullet scale frame, which its interpolate casts to.
		this.setScaleFrame(new BulletGraphScaleFrame());
	}
}
