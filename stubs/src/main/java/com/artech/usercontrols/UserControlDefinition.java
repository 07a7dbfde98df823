// Stands in for the host app framework (com.artech), which is not available.
package com.artech.usercontrols;

/**
 * A user control name and the view class the host creates for it.
 */
public class UserControlDefinition
{
	public final String Name;
	public final Class<?> ClassName;
	public boolean IsScrollable = true;

	public UserControlDefinition(String name, Class<?> className)
	{
		Name = name;
		ClassName = className;
	}
}
