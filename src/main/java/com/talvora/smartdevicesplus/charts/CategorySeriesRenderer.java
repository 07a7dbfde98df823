package com.talvora.smartdevicesplus.charts;

import com.artech.controllers.ViewData;
import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.CategoryDateTimeXAxis;
import com.lorvotor.controls.charts.CategoryXAxis;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.HorizontalAnchoredCategorySeries;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.NumericYAxis;
import com.lorvotor.system.uicore.HorizontalAlignment;
import com.lorvotor.system.uicore.VerticalAlignment;

import java.util.ArrayList;

/**
 * Builds Series-based DataCharts (such as BarChart, LineChart, etc...).
 */
final class CategorySeriesRenderer extends ChartBuilder {

	/**
	 * Picks the category data handler from the category value of the first entity.
	 * Will try to detect whether it can convert the category to a date or a number.
	 */
	@Override
	protected final ChartDataSource createChartData(ChartConfig chartSettings, ViewData entities) {
        // Check whether this type of chart supports this type of data.
        ChartType chartType = chartSettings.getChartType();

        // PointSeries and WaterfallSeries are only compatible with DefaultChartData (not Ordered or Date).
		if (chartType == ChartType.Point || chartType == ChartType.Waterfall) {
			// Point and Waterfall charts always get plain text categories, whatever the data looks
			// like.
			return new DefaultChartData();
		}

        // Catch the sample label when possible.
        String sample = "";
        // The type is detected from the first entity only; a later value of a different type gets
        // parse fallbacks (0 or today's date).
        if (entities.getCount() > 0) {
            // This one value decides the handler for the whole data set.
            sample = entities.getEntities().get(0)
                             .optStringProperty(chartSettings.getCategoryAttribute());
        }

        // Check if data has DateTime values.
        if (isValidDate(sample)) {
            // The date check runs before the integer check, so a sample that passes both is
            // treated as a date.
            return new DateCategoryData(chartSettings.getCategoryDateFormat());
        }

        // Check if data has numeric values.
		if (isInteger(sample)) {
			// A numeric sample gets NumericCategoryData; any other sample falls through to plain
			// text categories.
			return new NumericCategoryData();
		}

        // Default category data handler.
		return new DefaultChartData();
	}

	/**
	 * Add Series (BarSeries, LineSeries, etc......) into the Chart.
	 */
	@Override
	protected final void configureSeries(DataChartView chart, ChartDataSource data, Axis xAxis, Axis yAxis,
                                   ChartConfig chartSettings, boolean reverseAxis) {
		// Reuse the same data for every series.
		ArrayList<ChartDataItem> items = data.getItems();

        // Computed once outside the loop and passed to every marker renderer.
        boolean singleAxisTypes = chartSettings.isAllLineLike();

		// One series is created per value column; a series that fails to instantiate is skipped,
		// so the series count can drop below seriesCount.
		for (int i = 0; i < data.seriesCount; i++) {
            // The descriptor is looked up by i, not by the reversed index, so the series type
            // order is unchanged when reverseAxis flips the value columns.
            ChartTypeDefinition seriesCfg = chartSettings.getSeriesDescriptor(i);

			// The chart may contain more than 1 numeric value.
			// Determine which value to show in the current series (reversed when requested).
			String nameY = "Value" + (i+1);
			// With reverseAxis, series i binds to value column seriesCount - i, so the first series
			// shows the last column.
			if (reverseAxis)
			    nameY = "Value" + (data.seriesCount - i);

			HorizontalAnchoredCategorySeries series;
			// newInstance needs an accessible no-argument constructor. A class that is not a
			// HorizontalAnchoredCategorySeries fails the cast, and that error is caught below too.
			try {
				// Create a new series of the configured type.
				series = (HorizontalAnchoredCategorySeries) seriesCfg.seriesClass.newInstance();
			}
			catch (Exception e) {
				logError("Could not create series.", e);
				// The remaining series keep their own index i, so later marker renderers still get
				// the matching column number.
				continue;
			}

			// These casts assume the axes come from createCategoryAxis and createValueAxis below.
			series.setXAxis((CategoryAxisBase) xAxis);
			series.setYAxis((NumericYAxis) yAxis);
			// Every series shares one items list; each picks its own column through the member
			// path set next.
			series.setDataSource(items);
			series.setValueMemberPath(nameY);

			series.setMarkerType(chartSettings.getMarkerType());

			if (chartSettings.getMarkerShowValue() != LabelMode.None) {
				// Marker templates are installed only when some value label is shown; with
				// LabelMode.None the series keeps its default markers.
				series.setIsCustomCategoryMarkerStyleAllowed(true);
				series.setMarkerTemplate(new MarkerLabelRenderer(i, chart.getContext(), labelFormat, chartSettings, data, singleAxisTypes));
			}

            if (chartSettings.isAnimated()) {
                // The transition animation runs only when the data actually changed, so a refresh
                // without changes does not animate again.
                if (data.updateType != UpdateType.NoChanges) {
                    series.setIsTransitionInEnabled(true);
                    series.setTransitionInDuration(transitionDuration);
                }
            }

			chart.addSeries(series);
		}
	}

	/**
	 * Builds the x axis: a date-time axis when the category data asks for one, otherwise a plain
	 * category axis.
	 */
	@Override
	protected final CategoryAxisBase createCategoryAxis(ChartConfig chartSettings, ChartDataSource categoryData) {
        // The label visibility and angle set below apply only to this CategoryXAxis; when a date
        // axis replaces it, those settings are not carried over.
        CategoryXAxis categoryAxis = new CategoryXAxis();
        CategoryAxisBase newAxis = categoryAxis;

	    AxisLabelsLocation labelsLocation = chartSettings.getXAxisLabelsPosition();

        categoryAxis.setLabelsVisible(!chartSettings.isXAxisLabelsHidden());
        categoryAxis.setLabelAngle(chartSettings.getCategoryAxisLabelsAngle());

        if (categoryData.usesDateAxis) {
            CategoryDateTimeXAxis dateAxis = new CategoryDateTimeXAxis();
            newAxis = dateAxis;
            // The date axis reads each item's "Date" member, just as series read members "Value1"
            // and onward.
            dateAxis.setDateTimeMemberPath("Date");
        }

        // Applied to whichever axis was chosen, so both axis kinds get the configured label
        // location.
        newAxis.setLabelLocation(labelsLocation);

        // Labels are top-aligned by default and bottom-aligned where they sit above the axis line.
        newAxis.setLabelVerticalAlignment(VerticalAlignment.TOP);
        if (labelsLocation == AxisLabelsLocation.INSIDEBOTTOM ||
                labelsLocation == AxisLabelsLocation.OUTSIDETOP)
        {
            newAxis.setLabelVerticalAlignment(VerticalAlignment.BOTTOM);
        }

		return newAxis;
	}

	/**
	 * Always returns a NumericYAxis, which configureSeries relies on when it casts yAxis.
	 */
	@Override
	protected final NumericAxisBase createValueAxis(ChartConfig chartSettings, ChartDataSource categoryData) {
        NumericYAxis valueAxis = new NumericYAxis();

        AxisLabelsLocation valuesLabelsLocation = chartSettings.getYAxisLabelsPosition();

        // The same location value also decides the horizontal alignment set below.
        valueAxis.setLabelLocation(valuesLabelsLocation);
		valueAxis.setLabelsVisible(!chartSettings.isYAxisLabelsHidden());
		valueAxis.setLabelAngle(chartSettings.getValuesAxisLabelsAngle());

        // Value labels are left-aligned by default and right-aligned where they sit to the left of
        // the axis line.
        valueAxis.setLabelHorizontalAlignment(HorizontalAlignment.LEFT);
        if (valuesLabelsLocation == AxisLabelsLocation.OUTSIDELEFT ||
                valuesLabelsLocation == AxisLabelsLocation.INSIDERIGHT)
        {
            valueAxis.setLabelHorizontalAlignment(HorizontalAlignment.RIGHT);
        }

		return valueAxis;
	}
}
