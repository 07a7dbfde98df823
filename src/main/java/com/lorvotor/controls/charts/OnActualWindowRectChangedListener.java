package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

/**
 * Called when the actual window rectangle of a series viewer changes.
 */
public interface OnActualWindowRectChangedListener
{
	/**
	 * sender is the viewer whose actual window rectangle changed; args hold the old and new
	 * rectangle.
	 */
	void onActualWindowRectChanged(SeriesViewerBaseView sender, RectChangedEvent args);
}
