/*
 * Builds a bar chart whose categories run along a Y axis and whose values run along a numeric X
 * axis. createCategoryAxis returns the category Y axis and createValueAxis the numeric X axis.
 * configureSeries receives them as its xAxis and yAxis parameters and binds them crosswise. It
 * adds one anchored series per data source series over the shared item list.
 */
package com.talvora.smartdevicesplus.charts;

import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.CategoryYAxis;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.NumericXAxis;
import com.lorvotor.controls.charts.VerticalAnchoredCategorySeries;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.VerticalAlignment;

import java.util.ArrayList;

final class VerticalBarChartType extends ChartBuilder
{
    @Override
	protected final void configureSeries(DataChartView chartView, ChartDataSource dataSource, Axis xAxis, Axis yAxis, ChartConfig chartCfg, boolean mirrorSeries)
    {
		ArrayList<ChartDataItem> items = dataSource.getItems();
	
		VerticalAnchoredCategorySeries series;
		for (int i = 0; i < dataSource.seriesCount; i++)
		{
			// Every series is built from the first descriptor, so all share its series class.
			ChartTypeDefinition seriesCfg = chartCfg.getSeriesDescriptor(0);
	        String serieField = "Value" + (i + 1);

	        // Mirroring reverses the member order, so with two series the first reads Value2.
	        if (mirrorSeries) {
	        	serieField = "Value" + (dataSource.seriesCount - i);
	        }        
			
			// A failed or mismatched series class skips only this series.
			try {
				series = (VerticalAnchoredCategorySeries)seriesCfg.seriesClass.newInstance();
			}
			catch (Exception ex)
			{
				logError("Could not create series.", ex);
				continue;
			}
	    	
    		// The category axis arrives as xAxis and the numeric one as yAxis, hence the crosswise
    		// binding.
    		series.setXAxis((NumericXAxis)yAxis);
    		series.setYAxis((CategoryAxisBase)xAxis);
    		series.setDataSource(items);
    		series.setValueMemberPath(serieField);

    		series.setMarkerType(chartCfg.getMarkerType());
	    	
	    	if (chartCfg.isAnimated() && dataSource.updateType != UpdateType.NoChanges)
	    	{
		        series.setIsTransitionInEnabled(true);
		        series.setTransitionInDuration(transitionDuration);
	    	}
    		
	        chartView.addSeries(series);
		}
    }
    
    @Override
    protected CategoryAxisBase createCategoryAxis(ChartConfig chartCfg, ChartDataSource dataSource)
    {
    	// The category axis takes its label position and visibility from the Y axis settings,
    	// aligned right for outside left or inside right.
    	AxisLabelsLocation yAxisLabelsLocation = chartCfg.getYAxisLabelsPosition();
    	
        CategoryYAxis yAxis = new CategoryYAxis();
    	yAxis.setLabelHorizontalAlignment(HorizontalAlignment.LEFT);
    	if (yAxisLabelsLocation == AxisLabelsLocation.OUTSIDELEFT || yAxisLabelsLocation == AxisLabelsLocation.INSIDERIGHT)
    		yAxis.setLabelHorizontalAlignment(HorizontalAlignment.RIGHT);
    	
    	yAxis.setLabelLocation(yAxisLabelsLocation);
		yAxis.setLabelsVisible(!chartCfg.isYAxisLabelsHidden());
    	
    	yAxis.setInterval(0.0);

        return yAxis;
    }

	@Override
	protected final NumericAxisBase createValueAxis(ChartConfig chartCfg, ChartDataSource dataSource)
	{
        NumericXAxis xAxis = new NumericXAxis();
	    xAxis.setLabelAngle(45);

    	// The numeric axis uses the X axis label settings, with labels at 45 degrees, aligned to
    	// the bottom for inside bottom or outside top.
    	AxisLabelsLocation xAxisLabelsLocation = chartCfg.getXAxisLabelsPosition();
    	
    	xAxis.setLabelLocation(xAxisLabelsLocation);
		xAxis.setLabelsVisible(!chartCfg.isXAxisLabelsHidden());
    	
		xAxis.setLabelVerticalAlignment(VerticalAlignment.TOP);
    	if (xAxisLabelsLocation == AxisLabelsLocation.INSIDEBOTTOM || xAxisLabelsLocation == AxisLabelsLocation.OUTSIDETOP)
    		xAxis.setLabelVerticalAlignment(VerticalAlignment.BOTTOM);
        
        return xAxis;
	}
}
