package com.lorvotor.controls;

/**
 * Returns the text for an inner funnel label.
 */
public interface OnFunnelChartFormatInnerLabelListener
{
	String onFormatLabel(FunnelChartView sender, FunnelChartFormatLabelEvent args);
}
