// Stands in for the host app framework (com.artech), which is not available.
package com.artech.externalapi;

import android.support.annotation.NonNull;

import com.artech.actions.ActionResult;
import com.artech.actions.ApiAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of an external API: subclasses register method handlers by name and parameter count, and
 * the host calls them through execute.
 */
public abstract class ExternalApi
{
	public interface IMethodInvoker
	{
		@NonNull
		ExternalApiResult invoke(List<Object> parameters);
	}

	private final ApiAction mAction;
	private final Map<String, IMethodInvoker> mHandlers = new HashMap<>();

	public ExternalApi(ApiAction action)
	{
		mAction = action;
	}

	public ApiAction getAction()
	{
		return mAction;
	}

	protected void addMethodHandler(String methodName, int parameterCount, IMethodInvoker invoker)
	{
		mHandlers.put(key(methodName, parameterCount), invoker);
	}

	private static String key(String methodName, int parameterCount)
	{
		return methodName.toLowerCase() + "/" + parameterCount;
	}

	/**
	 * Runs the handler registered for the method name and the number of parameters given; a call
	 * that matches no handler fails.
	 */
	public ExternalApiResult execute(String methodName, List<Object> parameters)
	{
		IMethodInvoker invoker = mHandlers.get(key(methodName, parameters.size()));
		if (invoker == null)
			return new ExternalApiResult(ActionResult.FAILURE);

		return invoker.invoke(parameters);
	}
}
