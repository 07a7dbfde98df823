package com.lorvotor.controls.gauges;

/**
 * Event arguments for positioning a linear gauge tick/range end label.
 */
public class AlignLinearGraphLabelEventArgs extends FormatLinearGraphLabelEventArgs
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
     * X offset of the label, if the label is not centered on the tick, or if the tick contains multiple labels
     */
    public double offsetX;
    /**
     * Y offset of the label, if the label is not centered on the tick, or if the tick contains multiple labels
     */
    public double offsetY;
}
