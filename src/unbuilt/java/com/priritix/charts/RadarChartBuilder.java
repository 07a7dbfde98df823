/*
 * Builds a radar chart with a category angle axis for the categories and a numeric radius axis for
 * the values; each axis is set to cross the other. configureSeries adds one anchored radial series
 * per configured value column. Each series reads Value1, Value2 and so on from the shared data
 * items and uses the marker type from the settings.
 */
package com.priritix.charts;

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

public class RadarChartBuilder extends ChartBuilder {

	@Override
	protected void configureSeries(DataChartView chart, ChartConfig config, Axis xAxis, Axis yAxis,
			ChartSettings settings, boolean reverse) {
		xAxis.setCrossingAxis(yAxis);
		yAxis.setCrossingAxis(xAxis);

		ArrayList<ChartDataItem> data = config.getDataItems();
		for (int i = 0; i < config.seriesCount; i++) {
			// Series i takes its series class from settings entry i.
			SeriesConfig oSeriesConfig = settings.getSeriesConfig(i);

			// For example, with four series and reverse set, i=0 reads Value4.
			String yMemberPath = "Value" + (i + 1);
			if (reverse) {
				// reversed: the value index goes from seriesCount down to 1
				yMemberPath = "Value" + (config.seriesCount - i);
			}

			AnchoredRadialSeries serie;
			try {
				// The series is created by reflection. A missing no-argument constructor or a
				// class that is not an AnchoredRadialSeries skips only this series.
				serie = (AnchoredRadialSeries) oSeriesConfig.seriesClass.newInstance();
			} catch (Exception e) {
				logError("Could not create series.", e);
				continue;
			}

			// These casts need the CategoryAngleAxis and NumericRadiusAxis that this builder's
			// factories return.
			serie.setAngleAxis((CategoryAngleAxis) xAxis);
			serie.setValueAxis((NumericRadiusAxis) yAxis);
			serie.setDataSource(data);
			serie.setValueMemberPath(yMemberPath);
			serie.setMarkerType(settings.getMarkerType());
			chart.addSeries(serie);
		}
	}

	@Override
	protected CategoryAxisBase createXAxis(ChartSettings settings, ChartConfig config) {
		CategoryAngleAxis xAxis = new CategoryAngleAxis();

		AxisLabelsLocation labelsLoc = settings.getCategoryLabelsLocation();
		xAxis.setCrossingValue(50);
		xAxis.setLabelExtent(1, 40);
		xAxis.setLabelLocation(labelsLoc);
		xAxis.setLabelsVisible(!settings.isCategoryLabelsHidden());
		xAxis.setLabelVerticalAlignment(VerticalAlignment.TOP);
		// Labels inside bottom or outside top are bottom-aligned. All other locations keep the top
		// alignment.
		if (labelsLoc == AxisLabelsLocation.INSIDEBOTTOM || labelsLoc == AxisLabelsLocation.OUTSIDETOP) {
			xAxis.setLabelVerticalAlignment(VerticalAlignment.BOTTOM);
		}

		return xAxis;
	}

	@Override
	protected final NumericAxisBase createNumericAxis(ChartSettings settings, ChartConfig config) {
		NumericRadiusAxis yAxis = new NumericRadiusAxis();
		yAxis.setCrossingValue(0);
		yAxis.setInnerRadiusExtentScale(.1);
		yAxis.setRadiusExtentScale(.8);
		yAxis.setLabelVerticalAlignment(VerticalAlignment.CENTER);
		yAxis.setLabelLocation(AxisLabelsLocation.INSIDEBOTTOM);
		yAxis.setLabelTextSize(1, 8);
		return yAxis;
	}

}
