/*
 * Captures one scale label as visual data: its value, size, position and appearance.
 * scaleByViewport converts position and size into viewport-relative fractions. serialize writes
 * all four as object-literal text, with the value in single quotes.
 */
package com.lorvotor.controls;

class LinearGraphScaleLabelVisualData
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

	private Size _labelSize;
	public Size setLabelSize(Size value)
	{
		this._labelSize = value;
		return value;
	}

	public Size getLabelSize()
	{
		return this._labelSize;
	}

	private Point _labelPosition;
	public Point setLabelPosition(Point value)
	{
		this._labelPosition = value;
		return value;
	}

	public Point getLabelPosition()
	{
		return this._labelPosition;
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

	/**
	 * Position becomes (x - left) / width, and likewise for y with top and height; size is divided
	 * by width and height. Example: left 100, width 200, x 150 gives 0.25. A zero-sized viewport
	 * divides by zero.
	 */
	public void scaleByViewport(Rect viewport)
	{
		this.setLabelPosition(new Point((this.getLabelPosition().getX() - viewport._left) / viewport._width, (this.getLabelPosition().getY() - viewport._top) / viewport._height));
		this.setLabelSize(new Size(this.getLabelSize().getWidth() / viewport._width, this.getLabelSize().getHeight() / viewport._height));
	}

	/**
	 * Requires size, position and appearance to be non-null, since each is dereferenced while the
	 * string is built.
	 */
	public String serialize()
	{
		return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ labelValue: '", getLabelValue()), "', labelSize: { width: "), getLabelSize().getWidth()), ", height: "), getLabelSize().getHeight()), "}, labelPosition: { x: "), getLabelPosition().getX()), ", y: "), getLabelPosition().getY()), "}, appearance: "), getAppearance().serialize()), "}");
	}
}
