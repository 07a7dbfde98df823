package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.util.StringHelper;

/// <summary>
/// Class collecting all of the various individual segment slice definitons.
/// </summary>
public abstract class SegmentData implements IVisualData
{


	/// <summary>
	/// The identifier for this type of segment.
	/// </summary>
	public abstract String getType();

	/**
	 * Implementations map their stored geometry into the given viewport.
	 */
	public abstract void scaleByViewport(Rect viewport);

	public abstract void getPointsOverride(List__1<Point> points, GetPointsSettings settings);

	@Override
	public String serialize()


	{
		// Output is one brace-wrapped block whose first entry is the type, followed by whatever
		// the subclass appends.
		IGStringBuilder sb = new IGStringBuilder();
		sb.appendLine("{");
		sb.appendLine(StringHelper.add(StringHelper.add("type: \"", this.getType()), "\", "));
		sb.appendLine(this.serializeOverride());
		sb.appendLine("}");
		return sb.toString();
	}

	protected String serializeOverride()
	{
		// Default adds an empty line, so a subclass with no extra fields still produces a valid
		// block.
		return "";
	}
}
