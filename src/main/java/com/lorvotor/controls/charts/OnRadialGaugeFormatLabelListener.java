package com.lorvotor.controls.charts;

import com.lorvotor.controls.gauges.RadialGaugeView;

/**
 * Interface for radial gauge's format label event.
 */
public interface OnRadialGaugeFormatLabelListener
{
	/**
	 * Handler for when the tick/label text is supposed to be calculated.
	 * 
	 * @param radialGauge Sender of the event.
	 * @param args Arguments related to this event.
	 */
	void onFormatLabel(RadialGaugeView radialGauge, RadialGaugeFormatLabelEvent args);
}
