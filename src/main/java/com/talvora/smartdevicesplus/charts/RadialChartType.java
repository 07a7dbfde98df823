/*
 * Builds a radial chart. createCategoryAxis supplies the angle axis and createValueAxis the radius
 * axis. configureSeries casts the axes it is given to those types and makes each cross the other.
 * It then adds one series per data source series, each bound to the shared item list.
 */
package com.talvora.smartdevicesplus.charts;

import android.util.TypedValue;

import com.lorvotor.controls.charts.AnchoredRadialSeries;
import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.CategoryAngleAxis;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.NumericRadiusAxis;
import com.lorvotor.system.uicore.VerticalAlignment;

import java.util.ArrayList;

public class RadialChartType extends ChartBuilder
{
	
    @Override
    protected void configureSeries(DataChartView chartView, ChartDataSource dataSource, Axis xAxis, Axis yAxis, ChartConfig chartCfg, boolean mirrorSeries)
    {
		xAxis.setCrossingAxis(yAxis);
		yAxis.setCrossingAxis(xAxis);
		
		ArrayList<ChartDataItem> items = dataSource.getItems();
    		
		// Series i reads member Value(i+1), or with mirrorSeries Value(seriesCount - i), so three
		// mirrored series read Value3, Value2, Value1.
		for (int i = 0; i < dataSource.seriesCount; i++)
		{
			ChartTypeDefinition seriesCfg = chartCfg.getSeriesDescriptor(i);
	        String serieField = "Value" + (i + 1);
	
	        if (mirrorSeries) {
	        	serieField = "Value" + (dataSource.seriesCount - i);
	        }
			
			AnchoredRadialSeries series;
		
			try {
				// Each series uses its own descriptor's class; a class that cannot be instantiated
				// or is not an AnchoredRadialSeries is logged and skipped, leaving the other
				// series in place.
				series = (AnchoredRadialSeries)seriesCfg.seriesClass.newInstance();
			}
			catch (Exception ex)
			{
				logError("Could not create series.", ex);
				continue;
			}
	    	
    		series.setAngleAxis((CategoryAngleAxis)xAxis);
    		series.setValueAxis((NumericRadiusAxis)yAxis);
        	series.setDataSource(items);
        	series.setValueMemberPath(serieField);
    		
    		series.setMarkerType(chartCfg.getMarkerType());

	        chartView.addSeries(series);
		}
    }
    
    @Override
    protected CategoryAxisBase createCategoryAxis(ChartConfig chartCfg, ChartDataSource dataSource)
    {
    	CategoryAngleAxis axis = new CategoryAngleAxis();
    	
    	int angleStart = 50;
    	AxisLabelsLocation xAxisLabelsLocation = chartCfg.getXAxisLabelsPosition();
    	axis.setCrossingValue(angleStart);
    	axis.setLabelExtent(TypedValue.COMPLEX_UNIT_DIP, 40.0);
    	axis.setLabelLocation(xAxisLabelsLocation);
		axis.setLabelsVisible(!chartCfg.isXAxisLabelsHidden());
    	
    	// Labels align to the top unless placed inside bottom or outside top, where they align to
    	// the bottom.
    	axis.setLabelVerticalAlignment(VerticalAlignment.TOP);
    	if (xAxisLabelsLocation == AxisLabelsLocation.INSIDEBOTTOM || xAxisLabelsLocation == AxisLabelsLocation.OUTSIDETOP)
    		axis.setLabelVerticalAlignment(VerticalAlignment.BOTTOM);
    	
        return axis;
    }

	@Override
	protected final NumericAxisBase createValueAxis(ChartConfig chartCfg, ChartDataSource dataSource)
	{
		NumericRadiusAxis yAxis = new NumericRadiusAxis();

		yAxis.setCrossingValue(0.0);
		// Inner and outer radius extent scales are fixed at 0.1 and 0.8, with small 8 dip labels
		// centered inside at the bottom.
		yAxis.setInnerRadiusExtentScale(0.1);
		yAxis.setRadiusExtentScale(0.8);
    	
		yAxis.setLabelVerticalAlignment(VerticalAlignment.CENTER);
		yAxis.setLabelLocation(AxisLabelsLocation.INSIDEBOTTOM);
	    yAxis.setLabelTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0);
        
        return yAxis;
	}
    

    
}
