/*
 * Holds one pie slice's visual data: its angles, origins, radii, flags, label, label bounds,
 * appearances, and its slice and leader-line paths. scaleByViewport turns absolute coordinates
 * into fractions of a viewport. scaleFromDevicePixels rescales only the label appearance.
 * serialize writes the set fields as brace-delimited key/value text. Setters store the value and
 * return it.
 */
package com.lorvotor.controls;

class PieSliceVisualData
{
	public PieSliceVisualData()
	{
		// Label bounds start as the empty rect, so scaleByViewport skips them until real bounds
		// are set.
		this.setLabelBounds(Rect.getEmpty());
	}

	private double __StartAngle;
	public double setStartAngle(double value)
	{
		__StartAngle = value;
		return value;
	}

	public double getStartAngle()
	{
		return this.__StartAngle;
	}

	private double __EndAngle;
	public double setEndAngle(double value)
	{
		__EndAngle = value;
		return value;
	}

	public double getEndAngle()
	{
		return this.__EndAngle;
	}

	private Point __Origin;
	public Point setOrigin(Point value)
	{
		__Origin = value;
		return value;
	}

	public Point getOrigin()
	{
		return this.__Origin;
	}

	private Point __ExplodedOrigin;
	public Point setExplodedOrigin(Point value)
	{
		__ExplodedOrigin = value;
		return value;
	}

	public Point getExplodedOrigin()
	{
		return this.__ExplodedOrigin;
	}

	private double __Radius;
	public double setRadius(double value)
	{
		__Radius = value;
		return value;
	}

	public double getRadius()
	{
		return this.__Radius;
	}

	private double __ExplodedRadius;
	public double setExplodedRadius(double value)
	{
		__ExplodedRadius = value;
		return value;
	}

	public double getExplodedRadius()
	{
		return this.__ExplodedRadius;
	}

	private double __InnerExtentStart;
	public double setInnerExtentStart(double value)
	{
		__InnerExtentStart = value;
		return value;
	}

	public double getInnerExtentStart()
	{
		return this.__InnerExtentStart;
	}

	private double __InnerExtentEnd;
	public double setInnerExtentEnd(double value)
	{
		__InnerExtentEnd = value;
		return value;
	}

	public double getInnerExtentEnd()
	{
		return this.__InnerExtentEnd;
	}

	private boolean __IsSelected;
	public boolean setIsSelected(boolean value)
	{
		__IsSelected = value;
		return value;
	}

	public boolean getIsSelected()
	{
		return this.__IsSelected;
	}

	private boolean __IsExploded;
	public boolean setIsExploded(boolean value)
	{
		__IsExploded = value;
		return value;
	}

	public boolean getIsExploded()
	{
		return this.__IsExploded;
	}

	private boolean __IsOthersSlice;
	public boolean setIsOthersSlice(boolean value)
	{
		__IsOthersSlice = value;
		return value;
	}

	public boolean getIsOthersSlice()
	{
		return this.__IsOthersSlice;
	}

	private int __Index;
	public int setIndex(int value)
	{
		__Index = value;
		return value;
	}

	public int getIndex()
	{
		return this.__Index;
	}

	private String __Label;
	public String setLabel(String value)
	{
		__Label = value;
		return value;
	}

	public String getLabel()
	{
		return this.__Label;
	}

	private double __LabelAngle;
	public double setLabelAngle(double value)
	{
		__LabelAngle = value;
		return value;
	}

	public double getLabelAngle()
	{
		return this.__LabelAngle;
	}

	/**
	 * In absolute units until scaleByViewport runs; after that, fractions of the viewport.
	 */
	private Rect __LabelBounds;
	public Rect setLabelBounds(Rect value)
	{
		__LabelBounds = value;
		return value;
	}

	public Rect getLabelBounds()
	{
		return this.__LabelBounds;
	}

	private PrimitiveAppearanceData __Appearance;
	public PrimitiveAppearanceData setAppearance(PrimitiveAppearanceData value)
	{
		__Appearance = value;
		return value;
	}

	public PrimitiveAppearanceData getAppearance()
	{
		return this.__Appearance;
	}

	private LabelAppearanceData __LabelAppearance;
	public LabelAppearanceData setLabelAppearance(LabelAppearanceData value)
	{
		__LabelAppearance = value;
		return value;
	}

	public LabelAppearanceData getLabelAppearance()
	{
		return this.__LabelAppearance;
	}

	private PrimitiveAppearanceData __LeaderLineAppearance;
	public PrimitiveAppearanceData setLeaderLineAppearance(PrimitiveAppearanceData value)
	{
		__LeaderLineAppearance = value;
		return value;
	}

	public PrimitiveAppearanceData getLeaderLineAppearance()
	{
		return this.__LeaderLineAppearance;
	}

	private PathVisualData __SlicePath;
	public PathVisualData setSlicePath(PathVisualData value)
	{
		__SlicePath = value;
		return value;
	}

	public PathVisualData getSlicePath()
	{
		return this.__SlicePath;
	}

	private PathVisualData __LeaderLinePath;
	public PathVisualData setLeaderLinePath(PathVisualData value)
	{
		__LeaderLinePath = value;
		return value;
	}

	public PathVisualData getLeaderLinePath()
	{
		return this.__LeaderLinePath;
	}

	/**
	 * Each path is scaled only when it is present.
	 */
	public void scaleByViewport(Rect viewport)
	{
		if (this.getSlicePath() != null)
		{
			this.getSlicePath().scaleByViewport(viewport);
		}
		if (this.getLeaderLinePath() != null)
		{
			this.getLeaderLinePath().scaleByViewport(viewport);
		}
		if (!this.getLabelBounds().getIsEmpty())
		{
			// Each edge becomes a fraction of the viewport, e.g. viewport left 100 and width 400
			// map a left edge of 300 to (300 - 100) / 400 = 0.5; width and height are rebuilt from
			// the scaled edges.
			double left = (this.getLabelBounds()._left - viewport._left) / viewport._width;
			double top = (this.getLabelBounds()._top - viewport._top) / viewport._height;
			double right = (this.getLabelBounds()._right - viewport._left) / viewport._width;
			double bottom = (this.getLabelBounds()._bottom - viewport._top) / viewport._height;
			this.setLabelBounds(new Rect(left, top, right - left, bottom - top));
		}
	}

	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		// Label appearance has no null check here, so it must be set before this is called.
		this.getLabelAppearance().scaleFromDevicePixels(options);
	}

	/**
	 * Each entry goes on its own line ending in a comma. Null label, appearances and paths are
	 * left out, as is a leader path whose own serialize returns null. The label angle and the
	 * label bounds are always written, the bounds last and without a trailing comma.
	 */
	public String serialize()
	{
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");

		if (this.getLabel() != null)
		{
			sb.appendLine(StringHelper.add(StringHelper.add("label: \"", this.getLabel()), "\", "));
		}

		if (this.getAppearance() != null)
		{
			sb.appendLine(StringHelper.add(StringHelper.add("appearance: ", this.getAppearance().serialize()), ", "));
		}

		if (this.getLabelAppearance() != null)
		{
			sb.appendLine(StringHelper.add(StringHelper.add("labelAppearance: ", this.getLabelAppearance().serialize()), ", "));
		}

		if (this.getLeaderLineAppearance() != null)
		{
			sb.appendLine(StringHelper.add(StringHelper.add("leaderLineAppearance: ", this.getLeaderLineAppearance().serialize()), ", "));
		}

		if (this.getSlicePath() != null)
		{
			sb.appendLine(StringHelper.add(StringHelper.add("slicePath: ", this.getSlicePath().serialize()), ", "));
		}

		if (this.getLeaderLinePath() != null)
		{
			String serializedLine = this.getLeaderLinePath().serialize();
			if (serializedLine != null)
			{
				sb.appendLine(StringHelper.add(StringHelper.add("leaderLinePath: ", serializedLine), ", "));
			}
		}

		sb.appendLine(StringHelper.add(StringHelper.add("labelAngle: ", this.getLabelAngle()), ", "));
		// Bounds are written as left, top, width and height, whatever scaling was applied before.
		sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("labelBounds: { left: ", this.getLabelBounds()._left), ", top: "), this.getLabelBounds()._top), ", width: "), this.getLabelBounds()._width), ", height: "), this.getLabelBounds()._height), "}"));		

		sb.appendLine("}");
		return sb.toString();
	}

}
