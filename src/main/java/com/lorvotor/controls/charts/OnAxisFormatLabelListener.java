/*
 * Callback that returns the text to show for an axis label, given the axis and the format event.
 */
package com.lorvotor.controls.charts;

public interface OnAxisFormatLabelListener
{
	String onFormatLabel(Axis sender, AxisFormatLabelEvent args);
}
