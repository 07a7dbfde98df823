/*
 * Holds one state of a radial gauge's animation (a needle frame, a scale frame, a backing frame
 * and a radius multiplier) and blends two such states into this one. The constructor fills every
 * sub-frame so that interpolate can write into them, and min and max must hold non-null sub-frames
 * too, since each one is dereferenced.
 */
package com.lorvotor.controls.gauges;

public class RadialGaugeFrame
{
	private RadialGaugeNeedleFrame _needleFrame;
	private RadialGaugeScaleFrame _scaleFrame;
	private BackingFrame _backingFrame;
    /**
    * Radius multiplier multiplies by original RadialGauge scale Radius.
    */
	private double _radiusMultiplier;
    public RadialGaugeFrame()
    {
        this.setNeedleFrame(new RadialGaugeNeedleFrame());
        this.setScaleFrame(new RadialGaugeScaleFrame());
        this.setBackingFrame(new BackingFrame());
    }
    /**
     * Each setter returns the value it stored, so a call can sit inside a larger expression.
     */
    public RadialGaugeNeedleFrame setNeedleFrame(RadialGaugeNeedleFrame value)
	{
		this._needleFrame = value;
		return value;
	}
        public RadialGaugeNeedleFrame getNeedleFrame()
        {
            return this._needleFrame;
        }public RadialGaugeScaleFrame setScaleFrame(RadialGaugeScaleFrame value)
	{
		this._scaleFrame = value;
		return value;
	}
        public RadialGaugeScaleFrame getScaleFrame()
        {
            return this._scaleFrame;
        }public BackingFrame setBackingFrame(BackingFrame value)
	{
		this._backingFrame = value;
		return value;
	}
        public BackingFrame getBackingFrame()
        {
            return this._backingFrame;
        }/**
         * Radius multiplier multiplies by original RadialGauge scale Radius.
         */public double setRadiusMultiplier(double value)
	{
		this._radiusMultiplier = value;
		return value;
	}
        public double getRadiusMultiplier()
        {
            return this._radiusMultiplier;
        }public void interpolate(double p, RadialGaugeFrame min, RadialGaugeFrame max)
    {
        // Linear blend with no clamping: min 1.0, max 2.0 and p 0.25 give 1.25, and a p outside 0
        // to 1 extrapolates.
        this.setRadiusMultiplier(min.getRadiusMultiplier() + (max.getRadiusMultiplier() - min.getRadiusMultiplier()) * p);
        // Each sub-frame blends itself in place with the same p, so this frame keeps its own
        // sub-frame objects rather than taking those of min or max.
        this.getNeedleFrame().interpolate(p, min.getNeedleFrame(), max.getNeedleFrame());
        this.getScaleFrame().interpolate(p, min.getScaleFrame(), max.getScaleFrame());
        this.getBackingFrame().interpolate(p, min.getBackingFrame(), max.getBackingFrame());
    }
}
