/*
 * Carries a property's name with its old and new values as a configuration message, and renders
 * all three as text.
 */
package com.lorvotor.controls;

class PropertyChangedMessage extends ConfigurationMessage 
{
    private String _propertyName;
    /**
     * Each setter returns the value it stored.
     */
    public String setPropertyName(String value)
    {
        _propertyName = value;
        return value;
    }
    public String getPropertyName()
    {
        return _propertyName;
    }
    private Object _oldValue;
    public Object setOldValue(Object value)
    {
        _oldValue = value;
        return value;
    }
    public Object getOldValue()
    {
        return _oldValue;
    }
    private Object _newValue;
    public Object setNewValue(Object value)
    {
        _newValue = value;
        return value;
    }
    public Object getNewValue()
    {
        return _newValue;
    }
    @Override
    public String toString()
    {
        // Null old or new values print as "null", so a change of Period from 14 to 20 reads
        // "PropertyChangedMessage[Period, 14, 20]".
        String oldValue = "null";
        String newVAlue = "null";
        if (getOldValue() != null)
        {
            oldValue = getOldValue().toString();
        }

        if (getNewValue() != null)
        {
            newVAlue = getNewValue().toString();
        }

        // The property name must be set before calling toString, since toString is called on it
        // directly.
        return "PropertyChangedMessage[" + getPropertyName().toString() + ", " + oldValue + ", " + newVAlue + "]";
    }
}
