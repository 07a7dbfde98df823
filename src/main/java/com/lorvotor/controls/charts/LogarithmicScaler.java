/*
 * Keeps natural logarithms of the actual minimum and maximum in step with those properties, and
 * computes axis ranges on a logarithmic basis. calculateRange hands the data range to
 * AutoRangeCalculator with the axis's logarithm base, and returns the results through the two
 * by-reference parameters.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;

/**
* Base class for numeric scaler that use logarithmic scale.
*/
public abstract class LogarithmicScaler extends NumericScaler 
{
	/**
	 * Set only in onPropertyChanged, so it holds 0.0 until ActualMinimumValue first changes; the
	 * maximum below behaves the same way.
	 */
	private double _logActualMinimumValue;
	public double setLogActualMinimumValue(double value)
	{
		_logActualMinimumValue = value;
		return value;
	}
	public double getLogActualMinimumValue()
	{
		return _logActualMinimumValue;
	}
	private double _logActualMaximumValue;
	public double setLogActualMaximumValue(double value)
	{
		_logActualMaximumValue = value;
		return value;
	}
	public double getLogActualMaximumValue()
	{
		return _logActualMaximumValue;
	}

	@Override
	protected void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		super.onPropertyChanged(propertyName, oldValue, newValue);

		if ("ActualMinimumValue".equals(propertyName))
		{
			// Math.log is the natural logarithm. A minimum of 10 caches about 2.3026, 0 caches
			// negative infinity, and a negative value caches NaN.
			this.setLogActualMinimumValue(Math.log(this.getActualMinimumValue()));
		}
		else if ("ActualMaximumValue".equals(propertyName))
		{
			this.setLogActualMaximumValue(Math.log(this.getActualMaximumValue()));
		}
	}

	@Override
	public void calculateRange(NumericAxisBaseImplementation target, double dataMinimum, double dataMaximum, final ByRefParam<Double> minimum, final ByRefParam<Double> maximum)
	{
		class CalculateRangeState {
			public NumericAxisBaseImplementation target;
			public double minimumValue; 
			public double maximumValue; 
			public double innerMin; 
			public double innerMax; 
		}
		// The inputs and results are gathered into one local object so the inner invoke can read
		// them and write results back, as if by reference.
		final CalculateRangeState capturedState = new CalculateRangeState();
		{
			capturedState.target = target;
			capturedState.minimumValue = dataMinimum;
			capturedState.maximumValue = dataMaximum;
			capturedState.innerMin = 0.0;
			capturedState.innerMax = 0.0;
		}
		
		new Object()
		{
			public void invoke()
			{
				final NumericAxisBaseImplementation target_ = capturedState.target;
				final double minimumValue_ = capturedState.minimumValue;
				final double maximumValue_ = capturedState.maximumValue;
				
				ByRefParam<Double> innerMin = new ByRefParam<Double>(capturedState.innerMin);
				ByRefParam<Double> innerMax = new ByRefParam<Double>(capturedState.innerMax);
				
				// Passes true along with the axis's own logarithm base. The outputs are copied
				// back into the state before invoke returns.
				AutoRangeCalculator.calculateRange(target_, minimumValue_, maximumValue_, true, target_.getLogarithmBase(), innerMin, innerMax);
				
				capturedState.innerMin = innerMin.value;
				capturedState.innerMax = innerMax.value;
			}
		}.invoke();
		
		// Minimum and maximum are written only after the calculation, from the state, which starts
		// at 0.0 for both.
		minimum.value = capturedState.innerMin;
		maximum.value = capturedState.innerMax;
	}
}
