package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

/**
 * Called when the left mouse button (or a touch) goes up on a series.
 */
public interface OnSeriesMouseLeftButtonUpListener
{
	/**
	 * sender is the series viewer, not the series released.
	 */
	void onSeriesMouseLeftButtonUp(SeriesViewerBaseView sender, DataChartMouseButtonEvent args);
}
