/*
 * Exposes one action, ToggleAndroidChartsScroll, that takes a single argument and sets whether
 * chart controls scroll. The handler turns that argument into a scroll flag and registers two
 * control definitions, "SDPlusChart" and "IguanaUICharts", both backed by SmartDevicesPlusCharts.
 */
package com.priritix.charts.scroll;

import androidx.annotation.NonNull;

import com.artech.actions.ApiAction;
import com.artech.externalapi.ExternalApi;
import com.artech.externalapi.ExternalApiResult;
import com.artech.usercontrols.UcFactory;
import com.artech.usercontrols.UserControlDefinition;
import com.priritix.charts.SmartDevicesPlusCharts;

import java.util.List;

public class AndroidChartsScrollApi extends ExternalApi {

	private final IMethodInvoker invoker = new IMethodInvoker()
	{
		@NonNull
		@Override
		public ExternalApiResult invoke(List<Object> parameters)
		{
			Object IsScrollable = parameters.get(0);

			UserControlDefinition sdPlusDefinition = new UserControlDefinition("SDPlusChart", SmartDevicesPlusCharts.class);
			// A null argument counts as true, and the text comparison ignores case: "TRUE" or null
			// gives scrollable, while "false", "0" or "yes" give not scrollable.
			if (IsScrollable==null || IsScrollable.toString().equalsIgnoreCase("true"))
			{
				sdPlusDefinition.IsScrollable = true;
			}
			else
			{
				sdPlusDefinition.IsScrollable = false;
			}

			UcFactory.addControl(sdPlusDefinition);


			UserControlDefinition definition = new UserControlDefinition("IguanaUICharts", SmartDevicesPlusCharts.class);
			// Same test as above, so both definitions always get the same flag.
			if (IsScrollable==null || IsScrollable.toString().equalsIgnoreCase("true"))
			{
				definition.IsScrollable = true;
			}
			else
			{
				definition.IsScrollable = false;
			}

			UcFactory.addControl(definition);

			return ExternalApiResult.SUCCESS_CONTINUE;
		}
	};

	public AndroidChartsScrollApi()
	{
		this(null);
	}

	public AndroidChartsScrollApi(ApiAction action)
	{
		super(action);
		// Registered in the constructor, so the handler is bound to this name with exactly one
		// parameter.
		addMethodHandler("ToggleAndroidChartsScroll", 1, invoker);
	}


}
