/*
 * Describes one scale label: its text, measured size, position and formatting. scaleByViewport
 * rewrites position and size relative to a viewport rectangle, and serialize writes all four
 * fields. Size and position must be set before scaleByViewport, and appearance as well before
 * serialize, since they are dereferenced without checks.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.LabelAppearanceData;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

public class ScaleLabelVisualData
{
	private String _labelValue;
	/** 
	 * The value of the scale label.
	 *           
	 */
	public String setLabelValue(String value)
	{
		this._labelValue = value;
		return value;
	}
	
	public String getLabelValue()
	{
		return _labelValue;
	}

	private Size _labelSize;
	/** 
	 * The computed size of the label.
	 *           
	 */
	public Size setLabelSize(Size value)
	{
		this._labelSize = value;
		return value;
	}
	
	public Size getLabelSize()
	{
		return _labelSize;
	}

	private Point _labelPosition;
	/** 
	 * The computed position of the label.
	 *           
	 */
	public Point setLabelPosition(Point value)
	{
		this._labelPosition = value;
		return value;
	}
	
	public Point getLabelPosition()
	{
		return _labelPosition;
	}

	private LabelAppearanceData _appearance;
	/** 
	 * The formatting data to be associated with the label.
	 *           
	 */
	public LabelAppearanceData setAppearance(LabelAppearanceData value)
	{
		this._appearance = value;
		return value;
	}
	
	public LabelAppearanceData getAppearance()
	{
		return _appearance;
	}
	
	public void scaleByViewport(Rect viewport)
	{
		// Position is shifted by the viewport's origin and divided by its extent; with left 50,
		// top 20, width 200 and height 80, the point (150, 60) becomes (0.5, 0.5).
		setLabelPosition(new Point(
			(getLabelPosition().getX() - viewport._left) / viewport._width,
			(getLabelPosition().getY() - viewport._top) / viewport._height));
		
		// Size is divided but not shifted, because it is an extent rather than a location: 40 by
		// 16 becomes 0.2 by 0.2 in that viewport. Each call divides again.
		setLabelSize(new Size(
			(getLabelSize().getWidth()) / viewport._width,
			(getLabelSize().getHeight()) / viewport._height));
	}
	
	public String serialize()
	{
		return "{ labelValue: '" + getLabelValue() + "', labelSize: { width: " + getLabelSize().getWidth() + ", height: " + getLabelSize().getHeight() +
			"}, labelPosition: { x: " + getLabelPosition().getX() + ", y: " + getLabelPosition().getY() + "}" +
			", appearance: " + getAppearance().serialize() + "}";
	}
}
