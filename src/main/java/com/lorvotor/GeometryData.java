/*
 * Base for geometry shapes that serialize themselves as an object-literal string, rescale to a
 * viewport and emit point lists.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.util.StringHelper;

public abstract class GeometryData implements IVisualData
{
	public abstract String getType();
	
	@Override
	public String serialize()
	{
		// With type "Line" and an empty override this yields { type: "Line", }.
		return StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ type: \"",
               this.getType()),
               "\", "),
               this.serializeOverride()),
               "}");
	}
	
	protected String serializeOverride()
	{
		return "";
	}
	
	public abstract void scaleByViewport(Rect targetBounds);

	
    public abstract void getPointsOverride(List__1<List__1<Point>>points, GetPointsSettings settings);
}
