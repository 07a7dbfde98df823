/*
 * Registers the external API method ToggleAndroidChartsScroll, which takes one parameter, and
 * sends its calls to a ToggleScrollInvoker bound to this instance.
 */
package com.talvora.smartdevicesplus.charts.scroll;

import com.artech.actions.ApiAction;
import com.artech.externalapi.ExternalApi;

public class ToggleScrollApi extends ExternalApi
{
	private final ExternalApi.IMethodInvoker invoker = new ToggleScrollInvoker(this);

	public ToggleScrollApi() {
		this(null);
	}

	public ToggleScrollApi(ApiAction action)
	{
		super(action);

		addMethodHandler("ToggleAndroidChartsScroll", 1, invoker);
	}

}
