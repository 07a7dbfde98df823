package com.lorvotor.controls.gauges;

/**
 * Event arguments for positioning a radial gauge tick/range end label.
 */
public class AlignRadialGaugeLabelEventArgs extends FormatRadialGaugeLabelEventArgs
{
	/**
	 * Width of the label text to be rendered
	 */
	public double width;
	/**
	 * Height of the label text to be rendered
	 */
	public double height;
	
	/**
	 * X offset of the label (relative to the label's original position), if the label is not centered on the tick, or if the tick contains multiple labels
	 */
	public double offsetX;
	/**
	 * Y offset of the label (relative to the label's original position), if the label is not centered on the tick, or if the tick contains multiple labels
	 */
	public double offsetY;
}
