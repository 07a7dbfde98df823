package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

/**
 * Called when the window rectangle of a series viewer changes.
 */
public interface OnWindowRectChangedListener
{
	/**
	 * sender is the viewer whose window rectangle changed; args hold the old and new rectangle.
	 */
	void onWindowRectChanged(SeriesViewerBaseView sender, RectChangedEvent args);
}
