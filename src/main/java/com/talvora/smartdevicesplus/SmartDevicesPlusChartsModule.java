/*
 * Registers the chart view under two user-control names and an external API under a dotted object
 * name, all when the module initializes. Both control definitions use DVChartEngine and are marked
 * non-scrollable, so either name produces the same chart view. The external API name is bound to
 * ChartScrollToggleApi.
 */
package com.talvora.smartdevicesplus;

import android.content.Context;

import com.artech.externalapi.ExternalApiDefinition;
import com.artech.externalapi.ExternalApiFactory;
import com.artech.framework.GenexusModule;
import com.artech.usercontrols.UcFactory;
import com.artech.usercontrols.UserControlDefinition;
import com.talvora.smartdevicesplus.charts.DVChartEngine;
import com.talvora.smartdevicesplus.charts.api.ChartScrollToggleApi;

public class SmartDevicesPlusChartsModule implements GenexusModule {
    /**
     * Registers the chart user controls and the chart external API.
     */
    @Override
    public void initialize(Context context) {

        UserControlDefinition ucChart = new UserControlDefinition("IguanaUICharts", DVChartEngine.class);
        // IsScrollable is set before addControl, so the definition is already non-scrollable when
        // it is registered.
        ucChart.IsScrollable = false;
        UcFactory.addControl(ucChart);

        // SDPlus namespace
        UserControlDefinition ucChartProp = new UserControlDefinition("SDPlusChart", DVChartEngine.class);
        ucChartProp.IsScrollable = false;
        UcFactory.addControl(ucChartProp);

        ExternalApiDefinition externalApiDef = new ExternalApiDefinition("SDPlusBaseObjects.SmartDevicesPlusChartUtil", ChartScrollToggleApi.class);
        ExternalApiFactory.addApi(externalApiDef);
    }
}
