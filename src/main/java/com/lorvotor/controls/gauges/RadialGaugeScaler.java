/*
 * Maps values in a minimum..maximum range to angles on a radial scale and back. The constructor
 * replaces a NaN or infinite start or end angle with 135 or 45, converts both with
 * MathUtil.radians, and stores them as ordered by normalizeAngles. scale and unscale then
 * interpolate linearly between those stored angles, reversing the fraction for counterclockwise
 * sweeps.
 */
package com.lorvotor.controls.gauges;

import com.lorvotor.MathUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Tuple__2;
import com.lorvotor.system.uicore.media.SweepDirection;

public class RadialGaugeScaler
{
	private double _scaleStartAngle;
	private double _scaleEndAngle;
	private double _minimumValue;
	private double _maximumValue;
	private SweepDirection _scaleSweepDirection;
	private double _startAngle;
	private double _endAngle;
	
	public double getStartAngle()
	{
		return _startAngle;
	}
	public double getEndAngle()
	{
		return _endAngle;
	}
	
	public RadialGaugeScaler(double minimumValue, double maximumValue, double scaleStartAngle, double scaleEndAngle, SweepDirection scaleSweepDirection)
	{
		_scaleStartAngle = scaleStartAngle;
		_scaleEndAngle = scaleEndAngle;

		if (Double.isNaN(_scaleStartAngle) || Double.isInfinite(_scaleStartAngle))
			_scaleStartAngle = 135;

		if (Double.isNaN(_scaleEndAngle) || Double.isInfinite(_scaleEndAngle))
			_scaleEndAngle = 45;

		_scaleSweepDirection = scaleSweepDirection;
		_minimumValue = minimumValue;
		_maximumValue = maximumValue;

		double startAngle = MathUtil.radians(_scaleStartAngle);
		double endAngle = MathUtil.radians(_scaleEndAngle);

		Tuple__2<Double, Double> res = normalizeAngles(startAngle, endAngle, _scaleSweepDirection);
		_startAngle = res.getItem1();
		_endAngle = res.getItem2();
	}
	
	/**
	 * For angles less than 2π apart, returns the pair with the first not greater than the second.
	 * Clockwise adds 2π to an end below the start; counterclockwise adds 2π to a start below the
	 * end, then swaps. Example: clockwise 2.0 to 1.0 becomes 2.0 to about 7.28.
	 */
	public static Tuple__2<Double, Double> normalizeAngles(double startAngle, double endAngle, SweepDirection sweepDirection)
	{
		if (sweepDirection == SweepDirection.CLOCKWISE && endAngle < startAngle)
		{
			endAngle += 2 * Math.PI;
		}

		if (sweepDirection == SweepDirection.COUNTERCLOCKWISE && startAngle < endAngle)
		{
			startAngle += 2 * Math.PI;
		}

		// counterclockwise sweeps are stored with start and end swapped
		if (sweepDirection == SweepDirection.COUNTERCLOCKWISE)
		{
			double swap = startAngle;
			startAngle = endAngle;
			endAngle = swap;
		}
		
		return new Tuple__2<Double, Double>(new TypeInfo(Double.class), new TypeInfo(Double.class), startAngle, endAngle);
	}
	
	public double scale(double value)
	{
		double scale = Double.NaN;
		// Equal bounds would divide by zero, so every value then gets fraction 0; values outside
		// the range are not clamped and give angles past the sweep.
		if (_minimumValue == _maximumValue)
			scale = 0D;
		else
			scale = (value - _minimumValue) / (_maximumValue - _minimumValue);

		// Counterclockwise angles were swapped when stored, so 1 - fraction puts the minimum at
		// the caller's start angle.
		if (_scaleSweepDirection == SweepDirection.COUNTERCLOCKWISE)
		{
			scale = 1 - scale;
		}

		return _startAngle + (_endAngle - _startAngle) * scale;
	}
	
	public double unscale(double angle)
	{
		double scale = (angle - _startAngle) / (_endAngle - _startAngle);

		if (_scaleSweepDirection == SweepDirection.COUNTERCLOCKWISE)
		{
			scale = 1 - scale;
		}

		return _minimumValue + (_maximumValue - _minimumValue) * scale;
	}
}
