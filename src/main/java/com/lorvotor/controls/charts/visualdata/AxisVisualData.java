/*
 * Describes one chart axis: its name and type string, two viewport rectangles, tick-mark length,
 * label list, title, and primitive shapes for the axis line, tick marks, major and minor lines and
 * strips. scaleByViewport first derives the orientation from the type. It then converts labels,
 * tick marks, axis line and title relative to the labels viewport, and the major lines, minor
 * lines and strips relative to the wider viewport. serialize writes each member into a text block,
 * nesting the serialize output of labels, title and primitives.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.NumberUtil;
import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

public class AxisVisualData  
{
    private String _name;	
	public String setName(String value)
	{ _name = value; return value; }
	public String getName()
	{ return _name; }

    private String _type;	
	/**	
	 * Gets axis type.
	*/
	public String setType(String value)
	{ _type = value; return value; }
	public String getType()
	{ return _type; }

    // Represents a rectangle within the Rect coordinates where the axis data is located.
	// The area includes series and gap areas.	
    private Rect _viewport;	
	public Rect setViewport(Rect value)
	{ _viewport = value; return value; }
	public Rect getViewport()
	{ return _viewport; }

    private double _tickMarksLength;	
	/**	
	 * Gets length of the tick marks.
	*/
	public double setTickMarksLength(double value)
	{ _tickMarksLength = value; return value; }
	public double getTickMarksLength()
	{ return _tickMarksLength; }

    private PrimitiveVisualData _tickMarks;	
	public PrimitiveVisualData setTickMarks(PrimitiveVisualData value)
	{ _tickMarks = value; return value; }
	public PrimitiveVisualData getTickMarks()
	{ return _tickMarks; }

    private AxisLabelVisualDataList _labels;	
	/**	
	 * Gets labels data of the axis.
	*/
	public AxisLabelVisualDataList setLabels(AxisLabelVisualDataList value)
	{ _labels = value; return value; }
	public AxisLabelVisualDataList getLabels()
	{ return _labels; }

    private PrimitiveVisualData _axisLine;	
	public PrimitiveVisualData setAxisLine(PrimitiveVisualData value)
	{ _axisLine = value; return value; }
	public PrimitiveVisualData getAxisLine()
	{ return _axisLine; }

    private PrimitiveVisualData _majorLines;	
	public PrimitiveVisualData setMajorLines(PrimitiveVisualData value)
	{ _majorLines = value; return value; }
	public PrimitiveVisualData getMajorLines()
	{ return _majorLines; }

    private PrimitiveVisualData _minorLines;	
	public PrimitiveVisualData setMinorLines(PrimitiveVisualData value)
	{ _minorLines = value; return value; }
	public PrimitiveVisualData getMinorLines()
	{ return _minorLines; }

    private PrimitiveVisualData _strips;	
	public PrimitiveVisualData setStrips(PrimitiveVisualData value)
	{ _strips = value; return value; }
	public PrimitiveVisualData getStrips()
	{ return _strips; }

    private Rect _labelsPlotArea;	
	/**	
	 * Gets a rectangle where labels of the axis are located.
	*/
	public Rect setLabelsPlotArea(Rect value)
	{ _labelsPlotArea = value; return value; }
	public Rect getLabelsPlotArea()
	{ return _labelsPlotArea; }

    // Represents a rectangle within the Rect coordinates where the axis data is located.
	// The area excludes series and gap areas.	
    private Rect _labelsViewport;	
	public Rect setLabelsViewport(Rect value)
	{ _labelsViewport = value; return value; }
	public Rect getLabelsViewport()
	{ return _labelsViewport; }

    private ChartTitleVisualData _title;	
	/**	
	 * Gets a visual data for the axis title.
	*/
	public ChartTitleVisualData setTitle(ChartTitleVisualData value)
	{ _title = value; return value; }
	public ChartTitleVisualData getTitle()
	{ return _title; }

    /**
     * A new axis has zero tick length, an empty label list and a title object, but no primitives.
     * Those primitives must be assigned before scaleByViewport, which calls them without null
     * checks.
     */
    public AxisVisualData() 
    {
        setTickMarksLength(0);

        setLabels(new AxisLabelVisualDataList());

        setTitle(new ChartTitleVisualData());
    }

    public void scaleByViewport()
    {
        boolean isHorizontal = true;
        // Strings are compared by value, so any type value equal to one of these literals marks
        // the axis vertical; every other type is treated as
        // horizontal.
        if ("NumericYAxis".equals(getType()) || "CategoryYAxis".equals(getType()))
        {
            isHorizontal = false;
        }

        // Labels, tick marks, axis line and title are all scaled against labelsViewport, the
        // rectangle that excludes series and gap areas. Each label also receives the orientation,
        // which decides whether its axis position is offset by left or by top.
        IEnumerator__1<AxisLabelVisualData> labelEnumerator = getLabels().getEnumerator();
		while (labelEnumerator.moveNext())
		{
            AxisLabelVisualData label = labelEnumerator.getCurrent();
            label.scaleByViewport(getLabelsViewport(), isHorizontal);
        }

        getTickMarks().scaleByViewport(getLabelsViewport());
        getAxisLine().scaleByViewport(getLabelsViewport());
        
		// The title is the only member scaled here behind a null check.
		if (getTitle() != null)
			getTitle().scaleByViewport(getLabelsViewport());

        // These three are scaled against viewport, which includes series and gap areas, rather
        // than the labels rectangle used above.
        getMajorLines().scaleByViewport(getViewport());
        getMinorLines().scaleByViewport(getViewport());
        getStrips().scaleByViewport(getViewport());
    }

    
	public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder(); 
        sb.appendLine("{"); 
        sb.appendLine("name: \"" + getName() + "\","); 
        sb.appendLine("type: \"" + getType() + "\", "); 
        // Unlike the other numbers, the tick length is written inside quotes, converted with
        // NumberUtil's double-to-string routine.
        sb.appendLine("tickMarksLength: \"" + NumberUtil.doubleToString(getTickMarksLength()) + "\", "); 
        sb.appendLine("viewport: " + VisualDataSerializer.serialize(getViewport()) + ", "); 
        sb.appendLine("labelsViewport: " + VisualDataSerializer.serialize(getLabelsViewport()) + ", "); 
        // The labels plot area key is emitted only when that rectangle is set, whereas viewport
        // and labelsViewport are written every time.
        if (getLabelsPlotArea() != null)
        {
            sb.appendLine("labelsPlotArea: " + VisualDataSerializer.serialize(getLabelsPlotArea()) + ", "); 
        }

        sb.appendLine("labels: ["); 
        // A separator is placed before every entry except the first, so three labels give a, b, c.
        // The backing inner array is read only up to getCount.
        for (int i = 0; i < getLabels().getCount(); i++)
        {
            if (i != 0)
                sb.append(", "); 
            sb.append(getLabels().inner[i].serialize()); 
        }
        sb.appendLine("],");
		
        // The title key is written only for a non-null title, so output for an axis without one
        // simply lacks that key.
        if (getTitle() != null)
        {
            sb.appendLine("title: " + (getTitle() != null ? getTitle().serialize() : "null") + ", "); 
        }
        // Each absent primitive is written as the literal null. Strips comes last and carries no
        // trailing separator before the closing brace.
        sb.appendLine("axisLine: " + (getAxisLine() != null ? getAxisLine().serialize() : "null") + ", "); 
        sb.appendLine("tickMarks: " + (getTickMarks() != null ? getTickMarks().serialize() : "null") + ", "); 
        sb.appendLine("majorLines: " + (getMajorLines() != null ? getMajorLines().serialize() : "null") + ", "); 
        sb.appendLine("minorLines: " + (getMinorLines() != null ? getMinorLines().serialize() : "null") + ", "); 
        sb.appendLine("strips: " + (getStrips() != null ? getStrips().serialize() : "null")); 
        sb.appendLine("}"); 

        return sb.toString();
    }
}
