/*
 * Maps a numeric value to a brush from an ordered brush list by placing the value between a
 * minimum and a maximum, on a linear or a logarithmic scale. The minimum and maximum properties
 * default to NaN, and any non-finite setting falls back to the fill column's own minimum or
 * maximum. Changes to the logarithm properties are copied into private fields in
 * propertyUpdatedOverride, and interpolation reads those fields rather than the properties. The
 * linear mapping turns the value into a fractional brush index that is passed to
 * getInterpolatedBrush of the base class.
 */
package com.lorvotor.controls;

class ValueBrushScaleImplementation extends BrushScaleImplementation
{

	public static final String MinimumValuePropertyName = "MinimumValue";


	public double setMinimumValue(double value)
	{
		setValue(minimumValueProperty, value);
		return value;
	}

	public double getMinimumValue()
	{
		return (Double) getValue(minimumValueProperty);
	}
	/**
	 * The NaN default means unset; the change callback forwards the old and new values to
	 * raisePropertyChanged under this property's name.
	 */
	public static DependencyProperty minimumValueProperty = DependencyProperty.register(MinimumValuePropertyName, Double.class, ValueBrushScaleImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((ValueBrushScaleImplementation)o).raisePropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public static final String MaximumValuePropertyName = "MaximumValue";


	public double setMaximumValue(double value)
	{
		setValue(maximumValueProperty, value);
		return value;
	}

	public double getMaximumValue()
	{
		return (Double) getValue(maximumValueProperty);
	}
	public static DependencyProperty maximumValueProperty = DependencyProperty.register(MaximumValuePropertyName, Double.class, ValueBrushScaleImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((ValueBrushScaleImplementation)o).raisePropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public static final String IsLogarithmicPropertyName = "IsLogarithmic";


	public boolean setIsLogarithmic(boolean value)
	{
		setValue(isLogarithmicProperty, value);
		return value;
	}

	public boolean getIsLogarithmic()
	{
		return (Boolean) getValue(isLogarithmicProperty);
	}

	/**
	 * Copy of IsLogarithmic kept by propertyUpdatedOverride and read during interpolation.
	 */
	private boolean _currentIsLogarithmic = false;

	public static DependencyProperty isLogarithmicProperty = DependencyProperty.register(IsLogarithmicPropertyName, Boolean.class, ValueBrushScaleImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((ValueBrushScaleImplementation)o).raisePropertyChanged(IsLogarithmicPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public static final String LogarithmBasePropertyName = "LogarithmBase";


	public int setLogarithmBase(int value)
	{
		setValue(logarithmBaseProperty, value);
		return value;
	}

	public int getLogarithmBase()
	{
		return (Integer) getValue(logarithmBaseProperty);
	}

	/**
	 * Copy of LogarithmBase, starting at 10 to match the property's default.
	 */
	private int _currentLogarithmBase = 10;

	public static DependencyProperty logarithmBaseProperty = DependencyProperty.register(LogarithmBasePropertyName, Integer.class, ValueBrushScaleImplementation.class, new PropertyMetadata(10, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
		{
			((ValueBrushScaleImplementation)o).raisePropertyChanged(LogarithmBasePropertyName, e.getOldValue(), e.getNewValue());
		}
	}));

	public Brush getBrushByIndex(int index, IFastItemColumn__1<Double> FillColumn)
	{
		if (FillColumn == null || getBrushes() == null || getBrushes().getCount() == 0)
		{
			return null;
		}

		// An index outside the column gives no brush.
		if (index < 0 || index >= FillColumn.getCount())
		{
			return null;
		}

		if (FillColumn.getCount() == 0)
		{
			return getBrushes().getItem(0);
		}

		// An explicit finite minimum wins; otherwise the column's minimum is used, and the same
		// rule applies to the maximum below.
		double min = !Double.isNaN(getMinimumValue()) && !Double.isInfinite(getMinimumValue()) ? getMinimumValue() : FillColumn.getMinimum();
		double max = !Double.isNaN(getMaximumValue()) && !Double.isInfinite(getMaximumValue()) ? getMaximumValue() : FillColumn.getMaximum();

		double value = FillColumn.getItem(index);

		// A zero-width range gives the first brush only to a value equal to it, which also avoids
		// dividing by zero in the linear mapping.
		if (min == max)
		{
			return value == min ? getBrushes().getItem(0) : null;
		}

		return getInterpolatedBrushLogarithmic(min, max, value);
	}

	public Brush getBrushByValue(double value, IFastItemColumn__1<Double> FillColumn)
	{
		if (FillColumn == null || getBrushes() == null || getBrushes().getCount() == 0)
		{
			return null;
		}

		// With zero or one item, every value gets the first brush and the range is not checked.
		if (FillColumn.getCount() <= 1)
		{
			return getBrushes().getItem(0);
		}

		double min = !Double.isNaN(getMinimumValue()) && !Double.isInfinite(getMinimumValue()) ? getMinimumValue() : FillColumn.getMinimum();
		double max = !Double.isNaN(getMaximumValue()) && !Double.isInfinite(getMaximumValue()) ? getMaximumValue() : FillColumn.getMaximum();


		// Values outside the range get no brush rather than being clamped.
		if (value < min)
		{
			return null;
		}

		if (value > max)
		{
			return null;
		}

		if (min == max)
		{
			return value == min ? getBrushes().getItem(0) : null;
		}

		return getInterpolatedBrushLogarithmic(min, max, value);
	}

	private Brush getInterpolatedBrushLogarithmic(double min, double max, double value)
	{
		// The base must be positive, otherwise the linear mapping is used even when logarithmic is
		// set. Example: base 10, min 1, max 1000, value 10 become 0, 3 and 1, which places the
		// value one third of the way along.
		if (_currentIsLogarithmic && _currentLogarithmBase > 0)
		{
			double newMin = MathHelpers.logBase(min, _currentLogarithmBase);
			double newMax = MathHelpers.logBase(max, _currentLogarithmBase);
			double newValue = MathHelpers.logBase(value, _currentLogarithmBase);

			return getInterpolatedBrushLinear(newMin, newMax, newValue);
		}
		else
		{
			return getInterpolatedBrushLinear(min, max, value);
		}
	}

	private Brush getInterpolatedBrushLinear(double min, double max, double value)
	{
		if (value < min)
		{
			return null;
		}

		if (value > max)
		{
			return null;
		}

		// Example: min 0, max 100, value 25 with 5 brushes gives scaledValue 0.25 and a brush
		// index of 0.25 × 4 = 1.0, which is the second brush.
		double scaledValue = (value - min) / (max - min);
		double scaledBrushIndex = scaledValue * (getBrushes().getCount() - 1);

		return getInterpolatedBrush(scaledBrushIndex);
	}

	/**
	 * Ready once at least one brush is set.
	 */
	public boolean getIsReady()
	{
		return getBrushes() != null && getBrushes().getCount() > 0;
	}

	public ValueBrushScaleImplementation()
	{
	}

	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		if (LogarithmBasePropertyName.equals(propertyName))
		{
			// The copies are updated before the base class handles the change, so later brush
			// lookups see the new settings.
			_currentLogarithmBase = (Integer)newValue;
		}
		else if (IsLogarithmicPropertyName.equals(propertyName))
		{
			_currentIsLogarithmic = (Boolean)newValue;
		}
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	}
}
