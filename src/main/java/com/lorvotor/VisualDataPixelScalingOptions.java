package com.lorvotor;

/**
 * How exported visual data is taken from device pixels to device-independent units: every pixel
 * length is divided by the DIP scaling ratio, which defaults to the device's.
 */
public class VisualDataPixelScalingOptions
{
	/**
	 * Read once, when the options are created; later changes to the device ratio are not seen.
	 */
	private double _dipScalingRatio = DeviceUtils.getDIPScalingRatio();
	public double getDipScalingRatio()
	{
		return _dipScalingRatio;
	}
}
