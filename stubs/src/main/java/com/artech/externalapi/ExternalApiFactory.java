// Stands in for the host app framework (com.artech), which is not available.
package com.artech.externalapi;

import com.artech.actions.ApiAction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the registered external APIs by name (case-insensitive) and creates them for an action.
 */
public class ExternalApiFactory
{
	private static final Map<String, ExternalApiDefinition> sApis = new ConcurrentHashMap<>();

	public static void addApi(ExternalApiDefinition definition)
	{
		sApis.put(definition.Name.toLowerCase(), definition);
	}

	/**
	 * Creates the API registered under the name through its (ApiAction) constructor; null for an
	 * unknown name.
	 */
	public static ExternalApi createInstance(String name, ApiAction action)
	{
		ExternalApiDefinition definition = (name != null ? sApis.get(name.toLowerCase()) : null);
		if (definition == null)
			return null;

		try
		{
			return definition.ClassName.getConstructor(ApiAction.class).newInstance(action);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("Could not create external API " + definition.Name, e);
		}
	}
}
