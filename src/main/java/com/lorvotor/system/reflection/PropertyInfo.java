/*
 * Describes one property: its name and Java type, optional getter and setter callbacks, and slots
 * for the backing Field and the accessor Methods. getValue and setValue go only through the
 * callbacks. The Field and Method slots are only stored and returned here.
 */
package com.lorvotor.system.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PropertyInfo
{
    private String _name = null;
    /**
     * Like setType, this returns the value it stores.
     */
    public String setName(String value) { _name = value; return value; }
    public String getName() { return _name; }

    private Class<?> _type = null;
    public Class<?> setType(Class<?> value) { _type = value; return value; }
    public Class<?> getType() { return _type; }

    private PropertyInfoSetter _setter = null;
    private PropertyInfoGetter _getter = null;
    private Field _f;

    public void setSetter ( PropertyInfoSetter setter )
    {
        _setter = setter;
    }

    public void setGetter ( PropertyInfoGetter getter )
    {
        _getter = getter;
    }

	public Object getValue(Object instance, Object[] arguments)
	{
		// A missing getter also yields null, so the caller cannot tell it from a getter that
		// returns null.
		if (_getter == null)
			return null;
		else
			return _getter.invoke(instance, arguments);
	}

    public void setValue(Object instance , Object value )
    {
        // Without a setter callback the write is silently dropped.
        if ( _setter == null )
            return;

        // The callback's third argument is always passed as null here.
        _setter.invoke ( instance, value, null );
    }

    public void setField(Field f)
    {
        this._f = f;
    }

    public Field getField()
    {
        return this._f;
    }

    private Method _getMethod;

    public void setGetMethod(Method getMethod)
    {
        this._getMethod = getMethod;
    }

    public Method getGetMethod()
    {
        return this._getMethod;
    }

    private Method _setMethod;

    public void setSetMethod(Method setMethod)
    {
        this._setMethod = setMethod;
    }

    public Method getSetMethod()
    {
        return this._setMethod;
    }
}
