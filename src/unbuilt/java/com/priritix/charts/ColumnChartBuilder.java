/*
 * Builds a chart whose categories run along a vertical axis and whose values run along a
 * horizontal numeric axis, with one anchored series per configured value column. createXAxis
 * returns a CategoryYAxis and createNumericAxis returns a NumericXAxis. configureSeries expects
 * the category axis in its xAxis parameter and the numeric axis in its yAxis parameter, and casts
 * each one to its real orientation. Every series reads its value from a property named Value1,
 * Value2 and so on of the same shared data items.
 */
package com.priritix.charts;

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

final class ColumnChartBuilder  extends ChartBuilder {

	@Override
	protected final void configureSeries(DataChartView chart, ChartConfig config, Axis xAxis, Axis yAxis, ChartSettings settings, boolean reverse)
    {
        ArrayList<ChartDataItem> data = config.getDataItems();        
        for (int i = 0; i < config.seriesCount; i++)
        {
        	SeriesConfig oSeriesConfig = settings.getSeriesConfig(0);
        	
            // Series i reads Value(i+1). With reverse and three series, i=0 reads Value3 and i=2
            // reads Value1.
            String xMemberPath = "Value" + (i+1);
            if (reverse)
            {
            	// reversed: the value index goes from seriesCount down to 1
            	xMemberPath = "Value" + (config.seriesCount - i);
            }

            VerticalAnchoredCategorySeries serie;
            try {
				// The class is created by reflection, so it needs a no-argument constructor and
				// must be a VerticalAnchoredCategorySeries. Any failure, including a bad cast,
				// skips only this series.
				serie = (VerticalAnchoredCategorySeries) oSeriesConfig.seriesClass.newInstance();
			} catch (Exception e) {
				logError("Could not create series.", e);
				continue;
			}
            // These casts throw if the axes are not the NumericXAxis and category axis that this
            // builder's factories create.
            serie.setXAxis((NumericXAxis)yAxis);
            serie.setYAxis((CategoryAxisBase)xAxis);
            serie.setDataSource(data);
            serie.setValueMemberPath(xMemberPath);            
            serie.setMarkerType(settings.getMarkerType());
            // Transition-in animation is used only when the settings ask for it and the update
            // type is not NoChanges.
            if (settings.isAnimated() && config.updateType != ChartUpdateType.NoChanges) {
            	serie.setIsTransitionInEnabled(true);
            	serie.setTransitionInDuration(transitionDuration);
            }
            chart.addSeries(serie);
        }

	}

	@Override
	protected CategoryAxisBase createXAxis(ChartSettings settings, ChartConfig config)
    {
    	
        // The vertical category axis takes its location and visibility from the value-label
        // settings, and the numeric axis takes the category-label settings.
        AxisLabelsLocation labelsLoc = settings.getValuesLabelsLocation();
        CategoryYAxis yaxisView = new CategoryYAxis();   		
        yaxisView.setLabelHorizontalAlignment(HorizontalAlignment.LEFT);
        // Labels outside left or inside right switch to right alignment. Every other location
        // keeps the left alignment set above.
        if (labelsLoc == AxisLabelsLocation.OUTSIDELEFT || labelsLoc == AxisLabelsLocation.INSIDERIGHT)
        {
        	yaxisView.setLabelHorizontalAlignment(HorizontalAlignment.RIGHT);
        }
        
        
        yaxisView.setLabelLocation(labelsLoc);
        yaxisView.setLabelsVisible(!settings.isValuesLabelsHidden());
        yaxisView.setInterval(0);
        
        return yaxisView;
    }
	
	@Override
	protected final NumericAxisBase createNumericAxis(ChartSettings settings, ChartConfig config)
    {
        NumericXAxis xaxisView = new NumericXAxis();
        xaxisView.setLabelAngle(45);
        
        AxisLabelsLocation labelsLoc = settings.getCategoryLabelsLocation();    
        xaxisView.setLabelLocation(labelsLoc);
        xaxisView.setLabelsVisible(!settings.isCategoryLabelsHidden());
        xaxisView.setLabelVerticalAlignment(VerticalAlignment.TOP);
        // Labels inside bottom or outside top are bottom-aligned. Every other location keeps the
        // top alignment.
        if (labelsLoc == AxisLabelsLocation.INSIDEBOTTOM || labelsLoc == AxisLabelsLocation.OUTSIDETOP)
        {
        	xaxisView.setLabelVerticalAlignment(VerticalAlignment.BOTTOM);
        }        	
        
        return xaxisView;
    }
}
