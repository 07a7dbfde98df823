/*
 * Bundles a chart type with its layout kind, the builder class that renders it, and a series class
 * loaded by name through reflection. If the series class can't be loaded, the constructor falls
 * back to LineSeries and logs an error, so building a definition never fails on a bad name.
 */
package com.talvora.smartdevicesplus.charts;

import com.artech.base.services.Services;
import com.lorvotor.controls.charts.LineSeries;

final class ChartTypeDefinition {
	
	public ChartType chartType;
	public Class<?> seriesClass;
	public ChartLayoutKind options;
	public Class<? extends ChartBuilder> rendererClass;
	
	ChartTypeDefinition(ChartType type,
			ChartLayoutKind chartOptions,
			String seriesClassName,			
			Class<? extends ChartBuilder> chartRenderer ) {
				
		this.chartType = type;
		
		try {
			this.seriesClass = Class.forName(seriesClassName);
		}
		catch (Exception ex) {
			this.seriesClass = LineSeries.class;
			Services.Log.error("SmartDevicesPlusCharts", "Could not load chart definition for: " + seriesClassName);
		}
		
		this.rendererClass = chartRenderer;
		this.options = chartOptions;
	}		
}
