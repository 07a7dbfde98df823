/*
 * Keeps one process-wide registry of dependency properties, created on the first getInstance call.
 * It keys each property by the owner class's simple name followed by the property name, and
 * lookups later use that same combined key.
 */
package com.lorvotor.system.uicore;

import com.lorvotor.system.collections.Dictionary;

public class DependencyPropertiesCollection
{
	private Dictionary _dependencyProperties;

	private static DependencyPropertiesCollection _instance = null;
	public static DependencyPropertiesCollection getInstance()
	{
		if (_instance == null)
		{
			_instance = new DependencyPropertiesCollection();
		}
		return _instance;
	}

    private DependencyPropertiesCollection()
    {
        if (this._dependencyProperties == null)
        {
        	this._dependencyProperties = new Dictionary();
		}
    }

    public DependencyProperty getProperty(String key)
    {
    	return (DependencyProperty)this._dependencyProperties.getItem(key);
    }

    public DependencyProperty register(String name, Class<?> propertyType, Class<?> ownerType, PropertyMetadata propertyMetadata)
    {
    	DependencyProperty dependencyProperty = new DependencyProperty(name, propertyType, propertyMetadata);

        // For example, registering Visibility with owner FrameworkElement stores the property
        // under FrameworkElementVisibility.
        this._dependencyProperties.setItem(ownerType.getSimpleName() + name, dependencyProperty);

        return dependencyProperty;
    }
}
