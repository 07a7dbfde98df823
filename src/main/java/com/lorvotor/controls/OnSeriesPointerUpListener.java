/*
 * Callback that receives pointer-up events on a series, along with the series viewer view that
 * raised them.
 */
package com.lorvotor.controls;

public interface OnSeriesPointerUpListener
{
	void onSeriesPointerUp(SeriesViewerBaseView sender, DataChartPointerActionEvent args);
}
