/*
 * Adds plain fields to the framework element for a default style key, padding and horizontal and
 * vertical content alignment. Each field is null until set, and each setter returns its argument.
 */
package com.lorvotor.system.uicore;

public class Control extends FrameworkElement 
{

	/**
	 * Holds a class object rather than an instance.
	 */
	private Class<?> _defaultStyleKey;
	public Class<?> setDefaultStyleKey(Class<?> value)
	{
		this._defaultStyleKey = value;
		return value;
	}
	public Class<?> getDefaultStyleKey()
	{
		return this._defaultStyleKey;
	}
	
	private Thickness _padding;
	public Thickness setPadding(Thickness value)
	{
		this._padding = value;
		return value;
	}
	public Thickness getPadding()
	{
		return this._padding;
	}
	
	/**
	 * Does nothing here; a subclass can override it to act when a template is applied.
	 */
	public void onApplyTemplate()
	{
		
	}
	
	
	private HorizontalAlignment _horizontalContentAlignment;
	public HorizontalAlignment setHorizontalContentAlignment(HorizontalAlignment value)
	{
		this._horizontalContentAlignment = value;
		return value;
	}
	public HorizontalAlignment getHorizontalContentAlignment()
	{
		return this._horizontalContentAlignment;
	}	
	
	private VerticalAlignment _verticalContentAlignment;
	public VerticalAlignment setVerticalContentAlignment(VerticalAlignment value)
	{
		this._verticalContentAlignment = value;
		return value;
	}
	public VerticalAlignment getVerticalContentAlignment()
	{
		return this._verticalContentAlignment;
	}	
	
	

}
