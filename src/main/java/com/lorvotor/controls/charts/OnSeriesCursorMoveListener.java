package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

/**
 * Called when the cursor moves over a series.
 */
public interface OnSeriesCursorMoveListener
{
	/**
	 * sender is the series viewer, not the series under the cursor.
	 */
	void onSeriesCursorMove(SeriesViewerBaseView sender, ChartCursorEvent args);
}
