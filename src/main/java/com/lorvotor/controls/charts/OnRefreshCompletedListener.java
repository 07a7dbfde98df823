package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

/**
 * Called when a series viewer has finished a refresh.
 */
public interface OnRefreshCompletedListener
{
	/**
	 * args carries no data; only sender tells which viewer finished.
	 */
	void onRefreshCompleted(SeriesViewerBaseView sender, RefreshCompletedEvent args);
}
