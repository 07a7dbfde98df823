package com.lorvotor.controls.charts;

import com.lorvotor.controls.gauges.LinearGaugeView;

/**
 * Interface for linear gauge's format label event.
 */
public interface OnLinearGaugeFormatLabelListener
{
	/**
	 * Handler for when the tick/label text is supposed to be calculated.
	 * 
	 * @param linearGauge Sender of the event.
	 * @param args Arguments related to this event.
	 */
	void onFormatLabel(LinearGaugeView linearGauge, LinearGraphFormatLabelEvent args);
}
