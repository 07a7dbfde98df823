// Stands in for the host app framework (com.artech), which is not available.
package com.artech.externalapi;

/**
 * An external API name and the class that implements it.
 */
public class ExternalApiDefinition
{
	public final String Name;
	public final Class<? extends ExternalApi> ClassName;

	public ExternalApiDefinition(String name, Class<? extends ExternalApi> className)
	{
		Name = name;
		ClassName = className;
	}
}
