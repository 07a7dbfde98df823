/*
 * Collects the visual description of a pie chart: its slices, an optional others slice, a viewport
 * and a size. It turns them into viewport-relative coordinates and into text. scaleByViewport
 * passes the shared viewport to every slice and to the others slice, then records in a flag that
 * scaling happened so later calls do nothing. serialize reads the viewport without a null check,
 * so it must be set before serialize, and before scaleByViewport whenever any slice exists.
 */
package com.lorvotor.controls.charts.visualdata;

public class PieChartVisualData 
{
    // member variables
    private com.lorvotor.controls.charts.visualdata.PieSliceVisualDataList _slices;
    private com.lorvotor.controls.charts.visualdata.PieSliceVisualData _othersSlice;
    private String _name;
    private com.lorvotor.system.uicore.Rect _viewport;
    private double _width;
    private double _height;
    private com.lorvotor.system.collections.generic.List__1<Object> _others;
    /**
     * Set once scaling has run. serialize reports it, and scaleByViewport returns at once while it
     * is true.
     */
    private boolean _isViewportScaled;

    /**
     * Starts with empty slices and others lists so scaleByViewport and serialize can count slices
     * without a null check. The others slice, name and viewport stay unset.
     */
    public PieChartVisualData() 
	{
        setSlices(new PieSliceVisualDataList());
        setOthers(new com.lorvotor.system.collections.generic.List__1<Object>(
			new com.lorvotor.TypeInfo(Object.class)));
    }

    // property[slices] accessors
    public com.lorvotor.controls.charts.visualdata.PieSliceVisualDataList setSlices(com.lorvotor.controls.charts.visualdata.PieSliceVisualDataList value) 
	{
        _slices = value;
        return value;
    }

    public com.lorvotor.controls.charts.visualdata.PieSliceVisualDataList getSlices() 
	{
        return _slices;
    }

    // property[othersSlice] accessors
    public com.lorvotor.controls.charts.visualdata.PieSliceVisualData setOthersSlice(com.lorvotor.controls.charts.visualdata.PieSliceVisualData value) 
	{
        _othersSlice = value;
        return value;
    }

    public com.lorvotor.controls.charts.visualdata.PieSliceVisualData getOthersSlice() 
	{
        return _othersSlice;
    }

    // property[name] accessors
    public String setName(String value) 
	{
        _name = value;
        return value;
    }

    public String getName() 
	{
        return _name;
    }

    // property[viewport] accessors
    public com.lorvotor.system.uicore.Rect setViewport(com.lorvotor.system.uicore.Rect value) 
	{
        _viewport = value;
        return value;
    }

    public com.lorvotor.system.uicore.Rect getViewport() 
	{
        return _viewport;
    }

    // property[width] accessors
    public double setWidth(double value) 
	{
        _width = value;
        return value;
    }

    public double getWidth() 
	{
        return _width;
    }

    // property[height] accessors
    public double setHeight(double value) 
	{
        _height = value;
        return value;
    }

    public double getHeight() 
	{
        return _height;
    }

    // property[others] accessors
    public com.lorvotor.system.collections.generic.List__1<Object> setOthers(com.lorvotor.system.collections.generic.List__1<Object> value) 
	{
        _others = value;
        return value;
    }

    public com.lorvotor.system.collections.generic.List__1<Object> getOthers() 
	{
        return _others;
    }

    // property[isViewportScaled] accessors
    public boolean setIsViewportScaled(boolean value) 
	{
        _isViewportScaled = value;
        return value;
    }

    public boolean getIsViewportScaled() 
	{
        return _isViewportScaled;
    }

    public void scaleByViewport() 
	{
        if (this.getIsViewportScaled())
		{
            return;
        }
        // The flag is set before the loop, so a call that throws partway still counts as done, and
        // a later call will not retry it.
        this.setIsViewportScaled(true);
        int index = 0;
        for (index = 0; index < this.getSlices().getCount(); index++)
		{
            // Only the first getCount entries of the backing array are read.
            this.getSlices().inner[index].scaleByViewport(this.getViewport());
        }
        if (this.getOthersSlice() != null)
		{
            this.getOthersSlice().scaleByViewport(this.getViewport());
        }
    }

    /**
     * Builds one line per field. The others slice and others list are not written, and name is
     * written without quotes.
     */
    public String serialize() 
	{
        com.lorvotor.system.text.IGStringBuilder sb = new com.lorvotor.system.text.IGStringBuilder();
        sb.appendLine("{");
        sb.appendLine("name: " + this.getName() + ",");
        sb.appendLine("width: " + this.getWidth() + ",");
        sb.appendLine("height: " + this.getHeight() + ",");
        sb.appendLine("isViewportScaled: " + 
                ((this.getIsViewportScaled()) ? "true" : "false") + ", ");
        int index = 0;
        sb.appendLine("slices: [");
        // A comma goes before every slice except the first, so three slices give a, b, c with no
        // trailing comma.
        for (index = 0; index < this.getSlices().getCount(); index++)
		{
            if (index != 0)
			{
                sb.append(", ");
            }
            sb.append(this.getSlices().inner[index].serialize());
        }
        sb.appendLine("],");
        sb.appendLine("viewport: { left: " + this.getViewport()._left + ", top: " + 
                this.getViewport()._top + ", width: " + 
                this.getViewport()._width + ", height: " + 
                this.getViewport()._height + "}");
        sb.appendLine("}");
        return sb.toString();
    }
}
