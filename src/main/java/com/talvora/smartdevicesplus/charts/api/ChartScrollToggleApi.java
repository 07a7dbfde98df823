/*
 * Exposes one external method, "ToggleAndroidChartsScroll", that takes one argument. Each call
 * registers two chart user-control definitions, both backed by DVChartEngine, through
 * UcFactory.addControl, with scrolling set on or off from that argument.
 */
package com.talvora.smartdevicesplus.charts.api;

import android.support.annotation.NonNull;

import com.artech.actions.ActionResult;
import com.artech.actions.ApiAction;
import com.artech.externalapi.ExternalApi;
import com.artech.externalapi.ExternalApiResult;
import com.artech.usercontrols.UcFactory;
import com.artech.usercontrols.UserControlDefinition;
import com.talvora.smartdevicesplus.charts.DVChartEngine;

import java.util.List;

public class ChartScrollToggleApi extends ExternalApi
{
	public ChartScrollToggleApi()
	{
		this(null);
	}

	public ChartScrollToggleApi(ApiAction action)
	{
		super(action);
		// Instance field initialisers run after super(action) returns, so toggleInvoker is already
		// assigned when it is registered here.
		addMethodHandler("ToggleAndroidChartsScroll", 1, toggleInvoker);
	}

    private final IMethodInvoker toggleInvoker = new IMethodInvoker()
    {
        @NonNull
		@Override
        public ExternalApiResult invoke(List<Object> parameters)
        {
			Object parameter = parameters.get(0);
			UserControlDefinition sdplusUserControlDefinition = new UserControlDefinition("SDPlusChart", DVChartEngine.class);
			// Scrolling is turned off only for a non-null argument whose text is not "true"
			// ignoring case. null and "TRUE" leave it on, while "false" or "0" turn it off. The
			// same test is repeated for the second control.
			if (parameter != null && !parameter.toString().equalsIgnoreCase("true"))
			{
				sdplusUserControlDefinition.IsScrollable = false;
			}
			else
			{
				sdplusUserControlDefinition.IsScrollable = true;
			}
			UcFactory.addControl(sdplusUserControlDefinition);

			UserControlDefinition iguanaCUserControlDefinition = new UserControlDefinition("IguanaUICharts", DVChartEngine.class);
			if (parameter != null && !parameter.toString().equalsIgnoreCase("true"))
			{
				iguanaCUserControlDefinition.IsScrollable = false;
			}
			else
			{
				iguanaCUserControlDefinition.IsScrollable = true;
			}
			UcFactory.addControl(iguanaCUserControlDefinition);

			// Reports success and lets the action continue whatever the argument was.
			return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE);
        }
    };
}
