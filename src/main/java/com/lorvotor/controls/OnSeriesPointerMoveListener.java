/*
 * Callback that receives pointer-move events on a series, along with the series viewer view that
 * raised them.
 */
package com.lorvotor.controls;

public interface OnSeriesPointerMoveListener
{
	void onSeriesPointerMove(SeriesViewerBaseView sender, DataChartPointerEvent args);
}
