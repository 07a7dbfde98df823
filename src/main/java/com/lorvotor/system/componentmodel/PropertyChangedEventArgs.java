package com.lorvotor.system.componentmodel;

import com.lorvotor.system.EventArgs;

/**
 * Event data carrying the name of the property that changed; the name may be null.
 */
public class PropertyChangedEventArgs extends EventArgs {

    public PropertyChangedEventArgs(String propertyName )
    {
        _propertyName = propertyName;
    }

    private String _propertyName = null;

    /**
     * Sets the name of the property that received a new value.
     */

    public String setPropertyName(String value )
    {
        // Returns the assigned value so the call can be used as an expression.
        _propertyName = value;
        return value;
    }
    /**
     * Gets the name of the property that received a new value.
     */

    public String getPropertyName()
    {
        return _propertyName;
    }
}
