package com.lorvotor.controls.charts;

import com.lorvotor.controls.gauges.LinearGaugeView;

/**
 * Interface for linear gauge's align label event.
 */
public interface OnLinearGaugeAlignLabelListener
{
	/**
	 * Handler for when the tick/label position is supposed to be calculated.
	 * 
	 * @param linearGauge Sender of the event.
	 * @param args Arguments related to this event.
	 */
	void onAlignLabel(LinearGaugeView linearGauge, LinearGraphAlignLabelEvent args);
}
