/*
 * Callback that receives pointer-enter events on a series, along with the series viewer view that
 * raised them.
 */
package com.lorvotor.controls;

public interface OnSeriesPointerEnterListener
{
	void onSeriesPointerEnter(SeriesViewerBaseView sender, DataChartPointerEvent args);
}
