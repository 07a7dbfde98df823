package com.lorvotor.controls.charts;

/**
 * Called when the range of an axis changes.
 */
public interface OnAxisRangeChangedListener
{
	/**
	 * sender is the axis whose range changed.
	 */
	void onRangeChanged(Axis sender, AxisRangeChangedEvent args);
}
