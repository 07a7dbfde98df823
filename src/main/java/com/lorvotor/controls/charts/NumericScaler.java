/*
 * Abstract base for numeric axis scalers, holding the actual minimum and maximum as dependency
 * properties that default to NaN. Setting either through setValue fires its change callback, which
 * routes to onPropertyChanged. That method caches the new value in a field and recomputes the
 * actual range as maximum minus minimum. Subclasses supply calculateRange and the single-value
 * scale and unscale methods, which the list helpers apply over an index range.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.ListCaster;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.uicore.DependencyObject;
import com.lorvotor.system.uicore.DependencyProperty;
import com.lorvotor.system.uicore.DependencyPropertyChangedEventArgs;
import com.lorvotor.system.uicore.PropertyChangedCallback;
import com.lorvotor.system.uicore.PropertyMetadata;

public abstract class NumericScaler extends DependencyObject
{
	protected static final String ActualMinimumValuePropertyName = "ActualMinimumValue";
	public static DependencyProperty actualMinimumValueProperty;
	protected static final String ActualMaximumValuePropertyName = "ActualMaximumValue";
	public static DependencyProperty actualMaximumValueProperty;

	static
	{

		PropertyMetadata actualMinimumValueMetadata;
		// With NaN as the default, the range stays NaN until both ends are set; for example, a
		// minimum of 0 and a maximum of 100 later give a range of 100.
		actualMinimumValueMetadata = new PropertyMetadata((Object)Double.NaN, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(d, NumericScaler.class).onPropertyChanged(ActualMinimumValuePropertyName, e.getOldValue(), e.getNewValue());
			}
		});
		actualMinimumValueProperty = DependencyProperty.register(ActualMinimumValuePropertyName, Double.class, NumericScaler.class, actualMinimumValueMetadata);

		PropertyMetadata actualMaximumValueMetadata;
		actualMaximumValueMetadata = new PropertyMetadata((Object)Double.NaN, new PropertyChangedCallback()
		{
			public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
			{
				Caster.dynamicCast(d, NumericScaler.class).onPropertyChanged(ActualMaximumValuePropertyName, e.getOldValue(), e.getNewValue());
			}
		});
		actualMaximumValueProperty = DependencyProperty.register(ActualMaximumValuePropertyName, Double.class, NumericScaler.class, actualMaximumValueMetadata);
	}

	/**
	 * These mirror the property values and are refreshed only in onPropertyChanged.
	 */
	protected double cachedActualMinimumValue;
	protected double cachedActualMaximumValue;

	/**
	 * The unit rectangle, the window of an axis that is not zoomed.
	 */
	public static final Rect unitRect = new Rect(0, 0, 1, 1);

	/**
	 * The range is always maximum minus minimum, so it is NaN whenever either end is still NaN.
	 */
	private void updateActualRange()
	{
		if (Double.isNaN(this.getActualMinimumValue()) || Double.isNaN(this.getActualMaximumValue()) ||
			Double.isInfinite(this.getActualMinimumValue()) || Double.isInfinite(this.getActualMaximumValue()) ||
			this.getActualMinimumValue() < -Double.MAX_VALUE || this.getActualMaximumValue() > Double.MAX_VALUE)
		{
			this.setActualRange((this.getActualMaximumValue() - this.getActualMinimumValue()));
		}
		else
		{
			this.setActualRange((this.getActualMaximumValue() - this.getActualMinimumValue()));
		}
	}

	private double setActualRange(double value)
	{
		_actualRange = value;
		return value;
	}


	public abstract void calculateRange(NumericAxisBaseImplementation axis, double minimumValue, double maximumValue, ByRefParam<Double> calculatedMinimumValue, ByRefParam<Double> calculatedMaximumValue);

	protected double setActualMinimumValue(double value)
	{
		this.setValue(actualMinimumValueProperty, value);
		return value;
	}
	public double getActualMinimumValue()
	{
		// getValue returns an Object that must be a Double here, and the cast then unboxes it.
		return ((Double)this.getValue(actualMinimumValueProperty)).doubleValue();
	}

	protected double setActualMaximumValue(double value)
	{
		this.setValue(actualMaximumValueProperty, value);
		return value;
	}
	public double getActualMaximumValue()
	{
		return ((Double)this.getValue(actualMaximumValueProperty)).doubleValue();
	}

	//<summary>
	// Internal set callback public for AI
	//</summary>
	//<internal tag="AI"/>
	public void putActualMinimumValue(double value)
	{
		this.setActualMinimumValue(value);
	}
	//<summary>
	// Internal set callback public for AI
	//</summary>
	//<internal tag="AI"/>
	public void putActualMaximumValue(double value)
	{
		this.setActualMaximumValue(value);
	}

	protected void onPropertyChanged(String propertyName, Object originalValue, Object newValue)
	{
		// The early return matters because a Java switch on a null String throws
		// NullPointerException.
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			// Property names other than these two match no case and change nothing.
			case ActualMinimumValuePropertyName:
				this.cachedActualMinimumValue = this.getActualMinimumValue();

				this.updateActualRange();
				break;
			case ActualMaximumValuePropertyName:
				this.cachedActualMaximumValue = this.getActualMaximumValue();

				this.updateActualRange();
				break;
		}
	}

	private double _actualRange;

	protected double getActualRange()
	{
		return _actualRange;
	}

	public abstract double getUnscaledValue(double value, ScalerParams sp);
	public abstract double getScaledValue(double value, ScalerParams sp);

	/**
	 * The end index is exclusive, and the result holds only the converted slice, so start 2 and
	 * end 5 give three values, taken from items 2, 3 and 4, at result positions 0 to 2.
	 */
	public IList__1<Double> getUnscaledValueList(IList__1<Double> values, int startIndex, int endIndex, ScalerParams sp)
	{
		IList__1<Double> unscaledValues = ListCaster.toIListDouble(new DoubleList(values.getCount()));
		for (int i = startIndex; i < endIndex; i++)
		{
			unscaledValues.add(this.getUnscaledValue(values.getItem(i), sp));
		}

		return unscaledValues;
	}

	/**
	 * Converts in place, overwriting items from start up to but not including end and leaving all
	 * other entries untouched.
	 */
	public void getScaledValueList(IList__1<Double> values, int startIndex, int endIndex, ScalerParams sp)
	{
		for (int i = startIndex; i < endIndex; i++)
		{
			values.setItem(i, this.getScaledValue(values.getItem(i), sp));
		}
	}
}
