package com.lorvotor.controls;

/**
 * Returns the text for an outer funnel label.
 */
public interface OnFunnelChartFormatOuterLabelListener
{
	String onFormatLabel(FunnelChartView sender, FunnelChartFormatLabelEvent args);
}
