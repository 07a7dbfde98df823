/*
 * Radial chart version of ChartStyle. Categories are placed on a CategoryAngleAxis and values on a
 * NumericRadiusAxis, and the two axes cross each other. bindSeries creates one anchored radial
 * series per value column, using the series class named in the settings, and binds each one to the
 * shared item list.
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

public class RadialChartStyle extends ChartStyle {

	@Override
	protected void bindSeries(DataChartView dataChart, ChartDataBase chartData, Axis xAxis, Axis yAxis, ChartSettings chartSettings, boolean reverseOrder) {

		SeriesType seriesType = chartSettings.getSeriesType();

		xAxis.setCrossingAxis(yAxis);
		yAxis.setCrossingAxis(xAxis);
		
		ArrayList<ChartDataItem> chartItems = chartData.getItems();
		
		for (int i = 0; i < chartData.valueCount; i++)
		{
			// Series read fields Value1 through ValueN. When reverseOrder is set, the order flips;
			// with a valueCount of 3, the series read Value3, Value2 and Value1.
			String valueField = "Value" + Integer.toString(i + 1);

			if (reverseOrder)
				valueField = "Value" + Integer.toString(chartData.valueCount - i);
			
			AnchoredRadialSeries series;
			
			try
			{
				// The series class comes from the settings' series type. If it cannot be created
				// or cast, the error is logged and only that value column is skipped.
				series  = (AnchoredRadialSeries) seriesType.seriesClass.newInstance();
			}
			catch(Exception e)
			{
				log("Could not create series.", e);
				continue;
			}

            // These casts match the axis types that createCategoryAxis and createNumericAxis build
            // in this class.
            series.setAngleAxis((CategoryAngleAxis)xAxis);
			series.setValueAxis((NumericRadiusAxis) yAxis);
			series.setDataSource(chartItems);
			series.setValueMemberPath(valueField);
    		series.setMarkerType(chartSettings.getMarkerType());

			dataChart.addSeries(series);

			
			
		}
	}

	@Override
	protected CategoryAxisBase createCategoryAxis(ChartSettings chartSettings, ChartDataBase chartData) {
		
		CategoryAngleAxis radialAxis = new CategoryAngleAxis();

        AxisLabelsLocation location = chartSettings.getLabelsLocation();

		radialAxis.setCrossingValue(50);
		radialAxis.setLabelExtent(TypedValue.COMPLEX_UNIT_DIP, 40);
        radialAxis.setLabelLocation(location);
        radialAxis.setLabelsVisible(!chartSettings.isLabelsHidden());
		// Labels are aligned to the top by default. The INSIDEBOTTOM and OUTSIDETOP locations
		// switch them to bottom alignment.
		radialAxis.setLabelVerticalAlignment(VerticalAlignment.TOP);

		if (location == AxisLabelsLocation.INSIDEBOTTOM || location == AxisLabelsLocation.OUTSIDETOP)
		    radialAxis.setLabelVerticalAlignment(VerticalAlignment.BOTTOM);
		
		return radialAxis;
		
	}

	@Override
	protected final NumericAxisBase createNumericAxis(ChartSettings chartSettings, ChartDataBase chartData) {

		NumericRadiusAxis numericAxis = new NumericRadiusAxis();

		numericAxis.setCrossingValue(0);
		// The radius axis is drawn between inner and outer extent scales of 0.10 and 0.80.
		numericAxis.setInnerRadiusExtentScale(0.10);
		numericAxis.setRadiusExtentScale(0.80);

		numericAxis.setLabelVerticalAlignment(VerticalAlignment.CENTER);
		numericAxis.setLabelLocation(AxisLabelsLocation.INSIDEBOTTOM);
		// Value labels on the radius use a fixed 8 dip text size and sit inside at the bottom,
		// centred vertically.
		numericAxis.setLabelTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
		
		return numericAxis;
		
	}
	
}
