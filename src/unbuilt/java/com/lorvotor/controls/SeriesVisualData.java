/*
 * Holds one series' rendering data: name, type, viewport, opacity, three visual data lists
 * (shapes, marker shapes and pointer tooltips) and an optional pixel array with its width.
 * scaleByViewport passes the current viewport to every item in the three lists.
 * scaleFromDevicePixels first converts the viewport itself, then asks every item to convert with
 * the given options. serialize writes the fields and lists into a brace-delimited text block,
 * adding the pixel section only when pixels are set.
 */
package com.lorvotor.controls;

/**
 * A class containing rendering information for each series.
 */
class SeriesVisualData {
	/**
	 * Creates a new instance of <see cref="SeriesVisualData"/>.
	 */
	public SeriesVisualData() {
		// The lists are created here so the loops in scaleByViewport, serialize and
		// scaleFromDevicePixels work right away; an empty list makes its loop do nothing and
		// serializes as an empty array.
		this.setShapes(new PrimitiveVisualDataList());
		this.setMarkerShapes(new MarkerVisualDataList());
		this.setPointerTooltips(new PointerTooltipVisualDataList());
	}

	/**
	 * The series Name
	 */
	private String _name;
	/**
	 * Like every setter in this class, this stores the value and returns it unchanged.
	 */
	public String setName(String value) {
		_name = value;
		return _name;
	}

	/**
	 * Gets the series Name
	 */
	public String getName() { return _name; }

	/**
	 * The series type
	 */
	private String _type;
	public String setType(String value) {
		_type = value;
		return _type;
	}

	/**
	 * Get the series type
	 */
	public String getType() { return _type; }

	/**
	 * The series viewport
	 */
	private Rect _viewport;
	public Rect setViewport(Rect value) {
		_viewport = value;
		return _viewport;
	}

	/**
	 * Gets the series viewport
	 */
	public Rect getViewport() { return _viewport; }

	/**
	 * Opacity of the series
	 */
	private double _opacity;
	public double setOpacity(double value) {
		_opacity = value;
		return _opacity;
	}

	/**
	 * Gets the Opacity of the series
	 */
	public double getOpacity() { return _opacity; }

	/**
	 * The Drawing Shapes
	 */
	private PrimitiveVisualDataList _shapes;
	public PrimitiveVisualDataList setShapes(PrimitiveVisualDataList value) {
		_shapes = value;
		return _shapes;
	}

	/**
	 * The Drawing Shapes
	 */
	public PrimitiveVisualDataList getShapes() { return _shapes; }

	/**
	 * The collection of tooltips and pointers.
	 */
	private PointerTooltipVisualDataList _pointerTooltips;
	public PointerTooltipVisualDataList setPointerTooltips(PointerTooltipVisualDataList value) {
		_pointerTooltips = value;
		return _pointerTooltips;
	}

	/**
	 * The collection of tooltips and pointers to display as the mouse moves.
	 */
	public PointerTooltipVisualDataList getPointerTooltips() { return _pointerTooltips; }

	/**
	 * The marker shapes
	 */
	private MarkerVisualDataList _markerShapes;
	public MarkerVisualDataList setMarkerShapes(MarkerVisualDataList value) {
		_markerShapes = value;
		return _markerShapes;
	}

	/**
	 * The marker shapes
	 */
	public MarkerVisualDataList getMarkerShapes() { return _markerShapes; }

	/**
	 * Pixels for the image
	 */
	private int[] _pixels;
	/**
	 * The array is optional; while it is null, serialize omits both pixels and pixelWidth.
	 */
	public int[] setPixels(int[] value) {
		_pixels = value;
		return _pixels;
	}

	/**
	 * Pixels for the image
	 */
	public int[] getPixels() { return _pixels; }

	/**
	 * Width for the pixel array
	 */
	private int _pixelWidth;
	public int setPixelWidth(int value) {
		_pixelWidth = value;
		return _pixelWidth;
	}

	/**
	 * Width for the pixel array
	 */
	public int getPixelWidth() { return _pixelWidth; }

	/**
	 * Scales  the visual data by the viewport.
	 */
	public void scaleByViewport() {
		{
			// Nothing in these loops changes the viewport, so shapes, markers and tooltips are all
			// scaled against the same rectangle.
			IEnumerator__1<PrimitiveVisualData> shapeEnumerator = this.getShapes().getEnumerator();
			while (shapeEnumerator.moveNext()) {
				PrimitiveVisualData shape = shapeEnumerator.getCurrent();
				shape.scaleByViewport(this.getViewport());
			}
		}

		{
			IEnumerator__1<MarkerVisualData> markerEnumerator = this.getMarkerShapes().getEnumerator();
			while (markerEnumerator.moveNext()) {
				MarkerVisualData markerShape = markerEnumerator.getCurrent();
				markerShape.scaleByViewport(this.getViewport());
			}
		}

		{
			IEnumerator__1<PointerTooltipVisualData> pointerEnumerator = this.getPointerTooltips().getEnumerator();
			while (pointerEnumerator.moveNext()) {
				PointerTooltipVisualData pointer = pointerEnumerator.getCurrent();
				pointer.scaleByViewport(this.getViewport());
			}
		}
	}

	/**
	 * Gets a string for the entire Visual Data
	 */
	public String serialize() {
		// Each field goes on its own line; for example, name "A" and opacity 1 produce the lines
		// `name: "A",` and `opacity: ` followed by the number and `, `.
		IGStringBuilder sb = new IGStringBuilder();

		sb.appendLine("{");
		sb.appendLine(StringHelper.add(StringHelper.add("name: \"", this.getName()), "\","));
		sb.appendLine(StringHelper.add(StringHelper.add("type: \"",this.getType()), "\", "));
		sb.appendLine(StringHelper.add(StringHelper.add("opacity: ",this.getOpacity()), ", "));
		// The viewport fields are read directly, so the viewport must be set before serializing or
		// this line throws NullPointerException.
		sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("viewport: { left: ",
				this.getViewport()._left), ", top: "), this.getViewport()._top), ", width: "), this.getViewport()._width), ", height: "), this.getViewport()._height),
				"}, "));
		sb.appendLine("shapes: [");
		for (int shapeIndex = 0; shapeIndex < this.getShapes().getCount(); shapeIndex++) {
			// A separator goes before every item except the first, so items a, b and c come out as
			// "a, b, c" with no trailing comma.
			if (shapeIndex != 0) {
				sb.append(", ");
			}

			// Reads the list's backing array directly, using only indexes below getCount.
			sb.append(((PrimitiveVisualData[])this.getShapes().inner)[shapeIndex].serialize());
		}

		sb.appendLine("],");
		sb.appendLine("pointerTooltips: [");
		for (int tooltipIndex = 0; tooltipIndex < this.getPointerTooltips().getCount(); tooltipIndex++) {
			if (tooltipIndex != 0) {
				sb.append(", ");
			}

			sb.append(((PointerTooltipVisualData[])this.getPointerTooltips().inner)[tooltipIndex].serialize());
		}

		sb.appendLine("],");
		sb.appendLine("markerShapes: [");
		for (int markerIndex = 0; markerIndex < this.getMarkerShapes().getCount(); markerIndex++) {
			if (markerIndex != 0) {
				sb.append(", ");
			}

			sb.append(((MarkerVisualData[])this.getMarkerShapes().inner)[markerIndex].serialize());
		}

		// No comma follows this bracket because the optional pixel section supplies its own
		// leading ", ".
		sb.appendLine("]");
		// A null pixel array leaves out the pixels and pixelWidth entries entirely, so the block
		// ends after markerShapes.
		if (this.getPixels() != null) {
			sb.appendLine(", pixels: [");
			for (int pixelIndex = 0; pixelIndex < this.getPixels().length; pixelIndex++) {
				if (pixelIndex != 0) {
					sb.append(", ");
				}

				// Pixels are written as plain integers, comma-separated, inside the array
				// brackets.
				sb.append(NumberUtil.intToString(this.getPixels()[pixelIndex]));
			}

			sb.appendLine("], ");
			sb.appendLine(StringHelper.add(StringHelper.add("pixelWidth: ", this.getPixelWidth()), ", "));
		}

		sb.appendLine("}");
		return sb.toString();
	}

	/**
	 * Scales the visual data from device pixels.
	 */
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options) {
		// The viewport is converted here, but the list items get only the options and not the
		// viewport.
		this.setViewport(DeviceUtils.fromPixelUnits(this.getViewport()));

		for (int shapeIndex = 0; shapeIndex < this.getShapes().getCount(); shapeIndex++) {
			((PrimitiveVisualData[])this.getShapes().inner)[shapeIndex].scaleFromDevicePixels(options);
		}

		for (int tooltipIndex = 0; tooltipIndex < this.getPointerTooltips().getCount(); tooltipIndex++) {
			((PointerTooltipVisualData[])this.getPointerTooltips().inner)[tooltipIndex].scaleFromDevicePixels(options);
		}

		for (int markerIndex = 0; markerIndex < this.getMarkerShapes().getCount(); markerIndex++) {
			((MarkerVisualData[])this.getMarkerShapes().inner)[markerIndex].scaleFromDevicePixels(options);
		}
	}
}
