package com.lorvotor.system.uicore;

/**
 * What a PropertyChangedCallback is told: the property, its new value and its old value.
 */
public class DependencyPropertyChangedEventArgs
{
	private DependencyProperty _property;
	private Object _newValue;
	private Object _oldValue;

	/**
	 * The new value comes before the old one; both are Object, so swapping them still compiles.
	 */
	public DependencyPropertyChangedEventArgs(DependencyProperty property, Object newValue, Object oldValue)
	{
		_property = property;
		_newValue = newValue;
		_oldValue = oldValue;
	}

	public DependencyProperty getProperty()
	{
		return _property;
	}

	public Object getNewValue()
	{
		return _newValue;
	}

	public Object getOldValue()
	{
		return _oldValue;
	}
}
