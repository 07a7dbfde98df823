package com.lorvotor.system.uicore;

/**
 * Default value of a dependency property and the callbacks run when a value is set on it.
 */
public class PropertyMetadata
{
	private Object _defaultValue;
	private PropertyChangedCallback _propertyChangedCallback;
	private CoerceValueCallback _coerceValueCallback;

	/**
	 * A literal null argument selects the PropertyChangedCallback constructor, since that type is
	 * more specific; the result is the same.
	 */
	public PropertyMetadata(Object defaultValue)
	{
		this(defaultValue, null, null);
	}

	/**
	 * Metadata with a change callback and no default value (null).
	 */
	public PropertyMetadata(PropertyChangedCallback propertyChangedCallback)
	{
		this(null, propertyChangedCallback, null);
	}

	public PropertyMetadata(Object defaultValue, PropertyChangedCallback propertyChangedCallback)
	{
		this(defaultValue, propertyChangedCallback, null);
	}

	public PropertyMetadata(Object defaultValue, PropertyChangedCallback propertyChangedCallback, CoerceValueCallback coerceValueCallback)
	{
		// Any of the three may be null and the getters return it unchanged, so callers must check
		// before invoking a callback.
		_defaultValue = defaultValue;
		_propertyChangedCallback = propertyChangedCallback;
		_coerceValueCallback = coerceValueCallback;
	}

	public Object getDefaultValue()
	{
		return _defaultValue;
	}

	public PropertyChangedCallback getPropertyChangedCallback()
	{
		return _propertyChangedCallback;
	}

	public CoerceValueCallback getCoerceValueCallback()
	{
		return _coerceValueCallback;
	}
}
