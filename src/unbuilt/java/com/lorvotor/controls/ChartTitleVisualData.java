package com.lorvotor.controls;

/** Represents the layout information for a single text element in chart.
 This is a subset of all of the available information for a text element such as title and provides serialization capabilities.*/
class ChartTitleVisualData
{
	private Rect _viewport;
	/**
	 * Width and height read the viewport, so calling them before setViewport throws.
	 */
	public double getWidth()
	{
		return getViewport()._width;
	}
	public double getHeight()
	{		
		return getViewport()._height;
	}

	public Rect setViewport(Rect value)
	{		
		_viewport = value;
		return value;
	}
	/** The position and size of the complete text element including available spaces around it. */
	public Rect getViewport()
	{		
		return _viewport;
	}
	
	
	private Rect _textPlotArea;
	public Rect setTextPlotArea(Rect value)
	{		
		_textPlotArea = value;
		return value;
	}
	/** The position and size of the actual text element without associated whitespace. */
	public Rect getTextPlotArea()
	{		
		return _textPlotArea;
	}
	
	
	
	private LabelAppearanceData _appearance;
	/** The appearance of the text for reproducing font, size and style. */
	public LabelAppearanceData setAppearance(LabelAppearanceData value)
	{		
		_appearance = value;
		return value;
	}
	public LabelAppearanceData getAppearance()
	{		
		return _appearance;
	}
	
	public ChartTitleVisualData()
	{
		this.setAppearance(new LabelAppearanceData());

	}

	/** Serializes the location of the rectangle values as well as the LabelAppearanceData information */
	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();

		sb.appendLine("{");

		sb.appendLine(StringHelper.add((StringHelper.add("viewport: ", VisualDataSerializer.serialize(this.getViewport()))), ", "));

		sb.appendLine(StringHelper.add((StringHelper.add("textPlotArea: ", VisualDataSerializer.serialize(this.getTextPlotArea()))), ", "));

		sb.appendLine(StringHelper.add("appearance: ", this.getAppearance().serialize()));

		sb.appendLine("}");

		return sb.toString();
	}

	/** Scales the values by the inverse of the given viewport */
	public void scaleByViewport(Rect viewport)
	{
		double x = (this.getTextPlotArea()._x - viewport._left) / viewport._width;
		double y = (this.getTextPlotArea()._y - viewport._top) / viewport._height;
		double width = this.getTextPlotArea()._width / viewport._width;
		double height = this.getTextPlotArea()._height / viewport._height;
		this.setTextPlotArea(new Rect(x, y, width, height));
	}
	
	/** Scales the values by the inverse of this visual data's viewport */
	public void scaleByViewport()
	{
		double x = (this.getTextPlotArea()._x - this.getViewport()._left) / this.getViewport()._width;
		double y = (this.getTextPlotArea()._y - this.getViewport()._top) / this.getViewport()._height;
		double width = this.getTextPlotArea()._width / this.getViewport()._width;
		double height = this.getTextPlotArea()._height / this.getViewport()._height;
		this.setTextPlotArea(new Rect(x,y,width,height));
	}
	/** Unscales the values by the given viewport */
	public void unScaleByViewport(Rect viewport)
	{
		double x = this.getTextPlotArea()._x * viewport._width + viewport._left;
		double y = this.getTextPlotArea()._y * viewport._height + viewport._top;
		double width = this.getTextPlotArea()._width * viewport._width;
		double height = this.getTextPlotArea()._height * viewport._height;
		this.setTextPlotArea(new Rect(x,y,width,height));
	}
	/** Unscales the values by this visual data's viewport */
	public void unScaleByViewport()	
	{
		double x = this.getTextPlotArea()._x * this.getViewport()._width + this.getViewport()._left;
		double y = this.getTextPlotArea()._y * this.getViewport()._height + this.getViewport()._top;
		double width = this.getTextPlotArea()._width * this.getViewport()._width;
		double height = this.getTextPlotArea()._height * this.getViewport()._height;
		this.setTextPlotArea(new Rect(x, y, width, height));
	}

	/* Converts the viewport from device pixel units and scales the appearance accordingly. */
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		this.setViewport(DeviceUtils.fromPixelUnits(this.getViewport()));

		this.getAppearance().scaleFromDevicePixels(options);
	}
}
