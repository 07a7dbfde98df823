/*
 * Callback that receives pointer-down events on a series, along with the series viewer view that
 * raised them.
 */
package com.lorvotor.controls;

public interface OnSeriesPointerDownListener
{
	void onSeriesPointerDown(SeriesViewerBaseView sender, DataChartPointerActionEvent args);
}
