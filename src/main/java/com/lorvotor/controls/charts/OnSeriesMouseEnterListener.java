package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

/**
 * Called when the pointer enters a series.
 */
public interface OnSeriesMouseEnterListener
{
	/**
	 * sender is the series viewer, not the series the pointer entered.
	 */
	void onSeriesMouseEnter(SeriesViewerBaseView sender, DataChartMouseEvent args);
}
