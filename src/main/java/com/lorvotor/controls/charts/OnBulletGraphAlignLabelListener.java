package com.lorvotor.controls.charts;

import com.lorvotor.controls.gauges.BulletGraphView;

/**
 * Interface for bullet graph's align label event.
 */
public interface OnBulletGraphAlignLabelListener
{
	/**
	 * Handler for when the tick/label position is supposed to be calculated.
	 * 
	 * @param bulletGraph Sender of the event.
	 * @param args Arguments related to this event.
	 */
	void onAlignLabel(BulletGraphView bulletGraph, LinearGraphAlignLabelEvent args);
}
