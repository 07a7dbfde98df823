/*
 * Initialises the module against the test application, then checks the host registries it fills.
 * UcFactory must map both control names to DVChartEngine with scrolling off, and
 * ExternalApiFactory must build a ChartScrollToggleApi for the API name. The second test calls the
 * API's ToggleAndroidChartsScroll method with string arguments and reads the scrollable flag back
 * from both control definitions.
 */
package com.talvora.smartdevicesplus;

import com.artech.actions.ActionResult;
import com.artech.externalapi.ExternalApi;
import com.artech.externalapi.ExternalApiFactory;
import com.artech.usercontrols.UcFactory;
import com.talvora.smartdevicesplus.charts.DVChartEngine;
import com.talvora.smartdevicesplus.charts.api.ChartScrollToggleApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * What the module gives the host: its controls and its scroll API.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartDevicesPlusChartsModuleTest
{
	/**
	 * The name the module registers the scroll API under; createInstance finds it by this string.
	 */
	private static final String API = "SDPlusBaseObjects.SmartDevicesPlusChartUtil";

	@Test
	public void registersBothControlsAndTheScrollApi()
	{
		// initialize has to run before any lookup, since the factories are only read afterwards.
		new SmartDevicesPlusChartsModule().initialize(RuntimeEnvironment.getApplication());

		for (String name : new String[] { "SDPlusChart", "IguanaUICharts" })
		{
			assertSame(DVChartEngine.class, UcFactory.getControlDefinition(name).ClassName);
			// Both controls start out not scrollable.
			assertFalse(UcFactory.getControlDefinition(name).IsScrollable);
		}
		assertTrue(ExternalApiFactory.createInstance(API, null) instanceof ChartScrollToggleApi);
	}

	@Test
	public void scrollToggleApiSetsBothControlsScrollable()
	{
		new SmartDevicesPlusChartsModule().initialize(RuntimeEnvironment.getApplication());
		ExternalApi api = ExternalApiFactory.createInstance(API, null);

		// "TRUE" in upper case turns scrolling on for both controls, and the call reports
		// SUCCESS_CONTINUE.
		assertEquals(ActionResult.SUCCESS_CONTINUE, api.execute("ToggleAndroidChartsScroll", Collections.singletonList("TRUE")).getActionResult());
		assertTrue(UcFactory.getControlDefinition("SDPlusChart").IsScrollable);
		assertTrue(UcFactory.getControlDefinition("IguanaUICharts").IsScrollable);

		// "yes" does not count as true, so scrolling is turned off again.
		api.execute("ToggleAndroidChartsScroll", Collections.singletonList("yes"));
		assertFalse(UcFactory.getControlDefinition("SDPlusChart").IsScrollable);
		assertFalse(UcFactory.getControlDefinition("IguanaUICharts").IsScrollable);

		// A null value turns scrolling on.
		api.execute("ToggleAndroidChartsScroll", Collections.singletonList(null));
		assertTrue(UcFactory.getControlDefinition("SDPlusChart").IsScrollable);
	}
}
