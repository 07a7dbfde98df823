package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

/**
 * Called when the left mouse button (or a touch) goes down on a series.
 */
public interface OnSeriesMouseLeftButtonDownListener
{
	/**
	 * sender is the series viewer, not the series pressed.
	 */
	void onSeriesMouseLeftButtonDown(SeriesViewerBaseView sender, DataChartMouseButtonEvent args);
}
