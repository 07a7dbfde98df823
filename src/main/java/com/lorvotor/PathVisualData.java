/*
 * Describes a path shape as a list of geometry records reported under the type name "Path". The
 * list is built either from a Path's geometry or from a Line, with the shape's appearance filled
 * in through AppearanceHelper. Serializing, viewport scaling and point collection each walk the
 * geometry list in order and hand the work to every entry.
 */
package com.lorvotor;

import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.shapes.Line;
import com.lorvotor.system.uicore.shapes.Path;

public class PathVisualData extends PrimitiveVisualData {
	
	private List__1<GeometryData> _data;
	@Override
	public String getType()
	{
		return "Path";
	}
	
	public List__1<GeometryData> setData(List__1<GeometryData> value) { 
		_data = value; 
		return value;
	}
	
	public List__1<GeometryData> getData() { 
		return _data; 
	}
	
	/**
	 * The default name is "path1" and the geometry list starts empty, so serializing gives the
	 * line "data: [" followed by a line holding only "]".
	 */
	public PathVisualData()
	{
		super("path1");
		setData(new List__1<GeometryData>(new TypeInfo(GeometryData.class)));
	}

	public PathVisualData(String name, Path path)
	{
		super(name);
		setData(AppearanceHelper.fromGeometry(path.getData()));
		AppearanceHelper.getShapeAppearance(getAppearance(), path);
	}

	public PathVisualData(String name, Line line)
	{
		super(name);
		setData(AppearanceHelper.fromLineData(line));
		AppearanceHelper.getShapeAppearance(getAppearance(), line);
	}

	/**
	 * Only the data array is written here. For geometries A and B, the text is the line "data: [",
	 * then A, ", " and B run together with "]" closing that same line.
	 */
	@Override
	protected String serializeOverride()
	{
		IGStringBuilder sb = new IGStringBuilder();
		
		sb.appendLine("data: [");
		for (int i = 0; i < getData().getCount(); i++)
		{
			if (i != 0)
			{
				sb.append(", ");
			}
			// Null entries are written as the literal null so that positions in the array stay
			// aligned.
			sb.append(getData().inner[i] != null ? getData().inner[i].serialize() : "null");
		}
		sb.appendLine("]");
		
		return sb.toString();
	}
	

    @Override
    public void scaleByViewport(Rect viewport) {
        super.scaleByViewport(viewport);
        IEnumerator__1<GeometryData> en = getData().getEnumerator();
        while (en.moveNext()) {
            GeometryData data = en.getCurrent();
            // Unlike serialization, scaling does not skip null geometry entries.
            data.scaleByViewport(viewport);
        }
    }
    

    @Override
    public void getPointsOverride(List__1<List__1<Point>> points, GetPointsSettings settings) {
        // Every geometry appends its own point lists to the shared output, in data order.
        for (int i = 0; i < getData().getCount(); i++) {
            GeometryData data = getData().inner[i];
            data.getPointsOverride(points, settings);
        }
    }
}
