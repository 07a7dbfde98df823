/*
 * Holds a chart's measured layout (width, height, window rect, content, central and plot areas),
 * its axis and series visual data lists, an optional title and subtitle, a name, a viewport flag
 * and a dip ratio, and turns them into text. The constructor sets the dip ratio to 1 and creates
 * both lists empty, while the rects, name and titles stay null until set. scaleByViewport and
 * scaleFromDevicePixels walk the same tree in the same order (axes, series, title, subtitle) and
 * hand each child its own scaling call. serialize and getSerializedSeriesPoints read that tree to
 * build bracketed text.
 */
package com.lorvotor.controls;

class ChartVisualData {
	private AxisVisualDataList _axes;
	private SeriesVisualDataList _series;
	private ChartTitleVisualData _title;
	private ChartTitleVisualData _subtitle;
	private double _width;
	private double _height;
	private Rect _actualWindowRect;
	private Rect _contentArea;
	private Rect _centralArea;
	private Rect _plotArea;
	private String _name;
	private boolean _isViewportScaled;
	private double _dipScalingRatio;
	/**
	 * The rects and titles are not created here, so plot, content and central areas must be set
	 * before serialize runs.
	 */
	public ChartVisualData() {
		
		this.setDipScalingRatio(1);
		
		this.setAxes(new AxisVisualDataList());
		this.setSeries(new SeriesVisualDataList());
	}

	/**
	 * Each setter returns the value it stored, so a call can sit inside an expression.
	 */
	public AxisVisualDataList setAxes(AxisVisualDataList value) {
		this._axes = value;
		return value;
	}

	public AxisVisualDataList getAxes() {
		return this._axes;
	}

	public SeriesVisualDataList setSeries(SeriesVisualDataList value) {
		this._series = value;
		return value;
	}

	public SeriesVisualDataList getSeries() {
		return this._series;
	}

	public ChartTitleVisualData setTitle(ChartTitleVisualData value) {
		this._title = value;
		return value;
	}

	public ChartTitleVisualData getTitle() {
		return this._title;
	}

	public ChartTitleVisualData setSubtitle(ChartTitleVisualData value) {
		this._subtitle = value;
		return value;
	}

	public ChartTitleVisualData getSubtitle() {
		return this._subtitle;
	}

	public double setWidth(double value) {
		this._width = value;
		return value;
	}

	public double getWidth() {
		return this._width;
	}

	public double setHeight(double value) {
		this._height = value;
		return value;
	}

	public double getHeight() {
		return this._height;
	}

	public Rect setActualWindowRect(Rect value) {
		this._actualWindowRect = value;
		return value;
	}

	public Rect getActualWindowRect() {
		return this._actualWindowRect;
	}

	public Rect setContentArea(Rect value) {
		this._contentArea = value;
		return value;
	}

	public Rect getContentArea() {
		return this._contentArea;
	}

	public Rect setCentralArea(Rect value) {
		this._centralArea = value;
		return value;
	}

	public Rect getCentralArea() {
		return this._centralArea;
	}

	public Rect setPlotArea(Rect value) {
		this._plotArea = value;
		return value;
	}

	public Rect getPlotArea() {
		return this._plotArea;
	}

	public String setName(String value) {
		this._name = value;
		return value;
	}

	public String getName() {
		return this._name;
	}

	public boolean setIsViewportScaled(boolean value) {
		this._isViewportScaled = value;
		return value;
	}

	public boolean getIsViewportScaled() {
		return this._isViewportScaled;
	}

	/**
	 * Forwards viewport scaling to every axis and every series, then to the title and subtitle
	 * only when they exist. This object's own sizes and rects are left as they are.
	 */
	public void scaleByViewport() {
		IEnumerator__1<AxisVisualData> en = this.getAxes().getEnumerator();
		while (en.moveNext()) {
			AxisVisualData axis = (AxisVisualData) en.getCurrent();
			axis.scaleByViewport();
		}
		IEnumerator__1<SeriesVisualData> seriesEnum = this.getSeries().getEnumerator();
		while (seriesEnum.moveNext()) {
			SeriesVisualData series = (SeriesVisualData) seriesEnum.getCurrent();
			series.scaleByViewport();
		}

		if (this.getTitle() != null) {
			this.getTitle().scaleByViewport();
		}

		if (this.getSubtitle() != null) {
			this.getSubtitle().scaleByViewport();
		}

	}

	/**
	 * Runs this object's width, height and central, plot and content areas through
	 * DeviceUtils.fromPixelUnits. The options go only to the children: each axis, each series and
	 * whichever titles exist.
	 */
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options) {
		this.setWidth(DeviceUtils.fromPixelUnits(this.getWidth()));
		this.setHeight(DeviceUtils.fromPixelUnits(this.getHeight()));
		this.setCentralArea(DeviceUtils.fromPixelUnits(this.getCentralArea()));
		this.setPlotArea(DeviceUtils.fromPixelUnits(this.getPlotArea()));
		this.setContentArea(DeviceUtils.fromPixelUnits(this.getContentArea()));

		// Reads the list's inner array by index, bounded by getCount; the series loop below does
		// the same.
		for (int i = 0; i < this.getAxes().getCount(); i++) {
			((AxisVisualData[]) this.getAxes().inner)[i].scaleFromDevicePixels(options);
		}

		for (int seriesIndex = 0; seriesIndex < this.getSeries().getCount(); seriesIndex++) {
			((SeriesVisualData[]) this.getSeries().inner)[seriesIndex].scaleFromDevicePixels(options);
		}

		if (this.getTitle() != null) {
			this.getTitle().scaleFromDevicePixels(options);
		}

		if (this.getSubtitle() != null) {
			this.getSubtitle().scaleFromDevicePixels(options);
		}

	}

	/**
	 * Bounds always start at the origin; e.g. width 300 and height 200 give the rect (0, 0, 300,
	 * 200).
	 */
	public Rect getBounds() {
		return new Rect(0, 0, this.getWidth(), this.getHeight());
	}

	/**
	 * Builds brace-wrapped text holding the name, the sizes, the three areas, the viewport flag,
	 * the axes and series arrays and the dip ratio, mostly one field per line.
	 */
	public String serialize() {
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");
		sb.appendLine(StringHelper.add(StringHelper.add("name: ", this.getName()), ","));
		sb.appendLine(StringHelper.add(StringHelper.add("width: ", this.getWidth()), ","));
		sb.appendLine(StringHelper.add(StringHelper.add("height: ", this.getHeight()), ","));
		// The plot area's fields are read directly, so a null plot area throws a
		// NullPointerException here; the same holds for the content and central areas below.
		sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(
				StringHelper.add(StringHelper.add(StringHelper.add("plotArea: { left: ",
						this.getPlotArea()._left), ", top: "), this.getPlotArea()._top), ", width: "),
				this.getPlotArea()._width), ", height: "), this.getPlotArea()._height), "}, "));
		sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(
				StringHelper.add(StringHelper.add(StringHelper.add("contentArea: { left: ",
						this.getContentArea()._left), ", top: "), this.getContentArea()._top), ", width: "),
				this.getContentArea()._width), ", height: "), this.getContentArea()._height), "}, "));
		sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(
				StringHelper.add(StringHelper.add(StringHelper.add("centralArea: { left: ",
						this.getCentralArea()._left), ", top: "), this.getCentralArea()._top), ", width: "),
				this.getCentralArea()._width), ", height: "), this.getCentralArea()._height), "}, "));
		sb.appendLine(StringHelper.add(
				StringHelper.add("isViewportScaled: ", this.getIsViewportScaled() ? "true" : "false"), ", "));
		sb.appendLine("axes: [");
		// A separator goes before every entry but the first, so two axes give "a, b" with no
		// trailing comma.
		for (int i = 0; i < this.getAxes().getCount(); i++) {
			if (i != 0) {
				sb.append(", ");
			}

			sb.append(((AxisVisualData[]) this.getAxes().inner)[i].serialize());
		}

		sb.appendLine("],");
		sb.appendLine("series: [");
		for (int seriesIndex = 0; seriesIndex < this.getSeries().getCount(); seriesIndex++) {
			if (seriesIndex != 0) {
				sb.append(", ");
			}

			sb.append(((SeriesVisualData[]) this.getSeries().inner)[seriesIndex].serialize());
		}

		sb.appendLine("]");
		// The title and subtitle carry their own leading comma because the series line ends
		// without one. Each is left out entirely when it is null.
		if (this.getTitle() != null) {
			sb.appendLine(StringHelper.add(", title: ", this.getTitle().serialize()));
		}

		if (this.getSubtitle() != null) {
			sb.appendLine(StringHelper.add(", subtitle: ", this.getSubtitle().serialize()));
		}

		// The dip ratio is always written last, with its own leading comma, just before the
		// closing brace.
		sb.append(StringHelper.add(", dipScalingRatio: ", NumberUtil.doubleToString(this.getDipScalingRatio())));
		sb.appendLine("}");
		return sb.toString();
	}

	/**
	 * Gathers point lists from every series whose name equals seriesName, so several matches all
	 * contribute. Only shapes returned by containingTag(tag) are used, and each shape appends its
	 * own lists through getPointsOverride.
	 */
	public String getSerializedSeriesPoints(String seriesName, String tag, GetPointsSettings settings) {
		List__1<List__1<Point>> points = new List__1(new TypeInfo(List__1.class, new TypeInfo[0]));
		for (int seriesIndex = 0; seriesIndex < this.getSeries().getCount(); seriesIndex++) {
			if (StringHelper.areEqual(((SeriesVisualData[]) this.getSeries().inner)[seriesIndex].getName(),
					seriesName)) {
				PrimitiveVisualDataList hasTag = ((SeriesVisualData[]) this.getSeries().inner)[seriesIndex]
						.getShapes().containingTag(tag);
				for (int tagIndex = 0; tagIndex < hasTag.getCount(); tagIndex++) {
					PrimitiveVisualData shape = ((PrimitiveVisualData[]) hasTag.inner)[tagIndex];
					shape.getPointsOverride(points, settings);
				}
			}
		}

		// Each collected list becomes a bracketed line of "{ x: .., y: ..}" items separated by ",
		// ". A name with no match yields only the outer brackets.
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("[");
		for (int pointListIndex = 0; pointListIndex < points.getCount(); pointListIndex++) {
			List__1<Point> pointList = ((List__1[]) points.inner)[pointListIndex];
			sb.appendLine("[");
			for (int pointIndex = 0; pointIndex < pointList.getCount(); pointIndex++) {
				if (pointIndex != 0) {
					sb.append(", ");
				}

				sb.append(StringHelper
						.add(StringHelper.add(
								StringHelper.add(StringHelper.add("{ x: ",
										((Point[]) pointList.inner)[pointIndex].getX()), ", y: "),
								((Point[]) pointList.inner)[pointIndex].getY()), "}"));
			}

			sb.appendLine("]");
		}

		sb.appendLine("]");
		return sb.toString();
	}

	/**
	 * Set to 1 by the constructor.
	 */
	public double setDipScalingRatio(double value) {
		this._dipScalingRatio = value;
		return value;
	}

	public double getDipScalingRatio() {
		return this._dipScalingRatio;
	}
}
