/*
 * Computes a logarithmic axis's range through AutoRangeCalculator with the logarithmic flag on and
 * the axis's base. It also keeps natural logs of the actual minimum and maximum, refreshed
 * whenever either property changes, so they are only current after such a change notification.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;

public abstract class LogarithmicScaler extends NumericScaler
{
	public double setLogActualMinimumValue(double value)
	{
		 
		this._logActualMinimumValue = value;
		 

		return value;
	}

	private double _logActualMinimumValue;

	public double getLogActualMinimumValue()
	{
		 
		return this._logActualMinimumValue;
		 
	}

	public double setLogActualMaximumValue(double value)
	{
		 
		this._logActualMaximumValue = value;
		 

		return value;
	}

	private double _logActualMaximumValue;

	public double getLogActualMaximumValue()
	{
		 
		return this._logActualMaximumValue;
		 
	}

	@Override
	protected void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		super.onPropertyChanged(propertyName, oldValue, newValue);
		switch (propertyName)
		{
			case "ActualMinimumValue":
				// Natural log: a minimum of 1 stores 0, 0 stores negative infinity, a negative
				// value stores NaN.
				setLogActualMinimumValue(Math.log(this.getActualMinimumValue()));
				break;
			case "ActualMaximumValue":
				setLogActualMaximumValue(Math.log(this.getActualMaximumValue()));
				break;
		}
	}

	@Override
	public void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue, ByRefParam<Double> actualMinimumValue, ByRefParam<Double> actualMaximumValue)
	{
    double innerMin = 0;
    double innerMax = 0;
    ByRefParam<Double> minimumParam = new ByRefParam<Double>(innerMin);
    ByRefParam<Double> maximumParam = new ByRefParam<Double>(innerMax);
		// Unlike the linear scaler, passes true and the target axis's logarithm base to the
		// calculator.
		AutoRangeCalculator.calculateRange(target, minimumValue, maximumValue, true, target.getLogarithmBase(), minimumParam, maximumParam);
    innerMin = minimumParam.value;
    innerMax = maximumParam.value;
    actualMinimumValue.value = innerMin;
    actualMaximumValue.value = innerMax;
	}
}
