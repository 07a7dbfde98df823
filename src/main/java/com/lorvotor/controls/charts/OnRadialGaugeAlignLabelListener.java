package com.lorvotor.controls.charts;

import com.lorvotor.controls.gauges.RadialGaugeView;

/**
 * Interface for radial gauge's align label event.
 */
public interface OnRadialGaugeAlignLabelListener
{
	/**
	 * Handler for when the tick/label position is supposed to be calculated.
	 * 
	 * @param radialGauge Sender of the event.
	 * @param args Arguments related to this event.
	 */
	void onAlignLabel(RadialGaugeView radialGauge, RadialGaugeAlignLabelEvent args);
}
