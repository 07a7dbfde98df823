/*
 * Builds a range chart with one horizontal range series, where each item gives a low and a high
 * value. createCategoryAxis returns a category axis, or a date-based one when the data source uses
 * dates, and createValueAxis a numeric Y axis. configureSeries casts the axes it receives to those
 * types and binds the series to the item list.
 */
package com.talvora.smartdevicesplus.charts;

import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.CategoryDateTimeXAxis;
import com.lorvotor.controls.charts.CategoryXAxis;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.HorizontalRangeCategorySeries;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.NumericYAxis;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.VerticalAlignment;

import java.util.ArrayList;

final class RangeChartType extends ChartBuilder
{

    // Configure series
	@SuppressWarnings("unused")
    @Override
	protected void configureSeries(DataChartView chartView, ChartDataSource dataSource, Axis xAxis, Axis yAxis, ChartConfig chartCfg, boolean mirrorSeries)
    {
    	HorizontalRangeCategorySeries series;
		
        // Only the first series descriptor is used, so at most one series is added.
        ChartTypeDefinition chartTypeCfg = chartCfg.getSeriesDescriptor(0);
		ArrayList<ChartDataItem> chartItems = dataSource.getItems();
		
		
		try
		{
            // A class that cannot be instantiated or is not a HorizontalRangeCategorySeries ends
            // the method with nothing added.
            series = (HorizontalRangeCategorySeries)chartTypeCfg.seriesClass.newInstance();			
		}
		catch (Exception ex)
		{
			logError("Could not create series.", ex);
			return;
		}
		
        // Only the first item is checked for exactly two values, low and high; an empty list
        // passes and the series is still added.
        if (chartItems.size() > 0 && chartItems.get(0).mValues.length != 2)
        {
        	logError("Invalid Range Series Data.", null);
        	return;
        }
        
        series.setXAxis((CategoryAxisBase)xAxis);
        series.setYAxis((NumericYAxis)yAxis);
        series.setDataSource(chartItems);
        series.setLowMemberPath("Value1");
        series.setHighMemberPath("Value2");

        // Mirroring swaps the low and high members instead of renumbering series.
        if (mirrorSeries) {
        	series.setLowMemberPath("Value2");
        	series.setHighMemberPath("Value1");
        }
        
        // Transition-in animation runs only when animation is on and the data source reports
        // changes.
        if (chartCfg.isAnimated() && dataSource.updateType != UpdateType.NoChanges)
        {
	        series.setIsTransitionInEnabled(true);
	        series.setTransitionInDuration(transitionDuration);
        }
        
        series.setMarkerType(chartCfg.getMarkerType());
        chartView.addSeries(series);
    }
    
    @Override
    protected CategoryAxisBase createCategoryAxis(ChartConfig chartCfg, ChartDataSource dataSource)
    {
    	CategoryAxisBase axis;
    	
        CategoryXAxis xAxis = new CategoryXAxis();
    	AxisLabelsLocation xAxisLabelsLocation = chartCfg.getXAxisLabelsPosition();
	    xAxis.setLabelAngle(45);
    	
    	// When the data source uses the date axis, a date-based axis reading the "Date" member is
    	// used instead of the plain category axis, and the 45 degree label angle set above does
    	// not carry over to it.
    	if (dataSource.usesDateAxis)
    	{
		    CategoryDateTimeXAxis dateXAxis = new CategoryDateTimeXAxis();
    		dateXAxis.setDateTimeMemberPath("Date");
    		axis = dateXAxis;
    	}
    	else
    	{
    		axis = xAxis;
    	}
    	
    	// Both axis kinds take the same label position and visibility from the X axis settings.
    	axis.setLabelLocation(xAxisLabelsLocation);
		axis.setLabelsVisible(!chartCfg.isXAxisLabelsHidden());
    	
    	// Label alignment follows the X label position: bottom for inside bottom or outside top,
    	// top otherwise.
    	axis.setLabelVerticalAlignment(VerticalAlignment.TOP);
    	if (xAxisLabelsLocation == AxisLabelsLocation.INSIDEBOTTOM || xAxisLabelsLocation == AxisLabelsLocation.OUTSIDETOP)
    		axis.setLabelVerticalAlignment(VerticalAlignment.BOTTOM);
    	
        return axis;
    }

	@Override
	protected final NumericAxisBase createValueAxis(ChartConfig chartCfg, ChartDataSource dataSource)
	{
        NumericYAxis yAxis = new NumericYAxis();
    	AxisLabelsLocation yAxisLabelsLocation = chartCfg.getYAxisLabelsPosition();
    	
    	yAxis.setLabelLocation(yAxisLabelsLocation);
    	yAxis.setLabelsVisible(!chartCfg.isYAxisLabelsHidden());
    	
    	// Right alignment for outside left or inside right, left otherwise.
    	yAxis.setLabelHorizontalAlignment(HorizontalAlignment.LEFT);
    	if (yAxisLabelsLocation == AxisLabelsLocation.OUTSIDELEFT || yAxisLabelsLocation == AxisLabelsLocation.INSIDERIGHT)
    		yAxis.setLabelHorizontalAlignment(HorizontalAlignment.RIGHT);
        
        return yAxis;
	}
    


}
