package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

/**
 * Called when the grid area rectangle of a series viewer changes.
 */
public interface OnGridAreaRectChangedListener
{
	/**
	 * sender is the viewer whose grid area changed; args hold the old and new rectangle.
	 */
	void onGridAreaRectChanged(SeriesViewerBaseView sender, RectChangedEvent args);
}
