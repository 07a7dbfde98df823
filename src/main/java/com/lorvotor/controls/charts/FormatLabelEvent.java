/*
 * Carries the item, series and series viewer that describe a label being formatted, each held in a
 * plain field with a setter and getter and no checks, so any of them may be null.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.controls.SeriesViewerBaseView;

/**
 * Event data for formatting a label.
 */
public class FormatLabelEvent  {

    // item
    private Object _item;
    /**
     * The item.
     */
    public Object setItem(Object value) {
        // Each setter returns the value it just stored, so a call can be used inline as an
        // expression.
        this._item = value;
        return value;
    }
    public Object getItem() { return this._item; }

    // series
    private Series _series;
    /**
     * The series.
     */
    public Series setSeries(Series value) {
        this._series = value;
        return value;
    }
    public Series getSeries() { return this._series; }

    // seriesViewer
    private SeriesViewerBaseView _seriesViewer;
    /**
     * The seriesViewer.
     */
    public SeriesViewerBaseView setSeriesViewer(SeriesViewerBaseView value) {
        this._seriesViewer = value;
        return value;
    }
    public SeriesViewerBaseView getSeriesViewer() { return this._seriesViewer; }

}
