/*
 * Holds what a linear graph gauge is drawn from: scale, backing, underlay and overlay paths, lists
 * of labels, tick marks and ranges, a tool tip, a name and a viewport. scaleByViewport and
 * scaleFromDevicePixels walk the same members in the same order, skip any that are null, and hand
 * each one to its own scaling method. serialize writes the members that are set as one
 * brace-delimited object. scaleByViewport and serialize both read the viewport, so setViewport has
 * to be called before either of them.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.VisualDataPixelScalingOptions;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

public abstract class LinearGraphVisualData  {
	/**
	 * The setters below store the reference they are given and return that same value, so a call
	 * can sit inside an expression; nothing is copied or checked.
	 */
	private PrimitiveVisualData _scalePath;
	/** 
	 * A path representing the static scale paint.
	 *           
	 */
	public PrimitiveVisualData setScalePath(PrimitiveVisualData value)
	{
		this._scalePath = value;
		return value;
	}
	
	public PrimitiveVisualData getScalePath()
	{
		return _scalePath;
	}

	private PrimitiveVisualData _backingPath;
	/** 
	 * A path representing the visual backing of the gauge.
	 *           
	 */
	public PrimitiveVisualData setBackingPath(PrimitiveVisualData value)
	{
		this._backingPath = value;
		return value;
	}
	
	public PrimitiveVisualData getBackingPath()
	{
		return _backingPath;
	}

	private PrimitiveVisualData _underlayPath;
	/** 
	 * A path representing the underlay paint.
	 *           
	 */
	public PrimitiveVisualData setUnderlayPath(PrimitiveVisualData value)
	{
		this._underlayPath = value;
		return value;
	}
	
	public PrimitiveVisualData getUnderlayPath()
	{
		return _underlayPath;
	}

	private PrimitiveVisualData _overlayPath;
	/** 
	 * A path representing the overlay paint.
	 *           
	 */
	public PrimitiveVisualData setOverlayPath(PrimitiveVisualData value)
	{
		this._overlayPath = value;
		return value;
	}
	
	public PrimitiveVisualData getOverlayPath()
	{
		return _overlayPath;
	}

	private LinearScaleVisualData _scale;
	/** 
	 * The visual data associated with the scale.
	 *           
	 */
	public LinearScaleVisualData setScale(LinearScaleVisualData value)
	{
		this._scale = value;
		return value;
	}
	
	public LinearScaleVisualData getScale()
	{
		return _scale;
	}

	private LinearGraphScaleLabelVisualDataList _scaleLabels;
	/** 
	 * The collection of visual data associated with scale labels.
	 *           
	 */
	public LinearGraphScaleLabelVisualDataList setScaleLabels(LinearGraphScaleLabelVisualDataList value)
	{
		this._scaleLabels = value;
		return value;
	}
	
	public LinearGraphScaleLabelVisualDataList getScaleLabels()
	{
		return _scaleLabels;
	}

	private LinearGraphScaleTickmarkVisualDataList _scaleTickmarks;
	/** 
	 * The collection of visual data associated with scale tick marks.
	 *           
	 */
	public LinearGraphScaleTickmarkVisualDataList setScaleTickmarks(LinearGraphScaleTickmarkVisualDataList value)
	{
		this._scaleTickmarks = value;
		return value;
	}
	
	public LinearGraphScaleTickmarkVisualDataList getScaleTickmarks()
	{
		return _scaleTickmarks;
	}

	private LinearGraphRangeVisualDataList _ranges;
	/** 
	 * The collection of visual data associated with scale ranges.
	 *           
	 */
	public LinearGraphRangeVisualDataList setRanges(LinearGraphRangeVisualDataList value)
	{
		this._ranges = value;
		return value;
	}
	
	public LinearGraphRangeVisualDataList getRanges()
	{
		return _ranges;
	}

	private LinearGraphToolTipVisualData _toolTip;
	/** 
	 * The visual data to be displayed as a tool tip.
	 *           
	 */
	public LinearGraphToolTipVisualData setToolTip(LinearGraphToolTipVisualData value)
	{
		this._toolTip = value;
		return value;
	}
	
	public LinearGraphToolTipVisualData getToolTip()
	{
		return _toolTip;
	}

	private String _name;
	/** 
	 * A custom name associated with the plot.
	 *           
	 */
	public String setName(String value)
	{
		this._name = value;
		return value;
	}
	
	public String getName()
	{
		return _name;
	}
	
	/**
	 * Scales the visual data by viewport.
	 */
	public void scaleByViewport()
	{
		// Every path gets the same viewport, and a member left null is skipped rather than treated
		// as empty.
		if (getScalePath() != null)
			getScalePath().scaleByViewport(getViewport());
		if (getBackingPath() != null)
			getBackingPath().scaleByViewport(getViewport());
		if (getUnderlayPath() != null)
			getUnderlayPath().scaleByViewport(getViewport());
		if (getOverlayPath() != null)
			getOverlayPath().scaleByViewport(getViewport());
		if (getScaleLabels() != null)
		{
			
			// Each label maps its own position and size into viewport-relative units; labels are
			// not checked for null one by one, so the list must hold no null entries.
			IEnumerator__1<LinearGraphScaleLabelVisualData > en = getScaleLabels().getEnumerator();
			while (en.moveNext())
			{
				LinearGraphScaleLabelVisualData label = en.getCurrent();
				label.scaleByViewport(getViewport());
			}
		}
		if (getScaleTickmarks() != null)
		{
			IEnumerator__1<LinearGraphScaleTickmarkVisualData > en = getScaleTickmarks().getEnumerator();
			while (en.moveNext())
			{
				LinearGraphScaleTickmarkVisualData tickmark = en.getCurrent();
				// A tick mark or range without a path is left untouched, since only its path
				// carries geometry.
				if (tickmark.getTickPath() != null)
					tickmark.getTickPath().scaleByViewport(getViewport());
			}
		}
		if (getRanges() != null)
		{
			IEnumerator__1<LinearGraphRangeVisualData > en = getRanges().getEnumerator();
			while (en.moveNext())
			{
				LinearGraphRangeVisualData range = en.getCurrent();
				if (range.getRangePath() != null)
					range.getRangePath().scaleByViewport(getViewport());
			}
		}
	}
	
	/**
	 * Converts the appearances (stroke thickness, font size) of every path and label from device
	 * pixels; the geometry itself stays as it is.
	 */
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		if (getScalePath() != null)
			getScalePath().scaleFromDevicePixels(options);
		if (getBackingPath() != null)
			getBackingPath().scaleFromDevicePixels(options);
		if (getUnderlayPath() != null)
			getUnderlayPath().scaleFromDevicePixels(options);
		if (getOverlayPath() != null)
			getOverlayPath().scaleFromDevicePixels(options);
		if (getScaleLabels() != null)
		{
			IEnumerator__1<LinearGraphScaleLabelVisualData > en = getScaleLabels().getEnumerator();
			while (en.moveNext())
			{
				LinearGraphScaleLabelVisualData label = en.getCurrent();
				// Labels carry no path, so only their appearance is converted, and a label with no
				// appearance is skipped.
				if (label.getAppearance() != null)
					label.getAppearance().scaleFromDevicePixels(options);
			}
		}
		if (getScaleTickmarks() != null)
		{
			IEnumerator__1<LinearGraphScaleTickmarkVisualData > en = getScaleTickmarks().getEnumerator();
			while (en.moveNext())
			{
				LinearGraphScaleTickmarkVisualData tickmark = en.getCurrent();
				if (tickmark.getTickPath() != null)
					tickmark.getTickPath().scaleFromDevicePixels(options);
			}
		}
		if (getRanges() != null)
		{
			IEnumerator__1<LinearGraphRangeVisualData > en = getRanges().getEnumerator();
			while (en.moveNext())
			{
				LinearGraphRangeVisualData range = en.getCurrent();
				if (range.getRangePath() != null)
					range.getRangePath().scaleFromDevicePixels(options);
			}
		}
	}
	
	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		// first records whether any entry has been written yet, so ", " goes before every entry
		// except the first; the check repeats in each block because any member may be absent.
		boolean first = true;
		
		// Entries come out one per line, because each block ends in appendLine and the next
		// separator starts the following line; a graph with only a backing path gives the lines
		// "{", "backingPath: …", ", viewport: {…}", "}".
		sb.appendLine("{");
		
		if (getScalePath() != null)
		{
			if (first)
				first = false;
			else
				sb.append(", ");
			sb.append("scalePath: ");
			sb.appendLine(getScalePath().serialize());
		}
		if (getBackingPath() != null)
		{
			if (first)
				first = false;
			else
				sb.append(", ");
			sb.append("backingPath: ");
			sb.appendLine(getBackingPath().serialize());
		}
		if (getUnderlayPath() != null)
		{
			if (first)
				first = false;
			else
				sb.append(", ");
			sb.append("underlayPath: ");
			sb.appendLine(getUnderlayPath().serialize());
		}
		if (getOverlayPath() != null)
		{
			if (first)
				first = false;
			else
				sb.append(", ");
			sb.append("overlayPath: ");
			sb.appendLine(getOverlayPath().serialize());
		}
		if (getScaleLabels() != null)
		{
			if (first)
				first = false;
			else
				sb.append(", ");

			// subFirst does the same for the items inside the list; an empty list still writes its
			// key and comes out as "scaleLabels: []".
			boolean subFirst = true;
			sb.append("scaleLabels: [");
			IEnumerator__1<LinearGraphScaleLabelVisualData > en = getScaleLabels().getEnumerator();
			while (en.moveNext()) {
				LinearGraphScaleLabelVisualData label = en.getCurrent();
				if (subFirst)
					subFirst = false;
				else
					sb.append(", ");
				sb.appendLine(label.serialize());
			}
			sb.appendLine("]");
		}
		if (getScaleTickmarks() != null)
		{
			if (first)
				first = false;
			else
				sb.append(", ");

			boolean subFirst = true;
			sb.append("scaleTickmarks: [");
			IEnumerator__1<LinearGraphScaleTickmarkVisualData > en = getScaleTickmarks().getEnumerator();
			while (en.moveNext()) {
				LinearGraphScaleTickmarkVisualData tickmark = en.getCurrent();
				if (subFirst)
					subFirst = false;
				else
					sb.append(", ");
				sb.appendLine(tickmark.serialize());
			}
			sb.appendLine("]");
		}
		if (getRanges() != null)
		{
			if (first)
				first = false;
			else
				sb.append(", ");

			boolean subFirst = true;
			sb.append("ranges: [");
			IEnumerator__1<LinearGraphRangeVisualData > en = getRanges().getEnumerator();
			while (en.moveNext()) {
				LinearGraphRangeVisualData range = en.getCurrent();
				if (subFirst)
					subFirst = false;
				else
					sb.append(", ");
				sb.appendLine(range.serialize());
			}
			sb.appendLine("]");
		}

		if (getName() != null)
		{
			if (first)
				first = false;
			else
				sb.append(", ");
			// The name is written between single quotes, with backslashes and quotes inside it
			// escaped so that the output can be parsed back.
			sb.append("name: '");
			// Backslashes are doubled before quotes are escaped; in the other order, the backslash
			// put in front of each quote would be doubled as well, so a'b becomes a\'b and a\b
			// becomes a\\b as intended.
			sb.append(getName().replace("\\", "\\\\").replace("'", "\\'"));
			sb.appendLine("'");
		}
		
		if (getToolTip() != null)
		{
			if (first)
				first = false;
			else
				sb.append(", ");
			sb.append("toolTip: ");
			// The tool tip is appended without a line break, so the viewport separator follows it
			// on the same line.
			sb.append(getToolTip().serialize());
		}
		
		// The viewport is written in every case and always last; first is still checked so that a
		// graph with no other members gets no leading comma.
		if (first)
			first = false;
		else
			sb.append(", ");
		sb.append("viewport: {");
		// The four rectangle fields are read directly and joined by plain string concatenation
		// rather than NumberUtil; getViewport must not be null here.
		sb.append("left: " + getViewport()._left + ", top: " + getViewport()._top + ", width: " + getViewport()._width + ", height: " + getViewport()._height);
		sb.appendLine("}");
		sb.append("}");

		return sb.toString();
	}

	/**
	 * The rectangle that label positions and sizes are measured against in scaleByViewport, and
	 * the one written at the end of serialize.
	 */
	private Rect _viewport;
	/** 
	 * Property to store viewport 
	 *           
	 */
	public Rect setViewport(Rect value)
	{
		this._viewport = value;
		return value;
	}
	
	public Rect getViewport()
	{
		return _viewport;
	}
}
