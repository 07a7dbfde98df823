/*
 * Extends a series with a list of fragment series, created empty by its constructor after the base
 * lists exist. The inherited scaleByViewport and serialize never touch the fragments, so fragments
 * are neither scaled nor written by them.
 */
package com.lorvotor.controls.charts.visualdata;

public class StackedSeriesVisualData extends com.lorvotor.controls.charts.visualdata.SeriesVisualData 
{
    // member variables
    private com.lorvotor.controls.charts.visualdata.SeriesVisualDataList _fragmentSeries;

    public StackedSeriesVisualData() 
	{
        setFragmentSeries(new SeriesVisualDataList());
    }

    // property[fragmentSeries] accessors
    public com.lorvotor.controls.charts.visualdata.SeriesVisualDataList setFragmentSeries(com.lorvotor.controls.charts.visualdata.SeriesVisualDataList value) 
	{
        _fragmentSeries = value;
        return value;
    }

    public com.lorvotor.controls.charts.visualdata.SeriesVisualDataList getFragmentSeries() 
	{
        return _fragmentSeries;
    }
}
