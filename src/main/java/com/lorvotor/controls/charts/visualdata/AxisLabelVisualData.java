/*
 * Stores one axis label's data value, its position along the axis, the top-left point and size of
 * its text block, a panel-coordinate position and its appearance. Geometry starts as NaN.
 * serialize writes position, size, axis position and appearance. scaleByViewport rewrites the axis
 * position, the point and the size as fractions of a viewport rectangle.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.LabelAppearanceData;
import com.lorvotor.system.Point;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

public class AxisLabelVisualData   
{
    private Object _labelValue;	
	/**	
	 * Gets or sets axis label value.
	*/
	public Object setLabelValue(Object value)
	{ _labelValue = value; return value; }
	public Object getLabelValue()
	{ return _labelValue; }

    private double _labelPosition;	
	/**	
	 * Gets or sets axis label position.
	*/
	public double setLabelPosition(double value)
	{ _labelPosition = value; return value; }
	public double getLabelPosition()
	{ return _labelPosition; }

    // Represents a position of a label text block.
    private Point _position;	
	public Point setPosition(Point value)
	{ _position = value; return value; }
	public Point getPosition()
	{ return _position; }

    private Point _panelPosition;	
	/**	
	 * Gets or sets position of the label in panel coordinate system.
	*/
	public Point setPanelPosition(Point value)
	{ _panelPosition = value; return value; }
	public Point getPanelPosition()
	{ return _panelPosition; }

    private LabelAppearanceData _appearance;	
	/**	
	 * Gets or sets label appearance data.
	*/
	public LabelAppearanceData setAppearance(LabelAppearanceData value)
	{ _appearance = value; return value; }
	public LabelAppearanceData getAppearance()
	{ return _appearance; }

    // Represents a size of a label text block.
    private Size _size;	
	public Size setSize(Size value)
	{ _size = value; return value; }
	public Size getSize()
	{ return _size; }

    public AxisLabelVisualData() 
    {
        // NaN marks coordinates that were never assigned: serialize prints them as NaN, and
        // scaling leaves them NaN because any arithmetic on NaN yields NaN.
        setPosition(new Point(Double.NaN, Double.NaN));
        setSize(new Size(Double.NaN, Double.NaN));

        setPanelPosition(new Point(Double.NaN, Double.NaN));
    }

    
	public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder(); 
        sb.appendLine("{"); 
        sb.appendLine("position: { x: " + getPosition().getX() + ", y: " + getPosition().getY() + "}," ); 
        sb.appendLine("size: { width: " + getSize().getWidth() + ", height: " + getSize().getHeight() + "}," ); 
        sb.appendLine("labelPosition: " + getLabelPosition() + "," ); 
        // A missing appearance is written as the literal null, so the appearance key is present in
        // every output.
        sb.appendLine("appearance: " + (getAppearance() != null ? getAppearance().serialize() : "null")); 
        sb.appendLine("}"); 
        return sb.toString();
    }

    
    public void scaleByViewport(Rect viewport, boolean isHorizontal)
    {
        // The axis position is offset by the viewport edge that runs along the axis: left when
        // horizontal, top when vertical. For example, position 300 with left 100 and width 400
        // gives (300 - 100) / 400 = 0.5.
        if (isHorizontal)
        {
            setLabelPosition((getLabelPosition() - viewport._left) / viewport._width);
        }
        else
        {
            setLabelPosition((getLabelPosition() - viewport._top) / viewport._height);
        }

        // The text-block point is offset and divided on both axes, whatever the orientation; in
        // that same viewport, x = 150 becomes (150 - 100) / 400 = 0.125.
        double x = (getPosition().getX() - viewport._left) / viewport._width;
        double y = (getPosition().getY() - viewport._top) / viewport._height;
        setPosition(new Point(x, y));

        // Sizes are extents, so they are divided but not offset: a 40-wide block becomes 40 / 400
        // = 0.1. The label value and the panel position are left unscaled.
        double w = getSize().getWidth() / viewport._width;
        double h = getSize().getHeight() / viewport._height;
        setSize(new Size(w, h));
    }
}
