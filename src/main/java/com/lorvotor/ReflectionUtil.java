/*
 * Builds a PropertyInfo for a named member of a class by reflection, so callers can read or write
 * that member through the getter and setter callbacks it carries. A public field with exactly that
 * name is used first. Only when no such field exists are public methods named "get" plus the name
 * and "set" plus the name looked up. Each callback reads its field or method back from pi when it
 * runs. Every reflective failure is swallowed, so a failed read yields null and a failed write
 * does nothing.
 */
package com.lorvotor;

import com.lorvotor.system.reflection.PropertyInfo;
import com.lorvotor.system.reflection.PropertyInfoGetter;
import com.lorvotor.system.reflection.PropertyInfoSetter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtil
{
    public static PropertyInfo getProperty(Class<?> type, String name)
    {
        final PropertyInfo pi = new PropertyInfo();
        pi.setName(name);
        // getFields returns only public fields, inherited ones included, so a non-public field
        // with the requested name is never found here.
        Field[] fs = type.getFields();
        boolean found = false;

        for (Field f : fs)
        {
            if (f.getName().equals(name))
            {
                found = true;
                f.setAccessible(true);
                pi.setField(f);
                pi.setType(f.getType());
                pi.setSetter(new PropertyInfoSetter()
                {
                    @Override
                    public void invoke(Object host, Object value, Object[] index)
                    {
                        try
                        {
                            pi.getField().set(host, value);
                        }
                        catch (IllegalAccessException | IllegalArgumentException ex)
                        {
                            return;
                        }
                    }
                });
                pi.setGetter(new PropertyInfoGetter()
                {
                    @Override
                    public Object invoke(Object host, Object[] index)
                    {
                        try
                        {
                            return pi.getField().get(host);
                        }
                        catch (IllegalAccessException | IllegalArgumentException ex)
                        {
                            return null;
                        }
                    }
                });
            }
        }
        // When neither a field nor a matching method exists, pi is returned with only its name set
        // and no getter or setter.
        if (!found)
        {
            Method[] ms = type.getMethods();
            for (Method m : ms)
            {
                // Overloads share one name, so each matching method replaces the previous getter
                // method. The one getMethods lists last wins, and that array is in no particular
                // order.
                if (m.getName().equals("get" + name))
                {
                    m.setAccessible(true);
                    // When both a getter and a setter match, the recorded type comes from
                    // whichever of the two getMethods listed later.
                    pi.setType(m.getReturnType());
                    pi.setGetMethod(m);
                    pi.setGetter(new PropertyInfoGetter()
                    {
                        @Override
                        public Object invoke(Object host, Object[] index)
                        {
                            // With a null index the getter is called with no arguments. Otherwise
                            // the index array itself becomes the argument list, so an index of {2}
                            // calls the getter with 2.
                            if (index == null)
                                try
                                {
                                    return pi.getGetMethod().invoke(host);
                                }
                                catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex)
                                {
                                    return null;
                                }
                            else
                                try
                                {
                                    return pi.getGetMethod().invoke(host, index);
                                }
                                catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex)
                                {
                                    return null;
                                }
                        }
                    });
                }
                if (m.getName().equals("set" + name))
                {
                    m.setAccessible(true);
                    // The value is passed as the setter's first argument, so that parameter's type
                    // is taken as the property type.
                    pi.setType(m.getParameterTypes()[0]);
                    pi.setSetMethod(m);
                    pi.setSetter(new PropertyInfoSetter()
                    {
                        @Override
                        public void invoke(Object host, Object value, Object[] index)
                        {
                            if (index == null)
                                try
                                {
                                    pi.getSetMethod().invoke(host, value);
                                }
                                catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex)
                                {
                                    return;
                                }
                            else
                            {
                                // The argument list is the value followed by the index entries:
                                // value v with index {3, 4} invokes the setter as (v, 3, 4).
                                Object[] invokeIndex = new Object[index.length + 1];
                                invokeIndex[0] = value;
                                for (int i = 0; i < index.length; i++)
                                {
                                    invokeIndex[i + 1] = index[i];
                                }
                                try
                                {
                                    pi.getSetMethod().invoke(host, invokeIndex);
                                }
                                catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex)
                                {
                                    return;
                                }
                            }
                        }
                    });
                }
            }
        }
        return pi;
    }
}
