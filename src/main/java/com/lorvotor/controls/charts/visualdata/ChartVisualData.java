/*
 * Forms the root of a chart's visual data: lists of axes and series, an optional title and
 * subtitle, the chart size, nested layout rectangles and export settings. scaleByViewport passes
 * the call down to every axis, every series, and the title and subtitle when present. serialize
 * assembles one text block from the chart's own fields and the serialize output of its children.
 * getSerializedSeriesPoints collects points from the tagged shapes of series with a given name
 * into nested arrays.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.GetPointsSettings;
import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.PrimitiveVisualDataList;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;
import java.util.Objects;

public class ChartVisualData    
{
    private AxisVisualDataList _axes;	
	public AxisVisualDataList setAxes(AxisVisualDataList value)
	{ _axes = value; return value; }
	public AxisVisualDataList getAxes()
	{ return _axes; }

    private SeriesVisualDataList _series;	
	/**	
	 * Gets series visual data.
	*/
	public SeriesVisualDataList setSeries(SeriesVisualDataList value)
	{ _series = value; return value; }
	public SeriesVisualDataList getSeries()
	{ return _series; }

    private ChartTitleVisualData _title;	
	/**	
	 * Gets a visual data for the chart title.
	*/
	public ChartTitleVisualData setTitle(ChartTitleVisualData value)
	{ _title = value; return value; }
	public ChartTitleVisualData getTitle()
	{ return _title; }

    private ChartTitleVisualData _subtitle;	
	/**	
	 * Gets a visual data for the chart subtitle.
	*/
	public ChartTitleVisualData setSubtitle(ChartTitleVisualData value)
	{ _subtitle = value; return value; }
	public ChartTitleVisualData getSubtitle()
	{ return _subtitle; }

    private double _width;	
	/**	
	 * Gets width of the chart
	*/
	public double setWidth(double value)
	{ _width = value; return value; }
	public double getWidth()
	{ return _width; }

    private double _height;	
	/**	
	 * Gets height of the chart
	*/
	public double setHeight(double value)
	{ _height = value; return value; }
	public double getHeight()
	{ return _height; }

    private Rect _contentArea;	
	/**	
	 * Gets a rectangle where chart elements, except title and subtitle, are located.
	*/
	public Rect setContentArea(Rect value)
	{ _contentArea = value; return value; }
	public Rect getContentArea()
	{ return _contentArea; }

    private Rect _centralArea;	
	/**	
	 * Gets a rectangle where chart core elements with axes and series are located.
	*/
	public Rect setCentralArea(Rect value)
	{ _centralArea = value; return value; }
	public Rect getCentralArea()
	{ return _centralArea; }

    private Rect _plotArea;	
	/**	
	 * Gets a rectangle where chart axes are located
	*/
	public Rect setPlotArea(Rect value)
	{ _plotArea = value; return value; }
	public Rect getPlotArea()
	{ return _plotArea; }

    private String _name;	
	/**	
	 * Gets name of the chart.
	*/
	public String setName(String value)
	{ _name = value; return value; }
	public String getName()
	{ return _name; }

    /**
     * The flag is stored and serialized here, but scaleByViewport in this class does not set it.
     */
    private boolean _isViewportScaled;	
	/**	
	 * Gets whether the visual data is scaled by viewport.
	*/
	public boolean setIsViewportScaled(boolean value)
	{ _isViewportScaled = value; return value; }
	public boolean getIsViewportScaled()
	{ return _isViewportScaled; }

    private Rect _actualWindowRect;	
	/**	
	 * Gets the part of the whole chart (in 0..1 units) that was on screen.
	*/
	public Rect setActualWindowRect(Rect value)
	{ _actualWindowRect = value; return value; }

    private double _dipScalingRatio;	
	/**	
	 * Gets the device pixels per density independent pixel the chart was exported at.
	*/
	public double setDipScalingRatio(double value)
	{ _dipScalingRatio = value; return value; }

    /**
     * Axes and series start as empty lists; title, subtitle, name and the three area rectangles
     * stay null until assigned.
     */
    public ChartVisualData() 
    {
        setAxes(new AxisVisualDataList());
        setSeries(new SeriesVisualDataList());
    }

    /**
     * Axes are scaled first, then series, then the title and subtitle. Title and subtitle are
     * skipped when null and otherwise scaled against their own viewports rather than any chart
     * rectangle.
     */
    public void scaleByViewport()
    {
        IEnumerator__1<AxisVisualData> axisEnumerator = getAxes().getEnumerator();
		while (axisEnumerator.moveNext())
		{
            AxisVisualData axis = axisEnumerator.getCurrent();
            axis.scaleByViewport();
        }

        IEnumerator__1<SeriesVisualData> seriesEnumerator = getSeries().getEnumerator();
		while (seriesEnumerator.moveNext())
		{
            SeriesVisualData series = seriesEnumerator.getCurrent();
            series.scaleByViewport();
        }

		if (getTitle() != null)
			getTitle().scaleByViewport();

		if (getSubtitle() != null)
			getSubtitle().scaleByViewport();
    }

    public Rect getBounds()
    {
        // The bounds sit at the origin with the chart's size, so an 800 by 600 chart gives (0, 0,
        // 800, 600).
        return new Rect(0, 0, getWidth(), getHeight());
    }

    
	public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder(); 
        sb.appendLine("{"); 
        sb.appendLine("name: " + getName() + ","); 
        sb.appendLine("width: " + getWidth() + ","); 
        sb.appendLine("height: " + getHeight() + ","); 
        // The plot, content and central areas are read without null checks, so all three must be
        // set before serializing.
        sb.appendLine("plotArea: { left: " + getPlotArea()._left + ", top: " + getPlotArea()._top + ", width: " + getPlotArea()._width + ", height: " + getPlotArea()._height + "}, "); 
        sb.appendLine("contentArea: { left: " + getContentArea()._left + ", top: " + getContentArea()._top + ", width: " + getContentArea()._width + ", height: " + getContentArea()._height + "}, "); 
        sb.appendLine("centralArea: { left: " + getCentralArea()._left + ", top: " + getCentralArea()._top + ", width: " + getCentralArea()._width + ", height: " + getCentralArea()._height + "}, "); 
        sb.appendLine("isViewportScaled: " + (getIsViewportScaled() ? "true" : "false") + ", "); 

        sb.appendLine("axes: ["); 
        for (int i = 0; i < getAxes().getCount(); i++)
        {
            if (i != 0)
                sb.append(", "); 
            sb.append(getAxes().inner[i].serialize()); 
        }
        sb.appendLine("],");
		
        sb.appendLine("series: ["); 
        for (int i = 0; i < getSeries().getCount(); i++)
        {
            if (i != 0)
                sb.append(", "); 
            sb.append(getSeries().inner[i].serialize()); 
        }
        sb.appendLine("]"); 

        // The series array closes without a separator, so the title and subtitle each bring their
        // own leading comma. For a chart with neither, the block ends right after the series
        // array.
        if (getTitle() != null)
            sb.appendLine(", title: " + getTitle().serialize()); 

        if (getSubtitle() != null)
            sb.appendLine(", subtitle: " + getSubtitle().serialize()); 

        sb.appendLine("}"); 

        return sb.toString();
    }

    
	public String getSerializedSeriesPoints(String seriesName, String tag, GetPointsSettings settings)
    {
        // One shared list of point lists gathers the output of every matching shape, visited
        // series by series and then shape by shape.
        List__1<List__1<Point>> points = new List__1<List__1<Point>>(new TypeInfo(List__1.class, new TypeInfo[0]));
        
		// Every series whose name equals seriesName contributes, not just the first one.
		// Objects.equals also treats two nulls as equal, so a null seriesName matches series with
		// no name.
		for (int seriesIndex = 0; seriesIndex < getSeries().getCount(); seriesIndex++)
        {
            // Names are compared by content.
            if (Objects.equals(getSeries().inner[seriesIndex].getName(), seriesName))
            {
                // Only the shapes that containingTag returns for the tag are visited, and each one
                // receives the shared list and the settings.
                PrimitiveVisualDataList taggedShapes = getSeries().inner[seriesIndex].getShapes().containingTag(tag);
                for (int shapeIndex = 0; shapeIndex < taggedShapes.getCount(); shapeIndex++)
                {
                    PrimitiveVisualData shape = taggedShapes.inner[shapeIndex];
                    shape.getPointsOverride(points, settings);
                }
            }
        }

        IGStringBuilder sb = new IGStringBuilder(); 

        sb.appendLine("["); 
        // Each inner list becomes its own bracketed line, with points joined by separators. Points
        // (1, 2) and (3, 4) give { x: 1.0, y: 2.0}, { x: 3.0, y: 4.0}, since Java prints doubles
        // with a decimal part. When nothing matches, the result holds only the outer brackets.
        for (int i = 0; i < points.getCount(); i++)
        {
            List__1<Point> pointList = points.inner[i];
            sb.appendLine("["); 
            for (int pointIndex = 0; pointIndex < pointList.getCount(); pointIndex++)
            {
                if (pointIndex != 0)
                    sb.append(", "); 
                sb.append("{ x: " + pointList.inner[pointIndex].getX() + ", y: " + pointList.inner[pointIndex].getY() + "}"); 
            }

            sb.appendLine("]"); 
        }
        sb.appendLine("]"); 

        return sb.toString();
    }
}
