/*
 * Hands a stacked fragment series to event handlers and lets them read or change its appearance
 * through this wrapper. The constructor stores the series, and every other accessor then reads
 * from or writes to that one series, so each change lands on the series itself at once. Each
 * setter returns the value it was passed rather than reading it back from the series. No property
 * except the series reference is kept here, so the series must be set before any other accessor is
 * called, or the call throws NullPointerException.
 */
package com.lorvotor.controls;

class StackedSeriesCreatedEventArgs extends EventArgs
{
    /**
     * The only state of the event; set by the constructor and replaceable through setSeries, after
     * which every accessor works on the new series.
     */
    private StackedFragmentSeriesImplementation _series;
    public StackedSeriesCreatedEventArgs(StackedFragmentSeriesImplementation series)
    {
            this.setSeries(series);
    }

    /**
     * Returns its argument instead of the stored field, the same convention every setter in this
     * class follows, so an assignment expression yields the value just written.
     */
    public StackedFragmentSeriesImplementation setSeries(StackedFragmentSeriesImplementation value)
    {
        _series = value;
        return value;
    }

    public StackedFragmentSeriesImplementation getSeries()
    {
        return _series;
    }

    /**
     * Writes straight through to the series, so a handler setting a brush here changes the series
     * it was created for, not a value held by the event.
     */
    public Brush setBrush(Brush value)
    {
        getSeries().setBrush(value);
        return value;
    }
    public Brush getBrush()
    {
        return getSeries().getBrush();
    }

    public DataTemplate setLegendItemTemplate(DataTemplate value)
    {
        getSeries().setLegendItemTemplate(value);
        return value;
    }
    public DataTemplate getLegendItemTemplate()
    {
        return getSeries().getLegendItemTemplate();
    }

    public DataTemplate setLegendItemBadgeTemplate(DataTemplate value)
    {
        getSeries().setLegendItemBadgeTemplate(value);
        return value;
    }
    public DataTemplate getLegendItemBadgeTemplate()
    {
        return getSeries().getLegendItemBadgeTemplate();
    }

    /**
     * Visibility is forwarded as given; whether the legend item is then shown is decided by the
     * series.
     */
    public Visibility setLegendItemVisibility(Visibility value)
    {
        getSeries().setLegendItemVisibility(value);
        return value;
    }
    public Visibility getLegendItemVisibility()
    {
        return getSeries().getLegendItemVisibility();
    }

    public Brush setOutline(Brush value)
    {
        getSeries().setOutline(value);
        return value;
    }
    public Brush getOutline()
    {
        return getSeries().getOutline();
    }

    public DoubleCollection setDashArray(DoubleCollection value)
    {
        getSeries().setDashArray(value);
        return value;
    }

    public DoubleCollection getDashArray()
    {
        return getSeries().getDashArray();
    }


    public LineCapType setDashCap(LineCapType value)
    {
        getSeries().setDashCap(value);
        return value;
    }

    public LineCapType getDashCap()
    {
        return getSeries().getDashCap();
    }

    /**
     * Read-only: the index comes from the series and there is no setter here, so handlers can look
     * at the position but not change it.
     */
    public int getIndex()
    {
        return getSeries().getIndex();
    }




    /**
     * Thickness is passed on unchanged; no range check is made here, so zero or negative values
     * reach the series as they are.
     */
    public double setThickness(double value)
    {
        getSeries().setThickness(value);
        return value;
    }

    public double getThickness()
    {
        return getSeries().getThickness();
    }

    /**
     * The title is an untyped Object, passed to the series as given.
     */
    public Object setTitle(Object value)
    {
        getSeries().setTitle(value);
        return value;
    }

    public Object getTitle()
    {
        return getSeries().getTitle();
    }








    public Brush setMarkerBrush(Brush value)
    {
        getSeries().setMarkerBrush(value);
        return value;
    }

    public Brush getMarkerBrush()
    {
        return getSeries().getMarkerBrush();
    }


    public Brush setMarkerOutline(Brush value)
    {
        getSeries().setMarkerOutline(value);
        return value;
    }

    public Brush getMarkerOutline()
    {
        return getSeries().getMarkerOutline();
    }


    public Style setMarkerStyle(Style value)
    {
        getSeries().setMarkerStyle(value);
        return value;
    }

    public Style getMarkerStyle()
    {
        return getSeries().getMarkerStyle();
    }


    public DataTemplate setMarkerTemplate(DataTemplate value)
    {
        getSeries().setMarkerTemplate(value);
        return value;
    }

    public DataTemplate getMarkerTemplate()
    {
        return getSeries().getMarkerTemplate();
    }


    public MarkerType setMarkerType(MarkerType value)
    {
        getSeries().setMarkerType(value);
        return value;
    }

    public MarkerType getMarkerType()
    {
        return getSeries().getMarkerType();
    }


    public LineCapType setStartCap(LineCapType value)
    {
        getSeries().setStartCap(value);
        return value;
    }

    /**
     * Reads getActualStartCap rather than a plain start-cap getter, so this property is not a
     * plain round trip of setStartCap.
     */
    public LineCapType getStartCap()
    {
        return getSeries().getActualStartCap();
    }


    public LineCapType setEndCap(LineCapType value)
    {
        getSeries().setEndCap(value);
        return value;
    }

    /**
     * As with the start cap, the value read back comes from getActualEndCap, not from the value
     * passed to setEndCap.
     */
    public LineCapType getEndCap()
    {
        return getSeries().getActualEndCap();
    }
}
