/*
 * Base for objects that map numeric axis values to coordinates and back, with the actual minimum
 * and maximum held as dependency properties. Setting either property fires its registered
 * callback, which calls onPropertyChanged. That method refreshes a plain cached field and
 * recomputes the stored range as maximum minus minimum. Subclasses supply calculateRange and the
 * two per-value scaling methods, and the list helpers here loop over those per-value methods.
 */
package com.lorvotor.controls.charts;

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

/** @exclude */  
public abstract class NumericScaler extends DependencyObject
{
	protected static final String ActualMinimumValuePropertyName = "ActualMinimumValue";
	 
	/**
	 * The default is NaN, so until both bounds are set the computed range is NaN as well.
	 */
	public static DependencyProperty actualMinimumValueProperty = DependencyProperty.register("ActualMinimumValue", Double.class, NumericScaler.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback (){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
            ((NumericScaler)Caster.dynamicCast(sender, NumericScaler.class)).onPropertyChanged(ActualMinimumValuePropertyName, e.getOldValue(), e.getNewValue());
        }
	}));

    /**
     * Reports the computed bounds through the two by-reference holders rather than through a
     * return value.
     */
    public abstract void calculateRange(NumericAxisBaseImplementation axis, double visibleMinimum, double visibleMaximum, ByRefParam<Double> minimum, ByRefParam<Double> maximum);

    protected double setActualMinimumValue(double value)
    {
		setValue(actualMinimumValueProperty, value);
		return value;
    }
	public double getActualMinimumValue()
    {
		return (Double)getValue(actualMinimumValueProperty);
    }

	protected static final String ActualMaximumValuePropertyName = "ActualMaximumValue";
			
	public static DependencyProperty actualMaximumValueProperty = DependencyProperty.register("ActualMaximumValue", Double.class, NumericScaler.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback(){
		public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e)
        {
			((NumericScaler)Caster.dynamicCast(sender, NumericScaler.class)).onPropertyChanged(ActualMaximumValuePropertyName, e.getOldValue(), e.getNewValue());
        }
	}));

    protected double setActualMaximumValue(double value)
    {
		setValue(actualMaximumValueProperty, value);
		return value;
    }
	public double getActualMaximumValue()
    {
		return (Double)getValue(actualMaximumValueProperty);
    }

    /**
     * Plain copies that onPropertyChanged refreshes, so the bounds can be read without a getValue
     * lookup on the dependency property.
     */
    protected double cachedActualMinimumValue;
	protected double cachedActualMaximumValue;

    public void putActualMinimumValue(double value)
    {
        setActualMinimumValue(value);
        
    }
    public void putActualMaximumValue(double value)
    {
        setActualMaximumValue(value);
        
    }

    private double _actualRange;
	/**
	 * Matches only the two name constants the callbacks pass, and ignores null or any other name.
	 * The cache is refreshed before updateActualRange runs, so the cache and the range both
	 * reflect the new bound.
	 */
	protected void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
    {
        if (propertyName == null)
            return;

        switch (propertyName)
        {
            case ActualMinimumValuePropertyName:
                cachedActualMinimumValue = getActualMinimumValue();
                updateActualRange();
                break;

            case ActualMaximumValuePropertyName:
                cachedActualMaximumValue = getActualMaximumValue();
                updateActualRange();
                break;

        }

    }

    /**
     * Both branches store maximum minus minimum, so minimum 10 and maximum 50 give 40, and a NaN
     * bound makes the range NaN.
     */
    private void updateActualRange()
    {
    	if (Double.isNaN(getActualMinimumValue()) || Double.isNaN(getActualMaximumValue()) || Double.isInfinite(getActualMinimumValue()) || Double.isInfinite(getActualMaximumValue()) || getActualMinimumValue() < - Double.MAX_VALUE || (getActualMaximumValue() > Double.MAX_VALUE))
    		setActualRange(getActualMaximumValue() - getActualMinimumValue());
    	else
    		setActualRange(getActualMaximumValue() - getActualMinimumValue());
    }	
	
    private double setActualRange(double value)
    {
    	_actualRange = value;
    	return value;
    }
    protected double getActualRange()
    {
		return _actualRange;
    }

    public abstract double getUnscaledValue(double scaledValue, ScalerParams p);
    public abstract double getScaledValue(double unscaledValue, ScalerParams p);

    /**
     * Returns a new list of unscaled values, pre-sized to the full input count. The index runs
     * from startIndex up to, but not including, count, so startIndex 2 and count 5 convert items
     * 2, 3 and 4 into result positions 0, 1 and 2.
     */
    public IList__1<Double> getUnscaledValueList(IList__1<Double> scaledValues, int startIndex, int count, ScalerParams p)
    {
        IList__1<Double> result = ListCaster.toIListDouble(new DoubleList(scaledValues.getCount()));
        for (int i = startIndex; i < count; i++)
            result.add(getUnscaledValue(scaledValues.getItem(i), p));

        return result;
    }

    /**
     * Replaces each visited element in place with its scaled value, over the same
     * startIndex-to-count index span as getUnscaledValueList.
     */
    public void getScaledValueList(IList__1<Double> unscaledValues, int startIndex, int count, ScalerParams p)
    {
        for (int i = startIndex; i < count; i++)
            unscaledValues.setItem(i, getScaledValue(unscaledValues.getItem(i), p));

    }

}
