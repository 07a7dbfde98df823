package com.lorvotor.controls.charts;

/**
 * Listener that PieChartView calls when a slice is tapped; the listener may change the event's
 * exploded and selected flags, which the chart then applies to the slice.
 */
public interface OnSliceClickListener
{
	/**
	 * sender is the pie chart view that owns the tapped slice.
	 */
	void onSliceClick(PieChartView sender, SliceClickEvent event);
}
