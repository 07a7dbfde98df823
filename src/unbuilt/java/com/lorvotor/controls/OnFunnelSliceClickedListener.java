package com.lorvotor.controls;

/**
 * Called when a funnel slice is clicked.
 */
public interface OnFunnelSliceClickedListener
{
	void onSliceClicked(FunnelChartView sender, FunnelSliceClickedEvent args);
}
