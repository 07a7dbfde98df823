/*
 * Bundles a chart type with its renderer, the class of the object that builds chart options and
 * configures the view, and a series class looked up by name when the definition is constructed.
 */
package com.talvora.smartdevicesplus.charts;

import com.artech.base.services.Services;
import com.lorvotor.controls.charts.LineSeries;

final class ChartDefinition
{
    public ChartType chartType;
    public Class<?> seriesClass;
    public ChartRenderer renderer;
    public Class<? extends ChartRenderer2> providerClass;

    ChartDefinition(ChartType chartType,
                    ChartRenderer renderer,
                    String className,
                    Class<? extends ChartRenderer2> providerClass)
    {
        this.chartType = chartType;
        try {
            // Any exception while loading the named class only logs an error, and seriesClass
            // becomes LineSeries, so the field is never left null.
            this.seriesClass = Class.forName(className);
        } catch (Exception e) {
            // Fall back to line series
            this.seriesClass = LineSeries.class;
            Services.Log.Error("TalvoRaCharts", "Could not load chart definition for: " + className);
        }
        this.providerClass = providerClass;
        this.renderer = renderer;
    }
}
