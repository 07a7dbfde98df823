package com.lorvotor.controls.gauges;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.graphics.Brush;

/**
 * Describes a LinearGraphRange within an XamLinearGraph.
 */
public class LinearGraphRange
{
	// Fields
	private XamLinearGraphRangeImplementation implementation;
	
	/**
	 * LinearGraphRange holds no state of its own. Every property reads or writes the wrapped
	 * implementation, which the package can reach through this accessor.
	 */
	XamLinearGraphRangeImplementation getImplementation()
	{
		return this.implementation;
	}
	
	/**
	 * Gets the width of the border surrounding the interior of the LinearGraphRange.
	 */
	public double getStrokeThickness()
	{
		return this.implementation.getStrokeThickness();
	}
	
	/**
	 * Sets the width of the border surrounding the interior of the LinearGraphRange.
	 */
	public void setStrokeThickness(int unit, double value)
	{
		// The value is converted from the given unit to pixels before it is stored.
		// getStrokeThickness therefore returns pixels, not the unit passed in.
		value = APIHelpers.toMarginPixelUnits(unit, value);
		this.implementation.setStrokeThickness(value);
	}
	
	/**
	 * Gets or sets an external object. This property can be used to associate an object with a LinearGraphRange.
	 */
	public Object getExternalObject()
	{
		return this.implementation.getExternalObject();
	}
	
	/**
	 * Gets or sets an external object. This property can be used to associate an object with a LinearGraphRange.
	 */
	public void setExternalObject(Object value)
	{
		this.implementation.setExternalObject(value);
	}
	
	/**
	 * Gets or sets the name for the LinearGraphRange.
	 */
	public String getName()
	{
		return this.implementation.getName();
	}
	
	/**
	 * Gets or sets the name for the LinearGraphRange.
	 */
	public void setName(String value)
	{
		this.implementation.setName(value);
	}
	
	/**
	 * Gets or sets the Brush that defines the Background of the range.
	 */
	public Brush getBrush()
	{
		// Brushes are converted between the public Brush type and the implementation's brush type
		// on every get and set.
		return com.lorvotor.APIConverters.convertBrush(this.implementation.getBrush());
	}
	
	/**
	 * Gets or sets the Brush that defines the Background of the range.
	 */
	public void setBrush(Brush value)
	{
		this.implementation.setBrush(com.lorvotor.APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets the Brush used to draw the outline around the range's shape.
	 */
	public Brush getOutline()
	{
		return com.lorvotor.APIConverters.convertBrush(this.implementation.getOutline());
	}
	
	/**
	 * Gets or sets the Brush used to draw the outline around the range's shape.
	 */
	public void setOutline(Brush value)
	{
		this.implementation.setOutline(com.lorvotor.APIConverters.convertBrush(value));
	}
	
	/**
	 * Gets or sets the value on the scale that marks the beginning of the range.
	 */
	public double getStartValue()
	{
		return this.implementation.getStartValue();
	}
	
	/**
	 * Gets or sets the value on the scale that marks the beginning of the range.
	 */
	public void setStartValue(double value)
	{
		this.implementation.setStartValue(value);
	}
	
	/**
	 * Gets or sets the value on the scale that marks the end of the range.
	 */
	public double getEndValue()
	{
		return this.implementation.getEndValue();
	}
	
	/**
	 * Gets or sets the value on the scale that marks the end of the range.
	 */
	public void setEndValue(double value)
	{
		this.implementation.setEndValue(value);
	}
	
	/**
	 * Gets or sets the inner extent at the start of the range.
	 */
	public double getInnerStartExtent()
	{
		return this.implementation.getInnerStartExtent();
	}
	
	/**
	 * Gets or sets the inner extent at the start of the range.
	 */
	public void setInnerStartExtent(double value)
	{
		this.implementation.setInnerStartExtent(value);
	}
	
	/**
	 * Gets or sets the inner extent at the end of the range.
	 */
	public double getInnerEndExtent()
	{
		return this.implementation.getInnerEndExtent();
	}
	
	/**
	 * Gets or sets the inner extent at the end of the range.
	 */
	public void setInnerEndExtent(double value)
	{
		this.implementation.setInnerEndExtent(value);
	}
	
	/**
	 * Gets or sets the outer extent at the start of the range.
	 */
	public double getOuterStartExtent()
	{
		return this.implementation.getOuterStartExtent();
	}
	
	/**
	 * Gets or sets the outer extent at the start of the range.
	 */
	public void setOuterStartExtent(double value)
	{
		this.implementation.setOuterStartExtent(value);
	}
	
	/**
	 * Gets or sets the outer extent at the end of the range.
	 */
	public double getOuterEndExtent()
	{
		return this.implementation.getOuterEndExtent();
	}
	
	/**
	 * Gets or sets the outer extent at the end of the range.
	 */
	public void setOuterEndExtent(double value)
	{
		this.implementation.setOuterEndExtent(value);
	}


	/**
	 * Creates a new instance of the LinearGraphRange class.
	 */
	protected LinearGraphRange(XamLinearGraphRangeImplementation implementation)
	{
		// This constructor wraps an existing implementation. The public constructor instead
		// creates a fresh one.
		this.implementation = implementation;
	}
	

	/**
	 * Creates a new instance of the LinearGraphRange class.
	 */
	public LinearGraphRange()
	{
		this(new XamLinearGraphRangeImplementation());
	}

}
