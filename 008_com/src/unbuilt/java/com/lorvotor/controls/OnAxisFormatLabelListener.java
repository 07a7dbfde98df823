package com.lorvotor.controls;

/**
 * Called to let a listener format an axis label.
 */
public interface OnAxisFormatLabelListener
{
	void onFormatLabel(Axis sender, AxisFormatLabelEvent args);
}
