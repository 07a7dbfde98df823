/*
 * Configures a pie chart view from the shared data items. Slice sizes come from Value1, and the
 * chosen label mode decides which item property the labels read; CustomLabel is filled first with
 * formatted values or percentages when that mode needs it. Slice clicks go to an inner listener
 * that toggles selection, explodes slices when the mode allows it, and passes selected items to
 * the action helper. When an others category is enabled, the items the view grouped into it are
 * copied into the config's others list and summed to build that slice's text. The axis and series
 * hooks do nothing for pies.
 */
package com.priritix.charts;

import android.view.View;

import com.artech.base.utils.Strings;
import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.BasePieChartView;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.IndexCollection;
import com.lorvotor.controls.charts.LabelsPosition;
import com.lorvotor.controls.charts.NumericAxisBase;
import com.lorvotor.controls.charts.OnSliceClickListener;
import com.lorvotor.controls.charts.OthersCategoryType;
import com.lorvotor.controls.charts.PieChartView;
import com.lorvotor.controls.charts.SliceClickEvent;
import com.lorvotor.controls.charts.visualdata.PieChartVisualData;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.system.collections.generic.List__1;
import com.priritix.common.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class PieChartBuilder extends ChartBuilder {

	@Override
	final protected void applyPieChart(View chart, ChartSettings settings, ChartConfig config,
			final IChartActionHelper actionHelper) {
		Utils.logDebugMessage("SmartDevicesPlusCharts", "Creating Pie");
		boolean showValues = false;
		boolean showPercentage = false;
		// The formatter is reset on each call, so only a picture set in the current settings is
		// used.
		valueFormatter = null;
		if (Strings.hasValue(settings.getPieValuePicture())) {
			valueFormatter = new ValueFormatter(settings.getPieValuePicture(), config.allowDecimals);
		}

		ArrayList<ChartDataItem> data = config.getDataItems();
		PieChartView pieView = (PieChartView) chart;
		pieView.setDataSource(data);
		pieView.setValueMemberPath("Value1");
		pieView.setLabelMemberPath("Label");
		pieView.setInnerExtent(settings.getPieInnerRadiusPercent());

		// ShowLabels keeps the Label path set above. ShowSerieText reads ValueMarker1 instead.
		if (settings.getPieShowValues() != PieLabelMode.None) {
			if (settings.getPieShowValues() == PieLabelMode.ShowValues) {
				pieView.setLabelMemberPath("Value1");
				showValues = true;
				if (valueFormatter != null) {
					formatLabels(data);
					pieView.setLabelMemberPath("CustomLabel");
				}
			} else if (settings.getPieShowValues() == PieLabelMode.ShowPercentage) {
				// This rewrites each item's values as [Value1, percentage], so Value2 holds the
				// percentage summed later for the others slice.
				computePercentages(data);
				pieView.setLabelMemberPath("CustomLabel");
				showPercentage = true;
			} else if (settings.getPieShowValues() == PieLabelMode.ShowSerieText) {
				pieView.setLabelMemberPath("ValueMarker1");
			}

			pieView.setLabelsPosition(LabelsPosition.BESTFIT);
			pieView.setDataSource(data);
		} else
			pieView.setLabelsPosition(LabelsPosition.NONE);

		final int explode = settings.getPieSelectionMode();
		pieView.setOnSliceClickListener(new PieSliceClickListener(explode, actionHelper));
		// In mode 2 the listener clears all exploded slices before each click, so only one slice
		// stays exploded. Higher modes let several slices stay exploded, and 1 or less leaves
		// explosion off.
		if (explode > 1) {
			pieView.setAllowSliceExplosion(true);
			pieView.setAllowSliceSelection(true);
			pieView.setExplodedRadius(0.20);
			pieView.setRadiusFactor(0.7);
		}
		if (settings.hasPieOthersCategory()) {
			ArrayList<ChartDataItem> others = config.getOtherItems();
			// The list is cleared first so that repeated calls do not pile up old items.
			others.clear();
			// The exported visual data, or its others list, may be null. In that case the sums
			// stay zero.
			PieChartVisualData pieVisualData = pieView.exportVisualData();

			// total is an int, so each compound addition truncates. For example, values 2.6 and
			// 3.7 sum to 5, not 6.3.
			int total = 0;
			double percentage = 0;
			if (pieVisualData != null && pieVisualData.getOthers() != null) {
				List__1 pieVisualOthers = pieVisualData.getOthers();
				for (int i = 0; i < pieVisualOthers.getCount(); i++) {
					if (pieVisualOthers.getItemObject(i) instanceof ChartDataItem) {
						ChartDataItem item = (ChartDataItem) pieVisualOthers.getItemObject(i);
						others.add(item);
						total += item.getValue1();
						if (showPercentage) {
							percentage += item.getValue2();
						}
					}
				}
			}

			// The configured text is the default. Value and percentage modes replace it with the
			// sum of the grouped items.
			pieView.setOthersCategoryText(settings.getPieOthersCategoryText());
			if (showValues) {
				if (valueFormatter != null)
					pieView.setOthersCategoryText(valueFormatter.format((double) total));
				else
					pieView.setOthersCategoryText(" " + total + " ");
			} else if (showPercentage) {
				// For example, grouped percentages 3.333 and 1.5 give " 4.83 %".
				pieView.setOthersCategoryText(" " + new DecimalFormat("0.##").format(percentage) + " %");
			}
		} else {
			pieView.setOthersCategoryThreshold(0);
			pieView.setOthersCategoryType(OthersCategoryType.PERCENT);
		}
	}

	/**
	 * This is reached only when valueFormatter is set. It writes each formatted Value1 into the
	 * item's CustomLabel.
	 */
	private void formatLabels(ArrayList<ChartDataItem> data) {
		for (ChartDataItem item : data) {
			double value = item.getValue1();
			item.mCustomLabel = valueFormatter.format(value);
		}
	}

	/**
	 * Labels each slice with its share of the Value1 total. If any share is below 1, every label
	 * shows up to two decimals. Otherwise the truncated shares are topped up so they sum to 100.
	 * For example, values 1, 1, 1 give 33.33 each, truncated to 33 for a sum of 99, so the first
	 * smallest slice becomes "34 %".
	 */
	private void computePercentages(ArrayList<ChartDataItem> data) {
		double total = 0;
		int percentageSum = 0;
		boolean decimals = false;
		// The sorting works on this copy, so the chart's data keeps its order.
		ArrayList<ChartDataItem> sortedData = new ArrayList<ChartDataItem>();
		for (ChartDataItem item : data) {
			double value = item.getValue1();
			total += value;
			sortedData.add(item);
		}
		for (ChartDataItem item : data) {
			double value = item.getValue1();
			// This replaces mValues entirely, so any values after Value1 are dropped.
			item.mValues = new Double[] { value, (value * 100) / total };
			if (item.getValue2() < 1 && !decimals) {
				decimals = true;
				item.getCustomLabel();
			}
			item.mCustomLabel = (int) item.getValue2() + " %";
			percentageSum += (int) item.getValue2();

		}

		if (decimals) {
			DecimalFormat decimalFormatPercent = new DecimalFormat("0.##");
			for (ChartDataItem item : data) {
				item.mCustomLabel = decimalFormatPercent.format(item.getValue2()) + " %";
			}
		} else {
			if (percentageSum != 100) {
				// The truncated percentages don't add up to 100: add one point
				// to each slice, smallest values first, until they do.
				Collections.sort(sortedData, new ValueComparator());
				for (ChartDataItem item : sortedData) {
					// The int addition runs before the string concatenation, so 33 + 1 + " %"
					// gives "34 %".
					item.mCustomLabel = (int) item.getValue2() + 1 + " %";
					if (++percentageSum >= 100) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Sorts by Value1 in ascending order. The difference is cast to int, so values less than 1
	 * apart compare as equal (2.3 and 2.9 give 0), and the stable sort then keeps their original
	 * order.
	 */
	class ValueComparator implements Comparator<ChartDataItem> {
		public int compareValues(ChartDataItem a, ChartDataItem b) {
			return (int) (a.getValue1() - b.getValue1());
		}

		@Override
		public int compare(ChartDataItem a, ChartDataItem b) {
			return compareValues(a, b);
		}
	}

	@Override
	final protected void applyColors(View chart, ChartSettings settings, ChartConfig config) {
		Utils.logDebugMessage("SmartDevicesPlusCharts", "Apply class");
		if (chart != null) {
			// Fill colors are chosen by item index, so a skipped zero item also skips its palette
			// color. For example, values 5, 0, 7 get colors 0 and 2.
			ColorPalette palette = settings.getThemeHelper();
			PieChartView pieView = (PieChartView) chart;
			List<Brush> colors = new ArrayList<Brush>();
			ArrayList<ChartDataItem> data = config.getDataItems();
			Utils.logDebugMessage("SmartDevicesPlusCharts", "Colors");
			for (int i = 0; i < data.size(); i++) {
				int color = palette.getFillColor(i);
				if (data.size() > i && data.get(i).getValue1() == 0){ // a zero value gets no slice, so it gets no color either
					continue;
				}
				colors.add(createBrush(color));
			}

			pieView.setBrushes(new PieColorHelper(colors));
			BrushPalette outlines = new BrushPalette();
			// All slices share one outline brush, taken from outline color 0.
			outlines.getBrushes().add(createBrush(palette.getOutlineColor(0)));

			pieView.setOutlines(outlines);
		}
	}

	@Override
	final protected void applyStyle(String style, View chart, ChartSettings settings, ChartConfig config) {
		// not supported
	}

	@Override
	protected final void configureSeries(DataChartView chart, ChartConfig config, Axis xAxis, Axis yAxis,
			ChartSettings settings, boolean reverse) {
	}

	@Override
	protected final NumericAxisBase createNumericAxis(ChartSettings settings, ChartConfig config) {
		return null;
	}

	@Override
	protected CategoryAxisBase createXAxis(ChartSettings settings, ChartConfig config) {
		return null;
	}

	/**
	 * The selection mode is fixed when the listener is created. It matches the mode used to set up
	 * explosion on the view.
	 */
	class PieSliceClickListener implements OnSliceClickListener {
		final private IChartActionHelper actionHelper;
		private final int explode;

		PieSliceClickListener(final int explode, final IChartActionHelper actionHelper) {
			this.explode = explode;
			this.actionHelper = actionHelper;
		}

		@Override
		public void onSliceClick(PieChartView sender, SliceClickEvent sce) {
			try {
				Utils.logDebugMessage("SmartDevicesPlusCharts", "Pie Slice selected");
				ChartDataItem item = null;
				if (sce.getItem() instanceof ChartDataItem) {
					item = (ChartDataItem) sce.getItem();
				}
				// This is read from the event before any slices are cleared, so it is the inverse
				// of this slice's state at click time.
				boolean isExploded = !sce.getIsExploded();
				if (explode == 2) {
					sender.setExplodedSlices(new IndexCollection());
				}
				if (explode > 1)
					sce.setIsExploded(isExploded);
				// Selection toggles on every click in every mode. Only a click that selects
				// notifies the helper, and only when the clicked data is a ChartDataItem.
				sce.setIsSelected(!sce.getIsSelected());

				if (sce.getIsSelected()) {
					IChartActionHelper helper = actionHelper;
					if (helper != null && item != null) {
						actionHelper.onItemSelected(item);
					}
				}
			} catch (Exception e) {
				Utils.logDebugMessage("SmartDevicesPlusCharts", "Selecting chart");
			}
		}
	}
}
