/*
 * Holds the computed drawing data for one chart axis. This covers its name and type string, the
 * axis viewport and the labels viewport, an optional labels plot area, the tick mark length, the
 * label list and the title. It also holds primitives for the tick marks, the axis line, the major
 * and minor grid lines and the strips. Three operations work on the whole set: scaleByViewport
 * gives each part the viewport it belongs to, serialize writes everything as brace-delimited text,
 * and scaleFromDevicePixels converts every measure out of device pixels.
 */
package com.lorvotor.controls;

class AxisVisualData
{
	private String _name;
	private String _type;
	private Rect _viewport;
	private double _tickMarksLength;
	private PrimitiveVisualData _tickMarks;
	private AxisLabelVisualDataList _labels;
	private PrimitiveVisualData _axisLine;
	private PrimitiveVisualData _majorLines;
	private PrimitiveVisualData _minorLines;
	private PrimitiveVisualData _strips;
	/**
	 * Optional: serialize leaves this key out when it is null.
	 */
	private Rect _labelsPlotArea;
	/**
	 * Labels, tick marks, axis line and title are scaled against this rect; grid lines and strips
	 * use _viewport.
	 */
	private Rect _labelsViewport;
	private ChartTitleVisualData _title;

	/**
	 * Starts with a zero tick length, an empty label list and a title. The rects and primitives
	 * stay null until set. scaleByViewport dereferences tick marks, axis line, major and minor
	 * lines and strips, so all of these must be assigned before it runs.
	 */
	public AxisVisualData()
	{
		setTickMarksLength(0);
		setLabels(new AxisLabelVisualDataList());
		setTitle(new ChartTitleVisualData());
	}

	/**
	 * Gets or sets value of parameter Name.
	 */
	public String setName(String value)
	{
		// Each setter returns the value it stored, so it can be used inside an expression.
		_name = value;
		return value;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * Gets or sets value of parameter Type.
	 */
	public String setType(String value)
	{
		_type = value;
		return value;
	}

	public String getType()
	{
		return _type;
	}

	/**
	 * Gets or sets value of parameter Viewport.
	 */
	public Rect setViewport(Rect value)
	{
		_viewport = value;
		return value;
	}

	public Rect getViewport()
	{
		return _viewport;
	}

	/**
	 * Gets or sets value of parameter TickMarksLength.
	 */
	public double setTickMarksLength(double value)
	{
		_tickMarksLength = value;
		return value;
	}

	public double getTickMarksLength()
	{
		return _tickMarksLength;
	}

	/**
	 * Gets or sets value of parameter TickMarks.
	 */
	public PrimitiveVisualData setTickMarks(PrimitiveVisualData value)
	{
		_tickMarks = value;
		return value;
	}

	public PrimitiveVisualData getTickMarks()
	{
		return _tickMarks;
	}

	/**
	 * Gets or sets value of parameter Labels.
	 */
	public AxisLabelVisualDataList setLabels(AxisLabelVisualDataList value)
	{
		_labels = value;
		return value;
	}

	public AxisLabelVisualDataList getLabels()
	{
		return _labels;
	}

	/**
	 * Gets or sets value of parameter AxisLine.
	 */
	public PrimitiveVisualData setAxisLine(PrimitiveVisualData value)
	{
		_axisLine = value;
		return value;
	}

	public PrimitiveVisualData getAxisLine()
	{
		return _axisLine;
	}

	/**
	 * Gets or sets value of parameter MajorLines.
	 */
	public PrimitiveVisualData setMajorLines(PrimitiveVisualData value)
	{
		_majorLines = value;
		return value;
	}

	public PrimitiveVisualData getMajorLines()
	{
		return _majorLines;
	}

	/**
	 * Gets or sets value of parameter MinorLines.
	 */
	public PrimitiveVisualData setMinorLines(PrimitiveVisualData value)
	{
		_minorLines = value;
		return value;
	}

	public PrimitiveVisualData getMinorLines()
	{
		return _minorLines;
	}

	/**
	 * Gets or sets value of parameter Strips.
	 */
	public PrimitiveVisualData setStrips(PrimitiveVisualData value)
	{
		_strips = value;
		return value;
	}

	public PrimitiveVisualData getStrips()
	{
		return _strips;
	}

	/**
	 * Gets or sets value of parameter LabelsPlotArea.
	 */
	public Rect setLabelsPlotArea(Rect value)
	{
		_labelsPlotArea = value;
		return value;
	}

	public Rect getLabelsPlotArea()
	{
		return _labelsPlotArea;
	}

	/**
	 * Gets or sets value of parameter LabelsViewport.
	 */
	public Rect setLabelsViewport(Rect value)
	{
		_labelsViewport = value;
		return value;
	}

	public Rect getLabelsViewport()
	{
		return _labelsViewport;
	}

	/**
	 * Gets or sets value of parameter Title.
	 */
	public ChartTitleVisualData setTitle(ChartTitleVisualData value)
	{
		_title = value;
		return value;
	}

	public ChartTitleVisualData getTitle()
	{
		return _title;
	}

	public void scaleByViewport()
	{
		// Only the two Y-axis type strings count as vertical; every other type, including unknown
		// ones, is laid out horizontally. getType() must be non-null here.
		boolean isHorizontal = true;
		if (getType().equals("NumericYAxis") || getType().equals("CategoryYAxis"))
		{
			isHorizontal = false;
		}

		IEnumerator__1<AxisLabelVisualData> en = getLabels().getEnumerator();
		while (en.moveNext())
		{
			AxisLabelVisualData label = en.getCurrent();

			// offset labels also
			label.scaleByViewport(getLabelsViewport(), isHorizontal);
		}

		// The title is the only part here that may be missing; the tick marks and axis line are
		// used without a null check.
		getTickMarks().scaleByViewport(getLabelsViewport());
		getAxisLine().scaleByViewport(getLabelsViewport());
		if (getTitle() != null)
		{
			getTitle().scaleByViewport(getLabelsViewport());
		}

		getMajorLines().scaleByViewport(getViewport());
		getMinorLines().scaleByViewport(getViewport());
		getStrips().scaleByViewport(getViewport());
	}

	/**
	 * Writes one key per line as JavaScript-object-style text. Name, type and even tickMarksLength
	 * are written as quoted strings, while rects go through VisualDataSerializer.
	 */
	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");
		sb.appendLine(StringHelper.add(StringHelper.add("name: \"", getName()), "\","));
		sb.appendLine(StringHelper.add(StringHelper.add("type: \"", getType()), "\", "));
		sb.appendLine(StringHelper.add(StringHelper.add("tickMarksLength: \"", NumberUtil.doubleToString(getTickMarksLength())), "\", "));
		sb.appendLine(StringHelper.add(StringHelper.add("viewport: ", VisualDataSerializer.serialize(getViewport())), ", "));
		sb.appendLine(StringHelper.add(StringHelper.add("labelsViewport: ", VisualDataSerializer.serialize(getLabelsViewport())), ", "));
		if (getLabelsPlotArea() != null)
		{
			sb.appendLine(StringHelper.add(StringHelper.add("labelsPlotArea: ", VisualDataSerializer.serialize(getLabelsPlotArea())), ", "));
		}

		sb.appendLine("labels: [");
		// Labels are joined with ", " on one line. Two labels A and B give a "labels: [" line
		// followed by "A, B]," where A and B are each label's own serialized text.
		for (int i = 0; i < getLabels().getCount(); i++)
		{
			if (i != 0)
			{
				sb.append(", ");
			}

			sb.append(((AxisLabelVisualData[])getLabels().inner)[i].serialize());
		}

		sb.appendLine("],");

		// The title key is left out when there is no title, whereas the primitives below are
		// written as the literal null.
		if (getTitle() != null)
		{
			sb.appendLine(StringHelper.add(StringHelper.add("title: ", (getTitle() != null) ? getTitle().serialize() : "null"), ", "));
		}

		sb.appendLine(StringHelper.add(StringHelper.add("axisLine: ", (getAxisLine() != null) ? getAxisLine().serialize() : "null"), ", "));
		sb.appendLine(StringHelper.add(StringHelper.add("tickMarks: ", (getTickMarks() != null) ? getTickMarks().serialize() : "null"), ", "));
		// Strips is the last entry, so it carries no trailing separator.
		sb.appendLine(StringHelper.add(StringHelper.add("majorLines: ", (getMajorLines() != null) ? getMajorLines().serialize() : "null"), ", "));
		sb.appendLine(StringHelper.add(StringHelper.add("minorLines: ", (getMinorLines() != null) ? getMinorLines().serialize() : "null"), ", "));
		sb.appendLine(StringHelper.add("strips: ", (getStrips() != null) ? getStrips().serialize() : "null"));

		sb.appendLine("}");

		return sb.toString();
	}

	/**
	 * Converts the two viewports, the labels plot area and the tick mark length through
	 * DeviceUtils. It then lets each label and each non-null nested part convert itself with the
	 * same options.
	 */
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		setViewport(DeviceUtils.fromPixelUnits(getViewport()));
		setTickMarksLength(DeviceUtils.fromPixelUnits(getTickMarksLength()));
		setLabelsViewport(DeviceUtils.fromPixelUnits(getLabelsViewport()));
		setLabelsPlotArea(DeviceUtils.fromPixelUnits(getLabelsPlotArea()));

		// Reads only the first getCount() entries of the label list's backing array.
		for (int i = 0; i < getLabels().getCount(); i++)
		{
			((AxisLabelVisualData[])getLabels().inner)[i].scaleFromDevicePixels(options);
		}

		if (getTitle() != null)
		{
			getTitle().scaleFromDevicePixels(options);
		}

		if (getAxisLine() != null)
		{
			getAxisLine().scaleFromDevicePixels(options);
		}

		if (getTickMarks() != null)
		{
			getTickMarks().scaleFromDevicePixels(options);
		}

		if (getMajorLines() != null)
		{
			getMajorLines().scaleFromDevicePixels(options);
		}

		if (getMinorLines() != null)
		{
			getMinorLines().scaleFromDevicePixels(options);
		}

		if (getStrips() != null)
		{
			getStrips().scaleFromDevicePixels(options);
		}
	}

}
