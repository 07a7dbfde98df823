/*
 * Base for converting axis values between unscaled and scaled form. The actual minimum and maximum
 * are stored as dependency properties that default to NaN. Setting either one fires a callback
 * into onPropertyChanged, which caches the new value and recomputes the actual range. Subclasses
 * supply calculateRange and the single-value conversions, and the list helpers apply those
 * conversions across an index range.
 */
package com.lorvotor.controls;

abstract class NumericScaler extends DependencyObject
{
	public abstract void calculateRange(NumericAxisBaseImplementation axisImplementation, double minimumValue, double maximumValue, ByRefParam<Double> actualMinimumValue, ByRefParam<Double> actualMaximumValue);

	/**
	 * Shared static (0,0,1,1) rectangle.
	 */
	public static Rect unitRect = new Rect(0, 0, 1, 1);

	// Start ActualMinimumValue Property (NumericScaler)
	protected static final String ActualMinimumValuePropertyName = "ActualMinimumValue";
	protected double setActualMinimumValue(double value)
	{
		this.setValue(NumericScaler.actualMinimumValueProperty, value);
		return value;
	}

	public double getActualMinimumValue()
	{
		return (Double)this.getValue(NumericScaler.actualMinimumValueProperty);
	}

	/**
	 * Because of the NaN default, the range stays NaN until both bounds are set; for instance,
	 * maximum 10 with no minimum gives NaN.
	 */
	public static DependencyProperty actualMinimumValueProperty = DependencyProperty.register(NumericScaler.ActualMinimumValuePropertyName, Double.class, NumericScaler.class, new PropertyMetadata(Double.valueOf(Double.NaN),
		new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((NumericScaler)sender).onPropertyChanged(NumericScaler.ActualMinimumValuePropertyName, e.getOldValue(), e.getNewValue());
			}
		}));
	// End ActualMinimumValue Property (NumericScaler)
	// Start ActualMaximumValue Property (NumericScaler)
	protected static final String ActualMaximumValuePropertyName = "ActualMaximumValue";
	protected double setActualMaximumValue(double value)
	{
		this.setValue(NumericScaler.actualMaximumValueProperty, value);
		return value;
	}
	public double getActualMaximumValue()
	{
		return (Double)this.getValue(NumericScaler.actualMaximumValueProperty);
	}

	/**
	 * These public methods expose write access to the protected setters.
	 */
	public void putActualMinimumValue(double value) { this.setActualMinimumValue(value); }
	public void putActualMaximumValue(double value) { this.setActualMaximumValue(value); }

	public static DependencyProperty actualMaximumValueProperty = DependencyProperty.register(NumericScaler.ActualMaximumValuePropertyName, Double.class, NumericScaler.class, new PropertyMetadata(Double.valueOf(Double.NaN),
		new PropertyChangedCallback()
		{
			public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
			{
				((NumericScaler)sender).onPropertyChanged(NumericScaler.ActualMaximumValuePropertyName, e.getOldValue(), e.getNewValue());
			}
		}));
	// End ActualMaximumValue Property (NumericScaler)

	protected double cachedActualMinimumValue;
	protected double cachedActualMaximumValue;

	protected void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		// A null name is ignored here because switching on a null String throws
		// NullPointerException.
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			case NumericScaler.ActualMinimumValuePropertyName:
				this.cachedActualMinimumValue = this.getActualMinimumValue();
				this.updateActualRange();
				break;

			case NumericScaler.ActualMaximumValuePropertyName:
				this.cachedActualMaximumValue = this.getActualMaximumValue();
				this.updateActualRange();
				break;
		}
	}

	/**
	 * The range is maximum minus minimum, e.g. 2 and 10 give 8, and NaN in either bound yields
	 * NaN.
	 */
	private void updateActualRange()
	{
		if (Double.isNaN(getActualMinimumValue()) || Double.isNaN(getActualMaximumValue()) ||
			Double.isInfinite(this.getActualMinimumValue()) || Double.isInfinite(this.getActualMaximumValue()) ||
			this.getActualMinimumValue() < -Double.MAX_VALUE || this.getActualMaximumValue() > Double.MAX_VALUE)
		{
			setActualRange(getActualMaximumValue() - getActualMinimumValue());
		}
		else
		{
			setActualRange(getActualMaximumValue() - getActualMinimumValue());
		}
	}

	private double _actualRange;
	private double setActualRange(double value)
	{
		_actualRange = value;
		return value;
	}

	protected double getActualRange()
	{
		return _actualRange;
	}

	public abstract double getUnscaledValue(double scaledValue, ScalerParamsImplementation scalerParams);

	public abstract double getScaledValue(double unscaledValue, ScalerParamsImplementation scalerParams);

	public IList__1<Double> getUnscaledValueList(IList__1<Double> scaledValues, int startIndex, int count, ScalerParamsImplementation scalerParams)
	{
		// The result starts empty and gets one entry per index, with the loop ending at count
		// itself, so startIndex 2 and count 5 convert items 2, 3 and 4.
		IList__1<Double> result = ListCaster.toIListDouble(new DoubleList(scaledValues.getCount()));
		for (int i = startIndex; i < count; i++)
		{
			result.add(this.getUnscaledValue((double)scaledValues.getItem(i), scalerParams));
		}

		return result;
	}

	public void getScaledValueList(IList__1<Double> unscaledValues, int startIndex, int count, ScalerParamsImplementation scalerParams)
	{
		for (int i = startIndex; i < count; i++)
		{
			// Converts in place, overwriting each input entry in the range with its scaled value.
			unscaledValues.setItem(i, this.getScaledValue((double)unscaledValues.getItem(i), scalerParams));
		}
	}
}
