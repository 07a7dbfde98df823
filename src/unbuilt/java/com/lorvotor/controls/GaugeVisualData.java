/*
 * Gathers the visual state of a gauge: five primitive paths, the scale, label, tickmark and range
 * lists, the needle, a name and the viewport. scaleByViewport passes the viewport to each set
 * path, to each label and to the paths of the tickmarks and ranges. scaleFromDevicePixels converts
 * the viewport size and the appearances out of device pixels. serialize writes the set fields as
 * brace-wrapped "key: value" text. The viewport is read without a null check by both
 * scaleFromDevicePixels and serialize, so it must be set before either is called.
 */
package com.lorvotor.controls;

class GaugeVisualData
{
	private PrimitiveVisualData _scalePath;
	public PrimitiveVisualData setScalePath(PrimitiveVisualData value)
	{
		this._scalePath = value;
		return value;
	}
	public PrimitiveVisualData getScalePath()
	{
		return this._scalePath;
	}
	private PrimitiveVisualData _needlePath;
	public PrimitiveVisualData setNeedlePath(PrimitiveVisualData value)
	{
		this._needlePath = value;
		return value;
	}
	public PrimitiveVisualData getNeedlePath()
	{
		return this._needlePath;
	}
	private PrimitiveVisualData _backingPath;
	public PrimitiveVisualData setBackingPath(PrimitiveVisualData value)
	{
		this._backingPath = value;
		return value;
	}
	public PrimitiveVisualData getBackingPath()
	{
		return this._backingPath;
	}
	private PrimitiveVisualData _underlayPath;
	public PrimitiveVisualData setUnderlayPath(PrimitiveVisualData value)
	{
		this._underlayPath = value;
		return value;
	}
	public PrimitiveVisualData getUnderlayPath()
	{
		return this._underlayPath;
	}
	private PrimitiveVisualData _overlayPath;
	public PrimitiveVisualData setOverlayPath(PrimitiveVisualData value)
	{
		this._overlayPath = value;
		return value;
	}
	public PrimitiveVisualData getOverlayPath()
	{
		return this._overlayPath;
	}
	private ScaleVisualData _scale;
	public ScaleVisualData setScale(ScaleVisualData value)
	{
		this._scale = value;
		return value;
	}
	public ScaleVisualData getScale()
	{
		return this._scale;
	}
	private ScaleLabelVisualDataList _scaleLabels;
	public ScaleLabelVisualDataList setScaleLabels(ScaleLabelVisualDataList value)
	{
		this._scaleLabels = value;
		return value;
	}
	public ScaleLabelVisualDataList getScaleLabels()
	{
		return this._scaleLabels;
	}
	private ScaleTickmarkVisualDataList _scaleTickmarks;
	public ScaleTickmarkVisualDataList setScaleTickmarks(ScaleTickmarkVisualDataList value)
	{
		this._scaleTickmarks = value;
		return value;
	}
	public ScaleTickmarkVisualDataList getScaleTickmarks()
	{
		return this._scaleTickmarks;
	}
	private NeedleVisualData _needle;
	public NeedleVisualData setNeedle(NeedleVisualData value)
	{
		this._needle = value;
		return value;
	}
	public NeedleVisualData getNeedle()
	{
		return this._needle;
	}
	private RangeVisualDataList _ranges;
	public RangeVisualDataList setRanges(RangeVisualDataList value)
	{
		this._ranges = value;
		return value;
	}
	public RangeVisualDataList getRanges()
	{
		return this._ranges;
	}
	private String _name;
	public String setName(String value)
	{
		this._name = value;
		return value;
	}
	public String getName()
	{
		return this._name;
	}
	/**
	 * This is the one field that is written out even when nothing else is set.
	 */
	private Rect _viewport;
	public Rect setViewport(Rect value)
	{
		this._viewport = value;
		return value;
	}
	public Rect getViewport()
	{
		return this._viewport;
	}

	/**
	 * Neither the scale nor the needle is touched here; only the paths and the list entries are
	 * scaled.
	 */
	public void scaleByViewport()
	{
		if (this.getScalePath() != null)
		{
			this.getScalePath().scaleByViewport(this.getViewport());
		}
		if (this.getNeedlePath() != null)
		{
			this.getNeedlePath().scaleByViewport(this.getViewport());
		}
		if (this.getBackingPath() != null)
		{
			this.getBackingPath().scaleByViewport(this.getViewport());
		}
		if (this.getUnderlayPath() != null)
		{
			this.getUnderlayPath().scaleByViewport(this.getViewport());
		}
		if (this.getOverlayPath() != null)
		{
			this.getOverlayPath().scaleByViewport(this.getViewport());
		}
		if (this.getScaleLabels() != null)
		{
			// Each label receives the viewport itself, whereas tickmarks and ranges only pass it
			// on to their paths.
			IEnumerator__1<ScaleLabelVisualData> labelEnumerator = this.getScaleLabels().getEnumerator();
			while (labelEnumerator.moveNext())
			{
				ScaleLabelVisualData label = labelEnumerator.getCurrent();
				label.scaleByViewport(this.getViewport());
			}
		}
		if (this.getScaleTickmarks() != null)
		{
			IEnumerator__1<ScaleTickmarkVisualData> tickmarkEnumerator = this.getScaleTickmarks().getEnumerator();
			while (tickmarkEnumerator.moveNext())
			{
				ScaleTickmarkVisualData tickmark = tickmarkEnumerator.getCurrent();
				// A tickmark without a path is skipped rather than failing.
				if (tickmark.getTickPath() != null)
				{
					tickmark.getTickPath().scaleByViewport(this.getViewport());
				}
			}
		}
		if (this.getRanges() != null)
		{
			IEnumerator__1<RangeVisualData> rangeEnumerator = this.getRanges().getEnumerator();
			while (rangeEnumerator.moveNext())
			{
				RangeVisualData range = rangeEnumerator.getCurrent();
				if (range.getRangePath() != null)
				{
					range.getRangePath().scaleByViewport(this.getViewport());
				}
			}
		}
	}

	/**
	 * The viewport's height and width are converted first, then the appearances of each non-null
	 * path, and then the three lists as wholes.
	 */
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		// The raw _height and _width fields are converted in place, so calling this method twice
		// converts them twice.
		this.getViewport().setHeight(DeviceUtils.fromPixelUnits(this.getViewport()._height));
		this.getViewport().setWidth(DeviceUtils.fromPixelUnits(this.getViewport()._width));
		if (this.getBackingPath() != null)
		{
			this.getBackingPath().getAppearance().scaleFromDevicePixels(options);
		}
		if (this.getNeedlePath() != null)
		{
			this.getNeedlePath().getAppearance().scaleFromDevicePixels(options);
		}
		if (this.getScalePath() != null)
		{
			this.getScalePath().getAppearance().scaleFromDevicePixels(options);
		}
		if (this.getUnderlayPath() != null)
		{
			this.getUnderlayPath().getAppearance().scaleFromDevicePixels(options);
		}
		if (this.getOverlayPath() != null)
		{
			this.getOverlayPath().getAppearance().scaleFromDevicePixels(options);
		}
		if (this.getScaleLabels() != null)
		{
			this.getScaleLabels().scaleFromDevicePixels(options);
		}
		if (this.getScaleTickmarks() != null)
		{
			this.getScaleTickmarks().scaleFromDevicePixels(options);
		}
		if (this.getRanges() != null)
		{
			this.getRanges().scaleFromDevicePixels(options);
		}
	}

	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		// The flag keeps the first field written free of a leading comma and prefixes every later
		// one with ", ". With only scalePath and name set, for example, the output is "{",
		// "scalePath: ...", ", name: '...'", ", viewport: {...}", "}", each on its own line.
		boolean first = true;
		sb.appendLine("{");
		if (this.getScalePath() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("scalePath: ");
			sb.appendLine(this.getScalePath().serialize());
		}
		if (this.getNeedlePath() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("needlePath: ");
			sb.appendLine(this.getNeedlePath().serialize());
		}
		if (this.getBackingPath() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("backingPath: ");
			sb.appendLine(this.getBackingPath().serialize());
		}
		if (this.getUnderlayPath() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("underlayPath: ");
			sb.appendLine(this.getUnderlayPath().serialize());
		}
		if (this.getOverlayPath() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("overlayPath: ");
			sb.appendLine(this.getOverlayPath().serialize());
		}
		if (this.getScaleLabels() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			// Entries inside the list are separated with the same first-flag pattern. An empty
			// list produces "scaleLabels: []".
			boolean labelsFirst = true;
			sb.append("scaleLabels: [");
			IEnumerator__1<ScaleLabelVisualData> labelEnumerator = this.getScaleLabels().getEnumerator();
			while (labelEnumerator.moveNext())
			{
				ScaleLabelVisualData label = labelEnumerator.getCurrent();
				if (labelsFirst)
				{
					labelsFirst = false;
				}
				else
				{
					sb.append(", ");
				}
				sb.appendLine(label.serialize());
			}
			sb.appendLine("]");
		}
		if (this.getScaleTickmarks() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			boolean tickmarksFirst = true;
			sb.append("scaleTickmarks: [");
			IEnumerator__1<ScaleTickmarkVisualData> tickmarkEnumerator = this.getScaleTickmarks().getEnumerator();
			while (tickmarkEnumerator.moveNext())
			{
				ScaleTickmarkVisualData tickmark = tickmarkEnumerator.getCurrent();
				if (tickmarksFirst)
				{
					tickmarksFirst = false;
				}
				else
				{
					sb.append(", ");
				}
				sb.appendLine(tickmark.serialize());
			}
			sb.appendLine("]");
		}
		// The scale object has a field but is never written out by this method.
		if (this.getNeedle() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("needle: ");
			sb.appendLine(this.getNeedle().serialize());
		}
		if (this.getRanges() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			boolean rangesFirst = true;
			sb.append("ranges: [");
			IEnumerator__1<RangeVisualData> rangeEnumerator = this.getRanges().getEnumerator();
			while (rangeEnumerator.moveNext())
			{
				RangeVisualData range = rangeEnumerator.getCurrent();
				if (rangesFirst)
				{
					rangesFirst = false;
				}
				else
				{
					sb.append(", ");
				}
				sb.appendLine(range.serialize());
			}
			sb.appendLine("]");
		}
		// The name is written between single quotes, with backslashes and quotes inside it escaped.
		if (this.getName() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("name: '");
			// Backslashes are doubled before quotes are escaped, so the backslashes added for
			// quotes are not doubled again. For example, it's becomes 'it\'s' and a\b becomes
			// 'a\\b'.
			sb.append(this.getName().replace("\\", "\\\\").replace("'", "\\'"));
			sb.appendLine("'");
		}
		// The viewport is always emitted; it lacks a leading comma only when no other field was
		// written.
		if (first)
		{
			first = false;
		}
		else
		{
			sb.append(", ");
		}
		sb.append("viewport: {");
		// The four Rect fields are read directly and joined as "left: L, top: T, width: W, height:
		// H".
		sb.append(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("left: ", this.getViewport()._left), ", top: "), this.getViewport()._top), ", width: "), this.getViewport()._width), ", height: "), this.getViewport()._height));
		sb.appendLine("}");
		// This closes the object that was opened by the first appendLine.
		sb.appendLine("}");
		return sb.toString();
	}
}
