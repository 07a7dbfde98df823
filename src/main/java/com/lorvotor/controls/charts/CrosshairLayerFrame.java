/*
 * Holds one animation frame of crosshair lines as three parallel lists, filled by the crosshair
 * layer with each line's y position (heights), x position (widths) and brush. Index i means the
 * same line in all three lists. interpolate blends this frame's lists between a start frame and an
 * end frame, and it blends brushes in RGB mode.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.InterpolationMode;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;

public class CrosshairLayerFrame extends Frame
{

    public DoubleList setLineHeights(DoubleList value)
    {
        this._lineHeights = value;
        return value;
    }
    private DoubleList _lineHeights;

    public DoubleList getLineHeights()
    {
        return this._lineHeights;
    }

    public DoubleList setLineWidths(DoubleList value)
    {
        this._lineWidths = value;
        return value;
    }
    private DoubleList _lineWidths;

    public DoubleList getLineWidths()
    {
        return this._lineWidths;
    }

    public List__1<Brush> setLineBrushes(List__1<Brush> value)
    {
        this._lineBrushes = value;
        return value;
    }
    private List__1<Brush> _lineBrushes;

    public List__1<Brush> getLineBrushes()
    {
        return this._lineBrushes;
    }

    public CrosshairLayerFrame()
    {
        // The lists are created empty here, so code that clears and refills a frame never meets a
        // null list.
        this.setLineHeights(new DoubleList());
        this.setLineWidths(new DoubleList());
        this.setLineBrushes(new List__1<Brush>(new TypeInfo(Brush.class)));
    }

    @Override
    public void interpolate(float progress, Frame min, Frame max)
    {
        // Both frames are cast without a check, so passing a frame of any other type throws
        // ClassCastException.
        CrosshairLayerFrame mn = (CrosshairLayerFrame)min;
        CrosshairLayerFrame mx = (CrosshairLayerFrame)max;
        interpolate(this.getLineHeights(), progress, mn.getLineHeights(), mx.getLineHeights());
        interpolate(this.getLineWidths(), progress, mn.getLineWidths(), mx.getLineWidths());
        interpolate(this.getLineBrushes(), progress, mn.getLineBrushes(), mx.getLineBrushes(), InterpolationMode.RGB);
    }

}
