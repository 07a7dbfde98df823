/*
 * Carries a UI element's size, canvas placement, name, parent, data context, style and opacity,
 * mostly as plain fields whose setters return their argument. Visibility is the exception: it goes
 * through the inherited setValue and getValue, so any coercion or change callback in its metadata,
 * and any bound target, sees its changes. The visibility property is registered once when the
 * class is initialised, so it exists before any constructor sets it.
 */
package com.lorvotor.system.uicore;

public class FrameworkElement extends UIElement
{

	private String _name;
	public String setName(String value)
	{
		this._name = value;
		return value;
	}
	public String getName()
	{
		return this._name;
	}

	private double _actualWidth;
	public double setActualWidth(double value)
	{
		this._actualWidth = value;
		return value;
	}
	public double getActualWidth()
	{
		return this._actualWidth;
	}

	private double _actualHeight;
	public double setActualHeight(double value)
	{
		this._actualHeight = value;
		return value;
	}
	public double getActualHeight()
	{
		return this._actualHeight;
	}

	/**
	 * Visibility is a dependency property, so bindings whose path is "Visibility" follow it.
	 */
	public static final DependencyProperty visibilityProperty = DependencyProperty.register("Visibility", Visibility.class, FrameworkElement.class, new PropertyMetadata(Visibility.VISIBLE));
	/**
	 * The getter casts the stored value, so only Visibility values may be stored under this
	 * property.
	 */
	public Visibility setVisibility(Visibility value)
	{
		setValue(visibilityProperty, value);
		return value;
	}
	public Visibility getVisibility()
	{
		return (Visibility)getValue(visibilityProperty);
	}

	private double _width;
	public double setWidth(double value)
	{
		this._width = value;
		return value;
	}
	public double getWidth()
	{
		return this._width;
	}

	private double _height;
	public double setHeight(double value)
	{
		this._height = value;
		return value;
	}
	public double getHeight()
	{
		return this._height;
	}

	private double _canvasTop;
	public double setCanvasTop(double value)
	{
		this._canvasTop = value;
		return value;
	}	
	public double getCanvasTop()
	{
		return this._canvasTop;
	}
	
	private double _canvasLeft;
	public double setCanvasLeft(double value)
	{
		this._canvasLeft = value;
		return value;
	}	
	public double getCanvasLeft()
	{
		return this._canvasLeft;
	}
	
	private int _canvasZIndex;
	public int setCanvasZIndex(int value)
	{
		this._canvasZIndex = value;
		return value;
	}	
	public int getCanvasZIndex()
	{
		return this._canvasZIndex;
	}
	
	private FrameworkElement _parent;
	public FrameworkElement setParent(FrameworkElement value)
	{
		this._parent = value;
		return value;
	}
	public FrameworkElement getParent()
	{
		return this._parent;
	}
	
	private Object _dataContext;
	public Object setDataContext(Object value)
	{
		this._dataContext = value;
		return value;
	}
	public Object getDataContext()
	{
		return this._dataContext;
	}
	
	/**
	 * Width and height start as NaN, so a test for an unset size needs Double.isNaN, because NaN
	 * never equals itself. Visibility is stored here as a local value, so readLocalValue returns
	 * VISIBLE rather than the unset marker.
	 */
	public FrameworkElement() 
	{
		this.setOpacity(1d);
		this.setCanvasZIndex(0);
		this.setVisibility(Visibility.VISIBLE);
		this.setWidth(Double.NaN);
		this.setHeight(Double.NaN);
		
	}

	private double _opacity = 1d;
	public double setOpacity(double value)
	{
		this._opacity = value;
		return value;
	}
	public double getOpacity()
	{
		return this._opacity;
	}
	
	private Style _style;
	public Style setStyle(Style value)
	{
		this._style = value;
		return value;
	}
	public Style getStyle()
	{
		return this._style;
	}


}
