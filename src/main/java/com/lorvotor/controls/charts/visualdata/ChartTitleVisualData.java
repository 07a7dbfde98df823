/*
 * Holds a title's bounding viewport, the rectangle its text occupies, and its text appearance.
 * scaleByViewport turns the text rectangle into fractions of a viewport, either one passed in or
 * the title's own, and unScaleByViewport maps those fractions back. serialize writes the viewport,
 * the text rectangle and the appearance.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.LabelAppearanceData;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

public class ChartTitleVisualData   
{
    /**
     * Width and height come from the viewport, not from the text rectangle, so a viewport must be
     * set before either is read.
     */
    public double getWidth()
    {
        return getViewport()._width;
    }

    public double getHeight()
    {
        return getViewport()._height;
    }

    // Represents a rectangle within the Rect coordinates where the chart title is located.	
    private Rect _viewport;	
	public Rect setViewport(Rect value)
	{ _viewport = value; return value; }
	public Rect getViewport()
	{ return _viewport; }

    private Rect _textPlotArea;	
	public Rect setTextPlotArea(Rect value)
	{ _textPlotArea = value; return value; }
	public Rect getTextPlotArea()
	{ return _textPlotArea; }

    private LabelAppearanceData _appearance;	
	/**	
	 * Gets or sets appearance data of the text
	*/
	public LabelAppearanceData setAppearance(LabelAppearanceData value)
	{ _appearance = value; return value; }
	public LabelAppearanceData getAppearance()
	{ return _appearance; }

    /**
     * An appearance is created up front because serialize reads it without a null check.
     */
    public ChartTitleVisualData() 
    {

        setAppearance(new LabelAppearanceData());
    }

    
	public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder(); 
        sb.appendLine("{"); 
        sb.appendLine("viewport: " + VisualDataSerializer.serialize(getViewport()) + ", "); 
        sb.appendLine("textPlotArea: " + VisualDataSerializer.serialize(getTextPlotArea()) + ", "); 
        sb.appendLine("appearance: " + getAppearance().serialize()); 
        sb.appendLine("}"); 

        return sb.toString();
    }

    public void scaleByViewport(Rect viewport)
    {
        // Position is offset by the viewport corner and then divided by the viewport size, while
        // extents are only divided. Text at x 150 with width 80, in a viewport with left 100 and
        // width 400, becomes x 0.125 and width 0.2.
        double x = (getTextPlotArea()._x - viewport._left) / viewport._width;
        double y = (getTextPlotArea()._y - viewport._top) / viewport._height;

        double width = getTextPlotArea()._width / viewport._width;
        double height = getTextPlotArea()._height / viewport._height;

        setTextPlotArea(new Rect(x, y, width, height));
    }

    /**
     * Same arithmetic, but using the title's own viewport; ChartVisualData calls this form for the
     * chart title and subtitle.
     */
    public void scaleByViewport()
    {
        double x = (getTextPlotArea()._x - getViewport()._left) / getViewport()._width;
        double y = (getTextPlotArea()._y - getViewport()._top) / getViewport()._height;

        double width = getTextPlotArea()._width / getViewport()._width;
        double height = getTextPlotArea()._height / getViewport()._height;

        setTextPlotArea(new Rect(x, y, width, height));
    }

    /**
     * The inverse of scaleByViewport: the viewport left and top are added back.
     */
    public void unScaleByViewport(Rect viewport)
    {
        // Multiplying by the size before adding the corner maps the fractions back: 0.125 × 400 +
        // 100 = 150, and 0.2 × 400 = 80.
        double x = getTextPlotArea()._x * viewport._width + viewport._left;
        double y = getTextPlotArea()._y * viewport._height + viewport._top;

        double width = getTextPlotArea()._width * viewport._width;
        double height = getTextPlotArea()._height * viewport._height;

        setTextPlotArea(new Rect(x, y, width, height));
    }

    /**
     * Maps back from the no-argument scaleByViewport, using the title's own viewport.
     */
    public void unScaleByViewport()
    {
        double x = getTextPlotArea()._x * getViewport()._width + getViewport()._left;
        double y = getTextPlotArea()._y * getViewport()._height + getViewport()._top;

        double width = getTextPlotArea()._width * getViewport()._width;
        double height = getTextPlotArea()._height * getViewport()._height;

        setTextPlotArea(new Rect(x, y, width, height));
    }
}
