/*
 * Pie chart version of ChartStyle. It returns no axes and binds no series. Instead it feeds the
 * chart items to a PieChartView, reading each slice's size from Value1 and its text from Label. It
 * also sets up label placement and slice clicks, and colors the slices from the settings palette,
 * leaving out slices whose value is zero.
 */
package com.talvora.smartdevicesplus.charts;

import android.view.View;

import com.talvora.smartdevicesplus.common.Utils;
import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.LabelsPosition;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.PieChartView;
import com.lorvotor.graphics.BrushPalette;

import java.util.ArrayList;
import java.util.List;

final class PieChartStyle extends ChartStyle {

	@Override
	protected CategoryAxisBase createCategoryAxis(ChartSettings chartSettings, ChartDataBase chartData) {
		// A pie has no axes, so both axis factories return null.
		return null;
	}

	@Override
	protected final NumericAxisBase createNumericAxis(ChartSettings chartSettings, ChartDataBase chartData) {
		return null;
	}

	@Override
	protected final void bindSeries(DataChartView chart, ChartDataBase chartData, Axis xAxis, Axis yAxis, ChartSettings chartSettings, boolean swapAxis) {
	}

	@Override
	protected final void bindPieChart(View chart, ChartSettings chartSettings, ChartDataBase chartData, ChartCallback chartInfo) {

		Utils.logDebugMessage("TalvoRaCharts", "Creating Pie");

		ArrayList<ChartDataItem> source = chartData.getItems();
		// The view must be a PieChartView; any other view makes this cast throw
		// ClassCastException.
		PieChartView pieChart = (PieChartView)chart;

		pieChart.setDataSource(source);
		pieChart.setValueMemberPath("Value1");
		pieChart.setLabelMemberPath("Label");
		pieChart.setInnerExtent(chartSettings.getInnerExtent());
	
		// A labels mode of 0 places labels by best fit, and any other mode hides them.
		if (chartSettings.getLabelsMode() == 0)
			pieChart.setLabelsPosition(LabelsPosition.BESTFIT);
		else
			pieChart.setLabelsPosition(LabelsPosition.NONE);
															
		final int multiSlice = chartSettings.getSliceCount();
		// The click listener receives the slice count in every case, but explosion and selection
		// are enabled only for a count above 1. In that case the pie is drawn at a 0.7 radius
		// factor, and exploded slices are offset by 0.2.
		pieChart.setOnSliceClickListener(new SliceClickListener(this, multiSlice, chartInfo));
		
		if (multiSlice > 1)
		{
			pieChart.setAllowSliceExplosion(true);
			pieChart.setAllowSliceSelection(true);
			pieChart.setExplodedRadius(0.2);
			pieChart.setRadiusFactor(0.7);
		}

	}
	
	@Override
	protected final void applyCaption(String caption, View chart, ChartSettings chartSettings, ChartDataBase chartData) {
	}
	
	@Override
	protected final void applyPieColors(View chart, ChartSettings chartSettings, ChartDataBase chartData)
	{

        Utils.logDebugMessage("TalvoRaCharts", "Apply class");

        if (chart != null)
		{
			ColorPalette palette = chartSettings.getPalette();
			PieChartView pieChart = (PieChartView)chart;
	
			List colors = new ArrayList();
			
			ArrayList<ChartDataItem> source = chartData.getItems();

            Utils.logDebugMessage("TalvoRaCharts", "Colors");

            // Palette colors are indexed by item position, so each non-zero slice keeps the color
            // of its position. Example: for values 3, 0 and 5, the brushes are palette colors 0
            // and 2.
            for (int i = 0; i < source.size(); i++)
			{
				int seriesColor = palette.colorAt(i);
	
				// Slices with value 0 get no brush
				if (source.size() > i && source.get(i).getValue1() != 0)
                    colors.add(createBrush(seriesColor));
			}
		
			PieColorHelper pieBrush = new PieColorHelper(colors);
			pieChart.setBrushes(pieBrush);
	
			BrushPalette outlines = new BrushPalette();
			// Every slice shares one outline brush, taken from the first outline color in the
			// palette.
			outlines.getBrushes().add(createBrush(palette.outlineColorAt(0)));
			pieChart.setOutlines(outlines);

		}
	}

	
}
