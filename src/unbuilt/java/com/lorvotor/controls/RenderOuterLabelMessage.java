package com.lorvotor.controls;

/**
 * Parameters for rendering an outer label.
 */
class RenderOuterLabelMessage extends RenderingMessage
{
    /**
     * The label templated from the item and value.
     */
	private Object _label;
	public Object setLabel(Object value)
	{
		_label = value;
		return value;
	}
	public Object getLabel()
	{
		return _label;
	}
    /**
     * The position of the center of the label.
     */
	private Point _position;
	public Point setPosition(Point value)
	{
		_position = value;
		return value;
	}
	public Point getPosition()
	{
		return _position;
	}
    /**
     * Specify the width of the outer label on viewplot.
     */
	private double _outerLabelWidth;
	public double setOuterLabelWidth(double value)
	{
		_outerLabelWidth = value;
		return value;
	}
	public double getOuterLabelWidth()
	{
		return _outerLabelWidth;
	}
    /**
     * Returns a string that represents the current RenderOuterLabelMessage.
     */
	@Override
	public String toString()
	{

		// Throws if the label or the position is null.
		return "RenderOuterLabelMessage[" + getLabel().toString() + ", " + getPosition().toString() + ", " + NumberUtil.doubleToString(getOuterLabelWidth()) + "]";
	}
    /**
     * The info for the slice.
     */
	private SliceInfo _sliceInfo;
	public SliceInfo setSliceInfo(SliceInfo value)
	{
		_sliceInfo = value;
		return value;
	}
	public SliceInfo getSliceInfo()
	{
		return _sliceInfo;
	}
}
