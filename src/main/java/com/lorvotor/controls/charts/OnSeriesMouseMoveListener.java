package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

/**
 * Called when the pointer moves over a series.
 */
public interface OnSeriesMouseMoveListener
{
	/**
	 * sender is the series viewer, not the series moved over.
	 */
	void onSeriesMouseMove(SeriesViewerBaseView sender, DataChartMouseEvent args);
}
