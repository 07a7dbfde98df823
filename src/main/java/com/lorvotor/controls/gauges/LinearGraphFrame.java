package com.lorvotor.controls.gauges;

/**
 * Animation keyframe of a linear graph: a scale frame (of the kind the subclass sets), the
 * backing frame and the rect frame of the needle that marks a single value.
 */
public abstract class LinearGraphFrame
{
	private LinearGraphBackingFrame _backingFrame;
	private LinearGraphRectFrame _needleFrame;

	/**
	 * The backing and needle frames are created up front, so prepare steps can fill them in place
	 * and interpolate can read them without null checks.
	 */
	public LinearGraphFrame()
	{
		this._backingFrame = new LinearGraphBackingFrame();
		this._needleFrame = new LinearGraphRectFrame();
	}

	/**
	 * This stays null until a subclass sets it, and interpolate needs it set.
	 */
	private LinearGraphScaleFrame _scaleFrame;

	public LinearGraphScaleFrame setScaleFrame(LinearGraphScaleFrame value)
	{
		this._scaleFrame = value;
		return value;
	}

	public LinearGraphScaleFrame getScaleFrame()
	{
		return this._scaleFrame;
	}

	public LinearGraphBackingFrame getBackingFrame()
	{
		return this._backingFrame;
	}

	public LinearGraphRectFrame getNeedleFrame()
	{
		return this._needleFrame;
	}

	/**
	 * Blends previous into next by progress, where 0 gives previous and 1 gives next.
	 */
	public void interpolate(double progress, LinearGraphFrame previous, LinearGraphFrame next)
	{
		// The scale frame is updated in place and must be of a kind that accepts the two frames
		// passed.
		this.getScaleFrame().interpolate(progress, previous.getScaleFrame(), next.getScaleFrame());
		this.getBackingFrame().interpolate(progress, previous.getBackingFrame(), next.getBackingFrame());
		// Unlike scale and backing, the needle frame is reassigned to the result rather than
		// filled in place. It is given progress and its complement.
		this._needleFrame = LinearGraphRectFrame.interpolate(progress, 1 - progress, previous.getNeedleFrame(), next.getNeedleFrame());
	}
}
