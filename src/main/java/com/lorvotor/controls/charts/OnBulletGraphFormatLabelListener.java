package com.lorvotor.controls.charts;

import com.lorvotor.controls.gauges.BulletGraphView;

/**
 * Interface for bullet graph's format label event.
 */
public interface OnBulletGraphFormatLabelListener
{
	/**
	 * Handler for when the tick/label text is supposed to be calculated.
	 * 
	 * @param bulletGraph Sender of the event.
	 * @param args Arguments related to this event.
	 */
	void onFormatLabel(BulletGraphView bulletGraph, LinearGraphFormatLabelEvent args);
}
