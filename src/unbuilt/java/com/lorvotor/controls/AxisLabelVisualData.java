/*
 * Carries the computed geometry and appearance of one axis label: its value, position along the
 * axis, point position, panel position and size. Position, size and panel position start as NaN so
 * unset geometry can be recognized. serialize writes position, size, labelPosition and appearance
 * as brace-delimited text, while the two scale methods convert the geometry in place, either
 * relative to a viewport or from device pixels.
 */
package com.lorvotor.controls;

class AxisLabelVisualData
{
	private Object _labelValue;
	public Object setLabelValue(Object value)
	{
		this._labelValue = value;
		return value;
	}
	public Object getLabelValue()
	{
		return this._labelValue;
	}
	
	private double _labelPosition;
	public double setLabelPosition(double value)
	{
		_labelPosition = value;
		return value;
	}
	public double getLabelPosition()
	{
		return _labelPosition;
	}
	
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
	
	private Point _panelPosition;
	public Point setPanelPosition(Point value)
	{
		_panelPosition = value;
		return value;
	}
	public Point getPanelPosition()
	{
		return _panelPosition;
	}
	
	private LabelAppearanceData _appearance;
	public LabelAppearanceData setAppearance(LabelAppearanceData value)
	{
		this._appearance = value;
		return value;
	}
	public LabelAppearanceData getAppearance()
	{
		return this._appearance;
	}
	
	private Size _size;
	public Size setSize(Size value)
	{
		this._size = value;
		return value;
	}
	public Size getSize()
	{
		return this._size;
	}
	public AxisLabelVisualData()
	{
		this.setPosition(new Point(Double.NaN, Double.NaN));
		this.setSize(new Size(Double.NaN, Double.NaN));
		this.setPanelPosition(new Point(Double.NaN, Double.NaN));
	}
	/**
	 * Label value and panel position are left out of the output; a null appearance is written as
	 * the word null.
	 */
	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{"); 
		sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("position: ", "{ x: "), this.getPosition().getX()), ", y: "), this.getPosition().getY()), "},"));
		sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("size: ", "{ width: "), this.getSize().getWidth()), ", height: "), this.getSize().getHeight()), "},"));
		sb.appendLine(StringHelper.add(StringHelper.add("labelPosition: ", this.getLabelPosition()), ","));
		sb.appendLine(StringHelper.add("appearance: ", this.getAppearance() != null ? this.getAppearance().serialize() : "null"));
		sb.appendLine("}");
		return sb.toString();
	}
	/**
	 * Maps coordinates into viewport-relative fractions: with viewport left 100 and width 400, an
	 * x of 300 becomes (300 - 100) / 400 = 0.5. LabelPosition uses the horizontal extent for
	 * horizontal axes and the vertical one otherwise, and size is only divided, not offset. A zero
	 * width or height gives infinite or NaN results rather than an exception.
	 */
	public void scaleByViewport(Rect viewport, boolean isHorizontalAxis)
	{
		if (isHorizontalAxis)
		{
			this.setLabelPosition((this.getLabelPosition() - viewport._left) / viewport._width);
		}
		else
		{
			this.setLabelPosition((this.getLabelPosition() - viewport._top) / viewport._height);
		}

		double x = (this.getPosition().getX() - viewport._left) / viewport._width;
		double y = (this.getPosition().getY() - viewport._top) / viewport._height;
		this.setPosition(new Point(x, y));
		double w = this.getSize().getWidth() / viewport._width;
		double h = this.getSize().getHeight() / viewport._height;
		this.setSize(new Size( w, h));
	}
	/**
	 * Only panel position and appearance are converted here; position and size keep their units.
	 */
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions scalingOptions)
	{
		if (this.getAppearance() != null)
		{
			this.getAppearance().scaleFromDevicePixels(scalingOptions);
		}

		this.setPanelPosition(new Point(
			DeviceUtils.fromPixelUnits(this.getPanelPosition().getX()),
			DeviceUtils.fromPixelUnits(this.getPanelPosition().getY())));
	}
}
