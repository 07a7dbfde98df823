package com.lorvotor.controls.gauges;

/**
 * Maps values between minimum and maximum onto pixel positions between the scale start and end,
 * and back again. An inverted scale runs from the end position back to the start.
 */
public class LinearGraphScaler
{
	private double _minimumValue;
	private double _maximumValue;
	private double _scaleStart;
	private double _scaleEnd;
	private boolean _isInverted;

	public LinearGraphScaler(double minimumValue, double maximumValue, double scaleStart, double scaleEnd, boolean isInverted)
	{
		_minimumValue = minimumValue;
		_maximumValue = maximumValue;
		_scaleStart = scaleStart;
		_scaleEnd = scaleEnd;
		_isInverted = isInverted;
	}

	/**
	 * With minimum 0, maximum 100, start 10 and end 210, the value 25 maps to 60, or to 160 when
	 * inverted. Values outside the range are not clamped.
	 */
	public double scale(double value)
	{
		double scale;
		// A zero-width value range maps every value to the start of the scale instead of dividing
		// by zero.
		if (_minimumValue == _maximumValue)
			scale = 0D;
		else
			scale = (value - _minimumValue) / (_maximumValue - _minimumValue);

		if (_isInverted)
		{
			scale = 1 - scale;
		}

		return _scaleStart + (_scaleEnd - _scaleStart) * scale;
	}

	public double unscale(double position)
	{
		// This is the inverse of scale: with the range above, 60 maps back to 25.
		double scale = (position - _scaleStart) / (_scaleEnd - _scaleStart);

		if (_isInverted)
		{
			scale = 1 - scale;
		}

		return _minimumValue + (_maximumValue - _minimumValue) * scale;
	}
}
