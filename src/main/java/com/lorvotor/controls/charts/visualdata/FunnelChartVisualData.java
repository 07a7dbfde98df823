package com.lorvotor.controls.charts.visualdata;

/**
 * Visual data for a funnel chart; the slice list is created in the constructor, so it is non-null
 * until replaced.
 */
public class FunnelChartVisualData   
{
    private FunnelSliceVisualDataList _slices;	
	/**	
	 * Gets collection of slices of the funnel chart.
	*/
	public FunnelSliceVisualDataList setSlices(FunnelSliceVisualDataList value)
	{ _slices = value; return value; }
	public FunnelSliceVisualDataList getSlices()
	{ return _slices; }

    private String _name;	
	/**	
	 * Gets name of the funnel chart.
	*/
	public String setName(String value)
	{ _name = value; return value; }
	public String getName()
	{ return _name; }

    public FunnelChartVisualData() 
    {
        setSlices(new FunnelSliceVisualDataList());
    }
}
