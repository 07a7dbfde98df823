/*
 * Holds one animation snapshot of a tooltip layer as parallel lists: coordinates, actual
 * coordinates, widths, heights, leader brushes, and the tooltip objects, data contexts and
 * containers. A frame is filled with one state. interpolate rebuilds this frame's lists from two
 * other frames at a given progress. Numeric lists and brushes are blended through Frame's helpers.
 * The three object lists are not blended and take the target frame's entries.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.InterpolationMode;
import com.lorvotor.InterpolationUtil;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__1;
import com.lorvotor.system.Func__5;
import com.lorvotor.system.collections.generic.DoubleList;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.media.Brush;

public class ItemTooltipLayerFrame extends Frame
{
    /**
     * Starts all ten lists empty rather than null, so a newly built frame already has every list
     * to pass to interpolate as a destination or an end.
     */
    public ItemTooltipLayerFrame()
    {
        this.setTooltipYCoords(new DoubleList());
        this.setTooltipXCoords(new DoubleList());
        this.setActualTooltipYCoords(new DoubleList());
        this.setActualTooltipXCoords(new DoubleList());
        // The three object lists carry an Object TypeInfo, matching the TypeInfo given for them in
        // interpolate.
        this.setTooltipObjects(new List__1<Object>(new TypeInfo(Object.class)));
        this.setTooltipDataContexts(new List__1<Object>(new TypeInfo(Object.class)));
        this.setTooltipContainers(new List__1<Object>(new TypeInfo(Object.class)));
        this.setTooltipWidths(new DoubleList());
        this.setTooltipHeights(new DoubleList());
        this.setLeaderBrushes(new List__1<Brush>(new TypeInfo(Brush.class)));
    }
    /**
     * Tooltip and actual coordinates are kept as separate lists, and interpolate blends each of
     * them on its own, so one set can move without the other.
     */
    private DoubleList _tooltipYCoords;
    /**
     * Every list property is stored by reference. A setter replaces the whole list and returns the
     * value it was given, so a caller can assign and use the result in one expression.
     */
    public DoubleList setTooltipYCoords(DoubleList value)
    {
        _tooltipYCoords = value;
        return value;
    }
    public DoubleList getTooltipYCoords()
    {
        return _tooltipYCoords;
    }
    private DoubleList _tooltipXCoords;
    public DoubleList setTooltipXCoords(DoubleList value)
    {
        _tooltipXCoords = value;
        return value;
    }
    public DoubleList getTooltipXCoords()
    {
        return _tooltipXCoords;
    }
    private DoubleList _actualTooltipYCoords;
    public DoubleList setActualTooltipYCoords(DoubleList value)
    {
        _actualTooltipYCoords = value;
        return value;
    }
    public DoubleList getActualTooltipYCoords()
    {
        return _actualTooltipYCoords;
    }
    private DoubleList _actualTooltipXCoords;
    public DoubleList setActualTooltipXCoords(DoubleList value)
    {
        _actualTooltipXCoords = value;
        return value;
    }
    public DoubleList getActualTooltipXCoords()
    {
        return _actualTooltipXCoords;
    }
    private List__1<Object> _tooltipObjects;
    public List__1<Object> setTooltipObjects(List__1<Object> value)
    {
        _tooltipObjects = value;
        return value;
    }
    public List__1<Object> getTooltipObjects()
    {
        return _tooltipObjects;
    }
    private List__1<Object> _tooltipDataContexts;
    public List__1<Object> setTooltipDataContexts(List__1<Object> value)
    {
        _tooltipDataContexts = value;
        return value;
    }
    public List__1<Object> getTooltipDataContexts()
    {
        return _tooltipDataContexts;
    }
    private List__1<Object> _tooltipContainers;
    public List__1<Object> setTooltipContainers(List__1<Object> value)
    {
        _tooltipContainers = value;
        return value;
    }
    public List__1<Object> getTooltipContainers()
    {
        return _tooltipContainers;
    }
    /**
     * Widths and heights are plain double lists and are blended the same way as the coordinates.
     */
    private DoubleList _tooltipWidths;
    public DoubleList setTooltipWidths(DoubleList value)
    {
        _tooltipWidths = value;
        return value;
    }
    public DoubleList getTooltipWidths()
    {
        return _tooltipWidths;
    }
    private DoubleList _tooltipHeights;
    public DoubleList setTooltipHeights(DoubleList value)
    {
        _tooltipHeights = value;
        return value;
    }
    public DoubleList getTooltipHeights()
    {
        return _tooltipHeights;
    }
    /**
     * Leader brushes are the one list blended in a colour mode rather than as plain numbers.
     */
    private List__1<Brush> _leaderBrushes;
    public List__1<Brush> setLeaderBrushes(List__1<Brush> value)
    {
        _leaderBrushes = value;
        return value;
    }
    public List__1<Brush> getLeaderBrushes()
    {
        return _leaderBrushes;
    }
    /**
     * Both from and to must be ItemTooltipLayerFrame instances, or the casts below throw
     * ClassCastException. This frame's lists are passed as the destination of each call, with the
     * matching lists of from and to as the two ends.
     */
    @Override
    public void interpolate(float progress, Frame from, Frame to)
    {
        ItemTooltipLayerFrame f = (ItemTooltipLayerFrame)from;
        ItemTooltipLayerFrame t = (ItemTooltipLayerFrame)to;

        Frame.interpolate(this.getTooltipYCoords(), progress, f.getTooltipYCoords(), t.getTooltipYCoords());
        Frame.interpolate(this.getTooltipXCoords(), progress, f.getTooltipXCoords(), t.getTooltipXCoords());
        Frame.interpolate(this.getActualTooltipYCoords(), progress, f.getActualTooltipYCoords(), t.getActualTooltipYCoords());
        Frame.interpolate(this.getActualTooltipXCoords(), progress, f.getActualTooltipXCoords(), t.getActualTooltipXCoords());
        Frame.interpolate(this.getTooltipWidths(), progress, f.getTooltipWidths(), t.getTooltipWidths());
        Frame.interpolate(this.getTooltipHeights(), progress, f.getTooltipHeights(), t.getTooltipHeights());
        // InterpolationMode.RGB blends the brushes by colour channels, unlike the double lists
        // above, which take no mode.
        Frame.interpolate(this.getLeaderBrushes(), progress, f.getLeaderBrushes(), t.getLeaderBrushes(), InterpolationMode.RGB);

        // interpolateValues takes a double progress, so the float is widened once and reused by
        // the three calls below.
        double p = progress;

        // Object entries cannot be blended numerically. The first callback yields null for any
        // element it is asked to create. The second callback ignores both keys and the start value
        // and returns end, so each entry snaps to the target frame's value at any progress, even
        // 0.01.
        InterpolationUtil.interpolateValues(new TypeInfo(Object.class), 
            this.getTooltipObjects(), 
            p,
            f.getTooltipObjects(),
            t.getTooltipObjects(), 
            new Func__1<Object>() 
            {
                @Override
                public Object invoke()
                {
                    return null;
                }
            }
            , 
            new Func__5<Double, Double, Object, Object, Object>() 
            {
                @Override
                public Object invoke(Double startKey,
                                  Double endKey,
                                  Object start,
                                  Object end)
                {
                    return end;
                }
            }
        );

        // Data contexts follow the same rule as the tooltip objects: the target's entry is taken
        // at once.
        InterpolationUtil.interpolateValues(new TypeInfo(Object.class), 
            this.getTooltipDataContexts(), 
            p,
            f.getTooltipDataContexts(),
            t.getTooltipDataContexts(), 
            new Func__1<Object>() 
            {
                @Override
                public Object invoke()
                {
                    return null;
                }
            }
            , 
            new Func__5<Double, Double, Object, Object, Object>() 
            {
                @Override
                public Object invoke(Double startKey,
                                  Double endKey,
                                  Object start,
                                  Object end)
                {
                    return end;
                }
            }
        );

        // Containers also switch to the target's entries at once, so a tooltip can already refer
        // to its end container while its coordinates are still being blended.
        InterpolationUtil.interpolateValues(new TypeInfo(Object.class), 
            this.getTooltipContainers(), 
            p,
            f.getTooltipContainers(),
            t.getTooltipContainers(), 
            new Func__1<Object>() 
            {
                @Override
                public Object invoke()
                {
                    return null;
                }
            }
            , 
            new Func__5<Double, Double, Object, Object, Object>() 
            {
                @Override
                public Object invoke(Double startKey,
                                  Double endKey,
                                  Object start,
                                  Object end)
                {
                    return end;
                }
            }
        );
    } // end interpolate
}
