/*
 * Callback that receives pointer-leave events on a series, along with the series viewer view that
 * raised them.
 */
package com.lorvotor.controls;

public interface OnSeriesPointerLeaveListener
{
	void onSeriesPointerLeave(SeriesViewerBaseView sender, DataChartPointerEvent args);
}
