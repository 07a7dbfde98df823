/*
 * Builds a range chart from a single horizontal range category series, with each item drawn
 * between a low and a high value. The category x axis becomes date-time based when the config
 * marks its categories as dates, and the values use a numeric y axis. The low and high ends are
 * read from Value1 and Value2, and reverse swaps them.
 */
package com.priritix.charts;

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

final class RangeChartBuilder extends ChartBuilder {

	@Override
	protected void configureSeries(DataChartView chartView, ChartConfig config, Axis xAxis, Axis yAxis,
			ChartSettings settings, boolean reverse) {
		// Only settings entry 0 is read, because the chart has one series.
		SeriesConfig series0 = settings.getSeriesConfig(0);
		ArrayList<ChartDataItem> data = config.getDataItems();

		HorizontalRangeCategorySeries rangeSeries;
		try {
			// If reflective creation or the cast fails, nothing is added to the chart.
			rangeSeries = (HorizontalRangeCategorySeries) series0.seriesClass.newInstance();
		} catch (Exception e) {
			logError("Could not create series.", e);
			return;
		}

		// Only the first item is checked, and an empty list passes. A first item with one or three
		// values stops here, and no series is added.
		if (data.size() > 0 && data.get(0).mValues.length != 2) {
			logError("Invalid Range Series Data.", null);
			return;
		}

		rangeSeries.setXAxis((CategoryAxisBase) xAxis);
		rangeSeries.setYAxis((NumericYAxis) yAxis);
		rangeSeries.setDataSource(data);
		rangeSeries.setLowMemberPath("Value1");
		rangeSeries.setHighMemberPath("Value2");
		// With reverse set, Value2 becomes the low end and Value1 the high end.
		if (reverse) {
			rangeSeries.setLowMemberPath("Value2");
			rangeSeries.setHighMemberPath("Value1");
		}
		// Transition-in animation is used only when the settings request it and the update type is
		// not NoChanges.
		if (settings.isAnimated() && config.updateType != ChartUpdateType.NoChanges) {
			rangeSeries.setIsTransitionInEnabled(true);
			rangeSeries.setTransitionInDuration(transitionDuration);
		}
		rangeSeries.setMarkerType(settings.getMarkerType());
		chartView.addSeries(rangeSeries);

	}

	@Override
	protected CategoryAxisBase createXAxis(ChartSettings settings, ChartConfig config) {
		CategoryAxisBase xAxis;

		CategoryXAxis xaxisView = new CategoryXAxis();
		xAxis = xaxisView;

		AxisLabelsLocation labelsLoc = settings.getCategoryLabelsLocation();
		xaxisView.setLabelAngle(45);

		// Date categories use a date-time axis that reads each item's Date property. The label
		// settings below apply to whichever axis was chosen.
		if (config.dateCategory) {
			final CategoryDateTimeXAxis dateXAxis = new CategoryDateTimeXAxis();
			xAxis = dateXAxis;
			dateXAxis.setDateTimeMemberPath("Date");
		}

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
		NumericYAxis yaxisView = new NumericYAxis();
		AxisLabelsLocation labelsLoc = settings.getValuesLabelsLocation();
		yaxisView.setLabelLocation(labelsLoc);
		yaxisView.setLabelsVisible(!settings.isValuesLabelsHidden());

		yaxisView.setLabelHorizontalAlignment(HorizontalAlignment.LEFT);
		// Labels outside left or inside right are right-aligned. All other locations keep the left
		// alignment.
		if (labelsLoc == AxisLabelsLocation.OUTSIDELEFT || labelsLoc == AxisLabelsLocation.INSIDERIGHT) {
			yaxisView.setLabelHorizontalAlignment(HorizontalAlignment.RIGHT);
		}

		return yaxisView;
	}

}
